/*
 * Hosts the pattern-drawing screen used to set a pattern login, wiring a SetLockPatternView in
 * practice mode to cancel and confirm listeners. Pattern progress lives in static AppState fields:
 * patternList, confirmPatternList and the firstPatternDone, patternConfirmed, patternSaved and
 * patternReady flags. onCreate allocates the lists fresh, and back or a locked pause resets them.
 * The confirm listener receives an editor on the "Login" preferences.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.Point;
import com.valmetec.folderlock_v1.utilities.SetLockPatternView;

import java.util.ArrayList;
import java.util.List;

public class SetPattern extends Activity{
	/** Grid width of the pattern view. */
    protected int gridLength;

    /** The maximum number of pattern points. */
    protected int patternMax;

    /** The minimum number of pattern points. */
    protected int patternMin;

    /** The highlight setting of the pattern view. */
    protected String highlight;

    protected SetLockPatternView patternView;

    /**
     * Static, so these fields refer to the views of the most recently created SetPattern.
     */
    public static Button confirmButton,cancelButton;

    public static TextView instructionText;

    private List points;
	
    public String pattern = "";
	
    /**
     * Same preferences file and key as SetPasswordActivity, so a pattern and a password share one
     * Wi-Fi server password entry.
     */
    final void saveWifiServerPassword(String pwd) {
		SharedPreferences prefs = getSharedPreferences("LoginPerfer", 0);
		SharedPreferences.Editor prefsEditor = prefs.edit();
		prefsEditor.putString("WifiServerPassword", pwd);
		prefsEditor.commit();
	}
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.lockActive = true;
        this.points = new ArrayList();
        this.points.add(new Point(0, 1));
        this.points.add(new Point(1, 2));
        this.points.add(new Point(2, 1));
        this.points.add(new Point(1, 0));
        
        // New lists on every create, so a pattern drawn on an earlier instance never carries over.
        AppState.patternList = new ArrayList();
        AppState.confirmPatternList = new ArrayList();
        
        SharedPreferences savedLoginOptions = getSharedPreferences("Login", 0);
		SharedPreferences.Editor loginOptionsEditor = savedLoginOptions.edit();
        
        setContentView(R.layout.set_pattern);
        patternView = (SetLockPatternView)findViewById(R.id.pattern_view);
        instructionText = (TextView)findViewById(R.id.txtdrawpattern);
        cancelButton = (Button)findViewById(R.id.btnCanel);
        confirmButton = (Button)findViewById(R.id.btnConfirm); 
        // Starts disabled; nothing in this class enables it.
        confirmButton.setEnabled(false);
        // Put the pattern view in practice mode.
            patternView.setPracticeMode(true);

        patternView.invalidate();

        // Set the event listeners.
        cancelButton.setOnClickListener(new CancelClickListener(this));
        confirmButton.setOnClickListener(new ConfirmClickListener(this, loginOptionsEditor));

        // Restore from the previous state, if any.
        if (savedInstanceState != null) {
            // After a restart, the drawn points are restored from the "pattern" entry written in
            // onSaveInstanceState.
            patternView.setPattern(savedInstanceState.getParcelableArrayList("pattern"));
        }
        
    }
    
   
	
	
	 // back key returns to the login options
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				// Back resets every pattern flag and the first-pass list before leaving.
				// confirmPatternList is left as it is, and the next onCreate reallocates both
				// lists.
				AppState.firstPatternDone = false;
				AppState.patternConfirmed = false;
				AppState.patternSaved = false;
				AppState.patternReady = false;
				AppState.patternList.clear();
				AppState.lockActive = false;
				Intent i2 = new Intent(SetPattern.this, LoginOptionsActivity.class);
				startActivity(i2);
				SetPattern.this.finish();
			}
			return super.onKeyDown(keyCode, event);
		}

		@Override
		protected void onPause() {
			if (AppState.lockActive) {
				// Unlike back, a locked pause also clears SetLockPatternView.patternInProgress and
				// confirmPatternList, then shows LoginActivity unless login was skipped. It does
				// not set AppState.lastActivity.
				SetLockPatternView.patternInProgress = false;
				AppState.firstPatternDone = false;
				AppState.patternConfirmed = false;
				AppState.patternSaved = false;
				AppState.patternReady = false;
				AppState.patternList.clear();
				AppState.confirmPatternList.clear();
				if(!AppState.loginSkipped)
					startActivity(new Intent(getApplicationContext(), LoginActivity.class));
				finish();
				}
			super.onPause();
		}
		
		@Override
		protected void onResume() {
			super.onResume();
			}
		
	    @Override
	    public void onSaveInstanceState(Bundle savedInstanceState) {
	        super.onSaveInstanceState(savedInstanceState);
	        // Besides the drawn pattern, this saves gridLength, patternMax, patternMin and
	        // highlight, though onCreate reads back only "pattern".
	        savedInstanceState.putInt("grid_length", this.gridLength);
	        savedInstanceState.putInt("pattern_max", this.patternMax);
	        savedInstanceState.putInt("pattern_min", this.patternMin);
	        savedInstanceState.putString("highlight", this.highlight);
	        savedInstanceState.putParcelableArrayList("pattern", new ArrayList(this.patternView.getPattern()));
	    }

	   
}
