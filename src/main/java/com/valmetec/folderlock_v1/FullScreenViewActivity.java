/*
 * Shows every photo of one album full screen in a swipeable pager, opening at a chosen photo.
 * onCreate reads the album id and start position from the launching intent and loads that album's
 * photos from the photo database. It copies each photo's path into a fresh item list and hands
 * that list to the pager adapter. The back key returns to the photo gallery. Any other pause sends
 * the user to the login screen unless the login is marked skipped, using AppState flags shared
 * with the app's other screens.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.WindowManager.LayoutParams;

import com.valmetec.folderlock_v1.adapters.PhotoPagerAdapter;
import com.valmetec.folderlock_v1.photos.PhotoDatabase;
import com.valmetec.folderlock_v1.photos.Photos_Gallery_Actitvity;

import app.albums.MediaItem;
import com.valmetec.folderlock_v1.utilities.AppState;

import java.util.ArrayList;
import java.util.List;

public class FullScreenViewActivity extends Activity{

	final Context context = this;
	private com.valmetec.folderlock_v1.adapters.PhotoPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	int imagePosition;
	int albumId;
	List photoList ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fullscreen_view);
        // Set true so that a pause not caused by this screen's own navigation counts as leaving
        // the app; onKeyDown clears it before going to the gallery.
        AppState.isActivityActive = true;
        AppState.currentActivity = (Activity)this;        
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

        final Intent intent = getIntent();
		
		// Both extras default to 0, so a missing position opens the first photo and a missing
		// album id queries album 0.
		imagePosition = intent.getIntExtra("IMAGE_POSITION", 0);
	    albumId = intent.getIntExtra("ALBUM_ID", 0);

	    
		PhotoDatabase photoDatabase = new PhotoDatabase(this);
        photoDatabase.open();
        List albumPhotos = photoDatabase.getAlbumPhotos(albumId);
        photoDatabase.close();
        
        // Only the path is carried over, so the pager's items hold no other field of the database
        // rows.
        photoList = new ArrayList();
        for(int i=0;i<albumPhotos.size();i++)
        {
        	MediaItem photo = new MediaItem();
        	photo.setPath( ( (MediaItem) albumPhotos.get(i) ).getPath() );
        	
        	photoList.add(photo);
        }
		
		
		viewPager = (ViewPager)findViewById(R.id.pager);
		pagerAdapter = new PhotoPagerAdapter(this,photoList);
		
		viewPager.setAdapter(pagerAdapter);
		// For example, position 3 opens the pager on the album's fourth photo.
		viewPager.setCurrentItem(imagePosition);
		
		viewPager.setOnTouchListener(new FullScreenTouchListener(this));
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			// Cleared before finish() so that the onPause it triggers does not open the login
			// screen.
			com.valmetec.folderlock_v1.utilities.AppState.isActivityActive = false;
			Intent in = new Intent(this,Photos_Gallery_Actitvity.class);
			startActivity(in);
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		
		// Still true only when the pause was not started by the back key; the login screen is then
		// shown unless the login was skipped, and this screen is finished either way.
		if(AppState.isActivityActive)
		{	
			AppState.currentActivity = (Activity)this;			
			if(!AppState.loginSkipped)
			{
				Intent in = new Intent(getApplicationContext(),LoginActivity.class);
				startActivity(in);
			}
			finish();
		}
		super.onPause();
	}
}
