/*
 * Turns each VoiceMemoEnt into a row from the activity_addvoicememo_item layout, showing
 * GetFileName and a check box tied to GetFileCheck and SetFileCheck. Rows are read from
 * voiceMemoEntlist, the same list object handed to super, so the positions ArrayAdapter counts
 * line up with the entities read here.
 */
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
import com.valmetec.folderlock_v1.entities.VoiceMemoEnt;

import java.util.ArrayList;

/**
 * Each row shows a memo's file name and a checkbox whose state is written straight back into the
 * matching VoiceMemoEnt, so the list entries carry the selection.
 */
public class VoiceMemoSystemFileAdapter extends ArrayAdapter {
	private Context con;
	ArrayList<VoiceMemoEnt> voiceMemoEntlist;
	Resources res;
	LayoutInflater layoutInflater;

	public VoiceMemoSystemFileAdapter(Context context, int simple_list_item_1,
			ArrayList<VoiceMemoEnt> voiceMemoEntList) {
		super(context, simple_list_item_1, voiceMemoEntList);
		con = context;
		voiceMemoEntlist = voiceMemoEntList;
		res = con.getResources();
		// The inflater is fetched once from the system service and then used for every row.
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

		// Every entry must be a VoiceMemoEnt; the list is typed, so no cast is needed here.
		final VoiceMemoEnt voiceMemoEnt = voiceMemoEntlist
				.get(position);
		lblvoicememotitle.setText(voiceMemoEnt.GetFileName());
		// setChecked runs before the listener below is attached, so restoring the stored state
		// does not call SetFileCheck.
		cbaddvoicememoitem.setChecked(voiceMemoEnt.GetFileCheck());
		
		// The listener captures this row's entity; ticking the box updates only that entity, and
		// unticking sets it back to false.
		cbaddvoicememoitem.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
				voiceMemoEnt.SetFileCheck(isChecked);
				
			}
		});
		
		
		return itemView;

	}

}
