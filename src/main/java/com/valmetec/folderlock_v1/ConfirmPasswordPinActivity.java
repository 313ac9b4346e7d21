/*
 * Asks the user to re-enter the account password before a protected settings screen opens.
 * onCreate reads the chosen login option from preferences and the expected value from the account,
 * and switches to a masked numeric field for a PIN. On a match the pending flags choose the next
 * screen; on a mismatch the field is cleared for another try.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.data.access.AccountStore;
import com.valmetec.folderlock_v1.model.Account;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.LoginOption;

public class ConfirmPasswordPinActivity extends Activity {
    
	/**
	 * Password or Pin as text from the Login preferences, with Password as the default.
	 */
	String loginOption = "";
	
	EditText inputField;
	TextView promptLabel;
	TextView titleLabel;
	
	/**
	 * The account password, compared in both the password and the PIN mode.
	 */
	public String expectedValue = "";
	/**
	 * Routing flags read by btnOkPasswordonClick; each is cleared once it has chosen the next
	 * screen.
	 */
	public static boolean uninstallProtectionPending=false;
	public static boolean uninstallAlertPending=false;
	
	public void btnCancelonClick(View source)
	{
		AppState.lockOnPause=false;
		Intent flockerIntent = new Intent(this, SettingActivity.class);								
		startActivity(flockerIntent);
		finish();
	}
	
	public void btnOkPasswordonClick(View source)
	{
		// The two blocks are separate ifs, but loginOption equals at most one option; any other
		// value does nothing.
		if(LoginOption.Password.toString().equals(this.loginOption))
		{
			if(inputField.getText().toString().contentEquals(this.expectedValue))
			{
				AppState.lockOnPause=false;
				Intent settingsIntent;
				// Priority: backup password, then uninstall protection, then uninstall alert, else
				// login options. backupPasswordPending is not cleared here; onPause clears it
				// after the intent has been built.
				if(AppState.backupPasswordPending){
					settingsIntent = new Intent(this, BackupPasswordActivity.class);
				}
				else if(uninstallProtectionPending){
					uninstallProtectionPending=false;
					settingsIntent = new Intent(this, UninstallProtectionActivity.class);
				}
				else if(uninstallAlertPending){
					uninstallAlertPending=false;
					settingsIntent = new Intent(this, UninstallAlertActivity.class);
				}
				else{
					settingsIntent = new Intent(this, LoginOptionsActivity.class);
				}
				startActivity(settingsIntent);
				finish();
			}
			else
			{
				promptLabel.setText("Try again:");
				inputField.setText("");
				Toast.makeText(this, "Pasword doesn't match", Toast.LENGTH_SHORT).show();
			}
		}
		// Same flow as the password branch, with a PIN mismatch message.
		if(LoginOption.Pin.toString().equals(this.loginOption))
		{
			if(inputField.getText().toString().contentEquals(this.expectedValue))
			{
				AppState.lockOnPause=false;
				Intent settingsIntent;
				if(AppState.backupPasswordPending){
					settingsIntent = new Intent(this, BackupPasswordActivity.class);
				}
				else if(uninstallProtectionPending){
					uninstallProtectionPending=false;
					settingsIntent = new Intent(this, UninstallProtectionActivity.class);
				}
				else if(uninstallAlertPending){
					uninstallAlertPending=false;
					settingsIntent = new Intent(this, UninstallAlertActivity.class);
				}
				else{
					settingsIntent = new Intent(this, LoginOptionsActivity.class);
				}
				startActivity(settingsIntent);
				finish();
			}
			else
			{
				promptLabel.setText("Try again:");
				inputField.setText("");
				Toast.makeText(this, "Pin doesn't match", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirm_password_pin_activity);
		AppState.lockOnPause=true;
			
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		inputField = (EditText) findViewById(R.id.txtConfirmPinOrPassword);
        promptLabel = (TextView) findViewById(R.id.lblConfirmPinOrPassword);
        titleLabel = (TextView) findViewById(R.id.lbltop);
        
        // Only the login option comes from preferences; the expected value comes from the account
        // store, which is opened and closed here.
        SharedPreferences preferences = getSharedPreferences("Login", Activity.MODE_PRIVATE);
		this.loginOption = preferences.getString("LoginOption", LoginOption.Password.toString());
		Account flockerAccount = new Account();
		
		AccountStore accountStore = new AccountStore(this.getApplicationContext());
		accountStore.open();
		flockerAccount = accountStore.getAccount();
		accountStore.close();
		
		this.expectedValue = flockerAccount.getPassword();
        
		if(LoginOption.Pin.toString().equals(this.loginOption))
		{
			// Numeric keypad with masked digits for a PIN.
			this.inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
			this.inputField.setTransformationMethod (PasswordTransformationMethod.getInstance());
			this.titleLabel.setText("Confirm your pin");
			this.promptLabel.setText("Confirm your pin");
		}	
	}
	
	
	@Override	
public boolean onKeyDown(int keycode, KeyEvent e) {
        switch(keycode) {
            case KeyEvent.KEYCODE_BACK:
            	   // Back returns to settings with lockOnPause cleared, so onPause does not take
            	   // the locked path.
            	   AppState.lockOnPause=false;
    				Intent flockerIntent = new Intent(this, SettingActivity.class);								
    				startActivity(flockerIntent);
    				finish();
        }
        return super.onKeyDown(keycode, e);
  }
	
	@Override
	protected void onPause()
	{
		// If the flag is still set, the user left without in-app navigation: the screen finishes,
		// and the login screen opens first when not logged in.
		if(AppState.lockOnPause)
		{
			AppState.currentActivity = this;
		    if(!AppState.isLoggedIn)
		    {
				Intent flockerIntent = new Intent(getApplicationContext(), LoginActivity.class);		
				startActivity(flockerIntent);			
			}
			finish();
		}
		// Both pending flags clear on every pause, so a later visit starts without stale routing.
		AppState.backupPasswordPending=false;
		AppState.passwordResetPending=false;
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
