/*
 * Opens the licence agreement page in whatever app handles ACTION_VIEW for web links. MoreActivity
 * is not finished, so coming back from that app lands on it again.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;

/**
 * More menu: the licence agreement web page.
 */
class LicenseAgreementClickListener implements View.OnClickListener {

    private final MoreActivity activity;

    LicenseAgreementClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Leaving for another app: MoreActivity asks for the login when it comes back.
        AppState.externalActivityOpened = true;
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.vendor.example/folderlock/android/license")));
    }
}
