/*
 * Screen shown before the app is uninstalled: it reads the hidden photo, video, audio, document
 * and miscellaneous records through their DAL classes and, if any exist, disables uninstall until
 * the user restores them. The restore runs on a background thread that moves each file back with
 * Utilities.UnHideFile and deletes the database row of each restored item. It then posts a message
 * to the handler, which hides the progress dialog and relaunches this screen so the tables are
 * read again. Static flags in Common and SecurityLocksCommon coordinate the restore, the relaunch
 * and the login redirect done in onPause.
 */
package com.valmetec.folderlock_v1;

import android.app.ProgressDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.audio.AudioDAL;
import com.valmetec.folderlock_v1.audio.AudioEnt;
import com.valmetec.folderlock_v1.deviceadmin.FLDeviceAdminReceiver;
import com.valmetec.folderlock_v1.documents.DocumentDAL;
import com.valmetec.folderlock_v1.documents.DocumentsEnt;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousDAL;
import com.valmetec.folderlock_v1.miscellaneous.MiscellaneousEnt;
import com.valmetec.folderlock_v1.photos.Photo;
import com.valmetec.folderlock_v1.photos.PhotoDAL;
import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.folderlock_v1.utilities.Utilities;
import com.valmetec.folderlock_v1.videos.Video;
import com.valmetec.folderlock_v1.videos.VideoDAL;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.valmetec.folderlock_v1.settings.GeneralSettingActivity;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

public class UninstallAlertActivity extends BaseActivity{
	TextView txtUninstallAlert;
	Button btnUninstall, btnUnhideData;
	DevicePolicyManager devicePolicyManager;
	ComponentName componetDeviceAdmin;
	ArrayList<DocumentsEnt> documentEntList;
	ArrayList<AudioEnt> audioEntList;
	ArrayList<MiscellaneousEnt> miscellaneouEntList;
	private List<Photo> photos;
	private List<Video> videos;
	/**
	 * Paths of the hidden files collected by btnUnhideData, used only to total their size against
	 * free storage before the restore starts.
	 */
	private ArrayList<String> files = new ArrayList<String>();
	Context con;
	/**
	 * Created by showUnhideProgress and dismissed by hideProgress or onPause; stays null until the
	 * first restore.
	 */
	ProgressDialog myProgressDialog = null;
	
	/**
	 * Receives the restore thread's result on the main thread: what 3 means all five categories
	 * were processed, and what 2 means an exception other than IOException escaped the thread, in
	 * which case only the dialog is hidden.
	 */
	Handler handle = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			if(msg.what==3)
			{
				// Common.isUnHide is set true when the thread starts, so this branch runs only
				// after a restore was started; it is reset here once the result is reported.
				if(Common.isUnHide==true)
				{
					// Below the Common.Kitkat level, a media-mounted broadcast for the external
					// storage root is sent so that restored files are picked up by the system.
					if (Build.VERSION.SDK_INT < Common.Kitkat)
					{
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));
					}
					Common.isUnHide = false;
					Toast.makeText(UninstallAlertActivity.this, "Data unhide successfully.", Toast.LENGTH_LONG).show();
					hideProgress();
					// onPause sets Common.IsWorkInProgress true, so the relaunch is skipped if the
					// screen was left while the thread ran; IsAppDeactive is cleared first so the
					// pause caused by this navigation does not open the login screen.
					if(!Common.IsWorkInProgress)
					{
						SecurityLocksCommon.IsAppDeactive = false;
						// Relaunching with FLAG_ACTIVITY_CLEAR_TOP re-runs onCreate, which rereads
						// the tables; because restored rows were deleted and btnUnhideData cleared
						// isDataInFolderLock, the uninstall button becomes enabled when nothing
						// remains hidden.
						Intent intent = new Intent(UninstallAlertActivity.this, UninstallAlertActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();
					}
				}	
			}
			else if(msg.what==2)
			{
				hideProgress();
			}
			super.handleMessage(msg);
		}
	};
	private void showUnhideProgress()
	{
		myProgressDialog = ProgressDialog.show(UninstallAlertActivity.this, null, "Your data is being unhide, it may take time according to the size of your data.", true);
	}
	private void hideProgress()
	{
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			myProgressDialog.dismiss();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uninstall_alert);
		
		// Arms the lock check in onPause; the handler, btnUninstall and the back key clear it
		// before navigating, so only leaving the app opens the login screen.
		SecurityLocksCommon.IsAppDeactive = true;
		// Reset here and set true in onPause, letting the handler tell whether the screen was
		// paused since it was created.
		Common.IsWorkInProgress = false;
		txtUninstallAlert = (TextView) findViewById(R.id.txtUninstallAlert);
		btnUninstall = (Button) findViewById(R.id.btnUninstall);
		btnUnhideData = (Button) findViewById(R.id.btnUnhideData);
		// Each loader only ever sets Common.isDataInFolderLock to true, never false, so the flag
		// tested below is true if any of the five tables has a row or if it was already true.
		GetAudioFile();
		GetPhotosFromDataBase();
		GetVideosFromDataBase();
		GetDocumentsFromDataBase();
		GetMiscellaneousFromDataBase();
		//if there is any data in folder lock
		if(Common.isDataInFolderLock)
		{
			// With hidden data present, uninstall is disabled and given a pressed-style background
			// chosen by screen size, so the user must restore first.
			btnUnhideData.setEnabled(true);
			btnUninstall.setEnabled(false);
			btnUnhideData.setVisibility(View.VISIBLE);
			txtUninstallAlert.setText(R.string.lblUnhideDataBeforeUninstallFolderlock);
			if (Common.isTablet10Inch(getApplicationContext()))
		    {
		    	btnUninstall.setBackgroundResource(R.drawable.tab_uninstall_btn_img_click);
		    }
		    else if (Common.isTablet7Inch(getApplicationContext()))
		    {
		    	btnUninstall.setBackgroundResource(R.drawable.tab2_uninstall_btn_img_click);
		    }
		    else
		    {
		    	btnUninstall.setBackgroundResource(R.drawable.uninstall_btn_img_click);
		    }
		}
		else
		{
			// Nothing hidden, so only the uninstall path is offered.
			btnUnhideData.setEnabled(false);
			btnUninstall.setEnabled(true);
			btnUnhideData.setVisibility(View.INVISIBLE);
			txtUninstallAlert.setText(R.string.lblUnistallFolderlock);
		}
		// Must run before btnUninstall, which uses devicePolicyManager and componetDeviceAdmin.
		DeviceAdminIni();
	}
	/**
	 * Reads all audio rows with a read-only DAL and closes it before the list is inspected; the
	 * list is kept for the restore thread.
	 */
	private void GetAudioFile()
    {
    	AudioDAL dal = new AudioDAL(UninstallAlertActivity.this);
    	dal.OpenRead();
    	audioEntList = (ArrayList<AudioEnt>) dal.GetAllAudios();
    	dal.close();
    	if(audioEntList.size()>0)
    	{
    		Common.isDataInFolderLock = true;
    	}
    }
	private void GetMiscellaneousFromDataBase()
    {
    	MiscellaneousDAL dal = new MiscellaneousDAL(UninstallAlertActivity.this);
    	dal.OpenRead();
    	miscellaneouEntList = (ArrayList<MiscellaneousEnt>) dal.GetAllMiscellaneous();
    	dal.close();
    	if(miscellaneouEntList.size()>0)
    	{
    		Common.isDataInFolderLock = true;
    	}
    }
    private void GetDocumentsFromDataBase()
    {
    	DocumentDAL dal = new DocumentDAL(UninstallAlertActivity.this);
    	dal.OpenRead();
    	documentEntList = (ArrayList<DocumentsEnt>) dal.GetAllDocuments();
    	dal.close();
    	if(documentEntList.size()>0)
    	{
    		Common.isDataInFolderLock = true;
    	}
    }
	private void GetPhotosFromDataBase()
	{
		photos = new ArrayList<Photo>();//get all photoes from database to unhide all photoes
		PhotoDAL dal = new PhotoDAL(getApplicationContext());
		dal.OpenRead();
		photos = dal.GetPhotos();
		dal.close();
		if(photos.size()>0)
		{
			Common.isDataInFolderLock = true;
		}
	}
	private void GetVideosFromDataBase()
	{
		videos = new ArrayList<Video>();//get all videos from database to unhide all videos
		VideoDAL dal = new VideoDAL(getApplicationContext());
		dal.OpenRead();
		videos = dal.GetVideos();	
		dal.close();	
		if(videos.size()>0)
		{
			Common.isDataInFolderLock = true;
		}
	}
	public void btnUnhideData(View v)
	{
		// When the flag is false the click does nothing.
		if(Common.isDataInFolderLock==true)//check data there or not in folder lock application
		{			
			// Each for body is the single add statement after it, so the five loops run one after
			// another despite the indentation, gathering every hidden path.
			for(Photo photo:photos)
			files.add(photo.getFolderLockPhotoLocation());
				for(Video video:videos)
				files.add(video.getFolderLockVideoLocation());
					for(DocumentsEnt document:documentEntList)
					files.add(document.getFolderLockDocumentLocation());
						for(MiscellaneousEnt miscellaneous : miscellaneouEntList)
						files.add(miscellaneous.getFolderLockMiscellaneousLocation());
							for(AudioEnt audio : audioEntList)
							files.add(audio.getFolderLockAudioLocation());
			
			// Cleared before the space check, so the relaunch after a restore starts from false
			// and the loaders in onCreate set it again only for rows that remain.
			Common.isDataInFolderLock = false;
			// The restore starts only if free space exceeds the combined size of the hidden files;
			// for example, a free value of 800 against a total of 500 proceeds, while 400 against
			// 500 shows StorageLess_error and starts nothing.
			if(Common.GetTotalFree() > Common.GetFileSize(files))
			{
				
				showUnhideProgress();
				
				@SuppressWarnings("deprecation")
				Thread unhidethread = new Thread()
						{
				            @Override
				            public void run() {
				                try {
				                	
				                	// Set before any file is moved so that the handler acts on the
				                	// completion message.
				                	Common.isUnHide = true;
					            	// Categories are restored in the order photos, videos, audio,
					            	// documents, miscellaneous, each with its own DAL opened for
					            	// writing once and closed after its last item.
					            	if(photos.size()>0)
					    			{
						            	PhotoDAL dal = new PhotoDAL(UninstallAlertActivity.this);
						            	dal.OpenWrite();
										for (int i = 0; i < photos.size(); i++) 
										{
							            	// An IOException from one photo is logged and the loop
							            	// moves on to the next photo, so that photo's row is
							            	// kept.
							            	try
							            	{
												// Only the row of a photo that was restored is removed.
												if(Utilities.UnHideFile(UninstallAlertActivity.this, photos.get(i).getFolderLockPhotoLocation(), photos.get(i).getOriginalPhotoLocation()))
												dal.DeletePhotoById(photos.get(i).getId());
							            	} 
							            	catch (IOException e) 
							            	{
												e.printStackTrace();
											}
							            	finally
							            	{
							        			// The finally block closes the DAL after the last
							        			// item.
							        			if (dal != null && i == photos.size() - 1)
							        				dal.close();
							        		}
										}
									}
					            	if(videos.size()>0)
					    			{
						            	VideoDAL dal = new VideoDAL(UninstallAlertActivity.this);
						            	dal.OpenWrite();
										for (int i = 0; i < videos.size(); i++) 
										{
							            	try
							            	{
												// Only for a restored video are its thumbnail file
												// and database row removed; a failed restore keeps
												// both.
												if(Utilities.UnHideFile(UninstallAlertActivity.this, 
														videos.get(i).getFolderLockVideoLocation(),
														videos.get(i).getOriginalVideoLocation()))
												{
													File filethumbnil = new File(videos.get(i).getthumbnail_video_location());
													filethumbnil.delete();
													dal.DeleteVideoById(videos.get(i).getId());
												}
							            	} 
							            	catch (IOException e) 
							            	{
												e.printStackTrace();
											}
							            	finally
							            	{
							        			// With a single video this is true on the first
							        			// pass, where i is 0, so the DAL is closed right
							        			// after that item.
							        			if (dal != null && i == videos.size() - 1)
							        				dal.close();
							        		}
										}
									}
					            	if(audioEntList.size() >0)
					            	{
					            		AudioDAL dal = new AudioDAL(UninstallAlertActivity.this);
						            	 dal.OpenWrite();
					            		 for (AudioEnt audio : audioEntList) 
					            		 {
							            	 try
							            	 {
						            			 if(Utilities.UnHideFile(UninstallAlertActivity.this, 
						            					 audio.getFolderLockAudioLocation(), 
						            					 audio.getOriginalAudioLocation()))					            		 
						            			 dal.DeleteAudioById(audio.getId());							
							            	}
							            	catch (IOException e) 
							            	{
												e.printStackTrace();
											}
							            	finally
							            	{
							        			// Here the last item is recognised by comparing the
							        			// element by reference with the final list entry,
							        			// unlike the index check used for photos and videos.
							        			if (dal != null && audio == audioEntList.get(audioEntList.size() - 1))
							        				dal.close();
							        		}
					            		 }
									}
					            	if(documentEntList.size()>0)
					            	{
					            		DocumentDAL dal = new DocumentDAL(UninstallAlertActivity.this);
						            	dal.OpenWrite();
										for (DocumentsEnt document : documentEntList) 
										{
							            	try
							            	{
												if(Utilities.UnHideFile(UninstallAlertActivity.this, document.getFolderLockDocumentLocation(), document.getOriginalDocumentLocation()))
												dal.DeleteDocumentById(document.getId());							
							            	} 
							            	catch (IOException e) 
							            	{
												e.printStackTrace();
											}
							            	finally
							            	{
							        			if (dal != null && document == documentEntList.get(documentEntList.size() - 1))
							        				dal.close();
							        		}
										}
									}
					            	if(miscellaneouEntList.size()>0)
					            	{
					            		MiscellaneousDAL dal = new MiscellaneousDAL(UninstallAlertActivity.this);
						            	 dal.OpenWrite();
					            		 for (MiscellaneousEnt miscellaneousEnt : miscellaneouEntList) 
					            		 {
							            	 try
							            	 {
												if(Utilities.UnHideFile(UninstallAlertActivity.this, 
														miscellaneousEnt.getFolderLockMiscellaneousLocation(), 
														miscellaneousEnt.getOriginalMiscellaneousLocation()))
												dal.DeleteMiscellaneousById(miscellaneousEnt.getId());
							            	 }
							            	 catch (IOException e) 
							            	 {
												e.printStackTrace();
											}
							            	 finally
							            	 {
							        			if (dal != null && miscellaneousEnt == miscellaneouEntList.get(miscellaneouEntList.size() - 1))
							        				dal.close();
							        		}
					            		 }
									}
									
									// Reached only after all five categories have finished; what 3
									// tells the handler to report success and relaunch.
									android.os.Message MSG = new Message();
									MSG.what = 3;
									handle.sendMessage(MSG);
								} 
					            catch (Exception e) 
								{
									// An unchecked exception from any step ends the remaining
									// restore here, and what 2 makes the handler only hide the
									// progress dialog.
									android.os.Message drawMSG = new Message();
									drawMSG.what = 2;
									handle.sendMessage(drawMSG);
								}
				            }  
				        }; 
				        // The click returns at once; the dialog shown above stays up until the
				        // handler or onPause dismisses it.
				        unhidethread.start();  	
			}
			else
			Toast.makeText(this, R.string.StorageLess_error, Toast.LENGTH_SHORT).show();		
		}
	}
	/**
	 * Device admin is removed first because Android does not allow an active device administrator
	 * app to be uninstalled; IsAppDeactive is cleared so the pause caused by the system uninstall
	 * screen does not redirect to login.
	 */
	public void btnUninstall(View v)
	{
		DisableDeviceAdmin();
		SecurityLocksCommon.IsAppDeactive = false;
		// Targets this app's own package, by its fixed name, with the system uninstall action.
		Uri packageURI = Uri.parse("package:com.valmetec.folderlock_v1");
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE,packageURI);
		startActivity(uninstallIntent);
	}
	private void DeviceAdminIni() {
		devicePolicyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
		componetDeviceAdmin = new ComponentName(UninstallAlertActivity.this,FLDeviceAdminReceiver.class);
	}
	private void DisableDeviceAdmin() {
		devicePolicyManager.removeActiveAdmin(componetDeviceAdmin);
	}
	@Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {

	  // Back opens GeneralSettingActivity and finishes this screen, clearing IsAppDeactive first
	  // so that this pause does not redirect to login.
	  if (keyCode == KeyEvent.KEYCODE_BACK) {
	   SecurityLocksCommon.IsAppDeactive = false;
	   Intent intent = new Intent(UninstallAlertActivity.this, GeneralSettingActivity.class);
	   startActivity(intent);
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
		super.onPause();
		// Marks that this screen was paused, which stops the handler from relaunching it after a
		// restore.
		Common.IsWorkInProgress = true;
		// A running restore thread is not stopped here; when its message arrives later,
		// hideProgress finds no showing dialog.
		if(myProgressDialog!=null && myProgressDialog.isShowing())
		{
			myProgressDialog.dismiss();
		}
		Common.CurrentActivity = this;
		// A true value means the user left without an in-app navigation, so the login screen is
		// shown unless stealth mode is on, and this screen is finished either way.
		if(SecurityLocksCommon.IsAppDeactive)
		 {
		  if(!Common.IsStealthModeOn)
		  {
		   Intent intent = new Intent(getApplicationContext(),
		     LoginActivity.class);
		   startActivity(intent);
		  }
		  finish();
		 }
	}
	

}
