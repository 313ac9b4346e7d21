/*
 * Supplies list rows for choosing a lock type: each row shows an option's label, icon and a
 * checkbox. The selected option gets a highlighted background and primary-color text. The adapter
 * keeps its own reference to the backing list and reads options from it by position.
 */
package app.patternlock;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public  class LoginOptionAdapter extends ArrayAdapter
{

    private final ArrayList items;
    private final Context context;
    Resources resources;
    LayoutInflater inflater;

    /**
     * items must hold LockTypeOption objects, because getView casts each one.
     */
    public LoginOptionAdapter(Context context1, int i, ArrayList arraylist)
    {
        super(context1, i, arraylist);
        context = context1;
        items = arraylist;
        resources = context1.getResources();
        // The string is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater)context1.getSystemService("layout_inflater");
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup)
    {
        // Each call inflates a fresh row, so no color, background or check state from a previous
        // option carries over into it.
        View view1 = inflater.inflate(com.valmetec.folderlock_v1.R.layout.security_locks_activity_item, null);
        TextView textview = (TextView)view1.findViewById(com.valmetec.folderlock_v1.R.id.lblloginoptionitem);
        // Bluish is the unselected text color; the selected branch below replaces it.
        textview.setTextColor(context.getResources().getColor(com.valmetec.folderlock_v1.R.color.ColorBluish));
        ImageView imageview = (ImageView)view1.findViewById(com.valmetec.folderlock_v1.R.id.icon);
        CheckBox checkbox = (CheckBox)view1.findViewById(com.valmetec.folderlock_v1.R.id.cbLoginOptionitem);
        RelativeLayout rllayout = (RelativeLayout)view1.findViewById(com.valmetec.folderlock_v1.R.id.ll_securitycredentials);
        // The checkbox is made non-clickable so it only mirrors isSelected rather than toggling on
        // its own.
        checkbox.setClickable(false);
        // Position i indexes the adapter's own list reference, so it must be in range for that
        // list.
        LockTypeOption option = (LockTypeOption)items.get(i);
        checkbox.setClickable(false);
        if(option.isSelected())
        {
            rllayout.setBackgroundResource(com.valmetec.folderlock_v1.R.drawable.list_login_option_click);
            checkbox.setChecked(true);
            textview.setTextColor(context.getResources().getColor(com.valmetec.folderlock_v1.R.color.colorPrimary));
        } else
        {
            rllayout.setBackgroundResource(com.valmetec.folderlock_v1.R.color.Coloractivity_bg);
        }
        // getLabel is passed to setText(int), so it must be a string resource id.
        textview.setText(option.getLabel());
        checkbox.setChecked(option.isSelected());
        // getIcon is used as a drawable resource id for the icon.
        imageview.setBackgroundResource(option.getIcon());
        return view1;
    }
}
