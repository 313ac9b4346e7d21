/*
 * Decides when to ask the user to rate the app and shows that request as a dialog. onStart records
 * the first-run time and a launch count in the "RateThisApp" preferences, then caches them with
 * the opt-out flag in static fields. showRateDialogIfNeeded reads only those cached fields, so
 * onStart must run first. "Rate now" stores a permanent opt-out and opens the store page, while
 * "remind later" wipes the counters so the waiting period starts over. Common.IsRateDialogShowing
 * keeps a second dialog from opening while one is up.
 */
package com.valmetec.folderlock_v1;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.valmetec.folderlock_v1.utilities.Common;

import java.util.Date;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

public class RateThisApp
{

    /**
     * Either threshold alone is enough: 3 launches, or 3 days since the recorded install time.
     */
    public static final int INSTALL_DAYS = 3;//Min number of days
    public static final int LAUNCH_TIMES = 3;//Min number of launches
    
    private static final String PREF_NAME = "RateThisApp";
    private static final String KEY_INSTALL_DATE = "rta_install_date";
    private static final String KEY_LAUNCH_TIMES = "rta_launch_times";
    private static final String KEY_OPT_OUT = "rta_opt_out";

    /**
     * Until onStart fills these, they give 0 launches and no elapsed time, so shouldShowRateDialog
     * returns false.
     */
    private static Date mInstallDate = new Date();
    private static int mLaunchTimes = 0;
    private static boolean mOptOut = false;

    public static final boolean DEBUG = false;

    private static final String TAG = RateThisApp.class.getSimpleName();

    private static void log(String text) {
    }

    /**
     * Call this API when the launcher activity is launched.<br>
     * It is better to call this API in onStart() of the launcher activity.
     */
    public static void onStart(Context mContext, boolean isLaunch)
    {
        SharedPreferences prefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // A zero or absent value counts as a first run. clearSharedPreferences removes this key,
        // so the next call after "remind later" records a fresh time.
        if (prefs.getLong(KEY_INSTALL_DATE, 0) == 0L)
        {
            Date now = new Date();
            editor.putLong(KEY_INSTALL_DATE, now.getTime());
            log("First install: " + now.toString());
        }

        // Increment launch times
        int launch_times = prefs.getInt(KEY_LAUNCH_TIMES, 0);
        launch_times++;
        // When isLaunch is false the increment is undone, so the count is rewritten unchanged. For
        // example, a stored 2 stays 2, while a real launch makes it 3.
        if(!isLaunch){
        	launch_times--;
        }
        editor.putInt(KEY_LAUNCH_TIMES, launch_times);
        log("Launch times; " + launch_times);

        // commit writes synchronously, so the reads below already see the new install time and
        // count.
        editor.commit();

        mInstallDate = new Date(prefs.getLong(KEY_INSTALL_DATE, 0));
        mLaunchTimes = prefs.getInt(KEY_LAUNCH_TIMES, 0);
        mOptOut = prefs.getBoolean(KEY_OPT_OUT, false);

        printStatus(mContext);
    }

    /**
     * Show the rate dialog if the criteria is satisfied
     * @param context
     */
    public static void showRateDialogIfNeeded(Context context)
    {
        if (shouldShowRateDialog()) {
            // Clears the flag that the shown activities test in onPause, so leaving for the store
            // page does not end the process. showRateDialog sets it back only when a dialog is
            // already open.
            net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon.IsAppDeactive = false;
            showRateDialog(context);
        }
    }

    private static boolean shouldShowRateDialog()
    {
        // Opt-out beats both thresholds.
        if (mOptOut) {
            return false;
        } else {
            if (mLaunchTimes >= LAUNCH_TIMES) {
                return true;
            }
            // 3 * 24 * 60 * 60 = 259200 in int, then times 1000L gives 259,200,000 ms as a long.
            // For example, 2 launches and 4 days since install still returns true through this
            // check.
            long threshold = INSTALL_DAYS * 24 * 60 * 60 * 1000L;    // msec
            if (new Date().getTime() - mInstallDate.getTime() >= threshold) {
                return true;
            }
            return false;
        }
    }

    public static void showRateDialog(final Context context)
    {
        if (!Common.IsRateDialogShowing)
        {
            // The dialog cannot be cancelled by back or by an outside touch, so only the two
            // buttons close it, and each clears IsRateDialogShowing.
            final Dialog dialog = new Dialog(context,
                    R.style.FullHeightDialog);
            dialog.setContentView(R.layout.custom_rate_dialog);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            Common.IsRateDialogShowing=true;

            // ok action
            Button RateNow = (Button) dialog.findViewById(R.id.btnRateNow);
            RateNow.setOnClickListener(new Button.OnClickListener()
            {
                public void onClick(View v)
                {
                    dialog.dismiss();
                    // The opt-out is written to preferences only; the cached mOptOut picks it up
                    // when onStart next reloads it.
                    setOptOut(context, true);
                    Common.IsRateDialogShow = true;
                    Common.IsRateDialogShowing=false;
                    String appPackage = context.getPackageName();
                    // The store page is addressed by this app's own package name.
                    Intent browseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="
                                    + appPackage));
                    context.startActivity(browseIntent);
                }
            });


            // cancel action
            Button RemindLater = (Button) dialog.findViewById(R.id.btnRemindLater);
            RemindLater.setOnClickListener(new Button.OnClickListener()
            {
                public void onClick(View v)
                {
                    Common.IsRateDialogShow = false;
                    Common.IsRateDialogShowing=false;
                    // The cache and storage are reset together, but the opt-out key is left as it
                    // was. After 3 more launches or 3 days, the dialog can appear again.
                    mLaunchTimes=0;
                    mInstallDate=new Date();
                    clearSharedPreferences(context);
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });

            dialog.show();
        }
        else
        {
            net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon.IsAppDeactive = true;
        }
    }

    private static void clearSharedPreferences(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(KEY_INSTALL_DATE);
        editor.remove(KEY_LAUNCH_TIMES);
        editor.commit();
    }

    private static void setOptOut(final Context context, boolean optOut)
    {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(KEY_OPT_OUT, optOut);
        editor.commit();
    }

    /**
     * Reads straight from preferences rather than from the cached static fields.
     */
    private static void printStatus(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        log("*** RateThisApp Status ***");
        log("Install Date: " + new Date(prefs.getLong(KEY_INSTALL_DATE, 0)));
        log("Launch Times: " + prefs.getInt(KEY_LAUNCH_TIMES, 0));
        log("Opt out: " + prefs.getBoolean(KEY_OPT_OUT, false));
    }

}
