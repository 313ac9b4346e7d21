/*
 * Second step of signup: emails a six-digit code, checks what the user types against it, then
 * registers the account with the server. onCreate binds the views and the Retrofit service, and
 * startResendTimer sends the first code through sendPinCode and runs a 60-second lockout on the
 * resend link. otpCode and otpActive are shared between generateOtp, sendPinCode and the verify
 * button. A matching code starts createAccount, a chain of callbacks ending in a dialog that opens
 * SigninActivity with the outcome. Email and password come from AppState.
 */
package signup_signin;

import android.content.DialogInterface;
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

import androidx.appcompat.app.AlertDialog;

import com.valmetec.fl10encryption.encryption.OnAccountCreateCompleteListener;
import com.valmetec.fl10encryption.encryption.OpenSSL_SHA256Helper;
import com.valmetec.fl10encryption.encryption.SecureAccount;
import com.valmetec.fl10encryption.encryption.SecureAccountCreateResult;
import com.valmetec.fl10encryption.encryption.SecureAccountEncryptUserAccountDetailsResult;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.StorageUtils;
import app.UiHelper;
import app.wallet.OnlineAccount;
import api.model.CreateAccountTask;
import crypto.CryptoUtils;
import network.RetrofitClient;
import preferences.SyncPreferences;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockManager;
import account.AccountProvider;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifySignupActivity extends BaseActivity {

    TextView emailText, resendText,backText;

    ProgressBar progressBar;
    OtpEditText otpInput;

    Button verifyButton;
    /**
     * Seconds shown in the resend label; each timer tick prints the value and then decrements it,
     * and onFinish puts it back to 59 for the next round.
     */
    public int countdownSeconds = 59;
    APIInterface apiService;
    private SyncPreferences settingsStore;
    private SecurityLockManager securityLockManager;
    /**
     * Code the user must type. generateOtp sets it, and it is reset to empty when its 15-minute
     * timer ends.
     */
    String otpCode ="";
    /**
     * Starts SignupActivity and finishes this screen, so it is not kept on the back stack.
     */
    private void returnToSignup() {
        startActivity(new Intent(VerifySignupActivity.this, SignupActivity.class));
        finish();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is redirected to the signup screen before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToSignup();
        }
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Asks the server to email the code; the plaintext "<email>;482913;signup" form is encrypted
     * whole with CryptoUtils before sending.
     */
    private void sendPinCode(String email) {
        // While an earlier code is still inside its 15-minute window, the same code is resent;
        // otherwise a fresh one is generated.
        if (!otpActive){
            otpCode = generateOtp();
        }
        String encryptedDatas = null;
        try {
            String forsendingotp = email+";"+otpCode+";signup";
            encryptedDatas = CryptoUtils.encrypt(forsendingotp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Call<String> call2 = apiService.SendPinCode(encryptedDatas);
        call2.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Unsuccessful HTTP responses are ignored; only a decryptable body leads to a
                // toast.
                if (response.isSuccessful()) {
                    String responseData = null;
                    try {
                        responseData = CryptoUtils.decrypt(response.body());
                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                        return;
                    }
                    // A decrypted "deprecated" reply means the server asks for an app update, as
                    // the toast says.
                    if("deprecated".equals(responseData)){
                        progressBar.setVisibility(View.GONE);
                        showToast("You need to update your Folder Lock","#D8453C");
                        return;
                    }
                    showToast("Verification code sent to your email","#0F9D58");
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure only cancels the call; the user sees no message.
                call.cancel();
            }
        });
    }
    /**
     * Registers the verified email. Four asynchronous steps run in order, each inside the previous
     * callback: fetch a unique id, derive keys in CreateAccountTask, encrypt the account details,
     * then post the account. A failure stops the chain, usually hiding the progress bar that the
     * verify button showed.
     */
    private void createAccount(String email) {
        // The id request sends the encrypted literal "userID"; the decrypted reply becomes the
        // account id.
        String encryptedData = CryptoUtils.encrypt("userID");
        Call<String> call = apiService.getUniqueFileID(encryptedData);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String uniqueIdDecrypted;
                    try {
                          uniqueIdDecrypted = CryptoUtils.decrypt(response.body());

                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                        return;
                    }

                    // This runs before the deprecated check, so a missing email, password or id is
                    // reported first.
                    if (email == null || email.isEmpty() || AppState.password == null || AppState.password.isEmpty() || uniqueIdDecrypted == null || uniqueIdDecrypted.isEmpty()) {
                        progressBar.setVisibility(View.GONE);
                        showToast("Required fields are missing","#D8453C");
                        return;
                    }
                    if("deprecated".equals(uniqueIdDecrypted)){
                        progressBar.setVisibility(View.GONE);
                        showToast("You need to update your Folder Lock","#D8453C");
                        return;
                    }
                    // The same count of 10000 goes to the task twice, is stored as both the
                    // password and private-key iteration counts, and is sent as passIter and
                    // privKeyIter.
                    int keyIterations = 10000;
                    CreateAccountTask task = new CreateAccountTask(AppState.password.getBytes(), keyIterations, keyIterations, new OnAccountCreateCompleteListener() {
                        @Override
                        public void onComplete(SecureAccountCreateResult result) {
                            // Status 0 is treated as success; a null result or any other status
                            // ends with a failure toast.
                            if (result != null && result.getStatus() == 0) {
                                // Compute password hash and salt
                                byte[] passwordHash = OpenSSL_SHA256Helper.ComputeSHA256(AppState.password.getBytes());
                                // passwordHash is the SHA-256 of the password bytes in the
                                // platform default charset; passwordSalt is the SHA-256 of the IV
                                // produced by the task.
                                byte[] passwordSalt = OpenSSL_SHA256Helper.ComputeSHA256(result.getIv());

                                // Create and initialize user account object
                                OnlineAccount userAccount = new OnlineAccount();
                                // The id comes from the server reply, while the salt, IV, account
                                // id, user name and contact email come from the task result.
                                userAccount.setId(uniqueIdDecrypted);
                                userAccount.setEmail(email);
                                userAccount.setSalt(result.getSalt());
                                userAccount.setIv(result.getIv());
                                userAccount.setAccountId(result.getAccountId());
                                userAccount.setUserName(result.getUserName());
                                userAccount.setContactEmail(result.getEmail());
                                result.getPasswordHash();
                                result.getToken();
                                userAccount.setPasswordIterations(keyIterations);
                                userAccount.setPrivateKeyIterations(keyIterations);
                                userAccount.setPasswordHash(passwordHash);
                                userAccount.setPasswordSalt(passwordSalt);

                                // Encrypt user account details
                                SecureAccountEncryptUserAccountDetailsResult encryptionResult = SecureAccount.EncryptUserAccountDetails(
                                        userAccount.getEmail(), userAccount.getUserName(), userAccount.getKeyIv(),
                                        userAccount.getKeySalt(), userAccount.getAccountKey(), userAccount.getContactEmail(),
                                        userAccount.getPasswordHash(), String.valueOf(userAccount.getKeyIterations()),
                                        userAccount.getIv(), userAccount.getSalt(), userAccount.getPasswordSalt(),
                                        userAccount.getEncryptionIv(), userAccount.getAccountId());
                                // Only a non-null result with status 0 supplies the encrypted
                                // keys; otherwise the chain stops before any account request is
                                // sent.
                                if (encryptionResult != null && encryptionResult.getStatus() == 0) {
                                    userAccount.setEncryptedKeys(encryptionResult.getEncryptedKeys());
                                } else {
                                    progressBar.setVisibility(View.GONE);
                                    showToast("Failed to encrypt user account details", "#D8453C");
                                    return;
                                }
                                // Prepare JSON body for account creation request
                                String jsonBody = "{\"id\":\"" + userAccount.getId() + "\","
                                        + "\"email\":\"" + userAccount.getEmail() + "\","
                                        + "\"proCode\":\"" + AppState.proCode + "\","
                                        + "\"pubKey\":\"" + userAccount.getPublicKey() + "\","
                                        + "\"privKeyIter\":" + String.valueOf(userAccount.getPrivateKeyIterations()) + ","
                                        + "\"privKeySalt\":\"" + userAccount.getPrivateKeySalt() + "\","
                                        + "\"privKey\":\"" + userAccount.getPrivateKey() + "\","
                                        + "\"passIter\":" + String.valueOf(userAccount.getPasswordIterations()) + ","
                                        + "\"passSalt\":\"" + result.getPasswordHash() + "\","
                                        + "\"passHash\":\"" + result.getToken() + "\"" + "}";

                                // Encrypt the JSON body
                                String encryptedJson = CryptoUtils.encrypt(jsonBody);
                                // Execute the API call to create an account
                                Call<String> accountCreationCall = apiService.createUser(encryptedJson);
                                // Posts the JSON built above, encrypted as one string. Iteration
                                // counts go out as bare numbers and every other field as a quoted
                                // string, with proCode taken from AppState.
                                accountCreationCall.enqueue(new Callback<String>() {
                                    @Override
                                    public void onResponse(Call<String> call, Response<String> response) {
                                        if (response.isSuccessful()) {
                                            // Decrypt the response data
                                            String responseData = null;
                                            try {
                                                responseData = CryptoUtils.decrypt(response.body());
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                progressBar.setVisibility(View.GONE);
                                                return;
                                            }
                                            if("deprecated".equals(responseData)){
                                                progressBar.setVisibility(View.GONE);
                                                showToast("You need to update your Folder Lock","#D8453C");
                                                return;
                                            }
                                            // Process the JSON response data
                                            JSONObject responseObject = null;
                                            try {
                                                // getString throws JSONException when a key is
                                                // absent, so a reply missing message or activation
                                                // reaches the catch below and shows the exception
                                                // text.
                                                responseObject = new JSONObject(responseData);
                                                String message = responseObject.getString("message");
                                                String adminMessage = responseObject.getString("activation");
                                                if (responseObject.has("message") && responseObject.has("activation")) {
                                                    // message must be exactly "Success". activation then
                                                    // picks the dialog status: "Empty" gives the
                                                    // no-pro-code status, "Success" the pro-code status,
                                                    // and any other text the invalid-pro-code status.
                                                    if (message.equals("Success")) {
                                                        // Handle success response based on adminMessage
                                                        if (adminMessage.equals("Empty")) {
                                                            showSuccessDialog(AppState.SignupStatus.SUCCESSFUL_WITH_NO_PRO_CODE);
                                                        } else if (adminMessage.equals("Success")) {
                                                            showSuccessDialog(AppState.SignupStatus.SUCCESSFUL_WITH_PRO_CODE);
                                                        } else {
                                                            showSuccessDialog(AppState.SignupStatus.SUCCESSFUL_WITH_INVALID_PRO_CODE);
                                                        }
                                                    } else {
                                                        // Any other message is shown as received, with a
                                                        // hint to retry or contact support.
                                                        showToast(message+". Try again later or contact support team.", "#D8453C");
                                                    }
                                                } else {
                                                    progressBar.setVisibility(View.GONE);
                                                    showToast( message+". Try again later or contact support team.", "#D8453C");
                                                }
                                            } catch (JSONException e) {
                                                progressBar.setVisibility(View.GONE);
                                                showToast( e.getMessage(), "#D8453C");
                                            }
                                        } else {
                                            progressBar.setVisibility(View.GONE);
                                            showToast("Unable to Create Account!", "#D8453C");
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<String> call, Throwable t) {
                                        // A transport failure hides the spinner and cancels the
                                        // call without a toast.
                                        progressBar.setVisibility(View.GONE);
                                        call.cancel();
                                    }
                                });


                            } else {
                                progressBar.setVisibility(View.GONE);
                                showToast("Failed to encrypt user account details", "#D8453C");
                            }
                        }
                    });
                    // Starts the task; the onComplete listener above handles its result.
                    task.execute();
                } else {
                    // An unsuccessful HTTP reply to the id request ends with a generic toast.
                    progressBar.setVisibility(View.GONE);
                    showToast("Unable to Create Account", "#D8453C");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }

    /**
     * Sends a code and starts a 60-second countdown with 1-second ticks, during which the resend
     * link stays disabled. Clearing the input also disables verify through the text watcher.
     */
    private void startResendTimer() {
        this.sendPinCode(AppState.email);
        otpInput.setText("");
        otpInput.clearFocus();
        new CountDownTimer(60 * 1000, 1000) {
            public void onFinish() {
                // At the end, partial input is cleared, verify is disabled and the link text is
                // restored, so the user can ask for another code.
                verifyButton.setEnabled(false);
                otpInput.setText("");
                otpInput.clearFocus();
                countdownSeconds = 59;
                resendText.setText("Resend Code");
                resendText.setEnabled(true);
            }

            public void onTick(long millisUntilFinished) {
                // Because countdownSeconds is printed before it is decremented, the label starts
                // at 59 and counts down from there.
                resendText.setText(Html.fromHtml("You can resend Code in <b>" + countdownSeconds + "</b>  Seconds"));
                resendText.setEnabled(false);
                countdownSeconds--;
            }
        }.start();
    }
    /**
     * The dialog cannot be cancelled by back or by outside taps, so OK is the only way on, and it
     * always passes status to the sign-in screen.
     */
    private void showSuccessDialog(AppState.SignupStatus status) {
        String s = "";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Your account has been successfully created.");
        s = "<b>Signup Successful</b>";
        builder.setTitle(Html.fromHtml(s));
        builder.setCancelable(false);
        builder.setNeutralButton("OK", (dialog, which) -> {
            navigateToSignin(status, dialog, which);
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    /**
     * Shows message as a short Toast.
     */
    private void showToast(String message, String hexColor) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

    }
    /**
     * Kept true by the ticks of the 15-minute timer in generateOtp while a code is live; the
     * resend link clears it to force a new code.
     */
    boolean otpActive = false;
    /**
     * Builds six digits from SecureRandom. nextFloat lies in [0,1), so nextFloat*10 truncates to
     * an index from 0 to 9; for example 0.37 gives 3.7, index 3, which is '4' in the pool.
     */
    private String generateOtp() {
        StringBuilder code = new StringBuilder();
        String pool = "1234567890";
        Random ran = new SecureRandom();
        while (code.length() < 6) {
            int n = (int) ((ran.nextFloat() * pool.length()) + 0);
            code.append(pool.charAt(n));
        }
        String otp = code.toString();
        // Each call starts its own 15-minute timer. Its ticks keep otpActive true, and when it
        // ends the flag drops and otpCode is emptied.
        new CountDownTimer(15 * 60 * 1000, 1000) {
            public void onFinish() {
                otpActive = false;
                otpCode = "";
            }

            public void onTick(long millisUntilFinished) {
                otpActive = true;
            }
        }.start();

        return otp;
    }
    /**
     * Saves the email through AccountProvider and opens SigninActivity. The status is passed as
     * its enum name along with EMAIL and PASSWORD extras from AppState, then this screen finishes
     * so it is not returned to.
     */
    private void navigateToSignin(AppState.SignupStatus status, DialogInterface dialog, int which) {
        dialog.cancel();
        AccountProvider.getInstance(this).saveEmail(AppState.email);
        Intent intent = new Intent(VerifySignupActivity.this, SigninActivity.class);
        intent.putExtra("SIGNUP_STATUS", status.name());
        intent.putExtra("EMAIL", AppState.email);
        intent.putExtra("PASSWORD", AppState.password);
        startActivity(intent);
        finish();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_signup);
        // AppState.init runs before any AppState field is read in this method.
        AppState.init(this);
        UiHelper.setStatusBarStyle(this);
        emailText = findViewById(R.id.tv_emailaddress);
        verifyButton = findViewById(R.id.btn_verify);
        otpInput = findViewById(R.id.et_otp);
        resendText = findViewById(R.id.tv_resendcode);
        backText = findViewById(R.id.tv_back);
        progressBar = findViewById(R.id.loading);
        // The service must exist before startResendTimer runs, since sendPinCode uses it straight
        // away; the views it touches are bound above for the same reason.
        apiService = RetrofitClient.getClient().create(APIInterface.class);
        securityLockManager = SecurityLockManager.getInstance(this);
        settingsStore = SyncPreferences.getInstance(VerifySignupActivity.this);
        // This view's text is later read back as the email passed to createAccount.
        emailText.setText(AppState.email);
        startResendTimer();
        otpInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Verify becomes available at six or more characters; for example, "12345" keeps
                // it disabled and "123456" enables it.
                if (otpInput.getText().length() > 5) {
                    verifyButton.setEnabled(true);
                }
                else{
                    verifyButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection only a toast is shown, and the spinner is never made
                // visible.
                boolean isConnected = StorageUtils.isNetworkConnected(VerifySignupActivity.this);
                if (isConnected) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The trimmed input is compared with the code generated on this device; a
                    // match starts account creation with the displayed email.
                    if (otpInput.getText().toString().trim().equals(otpCode)) {
                       createAccount(emailText.getText().toString());
                    } else {
                        showToast("Invalid code", "#D8453C");
                        progressBar.setVisibility(View.GONE);
                    }
                } else {
                    showToast("No Internet Connection", "#D8453C");
                }
            }
        });
        resendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing otpActive makes sendPinCode generate a fresh code instead of resending
                // the live one.
                otpActive = false;
                startResendTimer();
            }
        });
        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back link behaves the same as the hardware back key.
                returnToSignup();
            }
        });
    }
    @Override
    protected void onPause() {
        super.onPause();
    }


}
