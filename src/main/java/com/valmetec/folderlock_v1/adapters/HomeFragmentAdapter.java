/*
 * Supplies a fixed menu of fifteen feature tiles to an AdapterView, each tile a localized title
 * and an icon. The list is built once in the constructor from string and drawable resources, so
 * the order of the adds is the order of the tiles. getView inflates a row only when no recycled
 * view is given. It caches the row's child views in a holder stored as the view's tag, then fills
 * the title and icon by position. A tap on a row's ripple layout passes the tapped view, not a
 * position, to the listener given at construction.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.common.MaterialRippleLayout;

import java.util.ArrayList;

import features.FeatureItem;

public class HomeFragmentAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Filled once by createFeatureList and not changed afterwards, so getCount always reports the
	 * same fifteen tiles.
	 */
	ArrayList<FeatureItem> features;
	LayoutInflater inflater;
	/**
	 * Color integers read once from a resource array in the constructor.
	 */
	int[] colors;
	GradientDrawable featureBackground;
	IFeaturesOnClickListner listener;
	
	public interface IFeaturesOnClickListner
	{
		public void onItemClick(View v);
	}

	public HomeFragmentAdapter(Context context,IFeaturesOnClickListner listener) {

		this.context = context;
		// createFeatureList reads this.context to look up strings, so context must be assigned
		// before this call.
		this.features = createFeatureList();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		colors = this.context.getResources().getIntArray(
				R.array.colorMainFeature);
		this.listener = listener;
	}

	/**
	 * Builds a new list on each call. An item's index here is the position getView uses to fill
	 * that tile.
	 */
	public ArrayList createFeatureList() {

		ArrayList list = new ArrayList<FeatureItem>();

		list.add(new FeatureItem(this.context.getString(R.string.photos),
				R.drawable.ic_photos));
		list.add(new FeatureItem(this.context.getString(R.string.videos),
				R.drawable.ic_videos));
		list.add(new FeatureItem(this.context.getString(R.string.gallery),
				R.drawable.ic_gallery));
		list.add(new FeatureItem(this.context.getString(R.string.audio),
				R.drawable.ic_audio));
		list.add(new FeatureItem(this.context.getString(R.string.documents),
				R.drawable.ic_document));
		list.add(new FeatureItem(this.context.getString(R.string.miscellaneous),
				R.drawable.ic_explorer));
		list.add(new FeatureItem(this.context.getString(R.string.lbl_folderlockpro_feature_AppLock),
				R.drawable.ic_applock_icon_menu));
		list.add(new FeatureItem(this.context.getString(R.string.cloud),
				R.drawable.ic_cloud_main));

		list.add(new FeatureItem(this.context.getString(R.string.lbl_folderlockpro_feature_SecureBrowser), R.drawable.ic_secure_browser));
		list.add(new FeatureItem(this.context.getString(R.string.wallets),
				R.drawable.ic_wallets));
		list.add(new FeatureItem(this.context.getString(R.string.password),
				R.drawable.ic_password));
		list.add(new FeatureItem(this.context.getString(R.string.notes),
				R.drawable.ic_notes));
		list.add(new FeatureItem(this.context.getString(R.string.contactgroups),
				R.drawable.ic_contacts));
		list.add(new FeatureItem(this.context.getString(R.string.todos),
				R.drawable.ic_to_dos));
		list.add(new FeatureItem(this.context.getString(R.string.socialmedia),
				R.drawable.ic_social_media));

		return list;

	}
	
	@Override
	public int getCount() {

		return this.features.size();
	}

	@Override
	public Object getItem(int position) {
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		// Loads the typeface from the app's assets again on every getView call.
		Typeface custom_font = Typeface.createFromAsset(context.getApplicationContext().getAssets(),  "Bradley_Hand_ITC_TT.ttf");
		
		FeatureViewHolder holder;
		// A null convertView means no recycled row is available. The new row's child views are
		// looked up once and kept in the holder tag, so a reused row skips findViewById.
		if(convertView == null)
		{
			holder = new FeatureViewHolder();

			convertView = inflater.inflate(R.layout.list_item_gv_home, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_featureImage);
			holder.title = (TextView) convertView.findViewById(R.id.tv_featureTitle);
			holder.background = (RelativeLayout) convertView
					.findViewById(R.id.rl_featureImage_bg);
			holder.ripple = (MaterialRippleLayout) convertView
			        .findViewById(R.id.rippleLayout);

			convertView.setTag(holder);
		}
		else
		{
			holder = (FeatureViewHolder) convertView.getTag();
		}

		// Any exception while filling the row is printed, and the row is still returned, possibly
		// only partly filled.
		try {

			this.featureBackground = (GradientDrawable) holder.background
					.getBackground();
			holder.image.setImageResource(features.get(position).getIconResId());
			
			holder.title.setText(features.get(position).getTitle());

			// Click wiring is skipped when the inflated layout has no ripple view with that id.
			if(holder.ripple !=null)
			{
				// Setting a fresh listener replaces whatever listener a recycled row carried
				// before.
				holder.ripple.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						HomeFragmentAdapter.this.listener.onItemClick(v);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Cached child views of one inflated row, kept in that row's tag.
	 */
	public class FeatureViewHolder {

		ImageView image;
		TextView title;
		RelativeLayout background;
		MaterialRippleLayout ripple;
	}

}
