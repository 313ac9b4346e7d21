/*
 * Feeds a RecyclerView with the user's video albums, showing each album's name, modification date
 * and time, video count and cover image in a grid or a list layout. The hosting VideosAlbumActivty
 * passes in the album list, and the adapter reads that same list when binding, on row taps and
 * from the options popup, so every position it hands out indexes into that list. Tapping a row
 * stores the album id in Common.FolderId and opens the video gallery screen. The edit icon opens a
 * popup whose rename, delete and import options call back into the activity's show_Dialog with the
 * album position.
 */
package com.valmetec.folderlock_v1.videos;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.MyInterstitialAd;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.common.MaterialRippleLayout;
import com.valmetec.folderlock_v1.utilities.Common;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

public class VideosAlbumsAdapter extends RecyclerView.Adapter<VideosAlbumsAdapter.ViewHolder>{
	
	int focusedPosition;
	boolean _isEdit = false;
	/**
	 * Read both when row views are inflated and when the popup anchor is chosen, so it must be set
	 * through setViewBy before holders exist; holders built earlier keep the layout they were
	 * inflated with.
	 */
	boolean _isGridView = false;
	Resources res;
	ArrayList<VideoAlbum> list;
	Context con;
	LayoutInflater layoutInflater;
	VideosAlbumActivty videoAlbumActivity;
	DisplayImageOptions options;
	/**
	 * The activity is stored twice, as a plain Context for toasts, intents and the popup, and as
	 * VideosAlbumActivty so the adapter can call show_Dialog, startActivity and finish on it.
	 */
	public VideosAlbumsAdapter(VideosAlbumActivty con, ArrayList<VideoAlbum> name) {
		this.res = con.getResources();
		this.list = name;
		this.con = con;
		this.videoAlbumActivity = con;
		 layoutInflater = (LayoutInflater) con
		  .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		 
		     // Cover images are cached in memory and on disk and rotated by their EXIF data.
		     // RGB_565 uses 2 bytes per pixel instead of 4, so a 512 by 512 cover takes 512 KB
		     // rather than 1 MB.
		     options = new DisplayImageOptions.Builder()
             .cacheInMemory(true)
             .cacheOnDisk(true)
             .considerExifParams(true)
             .bitmapConfig(Bitmap.Config.RGB_565)
             .build();
	}
	
	/**
	 * Holds one row's views; the ripple layout handles taps that open the album, and the edit icon
	 * opens the options popup.
	 */
	public class ViewHolder extends RecyclerView.ViewHolder implements OnClickListener{

		TextView tv_AlbumName;
		TextView tv_Date;
		TextView tv_Time;
		TextView tv_VideoCount;
		ImageView iv_imageAlbum;
		ImageView iv_album_thumbnil;
		LinearLayout ll_selection;
		MaterialRippleLayout fl_ripple;
		ImageView iv_EditOptions;
		ImageView playthumbImage;
		public ViewHolder(View view) {
			super(view);

			tv_AlbumName = (TextView) view.findViewById(R.id.textAlbumName);
			tv_Date = (TextView) view.findViewById(R.id.lbl_Date);
			tv_Time = (TextView) view.findViewById(R.id.lbl_Time);
			tv_VideoCount = (TextView) view.findViewById(R.id.lbl_Count);
			iv_imageAlbum = (ImageView) view.findViewById(R.id.thumbImage);
			playthumbImage = (ImageView) view.findViewById(R.id.playthumbImage);
			iv_album_thumbnil = (ImageView) view.findViewById(R.id.iv_album_thumbnil);
			iv_EditOptions = (ImageView) view.findViewById(R.id.iv_EditOptions);
			ll_selection = (LinearLayout) view.findViewById(R.id.ll_selection);
			fl_ripple = (MaterialRippleLayout) view.findViewById(R.id.fl_ripple);
			fl_ripple.setOnClickListener(this);
			iv_EditOptions.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The grid layout anchors the popup under the album image and the list layout
					// anchors it under the count label, so it drops down near the tapped card.
					if(_isGridView)
					{
					showPopup(iv_imageAlbum,getAdapterPosition()); 
					}
					else
					{
						showPopup(tv_VideoCount,getAdapterPosition());	
					}
					
				}
			});
		}
		
		@Override
		public void onClick(View view) {
			int i = getAdapterPosition();
			// A holder whose item was removed or is still being laid out reports NO_POSITION,
			// which would fail as an index into the list.
			if (i == RecyclerView.NO_POSITION) {
				return;
			}
			MyInterstitialAd.getInstance().setCountToShowAd(con);
			// The lock flag is cleared before the next screen starts, and the chosen album id is
			// handed over through the shared Common.FolderId rather than through the intent.
			SecurityLocksCommon.IsAppDeactive = false;
			Common.FolderId=list.get(i).getId();
			Intent gotoImagesActivity = new Intent(con, Videos_Gallery_Actitvity.class);
			videoAlbumActivity.startActivity(gotoImagesActivity);
			// The album screen is finished, so going back does not return to this instance.
			videoAlbumActivity.finish();
		}
		
	}

	@Override
	public int getItemCount() {
		return list.size();
	}
	
	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if(list.size()>0){
		// The modified timestamp is expected to hold the date before its first comma and the time
		// after it; "12/03,10:45" shows "Date: 12/03" and "Time: 10:45".
		String date = list.get(position).get_modifiedDateTime().split(",")[0];
		String time = list.get(position).get_modifiedDateTime().split(",")[1];

		// Selecting the text views lets long values scroll as a marquee if the layout enables it.
		holder.tv_Date.setSelected(true);
		holder.tv_Date.setText("Date: "+date);
		holder.tv_Time.setText("Time: "+time);
		holder.tv_AlbumName.setText(list.get(position).getAlbumName());
		holder.tv_AlbumName.setSelected(true);
		holder.tv_VideoCount.setText(Integer.toString(list.get(position).getVideoCount()));
	
		if(list.get(position).getAlbumCoverLocation()!=null){
			holder.iv_album_thumbnil.setScaleType(ScaleType.CENTER_CROP);
		
			try {
				// The image loader needs a URI, so the stored cover path is given a file scheme;
				// any failure leaves the cover view as it is.
				Common.imageLoader.displayImage("file:///"+list.get(position).getAlbumCoverLocation().toString(),  holder.iv_album_thumbnil, options);
				
			} catch (Exception ex)
			{
				
			}
			// With a cover present, the placeholder icon is hidden and the play badge is drawn.
			// The else branch clears the badge and the cover view, so a recycled holder does not
			// keep them from an earlier album.
			holder.iv_imageAlbum.setVisibility(View.INVISIBLE);
			holder.playthumbImage.setImageResource(R.drawable.play_video_btn);
		}
		else{
			holder.iv_imageAlbum.setVisibility(View.VISIBLE);
			holder.iv_imageAlbum.setImageResource(R.drawable.video_thumb_empty_icon);
			holder.iv_album_thumbnil.setImageDrawable(null);
			holder.playthumbImage.setImageDrawable(null);
		}

		}
	}
	


	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// The viewType argument is ignored; _isGridView alone picks the layout.
		View
		v	=(_isGridView)? LayoutInflater.from(parent.getContext()).inflate(
				R.layout.cardview_albums_gallery_item_grid, parent, false) :LayoutInflater.from(parent.getContext()).inflate(
						R.layout.cardview_albums_gallery_item_list, parent, false);
		ViewHolder viewHolder = new ViewHolder(v);
		return viewHolder;
	}


	
	public void setFocusedPosition(int position){
		focusedPosition = position;
	}
	
	public void setViewBy(boolean viewByGrid) {
		this._isGridView = viewByGrid;
		
	}
	
	/**
	 * Builds a new popup on each call; folderPosition is captured when the edit icon is tapped and
	 * is used by all four options.
	 */
	private void showPopup(View anchorView, final int folderPosition) {

		View popUpView = layoutInflater.inflate(R.layout.popup_delete_rename, null); // inflating popup layout
		final PopupWindow popup = new PopupWindow(con);
		popup.setContentView(popUpView);
		popup.setWidth(LayoutParams.WRAP_CONTENT);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		// With a background drawable set and focus enabled, a tap outside the popup closes it.
		popup.setBackgroundDrawable(new BitmapDrawable());

		popup.showAsDropDown(anchorView);
		
		TextView albumRename = (TextView) popUpView.findViewById(R.id.tv_AlbumRename);
		TextView albumDelete = (TextView) popUpView.findViewById(R.id.tv_AlbumDelete);
		TextView tv_ImportFromGallery =  (TextView) popUpView.findViewById(R.id.tv_ImportFromGallery);
		TextView tv_ImportFromCamera =  (TextView) popUpView.findViewById(R.id.tv_ImportFromCamera);

		albumRename.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view) {
				// for rename album
				if(!list.get(folderPosition).getAlbumName().equals("My Videos"))
				{
					videoAlbumActivity.show_Dialog(view,folderPosition);
					popup.dismiss();
				}
				else
				{
					Toast.makeText(con, R.string.lbl_default_album_notrenamed, Toast.LENGTH_SHORT).show();
				}
				

			}
		});

		albumDelete.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view) {
				// for delete album
				if(!list.get(folderPosition).getAlbumName().equals("My Videos"))
				{
					videoAlbumActivity.show_Dialog(view,folderPosition);
					popup.dismiss();
				}
				else
				{
					Toast.makeText(con, R.string.lbl_default_album_notdeleted, Toast.LENGTH_SHORT).show();
				}

			}
		});
		
		// The import options pass the tapped view and position to show_Dialog without the default
		// album check that rename and delete apply.
		tv_ImportFromGallery.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view) {
				videoAlbumActivity.show_Dialog(view,folderPosition);
				popup.dismiss();

			}
		});
		
		tv_ImportFromCamera.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View view) {
				videoAlbumActivity.show_Dialog(view,folderPosition);
				popup.dismiss();

			}
		});

	}

}
