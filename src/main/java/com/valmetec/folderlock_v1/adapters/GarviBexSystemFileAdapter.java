package com.valmetec.folderlock_v1.adapters;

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
import com.valmetec.folderlock_v1.entities.GarviBexEnt;

import java.util.ArrayList;

/**
 * Each row shows a memo's file name and a checkbox whose state is written straight back into the
 * matching GarviBexEnt, so the list entries carry the selection.
 */
public class GarviBexSystemFileAdapter extends ArrayAdapter {
	private Context con;
	ArrayList<GarviBexEnt> garviBexEntlist;
	Resources res;
	LayoutInflater layoutInflater;

	public GarviBexSystemFileAdapter(Context context, int simple_list_item_1,
			ArrayList<GarviBexEnt> garviBexEntList) {
		super(context, simple_list_item_1, garviBexEntList);
		con = context;
		garviBexEntlist = garviBexEntList;
		res = con.getResources();
		layoutInflater = (LayoutInflater) con.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is never reused; the box is restored
		// from the entity's stored check state.
		View itemView = layoutInflater.inflate(
				R.layout.activity_addvoicememo_item, null);
		TextView lblvoicememotitle = (TextView) itemView
				.findViewById(R.id.lblvoicememotitleitem);
		CheckBox cbaddvoicememoitem = (CheckBox) itemView
				.findViewById(R.id.cbaddvoicememotem);

		final GarviBexEnt garviBexEnt = garviBexEntlist
				.get(position);
		lblvoicememotitle.setText(garviBexEnt.GetFileName());
		cbaddvoicememoitem.setChecked(garviBexEnt.GetFileCheck());
		
		// The listener captures this row's entity; ticking the box updates only that entity, and
		// unticking sets it back to false.
		cbaddvoicememoitem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				garviBexEnt.SetFileCheck(isChecked);
				
			}
		});
		
		
		return itemView;

	}

}
