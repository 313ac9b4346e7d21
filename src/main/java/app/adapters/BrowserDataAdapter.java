/*
 * Shows a list of URL strings in a RecyclerView, with one icon for the whole list picked by
 * comparing the mode number passed in against BrowseMode ordinals. Outside Download mode, tapping
 * a row stores its URL in AppState.selectedUrl, starts SecureBrowserActivity, fades over and
 * finishes the current activity. The row views live in adapter-wide fields that both the view
 * holder constructor and bindItem overwrite, so they hold whichever row was touched last.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.AppState;

import com.valmetec.folderlock_v1.R;

import java.util.List;

import net.valmetec.securebrowser.SecureBrowserActivity;

public class BrowserDataAdapter extends RecyclerView.Adapter {
    Context context;
    Resources resources;
    List urls;
    LayoutInflater inflater;
    /**
     * Compared against BrowseMode ordinals; a value matching none of Bookmark, History or Download
     * sets no icon in bindItem, so a recycled row keeps whatever image it had.
     */
    private int type = 0;
    TextView urlText;
    ImageView iconView;
    RelativeLayout rowLayout;

    public BrowserDataAdapter(Context context, List listData, int type) {
        resources = context.getResources();
        urls = listData;
        this.context = context;
        this.type = type;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getItemCount() {
        return this.urls.size();
    }

    @NonNull
    @Override
    public UrlViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates against the parent with attachToRoot false, so the parent's layout params apply
        // while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_url_item, parent, false);
        return new UrlViewHolder(view);
    }
    //this method is binding the data on the list
    public void bindItem(UrlViewHolder viewholder, final int position) {
        // Looks the views up again from this holder's row, because the shared fields may have been
        // replaced by another holder's constructor.
        urlText = viewholder.itemView.findViewById(R.id.lblurlitem);
        iconView = viewholder.itemView.findViewById(R.id.imgurlitem);
        if (this.type == AppState.BrowseMode.Bookmark.ordinal())
            iconView.setImageResource(R.drawable.ic_browser_bookmarks);
        else if (this.type == AppState.BrowseMode.History.ordinal())
            iconView.setImageResource(R.drawable.ic_browser_history);
        else if (this.type == AppState.BrowseMode.Download.ordinal())
            iconView.setImageResource(R.drawable.ic_browser_downloads);
        // List items must be Strings; the same cast is used when a row is tapped.
        String item = (String) this.urls.get(position);
        urlText.setText(item);
    }

    public class UrlViewHolder extends RecyclerView.ViewHolder {
        UrlViewHolder(View itemView) {
            super(itemView);
            urlText = itemView.findViewById(R.id.lblurlitem);
            iconView = itemView.findViewById(R.id.imgurlitem);
            rowLayout = itemView.findViewById(R.id.llLayout);
            rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Download-mode rows take no action on tap.
                    if (getType(BrowserDataAdapter.this) != AppState.BrowseMode.Download.ordinal()) {
                        new StringBuilder().append("Positions: ").append(getAbsoluteAdapterPosition());
                        // Reads the position at click time, so the URL matches the row's current
                        // place in the adapter rather than where it was bound.
                        AppState.selectedUrl = (String) urls.get(getAbsoluteAdapterPosition());
                        // The URL reaches the browser through the static AppState field rather
                        // than an intent extra, so it has to be set before this start.
                        Intent intent = new Intent(context, SecureBrowserActivity.class);
                        context.startActivity(intent);
                        ((Activity) v.getContext()).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        ((Activity) v.getContext()).finish();
                    }
                }
            });
        }
    }

    /**
     * Static accessor the inner holder's click listener uses to read the mode.
     */
    static int getType(BrowserDataAdapter from) {
        return from.type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder is a UrlViewHolder, since onCreateViewHolder creates only that type.
        bindItem((UrlViewHolder) holder, position);
    }
}
