/*
 * Shows the support pages in a ViewPager2 with two icon-and-label tabs, linked through
 * TabLayoutMediator to SupportPagerAdapter. The up button and the back key both return to
 * MainActivity with a reset request. Like the other screens, it sets
 * SecurityLockState.finishOnPause on entry and closes itself on a pause unless navigation cleared
 * that flag.
 */
package com.valmetec.folderlock_v1;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import app.AppState;
import app.UiHelper;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.adapters.SupportPagerAdapter;

/**
 * Hosts the support screens (suggestions and email) in tabs.
 *
 */
public class SupportActivity extends BaseActivity {
	private Toolbar toolbar;
	
	/**
	 * Returns to MainActivity and asks it to reset through the resetToDefault extra;
	 * AppState.backToMain is raised as well.
	 */
	public void returnToMain(){
		// Cleared first so the pause caused by starting MainActivity does not trigger the finish
		// in onPause.
		SecurityLockState.finishOnPause = false;		
 		AppState.backToMain = true;
		Intent restart = new Intent(getApplicationContext(), MainActivity.class);

		// CLEAR_TOP brings an existing MainActivity to the front and removes activities above it
		// instead of stacking a new copy.
		restart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		restart.putExtra("resetToDefault", true);
		startActivity(restart);
		// Marks that no sub-screen is open any more once this one is left.
		SecurityLockState.isSubScreenOpen = false;
		finish();
	}
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_support);
		AppState.initActivity(this);
		UiHelper.setStatusBarStyle(this);
		SecurityLockState.finishOnPause = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Support");       
                
        TabLayout tabLayout = findViewById(R.id.tabLayout2);
        ViewPager2 viewPager = findViewById(R.id.viewPager2);

 // initialize fragments here and add to the adapter
        SupportPagerAdapter adapter = new SupportPagerAdapter(this);
        viewPager.setAdapter(adapter);
        // With swiping off, the tabs are the only way to change pages.
        viewPager.setUserInputEnabled(false); // Disable swipe

        // The mediator builds one tab per adapter page and keeps tab selection and page position
        // in step once attach is called.
        new TabLayoutMediator(tabLayout, viewPager,
                new TabLayoutMediator.TabConfigurationStrategy() {
                    @Override
                    public void onConfigureTab(TabLayout.Tab tab, int position) {
                        // Each tab gets its own inflated layout; the selector drawables let the
                        // icon follow the tab's selected state.
                        View customView = LayoutInflater.from(SupportActivity.this)
                                .inflate(R.layout.custom_tab_horizontal, null);

                        ImageView icon = customView.findViewById(R.id.tab_icon);
                        TextView label = customView.findViewById(R.id.tab_text);

                        // Only positions 0 and 1 get an icon and label; any other position would
                        // show the layout without either.
                        switch (position) {
                            case 0:
                                icon.setImageResource(R.drawable.tab_icon_suggestions_selector);
                                label.setText("Suggestions");
                                break;
                            case 1:
                                icon.setImageResource(R.drawable.tab_icon_email_selector);
                                label.setText("Email Us");
                                break;
                        }
                        tab.setCustomView(customView);
                    }
                }
        ).attach();
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Repeats returnToMain's steps, then still passes the event to super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
	 		SecurityLockState.finishOnPause = false;		
	 		AppState.backToMain = true;
			Intent restart = new Intent(getApplicationContext(), MainActivity.class);
	
			restart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			restart.putExtra("resetToDefault", true);
			startActivity(restart);
			SecurityLockState.isSubScreenOpen = false;
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}	

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			returnToMain();
			return true;		
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Unlike the password screen, a pause here only finishes the activity and does not end the
		// process.
		if(SecurityLockState.finishOnPause) {
			finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
