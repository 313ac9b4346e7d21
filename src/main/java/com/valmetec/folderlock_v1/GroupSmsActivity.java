/*
 * Has no layout: all the work happens in onCreate, which reads two databases, launches screens and
 * finishes.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.valmetec.folderlock_v1.db.dal.ContactDatabase;
import com.valmetec.folderlock_v1.db.dal.ContactPhoneDatabase;
import com.valmetec.folderlock_v1.entities.ContactInfo;
import com.valmetec.folderlock_v1.entities.ContactPhone;
import com.valmetec.folderlock_v1.utilities.AppState;

import java.util.ArrayList;
import java.util.List;

/**
 * Group message: opens the messaging app with the phone numbers of every contact of the group in
 * AppState.selectedGroupId, then returns to the group's contacts.
 */
public class GroupSmsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<String> numbers = new ArrayList<String>();
		ContactDatabase contactDb = new ContactDatabase(this);
		ContactPhoneDatabase phoneDb = new ContactPhoneDatabase(this);
		contactDb.openRead();
		phoneDb.openRead();
		// Every number of every contact is collected in order, so a number shared by two contacts
		// is listed twice.
		for (ContactInfo contact : contactDb.getContactsByGroup(AppState.selectedGroupId)) {
			for (ContactPhone phone : phoneDb.getPhones(contact.getId())) {
				// Null or empty numbers are skipped.
				if (phone.getPhoneNumber() != null && phone.getPhoneNumber().length() > 0) {
					numbers.add(phone.getPhoneNumber());
				}
			}
		}
		// Both databases are closed before any screen is started.
		phoneDb.close();
		contactDb.close();
		AppState.groupSmsFromContacts = false;
		AppState.lockOnPause = false;
		// ContactsActivity is started before the messaging app, so it lies beneath it.
		startActivity(new Intent(this, ContactsActivity.class));
		// With no numbers, only the toast appears and only the contacts screen opens.
		if (numbers.isEmpty()) {
			Toast.makeText(this, "Message Not Sent", Toast.LENGTH_SHORT).show();
		} else {
			// Numbers are joined with semicolons, so 555 and 777 give smsto:555;777.
			Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + TextUtils.join(";", numbers)));
			startActivity(smsIntent);
		}
		finish();
	}
}
