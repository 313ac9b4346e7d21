/*
 * Supplies list rows for a list of PasswordCard objects and tracks which row positions the user
 * has checked. The list passed to the constructor is kept as items, so remove and removeItem
 * change that same list and then ask the list to redraw. Checked positions live in a
 * SparseBooleanArray keyed by row index, and each selection method updates it and calls
 * notifyDataSetChanged. getView reads the card at a position to fill a row's title, date and type
 * icon, keeping the row's child views in a ViewHolder stored as the view's tag.
 */
package app.melvenex;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;

import java.util.ArrayList;

public class PasswordItemAdapter extends ArrayAdapter {

	Context context;
	LayoutInflater inflater;
	/**
	 * Holds only checked positions: unchecking deletes the key instead of storing false, so its
	 * size is the number of checked rows.
	 */
	private SparseBooleanArray selectedItems;
    ArrayList items;
    
    String trimmedName = "";
    String lastName;
    
    /**
     * Caches a row's child views so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
      
    	public ImageView iconView;
        public TextView titleView;
        public TextView dateView;
        RelativeLayout backgroundView;
        /**
         * The layout's own background, captured at inflation and restored for card types outside 0
         * to 10.
         */
        Drawable defaultBackground;
    }

    Resources resources;
  		
    public PasswordItemAdapter(Context context, int textViewResourceId, ArrayList objects){
    	
    	super(context, textViewResourceId, objects);
    	
    	resources = context.getResources();
    	items = objects;
    	
    	this.context = context;
    	selectedItems = new SparseBooleanArray();
    	
         inflater = (LayoutInflater) context.getSystemService(
         				   Context.LAYOUT_INFLATER_SERVICE);    	    	
    }

    /**
     * Returns the live array; clearSelection later swaps in a new instance, which a reference held
     * from here does not see.
     */
    public SparseBooleanArray getSelectedItems() {

        return selectedItems;
    }
    
	@Override
	public void remove(Object object) {
		
		 // Any object that is not a PasswordCard throws ClassCastException at this cast.
		 PasswordCard item = (PasswordCard) object;
         
         removeItem(item);
	}
    
	public void removeItem(PasswordCard item) {

		items.remove(item);
    
		notifyDataSetChanged();
	}
		
	public void clearSelection() {
       
        selectedItems = new SparseBooleanArray();
       
        notifyDataSetChanged();
    }

    
	/**
	 * Unchecking deletes the key, and SparseBooleanArray.get returns false for absent keys, so
	 * both states read back correctly.
	 */
	public void setItemChecked(int position, boolean isChecked) {
        
    	 if(isChecked)
             selectedItems.put(position, isChecked);

         else 
             selectedItems.delete(position);

         notifyDataSetChanged();
    }

	public void toggleItemChecked(int position) {

        // A position never checked reads as false, so the first toggle checks it.
        setItemChecked(position, !selectedItems.get(position));
	}

	/**
	 * The background icon is chosen each time a row is shown, so a recycled view shows the icon of
	 * its current card.
	 */
	@Override
	public View getView(int position, View itemView, ViewGroup parent) {
						
		PasswordItemAdapter.ViewHolder holder;
		
        // A null itemView means there is no existing row to reuse, so the row is inflated and its
        // holder built once.
        if (itemView == null ) {
        	
        	itemView = inflater.inflate(R.layout.activity_password_items, null);
        	
            holder = new ViewHolder();
            
            holder.titleView = (TextView)itemView.findViewById(R.id.lblcard_namepassworditem);
            holder.dateView  = (TextView)itemView.findViewById(R.id.lbldatepassworditem);          
            holder.iconView  = (ImageView)itemView.findViewById(R.id.imagepassworditem);
            holder.backgroundView = (RelativeLayout)itemView.findViewById(R.id.rl_imagepassworditem);
            holder.defaultBackground = holder.backgroundView.getBackground();
            
            itemView.setTag(holder);
            
            itemView.setTag(R.id.lblcard_namepassworditem,holder.titleView);
            itemView.setTag(R.id.lbldatepassworditem, holder.dateView);
            itemView.setTag(R.id.imagepassworditem, holder.iconView);
        }

        else {
            holder = (ViewHolder)itemView.getTag();
        }
            
            // Assumes position is within items; an index outside it throws.
            PasswordCard password = (PasswordCard) items.get(position);

            holder.titleView.setText(password.getName());
            holder.dateView.setText(password.getCreateDate());
            
            // Example: type 4 shows email_account, while type 11 or -1 falls to default and
            // restores the saved background, clearing any icon an earlier card set on this row.
            switch (password.getType()) {
				case 0:
					holder.backgroundView.setBackgroundResource(R.drawable.account_login);
					break;
				case 1:
					holder.backgroundView.setBackgroundResource(R.drawable.computer_login);
					break;
				case 2:
					holder.backgroundView.setBackgroundResource(R.drawable.custom_note_icon);
					break;
				case 3:
					holder.backgroundView.setBackgroundResource(R.drawable.database);
					break;
				case 4:
					holder.backgroundView.setBackgroundResource(R.drawable.email_account);
					break;
				case 5:
					holder.backgroundView.setBackgroundResource(R.drawable.eshop);
					break;
				case 6:
					holder.backgroundView.setBackgroundResource(R.drawable.instant_messenger);
					break;
				case 7:
					holder.backgroundView.setBackgroundResource(R.drawable.server);
					break;
				case 8:
					holder.backgroundView.setBackgroundResource(R.drawable.social_networks);
					break;
				case 9:
					holder.backgroundView.setBackgroundResource(R.drawable.software_key);
					break;
				case 10:
					holder.backgroundView.setBackgroundResource(R.drawable.ic_wifi);
					break;

				default:
					holder.backgroundView.setBackgroundDrawable(holder.defaultBackground);
					break;
			}
            
            

        // The title set here is replaced below by the trimmed or full name.
        holder.titleView.setText(((PasswordCard)items.get(position)).getName());		
        // If reading or setting the date throws, the trace is printed and the date set earlier
        // stays.
        try {
			String createDate = ((PasswordCard)items.get(position)).getCreateDate();
			holder.dateView.setText(createDate);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Example: "Bank_2" has its last underscore at index 4, so the title shows "Bank"; "a_b_c"
		// shows "a_b"; "_x" gives index 0, fails the test and shows in full.
		if(((PasswordCard)items.get(position)).getName().lastIndexOf("_") > 0){

			trimmedName = ((PasswordCard)items.get(position)).getName().substring(0, ((PasswordCard)items.get(position)).getName().lastIndexOf("_"));

			holder.titleView.setText(trimmedName);
		}

		else{
			holder.titleView.setText(((PasswordCard)items.get(position)).getName()); 
		}
		
		
		// Keeps the full name of the card bound most recently, whichever position that was.
		lastName = ((PasswordCard)items.get(position)).getName();
				
        return itemView;
	}
}
