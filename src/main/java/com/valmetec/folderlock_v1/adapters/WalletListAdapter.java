/*
 * Backs a list view of stored wallet cards: each row shows the card's name, creation date and an
 * icon picked from its numeric card type, and rows are reused through a ViewHolder kept in the
 * row's tag. It also keeps a set of selected row positions that callers toggle, read through
 * getSelectedIds and clear, and each change redraws the list. Edit opens the add-card screen that
 * matches a card type, passes the card's identifiers through static fields on Common and then
 * finishes the current screen.
 */
package com.valmetec.folderlock_v1.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.folderlock_v1.wallets.ActivityAddBankAccount;
import com.valmetec.folderlock_v1.wallets.ActivityAddBusinessCard;
import com.valmetec.folderlock_v1.wallets.ActivityAddBusinessInfo;
import com.valmetec.folderlock_v1.wallets.ActivityAddCreditCard;
import com.valmetec.folderlock_v1.wallets.ActivityAddGeneralPurpose;
import com.valmetec.folderlock_v1.wallets.ActivityAddHealthAndHygiene;
import com.valmetec.folderlock_v1.wallets.ActivityAddIdCard;
import com.valmetec.folderlock_v1.wallets.ActivityAddLicense;
import com.valmetec.folderlock_v1.wallets.ActivityAddPassport;
import com.valmetec.folderlock_v1.wallets.WalletCardEnt;

import java.util.ArrayList;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

//WalletListAdapter adapter class will apply to list view to show wallet cards list.
public class WalletListAdapter extends ArrayAdapter<WalletCardEnt>{

	Context con;
	/**
	 * Same list handed to the ArrayAdapter superclass; getView reads rows from it by position and
	 * remove deletes from it.
	 */
	ArrayList<WalletCardEnt> list;
	String card_name, card_date;
	Resources res;
	LayoutInflater layoutInflater; 
	/**
	 * Holds only selected positions, each mapped to true; a position that is deselected is deleted
	 * rather than stored as false.
	 */
	private SparseBooleanArray mSelectedItemsIds;


	public WalletListAdapter(Context con,int arrayId,ArrayList<WalletCardEnt> l) {
		super(con,arrayId,l);
		mSelectedItemsIds = new SparseBooleanArray();
		res = con.getResources();
		this.list = l;
		this.con = con;
		layoutInflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Picks the screen by comparing cardType with each Common.CardType ordinal in turn;
	 * cardTypeId, walletFolderId and walletId play no part in that choice and are only copied to
	 * Common.
	 */
	public void Edit(int cardTypeId,int walletFolderId,int cardType,int walletId)
	{
		Intent intent = null;	
			
		// Each matched branch sets SecurityLocksCommon.IsAppDeactive to false before the new
		// screen is started.
		if(cardType == Common.CardType.BankAccount.ordinal())
		{
			SecurityLocksCommon.IsAppDeactive = false;
			intent = new Intent(con,ActivityAddBankAccount.class);
		}
		
		else if(cardType == Common.CardType.BusinessCard.ordinal())
		{
			SecurityLocksCommon.IsAppDeactive = false;
			intent = new Intent(con,ActivityAddBusinessCard.class);
		}	
		
		else if(cardType == Common.CardType.BusinessInfo.ordinal())
		{
			SecurityLocksCommon.IsAppDeactive = false;
			intent = new Intent(con,ActivityAddBusinessInfo.class);
		}

		else if(cardType == Common.CardType.CreditCard.ordinal())
		{
			SecurityLocksCommon.IsAppDeactive = false;
			intent = new Intent(con,ActivityAddCreditCard.class);
		}

		else if(cardType == Common.CardType.GeneralPurpose.ordinal())
		{
			SecurityLocksCommon.IsAppDeactive = false;
			intent = new Intent(con,ActivityAddGeneralPurpose.class);
		}

		else if(cardType == Common.CardType.HealthAndHygiene.ordinal())
		{
			SecurityLocksCommon.IsAppDeactive = false;
			intent = new Intent(con,ActivityAddHealthAndHygiene.class);
		}

		else if(cardType == Common.CardType.IDCard.ordinal())
		{
			SecurityLocksCommon.IsAppDeactive = false;
			intent = new Intent(con,ActivityAddIdCard.class);
		}

		else if(cardType == Common.CardType.License.ordinal())
		{
			SecurityLocksCommon.IsAppDeactive = false;
			intent = new Intent(con,ActivityAddLicense.class);
		}

		else if(cardType == Common.CardType.Passport.ordinal())
		{
			SecurityLocksCommon.IsAppDeactive = false;
			intent = new Intent(con,ActivityAddPassport.class);
		}
		
		// The Intent carries no extras, so these static fields are the only way this method passes
		// the card's identifiers and edit mode on; they are written before startActivity.
		Common.WalletFolderId = walletFolderId;
		Common.CardTypeId = cardTypeId;
		Common.WalletId = walletId;
		Common.IsEditCard = true;
		// After starting, the adapter's context is cast to Activity and finished, so the adapter
		// must be built with an Activity context or this throws ClassCastException.
		con.startActivity(intent);
		((Activity) getContext()).finish();
	}

	/**
	 * Returns the live array, not a copy; removeSelection swaps in a new array, so a reference
	 * taken earlier keeps the old selection.
	 */
	public SparseBooleanArray getSelectedIds(){
		return mSelectedItemsIds;
	}

	public View getView(int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		if (view == null) {

			// Inflated without a parent and created only when no view is offered for reuse; the
			// holder is the plain tag, and the three views are also stored as tags keyed by their
			// ids.
			view = layoutInflater.inflate(R.layout.activity_wallet_items, null);
			holder = new ViewHolder();


			holder.textCardName = (TextView) view.findViewById(R.id.lblcard_namewalletitem);
			holder.textCreateDate = (TextView) view.findViewById(R.id.lbldatewalletitem);
			holder.iconwalletitem = (ImageView) view.findViewById(R.id.imagewalletitem);
			holder.rl_imagewalletitem = (RelativeLayout) view.findViewById(R.id.rl_imagewalletitem);

			view.setTag(holder);
			view.setTag(R.id.lblcard_namewalletitem, holder.textCardName);
			view.setTag(R.id.lbldatewalletitem, holder.textCreateDate);
			view.setTag(R.id.imagewalletitem, holder.iconwalletitem);

		}
		else {
			holder = (ViewHolder) view.getTag();
		}
			// Card name, date and icon are filled on every call, so a recycled view shows the icon
			// of its current row.
			WalletCardEnt wc = list.get(position);

			// The icon container's background must be a GradientDrawable or this cast throws; its
			// fill is reset to colorPrimary on every bind.
			GradientDrawable shapedr = (GradientDrawable)holder.rl_imagewalletitem.getBackground();
			shapedr.setColor(con.getResources().getColor(R.color.colorPrimary));
			holder.textCardName.setText(wc.getcard_name());
			holder.textCreateDate.setText(wc.getCreateDate());

			// Values 0 to 8 map to bank account, business card, business info, credit card,
			// general purpose, health, ID card, licence and passport icons, the same order as the
			// card types tested in Edit; any other value sets no image, so a reused row keeps its
			// previous icon.
			switch(wc.getcard_type()){

			case 0:
				holder.iconwalletitem.setImageResource(R.drawable.bank_account_icon);
				break;
			case 1:
				holder.iconwalletitem.setImageResource(R.drawable.business_card_icon);
				break;

			case 2:
				holder.iconwalletitem.setImageResource(R.drawable.business_info_icon);
				break;

			case 3:
				holder.iconwalletitem.setImageResource(R.drawable.credit_card_icon);
				break;

			case 4:
				holder.iconwalletitem.setImageResource(R.drawable.general_card_icon);
				break;

			case 5:
				holder.iconwalletitem.setImageResource(R.drawable.health_icon);
				break;

			case 6:
				holder.iconwalletitem.setImageResource(R.drawable.id_card_icon);
				break;

			case 7:
				holder.iconwalletitem.setImageResource(R.drawable.licence_card_icon);
				break;

			case 8:
				holder.iconwalletitem.setImageResource(R.drawable.passport_icon);
				break;
			}
		holder.textCardName.setText(list.get(position).getcard_name());
		// An exception from reading or setting the date is printed, and the row is still returned.
		try
		{
			String dates = list.get(position).getCreateDate();

			holder.textCreateDate.setText(dates);
		}catch(Exception e){e.printStackTrace();}
		card_name = list.get(position).getcard_name();
		return view;
	}

	public void remove(WalletCardEnt object) {
		list.remove(object);
		notifyDataSetChanged();
	}

	public void removeSelection() {
		mSelectedItemsIds = new SparseBooleanArray();
		notifyDataSetChanged();
	}

	public void selectView(int position, boolean value) {
		if (value)
			mSelectedItemsIds.put(position, value);
		else
			mSelectedItemsIds.delete(position);
		notifyDataSetChanged();
	}

	public void toggleSelection(int position) {
		// SparseBooleanArray.get gives false for an absent key, so an unselected position becomes
		// selected; toggling position 3 twice first stores 3 and then deletes it.
		selectView(position, !mSelectedItemsIds.get(position));
	}

	public class ViewHolder
	{
		public TextView textCardName;
		public TextView textCreateDate;
		public ImageView iconwalletitem;
		RelativeLayout rl_imagewalletitem;
	}
}
