/*
 * Shows the documents of one folder, the one looked up from AppState.T, as a list that switches
 * between an open mode and an edit mode where entries can be toggled. loadDocuments reads the
 * entries from DocumentDatabase; worker threads run it and then post to the main-thread handler,
 * which dismisses the shared progress dialog and rebuilds the list adapter. In edit mode the
 * toggled entries can be deleted, unhidden or moved to another folder; each of these first fills
 * selectedPaths through collectSelectedPaths and compares AppState.a() with
 * AppState.a(selectedPaths). Navigation and the lifecycle callbacks coordinate through the static
 * AppState flags au, am and ax, which decide whether LoginActivity is started when this screen
 * stops or resumes.
 */
package com.valmetec.folderlock_v1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.valmetec.folderlock_v1.actionmenu.ActionMenu2;
import com.valmetec.folderlock_v1.actionmenu.ActionMenuItem;
import com.valmetec.folderlock_v1.adapters.MoveFolderListAdapter;
import com.valmetec.folderlock_v1.data.database.DocumentDatabase;
import com.valmetec.folderlock_v1.data.database.DocumentFolderDatabase;
import com.valmetec.folderlock_v1.model.DocumentFolderInfo;
import com.valmetec.folderlock_v1.utilities.AppState;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class DocumentsActivity extends Activity implements com.valmetec.folderlock_v1.actionmenu.ActionMenuListener {
    /**
     * Raw list of DocumentEntry objects for folderId. loadDocuments replaces the whole list on
     * each call, so an adapter built earlier keeps pointing at the old list until setEditMode or
     * selectAll builds a new one.
     */
    ArrayList documents;
    int folderId;
    private String folderName = "";
    private String folderPath = "";
    String initialPath;
    /**
     * Static, so one reference is shared by every instance. Each show method overwrites it, so
     * dismissProgressDialog acts only on the dialog stored last; this is why onCreate dismisses
     * before showing its own.
     */
    public static ProgressDialog progressDialog = null;
    final Context context = this;
    com.valmetec.folderlock_v1.adapters.SearchResultAdapter documentAdapter;
    /**
     * Filled by onDocumentMoveClick from database.d(folderId); only its length is read, to decide
     * whether the folder chooser opens.
     */
    String[] targetPlaylists;
    /**
     * Target folders for the move dialog, from database.e(folderId). showFolderDialog indexes it
     * with the clicked row position, so it must keep the order of the adapter built from it.
     */
    List folders = null;
    ListView documentList;
    ToggleButton selectAllToggleButton;
    TextView folderNameText;
    Button addDocumentButton;
    LinearLayout editLayout;
    LinearLayout defaultLayout;

    /**
     * Holds c() of each entry whose e() is true, as gathered by collectSelectedPaths.
     * deleteSelectedDocuments and unhideSelectedDocuments act only on entries whose path is in
     * this list, so it must be refreshed right before either runs.
     */
    private ArrayList selectedPaths = new ArrayList();
    boolean editMode = false;
    boolean isBusy = false;
    ToggleButton editToggleButton;
    LinearLayout showHideLayout;
    AdView adView;
    ActionMenu2 popupMenu;
    private com.valmetec.folderlock_v1.model.DocumentFolderInfo folderInfo;
    /**
     * Shared handle assigned by loadFolderList and onDocumentMoveClick. updateDocumentPath reopens
     * it with b(), so moveDocuments relies on one of those methods having assigned it first.
     */
    private com.valmetec.folderlock_v1.data.database.DocumentDatabase database;
    /**
     * Counter shared by several paths. collectSelectedPaths sets it to the number of toggled
     * entries, the delete and unhide confirmations put it into their message and then reset it to
     * 0, and the worker methods add one per processed entry.
     */
    public int selectedCount = 0;
    Dialog folderListDialog;

    /**
     * Created on the main thread while the activity is constructed, so it runs on the main looper
     * and the worker threads can hand their UI work to it. The workers send 1 after the first load
     * and 0 in every other case.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){

        /*
         * handleMessage() defines the operations to perform when
         * the Handler receives a new Message to process.
         */
        @Override
        public void handleMessage(Message inputMessage) {

                // message 1: the initial document load has finished
                if (inputMessage.what == 1) {
                    dismissProgressDialog();
                    setEditMode(false);
                    return;
                }

                // Message 0 comes from the edit toggle, delete and unhide workers. loadDocuments
                // runs again here on the main thread so the list shows the database after the
                // worker's changes, and 4 is the value of View.INVISIBLE.
                dismissProgressDialog();
                showHideLayout.setVisibility(4);
                loadDocuments();
                editLayout.setVisibility(View.VISIBLE);
                defaultLayout.setVisibility(View.INVISIBLE);
                addDocumentButton.setVisibility(View.INVISIBLE);
                editMode = true;
                setEditMode(true);
        }
    };

    /**
     * Builds the three popup entries, whose ids 1, 2 and 3 are the cases handled by
     * onMenuItemClick. Each icon comes from one of three drawable variants: AppState.f is tested
     * first, then AppState.e, with the plain drawable as the fallback, so when both are true the f
     * variant wins.
     */
    private void loadMenuItems()
    {
        ArrayList itemList=new ArrayList();

        ActionMenuItem item=new ActionMenuItem();

        if(AppState.f(getApplicationContext())){
            item.a(R.drawable.tab_btn_edit_sdcard);
        }else if (AppState.e(getApplicationContext())){
            item.a(R.drawable.tab2_btn_edit_sdcard);
        }else{
            item.a(R.drawable.btn_edit_sdcard);
        }

        item.b(1);
        itemList.add(item);

        ActionMenuItem item2=new ActionMenuItem();

        if(AppState.f(getApplicationContext())){
            item2.a(R.drawable.tab_btn_edit_pcmac1);
        }else if (AppState.e(getApplicationContext())){
            item2.a(R.drawable.tab2_btn_edit_pcmac1);
        }else{
            item2.a(R.drawable.btn_edit_pcmac1);
        }
        item2.b(2);
        itemList.add(item2);

        ActionMenuItem item3=new ActionMenuItem();

        if(AppState.f(getApplicationContext())){
            item3.a(R.drawable.tab_btn_edit_internet1);
        }else if (AppState.e(getApplicationContext())){
            item3.a(R.drawable.tab2_btn_edit_internet1);
        }else{
            item3.a(R.drawable.btn_edit_internet1);
        }
        item3.b(3);
        itemList.add(item3);


        ActionMenuItem item4=new ActionMenuItem();

        // Items are handed to popupMenu only when popupMenu.a() returns false. Any exception from
        // that call is shown in an alert rather than thrown out of onCreate.
        if(!popupMenu.a())
        {
            try {
                popupMenu.a(itemList);
            } catch (Exception e) {
                AlertDialog.Builder alertMsg=new AlertDialog.Builder(DocumentsActivity.this);
                alertMsg.setTitle("Egads!");
                alertMsg.setMessage(e.getMessage());
                alertMsg.show();
            }
        }
    }

    /**
     * Copies until read returns -1 and writes only the count actually read, so a short final read
     * is not padded; a 2500-byte input gives writes of 1024, 1024 and 452 bytes. Neither stream is
     * closed here; the caller owns both.
     */
    private void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException
    {
        final int BUFFER_SIZE=1024;
        byte[] buffer=new byte[BUFFER_SIZE];

        while(true)
        {
            int count=inputStream.read(buffer);
            if(count==-1)
                break;

            outputStream.write(buffer, 0, count);
        }
    }

    /**
     * For each entry whose e() is true, the target name is b() as is when it contains '#',
     * otherwise FileUtils.b of it; with destinationPath "/x/Work" and name "a.pdf" the target
     * becomes "/x/Work/a.pdf". Only when FileUtils.a returns true is the source file removed and
     * the entry rewritten under the folder id that getFolderInfo(folderLookupPath) returns.
     * Entries whose move returns false keep their old path and folder.
     */
    private void moveDocuments(String oldName, String destinationPath, String folderLookupPath)
    {
        boolean fileMoved;
        String fileName;
        com.valmetec.folderlock_v1.model.DocumentFolderInfo destinationFolder=getFolderInfo(folderLookupPath);

        for(int cnt=0; cnt<documents.size(); cnt++)
        {
            if(((com.valmetec.folderlock_v1.model.DocumentEntry)documents.get(cnt)).e() == true)
            {
                if (((com.valmetec.folderlock_v1.model.DocumentEntry)documents.get(cnt)).b().contains("#") == true)
                    fileName = ((com.valmetec.folderlock_v1.model.DocumentEntry)documents.get(cnt)).b();
                else fileName = com.valmetec.folderlock_v1.utilities.FileUtils.b(((com.valmetec.folderlock_v1.model.DocumentEntry)documents.get(cnt)).b());

                fileMoved = com.valmetec.folderlock_v1.utilities.FileUtils.a(((com.valmetec.folderlock_v1.model.DocumentEntry)documents.get(cnt)).c(), destinationPath + "/" + fileName);
                if(fileMoved == true)
                {
                    File oldFile = new File(((com.valmetec.folderlock_v1.model.DocumentEntry) documents.get(cnt)).c());
                    if (oldFile.exists()) oldFile.delete();
                    updateDocumentPath(((com.valmetec.folderlock_v1.model.DocumentEntry)documents.get(cnt)), destinationPath + "/" + fileName, destinationFolder.a());
                }
            }
        }
    }

    /**
     * Opens a fresh DocumentDatabase with a(), replaces documents with the rows returned for
     * folderId, and closes it with c(). Worker threads call it in onCreate and in the edit toggle,
     * and the handler calls it again on the main thread.
     */
    final void loadDocuments() {
        com.valmetec.folderlock_v1.data.database.DocumentDatabase dbHandler
                = new com.valmetec.folderlock_v1.data.database.DocumentDatabase(DocumentsActivity.this);
        dbHandler.a();
        documents = (ArrayList) dbHandler.a(folderId);
        dbHandler.c();
    }

    /**
     * Copies the document into the app's private files directory under its own file name, then
     * asks another app to view that copy through a content Uri. A failed copy is only logged, so
     * the viewer is still started on whatever file has that name. AppState.ax is set so onResume
     * finishes this screen when the user comes back, AppState.au is cleared so onStop skips its
     * own handling on the way out, and AppState.ay records the copy's path.
     */
    private void openDocument(String docName)
    {
        Uri url;
        File internalFile;
        String dataPath;

        File f = new File(docName);

        internalFile = new File(this.getFilesDir(), f.getName().toString());
        internalFile.setReadOnly();

        try {
            InputStream in = new FileInputStream(f);
            OutputStream out = openFileOutput(internalFile.getName(), MODE_PRIVATE);
            copyStream(in, out);
            in.close();
            out.flush();
            out.close();
        }
        catch (Exception e) {
            Log.e("tag", e.getMessage());
        }

        AppState.au = false;
        AppState.ax = true;

        dataPath = this.getFilesDir() + "/" + f.getName().toString();

        AppState.ay = dataPath;

        // The type is guessed from the file name's extension alone; for example "notes.txt" yields
        // "text/plain".
        String mimeType = URLConnection.guessContentTypeFromName(internalFile.getAbsolutePath());
        // the private copy is handed to the viewer through the app's file provider
        url = FileProvider.getUriForFile(this, "com.valmetec.folderlock_v1", internalFile);

        Intent intent = new Intent(Intent.ACTION_VIEW);

        intent.setDataAndType(url, mimeType);
        // The copy sits in private storage, so the receiving app can open the content Uri only
        // through this read grant.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        startActivity(intent);

    }

    /**
     * Assigns a new DocumentDatabase to the shared field, reads the target folders with
     * e(folderId) and opens the chooser while the database is open. The finally block closes it
     * right after the dialog is shown, so a later row click reopens it through updateDocumentPath.
     * If e() throws, the message is printed and no dialog appears.
     */
    private void loadFolderList() {
        database = new com.valmetec.folderlock_v1.data.database.DocumentDatabase(context);
        try {
            database.b();
            folders = database.e(folderId);
            showFolderDialog();

            } catch (Exception e) {
                System.out.println(e.getMessage());
            } finally {
                if (database != null) {
                    database.c();
                }
            }

    }

    /**
     * Reuses the single folderListDialog built in onCreate and attaches a new adapter and click
     * listener each time it opens. The icon variant follows the same order as the menu icons:
     * AppState.f first, then AppState.e.
     */
    private void showFolderDialog()
    {
        ListView foldersListView;
        foldersListView = (ListView) folderListDialog.findViewById(R.id.ListViewfolderslist);

        int id = R.drawable.document_list_icon;
        if(AppState.f(getApplicationContext())){
            id=R.drawable.tab_document_list_icon;
        }else if (AppState.e(getApplicationContext())){
            id=R.drawable.tab2_document_list_icon;
        }else{
           id=R.drawable.document_list_icon;
        }
         MoveFolderListAdapter folderAdapter=new MoveFolderListAdapter(DocumentsActivity.this,android.R.layout.simple_list_item_1, folders,id);
         foldersListView.setAdapter(folderAdapter);

         foldersListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // The selection is collected again, and the move runs only when AppState.a()
                // exceeds AppState.a(selectedPaths). Row index arg2 picks the target from folders;
                // its c() serves as both the destination directory and the lookup path for
                // getFolderInfo. Afterwards edit mode is left and the default layout restored
                // without reloading documents.
                selectedCount = 0;
                collectSelectedPaths();
                if (AppState.a() > AppState.a(selectedPaths)) {
                    folderListDialog.dismiss();

                    com.valmetec.folderlock_v1.model.DocumentFolderInfo folderInfo = (com.valmetec.folderlock_v1.model.DocumentFolderInfo) folders.get(arg2);
                    moveDocuments(folderName, folderInfo.c(), folderInfo.c());
                    editToggleButton.setChecked(false);
                    setEditMode(false);
                        editMode=false;
                    setEditMode(false);
                    defaultLayout.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.INVISIBLE);
                    showHideLayout.setVisibility(4);
                    editToggleButton.setChecked(false);
                    addDocumentButton.setVisibility(View.VISIBLE);

                    Toast.makeText(getApplicationContext(),
                            "Selected Document(s) are moved to " + ((com.valmetec.folderlock_v1.model.DocumentFolderInfo) folders.get(arg2)).b(),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DocumentsActivity.this,
                            R.string.StorageLess_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
            folderListDialog.show();
    }

    /**
     * Resets both selectedPaths and selectedCount before scanning, so repeated calls do not pile
     * up. For example, with four entries of which two have e() true, selectedPaths ends up holding
     * those two c() values and selectedCount is 2.
     */
    final void collectSelectedPaths()
    {
        selectedPaths.clear();
        selectedCount = 0;
        for(com.valmetec.folderlock_v1.model.DocumentEntry doc: (ArrayList<com.valmetec.folderlock_v1.model.DocumentEntry>) documents)
        {
            if(doc.e()==true)
            {
                selectedPaths.add(doc.c());
                selectedCount++;
            }
        }
    }

    /**
     * showProgressDialog, showWaitDialog, showLoadingDialog and showWorkDialog all create the same
     * indeterminate dialog with no title and store it in the static field. Each must run on the
     * main thread because it shows a dialog.
     */
    private void showProgressDialog() {
        this.progressDialog = ProgressDialog.show(DocumentsActivity.this, null, "Please be patient... this may take a few moments...", true);
    }

    final void showWaitDialog() {
        this.progressDialog = ProgressDialog.show(DocumentsActivity.this, null, "Please be patient... this may take a few moments...", true);
    }

    final void showLoadingDialog() {
        this.progressDialog = ProgressDialog.show(DocumentsActivity.this, null, "Please be patient... this may take a few moments...", true);
    }

    /**
     * The null check covers the case where no show method has run yet. The reference is kept, so a
     * later call dismisses the same dialog again.
     */
    final void dismissProgressDialog() {
        if (progressDialog != null) progressDialog.dismiss();
    }

    final void showWorkDialog() {
        this.progressDialog = ProgressDialog.show(DocumentsActivity.this, null, "Please be patient... this may take a few moments...", true);
    }

    /**
     * Runs on a worker thread after collectSelectedPaths. For each entry whose path is in
     * selectedPaths it calls FileUtils.d on the path, then dbHandler.a on the entry, and counts
     * it. The database is opened once with b() for the whole loop and closed with c() at the end.
     * Matching is by path, so two entries with the same c() are both handled.
     */
    final void deleteSelectedDocuments() {
        com.valmetec.folderlock_v1.data.database.DocumentDatabase dbHandler
                = new com.valmetec.folderlock_v1.data.database.DocumentDatabase(DocumentsActivity.this);
        dbHandler.b();

        for(com.valmetec.folderlock_v1.model.DocumentEntry docEntry: (ArrayList<com.valmetec.folderlock_v1.model.DocumentEntry>) documents) {

            if (selectedPaths.contains(docEntry.c())) {
                com.valmetec.folderlock_v1.utilities.FileUtils.d(docEntry.c());
                dbHandler.a(docEntry);
                selectedCount++;
            }
        }
        dbHandler.c();
    }

    /**
     * Follows deleteSelectedDocuments, except that an entry goes to dbHandler.a and is counted
     * only when FileUtils.a(this, c(), d()) returns true. Entries for which it returns false stay
     * in the database. The declared IOException reaches the worker in onDocumentUnHideClick, which
     * prints it.
     */
    final void unhideSelectedDocuments() throws IOException {
        boolean unhidden;
        com.valmetec.folderlock_v1.data.database.DocumentDatabase dbHandler=new com.valmetec.folderlock_v1.data.database.DocumentDatabase(DocumentsActivity.this);
        dbHandler.b();

        for(com.valmetec.folderlock_v1.model.DocumentEntry docEntry: (ArrayList<com.valmetec.folderlock_v1.model.DocumentEntry>) documents)
        {
            if(selectedPaths.contains(docEntry.c()))
            {
                unhidden=com.valmetec.folderlock_v1.utilities.FileUtils.a(DocumentsActivity.this, docEntry.c(), docEntry.d());
                if(unhidden == true)
                {
                    dbHandler.a(docEntry);
                    selectedCount++;
                }
            }
        }
        dbHandler.c();
    }

    /**
     * Stops at the first entry whose e() is true; returns false for an empty list.
     */
    private boolean hasSelectedDocuments()
    {
        boolean found = false;
        for(com.valmetec.folderlock_v1.model.DocumentEntry docEntry: (ArrayList<com.valmetec.folderlock_v1.model.DocumentEntry>) documents)
        {
            if(docEntry.e()==true)
            {
                found= true;
                break;
            }
        }
        return found;
    }

    /**
     * When popupMenu.a() returns false, the list first drops out of edit mode and the edit toggle
     * is reset; then popupMenu.a is called with the folder title view.
     */
    private void toggleActionMenu()
    {
        if(popupMenu.a())
        {
            popupMenu.b();
        }
        else
        {
            setEditMode(false);
            showHideLayout.setVisibility(View.INVISIBLE);
            editToggleButton.setChecked(false);
            popupMenu.a(findViewById(R.id.textfoldername));
        }
    }

    /**
     * Looks the folder up by path with db.b and stores it in the folderInfo field before returning
     * it. If the lookup throws, the message is printed and the field's previous value is returned,
     * which is null if no lookup has succeeded yet.
     */
    public DocumentFolderInfo getFolderInfo(String path) {
        DocumentDatabase db = new DocumentDatabase(this.context);
        try
        {
            db.a();
            folderInfo = db.b(path);
        }
        catch(Exception e)
        {
            System.out.println(e.getMessage());
        }
        finally
        {
            if(db != null) db.c();
        }
        return  folderInfo;
    }

    /**
     * Each case clears AppState.au before starting the next screen and finishing, which keeps
     * onStop from also launching LoginActivity. Case 2 stores this activity in AppState.ao and
     * opens WebServerServiceActivity only when AppState.b is false while AppState.c and AppState.d
     * are true; otherwise it opens WebServerActivity. Ids other than 1, 2 and 3 do nothing.
     */
    @Override
    public void onMenuItemClick(ActionMenuItem item) {

        switch(item.b())
        {
            case 1:
                AppState.au = false;
                startActivity(new Intent(DocumentsActivity.this, DocumentsImportActivity.class));
                finish();
                break;
            case 2:
                if ((!AppState.b(this)) && (AppState.c(this)) && (AppState.d(this))) {
                    AppState.au = false;
                    AppState.ao = this;
                    startActivity(new Intent(this, WebServerServiceActivity.class));
                    finish();

                } else {
                    AppState.au = false;
                    AppState.ao = this;
                    startActivity(new Intent(this, WebServerActivity.class));
                    finish();
                }
                break;
            case 3:
                AppState.au = false;
                AppState.an = this;
                startActivity(new Intent(DocumentsActivity.this, SecureBrowserActivity.class));
                finish();
                break;
        }
    }

    /**
     * Sets the new path and folder id through the entry's two b overloads, reopens the shared
     * handle with b() and writes the entry back with database.b. The finally block closes the
     * handle, so each moved entry opens and closes the database once. If the write fails, the
     * error is printed and the in-memory entry still keeps the new values.
     */
    public void updateDocumentPath(com.valmetec.folderlock_v1.model.DocumentEntry document, String newPath, int newFolderId){
        document.b(newPath);
        document.b(newFolderId);
        try {
            database.b();
            database.b(document);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (database != null) {
                database.c();
            }
        }
    }

    /**
     * Builds a fresh adapter over the current documents list on every call, so it also picks up a
     * list that loadDocuments has replaced. mode is passed as the fourth argument, and the fifth
     * is always false here; selectAll puts its toggle state in that fifth position.
     */
    void setEditMode(boolean mode) {
        documentAdapter = new com.valmetec.folderlock_v1.adapters.SearchResultAdapter(this,
                android.R.layout.simple_list_item_1, documents, mode, false);

        documentList.setAdapter(documentAdapter);
        documentAdapter.notifyDataSetChanged();
    }

    /**
     * Calls a(mode) on every entry, then rebuilds the adapter with true as the fourth argument and
     * mode as the fifth.
     */
    public void selectAll(boolean mode){
        if (mode) {
            for(com.valmetec.folderlock_v1.model.DocumentEntry docEntry: (ArrayList<com.valmetec.folderlock_v1.model.DocumentEntry>) documents) {
                docEntry.a(true);
            }
        } else {
            for(com.valmetec.folderlock_v1.model.DocumentEntry docEntry: (ArrayList<com.valmetec.folderlock_v1.model.DocumentEntry>) documents) {
                docEntry.a(false);
            }
        }
         documentAdapter = new com.valmetec.folderlock_v1.adapters.SearchResultAdapter(this,
                android.R.layout.simple_list_item_1, documents, true, mode);

        documentList.setAdapter(documentAdapter);
        documentAdapter.notifyDataSetChanged();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_documents);
        // au is set and am points at this instance so that onStop can tell this screen, and not a
        // newer one, is going to the background. Navigations that leave on purpose clear au first.
        AppState.au=true;
        AppState.am =this;

        // Cleared here and set again in onPause.
        AppState.D = false;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The ad view is built only when AppState.c is set. It is added to the layout and an ad
        // request is made only when FileUtils.d(this) returns true.
        if (AppState.c) {
            LinearLayout ll = (LinearLayout) findViewById(R.id.rootViewGroup);
            adView = new AdView(this);
            adView.setAdUnitId(AppState.a);

            adView.setAdSize(com.google.android.gms.ads.e.g);
            adView.setAdListener(new AdEventListener(this));

            if(com.valmetec.folderlock_v1.utilities.FileUtils.d(this)) {
                ll.addView(adView);
                adView.a(new com.google.android.gms.ads.d().a());
            }
        }

        // At most one dialog is shown here, chosen by the first of AppState.aa, g, j and d that is
        // true. Exceptions from showing it are ignored, and the dialog is replaced a few steps
        // later by dismissProgressDialog and showWaitDialog.
        if (AppState.aa) {
            try {
                showProgressDialog();
            }catch (Exception e){}

        } else if (AppState.g) {
            try {
                showLoadingDialog();
            }catch (Exception e){}

        }else if (AppState.j) {
            try {
                showLoadingDialog();
            }catch (Exception e){}

        } else if (AppState.d) {
            try {
                showWorkDialog();
            }catch (Exception e){}
        }

        // The move dialog and popup menu are created before loadMenuItems because that method
        // reads popupMenu.
        folderListDialog = new Dialog(DocumentsActivity.this, R.style.FullHeightDialog);
        folderListDialog.setContentView(R.layout.move_customlistview);
        popupMenu = new ActionMenu2(DocumentsActivity.this, this, this.getLayoutInflater());
        popupMenu.a(true);
        popupMenu.a(3);
        popupMenu.b(6);
        loadMenuItems();

        DocumentFolderDatabase dbHandler = new DocumentFolderDatabase(this);
        dbHandler.a();
        // The folder from AppState.T supplies folderId, folderName and folderPath through its a(),
        // b() and c(); loadDocuments depends on folderId being set before the background load
        // starts.
        com.valmetec.folderlock_v1.model.DocumentFolderInfo folder = dbHandler.a(AppState.T);
        dbHandler.c();

        folderId = folder.a();
        folderName = folder.b();
        folderPath = folder.c();
        initialPath = folderPath;
        addDocumentButton = (Button) findViewById(R.id.btnAddDocumentMenu);
        editLayout = (LinearLayout) findViewById(R.id.ll_edit);
        defaultLayout = (LinearLayout) findViewById(R.id.ll_default);
        folderNameText = (TextView) findViewById(R.id.textfoldername);
        folderNameText.setText(folderName);
        folderNameText.setSelected(true);
        folderNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        folderNameText.setSingleLine(true);

        documentList = (ListView) findViewById(R.id.documentListView);
        showHideLayout = (LinearLayout) findViewById(R.id.ll_DocumentShowHide);
        showHideLayout.setVisibility(View.INVISIBLE);
        //handle single item click
        documentList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // Outside edit mode a tap opens the entry at position arg2 through its c() path.
                // In edit mode the tap flips e() with a(!e()) and redraws the list, so the state
                // changed here is what hasSelectedDocuments and collectSelectedPaths read.
                com.valmetec.folderlock_v1.model.DocumentEntry selDocument = ((com.valmetec.folderlock_v1.model.DocumentEntry) documents.get(arg2));
                if ((isBusy == true) || (!editToggleButton.isChecked()))
                {
                //start the process of opening the selected document
                    openDocument(selDocument.c());
                }
                else
                {
                    selDocument.a(!selDocument.e());
                    setEditMode(editToggleButton.isChecked());
                }
            }
        });
        editToggleButton = (ToggleButton) findViewById(R.id.buttonEditDocument);
        editToggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // Turning edit on reloads documents on a worker thread behind the wait dialog, and
                // the handler's message-0 branch then switches the layouts. Turning it off
                // restores the default layout at once, without a reload.
                editMode =  editToggleButton.isChecked();

                if (editMode) {
                    selectAllToggleButton = (ToggleButton) findViewById(R.id.edit_btnselectall);
                    showWaitDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadDocuments();
                            handler.sendEmptyMessage(0);
                        }

                    }).start();
                } else {
                    setEditMode(editMode);
                    defaultLayout.setVisibility(View.VISIBLE);
                    editLayout.setVisibility(View.INVISIBLE);
                    showHideLayout.setVisibility(View.INVISIBLE);
                    addDocumentButton.setVisibility(View.VISIBLE);
                }
            }
        });

        selectAllToggleButton = (ToggleButton) findViewById(R.id.edit_btnselectall);
        selectAllToggleButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                selectAll(selectAllToggleButton.isChecked());
            }
        });
        // Any dialog from the flag checks above is replaced by the wait dialog, which the handler
        // dismisses when the worker posts message 1.
        dismissProgressDialog();
        showWaitDialog();
        // load the documents in the background, then show the list
        new Thread() {
            @Override
            public void run() {
                loadDocuments();
                handler.sendEmptyMessage(1);
            }
        }.start();
    }

    /**
     * With at least one entry toggled, shows a confirmation that names the count. Starting from 0,
     * three toggled entries give "Are you sure you want to delete 3 document(s)?"; selectedCount
     * is reset to 0 once the text is set. With none toggled, an alert shows
     * alert_dialog_doc_delete instead.
     */
    public void onDocumentDeleteClick(View v) {

        if (hasSelectedDocuments()==true) {
            final Dialog confirmDialog = new Dialog(DocumentsActivity.this, R.style.FullHeightDialog);
            confirmDialog.setContentView(R.layout.activity_confirmation_message_box);
            confirmDialog.setCancelable(true);

                com.valmetec.folderlock_v1.data.database.DocumentDatabase dbHandler
                        = new com.valmetec.folderlock_v1.data.database.DocumentDatabase(DocumentsActivity.this);
                dbHandler.b();
                for (com.valmetec.folderlock_v1.model.DocumentEntry doc : (ArrayList<com.valmetec.folderlock_v1.model.DocumentEntry>) documents) {
                    if (doc.e() == true) {
                        selectedCount++;
                    }
                }
                dbHandler.c();

            String confirmOption = "Are you sure you want to delete " + selectedCount + " document(s)?";

            TextView myMsg = (TextView) confirmDialog.findViewById(R.id.tvmessagedialogtitle);
            myMsg.setText(confirmOption);

            selectedCount = 0;

            Button yesButton = (Button) confirmDialog.findViewById(R.id.bmessageDialogYes);
            yesButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The storage check here runs after confirmation. collectSelectedPaths fills
                    // selectedPaths for the worker, and when AppState.a() does not exceed
                    // AppState.a(selectedPaths) only the StorageLess_error toast appears and the
                    // dialog stays open. The layout reset and toast below run on the main thread
                    // right after the worker starts; the worker's message 0 later reloads the list
                    // through the handler.
                    collectSelectedPaths();
                    if (AppState.a() > AppState.a(selectedPaths)) {
                        confirmDialog.dismiss();
                        showWaitDialog();
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                deleteSelectedDocuments();
                                handler.sendEmptyMessage(0);
                            }
                        }).start();
                        setEditMode(editToggleButton.isChecked());

                          editLayout.setVisibility(View.INVISIBLE);
                          defaultLayout.setVisibility(View.VISIBLE);
                          showHideLayout.setVisibility(View.INVISIBLE);
                          editToggleButton.setChecked(false);
                          setEditMode(false);
                          editMode=false;
                          selectAllToggleButton.setChecked(false);
                          selectAll(false);
                          addDocumentButton.setVisibility(View.VISIBLE);
                        Toast.makeText(DocumentsActivity.this,
                                "Selected Document(s) are Deleted.", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(DocumentsActivity.this,
                                R.string.StorageLess_error, Toast.LENGTH_SHORT).show();
                    }

                }
            });

            Button noButton = (Button) confirmDialog.findViewById(R.id.bmessageDialogNo);
            noButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDialog.dismiss();
                }
            });

            confirmDialog.show();
        } else {
            final Dialog msgDialog = new Dialog(DocumentsActivity.this, R.style.FullHeightDialog);
            msgDialog.setContentView(R.layout.activity_alert_message_box);
            msgDialog.setCancelable(true);
            TextView myMsg = (TextView) msgDialog.findViewById(R.id.tvAlertMessage);

            myMsg.setText(R.string.alert_dialog_doc_delete);
            Button OKButton = (Button) msgDialog.findViewById(R.id.bmessageDialogOK);
            OKButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    msgDialog.dismiss();
                }
            });
            msgDialog.show();
        }
    }

    /**
     * Queries database.d(folderId) before looking at the selection, which leaves the shared
     * database field assigned. With nothing toggled an alert_dialog_mus_move alert appears. A
     * non-empty result opens the folder chooser through loadFolderList, and an empty result shows
     * the alert_dialog_doc_move_noplaylist alert.
     */
    public void onDocumentMoveClick(View v){
        database = new com.valmetec.folderlock_v1.data.database.DocumentDatabase(context);
        database.b();
        targetPlaylists = database.d(folderId);
        database.c();

        if (hasSelectedDocuments() == false) {
            final Dialog msgDialog = new Dialog(DocumentsActivity.this, R.style.FullHeightDialog);
            msgDialog.setContentView(R.layout.activity_alert_message_box);
            msgDialog.setCancelable(true);

            TextView myMsg = (TextView) msgDialog.findViewById(R.id.tvAlertMessage);

            myMsg.setText(R.string.alert_dialog_mus_move);

            Button OKButton = (Button) msgDialog.findViewById(R.id.bmessageDialogOK);
            OKButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    msgDialog.dismiss();
                }
            });

            msgDialog.show();
        } else if (targetPlaylists.length > 0)
        {
            loadFolderList();
        }
        else
            {
                final Dialog msgDialog = new Dialog(DocumentsActivity.this, R.style.FullHeightDialog);
                msgDialog.setContentView(R.layout.activity_alert_message_box);
                msgDialog.setCancelable(true);
                TextView myMsg = (TextView) msgDialog.findViewById(R.id.tvAlertMessage);

                myMsg.setText(R.string.alert_dialog_doc_move_noplaylist);

                Button OKButton = (Button) msgDialog.findViewById(R.id.bmessageDialogOK);
                OKButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        msgDialog.dismiss();
                    }
                });
                msgDialog.show();
            }
    }

    public void onDocumentUnHideClick(View view) {

        if (hasSelectedDocuments()==false) {
            final Dialog msgDialog = new Dialog(DocumentsActivity.this, R.style.FullHeightDialog);
            msgDialog.setContentView(R.layout.activity_alert_message_box);
            msgDialog.setCancelable(true);

            TextView myMsg = (TextView) msgDialog.findViewById(R.id.tvAlertMessage);

            myMsg.setText(R.string.alert_dialog_doc_unhide);

            Button OKButton = (Button) msgDialog.findViewById(R.id.bmessageDialogOK);
            OKButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    msgDialog.dismiss();
                }
            });

            msgDialog.show();
        } else {
            // Here collectSelectedPaths and the AppState.a() check run before the confirmation, so
            // selectedCount already holds the total for the message, for example "Are you sure you
            // want to unhide 2 document(s)?". It is then reset to 0 so that
            // unhideSelectedDocuments counts from zero.
            collectSelectedPaths();
            if (AppState.a() > AppState.a(selectedPaths)) {

                final Dialog confirmDialog = new Dialog(DocumentsActivity.this, R.style.FullHeightDialog);
                confirmDialog.setContentView(R.layout.activity_confirmation_message_box);
                confirmDialog.setCancelable(true);

                String confirmOption = "Are you sure you want to unhide " + selectedCount + " document(s)?";

                TextView myMsg = (TextView) confirmDialog.findViewById(R.id.tvmessagedialogtitle);
                myMsg.setText(confirmOption);

                selectedCount = 0;

                Button yesButton = (Button) confirmDialog.findViewById(R.id.bmessageDialogYes);
                yesButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Same sequence as delete: the worker runs unhideSelectedDocuments and
                            // posts message 0, while the layout reset and the toast happen at once
                            // on the main thread.
                            confirmDialog.dismiss();
                            showWaitDialog();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        unhideSelectedDocuments();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    handler.sendEmptyMessage(0);
                                }
                            }).start();
                            setEditMode(editToggleButton.isChecked());

                            editLayout.setVisibility(View.INVISIBLE);
                            defaultLayout.setVisibility(View.VISIBLE);
                            showHideLayout.setVisibility(View.INVISIBLE);
                            editToggleButton.setChecked(false);
                            setEditMode(false);
                            editMode=false;
                            selectAllToggleButton.setChecked(false);
                            selectAll(false);
                            addDocumentButton.setVisibility(View.VISIBLE);
                            Toast.makeText(DocumentsActivity.this,
                                    "Selected document(s) are unhidden.", Toast.LENGTH_SHORT).show();
                    }
                });

                Button noButton = (Button) confirmDialog.findViewById(R.id.bmessageDialogNo);
                noButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });

                confirmDialog.show();
            } else {
                Toast.makeText(DocumentsActivity.this,
                        R.string.StorageLess_error, Toast.LENGTH_SHORT).show();
                }
            }
    }
    // File Open Intent takes over, this activity goes into onStop() state.
    // The onResume() method checks for return after document view.
    public void onbtnAddDocumentMenuClick(View v)
    {
        // Same action as the hardware menu key in onKeyDown.
        toggleActionMenu();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key toggles the popup and consumes the event. The back key first closes the
        // popup when popupMenu.a() is true, then leaves edit mode when the edit toggle is checked.
        // Only when neither applies does it clear AppState.au, open DocumentsFolderActivity and
        // finish, after which the event still reaches super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            toggleActionMenu();
            return true;
        }else if(keyCode==KeyEvent.KEYCODE_BACK){
            if(popupMenu.a())
            {
                popupMenu.b();
                return true;
            }else if(editToggleButton.isChecked()) {
                setEditMode(false);
                editMode=false;
                defaultLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.INVISIBLE);
                showHideLayout.setVisibility(View.INVISIBLE);
                addDocumentButton.setVisibility(View.VISIBLE);
                editToggleButton.setChecked(false);
                return true;
            }else {
                AppState.au = false;
                startActivity(new Intent(DocumentsActivity.this, DocumentsFolderActivity.class));
                finish();
            }
        } return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Sets AppState.D, which onCreate cleared, and dismisses the shared dialog if it is
        // showing. removeCallbacksAndMessages(null) drops every message queued on the handler at
        // this point; a worker that posts later still has its message handled.
        com.valmetec.folderlock_v1.utilities.AppState.D=true;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Returning from an opened document requires logging in again.

        if (AppState.ax==true) {
            // ax is cleared first so this branch runs once per opened document. au is set back to
            // true, LoginActivity is started only while AppState.C is false, and the screen
            // finishes in both cases.
            AppState.ax = false;
            AppState.au = true;
            if(AppState.C==false) {
                AppState.am = this;
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
            finish();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Acts only while au is still true and am still points at this instance, so exits through
        // onMenuItemClick, openDocument or the back key, which clear au first, skip it. Otherwise
        // LoginActivity is started unless AppState.C is true, and the activity finishes.
        if (AppState.au == true && AppState.am == this) {
            AppState.am = this;
            if (AppState.C == false) {
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            }
            finish();
        }
        super.onStop();
    }
}
