/*
 * Runs the two-step flow for creating a pattern lock: the user draws a pattern, taps continue,
 * draws it again, and on a match the lock type becomes Pattern and a string taken from the pattern
 * is stored as the Wi-Fi login password. Progress is kept in static flags and lists on
 * SecurityLockState and SetLockPatternView, so it is shared across classes rather than held by
 * this instance. The cancel and continue buttons move between the drawing stages. Every way out
 * (back, the toolbar home button, a pause, or success) either restarts AppLockActivity or finishes
 * this screen, and resets that shared state first.
 */
package net.valmetec.folderlock_v1.settings.securitylocks;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.applock.AppLockActivity;

import java.util.ArrayList;
import java.util.List;

/** Activity zum Erstellen und Bestaetigen eines neuen Pattern-Locks. */
public class SetPatternActivity extends BaseActivity {
    private Toolbar toolbar;
    private String screenName = "Pattern Set Screen";

    private List gridPoints;
    protected int gridLength;
    protected int patternMin;
    protected int patternMax;
    protected String highlight;
    SecurityLockManager lockSettings;
    /**
     * Filled only when the confirmation matches, from the first element of the drawn pattern list,
     * and then handed to savePassword.
     */
    public String password="";
    boolean patternFlag=false;
    protected SetLockPatternView patternView;

    /**
     * These view references are static, so each onCreate overwrites them and they always point at
     * the most recently created screen's views.
     */
    public static TextView drawPatternText;
    public static LinearLayout backgroundLayout;
    public static LinearLayout cancelButton;
    public static LinearLayout continueOrDoneButton;
    public static TextView continueOrDoneLabel;
    public static TextView cancelLabel;

    /** AppLockActivity aufrufen und diese schliessen. */
    private void returnToAppLock() {
        // State auf Standard
        SecurityLockState.isFirstPatternDrawn = false;
        SecurityLockState.isConfirming = false;
        SecurityLockState.isCompleted = false;
        SecurityLockState.isPatternRedrawing = false;
        SecurityLockState.pattern.clear();
        SetLockPatternView.patternFinished = false;
        SetLockPatternView.patternInputEnabled = false;

        // isSettingUp is cleared before finish(), so the onPause that follows skips its teardown
        // branch for setup in progress.
        SecurityLockState.isSettingUp=false;
        Intent launchMain = new Intent(SetPatternActivity.this,AppLockActivity.class);
        startActivity(launchMain);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        finish();
    }

    /** Speichert das Passwort als WifiServerPassword in den SharedPreferences. */
    private void savePassword(String password) {
        // Writes to the "LoginPerfer" file under the WifiServerPassword key; commit() writes
        // synchronously, so the value is stored before the screen switches away.
        SharedPreferences loginPerferences = getSharedPreferences("LoginPerfer",
                MODE_PRIVATE);
        SharedPreferences.Editor loginPerferencesEditor = loginPerferences.edit();
        loginPerferencesEditor.putString("WifiServerPassword", password);
        loginPerferencesEditor.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(!SecurityLockState.isAppUnlocked) {
            SecurityLockManager.getInstance(SetPatternActivity.this);
            if(SecurityLockState.isSettingUp && !SecurityLockState.isAppUnlocked) {
                // Flags und Liste zurueck auf false setzen
                SetLockPatternView.patternInputEnabled = false;
                SecurityLockState.isFirstPatternDrawn = false;
                SecurityLockState.isConfirming = false;
                SecurityLockState.isCompleted = false;
                SecurityLockState.isPatternRedrawing = false;
                SecurityLockState.pattern.clear();
                SecurityLockState.confirmPattern.clear();
            }
        }
        // Any pause while setup is still running, such as switching apps or turning the screen
        // off, discards both drawings and closes the screen, so the user must start over. Paths
        // that end normally clear isSettingUp first and skip this block.
        if(SecurityLockState.isSettingUp) {
            // Flags und Liste zurueck auf false setzen
            SetLockPatternView.patternInputEnabled = false;
            SecurityLockState.isFirstPatternDrawn = false;
            SecurityLockState.isConfirming = false;
            SecurityLockState.isCompleted = false;
            SecurityLockState.isPatternRedrawing = false;
            SecurityLockState.pattern.clear();
            SecurityLockState.confirmPattern.clear();
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.set_pattern_activity);
        app.AppState.applyScreenSettings(this);
        app.UiHelper.setStatusBarStyle(this);
        // Marks setup as in progress; onPause relies on this flag to abandon a half-drawn pattern.
        SecurityLockState.isSettingUp=true;
        // Keeps the display awake while the user is drawing, so the screen does not time out and
        // trigger the onPause teardown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Set Pattern");
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

        gridPoints = new ArrayList();
        gridPoints.add(new Point(0,1));
        gridPoints.add(new Point(1,2));
        gridPoints.add(new Point(2,1));
        gridPoints.add(new Point(1,0));

        // Reset alles
        SecurityLockState.pattern = new ArrayList();
        SecurityLockState.confirmPattern = new ArrayList();

        // Alle Views initialisieren
        patternView = (SetLockPatternView) this.findViewById(R.id.pattern_view);
        backgroundLayout = (LinearLayout)findViewById(R.id.ll_background);
        SharedPreferences pre = getSharedPreferences("Login",
                MODE_PRIVATE);
        SharedPreferences.Editor editor = pre.edit();
        drawPatternText=(TextView)findViewById(R.id.txtdrawpattern);
        drawPatternText.setText(R.string.lblsetting_SecurityCredentials_Setpattern_Drawnewpattern);
        cancelButton=(LinearLayout)findViewById(R.id.ll_Cancel);
        continueOrDoneButton=(LinearLayout)findViewById(R.id.ll_ContinueOrDone);
        continueOrDoneLabel=(TextView)findViewById(R.id.lblContinueOrDone);
        cancelLabel=(TextView)findViewById(R.id.lblCancel);
        continueOrDoneLabel.setTextColor(getResources().getColor(
                R.color.ColorWhite));
        cancelLabel.setTextColor(getResources().getColor(R.color.ColorWhite));
        continueOrDoneLabel.setText("");
        patternView.setPracticeMode(true);
        patternView.invalidate();


        // Cancel Button Click
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                    // Falls Pattern zum zweiten Mal gezeichnet wurde
                    SecurityLockState.isFirstPatternDrawn = false;
                    SecurityLockState.isConfirming = false;
                    SecurityLockState.isCompleted = false;
                    SecurityLockState.pattern.clear();
                    SecurityLockState.confirmPattern.clear();
                    // Both lists are already cleared above, so either branch discards what was
                    // drawn. During a redraw, cancel goes back to the first drawing stage instead
                    // of leaving the screen.
                    if (SecurityLockState.isPatternRedrawing) {

                        SecurityLockState.isPatternRedrawing = false;

                        drawPatternText.setText(R.string.lblsetting_SecurityCredentials_Setpattern_Drawnewpattern);
                        cancelButton.setBackgroundResource(R.drawable.btn_bottom_baar_album);
                        cancelLabel.setText(R.string.lblsetting_SecurityCredentials_Setpattern_Cancel);
                        continueOrDoneButton.setBackgroundResource(R.drawable.btn_bottom_baar_album);
                        continueOrDoneLabel.setText("");
                        SetLockPatternView.patternInputEnabled = false;
                        patternView.clearPattern();
                        patternView.invalidate();

                    }
                    // Zurueck zur Applock
                    else {
                        // Leaving for AppLockActivity: isSettingUp goes false before finish(), so
                        // onPause does not tear the screen down a second time.
                        SetLockPatternView.patternFinished = false;
                        SetLockPatternView.patternInputEnabled = false;

                        SecurityLockState.isSettingUp=false;
                        Intent i = new Intent(SetPatternActivity.this, AppLockActivity.class);
                        startActivity(i);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

                        finish();

                    }
            }
        });

        // Weiter/Fertig-Button Click
        continueOrDoneButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
               // A tap does nothing unless one of the two states below holds. For example, tapping
               // before a first pattern is accepted, or while the confirmation differs, has no
               // effect.
               lockSettings= SecurityLockManager.getInstance(SetPatternActivity.this);
                // Falls Pattern noch nicht bestaetigt wurde (1. Zeichnung akzeptiert)
                if (SecurityLockState.isFirstPatternDrawn) {
                    drawPatternText.setText("Draw pattern again to confirm:");

                    SetLockPatternView.patternInputEnabled = false;
                    patternView.clearPattern();
                    patternView.invalidate();
                    SecurityLockState.isPatternRedrawing = false;
                    SecurityLockState.isConfirming = true;
                    continueOrDoneButton.setBackgroundResource(R.drawable.btn_bottom_baar_album);
                    continueOrDoneLabel.setText("");
                    cancelButton.setBackgroundResource(R.drawable.btn_bottom_baar_album);
                    cancelLabel.setText(R.string.lblsetting_SecurityCredentials_Setpattern_Cancel);
                }
                // Bestaetigung des Patterns, schliesst diese UI
                else if (SecurityLockState.isConfirming && SecurityLockState.confirmPattern.equals(SecurityLockState.pattern)) {
                    // the Wi-Fi transfer's pattern login asks for this pattern
                    password = (String) SecurityLockState.pattern.get(0);

                    patternView.clearPattern();
                    patternView.invalidate();
                    // Records Pattern as the active lock type through the shared manager instance.
                    SecurityLockManager.getInstance(SetPatternActivity.this).setLockType(SecurityLockState.LockType.Pattern.toString());
                    SetLockPatternView.patternFinished = false;
                    SecurityLockState.isFirstPatternDrawn = false;
                    SecurityLockState.isConfirming = false;
                    SecurityLockState.isCompleted = false;
                    SecurityLockState.isPatternRedrawing = false;
                    SecurityLockState.pattern.clear();
                    SecurityLockState.confirmPattern.clear();
                    // Runs after the shared state is reset; only the local password copy survives
                    // the clear above.
                    savePassword(password);
                    Toast.makeText(getApplicationContext(),
                            R.string.toast_setting_SecurityCredentials_Setpattern_Patternsetsuccesfully,
                            Toast.LENGTH_LONG).show();

                    // Cleared before finish(), so onPause treats setup as done.
                    SecurityLockState.isSettingUp=false;
                    Intent i = new Intent(SetPatternActivity.this,AppLockActivity.class);
                    startActivity(i);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();

                }
            }
        });

        // Pattern wiederherstellen
        if (bundle != null) {
            patternView.setPattern(bundle.getParcelableArrayList("pattern"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves through returnToAppLock, and the key event is still passed to super
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK)
            returnToAppLock();

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);

        // gridLength, patternMax, patternMin and highlight are saved here, but onCreate reads back
        // only the "pattern" key.
        bundle.putInt("grid_length", this.gridLength);
        bundle.putInt("pattern_max", this.patternMax);
        bundle.putInt("pattern_min", this.patternMin);
        bundle.putString("highlight", this.highlight);
        // Copied into an ArrayList because putParcelableArrayList accepts only that type, whatever
        // list getPattern returns.
        bundle.putParcelableArrayList("pattern", new ArrayList<>(patternView.getPattern()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The navigation icon set on the toolbar in onCreate arrives as android.R.id.home; it
        // leaves the same way as the back key.
        if (id == android.R.id.home) {
            returnToAppLock();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
