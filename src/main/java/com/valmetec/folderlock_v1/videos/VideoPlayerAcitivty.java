/*
 * Plays a video that is decrypted when the screen opens and encrypted again when it is left.
 * onCreate decrypts the file named by the "VideoUri" extra, renames it to a playable path when the
 * decrypted path contains "#", and hands it to the player; encryptVideo undoes that rename and
 * encrypts the file again. The shared flag SecurityLockState.lockEnabled decides what onPause
 * does: onCreate and onResume set it, and only onBackPressed clears it. Leaving by any other route
 * therefore encrypts the file and ends the process. Proximity and shake events also encrypt the
 * file and fire the panic switch.
 */
package com.valmetec.folderlock_v1.videos;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.l3_2;
import com.google.android.exoplayer2.ui.PlayerView;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.gallery.GalleryActivity;
import com.valmetec.folderlock_v1.panicswitch.AccelerometerListener;
import com.valmetec.folderlock_v1.panicswitch.PanicSwitch;
import com.valmetec.folderlock_v1.panicswitch.PanicSwitchSettings;

import app.AppState;
import app.StorageUtils;

import app.restore.ActivityTracker;

import applock.AppLockManager;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.File;
import java.io.IOException;

public class VideoPlayerAcitivty extends AppCompatActivity implements AccelerometerListener, SensorEventListener {


    //Panic Switch
    private SensorManager sensorManager;

    //video views
    PlayerView playerView;
    l3_2 player;


    private WindowInsetsControllerCompat insetsController;
    private String videoPath = "";
    private String title = "Video Player";
    private boolean fullscreen = false;

    /**
     * Both fields are set in onCreate and read by encryptVideo, so encryptVideo must not run
     * before onCreate sets them; when the path has no "#" they name the same file.
     */
    File playableFile;
    File encryptedFile;

    /**
     * Each click flips the flag and makes the other insets call, so the flag is the only record of
     * which call ran last.
     */
    private void toggleFullscreen(View view) {
        if (fullscreen) {
            insetsController.a(WindowInsetsCompat.Type.d());
            fullscreen = false;
        } else {
            insetsController.e(WindowInsetsCompat.Type.d());
            fullscreen = true;
        }
    }

    /**
     * The playable copy is moved back only if it still exists, then the encrypted path is
     * encrypted; an IOException is printed and not rethrown, so callers carry on either way.
     */
    public void encryptVideo() {
        if (playableFile.exists()) {
            playableFile.renameTo(encryptedFile);
        }

        try {
            StorageUtils.encryptFile(encryptedFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        AppState.backPressCount++;
        // The reset happens only on the exact tenth press: press 10 sets adCounter to 0, and later
        // presses leave it alone.
        if (AppState.backPressCount == 10) {
            AppState.adCounter = 0;
        }

        //lock video
        encryptVideo();
        // Cleared before finish so the onPause that follows neither encrypts again nor exits the
        // process.
        SecurityLockState.lockEnabled = false;

        if (AppState.galleryEnabled) {
            startActivity(new Intent(this, GalleryActivity.class));
        } else {
            startActivity(new Intent(this, Videos_Gallery_Actitvity.class));
        }
        finish();

        // An ad is shown while the counter is 0 or 1, then the counter is bumped: starting from 0,
        // ads show at 0 and 1 and stop at 2.
        if (AppState.adCounter <= 1) {
            AppState.adCounter++;
            ActivityTracker.getInstance().showAd(this);
        }


        if (playerView != null) {
            playerView.z();
            player.s0();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_videoplayer);

        SecurityLockState.lockEnabled = true;
        ActivityTracker.getInstance().track(this);

        try {
            File file = new File(getIntent().getStringExtra("VideoUri"));
            // The decrypted path replaces the empty default; if decryption throws, videoPath stays
            // empty and only a toast is shown.
            videoPath = StorageUtils.decryptFile(file);
        } catch (Exception e) {
            Toast.makeText(this, "Exception in NS Video Decryption", Toast.LENGTH_SHORT).show();
            String errorMsg= "Exception: "+e.getMessage();
        }


        // Sensor Manager for panic switch
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // Initialize ExoPlayer
        player = new l3_2.a_2(this).a();
        playerView=findViewById(R.id.exoPlayerView);
        playerView.setPlayer(player);


        encryptedFile = new File(videoPath);
        // With a "#" in the path, the file is renamed to the path from
        // StorageUtils.getPlayablePath, and only if the decrypted file exists.
        if (videoPath.contains("#")) {
            String newVideoPath = StorageUtils.getPlayablePath(videoPath);
            playableFile = new File(newVideoPath);

            if (encryptedFile.exists()) {
                encryptedFile.renameTo(playableFile);
            }
        } else {
            playableFile = new File(videoPath);
        }
        MediaItem mediaItem = MediaItem.fromUri(playableFile.getAbsolutePath());
        player.a(mediaItem);
        player.f();
        player.A(true);

        // Make the player view fullscreen
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        insetsController = new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView());
        // This is the same call as the toggleFullscreen branch that clears the flag, so the flag
        // and the window start in step.
        insetsController.a(WindowInsetsCompat.Type.d());
        fullscreen = false;
        insetsController.d(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);

        // Toggle fullscreen mode on player view click
        playerView.setOnClickListener(this::toggleFullscreen);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            playerView.z();
        }
        // This pairs with the registration in onResume, so proximity events arrive only between
        // onResume and onPause.
        sensorManager.unregisterListener(this);
        if (AppLockManager.isRunning()) {
            AppLockManager.stop();
        }

        // True unless onBackPressed cleared it; System.exit ends the whole process, not just this
        // activity.
        if (SecurityLockState.lockEnabled) {
            encryptVideo();
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SecurityLockState.lockEnabled= true;
        if (AppLockManager.shouldStart(this)) {
            AppLockManager.start(this);
        }
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY), SensorManager.SENSOR_DELAY_NORMAL);
        if (player != null && playerView != null) {
            playerView.A();
        }
    }


    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {

        if (sensorEvent.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            // A first reading of exactly 0 triggers the response, and the file is encrypted before
            // the panic switch runs.
            if (sensorEvent.values[0] == 0 && PanicSwitchSettings.proximityEnabled){
                encryptVideo();
                PanicSwitch.trigger(this);
            }
        }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        if (playerView != null) {
            playerView.A();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerView != null) {
            playerView.z();
            player.s0();
        }
    }

    @Override
    public void onAccelerationChanged(float f , float f2, float f3) {


    }

    @Override
    public void onShake(float f) {
        // Either setting enables the response; the shake value f is not read.
        if (PanicSwitchSettings.shakeEnabled || PanicSwitchSettings.flickEnabled){
            encryptVideo();
            PanicSwitch.trigger(this);
        }

    }
}
