/*
 * Runs the sign-in screen. It checks the email and password, then verifies them against the remote
 * service when a network is present, or against a locally stored account when it is not. The
 * online path is a chain of asynchronous steps: readAuth, then a local key check through
 * VerifyAccountTask, then checkUserDevice and, for a new device, addUserDevice. Each step reports
 * back through a Retrofit callback or listener that updates the same progress bar, error label and
 * sign-in button. Success ends in navigateHome, which sets the Pro flag, prepares storage folders
 * and opens MainActivity; a device limit sends the user to LinkedDevicesActivity instead. The
 * screen also requests camera, storage, all-files and notification permissions and hosts the
 * camera preview that HackAttemptManager supplies.
 */
package signup_signin;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.valmetec.fl10encryption.encryption.OnAccountVerifyCompleteListener;
import com.valmetec.fl10encryption.encryption.OpenSSL_SHA256Helper;
import com.valmetec.fl10encryption.encryption.SecureAccount;
import com.valmetec.fl10encryption.encryption.SecureAccountDecryptUserAccountDetailsResult;
import com.valmetec.fl10encryption.encryption.SecureAccountVerifyResult;
import com.valmetec.fl10encryption.manager.AccountVault;
import com.valmetec.fl10encryption.manager.FolderRegistry;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.more.hackattepmts.EasyCameraPreview;
import com.valmetec.folderlock_v1.more.hackattepmts.HackAttemptManager;
import com.valmetec.folderlock_v1.more.hackattepmts.SurfaceHolderHandler;

import account.AccountProvider;
import app.AppState;
import app.StorageUtils;
import app.UiHelper;
import app.cloud.AppConstants;
import app.wallet.OnlineAccount;

import api.model.NativeLibraries;
import api.model.VerifyAccountTask;

import crypto.CryptoUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import net.valmetec.folderlock_v1.settings.LinkedDevicesActivity;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockManager;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import network.RetrofitClient;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import preferences.SyncPreferences;

/**
 * Implements SurfaceHolderHandler so HackAttemptManager can hand this screen a camera preview
 * through onCameraPreview, and PermissionCallbacks so EasyPermissions can report grant and deny
 * results back here.
 */
public class SigninActivity extends BaseActivity implements SurfaceHolderHandler, EasyPermissions.PermissionCallbacks
{
    /**
     * Assigned in onCreate; navigateHome uses it to mark the session active and restoreFolderName
     * uses it to reset the lock type.
     */
    private SecurityLockManager securityLockManager;
    /**
     * Assigned in onCreate; navigateHome reads and sets its paths-updated flag so the one-time
     * path migration runs only once.
     */
    private SyncPreferences securityHelper;

    EditText usernameField, passwordField;
    TextView errorMessage;
    ConstraintLayout rootLayout;
    Button signinButton;
    ProgressBar progressBar;
    /**
     * Built in onCreate from the shared Retrofit instance before any sign-in can start; it carries
     * the readAuth, checkUserDevice and addUserDevice requests.
     */
    APIInterface apiService;
    /**
     * Filled from the "id" field of the readAuth response and later passed to
     * LinkedDevicesActivity as "temp_id"; it stays unset on the offline path.
     */
    String userId;
    /**
     * The last submitted password, stored when a sign-in attempt starts; callbacks that run later
     * pass it to HackAttemptManager when verification fails.
     */
    String password;
    String email;
    static {
        // Runs once when the class is first initialised, before onCreate runs for any instance of
        // this activity.
        NativeLibraries.loadNativeLibraries();
    }

    /**
     * Requested on devices below Android 11 (API R). On those versions broad storage access is
     * still granted through these runtime permissions.
     */
    String storagePermissions[] =
            {Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Requested on Android 11 and later, where storage access goes through the separate all-files
     * access screen opened by requestAllFilesAccess.
     */
    String cameraPermissions[] =
            {Manifest.permission.CAMERA};

    /**
     * True while the password field masks its text; the eye-icon touch handler flips it together
     * with the input type and icon.
     */
    private boolean passwordHidden =true;
    String emailPattern = "[a-zA-Z0-9._%+-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Entry point for both the button and the sign-ins started from intent extras. Every early
     * exit re-enables the button so the user can try again. Valid input goes online when a network
     * is present and local otherwise.
     */
    private void signInWithCredentials(String username, String password)
    {
        if(TextUtils.isEmpty(username) || TextUtils.isEmpty(password))
        {
            showToast("Please input the email and password", "#D8453C");
            signinButton.setEnabled(true);
        }
        else
        {
            // A badly formed email shows the shared error label and is counted by
            // HackAttemptManager, the same way a wrong password is.
            if (!username.matches(emailPattern))
            {
                // Display an error message
                errorMessage.setVisibility(View.VISIBLE);
                HackAttemptManager.getInstance().recordAttempt(this.password);
                signinButton.setEnabled(true);
            }
            else
            {
                // The button is disabled before any asynchronous work starts, so a second tap
                // cannot launch a parallel sign-in; each callback path re-enables it when it ends.
                signinButton.setEnabled(false);
                if(StorageUtils.isNetworkConnected(this))
                {
                    // The credentials are stored in the activity and in AppState before the
                    // request goes out, so later callbacks and other screens can read them.
                    this.email = username;
                    this.password = password;
                    AppState.savedEmail = username;
                    AppState.savedPassword = password;
                    StorageUtils.initFolderPaths();
                    authenticateOnline(username, password);
                }
                else
                {
                    // Without a network the online steps are skipped entirely; loginLocally stores
                    // the same credential state itself.
                    loginLocally(username,password);
                }
            }
        }
    }

    /**
     * Only the email is sent, encrypted with CryptoUtils. The password is not part of this
     * request; it is handed to AuthCallback for the later local key check.
     */
    private void authenticateOnline(String username, String password)
    {
        progressBar.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put("email", username);
        }
        catch (JSONException e)
        {
            // If put fails, the stack trace is printed and the request still goes out with
            // whatever the object holds.
            e.printStackTrace();
        }
        //Encrypt
        String finaldata =CryptoUtils.encrypt(jsonObject.toString());
        Call<String> call = apiService.readAuth(finaldata);
        // enqueue returns at once; Retrofit delivers the result to AuthCallback's onResponse or
        // onFailure.
        call.enqueue(new AuthCallback(this, password, username));
    }
    /**
     * Carries the activity and the submitted credentials through the asynchronous readAuth reply.
     * On success it builds an OnlineAccount and passes it to the key check, which continues in
     * AccountVerifyListener.
     */
    class AuthCallback implements Callback<String>
    {
        final String password;
        final SigninActivity activity;
        final String email;

        AuthCallback(SigninActivity activity, String password, String email)
        {
            this.activity = activity;
            this.password = password;
            this.email = email;
        }

        /**
         * A transport failure, such as no connectivity, falls back to the offline check with the
         * same credentials. The button stays disabled until loginLocally or its listener
         * re-enables it.
         */
        @Override
        public void onFailure(Call<String> call, Throwable t)
        {
            activity.progressBar.setVisibility(View.GONE);
            // Fall back to the local login
            call.cancel();
            activity.loginLocally(email, password);
        }
        @Override
        public void onResponse(Call<String> call, Response<String> response)
        {
            // The checks run in a fixed order: decrypt, then the plain-text "deprecated" marker,
            // then JSON parsing. That marker body is not JSON, so it must be caught before new
            // JSONObject.
            if (response.isSuccessful())
            {
                JSONObject jsonrootObject;
                String decryptedResponse;
                try
                {
                    decryptedResponse = CryptoUtils.decrypt(response.body());
                    // The server returns "deprecated" to reject this client version; the user is
                    // told to update and no sign-in continues.
                    if ("deprecated".equals(decryptedResponse)) {
                        activity.progressBar.setVisibility(View.GONE);
                        activity.signinButton.setEnabled(true);
                        activity.showToast("You need to update your Folder Lock", "#D8453C");
                        return;
                    }
                    jsonrootObject = new JSONObject(decryptedResponse);
                }
                catch (Exception e)
                {
                    // A decrypt or parse failure only resets the progress bar and button; the user
                    // sees no message.
                    e.printStackTrace();
                    activity.progressBar.setVisibility(View.GONE);
                    activity.signinButton.setEnabled(true);
                    return;
                }
                if (decryptedResponse.equals("New User"))
                {
                    activity.errorMessage.setVisibility(View.VISIBLE);
                    activity.progressBar.setVisibility(View.GONE);
                    activity.signinButton.setEnabled(true);
                    return;
                }
                try
                {
                    // The server reports failures as message "error" plus an errorCode. Code "9"
                    // gets the user-not-found toast, and any other code gets the generic retry
                    // toast.
                    String status = jsonrootObject.getString("message");
                    if (status.equals("error"))
                    {
                        if (jsonrootObject.getString("errorCode").equals("9"))
                        {
                            activity.progressBar.setVisibility(View.GONE);
                            activity.signinButton.setEnabled(true);
                            activity.showToast("User does not exist.", "#D8453C");
                            return;
                        }
                        else
                        {
                            activity.progressBar.setVisibility(View.GONE);
                            activity.signinButton.setEnabled(true);
                            activity.showToast("Unexpected error occurred, please try again", "#D8453C");
                            return;
                        }
                    }

                    // Each field is read with getString, so a missing key throws JSONException,
                    // and the numeric fields go through Integer.parseInt, so a non-numeric value
                    // throws NumberFormatException. Both are handled by the catch below.
                    OnlineAccount account = new OnlineAccount();
                    // The id is kept on the activity for navigateToLinkedDevices and in AppState
                    // for other screens.
                    activity.userId = jsonrootObject.getString("id");
                    AppState.userId= activity.userId ;
                    account.setId(jsonrootObject.getString("id"));
                    account.setEmail(jsonrootObject.getString("email"));
                    account.setPublicKey(jsonrootObject.getString("publicKey"));
                    account.setPrivateKey(jsonrootObject.getString("privateKey"));
                    account.setPrivateKeyIter(Integer.parseInt(jsonrootObject.getString("privateKeyIter")));
                    account.setPrivateKeySalt(jsonrootObject.getString("privateKeySalt"));
                    account.setPasswordIter(Integer.parseInt(jsonrootObject.getString("passwordIter")));
                    account.setPasswordSalt(jsonrootObject.getString("passwordSalt"));
                    account.setDefaultCloud(jsonrootObject.getString("defaultCloud"));
                    account.setNumberOfDevices(Integer.parseInt(jsonrootObject.getString("numberOfDevices")));
                    account.setServerCurrentDate(jsonrootObject.getString("serverCurrentDate"));
                    account.setSubscription(jsonrootObject.getString("subscription"));
                    // Only "Pro" accounts carry subscription details. subscriptionDetails and
                    // platformDetails arrive as JSON text inside strings, hence the nested new
                    // JSONObject calls. For "stripe" the card and activation fields are also read,
                    // for "apple" only the dates, and for any other platform the dates plus an
                    // activation key.
                    if (jsonrootObject.getString("subscription").equals("Pro"))
                    {
                        JSONObject subscriptionDetails = new JSONObject(jsonrootObject.getString("subscriptionDetails"));
                        account.setPlatform(subscriptionDetails.getString("platform"));
                        JSONObject platformDetails = new JSONObject(subscriptionDetails.getString("platformDetails"));
                        if (account.getPlatform().equals("stripe"))
                        {
                            account.setPurchaseDate(platformDetails.getString("purchaseDate"));
                            account.setExpiryDate(platformDetails.getString("expiryDate"));
                            account.setCardExpiryDate(platformDetails.getString("cardExpiryDate"));
                            account.setCardLastFourDigits(platformDetails.getString("cardLastFourDigits"));
                            account.setActivationKey(platformDetails.getString("activationKey"));
                        }
                        else if (account.getPlatform().equals("apple"))
                        {
                            account.setPurchaseDate(platformDetails.getString("purchaseDate"));
                            account.setExpiryDate(platformDetails.getString("expiryDate"));
                        }
                        else
                        {
                            account.setPurchaseDate(platformDetails.getString("purchaseDate"));
                            account.setExpiryDate(platformDetails.getString("expiryDate"));
                            account.setActivationKey(platformDetails.getString("activationKey"));
                        }
                    }

                    // Checks the typed password against the account's key data. The result arrives
                    // in AccountVerifyListener, which decides whether the device check runs.
                    VerifyAccountTask verifyAccountTask = new VerifyAccountTask(
                            password.getBytes(),
                            account.getAccountId(),
                            account.getSecurityLevel(),
                            account.getAnswer(),
                            account.getChallenge(),
                            new AccountVerifyListener(this, account)
                    );

                    verifyAccountTask.execute();




                }
                catch (JSONException | NumberFormatException e)
                {
                    // Covers any missing or malformed field in the account payload, including the
                    // nested subscription objects.
                    e.printStackTrace();
                    activity.progressBar.setVisibility(View.GONE);
                    activity.signinButton.setEnabled(true);
                    activity.showToast("Unexpected error occurred, please try again", "#D8453C");
                }
            }
            else
            {
                // Non-2xx HTTP status: the UI is reset and a generic toast is shown; no local
                // fallback is tried.
                activity.progressBar.setVisibility(View.GONE);
                activity.signinButton.setEnabled(true);
                activity.showToast("API response unsuccessful", "#D8453C");
            }
        }

        /**
         * Inner class of AuthCallback, so it reaches the activity and credentials through the
         * authcallback field. A status code of 0 is the success case.
         */
        class AccountVerifyListener implements OnAccountVerifyCompleteListener {
            private final AuthCallback authcallback;
            private final OnlineAccount account;

            AccountVerifyListener(AuthCallback authcallback, OnlineAccount account) {
                this.authcallback = authcallback;
                this.account = account;
            }

            @Override
            public void onComplete(SecureAccountVerifyResult secureAccountVerifyResult) {
                // Your verification result handler
                if (secureAccountVerifyResult != null && secureAccountVerifyResult.getStatusCode() == 0) {
                    // The verified key, IV and private key bytes must be set before getKeyMaterial
                    // is hashed below. The SHA-256 of the password and of the key material are
                    // then stored on the account before the device check.
                    account.setVerifiedKey(secureAccountVerifyResult.getVerifiedKey());
                    account.setVerifiedIv(secureAccountVerifyResult.getVerifiedIv());
                    account.setPrivateKeyBytes(secureAccountVerifyResult.getPrivateKey());
                    byte[] hashedPassword = OpenSSL_SHA256Helper.ComputeSHA256(authcallback.password.getBytes());
                    byte[] hashedKey = OpenSSL_SHA256Helper.ComputeSHA256(
                            account.getKeyMaterial());
                    account.setHashedPassword(hashedPassword);
                    account.setHashedKey(hashedKey);

                    // Hands control to the device-limit check; from here the flow continues in
                    // checkDevice's callback.
                    authcallback.activity.checkDevice(authcallback.email, account);
                } else {
                    // A failed or null verification result counts as a wrong password: the error
                    // label is shown, the attempt is recorded and the UI is reset.
                    authcallback.activity.errorMessage.setVisibility(View.VISIBLE);
                    HackAttemptManager.getInstance().recordAttempt(authcallback.activity.password);
                    authcallback.activity.progressBar.setVisibility(View.GONE);
                    authcallback.activity.signinButton.setEnabled(true);
                }
            }
        }
    }


    /**
     * Offline sign-in against accounts stored on the device. It succeeds only if the account is
     * found, the password verifies and the stored account details decrypt.
     */
    private void loginLocally(String username, String password)
    {
        // Save the username and password for later use
        this.email = username;
        this.password = password;
        AppState.savedEmail = username;
        AppState.savedPassword = password;
        StorageUtils.initFolderPaths();
        // Ensure the account registry is initialized
        AccountVault.loadAccounts(this);
        // Try to load the account
        OnlineAccount account = AccountVault.findAccount(username);
        // An email with no stored account shows the same error label as a wrong password, but no
        // hack attempt is recorded on this path.
        if (account == null)
        {
            // Account not found, show error message

            errorMessage.setVisibility(View.VISIBLE);
            signinButton.setEnabled(true);
            return;
        }
        // Account found, verify the password
        VerifyAccountTask verifyAccountTask = new VerifyAccountTask(
                password.getBytes(),
                account.getAccountId(),
                account.getSecurityLevel(),
                account.getAnswer(),
                account.getChallenge(),
                    new OnAccountVerifyCompleteListener()
                    {
                        @Override
                        public void onComplete(SecureAccountVerifyResult secureAccountVerifyResult)
                        {
                            // A status code of 0 means the password matched; the verified key data
                            // and hashes are set just as in AccountVerifyListener.
                            if (secureAccountVerifyResult != null && secureAccountVerifyResult.getStatusCode() == 0)
                            {
                                account.setVerifiedKey(secureAccountVerifyResult.getVerifiedKey());
                                account.setVerifiedIv(secureAccountVerifyResult.getVerifiedIv());
                                account.setPrivateKeyBytes(secureAccountVerifyResult.getPrivateKey());
                                // Save the hashed password
                                byte[] hashedPassword = OpenSSL_SHA256Helper.ComputeSHA256(password.getBytes());
                                byte[] hashedKey = OpenSSL_SHA256Helper.ComputeSHA256(account.getKeyMaterial());
                                account.setHashedPassword(hashedPassword);
                                account.setHashedKey(hashedKey);
                                // Decrypt the stored account details
                                SecureAccountDecryptUserAccountDetailsResult decryptUserAccountDetailsResult = SecureAccount.DecryptUserAccountDetails(account.getPrivateKey(),
                                        account.getPrivateKeySalt(),
                                        account.getPublicKey(),
                                        account.getHashedPassword());
                                if (decryptUserAccountDetailsResult != null && decryptUserAccountDetailsResult.getStatusCode() == 0)
                                {
                                    // Copy the decrypted account details
                                    account.setSubscription(decryptUserAccountDetailsResult.getSubscription());
                                    account.setPlatform(decryptUserAccountDetailsResult.getPlatform());
                                    account.setPasswordSalt(decryptUserAccountDetailsResult.getPasswordSalt());
                                    account.setDefaultCloud(decryptUserAccountDetailsResult.getDefaultCloud());
                                    // The device count is stored as text in the decrypted details
                                    // and is converted with Integer.parseInt.
                                    account.setNumberOfDevices(Integer.parseInt(decryptUserAccountDetailsResult.getNumberOfDevices()));
                                    account.setCardExpiryDate(decryptUserAccountDetailsResult.getCardExpiryDate());
                                    account.setCardLastFourDigits(decryptUserAccountDetailsResult.getCardLastFourDigits());
                                    account.setPurchaseDate(decryptUserAccountDetailsResult.getPurchaseDate());
                                    account.setExpiryDate(decryptUserAccountDetailsResult.getExpiryDate());
                                    account.setActivationKey(decryptUserAccountDetailsResult.getActivationKey());
                                    // Navigate to the home screen
                                        //Select the  account
                                    AccountVault.selectAccount(account);
                                    navigateHome();
                                }
                                else
                                {
                                    // The password verified but the stored details could not be
                                    // decrypted, so the user is asked to sign in online, where the
                                    // details come from the server instead.
                                    showToast("Error to Decrypt user account details you will need to log-in when online", "#D8453C");
                                    signinButton.setEnabled(true);
                                }
                            }
                            else
                            {
                                errorMessage.setVisibility(View.VISIBLE);
                                signinButton.setEnabled(true);
                                // this.password was set at the start of loginLocally, so the
                                // attempt recorded is the password just entered.
                                HackAttemptManager.getInstance().recordAttempt(SigninActivity.this.password);
                            }
                        }
                    });

        // Call the execute method
        verifyAccountTask.execute();

    }
    /**
     * Asks the server whether this device is already registered for the account. The reply,
     * "Exist" or "Not_Exist", combined with the plan, expiry and device count, decides between the
     * home screen, device registration and the linked-devices screen.
     */
    private void checkDevice(String email, OnlineAccount account)
    {
        String finaldata = null;
        try
        {
            // ANDROID_ID is stored in AppState.deviceId and sent as "id;deviceId"; registerDevice
            // reads the same value again.
            AppState.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            finaldata = CryptoUtils.encrypt(account.getId() + ";" + AppState.deviceId);
        }
        catch (Exception e)
        {
            // If encryption throws, finaldata stays null and is passed to checkUserDevice as is.
            e.printStackTrace();
        }
        Call<String> call = apiService.checkUserDevice(finaldata);
        call.enqueue(new Callback<String>()
        {
            @Override
            public void onResponse(Call<String> call, Response<String> response)
            {
                if (response.isSuccessful())
                {
                    String decryptedResponse = null;
                    try
                    {
                        decryptedResponse = CryptoUtils.decrypt(response.body());
                        if ("deprecated".equals(decryptedResponse)) {
                            progressBar.setVisibility(View.GONE);
                            signinButton.setEnabled(true);
                            showToast("You need to update your Folder Lock", "#D8453C");
                            return;
                        }

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                        progressBar.setVisibility(View.GONE);
                        signinButton.setEnabled(true);
                        return;
                    }
                    // Runs on every decrypted reply except "deprecated", before the device-limit
                    // decision, so it also runs when the user is then sent to the linked-devices
                    // screen.
                    restoreFolderName();
                    String deviceInfo = decryptedResponse;
                    int numberOfDevices = account.getNumberOfDevices();

                    // Get the subscription type
                    boolean isUserPro = account.getSubscription().equals("Pro");
                    boolean isUserFree = account.getSubscription().equals("Free");
                    // Get the expiry date from the account object itself

                    boolean isExpired = false;
                    // An account with no expiry date, such as a Free account, makes parse throw;
                    // the catch leaves isExpired false.
                    try
                    {
                        String expiryDateString = account.getExpiryDate();

                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
                        Date expiryDate = sdf.parse(expiryDateString);

                        if (expiryDate != null)
                        {
                            // Set expiry cutoff to 15 days after expiry date
                            java.util.Calendar calendar = java.util.Calendar.getInstance();
                            calendar.setTime(expiryDate);
                            // The cutoff is midnight 15 days after the parsed expiry day. With
                            // expiry on day D, any time on day D+14 is not expired, while 00:00:01
                            // on day D+15 is already after the cutoff and counts as expired.
                            calendar.add(java.util.Calendar.DATE, 15);

                            Date today = new Date();

                            // Consider expired only if today is AFTER expiry + 15 days
                            isExpired = today.after(calendar.getTime());
                        }
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }


                    // "Not_Exist" means this device would be a new one. A Free user or an expired
                    // Pro user who already has 2 devices is sent to remove one. An active Pro user
                    // is sent there only at 5 devices. Otherwise the Pro flag is set and the
                    // device is registered.
                    if (deviceInfo.equals("Not_Exist"))
                    {
                        // Case: Pro Plan Exceeded after Expiry
                        // Case : Free Plan
                        if ((isUserFree && numberOfDevices >= 2) ||
                                (isUserPro && isExpired && numberOfDevices >= 2))
                        {
                            // Both AppState and AccountProvider are updated, so the in-memory flag
                            // and the stored status agree before leaving the screen.
                            AppState.isPro = false;
                            AccountProvider.getProvider(SigninActivity.this)
                                    .setProStatus(false);
                            // navigate to linked devices activity
                            navigateToLinkedDevices();
                            return;
                        }
                        // Case: Pro Plan Exceeded Before Expiry
                        else if (isUserPro && !isExpired && numberOfDevices >= 5)
                        {
                            AppState.isPro = true;
                            AccountProvider.getProvider(SigninActivity.this)
                                    .setProStatus(true);
                            // navigate to linked devices activity
                            navigateToLinkedDevices();
                            return;
                        }
                        else
                        {
                            // Way To Home
                            if (!isExpired && isUserPro)
                            {
                                AppState.isPro = true;
                                AccountProvider.getProvider(SigninActivity.this)
                                        .setProStatus(true);
                            }
                            else
                            {
                                AppState.isPro = false;
                                AccountProvider.getProvider(SigninActivity.this)
                                        .setProStatus(false);
                            }
                            // Example: a Free user with 1 device reaches this branch;
                            // registerDevice adds the device and raises the local count to 2.
                            registerDevice(account);
                        }
                    }
                    else if (deviceInfo.equals("Exist"))
                    {
                        // Case: Pro Plan Exceeded after Expiry
                        // Case : Free Plan
                        if (isUserPro && isExpired)
                        {
                            if (numberOfDevices > 2)
                            {
                                progressBar.setVisibility(View.GONE);
                                signinButton.setEnabled(true);

                                showToast("Your Pro subscription has expired. Only 2 devices are allowed on Free plan.", "#D8453C");

                                navigateToLinkedDevices();
                                return;
                            }

                            // Downgrade to free plan visually
                            AppState.isPro = false;
                            AccountProvider.getProvider(SigninActivity.this).setProStatus(false);

                        }

                        // Way To Home
                        else if (isUserPro && !isExpired)
                        {
                            AppState.isPro = true;
                            AccountProvider.getProvider(SigninActivity.this)
                                    .setProStatus(true);
                        }
                        else
                        {
                            AppState.isPro = false;
                            AccountProvider.getProvider(SigninActivity.this)
                                    .setProStatus(false);
                        }
                        // createAccount is given the account and this activity; a false result is
                        // handled like a failed sign-in, including recording a hack attempt.
                        if (!AccountVault.createAccount(account, SigninActivity.this))
                        {
                            errorMessage.setVisibility(View.VISIBLE);
                            HackAttemptManager.getInstance().recordAttempt(password);
                            progressBar.setVisibility(View.GONE);
                            signinButton.setEnabled(true);
                            return;
                        }
                        navigateHome();
                    }
                }
                else
                {
                    // Non-2xx status: the progress bar is hidden and a toast is shown; the button
                    // is re-enabled on the line after this block.
                    progressBar.setVisibility(View.GONE);
                    showToast("API response unsuccessful", "#D8453C");
                }
                // Reached after every branch that does not return, including after navigateHome
                // has already started MainActivity and finished this activity.
                signinButton.setEnabled(true);
            }

            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                progressBar.setVisibility(View.GONE);
                signinButton.setEnabled(true);
                call.cancel();
            }
        });
    }




    /**
     * Registers this device for the account with "id;deviceId;model;Android". Apart from the
     * "deprecated" check, the decrypted reply is not inspected: any successful reply that decrypts
     * counts as registered.
     */
    private void registerDevice(OnlineAccount account)
    {
        String finalData = null;
        try
        {
            AppState.deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            finalData = CryptoUtils.encrypt(account.getId() + ";" + AppState.deviceId + ";" + Build.MODEL + ";" + "Android");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        Call<String> call = apiService.addUserDevice(finalData);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful())
                {
                    String decryptedResponse;
                    try
                    {
                        decryptedResponse = CryptoUtils.decrypt(response.body());
                        if ("deprecated".equals(decryptedResponse)) {
                            progressBar.setVisibility(View.GONE);
                            signinButton.setEnabled(true);
                            showToast("You need to update your Folder Lock", "#D8453C");
                            return;
                        }
                    }
                    catch (Exception e)
                    {
                        progressBar.setVisibility(View.GONE);
                        signinButton.setEnabled(true);
                        return;
                    }

                    // The count is raised locally to include the device just added, so the stored
                    // account matches the server without a second request.
                    account.setNumberOfDevices(account.getNumberOfDevices() + 1);
                    if (!AccountVault.createAccount(account, SigninActivity.this))
                    {
                        errorMessage.setVisibility(View.VISIBLE);
                        HackAttemptManager.getInstance().recordAttempt(password);
                        progressBar.setVisibility(View.GONE);
                        signinButton.setEnabled(true);
                        return;
                    }

                    navigateHome();
                }
                else
                {
                    progressBar.setVisibility(View.GONE);
                    signinButton.setEnabled(true);
                    showToast("API response unsuccessful", "#D8453C");
                }
            }
            @Override
            public void onFailure(Call<String> call, Throwable t)
            {
                progressBar.setVisibility(View.GONE);
                signinButton.setEnabled(true);
                showToast("No internet connection", "#D8453C");
                call.cancel();
            }
        });
    }
    /**
     * Request code 123 ties the result to EasyPermissions. Nothing is asked if every listed
     * permission is already held. The empty negative-button text leaves only the positive button
     * as a choice.
     */
    private void requestPermission(String[] strPermission) {
        if (!EasyPermissions.hasPermissions(this, strPermission)) {
            PermissionRequest request = new PermissionRequest
                    .Builder(SigninActivity.this, 123, strPermission)
                    .setRationale("For the best Folder Lock experience, please Allow Permission")
                    .setPositiveButtonText("ok")
                    .setNegativeButtonText("")
                    .build();
            EasyPermissions.requestPermissions(request);
        }
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms)
    {
        // A permission the user denied permanently can no longer be requested, so the system
        // app-settings screen is offered instead.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms))
        {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }
    /**
     * A dialog that cannot be dismissed by tapping outside it or by back, so the user must choose
     * Continue or the second button. Continue opens the system all-files access page for this
     * package with request code 200, which onActivityResult handles.
     */
    public void showAllFilesAccessDialog(Activity activity)
    {
        final Dialog dialog = new Dialog(activity, R.style.AllFilesAccessAlertDialogTheme);
        dialog.setContentView(R.layout.app_all_files_access_permission_dialog);
        dialog.setCancelable(false);
        LinearLayout ll_ContinueBtn = dialog.findViewById(R.id.ll_Continue);
        ll_ContinueBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Cleared before the system settings screen opens;
                // SecurityLockState.ignoreLockPrompt is read outside this class.
                SecurityLockState.ignoreLockPrompt = false;
                Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, 200);
                dialog.dismiss();
            }
        });
        LinearLayout ll_NotKnowBtn = dialog.findViewById(R.id.ll_not_know);
        ll_NotKnowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    public void requestAllFilesAccess()
    {
        // All-files access only exists from Android 11 (API R); on older versions the storage
        // runtime permissions requested in onCreate apply instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            if (!Environment.isExternalStorageManager())
            {
                showAllFilesAccessDialog(SigninActivity.this);
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only request code 200, the all-files settings page, is handled; super.onActivityResult
        // is called only inside this branch.
        if(requestCode == 200)
        {
            try
            {
                super.onActivityResult(requestCode, resultCode, data);
                // The grant is read back from Environment.isExternalStorageManager rather than
                // from resultCode.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
                {
                    if (Environment.isExternalStorageManager())
                    {
                        SigninActivity.this.showToast("Permission granted", "#0F9D58");
                    }
                    else
                    {
                        Toast.makeText(SigninActivity.this, "File Access Permission Denied! Folder Lock may not work properly.",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // apiService is created further down, before any extras can trigger signInWithCredentials,
        // because that path sends requests through it.
        setContentView(R.layout.activity_signin);
        AppState.init(this);
        UiHelper.setStatusBarStyle(this);

        rootLayout = findViewById(R.id.container);
        usernameField = findViewById(R.id.username);
        passwordField = findViewById(R.id.password);
        errorMessage = findViewById(R.id.tv_errormessage);
        TextView tv_signup = findViewById(R.id.tv_signup);
        TextView tv_resetaccount = findViewById(R.id.tv_resetaccount);
        TextView tv_why = findViewById(R.id.tv_why);
        signinButton = findViewById(R.id.btn_signin);
        progressBar =  findViewById(R.id.loading);
        TextView tv_enterprocode = findViewById(R.id.tv_enterprocode);
        apiService = RetrofitClient.getInstance().create(APIInterface.class);

        // This activity is passed both as the context and as the SurfaceHolderHandler that
        // receives the camera preview.
        HackAttemptManager.getInstance().register(this, this);
        AppConstants.cloudEnabled = false;
        String currentEmail = null;
        try
        {
            Bundle bundle = getIntent().getExtras();
            if(bundle != null)
            {
                String status = bundle.getString("SIGNUP_STATUS");
                if(status != null)
                {
                    String email = bundle.getString("EMAIL");
                    String password = bundle.getString("PASSWORD");

                    String signupstatus = bundle.getString("SIGNUP_STATUS");
                    // valueOf throws IllegalArgumentException for an unknown name; the outer catch
                    // then skips the rest of the extras, and currentEmail stays null.
                    AppState.SignupStatus signupStatus = AppState.SignupStatus.valueOf(signupstatus);
                    // All three success statuses sign in straight away with the email and password
                    // passed from sign-up; only the toast text differs.
                    if(signupStatus == AppState.SignupStatus.SUCCESSFUL_WITH_NO_PRO_CODE)
                    {
                        showToast("Account created successfully.", "#0F9D58");
                        signInWithCredentials(email, password);
                    }
                    else if(signupStatus == AppState.SignupStatus.SUCCESSFUL_WITH_PRO_CODE)
                    {
                        showToast("Pro account created successfully.", "#0F9D58");
                        signInWithCredentials(email, password);
                    }
                    else if(signupStatus == AppState.SignupStatus.SUCCESSFUL_WITH_INVALID_PRO_CODE)
                    {
                        showToast("Account created successfully but the provided Pro Code is invalid.", "#0F9D58");
                        signInWithCredentials(email, password);
                    }
                }
                // An account-deletion message takes precedence; only without one are the
                // current_email sign-in and the success messages considered.
                String message = getIntent().getStringExtra("AccountDeletionMessage");
                if(message != null)
                {
                    showToast(message, "#0F9D58");
                }
                else
                {
                    String sucessmessage = bundle.getString("sucess_message");
                    String accountSuccess = bundle.getString("create_account_successfully");
                    String proCodeSuccess = bundle.getString("Procode_success");
                    currentEmail = bundle.getString("current_email");
                    String email = bundle.getString("current_email");
                    String password = bundle.getString("current_password");
                    // A non-empty current_email starts an automatic sign-in and shows no message.
                    // Otherwise only the first non-empty message among sucess_message,
                    // create_account_successfully and Procode_success is shown.
                    if (!TextUtils.isEmpty(email))
                    {
                        signInWithCredentials(email, password);
                    }
                    else if (!TextUtils.isEmpty(sucessmessage))
                    {
                        showToast(sucessmessage, "#0F9D58");
                    }
                    else if (!TextUtils.isEmpty(accountSuccess))
                    {
                        showToast(accountSuccess, "#0F9D58");
                    }
                    else if (!TextUtils.isEmpty(proCodeSuccess))
                    {
                        showToast(proCodeSuccess, "#0F9D58");
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // On Android 11 and later only the camera is requested here; storage there comes from
        // requestAllFilesAccess on the next line.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            requestPermission(cameraPermissions);
        }
        else
        {
            requestPermission(storagePermissions);
        }
        requestAllFilesAccess();
        securityLockManager = SecurityLockManager.getInstance(this);
        securityHelper = SyncPreferences.getInstance(this);
        // The username field is pre-filled from the passed email. Otherwise it uses the stored
        // username, unless the provider is empty or holds the literal "FolderLockFree", the same
        // name restoreFolderName renames away.
        if (!TextUtils.isEmpty(currentEmail))
        {
            usernameField.setText(currentEmail);
        }
        else
        {
            if (!AccountProvider.getProvider(this).isEmpty() && !AccountProvider.getProvider(this).getUsername().equals("FolderLockFree"))
            {
                usernameField.setText(AccountProvider.getProvider(this).getUsername());
            }
        }
        rootLayout.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                StorageUtils.hideKeyboard(rootLayout, SigninActivity.this);
                // Returning false lets the touch continue to child views, so hiding the keyboard
                // does not swallow taps.
                return false; // Return false to allow other touch events to be processed
            }
        });
        TextWatcher textWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
                // Any edit to either field hides the error label, so a stale error does not remain
                // while the user corrects the input.
                errorMessage.setVisibility(View.GONE);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        };
        usernameField.addTextChangedListener(textWatcher);
        passwordField.addTextChangedListener(textWatcher);
        tv_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Sign-up and account reset both need the server, so they open only when a network
                // is present and this screen finishes when they do.
                if(StorageUtils.isNetworkConnected(SigninActivity.this))
                {
                    Intent intent = new Intent(SigninActivity.this, SignupActivity.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    showToast("No internet connection", "#D8453C");
                }
            }
        });

        tv_resetaccount.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(StorageUtils.isNetworkConnected(SigninActivity.this))
                {
                    Intent intent = new Intent(SigninActivity.this, ResetAccountActivity.class);
                    startActivity(intent);
                    finish();
                }
                else
                {
                    showToast("No internet connection", "#D8453C");
                }

            }
        });

        tv_why.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showSecurityInfoDialog();
            }
        });

        tv_enterprocode.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unlike sign-up and reset, the Pro-code screen opens without a network check.
                Intent intent = new Intent(SigninActivity.this, ActivateProCodeActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // for password hide show
        passwordField.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(final View v, MotionEvent motionEvent)
            {
                // Index 2 of getCompoundDrawables is the right-hand drawable, the eye icon set
                // through setCompoundDrawablesWithIntrinsicBounds.
                final int Right = 2;
                if (motionEvent.getAction() == motionEvent.ACTION_UP)
                {
                    // A release counts as a tap on the icon when its raw X lies within the icon's
                    // width from the field's right edge.
                    if (motionEvent.getRawX() >= passwordField.getRight() - passwordField.getCompoundDrawables()[Right].getBounds().width()) {
                        if (passwordHidden) {
                            passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_open, 0);
                            // TYPE_CLASS_TEXT alone shows plain text; adding
                            // TYPE_TEXT_VARIATION_PASSWORD masks it again.
                            passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
                            passwordHidden = false;
                        } else {
                            passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_close, 0);
                            passwordField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                            passwordHidden = true;
                        }
                    }
                }
                // Returning false keeps normal cursor and focus handling for taps anywhere in the
                // field.
                return false;
            }
        });
        signinButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Both values are trimmed, so leading or trailing spaces in the password are
                // dropped before verification.
                signInWithCredentials(usernameField.getText().toString().trim(), passwordField.getText().toString().trim());
            }
        });
        // Paired with stopMonitoring in onStop.
        HackAttemptManager.getInstance().startMonitoring();
        //Notification permission
        requestNotificationPermission();
    }


    private void requestNotificationPermission()
    {
        // POST_NOTIFICATIONS is a runtime permission only from Android 13 (TIRAMISU); request code
        // 101 is checked in onRequestPermissionsResult.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
        {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.POST_NOTIFICATIONS}, 101);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] strPermission, int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, strPermission, grantResults);
        // Index 1 only exists for multi-permission requests such as the storage set. Example: the
        // notification request (code 101) has one result, so the first two branches are skipped,
        // the result is forwarded to EasyPermissions, and the code 101 block below shows its
        // toast.
        if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED)
        {
            showToast("Permission is granted", "#0F9D58");
        }
        else if (grantResults.length > 1 && ((ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                || (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)))))
        {
            showToast("Permission denied", "#D8453C");
        }
        else
        {
            // Forwarding here lets EasyPermissions call onPermissionsGranted or
            // onPermissionsDenied, which can open the app settings dialog.
            EasyPermissions.onRequestPermissionsResult(requestCode, strPermission, grantResults, this);
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
            {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
                {
                    showToast("Permission denied", "#D8453C");
                }
            }
            }
            // Sits outside the if/else chain, so it runs after whichever branch above was taken.
            if (requestCode == 101)
            {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    showToast("Notification permission granted", "#0F9D58");
                }
                else
                {
                    showToast("Notification permission denied", "#D8453C");
                }
            }
    }
    // Don't forget to stop monitoring when the activity is destroyed or no longer needs to be checked.
    @Override
    protected void onStop()
    {
        super.onStop();
        HackAttemptManager.getInstance().stopMonitoring();
    }
    /**
     * Expects AccountVault to have a selected account, because its subscription and expiry are
     * read here. It sets the Pro flag, subscribes to a messaging topic, works out the grace days,
     * prepares folders and opens MainActivity.
     */
    private void navigateHome()
    {
        // Loads the folder registry before the home screen opens.
        initAccountManager();

        //Subscription
        if (AccountVault.getSelectedAccount().getSubscription().equals("Pro"))
        {
            AppState.isPro = true;
            AccountProvider.getProvider(SigninActivity.this).setProStatus(true);
            FirebaseMessaging.getInstance().subscribeToTopic("Pro")
                    .addOnCompleteListener(task -> completeProTopicTask(task));
        }
        else if (AccountVault.getSelectedAccount().getSubscription().equals("Free"))
        {
            AppState.isPro = false;
            AccountProvider.getProvider(SigninActivity.this).setProStatus(false);
            FirebaseMessaging.getInstance().subscribeToTopic("Free")
                    .addOnCompleteListener(task -> completeFreeTopicTask(task));
        }
        else
        {
            AppState.isPro = false; // Default to free
            AccountProvider.getProvider(SigninActivity.this).setProStatus(false);
            FirebaseMessaging.getInstance().subscribeToTopic("Free") // Default to free for unsubscribed
                    .addOnCompleteListener(task -> completeDefaultTopicTask(task));
        }
        // Expiry: days left in the grace period, passed to the home screen
        String daysLeft = "";
        if (AppState.isPro)
        {
            String expiryDate = AccountVault.getSelectedAccount().getExpiryDate();
            // Get the current date of the device
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yy");
            Date currentDate = null;
            Calendar cal = Calendar.getInstance();
            // Today is formatted and parsed back, so both dates fall at midnight and their
            // difference is a whole number of days.
            String currentDateString = sdf.format(cal.getTime());

            try
            {
                // Parse the expiry date and current date
                Date expiryDateObj = sdf.parse(expiryDate);
                currentDate = sdf.parse(currentDateString);

                // Check if the expiry date is before the current date
                if (expiryDateObj.before(currentDate))
                {
                    // Calculate the grace period after the expiry date
                    cal.setTime(sdf.parse(expiryDate));
                    cal.add(Calendar.DATE, 15); // 15-day grace period
                    Date graceEndDate = sdf.parse(sdf.format(cal.getTime()));
                    // Math.abs makes the day count positive on either side of the grace end, so
                    // the later comparison decides whether the grace period is over. Example:
                    // expiry on day D and today D+10 give 5 days left; today D+15 gives 0 and ends
                    // Pro; today D+20 gives 5 again, but today is past the grace end, so Pro ends.
                    long diff = Math.abs(graceEndDate.getTime() - currentDate.getTime());
                    long diffDays = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS);
                    if (diffDays < 1 )
                    {
                        AppState.isPro = false;
                        AccountProvider.getProvider(SigninActivity.this).setProStatus(false);
                    }
                    else if (currentDate.getTime() > graceEndDate.getTime())
                    {
                        AppState.isPro = false;
                        AccountProvider.getProvider(SigninActivity.this).setProStatus(false);
                    }
                    else
                    {
                        // The remaining grace days are passed to MainActivity as text.
                        daysLeft = Long.toString(diffDays);
                    }
                }
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }
        }
        // Save it to the storage
        AccountProvider.getProvider(this).setUsername(usernameField.getText().toString().trim());
        securityLockManager.setSessionActive(true);

        // The path update runs once: the flag set right after prevents a repeat, and it is skipped
        // once the security lock setup is complete.
        if (!securityLockManager.isSetupComplete() && !securityHelper.isPathsUpdated())
        {
            StorageUtils.updateAllFilePaths(SigninActivity.this);
            securityHelper.setPathsUpdated(true);
        }
        // On Android 11 and later, folders are created only when all-files access has been
        // granted; on older versions they are always created.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
        {
            if (Environment.isExternalStorageManager())
            {
                StorageUtils.initFolderPaths();
                StorageUtils.createStorageFolders(this);
            }
        }
        else
        {
            StorageUtils.initFolderPaths();
            StorageUtils.createStorageFolders(this);
        }
        AppState.startScreen = AppState.StartScreen.Home.toString();
        Intent intent = new Intent(this, MainActivity.class);
        // Number of days left for the grace period, empty if none
        intent.putExtra("subscription_expiry_days_left", daysLeft);
        // Finishing afterwards removes the sign-in screen from the back stack, so back from home
        // does not return here.
        startActivity(intent);
        finish();
    }

    private void navigateToLinkedDevices()
    {
        // Keeps the typed password in AppState for the linked-devices screen, which this activity
        // finishes into.
        AppState.pendingPassword = passwordField.getText().toString();
        Intent intent = new Intent(SigninActivity.this,  LinkedDevicesActivity.class);
        intent.putExtra("device_limit_count", "device limit exceeded please remove previous device to login");
        // Only reached from checkDevice on the online path, so userId holds the id from readAuth.
        intent.putExtra("temp_id", userId);
        startActivity(intent);
        finish();
    }
    private void restoreFolderName()
    {
        // Renames the "FolderLockFree" folder under that directory to the signed-in email.
        // File.renameTo returns false when the source is missing or the rename fails; the result
        // is not used, so nothing happens in that case.
        File oldFolder = new File("/storage/emulated/0/FolderLock Encrypted Data", "FolderLockFree");
        File newFolder = new File("/storage/emulated/0/FolderLock Encrypted Data", AppState.savedEmail);
        oldFolder.renameTo(newFolder);
        // Resets the lock type to None every time this runs, whether or not the rename took place.
        securityLockManager.setLockType(SecurityLockState.LockType.None.toString());
    }

    private void initAccountManager()
    {
        FolderRegistry.loadFolders(getApplicationContext());
    }
    /**
     * Shows the message as a short Toast.
     */
    private void showToast(String message, String bgHex)
    {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


    public void showSecurityInfoDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Since we do not save your password, we can no longer offer Gestures, PIN Code and Face ID.");

        String dialogtile = "<b>Security</b>";
        // Html.fromHtml turns the <b> tag into a bold span for the title.
        builder.setTitle(Html.fromHtml("" + dialogtile + "" ));

        // Non-cancelable, so only the OK button, through cancelDialog, closes it.
        builder.setCancelable(false);
        builder.setNegativeButton("OK", (s,i)->cancelDialog(s,i));
        AlertDialog alert1 = builder.create();
        alert1.show();
    }

    /**
     * Completion handler for the "Pro" topic subscription; the outcome is read but affects
     * nothing, so sign-in proceeds whether or not the subscription succeeds.
     */
    private static void completeProTopicTask(Task t)
    {
        t.isSuccessful();
    }

    private static void completeFreeTopicTask(Task t)
    {
        t.isSuccessful();
    }

    private static void completeDefaultTopicTask(Task t)
    {
        t.isSuccessful();
    }

    private static void cancelDialog(DialogInterface s, int i)
    {
        s.cancel();
    }
    @Override
    public void onCameraPreview(EasyCameraPreview cameraPreview)
    {
        // Add the preview to the camera frame
        try
        {
            // Adds the preview supplied by HackAttemptManager into the camera_preview frame; any
            // failure there, such as a missing frame or a view that already has a parent, is
            // caught and printed.
            FrameLayout con= findViewById(R.id.camera_preview);
            con.addView(cameraPreview);
            Log.i("hackatempt", "addSurfaceHolderToView preview aded in framelayout");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
}
