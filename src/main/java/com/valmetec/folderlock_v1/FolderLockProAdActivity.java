/*
 * Reuses the shared info layout with a fixed title and body, and adds its action button pointing
 * at the Pro app's store page.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Upgrade screen shown where a Pro feature is opened in the free version; the button opens the
 * Pro app's store page.
 */
public class FolderLockProAdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.info_activity);
        ((TextView) findViewById(R.id.txtInfoTitle)).setText("Folder Lock Pro");
        ((TextView) findViewById(R.id.txtInfoBody)).setText("This feature is available in Folder Lock Pro.");
        Button getPro = (Button) findViewById(R.id.btnInfoAction);
        // Made visible here because this screen is the one that needs an action.
        getPro.setVisibility(View.VISIBLE);
        getPro.setText("Get Folder Lock Pro");
        getPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An ACTION_VIEW intent leaves the choice of app to the system, a store app or a
                // browser; this screen stays open beneath it.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.valmetec.folderlockPro")));
            }
        });
    }
}
