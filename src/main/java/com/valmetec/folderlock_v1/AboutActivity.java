/*
 * Shows a fixed about text together with the installed version name, which it reads from the
 * package manager.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * About screen: app name and version.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity);
        String version = "";
        try {
            // If the package is not found, the version stays empty and the text is still shown.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.txtInfoTitle)).setText("About Folder Lock");
        ((TextView) findViewById(R.id.txtInfoBody)).setText("Folder Lock version " + version
                + "\nKeeps your photos, videos, audio, documents, notes, contacts, wallet cards and passwords behind a lock.");
    }
}
