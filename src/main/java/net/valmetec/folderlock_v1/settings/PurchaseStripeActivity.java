/*
 * Loads a hosted payment page in a WebView with JavaScript enabled. On back or up, it returns to a
 * screen chosen from AppState flags: the Upgrade start screen in MainActivity,
 * LinkedDevicesActivity, or GeneralSettingActivity. The flag it acts on is cleared. onPause stores
 * this activity in AppState.lastPausedActivity only while SecurityLockState.lockOnPause is set.
 */
package net.valmetec.folderlock_v1.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.UiHelper;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

public class PurchaseStripeActivity extends BaseActivity {
    private Toolbar toolbar;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        returnAfterPurchase();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stripe_payment);
        AppState.initialize(this);
        UiHelper.setStatusBarStyle(this);
        toolbar= findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Purchase");
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

        WebView stripe_webview = findViewById(R.id.stripe_webview);

        WebSettings webSettings = stripe_webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Overview mode combined with a wide viewport makes the WebView zoom the page out to fit
        // the screen width.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        stripe_webview.loadUrl("https://buy.stripe.com/YOUR_PAYMENT_LINK_ID");
    }

    /**
     * The lock flag is cleared first, so the pause caused by this navigation does not record this
     * activity as lastPausedActivity. fromUpgrade is checked before fromLinkedDevices, so when
     * both are true, only fromUpgrade is cleared and the other flag is left for later.
     */
    private void returnAfterPurchase() {
        SecurityLockState.lockOnPause=false;
        if(AppState.fromUpgrade){
            AppState.fromUpgrade=false;
            AppState.startScreen= AppState.StartScreen.Upgrade.toString();
            startActivity(new Intent(PurchaseStripeActivity.this, MainActivity.class));
            finish();
        }
        else if(AppState.fromLinkedDevices){
            AppState.fromLinkedDevices=false;
            startActivity(new Intent(PurchaseStripeActivity.this, LinkedDevicesActivity.class));
            finish();
        }
        else{
            AppState.startScreen= AppState.StartScreen.Settings.toString();
            Intent i= new Intent(PurchaseStripeActivity.this, GeneralSettingActivity.class);
            // This extra is added only on the settings path; the other two paths pass no extras.
            i.putExtra("Plan_updated", "Plan updated");
            startActivity(i);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home){
            returnAfterPurchase();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    protected void onPause() {
        super.onPause();
        if(SecurityLockState.lockOnPause){
            // Pauses that happen after returnAfterPurchase has cleared the flag leave
            // lastPausedActivity unchanged.
            AppState.lastPausedActivity=PurchaseStripeActivity.this;
        }
    }
}
