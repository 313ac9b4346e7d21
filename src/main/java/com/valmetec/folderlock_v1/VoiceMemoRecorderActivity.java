/*
 * Runs one recording session. When AppState.isRecording is already set, onCreate only restores the
 * active icon, timer and animation; otherwise it picks a new garvibex name and path from
 * AudioLoader's next id. The record button calls startRecording, startTimer and
 * startSpeakerAnimation, then sets isRecording. The stop button, a second record tap and Back all
 * go through stopRecording, which finishes the file, writes the database row and returns to
 * VoiceMemoActivity. The recorder, the flag and the start time live outside the instance, so when
 * onPause finishes this screen AppState.mediaRecorder keeps running.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.data.database.AudioLoader;
import com.valmetec.folderlock_v1.model.VoiceMemoItem;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import java.io.File;
import java.io.IOException;

/**
 * Records a single AMR-NB voice memo into the voice memo folder and saves its database entry when
 * stopped. Recording state is kept in AppState so that a recreated activity can resume the timer
 * display.
 */
public class VoiceMemoRecorderActivity extends Activity{

	/**
	 * These are static so that the name and path chosen in onCreate stay set if the activity is
	 * recreated during a recording. The new instance skips choosing them.
	 */
	private static String recordingTitle="";
	private static String recordingFileName="";
	/**
	 * This is the full output path, basePath + voiceMemoFolder + recordingFileName. The recorder
	 * writes to it, and saveRecording hands it to addVoiceMemo.
	 */
	private static String recordingPath="";
	
	private Button recordButton;
	TextView timerText;
	
	/**
	 * This is the base for the on-screen timer, read from SystemClock.uptimeMillis like the
	 * reading in timerRunnable. It is static, so a recreated instance measures from the same
	 * start.
	 */
	static long recordingStartTime = 0L;
    /**
     * The Handler is created while the activity is constructed on the main thread, so
     * timerRunnable runs there and may update timerText directly.
     */
    Handler timerHandler = new Handler();
    long savedElapsed=0L;
    
    long startOffset = 0L;
    long accumulated = 0L;
    
    /**
     * The start time is only reset when no recording is running. A recreated activity keeps
     * counting from the original start.
     */
    private void startTimer(){
    	if(!AppState.isRecording)
    		recordingStartTime = SystemClock.uptimeMillis();
  
		//Start handler
		timerHandler.postDelayed(timerRunnable, 0);
		
    }
    /**
     * Each plate gets its own Animation instance loaded from the same resource, so the two plates
     * run independently.
     */
    private void startSpeakerAnimation(){
    	ImageView spkPlate1=((ImageView)findViewById(R.id.imgspeakerplate1));
    	ImageView spkPlate2=((ImageView)findViewById(R.id.imgspeakerplate2));
    	Animation sp1=AnimationUtils.loadAnimation(this, R.anim.speaker_plate);
    	Animation sp2=AnimationUtils.loadAnimation(this, R.anim.speaker_plate);
    	spkPlate1.startAnimation(sp1);
    	spkPlate2.startAnimation(sp2);
    }
    /**
     * The recorder is held in AppState so that it outlives this activity instance. If prepare
     * fails, a log line is written and the recorder is released without starting.
     */
    private void startRecording(){
    	AppState.mediaRecorder = new MediaRecorder();
    	// MediaRecorder needs this order: audio source, then output format, then output file and
    	// encoder, all before prepare and start.
    	AppState.mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    	AppState.mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
    	AppState.mediaRecorder.setOutputFile(recordingPath);
    	AppState.mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    	try {
    		AppState.mediaRecorder.prepare();
        } catch (IOException e) {
            Log.e("AudioRecordTest", "prepare() failed");
            AppState.mediaRecorder.release();
            AppState.mediaRecorder=null;
            return;
        }
    	AppState.mediaRecorder.start();
    }
    /**
     * If no recorder exists, nothing is saved, but the screen still returns to the memo list.
     */
    private void stopRecording(){
    	//Stop recording
    	if(AppState.mediaRecorder!=null){
    		// The recorder is stopped and released before saveRecording, so the file on disk is
    		// complete when its row is added.
    		AppState.mediaRecorder.stop();
    		AppState.mediaRecorder.release();
    		AppState.mediaRecorder=null;
    		//Save details in the database
    		saveRecording();
    		Toast.makeText(this, " Voice Memo" + " saved successfully", Toast.LENGTH_SHORT).show();
    	}
    	//Open Voice Memo activity
    	AppState.isRecording=false;
    	AppState.lockOnPause=false;
		startActivity(new Intent(this,VoiceMemoActivity.class));
		finish();
		
    	
    }
	/**
	 * The row stores the folder path plus the file name, built again from the same parts used for
	 * recordingPath.
	 */
	private void saveRecording(){
		// The loader is opened writable for the single insert and closed right after it.
		AudioLoader audioLoader=new AudioLoader(this);
		audioLoader.openWritable();
		
		String fileNameDB=StoragePaths.basePath+StoragePaths.voiceMemoFolder+recordingFileName;
		VoiceMemoItem newRecordingItem=new VoiceMemoItem();
		newRecordingItem.setName(recordingTitle);
		newRecordingItem.setFilePath(fileNameDB);
		newRecordingItem.setSelected(false);
		
		audioLoader.addVoiceMemo(newRecordingItem,recordingPath);
		
		audioLoader.close();
	}
	private ImageView recordIcon;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The lockOnPause flag set below stays true until stopRecording clears it. Until then, any
		// pause of this screen finishes it and, unless suppressLogin is set, opens LoginActivity.
		setContentView(R.layout.activity_voice_memo_recorder);
				
		//Check this activity while logout
				AppState.lockOnPause=true;
				//Keep the screen on
				getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				
		//Get the record button
		recordButton=(Button)findViewById(R.id.btnRecordStart);
		timerText=(TextView)findViewById(R.id.lblrecordtimer);
		
		recordIcon=(ImageView)findViewById(R.id.imgrecinactiveicon);
		// A recording is already running, for example after the activity was recreated. Only the
		// display is restored, and the button is disabled.
		if(AppState.isRecording){
			//start Timer
			if(AppState.usesTabLayout(getApplicationContext()))
				recordIcon.setImageResource(R.drawable.tab_rec_active_icon);
			else if(AppState.usesTab2Layout(getApplicationContext()))
				recordIcon.setImageResource(R.drawable.tab2_rec_active_icon);
			else
			recordIcon.setImageResource(R.drawable.rec_active_icon);
			// isRecording is already true here, so startTimer keeps the stored recordingStartTime
			// and the display continues from the original start.
			startTimer();
			startSpeakerAnimation();
			// The button is disabled so a tap cannot reach onbtnRecordStartClick. Stopping goes
			// through the stop button or Back.
			recordButton.setEnabled(false);
		}
		else{
			//Set the path
			//Get next id
			AudioLoader audioLoader=new AudioLoader(this);
			// Only read access is needed to get the id.
			audioLoader.openReadable();
			// getNextId is called twice, so the name and the file suffix both take its value. For
			// example, 3 gives "garvibex3_3#wav". The '#' form is what loadMemos expects.
			recordingTitle="garvibex"+audioLoader.getNextId();
			recordingFileName=recordingTitle+"_"+audioLoader.getNextId()+"#wav";
			recordingPath=StoragePaths.basePath+StoragePaths.voiceMemoFolder+recordingFileName;
			audioLoader.close();
			//Create the folder
			File ctsDir = new File(StoragePaths.basePath+StoragePaths.voiceMemoFolder);
			// The folder exists before any recording starts, so the recorder's output file has a
			// parent when prepare runs.
			if (!ctsDir.isDirectory())
				ctsDir.mkdirs();
			
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always stops any recording and saves it before leaving.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopRecording();
		}
		// stopRecording has already called finish; the key is still passed on to the default
		// handling.
		return super.onKeyDown(keyCode, event);
	}
	public void onbtnRecordStartClick(View view){
		// The same button toggles: the first tap starts a session, and a later tap while
		// isRecording is true stops and saves it.
		if(!AppState.isRecording){
			if(AppState.usesTabLayout(getApplicationContext()))
				recordIcon.setImageResource(R.drawable.tab_rec_active_icon);
				
			else if(AppState.usesTab2Layout(getApplicationContext()))
				recordIcon.setImageResource(R.drawable.tab2_rec_active_icon);
				
			else
			recordIcon.setImageResource(R.drawable.rec_active_icon);
			//Start the recorder
			startRecording();
			//Start the timer
			startTimer();
			
			startSpeakerAnimation();
			// Set after startTimer, so startTimer still sees no recording and records a new start
			// time.
			AppState.isRecording=true;
		}
		else{
			AppState.isRecording=false;
			stopRecording();
		}
	}
	/**
	 * This stops even if record was never tapped; with no recorder, stopRecording only returns to
	 * the memo list.
	 */
	public void onbtnStopRecordClick(View view){
		stopRecording();
	}
	
    private Runnable timerRunnable = new Runnable() {
		public void run() {
            // For 3,725,000 ms: seconds = 3725, minutes = 62, hours = 1, remaining seconds = 5.
            // Minutes are not reduced mod 60, so this displays "01:62:05".
            long millis = SystemClock.uptimeMillis() -  recordingStartTime;
            long seconds = millis/1000;
            long minutes=seconds/60;
            long hours=minutes/60;
            long remainingSeconds=seconds-(minutes*60);
            
            // %02d pads to two digits but does not cut wider values, so 100 hours prints as 100.
            String timerString=String.format("%02d", hours)+":"+String.format("%02d", minutes)+":"+String.format("%02d", remainingSeconds);
            
            timerText.setText(timerString);
            // Reposts with zero delay, so the text updates on every pass of the message loop until
            // the activity is gone.
            timerHandler.postDelayed(this, 0);
        }
    };
	@Override
	protected void onPause() {
		if (AppState.lockOnPause){
			// The instance is kept in lastActivity before it finishes itself.
			AppState.lastActivity=this;
			
		if (!AppState.suppressLogin){
			startActivity(new Intent(getApplicationContext(),LoginActivity.class));
		}
		// Finishing does not stop AppState.mediaRecorder, and isRecording stays true, so a later
		// instance shows the recording as running.
		finish();
		}
		
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// Removing the callback ends the zero-delay loop; otherwise it would keep reposting and
		// setting timerText after the activity is gone.
		timerHandler.removeCallbacks(timerRunnable);
		super.onDestroy();
	}
	
}
