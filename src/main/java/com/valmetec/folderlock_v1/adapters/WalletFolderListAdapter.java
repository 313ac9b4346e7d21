/*
 * Shows wallet folders as list rows or grid tiles, each with a card count and an icon that marks
 * empty folders, and handles renaming and deleting folders. The constructor counts the cards in
 * each folder once. getView draws each item and wires its edit icon to showPopup. The popup's two
 * actions store the chosen folder's id and name in fields, then open the delete confirmation or
 * the rename dialog. Deleting removes each card's file and record, then the folder's record and
 * directory. Renaming moves the directory and updates the record. Both paths end by restarting
 * WalletsFolderActivity and finishing the current activity, which reloads the whole list.
 */
package com.valmetec.folderlock_v1.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TextInputLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.db.dal.BankAccountDAL;
import com.valmetec.folderlock_v1.db.dal.BusinessCardDAL;
import com.valmetec.folderlock_v1.db.dal.BusinessInfoDAL;
import com.valmetec.folderlock_v1.db.dal.CreditCardDAL;
import com.valmetec.folderlock_v1.db.dal.GeneralPurposeDAL;
import com.valmetec.folderlock_v1.db.dal.HealthAndHygieneDAL;
import com.valmetec.folderlock_v1.db.dal.IdCardDAL;
import com.valmetec.folderlock_v1.db.dal.LicenseDAL;
import com.valmetec.folderlock_v1.db.dal.PassportDAL;
import com.valmetec.folderlock_v1.db.dal.WalletCardDAL;
import com.valmetec.folderlock_v1.db.dal.WalletFolderDAL;
import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.folderlock_v1.utilities.HiddenFileNames;
import com.valmetec.folderlock_v1.wallets.BankAccountEnt;
import com.valmetec.folderlock_v1.wallets.BusinessCardEnt;
import com.valmetec.folderlock_v1.wallets.BusinessInfoEnt;
import com.valmetec.folderlock_v1.wallets.CreditCardEnt;
import com.valmetec.folderlock_v1.wallets.GeneralPurposeEnt;
import com.valmetec.folderlock_v1.wallets.HealthAndHygieneEnt;
import com.valmetec.folderlock_v1.wallets.IdCardEnt;
import com.valmetec.folderlock_v1.wallets.LicenseEnt;
import com.valmetec.folderlock_v1.wallets.PassportEnt;
import com.valmetec.folderlock_v1.wallets.WalletCardEnt;
import com.valmetec.folderlock_v1.wallets.WalletFolder;
import com.valmetec.folderlock_v1.wallets.WalletsFolderActivity;
import com.rey.material.app.Dialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

public class WalletFolderListAdapter extends ArrayAdapter

{
	/**
	 * Card count for each folder, kept in the same order as list, so getView can read it with the
	 * same position. It is filled once in the constructor and is never refreshed, so it assumes
	 * the list keeps its size and order.
	 */
	List<Integer> countList;
	LayoutInflater layoutInflater;
	Resources res;
	ArrayList<WalletFolder> list = new ArrayList<WalletFolder>();
	
	Context con;
	/**
	 * Shared state for the rename and delete flows. folderId and oldFolderName are set by the
	 * popup's click handlers before a dialog opens. folderName is set by the rename dialog's save
	 * button. The database helpers read these fields instead of taking parameters, so that order
	 * of calls must be kept.
	 */
	int folderId;
	String folderName, oldFolderName;
  	private  boolean IsWallettitleExist = false;
	private static final String FOLDER_LOCATION = "/Wallets/";

	/**
	 * Builds the count list with one WalletCardDAL query per folder, keyed by the folder id as a
	 * string. A folder list of three items makes three queries and a countList of three entries.
	 */
	public WalletFolderListAdapter(Context context, int resource, ArrayList<WalletFolder> objects) 
	{
		super(context, resource, objects);
		res = context.getResources();		
		list = objects;
		con = context;
		layoutInflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

		countList = new ArrayList<Integer>();
		WalletCardDAL dal=new WalletCardDAL(con);
		
		for(int i=0;i<list.size();i++){
			countList.add(dal.getWalletCardsCount(String.valueOf(list.get(i).getId())));
		}
	}
	
    /**
     * Sets a view's margins only when its layout params support margins; in any other case it does
     * nothing. requestLayout makes the new margins take effect.
     */
    private void setMargins (View v, int l, int t, int r, int b) 
    {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) 
        {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
    
    /**
     * Reuses the add/rename/delete popup layout. Its two add rows (gallery and camera) are hidden
     * and its labels are relabelled, so only rename and delete remain. The popup is focusable and
     * is shown 250 pixels left of and above the anchor's drop-down position.
     */
    private void showPopup(View v,final WalletFolder walletfolder) 
	{
    	View popupView = layoutInflater.inflate(R.layout.popup_rename_del_folder, null);
    	
    	final PopupWindow popup = new PopupWindow(con);

		popup.setContentView(popupView);
		popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(new BitmapDrawable());
		int offsetX = -250;
        int offsetY = -250 ;
		popup.showAsDropDown(v, offsetX, offsetY);
		
		 
		TextView renameFolder = (TextView) popupView.findViewById(R.id.tv_AlbumRename);
		TextView deleteFolder = (TextView) popupView.findViewById(R.id.tv_AlbumDelete);
		
		renameFolder.setText("Rename Folder");
		deleteFolder.setText("Delete Folder");
		
		LinearLayout fromGallery = (LinearLayout) popupView.findViewById(R.id.ll_gallery);
		LinearLayout fromCamera = (LinearLayout) popupView.findViewById(R.id.ll_camera);
		
		fromGallery.setVisibility(View.GONE);
		fromCamera.setVisibility(View.GONE);
		
		renameFolder.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The fields are captured from the tapped folder here because the dialogs and
				// database helpers read them later. The popup is dismissed only after the dialog
				// has been started.
				folderId = walletfolder.getId();  
				oldFolderName = walletfolder.getFolderName();
				String oldFolderLocation = walletfolder.getFolderLocation();
				RenameAlertDialog(oldFolderName,oldFolderLocation);
				popup.dismiss();
			}
		});
		
		deleteFolder.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				folderId = walletfolder.getId();  
				oldFolderName = walletfolder.getFolderName();
				String folderLocation = walletfolder.getFolderLocation();	
				DeleteALertDialog(folderLocation);
				popup.dismiss();
			}
		});
		
	}
  
    /**
     * Names longer than 8 characters are cut to their first 9 characters plus "...". For example,
     * "Insurance2024" (13 characters) shows as "Insurance...", while a 9-character name shows in
     * full followed by "...". The success toast shows after DeleteFolder returns, even if the
     * deletion caught an exception.
     */
    void DeleteALertDialog(final String folderLocation)
  	{
    	String message;
		if(oldFolderName.length()>8){
			message = "Are you sure you want to delete "+oldFolderName.substring(0, 9)+"...?";
		}else{
			message = "Are you sure you want to delete "+oldFolderName+"?";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(con);
        builder.setTitle("");
        builder.setMessage(message);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                   DeleteFolder(folderLocation);
                   Toast.makeText(con, "Wallet deleted successfully", Toast.LENGTH_SHORT).show();
            }
        });
         builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                  dialog.dismiss();
            }
        });
        builder.show();
  	}
    
    void DeleteFolder(String folderLocation)
    {
		DeleteFolerFromDatabase(folderLocation);	
    }
    
    /**
     * Builds a WalletFolder from the shared fields only, using id and name and no location, for
     * the final record delete. The folder's directory path comes in as a parameter instead.
     */
    void DeleteFolerFromDatabase(String folderLocation)
	{		
    	WalletFolder walletFolder = new WalletFolder();
		walletFolder.setId(folderId);
		walletFolder.setFolderName(oldFolderName);
		
		/**************************deleting files from wallet folder*********************************/
		
		WalletCardDAL walletCardDAL = new WalletCardDAL(con);
		walletCardDAL.OpenRead();
		// All wallet cards in the folder are read with a single short read session. The loop below
		// then opens separate sessions for each card's type table.
		List<WalletCardEnt> wallets = walletCardDAL.GetWalletCards(Integer.toString(folderId));
		walletCardDAL.close();
		// Each card is matched by comparing its stored card_type with a Common.CardType ordinal,
		// then its full record is fetched by card_type_id from that type's DAL. The record's file
		// at getFLWalletLocation is removed if it exists, and then the record is deleted through a
		// fresh write session. A card whose type matches none of the branches is skipped.
		for(WalletCardEnt card : wallets){
			
			// The same pattern is repeated for every type: read the record, close, delete the
			// file, then open for writing and delete the record. Reading and writing use separate
			// open/close pairs on the same DAL instance.
			if(Common.CardType.BankAccount.ordinal()==card.getcard_type()){
				
				BankAccountDAL dal=new BankAccountDAL(con);
				dal.OpenRead();
				BankAccountEnt account =dal.GetBankAccount(Integer.toString(card.getcard_type_id()));
				dal.close();
				File File=new File(account.getFLWalletLocation());
				if(File.exists())
					File.delete();
				
				dal.OpenWrite();
				dal.DeleteBankAccount(account);
				dal.close();
				
			}else if(Common.CardType.BusinessCard.ordinal()==card.getcard_type()){
				
				BusinessCardDAL dal=new BusinessCardDAL(con);
				dal.OpenRead();
				BusinessCardEnt account =dal.GetBusinessCard(Integer.toString(card.getcard_type_id()));
				dal.close();
				File File=new File(account.getFLWalletLocation());
				if(File.exists())
					File.delete();
				
				dal.OpenWrite();
				dal.DeleteBusinessCard(account);
				dal.close();
				
			}else if(Common.CardType.BusinessInfo.ordinal()==card.getcard_type()){
				
				BusinessInfoDAL dal=new BusinessInfoDAL(con);
				dal.OpenRead();
				BusinessInfoEnt account =dal.GetBusinessInfoCard(Integer.toString(card.getcard_type_id()));
				dal.close();
				File File=new File(account.getFLWalletLocation());
				if(File.exists())
					File.delete();
				
				dal.OpenWrite();
				dal.DeleteBusinessInfoCard(account);
				dal.close();
				
			}else if(Common.CardType.CreditCard.ordinal()==card.getcard_type()){
				
				CreditCardDAL dal=new CreditCardDAL(con);
				dal.OpenRead();
				CreditCardEnt account =dal.GetCreditCard(Integer.toString(card.getcard_type_id()));
				dal.close();
				File File=new File(account.getFLWalletLocation());
				if(File.exists())
					File.delete();
				
				dal.OpenWrite();
				dal.DeleteCreditCard(account);
				dal.close();
				
			}else if(Common.CardType.GeneralPurpose.ordinal()==card.getcard_type()){
				
				GeneralPurposeDAL dal=new GeneralPurposeDAL(con);
				dal.OpenRead();
				GeneralPurposeEnt account =dal.GetGeneralPurposeCard(Integer.toString(card.getcard_type_id()));
				dal.close();
				File File=new File(account.getFLWalletLocation());
				if(File.exists())
					File.delete();
				
				dal.OpenWrite();
				dal.DeleteGeneralPurposeCard(account);
				dal.close();
				
			}else if(Common.CardType.HealthAndHygiene.ordinal()==card.getcard_type()){
				
				HealthAndHygieneDAL dal=new HealthAndHygieneDAL(con);
				dal.OpenRead();
				HealthAndHygieneEnt account =dal.GetHealthAndHygieneCard(Integer.toString(card.getcard_type_id()));
				dal.close();
				File File=new File(account.getFLWalletLocation());
				if(File.exists())
					File.delete();
				
				dal.OpenWrite();
				dal.DeleteHealthAndHygieneCard(account);
				dal.close();
				
			}else if(Common.CardType.IDCard.ordinal()==card.getcard_type()){
				
				IdCardDAL dal=new IdCardDAL(con);
				dal.OpenRead();
				IdCardEnt account =dal.GetIdCard(Integer.toString(card.getcard_type_id()));
				dal.close();
				File File=new File(account.getFLWalletLocation());
				if(File.exists())
					File.delete();
				
				dal.OpenWrite();
				dal.DeleteIdCard(account);
				dal.close();
				
			}else if(Common.CardType.License.ordinal()==card.getcard_type()){
				
				LicenseDAL dal=new LicenseDAL(con);
				dal.OpenRead();
				LicenseEnt account =dal.GetLicense(Integer.toString(card.getcard_type_id()));
				dal.close();
				File File=new File(account.getFLWalletLocation());
				if(File.exists())
					File.delete();
				
				dal.OpenWrite();
				dal.DeleteLicense(account);
				dal.close();
				
			}else if(Common.CardType.Passport.ordinal()==card.getcard_type()){
				
				PassportDAL dal=new PassportDAL(con);
				dal.OpenRead();
				PassportEnt account =dal.GetPassport(Integer.toString(card.getcard_type_id()));
				dal.close();
				File File=new File(account.getFLWalletLocation());
				if(File.exists())
					File.delete();
				
				dal.OpenWrite();
				dal.DeletePassport(account);
				dal.close();
				
			}
			
		}
		
		/********************deleting files from wallet folder completed****************************/
		
		WalletFolderDAL dal = new WalletFolderDAL(con);
		
		try 
		{
		    dal.OpenWrite();
			dal.DeleteFolder(walletFolder);

			// File.delete removes a directory only when it is empty, so this succeeds only if the
			// card files above left nothing else inside.
			File folder = new File(folderLocation);
			if(folder.exists())
				folder.delete();	
	
			// The flag is cleared just before switching activities, and the same step appears
			// after a rename. Instead of updating this adapter in place, the folder screen is
			// relaunched so the list and counts are rebuilt from the database.
			SecurityLocksCommon.IsAppDeactive = false;
			
			Intent intent = new Intent(con, WalletsFolderActivity.class);
			con.startActivity(intent);
			((Activity) getContext()).finish();
			
		} 
		catch (Exception e) 
		{
			// Any failure in the write, the file delete or the activity switch is only printed.
			// The finally block still closes the DAL.
			System.out.println(e.getMessage());
		}
		finally
		{
			dal.close();
		}
		
	}
    
    /**
     * Opens a material Dialog prefilled with the current name, with the cursor at its end. Save
     * passes the trimmed text to RenameFolder and stores it in folderName, which
     * UpdateFolderInDatabase reads later. Cancel only dismisses the dialog.
     */
    void RenameAlertDialog(final String oldFolderName,final String oldFolderLocation)
	{		
		final Dialog dialog = new Dialog(con);
		dialog.setContentView(R.layout.dialog_add_album_or_folder);
		dialog.setTitle("Rename Wallet");
		
		final TextInputLayout text_input_layout =(TextInputLayout) dialog.findViewById(R.id.text_input_layout);
	    final EditText input =(EditText) dialog.findViewById(R.id.et_AlbumName);
	    
	    text_input_layout.setHint("Wallet Name");
	    
	    input.setText(oldFolderName);
	    input.setSelection(oldFolderName.length());
		
		dialog.positiveAction(R.string.save)
	       .negativeAction(R.string.cancel);
      	 
        dialog.positiveActionClickListener(new View.OnClickListener() 
      	 {
             @Override
             public void onClick(View v) 
             {
            	folderName = input.getEditableText().toString().trim();
            	RenameFolder(oldFolderName,folderName,oldFolderLocation);
             }
         });        
        
        dialog.negativeActionClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
            	dialog.dismiss();              
            }
        });
		
         dialog.show();
	}
    
    /**
     * Checks whether the title already exists before any other test. What happens then depends on
     * the stored location. If that directory is missing, the "already exist" toast is shown. If
     * the name is empty, the user is asked to enter one. If the name is unchanged, only the
     * database is updated. If the name belongs to another wallet, nothing changes. Otherwise the
     * directory is moved and the database is updated on success.
     */
    void RenameFolder(String oldFolderName,String folderName,String oldFolderLocation)
	{		
    	WalletFolderDAL dal = new WalletFolderDAL(con);
		dal.OpenRead();
		IsWallettitleExist=dal.IsWalletTitleExist(folderName);
		dal.close();
		
		File oldFolder =new File(oldFolderLocation);
		if(oldFolder.exists())
		{
			// The new path is always STORAGEPATH + WALLETS + name, whatever the old stored
			// location was.
			File newFolder = new File(HiddenFileNames.STORAGEPATH+HiddenFileNames.WALLETS+folderName);
			
			if(!folderName.isEmpty())
			{
				if(folderName.length()>0)
				{
					if(!oldFolderName.equals(folderName))
					{
						if(IsWallettitleExist)
						{
							// Uses the same 9-character cut as the delete message, so "TravelDocs"
							// becomes "TravelDoc already exist".
							if(folderName.length()>8){
								Toast.makeText(con, folderName.substring(0, 9)+" already exist",Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(con,  folderName+" already exist",Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							// The source of the move is rebuilt from the old name rather than
							// taken from oldFolderLocation. It is created if missing so that
							// renameTo has a directory to move. If renameTo returns false, no
							// message is shown and the database is left unchanged.
							File from = new File(HiddenFileNames.STORAGEPATH+HiddenFileNames.WALLETS+oldFolderName);
							if(from.exists() != true)
								from.mkdirs();
							
							boolean success = from.renameTo(newFolder);
							if (success) 
							{  
								UpdateFolderInDatabase(HiddenFileNames.STORAGEPATH+HiddenFileNames.WALLETS+folderName);
								Toast.makeText(con, "Wallet renamed successfully",	Toast.LENGTH_SHORT).show();	
							} 
						}
					}
					else
					{
						// The name is the same as before, so no directory is moved. The record is
						// still rewritten with the standard path and the screen is relaunched.
						UpdateFolderInDatabase(HiddenFileNames.STORAGEPATH+HiddenFileNames.WALLETS+folderName);
						Toast.makeText(con, "Wallet renamed successfully",	Toast.LENGTH_SHORT).show();
					}
					
				}
				else 
				{
					Toast.makeText(con, "Please enter wallet name",Toast.LENGTH_SHORT).show();						
				}
			}
			else 
			{
				Toast.makeText(con, "Please enter wallet name",Toast.LENGTH_SHORT).show();						
			}			
			
		}
		else
		{
			if(folderName.length()>8){
				Toast.makeText(con, folderName.substring(0, 9)+" already exist",Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(con,  folderName+" already exist",Toast.LENGTH_SHORT).show();
			}
		}
	}
     
   /**
    * Builds the updated record from the shared folderId and folderName fields plus the given path.
    * It then relaunches the folder screen the same way as after a delete. The cast of getContext
    * needs an Activity context; with any other context it throws, and the catch only prints the
    * error.
    */
   void UpdateFolderInDatabase(String folderLocation)
	{
	    WalletFolder walletFolder = new WalletFolder();
		walletFolder.setId(folderId);
		walletFolder.setFolderName(folderName);
		walletFolder.setFolderLocation(folderLocation);
		
		WalletFolderDAL dal = new WalletFolderDAL(con);
		
		try 
		{
		    dal.OpenWrite();
			dal.UpdateFolderName(walletFolder);
			
			SecurityLocksCommon.IsAppDeactive = false;
			
			Intent intent = new Intent(con, WalletsFolderActivity.class);
			con.startActivity(intent);
			((Activity) getContext()).finish();
		} 
		catch (Exception e) 
		{
			System.out.println(e.getMessage());
		}
		finally
		{
			dal.close();
		}
		
	}
	
	
	/**
	 * The layout modes are compared by ordinal against viewBy, an int, so setViewBy expects 0 for
	 * Tile or 1 for List.
	 */
	public enum ViewBy 
	{ 
		Tile,
		List
	};
	
	/**
	 * Defaults to the grid tile layout until setViewBy is called.
	 */
	int viewBy = ViewBy.Tile.ordinal();
	
	
	/**
	 * A new item view is inflated on every call; convertView is never reused. The layout and the
	 * icon set both depend on viewBy.
	 */
	@SuppressWarnings("unused")
	@Override
	public View getView(int position, View convertView,final ViewGroup parent) 
	{
		View itemView;
		if (viewBy == ViewBy.List.ordinal())
			itemView = layoutInflater.inflate(R.layout.list_item_wallet_folder_listview, null);
		else
			itemView = layoutInflater.inflate(R.layout.list_item_wallet_folder_gridview, null);

		TextView folderNameText = (TextView) itemView.findViewById(R.id.textFolderName);

		ImageView iv_EditOptions = (ImageView) itemView.findViewById(R.id.iv_EditOptions);
		
		ImageView realFolder = (ImageView) itemView.findViewById(R.id.walletFolder);
		
		final WalletFolder walletfolder = list.get(position);
		
		TextView count=(TextView) itemView.findViewById(R.id.tv_Count);
		
		// The folder with id 1 gets an invisible edit icon. The icon still takes up its space, and
		// the popup cannot be reached from that item.
		if (walletfolder.getId() == 1)
			iv_EditOptions.setVisibility(View.INVISIBLE);
        
		iv_EditOptions.setOnClickListener(new View.OnClickListener() 
		{	
			@Override
			public void onClick(View v) 
			{
				showPopup(v,walletfolder);				
			}
		});
		
		// A count above zero picks the filled icon and zero picks the empty one. Each mode has its
		// own pair of drawables, so a folder with 3 cards shows the filled list icon in list mode
		// and the filled thumbnail in grid mode.
		if (viewBy == ViewBy.List.ordinal())	
		{			
			if(countList.get(position)>0){
				realFolder.setBackgroundResource(R.drawable.walletfolder_list_icon);
			}else{
				realFolder.setBackgroundResource(R.drawable.walletfolder_empty_list_icon);
			}
		} 
		else
		{	
			if(countList.get(position)>0){
				realFolder.setBackgroundResource(R.drawable.wallet_folder_thumb_icon);
			}else{
				realFolder.setBackgroundResource(R.drawable.wallet_folder_empty_thumb_icon);
			}
		}
	    
		folderNameText.setText(walletfolder.getFolderName());
				
		// Reads the count from the same position as the icon choice above. Any exception here is
		// printed and the row is returned without a count.
		try{
			count.setText(String.valueOf(countList.get(position)));
		}catch(Exception e){
			e.printStackTrace();
		}
			
		return itemView;
	}
	
	/**
	 * Only stores the mode. Views already drawn keep their old layout until getView is called
	 * again for them.
	 */
	public void setViewBy(int listview_gridview_flags) {
		viewBy = listview_gridview_flags;
	}
	
}
