/*
 * Binds a list of ImportContactEnt objects to rows that show a name, its first letter and a
 * checkbox, and writes each checkbox change back to the entity's file-check flag. getView reuses
 * row views through a ViewHolder stored as the view tag. The checkbox tag carries the row
 * position, so the one listener set at inflation updates whichever entity the recycled row
 * currently shows.
 */
package com.valmetec.folderlock_v1.contacts;

import android.content.Context;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.wallets.ImportContactEnt;

import java.util.ArrayList;

public class ImportContactListAdapter extends ArrayAdapter {
    LayoutInflater inflater;
    ArrayList<ImportContactEnt> importContactEntList;
    Context con;
    boolean _isAllCheck = false;

    public ImportContactListAdapter(Context context, int resource, ArrayList<ImportContactEnt> contactEntArrayList, Boolean isAllCheck) {
        super(context, resource, contactEntArrayList);
        this.con = context;
        this.importContactEntList = contactEntArrayList;
        _isAllCheck = isAllCheck;
        inflater = (LayoutInflater) this.con
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;
        final ViewHolder _holder;
        // Inflation, view lookup and listener setup happen only when no recycled view is passed
        // in; recycled rows take the holder saved in the view tag.
        if (vi == null) {
            vi = inflater.inflate(R.layout.import_contact_item, parent, false);
            _holder = new ViewHolder();

            _holder.lblcontactDisplayName = (TextView) vi.findViewById(R.id.lblContactDisplayName);
            _holder.tv_titleLetter = (TextView) vi.findViewById(R.id.tv_titleLetter);
            _holder.cbcontactItem = (AppCompatCheckBox) vi.findViewById(R.id.cbcontactitem);

            ImportContactEnt ent = importContactEntList.get(position);

            _holder.lblcontactDisplayName.setText(ent.getdisplayName());
            if (_isAllCheck == true) {
                _holder.cbcontactItem.setChecked(true);
            }
            _holder.cbcontactItem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The position is read from the tag rather than captured from getView, because
                    // the row may since have been recycled for another entity.
                    int getPosition = (Integer) compoundButton.getTag();
                    importContactEntList.get(getPosition).setFileCheck(compoundButton.isChecked());
                }
            });
            vi.setTag(_holder);

            vi.setTag(R.id.lblContactDisplayName, _holder.lblcontactDisplayName);
            vi.setTag(R.id.cbcontactitem, _holder.cbcontactItem);

        } else {
            _holder = (ViewHolder) vi.getTag();
        }

        // Set before setChecked below because setChecked can fire the listener, which must see
        // this row's position; the listener then writes back the entity's own flag, so the value
        // stays unchanged.
        _holder.cbcontactItem.setTag(position);

        _holder.lblcontactDisplayName.setText(importContactEntList.get(position).getdisplayName());
        _holder.cbcontactItem.setChecked(importContactEntList.get(position).getFileCheck());

        try {
            // An empty name makes substring throw, and a null name throws as well; the catch
            // leaves the letter view with its old text, which on a recycled row is the previous
            // contact's letter.
            String firstLetter = importContactEntList.get(position).getdisplayName().substring(0, 1);
            _holder.tv_titleLetter.setText(firstLetter);
        } catch (Exception ex) {
        }

        return vi;
    }

    public class ViewHolder {
        public TextView lblcontactDisplayName;
        public TextView tv_titleLetter;
        public AppCompatCheckBox cbcontactItem;
    }
}
