/*
 * Shows a feedback form and sends what the user enters, encrypted, to a server. onCreateView
 * inflates the layout, binds the inputs, sets the button-row margin by host activity, and wires
 * cancel plus a 1000-character message limit. Tapping send checks connectivity, and submitFeedback
 * then validates the fields, builds a JSON body, encrypts it with CryptoUtils and posts it through
 * Retrofit. The callback decrypts the reply and picks a toast by whether it has error_code or
 * success. Every toast uses rootView's context, so onCreateView must run before any submit.
 */
package app.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.StorageUtils;

import network.RetrofitClient;

import crypto.CryptoUtils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import signup_signin.APIInterface;

public class FeedbackFragment extends Fragment implements View.OnClickListener {

    View rootView;
    String emoticon;

    EditText subjectInput;
    EditText messageInput;
    Button sendButton;
    Button cancelButton;
    CheckBox ccEmailCheckBox;
    APIInterface apiService;
    /**
     * Shown just before encryption and hidden on every later exit: encryption failure, any
     * response, or a network failure.
     */
    public ProgressBar loadingIndicator;

    /**
     * Relies on onCreateView having bound the inputs and created apiService, otherwise these
     * fields are null.
     */
    private void submitFeedback() {
        String subject = subjectInput.getText().toString().trim();
        String content = messageInput.getText().toString().trim();

        // Validate required fields
        if (subject.isEmpty() || content.isEmpty()) {
            // Checked after trim, so whitespace-only input like "   " counts as empty; returning
            // here happens before the spinner shows and before any request is built.
            showErrorToast("Subject and Content are required", "#D8453C");
            return;
        }

        // Show loading indicator
        loadingIndicator.setVisibility(View.VISIBLE);

        // Prepare other parameters
        String productName = "Folder Lock 10";
        String platformName = "Android";
        boolean ccEmailValue = ccEmailCheckBox.isChecked();
        // Sent as the quoted string "true" or "false", not as a JSON boolean.
        String ccEmail = ccEmailValue ? "true" : "false";

        // Construct JSON string; user-typed fields are quoted and escaped
        String jsonString = String.format(
                "{\"Email\": \"%s\", \"Content\": %s, \"Subject\": %s, \"Product_Name\": \"%s\", \"Platform_Name\": \"%s\", \"CC_Email\": \"%s\"}",
                AppState.userEmail,
                JSONObject.quote(content),
                JSONObject.quote(subject),
                productName,
                platformName,
                ccEmail
        );

        // JSONObject.quote supplies the surrounding quotes itself, which is why the Content and
        // Subject placeholders have none; for example a subject of He said "hi" becomes "He said
        // \"hi\"". The email, product and platform values are inserted raw inside literal quotes.
        // The plaintext is logged before it is encrypted.
        Log.e("Feedback", jsonString);

        // Encrypt JSON string
        String encryptedRequest;
        // On encryption failure the request is dropped silently: the trace is printed and the
        // spinner hidden, but no toast is shown.
        try {
            encryptedRequest = CryptoUtils.encrypt(jsonString);
        } catch (Exception e) {
            e.printStackTrace();
            loadingIndicator.setVisibility(View.GONE);
            return;
        }

        // Send feedback request
        retrofit2.Call<String> call = apiService.feedback(encryptedRequest);
        // Runs asynchronously; on Android, Retrofit delivers these callbacks on the main thread,
        // so they can touch views directly.
        call.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                // Hidden first so every branch below, including the early returns, leaves it
                // cleared.
                loadingIndicator.setVisibility(View.GONE);

                if (response.isSuccessful()) {
                    String encryptedResponse = response.body();
                    String decryptedResponse;
                    try {
                        decryptedResponse = CryptoUtils.decrypt(encryptedResponse);
                        Log.e("Feedback", decryptedResponse);
                    } catch (Exception e) {
                        // Returns without parsing, since there is no plaintext to read.
                        showErrorMessage(FeedbackFragment.this, "Decryption failed", "#D8453C");
                        return;
                    }

                    // error_code is tested before success, so a reply holding both counts as an
                    // error; {"error_code":5} gives "Error code 5 found". A non-integer error_code
                    // makes getInt throw, which lands in the parse-error branch.
                    try {
                        // Parse the decrypted JSON response
                        JSONObject jsonResponse = new JSONObject(decryptedResponse);

                        // Check for error and success fields
                        if (jsonResponse.has("error_code")) {
                            int errorCode = jsonResponse.getInt("error_code");
                            showErrorMessage(FeedbackFragment.this, "Error code " + errorCode + " found", "#D8453C");
                        } else if (jsonResponse.has("success")) {
                            // Built inline because showErrorToast always uses ERROR status; this
                            // toast needs SUCCESS.
                            toast.ToastBuilder.init(rootView.getContext(), null);
                            toast.ToastBuilder.setStatus(toast.ToastStatus.SUCCESS);
                            toast.ToastBuilder.setMessage("Your feedback submitted successfully");
                            toast.ToastBuilder.setDuration(toast.ToastDuration.SHORT);
                            toast.ToastBuilder.setCancelable(true);
                            toast.ToastBuilder.show();
                        } else {
                            showErrorMessage(FeedbackFragment.this, "Unexpected response format", "#D8453C");
                        }

                    } catch (JSONException e) {
                        showErrorMessage(FeedbackFragment.this, "Error parsing response", "#D8453C");
                    }
                } else {
                    // Reached for non-2xx HTTP statuses, where the body is not decrypted.
                    showErrorMessage(FeedbackFragment.this, "Failed to submit feedback", "#D8453C");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                loadingIndicator.setVisibility(View.GONE);
                // Covers transport failures and failures converting the body into a String.
                showErrorMessage(FeedbackFragment.this, "Network error", "#D8453C");
            }
        });
    }

    /**
     * Needs rootView from onCreateView for its context; the status is always ERROR, the duration
     * short, and the toast cancelable.
     */
    private void showErrorToast(String message, String color) {
        toast.ToastBuilder.init(rootView.getContext(), null);
        toast.ToastBuilder.setStatus(toast.ToastStatus.ERROR);
        toast.ToastBuilder.setMessage(message);
        toast.ToastBuilder.setDuration(toast.ToastDuration.SHORT);
        toast.ToastBuilder.setCancelable(true);
        toast.ToastBuilder.show();
    }

    /**
     * Converts dp to pixels by screen density; 60dp at density 2.0 becomes 120px, with the
     * fraction truncated by the int cast. The view's parent must supply MarginLayoutParams, or the
     * cast throws.
     */
    private void setBottomMargin(View view, int marginInDp) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int marginInPx = (int) (marginInDp * getResources().getDisplayMetrics().density);
        params.bottomMargin = marginInPx;
        view.setLayoutParams(params);
    }


    @Override
    public void onClick(View view) {
        // Only the send button uses this listener; cancel has its own.
        if (view.getId() == R.id.btn_sendmessage) {
                if (StorageUtils.isNetworkConnected(getActivity())) {
                    submitFeedback();
                } else {
                    showErrorToast("No internet connection", "#D8453C");
                }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_feedback, null, false);

        // Records this screen as current in shared AppState.
        AppState.currentScreen = app.AppState.StartScreen.Feedback.toString();

        // Find views and set listeners
        subjectInput = rootView.findViewById(R.id.et_subject);
        messageInput = rootView.findViewById(R.id.et_message);
        sendButton = rootView.findViewById(R.id.btn_sendmessage);
        cancelButton = rootView.findViewById(R.id.btn_cancel);
        ccEmailCheckBox = rootView.findViewById(R.id.cb_cc_email);
        loadingIndicator = rootView.findViewById(R.id.loading);
        sendButton.setOnClickListener(this);

        LinearLayout ll_btns = rootView.findViewById(R.id.ll_btns);

        // Inside MainActivity the row is lifted 60dp, otherwise it sits flush at the bottom.
        if (getActivity() instanceof MainActivity) {
            setBottomMargin(ll_btns, 60);
        } else {
            setBottomMargin(ll_btns, 0);
        }

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inside MainActivity this just pops back. Otherwise it opens MainActivity with
                // resetToDefault set and finishes the current host activity.
                if (getActivity() instanceof MainActivity) {
                    getActivity().onBackPressed(); // Simulate back press
                } else {
                    Intent feedbackintent = new Intent(getActivity(), MainActivity.class);
                    feedbackintent.putExtra("resetToDefault", true);
                    startActivity(feedbackintent);
                    getActivity().finish();
                }
            }
        });

        // Initialize apiService
        apiService = RetrofitClient.getClient().create(APIInterface.class);

        emoticon = "smile";

        // TextWatcher to track character count and enforce limit
        messageInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // remaining is computed before truncation, so a paste reaching 1005 characters
                // first shows -5. The setText below then re-enters this method with exactly 1000
                // characters, which shows 0 and stops.
                int maxLimit = 1000; // Set the max character limit
                int remaining = maxLimit - s.length();

                // Update the character limit display
                TextView tvMaxLimit = rootView.findViewById(R.id.tvMaxLimit);
                tvMaxLimit.setText("Max Limit: " + remaining + " Char.");

                // Prevent more than maxLimit characters
                if (s.length() > maxLimit) {
                    // Keeps the first 1000 characters wherever the insertion happened; the nested
                    // call sees length equal to maxLimit, so it does not truncate again.
                    messageInput.setText(s.subSequence(0, maxLimit)); // Set text to max length
                    messageInput.setSelection(maxLimit); // Set cursor at the end
                }
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });


        return rootView;
    }

    /**
     * Static bridge that the anonymous Retrofit callback uses to reach the instance's toast
     * helper.
     */
    private static void showErrorMessage(FeedbackFragment feedbackFragment, String message, String mainTextColor) {
        feedbackFragment.showErrorToast(message, mainTextColor);

    }
}
