/*
 * Collects an e-mail and a pro code, checks that both are present and that a network is available,
 * then posts them as one encrypted JSON body. The reply is decrypted in the Retrofit callback on
 * the main thread. A "deprecated" reply asks for an update, a "Success" message opens
 * SigninActivity with a success extra, and any other message is shown as a toast. Back always goes
 * to SigninActivity, not to the previous screen.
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

import app.StorageUtils;
import crypto.CryptoUtils;
import network.RetrofitClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends an account e-mail and a pro code to the server (activateProCode). The server decides;
 * on "Success" sign-in opens with the "Procode_success" message, else its message is shown.
 */
public class ActivateProCodeActivity extends BaseActivity {

    EditText emailInput, proCodeInput;
    ProgressBar progressBar;
    APIInterface apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activate_procode);
        emailInput = findViewById(R.id.et_email);
        proCodeInput = findViewById(R.id.et_procode);
        progressBar = findViewById(R.id.loading);
        Button activateButton = findViewById(R.id.btn_activate);
        apiService = RetrofitClient.getClient().create(APIInterface.class);
        activateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are trimmed, so input made only of spaces counts as empty.
                String email = emailInput.getText().toString().trim();
                String proCode = proCodeInput.getText().toString().trim();
                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(proCode)) {
                    showToast("Please input the email and pro code");
                } else if (!StorageUtils.isNetworkConnected(ActivateProCodeActivity.this)) {
                    showToast("No internet connection");
                } else {
                    activate(email, proCode);
                }
            }
        });
    }

    private void activate(String email, String proCode) {
        // The progress bar stays visible until a reply, a failure or an encryption error hides it
        // again.
        progressBar.setVisibility(View.VISIBLE);
        String body;
        try {
            JSONObject json = new JSONObject();
            json.put("email", email);
            json.put("proCode", proCode);
            body = CryptoUtils.encrypt(json.toString());
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            return;
        }
        // enqueue runs the call off the main thread, and RetrofitClient's callback executor
        // delivers both callbacks on the main thread, so they can touch views.
        apiService.activateProCode(body).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progressBar.setVisibility(View.GONE);
                // Any non-2xx status is reported the same way, without reading the body.
                if (!response.isSuccessful()) {
                    showToast("Unknown error occurred");
                    return;
                }
                try {
                    // Any exception from decrypting or parsing the reply falls through to the
                    // catch below.
                    String reply = CryptoUtils.decrypt(response.body());
                    if ("deprecated".equals(reply)) {
                        showToast("You need to update your Folder Lock");
                        return;
                    }
                    // optString gives an empty string when "message" is missing, and that takes
                    // the else branch.
                    String message = new JSONObject(reply).optString("message");
                    if ("Success".equals(message)) {
                        Intent intent = new Intent(ActivateProCodeActivity.this, SigninActivity.class);
                        intent.putExtra("Procode_success", "Pro code activated successfully.");
                        startActivity(intent);
                        // Finishing removes this screen, so Back from sign-in does not come back
                        // here.
                        finish();
                    } else {
                        showToast(message);
                    }
                } catch (Exception e) {
                    showToast("Unexpected Error occurred, try again.");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                // onFailure covers transport errors such as a timeout as well as a lost
                // connection, and all of them show the same text.
                showToast("No internet connection");
            }
        });
    }

    private void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SigninActivity.class));
        finish();
    }
}
