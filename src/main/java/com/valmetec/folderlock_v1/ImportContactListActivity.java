/*
 * Lets the user pick contacts from the device's address book and copy them into the selected
 * contact group. onCreate resolves the group from AppState.selectedGroupId and starts a background
 * thread. That thread loads the device contacts into AppState.contactList and clears their
 * selection, then a main-looper handler shows them in the list. The import button starts a second
 * thread that stores each selected contact with its phones, emails and address in the databases
 * and writes a matching XML file under the group's folder. The handler then reports the count and
 * returns to the contact list, with a progress dialog covering both background steps.
 */
package com.valmetec.folderlock_v1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.adapters.ContactListAdapter;
import com.valmetec.folderlock_v1.db.dal.ContactAddressDatabase;
import com.valmetec.folderlock_v1.db.dal.ContactDatabase;
import com.valmetec.folderlock_v1.db.dal.ContactEmailDatabase;
import com.valmetec.folderlock_v1.db.dal.ContactGroupDatabase;
import com.valmetec.folderlock_v1.db.dal.ContactPhoneDatabase;
import com.valmetec.folderlock_v1.entities.Contact;
import com.valmetec.folderlock_v1.entities.ContactAddress;
import com.valmetec.folderlock_v1.entities.ContactEmail;
import com.valmetec.folderlock_v1.entities.ContactGroup;
import com.valmetec.folderlock_v1.entities.ContactInfo;
import com.valmetec.folderlock_v1.entities.ContactPhone;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlSerializer;

public class ImportContactListActivity extends Activity
{	
	ListView contactListView;
	ContactListAdapter contactAdapter;	
	/**
	 * Once loaded this is the same list object as AppState.contactList, and selection flags are
	 * set directly on its Contact items.
	 */
	ArrayList contacts;
	Button selectAllButton;
	Button importButton;  
	ContactGroup contactGroup;
	
	/**
	 * Tracks only the select-all toggle and does not follow individual item taps.
	 */
	boolean allSelected=false;
	boolean importing=false;	
	/**
	 * Counts contacts imported by this screen instance; the handler reads it for the success
	 * toast.
	 */
	public int importedCount = 0;
	ProgressDialog progressDialog = null;
	
	private int groupId;
	
	/**
	 * Its constructor binds it to the main looper, so messages sent from the worker threads update
	 * views on the UI thread.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ImportContactHandler(this);

	  private void showProgress()
	  {
		  // Shows an indeterminate dialog; the handler dismisses it when a background step ends,
		  // and onPause dismisses it if it is still showing.
		  progressDialog = ProgressDialog.show(this, null, "Please be patient... this may take a few moments...",true);
	  }
	  final void dismissProgress()
	  {
		  // Null until showProgress has run once.
		  if (progressDialog != null) 
		  {
			  
		  	progressDialog.dismiss();
		  	
		  }
	  }
	private boolean hasSelectedContact()
	{
		boolean hasSelectedContact=false;
		// Stops at the first selected contact; an empty list returns false.
		for(Contact s:(ArrayList<Contact>)contacts)
		{
			if(s.isSelected())
			{
				hasSelectedContact=true;
				break;
			}
		}
		return hasSelectedContact;
	}
	
	public void ImportContactClick(View v)	 
	{	
		// With nothing selected only a message dialog is shown and no import thread starts.
		if(!hasSelectedContact())
		{
			final Dialog messageDialog = new Dialog(this,R.style.FullHeightDialog);
			messageDialog.setContentView(R.layout.activity_alert_message_box);
			messageDialog.setCancelable(true);
			
			TextView tvAlertMsg=(TextView)messageDialog.findViewById(R.id.tvAlertMessage);
			tvAlertMsg.setText(R.string.alert_dialog_contact_import);
			
			Button btnOK=(Button)messageDialog.findViewById(R.id.bmessageDialogOK);
			btnOK.setOnClickListener(new ImportOkClickListener(this, messageDialog));
			
			messageDialog.show();
			
			return;
		}
		else
		{
			// The dialog is shown before the thread starts, and the IMPORTED message dismisses it.
			showProgress();
			ImportContactThread contactImportThread = new ImportContactThread(this);
			contactImportThread.start();
		}
	}
	
	public void loadContacts() {
		// The new list is replaced at once by the shared AppState list, so the loop clears the
		// flags on that list's objects and contacts selected during an earlier visit start
		// unselected.
		contacts = new ArrayList();
		contacts = AppState.contactList;
        for (Contact contact : (ArrayList<Contact>) contacts)
        {
        	contact.setSelected(false);
        }
	}
	
	public void writeContactXml(ContactInfo contactInfo,List phoneList,List emailList,ContactAddress address,int contactId) throws IOException
	{ 
		// For example, display name Ann and id 42 give Ann_42#txt in root path + sub folder +
		// group name + "/". The id passed in is the one importContacts predicted, so this name
		// matches the location stored in the contact's row.
		String fileName = contactInfo.getDisplayName() +"_" +contactId+ "#txt";
		String root_sd = StoragePaths.rootPath+StoragePaths.subFolder+ contactGroup.getName() + "/";					

		File file = new File(root_sd);
		File gpxfile = new File(root_sd+fileName);
		FileOutputStream fileos = null; 
		
		try{
			// Creates the group folder and an empty file first; a failure here is only logged and
			// the writing still goes ahead.
			if(!file.exists())
			    file.mkdirs();
			
			if(!gpxfile.exists())
			    gpxfile.createNewFile(); 
		} 
		catch(IOException e)
		{
			Log.e("IOException", "Exception in create new File(");
		}
		
		String ns = null;
		
		try {
			fileos = new FileOutputStream(gpxfile);
		}
		catch(FileNotFoundException e)
		{
			Log.e("FileNotFoundException", e.toString());
		}
		
		// Writes UTF-8 with indentation: a root element holding one ContactInfo element, then one
		// element per phone, one per email and at most one address.
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(fileos, "UTF-8");
		serializer.startDocument(null, Boolean.valueOf(true));
		serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
		
		serializer.startTag(ns, "root");
		
		serializer.startTag(ns, "ContactInfo");
		
		serializer.startTag(ns, "id");
		serializer.text( String.valueOf(contactInfo.getId()));
		serializer.endTag(ns, "id");
		
		serializer.startTag(ns, "contact_group_id");
		serializer.text(String.valueOf(contactInfo.getGroupId()));
		serializer.endTag(ns, "contact_group_id");
		
		serializer.startTag(ns, "firstName");
		serializer.text(contactInfo.getFirstName());
		serializer.endTag(ns, "firstName");
		
		serializer.startTag(ns, "lastName");
		serializer.text(contactInfo.getLastName());
		serializer.endTag(ns, "lastName");
		
		serializer.startTag(ns, "company");
		serializer.text(contactInfo.getCompany());
		serializer.endTag(ns, "company");
		
		serializer.startTag(ns, "middleName");
		serializer.text(contactInfo.getMiddleName());
		serializer.endTag(ns, "middleName");
		
		serializer.startTag(ns, "nickName");
		serializer.text(contactInfo.getNickName());
		serializer.endTag(ns, "nickName");
		
		serializer.startTag(ns, "title");
		serializer.text(contactInfo.getTitle());
		serializer.endTag(ns, "title");
		
		serializer.startTag(ns, "suffix");
		serializer.text(contactInfo.getSuffix());
		serializer.endTag(ns, "suffix");
		
		serializer.startTag(ns, "webSite");
		// webSite, notes, significantOther and contactPhotoPath are written as empty text even
		// though importContacts copies some of them into contactInfo.
		serializer.text("");
		serializer.endTag(ns, "webSite");
		
		
		serializer.startTag(ns, "birthDay");
		serializer.text(contactInfo.getBirthDay());
		serializer.endTag(ns, "birthDay");
		
		serializer.startTag(ns, "notes");
		serializer.text("");
		serializer.endTag(ns, "notes");
		
		
		serializer.startTag(ns, "anniversary");
		serializer.text(contactInfo.getAnniversary());
		serializer.endTag(ns, "anniversary");
		
		serializer.startTag(ns, "significantOther");
		serializer.text("");
		serializer.endTag(ns, "significantOther");
				
		// Tag names are emitted exactly as spelled here, including childern, fl_contact_location
		// and ContactAdressInfo.
		serializer.startTag(ns, "childern");
		serializer.text(contactInfo.getChildren());
		serializer.endTag(ns, "childern");
		
		serializer.startTag(ns, "officeLocation");
		serializer.text(contactInfo.getOfficeLocation());
		serializer.endTag(ns, "officeLocation");
		
		
		serializer.startTag(ns, "jobTitle");
		serializer.text(contactInfo.getJobTitle());
		serializer.endTag(ns, "jobTitle");
		
		
		serializer.startTag(ns, "displayName");
		serializer.text(contactInfo.getDisplayName());
		serializer.endTag(ns, "displayName");
		
		serializer.startTag(ns, "contactPhotoPath");
		serializer.text("");
		serializer.endTag(ns, "contactPhotoPath");

		
		serializer.startTag(ns, "fl_contact_location");
		serializer.text(contactInfo.getContactLocation());
		serializer.endTag(ns, "fl_contact_location");

		
		serializer.endTag(ns, "ContactInfo");
		
		for(ContactPhone p:(List<ContactPhone>)phoneList)
		{
			serializer.startTag(ns, "ContactPhoneInfo");
			
			serializer.startTag(ns, "id");
			serializer.text(String.valueOf(p.getId()));
			serializer.endTag(ns, "id");
			
			serializer.startTag(ns, "contact_info_id");
			serializer.text(String.valueOf(p.getContactInfoId()));
			serializer.endTag(ns, "contact_info_id");
			
			serializer.startTag(ns, "phone_type");
			// A missing phone type is written as an empty element instead of a null being passed
			// to text().
			if(p.getPhoneType() != null)
				serializer.text(p.getPhoneType());
			else
				serializer.text("");
			serializer.endTag(ns, "phone_type");
						
			serializer.startTag(ns, "phone_no");
			serializer.text(p.getPhoneNo());
			serializer.endTag(ns, "phone_no");
			
			serializer.endTag(ns, "ContactPhoneInfo");
		}
		
		
		for(ContactEmail e:(List<ContactEmail>)emailList)
		{
			serializer.startTag(ns, "ContactEmail");
			
			serializer.startTag(ns, "id");
			serializer.text(String.valueOf(e.getId()));
			serializer.endTag(ns, "id");
			
			serializer.startTag(ns, "contact_info_id");
			serializer.text(String.valueOf(e.getContactInfoId()));
			serializer.endTag(ns, "contact_info_id");
			
			serializer.startTag(ns, "email_address_type");			
			serializer.text(e.getEmailType());
			serializer.endTag(ns, "email_address_type");
			
			serializer.startTag(ns, "email_address");
			serializer.text(e.getEmailAddress());
			serializer.endTag(ns, "email_address");
			
			serializer.endTag(ns, "ContactEmail");
		}
		
		
		// The address is written only when present, as with the database insert which skips a null
		// address.
		if(address != null)
		{
		serializer.startTag(ns, "ContactAdressInfo");

		serializer.startTag(ns, "id");
		serializer.text(String.valueOf(address.getId()));
		serializer.endTag(ns, "id");
		
		serializer.startTag(ns, "contact_info_id");
		serializer.text(String.valueOf(address.getContactInfoId()));
		serializer.endTag(ns, "contact_info_id");
		
		serializer.startTag(ns, "street");
		serializer.text(address.getStreet());
		serializer.endTag(ns, "street");
		
		serializer.startTag(ns, "townCity");
		serializer.text(address.getTownCity());
		serializer.endTag(ns, "townCity");
		
		serializer.startTag(ns, "country");
		serializer.text(address.getCountry());
		serializer.endTag(ns, "country");
		
		serializer.startTag(ns, "postCode");
		serializer.text(address.getPostCode());
		serializer.endTag(ns, "postCode");
		
		serializer.startTag(ns, "countryRegion");
		serializer.text(address.getCountryRegion());
		serializer.endTag(ns, "countryRegion");
		
		serializer.endTag(ns, "ContactAdressInfo");
		}
		
		// The root must be closed, the document ended and the output flushed before the stream is
		// closed, or buffered XML may never reach the file.
		serializer.endTag(ns, "root");
		serializer.endDocument();
		serializer.flush();
		fileos.close();		
	}
	
	public void importContacts() 
	{	
		// Stays set for the whole import; the handler clears it when the IMPORTED message arrives.
		AppState.importInProgress = true;
		
		ContactDatabase contactDatabase = new ContactDatabase(this);
		contactDatabase.open();

		// One ContactInfo object is reused for every selected contact, and each pass overwrites
		// its fields before the insert.
		ContactInfo contactInfo = new ContactInfo();
      
        for (Contact contact : (ArrayList<Contact>) contacts)
        {
        	if(contact.isSelected())
        	{
				contactInfo.setGroupId(groupId);
				contactInfo.setFirstName(contact.getFirstName());
				contactInfo.setLastName(contact.getLastName());
				contactInfo.setCompany(contact.getCompany());
				contactInfo.setMiddleName(contact.getMiddleName());
		        contactInfo.setNickName(contact.getNickName());
		        contactInfo.setTitle(contact.getTitle());
		        contactInfo.setSuffix(contact.getSuffix());
				contactInfo.setWebSite(contact.getWebSite());
				contactInfo.setBirthDay(contact.getBirthDay());
				contactInfo.setNotes(contact.getNotes());
				contactInfo.setAnniversary(contact.getAnniversary());
				contactInfo.setSignificantOther(contact.getSignificantOther());
				contactInfo.setChildren(contact.getChildren());
				contactInfo.setOfficeLocation(contact.getOfficeLocation());
				contactInfo.setJobTitle(contact.getJobTitle());
				contactInfo.setDisplayName(contact.getDisplayName());
				// Counted before the insert, so the toast reports the number of selected contacts
				// processed.
				++importedCount;
				
				// The id is predicted as last inserted id + 1 before the insert; for example, last
				// id 41 gives 42. This number names the XML file and forms part of the stored
				// location, while the child rows below link to the id read back after the insert.
				int contactInfoId = contactDatabase.getLastInsertId() + 1;		     
				contactInfo.setContactLocation(StoragePaths.rootPath + StoragePaths.subFolder + contactGroup.getName() + "/" + contact.getDisplayName() +"_" +contactInfoId+ "#txt");
				
				contactDatabase.insert(contactInfo);
				
		        // Read after the insert and used as the link for phones, emails and the address.
		        int contactId = contactDatabase.getLastInsertId();
		        
                // The link is set on the contact's own phone objects, which are then both inserted
                // and serialized.
                for(ContactPhone p:contact.getPhones())
                {
                	p.setContactInfoId(contactId);
                }
		        ContactPhoneDatabase contactPhoneDatabase = new ContactPhoneDatabase(this);
		        contactPhoneDatabase.open();
		        List phones = contact.getPhones();
		        // An empty phone or email list skips the insert; each table helper is opened and
		        // closed once per contact.
		        if(phones.size()>0)
		        	contactPhoneDatabase.insert(phones);
		        contactPhoneDatabase.close();
		        
		        for(ContactEmail e:contact.getEmails())
                {
                	e.setContactInfoId(contactId);
                }
		        ContactEmailDatabase contactEmailDatabase = new ContactEmailDatabase(this);
		        contactEmailDatabase.open();
		        List emails = contact.getEmails();
		        if(emails.size()>0)
		        	contactEmailDatabase.insert(emails);			        
		        contactEmailDatabase.close();      		       
		        
		        ContactAddress address = contact.getAddress();
		        // A contact with no address gets no address row and no address element in its
		        // file.
		        if(address!=null)
		        	address.setContactInfoId(contactId);


		        
		        ContactAddressDatabase contactAddressDatabase = new ContactAddressDatabase(this);
		        contactAddressDatabase.open();
		        ContactAddress addresses = contact.getAddress();
		        if(addresses!=null)
		        	contactAddressDatabase.insert(addresses);
		        contactAddressDatabase.close();
		        try 
		        {
					// Runs after all rows are inserted, so a failure here leaves those rows in
					// place; the exception is printed and the loop moves on to the next contact.
					writeContactXml(contactInfo, phones, emails, addresses, contactInfoId);
				}
		        catch (IllegalArgumentException e) 
		        {
					e.printStackTrace();
				}
		        catch (IllegalStateException e) 
		        {
					e.printStackTrace();
				} 
		        catch (IOException e) 
		        {
					e.printStackTrace();
				}
        	}//end : if(contact.isSelected())
        }//end : for
        contactDatabase.close();
	}

	public void btnSelectAllContact(View V)
	{
		// Toggles between selecting and clearing every contact. The button art then shows the
		// opposite action, chosen for a tablet, large-screen or default layout.
		if(!allSelected)//not all clicked yet
        {
			// select all
			for(Contact s:(ArrayList<Contact>)contacts)
			{
				s.setSelected(true);
			}
			allSelected=true;
			if(AppState.isTabletLayout(this.getApplicationContext()))
				selectAllButton.setBackgroundResource(R.drawable.tab_btn_unselect);
			else if(AppState.isLargeScreenLayout(this.getApplicationContext()))
				selectAllButton.setBackgroundResource(R.drawable.tab2_btn_unselect);
			else
				selectAllButton.setBackgroundResource(R.drawable.btn_unselect);
        }
		else
		{
			//unselect all
			for(Contact s:(ArrayList<Contact>)contacts)
			{
				s.setSelected(false);
			}
			allSelected=false;
			if(AppState.isTabletLayout(this.getApplicationContext()))
				selectAllButton.setBackgroundResource(R.drawable.tab_btn_selectall);
			else if(AppState.isLargeScreenLayout(this.getApplicationContext()))
				selectAllButton.setBackgroundResource(R.drawable.tab2_btn_selectall);
			else
				selectAllButton.setBackgroundResource(R.drawable.btn_selectall_contact);
		}
		// A new adapter is built with the toggle state instead of updating the current one.
		contactAdapter = new ContactListAdapter(this,android.R.layout.simple_list_item_1,contacts, allSelected);
		contactListView.setAdapter(contactAdapter);
		contactAdapter.notifyDataSetChanged();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.impot_contact_list_activity);
        
        AppState.isActivityActive = true;
        // Cleared here and set to true in onPause, so it reads true whenever this screen has been
        // paused.
        AppState.loginSkipped = false;
        
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);

        contactListView = (ListView)findViewById(R.id.imprtcontactListView);
        
        selectAllButton = (Button)findViewById(R.id.btnSelectAllContact);  

        importButton = (Button)findViewById(R.id.btnImportContact);
        
        // The group comes from AppState, so it must be chosen before this screen starts; its name
        // becomes the folder for the XML files.
        groupId = AppState.selectedGroupId;
        
        ContactGroupDatabase contactGroupDB = new ContactGroupDatabase(this);
        contactGroupDB.open();        
        
        contactGroup = contactGroupDB.getGroup(groupId);
        
        // Loading runs on a worker thread; the LOADED message fills the list and removes the
        // dialog.
        showProgress();
        ContactLoadThread contactLoadThread = new ContactLoadThread(this);
        contactLoadThread.start();
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Cleared before leaving so that the resulting onPause does not open the login screen.
			AppState.isActivityActive = false;
			Intent in = new Intent(this,ContactsActivity.class);
			startActivity(in);
			finish();
		}
        
        return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() 
	{
		// Set before the check below; this screen tests loginDisabled, not loginSkipped, to decide
		// whether to show the login screen.
		AppState.loginSkipped = true;
		if ((progressDialog != null) && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}	
		
		// Drops any LOADED or IMPORTED message still queued when the screen pauses.
		handler.removeCallbacksAndMessages(null);
		
		// True only when the back key or a finished import did not start this pause; the screen
		// then finishes, after opening login unless login is disabled.
		if (AppState.isActivityActive)
		{
    		
			if (!AppState.loginDisabled)
			{				
				Intent in = new Intent(getApplicationContext(),LoginActivity.class);				
				startActivity(in);
			}
			finish();
		}
		super.onPause();
        
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}


	/**
	 * What 1: the phone's contacts are loaded, list them. What 2: the selected contacts are
	 * imported, return to the group's contacts.
	 */
	static class ImportContactHandler extends Handler {
		/**
		 * Message codes sent by ContactLoadThread and ImportContactThread.
		 */
		static final int LOADED = 1;
		static final int IMPORTED = 2;
		private final ImportContactListActivity activity;

		ImportContactHandler(ImportContactListActivity activity) {
			super(android.os.Looper.getMainLooper());
			this.activity = activity;
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			// Every message ends a background step, so the dialog is dismissed first.
			activity.dismissProgress();
			if (msg.what == LOADED) {
				activity.contactAdapter = new ContactListAdapter(activity, android.R.layout.simple_list_item_1, activity.contacts, false);
				activity.contactListView.setAdapter(activity.contactAdapter);
			} else if (msg.what == IMPORTED) {
				// Clearing isActivityActive before starting ContactsActivity keeps onPause from
				// opening the login screen.
				AppState.importInProgress = false;
				AppState.isActivityActive = false;
				Toast.makeText(activity, activity.importedCount + " Contact(s) imported successfully", Toast.LENGTH_SHORT).show();
				activity.startActivity(new Intent(activity, ContactsActivity.class));
				activity.finish();
			}
		}
	}

	/** Reads the phone's address book (as ContactGroupActivity reads it) and offers it for import. */
	static class ContactLoadThread extends Thread {
		private final ImportContactListActivity activity;

		ContactLoadThread(ImportContactListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Runs off the main thread; the device list then becomes the shared contact list and
			// has its selections cleared before the handler is told.
			ContactGroupActivity.loadDeviceContacts(activity);
			AppState.contactList = AppState.deviceContacts;
			activity.loadContacts();
			activity.handler.sendEmptyMessage(ImportContactHandler.LOADED);
		}
	}

	/** Imports the selected contacts off the main thread. */
	static class ImportContactThread extends Thread {
		private final ImportContactListActivity activity;

		ImportContactThread(ImportContactListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The message is sent only after importContacts returns, so all database and file work
			// is done by then.
			activity.importContacts();
			activity.handler.sendEmptyMessage(ImportContactHandler.IMPORTED);
		}
	}

	/** Closes the "nothing selected" message. */
	static class ImportOkClickListener implements View.OnClickListener {
		private final Dialog dialog;

		ImportOkClickListener(ImportContactListActivity activity, Dialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	}
}
