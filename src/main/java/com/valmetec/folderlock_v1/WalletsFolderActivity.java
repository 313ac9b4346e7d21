/*
 * Shows the wallet folders stored in FolderDatabase in a list and can add a wallet row for the
 * current folderName. Each database method creates a new helper, opens it, does one operation and
 * closes it in finally, so no connection stays open between calls. Exceptions are printed and
 * swallowed, leaving the list or table as it was. As on the other wallet screens,
 * AppState.shouldLock is set on create and cleared by the back key, which returns to
 * FeaturesActivity.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ListView;

import com.valmetec.folderlock_v1.adapters.WalletFolderAdapter;
import com.valmetec.folderlock_v1.data.database.FolderDatabase;
import com.valmetec.folderlock_v1.entities.Wallet;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import java.util.ArrayList;

public class WalletsFolderActivity extends Activity{

	final Context context = this;
	ArrayList wallets;
	String folderName;
	private ListView walletListView;
	private WalletFolderAdapter adapter;
	boolean isEditMode = false;

    FolderDatabase dbHelper;
    
    /**
     * folderName must be set before this call; the location is basePath + folderSeparator +
     * folderName, so "Cards" with separator "/" gives basePath + "/Cards".
     */
    public void insertWallet(){
    	Wallet wallet= new Wallet();
    	wallet.setFolderName(folderName);
    	wallet.setFolderLocation(StoragePaths.basePath+StoragePaths.folderSeparator+folderName);
    	
		dbHelper = new FolderDatabase(context);
		try
		{
			dbHelper.openWritable();
			dbHelper.addWallet(wallet);
		}catch(Exception e)
		{System.out.println(e.getMessage());
		}
		finally {
			if (dbHelper != null)
				dbHelper.close();

		}
    }
    
    public void loadWallets(){
    	dbHelper = new FolderDatabase(context);
		try
		{
			dbHelper.openReadable();
			// The adapter is rebuilt from a fresh query on every call, so calling this again
			// refreshes the list.
			wallets= (ArrayList) dbHelper.getAllWallets();
			adapter = new WalletFolderAdapter(context, android.R.layout.simple_list_item_1, wallets);
	    	walletListView.setAdapter(adapter);
		}catch(Exception e)
		{System.out.println(e.getMessage());
		}
		finally {
			if (dbHelper != null)
				dbHelper.close();

		}
    }
	 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_folder_wallets);
    	
    	AppState.shouldLock = true;
    	getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
    	
    	walletListView = (ListView)findViewById(R.id.walletfolderListView);
    	 
    	Button btnAddWalletFolder = (Button)findViewById(R.id.btnAddWalletfolder);
		btnAddWalletFolder.setOnClickListener(new AddWalletFolderClickListener(this));
		
		walletListView.setOnItemClickListener(new WalletFolderItemClickListener(this));
		
		// Called only after walletListView is assigned, because loadWallets sets the adapter on
		// it.
		loadWallets();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			AppState.shouldLock = false;

			Intent intent = new Intent(getApplicationContext(),
					FeaturesActivity.class);
			// CLEAR_TOP makes an existing FeaturesActivity in the back stack come to the front
			// rather than opening another copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// Same lock path as the wallet-type screen, except that LoginActivity is started with
		// CLEAR_TOP.
		if (AppState.shouldLock) {
			AppState.currentActivity = this;

			if (!AppState.isLoggedIn) {
				Intent intent = new Intent(getApplicationContext(),
						LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}

			finish();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
