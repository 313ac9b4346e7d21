/*
 * Feeds a list of Category objects to an Android list or grid view. The constructor runs one count
 * query per category through WalletEntryDao and keeps the results in counts, indexed like items.
 * getView then inflates or reuses a row, fills in the title, icon and count badge, and draws the
 * selection border. The counts array and the count field are fixed at construction, so a changed
 * list needs a new adapter for the badges to match.
 */
package app.melvenex;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;

import java.util.List;

import schema.DatabaseInitializer;

public class CategoryAdapter extends BaseAdapter{

	/**
	 * Captured once in the constructor; getView tests this value, not the current list size.
	 */
	int count;
	LayoutInflater inflater;
	private Context context;
	List items;
	DatabaseInitializer settings;
	int[] counts;
	/**
	 * Highlighted only when selectionEnabled is also true, so setting a position alone changes
	 * nothing on screen.
	 */
	int selectedPosition = 0;
	boolean selectionEnabled = false;
	/**
	 * Read only when a new row is inflated; recycled rows keep the layout they were built with.
	 */
	boolean gridMode = true;
	
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public CategoryAdapter(Context context, List objects){
		
		WalletEntryDao entrydao = new WalletEntryDao(context);
		this.context = context;
		items = objects;
		count = items.size();
		settings = new DatabaseInitializer();
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// number of entries stored in each category
		counts = new int[items.size()];
		for(int i= 0;i<counts.length; i++){
			String countSql = "SELECT \t COUNT(*)\t\t\t\t\t   FROM TablePasswordEntries WHERE ";
					// For a category with id 7 the query ends in WHERE PasswordCategoriesFileId =
					// 7. Each call opens and closes the database, so building the adapter costs
					// one round trip per category.
					counts[i] = entrydao.queryCountEntries(countSql.concat("PasswordCategoriesFileId = " + ((Category)items.get(i)).getId() ));
		}
	}
	
	public void setSelectionEnabled(boolean enabled){
		selectionEnabled = enabled;
	}
	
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
		// The row position doubles as the id, so ids shift when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
		if(count >0){
			
				 // On first use of a row, inflate the grid or list layout and cache its child
				 // views in a holder stored as the view's tag, so later reuse skips the lookups.
				 if(convertView == null){
					 
					 holder = new ViewHolder();
					 if(gridMode){
						 convertView = inflater.inflate(R.layout.password_categories_item_gridview, parent, false);
					 }
					 else{
						 convertView = inflater.inflate(R.layout.password_categories_item_listview, parent, false);
					 }
					 
					 holder.title= (TextView)convertView.findViewById(R.id.tv_WalletTitle);
					 holder.entryCount= (TextView)convertView.findViewById(R.id.tv_WalletCategoriesEntryCount);
					 holder.icon= (ImageView)convertView.findViewById(R.id.iv_walletCategoriesIcon);
					 
					 holder.selectionLayout = (LinearLayout)convertView.findViewById(R.id.ll_selection);
					 holder.entryCountLayout = (RelativeLayout)convertView.findViewById(R.id.ll_WalletCategoriesEntryCount);
					 
					 convertView.setTag(holder);
					 
				 }
				 else{
					 
					 holder = (ViewHolder)convertView.getTag();
					 
				 }
				 
				 Resources res = context.getResources();
		    	 TypedArray iconList = res.obtainTypedArray(R.array.password_drawables_list);
				 
				 // The category's entryCount picks the drawable: a value of 3 gives the fourth
				 // entry of password_drawables_list, and -1 comes back when that slot holds no
				 // resource.
				 int id = iconList.getResourceId(((Category)items.get(position)).getEntryCount(), -1);
				 
				 holder.entryCount.setText(String.valueOf(counts[position]));
				 holder.title.setText(((Category)items.get(position)).getName());
				 holder.icon.setBackgroundResource(id);
				 iconList.recycle();
				 
				 // Hides the badge for empty categories and shows it for the others.
				 if(counts[position] < 1){
					 holder.entryCountLayout.setVisibility(View.INVISIBLE);
				 }
				 else{
					 holder.entryCountLayout.setVisibility(View.VISIBLE);
				 }
				 
				 // Both branches set a border, so a recycled row never keeps the highlight of the
				 // row it showed before.
				 if(selectedPosition == position && selectionEnabled){
					 holder.selectionLayout.setBackgroundResource(R.drawable.album_grid_item_boarder_select);
				 }else{
					 holder.selectionLayout.setBackgroundResource(R.drawable.album_grid_item_boarder_unselect);
				 }
		}
		else{
			convertView.setVisibility(View.GONE);
		}
		 
		 // The fade-in runs on every call, including for rows reused during scrolling.
		 convertView.startAnimation(AnimationUtils.loadAnimation(context,R.anim.anim_fade_in));
		return convertView;
	}
	
	public class ViewHolder {
		 TextView title;
		 TextView entryCount;
		 ImageView icon;
		 LinearLayout selectionLayout;
		 RelativeLayout entryCountLayout;
	}

}
