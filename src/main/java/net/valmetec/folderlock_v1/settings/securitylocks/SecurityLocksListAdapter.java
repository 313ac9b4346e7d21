/*
 * Builds each row of a list of security lock options from a list of SecurityLocksEnt entries,
 * showing a label, an icon and a checkbox that mirrors the entry's checked state. The constructor
 * keeps the list, the resources and a layout inflater; getView reads the entry at the given
 * position and styles the row one way for checked entries and another for unchecked ones.
 */
package net.valmetec.folderlock_v1.settings.securitylocks;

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

import com.valmetec.folderlock_v1.R;

import java.util.ArrayList;

public class SecurityLocksListAdapter extends ArrayAdapter {
	private final Context con;
	private final ArrayList<SecurityLocksEnt> SecurityCredentialsEntList;
	Resources res;
	LayoutInflater layoutInflater;
	public SecurityLocksListAdapter(Context context, int resourceId,  ArrayList<SecurityLocksEnt> passwordsEntity) {
		super(context, resourceId, passwordsEntity);
		this.con=context;
		SecurityCredentialsEntList = passwordsEntity;
		res = context.getResources();
	    layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is never reused, so each row shown
		// gets fresh views.
		View rowview = layoutInflater.inflate(R.layout.security_locks_activity_item, null);
		TextView txtSecuritycredentialitem=(TextView) rowview.findViewById(R.id.lblloginoptionitem);
		txtSecuritycredentialitem.setTextColor(con.getResources().getColor(R.color.ColorBluish));
		ImageView imglogin = (ImageView) rowview.findViewById(com.rey.material.R.id.icon);
		CheckBox cbLoginOptionitemcheck = (CheckBox) rowview.findViewById(R.id.cbLoginOptionitem);
		RelativeLayout rldmainlayout=(RelativeLayout) rowview.findViewById(R.id.ll_securitycredentials);
		// The checkbox only displays the entry's state; making it non-clickable stops the user
		// from toggling it directly.
		cbLoginOptionitemcheck.setClickable(false);
		
		SecurityLocksEnt securityCredentialsEnt = SecurityCredentialsEntList.get(position);
		cbLoginOptionitemcheck.setClickable(false);
		// Checked entries get the highlighted background and the primary text colour, which
		// replaces the bluish colour set above; unchecked entries keep the bluish text on the
		// activity background.
		if (securityCredentialsEnt.GetisCheck()){
			rldmainlayout.setBackgroundResource(R.drawable.list_login_option_click);
			cbLoginOptionitemcheck.setChecked(true);
			txtSecuritycredentialitem.setTextColor(con.getResources().getColor(pub.devrel.easypermissions.R.color.colorPrimary));
		}else{
			rldmainlayout.setBackgroundResource(R.color.Coloractivity_bg);
		}
		txtSecuritycredentialitem.setText(securityCredentialsEnt.GetLoginOption());
		// This sets the checkbox for both cases, so the unchecked branch needs no
		// setChecked(false) of its own.
		cbLoginOptionitemcheck.setChecked(securityCredentialsEnt.GetisCheck());
		// The value from GetDrawable is used as a drawable resource id for the icon background.
		imglogin.setBackgroundResource(securityCredentialsEnt.GetDrawable());
		return rowview;
	}

}
