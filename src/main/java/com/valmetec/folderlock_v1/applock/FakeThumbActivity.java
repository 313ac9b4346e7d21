/*
 * Shows a fake fingerprint scanner that hides an unlock gesture. Touching the thumb plays a scan
 * animation that ends red with a vibration. Tapping the app icon exactly twice and then
 * long-pressing the thumb background clears AppLockState.lockActive and opens
 * AppLockLoginActivity. Pressing Back or pausing while lockActive is set calls
 * AppLockerService.onLockScreenLeft when the leave action is enabled. onPause then sets lockActive
 * back to true, so the next display is locked again.
 */
package com.valmetec.folderlock_v1.applock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valmetec.folderlock_v1.R;

public class FakeThumbActivity extends Activity {

    public static Context appContext;
    LinearLayout thumbBackground;
    RelativeLayout scanLine;
    ImageView thumbView;
    /**
     * Counts taps on the app icon. A long-press resets it to 0 unless the count is exactly 2, so
     * three or more taps (for example 3) fail and start the count over.
     */
    int clickCount = 0;
    public Vibrator vibrator;
    Animation scanAnimation;
    ImageView appIcon;
    /**
     * True while the scan animation runs; it stops touches from restarting a scan that is already
     * playing.
     */
    boolean scanning = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.fake_thumb_login_activity);
        // Kept statically so onKeyDown and onPause can look up the preferences singleton.
        appContext = this;
        thumbBackground = findViewById(R.id.ll_thumb_bg);
        scanLine = findViewById(R.id.rl_line_scaner);
        thumbView = findViewById(R.id.iv_thumb);
        appIcon = findViewById(R.id.lv_appicon);
        scanAnimation = AnimationUtils.loadAnimation(this, R.anim.finger_line_scan);
        scanAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                scanLine.setVisibility(View.VISIBLE);
                scanning = true;
                thumbView.setBackgroundResource(R.drawable.thumb_white_press);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                scanLine.setVisibility(View.INVISIBLE);
                thumbView.setBackgroundResource(R.drawable.thumb_red);
                scanning = false;
                vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(250L);
            }
        });

        appIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount++;
            }
        });

        thumbView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent arg1) {

                // After two or more icon taps, each touch event restarts the scan and returns
                // false. The touch stays unconsumed here, so the background can still see the
                // long-press.
                if (clickCount >= 2) {
                    scanLine.startAnimation(scanAnimation);
                    scanning = true;
                    return false;
                } else {

                    if (!scanning) {
                        scanLine.startAnimation(scanAnimation);
                        scanning = true;
                        // Returning true consumes the touch, so before the two taps the
                        // background's long-press is not reached through this view.
                        return true;
                    } else {
                        return false;
                    }
                }

            }
        });

        thumbBackground.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Needs exactly two taps. Clearing lockActive before finish makes the following
                // onPause skip the leave report.
                if (clickCount == 2) {
                    AppLockState.lockActive = false;
                    thumbView.setBackgroundResource(R.drawable.thumb_green);
                    Intent intent = new Intent(FakeThumbActivity.this, AppLockLoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    clickCount = 0;
                }

                return true;
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back sends the user to the home screen and finishes. The key is still passed on to
        // super.onKeyDown afterwards.
        if (keyCode == event.KEYCODE_BACK) {
            if ((AppLockAdvSettingsSharedPreferences.getInstance(appContext).isLeaveActionEnabled()) && (AppLockState.lockActive)) {
                AppLockerService.onLockScreenLeft();
            }
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            finish();
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        if ((AppLockAdvSettingsSharedPreferences.getInstance(appContext).isLeaveActionEnabled()) && (AppLockState.lockActive)) {
            AppLockerService.onLockScreenLeft();
        }
        super.onPause();
        // Runs after the leave check, so an unlock's cleared flag only suppresses this one pause.
        AppLockState.lockActive = true;
    }

}
