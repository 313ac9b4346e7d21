/*
 * Lets the user view and change the recovery email stored through UserInfoDAL, and holds a
 * background task that posts a lock secret with that email to a recovery web service. onCreate
 * reads the chosen login option from the "Login" preferences and pre-fills the email field. The
 * edit, save and cancel buttons show or hide the email row and enable or disable the field. The
 * static SecurityLocksCommon.IsAppDeactive flag is set true on creation and cleared only by the
 * back key, so onPause ends the whole process unless the user leaves through back. LoginOption is
 * shared with the task, which picks its completion message from it.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.db.dal.UserInfoDAL;
import com.valmetec.folderlock_v1.entities.UserInfoEnt;
import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.folderlock_v1.utilities.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon.LoginOptions;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class BackupPasswordActivity extends Activity {

	EditText txtbackupemail;
	/**
	 * Name of the saved login option. It defaults to the Password option when the preference is
	 * absent, and it also decides which toast MyAsyncTask shows.
	 */
	String LoginOption = "";
	LinearLayout emaillayout;
	TextView txtbackuptitle;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backup_password_activity);
		// Set before anything else so that any pause not preceded by the back key finishes the
		// activity and exits the process in onPause.
		SecurityLocksCommon.IsAppDeactive = true;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		txtbackupemail = (EditText) findViewById(R.id.txtbackupemail);
		emaillayout = (LinearLayout) findViewById(R.id.emaillayout);
		txtbackuptitle = (TextView) findViewById(R.id.txtbackuptitle);
		SharedPreferences myPrefs = getSharedPreferences("Login",
				MODE_PRIVATE);
		LoginOption = myPrefs.getString("LoginOption",
				LoginOptions.Password.toString());
		// All three known options give the same title. Any other stored value leaves the title
		// from the layout.
		if (LoginOptions.Password.toString().equals(LoginOption)) {
			txtbackuptitle.setText("Recover Security Lock");
		} else if (LoginOptions.Pin.toString().equals(LoginOption)) {
			txtbackuptitle.setText("Recover Security Lock");
		} else if (LoginOptions.Pattern.toString().equals(LoginOption)) {
			txtbackuptitle.setText("Recover Security Lock");
		}
		UserInfoDAL userInfoDAL = new UserInfoDAL(this);
		userInfoDAL.OpenRead();
		UserInfoEnt userInfoEnt = userInfoDAL.GetUserInformation();
		// Only a non-empty stored email is copied in, so a missing one leaves the field as the
		// layout defines it.
		if (userInfoEnt.GetEmail() != null
				&& userInfoEnt.GetEmail().length() > 0) {
			txtbackupemail.setText(userInfoEnt.GetEmail());
		}

	}

	/**
	 * Reports true when network type 0, or failing that type 1, is in the CONNECTED state. A
	 * missing NetworkInfo or any exception counts as offline, so the caller gets false rather than
	 * a thrown error.
	 */
	public boolean isNetworkOnline() {
		boolean status = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo netInfo = cm.getNetworkInfo(0);
			if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED) {
				status = true;
			} else {
				netInfo = cm.getNetworkInfo(1);
				if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED)
					status = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Shows the email row and unlocks the field. btnCancelClick and a successful save reverse both
	 * steps.
	 */
	public void btnemailEditonClick(View v) {
		emaillayout.setVisibility(View.VISIBLE);
		txtbackupemail.setEnabled(true);
	}

	public void btnSaveClick(View v) {
		UserInfoDAL userInfoDAL = new UserInfoDAL(this);
		userInfoDAL.OpenRead();
		// The checks run in order: empty text gives one message, text that Utilities.isEmailValid
		// rejects gives another, and only valid text is stored and the row hidden again.
		if (txtbackupemail.getText().length() > 0) {
			String email = txtbackupemail.getText().toString();
			if (Utilities.isEmailValid(email)) {
				userInfoDAL.UpdatedEmail(txtbackupemail.getText().toString());
				emaillayout.setVisibility(View.INVISIBLE);
				txtbackupemail.setEnabled(false);
				Toast.makeText(this,
						"Your Email has been saved in Recover Security Lock.",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "Please enter valid backup email",
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, "Please enter email address",
					Toast.LENGTH_SHORT).show();
		}

	}

	public void btnCancelClick(View v) {
		emaillayout.setVisibility(View.INVISIBLE);
		txtbackupemail.setEnabled(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both Common flags are cleared on every pause, whether or not the process then exits.
		Common.isBackupPasswordPin = false;
		Common.isBackupPattern = false;
		// IsAppDeactive is still true unless onKeyDown handled back, so going home or switching to
		// another app ends the process here.
		if (net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon.IsAppDeactive) {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clearing the flag first stops onPause from exiting the process while SettingActivity
		// opens.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			SecurityLocksCommon.IsAppDeactive = false;
			Intent intent = new Intent(this, SettingActivity.class);
			startActivity(intent);
			finish();	
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Takes three strings in the order password, email, password type and passes them to postData.
	 * It always returns null, so the result carries no success information.
	 */
	private class MyAsyncTask extends AsyncTask<String, Integer, Double> {

		@Override
		protected Double doInBackground(String... params) {
			postData(params[0], params[1], params[2]);
			return null;
		}

		/**
		 * The message depends only on LoginOption, not on the server reply, so it appears even
		 * when the post failed or the server answered with an error.
		 */
		protected void onPostExecute(Double result) {
			if (LoginOptions.Password.toString().equals(LoginOption)) {
				Toast.makeText(getApplicationContext(), "Password has been Sent",
						Toast.LENGTH_LONG).show();
			} else if (LoginOptions.Pin.toString().equals(LoginOption)) {
				Toast.makeText(getApplicationContext(), "Pin has been Sent",
						Toast.LENGTH_LONG).show();
			}  else if (LoginOptions.Pattern.toString().equals(LoginOption)) {
				Toast.makeText(getApplicationContext(), "Pattern has been Sent",
						Toast.LENGTH_LONG).show();
			}
		}

		protected void onProgressUpdate(Integer... progress) {

		}

		/**
		 * Sends a URL-encoded form with AppType, Email, Pass and PassType to the recovery endpoint
		 * and reads the whole reply. Protocol and I/O failures are printed and swallowed, so
		 * callers never see them.
		 */
		public void postData(String password, String email, String passwordType) {
			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(
					"https://recovery.example/php/web/FLPhoneUsersPwdRecovery.php");

			try {
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						3);

				nameValuePairs.add(new BasicNameValuePair("AppType",
						"FL1.0 - Android"));
				nameValuePairs.add(new BasicNameValuePair("Email", email));
				nameValuePairs.add(new BasicNameValuePair("Pass", password));
				nameValuePairs.add(new BasicNameValuePair("PassType",
						passwordType));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);
				String result = inputStreamToString(
						response.getEntity().getContent()).toString();
				// The reply counts as success only when its full text equals "Successfully",
				// ignoring case. Either outcome is only logged.
				if (result.toString().equalsIgnoreCase("Successfully")) {
					Log.e("SENCIDE", "Successfully : " + result);
				} else {
					Log.e("SENCIDE", "MsgMailCouldnotbeSent : " + result);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		/**
		 * readLine drops line terminators and the loop appends lines back to back, so a reply of
		 * "a\nb" becomes "ab". A read error returns whatever was gathered so far.
		 */
		private StringBuilder inputStreamToString(InputStream is) {
			String rLine = "";
			StringBuilder answer = new StringBuilder();
			BufferedReader rd = new BufferedReader(
					new InputStreamReader(is));

			try {
				while ((rLine = rd.readLine()) != null) {
					answer.append(rLine);
				}
			} catch (IOException e) {

				e.printStackTrace();
			}
			return answer;
		}
	}
}
