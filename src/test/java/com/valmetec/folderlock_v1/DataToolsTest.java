package com.valmetec.folderlock_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.valmetec.folderlock_v1.audio.AudioDAL;
import com.valmetec.folderlock_v1.audio.AudioEnt;
import com.valmetec.folderlock_v1.audio.AudioPlayListDAL;
import com.valmetec.folderlock_v1.audio.AudioPlayListEnt;
import com.valmetec.folderlock_v1.contacts.ContactGroupDAL;
import com.valmetec.folderlock_v1.contacts.ContactInfoDAL;
import com.valmetec.folderlock_v1.utilities.HiddenFileNames;
import com.valmetec.folderlock_v1.utilities.MoveData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import app.restore.CipherUtil;

/** The data tools: Data Recovery (settings) and the storage move (MoveData). */
@RunWith(RobolectricTestRunner.class)
public class DataToolsTest {
	String storage;

	static File write(File file, String text) throws java.io.IOException {
		file.getParentFile().mkdirs();
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		out.write(text.getBytes());
		out.close();
		return file;
	}

	@Before
	public void setUp() {
		storage = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		HiddenFileNames.STORAGEPATH = storage;
		HiddenFileNames.IsDeviceHaveMoreThenOneStorage = false;
	}

	static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void dataRecoveryRegistersVaultFilesThatHaveNoRow() throws Exception {
		File song = write(new File(storage + HiddenFileNames.AUDIOS + "Mix/song#mp3"), "ID3");
		File ann = write(new File(storage + HiddenFileNames.CONTACTS + "Friends/Ann_1#txt"),
				CipherUtil.getencodedstring("<root><ContactInfo><contact_group_type>Friends</contact_group_type></ContactInfo></root>"));
		DataRecoveryActivity screen = Robolectric.buildActivity(DataRecoveryActivity.class).setup().get();
		settle();

		AudioPlayListDAL playlists = new AudioPlayListDAL(RuntimeEnvironment.getApplication());
		playlists.OpenRead();
		assertTrue(playlists.IfPlayListExistReturnId("Mix") > 0);
		playlists.close();
		AudioDAL audios = new AudioDAL(RuntimeEnvironment.getApplication());
		audios.OpenRead();
		assertTrue(audios.IsFileAlreadyExist(song.getAbsolutePath()));
		audios.close();
		ContactGroupDAL groups = new ContactGroupDAL(RuntimeEnvironment.getApplication());
		groups.OpenRead();
		assertTrue(groups.IfGroupNameExistReturnId("Friends") > 0);
		groups.close();
		ContactInfoDAL contacts = new ContactInfoDAL(RuntimeEnvironment.getApplication());
		contacts.OpenRead();
		assertTrue(contacts.IsFileAlreadyExist(ann.getAbsolutePath()));
		contacts.close();
		assertEquals("Your data has been recovered.", ((TextView) screen.findViewById(R.id.txtInfoBody)).getText().toString());
	}

}
