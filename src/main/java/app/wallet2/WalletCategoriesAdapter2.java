/*
 * Supplies wallet categories, each a WalletItem, to a grid or list view, drawing each row's title
 * and an icon looked up by index in a resource array. AppState.isEditMode and isSelectAll decide
 * whether checkboxes show and how rows are shaded. setSelectedPosition marks one position, and
 * getView toggles that item's selection once on its next draw. Rows are reused through a
 * ViewHolder stored as the view's tag, and every drawn row plays a fade-in animation.
 */
package app.wallet2;

import android.content.Context;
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

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.wallet.WalletItem;

import java.util.List;

public class WalletCategoriesAdapter2 extends BaseAdapter {

	private Context context;
	List items;
	LayoutInflater inflater;
	/**
	 * Size captured at construction. getView checks this value instead of items.size(), so it does
	 * not follow later changes to the list.
	 */
	int count;
	int[] resourceIds;
	int selectedPosition=0;
	/**
	 * Paired with selectedPosition: once set, it stops the toggle in getView from firing again
	 * each time that row is redrawn.
	 */
	boolean selectionApplied=false;
	
	
	boolean selectable=false;
	boolean gridView = true;

	//Initalizing variables
	public WalletCategoriesAdapter2(Context context, List items){

		this.context = context;
		this.items = items;
		this.count = items.size();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		resourceIds = new int [items.size()];
		
	}
	/**
	 * Clearing selectionApplied allows a single toggle of this position's selection the next time
	 * getView draws it in edit mode.
	 */
	public void setSelectedPosition(int selectedPosition){
		this.selectedPosition=selectedPosition;
		this.selectionApplied=false;
		
	}
	/**
	 * Only affects rows inflated afterwards, because reused views keep the layout they were
	 * created with.
	 */
	public void setGridView(boolean gridView){

		this.gridView = gridView;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}	



	@Override
	public View getView(final int position, View convertView, ViewGroup parent){

		if(count>0){

			ViewHolder viewHolder = null;

			// Inflates a new row only when no view can be reused, and caches its child views in a
			// ViewHolder tag so later calls skip findViewById.
			if (convertView == null) {
		
				
				viewHolder = new ViewHolder();
				if(gridView){
					convertView = inflater.inflate(R.layout.wallet_categories_item_gridview, parent, false);
				}else{
					convertView = inflater.inflate(R.layout.wallet_categories_item_listview, parent, false);
				}
				viewHolder.title = (TextView) convertView.findViewById(R.id.tv_WalletTitle);
				viewHolder.entryCountLayout = (RelativeLayout) convertView.findViewById(R.id.ll_WalletCategoriesEntryCount);
				viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_walletCategoriesIcon);

				//Checkbox layout...
				viewHolder.selectionLayout=(LinearLayout)convertView.findViewById(R.id.ll_selection);
				viewHolder.selectLayout=(LinearLayout)convertView.findViewById(R.id.ll_select);
				viewHolder.checkboxLayout=(LinearLayout)convertView.findViewById(R.id.ll_Checkbox_select);

				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The item's icon index selects an entry in wallet_drawables_list; an index with no
			// resource gives the default -1. The TypedArray is recycled once the id has been read.
			TypedArray ta = context.getResources().obtainTypedArray(R.array.wallet_drawables_list);
			int id = ta.getResourceId(((WalletItem) items.get(position)).getIconIndex(), -1);



			viewHolder.title.setText(((WalletItem) items.get(position)).getTitle());
			viewHolder.entryCountLayout.setVisibility(View.INVISIBLE);
			viewHolder.icon.setBackgroundResource(id);

			ta.recycle();


			//Initially items unchecked...
			if (AppState.isEditMode) {
				// In edit mode the checkbox is shown. With select-all, every row is shaded as
				// checked; otherwise each row follows its item's selected flag.
				viewHolder.checkboxLayout.setVisibility(View.VISIBLE);
				if (AppState.isSelectAll) {
					viewHolder.checkboxLayout.setVisibility(View.VISIBLE);
					for (int i = 0; i < items.size(); i++) {
						viewHolder.selectLayout.setBackgroundColor(Color.LTGRAY);
						viewHolder.checkboxLayout.setBackgroundResource(R.drawable.list_check_box);
						
					}
				} else if (((WalletItem) items.get(position)).isSelected()) {
					viewHolder.selectLayout.setBackgroundColor(Color.LTGRAY);
					viewHolder.checkboxLayout.setBackgroundResource(R.drawable.list_check_box);
				} else {
					viewHolder.selectLayout.setBackgroundResource(R.drawable.customborder);
					viewHolder.checkboxLayout.setBackgroundResource(R.drawable.list_uncheck_box);
				}
			} else {
				// Outside edit mode every row is reset to unchecked and its checkbox hidden,
				// because a reused view may still show an earlier state.
				viewHolder.checkboxLayout.setBackgroundResource(R.drawable.list_uncheck_box);
				viewHolder.checkboxLayout.setVisibility(View.INVISIBLE);
				viewHolder.selectLayout.setBackgroundResource(R.drawable.customborder);
			}


			// Toggles the marked item's selected flag and shading at most once per
			// setSelectedPosition call. For example, an unselected item at position 2 becomes
			// selected and checked on its first redraw, and later redraws leave it as it is.
			if(selectedPosition==position && AppState.isEditMode && !selectionApplied){				
				selectionApplied=true;

                if(!((WalletItem) items.get(position)).isSelected()){
					
					viewHolder.selectLayout.setBackgroundColor(Color.LTGRAY);
					viewHolder.checkboxLayout.setVisibility(View.VISIBLE);
					viewHolder.checkboxLayout.setBackgroundResource(R.drawable.list_check_box);

                    ((WalletItem) items.get(position)).setSelected(true);
				}else{
					viewHolder.selectLayout.setBackgroundResource(R.drawable.customborder);
					viewHolder.checkboxLayout.setBackgroundResource(R.drawable.list_uncheck_box);

                    ((WalletItem) items.get(position)).setSelected(false);
				}
			}


			// The fade-in runs on every bind, including reused rows during scrolling.
			convertView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_fade_in));
			return convertView;

		}else{
			convertView.setVisibility(View.GONE);
			convertView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_fade_in));
			return convertView;
		}	

	}

	/**
	 * Child views of one row, found once at inflation and reused each time the row is bound again.
	 */
	public class ViewHolder {
		TextView title;
		ImageView icon;
		LinearLayout selectionLayout, selectLayout, checkboxLayout;
		RelativeLayout entryCountLayout;
	}

}
