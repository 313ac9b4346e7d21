/*
 * Shows the fingerprint switch from the stored flag and stores each change at once, so there is no
 * save step; Back returns to the general settings.
 */
package net.valmetec.folderlock_v1.settings.securitylocks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import net.valmetec.folderlock_v1.settings.GeneralSettingActivity;

/**
 * Fingerprint setting: one switch kept in "Login"/"IsFingerprintOn".
 */
public class FingerprintActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fingerprint_activity);
        final SharedPreferences prefs = getSharedPreferences("Login", MODE_PRIVATE);
        CheckBox fingerprintCheckBox = (CheckBox) findViewById(R.id.cbFingerprint);
        // Off until the switch is first turned on.
        fingerprintCheckBox.setChecked(prefs.getBoolean("IsFingerprintOn", false));
        // The listener is attached after setChecked, so loading the stored value does not write it
        // back.
        fingerprintCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously on the main thread before the callback returns.
                prefs.edit().putBoolean("IsFingerprintOn", isChecked).commit();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens GeneralSettingActivity and finishes this screen instead of returning
            // through the back stack.
            startActivity(new Intent(this, GeneralSettingActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
