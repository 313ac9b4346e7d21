/*
 * Shows the entries of the wallet whose id is in AppState.selectedWalletId. onCreate reads that
 * wallet's name from FolderDatabase into a text view, then loadWalletItems fills the list from
 * ItemDatabase through WalletListAdapter. The shared AppState.lockOnPause flag decides what
 * onPause does: it is set true on creation and cleared before the add button or back key opens
 * another activity. Any other pause records this activity, opens LoginActivity unless
 * suppressLogin is set, and closes this screen.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.data.database.FolderDatabase;
import com.valmetec.folderlock_v1.data.database.ItemDatabase;
import com.valmetec.folderlock_v1.model.Wallet;
import com.valmetec.folderlock_v1.utilities.AppState;

import java.util.ArrayList;

public class WalletActivity extends Activity {
	private com.valmetec.folderlock_v1.adapters.WalletListAdapter walletAdapter;
	private ListView walletList;
	TextView cardNameText;
	ArrayList walletItems;
	/**
	 * Queries entries by the selected wallet id passed as a string, binds them to the list, then
	 * closes the database.
	 */
	private void loadWalletItems(){
		ItemDatabase itemDatabase=new ItemDatabase(this);
		itemDatabase.openReadable();
		walletItems =(ArrayList) itemDatabase.getWalletEntries(Integer.toString(AppState.selectedWalletId));
		walletAdapter=new com.valmetec.folderlock_v1.adapters.WalletListAdapter(this, android.R.layout.simple_list_item_1, walletItems);
		walletList.setAdapter(walletAdapter);
		itemDatabase.close();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);
		//Check this activity while logout
		AppState.lockOnPause=true;
		//Keep the screen on
		getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		//Card Name
		FolderDatabase folderDatabase=new FolderDatabase(this);
		folderDatabase.openReadable();
		Wallet wallet=folderDatabase.getWallet(AppState.selectedWalletId);
		// Stays null when no wallet matches the id, so the name view shows empty text.
		String cardName=null;
		if(wallet!=null){
			cardName=wallet.getName();
		}
		folderDatabase.close();
		cardNameText=(TextView)findViewById(R.id.textcardnamename);
		cardNameText.setText(cardName);
		walletList=(ListView)findViewById(R.id.walletListView);
		walletList.setOnItemClickListener(new WalletItemClickListener(this));
		loadWalletItems();
		
	}

	public void onWalletaddClick(View view){
		// Cleared so the pause caused by opening the next screen does not lead to login.
		AppState.lockOnPause=false;
		startActivity(new Intent(this, WalletTypeActivity.class));
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppState.lockOnPause=false;
			startActivity(new Intent(this,WalletsFolderActivity.class));
			finish();
		}
		// The key event still reaches the superclass after the folder list is started.
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() {
		if (AppState.lockOnPause){
			AppState.lastActivity=this;
			
		if (!AppState.suppressLogin){
			startActivity(new Intent(getApplicationContext(),LoginActivity.class));
		}
		// Finishes even when the login screen is suppressed.
		finish();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
