/*
 * Turns the product entries into list rows. For each position, getView inflates a row layout,
 * fills its label and icon from the matching MoreProductsEnt, and wires the row's download button
 * to open that entry's package page in a store app. The constructor gives the same list to the
 * base ArrayAdapter and keeps it for getView, so the row count and the entry lookup stay in step.
 */
package com.valmetec.moreproducts;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;

import java.util.ArrayList;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

public class MoreProductsListAdapter extends ArrayAdapter {

	private final Context con;
	private final ArrayList<MoreProductsEnt> settingEntList;
	Resources res;
	LayoutInflater layoutInflater;
	Dialog dialog;
	boolean IsStealthModeOn = false;

	/**
	 * simple_list_item_1 only goes to the superclass; rows are built from
	 * more_products_activity_item instead.
	 */
	public MoreProductsListAdapter(Context context, int simple_list_item_1,
			ArrayList<MoreProductsEnt> objects) {

		super(context, simple_list_item_1, objects);

		con = context;
		settingEntList = objects;
		res = con.getResources();
		layoutInflater = (LayoutInflater) con.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View itemView = layoutInflater.inflate(
				R.layout.more_products_activity_item, null);
		TextView lbl_productName = (TextView) itemView
				.findViewById(R.id.lbl_productName);
		ImageView iv_productName = (ImageView) itemView
				.findViewById(R.id.iv_productName);
		ImageView iv_downloadbtn = (ImageView) itemView
				.findViewById(R.id.iv_downloadbtn);

		  // Declared final so the click listener below reads the entry for this row's position
		  // when it is tapped later.
		  final MoreProductsEnt moreProductsEnt =
		  settingEntList.get(position);
		  lbl_productName.setText(moreProductsEnt.GetProductName());
		  iv_productName
				  .setBackgroundResource(moreProductsEnt.GetDrawable());
		 iv_downloadbtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The flag in SecurityLocksCommon is cleared before either store intent is
					// started.
					SecurityLocksCommon.IsAppDeactive=false;
					// The market scheme needs a store app able to handle it; if none is installed,
					// startActivity throws ActivityNotFoundException, and the store's web page is opened instead.
					try {
						con.startActivity(new Intent(
								Intent.ACTION_VIEW, Uri
										.parse("market://details?id="
												+ moreProductsEnt.GetAppPackage())));
					} catch (ActivityNotFoundException e) {
						con.startActivity(new Intent(
								Intent.ACTION_VIEW, Uri
										.parse("https://play.google.com/store/apps/details?id="
												+ moreProductsEnt.GetAppPackage())));
					}
				}
			});

		return itemView;
	}
}
