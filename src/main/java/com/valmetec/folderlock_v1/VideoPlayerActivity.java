/*
 * Plays one vault video whose path arrives in the VIDEO_URL extra, making it playable on open and
 * hiding it again when the screen pauses. A name containing '#' counts as hidden: onCreate renames
 * it through FileUtils.decryptFileName and calls app.StorageUtils.reverseFileHeader before giving
 * the path to a VideoView with a MediaController. onPause renames a plain name through
 * FileUtils.encryptFileName and calls reverseFileHeader, remembering the playback position.
 * onResume undoes those steps and resumes from that position, and videoPath follows each rename.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.FileUtils;

import java.io.File;

public class VideoPlayerActivity extends Activity 
{
	String videoPath;
	VideoView videoView;
	/**
	 * Set only when onPause hid the file, so onResume knows to restore it.
	 */
	private boolean hiddenOnPause = false;
	private int pausedPosition = 0;
	
	/**
	 * Same rule as in the video import screen: the text after the last '/' above index 0, or an empty
	 * string.
	 */
	public String getFileName(String path)
	{
		String fileName="";
		for(int i=path.length()-1 ; i > 0; i--)
		{
			if(path.charAt(i) == " /".charAt(1))
			{
				fileName=path.substring(i+1,path.length());
				break;
			}
		}
		return fileName;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        AppState.isAppActive=true;//for going out of application functionality
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	videoPath= getIntent().getStringExtra("VIDEO_URL");
    	
		String name = getFileName(videoPath);
		String originalName ="";
		if (name.contains("#"))
		{
			originalName = FileUtils.decryptFileName(name);
		}
		else
		{
			originalName = name;
		}
		File sourceFile = new File(videoPath);
		String parentPath = sourceFile.getParent();
		String newFileName = parentPath+"/"+originalName;
		File destFile = new File(newFileName);
		sourceFile.renameTo(destFile);
		// A video hidden by the import has its first bytes reversed as well; they are turned
		// back for playback and reversed again on pause.
		if (name.contains("#")) {
			try {
				app.StorageUtils.reverseFileHeader(destFile);
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		// Points at destFile's path whatever renameTo returned.
		videoPath = destFile.getAbsolutePath();
    	
    	Uri uri = Uri.parse(videoPath);
		
    	videoView = (VideoView)findViewById(R.id.videoView);
	 
    	MediaController mediaController = new MediaController(this);
    	
    	mediaController.setAnchorView(videoView);        
    	mediaController.setMediaPlayer(videoView);        
    	videoView.setMediaController(mediaController);        
    	videoView.setVideoURI(uri);     
    	videoView.start();

    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			AppState.isAppActive=false;
			
			Intent intent = new Intent(this, com.valmetec.folderlock_v1.videos.Videos_Gallery_Actitvity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
    }
	
  @Override
  protected void onPause()
  {
	//call the encryption methods here
	  String name = getFileName(videoPath);
						// An already hidden name leaves this empty, so no header step runs and
						// hiddenOnPause stays false.
						String encryptedName ="";
						if (name.contains("#")) 
						{
							//do nothing
						}
						else
						{
							encryptedName = FileUtils.encryptFileName(name);
						}
						File sourceFile = new File(videoPath);
						if (encryptedName.length() > 0) {
							try {
								app.StorageUtils.reverseFileHeader(sourceFile);
							} catch (java.io.IOException e) {
								e.printStackTrace();
							}
						}
						File destFile = new File(sourceFile.getParent()+"/"+encryptedName);
						boolean renamed = sourceFile.renameTo(destFile);
						if (encryptedName.length() > 0) {
							hiddenOnPause = true;
							pausedPosition = videoView.getCurrentPosition();
							// videoPath moves only on a successful rename, so onResume finds the
							// file under the name it really has.
							if (renamed) {
								videoPath = destFile.getAbsolutePath();
							}
						}
						
	 // The screen closes only when playback has stopped and the app is still marked active; a back
	 // press clears that flag first, so it leads to the gallery, not to login.
	 if (!videoView.isPlaying()) 
	  {
		  if(AppState.isAppActive)
		  {
			  if (!AppState.skipLoginOnPause) 
			  {
				
			  
				  Intent i=new Intent(getApplicationContext(), LoginActivity.class);
				  startActivity(i);
			  }
			   finish();
		   }
	  }	
		super.onPause();
  }
    	    	    
    @Override
    protected void onResume() 
    {
        super.onResume();
        if (hiddenOnPause)
        {
        	hiddenOnPause = false;
        	File hiddenFile = new File(videoPath);
        	String name = getFileName(videoPath);
        	// If the rename in onPause failed, the name has no '#' and only the header step runs,
        	// matching the single reverseFileHeader call made there.
        	if (name.contains("#"))
        	{
        		File plainFile = new File(hiddenFile.getParent()+"/"+FileUtils.decryptFileName(name));
        		if (hiddenFile.renameTo(plainFile))
        		{
        			hiddenFile = plainFile;
        		}
        	}
        	try {
        		app.StorageUtils.reverseFileHeader(hiddenFile);
        	} catch (java.io.IOException e) {
        		e.printStackTrace();
        	}
        	videoPath = hiddenFile.getAbsolutePath();
        	videoView.setVideoURI(Uri.parse(videoPath));
        	// Playback restarts where onPause recorded it.
        	videoView.seekTo(pausedPosition);
        	videoView.start();
        }
    }

}
