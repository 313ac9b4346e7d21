/*
 * Binds a list of SocialMediaModel entries to rows of a list view, each row showing the entry's
 * name and an icon looked up in a typed array resource by the entry's icon position. A row layout
 * is inflated only when no view is passed in for recycling. Its two child views are kept in a
 * Holder set as the view's tag, so a recycled row skips the findViewById lookups.
 */
package com.valmetec.folderlock_v1.socialmedia;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;

import java.util.ArrayList;

public class SocialMediaAdapter  extends BaseAdapter{
	/**
	 * Obtained once in the constructor and read on every getView call to turn an icon position
	 * into a drawable resource id.
	 */
	TypedArray icons;
	LayoutInflater inflater;
	ArrayList<SocialMediaModel> appsModel;

	/**
	 * The list is held by reference, so getCount and getView always read its current contents.
	 */
	public SocialMediaAdapter(Context context, ArrayList<SocialMediaModel> appsModel) {		
		icons = context.getResources().obtainTypedArray(R.array.IconsArray);
		this.appsModel = appsModel;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return appsModel.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Caches a row's icon and label views so a recycled row needs no new lookups.
	 */
	public class Holder {
		TextView tv_appLabel;
		ImageView iv_appIcon;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		Holder holder = new Holder();
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_social_media, parent, false);
			holder.iv_appIcon = (ImageView) view.findViewById(R.id.iv_appIcon);
			holder.tv_appLabel = (TextView) view.findViewById(R.id.tv_appLabel);
			view.setTag(holder);
		} else {
			// A recycled view already carries the Holder stored by setTag when it was first
			// inflated.
			holder = (Holder) view.getTag();
		}	
		
		// icon positions start at 1, the typed array at 0
		holder.iv_appIcon.setImageResource(icons.getResourceId(appsModel.get(position).get_appIconPosition()-1, -1));
		holder.tv_appLabel.setText(appsModel.get(position).get_appName());

		return view;
	}

}
