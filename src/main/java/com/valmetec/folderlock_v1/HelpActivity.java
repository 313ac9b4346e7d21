/*
 * Fills the shared info layout's title and body with fixed English text kept in code rather than
 * in string resources, so a change to the text needs a code change.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Help screen of the older home: how the vault, the locks and the settings are used.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the title and the body are set; the action button stays as the layout defines it.
        setContentView(R.layout.info_activity);
        ((TextView) findViewById(R.id.txtInfoTitle)).setText("Help");
        ((TextView) findViewById(R.id.txtInfoBody)).setText(
                "Tap a module on the home screen to hide photos, videos, audio, documents and other files, or to keep notes, contacts, wallet cards and passwords.\n\n"
                + "Settings > Login Options changes your password, PIN or pattern. Recover Security Lock keeps a backup e-mail. "
                + "A decoy password opens an empty vault. Stealth mode hides the app icon: dial *6666 to open Folder Lock.\n\n"
                + "More > Hack Attempts lists wrong unlock attempts with a photo of the intruder.");
    }
}
