package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.valmetec.folderlock_v1.data.access.AccountStore;
import com.valmetec.folderlock_v1.model.Account;
import com.valmetec.folderlock_v1.utilities.AppState;

import java.util.ArrayList;

/**
 * Screen that shows the pattern view in practice mode and, while AppState.lockOnPause is set,
 * sends the user back to LoginActivity whenever it is paused.
 */
public class ConfirmPatternActivity extends Activity{
    /**
     * The view used to draw the pattern.
     */
    protected LockPatternView patternView;

    /**
     * The text view used to display hints to the user.
     */
    public static TextView confirmLabel;

    /**
     * The minimum number of dots the user must include in a valid pattern
     */
    protected int patternMin;

    /**
     * The maximum number of dots in the pattern we allow.
     */
    protected int patternMax;

    /**
     * The length of the grid used for the pattern view.
     */
    protected int gridLength;
    protected String highlight;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Set before anything else, so a pause during setup still locks; the back key and a right
        // pattern clear it so that leaving on purpose does not lock.
        AppState.lockOnPause = true;
        Account activeAccount = new Account();
        AccountStore accountStore = new AccountStore(
				getApplicationContext());
		accountStore.open();

		
		activeAccount = accountStore.getAccount();
		accountStore.close();
		// Loads the stored account password into AppState each time this screen is created.
		AppState.activePassword = activeAccount.getPassword();
		
        setContentView(R.layout.confirm_pattern_old);
        patternView = (LockPatternView) findViewById(R.id.pattern_view);
        confirmLabel = (TextView) findViewById(R.id.lblConfirmpattern);
        patternView.setPracticeMode(true);
        patternView.invalidate();
        if (savedInstanceState != null) {
            // Only the drawn pattern is restored; the grid and pattern limits that
            // onSaveInstanceState writes are never read back here.
            patternView.setPattern(savedInstanceState
                    .getParcelableArrayList("pattern"));
        }
        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

    	switch (keyCode) {

    	case KeyEvent.KEYCODE_BACK:
    		// Cleared first so the onPause that follows finish() does not open LoginActivity on
    		// top of SettingActivity.
    		AppState.lockOnPause = false;
    		startActivity(new Intent(ConfirmPatternActivity.this,SettingActivity.class));
    		ConfirmPatternActivity.this.finish();

    		break;
    	}
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
    	
    	// Once lockOnPause is set, any pause except one caused by the back key or a right pattern
    	// finishes this screen, so it cannot be resumed without logging in again.
    	if (AppState.lockOnPause) {
   			AppState.lastPausedActivity = this;
            if (!AppState.skipLogin) {
                Intent it = new Intent(
                        getApplicationContext(),
                        LoginActivity.class);
                startActivity(it);
               
            }
         ConfirmPatternActivity.this.finish();
        }
    	// These two flags are reset on every pause, whether or not the screen locks.
    	AppState.isSettingPattern=false;
    AppState.isConfirmingPattern = false;
    
    super.onPause();
    }

    @Override
    protected void onResume() {

    super.onResume();
}


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("grid_length", gridLength);
        outState.putInt("pattern_max", patternMax);
        outState.putInt("pattern_min", patternMin);
        outState.putString("highlight", highlight);
        // Copied into an ArrayList because putParcelableArrayList accepts only that type.
        outState.putParcelableArrayList("pattern", new ArrayList<>(patternView.getPattern()));
    }
}
