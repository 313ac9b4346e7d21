/*
 * Feeds PasswordItem entries to a grid or list view that has a check-box selection mode. getView
 * inflates or reuses a row, sets the title and icon, and draws the check state from the shared
 * AppState flags selectionMode and selectAll. It also reads each item's favorite flag, which
 * serves as that item's checked state. setSelectedPosition marks a row whose flag the next
 * selection-mode draw flips, so check state lives on the items themselves.
 */
package app.melvenex;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.AppState;

import com.valmetec.folderlock_v1.Password.PasswordItem;
import com.valmetec.folderlock_v1.R;

import java.util.List;

public class WalletCategoryAdapter extends BaseAdapter{

	/**
	 * Captured in the constructor; getView tests this value, not the current list size.
	 */
	int count;
	LayoutInflater inflater;
	private Context context;
	List items;
	int[] counts;
	int selectedPosition = 0;
	boolean selectable = false;
	boolean gridMode = true;
	
	/**
	 * Armed by setSelectedPosition and cleared by getView only when it draws that row with
	 * AppState.selectionMode on; until then it stays armed.
	 */
	boolean toggleSelected = false;
	
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		this.toggleSelected = true;
	}

	public WalletCategoryAdapter(Context context, List objects){
		this.context = context;
		this.items = objects;
		this.count = items.size();
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		counts = new int[items.size()];
	}
	
	/**
	 * Read only when a new row is inflated; recycled rows keep the layout they were built with.
	 */
	public void setGridMode(boolean enabled){
		gridMode = enabled;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(count >0){
			
				 // New rows get a holder that caches their child views as the tag; reused rows
				 // fetch it back.
				 if(convertView == null){
					 
					 holder = new ViewHolder();
					 if(gridMode){
						 convertView = inflater.inflate(R.layout.wallet_categories_item_gridview, parent, false);
					 }
					 else{
						 convertView = inflater.inflate(R.layout.wallet_categories_item_listview, parent, false);
					 }
					 
					 holder.title= (TextView)convertView.findViewById(R.id.tv_WalletTitle);
					 holder.entryCountLayout = (RelativeLayout)convertView.findViewById(R.id.ll_WalletCategoriesEntryCount);
					 holder.icon= (ImageView)convertView.findViewById(R.id.iv_walletCategoriesIcon);
					 
					 holder.selectionLayout = (LinearLayout)convertView.findViewById(R.id.ll_selection);
					 holder.selectLayout = (LinearLayout)convertView.findViewById(R.id.ll_select);
					 holder.checkBox = (LinearLayout)convertView.findViewById(R.id.ll_Checkbox_select);
					 
					 convertView.setTag(holder);
					 
				 }
				 else{
					 
					 holder = (ViewHolder)convertView.getTag();
					 
				 }
				 
				 Resources res = context.getResources();
		    	 TypedArray iconList = res.obtainTypedArray(R.array.password_drawables_list);
				 
				 // The item's getPosition value indexes password_drawables_list: 2 picks the third
				 // drawable, and a slot with no resource gives -1.
				 int id = iconList.getResourceId(((PasswordItem)items.get(position)).getPosition(), -1);
				 
				 holder.title.setText(((PasswordItem)items.get(position)).getTitle());
				 
				 // This adapter never shows the count badge.
				 holder.entryCountLayout.setVisibility(View.INVISIBLE);
				 holder.icon.setBackgroundResource(id);
				 iconList.recycle();
				 
				 if(AppState.selectionMode){
					 holder.checkBox.setVisibility(View.VISIBLE);
					 
					 // Select-all marks the row checked whatever its favorite flag. Each loop pass
					 // sets this one row's views to the same values.
					 if(AppState.selectAll){
		    			 holder.checkBox.setVisibility(View.VISIBLE);
		    			 for(int i = 0; i < items.size(); i++){
		    				 holder.selectLayout.setBackgroundColor(Color.LTGRAY);  
		    				 holder.checkBox.setBackgroundResource(R.drawable.list_check_box);
		    			 }
		    		 }
					 else if(((PasswordItem)items.get(position)).getFavorite()){
						 holder.selectLayout.setBackgroundColor(Color.LTGRAY);
						 holder.checkBox.setBackgroundResource(R.drawable.list_check_box);
					 }
					 else{
						 holder.selectLayout.setBackgroundResource(R.drawable.customborder);
						 holder.checkBox.setBackgroundResource(R.drawable.list_uncheck_box);
					 }
				 }
				 else{
					 holder.checkBox.setBackgroundResource(R.drawable.list_uncheck_box);
					 holder.checkBox.setVisibility(View.INVISIBLE);	
					 


					 holder.selectLayout.setBackgroundResource(R.drawable.customborder);
					     
				 }
				 
				 // tapping the selected item in selection mode toggles its check state
				 if(selectedPosition == position && AppState.selectionMode){					 
	                  
	                    // The favorite flag flips once per setSelectedPosition call; later redraws
	                    // of the same row only show the current state.
	                    if(toggleSelected){
	                    	toggleSelected = false;
	                    	PasswordItem item = (PasswordItem)items.get(position);
	                    	item.setFavorite(!item.getFavorite());
	                    }
	                    // This block runs after the select-all branch and can override it: with
	                    // selectAll on, a tapped row whose flag just flipped to false is drawn
	                    // unchecked.
	                    if(((PasswordItem)items.get(position)).getFavorite()){
	                    	
	                    	holder.selectLayout.setBackgroundColor(Color.LTGRAY);
	                    	
	                    	holder.checkBox.setVisibility(View.VISIBLE);
		                    holder.checkBox.setBackgroundResource(R.drawable.list_check_box);
		        			
	                    }
	                    else{
	                    	holder.selectLayout.setBackgroundResource(R.drawable.customborder);
	                    	holder.checkBox.setBackgroundResource(R.drawable.list_uncheck_box);
	                    }
				 }
		}
		else{
			convertView.setVisibility(View.GONE);
		}
		 
		 // The fade-in runs on every call, including for reused rows.
		 convertView.startAnimation(AnimationUtils.loadAnimation(context,R.anim.anim_fade_in));
		return convertView;
	}
	
	public class ViewHolder {
		 TextView title;
		 ImageView icon;
		 LinearLayout selectionLayout;
		 LinearLayout selectLayout;
		 RelativeLayout entryCountLayout;
		 LinearLayout checkBox;
	}

		
}
