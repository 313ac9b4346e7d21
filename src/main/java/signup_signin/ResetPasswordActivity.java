/*
 * Lets a user who came from the account-reset flow choose a new password and register fresh
 * account keys with the server. onCreate reads the user id and email from the launching intent and
 * wires the password, confirm and "yes" fields and the reset button. Text watchers keep the
 * password and confirmPassword fields current so the click handler can check them. A valid click
 * calls resetAccount, which runs CreateAccountTask on the password, builds a JSON body from its
 * result, encrypts it with CryptoUtils, posts it through APIInterface and decrypts the reply. On a
 * "Success" reply the stored account for the email is removed and SigninActivity opens. Back, the
 * toolbar home button and pausing while SecurityLockState.finishOnPause is set all close this
 * screen.
 */
package signup_signin;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.valmetec.fl10encryption.encryption.OnAccountCreateCompleteListener;
import com.valmetec.fl10encryption.encryption.SecureAccountCreateResult;
import com.valmetec.fl10encryption.manager.AccountVault;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.passwordstrengthmeter.PasswordStrengthMeter;

import network.RetrofitClient;
import app.AppState;
import app.UiHelper;
import app.StorageUtils;
import crypto.CryptoUtils;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;
import passwordmeter.PasswordStrengthLevel;
import api.model.CreateAccountTask;
import api.model.NativeLibraries;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResetPasswordActivity extends BaseActivity {
    static {
      // Runs once when the class is loaded, before any instance exists, so the native libraries
      // are loaded before onCreate runs.
      NativeLibraries.loadNativeLibraries();
    }
    /**
     * Trimmed copies of the two fields, refreshed on each edit of either one; they stay null until
     * a field is first edited, which the click handler's TextUtils.isEmpty check treats as empty.
     */
    String password, confirmPassword;
    String confirmText;
    ProgressBar progressBar;
    /**
     * Replaced in onCreate by intent extras; getStringExtra returns null when the extra is absent.
     */
    private String userId = "";
    private String userEmail = "";
    APIInterface apiInterface;
    /**
     * One flag serves the eye toggles of both fields, so each tap flips it and a tap on one field
     * decides which state the other field switches to next.
     */
    private boolean passwordHidden = true;

    public static Document cachedDocument = null;

    /**
     * Opens ResetAccountActivity and finishes this screen, the same path the toolbar home button
     * takes.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ResetPasswordActivity.this, ResetAccountActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        AppState.attach(this);
        UiHelper.applyWindowSettings(this);
        // Static flag read in onPause; setting it here means leaving this screen for any reason
        // finishes it.
        SecurityLockState.finishOnPause = true;
        // Keys the previous reset step uses to pass the account identity; both values end up in
        // the reset request body.
        userId = getIntent().getStringExtra("ResetAccountUserID");
        userEmail = getIntent().getStringExtra("ResetAccountUserEmail");
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.lblresetaccount);
        StorageUtils.createStorageFolders(this);

        EditText editTextPassword = findViewById(R.id.et_password);
        EditText editTextConfirmPassword = findViewById(R.id.et_confirmpassword);
        EditText editSignUpConditions = findViewById(R.id.et_yes);
        Button btnCrossCheck = findViewById(R.id.btn_resetpassword);
        progressBar = findViewById(R.id.loading);

        // password strength check
        PasswordStrengthMeter password_input_meter =
                findViewById(R.id.passwordInputMeter);
        // Binds the meter from the layout to the password field so it rates each typed password.
        password_input_meter.setEditText(editTextPassword);

        PasswordStrengthMeter passwordInputMeter =
                new PasswordStrengthMeter(this);

        passwordInputMeter.setEditText(editTextPassword);
        // Five levels from weakest to strongest: index 0 is white, then red, orange, blue and
        // green.
        PasswordStrengthLevel[] levels = new PasswordStrengthLevel[]{
                new PasswordStrengthLevel("Level 0", android.R.color.white),
                new PasswordStrengthLevel("Level 1", R.color.strengthmeterred),
                new PasswordStrengthLevel("Level 2", R.color.strengthmeterorange),
                new PasswordStrengthLevel("Level 3", R.color.strengthmeterblue),
                new PasswordStrengthLevel("Level 4", R.color.strengthmetergreen)
        };
        passwordInputMeter.setStrengthLevels(levels);

        // Animation length in milliseconds.
        passwordInputMeter.setAnimationDuration(300);
        passwordInputMeter.setShowStrengthIndicator(true);
        passwordInputMeter.setShowStrengthLabel(true);

        apiInterface = RetrofitClient.getClient().create(APIInterface.class);

        editTextConfirmPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both values are read here, not only this field, so a later change to the
                // password field is also reflected.
                confirmPassword = editTextConfirmPassword.getText().toString().trim();
                password = editTextPassword.getText().toString().trim();
                // The mismatch toast fires only when the lengths are equal: with password
                // "abcdefgh", typing "abcdefg" stays silent, while "abcdefgx" at eight characters
                // shows the toast.
                if (confirmPassword.length() == password.length()){
                    if (!confirmPassword.equals(password)){
                        showMessage("confirm password does not match", "#D8453C");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        editTextPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps both copies current, so editing the password after the confirm field still
                // gives the click handler the latest pair.
                confirmPassword = editTextConfirmPassword.getText().toString().trim();
                password = editTextPassword.getText().toString().trim();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // a tap on the eye icon at the right edge toggles password visibility
        editTextPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger-up event counts, so one tap toggles once instead of on both down
                // and up.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right drawable; the tap counts when
                    // its raw x lies within that drawable's width of the field's right edge. The
                    // field needs a right drawable, since getBounds on null throws.
                    if (event.getRawX() >= (editTextPassword.getRight() - editTextPassword.getCompoundDrawables()[2].getBounds().width())) {
                        if (passwordHidden) {
                            editTextPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_open, 0);
                            // TYPE_CLASS_TEXT alone shows plain text; adding
                            // TYPE_TEXT_VARIATION_PASSWORD masks it again.
                            editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                            passwordHidden = false;
                        } else {
                            editTextPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_close, 0);
                            editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            passwordHidden = true;
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement keep working.
                return false;
            }
        });

        editTextConfirmPassword.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Same right-edge hit test as the password field, using this field's own
                    // drawable.
                    if (event.getRawX() >= (editTextConfirmPassword.getRight() - editTextConfirmPassword.getCompoundDrawables()[2].getBounds().width())) {
                        if (passwordHidden) {
                            editTextConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_open, 0);
                            editTextConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                            passwordHidden = false;
                        } else {
                            editTextConfirmPassword.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_close, 0);
                            editTextConfirmPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            passwordHidden = true;
                        }
                    }
                }
                return false;
            }
        });

        // the reset button is only enabled after "yes" is typed
        editSignUpConditions.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed and case-insensitive, so "YES" or " yes " enable the button while "yess"
                // or an empty field disable it.
                confirmText = editSignUpConditions.getText().toString().trim();
                if (confirmText.equalsIgnoreCase("yes")) {
                    btnCrossCheck.setEnabled(true);
                } else {
                    btnCrossCheck.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnCrossCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spinner shows first; each rejecting branch below hides it before returning.
                progressBar.setVisibility(View.VISIBLE);
                // Null and empty are treated alike, covering fields that were never edited.
                if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
                    // Length is counted after trimming: "abc12345" has eight characters and
                    // passes, "abc1234" fails.
                    if (password.length() < 8) {
                        showMessage("Password cannot be less then 8 characters", "#D8453C");
                        progressBar.setVisibility(View.GONE);
                        return;
                    }
                    // Checked again here because the live watcher only warns when the lengths
                    // match.
                    if (!confirmPassword.equals(password)) {
                        showMessage("confirm password does not match", "#D8453C");
                        progressBar.setVisibility(View.GONE);
                        return;
                    }else{
                        if (StorageUtils.isNetworkConnected(ResetPasswordActivity.this)) {
                            // Set just before the request starts; resetAccount leads to the
                            // network call.
                            AppState.requestInProgress = true;
                            resetAccount();
                            return;
                        } else {
                            showMessage("No Internet Connection", "#D8453C");
                        }
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    showMessage("Required feilds are missing", "#D8453C");
                    return;
                }
            }
        });

    }

    private void resetAccount() {
        try {
            // The literal 10000 passed here is also written below as both privKeyIter and
            // passIter. getBytes uses the platform default charset, which is UTF-8 on Android.
            CreateAccountTask accountTask = new CreateAccountTask(password.getBytes(), 10000, 10000, new OnAccountCreateCompleteListener() {
                @Override
                public void onComplete(SecureAccountCreateResult secSecureAccountCreateResult) {
                    // Only a non-null result with status 0 leads to a request; anything else shows
                    // the failure toast.
                    if (secSecureAccountCreateResult != null && secSecureAccountCreateResult.getStatus() == 0) {
                        String newAccountJson;
                        // Built by concatenation: only id and email go through JSONObject.quote,
                        // which adds the quotes and escapes; the other values sit between literal
                        // quotes as returned.
                        newAccountJson = "{\"id\":" + JSONObject.quote(userId) + ",";
                        newAccountJson += "\"email\":" + JSONObject.quote(userEmail) + ",";
                        // Mapping kept as written: getAccountId goes to pubKey, getUserName to
                        // privKeySalt, getEmail to privKey, getPasswordHash to passSalt and
                        // getToken to passHash.
                        newAccountJson += "\"pubKey\":\"" + secSecureAccountCreateResult.getAccountId() + "\",";
                        // Iteration counts are written as bare JSON numbers, not strings.
                        newAccountJson += "\"privKeyIter\":" + String.valueOf(10000) + ",";
                        newAccountJson += "\"privKeySalt\":\"" + secSecureAccountCreateResult.getUserName() + "\",";
                        newAccountJson += "\"privKey\":\"" + secSecureAccountCreateResult.getEmail() + "\",";
                        newAccountJson += "\"passIter\":" + String.valueOf(10000) + ",";
                        newAccountJson += "\"passSalt\":\"" + secSecureAccountCreateResult.getPasswordHash() + "\",";
                        newAccountJson += "\"passHash\":\"" + secSecureAccountCreateResult.getToken() + "\"";

                        newAccountJson += "}";

                        // The server receives only the encrypted text; its reply is decrypted with
                        // CryptoUtils.decrypt below.
                        String encryptedPayload = CryptoUtils.encrypt(newAccountJson);

                        Call<String> reseetAccountApi = apiInterface.resetAccount(encryptedPayload);
                        reseetAccountApi.enqueue(new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                // Retrofit's isSuccessful means an HTTP status from 200 to 299.
                                if (response.isSuccessful()) {
                                    String successResponse;
                                    try {
                                        // If the reply cannot be decrypted, the spinner is hidden
                                        // and the method returns without a message.
                                        successResponse = CryptoUtils.decrypt(response.body());
                                    } catch (Exception e1) {
                                        e1.printStackTrace();
                                        progressBar.setVisibility(View.GONE);
                                        return;
                                    }

                                    // The plain string "deprecated" is checked before JSON
                                    // parsing, since that reply is not a JSON object.
                                    if ("deprecated".equals(successResponse)) {
                                        progressBar.setVisibility(View.GONE);
                                        showMessage("You need to update your Folder Lock", "#D8453C");
                                        return;
                                    }

                                    try {
                                        JSONObject object = new JSONObject(successResponse);

                                        if (object.has("message")) {
                                            String message = object.getString("message");
                                            // Case-sensitive exact match; any other message is
                                            // shown to the user with a support hint.
                                            if (message.equals("Success")) {
                                                showMessage("Reset Account successful!", "#0F9D58");

                                                // When the local copy cannot be removed, the user
                                                // sees a different toast and stays on this screen
                                                // instead of going to sign-in.
                                                if (!AccountVault.removeAccount(userEmail, ResetPasswordActivity.this)) {
                                                    showMessage("Successfully reset account, login while internet is connect to fetch fresh account details.", "#0F9D58");
                                                    return;
                                                }

                                                // SigninActivity receives the confirmation text
                                                // under the key "sucess_message".
                                                startActivity(new Intent(ResetPasswordActivity.this, SigninActivity.class)
                                                        .putExtra("sucess_message", "Account reset successfully"));

                                                // Finishing removes this screen, so back from
                                                // sign-in does not return to the reset form.
                                                finish();
                                                return;
                                            } else {
                                                showMessage(message + ". Try again later or contact support team.", "#D8453C");
                                                return;
                                            }


                                        } else {
                                            progressBar.setVisibility(View.GONE);
                                            showMessage("Due to some issue, we are unable to reset your account. Try again later or contact support team.", "#D8453C");
                                            return;
                                        }

                                    } catch (JSONException e) {
                                        // Reached when the decrypted reply is not valid JSON or
                                        // getString fails.
                                        showMessage("We are unable to create your account. Try again later or contact support team.", "#D8453C");
                                        return;
                                    }

                                } else {
                                    // Non-2xx HTTP status.
                                    progressBar.setVisibility(View.GONE);
                                    showMessage("Unknown error occurred", "#D8453C");
                                }
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                // Called for network or conversion failures; the spinner is hidden
                                // and the call is cancelled, with no toast.
                                progressBar.setVisibility(View.GONE);
                                new StringBuilder().append("onFailure: ").append(t.getMessage());
                                call.cancel();
                            }
                        });
                    } else {
                        // Create account failed
                        showMessage("Failed to create account!", "#D8453C");
                    }
                }
            });
            // Starts the task; its listener above receives the result.
            accountTask.execute();
        } catch (Exception e) {
            // Catches exceptions thrown while building or starting the task and hides the spinner;
            // no message is shown.
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
        }

    }


    /**
     * Shows the text as a short toast; every status message on this screen goes through here.
     */
    private void showMessage(String message, String color) {
        Toast.makeText(ResetPasswordActivity.this, message, Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the toolbar's up arrow, which goes back to ResetAccountActivity
        // like the back key.
        if (id == android.R.id.home) {
            Intent intent = new Intent(ResetPasswordActivity.this, ResetAccountActivity.class);
            startActivity(intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onCreate sets this flag to true; while it stays true, any pause, such as switching apps
        // or turning the screen off, finishes the screen, so the reset form is not left in the
        // background.
        if (SecurityLockState.finishOnPause) {
            finish();
        }
    }
}
