/*
 * Changes the master password after validating the form and, when AppState.masterMode is 0,
 * updates the account and a copy kept in shared preferences. btnSavePasswordonClick checks the
 * fields in a fixed order and stops at the first failure with a toast; on success it returns to
 * SettingActivity. onPause finishes the screen when it is left without in-app navigation.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.valmetec.folderlock_v1.data.access.AccountStore;
import com.valmetec.folderlock_v1.utilities.AppState;

public class ChangePasswordActivity extends Activity {
	
	EditText oldPasswordInput; 
	EditText newPasswordInput;
	EditText confirmPasswordInput;
	
	/**
	 * Writes the new password under key WifiServerPassword in the private LoginPerfer preferences;
	 * commit writes synchronously.
	 */
	private void savePasswordPreference(String password)
	{
		SharedPreferences preferences = getSharedPreferences("LoginPerfer", Activity.MODE_PRIVATE); 
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("WifiServerPassword", password);
    	editor.commit();
	}
	
	/**
	 * The checks run in this order: old password given, old password accepted by the store, new
	 * password given, at least four characters, not equal to the decoy password, and equal to the
	 * confirmation. The store is opened once here and closed after every outcome.
	 */
	public void btnSavePasswordonClick(View source)
	{
		AccountStore accountStore = new AccountStore(this);
		accountStore.open();
		if(oldPasswordInput.getText().toString().length() > 0)
		{
			boolean isValidOldPassword = accountStore.checkPassword(oldPasswordInput.getText().toString());
			
			if(isValidOldPassword)
			{
				if(newPasswordInput.getText().length() > 0 )
				{
					if(newPasswordInput.getText().length()>=4)
					{
					    // A null decoy password skips this comparison.
					    if(accountStore.getAccount().getDecoyPassword() != null && accountStore.getAccount().getDecoyPassword().contentEquals(newPasswordInput.getText().toString()))
					    {
					    	Toast.makeText(this, "Master password is not same as decoy password", Toast.LENGTH_SHORT).show();
					    }
					    else
					    {
					    	if(newPasswordInput.getText().toString().contentEquals(confirmPasswordInput.getText().toString()))
							{
					    		// Only mode 0 calls changePassword; in other modes success is
					    		// reported and the screen returns to settings without changing the
					    		// account.
					    		if(AppState.masterMode==0)
								{
					    			// refresh runs before changePassword; if the change returns
					    			// false, no toast appears and the screen stays.
					    			accountStore.refresh();
					    			boolean isSuccess = accountStore.changePassword(oldPasswordInput.getText().toString(), newPasswordInput.getText().toString());
									if(isSuccess)
									{
										// The preference copy is written only after the store has
										// accepted the change.
										savePasswordPreference(newPasswordInput.getText().toString());
										Toast.makeText(this, "Password changed successfully", Toast.LENGTH_SHORT).show();
										AppState.lockOnPause=false;
					    				
										Intent settingsIntent = new Intent(this, SettingActivity.class);								
										startActivity(settingsIntent);
										finish();
									}
								}
								else
								{
									Toast.makeText(this, "Password changed successfully", Toast.LENGTH_SHORT).show();
									AppState.lockOnPause=false;
				    				
									Intent settingsIntent = new Intent(this, SettingActivity.class);								
									startActivity(settingsIntent);
									finish();
								}
							}
							else
							{
								Toast.makeText(this, "Password doesn't match", Toast.LENGTH_SHORT).show();
							}
					    }
						
					}
					else
					{
						Toast.makeText(this, "Password must be at least 4 alphanumeric characters", Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(this, "Please enter new password", Toast.LENGTH_SHORT).show();
				}
				
			}
			else
			{
				// The wording of the failure message depends on the mode.
				if(AppState.masterMode==0)
				{
					Toast.makeText(this, "Invalid password", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(this, "Invalid master password", Toast.LENGTH_SHORT).show();
				}
			}
		}
		else
		{
			Toast.makeText(this, "Please enter old password", Toast.LENGTH_SHORT).show();
		}
		
		accountStore.close();
		
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_password_activity);
		AppState.lockOnPause=true;
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		oldPasswordInput = (EditText) findViewById(R.id.txtoldpass);
		newPasswordInput = (EditText) findViewById(R.id.txtnewpass);
		confirmPasswordInput = (EditText) findViewById(R.id.txtrenewpass);
	}
	
	@Override	
public boolean onKeyDown(int keycode, KeyEvent e) {
        switch(keycode) {
            case KeyEvent.KEYCODE_BACK:
            	    // lockOnPause is cleared first so that onPause does not treat the move to
            	    // settings as leaving the app.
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
		// If the flag is still set, the user left without in-app navigation, so the screen
		// finishes, with the login screen opened first when not logged in.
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
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
}
