/*
 * Handles taps on the old settings list, choosing the action by the row's title string resource.
 * It opens a confirmation or settings screen, or shows the storage or stealth-mode dialog. Screens
 * are opened through open, which clears AppState.lockActive and finishes the settings activity.
 * The storage dialog writes the choice to the preferences editor it was given. When the location
 * changes, it moves the vault's data on a background thread and signals the activity's handler
 * when done. The stealth dialog sets the stored flag and the launcher component together through
 * setStealthMode.
 */
package com.valmetec.folderlock_v1;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.entities.SettingItem;
import com.valmetec.folderlock_v1.panicswitch.PanicSwitchActivity;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.LoginOption;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import app.DataTransferHelper;
import app.FolderPaths;
import config.AppConstants;
import config.AppPreferences;
import net.valmetec.folderlock_v1.settings.GeneralSettingActivity;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

/**
 * Opens what a row of the old settings list stands for; rows are told apart by their title,
 * since the edition decides which rows are shown.
 */
class SettingItemClickListener implements AdapterView.OnItemClickListener {

    private final SettingActivity activity;
    private final SharedPreferences storagePrefs;
    private final SharedPreferences.Editor storageEditor;

    SettingItemClickListener(SettingActivity activity, SharedPreferences storagePrefs, SharedPreferences.Editor storageEditor) {
        this.activity = activity;
        this.storagePrefs = storagePrefs;
        this.storageEditor = storageEditor;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SettingItem item = (SettingItem) parent.getItemAtPosition(position);
        int title = item.getTitle();
        // Only the Pattern option counts as pattern. For the first two rows, PIN and password both
        // go to ConfirmPasswordPinActivity.
        boolean pattern = LoginOption.Pattern.toString().equals(activity.loginOption);
        if (title == R.string.lblLoginOptions) {
            // Each flag is set before open, because open finishes this activity right after
            // starting the next screen.
            AppState.isChangePattern = pattern;
            open(pattern ? ConfirmPatternActivity.class : ConfirmPasswordPinActivity.class);
        } else if (title == R.string.lblbackupsecurityhead) {
            AppState.backupPasswordPending = true;
            AppState.isBackupPassword = pattern;
            open(pattern ? ConfirmPatternActivity.class : ConfirmPasswordPinActivity.class);
        } else if (title == R.string.lbldecoypasswordhead) {
            // The decoy row tells all three login options apart and uses the confirm screens of
            // the securitylocks package.
            SecurityLockState.decoyPending = true;
            if (pattern) {
                open(net.valmetec.folderlock_v1.settings.securitylocks.ConfirmPatternActivity.class);
            } else if (LoginOption.Pin.toString().equals(activity.loginOption)) {
                open(net.valmetec.folderlock_v1.settings.securitylocks.ConfirmPinActivity.class);
            } else {
                open(net.valmetec.folderlock_v1.settings.securitylocks.ConfirmPasswordPinActivity.class);
            }
        } else if (title == R.string.lblcloudhead) {
            open(GeneralSettingActivity.class);
        } else if (title == R.string.lbl_data_recovery) {
            open(DataRecoveryActivity.class);
        } else if (title == R.string.lblpanic_switch) {
            open(PanicSwitchActivity.class);
        } else if (title == R.string.lblstorageoptionhead) {
            showStorageDialog();
        } else if (title == R.string.lblstealth_mode_main) {
            showStealthModeDialog();
        }
    }

    private void open(Class<?> screen) {
        // lockActive is cleared before leaving for another screen of the app.
        AppState.lockActive = false;
        activity.startActivity(new Intent(activity, screen));
        activity.finish();
    }

    /** Phone memory or SD card as the vault location ("StorageOption"/STORAGEPATH, IsStorageSDCard); a change moves the vault. */
    private void showStorageDialog() {
        // Read once when the dialog opens. Index 1 is SD card and 0 is phone memory, so this also
        // picks the checked row.
        final boolean sdCard = storagePrefs.getBoolean("IsStorageSDCard", false);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.lblstorageoptionhead)
                .setSingleChoiceItems(new String[]{"Phone memory", "SD card"}, sdCard ? 1 : 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing SD card with no alternate path only shows the toast, and the
                        // stored choice stays unchanged.
                        if (which == 1 && (StoragePaths.alternateStoragePath == null || StoragePaths.alternateStoragePath.length() == 0)) {
                            Toast.makeText(activity, "No SD card found", Toast.LENGTH_SHORT).show();
                        } else {
                            storageEditor.putBoolean("IsStorageSDCard", which == 1);
                            // The path and flag are committed even when the choice is unchanged;
                            // only the move below depends on a change.
                            storageEditor.putString("STORAGEPATH", which == 1 ? StoragePaths.alternateStoragePath : StoragePaths.defaultStoragePath);
                            storageEditor.commit();
                            // The move runs only when the pick differs from the value read at
                            // dialog open. For example, SD card stored and phone memory picked
                            // gives false != true, so the move starts.
                            if ((which == 1) != sdCard) {
                                // The other location: the vault's root follows it and its data moves there.
                                FolderPaths.rootDir = which == 1 ? StoragePaths.alternateStoragePath : StoragePaths.defaultStoragePath;
                                // Both transfer flags are set before the thread starts.
                                // transferPending is cleared in the thread only after moveAllData
                                // returns, then message 0 tells the activity's handler the move is
                                // over.
                                activity.isTransferring = true;
                                StoragePaths.transferPending = true;
                                activity.showProgressDialog1();
                                new Thread() {
                                    @Override
                                    public void run() {
                                        DataTransferHelper.getInstance(activity).moveAllData();
                                        StoragePaths.transferPending = false;
                                        activity.handler.sendEmptyMessage(0);
                                    }
                                }.start();
                            }
                        }
                        // Dismissed after every choice, whether or not anything changed.
                        dialog.dismiss();
                    }
                }).show();
    }

    private void showStealthModeDialog() {
        // The current state is captured once. The message, the button label and the value passed
        // to setStealthMode all come from it, so the button always sets the opposite state.
        final boolean on = AppPreferences.getInstance(activity).isStealthMode();
        new AlertDialog.Builder(activity)
                .setTitle(R.string.lblstealth_mode_main)
                .setMessage(on ? "Stealth mode is on. Turn it off to show Folder Lock in the app list again."
                        : "Stealth mode hides Folder Lock from the app list. Dial *6666 to open it.")
                .setPositiveButton(on ? "Turn off" : "Turn on", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setStealthMode(activity, !on);
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    /** Stores the stealth flag and hides (on) or shows (off) the launcher entry. */
    static void setStealthMode(Context context, boolean on) {
        AppPreferences.getInstance(context).setStealthMode(on);
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context.getPackageName(), AppConstants.LAUNCHER_COMPONENT),
                on ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
    }
}
