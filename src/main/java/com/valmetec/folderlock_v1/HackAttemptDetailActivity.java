/*
 * Shows one recorded failed-login attempt: its captured image, the wrong password entered and the
 * time of the attempt. The attempt id comes from AppState.selectedAttemptId rather than from the
 * intent, so it must be set before this screen starts. loadAttempt fetches the record, decodes its
 * image file into the image view and fills both text views. Back returns to the attempt list, and
 * any other pause leads to the login screen unless the login is marked skipped.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.db.dal.HackAttemptDatabase;
import com.valmetec.folderlock_v1.entities.HackAttempt;
import com.valmetec.folderlock_v1.utilities.AppState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class HackAttemptDetailActivity extends Activity {
	ImageView attemptImage;
	TextView wrongPasswordText;
	TextView attemptTimeText;
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hackattempt_detail);
        
        AppState.isActivityActive = true;
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        
        attemptImage = (ImageView)findViewById(R.id.imghackattempt);
        wrongPasswordText = (TextView)findViewById(R.id.txtwrongpass);
        attemptTimeText = (TextView)findViewById(R.id.txtattempttime);
        
        int selectedAttemptId = AppState.selectedAttemptId;
        
        try {
			// If the image file cannot be opened, the exception is thrown before either text is
			// set, so the screen shows no details; here it is only printed.
			loadAttempt(selectedAttemptId);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
    }
	
	private void loadAttempt(int id) throws FileNotFoundException
    {
    	HackAttemptDatabase hackAttemptDatabase = new HackAttemptDatabase(this);
    	hackAttemptDatabase.open();
    	int _id = id;
    	// The lookup takes the id as a string, so id 7 is passed as "7".
    	HackAttempt attempt = hackAttemptDatabase.getHackAttempt(Integer.toString(_id));	
		
		File file=new File(attempt.getImagePath());
		 
		InputStream inputStream = new FileInputStream(file);
		// With null options the bitmap is decoded at its stored size, with no sampling down.
		Bitmap bm = BitmapFactory.decodeStream(inputStream,null,null);
		// BitmapFactory is class to create image.
		attemptImage.setImageBitmap(bm);
		wrongPasswordText.setText(attempt.getWrongPassword());//set to Text view
		attemptTimeText.setText(attempt.getAttemptTime());
        hackAttemptDatabase.close();	
    }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Cleared before leaving so that the onPause caused by finish() does not open the
			// login screen.
			AppState.isActivityActive = false;
            final Intent intent = new Intent(this.getApplicationContext(), HackAttemptActivity.class);
     		startActivity(intent);
     		finish();  
		}
         
        return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onPause() 
	{
		
		// True only when the back key did not start this pause; the user is then sent to login
		// unless it was skipped, and the screen closes either way.
		if (AppState.isActivityActive)
		{
			AppState.currentActivity = (Activity) this;
			if (!AppState.loginSkipped)
			{
				Intent in = new Intent(getApplicationContext(),LoginActivity.class);
				startActivity(in);
			}
			finish();
		}
		super.onPause();	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
}
