/*
 * Binds each MiscItem to a row of title, fixed folder icon and checkbox, recycling rows through
 * ImportViewHolder. getView sets the row position as the checkbox tag before restoring the check
 * from the item. The one listener per inflated row reads that tag, updates the item, and adjusts
 * AppState.selectedCount and the activity's display unless select-all is on. getView and the
 * listener must therefore agree on the tag's meaning.
 */
package ui.miscellaneous;

import com.valmetec.folderlock_v1.miscellaneous.MiscItem;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.AppState;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousImportActivity;

import java.util.ArrayList;

/**
 * Import list where each row is a MiscItem with a checkbox. The checked state lives on the item,
 * and the running total lives in AppState.selectedCount.
 */
public class MiscellaneousImportAdapter extends ArrayAdapter<MiscItem>  {

    Context context;
    private MiscellaneousImportActivity activity;
    /**
     * A raw list, so every read casts its element to MiscItem.
     */
    ArrayList items;
    Resources resources;
    LayoutInflater inflater;
    boolean checkAll = false;

    public MiscellaneousImportAdapter(MiscellaneousImportActivity activity, int resource, ArrayList items) {
        super(activity, resource, items);
        this.activity = activity;
        this.context = activity;
        this.items = items;
        this.resources = activity.getResources();
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        ImportViewHolder holder = null;

        // Only a new row is inflated and given a listener. A recycled row gets its holder back
        // from the tag.
        if (convertView == null) {

            // Inflated without a parent; getView sets no layout params on it.
            convertView = inflater.inflate(R.layout.activity_addmiscellaneous_items, null);

            holder = new ImportViewHolder();

            holder.titleView = (TextView) convertView.findViewById(R.id.lbladdmiscellaneoustitleitem);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cbaddmiscellaneousitem);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.imageaddmiscellaneousitem);

            // The item at the position of first inflation fills the new row. The shared binding
            // further down overwrites the title and check anyway.
            MiscItem item =((MiscItem)items.get(position));
            holder.titleView.setText(item.getName());
            holder.thumbView.setImageResource(R.drawable.miscfolder_thumb_icon);

            // Applies only when the row is first inflated. The setChecked further down sets the
            // final state from the item.
            if(checkAll){
                holder.checkBox.setChecked(true);
            }

            if(AppState.isSelectAll){
                // Only reports the current total to the activity; it does not change the count.
                activity.setSelectedCount(AppState.selectedCount);
            }

            // Attached once per inflated row. Because it finds its item through the tag and not a
            // captured position, it stays correct after the row is recycled for another position.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // the tag holds the row position
                    int getPosition = (Integer) buttonView.getTag();
                    // Makes rebinding harmless. When getView's setChecked flips a recycled box to
                    // the state its item already has, the listener returns here, so the count does
                    // not move.
                    if (((MiscItem)items.get(getPosition)).isChecked() == buttonView.isChecked()) return;
                    ((MiscItem)items.get(getPosition)).setChecked(buttonView.isChecked());

                    // While select-all is on, toggling a checkbox leaves the count unchanged.
                    if (!AppState.isSelectAll) {
                        if (buttonView.isChecked()) {

                            // With select-all off and 2 items checked, checking a third raises the
                            // count to 3 and shows 3.
                            AppState.selectedCount++;
                            activity.setSelectedCount(AppState.selectedCount);

                        } else {
                            AppState.selectedCount--;
                            activity.setSelectedCount(AppState.selectedCount);
                            AppState.isSelectAll = false;
                        }
                    }
                }
            });

            // The holder is the plain tag. The title and checkbox are also stored under their own
            // ids.
            convertView.setTag(holder);
            convertView.setTag(R.id.lbladdmiscellaneoustitleitem, holder.titleView);
            convertView.setTag(R.id.cbaddmiscellaneousitem, holder.checkBox);

        } else {
            // A recycled row reuses the views found when it was first inflated.
            holder = (ImportViewHolder) convertView.getTag();
        }

        // Must come before setChecked below: a change of state fires the listener, which reads the
        // row position from this tag.
        holder.checkBox.setTag(position);

        // Rebound on every call, since a recycled row still shows the title of its previous
        // position.
        holder.titleView.setText(((MiscItem)items.get(position)).getName());
        // Taking the state from the item keeps a recycled row from showing the previous row's
        // check.
        holder.checkBox.setChecked(((MiscItem)items.get(position)).isChecked());

        return convertView;
    }

    /**
     * Caches a row's views so a recycled row needs no findViewById.
     */
    public class ImportViewHolder {

        public TextView titleView;
        public CheckBox checkBox;
        public ImageView thumbView;

    }
}
