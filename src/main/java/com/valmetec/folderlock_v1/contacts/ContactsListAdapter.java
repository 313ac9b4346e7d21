/*
 * Binds a list of ContactInfoEnt to rows that show a name taken from each contact's file location,
 * a first-letter badge and a checkbox. The checkbox is visible only in edit mode and writes its
 * state back to the item's file-check flag, using the row position stored in its tag. Edit passes
 * a chosen contact to AddContactActivity through static fields in Common and finishes the current
 * screen.
 */
package com.valmetec.folderlock_v1.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valmetec.folderlock_v1.AddContactActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.folderlock_v1.utilities.Utilities;
import com.valmetec.folderlock_v1.wallets.ContactInfoEnt;

import java.util.ArrayList;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

public class ContactsListAdapter extends ArrayAdapter {
    Resources res;
    /**
     * The same list object the ArrayAdapter was built with, so checkbox changes land on the
     * caller's items.
     */
    ArrayList<ContactInfoEnt> list;
    LayoutInflater layoutInflater;
    /**
     * Read only when a row view is first inflated, so recycled rows keep the checkbox visibility
     * they were created with.
     */
    boolean _isEdit = false;
    Context con;
    boolean _isAllCheck = false;
    String display_name;

    public ContactsListAdapter(Context context, int resource, ArrayList<ContactInfoEnt> File, Boolean isEdit, Boolean isAllCheck) {
        super(context, resource, File);

        res = context.getResources();
        list = File;
        _isEdit = isEdit;
        _isAllCheck = isAllCheck;
        con = context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }
    /**
     * The adapter's context must be an Activity, because it is cast to one and finished after the
     * new screen starts. The first argument goes into Common.GroupId as given.
     */
    public void Edit(int position, int ContactId)
    {
        SecurityLocksCommon.IsAppDeactive = false;
        Intent addContactActivity = new Intent(con,AddContactActivity.class);
        Common.GroupId = position;
        Common.ContactId = ContactId;
        Common.IsEditContact = true;
        con.startActivity(addContactActivity);
        ((Activity)getContext()).finish();
    }
    /**
     * One shared value reused by every getView call, not kept per row.
     */
    String Displayname = "";

    public class ViewHolder {
        public TextView textDisplayName;
        public AppCompatCheckBox cbeditcontactitem;
        public TextView tv_titleLetter;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        ViewHolder holder;

        if (vi == null) {
            vi = layoutInflater.inflate(R.layout.activity_contacts_item, null);
            holder = new ViewHolder();
            holder.textDisplayName = (TextView) vi.findViewById(R.id.lbldislaycontactitem);
            holder.cbeditcontactitem = (AppCompatCheckBox) vi.findViewById(R.id.cbeditcontactitem);
            holder.tv_titleLetter = (TextView) vi.findViewById(R.id.tv_titleLetter);
            ContactInfoEnt objentity = list.get(position);

            if (list.get(position).getFLContactLocation().length() > 0)
            {
                Displayname = Utilities.FileName(list.get(position).getFLContactLocation());
            }
            else
            {
                Displayname = "";
            }

            // E.g. "Ann_12.vcf" shows "Ann", cut at the last underscore.
            if (Displayname.contains("_")) {
                holder.textDisplayName.setText(Displayname.substring(0, Displayname.lastIndexOf("_")));
            } else {
                // Shows the whole name when it has neither an underscore nor a dot, including the
                // empty case.
                holder.textDisplayName.setText(Displayname.lastIndexOf(".") >= 0 ? Displayname.substring(0, Displayname.lastIndexOf(".")) : Displayname);
            }


            if (_isEdit) {
                holder.cbeditcontactitem.setVisibility(View.VISIBLE);

            } else {
                holder.cbeditcontactitem.setVisibility(View.INVISIBLE);
            }
            if (_isAllCheck) {
                holder.cbeditcontactitem.setChecked(true);
            }
            // Attached once per inflated view. It reads the position from the checkbox tag when
            // the event fires, so one listener serves whichever row the recycled view shows.
            holder.cbeditcontactitem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    int getPosition = (Integer) compoundButton.getTag();
                    list.get(getPosition).setFileCheck(compoundButton.isChecked());
                }
            });

            // The holder is stored under the default tag so recycled views skip the findViewById
            // calls.
            vi.setTag(holder);
            vi.setTag(R.id.lbldislaycontactitem, holder.textDisplayName);
            vi.setTag(R.id.cbeditcontactitem, holder.cbeditcontactitem);
            vi.setTag(R.id.tv_titleLetter, holder.tv_titleLetter);
        } else {
            holder = (ViewHolder) vi.getTag();
        }

        // The tag is set before setChecked below because setChecked can fire the listener, which
        // must then update this row's item rather than the row the view showed before.
        holder.cbeditcontactitem.setTag(position);
        Displayname = Utilities.FileName(list.get(position).getFLContactLocation());

        // Cuts at the last underscore when the name contains one; otherwise cuts at the last
        // dot, if any.
        if (Displayname.contains("_")) {
            holder.textDisplayName.setText(Displayname.substring(0, Displayname.lastIndexOf("_")));
        } else {
            holder.textDisplayName.setText(Displayname.lastIndexOf(".") >= 0 ? Displayname.substring(0, Displayname.lastIndexOf(".")) : Displayname);
        }
        // On every bind the item's own flag decides the checked state, replacing the all-check
        // value set at inflation.
        holder.cbeditcontactitem.setChecked(list.get(position).getFileCheck());
        try {
            // An empty name makes substring(0, 1) throw; the exception is caught and the letter
            // view keeps its previous text.
            String letter = Displayname.substring(0, 1).toUpperCase();
            holder.tv_titleLetter.setText(letter);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return vi;
    }

}
