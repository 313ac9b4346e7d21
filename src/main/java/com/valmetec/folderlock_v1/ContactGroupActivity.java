/*
 * Lists the stored contact groups, lets the user create a new group through a dialog, and opens
 * ContactsActivity for a tapped group. A background thread can also copy the phone's contacts into
 * AppState.deviceContacts. onCreate wires the listeners, then loadContactGroups reads the groups
 * from ContactGroupDatabase and rebuilds AppState.contactGroupNames, which the create dialog uses
 * to refuse duplicate names. saveContactGroup writes the name and label held in groupName and
 * groupLabel, and a reload follows so the list and the name cache take in the new row.
 * AppState.lockOnPause is set on create and cleared only before a deliberate move to another
 * screen, so other pauses finish this screen and, unless AppState flags say otherwise, open
 * LoginActivity.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.adapters.ContactAdapter;
import com.valmetec.folderlock_v1.adapters.ContactGroupAdapter;
import com.valmetec.folderlock_v1.db.dal.ContactDatabase;
import com.valmetec.folderlock_v1.db.dal.ContactGroupDatabase;
import com.valmetec.folderlock_v1.entities.Contact;
import com.valmetec.folderlock_v1.entities.ContactAddress;
import com.valmetec.folderlock_v1.entities.ContactEmail;
import com.valmetec.folderlock_v1.entities.ContactGroup;
import com.valmetec.folderlock_v1.entities.ContactPhone;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.EmailType;
import com.valmetec.folderlock_v1.utilities.PhoneType;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import java.util.ArrayList;

public class ContactGroupActivity extends Activity {
	private ContactGroupAdapter groupAdapter;
	ListView contactGroupListView;
	ListView searchContactsListView;
	/**
	 * Kept as a field so the anonymous listeners and the dialog can reach this activity as a
	 * Context.
	 */
	final Context context = this;
	private EditText contactSearchBox;
	/**
	 * Filled from ContactDatabase by loadContacts, and again on every text change in the search
	 * box, with whatever getAllContacts returns.
	 */
	ArrayList contacts;
	/**
	 * ContactGroup rows from the last loadContactGroups call. List positions match the rows in
	 * contactGroupListView, and the item click listener relies on that match.
	 */
	ArrayList groups;
	ContactAdapter contactAdapter;

	ContactGroupDatabase contactGroupDao;
	/**
	 * Set by the create dialog just before saveContactGroup, which reads both fields. Afterwards
	 * they keep the last created group's values.
	 */
	String groupName = "";
	String groupLabel = "";
	boolean searchEnabled = false;
	EditText searchInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contactgroups);
		// Set early so that leaving this screen by any path other than the back key or a group tap
		// locks the app in onPause.
		AppState.lockOnPause = true;
		
		// Starts before the views exist, because the thread needs only a Context and AppState.
		startContactSync();
		
		// Keeps the display awake while this window is visible.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); 
		// Identifying the Views
		contactGroupListView = (ListView) findViewById(R.id.contactgroupListView);
		searchContactsListView = (ListView) findViewById(R.id.searchcontactsListView);
		contactSearchBox = (EditText) findViewById(R.id.txtcontactsearch);
		
		contactSearchBox.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String strContactSearch = contactSearchBox.getText()
						.toString();
				if (hasFocus && strContactSearch.equals("")) {

					contactSearchBox.setText("");

				} else if (strContactSearch.equals("")) {
					contactSearchBox.setText("");

				}
			}
		});
		contactSearchBox.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// A new ContactDatabase is opened and closed for every keystroke, so each change
				// rereads all contacts. The finally block closes it even if reading or filtering
				// throws.
				ContactDatabase contactDB = new ContactDatabase(ContactGroupActivity.this);

				try {
					contactDB.open();
					contacts = (ArrayList) contactDB.getAllContacts();
					contactAdapter = new ContactAdapter(
							ContactGroupActivity.this, android.R.layout.simple_list_item_1,
							contacts, true, false);
					// The typed text filters the group adapter, and that same adapter is then set
					// on the search list.
					groupAdapter.getFilter().filter(s);				
					searchContactsListView.setAdapter(groupAdapter);

				} 

				finally {

					contactDB.close();
				}
			}

		});

		Button btnAddContctGroup = (Button)findViewById(R.id.btnAddContactGroup);
		btnAddContctGroup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Dialog createContactGroupDialog = new Dialog(
					context);
			createContactGroupDialog.setContentView(R.layout.contact_group_layout);
			createContactGroupDialog.setTitle("New Contact Group");

			final EditText newContactGroup = (EditText) createContactGroupDialog
					.findViewById(R.id.txtContactGroupName);
			
			final EditText contactGroupLabel = (EditText) createContactGroupDialog
					.findViewById(R.id.txtContactGroupLabel);
			
			Button btnDone = (Button) createContactGroupDialog
					.findViewById(R.id.btnDone);
			ImageView closeDialog = (ImageView) createContactGroupDialog
					.findViewById(R.id.imageCloseDialog);
			closeDialog.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					createContactGroupDialog.dismiss();

				}
			});
			
			btnDone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String strName = newContactGroup.getText()
							.toString();
					
					String strLabel = contactGroupLabel.getText()
							.toString();
					// Despite its name, this flag holds the duplicate check result: 1 means no
					// stored name matched and 0 means a match. Example with names [Work, Home]:
					// typing Home sets 1 at i=0, then 0 at i=1 and breaks, so creation is refused.
					// Typing Family ends with 1, and the group is created.
					int isPatternObjectEmpty = 0;
					// With no cached names the loop would leave the flag at 0, so the empty case
					// skips the check and goes straight to creation in the else branch below.
					if (AppState.contactGroupNames.size() > 0) {
						for (int i = 0; i < AppState.contactGroupNames
								.size(); i++) {
							// The comparison is exact and case sensitive, so Work and work count
							// as different names. An empty name is accepted unless a group with an
							// empty name is already cached.
							if (strName
									.equals(AppState.contactGroupNames
											.get(i))) {
								isPatternObjectEmpty = 0;
								break;
							} else {
								isPatternObjectEmpty = 1;
							}
						}
						if (isPatternObjectEmpty == 1) {
							
							groupName = strName;
							groupLabel = strLabel;
							Toast.makeText(
									ContactGroupActivity.this,
									"Contact Group created successfully.",
									 Toast.LENGTH_SHORT).show();
							// Saving must come before loading so that loadContactGroups reads the
							// new row and adds its name to AppState.contactGroupNames, which then
							// blocks a second group with the same name.
							saveContactGroup();
							loadContactGroups();
							createContactGroupDialog
									.dismiss();
						} else {
							// Only the name box is cleared. The dialog stays open and keeps the
							// label, so the user can type another name.
							newContactGroup
									.setText("");
							Toast.makeText(
									ContactGroupActivity.this,
									"You cannot create two contact groups with the same name.",
									 Toast.LENGTH_SHORT).show();
						}
					} else {
						groupName = strName;
						groupLabel = strLabel;
						Toast.makeText(
								ContactGroupActivity.this,
								"Contact Group created successfully.",
								 Toast.LENGTH_SHORT).show();
						saveContactGroup();
						loadContactGroups();
						createContactGroupDialog
								.dismiss();
					}
				}
			});

			createContactGroupDialog.show();

			}
		});
		
		contactGroupListView
		.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(
					AdapterView<?> arg0, View arg1,
					int position, long arg3) {

				// The group's toString() result becomes AppState.selectedContactGroup and its id
				// becomes selectedGroupId; both are left in AppState for the next screen.
				final String gameName = groups
						.get(position)
						.toString();
				AppState.selectedContactGroup = gameName;
				AppState.selectedGroupId = ((ContactGroup) groups.get(position)).getId();
				// Cleared before starting ContactsActivity so the pause that follows does not send
				// the user to login.
				AppState.lockOnPause = false;
				try {
					startActivity(new Intent(
							ContactGroupActivity.this,
							ContactsActivity.class));
					ContactGroupActivity.this.finish();
					}

				catch (Exception e) {
					e.toString();
				}
			}

		});
		// Groups load first because that call creates groupAdapter, which loadContacts then sets
		// on the search list, and it refreshes the name cache the dialog needs.
		loadContactGroups();
		loadContacts();
	}

	/**
	 * Reads all contacts into contacts and builds contactAdapter with both flags false, while the
	 * search list is given groupAdapter. The database is closed after the adapter is set.
	 */
	private void loadContacts() {
		ContactDatabase contactDB = new ContactDatabase(this);
		contactDB.open();
		contacts = ((ArrayList) contactDB.getAllContacts());
		contactAdapter =  new ContactAdapter(
				this,
				android.R.layout.simple_list_item_1, contacts, false,false);
		searchContactsListView.setAdapter(groupAdapter);
		contactDB.close();
	}

	private void startContactSync() {
		// Runs only when AppState.contactSyncEnabled is true. Each onCreate with the flag on
		// starts a new thread.
		if (AppState.contactSyncEnabled) {
			
			SyncThread syncThread = new SyncThread(this);
			syncThread.start();
		}
	}

	/**
	 * Reads all groups, clears and rebuilds AppState.contactGroupNames so the cache mirrors
	 * exactly the rows just read, and binds a new ContactGroupAdapter. Any exception is printed
	 * and swallowed, which can leave the previous adapter and a partly rebuilt name cache. The
	 * database is closed in finally.
	 */
	public void loadContactGroups() {
		contactGroupDao = new ContactGroupDatabase(context);
		try {
			contactGroupDao.open();
			groups = (ArrayList) contactGroupDao.getAllGroups();
			AppState.contactGroupNames.clear();
			for (ContactGroup group : (ArrayList<ContactGroup>) groups) {
				AppState.contactGroupNames.add(group.getName());
			}
			groupAdapter = new ContactGroupAdapter(context,
					android.R.layout.simple_list_item_1, groups);
			contactGroupListView.setAdapter(groupAdapter);

		} catch (Exception e) {
			System.out.println(e.getMessage());

		} finally {
			if (contactGroupDao != null)
				contactGroupDao.close();
		}
	}

	/**
	 * Builds a ContactGroup from groupName and groupLabel, with a path of StoragePaths.rootDir,
	 * the separator and the name; for a group named Family that is rootDir + separator + Family.
	 * The insert uses a write-mode open. Any exception is printed and swallowed, and the caller's
	 * success toast has already been shown before this runs.
	 */
	public void saveContactGroup() {
		
		ContactGroup contactGroup = new ContactGroup();
		contactGroup.setName(groupName);
		contactGroup.setLabel(groupLabel);
		contactGroup.setPath(StoragePaths.rootDir + StoragePaths.separator + groupName);
		
	
		ContactGroupDatabase contactGroupDao = new ContactGroupDatabase(context);
		try {
			contactGroupDao.openForWrite();
			contactGroupDao.insert(contactGroup);

		} catch (Exception e) {
			System.out.println(e.getMessage());

		} finally {
			if (contactGroupDao != null)
				contactGroupDao.close();
		}
	}

	/**
	 * Reads the device contacts into AppState.deviceContacts.
	 */
	
	static void loadDeviceContacts(Context context) {
		
		// A new list is assigned before any row is read, so code that reads
		// AppState.deviceContacts while the sync thread runs sees a list that grows as contacts
		// are added.
		AppState.deviceContacts = new ArrayList<Contact>();

		// querying contact data store
		Uri queryUri = ContactsContract.Contacts.CONTENT_URI;
		Uri queryPhoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
		Uri queryEmailUri = ContactsContract.CommonDataKinds.Email.CONTENT_URI;
		ContentResolver cr = context.getContentResolver();
		Cursor cursor = cr.query(queryUri, null, null, null, null);
		// Each row of the contacts table becomes one Contact, and its _ID is used to look up that
		// contact again in the per-kind queries below.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext()) {

				Contact contact = new Contact();
				ArrayList<ContactPhone> contactPhones = new ArrayList<ContactPhone>();
				ArrayList<ContactEmail> contactEmails = new ArrayList<ContactEmail>();
				ContactAddress contactAddress = new ContactAddress();
				
				String contactId = cursor.getString(cursor.getColumnIndex(BaseColumns._ID));
				String name = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
				// Only contacts whose phone flag is above zero get their fields filled. The rest
				// reach the final check at the end of the loop as freshly built Contact objects.
				int hasPhoneNumber =Integer.parseInt(cursor.
						getString(cursor.
						getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)));
				if (hasPhoneNumber > 0) {
					// get display name
					if (name != null) {
						contact.setDisplayName(name);
					} else {
						contact.setDisplayName("");
					}

					// The website, note, organization, nickname and name queries all take this
					// form: rows of the Data table for this contact id and one MIME type.
					String webWhere = ContactsContract.Data.CONTACT_ID + " = ? AND "
							+ ContactsContract.Data.MIMETYPE + " = ?";
					String[] websiteParams = new String[] { contactId,
							ContactsContract.CommonDataKinds.Website.CONTENT_ITEM_TYPE };
					Cursor webCursor = cr.query(ContactsContract.Data.CONTENT_URI,
							null, webWhere, websiteParams, null);

					// Only the first website row is used. With no row, the website field is not
					// set at all.
					if (webCursor.moveToFirst()) {
						String website = webCursor
								.getString(webCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Website.URL));

						if (website != null) {
							contact.setWebsite(website);
						} else {
							contact.setWebsite("");
						}
					}
					webCursor.close();

					// Query the note of this contact
					String noteWhere = ContactsContract.Data.CONTACT_ID + " = ? AND "
							+ ContactsContract.Data.MIMETYPE + " = ?";
					String[] noteWhereParams = new String[] { contactId,
							ContactsContract.CommonDataKinds.Note.CONTENT_ITEM_TYPE };
					Cursor noteCursor = cr.query(ContactsContract.Data.CONTENT_URI,
							null, noteWhere, noteWhereParams, null);

					if (noteCursor.moveToFirst()) {
						String note = noteCursor
								.getString(noteCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Note.NOTE));

						if (note != null) {
							contact.setNote(note);
						} else {
							contact.setNote("");
						}
					}

					noteCursor.close();

					// Query company, office location and job title for this contact
					String orgWhere = ContactsContract.Data.CONTACT_ID + " = ? AND "
							+ ContactsContract.Data.MIMETYPE + " = ?";
					String[] orgWhereParams = new String[] { contactId,
							ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE };
					Cursor orgCursor = cr.query(ContactsContract.Data.CONTENT_URI,
							null, orgWhere, orgWhereParams, null);
					String orgName = "";
					String officeLocation = "";
					String title = "";

					// Company, office location and title come from the first organization row.
					// With none, the empty strings set above are stored.
					if (orgCursor.moveToFirst()) {
						orgName = orgCursor
								.getString(orgCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
						officeLocation = orgCursor
								.getString(orgCursor

										.getColumnIndex(ContactsContract.CommonDataKinds.Organization.OFFICE_LOCATION));
						title = orgCursor
								.getString(orgCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Organization.TITLE));
					}

					orgCursor.close();
					if (orgName != null) {
						contact.setCompany(orgName);
					} else {
						contact.setCompany("");
					}

					if (officeLocation != null) {
						contact.setOfficeLocation(officeLocation);
					} else {
						contact.setOfficeLocation("");
					}

					if (title != null) {
						contact.setJobTitle(title);
					} else {
						contact.setJobTitle("");
					}
					String nickName = "";
					String nickWhere = ContactsContract.Data.CONTACT_ID + " = ? AND "
							+ ContactsContract.Data.MIMETYPE + " = ?";
					String[] nickWhereParams = new String[] { contactId,
							ContactsContract.CommonDataKinds.Nickname.CONTENT_ITEM_TYPE };
					Cursor nickCursor = cr.query(ContactsContract.Data.CONTENT_URI,
							null, nickWhere, nickWhereParams, null);

					if (nickCursor.moveToFirst()) {
						nickName = nickCursor
								.getString(nickCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Nickname.NAME));
					}
					nickCursor.close();

					if (nickName != null) {
						contact.setNickname(nickName);
					} else {
						contact.setNickname("");
					}

					String nameWhere = ContactsContract.Data.CONTACT_ID + " = ? AND "
							+ ContactsContract.Data.MIMETYPE + " = ?";
					String[] nameWhereParams = new String[] { contactId,
							ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE };
					Cursor nameCursor = cr.query(ContactsContract.Data.CONTENT_URI,
							null, nameWhere, nameWhereParams, null);
					// When there are several name rows, each overwrites the previous values, so
					// the last row wins. With none, no name parts are set.
					while (nameCursor.moveToNext()) {
						String fname = nameCursor
								.getString(nameCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME));
						String lname = nameCursor
								.getString(nameCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME));
						String mname = nameCursor
								.getString(nameCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.MIDDLE_NAME));
						String suffix = nameCursor
								.getString(nameCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredName.SUFFIX));
						if (fname != null) {
							contact.setFirstName(fname);
						} else {
							contact.setFirstName("");
						}
						if (lname != null) {
							contact.setLastName(lname);
						} else {
							contact.setLastName("");
						}
						if (mname != null) {
							contact.setMiddleName(mname);
						} else {
							contact.setMiddleName("");
						}
						if (suffix != null) {
							contact.setNameSuffix(suffix);
						} else {
							contact.setNameSuffix("");
						}

					}
					nameCursor.close();
					contact.setFavorite(false);
					contact.setFolderName("");
					contact.setRelations("");
					contact.setRingtone("");
					contact.setOtherRingtone("");
					contact.setCategories("");
					contact.setGroupName("");
					// get address for this contact
					String addressWhere = ContactsContract.Data.CONTACT_ID + " = ? AND "
							+ ContactsContract.Data.MIMETYPE + " = ?";
					String[] addressWhereParams = new String[] { contactId,
							ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE };
					Cursor addrCursor = cr.query(ContactsContract.Data.CONTENT_URI,
							null, addressWhere, addressWhereParams, null);
					// The same ContactAddress object is refilled for every postal row, so the
					// contact ends up holding the last row's values.
					while (addrCursor.moveToNext()) {

						String strAddress = addrCursor
								.getString(addrCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.STREET));
						String city = addrCursor
								.getString(addrCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.CITY));
						String state = addrCursor
								.getString(addrCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.REGION));
						String zipcode = addrCursor
								.getString(addrCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.POSTCODE));
						String country = addrCursor
								.getString(addrCursor
										.getColumnIndex(ContactsContract.CommonDataKinds.StructuredPostal.COUNTRY));

						if (strAddress != null) {
							contactAddress.setStreet(strAddress);
						} else {
							contactAddress.setStreet("");
						}
						if (city != null) {
							contactAddress.setCity(city);
						} else {
							contactAddress.setCity("");
						}
						if (country != null) {
							contactAddress.setCountry(country);
						} else {
							contactAddress.setCountry("");
						}
						if (zipcode != null) {
							contactAddress.setPostalCode(zipcode);
						} else {
							contactAddress.setPostalCode("");
						}
						if (state != null) {
							contactAddress.setRegion(state);
						} else {
							contactAddress.setRegion("");
						}

						contact.setAddress(contactAddress);
					}

					addrCursor.close();
					// use an empty address when the contact has none

					if (contact.getAddress() == null) {

						contactAddress.setStreet("");
						contactAddress.setCity("");
						contactAddress.setCountry("");
						contactAddress.setPostalCode("");
						contactAddress.setRegion("");
						contact.setAddress(contactAddress);
					}
					// Read the Phone numbers for contact
					Cursor phones = cr.query(queryPhoneUri, null,
							ContactsContract.Data.CONTACT_ID + " = ?",
							new String[] { contactId }, null);
					// These flags record which phone types the contact already has, so the padding
					// loop below skips them.
					boolean blnMobile = false;
					boolean blnHome = false;
					boolean blnWork = false;
					boolean blnWorkFax = false;
					boolean blnHomeFax = false;
					boolean blnCompany = false;
					while (phones.moveToNext()) {
						ContactPhone contactPhone = new ContactPhone();
						String phoneNumber = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
						if (phoneNumber != null) {
							contactPhone.setNumber(phoneNumber);
						} else {
							contactPhone.setNumber("");
						}
						String phoneType = phones
								.getString(phones
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

						// The code maps type 2 to Mobile, 1 to Home, 3 to Work, 10 to Company, 5
						// to HomeFax and 4 to WorkFax. Any other type leaves the phone without a
						// type and sets no flag. Two numbers of the same type are both kept and
						// both carry that type.
						if ("2".toString().equals(phoneType)) {
							contactPhone.setType(PhoneType.Mobile.toString());
							blnMobile = true;
						}

						if ("1".toString().equals(phoneType)) {
							contactPhone.setType(PhoneType.Home.toString());
							blnHome = true;
						}

						if ("3".toString().equals(phoneType)) {
							contactPhone.setType(PhoneType.Work.toString());
							blnWork = true;
						}
						if ("10".toString().equals(phoneType)) {
							contactPhone.setType(PhoneType.Company.toString());
							blnCompany = true;
						}
						if ("5".toString().equals(phoneType)) {
							contactPhone.setType(PhoneType.HomeFax.toString());
							blnHomeFax = true;
						}
						if ("4".toString().equals(phoneType)) {
							contactPhone.setType(PhoneType.WorkFax.toString());
							blnWorkFax = true;
						}
						contactPhones.add(contactPhone);

					}

					phones.close();

					// The second slots are set only by the padding, so Mobile2, Home2 and Work2
					// always appear. Example: one real mobile number is followed by Mobile2, Home,
					// Home2, Work, Work2, Company, HomeFax, WorkFax and one untyped entry, 10
					// phones in all. With no real numbers, the 9 padding entries take all nine
					// types.
					boolean blnMobileOther = false;
					boolean blnHomeOther = false;
					boolean blnWorkOther = false;
					// Always adds 9 empty entries after the real numbers. Each entry takes the
					// first free slot from the mobile, home, work, company and fax chain.
					// Once every slot is taken, the remaining entries have no type.
					for (int i = 0; i < 9; i++) {
						ContactPhone contactPhone = new ContactPhone();
						contactPhone.setNumber("");
						if (blnMobile != true) {
							contactPhone.setType(PhoneType.Mobile.toString());
							blnMobile = true;
						} else if (blnMobileOther != true) {
							contactPhone.setType(PhoneType.Mobile2.toString());
							blnMobileOther = true;

						} else if (blnHome != true) {
							contactPhone.setType(PhoneType.Home.toString());
							blnHome = true;
						} else if (blnHomeOther != true) {
							contactPhone.setType(PhoneType.Home2.toString());
							blnHomeOther = true;
						}else if (blnWork != true) {
							contactPhone.setType(PhoneType.Work.toString());
							blnWork = true;
						} else if (blnWorkOther != true) {
							contactPhone.setType(PhoneType.Work2.toString());
							blnWorkOther = true;

						} else if (blnCompany != true) {
							contactPhone.setType(PhoneType.Company.toString());
							blnCompany = true;
						} else if (blnHomeFax != true) {
							contactPhone.setType(PhoneType.HomeFax.toString());
							blnHomeFax = true;
						}  else if (blnWorkFax != true) {
							contactPhone.setType(PhoneType.WorkFax.toString());
							blnWorkFax = true;
						} 
						
						contactPhones.add(contactPhone);
					}

					contact.setPhones(contactPhones);
					// Read the Email addresses for contact

					Cursor emails = cr.query(queryEmailUri, null,
							ContactsContract.Data.CONTACT_ID + " = ?",
							new String[] { contactId }, null);

					// As with phones, these flags mark the types already present, so the three
					// padding entries fill the missing ones.
					boolean blnPersonal = false;
					boolean blnWorkEmail = false;
					boolean blnOtherEmail = false;
					while (emails.moveToNext()) {
						ContactEmail contactEmail = new ContactEmail();
						String emailId = emails
								.getString(emails
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
						if (emailId != null) {
							contactEmail.setEmailAddress(emailId);
						} else {
							contactEmail.setEmailAddress("");
						}
						String emailType = emails
								.getString(emails
										.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE));
						// Type 1 maps to Personal, 2 to Work and 3 to Other. Any other type leaves
						// the email untyped.
						if ("1".toString().equals(emailType)) {
							contactEmail.setType(EmailType.Personal.toString());
							blnPersonal = true;
						}
						if ("2".toString().equals(emailType)) {
							contactEmail.setType(EmailType.Work.toString());
							blnWorkEmail = true;
						}
						if ("3".toString().equals(emailType)) {
							contactEmail.setType(EmailType.Other.toString());
							blnOtherEmail = true;
						}

						contactEmails.add(contactEmail);

					}
					emails.close();
					// Example: one work address is followed by empty Personal and Other entries
					// and one untyped empty entry, 4 emails in all.
					for (int emailcount = 0; emailcount < 3; emailcount++) {
						ContactEmail contactEmail = new ContactEmail();
						contactEmail.setEmailAddress("");

						if (blnPersonal != true) {
							contactEmail.setType(EmailType.Personal.toString());
							blnPersonal = true;
						} else if (blnWorkEmail != true) {
							contactEmail.setType(EmailType.Work.toString());
							blnWorkEmail = true;
						} else if (blnOtherEmail != true) {
							contactEmail.setType(EmailType.Other.toString());
							blnOtherEmail = true;
						}
						contactEmails.add(contactEmail);

					}
					contact.setEmails(contactEmails);
					contact.setFolderName("");
				}

				// A contact is dropped only when both its display name and its photo are null.
				// Every other contact is added.
				if (contact.getDisplayName() == null && contact.getPhoto() == null) {
					
				}	else {
					AppState.deviceContacts.add(contact);
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:

			// Cleared so the pause caused by leaving does not open the login screen.
			AppState.lockOnPause = false;
			
			
			Intent intent = new Intent(getApplicationContext(),FeaturesActivity.class);
			// If FeaturesActivity is already in the task, CLEAR_TOP closes the activities above it
			// instead of stacking a second copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			ContactGroupActivity.this.finish();

			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {

		// Locks only when lockOnPause is set and AppState.keepUnlockedOnPause is not.
		// lastPausedActivity records this screen, and LoginActivity is started unless
		// AppState.skipLogin is set.
		if (AppState.lockOnPause ) {
			if (!AppState.keepUnlockedOnPause){
		AppState.lastPausedActivity = this;
		if (!AppState.skipLogin) {
			Intent it = new Intent(getApplicationContext(), LoginActivity.class);
			
			it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(it);
			
		}
			
			// This screen is finished in both cases, whether or not the login screen was started.
			ContactGroupActivity.this.finish();
		}
		}

		super.onPause();
	}

	@Override
	protected void onResume() {

		super.onResume();

	}

	
	

	/** Reads the phone's contacts into AppState.deviceContacts off the main thread. */
	static class SyncThread extends Thread {
		/**
		 * The activity is held only as the Context for the content resolver queries.
		 */
		private final ContactGroupActivity activity;

		SyncThread(ContactGroupActivity activity) {
			this.activity = activity;
		}

		/**
		 * Runs the whole device contact read on this thread. Nothing is posted back to the
		 * activity when it ends.
		 */
		@Override
		public void run() {
			loadDeviceContacts(activity);
		}
	}
}
