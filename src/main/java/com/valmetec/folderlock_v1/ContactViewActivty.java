/*
 * Shows one stored contact read-only. It looks up the contact's database row by the id left in
 * AppState and parses the XML file that row points to into the contact, phone, email and address
 * fields. It then shows the name, a downscaled photo, and a list of phone and email rows. Tapping
 * a row opens an email chooser or an SMS composer. AppState.lockOnPause is true while the screen
 * is up and is cleared just before each deliberate navigation, so onPause does not send the user
 * to the login screen.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.valmetec.folderlock_v1.adapters.ContactDetailAdapter;
import com.valmetec.folderlock_v1.db.dal.ContactDatabase;
import com.valmetec.folderlock_v1.entities.ContactAddress;
import com.valmetec.folderlock_v1.entities.ContactEmail;
import com.valmetec.folderlock_v1.entities.ContactInfo;
import com.valmetec.folderlock_v1.entities.ContactListItem;
import com.valmetec.folderlock_v1.entities.ContactPhone;
import com.valmetec.folderlock_v1.utilities.AppState;

public class ContactViewActivty extends Activity {
	private ListView listView;
	String photoPath;
	TextView nameView;
	ImageView photoView;
	int contactId = 0;
	private ContactDetailAdapter adapter;
	ContactInfo contact = new ContactInfo();
	/**
	 * Lists of ContactPhone and ContactEmail that parseContactXml only appends to; loadItems turns
	 * them into list rows.
	 */
	List phones = new ArrayList();
	List emails = new ArrayList();
	ContactAddress address = new ContactAddress();
	ArrayList items;
	/**
	 * Decodes an image at reduced size. A bounds-only pass reads the pixel size without allocating
	 * pixels, and the larger per-axis ratio, rounded up, becomes inSampleSize. For example, a
	 * 600x1000 photo with a 170x170 target gives widthLoop 4 and heightLoop 6, so inSampleSize is
	 * 6. When both ratios are 1 or less, the default is kept and the image decodes at full size.
	 */
	private static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		int heightLoop = (int) Math.ceil(((float) options.outHeight) / reqHeight);
		int widthLoop = (int) Math.ceil(((float) options.outWidth) / reqWidth);
		if (heightLoop > 1 || widthLoop > 1) {
			if (heightLoop > widthLoop) {
				options.inSampleSize = heightLoop;
			} else {
				options.inSampleSize = widthLoop;
			}
		}
		// Must be reset, since with bounds-only decoding decodeFile returns no bitmap.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(pathName, options);
	}

	/**
	 * Phones come first, then emails, and entries with empty values are skipped. The email flag
	 * set here is what the click listener uses to choose between mailto and SMS. It needs listView
	 * already found, so onCreate calls it last.
	 */
	private void loadItems() {
		items = new ArrayList<ContactListItem>();
		for (ContactPhone phone : (List<ContactPhone>) phones) {
			if (phone.getPhoneNumber().length() > 0) {
				ContactListItem item = new ContactListItem();
				item.setType(phone.getPhoneType());
				item.setValue(phone.getPhoneNumber());
				item.setEmail(false);
				items.add(item);
			}
		}
		for (ContactEmail email : (List<ContactEmail>) emails) {
			if (email.getEmailAddress().length() > 0) {
				ContactListItem item = new ContactListItem();
				item.setType(email.getEmailAddressType());
				item.setValue(email.getEmailAddress());
				item.setEmail(true);
				items.add(item);
			}
		}
		adapter = new ContactDetailAdapter(ContactViewActivty.this, android.R.layout.simple_list_item_1, items);
		listView.setAdapter(adapter);
	}

	/**
	 * The database row is used only for the path of the contact's XML file; what is shown comes
	 * from this.contact as filled by the parse. Parse and I/O errors are printed and leave
	 * whatever had been parsed. Tablets use a 170x170 target; small tablets and phones share
	 * 71x100.
	 */
	private void loadContact(int contactId) {
		ContactDatabase dbContacts = new ContactDatabase(ContactViewActivty.this);
		dbContacts.openRead();
		ContactInfo contact = dbContacts.getContact(contactId);
		dbContacts.close();
		try {
			parseContactXml(contact.getContactLocation());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		if (this.contact != null) {
			nameView.setText(this.contact.getDisplayName());
			photoPath = this.contact.getContactPhotoPath();
			if (photoPath != null && photoPath.length() > 0) {
				if (AppState.isTablet(getApplicationContext())) {
					photoView.setImageBitmap(decodeSampledBitmap(photoPath, 170, 170));
				} else if (AppState.isSmallTablet(getApplicationContext())) {
					photoView.setImageBitmap(decodeSampledBitmap(photoPath, 71, 100));
				} else {
					photoView.setImageBitmap(decodeSampledBitmap(photoPath, 71, 100));
				}
			}
		}
	}

	/**
	 * Returns the text of the first element named tag anywhere below e. When there is none,
	 * item(0) yields null, which getNodeText turns into an empty string.
	 */
	public String getTagValue(Element e, String tag) {
		NodeList nList = e.getElementsByTagName(tag);
		Node nNode = nList.item(0);
		return getNodeText(nNode);
	}

	/**
	 * Returns the value of the first direct text child, skipping element children before it. A
	 * null node, or a node without a text child, gives an empty string, never null.
	 */
	public final String getNodeText(Node node) {
		if (node != null) {
			if (node.hasChildNodes()) {
				Node child = node.getFirstChild();
				while (child != null) {
					if (child.getNodeType() == Node.TEXT_NODE) {
						String textValue = child.getNodeValue();
						return child.getNodeValue();
					}
					child = child.getNextSibling();
				}
			}
		}
		return "";
	}

	/**
	 * Reads the file with the platform default charset, re-encodes it as UTF-8 and parses it as
	 * DOM. ContactInfo and ContactAdressInfo elements overwrite the single contact and address
	 * objects, so the last one wins. Each ContactPhoneInfo or ContactEmail element with a
	 * non-empty value appends a new entry. Integer.parseInt throws NumberFormatException when an
	 * id tag is missing or empty.
	 */
	public void parseContactXml(String path) throws IOException,
			ParserConfigurationException, SAXException {
		FileInputStream fis = new FileInputStream(new File(path));
		/* Convert InputStream to String */
		InputStreamReader isr = new InputStreamReader(fis);
		// The buffer is sized by available(), the byte count, and decoded chars never outnumber
		// bytes. Math.max below guards against a -1 return from read.
		char[] inputBuffer = new char[fis.available()];
		int readCount = isr.read(inputBuffer);
		// Multi-byte characters leave unused slots at the end of the buffer
		String data = new String(inputBuffer, 0, Math.max(readCount, 0));
		isr.close();
		fis.close();
		InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(new InputSource(is));
		doc.getDocumentElement();
		NodeList nList = doc.getElementsByTagName("ContactInfo");
		for (int temp = 0; temp < nList.getLength(); temp++) {
			Element e = (Element) nList.item(temp);
			this.contact
					.setId(Integer.parseInt(getTagValue(e, "id")));
			this.contact.setFirstName(getTagValue(e, "firstName"));
			this.contact.setLastName(getTagValue(e, "lastName"));
			this.contact.setCompany(getTagValue(e, "company"));
			this.contact.setMiddleName(getTagValue(e,
					"middleName"));
			this.contact.setNickName(getTagValue(e, "nickName"));
			this.contact.setTitle(getTagValue(e, "title"));
			this.contact.setSuffix(getTagValue(e, "suffix"));
			this.contact.setWebSite(getTagValue(e, "webSite"));
			this.contact.setBirthDay(getTagValue(e, "birthDay"));
			this.contact.setNotes(getTagValue(e, "notes"));
			this.contact.setAnniversary(getTagValue(e, "anniversary"));
			this.contact.setSignificantOther(getTagValue(e,
					"significantOther"));
			this.contact.setChildren(getTagValue(e, "childern"));
			this.contact.setOfficeLocation(getTagValue(e, "officeLocation"));
			this.contact.setJobTitle(getTagValue(e, "jobTitle"));
			this.contact.setDisplayName(getTagValue(e, "displayName"));
			this.contact.setContactPhotoPath(getTagValue(e, "contactPhotoPath"));
			this.contact.setContactLocation(getTagValue(e, "fl_contact_location"));
		}
		nList = doc.getElementsByTagName("ContactPhoneInfo");
		for (int temp = 0; temp < nList.getLength(); temp++) {
			ContactPhone phone = new ContactPhone();
			Element e = (Element) nList.item(temp);
			// Rows without a number are dropped before contact_info_id is parsed, so an empty row
			// with no id does not throw.
			if (getTagValue(e, "phone_no").length() > 0) {
				phone.setContactInfoId(Integer.parseInt(getTagValue(e, "contact_info_id")));
				phone.setPhoneNumber(getTagValue(e, "phone_no"));
				phone.setPhoneType(getTagValue(e, "phone_type"));
				phones.add(phone);
			}
		}
		nList = doc.getElementsByTagName("ContactEmail");
		for (int temp = 0; temp < nList.getLength(); temp++) {
			ContactEmail email = new ContactEmail();
			Element e = (Element) nList.item(temp);
			if (getTagValue(e, "email_address").length() > 0) {
				email.setContactInfoId(Integer.parseInt(getTagValue(e, "contact_info_id")));
				email.setEmailAddress(getTagValue(e, "email_address"));
				email.setEmailAddressType(getTagValue(e, "email_address_type"));
				emails.add(email);
			}
		}
		nList = doc.getElementsByTagName("ContactAdressInfo");
		for (int temp = 0; temp < nList.getLength(); temp++) {
			Element e = (Element) nList.item(temp);
			this.address.setId(Integer.parseInt(getTagValue(e, "id")));
			this.address.setContactInfoId(Integer.parseInt(getTagValue(e, "contact_info_id")));
			this.address.setStreet(getTagValue(e, "street"));
			this.address.setTownCity(getTagValue(e, "townCity"));
			this.address.setCountry(getTagValue(e, "country"));
			this.address.setPostCode(getTagValue(e, "postCode"));
			this.address.setCountryRegion(getTagValue(e, "countryRegion"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_view_activity);
		// Set first, so that any exit other than the handlers below, which clear it, locks the
		// app.
		AppState.lockOnPause = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		nameView = (TextView) findViewById(R.id.txtdisplayname);
		photoView = (ImageView) findViewById(R.id.ivcontactPhoto);
		// ContactsActivity passes the contact through AppState, not the intent.
		contactId = AppState.selectedContactId;
		loadContact(contactId);
		listView = (ListView) findViewById(R.id.contactviewListView);
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
				ContactListItem item = (ContactListItem) parent.getItemAtPosition(position);
				String text = "New Message";
				if (item.isEmail()) {
					Uri uri = Uri.parse("mailto:" + item.getValue().toString());
					Intent it = new Intent(Intent.ACTION_SENDTO, uri);
					it.putExtra(Intent.EXTRA_SUBJECT, "Send feedback");
					it.putExtra(Intent.EXTRA_TEXT, text);
					// Cleared so that the pause caused by the chooser neither finishes this screen
					// nor starts the login screen.
					AppState.lockOnPause = false;
					startActivity(Intent.createChooser(it, "Send Email"));
				} else {
					try {
						if (item.getValue().length() > 0) {
							// Only all-digit values go to the SMS composer. For example, 5551234
							// matches, but 555-1234 fails and shows the toast. An empty value does
							// nothing.
							Pattern pattern = Pattern.compile("^[0-9]*$");
							Matcher matcher = pattern.matcher(item.getValue().toString());
							if (matcher.find()) {
								Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + item.getValue().toString()));
								smsIntent.putExtra("sms_body", text);
								AppState.lockOnPause = false;
								startActivity(smsIntent);
							} else {
								Toast.makeText(getApplicationContext(), "Message Not Sent", Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception ex) {
						Toast.makeText(getApplicationContext(), "Message Not Sent", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		loadItems();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns explicitly to the contacts list, with the lock cleared first; the key is
		// still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppState.lockOnPause = false;
			startActivity(new Intent(ContactViewActivty.this, ContactsActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// True means the pause was not caused by this screen's own navigation. The screen records
		// itself in AppState.currentActivity, shows the login screen unless skipLoginScreen is
		// set, and finishes.
		if (AppState.lockOnPause) {
			AppState.currentActivity = ContactViewActivty.this;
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
		// Restores the lock after returning from the email or SMS app, which cleared it.
		AppState.lockOnPause = true;
	}
}
