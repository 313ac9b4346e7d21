/*
 * Fills the import screen's list with one checkbox row per miscellaneous entry. Each entry stores
 * its own checked state, and Common.SelectedCount keeps a running total that is reported to
 * MiscellaneousImportActivity.SelectedItemsCount after each change. The static Common.IsSelectAll
 * flag changes the counting: while it is set, checking a box does not add to the count, and
 * unchecking a box lowers the count and clears the flag. Row views are recycled through a
 * ViewHolder tag. Each checkbox carries its row position as a tag, so the single listener attached
 * at inflation always acts on the item currently shown.
 */
package com.valmetec.folderlock_v1.miscellaneous;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.utilities.Common;

import java.util.ArrayList;

public class MiscellaneousSystemFileAdapter extends ArrayAdapter {
    ArrayList<MiscellaneousEnt> miscellaneousEntlist;
    private Context con;
    private MiscellaneousImportActivity miscellaneousImportActivity;
    Resources res;
    boolean _isAllCheck = false;
    LayoutInflater layoutInflater;

    public MiscellaneousSystemFileAdapter(MiscellaneousImportActivity applicationContext, int textViewResourceId, ArrayList<MiscellaneousEnt> miscellaneousEntList)
    {
        super(applicationContext, textViewResourceId,miscellaneousEntList);
        miscellaneousImportActivity = applicationContext;
        con=applicationContext;
        miscellaneousEntlist = miscellaneousEntList;
        res = applicationContext.getResources();
        layoutInflater = (LayoutInflater) applicationContext.getSystemService(applicationContext.LAYOUT_INFLATER_SERVICE);

    }

    public class ViewHolder
    {
        public TextView lblmiscellaneousname;
        public CheckBox cbaddmiscellaneousitem;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;

        if (convertView == null)
        {
            // Rows are inflated without a parent, so layout params from the row's root are not
            // applied.
            convertView = layoutInflater.inflate(R.layout.activity_addmiscellaneous_items, null);

            holder = new ViewHolder();
            holder.lblmiscellaneousname = (TextView) convertView.findViewById(R.id.lbladdmiscellaneoustitleitem);
            holder.cbaddmiscellaneousitem = (CheckBox) convertView.findViewById(R.id.cbaddmiscellaneousitem);
            MiscellaneousEnt miscellaneous = miscellaneousEntlist.get(position);
            holder.lblmiscellaneousname.setText(miscellaneous.getMiscellaneousName());

            // Runs before the listener is attached, so it changes no count, and the entry's own
            // state applied at the end of getView replaces it.
            if(_isAllCheck)
            {
                holder.cbaddmiscellaneousitem.setChecked(true);
            }

            // While select-all is active, each newly inflated row reports the current count to the
            // activity again.
            if(Common.IsSelectAll) {
                miscellaneousImportActivity.SelectedItemsCount(Common.SelectedCount);
            }

            holder.cbaddmiscellaneousitem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    // The tag is set on every getView, so after recycling this is the position of
                    // the row now shown, not the one the view was first inflated for.
                    int getPosition = (Integer) buttonView.getTag();
                    // Rebinding a recycled row sets the box to the item's own state; nothing to count then
                    if (miscellaneousEntlist.get(getPosition).GetFileCheck() == buttonView.isChecked()) {
                        return;
                    }
                    // The item's state is stored even under select-all, but a check is not
                    // counted then, since select-all sets the count itself.
                    miscellaneousEntlist.get(getPosition).SetFileCheck(buttonView.isChecked());

                    // Example: with select-all off and a count of 3, a check makes it 4. With
                    // select-all on and a count of 10, a check leaves 10, and an uncheck gives 9
                    // and clears the flag.
                    if(!Common.IsSelectAll || !buttonView.isChecked()) {
                        if (buttonView.isChecked()) {
                            Common.SelectedCount++;
                            miscellaneousImportActivity.SelectedItemsCount(Common.SelectedCount);
                        } else {
                            Common.SelectedCount--;
                            miscellaneousImportActivity.SelectedItemsCount(Common.SelectedCount);
                            // Unchecking any item turns select-all off.
                            Common.IsSelectAll = false;
                        }
                    }
                }
            });

            // The holder goes in the plain tag for reuse, and the two views are also stored under
            // their ids as keyed tags.
            convertView.setTag(holder);
            convertView.setTag(R.id.lbladdmiscellaneoustitleitem, holder.lblmiscellaneousname);
            convertView.setTag(R.id.cbaddmiscellaneousitem, holder.cbaddmiscellaneousitem);

        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        // The tag is set before setChecked because setChecked can fire the listener. The listener
        // then reads this position, finds the entry's state already equal to the box, and returns
        // early.
        holder.cbaddmiscellaneousitem.setTag(position);
        holder.lblmiscellaneousname.setText(miscellaneousEntlist.get(position).getMiscellaneousName());
        holder.cbaddmiscellaneousitem.setChecked(miscellaneousEntlist.get(position).GetFileCheck());

        return convertView;
    }
}
