/*
 * Runs the sign-up screen: it collects an email, password and confirmation, checks them on the
 * device and with a remote service, then passes the credentials on to the verification screen.
 * onCreate wires the views and listeners. Text watchers keep the email, password and
 * confirmPassword fields current, and the signup button reads those fields rather than the views.
 * A valid submit goes from validateAndSignup to checkUserExists, which encrypts the email and
 * queries the API asynchronously. For a new user it stores the email, password and pro code in
 * AppState before starting VerifySignupActivity; the view model's form state feeds inline field
 * errors.
 */
package signup_signin;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.valmetec.fl10encryption.manager.FolderRegistry;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.passwordstrengthmeter.PasswordStrengthMeter;

import app.StorageUtils;
import app.UiHelper;
import app.AppState;

import api.model.NativeLibraries;

import passwordmeter.PasswordStrengthLevel;

import java.util.List;

import crypto.CryptoUtils;

import network.RetrofitClient;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockManager;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignupActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private SignupViewModel signupViewModel;
    String emailPattern = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]{2,}";
    /**
     * Filled only by the text watchers, so each stays null until the user types in a field that
     * updates it; TextUtils.isEmpty in the click handler treats null the same as empty.
     */
    String email,password,confirmPassword;
    EditText usernameEditText,passwordEditText,et_procode;
    ProgressBar loadingProgressBar;
    ConstraintLayout container;
    /**
     * Compared in onRequestPermissionsResult; only results carrying this code can trigger
     * initEncryption.
     */
    int permissionRequestCode = 4496;
    private SecurityLockManager securityLocks;
    /**
     * One flag read and flipped by both eye toggles; true means the next tap on an eye icon
     * reveals text. Because both fields share it, after one field is revealed the next tap on
     * either field's icon takes the hide branch.
     */
    private boolean visible = true;

    /**
     * Retrofit proxy built in onCreate; checkUserExists uses it, so no check can run before
     * onCreate has assigned it.
     */
    APIInterface apiInterface;

    static {
        // Runs once when the class is first initialized, so the native libraries are loaded before
        // onCreate or any crypto call made from this class.
        NativeLibraries.load();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        // Initialized before anything else here reads or writes it; checkUserExists later stores
        // the entered credentials in its static fields.
        AppState.init(this);
        UiHelper.setStatusBarStyle(this);

        signupViewModel = new ViewModelProvider(this, new SignupViewModelFactory())
                .get(SignupViewModel.class);
        container=findViewById(R.id.container);
        usernameEditText = findViewById(R.id.username);
        passwordEditText = findViewById(R.id.password);
        final EditText confirmPasswordEditText = findViewById(R.id.confirmpassword);
        final Button loginButton = findViewById(R.id.btn_signup);
        final TextView tv_heading=findViewById(R.id.tv_heading);
        final TextView tv_subheading=findViewById(R.id.tv_subheading);
        final TextView loginTextView=findViewById(R.id.tv_login);
        final TextView confirmpassworderror=findViewById(R.id.tv_confirmpassworderror);
        final TextView invalidemailerror=findViewById(R.id.tv_invalidemailerror);
        final  CheckBox concentcheckBox=findViewById(R.id.concentcheckBox);
        final  TextView tv_why=findViewById(R.id.tv_why);
        final  TextView tv_why2=findViewById(R.id.tv_why2);
        final  ImageView iv_dropdow=findViewById(R.id.iv_dropdown);
        final  TextView tvpurchasepro=findViewById(R.id.tv_purchasepro);
        final LinearLayout ll_procode=findViewById(R.id.ll_procode);
        et_procode=findViewById(R.id.et_procode);
        final LinearLayout ll_upgradelater=findViewById(R.id.ll_upgradelater);

        loadingProgressBar = findViewById(R.id.loading);

        securityLocks = SecurityLockManager.getInstance(this);
        // Either an existing lock or a missing lock state switches the header to the
        // create-account text and hides the "upgrade later" row, which would otherwise let the
        // user skip straight to MainActivity. Both checks set the same values, so either one alone
        // is enough.
        boolean isPasswordChange=SecurityLockManager.getInstance(this).hasLock();
        if(isPasswordChange==true){
            ll_upgradelater.setVisibility(View.GONE);
            tv_heading.setText("Create Account");
            tv_subheading.setText("Create account to Login");
        }

       Object lockOnlyState= SecurityLockState.getLockState(getApplicationContext());
        if(lockOnlyState==null){
            tv_heading.setText("Create Account");
            tv_subheading.setText("Create account to Login");
            ll_upgradelater.setVisibility(View.GONE);
        }

        // The layout's meter and a second meter built in code are both bound to the password
        // field. The five custom levels, from white at index 0 to green at index 4, together with
        // the animation and label settings, are applied only to the meter built in code.
        PasswordStrengthMeter passwordStrengthMeter = findViewById(R.id.passwordInputMeter);
        passwordStrengthMeter.setEditText(passwordEditText);
        PasswordStrengthMeter passwordStrengthMeter2 = new PasswordStrengthMeter(this);
        passwordStrengthMeter2.setEditText(passwordEditText);

        PasswordStrengthLevel[] customLevels = new PasswordStrengthLevel[5];
        customLevels[0] = new PasswordStrengthLevel("Level 0", android.R.color.white);
        customLevels[1] = new PasswordStrengthLevel("Level 1", R.color.strengthmeterred);
        customLevels[2] = new PasswordStrengthLevel("Level 2", R.color.strengthmeterorange);
        customLevels[3] = new PasswordStrengthLevel("Level 3", R.color.strengthmeterblue);
        customLevels[4] = new PasswordStrengthLevel("Level 4", R.color.strengthmetergreen);

        passwordStrengthMeter2.setStrengthLevels(customLevels);
        passwordStrengthMeter2.setAnimationDuration(300);
        passwordStrengthMeter2.setShowStrengthIndicator(true);
        passwordStrengthMeter2.setShowStrengthLabel(true);
        apiInterface = RetrofitClient.getInstance().create(APIInterface.class);

        // Form-state emissions triggered by validateSignupForm arrive here and become inline
        // errors; showFormErrors ignores a null state.
        signupViewModel.getFormState().observe(this, signupFormState -> showFormErrors(confirmPasswordEditText,signupFormState));
        signupViewModel.getAuxState().observe(this, signupEvent -> handleEvent(signupEvent));

        // onTextChanged clears any stale invalid-email message as soon as the user edits, and
        // afterTextChanged caches the trimmed address for the signup click.
        TextWatcher afterTextChangedListener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                email = usernameEditText.getText().toString().trim();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                invalidemailerror.setText("");
            }
        };
        usernameEditText.addTextChangedListener(afterTextChangedListener);
        // Attached to the password field below; every password edit refreshes both the password
        // and email caches and clears the mismatch message.
        TextWatcher confirmPasswordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                password = passwordEditText.getText().toString().trim();
                email = usernameEditText.getText().toString().trim();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmpassworderror.setText("");
            }
        };
        //***Touch outside of EditText
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //Hide the key board
                StorageUtils.hideKeyboard(container,SignupActivity.this);
                // Returning false leaves the touch unconsumed, so views under it still receive the
                // event after the keyboard is hidden.
                return false;
            }
        });

        passwordEditText.addTextChangedListener(confirmPasswordWatcher);
       // onTextChanged runs before afterTextChanged for the same edit, so both cached values are
       // current when the length check below reads them.
       confirmPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                confirmpassworderror.setText("");
                confirmPassword = confirmPasswordEditText.getText().toString().trim();
                password = passwordEditText.getText().toString().trim();

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Validate the form once the confirmation is at least as long as the password
                if (confirmPassword.length() >= password.length())
                {
                    // Validation starts only once the confirmation is at least as long as the
                    // password. With an 8-character password, typing the 8th confirmation
                    // character triggers it, and so does every later character, while deleting
                    // below 8 stops it. The view model gets fresh trimmed text from all three
                    // views, not the cached fields.
                    signupViewModel.validateSignupForm(usernameEditText.getText().toString().trim(),
                            passwordEditText.getText().toString().trim(),
                            confirmPasswordEditText.getText().toString().trim()
                    );

                }
            }
        });

       // Delegates to onPasswordTouch, which toggles masking when the eye icon is tapped.
       passwordEditText.setOnTouchListener((v, event) -> {
            return onPasswordTouch(v, event);
        });

       confirmPasswordEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right drawable, in left, top, right,
                // bottom order. Both branches below keep a right drawable set, so later taps can
                // still measure it.
                final int DRAWABLE_RIGHT = 2; // Right drawable index
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the icon when its X position lies within the
                    // icon's width of the field's right edge. With a right edge at 900 and a
                    // 60-pixel icon, any release at X of 840 or more toggles.
                    if (event.getRawX() >= (confirmPasswordEditText.getRight() - confirmPasswordEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (visible) {
                            // Change to "eye open" and show password
                            confirmPasswordEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_open, 0);
                            // A plain text input type shows the characters; adding the password
                            // variation in the other branch masks them again.
                            confirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                            visible = false;
                        } else {
                            // Change to "eye close" and hide password
                            confirmPasswordEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_close, 0);
                            confirmPasswordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            visible = true;
                        }
                    }
                }
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement keep working.
                return false;
            }
        });

       loginButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Consent is checked first; the cached email, password and confirmation are
               // inspected only after it.
               boolean isChecked=concentcheckBox.isChecked();
               if(isChecked){
                   if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(confirmPassword)) {
                       // Both checks run independently, so an invalid email and a mismatch can be
                       // flagged at once; signup proceeds only when both pass.
                       boolean isEmailValid = email.matches(emailPattern);
                       boolean isConfirmPasswordMatch=confirmPassword.equals(password);
                       if (!isEmailValid) {
                           invalidemailerror.setText(R.string.invalid_username);
                       }
                       if (!isConfirmPasswordMatch) {
                           confirmpassworderror.setText(R.string.invalid_confirmpassword);
                       }
                       if (isEmailValid && isConfirmPasswordMatch) {
                           // The short-password, offline, decrypt-failure, deprecated,
                           // existing-user, JSON-error, HTTP-error and network-failure paths hide
                           // the spinner again; a new user finishes the activity instead.
                           loadingProgressBar.setVisibility(View.VISIBLE);
                           validateAndSignup(password);
                       }
                   } else {
                       loadingProgressBar.setVisibility(View.GONE);
                       showToast("Please input the email and password","#D8453C");
                   }
               }else{
                   showToast("Please agree to our terms and conditions.","#D8453C");
               }
           }
       });
       loginTextView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Switches to sign-in and finishes this activity so it is not kept on the back
               // stack.
               Intent intent = new Intent(SignupActivity.this, SigninActivity.class);
               startActivity(intent);
               finish();
           }
       });

       tv_why.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               showNoBackdoorsDialog();
           }
       });
       tv_why2.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               showSecurityDialog();
           }
       });

       // Tapping the label toggles the pro-code row; the arrow shows up while the row is open and
       // down while it is closed. The arrow's own handler below does the same.
       tvpurchasepro.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (ll_procode.getVisibility() == View.VISIBLE) {
                   iv_dropdow.setBackgroundResource(R.drawable.ic_drop_down);
                   ll_procode.setVisibility(View.GONE);
               }else{
                   iv_dropdow.setBackgroundResource(R.drawable.ic_drop_up);
                   ll_procode.setVisibility(View.VISIBLE);
               }
           }
       });
       iv_dropdow.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (ll_procode.getVisibility() == View.VISIBLE) {
                   iv_dropdow.setBackgroundResource(R.drawable.ic_drop_down);
                   ll_procode.setVisibility(View.GONE);
               }else{
                   iv_dropdow.setBackgroundResource(R.drawable.ic_drop_up);
                   ll_procode.setVisibility(View.VISIBLE);
               }
           }
       });
        ll_upgradelater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Continues to MainActivity without creating an account; the row is hidden when a
                // lock exists or no lock state is stored.
                Intent intent = new Intent(SignupActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Same eye toggle as on the confirmation field, reading and flipping the shared visible flag;
     * it returns false so the field still processes the touch.
     */
    private boolean onPasswordTouch(View v, MotionEvent event) {
        final int DRAWABLE_RIGHT = 2; // Right drawable index
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (event.getRawX() >= (passwordEditText.getRight() - passwordEditText.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                if (visible) {
                    // Change to "eye open" and show password
                    passwordEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_open, 0);
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT);
                    visible = false;
                } else {
                    // Change to "eye close" and hide password
                    passwordEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_close, 0);
                    passwordEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    visible = true;
                }
            }
        }
        return false;
    }

    /**
     * Encrypts the email, sends it through checkUserExistance and handles the reply in Retrofit's
     * callback. A successful body is decrypted. The exact string "deprecated" asks for an update;
     * any other text is parsed as JSON that must contain both message and userId. "User Exist"
     * stops with a toast, and any other message means the account is new.
     */
    private void checkUserExists(String emailId) {

        String value=CryptoUtils.encrypt(emailId);
        Call<String> call_checkuserexist=apiInterface.checkUserExistance(value);
        call_checkuserexist.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    String value=response.body();
                    String outputString = null;
                    try {
                        // A body that cannot be decrypted ends the check with only the spinner
                        // hidden and no message shown.
                        outputString =CryptoUtils.decrypt(value) ;
                    } catch (Exception e) {
                        loadingProgressBar.setVisibility(View.GONE);
                        return;
                    }
                    // Checked before JSON parsing because this reply is a bare string, not JSON;
                    // calling equals on the literal also copes with a null result.
                    if ("deprecated".equals(outputString)){
                        loadingProgressBar.setVisibility(View.GONE);
                        showToast("You need to update your Folder Lock.","#D8453C");
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(outputString);
                        if (jsonObject.has("message") && jsonObject.has("userId")) {
                            String message = jsonObject.getString("message");
                            if (message.equals("User Exist")) {
                                loadingProgressBar.setVisibility(View.GONE);
                                showToast("User Already Exist Please sign in","#D8453C");
                            } else {
                                // The password is read again from the view without trimming, so
                                // AppState gets the raw text, including any leading or trailing
                                // spaces that the checks above trimmed away.
                                AppState.email = emailId;
                                AppState.password=passwordEditText.getText().toString();
                                // Empty when the user never typed a pro code, for example when the
                                // row was never opened.
                                AppState.proCode=et_procode.getText().toString();

                                Intent intent=new Intent(SignupActivity.this,VerifySignupActivity.class);
                                startActivity(intent);
                                // Finishing removes the sign-up screen from the back stack once
                                // verification starts.
                                finish();
                            }
                        } else {
                            showToast("Unexpected Error occurred, try again.","#D8453C");
                        }
                    } catch (JSONException e) {
                        loadingProgressBar.setVisibility(View.GONE);
                        showToast("Unexpected Error occurred, try again.","#D8453C");
                    }
                } else {
                    loadingProgressBar.setVisibility(View.GONE);
                    showToast("Unexpected Error occurred, try again.","#D8453C");
                }
            }
            @Override
            public void onFailure(Call call, Throwable t) {
                loadingProgressBar.setVisibility(View.GONE);
                showToast("No internet connection","#D8453C");
                call.cancel();
            }
        });

    }

private void validateAndSignup(String password) {
    // Last local gate before the network: "abcdefg" (7 characters) is rejected and "abcdefgh" (8)
    // passes. Connectivity is checked next, so an offline device gets a toast and no request is
    // queued.
    if(password.length()<8){
        loadingProgressBar.setVisibility(View.GONE);
        showToast("Password cannot be less then 8 characters","#D8453C");
        return;
    }
    boolean isConnected= StorageUtils.isNetworkConnected(SignupActivity.this);
    if(isConnected==true){
        this.email = email;
        this.password = password;
        checkUserExists(email);
    } else {
        loadingProgressBar.setVisibility(View.GONE);
        showToast("No internet connection","#D8453C");
    }
}

/**
 * Loads the folder registry with the application context; called only after a granted result for
 * permissionRequestCode.
 */
private void initEncryption() {
                FolderRegistry.loadFolders(getApplicationContext());
}
    /**
     * Each non-null error is a string resource id resolved with getString. When a field's error is
     * null, setError is not called, so that view keeps whatever error it already shows.
     */
    private void showFormErrors(EditText confirmPasswordEditText, SignupFormState signupFormState) {
        if (signupFormState == null) {
            return;
        }
         if (signupFormState.getUsernameError() != null) {
                    usernameEditText.setError(getString(signupFormState.getUsernameError()));
                }
                if (signupFormState.getPasswordError() != null) {
                    passwordEditText.setError(getString(signupFormState.getPasswordError()));
                }
                if (signupFormState.getConfirmPasswordError() != null) {
                    confirmPasswordEditText.setError(getString(signupFormState.getConfirmPasswordError()));
                }

    }
    private void handleEvent(SignupConstants signupEvent) {

    }
    private void showToast(String message, String color) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
    /**
     * Asks EasyPermissions for the given permissions under code 123, and only when at least one of
     * them is missing; the request dialog carries the rationale text and an ok button.
     */
    @AfterPermissionGranted(123)
    private void requestPermission(String[] permissions) {
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            // Do not have permission, request them now
            EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 123, permissions).setRationale("For the best Folder Lock experience, please Allow Permission").setPositiveButtonText("ok").setNegativeButtonText("").build());
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }
    /**
     * The title goes through Html.fromHtml so the bold tag renders. Because setCancelable is
     * false, the dialog closes only through its OK button.
     */
    public void showNoBackdoorsDialog() {
        String line1 = "<b>There are no backdoors!</b>";
        String line2 = "We do not save your password. If you forget it, you will loose access to your protected files.";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(line2);
        builder.setTitle(Html.fromHtml("" + line1 + ""));
        builder.setCancelable(false);
        builder.setNegativeButton("OK", (dialog, id) -> dismissBackdoorDialog(dialog,id));
        AlertDialog alert = builder.create();
        alert.show();
    }
    /**
     * Cancelling the dialog also dismisses it.
     */
    private static void dismissBackdoorDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }
    /**
     * Built the same way as showNoBackdoorsDialog, with a bold title rendered through
     * Html.fromHtml, a non-cancelable dialog and a single OK button.
     */
    public void showSecurityDialog() {
        String line1 = "<b>Security</b>";
        String line2 = "Since we do not save your password, we can no longer offer Gestures, PIN Code and Face ID.";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(line2);
        builder.setTitle(Html.fromHtml("" + line1 + ""));
        builder.setCancelable(false);
        builder.setNegativeButton("OK", (dialog, id) -> dismissSecurityDialog(dialog,id));
        AlertDialog alert = builder.create();
        alert.show();
    }
    private static void dismissSecurityDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, so when one request covers several permissions,
        // encryption setup depends on the first alone. An empty result array, which happens when
        // the request is interrupted, skips setup.
        if (requestCode == permissionRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initEncryption();
            }
        }
    }
    @Override
    public void onBackPressed() {
        // Back opens the sign-in screen and finishes this one, replacing the default back
        // behavior.
        Intent intent = new Intent(this, SigninActivity.class);
        startActivity(intent);
        finish();
    }
}
