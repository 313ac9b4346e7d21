/*
 * Shows UpgradeFragment in the layout's upgrade_container. The fragment is added only on a fresh
 * start, because after recreation the fragment manager restores the existing one; the
 * savedInstanceState check keeps a second copy from being stacked on top.
 */
package signup_signin;

import android.os.Bundle;

import app.feedback.UpgradeFragment;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

/**
 * The upgrade offer shown where a pro feature is asked for by a free account: hosts
 * UpgradeFragment. Back returns to the screen that opened it.
 */
public class AppUpgradeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_upgrade);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.upgrade_container, new UpgradeFragment())
                    .commit();
        }
    }
}
