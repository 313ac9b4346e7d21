/*
 * Shows one of three saved browser lists (bookmarks, history or downloads), picked by the static
 * AppState mode flags, which are checked in that order. onCreate reads the matching store into a
 * BrowserDataAdapter on a vertical RecyclerView. The floating delete button asks for confirmation,
 * clears that store and rebinds the list with an empty-state message. Leaving through toolbar
 * navigation or the back key clears the active flag and returns to SecureBrowserActivity. If no
 * flag is set, nothing is loaded and the title is left unchanged. If several are set, the first in
 * that order wins.
 */
package net.valmetec.securebrowser;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BrowserDataAdapter;

import app.AppState;

import app.garvibex.BookmarkStore;
import app.garvibex.DownloadStore;
import app.garvibex.HistoryStore;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.neopixl.pixlui.components.textview.TextView;
import com.valmetec.folderlock_v1.R;
import com.rey.material.app.Dialog;

import java.util.List;

public class BrowserDataActivity extends AppCompatActivity {

    private Toolbar toolbar;
    RecyclerView browserList;
    LinearLayout emptyLayout;
    ImageView emptyIcon;
    TextView emptyLabel;

    BrowserDataAdapter adapter;
    FloatingActionButton deleteButton;

    /**
     * Raw list last read from the active store: URLs for bookmarks and history, file names for
     * downloads.
     */
    private List items = null;
    private int dataMode = 0;

    /**
     * The store fields are assigned only in the delete handler. onCreate uses local instances
     * instead.
     */
    BookmarkStore bookmarkStore;
    private HistoryStore historyStore;
    DownloadStore downloadStore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser_data);

        browserList = (RecyclerView)findViewById(R.id.rv_browser_data);
        emptyLayout  = (LinearLayout)findViewById(R.id.ll_browser_data_empty);
        emptyIcon  = (ImageView)findViewById(R.id.browser_data_icon);
        emptyLabel  = (TextView)findViewById(R.id.lbl_browser_data_empty);
        // Hidden at start and shown only after a delete. A list that is already empty when the
        // screen opens gets no empty-state message.
        emptyLayout.setVisibility(View.GONE);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
        // Same bookmark, then history, then download precedence as the loading and exit code. With
        // no flag set, the toolbar keeps its default title.
        if(AppState.bookmarkMode){
            getSupportActionBar().setTitle(R.string.lbl_heading_bookmarks);
        }
        else{
            if(AppState.historyMode){
                getSupportActionBar().setTitle(R.string.lbl_heading_history);
            }
            else{
                if(AppState.downloadMode){
                    getSupportActionBar().setTitle(R.string.lbl_heading_downloads);
                }
            }
        }


        deleteButton = (FloatingActionButton)findViewById(R.id.btn_Delete_Data);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap. Being cancelable, it can be dismissed without
                // deleting anything.
                final Dialog dialog = new Dialog(BrowserDataActivity.this,R.style.SimpleDialogNoAnim);
                dialog.setCancelable(true);

                if(AppState.bookmarkMode){
                    dialog.setTitle(R.string.del_bookmarks);
                }
                else{
                    if(AppState.historyMode){
                        dialog.setTitle(R.string.del_history);
                    }
                    else{
                        if(AppState.downloadMode){
                            dialog.setTitle(R.string.del_download_history);
                        }
                    }
                }

                // Button labels are hard-coded rather than taken from string resources.
                dialog.positiveAction("Yes").negativeAction("No");

                dialog.positiveActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each branch clears its store, dismisses the dialog, then reads the store
                        // back and builds a fresh adapter, so the list reflects what the store
                        // holds after clearing. The empty-state view is shown without checking the
                        // result, since the store was just emptied.
                        if (AppState.bookmarkMode) {
                            bookmarkStore = new BookmarkStore(BrowserDataActivity.this);
                            bookmarkStore.open();
                            bookmarkStore.clear();
                            dialog.dismiss();
                            Toast.makeText(BrowserDataActivity.this, "Bookmark(s) cleared", Toast.LENGTH_LONG).show();
                            bookmarkStore.open();
                            items = bookmarkStore.getUrls();
                            bookmarkStore.close();
                            adapter = new BrowserDataAdapter(BrowserDataActivity.this, items , AppState.DataType.Bookmark.ordinal());
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyIcon.setBackgroundResource(R.drawable.photo_empty_bg);
                            emptyLabel.setText(R.string.lbl_No_bookmarks);
                        } else if (AppState.historyMode) {
                            // History is cleared through openForWriting, while onCreate reads it
                            // through openForReading.
                            historyStore = new HistoryStore(BrowserDataActivity.this);
                            historyStore.openForWriting();
                            historyStore.clear();
                            dialog.dismiss();
                            Toast.makeText(BrowserDataActivity.this, "History deleted", Toast.LENGTH_LONG).show();
                            historyStore.openForWriting();
                            items = historyStore.getUrls();
                            historyStore.close();
                            adapter = new BrowserDataAdapter(BrowserDataActivity.this, items , AppState.DataType.History.ordinal());
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyIcon.setBackgroundResource(R.drawable.photo_empty_bg);
                            emptyLabel.setText(R.string.lbl_No_history);
                        } else if(AppState.downloadMode){
                            downloadStore = new DownloadStore(BrowserDataActivity.this);
                            downloadStore.openForReading();
                            downloadStore.clear();
                            dialog.dismiss();
                            Toast.makeText(BrowserDataActivity.this, "Download history cleared", Toast.LENGTH_LONG).show();
                            downloadStore.openForReading();
                            items = downloadStore.getFileNames();
                            downloadStore.close();
                            adapter = new BrowserDataAdapter(BrowserDataActivity.this, items , AppState.DataType.Download.ordinal());
                            emptyLayout.setVisibility(View.VISIBLE);
                            emptyIcon.setBackgroundResource(R.drawable.photo_empty_bg);
                            emptyLabel.setText(R.string.lbl_No_downloads);
                        }
                        // Runs after whichever branch was taken. If no mode flag is set, the
                        // adapter from onCreate is rebound unchanged.
                        LinearLayoutManager mLayoutManager = new LinearLayoutManager(BrowserDataActivity.this);
                        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        browserList.setLayoutManager(mLayoutManager);
                        browserList.setAdapter(adapter);
                    }
                });

                // Declining only closes the dialog. No store is opened or changed.
                dialog.negativeActionClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });


        // Initial load: the chosen store is opened, read and closed within its own block, so no
        // store stays open while the screen is showing.
        if (AppState.bookmarkMode) {
            BookmarkStore bookmarks = new BookmarkStore(this);
            bookmarks.open();
            items = bookmarks.getUrls();
            bookmarks.close();
            // The DataType ordinal tells the adapter which kind of rows it is showing (Bookmark,
            // History or Download).
            adapter = new BrowserDataAdapter(this, items , AppState.DataType.Bookmark.ordinal());
        } else if (AppState.historyMode) {
            HistoryStore history = new HistoryStore(this);
            history.openForReading();
            items = history.getUrls();
            history.close();
            adapter = new BrowserDataAdapter(this, items , AppState.DataType.History.ordinal());
        } else if(AppState.downloadMode){
            DownloadStore downloads = new DownloadStore(this);
            downloads.openForReading();
            items = downloads.getFileNames();
            downloads.close();
            adapter = new BrowserDataAdapter(this, items , AppState.DataType.Download.ordinal());
        }

        // The list scrolls vertically, one item per row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        browserList.setLayoutManager(mLayoutManager);
        browserList.setAdapter(adapter);

        // Clears only the first set flag, in the same order used to choose the mode. It then
        // starts SecureBrowserActivity with a fade and finishes this activity so it leaves the
        // back stack.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppState.bookmarkMode){
                    AppState.bookmarkMode = false;
                }
                else {
                    if (AppState.historyMode) {
                        AppState.historyMode = false;
                    }
                    else{
                        if(AppState.downloadMode){
                            AppState.downloadMode = false;
                        }
                    }
                }
                Intent intent = new Intent(getApplicationContext(), SecureBrowserActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                finish();
            }
        });
    }

    /**
     * Handles the back key the same way as toolbar navigation, so both exits reset the mode flag.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acts only on the key-down event of a press.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {

            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK: {
                    if(AppState.bookmarkMode){
                        AppState.bookmarkMode = false;
                    }
                    else {
                        if (AppState.historyMode) {
                            AppState.historyMode = false;
                        }
                        else{
                            if(AppState.downloadMode){
                                AppState.downloadMode = false;
                            }
                        }
                    }
                    Intent intent = new Intent(getApplicationContext(), SecureBrowserActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    finish();
                    // Returning true marks the key as handled, so super.onKeyDown is not called
                    // for it.
                    return true;
                }

                default:
                    break;
            }
        }
        // Other keys, and back events that are not key-down, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

}
