/*
 * Feeds a move-destination list in which every row shows a folder icon and an album name. One
 * constructor fills items and the other fills altItems, and useAltList decides which list getView
 * reads. The list not chosen stays null. Both constructors also pass their list to ArrayAdapter,
 * whose count therefore matches the list in use.
 */
package app.gallery;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;

import app.albums.AlbumInfo;

import java.util.List;

public class MoveItemAdapter extends ArrayAdapter {
	List items;
	LayoutInflater inflater;
	private Context context;
	Resources resources;
	public MoveItemAdapter(Context context, int resource,List items)
	{
		super(context, resource, items);
		this.context = context;
		this.items = items;
		this.resources = context.getResources();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}
	List altItems;
	boolean useAltList = false;
	public MoveItemAdapter(Context context, int resource,List items,boolean _uAltList)
	{
		super(context, resource, items);
		this.context = context;
		this.altItems = items;
		this.useAltList = _uAltList;
		this.resources = context.getResources();
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);		
	}
		
	  @Override
	  public View getView(int position, View convertView, ViewGroup parent) 
	  {		  		
		  // A new row is inflated on every call and convertView is never reused.
		  View v = inflater.inflate(R.layout.cardview_move_customlistview_item,null);
		  TextView itemName = (TextView) v.findViewById(R.id.lblmoveitem);
          ImageView moveicon = (ImageView)v.findViewById(R.id.imgurlitem);
          moveicon.setImageResource(R.drawable.ic_move_folder);
          if(!useAltList) {
          	// The default list holds photo albums (app.albums.AlbumInfo); the alternative list
          	// holds video albums (albums.AlbumInfo).
          	itemName.setText(((AlbumInfo)items.get(position)).getName()); 
          } else {
          	// This cast holds only if the second constructor was used with a list of
          	// albums.AlbumInfo.
          	itemName.setText(((albums.AlbumInfo)altItems.get(position)).getAlbumName());
          }
	    return v;
	  }
}
