/*
 * Runs the unlock step for the password and PIN forms. onCreate reads the lock type and the stored
 * account, sends first-time users to set a password, registers the intruder camera and lays out
 * the pattern or password screen. login() checks the typed value against AccountStore's master and
 * decoy entries. On a match it opens MainActivity with the fake-account flags set; otherwise it
 * counts a miss. The counters and the lockout end time are static, so every instance shares them
 * and a lockout outlives a recreated screen.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.data.access.AccountStore;
import com.valmetec.folderlock_v1.more.hackattepmts.EasyCameraPreview;
import com.valmetec.folderlock_v1.more.hackattepmts.HackAttemptManager;
import com.valmetec.folderlock_v1.more.hackattepmts.SurfaceHolderHandler;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.utilities.LoginOption;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The lock screen that the launcher opens and that every screen returns to when it locks. It
 * asks for the stored password, PIN or pattern (the "Login" preferences' LoginOption). The right
 * one opens the home screen, the decoy one opens the empty fake vault, and with no lock stored yet
 * the user is sent to set a password first. After MAX_WRONG_ATTEMPTS wrong tries in a row, input
 * is refused for LOCKOUT_MILLIS.
 */
public class LoginActivity extends Activity implements SurfaceHolderHandler {

	/**
	 * Wrong tries in a row that start a lockout; with 3, the third miss triggers it.
	 */
	public static final int MAX_WRONG_ATTEMPTS = 3;
	/**
	 * Lockout length in milliseconds, which is 30,000 and is shown to the user as 30 seconds.
	 */
	public static final long LOCKOUT_MILLIS = 30 * 1000;

	/** The pages with which the Wi-Fi transfer server asks a browser for the vault's password, PIN or pattern. */
	static final String[] WEB_LOGIN_PAGES = { "login.html", "loginfailed.html", "loginpin.html", "loginpinfailed.html",
			"pattern_login.html", "pattern_loginfailed.html" };

	/**
	 * Consecutive misses; reset to 0 by a correct or decoy entry and when a lockout starts.
	 */
	public static int wrongAttemptCount = 0;
	public static String enteredPattern = "";
	/**
	 * The last wrongly typed value, overwritten on every miss.
	 */
	public static String enteredCredential = "";
	/**
	 * End of the lockout on the SystemClock.elapsedRealtime clock, so changing the wall clock
	 * cannot shorten it; 0 is always in the past and means no lockout.
	 */
	static long lockoutEndTime = 0;

	String loginOption;
	EditText passwordField;
	TextView timerText;

	/**
	 * Counts a lockout once the wrong tries reach MAX_WRONG_ATTEMPTS, and starts the counting again.
	 */
	public static void checkAttempts() {
		// Example: after the third miss the count is 3. It drops to 0, lockoutCount goes up by
		// one, and input is refused until 30,000 ms from now.
		if (wrongAttemptCount >= MAX_WRONG_ATTEMPTS) {
			wrongAttemptCount = 0;
			AppState.lockoutCount++;
			lockoutEndTime = SystemClock.elapsedRealtime() + LOCKOUT_MILLIS;
		}
	}

	public static boolean isLockedOut() {
		return SystemClock.elapsedRealtime() < lockoutEndTime;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Any newly created lock screen marks the app as locked until a correct entry.
		AppState.isUnlocked = false;
		FileUtils.initStorage(this);
		copyWebLoginPages();
		// When no choice has been saved yet, the password form is used.
		loginOption = getSharedPreferences("Login", MODE_PRIVATE).getString("LoginOption", LoginOption.Password.toString());

		AccountStore store = new AccountStore(this);
		store.open();
		// The account is read once and the store is closed before any branch leaves.
		boolean hasLock = store.getAccountCount() > 0;
		String password = store.getAccount().getPassword();
		store.close();

		// With no stored lock, the password setup screen opens and this one finishes, so Back does
		// not return to an empty lock screen.
		if (!hasLock) {
			Intent setPassword = new Intent(this, SetPasswordActivity.class);
			setPassword.putExtra("LoginOption", LoginOption.Password.toString());
			startActivity(setPassword);
			finish();
			return;
		}

		// The activity serves both as the context and as the SurfaceHolderHandler that receives
		// the camera preview.
		HackAttemptManager.getInstance().register(this, this);
		if (LoginOption.Pattern.toString().equals(loginOption)) {
			setContentView(R.layout.pattern_login);
			// Monitoring starts only after the layout is set, because onCameraPreview looks up the
			// camera_preview frame in that layout.
			HackAttemptManager.getInstance().startMonitoring();
			findViewById(R.id.txtforgotpattern).setOnClickListener(new ForgotPatternClickListener(this));
			// Kept in AppState for the pattern check, which does not go through login();
			// passwordField stays null on this layout.
			AppState.password = password;
			((LockPatternView) findViewById(R.id.pattern_view)).setPracticeMode(true);
			timerText = (TextView) findViewById(R.id.txtTimer);
			return;
		}

		setContentView(R.layout.activity_login);
		HackAttemptManager.getInstance().startMonitoring();
		findViewById(R.id.txtforgotpassword).setOnClickListener(new ForgotPasswordClickListener(this));
		passwordField = (EditText) findViewById(R.id.txtPassword);
		timerText = (TextView) findViewById(R.id.txtTimer);
		if (LoginOption.Pin.toString().equals(loginOption)) {
			// Shows a numeric keypad and hides the typed digits for a PIN.
			passwordField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
			passwordField.setHint("PIN");
		}
		ImageButton loginButton = (ImageButton) findViewById(R.id.btnLogin);
		loginButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(passwordField.getText().toString());
			}
		});
	}

	/** The Wi-Fi transfer server serves its pages from files/web: the login pages are put there from the assets. */
	void copyWebLoginPages() {
		// Pages already in files/web are skipped, so a copied page is never overwritten; a page
		// that fails to copy is printed and the remaining pages are still copied.
		File web = new File(getFilesDir(), "web");
		for (String page : WEB_LOGIN_PAGES) {
			File target = new File(web, page);
			if (target.exists()) {
				continue;
			}
			try {
				InputStream in = getAssets().open(page);
				FileUtils.writeBytes(streams.StreamUtils.toByteArray(in), target);
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** The intruder camera takes its picture through this hidden preview in the layout's camera_preview frame. */
	@Override
	public void onCameraPreview(EasyCameraPreview cameraPreview) {
		((FrameLayout) findViewById(R.id.camera_preview)).addView(cameraPreview);
	}

	/** Counts an unlock as LoginStealthModeActivity does: FeaturesActivity asks for a rating from the fourth one on. */
	void incrementLoginCount() {
		SharedPreferences prefs = getSharedPreferences("sharecheck", MODE_PRIVATE);
		AppState.loginCount = prefs.getInt("loginCount", 0);
		// The stored count stops at 10, so later unlocks leave it there.
		if (AppState.loginCount < 10) {
			++AppState.loginCount;
			prefs.edit().putInt("loginCount", AppState.loginCount).commit();
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the intruder monitoring begun in onCreate before the screen goes away.
		HackAttemptManager.getInstance().stopMonitoring();
		super.onDestroy();
	}

	/**
	 * Opens the vault for the stored password or PIN, the fake vault for the decoy one, and counts
	 * anything else as a wrong attempt.
	 */
	void login(String input) {
		// Checked first, so during a lockout even an empty entry only shows the time left; for
		// example, 12,400 ms left gives 12 + 1 = 13 seconds.
		if (isLockedOut()) {
			timerText.setText("Too many wrong attempts. Try again in " + ((lockoutEndTime - SystemClock.elapsedRealtime()) / 1000 + 1) + " seconds");
			return;
		}
		// An empty entry gets a hint and is not counted as a miss.
		if (input.length() == 0) {
			Toast.makeText(this, LoginOption.Pin.toString().equals(loginOption) ? "Please enter pin" : "Please enter password", Toast.LENGTH_SHORT).show();
			return;
		}
		AccountStore store = new AccountStore(this);
		store.open();
		boolean master = store.isMasterPassword(input);
		// The decoy is checked only when the entry is not the master, so a value that matches both
		// opens the real vault.
		boolean decoy = !master && store.isAlternatePassword(input);
		store.close();

		// Both kinds of success clear every miss count. Only a real unlock counts toward the
		// rating prompt, and the fake-account flags are 1 for the decoy and 0 otherwise.
		if (master || decoy) {
			if (master) {
				incrementLoginCount();
			}
			wrongAttemptCount = 0;
			AppState.wrongAttempts = 0;
			AppState.lockoutCount = 0;
			SecurityLocksCommon.IsFakeAccount = decoy ? 1 : 0;
			SecurityLockState.isFakeAccount = decoy ? 1 : 0;
			AppState.isUnlocked = true;
			startActivity(new Intent(this, MainActivity.class));
			finish();
			return;
		}
		// On a miss, the try is counted and recorded with the typed value by HackAttemptManager,
		// then checkAttempts may start a lockout.
		wrongAttemptCount++;
		AppState.wrongAttempts = wrongAttemptCount;
		enteredCredential = input;
		HackAttemptManager.getInstance().recordAttempt(input);
		checkAttempts();
		passwordField.setText("");
		Toast.makeText(this, LoginOption.Pin.toString().equals(loginOption) ? "Invalid pin" : "Invalid password", Toast.LENGTH_SHORT).show();
		// This is true right after checkAttempts started a lockout, so the full 30 seconds is
		// shown.
		if (isLockedOut()) {
			timerText.setText("Too many wrong attempts. Try again in " + LOCKOUT_MILLIS / 1000 + " seconds");
		}
	}
}
