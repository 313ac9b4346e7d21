/*
 * Lets the user pick password, PIN or pattern; the list shows the three options with the one saved
 * under "LoginOption" in the "Login" preferences checked. A tap opens SetPattern for a pattern, or
 * SetPasswordActivity with the chosen option as an extra. lockActive is set on creation and
 * cleared by a tap or by Back, so any other pause sends the user to LoginActivity.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.LoginOption;

import java.util.ArrayList;

import app.adapters.LoginOptionsAdapter;

/**
 * Chooser of the lock type (password, PIN, pattern); the current one is checked. A choice opens
 * the set screen of that type.
 */
public class LoginOptionsActivity extends Activity {

    /**
     * Parallel to TITLES: the same index gives an option and its label, and the list position
     * indexes both arrays.
     */
    static final LoginOption[] OPTIONS = {LoginOption.Password, LoginOption.Pin, LoginOption.Pattern};
    static final String[] TITLES = {"Password", "PIN", "Pattern"};

    ListView optionsListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_options_activity);
        AppState.lockActive = true;

        SharedPreferences loginPrefs = getSharedPreferences("Login", 0);
        String current = loginPrefs.getString("LoginOption", LoginOption.Password.toString());

        ArrayList items = new ArrayList();
        for (int i = 0; i < OPTIONS.length; i++) {
            // A row is checked when its option's name equals the saved one; an unknown saved value
            // leaves every row unchecked.
            items.add(new login.LoginOption(TITLES[i], OPTIONS[i].toString().equals(current)));
        }
        optionsListView = (ListView) findViewById(R.id.loginOptionsListView);
        optionsListView.setAdapter(new LoginOptionsAdapter(this, R.layout.login_options_item, items));
        optionsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared before leaving, so the pause caused by this start does not lock the app.
                AppState.lockActive = false;
                Intent intent;
                // The pattern screen gets no extra; the password screen is told whether it is
                // setting a password or a PIN.
                if (OPTIONS[position] == LoginOption.Pattern) {
                    intent = new Intent(LoginOptionsActivity.this, SetPattern.class);
                } else {
                    intent = new Intent(LoginOptionsActivity.this, SetPasswordActivity.class);
                    intent.putExtra("LoginOption", OPTIONS[position].toString());
                }
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to SettingActivity with the lock flag cleared.
            AppState.lockActive = false;
            startActivity(new Intent(this, SettingActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // If the flag is still set, the pause was not caused by a choice or by Back. The screen is
        // then remembered in lastActivity and finished, and the lock screen opens unless
        // loginSkipped is set.
        if (AppState.lockActive) {
            AppState.lastActivity = this;
            if (!AppState.loginSkipped)
                startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        }
        super.onPause();
    }
}
