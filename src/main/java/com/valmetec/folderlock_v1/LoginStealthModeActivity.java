/*
 * Runs the login screen for password, PIN or pattern accounts. onCreate reads the chosen login
 * option and the stealth flag from preferences, prepares storage, copies bundled web-server assets
 * into internal storage once per preference flag, restores the failed-attempt count and opens a
 * camera preview. The login button leads to a two-press signup when no account exists, or else to
 * a password check. A match opens FeaturesActivity; a miss starts a photo capture, keeps the typed
 * text, and on the third miss disables input and runs a 30-second lockout. Much of this state
 * lives in static fields and AppState, so it outlives a recreated activity.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.data.access.AccountStore;
import com.valmetec.folderlock_v1.db.dal.HackAttemptDatabase;
import com.valmetec.folderlock_v1.flwebserver.HTTPService;
import com.valmetec.folderlock_v1.model.Account;
import com.valmetec.folderlock_v1.entities.HackAttempt;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.utilities.LoginOption;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LoginStealthModeActivity extends Activity {
	
	/**
	 * Bound only in the password/PIN layout; it stays null when the pattern layout is shown.
	 */
	EditText passwordField;
	private TextView forgotPasswordText;
	private ImageButton loginButton;
	SharedPreferences prefs;
	Context context;
	/**
	 * Empty means the next signup press is the first entry; non-empty means the next press is the
	 * confirmation checked against this value.
	 */
	String pendingPassword = "";
	/**
	 * Static so that the static logIntruderAttempt can open the database; set at the very start of
	 * onCreate.
	 */
	public static Context appContext;
	/**
	 * Static and copied to and from AppState.loginFailCount, so the count survives the activity
	 * being recreated; lockout starts when it equals 3.
	 */
	static int failedLoginCount = 0;
	long lockoutStartTime = 0;
	long elapsedTime = 0;
	long pendingTime = 0;
	/**
	 * Wall-clock millis at which the current lockout ends; written only when a new lockout starts,
	 * so a recreated screen keeps the same end time.
	 */
	static long lockoutEndTime = 0;
    /**
     * Created with the activity, so it posts timerRunnable to the thread that built the activity.
     */
    Handler handler = new Handler();
    TextView timerText;
    /**
     * lastPassword holds the most recent wrong entry, and intruderPhotoPath is the image path;
     * logIntruderAttempt copies both into the stored record.
     */
    static String lastPassword = "";
    static String intruderPhotoPath = "";
    protected LockPatternView patternView;
    private TextView forgotPatternText;
    LinearLayout keyImage;
	LinearLayout keyFailImage;
	/**
	 * Compared against LoginOption constant names to pick the layout, the prompts and the toast
	 * wording; it defaults to Password when no choice is stored.
	 */
	String loginOption = "";
	
	/**
	 * Static so PhotoCaptureThread can reach it; opened by initCamera and released and nulled in
	 * onPause, and null means no photo is taken.
	 */
	public static Camera camera;
	public static CameraPreview cameraPreview;
	

    /**
     * One IntruderPictureCallback instance shared by every capture for the whole class.
     */
    static Camera.PictureCallback pictureCallback = new IntruderPictureCallback();
    
    /**
     * Builds a HackAttempt from the last wrong entry, the photo path and the current time, then
     * opens the database, adds the record and closes it again. It relies on appContext having been
     * set by onCreate. The stored date uses Date.toString(); the "MMM dd,yyyy HH:mm" form only
     * goes to standard output.
     */
    static void logIntruderAttempt() {
		final long dateMillis = System.currentTimeMillis();
		SimpleDateFormat dateOut = new SimpleDateFormat("MMM dd,yyyy HH:mm");
		final Date date = new Date(dateMillis);
		
		System.out.println(dateOut.format(date));
		
		

		HackAttempt attempt = new HackAttempt();
		attempt.setPassword(lastPassword);
		attempt.setImagePath(intruderPhotoPath);
		attempt.setDate(date.toString());
		
		HackAttemptDatabase db = new HackAttemptDatabase(appContext);
		db.open();
		db.addAttempt(attempt);
		db.close();
	}
	
    
    /**
     * Capture runs on its own thread so the UI thread is not held up. With no open camera a failed
     * login is still counted, but no photo is taken.
     */
    public static void startPhotoCapture() {
    	if (LoginStealthModeActivity.camera != null) {
    		new PhotoCaptureThread().start();
    	}
    }
	
	
	/**
	 * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read; a
	 * 2500-byte asset is written as 1024, 1024 and 452. It closes neither stream, so callers do
	 * that.
	 */
	private void copyStream(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[1024];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}

	}
	
	/**
	 * Signup takes two presses. The first accepts four or more characters (for example "abc" only
	 * shows a toast and stores nothing), keeps them in pendingPassword and switches the hint to
	 * confirmation. The second must match exactly. On a mismatch the field is cleared but
	 * pendingPassword is kept, so the next press is compared with the same first entry again.
	 */
	private void handleSignup() {
		AccountStore db = new AccountStore(this);
		db.open();
		
		if (pendingPassword.length() == 0) {
			if (passwordField.getText().length() >= 4) {
				
				pendingPassword = passwordField.getText().toString();
				passwordField.setText("");
				passwordField.setHint(R.string.lblConfirmPassword);
			} else {
				Toast.makeText(this, "Password must be at least 4 alphanumeric characters", Toast.LENGTH_SHORT).show();
			}
		} else {
			if (passwordField.getText().toString().contentEquals(pendingPassword)) {
				// The account stores the password with the device id from TelephonyManager, and
				// the same password is then saved as the Wi-Fi server password.
				Account acct = new Account();
				acct.setPassword(pendingPassword);
				
				TelephonyManager tManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
				String uid = tManager.getDeviceId();
				acct.setDeviceId(uid);
				
				db.saveAccount(acct);
				
				saveWifiServerPassword(pendingPassword);
				
				Toast.makeText(this, "Signup Successful", Toast.LENGTH_SHORT).show();
				// AppState is marked as having an account and a session before the dialog opens;
				// the activity is not finished here, so the dialog's listeners decide what comes
				// next.
				AppState.hasAccount = true;
				AppState.hasSession = true;
				
				SharedPreferences isbackupemailset = getSharedPreferences("isbackupemailset", Context.MODE_PRIVATE);
				final SharedPreferences.Editor isbackupemaileditor = isbackupemailset.edit();
				// The stored backup-email flag is loaded into AppState, and the editor is handed
				// to the save listener so it can persist the new state.
				AppState.isBackupEmailSet = isbackupemailset.getBoolean("IsbackupEmailSet", false);
				
				android.app.Dialog dialogforbackupemail=new android.app.Dialog(this,R.style.FullHeightDialog);
    			dialogforbackupemail.setContentView(R.layout.custombackupemaildialog);
    			final EditText backupemailText = (EditText) dialogforbackupemail.findViewById(R.id.txtemailid);
    			Button btnDialogSave = (Button) dialogforbackupemail.findViewById(R.id.btnDialogSave);
    			btnDialogSave.setOnClickListener(new BackupEmailSaveClickListener(this,backupemailText,isbackupemaileditor,dialogforbackupemail));
    			Button btnDialogSkip = (Button) dialogforbackupemail.findViewById(R.id.btnDialogSkip);
    			btnDialogSkip.setOnClickListener(new BackupEmailSkipClickListener(this,dialogforbackupemail));
    			dialogforbackupemail.show();
				
			} else {
				passwordField.setText("");
				Toast.makeText(this, "Password doesn't match", Toast.LENGTH_SHORT).show();
			}
		}
		db.close();
	}
	
	/**
	 * An empty field only shows a prompt and counts no failure. Otherwise the master password is
	 * checked first, then the alternate one, and anything else is a failure. The master path
	 * resets the failure count, sets loginStatus 0 and bumps the stored login count.
	 */
	private void handleLogin() {
		context.getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE);
		if(passwordField.getText().toString().length()>0)
		{
			AccountStore db = new AccountStore(this);
			db.open();
			
			db.getAccount().getDecoyPassword();
		
			if (db.isMasterPassword(passwordField.getText().toString())) {
				incrementLoginCount();
				AppState.loginFailCount = 0;
				
				AppState.loginStatus = 0;
				
				
				// Set by the back key in onKeyDown. This path opens a new instance of the redirect
				// target's class and leaves the web server, session and AppState flags as they
				// are.
				if (AppState.redirectRequested && AppState.redirectTarget != null) {
					
					
					Intent pendingTask = new Intent(this, AppState.redirectTarget.getClass());
					startActivity(pendingTask);
					finish();
					
					
				} else {
					// The full path stops the HTTP service and the session manager first, then
					// clears pending-task, transfer, redirect and session flags, so
					// FeaturesActivity starts from a reset state.
					stopWebServer();
					AppState.sessionManager.stop();
					AppState.sessionManager.reset();
					
					AppState.pendingTask = null;
					AppState.dataTransferActive = false;
					AppState.redirectRequested = false;
					AppState.sessionActive = false;
					
					AppState.hasAccount = true;
					AppState.hasSession = true;
					startActivity(new Intent(this, FeaturesActivity.class));
					finish();
				}
			} else if (db.isAlternatePassword(passwordField.getText().toString())) {
				AppState.loginFailCount = 0;
				AppState.loginStatus = 1;
				AppState.loginMode = 0;
				
				startActivity(new Intent(this, FeaturesActivity.class));
				finish();
				
			} else {
				// The static counter is incremented and then mirrored into AppState so both agree.
				// Capture is started before the field is cleared, and the wrong text is kept in
				// lastPassword for the attempt record.
				failedLoginCount++;
				AppState.loginFailCount = failedLoginCount;
				
				startPhotoCapture();
				
				lastPassword = passwordField.getText().toString();
				passwordField.setText("");
				if(LoginOption.Pin.toString().equals(loginOption))
				{
					Toast.makeText(this, "Invalid pin", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(this, "Invalid password", Toast.LENGTH_SHORT).show();
				}
				// Passing true lets a count that has just reached 3 mark a fresh lockout, so
				// startLockoutTimer computes a new end time.
				updateLockoutView(true);
			}
			db.close();
			
		}
		else
		{
			if(LoginOption.Pin.toString().equals(loginOption))
			{
				Toast.makeText(this, "Please enter pin", Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(this, "Please enter password", Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	
	/**
	 * showTimer is true after a live failure and false from onCreate. Only the true case sets
	 * lockoutPending, so a screen recreated during a lockout reuses the stored end time instead of
	 * restarting 30 seconds. In both cases a count of exactly 3 swaps the key image, disables the
	 * field and starts the timer.
	 */
	private void updateLockoutView(boolean showTimer) {
		
		if (showTimer) {
			if (failedLoginCount == 3) {
				AppState.lockoutPending = true;
			}
		}
		
		if (failedLoginCount == 3) {
			startLockoutTimer();
			keyImage.setVisibility(View.INVISIBLE);
			keyFailImage.setVisibility(View.VISIBLE);
			
			passwordField.setEnabled(false);
		}
	}
	
	/**
	 * For a fresh lockout, the end is now plus 30 seconds; for example, at 1,000,000 ms it becomes
	 * 1,030,000 ms. The pending flag is then cleared, so later calls keep that end time. Posting
	 * with delay 0 runs the runnable on the handler's next pass.
	 */
	private void startLockoutTimer() {
		if (AppState.lockoutPending) {
			Calendar calendar = Calendar.getInstance(); 
			calendar.add(Calendar.SECOND, 30); 
			calendar.getTimeInMillis();
			lockoutEndTime = calendar.getTimeInMillis();
			
			AppState.lockoutPending = false;
		}
		
		handler.postDelayed(timerRunnable, 0);
		
	}
	
	/**
	 * Built at construction with a reference to this activity, so the runnable can read the
	 * lockout fields and update the views.
	 */
	private Runnable timerRunnable = new LockoutTimerRunnable(this);
	
	/**
	 * Runs on every onCreate and writes isLogin false to LoginPerfer; commit writes synchronously
	 * before onCreate goes on.
	 */
	private void clearLoginFlag() {
		SharedPreferences prefs = getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefsEditor = prefs.edit();
		
		prefsEditor.putBoolean("isLogin", false);
        prefsEditor.commit();
	}
	
	/**
	 * Creates web/, web/images/ and web/script/ under the internal files directory, then lists the
	 * asset root and sorts files by fixed name lists: pages and favicon into web/, images into
	 * web/images/, scripts into web/script/. Names on no list are skipped. Existing files are
	 * overwritten, and an IOException on one file is logged while the loop moves on.
	 */
	private void copyWebAssets() {
		AssetManager assetManager = getAssets();

		String[] files = null;
		String destDir = getFilesDir().getAbsolutePath() + "/web/";
		String destDirImages = getFilesDir().getAbsolutePath() + "/web/images/";
		String destDirScript = getFilesDir().getAbsolutePath() + "/web/script/";
		
		File folder = new File(destDir);
        if (!folder.isDirectory()) {
        	folder.mkdirs();
        }

        File folderImages = new File(destDirImages);
        if (!folderImages.isDirectory()) {
        	folderImages.mkdirs();
        }
        
        File folderScript = new File(destDirScript);
        if (!folderScript.isDirectory()) {
        	folderScript.mkdirs();
        }
        
		try {
			files = assetManager.list("");
		} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
		}
		for (String filename : files) {
			
			// HTML pages for password, PIN and pattern login, with their failed variants and the
			// favicon, go straight into web/.
			if (filename.equals("login.html") || filename.equals("loginfailed.html") || filename.equals("favicon.ico") 
					|| filename.equals("pattern_login.html") || filename.equals("pattern_loginfailed.html") 
					|| filename.equals("loginpin.html") || filename.equals("loginpinfailed.html")) {
			
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open(filename);
				File outFile = new File(destDir + filename);
				out = new FileOutputStream(outFile);
				copyStream(in, out);
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
			} catch (IOException e) {
				Log.e("tag", "Failed to copy asset file: " + filename, e);
			}
			
			} else if (filename.equals("add_btn.png") || filename.equals("add_btn_hover.png") 
					|| filename.equals("bg_blue.png") || filename.equals("bg_pixel.jpg") 
					|| filename.equals("del_btn.png") || filename.equals("dnld_btn.png") 
					|| filename.equals("tab_misc_hover.png") ||filename.equals("folder_thumb_misc_bg.png")
					|| filename.equals("folder_thumb_video_bg.png") ||filename.equals("doc_list_icon.png")
					|| filename.equals("doc_tab_active.png") ||filename.equals("files_login.png")
					|| filename.equals("files_login2.png") ||filename.equals("fl_and_logo.png")
					|| filename.equals("grid_bg.png") ||filename.equals("view_btn.png")
					|| filename.equals("folder_thumb_photos_bg.png") ||filename.equals("thumb_icon.png")
					|| filename.equals("login_bg.jpg") ||filename.equals("login_btn.jpg")
					|| filename.equals("login_btn_click.jpg") ||filename.equals("logout_btn.png")
					|| filename.equals("logout_btn_hover.png") ||filename.equals("main_bg.jpg")
					|| filename.equals("vid_tab_active.png") ||filename.equals("misc_tab_active.png")
					|| filename.equals("music_tab_active.png") ||filename.equals("pic_tab_active.png")
					|| filename.equals("playgrd_btn.png") ||filename.equals("tab_doc_hover.png")
					|| filename.equals("tab_doc_inactive.png") ||filename.equals("tab_vid_inactive.png")
					|| filename.equals("tab_misc_inactive.png") ||filename.equals("tab_music_hover.png")
					|| filename.equals("tab_music_inactive.png") ||filename.equals("tab_pic_hover.png")
					|| filename.equals("tab_pic_inactive.png") ||filename.equals("tab_vid_hover.png")
					|| filename.equals("folder_thumb_bg.png") ||filename.equals("folder_thumb_music_bg.png")
					|| filename.equals("del_photo_icon.png") ||filename.equals("dnld_photo_icon.png")
					|| filename.equals("folder_thumb_photos_inner_bg.png") ||filename.equals("view_photo_icon.png")
					|| filename.equals("add_file_grid_bg.png") ||filename.equals("add_list_del.png")
					|| filename.equals("addfiles_bg.jpg")  ||filename.equals("choose_btn.png")
					|| filename.equals("choose_btn_click.png")  ||filename.equals("clear_all_btn.png")
					|| filename.equals("clear_all_btn_click.png")  ||filename.equals("loading.gif")
					|| filename.equals("upload_btn.png")  ||filename.equals("upload_btn_click.png")
					|| filename.equals("video_list_icon.png")  ||filename.equals("misc_list_icon.png")
					|| filename.equals("audio_list_icon.png")  ||filename.equals("button.png")
					|| filename.equals("button_active.png")  ||filename.equals("button_active2.png")
					|| filename.equals("line_diagonal1.png")  ||filename.equals("line_diagonal2.png")
					|| filename.equals("line_hor.png")  ||filename.equals("line_ver.png")
					|| filename.equals("pattern_login_bg.jpg")) { 
				
			// Image assets go into web/images/.
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open(filename);
				File outFile = new File(destDirImages + filename);

				out = new FileOutputStream(outFile);
				copyStream(in, out);
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
			} catch (IOException e) {
				Log.e("tag", "Failed to copy asset file: " + filename, e);
			}
			
			} else if (filename.equals("jquery-1.10.1.min.js") || filename.equals("jquery-migrate-1.2.1.min.js") 
					|| filename.equals("jquery-upload.js")
					|| filename.equals("patternlock.js")) {
				
				// JavaScript files go into web/script/.
				InputStream in = null;
				OutputStream out = null;
				try {
					in = assetManager.open(filename);
					File outFile = new File(destDirScript + filename);
					out = new FileOutputStream(outFile);
					copyStream(in, out);
					in.close();
					in = null;
					out.flush();
					out.close();
					out = null;
				} catch (IOException e) {
					Log.e("tag", "Failed to copy asset file: " + filename, e);
				}
				
				} 
			
		}
	}
	
	/**
	 * Refreshes only folder_thumb_music_bg.png in web/images/. It creates no directories; onCreate
	 * calls it only after the full copy has already run, so the folder is in place.
	 */
	private void copyImageAssetUpdate() {
		AssetManager assetManager = getAssets();

		String[] files = null;
		String destDirImages = getFilesDir().getAbsolutePath()
				+ "/web/images/";
		try {
			files = assetManager.list("");
		} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
		}
		for (String filename : files) {

			if (filename.equals("folder_thumb_music_bg.png")) {

				InputStream in = null;
				OutputStream out = null;
				try {
					in = assetManager.open(filename);
					File outFile = new File(destDirImages + filename);

					out = new FileOutputStream(outFile);
					copyStream(in, out);
					in.close();
					in = null;
					out.flush();
					out.close();
					out = null;
				} catch (IOException e) {
					Log.e("tag", "Failed to copy asset file: " + filename, e);
				}

			}
		}
	}
	
	/**
	 * Copies only the pattern and PIN pages, the pattern images and patternlock.js, using the same
	 * targets as the full copy. It creates the three directories first in case they are missing.
	 */
	private void copyPatternAssetUpdate() {
		AssetManager assetManager = getAssets();

		String[] files = null;
		String destDir = getFilesDir().getAbsolutePath() + "/web/";
		String destDirImages = getFilesDir().getAbsolutePath() + "/web/images/";
		String destDirScript = getFilesDir().getAbsolutePath() + "/web/script/";
		
		File folder = new File(destDir);
        if (!folder.isDirectory()) {
        	folder.mkdirs();
        }

        File folderImages = new File(destDirImages);
        if (!folderImages.isDirectory()) {
        	folderImages.mkdirs();
        }
        
        File folderScript = new File(destDirScript);
        if (!folderScript.isDirectory()) {
        	folderScript.mkdirs();
        }
        
		try {
			files = assetManager.list("");
		} catch (IOException e) {
			Log.e("tag", "Failed to get asset file list.", e);
		}
		for (String filename : files) {
			
			if (filename.equals("pattern_login.html") 
					|| filename.equals("pattern_loginfailed.html") 
					|| filename.equals("loginpin.html") 
					|| filename.equals("loginpinfailed.html")) {
			
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open(filename);
				File outFile = new File(destDir + filename);
				out = new FileOutputStream(outFile);
				copyStream(in, out);
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
			} catch (IOException e) {
				Log.e("tag", "Failed to copy asset file: " + filename, e);
			}
			
			} else if (filename.equals("button.png") ||filename.equals("button_active.png")
					|| filename.equals("button_active2.png") ||filename.equals("line_diagonal1.png")
					|| filename.equals("line_diagonal2.png") ||filename.equals("line_hor.png")
					|| filename.equals("line_ver.png") ||filename.equals("pattern_login_bg.jpg")) { 
				
			InputStream in = null;
			OutputStream out = null;
			try {
				in = assetManager.open(filename);
				File outFile = new File(destDirImages + filename);
				out = new FileOutputStream(outFile);
				copyStream(in, out);
				in.close();
				in = null;
				out.flush();
				out.close();
				out = null;
			} catch (IOException e) {
				Log.e("tag", "Failed to copy asset file: " + filename, e);
			}
			
			} else if (filename.equals("patternlock.js")) {
				
				InputStream in = null;
				OutputStream out = null;
				try {
					in = assetManager.open(filename);
					File outFile = new File(destDirScript + filename);
					out = new FileOutputStream(outFile);
					copyStream(in, out);
					in.close();
					in = null;
					out.flush();
					out.close();
					out = null;
				} catch (IOException e) {
					Log.e("tag", "Failed to copy asset file: " + filename, e);
				}
				
				} 
			
		}
	}
	
	/**
	 * Needs API level 9 or above and the camera feature. With two or more cameras it opens the
	 * front-facing one; with exactly one, the back-facing one. Once a camera is open, a preview is
	 * added to the camera_preview frame and cameraAvailable is set. Any exception marks the camera
	 * unavailable.
	 */
	private void initCamera() {
		try {
			PackageManager pm = getPackageManager();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
					if (Camera.getNumberOfCameras() >= 2)
						camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
					else if (Camera.getNumberOfCameras() == 1)
						camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
					
					if (LoginStealthModeActivity.camera != null) {
						// create preview frame
						cameraPreview = new CameraPreview(this, camera);
						FrameLayout frameLayout = (FrameLayout) findViewById(R.id.camera_preview);      
						frameLayout.addView(cameraPreview); 
						
						AppState.cameraAvailable = true;
					}
				}
			}
		} catch (Exception e) {
			AppState.cameraAvailable = false;
		}
	}
    
    /**
     * Stored in LoginPerfer under WifiServerPassword; signup calls it with the new account
     * password.
     */
    private void saveWifiServerPassword(String pw) {
    	SharedPreferences prefs = getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE);
		
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("WifiServerPassword", pw);
		prefsEditor.commit();
    }
	
	/**
	 * The account count picks the flow: zero runs signup, anything else runs login. Those methods
	 * open their own AccountStore handles while this one is open.
	 */
	public void btnLoginonClick(View v) {
		AccountStore db = new AccountStore(this);
		db.open();
		
		if (db.getAccountCount() > 0) {
			
			handleLogin();
		} else {
			
			handleSignup();
		}
		db.close();
	}
	
	/**
	 * The stored login count grows by one per master login but stops at 10. A stored 9 becomes 10
	 * and is saved; a stored 10 stays 10 and nothing is written. AppState.loginCount is always
	 * refreshed from storage.
	 */
	public void incrementLoginCount() {
		// Restore preferences
        SharedPreferences prefSharecheck = getSharedPreferences("sharecheck", Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefEditorSharecheck = prefSharecheck.edit();

        AppState.loginCount = prefSharecheck.getInt("loginCount", 0);
        if (AppState.loginCount < 10){
        	++AppState.loginCount;
	        prefEditorSharecheck.putInt("loginCount", AppState.loginCount);
	        prefEditorSharecheck.commit();
        }


		
	}
	
	/**
	 * Besides stopping HTTPService, it clears IsServerStart in LoginPerfer so code reading the
	 * flag sees the server as stopped.
	 */
	private void stopWebServer() {
		stopService(new Intent(this,HTTPService.class));
		
		SharedPreferences prefs = context.getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor_prefs = prefs.edit();
		editor_prefs.putBoolean("IsServerStart", false);
		editor_prefs.commit();
	}
	
	
	/**
	 * Checks the mobile network first and Wi-Fi only if mobile is not connected; only the
	 * CONNECTED state counts. Any exception is printed and the result stays false.
	 */
	public boolean isNetworkConnected() {
	    //Check Network Connectivity
	    boolean isNetworkAvailable = false;
	    try {
	    ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
		    //Mobile
			isNetworkAvailable = true;    
		} else {
		    netInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		    if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
			    //Wi-Fi
		    	isNetworkAvailable = true;	    
		    }
		}
	    } catch (Exception e) {
	    	e.printStackTrace();
	    }
		    
		return isNetworkAvailable;
	}
	 
	
	

	/**
	 * Back sets redirectRequested before the default handling, so the next master login reopens
	 * AppState.redirectTarget instead of doing the full reset.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
	    //Check Back Click
		if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	AppState.redirectRequested = true;
	    }
	    return super.onKeyDown(keyCode, msg);
	}	
	
	/**
	 * onPause releases the camera, so it is reopened here. After onCreate has already opened it,
	 * camera is non-null and this does nothing.
	 */
	@Override
	protected void onResume() {
		
		super.onResume();
		if (camera == null) {
			initCamera();
		}
		

	}
	
	/**
	 * Request code 47 is handled here. Both outcomes store IsAllowUninstall false and
	 * isUserSawProtectionAlert true, differ only in isAdminEnable, and then open FeaturesActivity
	 * and finish. The return skips super; any other code goes to super.
	 */
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
            
		final SharedPreferences isuninstalllock = getSharedPreferences("IsUninstallLock", Context.MODE_PRIVATE);
        final SharedPreferences.Editor isuninstalllocker = isuninstalllock.edit();
        
        SharedPreferences prefPerformance = context.getSharedPreferences("LoginPerfer", Context.MODE_PRIVATE);
        final SharedPreferences.Editor prefEditorPerformance = prefPerformance.edit();
        
            switch (requestCode) {
            case 47:
                    if (resultCode == Activity.RESULT_OK) {
                            Log.i("", "Administration enabled!");
                            prefEditorPerformance.putBoolean("isAdminEnable", true);
                            prefEditorPerformance.commit();
                            
                            isuninstalllocker.putBoolean("IsAllowUninstall", false);
            				isuninstalllocker.commit();
            				
            				prefEditorPerformance.putBoolean("isUserSawProtectionAlert", true);
                            prefEditorPerformance.commit();
            				startActivity(new Intent(this, FeaturesActivity.class));
        					finish();
        					
                    } else {
                            Log.i("", "Administration enable FAILED!");
                            prefEditorPerformance.putBoolean("isAdminEnable", false);
                            prefEditorPerformance.commit();
                            
                            isuninstalllocker.putBoolean("IsAllowUninstall", false);
            				isuninstalllocker.commit();
            				
            				prefEditorPerformance.putBoolean("isUserSawProtectionAlert", true);
                            prefEditorPerformance.commit();
            				startActivity(new Intent(this, FeaturesActivity.class));
        					finish();
        					
                    }
                    return;
            }

            super.onActivityResult(requestCode, resultCode, data);

    }
	
	/**
	 * The preview is removed before the camera is released, and both statics are nulled. This way
	 * startPhotoCapture does nothing while paused, and onResume knows to reopen.
	 */
	@Override
	protected void onPause() {
		
		super.onPause();
		if (camera != null) {
			FrameLayout frameLayout = (FrameLayout) findViewById(R.id.camera_preview);
			if (frameLayout != null && cameraPreview != null) {
				frameLayout.removeView(cameraPreview);
			}
			cameraPreview = null;
			camera.release();
			camera = null;
		}
		
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set first so the static logIntruderAttempt has a context as soon as the activity exists.
		appContext = this;

        SharedPreferences prefLogin = getSharedPreferences("Login", Context.MODE_PRIVATE);
        loginOption = prefLogin.getString("LoginOption", LoginOption.Password.toString());

		
        SharedPreferences prefStealthMode = getSharedPreferences("Login", Context.MODE_PRIVATE);
        AppState.stealthModeOn = prefStealthMode.getBoolean("IsStealthModeOn", false);
		
		SharedPreferences prefStoragePath = getSharedPreferences("StorageOption", Context.MODE_PRIVATE);
		StoragePaths.storagePath = prefStoragePath.getString("STORAGEPATH", StoragePaths.defaultStoragePath);		
		
		FileUtils.initStorage(this);
		
		// A deletedb.fl marker in the default storage path deletes the legacy database and then
		// the marker. The alternate path is checked only when the default one has no marker.
		File deletedDatabase = new File(StoragePaths.defaultStoragePath + StoragePaths.basePath + StoragePaths.folderName + "deletedb.fl");
		if (deletedDatabase.exists()) {
			FileUtils.deleteLegacyDatabase(this);
			deletedDatabase.delete();
		} else {
			deletedDatabase = new File(StoragePaths.alternateStoragePath + StoragePaths.basePath + StoragePaths.folderName + "deletedb.fl");
			if (deletedDatabase.exists()) {
				FileUtils.deleteLegacyDatabase(this);
				deletedDatabase.delete();
			}
		}
		
		context = this;
		prefs = getSharedPreferences("myPrefs", MODE_PRIVATE);
		// Pattern mode loads the stored account password into AppState.storedPattern and puts the
		// view in practice mode. None of the password-layout views are bound in this branch.
		if(LoginOption.Pattern.toString().equals(loginOption))
		{
			setContentView(R.layout.pattern_login);
			
			patternView = (LockPatternView)findViewById(R.id.pattern_view);
	
			forgotPatternText = (TextView)findViewById(R.id.txtforgotpattern);
			Account acct = new Account();
			AccountStore  db = new AccountStore(this);
			db.open();
			acct = db.getAccount();
			db.close();

			AppState.storedPattern = acct.getPassword();
			
			patternView.setPracticeMode(true);
			patternView.invalidate();
			
			forgotPatternText = (TextView)findViewById(R.id.txtforgotpattern);
			forgotPatternText.setOnClickListener(new ForgotPatternClickListener(this));
			
		}
		else
		{
		
		setContentView(R.layout.activity_login);
		
		forgotPasswordText = (TextView)findViewById(R.id.txtforgotpassword);
		forgotPasswordText.setOnClickListener(new ForgotPasswordClickListener(this));
		passwordField = (EditText)findViewById(R.id.txtPassword);
		keyImage = (LinearLayout)findViewById(R.id.imgKey);
		keyFailImage = (LinearLayout)findViewById(R.id.imgKeyfail);
		loginButton = (ImageButton) findViewById(R.id.btnLogin);
		timerText = (TextView)findViewById(R.id.txtTimer);
		
		AccountStore db = new AccountStore(this);
		db.open();
		
		// With no account yet, the hint asks for a new PIN or password, so the first press is read
		// as signup.
		if (db.getAccountCount() == 0) {
			if(LoginOption.Pin.toString().equals(loginOption))
			{
				passwordField.setHint(R.string.lblnewPin);
			}
			else
			{
				passwordField.setHint(R.string.lblnewPassword);
			}
		}
		db.close();
		// In PIN mode the hint is then replaced with "Enter pin", the forgot link gets right
		// padding of 200, 120 or 75 pixels by screen size, and input is numeric and masked.
		if(LoginOption.Pin.toString().equals(loginOption))
		{
			forgotPasswordText.setText(R.string.lblforgotpin);
			passwordField.setHint("Enter pin");
			
			if (AppState.isLargeScreen(appContext)) {
				forgotPasswordText.setPadding(0,0,200, 0);
				
			} else if (AppState.isMediumScreen(appContext)) {
				forgotPasswordText.setPadding(0,0,120, 0);
			} else {
				forgotPasswordText.setPadding(0,0,75, 0);
			} 
			passwordField.setInputType(InputType.TYPE_CLASS_NUMBER);
			passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
		
		}
		
		// The flags run as an else-if chain, so at most one copy runs per launch. A fresh install
		// does the full copy and sets all three flags, which skips both updates. An install with
		// only isAssetsCopy set runs the image update now and the pattern update on the next
		// launch.
		if (!prefs.getBoolean("isAssetsCopy", false)) {
			copyWebAssets();
			
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("isAssetsCopy", true);
			editor.putBoolean("isAssetUpdateCopy", true);
			editor.putBoolean("isAssetUpdatePatternCopy", true);
			editor.commit();
		} else if(!prefs.getBoolean("isAssetUpdateCopy", false)) {
			copyImageAssetUpdate();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("isAssetUpdateCopy", true);
			editor.commit();
		} else if(!prefs.getBoolean("isAssetUpdatePatternCopy", false)) {
			copyPatternAssetUpdate();
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("isAssetUpdatePatternCopy", true);
			editor.commit();
		}
		
		clearLoginFlag();
		
		// Restores the failure count from AppState. Calling with false resumes a lockout that is
		// still running, without setting a new end time.
		failedLoginCount = AppState.loginFailCount;
		updateLockoutView(false);
		
		AppState.initAppState(this);
		initCamera();
		
		//keep screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
