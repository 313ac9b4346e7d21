/*
 * Binds a list of document folders to RecyclerView rows, showing each folder's name, file count,
 * modified date and time, and a filled or empty folder icon. The layout for new rows depends on
 * _isGridView, which setViewBy sets to pick a grid or a list card. Tapping a row's ripple area
 * stores the folder id in Common.FolderId, opens DocumentsActivity and finishes the hosting
 * DocumentsFolderActivity. Tapping the edit icon opens a rename/delete popup whose actions go back
 * to the activity's show_Dialog, except for the folder named "My Documents", which only gets a
 * toast.
 */
package com.valmetec.folderlock_v1.documents;

import com.valmetec.folderlock_v1.DocumentsFolderActivity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.MyInterstitialAd;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.common.MaterialRippleLayout;
import com.valmetec.folderlock_v1.utilities.Common;

import java.util.ArrayList;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

public class DocumentsFolderAdapter extends RecyclerView.Adapter<DocumentsFolderAdapter.ViewHolder>{

	/**
	 * This is the same list object the activity passed in, not a copy; the row count and every
	 * bound value read from it, so changes to it show only after an adapter notify call.
	 */
	ArrayList<DocumentFolder> list;
	
	Context con;
	DocumentsFolderActivity activity;
	LayoutInflater layoutInflater;
	int focusedPosition;
	Resources res;
	boolean _isEdit = false;
	/**
	 * Only holders created after setViewBy changes this use the new layout; holders that already
	 * exist keep the layout they were inflated with.
	 */
	boolean _isGridView = false;
	private ArrayList<DocumentsEnt> documentList;
	@Override
	public DocumentsFolderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView;
		// create a new view
		if (_isGridView)
		{
			itemView = LayoutInflater.from(parent
					.getContext()).inflate(R.layout.cardview_albums_gallery_item_grid, parent, false);
		}
		else {
			itemView = LayoutInflater.from(parent
					.getContext()).inflate(R.layout.cardview_albums_gallery_item_list, parent, false);
		}

		return new DocumentsFolderAdapter.ViewHolder(itemView);
	}
	
	/**
	 * Stores the activity both as a plain Context and as DocumentsFolderActivity, so popups and
	 * clicks can call its show_Dialog, startActivity and finish.
	 */
	public DocumentsFolderAdapter(DocumentsFolderActivity con, ArrayList<DocumentFolder>imageList) {
		res = con.getResources();
		list=imageList;
		this.con = con;
		activity = con;
		layoutInflater = (LayoutInflater)con.getSystemService(con.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * position is fixed when the popup opens, so both actions act on the row that was current at
	 * that moment.
	 */
	private void showPopup(View anchorView, final int position) 
	{	
		View popupView = layoutInflater.inflate(R.layout.popup_delete_rename, null);
		final PopupWindow popup = new PopupWindow(con);
		popup.setContentView(popupView);
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);

		TextView tvRename = (TextView) popupView.findViewById(R.id.tv_AlbumRename);
		TextView tvDelete = (TextView) popupView.findViewById(R.id.tv_AlbumDelete);
		
		tvRename.setText("Rename Folder");
		tvDelete.setText("Delete Folder");
		// If the PopupWindow should be dismissed when the user taps outside
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAsDropDown(anchorView);
		LinearLayout ll_gallery = (LinearLayout) popupView.findViewById(R.id.ll_gallery);
		LinearLayout ll_camera = (LinearLayout) popupView.findViewById(R.id.ll_camera);
		// The popup layout also has gallery and camera rows; hiding them leaves only rename and
		// delete visible.
		ll_gallery.setVisibility(View.GONE);
		ll_camera.setVisibility(View.GONE);

		tvRename.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{	
				// The default folder cannot be renamed
				if(!list.get(position).getFolderName().equals("My Documents"))
				{	
					// Hands the tapped view and row position to the activity, which runs the
					// dialog; on the toast path below the popup is not dismissed and stays open.
					activity.show_Dialog(v, position);
					popup.dismiss();
				}
				else
				{
					Toast.makeText(con,R.string.lbl_default_folder_notrenamed, Toast.LENGTH_SHORT).show();
				}
			}
		});
		tvDelete.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Same "My Documents" guard as rename, with its own message.
				if(!list.get(position).getFolderName().equals("My Documents"))
				{	
					activity.show_Dialog(v, position);
					popup.dismiss();
				}
				else
				{
					Toast.makeText(con,R.string.lbl_default_folder_notdeleted, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	public class ViewHolder extends RecyclerView.ViewHolder implements OnClickListener
	{	
		TextView tv_AlbumName, tv_Date, tv_Time, tv_DocumentCount;
		ImageView iv_imageAlbum, iv_EditOptions;
		LinearLayout ll_selection;
		MaterialRippleLayout fl_ripple;
		
		public ViewHolder(View convertView) {
			super(convertView);
			tv_AlbumName=(TextView)convertView.findViewById(R.id.textAlbumName);
			tv_Date=(TextView)convertView.findViewById(R.id.lbl_Date);
			tv_Time=(TextView)convertView.findViewById(R.id.lbl_Time);
			tv_DocumentCount=(TextView)convertView.findViewById(R.id.lbl_Count);
			iv_imageAlbum=(ImageView)convertView.findViewById(R.id.thumbImage);
			iv_EditOptions = (ImageView)convertView.findViewById(R.id.iv_EditOptions);
			ll_selection = (LinearLayout)convertView.findViewById(R.id.ll_selection);
			fl_ripple = (MaterialRippleLayout) convertView.findViewById(R.id.fl_ripple);
			fl_ripple.setOnClickListener(this);
			iv_EditOptions.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{	
					// Grid rows anchor the popup under the thumbnail, and list rows anchor it
					// under the file-count label.
					if(_isGridView)
					showPopup(iv_imageAlbum, getAdapterPosition());
					else
						showPopup(tv_DocumentCount, getAdapterPosition());
				}
			});
		}

		@Override
		public void onClick(View v) {
			int position = getAdapterPosition();
			// getAdapterPosition returns NO_POSITION when the holder is no longer tied to an item,
			// such as during a removal, so the click is ignored instead of indexing the list with
			// -1.
			if (position == RecyclerView.NO_POSITION) {
				return;
			}
			MyInterstitialAd.getInstance().setCountToShowAd(con);
			SecurityLocksCommon.IsAppDeactive = false;
			// The intent carries no extras, so the chosen folder id is placed in this static field
			// before startActivity runs.
			Common.FolderId = list.get(position).getId();
			Intent intent = new Intent(con, DocumentsActivity.class);
			activity.startActivity(intent);
			// Finishing removes the folder screen from the back stack once the document screen is
			// launched.
			activity.finish();
		}
	}
	
	@Override
	public int getItemCount() {
		return list.size();
	}
	@Override
	public void onBindViewHolder(DocumentsFolderAdapter.ViewHolder holder, int position) {

		if(list.size()>0)
		{
            // The stored modified value holds the date and time separated by a comma; the text
            // before the first comma is shown as the date and the text after it as the time.
            String date = list.get(position).get_modifiedDateTime().split(",")[0];
            String time = list.get(position).get_modifiedDateTime().split(",")[1];
            holder.tv_Date.setSelected(true);
            holder.tv_Date.setText("Date: "+date);
            holder.tv_Time.setText("Time: "+time);
			holder.tv_AlbumName.setText(list.get(position).getFolderName());
            holder.tv_AlbumName.setSelected(true);
			holder.tv_DocumentCount.setText(Integer.toString(list.get(position).get_fileCount()));
			holder.iv_imageAlbum.setVisibility(View.VISIBLE);
			if(_isGridView)
			{
				// A count above zero picks the filled icon and a count of zero picks the empty
				// one; grid and list each use their own pair of icons.
				if(list.get(position).get_fileCount() > 0)
				{
					holder.iv_imageAlbum.setImageResource(R.drawable.documentsfolder_thumb_icon);
				}
				else
				{
					holder.iv_imageAlbum.setImageResource(R.drawable.documentsfolder_empty_thumb_icon);
				}
			}
			else
			{
                if(list.get(position).get_fileCount() > 0)
                {
                    holder.iv_imageAlbum.setImageResource(R.drawable.documentsfolder_list_icon);
                }
                else
                {
                    holder.iv_imageAlbum.setImageResource(R.drawable.documentsfolder_empty_list_icon);
                }

			}
		}

	}
	public void setViewBy(boolean isGridView) {
		_isGridView = isGridView;
	}
}
