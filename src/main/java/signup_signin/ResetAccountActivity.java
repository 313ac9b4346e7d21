/*
 * Resetting a password runs as a chain of two server calls and one check on the device. The send
 * button validates the typed e-mail and calls checkAccount. Only a confirmed account stores email
 * and userId and goes on to sendPinCode, which keeps the new code in otpCode before mailing it.
 * The verify button compares the typed code with otpCode here and passes the stored userId and
 * email on. The three string fields are the only state the click handlers and the network
 * callbacks share.
 */
package signup_signin;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import java.security.SecureRandom;
import java.util.Random;

import app.StorageUtils;
import crypto.CryptoUtils;
import network.RetrofitClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * First step of resetting a forgotten password: the account e-mail is checked with the server, a
 * 6-digit code made here is mailed to it (SendPinCode, "resetaccount"), and the code typed back
 * opens ResetPasswordActivity for that account.
 */
public class ResetAccountActivity extends BaseActivity {

    EditText emailInput;
    OtpEditText otpInput;
    Button sendCodeButton, verifyButton;
    ProgressBar progressBar;
    APIInterface apiService;
    /**
     * Stays empty until sendPinCode runs, and verify refuses while it is empty, so an empty typed
     * code can never match before a code exists.
     */
    String otpCode = "";
    /**
     * userId and email are set together, only after the server confirms the account, and are what
     * ResetPasswordActivity receives.
     */
    String userId = "";
    String email = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_account);
        emailInput = findViewById(R.id.et_email);
        otpInput = findViewById(R.id.et_otp);
        sendCodeButton = findViewById(R.id.btn_sendcode);
        verifyButton = findViewById(R.id.btn_verify);
        progressBar = findViewById(R.id.loading);
        // One service instance serves both calls, built from the shared client.
        apiService = RetrofitClient.getClient().create(APIInterface.class);

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed first, so an entry of only spaces counts as empty and is refused before
                // any network check.
                String typed = emailInput.getText().toString().trim();
                if (TextUtils.isEmpty(typed)) {
                    showToast("Please input the email");
                } else if (!StorageUtils.isNetworkConnected(ResetAccountActivity.this)) {
                    showToast("No internet connection");
                } else {
                    // Shown here and hidden in both callbacks of checkAccount; sendPinCode never
                    // touches it, so the bar is gone before the code is mailed.
                    progressBar.setVisibility(View.VISIBLE);
                    checkAccount(typed);
                }
            }
        });
        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed code is trimmed, so with otpCode "042913" an entry of " 042913 "
                // passes; any other text, or a press before a code was made, gives "Invalid code".
                if (!otpCode.isEmpty() && otpInput.getText().toString().trim().equals(otpCode)) {
                    Intent intent = new Intent(ResetAccountActivity.this, ResetPasswordActivity.class);
                    intent.putExtra("ResetAccountUserID", userId);
                    intent.putExtra("ResetAccountUserEmail", email);
                    startActivity(intent);
                    // Finishing this screen keeps a back press on the password screen from coming
                    // back to a stale code.
                    finish();
                } else {
                    showToast("Invalid code");
                }
            }
        });
    }

    /**
     * Sends the typed e-mail encrypted and decrypts the reply. A failed HTTP status, a
     * "deprecated" reply, a message other than "User Exist" or any exception each end the flow
     * with its own toast. Only a match reaches sendPinCode.
     */
    private void checkAccount(String typedEmail) {
        apiService.checkUserExistance(CryptoUtils.encrypt(typedEmail)).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressBar.setVisibility(View.GONE);
                if (!response.isSuccessful()) {
                    showToast("Unknown error occurred");
                    return;
                }
                try {
                    // A null body, a failed decryption, text that is not a JSON object or a
                    // missing userId all throw, and all land in the single catch below.
                    String reply = CryptoUtils.decrypt(response.body());
                    // Tested before the JSON parse, since this plain reply is not a JSON object
                    // and would otherwise end in the generic error toast.
                    if ("deprecated".equals(reply)) {
                        showToast("You need to update your Folder Lock");
                        return;
                    }
                    JSONObject json = new JSONObject(reply);
                    if (!"User Exist".equals(json.optString("message"))) {
                        showToast("User does not exist.");
                        return;
                    }
                    // email must be set before sendPinCode, which reads the field rather than
                    // taking a parameter.
                    email = typedEmail;
                    userId = json.getString("userId");
                    sendPinCode();
                } catch (Exception e) {
                    showToast("Unexpected Error occurred, try again.");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                showToast("No internet connection");
            }
        });
    }

    private void sendPinCode() {
        // A new code replaces the old one on every send, so only the latest mailed code verifies.
        // It is stored even if mailing then fails.
        otpCode = generateOtp();
        // The three values are joined with ";" before encryption, e.g.
        // "<email>;042913;resetaccount" for code 042913.
        apiService.SendPinCode(CryptoUtils.encrypt(email + ";" + otpCode + ";resetaccount")).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-successful reply shows nothing, and the code already stored in otpCode
                // stays valid.
                if (response.isSuccessful()) {
                    showToast("Verification code sent to your email");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                showToast("No internet connection");
            }
        });
    }

    /**
     * Appends one decimal digit 0–9 from SecureRandom six times. Built as text, so leading zeros
     * survive: digits 0,4,2,9,1,3 give "042913".
     */
    private String generateOtp() {
        StringBuilder code = new StringBuilder();
        Random random = new SecureRandom();
        while (code.length() < 6) {
            code.append(random.nextInt(10));
        }
        return code.toString();
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back always leads to SigninActivity and closes this screen, rather than returning to
        // whatever opened it.
        startActivity(new Intent(this, SigninActivity.class));
        finish();
    }
}
