/*
 * Collects a new password or a four-digit PIN twice. When both entries match, it stores the value
 * as the account credential and as the Wi-Fi server password, records which login option is
 * active, and moves on to SettingActivity. The option comes from the "LoginOption" intent extra
 * read in onCreate, which also switches both fields to masked numeric input for a PIN.
 * AppState.lockActive is set on create and cleared before every deliberate exit (cancel, back,
 * successful save), so onPause only sends the user to LoginActivity when the screen is left some
 * other way.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.data.access.AccountStore;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.LoginOption;

public class SetPasswordActivity extends Activity {

	EditText newPasswordField,confirmPasswordField;
	TextView newPasswordLabel,confirmPasswordLabel,topLabel;
	/**
	 * Set from the intent in onCreate. If the extra is absent it becomes null, and then neither
	 * branch of btnSavePasswordonClick matches, so pressing save does nothing.
	 */
	String loginOption = "";
	Button savePasswordButton;
	
	/**
	 * Stores the chosen credential under "WifiServerPassword" in the "LoginPerfer" preferences,
	 * the same file and key SetPattern writes. commit() blocks until the write finishes.
	 */
	private void saveWifiServerPassword(String pwd) {
		SharedPreferences prefs = getSharedPreferences("LoginPerfer", 0);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("WifiServerPassword", pwd);
		prefsEditor.commit();
	}	

	/**
	 * Clearing lockActive first keeps onPause, which runs as this activity finishes, from
	 * redirecting to LoginActivity.
	 */
	public void btnCancelonClick(View v)
	{
		AppState.lockActive = false;
		Intent mainActivival = new Intent(SetPasswordActivity.this, LoginOptionsActivity.class);
		startActivity(mainActivival);
		SetPasswordActivity.this.finish();
	}
	public void btnSavePasswordonClick(View v)
	{
		SharedPreferences savedLoginOptions = getSharedPreferences("Login", 0);
		SharedPreferences.Editor loginOptionsEditor = savedLoginOptions.edit();
		
		// Password rules: an empty field shows no message at all, and one to three characters gets
		// the length toast. Four or more characters must equal the confirmation exactly, so "abc"
		// is rejected and "abcd"/"abcd" is saved.
		if(LoginOption.Password.toString().equals(this.loginOption))
		{
			if(newPasswordField.getText().length() > 0){
				if(newPasswordField.getText().length() >= 4){
					if(newPasswordField.getText().toString().contentEquals(confirmPasswordField.getText().toString()))
					{
						 // The option is committed before the credential is written, so "Login"
						 // already names Password even if the AccountStore step throws.
						 loginOptionsEditor.putString("LoginOption",LoginOption.Password.toString());
						 loginOptionsEditor.commit();
						 
						 AccountStore store = new AccountStore(this.getApplicationContext());
						 store.open();
						 store.setPassword(newPasswordField.getText().toString());
						 store.close();
						 
						 saveWifiServerPassword(newPasswordField.getText().toString());
						
							// Cleared before starting SettingActivity so this activity's onPause
							// does not treat leaving as an interruption.
							AppState.lockActive = false;
							Intent i = new Intent(this, SettingActivity.class);
							startActivity(i);
							finish();	
			
							 Toast.makeText(this,"Password Set Scucessfully", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this, "Password doesn't match", Toast.LENGTH_SHORT).show();
						// Only the confirmation is cleared on a mismatch; the first entry stays
						// for another try.
						confirmPasswordField.setText("");
					}
				}
				else
				{
					Toast.makeText(this, "Password must be at least 4 alphanumeric characters",  Toast.LENGTH_SHORT).show();	
				}
			}
		}
		// if password option is PIN.
		if(LoginOption.Pin.toString().equals(this.loginOption))
		{
			if(newPasswordField.getText().length() > 0){
				// A PIN must be exactly four characters, so "123" and "12345" both get the length
				// toast, while an empty field again shows nothing. Numeric input is set in
				// onCreate, but this check itself does not test for digits.
				if(newPasswordField.getText().length() == 4){
					if(newPasswordField.getText().toString().contentEquals(confirmPasswordField.getText().toString())){
						 loginOptionsEditor.putString("LoginOption",LoginOption.Pin.toString());
						 loginOptionsEditor.commit();
						 
						 AccountStore store = new AccountStore(this.getApplicationContext());
						 store.open();
						 store.setPassword(newPasswordField.getText().toString());
						 store.close();
						 
						 saveWifiServerPassword(newPasswordField.getText().toString());
						   
							AppState.lockActive = false;
							Intent i = new Intent(this, SettingActivity.class);
							startActivity(i);
							finish();	
			 
							 Toast.makeText(this,"Pin Set Scucessfully", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(this, "Pin doesn't match", Toast.LENGTH_SHORT).show();
						confirmPasswordField.setText("");
					}
				}
				else
				{
					Toast.makeText(this, "Pin must lenth must be 4",  Toast.LENGTH_SHORT).show();	
				}
			}
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_password_activity);
       
        AppState.lockActive = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		newPasswordField = (EditText) findViewById(R.id.txtnewpass);
		confirmPasswordField = (EditText) findViewById(R.id.txtrenewpass);
		newPasswordLabel = (TextView)findViewById(R.id.lblnewpass);
		confirmPasswordLabel = (TextView)findViewById(R.id.lblrenewpass);
		topLabel = (TextView) findViewById(R.id.lbltop);
		savePasswordButton = (Button)findViewById(R.id.btnSavePassword);
		Intent intent = getIntent();
		this.loginOption = intent.getStringExtra("LoginOption");
		newPasswordField.addTextChangedListener(new PasswordTextWatcher(this)); 
		  
		// Only the PIN case changes the layout. Any other option, including a missing extra, keeps
		// the default password labels and input type.
		if(LoginOption.Pin.toString().equals(this.loginOption))
		{
			   newPasswordField.setInputType(InputType.TYPE_CLASS_NUMBER);
			   confirmPasswordField.setInputType(InputType.TYPE_CLASS_NUMBER);
			   newPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
			   confirmPasswordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
			   topLabel.setText(R.string.lblLoginOptiontopPinlbl);
			   newPasswordLabel.setText(R.string.lblLoginOptionenterPinlnl);
			   confirmPasswordLabel.setText(R.string.lblLoginOptionconfirmPinlnl);
		}
		
	}
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns to LoginOptionsActivity directly; the super call still runs and its result
		// is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppState.lockActive = false;
			Intent i = new Intent(SetPasswordActivity.this,
					LoginOptionsActivity.class);
			startActivity(i);
			SetPasswordActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

    @Override
    protected void onPause() {
		// lockActive still being true means the screen is being left without cancel, back or save.
		// The activity records itself as lastActivity, shows LoginActivity unless login was
		// skipped, and finishes itself.
		if (AppState.lockActive) {
			AppState.lastActivity = this;
			if(!AppState.loginSkipped)
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			finish();
		}
		super.onPause();
	}


    @Override
    protected void onResume() {
        super.onResume();
       
    }
}
