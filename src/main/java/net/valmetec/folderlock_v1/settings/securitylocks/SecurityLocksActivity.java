/*
 * Lists the lock types and, when a row is tapped, starts the matching set-lock screen and
 * finishes, so the chooser does not stay on the back stack. Back leads to the general settings.
 * The row position alone picks the screen, so the order of the SecurityLockOptions list and the
 * positions tested here must match.
 */
package net.valmetec.folderlock_v1.settings.securitylocks;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.SetPasswordActivity;

import net.valmetec.folderlock_v1.settings.GeneralSettingActivity;

import app.patternlock.LoginOptionAdapter;

/**
 * Chooser of the lock type (rows of SecurityLockOptions: calculator, password, PIN, pattern);
 * a row opens the screen that sets that lock.
 */
public class SecurityLocksActivity extends BaseActivity {

    ListView locksListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_locks_activity);
        locksListView = (ListView) findViewById(R.id.securityLocksListView);
        locksListView.setAdapter(new LoginOptionAdapter(this, R.layout.security_locks_activity_item,
                new SecurityLockOptions().getLockOptions(this)));
        locksListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                // Position 1 opens the password setter with LoginOption Password and position 3
                // opens the pattern setter with no extra. Every other position, including 0 and 2,
                // falls through to the PIN setter.
                if (position == 1) {
                    intent = new Intent(SecurityLocksActivity.this, SetPasswordActivity.class);
                    intent.putExtra("LoginOption", SecurityLockState.LockType.Password.toString());
                } else if (position == 3) {
                    intent = new Intent(SecurityLocksActivity.this, SetPatternActivity.class);
                } else {
                    // PIN; the calculator lock is opened with its PIN as well.
                    intent = new Intent(SecurityLocksActivity.this, SetPinActivity.class);
                    intent.putExtra("LoginOption", SecurityLockState.LockType.Pin.toString());
                }
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Opens the general settings as a new activity. Returning true keeps the default back
            // handling, which would only close this screen, from running.
            startActivity(new Intent(this, GeneralSettingActivity.class));
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
