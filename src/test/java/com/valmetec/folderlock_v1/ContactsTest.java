/*
 * Robolectric tests for contact groups and contacts. Some walk from the home screen through tile
 * 12 using the AppStart helpers. Others preset AppState ids and build one activity on its own.
 * Results are checked in the group, contact, phone and email databases, and as a file named
 * "<display name>_<id>#txt" in the group's folder under the vault's Contacts folder. The nested
 * PhoneContacts provider is registered under the contacts authority, so the import screen reads
 * its fixed rows. settle pumps the main looper so background loads and deletes finish before the
 * asserts.
 */
package com.valmetec.folderlock_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.valmetec.folderlock_v1.db.dal.ContactDatabase;
import com.valmetec.folderlock_v1.db.dal.ContactEmailDatabase;
import com.valmetec.folderlock_v1.db.dal.ContactGroupDatabase;
import com.valmetec.folderlock_v1.db.dal.ContactPhoneDatabase;
import com.valmetec.folderlock_v1.entities.ContactGroup;
import com.valmetec.folderlock_v1.entities.ContactInfo;
import com.valmetec.folderlock_v1.entities.ContactPhone;
import com.valmetec.folderlock_v1.utilities.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.FolderPaths;
import app.StorageUtils;

/** Contact groups and contacts: groups, add/view/edit/delete, message, import from the phone. */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
	/**
	 * The tests build file paths by appending "Family/" directly onto this value.
	 */
	String contacts;

	/** The app's storage init as MainActivity runs it; the vault's Contacts folder is where contact files go. */
	@Before
	public void setUp() {
		StorageUtils.initFolderPaths();
		StorageUtils.createStorageFolders(RuntimeEnvironment.getApplication());
		contacts = FolderPaths.rootDir + FolderPaths.contactsDir;
		AppState.lockOnPause = false;
		// isEditContact and contactGroupNames are static, so an edit flag or a group name left by
		// an earlier test would otherwise carry into the next one.
		AppState.isEditContact = false;
		AppState.contactGroupNames.clear();
	}

	/**
	 * The new group's id is taken from the last entry of getAllGroups, which assumes the newest
	 * group comes last.
	 */
	static int group(String name) {
		ContactGroupDatabase db = new ContactGroupDatabase(RuntimeEnvironment.getApplication());
		db.open();
		ContactGroup group = new ContactGroup();
		group.setName(name);
		db.insert(group);
		List<ContactGroup> all = db.getAllGroups();
		db.close();
		return all.get(all.size() - 1).getId();
	}

	static List<ContactInfo> contactsOf(int groupId) {
		ContactDatabase db = new ContactDatabase(RuntimeEnvironment.getApplication());
		db.openRead();
		List<ContactInfo> list = db.getContactsByGroup(groupId);
		db.close();
		return list;
	}

	static List<ContactPhone> phonesOf(int contactId) {
		ContactPhoneDatabase db = new ContactPhoneDatabase(RuntimeEnvironment.getApplication());
		db.openRead();
		List<ContactPhone> list = db.getPhones(contactId);
		db.close();
		return list;
	}

	static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/**
	 * Twenty rounds of 100 ms give about two seconds, idling the main looper each round. Longer
	 * work would be missed.
	 */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * The group id has to be set before the form is built. The save handler is called directly.
	 * The contact returned is the group's first one, so the result is Ann only when the group was
	 * empty before.
	 */
	static ContactInfo addAnn(int groupId) {
		AppState.contactGroupId = groupId;
		AddContactActivity form = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		type(form, R.id.txtFirstname, "Ann");
		type(form, R.id.txtSurname, "Lee");
		type(form, R.id.txtMobile, "5551234");
		type(form, R.id.txtPersonal, "ann@example.org");
		type(form, R.id.txtStreet, "1 Main St");
		form.OnClickbtnContactSave(null);
		return contactsOf(groupId).get(0);
	}

	/**
	 * From the start (tile 12): a group is created once (a second of the same name is refused) and opened, and two
	 * contacts added to it are written as files into the group's folder in the vault's Contacts folder.
	 */
	@Test
	public void aNewUserCreatesAGroupAndItsTwoContactsAreFilesInTheVault() {
		// Tile 12 on the home screen opens the contact groups screen.
		ContactGroupActivity screen = AppStart.tile(AppStart.home(), 12, ContactGroupActivity.class);
		// The same name is entered twice. The first entry creates the group and the second is
		// expected to be refused with a toast.
		for (int i = 0; i < 2; i++) {
			screen.findViewById(R.id.btnAddContactGroup).performClick();
			Dialog dialog = ShadowDialog.getLatestDialog();
			((EditText) dialog.findViewById(R.id.txtContactGroupName)).setText("Family");
			dialog.findViewById(R.id.btnDone).performClick();
		}
		assertEquals("You cannot create two contact groups with the same name.", ShadowToast.getTextOfLatestToast());
		ListView groups = (ListView) screen.findViewById(R.id.contactgroupListView);
		// family stays -1 if no row matches. The assert inside the loop fails if the name appears
		// more than once.
		int family = -1;
		for (int i = 0; i < groups.getAdapter().getCount(); i++) {
			if ("Family".equals(((ContactGroup) groups.getAdapter().getItem(i)).getName())) {
				assertEquals("one group of the name", -1, family);
				family = i;
			}
		}
		groups.performItemClick(null, family, 0);
		ContactsActivity group = AppStart.next(screen, ContactsActivity.class);
		String[][] people = {{"Ann", "Lee"}, {"Bob", "Stone"}};
		for (String[] person : people) {
			group.findViewById(R.id.btnAddcontact).performClick();
			AddContactActivity form = AppStart.next(group, AddContactActivity.class);
			type(form, R.id.txtFirstname, person[0]);
			type(form, R.id.txtSurname, person[1]);
			form.findViewById(R.id.btnContactSave).performClick();
		}

		List<ContactInfo> added = contactsOf(((ContactGroup) groups.getAdapter().getItem(family)).getId());
		assertEquals(2, added.size());
		for (ContactInfo contact : added) {
			// For example, Ann Lee with id 1 would give "Family/Ann Lee_1#txt", and the contact's
			// stored location must be that file's absolute path.
			File file = new File(contacts + "Family/" + contact.getDisplayName() + "_" + contact.getId() + "#txt");
			assertTrue(file.getPath(), file.exists());
			assertEquals(file.getAbsolutePath(), contact.getContactLocation());
		}
		// Relative paths would resolve against the working folder, so nothing may appear there.
		assertFalse("nothing is written into the working folder",
				new File("Family").exists() || new File(FolderPaths.encryptedDataFolder).exists());
	}

	/** Leaves the screen for the group's contact list and taps its first contact; returns the contact's screen. */
	static ContactViewActivty firstContact(android.app.Activity from) throws Exception {
		// Waits for the contact list to load before tapping its first row.
		ContactsActivity group = AppStart.next(from, ContactsActivity.class);
		settle();
		((ListView) group.findViewById(R.id.contactListView)).performItemClick(null, 0, 0);
		return AppStart.next(group, ContactViewActivty.class);
	}

	/**
	 * From the start, a group tap, a contact tap and the contact's SMS and e-mail rows each open their next screen
	 * with the app unlocked; leaving the app from the contact locks it.
	 */
	@Test
	public void aGroupAContactAndItsSmsAndMailRowsOpenUnlockedAndLeavingTheAppLocks() throws Exception {
		ContactGroupActivity groups = AppStart.tile(AppStart.home(), 12, ContactGroupActivity.class);
		groups.findViewById(R.id.btnAddContactGroup).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtContactGroupName)).setText("Family");
		dialog.findViewById(R.id.btnDone).performClick();
		((ListView) groups.findViewById(R.id.contactgroupListView)).performItemClick(null, 0, 0);
		ContactsActivity group = AppStart.next(groups, ContactsActivity.class);
		group.findViewById(R.id.btnAddcontact).performClick();
		AddContactActivity form = AppStart.next(group, AddContactActivity.class);
		type(form, R.id.txtFirstname, "Ann");
		type(form, R.id.txtMobile, "5551234");
		type(form, R.id.txtPersonal, "ann@example.org");
		form.findViewById(R.id.btnContactSave).performClick();
		ContactViewActivty contact = firstContact(form);
		// Row 0 is the SMS row, which sends SENDTO. Row 1 is the e-mail row, which is wrapped in a
		// chooser. After each one, Back returns to the list and the contact is opened again for
		// the next round.
		for (String action : new String[]{Intent.ACTION_SENDTO, Intent.ACTION_CHOOSER}) {
			((ListView) contact.findViewById(R.id.contactviewListView)).performItemClick(null, action.equals(Intent.ACTION_SENDTO) ? 0 : 1, 0);
			assertFalse(AppStart.pauseEnds(contact));
			assertEquals(action, shadowOf(contact).getNextStartedActivity().getAction());
			assertFalse(contact.isFinishing());
			contact.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			contact = firstContact(contact);
		}

		// This pause comes with no messaging app started. The asserts below expect the login
		// screen to start and the contact screen to finish.
		assertFalse(AppStart.pauseEnds(contact));
		assertEquals(LoginActivity.class.getName(), shadowOf(contact).getNextStartedActivity().getComponent().getClassName());
		assertTrue(contact.isFinishing());
	}

	@Test
	public void addsAContactToItsGroupAsRowsAndAFile() {
		int family = group("Family");
		ContactInfo ann = addAnn(family);
		assertEquals("Ann Lee", ann.getDisplayName());
		File file = new File(contacts + "Family/Ann Lee_" + ann.getId() + "#txt");
		assertTrue(file.exists());
		assertEquals(file.getAbsolutePath(), ann.getContactLocation());
		// Nine phone rows are expected although only the mobile number was typed, and the mobile
		// number is the first of them.
		assertEquals(9, phonesOf(ann.getId()).size());
		assertEquals("5551234", phonesOf(ann.getId()).get(0).getPhoneNumber());
		ContactEmailDatabase emails = new ContactEmailDatabase(RuntimeEnvironment.getApplication());
		emails.openRead();
		assertEquals("ann@example.org", emails.getEmails(ann.getId()).get(0).getEmailAddress());
		emails.close();
	}

	@Test
	public void theContactViewListsNumbersAndMessagesThem() {
		ContactInfo ann = addAnn(group("Family"));
		AppState.selectedContactId = ann.getId();
		ContactViewActivty view = Robolectric.buildActivity(ContactViewActivty.class).setup().get();
		ListView details = (ListView) view.findViewById(R.id.contactviewListView);
		// Two detail rows: the mobile number and the e-mail address.
		assertEquals(2, details.getAdapter().getCount());

		details.performItemClick(null, 0, 0);
		Intent sms = shadowOf(view).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:5551234", sms.getDataString());
		details.performItemClick(null, 1, 0);
		// The e-mail intent arrives wrapped in a chooser, so the mailto intent is read from
		// EXTRA_INTENT.
		Intent mail = shadowOf(view).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("mailto:ann@example.org", mail.getDataString());
	}

	/** Back on the contact from the messaging app, leaving the app from the contact locks it. */
	@Test
	public void leavingTheAppAfterComingBackFromAMessageLocks() {
		AppState.selectedContactId = addAnn(group("Family")).getId();
		ActivityController<ContactViewActivty> controller = Robolectric.buildActivity(ContactViewActivty.class).setup();
		ContactViewActivty view = controller.get();
		((ListView) view.findViewById(R.id.contactviewListView)).performItemClick(null, 0, 0);
		assertEquals(Intent.ACTION_SENDTO, shadowOf(view).getNextStartedActivity().getAction());
		// Coming back from the messaging app (pause, then resume) must leave the screen open.
		controller.pause().resume();
		assertFalse(view.isFinishing());

		// A later pause with no app being opened is expected to lock the app.
		controller.pause();
		assertEquals(LoginActivity.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
		assertTrue(view.isFinishing());
	}

	@Test
	public void editsAContactKeepingItsName() {
		int family = group("Family");
		ContactInfo ann = addAnn(family);
		AppState.contactGroupId = family;
		AppState.editContactId = ann.getId();
		// The edit flags must be set before the form is built, so that it opens prefilled with
		// Ann's data.
		AppState.isEditContact = true;
		AddContactActivity form = Robolectric.buildActivity(AddContactActivity.class).setup().get();
		assertEquals("Ann", ((EditText) form.findViewById(R.id.txtFirstname)).getText().toString());
		type(form, R.id.txtCompany, "Acme");
		type(form, R.id.txtMobile, "5559999");
		form.OnClickbtnContactSave(null);

		List<ContactInfo> all = contactsOf(family);
		// Still one contact, which shows the save updated Ann instead of adding a new contact.
		assertEquals(1, all.size());
		assertEquals("Acme", all.get(0).getCompany());
		assertEquals("5559999", phonesOf(ann.getId()).get(0).getPhoneNumber());
	}

	@Test
	public void deletesTheCheckedContactWithItsRowsAndFile() throws Exception {
		int family = group("Family");
		ContactInfo ann = addAnn(family);
		AppState.selectedGroupId = family;
		ContactsActivity screen = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		settle();
		((ToggleButton) screen.findViewById(R.id.btnedithowcheckboxContact)).performClick();
		((ContactInfo) screen.contacts.get(0)).setSelected(true);
		// The row is ticked through the model's selected flag, not through a click, before delete
		// asks for confirmation.
		screen.btnDeleteContact(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.bmessageDialogYes).performClick();
		settle();

		assertTrue(contactsOf(family).isEmpty());
		assertTrue(phonesOf(ann.getId()).isEmpty());
		// The contact's file is removed along with its rows.
		assertFalse(new File(ann.getContactLocation()).exists());
	}

	/** From the start (tile 12): a contact deleted in edit mode goes from the list that stays on screen. */
	@Test
	public void aContactDeletedFromTheGroupsListLeavesTheList() throws Exception {
		ContactGroupActivity groups = AppStart.tile(AppStart.home(), 12, ContactGroupActivity.class);
		groups.findViewById(R.id.btnAddContactGroup).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtContactGroupName)).setText("Family");
		dialog.findViewById(R.id.btnDone).performClick();
		ListView groupList = (ListView) groups.findViewById(R.id.contactgroupListView);
		// The new group is taken to be the last row of the list.
		groupList.performItemClick(null, groupList.getAdapter().getCount() - 1, 0);
		ContactsActivity group = AppStart.next(groups, ContactsActivity.class);
		group.findViewById(R.id.btnAddcontact).performClick();
		AddContactActivity form = AppStart.next(group, AddContactActivity.class);
		type(form, R.id.txtFirstname, "Ann");
		form.findViewById(R.id.btnContactSave).performClick();
		// After saving, the form returns to the group's contact list, and this fresh screen is the
		// one used from here on.
		group = AppStart.next(form, ContactsActivity.class);
		settle();
		ListView list = (ListView) group.findViewById(R.id.contactListView);
		assertEquals(1, list.getAdapter().getCount());
		group.findViewById(R.id.btnedithowcheckboxContact).performClick();
		group.findViewById(R.id.btnSelectAllContact).performClick();
		group.btnDeleteContact(null);
		ShadowDialog.getLatestDialog().findViewById(R.id.bmessageDialogYes).performClick();
		settle();

		// The same ListView is checked, so its adapter must be refreshed in place after the
		// delete.
		assertEquals(0, list.getAdapter().getCount());
	}

	/** The phone's address book with two contacts, each with a mobile number and an email. */
	public static class PhoneContacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// Two contacts, ids 7 and 8, both with HAS_PHONE_NUMBER "1".
			if (uri.equals(ContactsContract.Contacts.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[]{"_id", ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.HAS_PHONE_NUMBER});
				c.addRow(new Object[]{"7", "Bob Stone", "1"});
				c.addRow(new Object[]{"8", "Cy Park", "1"});
				return c;
			} else if (uri.equals(ContactsContract.CommonDataKinds.Phone.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE});
				c.addRow(new Object[]{"5550001", 2});
				return c;
			} else if (uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
				MatrixCursor c = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Email.DATA, ContactsContract.CommonDataKinds.Email.TYPE});
				c.addRow(new Object[]{"bob@example.org", 1});
				return c;
			}
			// Any other URI gets an empty cursor with only an _id column.
			return new MatrixCursor(new String[]{"_id"});
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		/**
		 * Writes are not supported: insert returns null, and delete and update report zero rows
		 * changed.
		 */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void importsTheCheckedPhoneContactsIntoTheGroup() throws Exception {
		// Registered under ContactsContract.AUTHORITY, so the app's ContentResolver queries for
		// contacts reach PhoneContacts.
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		int family = group("Family");
		AppState.selectedGroupId = family;
		ImportContactListActivity screen = Robolectric.buildActivity(ImportContactListActivity.class).setup().get();
		settle();
		// Both address-book contacts are listed.
		assertEquals(2, ((ListView) screen.findViewById(R.id.imprtcontactListView)).getAdapter().getCount());
		screen.btnSelectAllContact(null);
		screen.ImportContactClick(null);
		settle();

		// Bob is expected first, which relies on contacts being imported in the cursor's order.
		ContactInfo bob = contactsOf(family).get(0);
		assertEquals("Bob Stone", bob.getDisplayName());
		assertEquals("5550001", phonesOf(bob.getId()).get(0).getPhoneNumber());
		// The provider's type 2 is expected to be stored as the app's Mobile phone type.
		assertEquals(com.valmetec.folderlock_v1.utilities.PhoneType.Mobile.toString(), phonesOf(bob.getId()).get(0).getPhoneType());
		assertTrue(new File(contacts + "Family/Bob Stone_" + bob.getId() + "#txt").exists());
		// After the import the screen moves on to the group's contact list.
		assertEquals(ContactsActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * From the start (tile 12): a contact added by hand to a new group, then the phone's two contacts imported into
	 * it; all three are files in the group's folder of the vault's Contacts folder.
	 */
	@Test
	public void phoneContactsImportedIntoAGroupLandInItsFolderNextToOneAddedByHand() throws Exception {
		Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		ContactGroupActivity screen = AppStart.tile(AppStart.home(), 12, ContactGroupActivity.class);
		screen.findViewById(R.id.btnAddContactGroup).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txtContactGroupName)).setText("Friends");
		dialog.findViewById(R.id.btnDone).performClick();
		ListView groups = (ListView) screen.findViewById(R.id.contactgroupListView);
		// The group just created is taken to be the last row.
		int friends = groups.getAdapter().getCount() - 1;
		assertEquals("Friends", ((ContactGroup) groups.getAdapter().getItem(friends)).getName());
		groups.performItemClick(null, friends, 0);
		ContactsActivity group = AppStart.next(screen, ContactsActivity.class);
		group.findViewById(R.id.btnAddcontact).performClick();
		AddContactActivity form = AppStart.next(group, AddContactActivity.class);
		type(form, R.id.txtFirstname, "Ann");
		form.findViewById(R.id.btnContactSave).performClick();
		group = AppStart.next(form, ContactsActivity.class);
		// The import button on the contact list opens the list of the phone's contacts.
		group.ImportContactClick(null);
		ImportContactListActivity phone = AppStart.next(group, ImportContactListActivity.class);
		settle();
		phone.btnSelectAllContact(null);
		phone.ImportContactClick(null);
		settle();

		List<ContactInfo> all = contactsOf(((ContactGroup) groups.getAdapter().getItem(friends)).getId());
		// Three contacts: Ann, added by hand, plus Bob and Cy from the phone.
		assertEquals(3, all.size());
		for (ContactInfo contact : all) {
			File file = new File(contacts + "Friends/" + contact.getDisplayName() + "_" + contact.getId() + "#txt");
			assertTrue(file.getPath(), file.exists());
			assertEquals(file.getAbsolutePath(), contact.getContactLocation());
		}
	}
}
