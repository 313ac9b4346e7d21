/*
 * Lets the user pick up to three feature suggestions from a fixed set of checkboxes and submits
 * their titles to a server. onCreateView pairs each checkbox with its description TextView by list
 * index and gives each box a listener that keeps selectedCount in step with the checks. It also
 * wires the submit button. On submit, the checked descriptions are cut down to their titles,
 * packed into JSON with the user's email, encrypted with CryptoUtils and sent asynchronously
 * through the Retrofit APIInterface. The encrypted reply is decrypted and parsed, and a success or
 * error toast is shown.
 */
package app.feedback;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;

import java.util.ArrayList;
import java.util.List;

import app.AppState;
import crypto.CryptoUtils;
import network.RetrofitClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import signup_signin.APIInterface;

import toast.ToastBuilder;
import toast.ToastDuration;
import toast.ToastStatus;

public class SuggestionsFragment extends Fragment {



    /**
     * Root of the inflated layout; both toast paths take their context from it.
     */
    View rootView;
    private Button submitButton;
    /**
     * Count of currently checked boxes, kept by the checkbox listeners; the three-item cap and the
     * submit button state both read it.
     */
    private int selectedCount = 0;
    private APIInterface apiService;
    /**
     * Parallel lists: the checkbox at index i belongs to the description at index i, and
     * onSubmitClicked relies on that pairing.
     */
    private List<CheckBox> checkBoxes = new ArrayList<>();
    private List<TextView> descriptionViews = new ArrayList<>();

    /**
     * Made visible when sending starts; the encryption-failure path and both network callbacks
     * hide it again.
     */
    public ProgressBar loadingIndicator;

    /**
     * Shows a short, dismissible toast with ERROR status through the static ToastBuilder, built on
     * the root view's context.
     */
    private void showErrorToast(String message, String bgColor) {
        ToastBuilder.init(rootView.getContext(), null);
        ToastBuilder.setStatus(ToastStatus.ERROR);
        ToastBuilder.setMessage(message);
        ToastBuilder.setDuration(ToastDuration.SHORT);
        ToastBuilder.setDismissible(true);
        ToastBuilder.show();
    }
    /**
     * Collects the descriptions of checked boxes in list order, so if boxes 0 and 3 are checked,
     * selectedTexts holds the first and fourth description texts; an empty selection only shows a
     * toast.
     */
    private void onSubmitClicked(View view) {
        List<String> selectedTexts = new ArrayList<>();
        for (int i = 0; i < checkBoxes.size(); i++) {
            if (checkBoxes.get(i).isChecked()) {
                selectedTexts.add(descriptionViews.get(i).getText().toString());
            }
        }

        if (selectedTexts.isEmpty()) {
            showErrorToast("Please select at least one suggestion", "#D8453C");
        } else {
            sendSuggestions(selectedTexts);
            Log.e("selected", "text: " +   selectedTexts);
        }
    }


    private void sendSuggestions(List<String> selectedTexts) {
        loadingIndicator.setVisibility(View.VISIBLE);

        String userEmail = AppState.userEmail;

        // If AppState.userEmail is null, JSONObject.put removes the email key instead of storing a
        // null value.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform_name", "Android");
            jsonObject.put("product_name", "Folder Lock 10");
            jsonObject.put("email", userEmail);

            JSONArray titlesArray = new JSONArray();
            for (String item : selectedTexts) {
                // Keeps only the text before the first colon, trimmed: "Key file: store a key"
                // becomes "Key file", and text without a colon is kept whole.
                String title = item.split(":")[0].trim();
                titlesArray.put(title);
            }

            jsonObject.put("titles", titlesArray);

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getContext(), "Error creating JSON", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.e("Suggestions", jsonObject.toString());

        // Encrypt the JSON object
        String encryptedInput = "";
        try {
            // The whole JSON string is encrypted into one string for the request; the reply is
            // decrypted the same way in onResponse.
            encryptedInput = CryptoUtils.encrypt(jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
            loadingIndicator.setVisibility(View.GONE); // Hide loading indicator on encryption error
            Toast.makeText(getContext(), "Encryption failed", Toast.LENGTH_SHORT).show();
            return;
        }

        // enqueue returns at once and Retrofit delivers the callbacks later on Android's main
        // thread, so the views can be touched from them directly.
        Call<String> call = apiService.sendSuggestions(encryptedInput);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                // Hidden first, so that any reply, whether successful or not, ends the loading
                // state.
                loadingIndicator.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    String resultStr = "";
                    try {
                        // The body holds the encrypted reply; if decryption fails, a toast is
                        // shown and parsing is skipped.
                        resultStr = CryptoUtils.decrypt(response.body());
                        Log.e("Suggestions", resultStr);
                    } catch (Exception e) {
                        Toast.makeText(getContext(), "Decryption failed", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    try {
                        JSONObject jsonResponse = new JSONObject(resultStr);
                        // error_code is checked before success, so a reply holding both counts as
                        // an error; a reply holding neither is reported as unexpected.
                        if (jsonResponse.has("error_code")) {
                            int errorCode = jsonResponse.getInt("error_code");
                            showErrorMessage("Error code " + errorCode + " found", "#D8453C");
                        } else if (jsonResponse.has("success")) {
                            ToastBuilder.init(rootView.getContext(), null);
                            ToastBuilder.setStatus(ToastStatus.SUCCESS);
                            ToastBuilder.setMessage("Your suggestions submitted successfully");
                            ToastBuilder.setDuration(ToastDuration.SHORT);
                            ToastBuilder.setDismissible(true);
                            ToastBuilder.show();
                        } else {
                            showErrorMessage("Unexpected response format", "#D8453C");
                        }
                    } catch (JSONException e) {
                        showErrorMessage("Error parsing response", "#D8453C");
                    }
                } else {
                    // A non-2xx HTTP status gets a generic failure message and the body is not
                    // read.
                    showErrorMessage("Failed to submit suggestions", "#D8453C");
                }

            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

                // Reached when the request could not complete or its response could not be
                // converted; only a generic message is shown.
                loadingIndicator.setVisibility(View.GONE);
                showErrorMessage("Network error", "#D8453C");

            }
        });
    }

    /**
     * Used by the callbacks; it forwards to showErrorToast unchanged.
     */
    private void showErrorMessage(String message, String bgColor) {

        showErrorToast(message, bgColor);
    }

    /**
     * Converts dp to pixels with the screen density and truncates: 60 dp at density 2.75 gives 165
     * px. The view must already carry MarginLayoutParams from its parent, or the cast fails.
     */
    private void setBottomMargin(View view, int bottomMarginDp) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        int bottomMargin = (int) (bottomMarginDp * getResources().getDisplayMetrics().density);
        layoutParams.bottomMargin = bottomMargin;
        view.setLayoutParams(layoutParams);
    }

    private void updateSubmitState() {
        // One to three checked boxes enable submit; zero disables it.
        submitButton.setEnabled(selectedCount > 0 && selectedCount <= 3);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_suggestions, container, false);
//        initialization
        apiService = RetrofitClient.getClient().create(APIInterface.class);
        loadingIndicator = rootView.findViewById(R.id.loading);


        ConstraintLayout mainLayout = rootView.findViewById(R.id.ll_bg_main);
        checkBoxes.clear();
        descriptionViews.clear();
        selectedCount = 0;
        // Each checkbox and its description must be added as a pair in the same order, since the
        // shared index links them; these sixteen pairs define the offered suggestions.
        checkBoxes.add(rootView.findViewById(R.id.checkbox_gui_change));
        descriptionViews.add(rootView.findViewById(R.id.text_view_gui_change));

        checkBoxes.add(rootView.findViewById(R.id.checkbox_emergency_contact));
        descriptionViews.add(rootView.findViewById(R.id.text_view_emergency_contact));

        checkBoxes.add(rootView.findViewById(R.id.checkbox_cloud_service));
        descriptionViews.add(rootView.findViewById(R.id.text_view_cloud_service));

        checkBoxes.add(rootView.findViewById(R.id.checkbox_fake_password));
        descriptionViews.add(rootView.findViewById(R.id.text_view_fake_password));

        checkBoxes.add(rootView.findViewById(R.id.checkbox_brute_force_protection));
        descriptionViews.add(rootView.findViewById(R.id.text_view_brute_force_protection));

        checkBoxes.add(rootView.findViewById(R.id.checkbox_brute_force_protection_2));
        descriptionViews.add(rootView.findViewById(R.id.text_view_brute_force_protection_2));

        checkBoxes.add(rootView.findViewById(R.id.checkbox_auto_protection));
        descriptionViews.add(rootView.findViewById(R.id.text_view_auto_protection));

        checkBoxes.add(rootView.findViewById(R.id.checkbox_anti_keylogger));
        descriptionViews.add(rootView.findViewById(R.id.text_view_anti_keylogger));

        checkBoxes.add(rootView.findViewById(R.id.checkbox_anti_clipboard));
        descriptionViews.add(rootView.findViewById(R.id.text_view_anti_clipboard));

        checkBoxes.add(rootView.findViewById(R.id.checkbox_copy_protection));
        descriptionViews.add(rootView.findViewById(R.id.text_view_copy_protection));

        checkBoxes.add(rootView.findViewById(R.id.checkbox_hack_monitoring));
        descriptionViews.add(rootView.findViewById(R.id.text_view_hack_monitoring));

        checkBoxes.add(rootView.findViewById(R.id.checkbox_key_file));
        descriptionViews.add(rootView.findViewById(R.id.text_view_key_file));

        checkBoxes.add(rootView.findViewById(R.id.checkbox_delete_proof_locker));
        descriptionViews.add(rootView.findViewById(R.id.text_view_delete_proof_locker));

        checkBoxes.add(rootView.findViewById(R.id.checkbox_hide_lockers));
        descriptionViews.add(rootView.findViewById(R.id.text_view_hide_lockers));

        checkBoxes.add(rootView.findViewById(R.id.checkbox_password_manager));
        descriptionViews.add(rootView.findViewById(R.id.text_view_password_manager));

        checkBoxes.add(rootView.findViewById(R.id.checkbox_context_menu));
        descriptionViews.add(rootView.findViewById(R.id.text_view_context_menu));

        submitButton = rootView.findViewById(R.id.submit_button);

        // Enabled up front, so a submit with nothing checked still reaches onSubmitClicked, which
        // rejects it with a toast; after the first check change the listeners control this state.
        submitButton.setEnabled(true);

        // Check the parent activity

        if (getActivity() instanceof MainActivity) {
            // Set a bottom margin
            setBottomMargin(mainLayout, 60);

        } else {
            // Set a different bottom margin
            setBottomMargin(mainLayout, 0);

        }


        // The lists are rebuilt each time onCreateView runs on this instance.
        for (int i = 0; i < checkBoxes.size(); i++) {
            CheckBox checkBox = checkBoxes.get(i);
            TextView textView = descriptionViews.get(i);


            // Runs on every check change, including changes made in code by setChecked.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    // Trace with three boxes already checked: checking a fourth raises the count
                    // to 4, then setChecked(false) re-enters this listener at once with isChecked
                    // false and brings it back to 3, so the fourth box ends unchecked.
                    if (selectedCount >= 3) {
                        // Offsets the decrement done by the listener when unchecking below
                        selectedCount++;
                        checkBox.setChecked(false);
                        Toast.makeText(getContext(), "Max limit is 3 options", Toast.LENGTH_SHORT).show();
                    } else {
                        selectedCount++;
                    }
                } else {
                    selectedCount--;
                }
                // In the capped case this runs twice, once from the nested listener call and once
                // here, both times with the count at 3.
                updateSubmitState();
            });
        }

        submitButton.setOnClickListener(view -> onSubmitClicked(view));

        return rootView;
    }

}
