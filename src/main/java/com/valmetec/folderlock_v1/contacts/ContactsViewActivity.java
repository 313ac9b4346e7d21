/*
 * Shows one stored contact read-only. onCreate takes the id from AppState.selectedContactId, and
 * loadContact fetches the database row and passes its file location to parseXml. parseXml decodes
 * the file with CipherUtil and fills contactInfo, phoneList, emailList and addressInfo from the
 * XML. populateList then turns the non-empty phones and e-mails into ContactViewRow items for
 * ContactsViewAdapter, whose clicks come back through onItemClick. The static
 * SecurityLockState.closeOnPause flag is set true on creation, and each intended way out (edit
 * button, e-mail chooser, back) clears it first so that onPause does not end the process.
 */
package com.valmetec.folderlock_v1.contacts;

import app.AppState;
import app.UiHelper;

import streams.StreamUtils;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import app.wallet2.ContactAddressRow;
import app.wallet2.ContactEmailRow;
import app.wallet2.ContactInfoRow;
import app.wallet2.ContactPhoneRow;
import app.wallet2.ContactViewRow;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.restore.CipherUtil;
import com.valmetec.folderlock_v1.AddContactActivity;
import com.valmetec.folderlock_v1.ContactsActivity;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import contactstore.ContactDao;

public class ContactsViewActivity extends BaseActivity implements
		ContactsViewAdapter.IContactViewListener {

	FloatingActionButton addButton;
	/**
	 * Database row for the contact: its location names the encoded XML file that parseXml reads,
	 * and the add button reads its group id and id.
	 */
	ContactInfoRow storedContact;
	int contactId = 0;
	/**
	 * Filled from the file's ContactInfo elements. When there are several, each one overwrites
	 * this same object, so the last one's values remain.
	 */
	ContactInfoRow contactInfo = new ContactInfoRow();
	/**
	 * Hold the ContactPhoneRow and ContactEmailRow objects added by parseXml, which populateList
	 * reads afterwards.
	 */
	List phoneList = new ArrayList();
	List emailList = new ArrayList();
	ContactAddressRow addressInfo = new ContactAddressRow();
	RecyclerView.LayoutManager layoutManager;
	ContactsViewAdapter contactAdapter;
	/**
	 * ContactViewRow items in display order, all phones first and then all e-mails. onItemClick
	 * indexes into this same list, so it must stay the list handed to the adapter.
	 */
	private ArrayList items;
	RecyclerView recyclerView;
	ImageView photoView;
	String photoPath;

	private void populateList() {

		items = new ArrayList();

		for (int index = 0; index < phoneList.size(); index++) {
			// Phones and e-mails are both packed into ContactViewRow items: the type goes into
			// label and the number or address into value. Empty values are skipped.
			if (((ContactPhoneRow) phoneList.get(index)).getNumber().length() > 0) {
				ContactViewRow row = new ContactViewRow();
				row.setLabel(((ContactPhoneRow) phoneList.get(index))
						.getType());
				row.setValue(((ContactPhoneRow) phoneList.get(index))
						.getNumber());
				row.setIsEmail(false);
				items.add(row);
			}
		}

		for (int index = 0; index < emailList.size(); index++) {
			if (((ContactEmailRow) emailList.get(index)).getAddress().length() > 0) {
				ContactViewRow row = new ContactViewRow();
				row.setLabel(((ContactEmailRow) emailList.get(index))
						.getType());
				row.setValue(((ContactEmailRow) emailList.get(index))
						.getAddress());
				// isEmail set to true marks the row as an e-mail. onItemClick offers the e-mail
				// action only for these rows.
				row.setIsEmail(true);
				items.add(row);
			}
		}

		recyclerView.setLayoutManager(layoutManager);
		contactAdapter = new ContactsViewAdapter(this, items, this);
		recyclerView.setAdapter(contactAdapter);
	}

	/**
	 * Decodes in two passes. The first pass, with inJustDecodeBounds, only reads the image size;
	 * the second decodes the pixels with inSampleSize set to the larger of the two rounded-up size
	 * ratios. For a 1000x800 image and a 71x100 target, the width gives ceil(1000/71) = 15 and the
	 * height gives ceil(800/100) = 8, so inSampleSize is 15. If neither ratio exceeds 1, the image
	 * is decoded at full size.
	 */
	private static Bitmap decodeScaledBitmap(String imagePath,
			int targetWidth, int targetHeight) {
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, bmOptions);

		int widthRatio = (int) Math.ceil((float) bmOptions.outHeight
				/ (float) targetHeight);
		int heightRatio = (int) Math.ceil((float) bmOptions.outWidth
				/ (float) targetWidth);

		if (widthRatio > 1 || heightRatio > 1) {
			// On a tie the second ratio is taken; both ratios are then equal, so the result is the
			// same.
			if (widthRatio > heightRatio) {
				bmOptions.inSampleSize = widthRatio;
			} else {
				bmOptions.inSampleSize = heightRatio;
			}
		}

		bmOptions.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath, bmOptions);
	}

	@SuppressWarnings("ConstantConditions")
	private void loadContact(int id) {
		// The connection is opened only for this single lookup and is closed before the file is
		// parsed.
		ContactDao database = new ContactDao(this);
		database.open();
		// If no contact exists for this id, getLocation below throws a NullPointerException. That
		// exception is not among the ones caught.
		storedContact = database.getContact(id);
		database.close();
		try {
			parseXml(storedContact.getLocation());

		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "1", Toast.LENGTH_SHORT).show();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			Toast.makeText(this, "2", Toast.LENGTH_SHORT).show();
		} catch (SAXException e) {
			e.printStackTrace();
			Toast.makeText(this, "3", Toast.LENGTH_SHORT).show();
		}
		if (contactInfo != null) {
			// The try keeps a failure while setting the title, for example a missing action bar,
			// from also skipping the photo load below.
			try {
				getSupportActionBar().setTitle(
						contactInfo.getDisplayName());
			} catch (Exception e) {
				e.printStackTrace();
			}
			photoPath = contactInfo.getContactPhotoPath();
			if (photoPath != null && photoPath.length() > 0) {
				// The photo is scaled by device kind: 170x170 on tablets, and 71x100 on phones and
				// on any other device.
				if (AppState.isTablet(this.getApplicationContext())) {
					photoView.setImageBitmap(ContactsViewActivity
							.decodeScaledBitmap(photoPath, 170, 170));
				} else if (AppState.isPhone(this.getApplicationContext())) {
					photoView.setImageBitmap(ContactsViewActivity
							.decodeScaledBitmap(photoPath, 71, 100));
				} else {
					photoView.setImageBitmap(ContactsViewActivity
							.decodeScaledBitmap(photoPath, 71, 100));
				}
			}
		}
	}

	public void parseXml(String filePath) throws IOException,
			ParserConfigurationException, SAXException {

		// The whole file is read into a char buffer sized from available(), then turned back into
		// UTF-8 bytes for the decoder.
		FileInputStream fin = new FileInputStream(new File(filePath));
		InputStreamReader reader = new InputStreamReader(fin);
		final char[] buffer = new char[fin.available()];
		reader.read(buffer);
		String encryptedString = new String(buffer);
		reader.close();
		fin.close();

		InputStream inStr = new ByteArrayInputStream(
				encryptedString.getBytes("UTF-8"));
		String xmlString = "";
		String decodedstring;
		try {
			// If decoding throws, the exception is only printed and xmlString stays empty, so the
			// empty string is what gets parsed below.
			final byte[] data = StreamUtils.toByteArray(inStr);
			decodedstring = CipherUtil.getdecodedstring(data);
			xmlString = decodedstring;
		} catch (Exception e) {
			e.printStackTrace();
		}
		InputStream inputStream = StreamUtils.toStream(xmlString, "UTF-8");
		DocumentBuilderFactory docbuilderfactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder dombuilder = docbuilderfactory.newDocumentBuilder();
		Document doc = dombuilder.parse(new InputSource(inputStream));
		doc.getDocumentElement();

		NodeList NodeContactInfo = doc.getElementsByTagName("ContactInfo");
		for (int i = 0; i < NodeContactInfo.getLength(); i++) {
			Element elementContactInfo = (Element) NodeContactInfo.item(i);

			// Each XML tag is read into the ContactInfoRow field of the same meaning: for example
			// displayName is used as the title and contactPhotoPath as the photo. Keep this mapping
			// consistent with the code that writes these files.
			contactInfo.setId(Integer.parseInt(getChildText(elementContactInfo,
					"id")));
			contactInfo.setFirstName(getChildText(elementContactInfo,
					"firstName"));
			contactInfo.setLastName(getChildText(elementContactInfo,
					"lastName"));
			contactInfo.setCompany(getChildText(elementContactInfo, "company"));
			contactInfo.setMiddleName(getChildText(elementContactInfo,
					"middleName"));
			contactInfo.setNickName(getChildText(elementContactInfo,
					"nickName"));
			contactInfo.setTitle(getChildText(elementContactInfo,
					"title"));
			contactInfo.setSuffix(getChildText(elementContactInfo, "suffix"));
			contactInfo.setWebSite(getChildText(elementContactInfo, "webSite"));
			contactInfo.setDateOfBirth(getChildText(elementContactInfo,
					"birthDay"));
			contactInfo.setNotes(getChildText(elementContactInfo, "notes"));
			contactInfo.setAnniversary(getChildText(elementContactInfo,
					"anniversary"));
			contactInfo.setSignificantOther(getChildText(elementContactInfo,
					"significantOther"));
			contactInfo.setChildren(getChildText(elementContactInfo,
					"childern"));
			contactInfo.setOfficeLocation(getChildText(elementContactInfo,
					"officeLocation"));
			contactInfo.setJobTitle(getChildText(elementContactInfo, "jobTitle"));
			contactInfo.setDisplayName(getChildText(elementContactInfo,
					"displayName"));
			contactInfo.setContactPhotoPath(getChildText(elementContactInfo,
					"contactPhotoPath"));
			contactInfo.setLocation(getChildText(elementContactInfo,
					"fl_contact_location"));

		}

		// get phones
		NodeList NodeContactPhoneInfo = doc
				.getElementsByTagName("ContactPhoneInfo");

		for (int i = 0; i < NodeContactPhoneInfo.getLength(); i++) {
			ContactPhoneRow singlePhoneInfo = new ContactPhoneRow();
			Element elementPhoneInfo = (Element) NodeContactPhoneInfo.item(i);
			// A phone with an empty phone_no is dropped here, before its contact_info_id is
			// parsed. A kept entry whose contact_info_id is missing or not a number throws a
			// NumberFormatException, which loadContact does not catch.
			if (getChildText(elementPhoneInfo, "phone_no").length() > 0) {
				singlePhoneInfo.setContactInfoId(Integer
						.parseInt(getChildText(elementPhoneInfo,
								"contact_info_id")));
				singlePhoneInfo.setNumber(getChildText(elementPhoneInfo,
						"phone_no"));
				singlePhoneInfo.setType(getChildText(elementPhoneInfo,
						"phone_type"));
				phoneList.add(singlePhoneInfo);
			}
		}

		// get emails
		NodeList NodeContactEmailInfo = doc
				.getElementsByTagName("ContactEmail");

		for (int i = 0; i < NodeContactEmailInfo.getLength(); i++) {
			ContactEmailRow singleemailinfo = new ContactEmailRow();
			Element elementEmailInfo = (Element) NodeContactEmailInfo.item(i);
			// Same rule as for phones: an entry with no email_address is skipped and its other
			// fields are never read.
			if (getChildText(elementEmailInfo, "email_address").length() > 0) {
				singleemailinfo.setContactInfoId(Integer
						.parseInt(getChildText(elementEmailInfo,
								"contact_info_id")));
				singleemailinfo.setAddress(getChildText(elementEmailInfo,
						"email_address"));
				singleemailinfo.setType(getChildText(elementEmailInfo,
						"email_address_type"));
				emailList.add(singleemailinfo);
			}
		}

		// get address
		NodeList NodeContactAddressInfo = doc
				.getElementsByTagName("ContactAdressInfo");

		// As with ContactInfo, each ContactAdressInfo element writes into the one addressInfo
		// object, so only the last element's values remain.
		for (int i = 0; i < NodeContactAddressInfo.getLength(); i++) {
			Element elementAddressInfo = (Element) NodeContactAddressInfo
					.item(i);
			addressInfo.setId(Integer.parseInt(getChildText(
					elementAddressInfo, "id")));
			addressInfo.setContactInfoId(Integer.parseInt(getChildText(
					elementAddressInfo, "contact_info_id")));
			addressInfo
					.setStreet(getChildText(elementAddressInfo, "street"));
			addressInfo.setTownCity(getChildText(elementAddressInfo,
					"townCity"));
			addressInfo.setCountry(getChildText(elementAddressInfo,
					"country"));
			addressInfo.setPostCode(getChildText(elementAddressInfo, "postCode"));
			addressInfo.setCountryRegion(getChildText(elementAddressInfo,
					"countryRegion"));

		}

	}

	/**
	 * Returns the value of the first direct text child. It returns "" when the node is null, has
	 * no children or has no text child. For <notes>a<b/>c</notes>, only "a" is returned.
	 */
	public final String getNodeText(Node element) {
		if (element != null && element.hasChildNodes()) {
			Node child = element.getFirstChild();
			while (child != null) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					child.getNodeValue();
					return child.getNodeValue();
				}
				child = child.getNextSibling();
			}
		}
		return "";
	}

	/**
	 * getElementsByTagName searches all descendants, not only direct children. item(0) gives null
	 * for a missing tag, and getNodeText turns that null into "".
	 */
	public String getChildText(Element element, String tag) {
		return getNodeText(element.getElementsByTagName(tag).item(0));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Clearing the flag keeps the pause caused by leaving from ending the process before
		// ContactsActivity is started.
		SecurityLockState.closeOnPause = false;
		startActivity(new Intent(this, ContactsActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contacts_view);
		AppState.setupActivity(this);
		UiHelper.setStatusBarStyle(this);

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

		photoView = (ImageView) findViewById(R.id.ContactPhotoImage);
		recyclerView = (RecyclerView) findViewById(R.id.rv_contactVIew);
		layoutManager = new LinearLayoutManager(this);

		setSupportActionBar(toolbar);
		addButton = (FloatingActionButton) findViewById(R.id.fab);
		if (addButton != null) {
			addButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Clearing the flag keeps onPause from exiting when AddContactActivity
						// comes to the front.
						SecurityLockState.closeOnPause = false;
						Intent addEditContact = new Intent(
								ContactsViewActivity.this,
								AddContactActivity.class);
						// The group id, contact id and editMode are handed over through static
						// AppState fields, not through intent extras.
						AppState.selectedSortOrder = storedContact
								.getGroupId();
						AppState.selectedContactId = storedContact.getId();
						AppState.editMode = true;
						startActivity(addEditContact);
						finish();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
		// Set true on each creation. Any pause not preceded by clearing this flag ends the process
		// in onPause.
		SecurityLockState.closeOnPause = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		contactId = AppState.selectedContactId;
		// loadContact fills the lists that populateList reads, so these two calls must run in this
		// order.
		loadContact(contactId);
		populateList();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// With the flag still set, leaving the screen by any other route, for example the home
		// button, finishes the activity and ends the whole process with System.exit(0).
		if (SecurityLockState.closeOnPause) {
			finish();
			System.exit(0);
		}
	}

	@Override
	public void onItemClick(final int position) {
		// Only e-mail rows react; a click on a phone row does nothing.
		if (((ContactViewRow) items.get(position)).getIsEmail()) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
			alertDialog
					.setTitle(((ContactViewRow) items.get(position)).getLabel());
			alertDialog.setMessage(((ContactViewRow) items.get(position))
					.getValue());

			alertDialog
					.setPositiveButton("E-mail", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cleared before the chooser opens, so the pause it causes does not
							// end the process.
							SecurityLockState.closeOnPause = false;
							Intent sendEmail = new Intent(
									android.content.Intent.ACTION_SEND);
							sendEmail.setType("text/plain");
							// EXTRA_EMAIL takes an array of recipients; here the array holds only
							// the clicked address.
							sendEmail.putExtra(Intent.EXTRA_EMAIL,
									new String[] { ((ContactViewRow) items
											.get(position)).getValue() });
							try {
								startActivity(Intent
										.createChooser(sendEmail,
												"Send email..."));
							} catch (ActivityNotFoundException ex) {
								// no app can handle the e-mail intent
							}
							dialog.dismiss();
						}
					});

			alertDialog.show();
		}
	}
}
