/*
 * Runs the email-code check that a password change must pass. On start it asks the server to mail
 * a six-digit code and starts a resend cooldown. The verify button unlocks once six characters are
 * typed. When the typed value matches otpCode, a ChangePasswordTask derives new key material from
 * the new password, and changePassword sends an encrypted account record to the server. On a
 * "Success" reply the account is stored locally and the settings screen opens. The code, its
 * active flag and the cooldown counter are shared between the timers, the network callbacks and
 * the click listeners.
 */
package signup_signin;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.fl10encryption.encryption.OnAccountChangePasswordCompleteListener;
import com.valmetec.fl10encryption.encryption.OpenSSL_SHA256Helper;
import com.valmetec.fl10encryption.encryption.SecureAccountChangePasswordResult;
import com.valmetec.fl10encryption.manager.AccountVault;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import api.model.ChangePasswordTask;

import app.AppState;
import app.StorageUtils;
import app.UiHelper;
import app.wallet.OnlineAccount;

import crypto.CryptoUtils;

import network.RetrofitClient;

import java.security.SecureRandom;
import java.util.Random;

import net.valmetec.folderlock_v1.settings.GeneralSettingActivity;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyChangePasswordActivity extends BaseActivity {

    TextView emailText;
    Button verifyButton;
    OtpEditText otpEditText;
    TextView resendCodeView, backView;
    /**
     * Shown in the resend label. It is decremented on every cooldown tick and reset to 59 when the
     * cooldown ends.
     */
    public int secondsLeft = 59;
    APIInterface apiInterface;
    ProgressBar progressBar;
    /**
     * The code the typed text is compared with. It is empty until the first code is generated and
     * is set back to "" when its 15-minute timer ends.
     */
    String otpCode = "";
    /**
     * True while a code's 15-minute timer runs. While it is true, sendPinCode mails the existing
     * code again instead of making a new one.
     */
    boolean codeActive = false;
    /**
     * Taken from the "new_password" extra in onCreate and used both for key derivation and for the
     * stored hash.
     */
    private String newPassword;

    /**
     * Finishing this activity keeps the verification screen off the back stack when the user
     * returns to password entry.
     */
    private void goToChangePassword() {
        Intent intent = new Intent(VerifyChangePasswordActivity.this, ChangePasswordActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * The request payload is "email;code;changepassword", encrypted as one string, so the server
     * receives the code it must mail along with the address.
     */
    private void sendPinCode(String email) {
        if (!codeActive) {
            otpCode = generateOtp();
        }
        String cry = null;
        try {
            cry = CryptoUtils.encrypt(email + ";" + otpCode + ";changepassword");
        } catch (Exception e) {
            e.printStackTrace();
        }
        apiInterface.SendPinCode(cry).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    String sCry = null;
                    try {
                        sCry = CryptoUtils.decrypt((String) response.body());
                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                        return;
                    }
                    // A decrypted reply of "deprecated" means the server refuses this client
                    // version, so the user is asked to update instead of being told a code was
                    // sent.
                    if ("deprecated".equals(sCry)) {
                        progressBar.setVisibility(View.GONE);
                        showToast("You need to update your Folder Lock", "#D8453C");
                        return;
                    }
                    showToast("Verification code sent to your email", "#0F9D58");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showToast("No Internet Connection", "#D8453C");
                call.cancel();
            }
        });
    }

    /**
     * Each call mails a code to AppState.email, clears the input and blocks the resend link for 60
     * seconds, ticking once per second.
     */
    private void startResendCooldown() {
        sendPinCode(AppState.email);
        otpEditText.setText("");
        otpEditText.clearFocus();
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The label shows secondsLeft before it is decremented, so it reads 59, 58, … as
                // the ticks arrive.
                resendCodeView.setText(Html.fromHtml("You can resend Code in <b>" + secondsLeft + "</b>  Seconds"));
                resendCodeView.setEnabled(false);
                secondsLeft--;
            }

            @Override
            public void onFinish() {
                // When the cooldown ends, the input is cleared and verify is disabled until a full
                // code is typed again. secondsLeft is reset so the next cooldown starts at 59.
                verifyButton.setEnabled(false);
                otpEditText.setText("");
                otpEditText.clearFocus();
                secondsLeft = 59;
                resendCodeView.setText("Resend Code");
                resendCodeView.setEnabled(true);
            }
        }.start();
    }

    private void showToast(String message, String color) {
        Toast.makeText(VerifyChangePasswordActivity.this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds the account JSON by concatenation in a fixed key order: id, email, privKeyIter,
     * privKeySalt, privKey, passIter, passSalt, passHash. The iteration counts go in as bare
     * numbers and the other values as quoted strings. passSalt and passHash come from the task
     * result, while the rest come from the updated account.
     */
    private void changePassword(OnlineAccount account, String passSalt, String passHash) {

        String aByte = "{" + "\"id\":" + "\"" + account.getId() + "\"" + ',';
        String a = aByte + "\"email\":" + "\"" + account.getEmail() + "\"" + ',';
        String aIter = a + "\"privKeyIter\":"  + account.getPrivKeyIter() + ',';
        String aSalt = aIter + "\"privKeySalt\":" + "\"" + account.getPrivateKeySalt() + "\"" + ',';
        String aKey = aSalt + "\"privKey\":" + "\"" + account.getPrivateKey() + "\"" + ',';
        String aPassIter = aKey + "\"passIter\":" + account.getPassIter() + ',';
        String aPassSalt = aPassIter + "\"passSalt\":" + "\"" + passSalt + "\"" + ',';
        String aPassHash = aPassSalt + "\"passHash\":" + "\"" + passHash + "\"";
        // The whole JSON text is encrypted, and the server receives only the ciphertext.
        String data = CryptoUtils.encrypt(aPassHash + "}");
        apiInterface.changePassword(data).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    String sCry = null;
                    try {
                        sCry = CryptoUtils.decrypt((String) response.body());
                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                        return;
                    }
                    if ("deprecated".equals(sCry)) {
                        progressBar.setVisibility(View.GONE);
                        showToast("You need to update your Folder Lock", "#D8453C");
                        return;
                    }
                    // The decrypted reply must be a JSON object. Only a "message" of exactly
                    // "Success" counts as success. Any other message is shown with a support hint,
                    // and a missing message or unparsable JSON gets a generic error.
                    try {
                        JSONObject jsonObject = new JSONObject(sCry);
                        if (jsonObject.has("message")) {
                            String statusText = jsonObject.getString("message");
                            if (statusText.equals("Success")) {
                                // The local account is saved only after the server confirms the
                                // change. If the save returns false, the server already holds the
                                // new password, which is why the message says the change succeeded
                                // but saving failed.
                                if (AccountVault.createAccount(account, VerifyChangePasswordActivity.this)) {
                                    Intent intent = new Intent(VerifyChangePasswordActivity.this, GeneralSettingActivity.class);
                                    // The extra key and value are the same text, and they let the
                                    // settings screen know the change went through.
                                    intent.putExtra("Password_changed_successfully", "Password changed successfully");
                                    startActivity(intent);
                                    finish();
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    showToast("Password changed successfully but error occurred during saving account in local xml file please Allow Folder Lock storage permission in settings", "#D8453C");
                                }
                            } else {
                                progressBar.setVisibility(View.GONE);
                                showToast(statusText + ". Try again later or contact support team." , "#D8453C");
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            showToast("We are unable to change your password. Try again later or contact support team.", "#D8453C");
                        }
                    } catch (JSONException e) {
                        progressBar.setVisibility(View.GONE);
                        showToast("Failed to change password. Try again later or contact support team." , "#D8453C");
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    showToast("Unknown error occurred", "#D8453C");
                }
            }

            @Override
            public void onFailure(Call call, Throwable t) {
                // A network failure only hides the progress bar and shows no message.
                progressBar.setVisibility(View.GONE);
                call.cancel();
            }
        });
        
    }

    /**
     * Builds a six-digit code from a SecureRandom. nextFloat is in [0,1), so multiplying by 10 and
     * truncating gives an index from 0 to 9. For example, 0.37 gives 3.7, then 3, which picks '4'
     * from "1234567890".
     */
    private String generateOtp() {
        final String ALPHA_NUM = "1234567890";
        StringBuilder sb = new StringBuilder();
        Random rnd = new SecureRandom();
        while (sb.length() < 6) { // length of the random string.
            int index = (int) (rnd.nextFloat() * ALPHA_NUM.length());
            sb.append(ALPHA_NUM.charAt(index));
        }
        String otp = sb.toString();
        // The code stays valid for 15 minutes, then it is cleared.
        new CountDownTimer(900000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                codeActive = true;
            }

            @Override
            public void onFinish() {
                codeActive = false;
                otpCode = "";
            }
        }.start();
        return otp;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_signup);
        // AppState must be initialized before AppState.email is read for the label and for the
        // first code request.
        AppState.initialize(this);
        UiHelper.setStatusBarStyle(this);
        SecurityLockState.bypassLock = true;
        emailText = findViewById(R.id.tv_emailaddress);
        verifyButton = findViewById(R.id.btn_verify);
        otpEditText = findViewById(R.id.et_otp);
        resendCodeView = findViewById(R.id.tv_resendcode);
        backView = findViewById(R.id.tv_back);
        progressBar = findViewById(R.id.loading);
        apiInterface = RetrofitClient.getClient().create(APIInterface.class);
        emailText.setText(AppState.email);
        // Opening the screen immediately mails the first code and starts the resend cooldown.
        startResendCooldown();
        Intent i = getIntent();
        Bundle b = i.getExtras();
        // The verify handler reads newPassword, so the activity relies on being started with the
        // "new_password" extra.
        newPassword = b.getString("new_password");

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Verify is enabled only when six or more characters are present, which matches
                // the six-digit code length.
                if (otpEditText.getText().length() > 5) {
                    verifyButton.setEnabled(true);
                } else {
                    verifyButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        };
        otpEditText.addTextChangedListener(textWatcher);

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connectivity check runs before any code comparison, so offline taps only
                // show a message.
                if (StorageUtils.isNetworkConnected(VerifyChangePasswordActivity.this)) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The input is trimmed before comparison, so surrounding spaces from pasting
                    // still match the mailed code.
                    if (otpEditText.getText().toString().trim().equals(otpCode)) {
                        // Works on a copy built from the selected vault account, which is changed
                        // with the new key data and then sent and saved.
                        OnlineAccount account = new OnlineAccount(AccountVault.getSelectedAccount());
                        byte[] newPassHashBytes = newPassword.getBytes();
                        // The task receives the new password bytes together with the account's
                        // current pass salt and both iteration counts, and it reports back through
                        // onComplete.
                        ChangePasswordTask task = new ChangePasswordTask(newPassHashBytes,account.getPassSalt(),account.getPrivKeyIter(),account.getPassIter(), new OnAccountChangePasswordCompleteListener() {
                            @Override
                            public void onComplete(SecureAccountChangePasswordResult result) {
                                // Status 0 is the only success value. The new private key and salt
                                // go into the account, its pass hash becomes the SHA-256 of the
                                // new password, and the server update starts with the task's pass
                                // salt and hash.
                                if (result != null && result.getStatus() == 0) {
                                    account.setPrivateKey(result.getPrivateKey());
                                    account.setPrivateKeySalt(result.getPrivateKeySalt());
                                    byte[] passHash = OpenSSL_SHA256Helper.ComputeSHA256(newPassword.getBytes());
                                    account.setPassHash(passHash);
                                    changePassword(account, result.getPassSalt(), result.getPassHash());
                                } else {
                                    showToast("Failed to change password", "#D8453C");
                                }
                            }
                        });
                        task.execute();
                    } else {
                        showToast("Invalid code", "#D8453C");
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    showToast("No Internet Connection", "#D8453C");
                }
            }
        });

        resendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing codeActive makes the resend generate a fresh code, so the code mailed
                // earlier stops matching.
                codeActive = false;
                startResendCooldown();
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToChangePassword();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key returns to the password entry screen before the default key
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goToChangePassword();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
