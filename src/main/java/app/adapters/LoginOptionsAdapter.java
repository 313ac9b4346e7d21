/*
 * Shows login options as rows with a title and a checkbox that mirrors each LoginOption's checked
 * flag. Rows are display-only: the checkbox can't be clicked, so the box changes only when the
 * LoginOption's flag changes and the list is redrawn.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;

import java.util.ArrayList;

import login.LoginOption;

public class LoginOptionsAdapter extends ArrayAdapter {

    private final Context context;
    LayoutInflater inflater;
    Resources resources;
    private final ArrayList items;

    public LoginOptionsAdapter(Context context, int resourceId,
                               ArrayList listData) {
        super(context, resourceId, listData);
        this.context = context;
        this.items = listData;
        resources = context.getResources();
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View itemView = null;
        // A fresh row on every call, ignoring convertView, so each row is fully rebuilt from its
        // item.
        itemView = inflater.inflate(R.layout.login_options_item, null);

        TextView lblloginoptionitem = (TextView) itemView.findViewById(R.id.lblloginoptionitem);

        CheckBox cbselectloginoptionitem = (CheckBox) itemView.findViewById(R.id.cbLoginOptionitem);

        // List items must be LoginOption objects.
        LoginOption item = (LoginOption) items.get(position);
        // Stops the box from toggling on its own, so its state always comes from the item's flag.
        cbselectloginoptionitem.setClickable(false);

        lblloginoptionitem.setText(item.getTitle());
        cbselectloginoptionitem.setChecked(item.isChecked());

        return itemView;
    }

}
