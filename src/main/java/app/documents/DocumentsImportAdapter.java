/*
 * Binds FileItem rows to the compact row layout for DocumentsImportActivity, where every row is
 * selectable. getView inflates a row once and caches an ImportViewHolder, then on each call
 * rebinds the name, type icon and check mark for the current position. Tapping the thumbnail
 * toggles the item's selected flag, updates the static AppState.selectedCount and selectAll, and
 * pushes the count to the activity.
 */
package app.documents;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.documents.DocumentsImportActivity;

import app.AppState;

import java.util.ArrayList;

public class DocumentsImportAdapter extends ArrayAdapter
{
	
	private Context context;
	/**
	 * The same list given to super; entries are cast to FileItem on every read.
	 */
	ArrayList items;
	Resources resources;
	private DocumentsImportActivity activity;
	LayoutInflater inflater;
	
	public DocumentsImportAdapter( DocumentsImportActivity activity, int resourceId,
								   ArrayList items )
	{
		
		super( activity, resourceId, items );
		
		this.activity = activity;
		this.context = activity;
		
		this.items = items;
		
		resources = activity.getResources();
		
		inflater = ( LayoutInflater ) activity
				.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		
	}
	
	@Override
	public View getView( final int position, View convertView, ViewGroup parent )
	{
		final ImportViewHolder holder;
		
		if ( convertView == null )
		{
			
			// Only one layout is used here, so the holder has no date, time or size labels.
			convertView = inflater.inflate( R.layout.card_view_file_item_list, null );
			
			holder = new ImportViewHolder();
			
			holder.nameLabel = ( TextView ) convertView.findViewById( R.id.textAlbumName );
			
			holder.thumbContainer = ( RelativeLayout ) convertView.findViewById( R.id.rl_thumimage );
			
			holder.selectionLayout = ( LinearLayout ) convertView.findViewById( R.id.ll_selection );
			
			holder.thumbBackground = ( LinearLayout ) convertView.findViewById( R.id.ll_thumimage );
			
			holder.checkBox = ( ImageView ) convertView.findViewById( R.id.iv_checkBox );
			
			// Used only for this first bind; the rebind below reads the item again by position.
			FileItem shootRow = ( FileItem ) items.get( position );
			
			holder.nameLabel.setText( shootRow.getFileName() );
			
			// When its view is first created, a preselected item sets the shared count to the number of
			// selected items, unless select-all already accounts for it.
			if ( shootRow.isSelected() )
			{
				holder.checkBox.setVisibility( View.VISIBLE );
				if ( !AppState.selectAll )
				{
					AppState.selectedCount = countSelected();
					activity.setSelectionCount( AppState.selectedCount );
				}
			} else
			{
				holder.checkBox.setVisibility( View.INVISIBLE );
			}
			
			// Attached on inflation only; the clicked index comes from the container's tag, which
			// each getView resets, so a recycled view toggles the row it currently shows.
			holder.thumbContainer.setOnClickListener( new View.OnClickListener()
			{
				@Override
				public void onClick( View v )
				{
					int selectedIndex = ( Integer ) v.getTag();
					
					if ( ( ( FileItem ) items.get( selectedIndex ) ).isSelected() )
					{
						holder.checkBox.setVisibility( View.INVISIBLE );
						( ( FileItem ) items.get( selectedIndex ) ).setSelected( false );
						// Deselecting decrements the count and ends select-all.
						AppState.selectedCount--;
						activity.setSelectionCount( AppState.selectedCount );
						AppState.selectAll = false;
						
					} else
					{
						
						holder.checkBox.setVisibility( View.VISIBLE );
						( ( FileItem ) items.get( selectedIndex ) ).setSelected( true );
						// Selecting adds one rather than recounting, e.g. 2 selected becomes 3;
						// under select-all the count stays as it is.
						if ( !AppState.selectAll )
						{
							AppState.selectedCount++;
							activity.setSelectionCount( AppState.selectedCount );
						}
					}
				}
			} );
			
			// The default tag holds the holder for reuse; the keyed tags hold the name label and
			// the container.
			convertView.setTag( holder );
			convertView.setTag( R.id.textAlbumName, holder.nameLabel );
			convertView.setTag( R.id.rl_thumimage, holder.thumbContainer );
			
		} else
		{
			holder = ( ImportViewHolder ) convertView.getTag();
		}
		
		holder.thumbContainer.setTag( position );
		
		holder.nameLabel.setText( ( ( FileItem ) items.get( position ) ).getFileName() );
		
		String docExtensionName = ( ( FileItem ) items.get( position ) ).getFileName();
		
		// The extension is the text after the last dot; a name with no dot yields the whole name,
		// and matching is case-sensitive, so unknown or upper-case extensions get the generic
		// icon.
		String extension = docExtensionName.substring( docExtensionName.lastIndexOf( "." ) + 1 );
		
		new StringBuilder().append( "docExtensionName: " ).append( extension );
		
		if ( ( extension.equals( "doc" ) || extension.equals( "docx" ) ) )
		{
			holder.thumbBackground.setBackgroundResource( R.drawable.ic_extention_doc_docx );
		} else
		{
			if ( extension.equals( "pdf" ) )
			{
				holder.thumbBackground.setBackgroundResource( R.drawable.ic_extention_pdf );
			} else
			{
				if ( extension.equals( "ppt" ) || extension.equals( "pptx" ) )
				{
					holder.thumbBackground.setBackgroundResource( R.drawable.ic_extention_ppt_pptx );
				} else
				{
					if ( extension.equals( "rtf" ) )
					{
						holder.thumbBackground.setBackgroundResource( R.drawable.ic_extention_rtf );
					} else
					{
						if ( extension.equals( "txt" ) )
						{
							holder.thumbBackground.setBackgroundResource( R.drawable.ic_extention_txt );
						} else
						{
							if ( extension.equals( "xls" ) || extension.equals( "xlsx" ) || extension.equals( "csv" ) )
							{
								holder.thumbBackground.setBackgroundResource( R.drawable.ic_extention_xls_xlsx_csv );
							} else
							{
								holder.thumbBackground.setBackgroundResource( R.drawable.ic_extention_others );
							}
						}
					}
				}
			}
		}
		
		// Rebinds the check mark from the model on every call, since a recycled view may still
		// show the previous row's state.
		if ( ( ( FileItem ) items.get( position ) ).isSelected() )
		{
			holder.checkBox.setVisibility( View.VISIBLE );
		} else
		{
			holder.checkBox.setVisibility( View.INVISIBLE );
		}
		
		holder.position = position;
		
		return convertView;
		
	}
	
	/**
	 * Counts selected items in a full pass; only the inflation path uses it, while taps adjust the
	 * count by one.
	 */
	private int countSelected()
	{
		int count = 0;
		for ( Object item : items )
		{
			if ( ( ( FileItem ) item ).isSelected() )
				count++;
		}
		return count;
	}
	
	/**
	 * Caches the child views of one row so rebinding skips findViewById.
	 */
	public class ImportViewHolder
	{
		
		TextView nameLabel;
		
		LinearLayout selectionLayout;
		
		LinearLayout thumbBackground;
		
		RelativeLayout thumbContainer;
		
		ImageView checkBox;
		
		int position;
		
	}
	
}
