/*
 * Shows a list of wallet entry types, picking one of three static icon/label lists by device size,
 * and shows a startup message dialog until a stored preference flag is true. The three lists are
 * filled once in a static initializer, in the same nine-type order with the same labels, and
 * differ only in their icon drawables. The shared AppState.shouldLock flag is set in onCreate and
 * cleared only by the back key, so onPause can tell a deliberate return to WalletActivity from the
 * app being backgrounded. When the flag is still set, onPause records this activity, opens
 * LoginActivity if no one is logged in, and finishes.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valmetec.folderlock_v1.adapters.WalletTypeAdapter;
import com.valmetec.folderlock_v1.utilities.AppState;

import java.util.ArrayList;
import java.util.HashMap;

public class WalletTypeActivity extends Activity {
	
	/**
	 * Each list holds maps keyed "icon" (a drawable resource id) and "type" (the label), so
	 * position N is the same wallet type whichever list the adapter receives.
	 */
	static final ArrayList walletTypes = new ArrayList();
	static final ArrayList tabWalletTypes = new ArrayList();
    static final ArrayList tab2WalletTypes = new ArrayList();
	ListView walletTypesListView;
	private WalletTypeAdapter adapter;
	
	static {
		// The static block runs once per class load, so the lists are filled a single time rather
		// than growing on every onCreate; each entry is its own HashMap instance.
		HashMap<String,Object> map1 = new HashMap<String,Object>();
		map1.put("icon", R.drawable.bank_acc_list_icon);
		map1.put("type", "Bank Account");
		walletTypes.add(map1);
		
		HashMap<String,Object> map2= new HashMap<String,Object>();
		map2.put("icon", R.drawable.busines_card_list_icon);
		map2.put("type", "Business Card");
		walletTypes.add(map2);
		
		HashMap<String,Object> map3 = new HashMap<String,Object>();
		map3.put("icon", R.drawable.busines_info_list_icon);
		map3.put("type", "Business Info");
		walletTypes.add(map3);
		
		HashMap<String,Object> map4 = new HashMap<String,Object>();
		map4.put("icon", R.drawable.c_card_list_icon);
		map4.put("type", "Credit Card");
		walletTypes.add(map4);
		
		HashMap<String,Object> map5 = new HashMap<String,Object>();
		map5.put("icon", R.drawable.general_purpose_list_icon);
		map5.put("type", "General Purpose");
		walletTypes.add(map5);
		
		HashMap<String,Object> map6 = new HashMap<String,Object>();
		map6.put("icon", R.drawable.health_list_icon);
		map6.put("type", "Health and Hygiene");
		walletTypes.add(map6);
		
		HashMap<String,Object> map7 = new HashMap<String,Object>();
		map7.put("icon", R.drawable.id_card_list_icon);
		map7.put("type", "ID Card");
		walletTypes.add(map7);
		
		HashMap<String,Object> map8 = new HashMap<String,Object>();
		map8.put("icon", R.drawable.licence_list_icon);
		map8.put("type", "License");
		walletTypes.add(map8);
		
		HashMap<String,Object> map9 = new HashMap<String,Object>();
		map9.put("icon", R.drawable.passport_list_icon);
		map9.put("type", "Passport");
		walletTypes.add(map9);
		
		// Tablet variant: the same nine labels in the same order, using the tab_ icon drawables.
		HashMap<String,Object> mapTab1= new HashMap<String,Object>();
		mapTab1.put("icon", R.drawable.tab_bank_acc_list_icon);
		mapTab1.put("type", "Bank Account");
		tabWalletTypes.add(mapTab1);
		
		HashMap<String,Object> mapTab2= new HashMap<String,Object>();
		mapTab2.put("icon", R.drawable.tab_busines_card_list_icon);
		mapTab2.put("type", "Business Card");
		tabWalletTypes.add(mapTab2);
		
		HashMap<String,Object> mapTab3 = new HashMap<String,Object>();
		mapTab3.put("icon", R.drawable.tab_busines_info_list_icon);
		mapTab3.put("type", "Business Info");
		tabWalletTypes.add(mapTab3);
		
		HashMap<String,Object> mapTab4= new HashMap<String,Object>();
		mapTab4.put("icon", R.drawable.tab_c_card_list_icon);
		mapTab4.put("type", "Credit Card");
		tabWalletTypes.add(mapTab4);
		
		HashMap<String,Object> mapTab5 = new HashMap<String,Object>();
		mapTab5.put("icon", R.drawable.tab_general_purpose_list_icon);
		mapTab5.put("type", "General Purpose");
		tabWalletTypes.add(mapTab5);
		
		HashMap<String,Object> mapTab6 = new HashMap<String,Object>();
		mapTab6.put("icon", R.drawable.tab_health_list_icon);
		mapTab6.put("type", "Health and Hygiene");
		tabWalletTypes.add(mapTab6);
		
		HashMap<String,Object> mapTab7 = new HashMap<String,Object>();
		mapTab7.put("icon", R.drawable.tab_id_card_list_icon);
		mapTab7.put("type", "ID Card");
		tabWalletTypes.add(mapTab7);
		
		HashMap<String,Object> mapTab8 = new HashMap<String,Object>();
		mapTab8.put("icon", R.drawable.tab_licence_list_icon);
		mapTab8.put("type", "License");
		tabWalletTypes.add(mapTab8);
		
		HashMap<String,Object> mapTab9 = new HashMap<String,Object>();
		mapTab9.put("icon", R.drawable.tab_passport_list_icon);
		mapTab9.put("type", "Passport");
		tabWalletTypes.add(mapTab9);
        
        // Small-tablet variant: again the same labels and order, using the tab2_ icon drawables.
        HashMap<String,Object> mapTab2_1= new HashMap<String,Object>();
        mapTab2_1.put("icon", R.drawable.tab2_bank_acc_list_icon);
        mapTab2_1.put("type", "Bank Account");
        tab2WalletTypes.add(mapTab2_1);
        
        HashMap<String,Object> mapTab2_2= new HashMap<String,Object>();
        mapTab2_2.put("icon", R.drawable.tab2_busines_card_list_icon);
        mapTab2_2.put("type", "Business Card");
        tab2WalletTypes.add(mapTab2_2);
        
        HashMap<String,Object> mapTab2_3 = new HashMap<String,Object>();
        mapTab2_3.put("icon", R.drawable.tab2_busines_info_list_icon);
        mapTab2_3.put("type", "Business Info");
        tab2WalletTypes.add(mapTab2_3);
        
        HashMap<String,Object> mapTab2_4= new HashMap<String,Object>();
        mapTab2_4.put("icon", R.drawable.tab2_c_card_list_icon);
        mapTab2_4.put("type", "Credit Card");
        tab2WalletTypes.add(mapTab2_4);
        
        HashMap<String,Object> mapTab2_5 = new HashMap<String,Object>();
        mapTab2_5.put("icon", R.drawable.tab2_general_purpose_list_icon);
        mapTab2_5.put("type", "General Purpose");
        tab2WalletTypes.add(mapTab2_5);
        
        HashMap<String,Object> mapTab2_6 = new HashMap<String,Object>();
        mapTab2_6.put("icon", R.drawable.tab2_health_list_icon);
        mapTab2_6.put("type", "Health and Hygiene");
        tab2WalletTypes.add(mapTab2_6);
        
        HashMap<String,Object> mapTab2_7 = new HashMap<String,Object>();
        mapTab2_7.put("icon", R.drawable.tab2_id_card_list_icon);
        mapTab2_7.put("type", "ID Card");
        tab2WalletTypes.add(mapTab2_7);
        
        HashMap<String,Object> mapTab2_8 = new HashMap<String,Object>();
        mapTab2_8.put("icon", R.drawable.tab2_licence_list_icon);
        mapTab2_8.put("type", "License");
        tab2WalletTypes.add(mapTab2_8);
        
        HashMap<String,Object> mapTab2_9 = new HashMap<String,Object>();
        mapTab2_9.put("icon", R.drawable.tab2_passport_list_icon);
        mapTab2_9.put("type", "Passport");
        tab2WalletTypes.add(mapTab2_9);
       
	}

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	
	    	super.onCreate(savedInstanceState);
	    	setContentView(R.layout.activity_wallettypes);
	    	
	    	// Set before anything can pause this screen, so any pause except the back-key path
	    	// below takes the lock branch in onPause.
	    	AppState.shouldLock = true;
	    	getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
	    	
	    	walletTypesListView = (ListView) findViewById(R.id.wallettypesListView);
			
	    	// isTablet is tested first, so a device that passes both checks gets the tab list;
	    	// only a device failing both gets the phone list.
	    	if(AppState.isTablet(getApplicationContext()))	
	    		adapter = new WalletTypeAdapter(this, android.R.layout.simple_list_item_1, tabWalletTypes);
            else if(AppState.isSmallTablet(getApplicationContext()))
                adapter = new WalletTypeAdapter(this, android.R.layout.simple_list_item_1, tab2WalletTypes);
            else  
	    		adapter = new WalletTypeAdapter(this, android.R.layout.simple_list_item_1, walletTypes);
	    	
	    	walletTypesListView.setAdapter(adapter);
	    	 
	    	// Mode 0 is MODE_PRIVATE. IsShowWalletMsg defaults to false, so the dialog appears on
	    	// a first run and on every later run until true is stored under that key.
	    	SharedPreferences mypref = getSharedPreferences("WalletMsg", 0);
			Editor editor = mypref.edit();
			if (!mypref.getBoolean("IsShowWalletMsg", false)) {
				final Dialog WalletMsgDialog = new Dialog(this, R.style.FullHeightDialog);
				WalletMsgDialog.setContentView(R.layout.custom_wallet_msg_box);
				// Cancelable, so the back key can dismiss the dialog without pressing OK.
				WalletMsgDialog.setCancelable(true);
				final CheckBox cbWalletMsg = (CheckBox) WalletMsgDialog
						.findViewById(R.id.cbwallet);
				LinearLayout chkWalletLayout = (LinearLayout) WalletMsgDialog
						.findViewById(R.id.ll_checkboxwallet);
				// The listener is on the whole checkbox row rather than the checkbox alone, and it
				// receives both the checkbox and the preferences editor.
				chkWalletLayout
						.setOnClickListener(new WalletMsgCheckListener(this, cbWalletMsg, editor));

				Button btnWalletDialogOK = (Button) WalletMsgDialog
						.findViewById(R.id.btnWalletMessageDialogOk);
				// The OK listener is given the dialog instance so it can act on this particular
				// dialog.
				btnWalletDialogOK.setOnClickListener(new WalletMsgOkListener(this,
						WalletMsgDialog));
				WalletMsgDialog.show();
			}
	    	
	    	// Registered after the dialog is shown; the dialog is not modal code-wise, so onCreate
	    	// finishes either way.
	    	walletTypesListView.setOnItemClickListener(new WalletTypeItemClickListener(this));
	    }

	
	    @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// shouldLock is cleared before finish() so the onPause that follows skips the lock
			// branch; other keys go straight to the superclass.
			if ((keyCode == KeyEvent.KEYCODE_BACK)) {
				AppState.shouldLock = false;
				
				Intent intent = new Intent(this, WalletActivity.class);
				startActivity(intent);
				finish();
			}   
	 
			return super.onKeyDown(keyCode, event);
		}
	    
	    @Override
	    protected void onPause() {
	    	// Reached only when the screen is left other than by the back key, such as by Home or
	    	// a screen-off.
	    	if(AppState.shouldLock){  
	    		AppState.currentActivity = this;
	    	
	    		// LoginActivity is started only when no one is logged in, but the activity
	    		// finishes in both cases.
	    		if(!AppState.isLoggedIn)
	    			 startActivity(new Intent(getApplicationContext(), LoginActivity.class));
	    	
	    		finish();
	    	}		
	        super.onPause();
	    }
	    
	    @Override
	    protected void onResume() {
	    	super.onResume();
	    }
}
