/*
 * Lists the contacts of the group named by AppState.selectedGroupId and lets the user open, add,
 * group-text or delete them. Loading and deleting run on plain background threads, which report
 * back to the UI thread through handler with Constant message codes. The handler dismisses the
 * shared progress dialog and rebuilds the list adapter. An edit toggle switches between normal
 * mode, where a tap opens a contact, and a select mode with its own button bar. Navigation
 * handlers clear AppState.lockOnPause so that onPause does not treat the move as leaving the app.
 */
package com.valmetec.folderlock_v1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.io.File;
import java.util.ArrayList;

import com.valmetec.folderlock_v1.adapters.ContactAdapter;
import com.valmetec.folderlock_v1.db.dal.ContactAddressDatabase;
import com.valmetec.folderlock_v1.db.dal.ContactDatabase;
import com.valmetec.folderlock_v1.db.dal.ContactEmailDatabase;
import com.valmetec.folderlock_v1.db.dal.ContactGroupDatabase;
import com.valmetec.folderlock_v1.db.dal.ContactPhoneDatabase;
import com.valmetec.folderlock_v1.entities.ContactGroup;
import com.valmetec.folderlock_v1.entities.ContactInfo;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.Constant;

public class ContactsActivity extends Activity {
	private ListView listView;
	ToggleButton editToggle;
	Button addContactButton, groupSmsButton, selectAllButton;
	LinearLayout defaultModeLayout, editModeLayout;
	TextView titleView;
	int groupId;
	String groupTitle = "", groupNote = "";
	ContactAdapter adapter;
	/**
	 * Raw list of ContactInfo that loadContacts replaces wholesale on a worker thread; UI code
	 * uses it after the handler's message arrives. Selection is stored on each ContactInfo.
	 */
	ArrayList contacts;
	boolean allSelected = false;
	/**
	 * Used as a scratch counter. btnDeleteContact counts the selection into it for the prompt and
	 * then resets it to 0. deleteSelectedContacts then adds one for each contact whose row it
	 * deletes.
	 */
	public int selectedCount = 0;
	/**
	 * Static, so it is shared by every instance and may still refer to a dialog shown by an
	 * earlier one; each show method replaces it.
	 */
	public static ProgressDialog progressDialog = null;

	private void showLoadingProgress() {
		progressDialog = ProgressDialog.show(ContactsActivity.this, null, "Please wait your contact(s) are loading..", true);
	}

	final void showDeletingProgress() {
		progressDialog = ProgressDialog.show(ContactsActivity.this, null, "Please wait your contact(s) are deleting..", true);
	}

	private void showWaitProgress() {
		progressDialog = ProgressDialog.show(ContactsActivity.this, null, "Please be patient... this may take a few moments...", true);
	}

	final void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Determines if a user has selected any contact.
	 * 
	 * @return boolean
	 */
	private boolean hasSelectedContact() {
		for (ContactInfo contact : (ArrayList<ContactInfo>) contacts) {
			if (contact.isSelected()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Loads all contacts of the current group.
	 */
	final void loadContacts() {
		ContactDatabase dbContacts = new ContactDatabase(ContactsActivity.this);
		dbContacts.openRead();
		contacts = dbContacts.getContactsByGroup(groupId);
		dbContacts.close();
	}

	/**
	 * Loads the GroupSMS activity.
	 */
	public void GroupSmsClick(View v) {
		AppState.lockOnPause = false;
		AppState.groupSmsFromContacts = true;
		startActivity(new Intent(ContactsActivity.this, GroupSmsActivity.class));
		finish();
	}

	/**
	 * Loads the import contacts activity.
	 */
	public void ImportContactClick(View v) {
		AppState.lockOnPause = false;
		startActivity(new Intent(ContactsActivity.this, ImportContactListActivity.class));
		finish();
	}

	/**
	 * Deletes the selected contacts with their phones, emails, addresses and files.
	 */
	public void deleteSelectedContacts() {
		for (ContactInfo contact : (ArrayList<ContactInfo>) contacts) {
			if (contact.isSelected()) {
				ContactPhoneDatabase phoneDb = new ContactPhoneDatabase(ContactsActivity.this);
				phoneDb.openWrite();
				phoneDb.deleteByContactId(contact.getId());
				phoneDb.close();
				// A contact with a null location makes the File constructor throw. The calling
				// thread catches that exception, reloads the list and reports the failure.
				File file = new File(contact.getContactLocation());
				if (file.exists()) {
					file.delete();
				}
				ContactEmailDatabase dbContactEmail = new ContactEmailDatabase(ContactsActivity.this);
				dbContactEmail.openWrite();
				dbContactEmail.deleteByContactId(contact.getId());
				dbContactEmail.close();
				ContactAddressDatabase dbAddress = new ContactAddressDatabase(ContactsActivity.this);
				dbAddress.openWrite();
				dbAddress.deleteByContactId(contact.getId());
				dbAddress.close();
				ContactDatabase dbContacts = new ContactDatabase(ContactsActivity.this);
				dbContacts.openWrite();
				dbContacts.deleteContact(contact.getId());
				dbContacts.close();
				selectedCount += 1;
			}
		}
	}

	/**
	 * Refreshes the listadapter with the current list data.
	 */
	void refreshList(boolean mode) {
		adapter = new ContactAdapter(ContactsActivity.this, android.R.layout.simple_list_item_1, contacts, mode, false);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	/**
	 * Runs on the main thread; every message first dismisses a showing progress dialog, whatever
	 * its code.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case Constant.CONTACT_LOAD_SUCCESS:
				refreshList(false);
				break;
			case Constant.CONTACT_DELETED_SUCCESS:
				// The data was reloaded by the delete thread; rebuild the adapter to show it.
				if (msg.arg1 == 1) {
					Toast.makeText(ContactsActivity.this, "Some contact(s) could not be deleted.", Toast.LENGTH_LONG).show();
				}
				refreshList(editToggle.isChecked());
				break;
			// Sent when loading fails. The isFinishing check skips the finish when the screen is
			// already closing.
			case Constant.FL_ACTIVITY_FINISH_FORCE:
				if (!isFinishing()) {
					AppState.contactsPaused = true;
					finish();
				}
				break;
			}
		}
	};

	/**
	 * Asks for confirmation before deleting the selected contacts.
	 */
	public void btnDeleteContact(View v) {
		if (!hasSelectedContact()) {
			final Dialog dialog = new Dialog(ContactsActivity.this, R.style.FullHeightDialog);
			dialog.setContentView(R.layout.activity_alert_message_box);
			dialog.setCancelable(true);
			TextView msgBox = (TextView) dialog.findViewById(R.id.tvAlertMessage);
			msgBox.setText(R.string.alert_dialog_file_deletecontacts);
			Button messageDialogYes = (Button) dialog.findViewById(R.id.bmessageDialogOK);
			messageDialogYes.setOnClickListener(new OnClickListener() {
				public void onClick(View v0) {
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			final Dialog dialog = new Dialog(ContactsActivity.this, R.style.FullHeightDialog);
			dialog.setContentView(R.layout.activity_confirmation_message_box);
			dialog.setCancelable(true);
			for (ContactInfo contact : (ArrayList<ContactInfo>) contacts) {
				if (contact.isSelected()) {
					selectedCount += 1;
				}
			}
			String message = "Are you sure you want to delete " + selectedCount + " contact(s)?";
			TextView contactsToDelete = (TextView) dialog.findViewById(R.id.tvmessagedialogtitle);
			contactsToDelete.setText(message);
			selectedCount = 0;
			Button messageDialogYes = (Button) dialog.findViewById(R.id.bmessageDialogYes);
			messageDialogYes.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					showDeletingProgress();
					new Thread() {
						public void run() {
							try {
								deleteSelectedContacts();
								loadContacts();
								Message msg = new Message();
								msg.what = Constant.CONTACT_DELETED_SUCCESS;
								// Any exception before this point is reported below with
								// arg1 set to 1.
								handler.sendMessage(msg);
							} catch (Exception ex) {
								// Reloads so that the list reflects what was deleted before the
								// failure; if this also fails, contacts keeps the old list.
								try {
									loadContacts();
								} catch (Exception e) {
								}
								Message msg = new Message();
								msg.what = Constant.CONTACT_DELETED_SUCCESS;
								msg.arg1 = 1;
								handler.sendMessage(msg);
							}
						};
					}.start();
					// The confirmation closes at once, while the deleting dialog stays until the
					// handler gets the result.
					dialog.dismiss();
				}
			});
			Button messageDialogNo = (Button) dialog.findViewById(R.id.bmessageDialogNo);
			messageDialogNo.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Selects or clears all contacts.
	 */
	public void btnSelectAllContact(View v) {
		if (!allSelected) {
			for (ContactInfo contact : (ArrayList<ContactInfo>) contacts) {
				contact.setSelected(true);
			}
			allSelected = true;
			if (AppState.isTablet(getApplicationContext())) {
				selectAllButton.setBackgroundResource(R.drawable.tab_btn_unselect);
			} else if (AppState.isSmallTablet(getApplicationContext())) {
				selectAllButton.setBackgroundResource(R.drawable.tab2_btn_unselect);
			} else {
				selectAllButton.setBackgroundResource(R.drawable.btn_unselect);
			}
			adapter = new ContactAdapter(ContactsActivity.this, android.R.layout.simple_list_item_1, contacts, true, allSelected);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			for (ContactInfo contact : (ArrayList<ContactInfo>) contacts) {
				contact.setSelected(false);
			}
			allSelected = false;
			if (AppState.isTablet(getApplicationContext())) {
				selectAllButton.setBackgroundResource(R.drawable.tab_btn_selectall);
			} else if (AppState.isSmallTablet(getApplicationContext())) {
				selectAllButton.setBackgroundResource(R.drawable.tab2_btn_selectall);
			} else {
				selectAllButton.setBackgroundResource(R.drawable.btn_selectall_contact);
			}
			adapter = new ContactAdapter(ContactsActivity.this, android.R.layout.simple_list_item_1, contacts, true, allSelected);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Opens the add contact screen.
	 */
	public void onContactaddClick(View v) {
		// The add screen reads the group id from AppState.
		AppState.lockOnPause = false;
		AppState.contactGroupId = groupId;
		startActivity(new Intent(ContactsActivity.this, AddContactActivity.class));
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts);
		AppState.lockOnPause = true;
		AppState.currentActivity = ContactsActivity.this;
		AppState.contactsPaused = false;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		titleView = (TextView) findViewById(R.id.textgrouptitle);
		addContactButton = (Button) findViewById(R.id.btnAddcontact);
		groupSmsButton = (Button) findViewById(R.id.btnGroupSms);
		defaultModeLayout = (LinearLayout) findViewById(R.id.ll_defaultmode);
		editModeLayout = (LinearLayout) findViewById(R.id.ll_editmode);
		selectAllButton = (Button) findViewById(R.id.btnSelectAllContact);
		// The group comes from AppState.selectedGroupId, and its id is what loadContacts later
		// queries.
		ContactGroupDatabase db = new ContactGroupDatabase(ContactsActivity.this);
		db.openRead();
		ContactGroup group = db.getGroup(AppState.selectedGroupId);
		groupId = group.getId();
		groupTitle = group.getTitle();
		groupNote = group.getNote();
		titleView.setText(groupTitle);
		// Flags left in AppState ask for a wait or deleting dialog when the screen is created; the
		// wait dialog wins if both are set, and failures to show either are ignored.
		if(AppState.waitProgressPending){
			try {
				showWaitProgress();
			} catch (Exception ex) {
			}
		}else if(AppState.deleteProgressPending){
			try {
				showDeletingProgress();
			} catch (Exception ex) {
			}
		}
		listView = (ListView) findViewById(R.id.contactListView);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tapped contact's id is handed over through AppState.selectedContactId, which
				// ContactViewActivty reads in onCreate. This screen finishes, and that screen's
				// back key starts it again.
				final ContactInfo contact = (ContactInfo) parent.getItemAtPosition(position);
				AppState.selectedContactId = contact.getId();
				AppState.lockOnPause = false;
				startActivity(new Intent(ContactsActivity.this, ContactViewActivty.class));
				finish();
			}
		});
		editToggle = (ToggleButton) findViewById(R.id.btnedithowcheckboxContact);
		editToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Edit mode hides the default bar and the add and group SMS buttons, and redraws
				// the rows with the edit flag.
				if (((ToggleButton) v).isChecked()) {
					defaultModeLayout.setVisibility(View.INVISIBLE);
					editModeLayout.setVisibility(View.VISIBLE);
					addContactButton.setVisibility(View.INVISIBLE);
					groupSmsButton.setVisibility(View.INVISIBLE);
					refreshList(true);
				} else {
					refreshList(false);
					defaultModeLayout.setVisibility(View.VISIBLE);
					editModeLayout.setVisibility(View.INVISIBLE);
					addContactButton.setVisibility(View.VISIBLE);
					groupSmsButton.setVisibility(View.VISIBLE);
				}
			}
		});
		// The loading dialog, or a pending dialog shown above, is up before the thread starts, so
		// the handler's first message always finds a dialog to dismiss.
		if (progressDialog == null || !progressDialog.isShowing()) {
			showLoadingProgress();
		}
		// A load failure becomes FL_ACTIVITY_FINISH_FORCE, which closes this screen.
		new Thread() {
			@SuppressWarnings("unchecked")
			public void run() {
				try {
					loadContacts();
					Message msg = new Message();
					msg.what = Constant.CONTACT_LOAD_SUCCESS;
					handler.sendMessage(msg);
				} catch (Exception ex) {
					Message msg = new Message();
					msg.what = Constant.FL_ACTIVITY_FINISH_FORCE;
					handler.sendMessage(msg);
				}
			};
		}.start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// In edit mode, back leaves edit mode just as unchecking the toggle does and consumes the
		// key by returning true. Otherwise it opens the group list and finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (editToggle.isChecked()) {
				refreshList(false);
				defaultModeLayout.setVisibility(View.VISIBLE);
				editModeLayout.setVisibility(View.INVISIBLE);
				addContactButton.setVisibility(View.VISIBLE);
				groupSmsButton.setVisibility(View.VISIBLE);
				editToggle.setChecked(false);
				return true;
			}
			AppState.lockOnPause = false;
			startActivity(new Intent(ContactsActivity.this, ContactGroupActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	// do any cleanup
	@Override
	protected void onPause() {
		// Marks the screen paused, dismisses the shared dialog, and drops handler messages that
		// are already queued, so they do not rebuild this screen's list.
		AppState.contactsPaused = true;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		handler.removeCallbacksAndMessages(null);
		// A set lock means the pause was not caused by this screen's own navigation. The screen
		// records itself, shows the login screen unless skipLoginScreen is set, and finishes.
		if (AppState.lockOnPause) {
			AppState.currentActivity = ContactsActivity.this;
			if (!AppState.skipLoginScreen) {
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			}
			finish();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
