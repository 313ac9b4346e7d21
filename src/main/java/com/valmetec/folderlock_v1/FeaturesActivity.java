/*
 * Shows the section-button hub, a banner and an ad, and on a normal start runs the what's-new
 * dialog, the storage-location choice with its data transfer, and a rating prompt. The transfer
 * runs on a background thread, DataTransferThread or NoPromptTransferThread, while a static
 * ProgressDialog covers the screen. StoragePaths.dataTransferActive tells a recreated instance to
 * only reshow that dialog instead of starting the flow again. The storage choice is kept in the
 * "StorageOption" preferences and copied into StoragePaths static fields, which later code reads.
 * AppState.checkLoginOnPause is cleared before each deliberate navigation, so onPause and onResume
 * send the user to login only when the app itself is left.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.data.database.PlaylistDatabase;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.utilities.StoragePaths;
import com.valmetec.folderlock_v1.utilities.TransferHelper;

@SuppressWarnings("deprecation")
public class FeaturesActivity extends Activity {

	Context appContext;
	ImageButton photosButton; 
	ImageButton videosButton; 
	ImageButton audioButton ; 
	ImageButton contactsButton ; 
	ImageButton voiceMemoButton ; 
	ImageButton walletButton ;
	ImageButton notesButton ; 
	ImageButton miscellaneousButton ; 
	ImageButton documentsButton ; 
	ImageButton internetButton ; 
	ImageButton pcMacButton ; 
	ImageButton cloudButton ; 
	Button settingsButton;

	Dialog storageDialog;

	WindowManager windowManager; 
	WindowManager.LayoutParams overLayParams; 

	Button buyButton;
	ImageView bannerImage;
	ImageButton closeBannerButton;
	RelativeLayout bannerLayout;
	com.google.android.gms.ads.AdView adView;

	com.valmetec.folderlock_v1.photos.AlbumDatabase accountStore = null;
	com.valmetec.folderlock_v1.db.helper.DatabaseHelper vaultStore = null;
	com.valmetec.folderlock_v1.db.dal.DocumentFolderDatabase fileStore = null;
	com.valmetec.folderlock_v1.photos.AlbumDatabase dbHelper = null;
	PlaylistDatabase playlistStore = null;

	/**
	 * Built during field initialisation, so it is bound to the thread creating the activity, and
	 * it holds a reference to this instance.
	 */
	Handler updateHandler = new TransferUpdateHandler(this);


	/**
	 * Static, so it is shared by all instances and one created by an earlier instance can still be
	 * dismissed through hideTransferProgress.
	 */
	public static ProgressDialog progressDialog = null;  
	/**
	 * Assigned only in onCreate's non-transfer branch.
	 */
	static SharedPreferences transferStatusPrefs;
	boolean storageOnSdCard = false;
	/**
	 * False until a storage path is known or has been confirmed; while false, the back key starts
	 * the transfer instead of leaving.
	 */
	boolean storageChosen = false;

	/**
	 * Shows an indeterminate dialog and replaces the static reference; any dialog referenced
	 * before is not dismissed here.
	 */
	final void showTransferProgress() {  
		progressDialog = ProgressDialog.show(this,null, "Data transferring… \n" +
				"Warning: Please be patient and do not close this app otherwise you may lose your data.", true);

		
	}

	/**
	 * Safe to call when no dialog was ever shown or when it is already gone.
	 */
	final void hideTransferProgress() {     
		if (progressDialog != null && progressDialog.isShowing())     
		{   
			progressDialog.dismiss();    
		} 

	}

	public void OnClickbtnHelp(View view)
	{ 
		AppState.checkLoginOnPause = false;
		Intent help = new Intent(this,HelpActivity.class);
		startActivity(help);
	}
	public void OnClickbtnMore(View view)
	{
		AppState.checkLoginOnPause = false;
		Intent more = new Intent(this,MoreActivity.class);
		startActivity(more);
		finish();
	}

	public void OnClickbtnSetting(View view)
	{
		AppState.checkLoginOnPause = false;
		Intent setting = new Intent(this,SettingActivity.class);
		startActivity(setting);
		finish();
	} 

	/**
	 * Loads the saved choice into StoragePaths, defaulting to phone memory and the default path,
	 * then shows a non-cancelable dialog the user must answer through the Save button.
	 */
	public void showStorageOptionDialog() {

		SharedPreferences preferences = getSharedPreferences("StorageOption",MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		StoragePaths.isSdCardStorage = preferences.getBoolean("IsStorageSDCard", false);
		StoragePaths.storagePath = preferences.getString("STORAGEPATH", StoragePaths.defaultStoragePath);

		storageOnSdCard = StoragePaths.isSdCardStorage;
		
		storageDialog.setContentView(R.layout.set_storage_option_alert);
		storageDialog.setCancelable(false);
		storageDialog.setCanceledOnTouchOutside(false);

		LinearLayout phoneMemoryLayout = (LinearLayout) storageDialog.findViewById(R.id.ll_PhoneMemory);
		LinearLayout sdCardLayout = (LinearLayout) storageDialog.findViewById(R.id.ll_SDCard);
		CheckBox phoneMemoryCheckBox = (CheckBox) storageDialog.findViewById(R.id.cbPhoneMemory);
		CheckBox sdCardCheckBox = (CheckBox) storageDialog.findViewById(R.id.cbSDCard);
		TextView phoneSpace = (TextView) storageDialog.findViewById(R.id.lblPhoneMemory);
		TextView sdCardSpace = (TextView) storageDialog.findViewById(R.id.lblSDCard);
		LinearLayout noteforNewUsers = (LinearLayout) storageDialog.findViewById(R.id.ll_notefornewusers);
		noteforNewUsers.setVisibility(View.VISIBLE);
		// The check boxes are disabled so only the row listeners change them; each listener gets
		// both boxes so it can keep them mutually exclusive.
		phoneMemoryCheckBox.setEnabled(false);
		sdCardCheckBox.setEnabled(false);

		Button saveButton = (Button) storageDialog.findViewById(R.id.btnSave);

		// Without an SD card the row is made INVISIBLE, which keeps its space in the layout but
		// hides it.
		if (!StoragePaths.hasSdCard) {
			phoneSpace.setText(StoragePaths.defaultStoragePath);
			sdCardLayout.setVisibility(View.INVISIBLE);
			sdCardLayout.setEnabled(false);

		} else {
			phoneSpace.setText(StoragePaths.defaultStoragePath);
			sdCardSpace.setText(StoragePaths.sdCardPath);
		}

		if (StoragePaths.isSdCardStorage) {
			sdCardCheckBox.setChecked(true);
			phoneMemoryCheckBox.setChecked(false);
		} else {
			phoneMemoryCheckBox.setChecked(true);
			sdCardCheckBox.setChecked(false);
		}

		phoneMemoryLayout.setOnClickListener(new PhoneMemoryClickListener(this, phoneMemoryCheckBox, sdCardCheckBox));
		sdCardLayout.setOnClickListener(new SdCardClickListener(this, sdCardCheckBox, phoneMemoryCheckBox));
		// The editor is handed over so the Save listener can persist the choice to the same
		// "StorageOption" preferences.
		saveButton.setOnClickListener(new SaveStorageListener(this, sdCardCheckBox, editor));
		storageDialog.show();

	}
	/**
	 * Compares the stored version string with the installed versionName; on a mismatch it resets
	 * the flag, so the dialog appears once after each install or upgrade.
	 */
	public void showWhatsNewDialog()
	{  
		PackageInfo pInfo = null;
		try {
			pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String appVersion = pInfo.versionName;

		SharedPreferences preferences = getSharedPreferences("whatsnew",MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();

		AppState.whatsNewShown = preferences.getBoolean("WhatsNew", false); 
		// When no version has been stored yet, the default string is used for the comparison.
		String version=preferences.getString("AppVersion", "1.1.1.4");

		if(!version.equals(appVersion))
		{
			AppState.whatsNewShown = false;
			editor.putBoolean("WhatsNew",false);
			editor.putString("AppVersion", appVersion);
			editor.putBoolean("isSecondloginAdShow", true);
			editor.commit();	
		}

		if(!AppState.whatsNewShown)
		{
			// Below AppState.storageChoiceMinSdk the user picks storage only if no path is saved;
			// otherwise the storage is treated as chosen. At or above that level, the transfer
			// starts without a prompt after the dialog is shown.
			if(Build.VERSION.SDK_INT < AppState.storageChoiceMinSdk)
			{
				SharedPreferences storagePrefs = getSharedPreferences("StorageOption",MODE_PRIVATE);
				String p = storagePrefs.getString("STORAGEPATH", ""); 

				if(p.length() == 0)
					showStorageOptionDialog();
				else
					storageChosen = true;
			}

			// The flag is saved before the dialog is shown, so it counts as seen even if the
			// dialog is never dismissed.
			AppState.whatsNewShown = true;

			editor.putBoolean("WhatsNew",AppState.whatsNewShown);
			editor.commit();
			
			Dialog whatsNewDialog = new Dialog(this,R.style.FullHeightDialog);

			whatsNewDialog.setContentView(R.layout.whats_new_activity);
			whatsNewDialog.setCancelable(true);

			TextView folderLockproNoticeTextView = (TextView) whatsNewDialog.findViewById(R.id.tvfolderLockproNotice);

			folderLockproNoticeTextView.setText(Html.fromHtml(getString(R.string.folderlockpro_released_notice)));
			folderLockproNoticeTextView.setOnClickListener(new WhatsNewClickListener(this));

			Button dialogCancelButton = (Button) whatsNewDialog.findViewById(R.id.btnDialogCancel);
			dialogCancelButton.setOnClickListener(new WhatsNewCancelListener(this, whatsNewDialog));
			whatsNewDialog.show();

			if(Build.VERSION.SDK_INT >= AppState.storageChoiceMinSdk)
				startTransferWithoutPrompt();
		}
		else
		{
			// On later launches, a transfer is started only when FileUtils.isStorageReady reports
			// the storage is not ready.
			storageChosen = true;

			if(!FileUtils.isStorageReady(this))
				startDataTransfer();
		}
	}
	public void btnBuyonClick(View v)
	{
		// Removes the overlay button only if the window manager was set, and nulls it so a second
		// tap cannot remove the button twice.
		if(windowManager != null){
			windowManager.removeView(buyButton);
			windowManager = null;
		}
		AppState.checkLoginOnPause = false;
		Intent proVersion = new Intent(this,FolderLockProAdActivity.class);  
		startActivity(proVersion);
	}
	/**
	 * Shows the progress dialog and sets dataTransferActive before starting the thread, so an
	 * instance recreated while the thread runs reshows the progress instead of starting another
	 * transfer.
	 */
	public void startDataTransfer() {

		TransferHelper transfer = TransferHelper.create(this);
		showTransferProgress();
		StoragePaths.dataTransferActive = true;

		DataTransferThread thread = new DataTransferThread(this, transfer); 
		thread.start();	
	} 
	/**
	 * Runs the same way but without a TransferHelper; the thread is given only this activity.
	 */
	public void startTransferWithoutPrompt() {
		StoragePaths.dataTransferActive = true;
		showTransferProgress();
		NoPromptTransferThread thread = new NoPromptTransferThread(this);
		thread.start();
	}  
	/**
	 * Shows only when the user has not rated and loginCount is at least 4. If
	 * FileUtils.canShowRate refuses, the count is lowered by one, for example 4 to 3, and saved.
	 */
	public void showRateDialog()
	{
		SharedPreferences sharedPrefs = getSharedPreferences("sharecheck",MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPrefs.edit();

		if (!sharedPrefs.getBoolean("Rate",false) && AppState.loginCount >= 4) {
			boolean canRate = FileUtils.canShowRate(this);

			if(canRate)
			{
				AppState.loginCount = 0;
				editor.putInt("loginCount",AppState.loginCount);
				editor.commit();

				Dialog rateDialog = new Dialog(this,R.style.FullHeightDialog);
				rateDialog.setContentView(R.layout.ratedialog);
				rateDialog.setCancelable(false);
				rateDialog.show();

				// The background is set after show, when the dialog's window is in place.
				rateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));	
				// Reset to false in onResume whenever a login is forced.
				AppState.rateDialogShown = true;

				LinearLayout fivestarLayout = (LinearLayout) rateDialog.findViewById(R.id.ll_rate_five_star);
				fivestarLayout.setOnClickListener(new RateFiveStarListener(this, editor, rateDialog));

				LinearLayout dislikeLayout = (LinearLayout) rateDialog.findViewById(R.id.ll_dislike);
				dislikeLayout.setOnClickListener(new RateDislikeListener(this, editor, rateDialog));

				LinearLayout laterLayout = (LinearLayout) rateDialog.findViewById(R.id.ll_later);
				laterLayout.setOnClickListener(new RateLaterListener(this, rateDialog));
			}
			else
			{
				AppState.loginCount = AppState.loginCount - 1;
				editor.putInt("loginCount",AppState.loginCount);
				editor.commit();    				
			} 
		}  
	} 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_features);

		AppState.checkLoginOnPause = true;                    
		AppState.currentActivity = FeaturesActivity.this;
		appContext = getApplicationContext();

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 

		photosButton = ((ImageButton)findViewById(R.id.btnPhotos)); 
		videosButton = ((ImageButton)findViewById(R.id.btnVideos)); 
		audioButton = ((ImageButton)findViewById(R.id.btnAudio)); 
		contactsButton = ((ImageButton)findViewById(R.id.btnContacts)); 
		voiceMemoButton = ((ImageButton)findViewById(R.id.btnVoiceMemo)); 
		walletButton = ((ImageButton)findViewById(R.id.btnWallet));
		notesButton = ((ImageButton)findViewById(R.id.btnNotes)); 
		miscellaneousButton = ((ImageButton)findViewById(R.id.btnMiscellaneous)); 
		documentsButton = ((ImageButton)findViewById(R.id.btnDocuments)); 
		internetButton = ((ImageButton)findViewById(R.id.btnInternet)); 
		pcMacButton = ((ImageButton)findViewById(R.id.btnPcMac)); 
		cloudButton = ((ImageButton)findViewById(R.id.btnCloud)); 
		settingsButton = (Button)findViewById(R.id.btnSettings);  
		bannerImage = (ImageView)findViewById(R.id.bannerad); 
		closeBannerButton = (ImageButton)findViewById(R.id.btncross);
		bannerLayout = (RelativeLayout)findViewById(R.id.rl_bannerad);

		bannerImage.setVisibility(View.VISIBLE);
		closeBannerButton.setVisibility(ImageButton.VISIBLE);
		bannerLayout.setVisibility(View.VISIBLE);

		bannerImage.setOnClickListener(new BannerClickListener(this));
		closeBannerButton.setOnClickListener(new CloseBannerListener(this));

		SharedPreferences sharedPrefs = getSharedPreferences("sharecheck",MODE_PRIVATE); 

		// Fires in exactly the cases where showRateDialog shows nothing: fewer than 4 logins, or
		// already rated. The runnable is posted 300 ms later.
		if(AppState.loginCount < 4 || sharedPrefs.getBoolean("Rate",false))
		{
			Handler mHandler = new Handler();
			mHandler.postDelayed(new DelayedRateRunnable(this),300);
		}   

		// Created here because showWhatsNewDialog, called further down, may fill and show it
		// through showStorageOptionDialog.
		storageDialog = new Dialog(this, R.style.FullHeightDialog);
		adView = new com.google.android.gms.ads.AdView(this);

		// Uses the unit id from resources, and the load result goes to AdLoadListener.
		adView.setAdUnitId(getResources().getString(R.string.ad_unit_id));
		adView.setAdListener(new AdLoadListener(this, this));        

		adView.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());  

		photosButton.setOnClickListener(new PhotosClickListener(this));
		videosButton.setOnClickListener(new VideosClickListener(this));
		audioButton.setOnClickListener(new AudioClickListener(this));			
		contactsButton.setOnClickListener(new ContactsClickListener(this));
		voiceMemoButton.setOnClickListener(new VoiceMemoClickListener(this));
		walletButton.setOnClickListener(new WalletClickListener(this));
		notesButton.setOnClickListener(new NotesClickListener(this));
		miscellaneousButton.setOnClickListener(new MiscellaneousClickListener(this));
		documentsButton.setOnClickListener(new DocumentsClickListener(this));
		internetButton.setOnClickListener(new InternetClickListener(this));
		pcMacButton.setOnClickListener(new PcMacClickListener(this));
		cloudButton.setOnClickListener(new CloudClickListener(this));

		// A transfer from an earlier instance is still running, so only its progress is shown and
		// the startup dialogs are skipped; any failure to show it is swallowed.
		if (StoragePaths.dataTransferActive)
		{
			try     
			{
				showTransferProgress();       
			} 
			catch(Exception e)
			{}
		}
		else
		{
			showWhatsNewDialog();   
			showRateDialog();
			transferStatusPrefs = getSharedPreferences("DataTransferStatus",MODE_PRIVATE);
		}
	}
	@Override 
	protected void onStart() {
		super.onStart();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:        	
		{
			// Back before storage is settled falls back to the saved path or the default, starts
			// the transfer, and returns without calling super so the screen does not close.
			if (!storageChosen) {
				AppState.checkLoginOnPause = false;

				SharedPreferences preferences = getSharedPreferences("StorageOption", MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();

				StoragePaths.storagePath = preferences.getString("STORAGEPATH", StoragePaths.defaultStoragePath);

				// A key stored as "" returns "" rather than the default, so the empty value is
				// replaced and persisted.
				if(StoragePaths.storagePath.length() <= 0)	
				{
					StoragePaths.storagePath = StoragePaths.defaultStoragePath;
					editor.putString("STORAGEPATH", StoragePaths.storagePath);
					editor.commit();	
				}

				startTransferWithoutPrompt();
				storageChosen = true;
				return false;
			}	  
		}
		}
		return super.onKeyDown(keyCode, msg);
	}
	@Override
	protected void onResume() { 

		AppState.checkLoginOnPause = true;

		// When a login is due, the flag and the rate-dialog flag are cleared, login is opened if
		// the vault is locked, and this screen finishes either way.
		if(AppState.needsLoginOnResume)
		{
			AppState.needsLoginOnResume = false;
			AppState.rateDialogShown = false;

			if(!AppState.isUnlocked)
			{
				AppState.currentActivity = FeaturesActivity.this;
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));	
			}

			finish();
		}  
		super.onResume();
	}
	@Override
	protected void onPause() { 

		// Reached with the flag still set only when no navigation from this screen cleared it;
		// login is then shown if the vault is locked, and the screen finishes either way.
		if(AppState.checkLoginOnPause)
		{
			if(!AppState.isUnlocked)
			{
				AppState.currentActivity = FeaturesActivity.this;
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			}

			finish();
		}
		super.onPause();
	}
}
