/*
 * Shows a menu of option rows, each wired to its own click listener, and uses AppState flags to
 * route through the login screen when the app is left. lockOnPause is set in onCreate and onResume
 * and cleared only by the back key before moving to FeaturesActivity. While
 * AppState.externalActivityOpened is set, onPause skips the lock, but onResume sends the user to
 * LoginActivity and sets resumedFromLogin, so the next onPause clears that flag and sets
 * lockOnPause again.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.valmetec.folderlock_v1.utilities.AppState;

public class MoreActivity
  extends Activity
{
  LinearLayout moreProductLayout;
  LinearLayout desktopProductLayout;
  LinearLayout hackAttemptLayout;
  LinearLayout licenseLayout;
  LinearLayout rateReviewLayout;
  LinearLayout shareLayout;
  LinearLayout aboutLayout;
  LinearLayout getProLayout;
  /**
   * Set only in onResume when externalActivityOpened was set; onPause then restores the normal
   * lock flags.
   */
  private boolean resumedFromLogin = false;
  LinearLayout moreListLayout;
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.more_activity);
    
    AppState.lockOnPause = true;
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    
    moreListLayout = ((LinearLayout)findViewById(R.id.ll_more_list));
    hackAttemptLayout = ((LinearLayout)findViewById(R.id.ll_hack_attempt));
    rateReviewLayout = ((LinearLayout)findViewById(R.id.ll_rate_and_review));
    shareLayout = ((LinearLayout)findViewById(R.id.ll_shareus));
    getProLayout = ((LinearLayout)findViewById(R.id.ll_Getfolderlockpro));
    
    licenseLayout = ((LinearLayout)findViewById(R.id.ll_license_agrement));
    aboutLayout = ((LinearLayout)findViewById(R.id.ll_about));
    
    moreProductLayout = ((LinearLayout)findViewById(R.id.ll_moreproduct));
    desktopProductLayout = ((LinearLayout)findViewById(R.id.ll_dextopproduct));
    
    moreProductLayout.setOnClickListener(new MoreProductsClickListener(this));
    desktopProductLayout.setOnClickListener(new DesktopProductsClickListener(this));
    hackAttemptLayout.setOnClickListener(new HackAttemptClickListener(this));
    rateReviewLayout.setOnClickListener(new RateReviewClickListener(this));
    getProLayout.setOnClickListener(new GetProClickListener(this));
    shareLayout.setOnClickListener(new ShareUsClickListener(this));
    licenseLayout.setOnClickListener(new LicenseAgreementClickListener(this));
    aboutLayout.setOnClickListener(new AboutClickListener(this));
    // The hack-attempt row is removed from its parent list only when AppState.loginMode equals 1.
    if (AppState.loginMode == 1) {
      moreListLayout.removeView(hackAttemptLayout);
    }
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
    	// Cleared first so the onPause caused by finish does not open the login screen.
    	AppState.lockOnPause = false;
      Intent localIntent = new Intent(getApplicationContext(), FeaturesActivity.class);
      startActivity(localIntent);
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  protected void onPause()
  {
    // Pausing while another screen opened by this menu is in front does not lock.
    if ((AppState.lockOnPause) && (!AppState.externalActivityOpened))
    {
      AppState.lastActivity = this;
      if (!AppState.suppressLogin)
      {
        Intent localIntent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(localIntent);
      }
      finish();
    }
    if (resumedFromLogin)
    {
      AppState.externalActivityOpened = false;
      AppState.lockOnPause = true;
    }
    super.onPause();
  }
  
  @Override
  protected void onResume()
  {
    AppState.lockOnPause = true;
    // Coming back after externalActivityOpened was set always goes through LoginActivity, unless
    // suppressLogin is set.
    if (AppState.externalActivityOpened)
    {
      resumedFromLogin = true;
      AppState.lastActivity = this;
      if (!AppState.suppressLogin)
      {
        Intent localIntent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(localIntent);
      }
      finish();
    }
    super.onResume();
  }
}
