/*
 * Shows a list of folder names, each row freshly inflated with a fixed folder icon and the name.
 * Both constructors store the same fields and pass the list to ArrayAdapter, which supplies the
 * row count from it.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;

import java.util.List;

public class FolderListAdapter extends ArrayAdapter {

    Context context;
    List items;
    LayoutInflater inflater;
    Resources resources;

    public FolderListAdapter(Context context, int resourceId,
                             List listData) {
        super(context, resourceId, listData);
        resources = context.getResources();
        items = listData;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a new row on every call and ignores convertView, so nothing carries over
        // between rows, at the cost of an inflation per row while scrolling.
        View itemView = inflater.inflate(R.layout.cardview_move_customlistview_item, null);

        // List items must be Strings.
        String item = (String) items.get(position);

        TextView lblmoveitem = (TextView) itemView.findViewById(R.id.lblmoveitem);

        ImageView imgurlitem = (ImageView) itemView.findViewById(R.id.imgurlitem);

        imgurlitem.setImageResource(R.drawable.ic_move_folder);
        lblmoveitem.setText(item);
        return itemView;
    }

    // The extra argument is accepted but not used.
    public FolderListAdapter(Context context, int resourceId,
                             List listData, int option) {
        super(context, resourceId, listData);
        resources = context.getResources();
        items = listData;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

}
