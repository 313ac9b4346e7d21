/*
 * Shows the document folders of DocumentsFolderActivity in a RecyclerView as grid or list cards,
 * each with name, date, time, file count and a full or empty folder icon. Tapping a card stores
 * the folder's id in AppState and moves to DocumentsActivity. The options button opens a popup
 * whose rename and delete entries pass the click back to the activity through onAlbumAction,
 * except for the folder named "My Documents", which only gets a toast. The gridMode flag is read
 * when holders are created, when they are bound and when the popup is anchored.
 */
package app.documents;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.common.MaterialRippleLayout;
import com.valmetec.folderlock_v1.documents.DocumentsActivity;
import com.valmetec.folderlock_v1.DocumentsFolderActivity;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.AppState;

import java.util.ArrayList;

public class FolderAdapter extends RecyclerView.Adapter
{
	
	/**
	 * FolderItem entries, read by index on bind, in the popup and on click.
	 */
	ArrayList folders;
	LayoutInflater inflater;
	DocumentsFolderActivity activity;
	Context context;
	boolean hasActions = false;
	/**
	 * Chooses the card layout and the popup anchor; changed through setGridMode.
	 */
	boolean gridMode = false;
	Resources resources;
	
	public FolderAdapter( DocumentsFolderActivity activity, ArrayList folders )
	{
		
		this.resources = activity.getResources();
		this.folders = folders;
		this.context = activity;
		this.activity = activity;
		
		inflater = ( LayoutInflater ) activity
				.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		
	}
	
	/**
	 * position is captured when the popup opens, and both buttons act on that index even if the
	 * list changes while the popup is shown.
	 */
	private void showOptionsPopup( View anchorView, final int position )
	{
		
		// Inflate the popup or dropdown layout
		View layout = inflater.inflate( R.layout.popup_delete_rename, null );
		// Creating the PopupWindow
		final PopupWindow popup = new PopupWindow( context );
		popup.setContentView( layout );
		popup.setWidth( WindowManager.LayoutParams.WRAP_CONTENT );
		popup.setHeight( WindowManager.LayoutParams.WRAP_CONTENT );
		popup.setFocusable( true );
		popup.setBackgroundDrawable( new BitmapDrawable() );
		// Clear the default translucent background
		
		// Displaying the popup below the anchor view.
		popup.showAsDropDown( anchorView );
		
		// Getting references to the rename and delete buttons.
		
		TextView tvRenamePopUpBtn = ( TextView ) layout.findViewById( R.id.tv_AlbumRename );
		
		TextView tv_AlbumDelete = ( TextView ) layout.findViewById( R.id.tv_AlbumDelete );
		
		tvRenamePopUpBtn.setText( "Rename Folder" );
		
		tv_AlbumDelete.setText( "Delete Folder" );
		
		LinearLayout galleryLayout = ( LinearLayout ) layout.findViewById( R.id.ll_gallery );
		LinearLayout cameraLayout = ( LinearLayout ) layout.findViewById( R.id.ll_camera );
		// The layout's gallery and camera entries are hidden, which leaves rename and delete.
		galleryLayout.setVisibility( View.GONE );
		cameraLayout.setVisibility( View.GONE );
		
		tvRenamePopUpBtn.setOnClickListener( new View.OnClickListener()
		{
			
			@Override
			public void onClick( View v )
			{
				// The name match is exact and case-sensitive; for the default folder the popup
				// stays open and only a toast is shown.
				if ( ( ( FolderItem ) folders.get( position ) ).getName().equals( "My Documents" ) )
				{
					Toast.makeText( context, R.string.lbl_default_folder_notrenamed, Toast.LENGTH_SHORT ).show();
				} else
				{
					// The clicked view is passed on so the activity can tell rename from delete;
					// the popup closes only after that call.
					activity.onAlbumAction( v, position );
					popup.dismiss();
				}
			}
		} );
		
		tv_AlbumDelete.setOnClickListener( new View.OnClickListener()
		{
			
			@Override
			public void onClick( View v )
			{
				if ( ( ( FolderItem ) folders.get( position ) ).getName().equals( "My Documents" ) )
				{
					Toast.makeText( context, R.string.lbl_default_folder_notdeleted, Toast.LENGTH_SHORT ).show();
				} else
				{
					
					activity.onAlbumAction( v, position );
					
					popup.dismiss();
					
				}
			}
		} );
		
	}
	
	@Override
	public int getItemCount()
	{
		return folders.size();
	}
	
	public void bindFolder( FolderViewHolder viewHolder, int position )
	{
		
		// Skips binding when the list is empty; position itself is not range-checked.
		if ( folders.size() > 0 )
		{
			// The date-time string must contain a comma: "A, B" gives date "A" and time " B",
			// keeping the leading space because this split is on the comma alone.
			String date = ( ( FolderItem ) folders.get( position ) ).getDateTime().split( "," )[ 0 ];
			String time = ( ( FolderItem ) folders.get( position ) ).getDateTime().split( "," )[ 1 ];
			
			viewHolder.dateLabel.setSelected( true );
			viewHolder.dateLabel.setText( "Date: " + date );
			viewHolder.timeLabel.setText( "Time: " + time );
			viewHolder.nameLabel.setText( ( ( FolderItem ) folders.get( position ) ).getName() );
			viewHolder.nameLabel.setSelected( true );
			viewHolder.countLabel.setText( Integer.toString( ( ( FolderItem ) folders.get( position ) ).getFileCount() ) );
			
			viewHolder.thumbImage.setVisibility( View.VISIBLE );
			
			// Both modes choose between the same two icons: full when the folder holds at least
			// one file, empty at zero.
			if ( gridMode )
			{
				if ( ( ( FolderItem ) folders.get( position ) ).getFileCount() > 0 )
				{
					viewHolder.thumbImage.setImageResource( R.drawable.documentsfolder_thumb_icon );
				} else
				{
					viewHolder.thumbImage.setImageResource( R.drawable.documentsfolder_empty_thumb_icon );
				}
			} else
			{
				if ( ( ( FolderItem ) folders.get( position ) ).getFileCount() > 0 )
				{
					viewHolder.thumbImage.setImageResource( R.drawable.documentsfolder_thumb_icon );
				} else
				{
					viewHolder.thumbImage.setImageResource( R.drawable.documentsfolder_empty_thumb_icon );
				}
			}
		}
		
	}
	
	@Override
	public FolderViewHolder onCreateViewHolder( ViewGroup parent, int viewType )
	{
		
		View itemView;
		
		// The layout is fixed when the holder is created.
		if ( gridMode )
		{
			itemView = LayoutInflater.from( parent.getContext() )
					.inflate( R.layout.cardview_albums_gallery_item_grid, parent, false );
		} else
		{
			itemView = LayoutInflater.from( parent.getContext() )
					.inflate( R.layout.cardview_albums_gallery_item_list, parent, false );
		}
		
		return new FolderViewHolder( itemView );
		
	}
	
	@Override
	public void onBindViewHolder( RecyclerView.ViewHolder holder, int position )
	{
		bindFolder( ( FolderViewHolder ) holder, position );
	}
	
	/**
	 * Only stores the flag and notifies nothing, so already-created holders keep their layout
	 * until the RecyclerView creates new ones.
	 */
	public void setGridMode( boolean gridMode )
	{
		this.gridMode = gridMode;
	}
	
	/**
	 * Finds the card's child views once and wires the card tap to onClick and the options button
	 * to the popup.
	 */
	public class FolderViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener
	{
		
		TextView nameLabel;
		TextView dateLabel;
		TextView timeLabel;
		TextView countLabel;
		
		LinearLayout selectionLayout;
		
		ImageView thumbImage;
		
		ImageView optionsButton;
		
		MaterialRippleLayout rippleLayout;
		
		public FolderViewHolder( View itemView )
		{
			super( itemView );
			
			nameLabel = ( TextView ) itemView.findViewById( R.id.textAlbumName );
			dateLabel = ( TextView ) itemView.findViewById( R.id.lbl_Date );
			timeLabel = ( TextView ) itemView.findViewById( R.id.lbl_Time );
			countLabel = ( TextView ) itemView.findViewById( R.id.lbl_Count );
			
			thumbImage = ( ImageView ) itemView.findViewById( R.id.thumbImage );
			
			optionsButton = ( ImageView ) itemView.findViewById( R.id.iv_EditOptions );
			
			selectionLayout = ( LinearLayout ) itemView.findViewById( R.id.ll_selection );
			
			rippleLayout = ( MaterialRippleLayout ) itemView.findViewById( R.id.fl_ripple );
			
			rippleLayout.setOnClickListener( this );
			
			optionsButton.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					FolderViewHolder holder = FolderViewHolder.this;
					// The popup drops down from the thumbnail in grid cards and from the count
					// label in list cards.
					if ( gridMode )
					{
						showOptionsPopup( holder.thumbImage, holder.getAdapterPosition() );
					} else
					{
						showOptionsPopup( holder.countLabel, holder.getAdapterPosition() );
					}
				}
			} );
		}
		
		@Override
		public void onClick( View v )
		{
			int clickedIndex = getAdapterPosition();
			// NO_POSITION means the holder no longer maps to an adapter row, such as during a
			// removal; the click is ignored then.
			if ( clickedIndex == RecyclerView.NO_POSITION )
			{
				return;
			}
			// Clears the pending-lock flag and stores the chosen folder id in static AppState,
			// then starts DocumentsActivity and finishes this one, so Back does not return to the
			// folder list.
			SecurityLockState.lockPending = false;
			AppState.selectedFolderId = ( ( FolderItem ) folders.get( clickedIndex ) ).getId();
			
			Intent documentsIntent = new Intent( context, DocumentsActivity.class );
			activity.startActivity( documentsIntent );
			activity.finish();
			
		}
		
	}
}
