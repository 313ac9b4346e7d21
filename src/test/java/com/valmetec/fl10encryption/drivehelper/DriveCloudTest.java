package com.valmetec.fl10encryption.drivehelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.SignInStandInActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import app.AppState;
import app.StorageUtils;
import app.drive.DriveServer;
import app.wallet.WalletFile;

import com.google.android.gms.tasks.Task;
import com.valmetec.fl10encryption.encryption.EncKeyLib;
import com.valmetec.fl10encryption.encryption.MyBase64;
import com.valmetec.fl10encryption.manager.FolderRegistry;
import com.valmetec.folderlock_v1.photos.IUpdateScreen;

import java.nio.charset.StandardCharsets;

/** Google Drive: connecting from the Cloud tab signs in and builds the remote folder tree on the local Drive stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DriveCloudTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        DriveServer.root = tmp.newFolder("drive");
        AppState.context = ctx;
        AppState.appContext = ctx;
        AppState.isPro = true;
        AppState.startScreen = AppState.StartScreen.Cloud.toString();
    }

    private static Set<String> remoteNames() throws Exception {
        Set<String> names = new HashSet<>();
        File[] metas = DriveServer.root.listFiles((dir, name) -> name.endsWith(".json"));
        for (File meta : metas == null ? new File[0] : metas) {
            names.add(new JSONObject(new String(Files.readAllBytes(meta.toPath()), "UTF-8")).optString("name"));
        }
        return names;
    }

    @Test
    public void connectingSignsInAndCreatesTheRemoteFolders() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.rlGoogleDrive).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SignInStandInActivity.class.getName(), signIn.intent.getComponent().getClassName());

        shadowOf(home).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, SignInStandInActivity.LOCAL_ACCOUNT));

        long end = System.currentTimeMillis() + 10000;
        while (!(remoteNames().contains("Google Drive Locker") && remoteNames().contains("Mobile Locker")
                && remoteNames().contains("Photos")) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(remoteNames().toString(), remoteNames().contains("Photos"));
        assertTrue(ctx.getSharedPreferences("Cloud", 0).getBoolean("isGoogleRegistered", false));
    }

    @Test
    public void backupSendsThePhotoEncryptedUnderItsEncodedName() throws Exception {
        GoogleSignIn.getSignedInAccountFromIntent(new Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, SignInStandInActivity.LOCAL_ACCOUNT));
        DriveSyncService drive = GoogleDriveSyncActivity.createDriveService(ctx);
        File trip = tmp.newFolder("Trip");
        WalletFile folderKey = new WalletFile(new File(trip, "folder_key.fl10").getAbsolutePath());
        folderKey.data.plainData = "0123456789abcdef0123456789abcdef".getBytes(StandardCharsets.US_ASCII);
        FolderRegistry.addFolder(folderKey);
        byte[] plain = "JPEG-DATA-0123456789".getBytes(StandardCharsets.US_ASCII);
        File photo = new File(trip, "beach#jpg");
        Files.write(photo.toPath(), plain);
        StorageUtils.reverseFileHeader(photo);
        FolderRegistry.addFolder(new WalletFile(photo.getAbsolutePath()));
        IUpdateScreen screen = () -> { };

        Task<com.google.api.services.drive.model.File> upload =
                drive.uploadFileAsync(ctx, "root", photo.getAbsolutePath(), "Photos", false, "", screen);

        long end = System.currentTimeMillis() + 10000;
        while (!upload.isComplete() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        com.google.api.services.drive.model.File sent = upload.getResult();
        assertEquals(MyBase64.encodeFileName("beach.jpg"), sent.getName());
        File remote = new File(trip, "remote");
        Files.copy(new File(DriveServer.root, sent.getId()).toPath(), remote.toPath());
        File opened = new File(trip, "opened");
        assertTrue(new EncKeyLib().decryptFile(remote, opened, new WalletFile(opened.getAbsolutePath())));
        assertTrue(java.util.Arrays.equals(plain, Files.readAllBytes(opened.toPath())));
    }
}
