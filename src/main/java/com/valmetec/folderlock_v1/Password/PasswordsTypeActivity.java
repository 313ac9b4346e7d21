/*
 * Shows one card per password type and, on a tap, opens PasswordFieldsActivity with the chosen
 * type as a "PasswordType" string extra, then closes this screen. onCreate binds every card to
 * this activity's onClick and may show an information dialog whose "don't show again" choice is
 * kept in the "PasswordMsg" preferences. The static flag SecurityLockState.lockOnPause is shared
 * by the screens. onCreate sets it to true, and each in-app navigation clears it before starting
 * the next activity. onPause then ends the process only when the screen was left some other way.
 * Both Back and the toolbar home icon lead to MyPasswordActivity.
 */
package com.valmetec.folderlock_v1.Password;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.AppState;
import app.UiHelper;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;
import com.rey.material.app.Dialog;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

public class PasswordsTypeActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout accountLoginLayout,computerLoginLayout,customSecureNotesLayout,databaseLayout,emailAccountLayout,eShopLayout,instantMessengerLayout;
    RelativeLayout serverLayout,socialNetworksLayout,softwareKeyLayout,wifiLayout;
    int[] mainFeatureColors;
    CardView accountLoginCard,computerLoginCard,customSecureNotesCard,databaseCard,emailAccountCard,eShopCard,instantMessengerCard;
    CardView serverCard,socialNetworksCard,softwareKeyCard,wifiCard;
    @Override
    /**
     * Opens the password fields screen for the type of the clicked card.
     */
    public void onClick(View view) {
        // Cleared before startActivity because onPause runs as soon as the next screen covers this
        // one, and with the flag still true the whole process would exit.
        SecurityLockState.lockOnPause = false;
        Intent intent = new Intent(this, PasswordFieldsActivity.class);
        Bundle data1 = new Bundle();

        // A view whose id matches no case still starts PasswordFieldsActivity, only without a
        // "PasswordType" extra.
        // R.id values are not constants in this build, so the ids are compared with if.
        int viewId = view.getId();
        if (viewId == R.id.cardAccountLogin) {
                data1.putString("PasswordType",String.valueOf(AppState.PasswordType.AccountLogin));
        } else if (viewId == R.id.cardComputerLogin) {
                data1.putString("PasswordType",String.valueOf(AppState.PasswordType.ComputerLogin));
        } else if (viewId == R.id.cardCustomSecureNotes) {
                data1.putString("PasswordType",String.valueOf(AppState.PasswordType.CustomSecureNote));
        } else if (viewId == R.id.cardDatabase) {
                data1.putString("PasswordType",String.valueOf(AppState.PasswordType.Database));
        } else if (viewId == R.id.cardEmailAccount) {
                data1.putString("PasswordType",String.valueOf(AppState.PasswordType.EmailAccount));
        } else if (viewId == R.id.cardEShop) {
                data1.putString("PasswordType",String.valueOf(AppState.PasswordType.EShop));
        } else if (viewId == R.id.cardInstantMessenger) {
                data1.putString("PasswordType",String.valueOf(AppState.PasswordType.InstantMessanger));
        } else if (viewId == R.id.cardServer) {
                data1.putString("PasswordType",String.valueOf(AppState.PasswordType.Server));
        } else if (viewId == R.id.cardSocialNetworks) {
                data1.putString("PasswordType",String.valueOf(AppState.PasswordType.SocialNetworks));
        } else if (viewId == R.id.cardSoftwareKey) {
                data1.putString("PasswordType",String.valueOf(AppState.PasswordType.SoftwareKey));
        } else if (viewId == R.id.cardWifi) {
                data1.putString("PasswordType",String.valueOf(AppState.PasswordType.Wifi));
        }
        // The extras are attached even when the bundle is empty.
        intent.putExtras(data1);
        startActivity(intent);
        // Finishing keeps this selection screen off the back stack.
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_type);

        AppState.init(this);
        UiHelper.prepare(this);

        // Armed here so that any later pause that was not preceded by one of this screen's
        // navigations ends the process (see onPause).
        SecurityLockState.lockOnPause = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //init toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
        getSupportActionBar().setTitle(R.string.selectpasswordtype);

        //Initialize card
        accountLoginCard = (CardView)findViewById(R.id.cardAccountLogin);
        computerLoginCard = (CardView)findViewById(R.id.cardComputerLogin);
        customSecureNotesCard = (CardView)findViewById(R.id.cardCustomSecureNotes);
        databaseCard = (CardView)findViewById(R.id.cardDatabase);
        emailAccountCard = (CardView)findViewById(R.id.cardEmailAccount);
        eShopCard = (CardView)findViewById(R.id.cardEShop);
        instantMessengerCard = (CardView)findViewById(R.id.cardInstantMessenger);
        serverCard = (CardView)findViewById(R.id.cardServer);
        socialNetworksCard = (CardView)findViewById(R.id.cardSocialNetworks);
        softwareKeyCard = (CardView)findViewById(R.id.cardSoftwareKey);
        wifiCard = (CardView)findViewById(R.id.cardWifi);

        //Initialize layout
        accountLoginLayout = (RelativeLayout)findViewById(R.id.rl_acount_login);
        computerLoginLayout = (RelativeLayout)findViewById(R.id.rl_computer_login);
        customSecureNotesLayout = (RelativeLayout)findViewById(R.id.rl_Custom_Secure_Notes);
        databaseLayout = (RelativeLayout)findViewById(R.id.rl_database);
        emailAccountLayout = (RelativeLayout)findViewById(R.id.rl_email_account);
        eShopLayout = (RelativeLayout)findViewById(R.id.rl_eShop);
        instantMessengerLayout = (RelativeLayout)findViewById(R.id.rl_instantMessenger);
        serverLayout = (RelativeLayout)findViewById(R.id.rl_server);
        socialNetworksLayout = (RelativeLayout)findViewById(R.id.rl_socialNetworks);
        softwareKeyLayout = (RelativeLayout)findViewById(R.id.rl_softwareKey);
        wifiLayout = (RelativeLayout)findViewById(R.id.rl_wifi);

        //set On Click Listener for each card
        accountLoginCard.setOnClickListener(this);
        computerLoginCard.setOnClickListener(this);
        customSecureNotesCard.setOnClickListener(this);
        databaseCard.setOnClickListener(this);
        emailAccountCard.setOnClickListener(this);
        eShopCard.setOnClickListener(this);
        instantMessengerCard.setOnClickListener(this);
        serverCard.setOnClickListener(this);
        socialNetworksCard.setOnClickListener(this);
        softwareKeyCard.setOnClickListener(this);
        wifiCard.setOnClickListener(this);

        Resources res = getResources();
        mainFeatureColors = res.getIntArray(R.array.colorMainFeature);

        //check for the password msg setting and show/not show accordingly
        SharedPreferences sharedpreferences = getSharedPreferences("PasswordMsg",MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedpreferences.edit();
        boolean isShow = sharedpreferences.getBoolean("IsShowPasswordMsg",false);

        if(!isShow)
        {
            final Dialog dialog;
            dialog = new Dialog(this);
            dialog.setContentView(R.layout.custom_wallet_msg_box);
            dialog.titleColor(getResources().getColor(R.color.photo_album_title_color));
            dialog.cornerRadius(25.0F);
            dialog.setCancelable(true);

            final CheckBox checkBox = (CheckBox) dialog.findViewById(R.id.cbwallet);

            LinearLayout ll_checkboxWallet = (LinearLayout) dialog.findViewById(R.id.ll_checkboxwallet);
            Button btnOk = (Button) dialog.findViewById(R.id.btnOk);

            // The whole row toggles the checkbox, not only the box itself. It writes the new state
            // with a synchronous commit at once, so the choice is kept even if the dialog is
            // cancelled instead of closed with OK.
            ll_checkboxWallet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!checkBox.isChecked()) {
                        checkBox.setChecked(true);
                        editor.putBoolean("IsShowPasswordMsg",true);
                        editor.commit();
                    } else {
                        checkBox.setChecked(false);
                        editor.putBoolean("IsShowPasswordMsg",false);
                        editor.commit();
                    }
                }
            });

            // OK only dismisses the dialog, because the preference has already been written by the
            // row listener.
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    /**
     * onKeyDown method to handle press of the back key.
     * @param keyCode
     * @param event
     * @return result of the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the lock flag, returns to MyPasswordActivity and finishes. The key event is
        // still passed on to the default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            SecurityLockState.lockOnPause = false;
            Intent intent = new Intent(this,MyPasswordActivity.class);
            startActivity(intent);
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        boolean b = true;
        switch (item.getItemId()) {
            // android.R.id.home is the toolbar's navigation icon set in onCreate, and it behaves
            // like Back.
            case android.R.id.home:
                SecurityLockState.lockOnPause = false;
                Intent intent = new Intent(this, MyPasswordActivity.class);
                startActivity(intent);
                finish();
                break;
            default:
                // Any other menu item gets the default handling and its result.
                b = super.onOptionsItemSelected(item);
        }
        return b;
    }

    /**
     * onPause method that closes the application when the screen is left without in-app navigation.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // A true flag means the screen is being left without one of the navigations above, for
        // example through the home key or another app coming to the front. finish alone would keep
        // the process alive, so System.exit ends the whole process.
        if (SecurityLockState.lockOnPause) {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        // The lock flag is not re-armed here; only onCreate sets it to true.
        super.onResume();
    }
}
