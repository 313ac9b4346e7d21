/*
 * Drives the app's data tools end to end under Robolectric: data recovery from the Settings tab,
 * the older home's first-start transfer, the move of all data when the storage path changes, and
 * the transfer that a new version runs on its first start. Each test writes files, and sometimes
 * database rows, straight to disk, then starts the tool through the screens or a helper, then
 * reopens the DAL classes to check the rows and the file paths. Before every test, setUp clears
 * MoveData's static instance and records the external storage root. Tests whose tool works in the
 * background wait in settle before they check anything.
 */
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
import com.valmetec.folderlock_v1.db.dal.CreditCardDAL;
import com.valmetec.folderlock_v1.db.dal.WalletCardDAL;
import com.valmetec.folderlock_v1.db.dal.WalletFolderDAL;
import com.valmetec.folderlock_v1.db.dal.NoteDAL;
import com.valmetec.folderlock_v1.documents.DocumentDAL;
import com.valmetec.folderlock_v1.documents.DocumentFolder;
import com.valmetec.folderlock_v1.documents.DocumentFolderDAL;
import com.valmetec.folderlock_v1.documents.DocumentsEnt;
import com.valmetec.folderlock_v1.entities.NotesEnt;
import com.valmetec.folderlock_v1.photos.Photo;
import com.valmetec.folderlock_v1.photos.PhotoDAL;
import com.valmetec.folderlock_v1.utilities.HiddenFileNames;
import com.valmetec.folderlock_v1.utilities.AppUpgradeHandler;
import com.valmetec.folderlock_v1.utilities.MoveData;
import com.valmetec.folderlock_v1.utilities.TransferHelper;
import com.valmetec.folderlock_v1.wallets.WalletCardEnt;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import app.DataTransferHelper;
import app.FolderPaths;
import app.restore.CipherUtil;

/** The data tools: Data Recovery (settings), the storage move of the storage setting and the upgrade of a new version. */
@RunWith(RobolectricTestRunner.class)
public class DataToolsTest {
	/**
	 * External storage root with a trailing "/", set in setUp; tests append relative folder names
	 * to it directly, as in storage + "card/".
	 */
	String storage;

	/**
	 * Creates the parent folders first so that deep vault paths can be written. Writes the text in
	 * the platform's default charset and returns the same File so the test can check its path
	 * later.
	 */
	static File write(File file, String text) throws java.io.IOException {
		file.getParentFile().mkdirs();
		java.io.FileOutputStream out = new java.io.FileOutputStream(file);
		out.write(text.getBytes());
		out.close();
		return file;
	}

	@Before
	public void setUp() throws Exception {
		// MoveData holds its object in a static field named instance; clearing it before every
		// test keeps no object from an earlier test in it.
		java.lang.reflect.Field instance = MoveData.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The first null is the receiver, which is allowed because the field is static.
		instance.set(null, null);
		storage = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
	}

	/**
	 * Runs 30 rounds of a 100 ms sleep followed by draining the paused main looper, about 3 s in
	 * all. This lets background work finish and lets the results it posts back run on the main
	 * thread.
	 */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * From the start, Settings tab → Data recovery registers the vault's files that have no rows, in the folders that
	 * the audio, contact and wallet screens keep them in: two tracks, a contact and a card.
	 */
	@Test
	public void dataRecoveryRegistersVaultFilesThatHaveNoRow() throws Exception {
		MainActivity home = AppStart.home();
		String vault = FolderPaths.rootDir;
		// File names use '#' in place of the extension's dot, the form these tests use for files
		// kept in the vault.
		File song = write(new File(vault + FolderPaths.audiosDir + "Mix/song#mp3"), "ID3");
		File tune = write(new File(vault + FolderPaths.audiosDir + "Mix/tune#mp3"), "ID3");
		// Card and contact files hold XML encoded with CipherUtil, so recovery has to decode them
		// to find the card and the contact's group.
		File visa = write(new File(vault + FolderPaths.walletsDir + "Cards/Visa_2#txt"),
				CipherUtil.getencodedstring("<root><CreditCard><card_name>Visa</card_name></CreditCard></root>"));
		File ann = write(new File(vault + HiddenFileNames.CONTACTS + "Friends/Ann_1#txt"),
				CipherUtil.getencodedstring("<root><ContactInfo><contact_group_type>Friends</contact_group_type></ContactInfo></root>"));
		((TabLayout) home.findViewById(R.id.tl_home_tabs)).getTabAt(app.AppState.StartScreen.Settings.ordinal()).select();
		// Drains the looper so that the Settings page is shown before its Data recovery row is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.rlDataRecovery).performClick();
		DataRecoveryActivity screen = AppStart.next(home, DataRecoveryActivity.class);
		// Recovery runs in the background, so the database is read only after settle.
		settle();

		AudioPlayListDAL playlists = new AudioPlayListDAL(RuntimeEnvironment.getApplication());
		playlists.OpenRead();
		// The playlist is named after the folder that holds the tracks, "Mix".
		assertTrue(playlists.IfPlayListExistReturnId("Mix") > 0);
		playlists.close();
		AudioDAL audios = new AudioDAL(RuntimeEnvironment.getApplication());
		audios.OpenRead();
		assertTrue(audios.IsFileAlreadyExist(song.getAbsolutePath()));
		assertTrue(audios.IsFileAlreadyExist(tune.getAbsolutePath()));
		audios.close();
		WalletFolderDAL folders = new WalletFolderDAL(RuntimeEnvironment.getApplication());
		folders.OpenRead();
		// Card folders are looked up by name. "Cards" comes from the recovered file's folder, and
		// "My Wallets" holds the sample card that already had a row.
		int cards = folders.IfFolderNameExistReturnId("Cards");
		int myWallets = folders.IfFolderNameExistReturnId("My Wallets");
		folders.close();
		WalletCardDAL wallet = new WalletCardDAL(RuntimeEnvironment.getApplication());
		wallet.OpenRead();
		List<WalletCardEnt> inCards = wallet.GetWalletCards(String.valueOf(cards));
		// One card in "My Wallets" shows that recovery did not add a second row for a card it
		// already had.
		assertEquals("the sample card that has its row stays one", 1, wallet.GetWalletCards(String.valueOf(myWallets)).size());
		wallet.close();
		assertEquals(1, inCards.size());
		// The card's name comes from the file name before '#', giving "Visa_2", and not from the
		// card_name "Visa" inside the encoded XML.
		assertEquals("Visa_2", inCards.get(0).getcard_name());
		CreditCardDAL creditCards = new CreditCardDAL(RuntimeEnvironment.getApplication());
		creditCards.OpenRead();
		assertTrue(creditCards.IsFileAlreadyExist(visa.getAbsolutePath()));
		creditCards.close();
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

	/** From the start, Settings tab → Data recovery turns an older note with accented letters into a note with its text. */
	@Test
	public void dataRecoveryConvertsAnOlderNoteWithAccentedLetters() throws Exception {
		MainActivity home = AppStart.home();
		// Notes in the older format are plain .xml files in the hidden notes folder.
		File old = new File(FolderPaths.rootDir + HiddenFileNames.NOTES + "Dessert.xml");
		old.getParentFile().mkdirs();
		// The bytes are written as UTF-8, to match the XML declaration, so that each accented
		// letter and "œ" is stored as several bytes.
		java.nio.file.Files.write(old.toPath(), ("<?xml version='1.0' encoding='UTF-8' standalone='yes' ?><root><Note>"
				+ "<Title>Crème brûlée</Title><Content>Crème, sucre et œufs</Content></Note></root>").getBytes("UTF-8"));
		((TabLayout) home.findViewById(R.id.tl_home_tabs)).getTabAt(app.AppState.StartScreen.Settings.ordinal()).select();
		shadowOf(Looper.getMainLooper()).idle();
		home.findViewById(R.id.rlDataRecovery).performClick();
		AppStart.next(home, DataRecoveryActivity.class);
		settle();

		net.valmetec.notes.NotesFilesDAL notes = new net.valmetec.notes.NotesFilesDAL(RuntimeEnvironment.getApplication());
		notes.OpenRead();
		// Reads every row of TableNotesFile with a raw query; exactly one row must come from the
		// one older note.
		List<net.valmetec.notes.NotesFileDB_Pojo> rows = notes.getAllNotesFileInfoFromDatabase("SELECT * FROM TableNotesFile");
		notes.close();
		assertEquals(1, rows.size());
		// The new note's name is taken from the note's Title element, with its accents intact.
		assertEquals("Crème brûlée", rows.get(0).getNotesFileName());
	}

	/**
	 * From the start: the older home's first-start transfer moves a document that an older version kept on the SD
	 * card into the vault's Documents folder, and the document's row names its file there.
	 */
	@Test
	public void theFirstStartsTransferMovesADocumentFromTheCardAndItsRowNamesItsFile() throws Exception {
		// addExternalDir registers an extra external directory, named "sdcard", and the document
		// is written under its hidden Documents folder there.
		File old = write(new File(ShadowEnvironment.addExternalDir("sdcard"), HiddenFileNames.DOCUMENTS + "Work/report#pdf"), "%PDF");
		DocumentFolderDAL folders = new DocumentFolderDAL(RuntimeEnvironment.getApplication());
		folders.OpenWrite();
		DocumentFolder work = new DocumentFolder();
		work.setFolderName("Work");
		// The folder row points at the card's folder, so the transfer has to find the file outside
		// the vault.
		work.setFolderLocation(old.getParent());
		folders.AddDocumentFolder(work);
		DocumentsEnt report = new DocumentsEnt();
		report.setDocumentName("report#pdf");
		// GetLastFolderId links the document to the folder that was just added, so it is read
		// before the DAL is closed.
		report.setFolderId(folders.GetLastFolderId());
		folders.close();
		DocumentDAL documents = new DocumentDAL(RuntimeEnvironment.getApplication());
		documents.OpenWrite();
		// The document row starts out naming the file's path on the card.
		documents.AddDocuments(report, old.getPath());
		documents.close();

		AppStart.olderHome(AppStart.home());

		// The expected target is the vault root, then the documents folder, then the folder name
		// and the unchanged file name.
		File moved = new File(FolderPaths.rootDir + FolderPaths.documentsDir + "Work/report#pdf");
		assertTrue(moved.isFile());
		documents.OpenRead();
		// get(0) is the only document row, and its location must now name the moved file.
		assertEquals(moved.getAbsolutePath(), documents.GetAllDocuments().get(0).getFolderLockDocumentLocation());
		documents.close();
	}

	/**
	 * From the start: the older home's first-start transfer, run again after an earlier run encoded a contact and a
	 * card in the older folders but stopped before deleting them, carries both to the new folders readable, and
	 * still encodes a contact that no run has encoded.
	 */
	@Test
	public void aRepeatedFirstStartTransferKeepsFilesThatAnEarlierRunEncodedReadable() throws Exception {
		String contact = "<root><ContactInfo><contact_group_type>Friends</contact_group_type></ContactInfo></root>";
		String card = "<root><CreditCard><card_name>Visa</card_name></CreditCard></root>";
		// Ann and Visa are written already encoded, the state an earlier run leaves when it stops
		// before deleting the older folders.
		write(new File(storage + HiddenFileNames.OLDCONTACTS + "Friends/Ann_1#txt"), CipherUtil.getencodedstring(contact));
		write(new File(storage + HiddenFileNames.OLDWALLETS + "Cards/Visa_2#txt"), CipherUtil.getencodedstring(card));
		// Bob is written as plain XML, like a file that no run has encoded.
		write(new File(storage + HiddenFileNames.OLDCONTACTS + "Friends/Bob_3#txt"), contact);

		AppStart.olderHome(AppStart.home());

		File ann = new File(storage + HiddenFileNames.CONTACTS + "Friends/Ann_1#txt");
		// Decoding once gives back the plain XML, which shows that Ann was not encoded a second
		// time.
		assertEquals(contact, CipherUtil.getdecodedstring(java.nio.file.Files.readAllBytes(ann.toPath())));
		File visa = new File(storage + HiddenFileNames.WALLETS + "Cards/Visa_2#txt");
		assertEquals(card, CipherUtil.getdecodedstring(java.nio.file.Files.readAllBytes(visa.toPath())));
		File bob = new File(storage + HiddenFileNames.CONTACTS + "Friends/Bob_3#txt");
		// Bob, plain before the run, must come out encoded exactly once.
		assertEquals(contact, CipherUtil.getdecodedstring(java.nio.file.Files.readAllBytes(bob.toPath())));
	}

	@Test
	public void changingTheStorageMovesPlaylistFilesAndTheirRows() throws Exception {
		// The track starts under "old/PlayLists/Mix" below the storage root, outside the layout
		// that the move builds.
		File old = write(new File(storage + "old/PlayLists/Mix/song#mp3"), "ID3");
		AudioPlayListDAL playlists = new AudioPlayListDAL(RuntimeEnvironment.getApplication());
		playlists.OpenWrite();
		AudioPlayListEnt mix = new AudioPlayListEnt();
		mix.setPlayListName("Mix");
		// The playlist row points at the track's current folder.
		mix.setPlayListLocation(old.getParent());
		playlists.AddAudioPlayList(mix);
		// The new playlist's id is read before closing, so that the audio row can refer to it.
		int id = playlists.GetLastPlayListId();
		playlists.close();
		AudioDAL audios = new AudioDAL(RuntimeEnvironment.getApplication());
		audios.OpenWrite();
		AudioEnt song = new AudioEnt();
		song.setAudioName("song#mp3");
		song.setPlayListId(id);
		// The audio row starts out with the old absolute path.
		audios.AddAudio(song, old.getAbsolutePath());
		audios.close();

		DataTransferHelper helper = DataTransferHelper.getInstance(RuntimeEnvironment.getApplication());
		assertEquals(3, helper.getDataSize());
		// commit writes the new storage root synchronously, so it is already stored when
		// moveAllData runs.
		RuntimeEnvironment.getApplication().getSharedPreferences("StorageOption", 0).edit()
				.putString("STORAGEPATH", storage + "card/").commit();
		helper.moveAllData();

		// The target is the new root, storage + "card/", then the hidden audio folder, the
		// playlist name and the file name.
		File moved = new File(storage + "card/" + HiddenFileNames.AUDIOS + "Mix/song#mp3");
		assertTrue(moved.exists());
		// The old file must be gone, so the data was moved and not copied.
		assertFalse(old.exists());
		audios.OpenRead();
		List<AudioEnt> rows = audios.GetAllAudios();
		audios.close();
		// The only audio row must now name the file at its new place.
		assertEquals(moved.getAbsolutePath(), rows.get(0).getFolderLockAudioLocation());
	}

	@Test
	public void theFirstStartOfAVersionMovesOlderFilesIntoTheNewLayoutAndWritesNotesThatAreOnlyRows() throws Exception {
		// The photo starts in the older photos folder, and its row names that path.
		File oldPhoto = write(new File(storage + HiddenFileNames.OLDPHOTOS + "Trip/beach#jpg"), "JPEG");
		PhotoDAL photos = new PhotoDAL(RuntimeEnvironment.getApplication());
		photos.OpenWrite();
		Photo beach = new Photo();
		beach.setPhotoName("beach#jpg");
		beach.setFolderLockPhotoLocation(oldPhoto.getAbsolutePath());
		photos.AddPhotos(beach);
		photos.close();
		// This note gets only a row with a title and no file; the transfer has to write a file for
		// it.
		NoteDAL older = new NoteDAL(RuntimeEnvironment.getApplication());
		older.OpenWrite();
		NotesEnt groceries = new NotesEnt();
		groceries.SetTitle("Groceries");
		older.AddNote(groceries);
		older.close();

		// Run on the test thread; the assertions follow at once, without settle.
		TransferHelper.create(RuntimeEnvironment.getApplication()).run();

		older.OpenRead();
		// After the transfer, the note row names a file, and readOldNote parses that file back
		// into a map of its fields.
		String noteFile = older.GetNotes().get(0).getFLNoteLocation();
		older.close();
		assertEquals("Groceries", AppUpgradeHandler.readOldNote(noteFile).get("Title"));
		// The photo keeps its folder and file name but now sits under the new photos folder.
		File newPhoto = new File(storage + HiddenFileNames.PHOTOS + "Trip/beach#jpg");
		assertTrue(newPhoto.exists());
		photos.OpenRead();
		assertEquals(newPhoto.getAbsolutePath(), photos.GetPhotos().get(0).getFolderLockPhotoLocation());
		photos.close();
	}
}
