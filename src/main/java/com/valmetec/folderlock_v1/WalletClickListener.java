/*
 * Click handler that starts WalletsFolderActivity from the given FeaturesActivity. It clears
 * AppState.checkLoginOnPause just before, so the flag is false by the time the features screen
 * pauses for the wallet list.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.view.View;

import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.wallet.WalletsFolderActivity;

/**
 * Opens the wallet folders list from its button of FeaturesActivity.
 */
class WalletClickListener implements View.OnClickListener {

    private final FeaturesActivity activity;

    WalletClickListener(FeaturesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppState.checkLoginOnPause = false;
        activity.startActivity(new Intent(activity, WalletsFolderActivity.class));
    }
}
