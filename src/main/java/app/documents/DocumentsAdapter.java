/*
 * Binds a list of FileItem rows to row views for a document list, using a compact layout when
 * viewMode is 0 and a detail layout with date, time and size otherwise. getView inflates a row
 * once and caches a DocumentViewHolder for it, then on every call rebinds the name, type icon and
 * check mark for the current position. In selection mode, tapping a thumbnail toggles the item's
 * selected flag, keeps the static AppState.selectedCount and selectAll in step, and pushes the
 * count to the owning DocumentsActivity. The row a recycled view shows is carried in the thumbnail
 * container's tag, which the click listener reads.
 */
package app.documents;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.documents.DocumentsActivity;

import app.AppState;
import app.StorageUtils;

import java.util.List;

public class DocumentsAdapter extends ArrayAdapter
{
	
	private final Context context;
	
	/**
	 * Fixed at construction; when false no click listener is attached, so rows only display their
	 * selection state.
	 */
	private boolean selectionMode;
	/**
	 * The same List given to super, so ArrayAdapter and this class index one list; entries must be
	 * FileItem, since every read casts them.
	 */
	private List files;
	/**
	 * 0 selects the compact list layout; any other value selects the detail layout with date, time
	 * and size labels.
	 */
	private int viewMode;
	/**
	 * Receives every change of the selection count through setSelectionCount.
	 */
	private DocumentsActivity activity;
	LayoutInflater inflater;
	
	public DocumentsAdapter( DocumentsActivity activity, Context context,
							 int resourceId, List files, boolean selectionMode, int viewMode )
	{
		
		super( context, resourceId, files );
		
		this.activity = activity;
		
		this.context = context;
		
		this.files = files;
		
		this.selectionMode = selectionMode;
		
		this.viewMode = viewMode;
		
		inflater = ( LayoutInflater ) context
				.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		
	}
	
	@Override
	public View getView( final int position, View convertView, ViewGroup parent )
	{
		final DocumentViewHolder holder;
		
		// The click listener is set only when a row view is first inflated. Recycled views
		// keep what they were given then.
		if ( convertView == null )
		{
			
			// Used only for this first bind; the rebind below reads files.get(position) again,
			// because the view may later show another row.
			FileItem shootRow = ( FileItem ) files.get( position );
			
			holder = new DocumentViewHolder();
			
			if ( viewMode == 0 )
			{
				
				convertView = inflater.inflate( R.layout.card_view_file_item_list, null );
				
				holder.nameLabel = ( TextView ) convertView.findViewById( R.id.textAlbumName );
				
				holder.thumbContainer = ( RelativeLayout ) convertView.findViewById( R.id.rl_thumimage );
				
				holder.selectionLayout = ( LinearLayout ) convertView.findViewById( R.id.ll_selection );
				
				holder.thumbImage = ( ImageView ) convertView.findViewById( R.id.thumbImage );
				
				holder.thumbBackground = ( LinearLayout ) convertView.findViewById( R.id.ll_thumimage );
				
				holder.checkBox = ( ImageView ) convertView.findViewById( R.id.iv_checkBox );
				
				holder.nameLabel.setText( shootRow.getFileName() );
				
				String docExtensionName = shootRow.getFileName();
				
				// Text after the last dot; with no dot lastIndexOf gives -1, so the whole name is
				// used, e.g. "notes" gives "notes" and the generic icon. Matching is
				// case-sensitive, so "a.PDF" also gets the generic icon.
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
				
			} else
			{
				
				// The detail layout also finds the date, time and size labels, which stay null in
				// a compact holder; the rebind below touches them only when viewMode is nonzero.
				convertView = inflater.inflate( R.layout.card_view_file_item_detail, null );
				
				holder.nameLabel = ( TextView ) convertView.findViewById( R.id.textAlbumName );
				
				holder.thumbContainer = ( RelativeLayout ) convertView.findViewById( R.id.rl_thumimage );
				
				holder.selectionLayout = ( LinearLayout ) convertView.findViewById( R.id.ll_selection );
				
				holder.dateLabel = ( TextView ) convertView.findViewById( R.id.lbl_Date );
				
				holder.timeLabel = ( TextView ) convertView.findViewById( R.id.lbl_Time );
				
				holder.sizeLabel = ( TextView ) convertView.findViewById( R.id.lbl_Size );
				
				holder.thumbImage = ( ImageView ) convertView.findViewById( R.id.thumbImage );
				
				holder.thumbBackground = ( LinearLayout ) convertView.findViewById( R.id.ll_thumimage );
				
				holder.checkBox = ( ImageView ) convertView.findViewById( R.id.iv_checkBox );
				
				String docExtensionName = shootRow.getFileName();
				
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
				
			}
			
			// On inflation, an already-selected item sets the shared count to the number of selected
			// items unless select-all is active. In that case the count is assumed to be already set.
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
			
			if ( selectionMode )
			{
				
				// The listener captures this holder, so it toggles the check mark of the view it
				// was attached to, while the row index comes from the container's tag set on every
				// getView.
				holder.thumbContainer.setOnClickListener( new View.OnClickListener()
				{
					@Override
					public void onClick( View v )
					{
						int selectedIndex = ( Integer ) v.getTag();
						
						if ( ( ( FileItem ) files.get( selectedIndex ) ).isSelected() )
						{
							
							holder.checkBox.setVisibility( View.INVISIBLE );
							( ( FileItem ) files.get( selectedIndex ) ).setSelected( false );
							//------------------------selection count management----------------
							AppState.selectedCount--;
							// Deselecting decrements rather than recounting, and ends select-all
							// because at least one item is now unselected.
							activity.setSelectionCount( AppState.selectedCount );
							AppState.selectAll = false;
							
						} else
						{
							holder.checkBox.setVisibility( View.VISIBLE );
							( ( FileItem ) files.get( selectedIndex ) ).setSelected( true );
							
							// Under select-all the count is left as it is; otherwise it is fully
							// recounted, e.g. 3 of 10 selected plus one tap gives 4.
							if ( !AppState.selectAll )
							{
								AppState.selectedCount = countSelected();
								activity.setSelectionCount( AppState.selectedCount );
							}
							
						}
						
					}
				} );
			}
			
			// The holder is the view's default tag, read back when the view is recycled; the two
			// keyed tags store the image and the container under their ids.
			convertView.setTag( holder );
			convertView.setTag( R.id.thumbImage, holder.thumbImage );
			convertView.setTag( R.id.rl_thumimage, holder.thumbContainer );
			
		} else
		{
			holder = ( DocumentViewHolder ) convertView.getTag();
		}
		
		// Refreshed on every bind so a recycled view's listener acts on the row now shown, not the
		// row it was inflated for.
		holder.thumbContainer.setTag( position );
		
		// Runs on every bind and replaces the icon set at inflation, so a recycled view shows the
		// icon of its new file.
		setTypeIcon( holder, ( ( FileItem ) files.get( position ) ).getFileName() );
		
		if ( viewMode == 0 )
		{
			
			holder.nameLabel.setText( ( ( FileItem ) files.get( position ) ).getFileName() );
			
		} else
		{
			
			holder.nameLabel.setText( ( ( FileItem ) files.get( position ) ).getFileName() );
			
			// getDateTime must contain ", ": for "A, B" the date is "A" and the time "B"; without
			// that separator the second split has no index 1 and throws.
			String date = ( ( FileItem ) files.get( position ) ).getDateTime().split( "," )[ 0 ];
			
			String time1 = ( ( FileItem ) files.get( position ) ).getDateTime().split( ", " )[ 1 ];
			
			holder.dateLabel.setText( date );
			
			holder.timeLabel.setText( time1 );
			
			// The size text comes from the stored file path, not from FileItem.getSize.
			holder.sizeLabel.setText( StorageUtils.getFileSizeLabel( ( ( FileItem ) files.get( position ) ).getFilePath() ) );
		}
		
		if ( ( ( FileItem ) files.get( position ) ).isSelected() )
		{
			holder.checkBox.setVisibility( View.VISIBLE );
			// Each visible selected row re-sends the current shared count; it does not recount.
			activity.setSelectionCount( AppState.selectedCount );
		} else
		{
			holder.checkBox.setVisibility( View.INVISIBLE );
		}
		
		holder.position = position;
		
		return convertView;
		
	}
	
	/**
	 * A full pass over files, run on each selecting tap and on each inflation of a selected row
	 * while select-all is off.
	 */
	private int countSelected()
	{
		int count = 0;
		for ( Object file : files )
		{
			if ( ( ( FileItem ) file ).isSelected() )
				count++;
		}
		return count;
	}
	
	/**
	 * Maps the text after the last dot to a type icon with the same rules as the inflation
	 * branches; the first matching group wins and anything else gets the generic icon.
	 */
	private void setTypeIcon( DocumentViewHolder holder, String fileName )
	{
		String extension = fileName.substring( fileName.lastIndexOf( "." ) + 1 );
		if ( extension.equals( "doc" ) || extension.equals( "docx" ) )
			holder.thumbBackground.setBackgroundResource( R.drawable.ic_extention_doc_docx );
		else if ( extension.equals( "pdf" ) )
			holder.thumbBackground.setBackgroundResource( R.drawable.ic_extention_pdf );
		else if ( extension.equals( "ppt" ) || extension.equals( "pptx" ) )
			holder.thumbBackground.setBackgroundResource( R.drawable.ic_extention_ppt_pptx );
		else if ( extension.equals( "rtf" ) )
			holder.thumbBackground.setBackgroundResource( R.drawable.ic_extention_rtf );
		else if ( extension.equals( "txt" ) )
			holder.thumbBackground.setBackgroundResource( R.drawable.ic_extention_txt );
		else if ( extension.equals( "xls" ) || extension.equals( "xlsx" ) || extension.equals( "csv" ) )
			holder.thumbBackground.setBackgroundResource( R.drawable.ic_extention_xls_xlsx_csv );
		else
			holder.thumbBackground.setBackgroundResource( R.drawable.ic_extention_others );
	}
	
	/**
	 * Caches the child views of one row view so rebinding avoids findViewById; dateLabel,
	 * timeLabel and sizeLabel are set only for the detail layout.
	 */
	class DocumentViewHolder
	{
		
		TextView nameLabel;
		
		TextView dateLabel;
		
		TextView timeLabel;
		
		TextView sizeLabel;
		
		LinearLayout thumbBackground;
		
		LinearLayout selectionLayout;
		
		RelativeLayout thumbContainer;
		
		ImageView thumbImage;
		
		ImageView checkBox;
		
		/**
		 * Position of the last bind; the click listener reads the container tag instead.
		 */
		int position;
	}
	
}
