/*
 * Shows the devices linked to an account: it picks an email (the "temp_id" intent extra, or
 * AppState.emailId when that extra is absent), encrypts it, sends it through the Retrofit
 * APIInterface, then decrypts the reply and parses it into LinkedDevice rows for a
 * LinkedDevicesAdapter. Button visibility and the notice text depend on AppConstants.cloudEnabled
 * and AppState.isPremium. Leaving goes to MainActivity when cloud is enabled, otherwise to
 * SigninActivity. SecurityLockState.lockOnPause is set on create, and onPause finishes the
 * activity while it is still set.
 */
package net.valmetec.folderlock_v1.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.StorageUtils;
import app.UiHelper;
import app.cloud.AppConstants;

import java.util.ArrayList;

import app.adapters.LinkedDevicesAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import signup_signin.APIInterface;
import signup_signin.SigninActivity;

import models.LinkedDevice;

import crypto.CryptoUtils;
import network.RetrofitClient;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

public class LinkedDevicesActivity extends BaseActivity {
    public ListView deviceList;
    public LinkedDevicesAdapter adapter;
    public Button signInButton;
    public ProgressBar progressBar;
    APIInterface apiInterface;
    /**
     * Incremented once per parsed record in the load callback and not reset here, so it counts
     * every device parsed since the activity was created.
     */
    public int deviceCount=0;
    /**
     * Raw list of LinkedDevice objects, recreated at the start of each load and handed to the
     * adapter.
     */
    ArrayList devices;
    TextView addedDevicesText;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        goToStartScreen();

    }

    /**
     * With cloud enabled, Settings is stored as AppState.startScreen before MainActivity opens;
     * otherwise the sign-in screen opens. Both branches finish this activity.
     */
    private void goToStartScreen() {
        if(AppConstants.cloudEnabled)
        {
            AppState.startScreen = AppState.StartScreen.Settings.toString();
            startActivity(new Intent(LinkedDevicesActivity.this,MainActivity.class));
            finish();
        }
        else
        {
            startActivity(new Intent(LinkedDevicesActivity.this, SigninActivity.class));
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linked_devices);
        AppState.initialize(this);
        UiHelper.setStatusBarStyle(this);
        Toolbar mToolbar= (Toolbar) findViewById(R.id.toolbar);
        // While this stays true, onPause finishes the screen; the up-navigation exit and the cloud
        // branch of the back key clear it before leaving.
        SecurityLockState.lockOnPause=true;

        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle(R.string.lbllinkeddevices);
        mToolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

        deviceList = findViewById(R.id.lv_linked_devices);
        progressBar = findViewById(R.id.loading);
        signInButton = findViewById(R.id.btn_signin);
        final Button buyButton = findViewById(R.id.btn_updatepayment);
        addedDevicesText = (TextView) findViewById(R.id.tv_added_devices);

        // Buy is hidden for premium users or when cloud is enabled, and sign-in only when cloud is
        // enabled; the limit notice appears only when neither cloud nor premium is on.
        if (AppState.isPremium){
            buyButton.setVisibility(View.GONE);
        }

        if(AppConstants.cloudEnabled){
            signInButton.setVisibility(View.GONE);
            buyButton.setVisibility(View.GONE);
        }

        if(!AppConstants.cloudEnabled  && !AppState.isPremium){
            addedDevicesText.setText(R.string.linked_device_limit_exceeded_case);
        }

        apiInterface = RetrofitClient.getClient().create(APIInterface.class);
        // The extra wins when present; with no "temp_id", the load uses AppState.emailId.
        String tempId = getIntent().getStringExtra("temp_id");
        loadLinkedDevices(tempId!=null?tempId:AppState.emailId);

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in is reopened with the current email and password passed as extras.
                Intent i = new Intent(LinkedDevicesActivity.this,SigninActivity.class);
                i.putExtra("current_email",AppState.currentEmail);
                i.putExtra("current_password",AppState.currentPassword);
                startActivity(i);
                finish();
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // The buy button only shows a toast, and the connectivity check only decides which
                // text it shows.
                if (StorageUtils.isNetworkConnected(LinkedDevicesActivity.this))
                {
                    showMessage(LinkedDevicesActivity.this, "Buy feature coming soon. Visit our website for details.", "#D8453C");
                }
                else
                {
                    showMessage(LinkedDevicesActivity.this, "No internet connection", "#D8453C");
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default back handling does not run for it;
        // only the cloud branch clears lockOnPause.
        if(keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            if(AppConstants.cloudEnabled)
            {
                SecurityLockState.lockOnPause=false;
                startActivity(new Intent(LinkedDevicesActivity.this, MainActivity.class));
                finish();
            }
            else
            {
                startActivity(new Intent(LinkedDevicesActivity.this, SigninActivity.class));
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the spinner and then runs the request asynchronously; every callback path hides the
     * spinner again.
     */
    private void loadLinkedDevices(String email_id){
        progressBar.setVisibility(View.VISIBLE);
        devices = new ArrayList();

        String email_id_decrypted = null;
        try {
            // The email is encrypted before sending; if encryption throws, the variable stays null
            // and the request is still made with null.
            email_id_decrypted = CryptoUtils.encrypt(email_id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        apiInterface.readTrustedDevice(email_id_decrypted).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {

                    String responseData = null;

                    try {
                        // If decryption throws, the spinner is hidden and the method returns with
                        // no message and an empty list.
                        responseData = CryptoUtils.decrypt(response.body());
                    } catch (Exception e) {
                        progressBar.setVisibility(View.GONE);
                        return;
                    }
                    // The reply "deprecated" is handled as a signal to update the app rather than
                    // as device data.
                    if(!"deprecated".equals(responseData)){

                        // Records are separated by "~" and fields by ";", and the first three
                        // fields are the id, name and info; "a;Phone;X~b;Tab;Y" yields two
                        // devices, and any extra fields are ignored.
                        String data[] = responseData.split("~");

                        for (String d : data) {
                            String _d[] = d.split(";");
                            LinkedDevice linkedDevice = new LinkedDevice();
                            linkedDevice.setDeviceId(_d[0]);
                            linkedDevice.setDeviceName(_d[1]);
                            linkedDevice.setDeviceInfo(_d[2]);
                            devices.add(linkedDevice);
                            deviceCount++;
                        }

                        // The adapter receives the plain email_id, not the encrypted value sent to
                        // the server.
                        adapter = new LinkedDevicesAdapter(LinkedDevicesActivity.this, R.layout.item_linked_devices, devices, email_id);
                        deviceList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();

                        progressBar.setVisibility(View.GONE);
                    }

                    else{
                        progressBar.setVisibility(View.GONE);
                        showMessage(LinkedDevicesActivity.this, "You need to update your Folder Lock", "#D8453C");
                    }
                }
                else {
                    progressBar.setVisibility(View.GONE);
                    showMessage(LinkedDevicesActivity.this, "Unable to load linked devices", "#D8453C");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // On a network failure, the spinner is hidden without showing any message.
                progressBar.setVisibility(View.GONE);
                call.cancel();
            }
        });
    }
    /**
     * A static entry point that forwards to the instance's showToast, which displays the text as a
     * long toast.
     */
    static void showMessage(LinkedDevicesActivity activity, String text, String color) {
        activity.showToast(text, color);
    }

    private void showToast(String text, String color) {

        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up navigation clears lockOnPause before leaving, then takes the same route as
        // goToStartScreen.
        if (item.getItemId() == android.R.id.home){
            SecurityLockState.lockOnPause=false;
            goToStartScreen();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onPause() {
        super.onPause();
        // While the flag is set, going to the background ends this screen instead of leaving it
        // paused.
        if(SecurityLockState.lockOnPause){
            finish();
        }
    }
}
