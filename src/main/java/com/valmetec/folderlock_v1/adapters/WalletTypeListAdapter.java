/*
 * Backs a list view of card types, building each row from a map whose "type" entry gives the label
 * and whose "icon" entry gives a drawable resource id.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;

import java.util.ArrayList;
import java.util.HashMap;

//WalletTypeListAdapter class will apply to list view to show card type list.
public class WalletTypeListAdapter extends ArrayAdapter{

	Context con;
	ArrayList<HashMap<String, ?>> wallettypelist;
	Resources res;
	LayoutInflater layoutInflater; 

	public WalletTypeListAdapter(Context con,int arrayId,ArrayList<HashMap<String, ?>> wl) {
		super(con,arrayId,wl);
		res = con.getResources();
		this.wallettypelist = wl;
		this.con = con;
		layoutInflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Inflates a fresh row on every call and ignores the offered view. Both entries must exist,
	 * and the icon must print as a decimal integer: an Integer id prints as its digits and parses
	 * back, while other text throws NumberFormatException.
	 */
	public View getView(int position, View view, ViewGroup parent) {

		view = layoutInflater.inflate(R.layout.activity_wallettypes_items, null);
		TextView textType = (TextView) view.findViewById(R.id.lblwallettypetitleitem);
		ImageView iconwallettypeitem = (ImageView) view.findViewById(R.id.imagewalletypetitem);

		HashMap<String,?> map = wallettypelist.get(position);
		textType.setText(map.get("type").toString());
		iconwallettypeitem.setBackgroundResource(Integer.parseInt(map.get("icon").toString()));
		return view;
	}
}
