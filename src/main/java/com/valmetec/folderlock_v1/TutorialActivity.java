/*
 * Shows a paged "How to Use" guide of ten images with a row of dot indicators underneath.
 * GuidePagerAdapter creates a full-size ImageView per page from its drawable array; onCreate
 * builds one dot per image and a page-change listener recolors them so only the current page's dot
 * is green. Up and back go to MainActivity with SecurityLockState.finishOnPause cleared, while any
 * other pause records this activity in AppState and finishes it.
 */
package com.valmetec.folderlock_v1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.AppState;
import app.UiHelper;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

/**
 * Displays the "How to Use" guide screens within an Activity.
 *
 */
public class TutorialActivity extends BaseActivity {

	/**
	 * One dot per guide page, indexed the same as the pager positions, so onPageSelected can color
	 * dots[position] directly.
	 */
	static TextView[] dots;
	private Toolbar toolbar;
	private LinearLayout dotsLayout;

	/**
	 * Set in onCreate from the image array length and read by the page listener to bound its loop.
	 */
	private static int pageCount;

	static int getPageCount() {
		return pageCount;
	}

	static class GuidePagerAdapter extends PagerAdapter {

		/**
		 * Page order follows this array; adding or removing an entry changes both the page count
		 * and the number of dots.
		 */
		private static int[] guideImages = {
				R.drawable.ic_user_guide_1,
				R.drawable.ic_user_guide_2,
				R.drawable.ic_user_guide_3,
				R.drawable.ic_user_guide_4,
				R.drawable.ic_user_guide_5,
				R.drawable.ic_user_guide_6,
				R.drawable.ic_user_guide_7,
				R.drawable.ic_user_guide_8,
				R.drawable.ic_user_guide_9,
				R.drawable.ic_user_guide_10
		};
		
		static int[] getGuideImages() {
			return guideImages;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Context context = container.getContext();
			ImageView imageView = new ImageView(context);
			// The position indexes the array directly, so it must stay below getCount.
			imageView.setImageResource(guideImages[position]);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			// The view itself is the page key, which is why isViewFromObject compares by identity
			// and destroyItem can remove it as a View.
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return guideImages.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Cleared before starting MainActivity so this activity's own pause does not take the finish
	 * path in onPause.
	 */
	private void returnToMain(){
		SecurityLockState.finishOnPause=false;
    	Intent mainActivity = new Intent(TutorialActivity.this, MainActivity.class);           	    
    	startActivity(mainActivity);
        finish();
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		returnToMain();
	}
	
	/**
	 * Called when the activity is first created.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tutorial);
		AppState.initActivity(this);
		UiHelper.setStatusBarStyle(this);
		SecurityLockState.finishOnPause = true;

		toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle("How To Use");

		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

		dotsLayout = findViewById(R.id.image_count);

		// Example: with ten drawables, pageCount is 10, so ten dots are added and positions 0 to 9
		// are valid.
		pageCount = GuidePagerAdapter.getGuideImages().length;

		ExtendedViewPager myPager = findViewById(R.id.view_pager);
		GuidePagerAdapter adapter = new GuidePagerAdapter();
		myPager.setAdapter(adapter);

		dots = new TextView[pageCount];

		for (int i = 0; i < pageCount; i++) {
			dots[i] = new TextView(this);
			dots[i].setText(".");
			dots[i].setTextSize(45);
			dots[i].setTypeface(null, Typeface.BOLD);
			dots[i].setTextColor(Color.GRAY);
			dotsLayout.addView(dots[i]);
		}

		myPager.setCurrentItem(0);
		// Page 0 is shown first, so its dot starts highlighted before any page change fires.
		dots[0].setTextColor(getResources().getColor(R.color.sharp_green_color));

		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				// All dots go grey, then only the selected one is turned green, so exactly one is
				// highlighted after each change.
				for (int i1 = 0; i1 < getPageCount(); i1++) {
					dots[i1].setTextColor(Color.GRAY);
				}
				dots[position].setTextColor(getResources().getColor(R.color.sharp_green_color));
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			returnToMain();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (SecurityLockState.finishOnPause) {
			// The activity is recorded in AppState before finishing whenever the pause came from
			// outside the app's own navigation.
			AppState.lastActivity = this;
			finish();
		}
	}
}
