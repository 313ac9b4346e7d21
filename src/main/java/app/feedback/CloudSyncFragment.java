/*
 * Shows the three cloud-storage rows (Dropbox, Google Drive, OneDrive) and lets the user sign in
 * to or out of each one, so that only one provider stays linked. Each provider's link state lives
 * in three places that the code keeps in step: a boolean field, a flag in the "Cloud" preferences,
 * and the provider name saved through PreferenceStore, which is cleared to an empty string once
 * all three flags are false. Signing in to one provider calls the sign-out paths of the other two.
 * onCreateView must run first because it loads the preferences, the status labels and the Dropbox
 * session helper that every other method uses. Sign-in results come back by different routes:
 * Google through onActivityResult, Dropbox when the fragment resumes, and OneDrive through a
 * client callback.
 */
package app.feedback;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.valmetec.dropbox.DropBoxDownloadActivity;
import com.valmetec.dropbox.DropboxLoginActivity;
import com.valmetec.fl10encryption.drivehelper.DriveSyncService;
import com.valmetec.fl10encryption.drivehelper.GoogleDriveSyncActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.onedrivepack.BaseApplication;
import com.valmetec.onedrivepack.OneDriveSyncActivity;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.extensions.IOneDriveClient;

import app.AppState;
import app.ScreenTracker;
import app.StorageUtils;
import callbacks.ItemCallback;
import app.cloud.AppConstants;
import app.cloud.AppConstants.CloudProvider;
import app.cloud.DropboxSessionManager;
import app.dropbox.DropboxAuth;
import app.onedrive.OneDriveException;
import app.signin.SignInClientProvider;
import app.wallet2.PreferenceStore;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockManager;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.util.Collections;

import signup_signin.AppUpgradeActivity;

public class CloudSyncFragment  extends Fragment implements View.OnClickListener
{
	public ProgressDialog progressDialog = null;
	/**
	 * Dropbox session helper, created in onCreateView; disconnectDropbox clears its client and
	 * token.
	 */
	public static DropboxSessionManager syncHelper;
	boolean appRegistered = false;
	boolean googleRegistered = false;
	boolean oneDriveRegistered = false;
	/**
	 * Drive wrapper built after each successful Google sign-in; it is static, so the latest one is
	 * kept across fragment instances.
	 */
	static DriveSyncService driveHelper;
	/**
	 * Request code for the Google sign-in intent; onActivityResult ignores results with any other
	 * code.
	 */
	private static final int RESOLVE_CONNECTION_REQUEST_CODE = 1;
	public GoogleSignInClient googleSignInClient;
	/**
	 * The "Cloud" preferences that hold the three registration flags; they are static, so
	 * disconnectDropbox loads them itself if it runs before onCreateView.
	 */
	static SharedPreferences cloudPrefs = null;
	static SharedPreferences.Editor prefsEditor = null;
	GoogleDriveSyncActivity driveSyncActivity;
	BaseApplication application = null;
	IOneDriveClient oneDriveClient = null;
	RelativeLayout dropboxLayout, googleDriveLayout, oneDriveLayout;
	TextView qrScanText, dropboxStatusText, googleDriveStatusText, oneDriveStatusText;
	ImageView googleProButton, oneDriveProButton;
	private SecurityLockManager lockSettings;

	/**
	 * Handles the message that disconnectDropbox posts; because it is handled on a later turn of
	 * the looper, the sign-out state it sets comes after disconnectDropbox has returned.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			if (msg.what == 1)
			{
				// Marks the sign-out so that onResume does not store the token that DropboxAuth
				// may still return, which would register the account again.
				AppState.dropboxSignOutPending = true;
				appRegistered = false;
				// Clears the saved provider only when no provider flag is still set.
				if(!appRegistered && !googleRegistered && !oneDriveRegistered)
				{
					PreferenceStore.getInstance(getActivity()).setSignedInCloud("");
				}
			}

			super.handleMessage(msg);
		};
	};

	private BeginSignInRequest signInRequest;
	private SignInClient signInClient;

	/**
	 * Reads the account from the sign-in intent's result; success links Google Drive, and failure
	 * only shows a toast, leaving all flags as they were.
	 */
	private void onSignInResult(Intent result) 
	{
		Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result);

		task
		.addOnSuccessListener(
		new OnSuccessListener<GoogleSignInAccount>() 
		{
			@Override
			public void onSuccess(GoogleSignInAccount googleAccount)
			{
				onGoogleSignedIn(googleAccount);
			}
		})

		.addOnFailureListener(
		new OnFailureListener() 
		{
			@Override
			public void onFailure(Exception e) 
			{
				showMessage("Unable to sign in.",getActivity());
			}
		});
	}

	/**
	 * Links Google Drive after sign-in. Dropbox and OneDrive are unlinked first; disconnectDropbox
	 * may clear the saved provider name because googleRegistered is not yet true, so the name is
	 * written again as GoogleDrive at the very end.
	 */
	private void onGoogleSignedIn(GoogleSignInAccount googleAccount)
	{
		new StringBuilder().append("Signed in as ").append(googleAccount.getDisplayName());
		disconnectDropbox(getActivity());
		// Only the OneDrive flag and label are reset here; the OneDrive account itself is not
		// logged out.
		if(oneDriveRegistered)
		{	
			oneDriveRegistered = false;
			prefsEditor = cloudPrefs.edit();
			prefsEditor.putBoolean("isOneDriveRegistered", false);
			prefsEditor.commit();
			oneDriveStatusText.setText(R.string.lblonedrivecloudNotSignedIn);
			oneDriveStatusText.setTextColor(getContext().getResources().getColor(R.color.cloud_text_not_signedin_color));
		}

		// Use the authenticated account to sign in to the Drive service.
		GoogleAccountCredential credential =
		GoogleAccountCredential.usingOAuth2(
		getActivity(), Collections.singleton("https://www.googleapis.com/auth/drive"));

		// The credential carries the full Drive scope for the chosen account; the Drive client
		// below uses it to authorize its requests.
		credential.setSelectedAccount(googleAccount.getAccount());

		new StringBuilder().append("handleSignInResult name: ").append(credential.getSelectedAccount().name);
		new StringBuilder().append("handleSignInResult isExpired: ").append(googleAccount.isExpired());
		new StringBuilder().append("handleSignInResult getId: ").append(googleAccount.getId());

		Drive googleDriveService =
		new Drive.Builder(
		AndroidHttp.newCompatibleTransport(),
		new GsonFactory(),
		credential)
		.setApplicationName("Drive API Migration")
		.setRootUrl(DriveSyncService.rootUrl)
		.build();
		
		driveHelper = new DriveSyncService(googleDriveService);
		// Sets the flag only if it is not already stored, so a repeat sign-in does not write the
		// preference again.
		googleRegistered = cloudPrefs.getBoolean("isGoogleRegistered", false);
		if(!googleRegistered)
		{
			googleRegistered = true;
			prefsEditor = cloudPrefs.edit();
			prefsEditor.putBoolean("isGoogleRegistered", true);
			prefsEditor.commit();
		}
		// Creates the app's sync folders on Drive right after linking.
		driveSyncActivity = new GoogleDriveSyncActivity(getActivity(),null);
		driveSyncActivity.createSyncFolders(driveHelper,getActivity(),"");

		// The label shows the signed-in state; its colour is the signed-in colour.
		googleDriveStatusText.setText(R.string.lblgooglecloudSignedOut);
		googleDriveStatusText.setTextColor(getContext().getResources().getColor(R.color.cloud_text_signedin_color));
		PreferenceStore.getInstance(getActivity()).setSignedInCloud(CloudProvider.GoogleDrive.toString());
		new StringBuilder().append("handleSignInResult: getSignedInCloud").append(PreferenceStore.getInstance(getActivity()).getSignedInCloud());
	}

	/**
	 * Handles only a successful Google sign-in with data; a cancelled or failed sign-in leaves the
	 * Google row as it was.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == RESOLVE_CONNECTION_REQUEST_CODE) 
		{
			if (resultCode == getActivity().RESULT_OK && data != null)
			{
				onSignInResult(data);
			}
		}
	}

	/**
	 * Each row toggles its provider: linked means sign out, unlinked means start sign-in.
	 * screenActive is cleared before leaving for another screen.
	 */
	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.rlDropbox) 
		{
			SecurityLockState.screenActive = false;
			// The Dropbox flag is read again from preferences, because the field may be out of
			// date after onResume or the handler changed it.
			appRegistered = cloudPrefs.getBoolean("isAppRegisterd", false);
			new StringBuilder().append("isAppRegistered: ").append(appRegistered);
			if (StorageUtils.isNetworkConnected(getActivity())) 
			{
				if (!appRegistered) 
				{
					startDropboxLogin(getActivity());
				}
				else
				{
					disconnectDropbox(getActivity());
				}
			}
			else
			{
				Toast.makeText(getActivity(), R.string.toast_connection_error, Toast.LENGTH_SHORT).show();
			}
		}
		else if (v.getId() == R.id.rlGoogleDrive) 
		{
			// Google Drive and OneDrive need the pro feature; without it the row opens the upgrade
			// screen.
			if(SecurityLockManager.getInstance(getActivity()).isProEnabled())
			{
				SecurityLockState.screenActive = false;
				googleRegistered = cloudPrefs.getBoolean("isGoogleRegistered", false);
				new StringBuilder().append("isGoogleRegistered: ").append(googleRegistered);
				if (StorageUtils.isNetworkConnected(getActivity())) 
				{
					if(googleRegistered)
					{
						signOutGoogle();
					}
					else
					{
						startGoogleSignIn(getActivity());
					}
				}
				else
				{
					Toast.makeText(getActivity(), R.string.toast_connection_error, Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				SecurityLockState.screenActive = false;
				Intent i = new Intent(getActivity(), AppUpgradeActivity.class);
				startActivity(i);
			}
		}
		else if (v.getId() == R.id.rlOneDrive) 
		{
			if(SecurityLockManager.getInstance(getActivity()).isProEnabled())
			{
				SecurityLockState.screenActive = false;
				if (StorageUtils.isNetworkConnected(getActivity())) 
				{
					// Unlike the other rows, this one uses the field that onCreateView or the
					// OneDrive callbacks last set, not a fresh preference read.
					if(oneDriveRegistered)
					{
						signOutOneDrive();
					}
					else
					{
						startOneDriveSignIn(getActivity());
					}
				}
				else
				{
					Toast.makeText(getActivity(), R.string.toast_connection_error, Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				SecurityLockState.screenActive = false;
				Intent i = new Intent(getActivity(), AppUpgradeActivity.class);
				startActivity(i);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Inflated without a parent; the fragment manager attaches the returned view.
		View currentView = inflater.inflate(R.layout.fragment_cloud_sync, null, false);
		// Marks this tab active; each click handler clears it before leaving for a sign-in or the
		// upgrade offer, so that the home's pause does not lock the app.
		SecurityLockState.screenActive = true;
		lockSettings = SecurityLockManager.getInstance(getContext());
		AppState.startScreen = AppState.StartScreen.Cloud.toString();

		dropboxLayout = (RelativeLayout) currentView.findViewById(R.id.rlDropbox);
		googleDriveLayout = (RelativeLayout) currentView.findViewById(R.id.rlGoogleDrive);
		oneDriveLayout = (RelativeLayout) currentView.findViewById(R.id.rlOneDrive);
		qrScanText = (TextView) currentView.findViewById(R.id.tvScanQRCode);
		googleProButton = (ImageView) currentView.findViewById(R.id.ivGDriveProButton);
		oneDriveProButton = (ImageView) currentView.findViewById(R.id.ivOneDriveProButton);

		dropboxStatusText = (TextView) currentView.findViewById(R.id.tvDropboxSigned);
		googleDriveStatusText = (TextView) currentView.findViewById(R.id.tvGoogleDriveSigned);
		oneDriveStatusText = (TextView) currentView.findViewById(R.id.tvOneDriveSigned);

		dropboxLayout.setOnClickListener(this);
		googleDriveLayout.setOnClickListener(this);
		oneDriveLayout.setOnClickListener(this);
		// The pro badges stay at their layout default when pro is enabled and are shown only when
		// it is not.
		if(!SecurityLockManager.getInstance(getContext()).isProEnabled())
		{
			googleProButton.setVisibility(View.VISIBLE);
			oneDriveProButton.setVisibility(View.VISIBLE);
		}

		qrScanText.setMovementMethod(LinkMovementMethod.getInstance());
		// Must be set before the reconciliation below and before any click, since every later
		// method reads or edits these preferences.
		cloudPrefs = getContext().getSharedPreferences("Cloud", 0);
		new StringBuilder().append("onCreateView: getSignedInCloud: ").append(PreferenceStore.getInstance(getActivity()).getSignedInCloud());
		syncHelper = new DropboxSessionManager(getActivity());

		// The OneDrive client and expiry are read from a new BaseApplication; startOneDriveSignIn
		// later uses this same instance.
		application = new BaseApplication();
		oneDriveClient = application.getClient();
		boolean isOneDriveExpired = false;
		// Any failure in getting the account info is caught, and expiry then stays false.
		try 
		{
			isOneDriveExpired = application.getClient().getAuthenticator().getAccountInfo().isExpired();
		} catch (Exception e) {
			e.printStackTrace();
		}
		new StringBuilder().append("onOptionsItemSelected isOneDriveClientExpired: ").append(isOneDriveExpired);
		appRegistered = cloudPrefs.getBoolean("isAppRegisterd", false);
		googleRegistered = cloudPrefs.getBoolean("isGoogleRegistered", false);
		oneDriveRegistered = cloudPrefs.getBoolean("isOneDriveRegistered", false);
		new StringBuilder().append("onOptionsItemSelected isAppRegistered: ").append(appRegistered);
		// Makes the views and flags match the stored state. Each linked provider signs out the
		// others. For example, if Dropbox is linked, Google is signed out and the OneDrive flag is
		// cleared. signOutGoogle finishes asynchronously, so googleRegistered still holds its
		// stored value when the next block reads it.
		if(appRegistered)
		{
			signOutGoogle();
			if(oneDriveRegistered)
			{
				oneDriveRegistered = false;
				prefsEditor = cloudPrefs.edit();
				prefsEditor.putBoolean("isOneDriveRegistered", false);
				prefsEditor.commit();
				oneDriveStatusText.setText(R.string.lblonedrivecloudNotSignedIn);
				oneDriveStatusText.setTextColor(getContext().getResources().getColor(R.color.cloud_text_not_signedin_color));
			}

			dropboxStatusText.setText(R.string.lbldropboxcloudSignedOut);
			dropboxStatusText.setTextColor(getContext().getResources().getColor(R.color.cloud_text_signedin_color));
		}
		else
		{
			dropboxStatusText.setText(R.string.lbldropboxcloudNotSignedIn);
			dropboxStatusText.setTextColor(getContext().getResources().getColor(R.color.cloud_text_not_signedin_color));
		}

		if(googleRegistered)
		{
			disconnectDropbox(getActivity());
			if(oneDriveRegistered)
			{
				oneDriveRegistered = false;
				prefsEditor = cloudPrefs.edit();
				prefsEditor.putBoolean("isOneDriveRegistered", false);
				prefsEditor.commit();
				oneDriveStatusText.setText(R.string.lblonedrivecloudNotSignedIn);
				oneDriveStatusText.setTextColor(getContext().getResources().getColor(R.color.cloud_text_not_signedin_color));
			}

			googleDriveStatusText.setText(R.string.lblgooglecloudSignedOut);
			googleDriveStatusText.setTextColor(getContext().getResources().getColor(R.color.cloud_text_signedin_color));
		}
		else
		{
			googleDriveStatusText.setText(R.string.lblgooglecloudNotSignedIn);
			googleDriveStatusText.setTextColor(getContext().getResources().getColor(R.color.cloud_text_not_signedin_color));
		}

		// A stored OneDrive link unlinks both other providers.
		if(oneDriveRegistered)
		{
			disconnectDropbox(getActivity());
			signOutGoogle();
			oneDriveStatusText.setText(R.string.lblonedrivecloudSignedOut);
			oneDriveStatusText.setTextColor(getContext().getResources().getColor(R.color.cloud_text_signedin_color));
		}
		else
		{
			oneDriveStatusText.setText(R.string.lblonedrivecloudNotSignedIn);
			oneDriveStatusText.setTextColor(getContext().getResources().getColor(R.color.cloud_text_not_signedin_color));
		}
		// Reports this screen to the analytics tracker under a fixed name.
		ScreenTracker.instance.trackScreen(getActivity(), "Cloud Selection Screen");
		return currentView;
	}

	/**
	 * Finishes the Dropbox login started by startDropboxLogin. If no token is saved yet and
	 * DropboxAuth now returns one, the token is saved and Dropbox becomes the linked provider. The
	 * pending flag stops this from happening again after a sign-out.
	 */
	@Override
	public void onResume() 
	{
		super.onResume();
		SharedPreferences prefs = getActivity().getSharedPreferences( "DropboxPerf", 0);
		if (prefs.getString("access-token", null) == null) 
		{
			String accessToken = DropboxAuth.getAccessToken();
			if (accessToken != null && !AppState.dropboxSignOutPending) 
			{
				// Store accessToken in SharedPreferences
				prefs.edit().putString("access-token", accessToken).apply();
				appRegistered = cloudPrefs.getBoolean("isAppRegisterd", false);
				// Takes effect only on the first return after login; if the flag is already set,
				// the token is saved but nothing else changes.
				if(!appRegistered)
				{
					prefsEditor = cloudPrefs.edit();
					prefsEditor.putBoolean("isAppRegisterd", true);
					prefsEditor.commit();

					dropboxStatusText.setText(R.string.lbldropboxcloudSignedOut);
					dropboxStatusText.setTextColor(getContext().getResources().getColor(R.color.cloud_text_signedin_color));
					appRegistered = true;
					signOutGoogle();
					if(oneDriveRegistered)
					{
						oneDriveRegistered = false;
						prefsEditor = cloudPrefs.edit();
						prefsEditor.putBoolean("isOneDriveRegistered", false);
						prefsEditor.commit();
						oneDriveStatusText.setText(R.string.lblonedrivecloudNotSignedIn);
						oneDriveStatusText.setTextColor(getContext().getResources().getColor(R.color.cloud_text_not_signedin_color));
					}
					// The first call has no effect on the result; the next line gets the same
					// store and writes the provider.
					PreferenceStore.getInstance(getActivity());
					PreferenceStore.getInstance(getActivity()).setSignedInCloud(CloudProvider.DropBox.toString());
					new StringBuilder().append("onResume: getSignedInCloud").append(PreferenceStore.getInstance(getActivity()).getSignedInCloud());
					// Starts the first Dropbox sync right after linking.
					DropBoxDownloadActivity.startSync(getActivity(), null);
				}
			}
		}
	}

	/**
	 * Unlinks Dropbox: it clears the flag, the saved token and the session. It also runs when
	 * Dropbox is not linked, so other providers' sign-ins can call it without checking first. It
	 * needs syncHelper and the status label from onCreateView.
	 */
	public void disconnectDropbox(Activity context)
	{
		if (cloudPrefs == null)
		{
			cloudPrefs = context.getSharedPreferences("Cloud", 0);
		}

		appRegistered = cloudPrefs.getBoolean("isAppRegisterd", false);
		if (appRegistered)
		{
			prefsEditor = cloudPrefs.edit();
			prefsEditor.putBoolean("isAppRegisterd", false);
			prefsEditor.commit();
			appRegistered = false;
			// Reads the other flags in their current state. Example: when called from a OneDrive
			// sign-in, oneDriveRegistered is already true, so the saved provider name is kept.
			if(!googleRegistered && !oneDriveRegistered)
			{
				PreferenceStore.getInstance(context).setSignedInCloud("");
			}
		}

		SharedPreferences prefs = context.getSharedPreferences("DropboxPerf", 0);
		if (prefs.getString("access-token", null) != null)
		{
			prefs.edit().remove("access-token").commit();
		}
		// If the auth library still holds a token, the client is dropped and a sign-out message is
		// posted, so the handler marks the sign-out as pending for onResume.
		if (DropboxAuth.getAccessToken() != null)
		{
			syncHelper.client = null;
			android.os.Message msg = new android.os.Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
		syncHelper.clearAccessToken();
		dropboxStatusText.setText(R.string.lbldropboxcloudNotSignedIn);
		dropboxStatusText.setTextColor(getContext().getResources().getColor(R.color.cloud_text_not_signedin_color));
	}

	/**
	 * Signs out of Google with the same options used to sign in. The flag, saved provider and
	 * label change only after sign-out succeeds; on failure nothing changes, so the row still
	 * shows Google as linked.
	 */
	public void signOutGoogle()
	{
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
		.requestScopes(new Scope("https://www.googleapis.com/auth/drive"))
		.requestEmail()
		.build();
		googleSignInClient = GoogleSignIn.getClient(getContext(), gso);
		googleSignInClient
		.signOut()
		.addOnSuccessListener(new OnSuccessListener<Void>() 
		{
			@Override
			public void onSuccess(Void aVoid)
			{
				handleGoogleSignOut(aVoid);
			}

			public void handleGoogleSignOut(Void aVoid)
			{
				googleSignInClient = null;
				// The flag is written only if it was set, which avoids an extra preference commit
				// when Google was never linked.
				if(googleRegistered)
				{
					googleRegistered = false;
					prefsEditor = cloudPrefs.edit();
					prefsEditor.putBoolean("isGoogleRegistered", false);
					prefsEditor.commit();
				}
				if(!appRegistered && !googleRegistered && !oneDriveRegistered)
				{
					PreferenceStore.getInstance(getActivity()).setSignedInCloud("");
				}
				googleDriveStatusText.setText(R.string.lblgooglecloudNotSignedIn);
				googleDriveStatusText.setTextColor(getContext().getResources().getColor(R.color.cloud_text_not_signedin_color));
			}
		})
		.addOnFailureListener(new OnFailureListener() 
		{
			@Override
			public void onFailure(Exception e)
			{

			}
		});
	}

	/**
	 * Logs out of OneDrive in two async steps: it first creates a client, and then, once that
	 * succeeds, logs out through the shared client reference. Flags and label change only after
	 * logout succeeds. An exception while setting up is caught and only recorded.
	 */
	public void signOutOneDrive()
	{
		try 
		{
			application = new BaseApplication();
			ItemCallback laptopCallback = new ItemCallback(getActivity()) 
			{
				@Override
				public void failure(OneDriveException ex) 
				{
					super.failure(ex);
				}

				@Override
				public void success(Object result) 
				{
					handleSuccess((Void) result);
				}

				public void handleSuccess(Void laptop) 
				{
					new StringBuilder().append("PlaceHolderFrag success result: ").append(laptop);
					BaseApplication.clientRef.get().getAuthenticator().logout(new ICallback<Void>() 
					{
						@Override
						public void failure(OneDriveException ex) 
						{
							// A logout failure shows a toast; the flag and the label remain as
							// they were.
							Toast.makeText(getActivity(), "Logout error " + ex, Toast.LENGTH_LONG).show();
						}

						@Override
						public void success(Void result) 
						{
							handleLogout(result);
						}

						public void handleLogout(Void o)
						{
							// Drops the shared client so later code cannot use the logged-out
							// session.
							BaseApplication.clientRef.set(null);

							if(oneDriveRegistered)
							{
								oneDriveRegistered = false;
								prefsEditor = cloudPrefs.edit();
								prefsEditor.putBoolean("isOneDriveRegistered", false);
								prefsEditor.commit();
							}
							if(!appRegistered && !googleRegistered && !oneDriveRegistered)
							{
								PreferenceStore.getInstance(getActivity()).setSignedInCloud("");
							}
							oneDriveStatusText.setText(R.string.lblonedrivecloudNotSignedIn);
							oneDriveStatusText.setTextColor(getContext().getResources().getColor(R.color.cloud_text_not_signedin_color));
						}
					});
				}
			};

			application.createClient(getActivity(), laptopCallback);
		}
		catch (Exception e)
		{
			new StringBuilder().append("oneDriveSignOut: ").append(e.getMessage());
		}
	}

	/**
	 * Opens the Dropbox login with the app key and resets the pending sign-out flag, so that
	 * onResume can accept the new token when the user returns.
	 */
	public void startDropboxLogin(Activity activity)
	{
		SecurityLockState.screenActive = false;
		AppState.dropboxSignOutPending = false;
		DropboxAuth.startLogin(activity, DropboxLoginActivity.appKey);
	}

	/**
	 * Launches the Google sign-in screen with the Drive scope; the result arrives in
	 * onActivityResult under RESOLVE_CONNECTION_REQUEST_CODE. signInClient and signInRequest are
	 * only stored here.
	 */
	public void startGoogleSignIn(Activity activity)
	{
		googleSignInClient = GoogleSignIn.getClient(activity,
		new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
		.requestScopes(new Scope("https://www.googleapis.com/auth/drive"))
		.requestEmail()
		.build());

		signInClient = SignInClientProvider.getSignInClient(getContext());
		signInRequest = BeginSignInRequest.builder()
		.setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
		.setSupported(true)
		.build())
		.setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
		.setSupported(true)
		.setServerClientId("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
		.setFilterByAuthorizedAccounts(false)
		.build())
		.setAutoSelectEnabled(true).build();

		startActivityForResult(googleSignInClient.getSignInIntent(), RESOLVE_CONNECTION_REQUEST_CODE);
	}

	/**
	 * Signs in to OneDrive by creating a client on the application instance from onCreateView. The
	 * success callback updates the label, saves OneDrive as the provider, fetches the root
	 * folder's children and then sets the flag. A failure is left to ItemCallback's own handling.
	 */
	public void startOneDriveSignIn(Activity activity)
	{
		ItemCallback laptopCallback = new ItemCallback(activity) 
		{
			@Override
			public void failure(OneDriveException ex) 
			{
				super.failure(ex);
			}

			@Override
			public void success(Object result) 
			{
				handleSuccess((Void) result);
			}

			public void handleSuccess(Void laptop)
			{
				new StringBuilder().append("PlaceHolderFrag success result: ").append(laptop);
				Toast.makeText(activity, "Sign In done", Toast.LENGTH_SHORT).show();
				oneDriveStatusText.setText(R.string.lblonedrivecloudSignedOut);
				oneDriveStatusText.setTextColor(getActivity().getResources().getColor(R.color.cloud_text_signedin_color));
				// The provider name is saved before the other providers are unlinked; their
				// sign-out paths see oneDriveRegistered as true and therefore keep this name.
				PreferenceStore.getInstance(getActivity()).setSignedInCloud(CloudProvider.OneDrive.toString());
				new StringBuilder().append("requestOneDriveSignIn: getSignedInCloud").append(PreferenceStore.getInstance(getActivity()).getSignedInCloud());
				OneDriveSyncActivity.fetchItemChildren(getActivity(),AppConstants.rootFolder, "", null);
				boolean isOneDriveClientExpired;
				String accessToken = application.getClient().getAuthenticator().getAccountInfo().getAccessToken();
				isOneDriveClientExpired = application.getClient().getAuthenticator().getAccountInfo().isExpired();
				new StringBuilder().append("requestOneDriveSignIn success: accessToken: ").append(accessToken);
				new StringBuilder().append("requestOneDriveSignIn success: isOneDriveClientExpired: ").append(isOneDriveClientExpired);
				oneDriveRegistered = cloudPrefs.getBoolean("isOneDriveRegistered", false);
				// Google and Dropbox are unlinked only when the flag was newly set; if OneDrive
				// was already registered, they are left alone.
				if(!oneDriveRegistered)
				{
					oneDriveRegistered = true;
					prefsEditor = cloudPrefs.edit();
					prefsEditor.putBoolean("isOneDriveRegistered", true);
					prefsEditor.commit();
					signOutGoogle();
					disconnectDropbox(getActivity());
				}
			}
		};

		application.createClient(activity, laptopCallback);
	}

	/**
	 * Writes the message to the log under a fixed tag and shows it as a short toast.
	 */
	public void showMessage(String message, Activity activity)
	{
		Log.i("TAG", message);
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
