/*
 * Shows the contacts held in the shared AppState.contactList as a selectable list and copies the
 * chosen ones into the contact group given by AppState.selectedGroupId. onCreate starts a
 * background thread that waits for the shared list to be free, loads it, then posts message 1 so
 * the handler builds the adapter on the main thread. The import action runs saveSelectedContacts
 * on another thread. For each selected contact it inserts the contact, phones, emails and address
 * through the DAOs and writes an encoded XML file into the group's folder. It then posts message
 * 3, or 2 on failure, to close the progress dialog and return to ContactsActivity.
 */
package com.valmetec.folderlock_v1.contacts;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;

import app.wallet2.Account2;
import app.wallet2.ContactAddressRow;
import app.wallet2.ContactGroupRow;
import app.wallet2.ContactPhoneRow;
import app.wallet2.ContactInfoRow;
import app.wallet2.ContactEmailRow;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.restore.CipherUtil;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import org.xmlpull.v1.XmlSerializer;

import data.AddressDao;
import data.ContactAdapter;
import data.ContactDao;
import data.ContactFolderDao;
import data.EmailDao;
import data.PhoneDao;

/**
 * Holds the loaded list, the selection state and the progress dialog as fields shared between the
 * main thread and the worker threads started in onCreate and importSelectedContacts.
 */
public class ImportContactListActivity extends BaseActivity {

    /**
     * Raw list of Account2 entries. After loadContacts it is the same list object as
     * AppState.contactList, so selection flags set here are set on the shared entries.
     */
    ArrayList contacts;
    ListView listView;
    /**
     * Records the last select-all toggle: false means the next tap selects every entry, true means
     * it clears them.
     */
    boolean allSelected = false;
    ContactAdapter contactAdapter;
    /**
     * Copied from AppState.selectedGroupId in onCreate and stored as the group id of every
     * imported contact.
     */
    private int contactGroupId;
    /**
     * Kept from onCreateOptionsMenu so the handler can hide both actions when there is nothing to
     * import.
     */
    MenuItem importMenuItem, selectAllMenuItem;
    /**
     * Set by the loading thread once loadContacts has run, which ends its wait loop.
     */
    boolean loaded = false;
    ContactGroupRow folder;
    /**
     * Counted per selected contact, shown in the success toast, then reset to 0 by the handler.
     */
    public int importedCount = 0;
    /**
     * Null until showProgress first runs. Each call replaces the reference, so dismissProgress
     * only closes the latest dialog.
     */
    ProgressDialog progressDialog = null;

    /**
     * Returns true at the first selected entry. An empty list gives false, and so does any
     * exception while iterating, such as contacts still being null, after its stack trace is
     * printed.
     */
    private boolean hasSelectedContacts() {
        try {
            for (Account2 contact : (ArrayList<Account2>) contacts) {
                if (contact.isSelected())
                    return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The null check covers a call made before any dialog was shown.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void showProgress() {
        progressDialog = ProgressDialog.show(this, null,
                "Please be patient... this may take a few moments...", true);
    }

    /**
     * With nothing selected, shows an alert and returns. Otherwise it shows the progress dialog
     * and runs saveSelectedContacts on a new thread, keeping the database and file work off the
     * main thread. The thread reports back through handler: 3 when the save returns, 2 when it
     * throws.
     */
    public void importSelectedContacts() {
        if (!hasSelectedContacts()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Alert!");
            builder.setMessage(R.string.alert_dialog_contact_import);
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            showProgress();
            new Thread() {
                public void run() {

                    try {
                        saveSelectedContacts();
                        Message message = new Message();
                        message.what = 3;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        // Any exception that escapes saveSelectedContacts ends up here; contacts
                        // saved before it stay in the database and on disk.
                        Message message = new Message();
                        message.what = 2;
                        handler.sendMessage(message);

                    }
                }
            }.start();
        }

    }

    /**
     * Runs on the worker thread. For each selected account it fills the shared ContactInfoRow,
     * inserts it, links the phones, emails and address to the new row id and inserts them, then
     * writes the matching XML file. File-writing failures are printed and the loop moves on; other
     * exceptions leave the method and reach the calling thread.
     */
    public void saveSelectedContacts() {
        // Checked and cleared by the handler on message 3 only, so an import that ends with
        // message 2 leaves it set.
        AppState.importInProgress = true;
        List phones, emails;

        ContactAddressRow address;
        // One ContactDao stays open for the whole loop and is closed after it; the phone, email
        // and address DAOs are opened and closed once per contact.
        ContactDao dao = new ContactDao(this);
        dao.open();
        ContactInfoRow contact = new ContactInfoRow();
        int contactId, parentId;
        for (Account2 acct : (ArrayList<Account2>) contacts) {
            if (acct.isSelected()) {

                // The single ContactInfoRow instance is reused for every selected account. Each field
                // is overwritten per iteration, and any field not set here keeps the value from the
                // previous contact.
                contact.setGroupId(contactGroupId);
                // Fields are copied getter to setter exactly as paired here, and this pairing
                // decides what writeContactXml later writes under each tag.
                contact.setFirstName(acct.getFirstName());
                contact.setLastName(acct.getMiddleName());
                contact.setCompany(acct.getLastName());
                contact.setMiddleName(acct.getDateIssued());
                contact.setNickName(acct.getPlaceOfIssue());
                contact.setTitle(acct.getNationalityCode());
                contact.setSuffix(acct.getGender());
                contact.setWebSite(acct.getPhotoPath());
                contact.setAnniversary(acct.getAddressLine());
                contact.setNotes(acct.getExpiryDate());
                contact.setDateOfBirth(acct.getDateOfBirth());
                contact.setSignificantOther(acct.getPlaceOfBirth());
                contact.setChildren(acct.getPassportNumber());
                contact.setOfficeLocation(acct.getAuthority());
                contact.setJobTitle(acct.getPhone());
                contact.setDisplayName(acct.getNationality());
                // Counted before any database work for this contact, so the total includes a
                // contact whose insert then throws.
                importedCount++;
                // The parent id is predicted as the last row id plus one before the insert. The
                // same number goes into the location here and into the file name in
                // writeContactXml, so both point at the row that is about to be created.
                parentId = dao.getLastId() + 1;
                // Example: folder name Friends, getNationality returning Sam and a last id of 41
                // give rootDir + contactsDir + "Friends/Sam_42#txt", the same name writeContactXml
                // builds from the display name and fileId 42.
                contact.setLocation(FolderPaths.rootDir + FolderPaths.contactsDir + folder.getName() + "/" + acct.getNationality() + "_" + parentId + "#txt");
                dao.insert(contact);
                // Read back after the insert. This is the id the phone, email and address rows are
                // linked to through setContactInfoId.
                contactId = dao.getLastId();

                phones = acct.getPhones();
                // Every phone gets the new contact id before the batch insert, so both the rows
                // and the XML carry it.
                for (ContactPhoneRow phone : (ArrayList<ContactPhoneRow>) phones) {
                    phone.setContactInfoId(contactId);
                }
                PhoneDao pdao = new PhoneDao(this);
                pdao.open();
                phones = acct.getPhones();

                // The insert is skipped for an empty list, but the DAO is still opened and closed.
                if (phones.size() > 0) {
                    pdao.insert(phones);
                }
                pdao.close();

                //*************************************************email
                emails = acct.getEmails();
                for (ContactEmailRow email : (ArrayList<ContactEmailRow>) emails) {
                    email.setContactInfoId(contactId);
                }
                EmailDao edao = new EmailDao(this);
                edao.open();
                emails = acct.getEmails();
                if (emails.size() > 0) {
                    edao.insert(emails);
                }
                edao.close();
                //************************************************

                AddressDao adao = new AddressDao(this);
                adao.open();
                // An account may have no address; then nothing is inserted and writeContactXml
                // writes no address element.
                address = acct.getAddress();
                if (address != null) {
                    address.setContactInfoId(contactId);
                    adao.insert(address);
                }
                adao.close();


                try {
                    // phones, emails and address are the objects just inserted, so their
                    // contact_info_id values in the XML equal contactId.
                    writeContactXml(contact, phones, emails, address, parentId);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        dao.close();
    }

    /**
     * Points contacts at the shared AppState.contactList rather than a copy, then clears every
     * selection flag so each visit starts with nothing selected. The list created just before is
     * replaced at once.
     */
    public void loadContacts() {
        contacts = new ArrayList();

        contacts = AppState.contactList;
        for (Account2 acct : (ArrayList<Account2>) contacts)
            acct.setSelected(false);

    }

    /**
     * Serializes one contact as UTF-8 XML under a root element: a ContactInfo element, one
     * ContactPhoneInfo per phone, one ContactEmail per email and an optional ContactAdressInfo. It
     * then overwrites the file with the text returned by CipherUtil.getencodedstring. fileId must
     * be the same number used in the contact's location so the file and the stored row agree.
     */
    public void writeContactXml(ContactInfoRow contact, List phones, List emails, ContactAddressRow address, int fileId) throws IOException {

        String filePath;
        // Two contacts with the same display name still get distinct files through the id suffix.
        String fileName = contact.getDisplayName() + "_" + fileId + "#txt";

        filePath = FolderPaths.rootDir + FolderPaths.contactsDir + folder.getName() + "/";
        File f, filePath_fl;

        filePath_fl = new File(filePath);
        f = new File(filePath + fileName);
        try {
            // Creates the group folder and an empty file on first use. A failure is only logged,
            // and the method goes on to open the stream.
            if (!filePath_fl.exists()) {
                filePath_fl.mkdirs();
            }
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (IOException e) {
            Log.e("IOException", "Exception in create new File(");
        }

        FileOutputStream fileos = null;
        try {
            // FileOutputStream truncates an existing file, so writing the same id again replaces
            // its content.
            fileos = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.toString());
        }

        XmlSerializer xmlSerializer = Xml.newSerializer();
        xmlSerializer.setOutput(fileos, "UTF-8");
        // Writes the XML declaration with standalone set to yes.
        xmlSerializer.startDocument(null, Boolean.valueOf(true));
        xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
        xmlSerializer.startTag(null, "root");
        //*****************************************************ContactInfo**************************************************************

        xmlSerializer.startTag(null, "ContactInfo");
        xmlSerializer.startTag(null, "id");
        // saveSelectedContacts never sets an id on the reused contact, so this writes whatever id
        // that object already holds.
        xmlSerializer.text(String.valueOf(contact.getId()));
        xmlSerializer.endTag(null, "id");
        xmlSerializer.startTag(null, "contact_group_id");
        xmlSerializer.text(String.valueOf(contact.getGroupId()));
        xmlSerializer.endTag(null, "contact_group_id");
        xmlSerializer.startTag(null, "firstName");
        xmlSerializer.text(contact.getFirstName());

        xmlSerializer.endTag(null, "firstName");
        xmlSerializer.startTag(null, "lastName");
        xmlSerializer.text(contact.getLastName());

        xmlSerializer.endTag(null, "lastName");

        xmlSerializer.startTag(null, "company");
        xmlSerializer.text(contact.getCompany());

        xmlSerializer.endTag(null, "company");
        xmlSerializer.startTag(null, "middleName");
        xmlSerializer.text(contact.getMiddleName());

        xmlSerializer.endTag(null, "middleName");
        xmlSerializer.startTag(null, "nickName");
        xmlSerializer.text(contact.getNickName());

        xmlSerializer.endTag(null, "nickName");
        xmlSerializer.startTag(null, "title");
        xmlSerializer.text(contact.getTitle());

        xmlSerializer.endTag(null, "title");

        xmlSerializer.startTag(null, "suffix");
        xmlSerializer.text(contact.getSuffix());

        xmlSerializer.endTag(null, "suffix");
        xmlSerializer.startTag(null, "webSite");
        // webSite, notes, significantOther and contactPhotoPath are always written as empty text,
        // whatever the contact holds.
        xmlSerializer.text("");

        xmlSerializer.endTag(null, "webSite");
        xmlSerializer.startTag(null, "birthDay");
        xmlSerializer.text(contact.getBirthDay());

        xmlSerializer.endTag(null, "birthDay");
        xmlSerializer.startTag(null, "notes");
        xmlSerializer.text("");

        xmlSerializer.endTag(null, "notes");

        xmlSerializer.startTag(null, "anniversary");

        xmlSerializer.text(contact.getAnniversary());
        xmlSerializer.endTag(null, "anniversary");
        xmlSerializer.startTag(null, "significantOther");
        xmlSerializer.text("");

        xmlSerializer.endTag(null, "significantOther");

        // The tag is spelled childern, and any reader of these files must use the same spelling.
        xmlSerializer.startTag(null, "childern");
        xmlSerializer.text(contact.getChildren());

        xmlSerializer.endTag(null, "childern");

        xmlSerializer.startTag(null, "officeLocation");
        xmlSerializer.text(contact.getOfficeLocation());

        xmlSerializer.endTag(null, "officeLocation");
        xmlSerializer.startTag(null, "jobTitle");
        xmlSerializer.text(contact.getJobTitle());

        xmlSerializer.endTag(null, "jobTitle");
        xmlSerializer.startTag(null, "displayName");
        xmlSerializer.text(contact.getDisplayName());

        xmlSerializer.endTag(null, "displayName");
        xmlSerializer.startTag(null, "contactPhotoPath");
        xmlSerializer.text("");

        xmlSerializer.endTag(null, "contactPhotoPath");
        xmlSerializer.startTag(null, "fl_contact_location");
        // This is the location set in saveSelectedContacts, which names this very file.
        xmlSerializer.text(contact.getLocation());

        xmlSerializer.endTag(null, "fl_contact_location");
        xmlSerializer.endTag(null, "ContactInfo");

//********************************************************Phone info********************************************************
        for (ContactPhoneRow phone : (List<ContactPhoneRow>) phones) {
            xmlSerializer.startTag(null, "ContactPhoneInfo");
            xmlSerializer.startTag(null, "id");

            xmlSerializer.text(String.valueOf(phone.getId()));

            xmlSerializer.endTag(null, "id");
            xmlSerializer.startTag(null, "contact_info_id");
            xmlSerializer.text(String.valueOf(phone.getContactInfoId()));

            xmlSerializer.endTag(null, "contact_info_id");
            xmlSerializer.startTag(null, "phone_type");

            // A missing phone type becomes an empty element rather than being omitted; emails are
            // handled the same way below.
            if (phone.getType() != null) {
                xmlSerializer.text(phone.getType());

            } else {
                xmlSerializer.text("");
            }
            xmlSerializer.endTag(null, "phone_type");
            xmlSerializer.startTag(null, "phone_no");
            xmlSerializer.text(phone.getNumber());
            xmlSerializer.endTag(null, "phone_no");
            xmlSerializer.endTag(null, "ContactPhoneInfo");
        }
//****************************************************Email*****************************************************************
        for (ContactEmailRow email : (List<ContactEmailRow>) emails) {
            xmlSerializer.startTag(null, "ContactEmail");

            xmlSerializer.startTag(null, "id");
            xmlSerializer.text(String.valueOf(email.getId()));
            xmlSerializer.endTag(null, "id");
            xmlSerializer.startTag(null, "contact_info_id");
            xmlSerializer.text(String.valueOf(email.getContactInfoId()));
            xmlSerializer.endTag(null, "contact_info_id");
            xmlSerializer.startTag(null, "email_address_type");
            if (email.getType() == null) {
                xmlSerializer.text("");
            } else {
                xmlSerializer.text(email.getType());
            }
            xmlSerializer.endTag(null, "email_address_type");
            xmlSerializer.startTag(null, "email_address");
            xmlSerializer.text(email.getAddress());

            xmlSerializer.endTag(null, "email_address");
            xmlSerializer.endTag(null, "ContactEmail");
        }
//******************************************************Address*********************************************
        if (address != null) {
        xmlSerializer.startTag(null, "ContactAdressInfo");
        xmlSerializer.startTag(null, "id");
        xmlSerializer.text(String.valueOf(address.getId()));

        xmlSerializer.endTag(null, "id");
        xmlSerializer.startTag(null, "contact_info_id");

        xmlSerializer.text(String.valueOf(address.getContactInfoId()));

        xmlSerializer.endTag(null, "contact_info_id");
        xmlSerializer.startTag(null, "street");
        xmlSerializer.text(address.getStreet());

        xmlSerializer.endTag(null, "street");
        xmlSerializer.startTag(null, "townCity");
        xmlSerializer.text(address.getTownCity());

        xmlSerializer.endTag(null, "townCity");
        xmlSerializer.startTag(null, "country");
        xmlSerializer.text(address.getCountry());

        xmlSerializer.endTag(null, "country");
        xmlSerializer.startTag(null, "postCode");
        xmlSerializer.text(address.getPostCode());

        xmlSerializer.endTag(null, "postCode");
        xmlSerializer.startTag(null, "countryRegion");
        xmlSerializer.text(address.getCountryRegion());

        xmlSerializer.endTag(null, "countryRegion");

        xmlSerializer.endTag(null, "ContactAdressInfo");
        }
        xmlSerializer.endTag(null, "root");
        xmlSerializer.endDocument();

        xmlSerializer.flush();
        // The stream is closed before the file is read back for encoding below.
        fileos.close();
        //Encrypt the contact xml
        try {
            // The plain XML is read back whole, replaced by the encoded text and written to the
            // same file. If this fails, the stack trace is printed and the plain XML stays on
            // disk.
            String decryptedString = StorageUtils.readFileText(f);
            decryptedString = CipherUtil.getencodedstring(decryptedString);
            // now write encrypted xml to the file
            StorageUtils.writeXmlToFile(decryptedString, f);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Flips allSelected and sets every entry to match, then builds a fresh adapter with the new
     * flag. Example: from the initial state the first tap selects all and sets allSelected to
     * true; the second clears all and sets it back to false.
     */
    public void toggleSelectAll() {
        if (!allSelected) {
            for (Account2 acct : (ArrayList<Account2>) contacts) {
                acct.setSelected(true);

            }
            allSelected = true;
        } else {
            for (Account2 acct : (ArrayList<Account2>) contacts) {
                acct.setSelected(false);
            }
            allSelected = false;
        }
        // A new adapter is built rather than refreshing the old one, so the adapter receives the
        // current select-all flag.
        contactAdapter = new ContactAdapter(ImportContactListActivity.this, android.R.layout.simple_list_item_1, contacts, allSelected);
        listView.setAdapter(contactAdapter);
        contactAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_contact_list);
        AppState.init(this);
        UiHelper.setStatusBarStyle(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
        getSupportActionBar().setTitle(R.string.phone_contacts);
        // Set while this screen is open. onPause finishes the activity and ends the process if it
        // is still set, so each path back to ContactsActivity clears it first.
        SecurityLockState.skipLock = true;
        AppState.appPaused = false;

        // Keeps the screen on while this window is visible, which covers the long-running load and
        // import.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        listView = (ListView) findViewById(R.id.imprtcontactListView);

        // get groupId and store on global variable - to create directory
        contactGroupId = AppState.selectedGroupId;
        ContactFolderDao dao = new ContactFolderDao(this);
        dao.open();
        // The group name is used as the directory name for every file written in this activity.
        folder = dao.getFolder(contactGroupId);

        // Shown before the loader starts; message 1 or 2 from the loader dismisses it.
        showProgress();

        Thread dataTask = new Thread() {
            public void run() {

                try {
                    // wait until the shared contact list is no longer busy
                    do {
                        if (!AppState.contactsBusy) {
                            loadContacts();
                            loaded = true;
                        }
                    } while (!loaded);
                    // Posted to handler so the list view is touched only on the main thread.
                    Message message = new Message();
                    message.what = 1;
                    handler.sendMessage(message);

                } catch (Exception e) {
                    Message message = new Message();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            }
        };
        dataTask.start();
    }

    /**
     * Created with the activity on the main thread and bound to its looper, so every message is
     * handled there. Codes: 1 means the load finished, 3 the import finished, and 2 either worker
     * failed.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                hideProgress(ImportContactListActivity.this);
                // An empty list hides the import and select-all actions instead of setting an
                // adapter. The null checks cover a message that arrives before onCreateOptionsMenu
                // has stored the items.
                if (contacts.size() > 0) {
                    contactAdapter = new ContactAdapter(ImportContactListActivity.this, android.R.layout.simple_list_item_1, contacts, false);
                    listView.setAdapter(contactAdapter);
                    contactAdapter.notifyDataSetChanged();
                } else {
                    if (importMenuItem != null) {
                        importMenuItem.setVisible(false);
                    }
                    if (selectAllMenuItem != null) {
                        selectAllMenuItem.setVisible(false);
                    }
                }

            } else if (msg.what == 3) {
                // Acts only for an import that saveSelectedContacts started, since that method set
                // the flag.
                if (AppState.importInProgress) {
                    AppState.importInProgress = false;
                    Toast.makeText(ImportContactListActivity.this, importedCount + " Contact(s) imported successfully", Toast.LENGTH_SHORT).show();
                    hideProgress(ImportContactListActivity.this);
                    importedCount = 0;
                    // If the screen was paused meanwhile, it stays here instead of opening
                    // ContactsActivity. skipLock is cleared first so that leaving for
                    // ContactsActivity does not trigger the exit in onPause.
                    if (!AppState.appPaused) {
                        SecurityLockState.skipLock = false;
                        Intent i1 = new Intent(ImportContactListActivity.this, ContactsActivity.class);
                        // CLEAR_TOP reuses an existing ContactsActivity in the task and removes
                        // the activities above it.
                        i1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i1);
                        finish();
                    }
                }
            } else if (msg.what == 2) {

                hideProgress(ImportContactListActivity.this);

            }

            super.handleMessage(msg);
        }
    };


    /**
     * Static helper used by the handler; it only forwards to dismissProgress.
     */
    static void hideProgress(ImportContactListActivity activity) {

        activity.dismissProgress();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_import_selectall, menu);
        importMenuItem = menu.findItem(R.id.action_import);
        selectAllMenuItem = menu.findItem(R.id.action_select_all);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears skipLock before leaving so onPause does not end the process, then opens
        // ContactsActivity and finishes; the event is still passed to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SecurityLockState.skipLock = false;
            startActivity(new Intent(this, ContactsActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_import)
            importSelectedContacts();
        else if (item.getItemId() == R.id.action_select_all) {
            try {
                toggleSelectAll();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (item.getItemId() == android.R.id.home) {
            // The toolbar home button behaves like the back key.
            SecurityLockState.skipLock = false;
            startActivity(new Intent(this, ContactsActivity.class));
            finish();
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Read by the handler on message 3 to decide whether to open ContactsActivity.
        AppState.appPaused = true;
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        // Drops queued messages; a worker that posts after this still delivers to the handler.
        handler.removeCallbacksAndMessages(null);
        // Leaving by any path that did not clear skipLock, such as switching apps, finishes this
        // activity and terminates the whole process.
        if (SecurityLockState.skipLock) {
            finish();
            System.exit(0);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
