/*
 * Runs the settings screen: it loads the preference list from XML, then wires each entry to a
 * lock-confirmation screen, a cloud backup toggle, a permission request or the storage-location
 * mover. State is shared through static flags on SecurityLockState, FolderPaths and AppState, and
 * through the SharedPreferences files "Login", "Cloud", "StorageOption", "DropboxPerf" and
 * "DataTransferStatus". onCreate must run before bindPreferences, because the click handlers and
 * disconnectDropbox read the preferences and cloudHelper it sets up. A storage move runs on a
 * background thread and reports back through handler messages 3 (finished) and 2 (exception).
 * handleMessage turns those messages into toasts and closes the progress dialog. Dropbox login is
 * finished in onResume, after the auth flow returns, while Google sign-in is finished in
 * onActivityResult.
 */
package net.valmetec.folderlock_v1.settings;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.valmetec.dropbox.DropboxLoginActivity;
import com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity;
import com.valmetec.fl10encryption.drivehelper.DriveSyncService;
import com.valmetec.folderlock_v1.DataRecoveryActivity;
import com.valmetec.folderlock_v1.FolderLockProAdActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.calculator_app.CalculatorPinSetting;
import com.valmetec.folderlock_v1.handler.IStaticHandler;
import com.valmetec.folderlock_v1.panicswitch.PanicSwitchActivity;
import com.valmetec.onedrivepack.BaseApplication;
import com.valmetec.onedrivepack.OneDriveSyncActivity;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.extensions.IOneDriveClient;

import app.AppState;
import app.DataTransferHelper;
import app.FolderPaths;

import app.wallet2.PreferenceStore;

import app.cloud.AppConstants;
import app.cloud.DropboxSessionManager;
import app.onedrive.OneDriveException;

import app.dropbox.DropboxAuth;
import ads.AdConfig;
import config.AppPreferences;
import callbacks.ItemCallback;
import handlers.StaticHandlerFactory;
import com.google.api.services.drive.Drive;
import com.google.api.client.json.gson.GsonFactory;

import java.util.Collections;
import java.util.List;

import net.valmetec.folderlock_v1.settings.securitylocks.ConfirmPasswordPinActivity;
import net.valmetec.folderlock_v1.settings.securitylocks.ConfirmPatternActivity;
import net.valmetec.folderlock_v1.settings.securitylocks.ConfirmPinActivity;
import net.valmetec.folderlock_v1.settings.securitylocks.FingerprintActivity;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksActivity;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState.LockType;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements IStaticHandler so that the handler built by StaticHandlerFactory passes transfer
 * results to handleMessage, and PermissionCallbacks so that EasyPermissions can report denied
 * permissions to onPermissionsDenied.
 */
public class SettingsPreferenceFragment extends PreferenceFragment implements IStaticHandler,
EasyPermissions.PermissionCallbacks{
	
	AppPreferences manager;
	/**
	 * Static, and filled once in onCreate from the "Login" preferences. The login options,
	 * recovery locks and decoy listeners compare it against LockType names to pick a confirmation
	 * screen.
	 */
	static String loginOption = "";
	SharedPreferences loginPrefs;
	SharedPreferences.Editor loginEditor;
	SharedPreferences storagePrefs;
	SharedPreferences.Editor storageEditor;
	/**
	 * Static; assigned from the transfer thread in showStorageOptionDialog just before the
	 * per-category completion flags are reset.
	 */
	static SharedPreferences transferStatusPrefs;
	static SharedPreferences.Editor transferStatusEditor;
	static SharedPreferences cloudPrefs;
	static SharedPreferences.Editor cloudEditor;
	Preference dropboxPreference;
	Preference googleDrivePreference;
	Preference oneDrivePreference;
	public ProgressDialog progressDialog = null;
	/**
	 * Static and replaced on every onCreate; disconnectDropbox clears its client and access token.
	 */
	public static DropboxSessionManager cloudHelper;
	/**
	 * Static, so it outlives this fragment; it is set after a Google sign-in, and bindPreferences
	 * treats any non-null value as a connected Google Drive.
	 */
	static DriveSyncService driveService;
	GoogleDriveSyncActivity driveSync;
	public GoogleSignInClient signInClient;
	public BaseApplication oneDriveApp;
	
	/**
	 * Created in onCreate from StaticHandlerFactory; the storage transfer thread posts messages 3
	 * and 2 to it, and they end up in handleMessage.
	 */
	Handler handler;
	
	boolean storageChanged = false;
	/**
	 * Snapshot of the storage location when the storage dialog opens; SAVE compares the checked
	 * box against it to decide whether any data has to move.
	 */
	boolean wasOnSdCard = false;
	// to control what to be done after permission request
	int pendingAction = 0;
	/**
	 * Cached copy of a flag in the "Cloud" preferences; each user of it rereads the value from the
	 * preferences before acting on it.
	 */
	boolean isAppRegistered = false;
	
	// message 1 is sent when Dropbox gets disconnected
	Handler messageHandler =  new Handler() {
		// Message 1 comes from disconnectDropbox and sets dropboxAuthDone, so that onResume stops
		// copying a leftover DropboxAuth token back into storage; startDropboxLogin clears the
		// flag again.
		public void handleMessage(android.os.Message msg)
		{
			switch(msg.what)
			{
				case 1:
				AppState.dropboxAuthDone = true;
			}
			super.handleMessage(msg);
		}
	};
	
	String[] callPermissions = {Manifest.permission.PROCESS_OUTGOING_CALLS};

	/**
	 * Requested before data recovery opens. The order matters in onRequestPermissionsResult, which
	 * checks only grantResults[0] (CAMERA here) before checking the full set.
	 */
	String[] storagePermissions = {
			Manifest.permission.CAMERA,
			Manifest.permission.READ_EXTERNAL_STORAGE,
			Manifest.permission.WRITE_EXTERNAL_STORAGE};
	
	/**
	 * Sets up the preferences and the cloudHelper that bindPreferences and the click handlers rely
	 * on. Because loginOption is read only here, a lock type changed elsewhere is seen only after
	 * the fragment is created again.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_prefs);
		getActivity().setTheme(R.style.MyPreferenceTheme);

		handler = StaticHandlerFactory.create(this);
		manager = AppPreferences.getInstance(getActivity());
		loginPrefs = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE);
		loginEditor = loginPrefs.edit();
		cloudPrefs = getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE);
		cloudHelper = new DropboxSessionManager(getActivity());
		
		// With no stored choice, the Password lock type is assumed, which sends the login and
		// decoy flows to ConfirmPasswordPinActivity.
		loginOption = getActivity().getSharedPreferences("Login", Context.MODE_PRIVATE)
		.getString("LoginOption", LockType.Password.toString());
		
		storagePrefs = getActivity().getSharedPreferences("StorageOption", Context.MODE_PRIVATE);
		storageEditor = storagePrefs.edit();
		
	}
	
	/**
	 * Binding is done here, once the view exists; the preferences looked up by key were inflated
	 * in onCreate.
	 */
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindPreferences();
	};

	/**
	 * Looks up each preference by its XML key, disables sensitive entries in restricted mode, sets
	 * the summaries of the three cloud entries from their current connection state, and attaches
	 * the click listeners. Every listener returns false.
	 */
	public void bindPreferences()
	{
		Preference stealthModePreference = findPreference("stealth_mode");

		Preference panicSwitchPreference = findPreference("panic_switch");
		Preference loginOptionsPreference = findPreference("login_options");
        dropboxPreference = findPreference("dropbox_cloud_backup");
        googleDrivePreference = findPreference("googledrive_cloud_backup");
        oneDrivePreference = findPreference("onedrive_cloud_backup");
        Preference dataRecoveryPreference = findPreference("data_recovery");
		Preference storageOptionPreference = findPreference("storage_options");
		Preference recoveryLocksPreference = findPreference("recovery_locks");
		Preference decoyPasswordPreference = findPreference("decoy_password");
		Preference fingerprintPreference = findPreference("fingerprint");

        // In restricted mode the cloud, data recovery, storage and fingerprint entries are
        // disabled, but the panic switch, login options, recovery locks and decoy entries stay
        // usable.
        if(SecurityLockState.restrictedMode == 1) {
			// Don't allow security related features if restrictedMode
			dropboxPreference.setEnabled(false);
			googleDrivePreference.setEnabled(false);
			oneDrivePreference.setEnabled(false);
			dataRecoveryPreference.setEnabled(false);
			storageOptionPreference.setEnabled(false);
			fingerprintPreference.setEnabled(false);
		}

		isAppRegistered = cloudPrefs.getBoolean("isAppRegistered", false);
		// A Dropbox token counts as a connected Dropbox, so the other two providers are asked to
		// sign out. signOutGoogleDrive acts only when signInClient is set, and none of these
		// checks clear driveService.
		if(DropboxAuth.getAccessToken() != null) {
			signOutGoogleDrive();
			signOutOneDrive();
			dropboxPreference.setSummary(R.string.lbldropboxcloudSignedOut);
		}
        else dropboxPreference.setSummary(R.string.lbldropboxcloudNotSignedIn);

        // Checked after Dropbox, so a live driveService disconnects a Dropbox account that the
        // previous check had just marked as connected.
        if(driveService != null) {
        	disconnectDropbox(getActivity());
        	signOutOneDrive();
            googleDrivePreference.setSummary(R.string.lblgooglecloudSignedOut);
        }
        else googleDrivePreference.setSummary(R.string.lblgooglecloudNotSignedIn);

        // A fresh BaseApplication instance is asked for its client; if one is returned, Dropbox
        // and Google are both signed out and OneDrive gets the connected summary.
        if(new BaseApplication().getClient() != null) {
			disconnectDropbox(getActivity());
			signOutGoogleDrive();
            oneDrivePreference.setSummary(R.string.lblonedrivecloudSignedOut);
        }
        else oneDrivePreference.setSummary(R.string.lblonedrivecloudNotSignedIn);

		// Pro users go to PanicSwitchActivity and this activity finishes; other users see the
		// upgrade screen, and settings stay open underneath.
		panicSwitchPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {

				if(AdConfig.isProUnlocked)
				{
					SecurityLockState.skipLockCheck = false;
					Intent intent = new Intent(getActivity(), PanicSwitchActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
				else {
					SecurityLockState.skipLockCheck = false;
					Intent panicSwitchUpgradeIntent = new Intent(getActivity(), FolderLockProAdActivity.class);
					startActivity(panicSwitchUpgradeIntent);
				}
				return false;
			}
		});
		
		loginOptionsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Opens the confirmation screen that matches the stored lock type, and only the
				// Pattern branch also raises loginPatternPending. An option that matches no
				// LockType opens SecurityLocksActivity. Every branch finishes this activity.
				SecurityLockState.skipLockCheck = false;
				if(LockType.Pattern.toString().equals(loginOption))
				{
					SecurityLockState.loginPatternPending = true;
					Intent intent = new Intent(getActivity(), ConfirmPatternActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
			 else 	if(LockType.Pin.toString().equals(loginOption))
				{
					Intent intent = new Intent(getActivity(), ConfirmPinActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
			 else if(LockType.Password.toString().equals(loginOption))
				{
					Intent intent = new Intent(getActivity(), ConfirmPasswordPinActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
				else if (LockType.Calculator.toString().equals(loginOption)){

					// The "from" extra tells CalculatorPinSetting that it was opened from
					// settings; the recovery locks listener sends the same extra.
					Intent calculatorIntent = new Intent(getActivity(), CalculatorPinSetting.class);
					calculatorIntent.putExtra("from", "SettingFragment");
					startActivity(calculatorIntent);
					getActivity().finish();

				}
			 else
					{
						Intent intent = new Intent(getActivity(), SecurityLocksActivity.class);
						startActivity(intent);
						getActivity().finish();
					}
				return false;
			}
		});
		
		
		fingerprintPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {

				// fingerprintPending is cleared before FingerprintActivity opens, so that screen
				// starts without a pending fingerprint request.
				SecurityLockState.skipLockCheck = false;
				SecurityLockState.fingerprintPending = false;
				Intent intent = new Intent(getActivity(), FingerprintActivity.class);
				startActivity(intent);
				getActivity().finish();

				return false;
			}
		});
		
		
		dropboxPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Works as a toggle: the registered flag is read fresh from the "Cloud"
				// preferences, so an unregistered app starts the Dropbox login and a registered
				// one is disconnected.
				SecurityLockState.skipLockCheck = false;
				// Every cloud entry sets cloudEnabled before it signs in or signs out.
				AppConstants.cloudEnabled = true;
				cloudPrefs = getActivity().getSharedPreferences("Cloud", Context.MODE_PRIVATE);
				isAppRegistered = cloudPrefs.getBoolean("isAppRegisterd", false);
				if(!isAppRegistered)
				{
					startDropboxLogin(getActivity());
				}
				else disconnectDropbox(getActivity());

				return false;
			}
		});

        googleDrivePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

            @Override
            public boolean onPreferenceClick(Preference preference) {

                SecurityLockState.skipLockCheck = false;
                AppConstants.cloudEnabled = true;
                // Toggles on the instance field signInClient. After the fragment is created again
                // that field is null, so a click starts a new sign-in even while the static
                // driveService is still set.
                if(signInClient != null)
                    signOutGoogleDrive();
                else startGoogleSignIn(getActivity());
				return false;
            }
        });

		oneDrivePreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {

				SecurityLockState.skipLockCheck = false;
				AppConstants.cloudEnabled = true;
				// Toggles on the shared OneDrive client holder: a held client means sign out, an
				// empty holder starts sign-in.
				if(BaseApplication.clientHolder.get() != null)
					signOutOneDrive();
				else startOneDriveSignIn(getActivity());

				return false;
			}
		});
		
		dataRecoveryPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {

				SecurityLockState.skipLockCheck = false;
				// Setting pendingAction to 1 lets both paths open DataRecoveryActivity:
				// requestPermission when the permissions are already held, and
				// onRequestPermissionsResult when they are granted later.
				pendingAction = 1;
				startPermissionRequest(SettingsPreferenceFragment.this, storagePermissions);
			
				return false;
			}
		});
		
		
		storageOptionPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {

				// Has no restricted-mode check of its own; in restricted mode the entry is
				// disabled in bindPreferences.
				showStorageOptionDialog();

				return false;
			}
		});
		
		
		recoveryLocksPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				SecurityLockState.skipLockCheck = false;
				Intent intent;
				
				// Raises the recovery flag for the current lock type before confirmation.
				// Password, and any option that matches none of the checks, go to
				// ConfirmPasswordPinActivity under recoveryCalcOrPasswordPending, the same flag
				// Calculator uses.
				if(LockType.Pattern.toString().equals(loginOption))
				{
					SecurityLockState.recoveryPatternPending = true;
					intent = new Intent(getActivity(), ConfirmPatternActivity.class);
				}
				else if(LockType.Pin.toString().equals(loginOption))
				{
					SecurityLockState.recoveryPinPending = true;
					intent = new Intent(getActivity(), ConfirmPinActivity.class);
				}
				else if(LockType.Calculator.toString().equals(loginOption)) {
					SecurityLockState.recoveryCalcOrPasswordPending = true;
					intent = new Intent(getActivity(), CalculatorPinSetting.class);
					intent.putExtra("from", "SettingFragment");
				}
				else
				{
					SecurityLockState.recoveryCalcOrPasswordPending = true;
					intent = new Intent(getActivity(), ConfirmPasswordPinActivity.class);
				}
				startActivity(intent);
				getActivity().finish();
				return false;
			}
		});
		
		decoyPasswordPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Decoy setup exists only for Pattern, Password and Pin. Any other lock type, such
				// as Calculator, gets a toast and skipLockCheck is left unchanged.
				if(LockType.Pattern.toString().equals(loginOption))
				{
					SecurityLockState.skipLockCheck = false;
					
					SecurityLockState.decoyPending = true;
					Intent intent = new Intent(getActivity(), ConfirmPatternActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
				else if(LockType.Password.toString().equals(loginOption))
				{
					SecurityLockState.skipLockCheck = false;
					SecurityLockState.decoyPending = true;
					Intent intent = new Intent(getActivity(), ConfirmPasswordPinActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
				else if(LockType.Pin.toString().equals(loginOption)) {
					SecurityLockState.skipLockCheck = false;
					
					SecurityLockState.decoyPending = true;
					Intent intent = new Intent(getActivity(), ConfirmPinActivity.class);
					startActivity(intent);
					getActivity().finish();
				}
				else Toast.makeText(getActivity(), R.string.decoy_mode_toast_disguise, Toast.LENGTH_SHORT).show();
				return false;
			}
		});
		
	}

    /**
     * Does nothing when signInClient is null. A successful sign-out clears the client and resets
     * the summary; a failure is ignored, which leaves the client and summary as they were.
     * driveService is not touched here.
     */
    public void signOutGoogleDrive() {

        if(signInClient != null) {

            signInClient.signOut().addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {

                    onSignOutSuccess(aVoid);
                }

                public void onSignOutSuccess(Void aVoid)
                {
                    signInClient = null;
                    googleDrivePreference.setSummary(R.string.lblgooglecloudNotSignedIn);
                    Toast.makeText(getActivity(), "Signed Out Successfully.", Toast.LENGTH_SHORT).show();
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {


                }
            });
        }

    }

	 @Override
	    public void handleMessage(Message msg) {
	        switch(msg.what)
	        {
	            case 3:
	              if(FolderPaths.isTransferring)
	              {
	                    FolderPaths.isTransferring=false;
	                    dismissProgressDialog();

	                    // On message 3 a toast appears only when transferSucceeded is set;
	                    // otherwise the dialog closes with no message.
	                    if(FolderPaths.transferSucceeded)
	                    {
	                        FolderPaths.transferSucceeded=false;

	                        Toast.makeText(getActivity(), "Data Moved successfully.", Toast.LENGTH_LONG).show();
	                    }
	              }

	            break;

	            case 2:
	            if(FolderPaths.isTransferring)
	            {
	                FolderPaths.isTransferring=false;
	                dismissProgressDialog();
	                if(FolderPaths.transferSucceeded)
	                {
	                    FolderPaths.transferSucceeded=false;
	                    Toast.makeText(getActivity(), "Data transferred successfully.", Toast.LENGTH_LONG).show();
	                }
	                else
	                {
	                    Toast.makeText(getActivity(), "Data transfer failed.", Toast.LENGTH_LONG).show();
	                }
	            }
	            // Case 2 falls through into default, which does nothing.
	            default:    
	        }
	    }

	/**
	 * When no client is held, the call on the null client throws and the catch swallows it, so
	 * calling this while signed out has no effect. Success empties the shared holder and resets
	 * the summary, while failure shows the error in a toast.
	 */
	public void signOutOneDrive() {

		try {
			IOneDriveClient oneDriveClient = BaseApplication.clientHolder.get();
			oneDriveClient.getAuthenticator().logout(new ICallback<Void>() {
				@Override
				public void success(Void aVoid) {

					onLogoutSuccess(aVoid);
				}

				@Override
				public void failure(OneDriveException exception) {
					Toast.makeText(getActivity(), "Logout error " + exception, Toast.LENGTH_LONG).show();
				}

				public void onLogoutSuccess(Void aVoid)
				{
					BaseApplication.clientHolder.set(null);
					oneDrivePreference.setSummary(R.string.lblonedrivecloudNotSignedIn);
				}
			});
		}
		catch (Exception ex){
		}
	}
	
	
	/**
	 * cloudPrefs is static and may already be set by another instance, so it is loaded only when
	 * missing. The method clears the registered flag and removes the token saved in "DropboxPerf".
	 * If DropboxAuth still holds a token, it drops the client and posts message 1 so that onResume
	 * will not save that token again. Finally it clears the helper's token and resets the summary.
	 */
	public void disconnectDropbox(Activity activity)
	{
		if(cloudPrefs == null)
			cloudPrefs = activity.getSharedPreferences("Cloud", Context.MODE_PRIVATE);
		isAppRegistered = cloudPrefs.getBoolean("isAppRegisterd", false);
		
		if(isAppRegistered)
		{
			cloudEditor = cloudPrefs.edit();
			cloudEditor.putBoolean("isAppRegisterd", false);
			cloudEditor.commit();
		}
		
		
		SharedPreferences prefs = activity.getSharedPreferences("DropboxPerf", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);
        if(accessToken != null) {
            prefs.edit().remove("access-token").commit();
        }

        if(DropboxAuth.getAccessToken() != null)
        {
			cloudHelper.client = null;
            Message m = new Message();
            m.what = 1;
            messageHandler.sendMessage(m); // to disconnet cloud

        }

        cloudHelper.clearAccessToken();
        dropboxPreference.setSummary(R.string.lbldropboxcloudNotSignedIn);
    }
	
	/**
	 * The dialog is offered only below AppState.minStorageOptionSdk; newer systems get a toast and
	 * nothing changes.
	 */
	public void showStorageOptionDialog() {

		if(Build.VERSION.SDK_INT < AppState.minStorageOptionSdk) {
			wasOnSdCard = false;
			// The chained assignment loads the saved location into both the global flag and the
			// snapshot; a missing value counts as phone memory.
			wasOnSdCard = FolderPaths.isStorageSDCard = storagePrefs.getBoolean("IsStorageSDCard", false);

			final com.rey.material.app.Dialog dialog = new com.rey.material.app.Dialog(getActivity());

			dialog.setTitle(R.string.alert_dialogTopStorageOption);

			dialog.setContentView(R.layout.set_storage_option_alert);
			dialog.setCancelable(true);

			final LinearLayout phoneMemoryLayout = (LinearLayout) dialog.findViewById(R.id.ll_PhoneMemory);
			final LinearLayout sdCardLayout = (LinearLayout) dialog.findViewById(R.id.ll_SDCard);
			final CheckBox phoneMemoryCB = (CheckBox) dialog.findViewById(R.id.cbPhoneMemory);
			final CheckBox sdCardCB = (CheckBox) dialog.findViewById(R.id.cbSDCard);
			final TextView phoneMemoryLabel = (TextView) dialog.findViewById(R.id.lblPhoneMemory);
			final TextView sdCardLabel = (TextView) dialog.findViewById(R.id.lblSDCard);

			// The checkboxes are disabled, so their state changes only through the row click
			// handlers below, and each of those leaves exactly one box checked.
			phoneMemoryCB.setEnabled(false);
			sdCardCB.setEnabled(false);

			// Without an SD card the SD row is hidden and disabled, and its click handler checks
			// hasSdCard again before it changes anything.
			if (!FolderPaths.hasSdCard) {
				phoneMemoryLabel.setText(FolderPaths.phoneMemoryPath);
				sdCardLayout.setVisibility(View.INVISIBLE);
				sdCardLayout.setEnabled(false);
			} else {
				phoneMemoryLabel.setText(FolderPaths.phoneMemoryPath);
				sdCardLabel.setText(FolderPaths.sdCardPath);
			}

			if (FolderPaths.isStorageSDCard) {
				sdCardCB.setChecked(true);
				phoneMemoryCB.setChecked(false);
			} else {
				phoneMemoryCB.setChecked(true);
				sdCardCB.setChecked(false);
			}

			phoneMemoryLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					phoneMemoryCB.setChecked(true);
					sdCardCB.setChecked(false);
				}
			});

			sdCardLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View arg0) {
					if (FolderPaths.hasSdCard) {
						sdCardCB.setChecked(true);
						phoneMemoryCB.setChecked(false);
					}
				}
			});

			// The dialog is dismissed first. If the same location is chosen again, only
			// STORAGEPATH is rewritten and no data moves. Otherwise free space is checked at the
			// destination, the new location is saved, and the move starts on a background thread.
			// For example, with wasOnSdCard false and SD checked, the else branch runs and the SD
			// card's free space is checked.
			dialog.positiveAction("SAVE").positiveActionClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					dialog.dismiss();

					if (wasOnSdCard && sdCardCB.isChecked()) {
						Toast.makeText(getActivity(),
								"You are already on" + FolderPaths.sdCardPath, Toast.LENGTH_SHORT).show();
						FolderPaths.rootDir = FolderPaths.sdCardPath;
						storageEditor.putString("STORAGEPATH", FolderPaths.rootDir);
						storageEditor.commit();
					} else if (!wasOnSdCard && phoneMemoryCB.isChecked()) {
						Toast.makeText(getActivity(), "You are already on " + FolderPaths.phoneMemoryPath, Toast.LENGTH_SHORT).show();
						FolderPaths.rootDir = FolderPaths.phoneMemoryPath;
						storageEditor.putString("STORAGEPATH", FolderPaths.rootDir);
						storageEditor.commit();
					} else {
						final DataTransferHelper helper = DataTransferHelper.getInstance(getActivity());

						long movingDataSize = helper.getDataSize();

						// The free-space check uses the chosen destination, because
						// FolderPaths.isStorageSDCard still holds the starting location here and
						// is only updated further down.
						if (sdCardCB.isChecked()) // on SDCard
						{
							long freeSpace = AppState.getSdCardFreeSpace();
							// AppState derives the space needed from the size of the data to move.
							// When it is not available, the method returns before any preference
							// changes, so the old location stays in effect.
							long requiredSpace = AppState.toRequiredSpace(movingDataSize);

							if (freeSpace < requiredSpace) {
								Toast.makeText(getActivity(), "You dont have enough space in SD Card", Toast.LENGTH_SHORT).show();
								return;
							}
						} else {
							long freeSpace = AppState.getPhoneFreeSpace();
							long requiredSpace = AppState.toRequiredSpace(movingDataSize);
							if (freeSpace < requiredSpace) {
								Toast.makeText(getActivity(), "You dont have enough space in Phone Memory", Toast.LENGTH_SHORT).show();
								return;
							}
						}

						// The new location is committed before the move begins; the thread's catch
						// path posts message 2 and leaves these saved values in place.
						if (sdCardCB.isChecked()) {
							FolderPaths.isStorageSDCard = true;
							storageEditor.putBoolean("IsStorageSDCard", true);
							storageEditor.commit();
							FolderPaths.rootDir = FolderPaths.sdCardPath;
							storageEditor.putString("STORAGEPATH", FolderPaths.rootDir);
							storageEditor.commit();

						} else {
							FolderPaths.isStorageSDCard = false;
							storageEditor.putBoolean("IsStorageSDCard", false);
							storageEditor.commit();
							FolderPaths.rootDir = FolderPaths.phoneMemoryPath;
							storageEditor.putString("STORAGEPATH", FolderPaths.rootDir);
							storageEditor.commit();
						}

						// The progress dialog and isTransferring are set before the thread starts,
						// so handleMessage accepts the result even if the move finishes at once.
						showProgressDialog(SettingsPreferenceFragment.this);
						FolderPaths.isTransferring = true;


						new Thread() {

							public void run() {
								try {

									// Before moving, the thread marks every data category as not
									// yet transferred in "DataTransferStatus", committing each
									// flag on its own.
									transferStatusPrefs = getActivity().getSharedPreferences("DataTransferStatus", Context.MODE_PRIVATE);
									transferStatusEditor = transferStatusPrefs.edit();
									transferStatusEditor.putBoolean("isPhotoTransferComplete", false);
									transferStatusEditor.commit();

									transferStatusEditor.putBoolean("isVideoTransferComplete", false);
									transferStatusEditor.commit();


									transferStatusEditor.putBoolean("isDocumentTransferComplete", false);
									transferStatusEditor.commit();


									transferStatusEditor.putBoolean("isMiscellaneousTransferComplete", false);
									transferStatusEditor.commit();

									transferStatusEditor.putBoolean("isAudioTransferComplete", false);
									transferStatusEditor.commit();

									transferStatusEditor.putBoolean("isGarviBexTransferComplete", false);
									transferStatusEditor.commit();

									transferStatusEditor.putBoolean("isNoteTransferComplete", false);
									transferStatusEditor.commit();

									transferStatusEditor.putBoolean("isContactTransferComplete", false);
									transferStatusEditor.commit();

									transferStatusEditor.putBoolean("isBankAccountTransferComplete", false);
									transferStatusEditor.commit();

									transferStatusEditor.putBoolean("isBusinessCardTransferComplete", false);
									transferStatusEditor.commit();

									transferStatusEditor.putBoolean("isBusinessInfoTransferComplete", false);
									transferStatusEditor.commit();

									transferStatusEditor.putBoolean("isCreditCardTransferComplete", false);
									transferStatusEditor.commit();

									transferStatusEditor.putBoolean("isGeneralPurposeTransferComplete", false);
									transferStatusEditor.commit();

									transferStatusEditor.putBoolean("isHealthAndHygieneTransferComplete", false);
									transferStatusEditor.commit();

									transferStatusEditor.putBoolean("isIdCardTransferComplete", false);
									transferStatusEditor.commit();

									transferStatusEditor.putBoolean("isLicenseTransferComplete", false);
									transferStatusEditor.commit();

									transferStatusEditor.putBoolean("isPassportTransferComplete", false);
									transferStatusEditor.commit();

									// moveAllData runs on this background thread; when it returns,
									// message 3 is posted, and any exception posts message 2
									// instead.
									helper.moveAllData();

									Message msg = new Message();
									msg.what = 3;
									handler.sendMessage(msg);

								} catch (Exception e) {
									Message msg = new Message();
									msg.what = 2;
									handler.sendMessage(msg);
								}
							}

							;
						}
								.start();

						dialog.dismiss();
					}
				}
			});

			dialog.show();
		}
	else {

			// On SDK levels at or above minStorageOptionSdk, only this alert is shown.
			Toast.makeText(getActivity(), R.string.lbl_Lollipop_StorageOption_Alert, Toast.LENGTH_LONG).show();
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
		SharedPreferences prefs = getActivity().getSharedPreferences("DropboxPerf", Context.MODE_PRIVATE);
		String accessToken = prefs.getString("access-token", null);
		if(accessToken == null) {

			accessToken = DropboxAuth.getAccessToken();
			if(accessToken != null) {
				if(!AppState.dropboxAuthDone) {
					prefs.edit().putString("access-token", accessToken).apply();

					isAppRegistered = cloudPrefs.getBoolean("isAppRegisterd", false);

					if (!isAppRegistered) {
						cloudEditor = cloudPrefs.edit();
						cloudEditor.putBoolean("isAppRegisterd", true);
						cloudEditor.commit();
						dropboxPreference.setSummary(R.string.lbldropboxcloudSignedOut);
						// for present dropbox
						PreferenceStore.getInstance(getActivity());
						// Dropbox is recorded as the signed-in cloud only when the registered flag
						// was not set yet.
						PreferenceStore.getInstance(getActivity()).setSignedInCloud(AppConstants.CloudProvider.DropBox.toString());
					}
				}
			}
		}
	}
	/**
	 * Static entry point that the click listeners use to reach the private requestPermission.
	 */
	public static void startPermissionRequest(SettingsPreferenceFragment fragment, String[] permissions) {

		fragment.requestPermission(permissions);
	}



	/**
	 * Clears dropboxAuthDone so that onResume will accept the token this login produces.
	 */
	public void startDropboxLogin(Activity activity) {
		SecurityLockState.skipLockCheck = false;
		AppState.dropboxAuthDone = false;
		DropboxAuth.startLogin(activity, DropboxLoginActivity.loginKey);
	}


	// ============= Google login

	private void handleSignInIntent(Intent data) {

		// The account is read from the sign-in result intent; success builds the Drive service,
		// and failure only shows a toast.
		GoogleSignIn.getSignedInAccountFromIntent(data)
				.addOnSuccessListener(new OnSuccessListener<GoogleSignInAccount>() {
					@Override
					public void onSuccess(GoogleSignInAccount googleSignInAccount)
					{
						handleSignedInAccount(googleSignInAccount);
					}
				})
				.addOnFailureListener(new OnFailureListener() {
					@Override
					public void onFailure(Exception e) {
						showMessage("Unable to sign in.", getActivity());
					}
				});
	}


	public void showMessage(String message, Activity activity) {

		Log.i("TAG", message);
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Asks for full Drive scope plus email, and uses request code 1, which onActivityResult
	 * matches. signInClient is set before the result arrives, so a second click on the entry signs
	 * out instead of signing in.
	 */
	public void startGoogleSignIn(Activity activity) {
		GoogleSignInOptions signInOptions = new GoogleSignInOptions
				.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestScopes(new Scope("https://www.googleapis.com/auth/drive"))
				.requestEmail()
				.build();
		signInClient = GoogleSignIn.getClient(activity, signInOptions);

		startActivityForResult(signInClient.getSignInIntent(), 1);

	}

	/**
	 * Builds an OAuth2 credential with the same Drive scope for the signed-in account and wraps
	 * the Drive client in the static DriveSyncService. It creates the sync folders, then updates
	 * the summary and records Google Drive as the signed-in cloud.
	 */
	private void handleSignedInAccount(GoogleSignInAccount account)
	{
		// Use the authenticated account to sign in to the Drive service.
		GoogleAccountCredential credential =
				GoogleAccountCredential.usingOAuth2(
						getActivity(), Collections.singleton("https://www.googleapis.com/auth/drive"));
		credential.setSelectedAccount(account.getAccount());
		Drive googleDriveService =
				new Drive.Builder(
						AndroidHttp.newCompatibleTransport(),
						new GsonFactory(),
						credential)
						.setApplicationName("Drive API Migration")
						.build();



		driveService = new DriveSyncService(googleDriveService);
		driveSync = new GoogleDriveSyncActivity(getActivity(), null);
		driveSync.createSyncFolders(driveService, getActivity(),"");


		showMessage("Sign-In done...!!", getActivity());
		googleDrivePreference.setSummary(R.string.lblgooglecloudSignedOut);
		PreferenceStore.getInstance(getActivity()).setSignedInCloud(AppConstants.CloudProvider.GoogleDrive.toString());
	}

    /**
     * Each call creates a new BaseApplication for the sign-in. On success it updates the summary,
     * records OneDrive as the signed-in cloud and fetches the children of the root folder; a
     * failure is handed to ItemCallback's own handling.
     */
    public void startOneDriveSignIn(final Activity activity) {
        oneDriveApp = new BaseApplication();
        final ItemCallback callback = new ItemCallback(activity) {

            @Override
            public void failure(OneDriveException ex) {
                super.failure(ex);
            }

            @Override
            public void success(Object result) {
                onSignInSuccess((Void) result);
            }

            public void onSignInSuccess(Void result) {

                Toast.makeText(activity, "Sign In done", Toast.LENGTH_SHORT).show();
                oneDrivePreference.setSummary(R.string.lblonedrivecloudSignedOut);
                PreferenceStore.getInstance(getActivity()).setSignedInCloud(AppConstants.CloudProvider.OneDrive.toString());
                OneDriveSyncActivity.fetchItemChildren(getActivity(), AppConstants.rootFolder,"",null);

                String accessToken = oneDriveApp.getOneDriveClient().getAuthenticator().getAccountInfo().getAccessToken();
            }
        };

            oneDriveApp.signIn(activity, callback);
    }


	/**
	 * Only request code 1 with RESULT_OK and data is handled. A cancelled sign-in is ignored, and
	 * the signInClient set in startGoogleSignIn stays in place.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
	
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            handleSignInIntent(data);

        }
    }
	
	
	/**
	 * Acts only when the first result is granted, then checks the whole requested set. If
	 * everything is held and pendingAction is 1, DataRecoveryActivity opens. For example, with
	 * CAMERA granted but WRITE_EXTERNAL_STORAGE denied, the set check fails, and the method either
	 * hands off to EasyPermissions or asks again for read and write under code 123.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			if (hasPermissions(getActivity(), permissions)) {
				if(pendingAction == 1) {
					startActivity(new Intent(getActivity(), DataRecoveryActivity.class));
					getActivity().finish();
				}
				else if(pendingAction != 2)
				Toast.makeText(getActivity(), "Permission need", Toast.LENGTH_SHORT).show();
				Toast.makeText(getActivity(), "Permission is granted ",
						Toast.LENGTH_SHORT).show();
			} else if (!ActivityCompat.shouldShowRequestPermissionRationale
					(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
					&& !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
							Manifest.permission.READ_EXTERNAL_STORAGE)) {

				// When the system will no longer show a rationale for either storage permission,
				// EasyPermissions gets the result, and it can then call onPermissionsDenied, which
				// offers the app settings screen.
				EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
			} else {

				String[] perms = { Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE };

				if (EasyPermissions.hasPermissions(getActivity(), perms)) {

					Toast.makeText(getActivity(), "Permission  again...",
							Toast.LENGTH_SHORT).show();
				} else {

					// Have not permission, show EasyPermissions dialog to user
					EasyPermissions.requestPermissions(getActivity(),
							"For the best Folder Lock experience, please Allow Permission", 123, perms);
				}

				Toast.makeText(getActivity(), "Permission denied",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
	}
	
	
	/**
	 * An empty permission list also returns true, and the loop stops at the first permission not
	 * granted.
	 */
	public static boolean hasPermissions(Context context, String... permissions) {
		// a null context or permission list counts as granted
		if (context == null || permissions == null) {
			return true;
		}
		for (String permission : permissions) {
			if (ContextCompat.checkSelfPermission(context, permission)
					!= PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * If all the permissions are already held and pendingAction is 1, data recovery opens at once.
	 * Otherwise they are requested under code 123, the same code this annotation and
	 * onRequestPermissionsResult use.
	 */
	@AfterPermissionGranted(123)
	private void requestPermission(String[] permissions) {
		
		SecurityLockState.skipLockCheck = false;
		if (EasyPermissions.hasPermissions(getActivity(), permissions)) {
			
			if(pendingAction == 1) {
				startActivity(new Intent(getActivity(), DataRecoveryActivity.class));
				getActivity().finish();
			}
			
		} else {
			EasyPermissions.requestPermissions(getActivity(), "For the best Folder Lock experience, please Allow Permission",
					123, permissions);

		}
	}
	
	@Override
	public void onPermissionsGranted(int requestCode, List<String> list) {
		// do nothing
		
	}
	
	/**
	 * Only a permanent denial leads anywhere: it opens the app settings dialog so that the user
	 * can grant the permissions by hand.
	 */
	@Override
	public void onPermissionsDenied(int requestCode, List<String> list) {
		
		if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), list)) {

			new AppSettingsDialog.Builder(getActivity())
					.build().show();
		}
	}
	
	/**
	 * Shows an indeterminate progress dialog and keeps a reference to it, so that handleMessage
	 * can close it through dismissProgressDialog when the transfer ends.
	 */
	private void showTransferDialog()
	{
		progressDialog = ProgressDialog.show(getActivity(), null, "Data transferring \nWarning: Please be patient and do not close this app otherwise you may lose your data.", true);
	}

	/**
	 * Static wrapper that the SAVE click listener in the storage dialog uses to show the transfer
	 * dialog.
	 */
	public static void showProgressDialog(SettingsPreferenceFragment fragment) {

		fragment.showTransferDialog();
	}

	/**
	 * Because of the null and isShowing checks, calling this when no dialog is open does nothing.
	 */
	private void dismissProgressDialog()
	{
		if(progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
	}
	

}
