/*
 * Checks that the cloud delete queue keeps one row of file ids per provider and that clearing one
 * provider's id blanks only that column. A row is written between begin and end, cleared by
 * provider name and row id, then read back.
 */
package app.garvibex;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.cloud.AppConstants;

/** The queue of cloud files to delete (tblDeletedFiles) that the delete screens fill. */
@RunWith(RobolectricTestRunner.class)
public class CloudDeleterTest {

	@Test
	public void queuedIdsAreStoredAndClearedPerProvider() {
		CloudDeleter deleter = new CloudDeleter(RuntimeEnvironment.getApplication());
		deleter.begin();
		deleter.setTargets("g1", "o1", "d1");
		deleter.end();

		// The provider is passed by its enum name; row id 1 is the row just inserted into the
		// fresh database.
		deleter.clearFileId(AppConstants.CloudProvider.OneDrive.toString(), 1);

		deleter.openReadable();
		List<DeleteTaskHolder> rows = deleter.getAllDeletedFiles();
		deleter.close();
		assertEquals(1, rows.size());
		assertEquals("g1", rows.get(0).getGoogleDriveFileId());
		// The cleared id reads back as an empty string, and the row itself stays.
		assertEquals("", rows.get(0).getOneDriveFileId());
		assertEquals("d1", rows.get(0).getDropboxFileId());
	}
}
