/*
 * Collects a new PIN twice from an on-screen keypad. When both entries match, it saves the PIN
 * either as the decoy password in AccountStore or as the app's PIN lock, then returns to
 * AppLockActivity. Digit buttons append to pinBuffer, which is mirrored into pinInput, and the go
 * button calls processPinEntry, which moves through two stages held in firstPin and confirmPin. A
 * TextWatcher keeps the prompt in step with the entry length and stage, and the checkbox toggles
 * masking of the field. The static isSettingUp flag marks an unfinished setup, which onPause ends
 * by closing the screen.
 */
package net.valmetec.folderlock_v1.settings.securitylocks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.data.access.AccountStore;
import com.valmetec.folderlock_v1.applock.AppLockActivity;

public class SetPinActivity extends BaseActivity {
    EditText pinInput;
    TextView messageLabel;
    public TextView forgotPasswordLabel;
    LinearLayout backgroundLayout;
    private SensorManager sensorManager;
    SecurityLockManager lockSettings;
    CheckBox showPinCheckBox;
    /**
     * Holds the digits typed on the keypad. It is capped at six by each digit handler and copied
     * into pinInput after every change.
     */
    StringBuilder pinBuffer = new StringBuilder();
    /**
     * Compared with the Pin lock type name to choose the input type and the short-PIN hint. It is
     * null when the intent has no LoginOption extra, and then those equals checks are simply
     * false.
     */
    String loginoption="";
    /**
     * Stage markers: an empty firstPin means the first entry is pending; once it is set, an empty
     * confirmPin means the confirmation is pending.
     */
    public String firstPin="";
    public String confirmPin="";
    /**
     * Taken from the isSettingDecoy intent extra; switches prompts and the save target to the
     * decoy password.
     */
    boolean isDecoySetting=false;
    /**
     * Set by the show-PIN checkbox and read in beforeTextChanged.
     */
    boolean isPinVisible=false;
    boolean pendingFlag=false;
    private String screenName = "Pin Set Screen";


    /**
     * Uses the same preference file and key as the pattern screen, so whichever lock is set last
     * replaces the stored Wi-Fi password. Only the non-decoy path calls it.
     */
    private void savePassword(String password) {

        SharedPreferences loginPerferences = getSharedPreferences("LoginPerfer",
                MODE_PRIVATE);
        SharedPreferences.Editor loginPerferencesEditor = loginPerferences
                .edit();

        loginPerferencesEditor.putString("WifiServerPassword", password);
        loginPerferencesEditor.commit();

    }

    /**
     * Invoked by the go button. Each call advances at most one stage: the first call stores
     * firstPin, and the next compares against it and either saves and leaves or asks again.
     */
    public void processPinEntry(){
        // Apply pin to settings, return to activity
        lockSettings= SecurityLockManager.getInstance(SetPinActivity.this);

        // Falls in Dekoy-settings, Absicherung wenn 1. Pin==Fakepin
        if(isDecoySetting && pinInput.getText().toString().equals(SecurityLockState.getDecoyPin(SetPinActivity.this))) {
            Toast.makeText(SetPinActivity.this, R.string.toast_securitycredentias_set_decoy_fail_pin, Toast.LENGTH_SHORT).show();
            pinInput.setText("");
            messageLabel.setText(R.string.toast_securitycredentias_set_decoy_fail_pin);
            messageLabel.setText("");
            pinInput.setText("");

            firstPin = "";
            confirmPin = "";
            pinBuffer.setLength(0);

        }
        else{
            // Empty input does nothing. One to three characters only show the length toast and
            // keep the current stage.
            if(pinInput.getText().length()>0) {
                if (pinInput.getText().length() >= 4) {
                    // First pin.
                    if (firstPin.equals("")) {
                        firstPin = pinInput.getText().toString();
                        pinInput.setText("");
                        pinBuffer.setLength(0);
                        if(isDecoySetting) {
                            messageLabel.setText(R.string.lbl_confirm_decoy_pin);
                        }
                        else{
                            messageLabel.setText(R.string.lblsetting_SecurityCredentials_Confirmpin);
                        }
                    }
                    // Second pin.
                    else if (confirmPin.equals("")) {
                        confirmPin = pinInput.getText().toString();
                        // Pin correctly entered twice.
                        if (confirmPin.equals(firstPin)) {
                            // A decoy PIN goes only to AccountStore; the lock type, the main PIN
                            // and the Wi-Fi password are left unchanged.
                            if (isDecoySetting) {
                                AccountStore store = new AccountStore(SetPinActivity.this);
                                store.open();
                                store.setDecoyPassword(confirmPin);
                                store.close();
                            } else {
                            SecurityLockManager.getInstance(SetPinActivity.this).setLockType(SecurityLockState.LockType.Pin.toString());

                            // isLockSet chooses between updatePin for an existing lock and savePin
                            // for a first one. Both receive the field text, which equals
                            // confirmPin here.
                            if (lockSettings.isLockSet()) {
                                SecurityLockState.updatePin(pinInput.getText().toString(),SetPinActivity.this);

                            }else{
                                SecurityLockState.savePin(pinInput.getText().toString(),SetPinActivity.this);

                            }
                            savePassword(pinInput.getText().toString());
                            }
                            Toast.makeText(SetPinActivity.this, R.string.toast_securitycredentias_set_sucess_pin, Toast.LENGTH_SHORT).show();
                            // Cleared before finish(), so onPause sees the setup as done.
                            SecurityLockState.isSettingUp=false;
                            Intent i=new Intent(SetPinActivity.this,AppLockActivity.class);
                            startActivity(i);
                            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                            finish();
                        }
                        // Second pin did not match first.
                        else {
                            // Only confirmPin is reset, so firstPin stays and the next go press is
                            // again treated as a confirmation. The typed text stays selected while
                            // pinBuffer is emptied, so the next digit press replaces the field;
                            // for example, 1235 becomes 7.
                            Toast.makeText(SetPinActivity.this, R.string.lbl_Pin_doesnt_match, Toast.LENGTH_SHORT).show();
                            pinInput.selectAll();
                            pinBuffer.setLength(0);
                            confirmPin="";
                            messageLabel.setText(R.string.lbl_Pin_doesnt_match);

                        }
                    }
                } else {
                    Toast.makeText(SetPinActivity.this, R.string.lbl_Pin_Limit, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
    /**
     * Each digit handler takes a View, the signature a click handler needs. It appends its digit
     * only while the buffer holds fewer than six, then rewrites the whole field from the buffer,
     * so a seventh press is ignored.
     */
    public void btn0Click(View v){
        if(pinBuffer.length()<6) {
            pinBuffer.append("0");
            pinInput.setText(pinBuffer, TextView.BufferType.EDITABLE);
        }
    }
    public void btn1Click(View v){
        if(pinBuffer.length()<6) {
            pinBuffer.append("1");
            pinInput.setText(pinBuffer, TextView.BufferType.EDITABLE);
        }
    }
    public void btn2Click(View v){
        if(pinBuffer.length()<6) {
            pinBuffer.append("2");
            pinInput.setText(pinBuffer, TextView.BufferType.EDITABLE);
        }
    }
    public void btn3Click(View v){
        if(pinBuffer.length()<6) {
            pinBuffer.append("3");
            pinInput.setText(pinBuffer, TextView.BufferType.EDITABLE);
        }
    }
    public void btn4Click(View v){
        if(pinBuffer.length()<6) {
            pinBuffer.append("4");
            pinInput.setText(pinBuffer, TextView.BufferType.EDITABLE);
        }
    }
    public void btn5Click(View v){
        if(pinBuffer.length()<6) {
            pinBuffer.append("5");
            pinInput.setText(pinBuffer, TextView.BufferType.EDITABLE);
        }
    }
    public void btn6Click(View v){
        if(pinBuffer.length()<6) {
            pinBuffer.append("6");
            pinInput.setText(pinBuffer, TextView.BufferType.EDITABLE);
        }
    }
    public void btn7Click(View v){
        if(pinBuffer.length()<6) {
            pinBuffer.append("7");
            pinInput.setText(pinBuffer, TextView.BufferType.EDITABLE);
        }
    }
    public void btn8Click(View v){
        if(pinBuffer.length()<6) {
            pinBuffer.append("8");
            pinInput.setText(pinBuffer, TextView.BufferType.EDITABLE);
        }
    }
    public void btn9Click(View v){
        if(pinBuffer.length()<6) {
            pinBuffer.append("9");
            pinInput.setText(pinBuffer, TextView.BufferType.EDITABLE);
        }
    }
    /**
     * Removes the last digit. On an empty buffer i is -1 and nothing changes.
     */
    public void btnClearClick(View v){
        int i=pinBuffer.length()-1;
        if(i>=0) {
            pinBuffer.deleteCharAt(i);
            pinInput.setText(pinBuffer, TextView.BufferType.EDITABLE);
        }
    }
    public void btnGoClick(View v){
        processPinEntry();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pin_login);
        app.AppState.applyScreenSettings(this);
        app.UiHelper.setStatusBarStyle(this);

        // The shared PIN layout contains a fingerprint area, which is hidden on this screen.
        LinearLayout llfinger = (LinearLayout)findViewById(R.id.ll_fingerprint);
        llfinger.setVisibility(View.INVISIBLE);

        // Marks setup as in progress; onPause closes the screen while this is true.
        SecurityLockState.isSettingUp=true;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        backgroundLayout = (LinearLayout)findViewById(R.id.ll_background);
        pinInput=(EditText)findViewById(R.id.txtPassword);
        messageLabel=(TextView)findViewById(R.id.lblnewpass);
        messageLabel.setVisibility(View.VISIBLE);
        // Initial prompt, replaced below when a decoy PIN is being set.
        messageLabel.setText("Change your Folder Lock PIN");
        forgotPasswordLabel=(TextView)findViewById(R.id.txtforgotpassword);
        forgotPasswordLabel.setVisibility(View.GONE);
        showPinCheckBox=(CheckBox)findViewById(R.id.cb_show_password_pin);
        showPinCheckBox.setVisibility(View.VISIBLE);

        Intent intent=getIntent();
        isDecoySetting=intent.getBooleanExtra("isSettingDecoy",false);
        loginoption=intent.getStringExtra("LoginOption");
        lockSettings=SecurityLockManager.getInstance(SetPinActivity.this);

        // Decoy mode only changes the prompt; the stage fields are already empty at this point.
        if(isDecoySetting){
            messageLabel.setText("");
            pinInput.setText("");
            firstPin="";
            confirmPin="";
            messageLabel.setText(R.string.lbl_set_decoy_pin);
        }

        pinInput.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                // Runs after every change. With 4 to 16 characters, the prompt shows the confirm
                // text once firstPin is set and the new-PIN text otherwise. Shorter entries leave
                // the prompt to onTextChanged.
                if (s.length() >= 4 && s.length() <= 16) {
                    if (!firstPin.equals("")) {

                        if (isDecoySetting) {
                            messageLabel.setText(R.string.lbl_confirm_decoy_pin);
                        } else {
                            messageLabel.setText(R.string.lblsetting_SecurityCredentials_Confirmpin);
                        }
                    } else {


                        if (isDecoySetting) {
                            messageLabel.setText(R.string.lbl_enter_decoy_PIN);
                        } else {
                            messageLabel.setText(R.string.lblsetting_SecurityCredentials_Newpin);
                        }
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

                // Falls passwort angezeigt wird in TextBox und wenn erneut last char eingebbar
                if(isPinVisible && pinInput.getText().toString().length()>0){
                    int start2=pinInput.getSelectionStart();
                    int end=pinInput.getSelectionEnd();
                    pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                    pinInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    pinInput.setSelection(start2, end);
                }
            }
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Hinweis auf PIN-Mindestlaenge
                if (count > 0 && count < 4 && SecurityLockState.LockType.Pin.toString().equals(loginoption)) {
                    messageLabel.setText(R.string.lbl_Pin_Limit);
                }
                // Erste PIN noch nicht gesetzt
                if (count < 1 && firstPin.equals("")) {
                    if (isDecoySetting) {
                        messageLabel.setText(R.string.lbl_enter_decoy_password);
                    }
                    else{
                        messageLabel.setText(R.string.lblsetting_SecurityCredentials_Newpin);
                    }
                }

            }
        });

        showPinCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Showing the PIN: for the Pin login option the field also switches to number
                // input, while other options only drop the mask. The selection is saved and
                // restored around the change, and an empty field is left untouched.
                if (isChecked) {
                    isPinVisible=true;
                    // checkbox status is changed from uncheck to checked.
                    if(SecurityLockState.LockType.Pin.toString().equals(loginoption)){
                        if(pinInput.getText().toString().length()>0){
                            int start=pinInput.getSelectionStart();
                            int end=pinInput.getSelectionEnd();
                            pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                            pinInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            pinInput.setSelection(start, end);
                        }
                    }
                    else{
                        if(pinInput.getText().toString().length()>0){
                            int start=pinInput.getSelectionStart();
                            int end=pinInput.getSelectionEnd();
                            pinInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            pinInput.setSelection(start, end);
                        }
                    }
                } else {
                    // checkbox status is changed from check to uncheck.
                    isPinVisible=false;
                    // Hiding always sets number input with the password mask, whatever loginoption
                    // is, and again only when the field has text.
                    if(pinInput.getText().toString().length()>0){

                        int start=pinInput.getSelectionStart();
                        int end=pinInput.getSelectionEnd();
                        pinInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                        pinInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        pinInput.setSelection(start, end);
                    }
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves setup without saving. The flag is cleared first so onPause does not treat
        // this as an interrupted setup.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            SecurityLockState.isSettingUp=false;
            Intent launchMain = new Intent(SetPinActivity.this,AppLockActivity.class);
            startActivity(launchMain);
            overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving mid-setup closes the screen. firstPin and confirmPin are lost with the instance,
        // so the user restarts from the first entry.
        if(SecurityLockState.isSettingUp) {
            finish();
        }
    }
}
