/*
 * Shows the panic switch setting on the shared info screen and keeps it in one boolean preference.
 * The checkbox starts from the stored value and writes every change straight back, so there is no
 * separate save step.
 */
package com.valmetec.folderlock_v1.panicswitch;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;

/**
 * Panic switch setting: one switch kept in "PanicSwitch"/"IsPanicSwitchOn".
 */
public class PanicSwitchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity);
        ((TextView) findViewById(R.id.txtInfoTitle)).setText("Panic Switch");
        ((TextView) findViewById(R.id.txtInfoBody)).setText("Quickly leave Folder Lock for the home screen.");
        // The preference file name and key must match wherever the switch is read, or that code
        // will always see the default false.
        final SharedPreferences prefs = getSharedPreferences("PanicSwitch", MODE_PRIVATE);
        CheckBox panicCheckBox = (CheckBox) findViewById(R.id.cbInfoOption);
        panicCheckBox.setVisibility(View.VISIBLE);
        panicCheckBox.setText("Panic switch on");
        // A user who has never touched the switch sees it off, because the default is false.
        panicCheckBox.setChecked(prefs.getBoolean("IsPanicSwitchOn", false));
        panicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit() writes synchronously on the UI thread, so the new value is on disk
                // before the listener returns.
                prefs.edit().putBoolean("IsPanicSwitchOn", isChecked).commit();
            }
        });
    }
}
