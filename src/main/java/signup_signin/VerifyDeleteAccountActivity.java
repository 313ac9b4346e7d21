/*
 * Runs email-code confirmation before deleting the signed-in account. The send button builds a
 * six-digit code on the device, encrypts it with the email, and asks the server to mail it. The
 * verify button checks typed text against that same locally held code, then asks for confirmation.
 * Confirming hashes the password passed in the launching Intent, sends it with the user id, and on
 * a "Success" reply removes the account's entry from the local accounts XML file. After a
 * five-second progress dialog, it clears the session and opens the sign-in screen. The code and
 * its expiry flag are shared between the send path, the verify path and a countdown timer.
 */
package signup_signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mackhartley.roundedprogressbar.RoundedProgressBar;
import com.valmetec.fl10encryption.encryption.OpenSSL_PBKDF2Helper;
import com.valmetec.fl10encryption.encryption.PBKDF2_HMAC_SHA512_Result;
import com.valmetec.fl10encryption.manager.AccountVault;
import com.valmetec.folderlock_v1.R;
import com.rey.material.app.Dialog;

import app.AppState;
import app.UiHelper;
import app.StorageUtils;

import crypto.CryptoUtils;

import account.AccountProvider;

import network.RetrofitClient;

import java.io.File;
import java.security.SecureRandom;
import java.util.Random;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.valmetec.folderlock_v1.settings.GeneralSettingActivity;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyDeleteAccountActivity extends AppCompatActivity {



    public int timerSeconds=59;
    APIInterface apiService;
    ProgressBar loadingBar;
    String userEmail;
    TextView emailView;
    OtpEditText otpEditText;
    Button sendCodeButton, verifyButton;
    /**
     * True while a countdown started by generateOtp is running; sendPinCode reads it to resend the
     * existing code instead of making a new one.
     */
    boolean otpTimerActive=false;
    /**
     * Holds the last generated code; the verify button compares typed text with it, and the
     * countdown resets it to an empty string when it expires.
     */
    String otpCode="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_delete_account);

        AppState.initSession(this);

        UiHelper.setStatusBarStyle(VerifyDeleteAccountActivity.this);

        // Set on entry and reset to false by navigateToSettings and the post-deletion handler, so
        // every exit path from this screen shown here clears it.
        SecurityLockState.lockEnabled = true;

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.lbldeleteyouraccount);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

        // Instantiate UI elements
        sendCodeButton = findViewById(R.id.btn_sendcode);
        verifyButton = findViewById(R.id.btn_verify_deletion);
        otpEditText = findViewById(R.id.et_otp);
        emailView = findViewById(R.id.tv_email);
        loadingBar = findViewById(R.id.loading);

        // Set user email
        emailView.setText("Email: " + AppState.email);

        // A single Retrofit service instance serves both the send-code call and the delete-account
        // call.
        apiService = RetrofitClient.getClient().create(APIInterface.class);

        // Set click listener on the send OTP button
        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar is shown before validation, so each early-exit branch below must hide it
                // again; on the network path the callbacks in sendPinCode hide it.
                loadingBar.setVisibility(View.VISIBLE);

                userEmail = AppState.email;

                if(TextUtils.isEmpty(userEmail)){
                    showToast("No email exist to send code ", "#D8453C");
                    loadingBar.setVisibility(View.GONE);
                }
                else {
                    if (StorageUtils.isNetworkConnected(VerifyDeleteAccountActivity.this)) {
                        sendPinCode();
                    } else {
                        loadingBar.setVisibility(View.GONE);
                        showToast("No Internet Connection", "#D8453C");
                    }
                }
            }
        });

        // Set text watcher for OTP EditText
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Empty implementation
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Empty implementation
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Enable or disable verify button based on OTP length
                if (otpEditText.getText().length() > 5) {
                    verifyButton.setEnabled(true);
                } else {
                    verifyButton.setEnabled(false);
                }
            }
        };

        otpEditText.addTextChangedListener(textWatcher);

        // Set click listener on the verify button
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Verification is a plain string comparison on the device; the server is not
                // consulted until the account is actually deleted.
                if (otpEditText.getText().toString().equals(otpCode)) {
                    showConfirmationDialog();
                } else {
                    showToast("Invalid OTP", "#D8453C");
                }
            }
        });
    }

    // Method to handle back press event
    private void navigateToSettings(){

        SecurityLockState.lockEnabled = false;

        Intent intent = new Intent(VerifyDeleteAccountActivity.this, GeneralSettingActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Key code 4 goes to the settings screen, but the event is still passed on to the
        // superclass afterward.
        if (keycode == 4) {
            navigateToSettings();
        }
        return super.onKeyDown(keycode, event);
    }

    // Method to handle item selection in the options menu
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            navigateToSettings();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Hashes the password, builds and encrypts the request, then sends it asynchronously; local
     * cleanup and navigation happen only inside the success branch of the callback.
     */
    private void deleteAccount() throws JSONException {
        // A missing extra is treated as an empty password rather than aborting, so hashing always
        // receives a non-null string.
        String passwordString = getIntent().getStringExtra("Password");
        if (passwordString == null)
            passwordString = "";

        String salt = AccountVault.getInstance().getSalt();
        int iterations = AccountVault.getInstance().getIterations();
        // The salt and iteration count come from the vault, so the hash is derived with the stored
        // parameters for this account and can be compared on the server side.
        PBKDF2_HMAC_SHA512_Result hashResult = OpenSSL_PBKDF2Helper.Compute_PBKDF2_HMAC_SHA512(passwordString.getBytes(), salt, iterations);
        // A null result or any non-zero status stops the deletion before any network request is
        // made.
        if (hashResult == null || hashResult.statusCode() != 0) {
            return;
        }
        String pass = hashResult.hash();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", AccountVault.getInstance().getUserId());
            jsonObject.put("hash", pass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON carries only the user id and the derived hash, never the plain password, and
        // the whole body is encrypted before it is sent.
        String encryptedString = CryptoUtils.encrypt(jsonObject.toString());
        Call<String> call = apiService.DeleteAccount(encryptedString);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String decryptedContent;
                    try {
                        decryptedContent = CryptoUtils.decrypt(response.body());
                    } catch (Exception e) {
                        loadingBar.setVisibility(View.GONE);
                        return;
                    }

                    // The server signals an outdated client with the literal text "deprecated",
                    // which is checked before any JSON parsing is attempted.
                    if ("deprecated".equals(decryptedContent)) {
                        loadingBar.setVisibility(View.GONE);
                        showToast("You need to update your Folder Lock", "#D8453C");
                        return;
                    }

                    try {
                        // A missing "message" key falls back to a failure text, so only an
                        // explicit "Success" lets the flow continue.
                        String message = new JSONObject(decryptedContent).optString("message", "Unable to delete your account");
                        if (!message.equals("Success")) {
                            loadingBar.setVisibility(View.GONE);
                            showToast(message + ". Try again later or contact support team.", "#D8453C");
                            return;
                        }
                    } catch (JSONException e) {
                        loadingBar.setVisibility(View.GONE);
                        showToast("Failed to delete account. Try again later or contact support team.", "#D8453C");
                        return;
                    }

                    // The loading dialog starts its own five-second delay to sign-out and
                    // navigation, and the local file edit below runs during that window.
                    showLoadingDialog(VerifyDeleteAccountActivity.this);
                    removeAccountFromStorage(AccountVault.getInstance().getUserId());

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingBar.setVisibility(View.GONE);

                showToast("No Internet Connection", "#D8453C");
                call.cancel();
            }
        });
    }
    /**
     * Opens the accounts XML file, removes the first account element whose first id child matches
     * userId, and writes the document back to the same path. Any exception during parsing, lookup
     * or writing is printed and swallowed, so the caller's flow continues either way.
     */
    private void removeAccountFromStorage(String userId) {

        try {

                File xmlFile = new File("/storage/emulated/0/FolderLock Encrypted Data/fl10_accounts_v2.xml");
                DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
                try {
                    // This turns off external general and parameter entity resolution; a parser
                    // that rejects these features is still used as is.
                    dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (ParserConfigurationException e) {
                    // Feature not supported by this parser
                }
                DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
                Document doc = dBuilder.parse(xmlFile);

                // getElementsByTagName returns a live list, so removing an element shifts later
                // indices; the method returns right after the one removal and never iterates past
                // it.
                NodeList accountNodes = doc.getElementsByTagName("account");
                for (int i = 0; i < accountNodes.getLength(); i++) {
                    Node node = accountNodes.item(i);
                    if (node.getNodeType() == Node.ELEMENT_NODE) {
                        Element element = (Element) node;
                        // Only the first id child of each account element is compared; an account
                        // element with no id child makes item(0) return null.
                        Node idNode = element.getElementsByTagName("id").item(0);
                        if (idNode.getTextContent().equals(userId)) {
                            element.getParentNode().removeChild(element);

                            TransformerFactory transformerFactory = TransformerFactory.newInstance();
                            Transformer transformer = transformerFactory.newTransformer();
                            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                            DOMSource source = new DOMSource(doc);
                            StreamResult result = new StreamResult(xmlFile.getAbsolutePath());
                            // The whole modified document replaces the file contents, re-indented
                            // by the transformer.
                            transformer.transform(source, result);
                            return;
                        }
                    }
                }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Encrypts "email;code;deleteaccount" and posts it; the server is expected to mail the code,
     * while the device keeps its own copy in otpCode for comparison.
     */
    private void sendPinCode() {

        if (!otpTimerActive) {     // Avoiding the Otp Generation when Timer is active.
            otpCode = generateOtp();
        }
        String encryptedString = null;
        try {
            encryptedString = CryptoUtils.encrypt(userEmail + ";" + otpCode + ";" + "deleteaccount");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Call<String> call = apiService.SendPinCode(encryptedString);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String decryptedContent;
                    try {
                        decryptedContent = CryptoUtils.decrypt(response.body());

                        loadingBar.setVisibility(View.GONE);

                    } catch (Exception e) {
                        loadingBar.setVisibility(View.GONE);

                        return;
                    }

                    // As in deleteAccount, the literal "deprecated" reply means the app must be
                    // updated, so the user does not see a success toast.
                    if ("deprecated".equals(decryptedContent)) {
                        loadingBar.setVisibility(View.GONE);

                        showToast("You need to update your Folder Lock", "#D8453C");
                        return;
                    }

                    showToast("Verification code sent to your email", "#0F9D58");
                } else {
                    loadingBar.setVisibility(View.GONE);
                    showToast("Unable to send the verification code", "#D8453C");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingBar.setVisibility(View.GONE);

                showToast("No Internet Connection", "#D8453C");
                call.cancel();
            }
        });
    }
    private void showToast(final String message, final String color) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    /**
     * Builds a six-character numeric code from SecureRandom and starts a fifteen-minute countdown
     * that governs reuse and expiry of that code.
     */
    private String generateOtp() {
        StringBuilder otpStringBuilder = new StringBuilder();
        String numbers = "1234567890";
        Random rndmNumber = new SecureRandom();
        while (otpStringBuilder.length() < 6) {
            float number = rndmNumber.nextFloat();
            // nextFloat lies in [0,1), so index is 0 to 9; for example, 0.37 gives 3.7, which
            // becomes 3 and selects '4', while 0.95 gives index 9 and selects '0'.
            int index = (int) (number * 10);
            otpStringBuilder.append(numbers.charAt(index));
        }
        String otpText = otpStringBuilder.toString();

        // Ticks arrive once per second and keep otpTimerActive true, so any resend within the
        // fifteen minutes reuses the current code.
        CountDownTimer timer = new CountDownTimer(900000 /* 15 minutes */, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                otpTimerActive = true;
            }

            @Override
            public void onFinish() {
                // On expiry the stored code is cleared, so a code sent earlier no longer matches
                // and the next send generates a fresh one.
                otpTimerActive = false;
                otpCode = "";
            }
        };

        timer.start();

        return otpText;
    }
    /**
     * Shows a Yes/No dialog; "No" only dismisses it, while "Yes" starts deleteAccount and
     * dismisses it in the same click.
     */
    public void showConfirmationDialog(){
        Dialog dialog = new Dialog(VerifyDeleteAccountActivity.this);
        dialog.setContentView(R.layout.confirmation_dialog_material);
        dialog.backgroundColor(R.color.black_color);
        dialog.setTitle(getResources().getString(R.string.lbl_Confirm));
        dialog.layoutParams(-2, -2);
        TextView textView= dialog.findViewById(R.id.tv_confirmation);
        textView.setText(R.string.lbl_confirm_delete_account);
        dialog.positiveAction("Yes");
        dialog.negativeAction("No");
        dialog.negativeActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // On API levels below Android O, "Yes" just closes the dialog without deleting
                // anything.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        deleteAccount();
                    } catch (JSONException e) {
                        // deleteAccount declares JSONException, so it is rethrown unchecked here
                        // because a click listener cannot throw checked exceptions.
                        throw new RuntimeException(e);
                    }
                }
                dialog.dismiss();

            }
        });

        dialog.show();

    }

    /**
     * Shows a progress dialog, then after five seconds clears the in-memory login state and the
     * stored session token and opens the sign-in screen with a deletion message.
     */
    public void showLoadingDialog(final Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                R.style.CustomAlertDialog);
        ViewGroup viewGroup = activity.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.loadingdialog,
                viewGroup, false);
        builder.setView(dialogView);

        final android.app.Dialog dialog = builder.create();
        dialog.show();

        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // The dialog takes 70% of the screen width; for example, a 1080-pixel-wide display gives
        // (int)(1080 × 0.7) = 756 pixels.
        int dialogWidth = (int) (displayMetrics.widthPixels * 0.7);

        dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

        RoundedProgressBar roundBar1 = dialog.findViewById(R.id.first_bar);
        roundBar1.setProgressPercentage(100, true);

        // The delayed runnable finishes this activity, so the user cannot come back to it after
        // being sent to sign-in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                SecurityLockState.lockEnabled = false;

                AppState.email = null;
                AppState.accountDetails = null;
                AppState.isLoggedIn = false;

                // Clearing the stored token alongside the AppState fields means the next launch
                // has no saved session to resume.
                AccountProvider.getInstance(VerifyDeleteAccountActivity.this).setSessionToken("");

                Intent displayAc = new Intent(VerifyDeleteAccountActivity.this, SigninActivity.class);
                displayAc.putExtra("AccountDeletionMessage", "Account deleted successfully.");
                startActivity(displayAc);
                finish();
            }
        }, 5000);
    }
    @Override
    protected void onPause() {
        super.onPause();
    }
}
