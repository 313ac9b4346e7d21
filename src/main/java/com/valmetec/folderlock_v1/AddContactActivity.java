/*
 * Lets the user create a contact in a contact group or edit an existing one, storing it both as
 * database rows and as an XML file in the group's folder. onCreate reads the group id, the edited
 * contact id and the edit flag from AppState. In edit mode, loadContact parses the XML file named
 * by the contact row into the shared fields and copies them into the form. On save, saveContact
 * gathers the form into those same fields, writes them through the database classes, and then
 * saveContactXml serializes them to the file. The AppState.lockOnPause flag decides whether
 * pausing sends the user to the login screen; handlers that leave on purpose clear it, and
 * onResume sets it again.
 */
package com.valmetec.folderlock_v1;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.valmetec.folderlock_v1.adapters.ContactCustomAdapter;
import com.valmetec.folderlock_v1.db.dal.ContactAddressDatabase;
import com.valmetec.folderlock_v1.db.dal.ContactDatabase;
import com.valmetec.folderlock_v1.db.dal.ContactEmailDatabase;
import com.valmetec.folderlock_v1.db.dal.ContactGroupDatabase;
import com.valmetec.folderlock_v1.db.dal.ContactPhoneDatabase;
import com.valmetec.folderlock_v1.entities.ContactAddress;
import com.valmetec.folderlock_v1.entities.ContactEmail;
import com.valmetec.folderlock_v1.entities.ContactGroup;
import com.valmetec.folderlock_v1.entities.ContactInfo;
import com.valmetec.folderlock_v1.entities.ContactPhone;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.Config;
import com.valmetec.folderlock_v1.utilities.DateField;
import com.valmetec.folderlock_v1.utilities.EmailType;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.utilities.PhoneType;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

@SuppressLint("ValidFragment")
public class AddContactActivity extends FragmentActivity {

	/**
	 * One field per form input. The phone, email and address inputs are read by name in the build
	 * and load helpers and in saveContact, and loadContact writes each one back, so a new input
	 * needs handling in all of those places.
	 */
	EditText txtfirstname,txtsurname,txtcompany,txtmiddlename,txtnickname,txttitle,txtsuffix,txtmobilephone,txtmobilephofne2,txthomephone,
	txthomephone2,txtworkphone,txtworkphone2,txtcompanyphone,txthomefax,txtworkfax,txtpersonalemail,
	txtworkemail,txtworkemailother,txtstreet,txttowncity,txtcountry,txtpostcode,txtcountryregion,txtwebsite,txtbdate,txtadate,txtsignificantother,txtchildren,txtofficelocation,
	txtjobtitle,txtnotes;

	TextView txttitleleble;
	ImageView imgphoto;
	Spinner spinner1;
	LinearLayout llname,llphone,llemail,lladdress,llother;
	Button btnsave;
	ContactGroup objcontactgroup;

	/**
	 * contact_id holds the group id copied from AppState.contactGroupId and becomes the contact's
	 * group id on save. edit_contact_id is the database id of the contact being edited and only
	 * matters in edit mode.
	 */
	private int contact_id,edit_contact_id;
	private String imagePath;
	/**
	 * Spinner labels. SpinnerItemListener shows the section whose index equals the selected
	 * position, so this order must match its section array.
	 */
	String[] SPINNERLIST =new String[] {"Name", "Phone", "Email", "Address", "Other"};

	/**
	 * Copied from AppState.isEditContact in onCreate. It chooses between update and insert in
	 * saveContact and picks which toast is shown.
	 */
	private boolean isEditMode = false;
	/**
	 * Tracks the save button state for the menu-key toggle in onKeyDown.
	 */
	private boolean isSaveVisible = false;
	/**
	 * Path of the contact's photo copy, empty when there is none. It is set from the XML in
	 * loadContact or by a new pick in onActivityResult, and stored into the contact by
	 * saveContact.
	 */
	private String contact_photo_path = "";

	/**
	 * Shared by every step: parseContactXml fills these four objects, loadContact copies them into
	 * the form, saveContact refills them from the form, and saveContactXml writes them out.
	 * parseContactXml appends to the two lists rather than replacing them.
	 */
	ContactInfo objcontactinfo = new ContactInfo();
	List objphoneinfolist = new ArrayList();
	List objemailinfolist = new ArrayList();
	ContactAddress objcontactaddress = new ContactAddress(); 

	/**
	 * Display name read from the XML at load time. saveContactXml compares it with the new name to
	 * delete the file saved under the old one; it stays empty for a new contact.
	 */
	private String prevContactDisplayName = "";
	/**
	 * Set in edit mode when the new display name already belongs to another contact. While it is
	 * set, saveContact neither writes the XML nor leaves the screen.
	 */
	private boolean isdblDisplatNamedirty = false;
	/**
	 * Ordinal of the DateField whose picker is open. The two select handlers set it, and
	 * SelectDateFragment.onDateSet reads it back to pick the text field that receives the date.
	 */
	int datefiledtype = 0;

	/**
	 * Decodes the file at imagePath reduced by a whole-number factor chosen so that both sides
	 * come out at or below the requested size. loadContact uses it for the stored photo.
	 */
	private static Bitmap decodeSampledBitmap(String imagePath,
			int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, this call allocates no pixels and only fills outWidth and
		// outHeight.
		BitmapFactory.decodeFile(imagePath, options);

		// Calculate inSampleSize
		final int heightRatio = (int) Math.ceil((float)options.outHeight / (float)reqHeight);
		// Rounding up gives a factor that brings each side to the requested size or below. For a
		// 1000 by 600 image and a 147 by 147 request, the width ratio is ceil(6.80) = 7 and the
		// height ratio is ceil(4.08) = 5.
		final int widthRatio = (int) Math.ceil((float)options.outWidth / (float)reqWidth);		
		// The larger ratio is used so that both sides fit; in the example the factor is 7, giving
		// about 142 by 85. When both ratios are 1 or less, inSampleSize keeps its default and the
		// image decodes at full size.
		if (heightRatio > 1 || widthRatio > 1) {
			if (heightRatio > widthRatio) {
				options.inSampleSize = heightRatio;
			} else {
				options.inSampleSize = widthRatio;
			}
		}

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// The second pass decodes the pixels with the chosen factor; decodeFile returns null if
		// the file cannot be decoded.
		return BitmapFactory.decodeFile(imagePath, options);
	}

	/**
	 * The same two passes for a picked image's content URI. The sample size keeps both sides at
	 * least the requested size.
	 */
	private Bitmap decodeSampledUri(Uri uri, int reqWidth, int reqHeight) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Each pass opens its own stream, because the bounds pass consumes the first one.
		InputStream in = getContentResolver().openInputStream(uri);
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		// Integer division and the smaller ratio keep the factor low. For 1000 by 600 and 170 by
		// 170: 1000/170 = 5 and 600/170 = 3, so the factor is 3, about 333 by 200. An image
		// smaller than the request gives 0, which max raises to 1.
		options.inSampleSize = Math.max(1, Math.min(options.outWidth / reqWidth, options.outHeight / reqHeight));
		options.inJustDecodeBounds = false;
		in = getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}

	/**
	 * Builds the edit-mode update list from the phone rows already stored for the contact. Each
	 * stored row whose type matches one of the nine PhoneType values becomes a new ContactPhone
	 * holding the row's id, the contact id and the current text of the matching field; rows of any
	 * other type are skipped. A type with no stored row produces no entry, so only existing rows
	 * are updated. The list follows the database order, and the database is opened and closed
	 * within the call.
	 */
	private List loadPhoneEntries(int contact_info_id)
	{
		// All field text is read once, up front. An empty field still yields an entry with an
		// empty number, so clearing a field overwrites the stored number.
		String mobilePhone = txtmobilephone.getText().toString();
		String mobilePhone2 = txtmobilephofne2.getText().toString();
		String homePhone = txthomephone.getText().toString();
		String homePhone2 = txthomephone2.getText().toString();
		String workPhone = txtworkphone.getText().toString();
		String workPhone2 = txtworkphone2.getText().toString();
		String companyphonenumber = txtcompanyphone.getText().toString();
		String phonefaxhome =txthomefax.getText().toString();
		String phonefaxwork =txtworkfax.getText().toString();

		List contactPhoneList = new ArrayList();
		//Contact Phone Info
		ContactPhoneDatabase objphonedb = new ContactPhoneDatabase(this);
		objphonedb.open();
		List phonelist = objphonedb.getPhones(contact_info_id); 
		for (Iterator iterator = phonelist.iterator(); iterator.hasNext();) {
			ContactPhone objphone = (ContactPhone) iterator.next();
			// Each block below handles one type in the same way; the pattern repeats for the other
			// eight types.
			ContactPhone objphone1 = new ContactPhone();
			if(PhoneType.Mobile.toString().equals(objphone.getPhoneType())){
				// The stored row's id is carried over, which ties the new entry to that existing
				// row.
				objphone1.setId(objphone.getId());
				objphone1.setContactInfoId(contact_info_id);
				if(!mobilePhone.isEmpty())
				{
					objphone1.setPhoneNo(mobilePhone);			
				}
				else
				{
					objphone1.setPhoneNo("");
				}
				objphone1.setPhoneType(PhoneType.Mobile.toString());
				contactPhoneList.add(objphone1);
			}
			ContactPhone objphone2 = new ContactPhone();
			if(PhoneType.Mobile2.toString().equals(objphone.getPhoneType())){
				objphone2.setId(objphone.getId());
				objphone2.setContactInfoId(contact_info_id);
				if(!mobilePhone2.isEmpty())
				{
					objphone2.setPhoneNo(mobilePhone2);
				}
				else
				{
					objphone2.setPhoneNo("");					
				}
				objphone2.setPhoneType(PhoneType.Mobile2.toString());
				contactPhoneList.add(objphone2);
			}
			ContactPhone objphone3 = new ContactPhone();
			if(PhoneType.Home.toString().equals(objphone.getPhoneType())){
				objphone3.setId(objphone.getId());
				objphone3.setContactInfoId(contact_info_id);
				if(!homePhone.isEmpty())
				{
					objphone3.setPhoneNo(homePhone);
				}
				else
				{				
					objphone3.setPhoneNo("");					
				}
				objphone3.setPhoneType(PhoneType.Home.toString());
				contactPhoneList.add(objphone3);
			}
			ContactPhone objphone4 = new ContactPhone();
			if(PhoneType.Home2.toString().equals(objphone.getPhoneType())){
				objphone4.setId(objphone.getId());
				objphone4.setContactInfoId(contact_info_id);
				if(!homePhone2.isEmpty())
				{
					objphone4.setPhoneNo(homePhone2);			
				}
				else
				{
					objphone4.setPhoneNo("");
				}
				objphone4.setPhoneType(PhoneType.Home2.toString());	
				contactPhoneList.add(objphone4);
			}
			ContactPhone objphone5 = new ContactPhone();
			if(PhoneType.Work.toString().equals(objphone.getPhoneType())){
				objphone5.setId(objphone.getId());
				objphone5.setContactInfoId(contact_info_id);
				if(!workPhone.isEmpty())
				{
					objphone5.setPhoneNo(workPhone);					
				}
				else
				{
					objphone5.setPhoneNo("");
				}
				objphone5.setPhoneType(PhoneType.Work.toString());	
				contactPhoneList.add(objphone5);
			}
			ContactPhone objphone6 = new ContactPhone();
			if(PhoneType.Work2.toString().equals(objphone.getPhoneType())){
				objphone6.setId(objphone.getId());
				objphone6.setContactInfoId(contact_info_id);
				if(!workPhone2.isEmpty())
				{
					objphone6.setPhoneNo(workPhone2);			
				}
				else
				{
					objphone6.setPhoneNo("");
				}
				objphone6.setPhoneType(PhoneType.Work2.toString());
				contactPhoneList.add(objphone6);
			}
			ContactPhone objphone7 = new ContactPhone();
			if(PhoneType.Company.toString().equals(objphone.getPhoneType())){
				objphone7.setId(objphone.getId());
				objphone7.setContactInfoId(contact_info_id);
				if(!companyphonenumber.isEmpty())
				{
					objphone7.setPhoneNo(companyphonenumber);
				}
				else
				{
					objphone7.setPhoneNo("");					
				}
				objphone7.setPhoneType(PhoneType.Company.toString());
				contactPhoneList.add(objphone7);
			}
			ContactPhone objphone8 = new ContactPhone();
			if(PhoneType.HomeFax.toString().equals(objphone.getPhoneType())){
				objphone8.setId(objphone.getId());
				objphone8.setContactInfoId(contact_info_id);
				if(!phonefaxhome.isEmpty())
				{
					objphone8.setPhoneNo(phonefaxhome);
				}
				else
				{
					objphone8.setPhoneNo("");
				}
				objphone8.setPhoneType(PhoneType.HomeFax.toString());
				contactPhoneList.add(objphone8);

			}
			ContactPhone objphone9 = new ContactPhone();
			if(PhoneType.WorkFax.toString().equals(objphone.getPhoneType())){
				objphone9.setId(objphone.getId());
				objphone9.setContactInfoId(contact_info_id);
				if(!phonefaxwork.isEmpty())
				{
					objphone9.setPhoneNo(phonefaxwork);
				}
				else
				{
					objphone9.setPhoneNo("");
				}
				objphone9.setPhoneType(PhoneType.WorkFax.toString());	
				contactPhoneList.add(objphone9);
			}			
		}
		objphonedb.close();
		return contactPhoneList;
	}
	
	/**
	 * Builds the insert list for a new contact. It always has nine entries in a fixed order
	 * (Mobile, Mobile2, Home, Home2, Work, Work2, Company, HomeFax, WorkFax), one per field, and
	 * empty fields are included with an empty number. No ids are set; each entry carries only the
	 * contact id, the number and the type. Unlike loadPhoneEntries, it does not touch the
	 * database.
	 */
	private List buildPhoneEntries(int contact_info_id)
	{
		String mobilePhone = txtmobilephone.getText().toString();
		String mobilePhone2 = txtmobilephofne2.getText().toString();
		String homePhone = txthomephone.getText().toString();
		String homePhone2 = txthomephone2.getText().toString();
		String workPhone = txtworkphone.getText().toString();
		String workPhone2 = txtworkphone2.getText().toString();
		String companyphonenumber = txtcompanyphone.getText().toString();
		String phonefaxhome =txthomefax.getText().toString();
		String phonefaxwork =txtworkfax.getText().toString();

		List contactPhoneList = new ArrayList();
					ContactPhone objphone1 = new ContactPhone();
			
				objphone1.setContactInfoId(contact_info_id);
				if(!mobilePhone.isEmpty())
				{
					objphone1.setPhoneNo(mobilePhone);			
				}
				else
				{
					objphone1.setPhoneNo("");
				}
				objphone1.setPhoneType(PhoneType.Mobile.toString());
				contactPhoneList.add(objphone1);
			
			ContactPhone objphone2 = new ContactPhone();
			
				objphone2.setContactInfoId(contact_info_id);
				if(!mobilePhone2.isEmpty())
				{
					objphone2.setPhoneNo(mobilePhone2);
				}
				else
				{
					objphone2.setPhoneNo("");					
				}
				objphone2.setPhoneType(PhoneType.Mobile2.toString());
				contactPhoneList.add(objphone2);
			
			ContactPhone objphone3 = new ContactPhone();
			
				
				objphone3.setContactInfoId(contact_info_id);
				if(!homePhone.isEmpty())
				{
					objphone3.setPhoneNo(homePhone);
				}
				else
				{				
					objphone3.setPhoneNo("");					
				}
				objphone3.setPhoneType(PhoneType.Home.toString());
				contactPhoneList.add(objphone3);
			
			ContactPhone objphone4 = new ContactPhone();
			
				objphone4.setContactInfoId(contact_info_id);
				if(!homePhone2.isEmpty())
				{
					objphone4.setPhoneNo(homePhone2);			
				}
				else
				{
					objphone4.setPhoneNo("");
				}
				objphone4.setPhoneType(PhoneType.Home2.toString());	
				contactPhoneList.add(objphone4);
			
			ContactPhone objphone5 = new ContactPhone();
			
				objphone5.setContactInfoId(contact_info_id);
				if(!workPhone.isEmpty())
				{
					objphone5.setPhoneNo(workPhone);					
				}
				else
				{
					objphone5.setPhoneNo("");
				}
				objphone5.setPhoneType(PhoneType.Work.toString());	
				contactPhoneList.add(objphone5);
		
			ContactPhone objphone6 = new ContactPhone();
			
				objphone6.setContactInfoId(contact_info_id);
				if(!workPhone2.isEmpty())
				{
					objphone6.setPhoneNo(workPhone2);			
				}
				else
				{
					objphone6.setPhoneNo("");
				}
				objphone6.setPhoneType(PhoneType.Work2.toString());
				contactPhoneList.add(objphone6);
			
			ContactPhone objphone7 = new ContactPhone();
			
				objphone7.setContactInfoId(contact_info_id);
				if(!companyphonenumber.isEmpty())
				{
					objphone7.setPhoneNo(companyphonenumber);
				}
				else
				{
					objphone7.setPhoneNo("");					
				}
				objphone7.setPhoneType(PhoneType.Company.toString());
				contactPhoneList.add(objphone7);
			
			ContactPhone objphone8 = new ContactPhone();
			
				objphone8.setContactInfoId(contact_info_id);
				if(!phonefaxhome.isEmpty())
				{
					objphone8.setPhoneNo(phonefaxhome);
				}
				else
				{
					objphone8.setPhoneNo("");
				}
				objphone8.setPhoneType(PhoneType.HomeFax.toString());
				contactPhoneList.add(objphone8);
			
		
			ContactPhone objphone9 = new ContactPhone();
				objphone9.setContactInfoId(contact_info_id);
				if(!phonefaxwork.isEmpty())
				{
					objphone9.setPhoneNo(phonefaxwork);
				}
				else
				{
					objphone9.setPhoneNo("");
				}
				objphone9.setPhoneType(PhoneType.WorkFax.toString());	
				contactPhoneList.add(objphone9);
			
					
		
		return contactPhoneList;
	}

	/**
	 * Edit-mode counterpart of loadPhoneEntries for email. Each stored row of type Personal, Work
	 * or Other becomes an entry with the row's id and the current text of its field. Other types,
	 * and types without a stored row, produce nothing.
	 */
	private List loadEmailEntries(int contact_info_id)
	{
		String emailpersonal = txtpersonalemail.getText().toString();
		String emailwork = txtworkemail.getText().toString();
		String emailother = txtworkemailother.getText().toString();

		List objemaillist = new ArrayList();
		//Contact Email Info
		ContactEmailDatabase objemaildb = new ContactEmailDatabase(this);
		objemaildb.open();
		List emaillist = objemaildb.getEmails(contact_info_id); 
		for (Iterator iterator = emaillist.iterator(); iterator.hasNext();) {
			ContactEmail objemail = (ContactEmail) iterator.next();
			ContactEmail objemail1 = new ContactEmail();
			if(EmailType.Personal.toString().equals(objemail.getEmailAddressType())){
				objemail1.setId(objemail.getId());
				objemail1.setContactInfoId(contact_info_id);
				if(!emailpersonal.isEmpty())
				{
					objemail1.setEmailAddress(emailpersonal);			
				}
				else
				{
					objemail1.setEmailAddress("");
				}
				objemail1.setEmailAddressType(EmailType.Personal.toString());
				objemaillist.add(objemail1);
			}
			ContactEmail objemail2 = new ContactEmail();
			if(EmailType.Work.toString().equals(objemail.getEmailAddressType())){
				objemail2.setId(objemail.getId());
				objemail2.setContactInfoId(contact_info_id);
				if(!emailwork.isEmpty())
				{
					objemail2.setEmailAddress(emailwork);
				}
				else
				{
					objemail2.setEmailAddress("");					
				}
				objemail2.setEmailAddressType(EmailType.Work.toString());
				objemaillist.add(objemail2);
			}
			ContactEmail objemail3 = new ContactEmail();
			if(EmailType.Other.toString().equals(objemail.getEmailAddressType())){
				objemail3.setId(objemail.getId());
				objemail3.setContactInfoId(contact_info_id);
				if(!emailother.isEmpty())
				{
					objemail3.setEmailAddress(emailother);
				}
				else
				{				
					objemail3.setEmailAddress("");					
				}
				objemail3.setEmailAddressType(EmailType.Other.toString());
				objemaillist.add(objemail3);
			}
			
		}
		objemaildb.close();
		return objemaillist;
	}
	
	/**
	 * Insert list for a new contact: always three entries, Personal, Work and Other in that order.
	 * Each carries the contact id and the field text, with empty text stored as an empty address.
	 * No ids are set.
	 */
	private List buildEmailEntries(int contact_info_id)
	{
		String emailpersonal = txtpersonalemail.getText().toString();
		String emailwork = txtworkemail.getText().toString();
		String emailother = txtworkemailother.getText().toString();

		List objemaillist = new ArrayList();

		ContactEmail objemail1 = new ContactEmail();
			
				objemail1.setContactInfoId(contact_info_id);
				if(!emailpersonal.isEmpty())
				{
					objemail1.setEmailAddress(emailpersonal);			
				}
				else
				{
					objemail1.setEmailAddress("");
				}
				objemail1.setEmailAddressType(EmailType.Personal.toString());
				objemaillist.add(objemail1);
			
			ContactEmail objemail2 = new ContactEmail();
			
				objemail2.setContactInfoId(contact_info_id);
				if(!emailwork.isEmpty())
				{
					objemail2.setEmailAddress(emailwork);
				}
				else
				{
					objemail2.setEmailAddress("");					
				}
				objemail2.setEmailAddressType(EmailType.Work.toString());
				objemaillist.add(objemail2);
			
			ContactEmail objemail3 = new ContactEmail();
			
				objemail3.setContactInfoId(contact_info_id);
				if(!emailother.isEmpty())
				{
					objemail3.setEmailAddress(emailother);
				}
				else
				{				
					objemail3.setEmailAddress("");					
				}
				objemail3.setEmailAddressType(EmailType.Other.toString());
				objemaillist.add(objemail3);
			
	
		return objemaillist;
	}
	

	/**
	 * Save button handler. Only the first name is required here; when it is empty, a toast is
	 * shown and nothing is saved. Duplicate-name checks happen later, in saveContact.
	 */
	public void OnClickbtnContactSave(View v)
	{
		String txtfirstname1 = txtfirstname.getText().toString();
		if(!txtfirstname1.isEmpty())
		{
			saveContact();
		}
		else
		{
			Toast.makeText(AddContactActivity.this, "Please Enter FirstName .", Toast.LENGTH_SHORT).show();
			// This only makes the field focusable; it does not move focus to it.
			txtfirstname.setFocusable(true);
		}
	}  


	/**
	 * Resolves a content URI to a file path through the MediaStore DATA column. It returns null
	 * when the query yields no cursor or no row, and onActivityResult then abandons the pick.
	 */
	public String getRealPathFromUri(Uri contentUri){
		String result = null;
		Cursor cursor = managedQuery(contentUri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			result = cursor.getString(column_index);
		}
		return result;
	}

	/**
	 * Returns the text of the first element named tagname anywhere below parentElement, in
	 * document order, or an empty string when there is none. The search covers all descendants, so
	 * an earlier nested element with the same name would be picked instead.
	 */
	public String getChildText(Element parentElement, String tagname) {		
		NodeList nodelist;
		nodelist = parentElement.getElementsByTagName(tagname);
		Node node1 = nodelist.item(0);		
		return getNodeText(node1);
	}

	/**
	 * Returns the value of the first direct text child of node1, skipping other kinds of child. It
	 * returns an empty string for a null node, a node without children, or a node with no text
	 * child. Text split across several text nodes yields only its first piece.
	 */
	public final String getNodeText(Node node1) {
		String result="";
		if (node1 != null && node1.hasChildNodes()) {
			for (Node child = node1.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					child.getNodeValue();

					return child.getNodeValue();
				}
			}
		}
		return result;
	}

	/**
	 * Fills the form for the contact being edited. The database row supplies only the XML file's
	 * path; every displayed value comes from parsing that file into the shared fields. Parse
	 * failures of the three caught kinds are printed, and the form then shows whatever the shared
	 * objects already held, which for a freshly created activity are their initial values.
	 */
	public void loadContact(int contact_id1)
	{		
		ContactDatabase objcontactdb = new  ContactDatabase(this);
		objcontactdb.open();
		ContactInfo objinfo = objcontactdb.getContact(contact_id1);
		objcontactdb.close();

		try {
			parseContactXml (objinfo.getContactLocation());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		if(objcontactinfo !=null)
		{
			prevContactDisplayName = objcontactinfo.getDisplayName();
			txtfirstname.setText(objcontactinfo.getFirstName()); 
			txtsurname.setText(objcontactinfo.getLastName());
			txtcompany.setText(objcontactinfo.getCompany());
			txtmiddlename.setText(objcontactinfo.getMiddleName());
			txtnickname.setText(objcontactinfo.getNickName());
			txttitle.setText(objcontactinfo.getTitle());
			txtsuffix.setText(objcontactinfo.getSuffix());
			txtwebsite.setText(objcontactinfo.getWebSite());
			txtbdate.setText(objcontactinfo.getBirthDay());
			txtadate.setText(objcontactinfo.getAnniversary());
			txtsignificantother.setText(objcontactinfo.getSignificantOther());
			txtchildren.setText(objcontactinfo.getChildren());
			txtofficelocation.setText(objcontactinfo.getOfficeLocation());
			txtjobtitle.setText(objcontactinfo.getJobTitle());
			txtnotes.setText(objcontactinfo.getNotes());
			contact_photo_path = objcontactinfo.getContactPhotoPath(); 
		}
		// A null photo path leaves the image view untouched, and an empty one shows the default
		// picture for the device class. Otherwise the stored copy is decoded, with a 147-pixel
		// target on tablets and 71 on other devices.
		if(contact_photo_path!= null)
		{
			if(contact_photo_path.length()>0)
			{
				if(AppState.isTablet(getApplicationContext()))
				{
					imgphoto.setImageBitmap(decodeSampledBitmap(contact_photo_path, 147, 147));
				}
				else if (AppState.isSmallTablet(getApplicationContext())) {
					imgphoto.setImageBitmap(decodeSampledBitmap(contact_photo_path, 71, 71));
				}
				else
				{
					imgphoto.setImageBitmap(decodeSampledBitmap(contact_photo_path, 71, 71));
				}
			}
			else
			{
				if(AppState.isTablet(getApplicationContext()))
				{
					imgphoto.setBackgroundResource(R.drawable.tab_contact_photo);
				}
				else if (AppState.isSmallTablet(getApplicationContext())) {
					imgphoto.setBackgroundResource(R.drawable.tab2_contact_photo);
				}
				else
				{
					imgphoto.setBackgroundResource(R.drawable.contact_photo);
				}
			}
		}

		// Only numbers that parseContactXml kept, those with text, arrive here, so fields for
		// empty numbers stay blank. If two entries share a type the later one wins, and unknown
		// types are ignored.
		for (Iterator iterator = objphoneinfolist.iterator(); iterator.hasNext();) {
			ContactPhone objphone = (ContactPhone) iterator.next();
			if(PhoneType.Mobile.toString().equals(objphone.getPhoneType()))
			{
				txtmobilephone.setText(objphone.getPhoneNo());
			}
			else if(PhoneType.Mobile2.toString().equals(objphone.getPhoneType()))
			{
				txtmobilephofne2.setText(objphone.getPhoneNo());
			}
			else if(PhoneType.Home.toString().equals(objphone.getPhoneType()))
			{
				txthomephone.setText(objphone.getPhoneNo());
			}
			else if(PhoneType.Home2.toString().equals(objphone.getPhoneType()))
			{
				txthomephone2.setText(objphone.getPhoneNo());	
			}
			else if(PhoneType.Work.toString().equals(objphone.getPhoneType()))
			{
				txtworkphone.setText(objphone.getPhoneNo());
			}
			else if(PhoneType.Work2.toString().equals(objphone.getPhoneType()))
			{
				txtworkphone2.setText(objphone.getPhoneNo());		
			}
			else if(PhoneType.Company.toString().equals(objphone.getPhoneType()))
			{
				txtcompanyphone.setText(objphone.getPhoneNo());
			}
			else if(PhoneType.HomeFax.toString().equals(objphone.getPhoneType()))
			{
				txthomefax.setText(objphone.getPhoneNo());
			}
			else if(PhoneType.WorkFax.toString().equals(objphone.getPhoneType()))
			{
				txtworkfax.setText(objphone.getPhoneNo());
			}
		}

		//Email Info
		ContactEmailDatabase objemaildb = new ContactEmailDatabase(this);
		objemaildb.open();		

		// Same pattern for email addresses: each of the three types maps to one field, and a later
		// duplicate wins.
		for (Iterator iterator = objemailinfolist.iterator(); iterator.hasNext();) {
			ContactEmail objemail = (ContactEmail) iterator.next();
			if(EmailType.Personal.toString().equals(objemail.getEmailAddressType()))
			{
				txtpersonalemail.setText(objemail.getEmailAddress());
			}
			else if(EmailType.Work.toString().equals(objemail.getEmailAddressType()))
			{
				txtworkemail.setText(objemail.getEmailAddress());
			}
			else if(EmailType.Other.toString().equals(objemail.getEmailAddressType()))
			{
				txtworkemailother.setText(objemail.getEmailAddress());
			}
		}		
		objemaildb.close();

		//Address Info
		ContactAddressDatabase objaddressdb = new ContactAddressDatabase(this);
		objaddressdb.open();		
		// The address comes from the parsed ContactAdressInfo element. If the file has none,
		// objcontactaddress keeps whatever it held before.
		txtstreet.setText(objcontactaddress.getStreet());
		txttowncity.setText(objcontactaddress.getTownCity());
		txtcountry.setText(objcontactaddress.getCountry());
		txtpostcode.setText(objcontactaddress.getPostCode());
		txtcountryregion.setText(objcontactaddress.getCountryRegion());

	}	


	/**
	 * Writes the date as month/day/year with no zero padding. The month arrives already 1-based,
	 * because onDateSet adds 1 to the picker's 0-based month.
	 */
	public void setBirthDayText(int year,int month, int day) {		
		txtbdate.setText(new StringBuilder().append(month).append("/").append(day).append("/").append(year).toString());
	}
	
	/**
	 * Writes the shared contact, phone list, email list and address as an XML file named after the
	 * display name, an underscore, contact_id1 and "#txt", in the folder of the contact's group.
	 * This is the same path that saveContact records as the contact location. Errors while
	 * creating the directory or file are only logged, but failing to open the stream is rethrown
	 * as FileNotFoundException. After the file is closed, a file saved under a previous display
	 * name is deleted.
	 */
	public void saveContactXml(int contact_id1) throws IOException {

		XmlSerializer xmlSerializer = Xml.newSerializer();
		ContactGroupDatabase objgroupdb = new ContactGroupDatabase(getApplicationContext());
		objgroupdb.open();
		// The group is looked up again from the group id stored in objcontactinfo, which
		// saveContact sets from contact_id. Its name gives the folder, and its type is written
		// into the file.
		ContactGroup objcontactgroup = objgroupdb.getContactGroup(objcontactinfo.getContactGroupId());
		objgroupdb.close();		
		// For display name "T F S" and id 5, the file name is "T F S_5#txt"; the display name goes
		// into the path unchanged, spaces included.
		String contactxmlname = objcontactinfo.getDisplayName() + "_" + contact_id1+"#txt"; 
		String filecontactgrouppath = Config.ROOT_PATH + Config.CONTACT_GROUP_LOCATION+objcontactgroup.getGroupName()+"/";		
		File contactgroupdirectory = new File(filecontactgrouppath);
		File contactfile = new File(filecontactgrouppath+contactxmlname);
		try { 
			if (!contactgroupdirectory.exists())
			{
				contactgroupdirectory.mkdirs();
			}
			if(!contactfile.exists())
			{
				contactfile.createNewFile();
			}			
		} catch (IOException e) { 
			Log.e("IOException", "Exception in create new File("); 
		}

		FileOutputStream fileos = null; 
		try {  
			fileos = new FileOutputStream(contactfile); 
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException", e.toString());
			throw e; }
		// The declaration names UTF-8, and parseContactXml re-encodes what it reads as UTF-8
		// before parsing, so the two match.
		xmlSerializer.setOutput(fileos, "UTF-8");
		xmlSerializer.startDocument(null, true);
		xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
		// Tag names here must stay identical to those read in parseContactXml, including the
		// spellings "childern" and "ContactAdressInfo". Changing only one side would make those
		// saved values disappear on the next load.
		xmlSerializer.startTag(null, "root");
		xmlSerializer.startTag(null, "ContactInfo");

		xmlSerializer.startTag(null, "id");
		// Numeric ids are written as decimal text and read back with Integer.parseInt.
		xmlSerializer.text(String.valueOf(objcontactinfo.getId()));
		xmlSerializer.endTag(null, "id");	

		xmlSerializer.startTag(null, "contact_group_type");
		xmlSerializer.text(objcontactgroup.getGroupType());
		xmlSerializer.endTag(null, "contact_group_type");

		xmlSerializer.startTag(null, "firstName");
		xmlSerializer.text(objcontactinfo.getFirstName());
		xmlSerializer.endTag(null, "firstName");
		xmlSerializer.startTag(null, "lastName");
		xmlSerializer.text(objcontactinfo.getLastName());
		xmlSerializer.endTag(null, "lastName");
		xmlSerializer.startTag(null, "company");
		xmlSerializer.text(objcontactinfo.getCompany());
		xmlSerializer.endTag(null, "company");
		xmlSerializer.startTag(null, "middleName");
		xmlSerializer.text(objcontactinfo.getMiddleName());
		xmlSerializer.endTag(null, "middleName");
		xmlSerializer.startTag(null, "nickName");
		xmlSerializer.text(objcontactinfo.getNickName());
		xmlSerializer.endTag(null, "nickName");
		xmlSerializer.startTag(null, "title");
		xmlSerializer.text(objcontactinfo.getTitle());
		xmlSerializer.endTag(null, "title");
		xmlSerializer.startTag(null, "suffix");
		xmlSerializer.text(objcontactinfo.getSuffix());
		xmlSerializer.endTag(null, "suffix");
		xmlSerializer.startTag(null, "webSite");
		xmlSerializer.text(objcontactinfo.getWebSite());
		xmlSerializer.endTag(null, "webSite");
		xmlSerializer.startTag(null, "birthDay");
		xmlSerializer.text(objcontactinfo.getBirthDay());
		xmlSerializer.endTag(null, "birthDay");
		xmlSerializer.startTag(null, "notes");
		xmlSerializer.text(objcontactinfo.getNotes());
		xmlSerializer.endTag(null, "notes");
		xmlSerializer.startTag(null, "anniversary");
		xmlSerializer.text(objcontactinfo.getAnniversary());
		xmlSerializer.endTag(null, "anniversary");
		xmlSerializer.startTag(null, "significantOther");
		xmlSerializer.text(objcontactinfo.getSignificantOther());
		xmlSerializer.endTag(null, "significantOther");
		xmlSerializer.startTag(null, "childern");
		xmlSerializer.text(objcontactinfo.getChildren());
		xmlSerializer.endTag(null, "childern");
		xmlSerializer.startTag(null, "officeLocation");
		xmlSerializer.text(objcontactinfo.getOfficeLocation());
		xmlSerializer.endTag(null, "officeLocation");
		xmlSerializer.startTag(null, "jobTitle");
		xmlSerializer.text(objcontactinfo.getJobTitle());
		xmlSerializer.endTag(null, "jobTitle");

		xmlSerializer.startTag(null, "displayName");
		xmlSerializer.text(objcontactinfo.getDisplayName());
		xmlSerializer.endTag(null, "displayName");	

		xmlSerializer.startTag(null, "contactPhotoPath");
		xmlSerializer.text(objcontactinfo.getContactPhotoPath());
		xmlSerializer.endTag(null, "contactPhotoPath");

		xmlSerializer.startTag(null, "fl_contact_location");
		xmlSerializer.text(objcontactinfo.getContactLocation());
		xmlSerializer.endTag(null, "fl_contact_location");

		xmlSerializer.endTag(null, "ContactInfo");

		//write phone info objects
		for (Iterator iterator = objphoneinfolist.iterator(); iterator.hasNext();){
			ContactPhone objphone = (ContactPhone) iterator.next();

			xmlSerializer.startTag(null, "ContactPhoneInfo");
			xmlSerializer.startTag(null, "id");
			xmlSerializer.text(String.valueOf(objphone.getId()));
			xmlSerializer.endTag(null, "id");
			xmlSerializer.startTag(null, "contact_info_id");
			xmlSerializer.text(String.valueOf(objphone.getContactInfoId()));
			xmlSerializer.endTag(null, "contact_info_id");								
			xmlSerializer.startTag(null, "phone_type");
			xmlSerializer.text(objphone.getPhoneType());
			xmlSerializer.endTag(null, "phone_type");
			xmlSerializer.startTag(null, "phone_no");
			xmlSerializer.text(objphone.getPhoneNo());
			xmlSerializer.endTag(null, "phone_no");								
			xmlSerializer.endTag(null, "ContactPhoneInfo");
		}


		//write email info objects
		for (Iterator iterator = objemailinfolist.iterator(); iterator.hasNext();){
			ContactEmail objemail = (ContactEmail) iterator.next();
			xmlSerializer.startTag(null, "ContactEmail");
			xmlSerializer.startTag(null, "id");
			xmlSerializer.text(String.valueOf(objemail.getId()));
			xmlSerializer.endTag(null, "id");
			xmlSerializer.startTag(null, "contact_info_id");
			xmlSerializer.text(String.valueOf(objemail.getContactInfoId()));
			xmlSerializer.endTag(null, "contact_info_id");								
			xmlSerializer.startTag(null, "email_address_type");
			xmlSerializer.text(objemail.getEmailAddressType());
			xmlSerializer.endTag(null, "email_address_type");
			xmlSerializer.startTag(null, "email_address");
			xmlSerializer.text(objemail.getEmailAddress());
			xmlSerializer.endTag(null, "email_address");								
			xmlSerializer.endTag(null, "ContactEmail");			
		}


		//write address info objects

		xmlSerializer.startTag(null, "ContactAdressInfo");
		xmlSerializer.startTag(null, "id");
		xmlSerializer.text(String.valueOf(objcontactaddress.getId()));
		xmlSerializer.endTag(null, "id");
		xmlSerializer.startTag(null, "contact_info_id");
		xmlSerializer.text(String.valueOf(objcontactaddress.getContactInfoId()));
		xmlSerializer.endTag(null, "contact_info_id");
		xmlSerializer.startTag(null, "street");
		xmlSerializer.text(objcontactaddress.getStreet());
		xmlSerializer.endTag(null, "street");
		xmlSerializer.startTag(null, "townCity");
		xmlSerializer.text(objcontactaddress.getTownCity());
		xmlSerializer.endTag(null, "townCity");
		xmlSerializer.startTag(null, "country");
		xmlSerializer.text(objcontactaddress.getCountry());
		xmlSerializer.endTag(null, "country");
		xmlSerializer.startTag(null, "postCode");
		xmlSerializer.text(objcontactaddress.getPostCode());
		xmlSerializer.endTag(null, "postCode");
		xmlSerializer.startTag(null, "countryRegion");
		xmlSerializer.text(objcontactaddress.getCountryRegion());
		xmlSerializer.endTag(null, "countryRegion");		
		xmlSerializer.endTag(null, "ContactAdressInfo");			
		
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();

		xmlSerializer.flush();

		// The old-name file is removed only after the new file has been fully written and closed.
		// An exception anywhere above exits before this point and leaves the earlier file in
		// place.
		fileos.close();

		// For a new contact the previous name is empty, so the delete targets "_" plus the id plus
		// "#txt" and only acts if such a file exists. When the name is unchanged, the same file
		// was just overwritten and nothing is deleted.
		if(!prevContactDisplayName.equals(objcontactinfo.getDisplayName())){
			// remove the file written under the previous display name
			File deletefile = new File(filecontactgrouppath+prevContactDisplayName+"_"+contact_id1+"#txt");			
			if (deletefile.exists()) {
				deletefile.delete();
			}
		}

	}
	
	public void setAnniversaryText(int year,int month, int day) {
		txtadate.setText(new StringBuilder().append(month).append("/").append(day).append("/").append(year).toString());

	}

	/**
	 * Reads the XML file at filepath into the shared fields. The last ContactInfo element sets
	 * objcontactinfo, each ContactPhoneInfo and ContactEmail with a non-empty number or address is
	 * appended to its list, and the last ContactAdressInfo sets objcontactaddress. Phone and email
	 * ids are not read from the file, so parsed entries keep their initial ids. A missing or empty
	 * numeric id makes Integer.parseInt throw NumberFormatException, which leaves this method
	 * uncaught.
	 */
	public void parseContactXml(String filepath) throws IOException, ParserConfigurationException, SAXException {		
		FileInputStream fin = new FileInputStream(new File(filepath));
		InputStreamReader isr = new InputStreamReader(fin);
		// For a local file, available() gives the remaining byte count, and decoding UTF-8 never
		// yields more chars than bytes, so the buffer is large enough. The loop repeats because
		// one read may return fewer chars than requested; it stops when the buffer is full or the
		// reader reports no more data.
		char[] inputBuffer= new char[fin.available()];
		int total = 0, n;
		while (total < inputBuffer.length && (n = isr.read(inputBuffer, total, inputBuffer.length - total)) > 0) {
			total += n;
		}
		String data = new String(inputBuffer, 0, total);
		isr.close();
		fin.close();
		// The decoded text is turned back into UTF-8 bytes, so the parser reads a byte stream that
		// matches the UTF-8 declaration written by saveContactXml.
		InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));

		DocumentBuilderFactory dbfactory = DocumentBuilderFactory.newInstance();		
		DocumentBuilder builder = dbfactory.newDocumentBuilder();
		// external entities are never resolved
		builder.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				return new InputSource(new StringReader(""));
			}
		});
		Document contactinfo = builder.parse(new InputSource(is));
		Element contactinforoot = contactinfo.getDocumentElement();
		NodeList nodelist;

		nodelist = contactinfo.getElementsByTagName("ContactInfo");
		// If there are several ContactInfo elements, each overwrites the same object and the last
		// one wins.
		for(int i=0; i<nodelist.getLength(); i++) {
			Element contactinfoelement = (Element) nodelist.item(i);

			// getChildText searches only below this element, so each field comes from this
			// ContactInfo block and not from the phone or email blocks, which also contain id and
			// contact_info_id tags.
			objcontactinfo.setId(Integer.parseInt(getChildText(contactinfoelement, "id")));
			objcontactinfo.setFirstName(getChildText(contactinfoelement, "firstName"));
			objcontactinfo.setLastName(getChildText(contactinfoelement, "lastName"));
			objcontactinfo.setCompany(getChildText(contactinfoelement, "company"));
			objcontactinfo.setMiddleName(getChildText(contactinfoelement, "middleName"));
			objcontactinfo.setNickName(getChildText(contactinfoelement, "nickName"));
			objcontactinfo.setTitle(getChildText(contactinfoelement, "title"));
			objcontactinfo.setSuffix(getChildText(contactinfoelement, "suffix"));
			objcontactinfo.setWebSite(getChildText(contactinfoelement, "webSite"));
			objcontactinfo.setBirthDay(getChildText(contactinfoelement, "birthDay"));
			objcontactinfo.setNotes(getChildText(contactinfoelement, "notes"));
			objcontactinfo.setAnniversary(getChildText(contactinfoelement, "anniversary"));
			objcontactinfo.setSignificantOther(getChildText(contactinfoelement, "significantOther"));
			objcontactinfo.setChildren(getChildText(contactinfoelement, "childern"));
			objcontactinfo.setOfficeLocation(getChildText(contactinfoelement, "officeLocation"));
			objcontactinfo.setJobTitle(getChildText(contactinfoelement, "jobTitle"));
			objcontactinfo.setDisplayName(getChildText(contactinfoelement, "displayName"));
			objcontactinfo.setContactPhotoPath(getChildText(contactinfoelement, "contactPhotoPath"));
			objcontactinfo.setContactLocation(getChildText(contactinfoelement, "fl_contact_location"));
		}

		nodelist = contactinfo.getElementsByTagName("ContactPhoneInfo");
		for(int i=0; i<nodelist.getLength(); i++) {
			ContactPhone objphoneinfo = new ContactPhone();			
			Element contactphonelement = (Element) nodelist.item(i);			

			// Entries with an empty number are skipped, which is what keeps blank fields blank
			// when loadContact fills the form.
			if (getChildText(contactphonelement, "phone_no").length() >0) {
				objphoneinfo.setContactInfoId(Integer.parseInt(getChildText(contactphonelement, "contact_info_id")));												
				objphoneinfo.setPhoneNo(getChildText(contactphonelement, "phone_no"));												
				objphoneinfo.setPhoneType(getChildText(contactphonelement, "phone_type"));

				objphoneinfolist.add(objphoneinfo);
			}
		}

		nodelist = contactinfo.getElementsByTagName("ContactEmail");
		for(int i=0; i<nodelist.getLength(); i++) {
			ContactEmail objemailinfo = new ContactEmail();			
			Element contactemailelement = (Element) nodelist.item(i);			

			if (getChildText(contactemailelement, "email_address").length() >0) {
				objemailinfo.setContactInfoId(Integer.parseInt(getChildText(contactemailelement, "contact_info_id")));												
				objemailinfo.setEmailAddress(getChildText(contactemailelement, "email_address"));												
				objemailinfo.setEmailAddressType(getChildText(contactemailelement, "email_address_type"));

				objemailinfolist.add(objemailinfo);
			}

		}

		// Same last-wins rule as for ContactInfo; both ids here must be present as numbers.
		nodelist = contactinfo.getElementsByTagName("ContactAdressInfo");
		for(int i=0; i<nodelist.getLength(); i++) {
			Element contactaddresselement = (Element) nodelist.item(i);
			objcontactaddress.setId(Integer.parseInt(getChildText(contactaddresselement, "id")));	
			objcontactaddress.setContactInfoId(Integer.parseInt(getChildText(contactaddresselement, "contact_info_id")));		
			objcontactaddress.setStreet(getChildText(contactaddresselement, "street"));
			objcontactaddress.setTownCity(getChildText(contactaddresselement, "townCity"));
			objcontactaddress.setCountry(getChildText(contactaddresselement, "country"));
			objcontactaddress.setPostCode(getChildText(contactaddresselement, "postCode"));
			objcontactaddress.setCountryRegion(getChildText(contactaddresselement, "countryRegion"));
		}
	}	

	/**
	 * Returns the part of the path after its last '/', scanning from the end; for "/x/IMG_01.png"
	 * it returns "IMG_01.png". A slash at index 0 is never tested, so "/a.png" or a path with no
	 * slash returns an empty string, as does a path ending in '/'.
	 */
	public String getFileName(String pathandname){
		int i=pathandname.length();
		while(i>1){
			if(pathandname.charAt(i-1)== " /".charAt(1)){
				return pathandname.substring(i,pathandname.length());                       
			}
			else
				i--;
		} 
		return "";}


	/**
	 * Reads every form field into the shared objects, builds the display name, rejects duplicates,
	 * then inserts or updates the contact, phone, email and address rows, and finally writes the
	 * XML file through saveContactXml. It leaves for ContactsActivity only when the name was
	 * accepted and the file was written without an IOException.
	 */
	public void saveContact()
	{		
		String result="";
		String fname=txtfirstname.getText().toString();			
		String surname=txtsurname.getText().toString();
		String company = txtcompany.getText().toString();
		String middlename = txtmiddlename.getText().toString();
		String nickname= txtnickname.getText().toString();
		String title = txttitle.getText().toString();
		String suffix = txtsuffix.getText().toString();
		String website = txtwebsite.getText().toString();
		String birthday = txtbdate.getText().toString();
		String anniversary = txtadate.getText().toString();
		String softherother = txtsignificantother.getText().toString();
		String childern = txtchildren.getText().toString();
		String ofclocation = txtofficelocation.getText().toString();
		String jobtitle = txtjobtitle.getText().toString();		
		String notes = txtnotes.getText().toString();
		String displayname = "";

		//save contact info code
		ContactDatabase objcontactdb = new  ContactDatabase(this);
		objcontactdb.open();			
		// contact_id holds the group id taken from AppState, so the contact is placed in the group
		// this screen was opened for.
		objcontactinfo.setContactGroupId(contact_id);
		objcontactinfo.setFirstName(fname);
		objcontactinfo.setLastName(surname);
		objcontactinfo.setCompany(company);
		objcontactinfo.setMiddleName(middlename);
		objcontactinfo.setNickName(nickname);
		objcontactinfo.setTitle(title);
		objcontactinfo.setSuffix(suffix);		
		objcontactinfo.setWebSite(website);
		objcontactinfo.setBirthDay(birthday);
		objcontactinfo.setNotes(notes);
		objcontactinfo.setAnniversary(anniversary);
		objcontactinfo.setSignificantOther(softherother);
		objcontactinfo.setChildren(childern);
		objcontactinfo.setOfficeLocation(ofclocation);
		objcontactinfo.setJobTitle(jobtitle);	
		objcontactinfo.setMarked(false);	

		// The display name joins title, first name and surname with single spaces, each part only
		// when non-empty. Title "T", first "F" and surname "S" give "T F S"; without a surname it
		// is "T F " with a trailing space. This exact string is used for the duplicate check and
		// the file name.
		if(!title.isEmpty())            
		{
			displayname += title + " ";
		}

		if(!fname.isEmpty())            
		{
			displayname += fname + " ";
		}
		if (!surname.isEmpty())
		{
			displayname += surname;
		}		

		// Next id computed before the insert. In add mode it names the XML file and the stored
		// location, while the row's actual id is read back after the insert.
		int currentcontactid = objcontactdb.getLastContactId() + 1;

		Boolean iscontactexist = objcontactdb.isContactExist(displayname);

		// In add mode, any existing contact with the same display name blocks the save. In edit
		// mode this result is replaced by a check that excludes the edited contact, so keeping its
		// own name is allowed.
		if(iscontactexist == true && !isEditMode)
		{
			objcontactdb.close();
			Toast.makeText(AddContactActivity.this, "Contact already exists", Toast.LENGTH_SHORT).show();

		}
		else 
		{					
			objcontactinfo.setDisplayName(displayname);				
			objcontactinfo.setContactPhotoPath(contact_photo_path);
			// The location is set for the add case first and rebuilt with the edited id below in
			// edit mode.
			String contacttxtfilename = Config.ROOT_PATH + Config.CONTACT_GROUP_LOCATION+objcontactgroup.getGroupName()+"/"+displayname+"_"+currentcontactid+"#txt";
			objcontactinfo.setContactLocation(contacttxtfilename);
			if(isEditMode)
			{   

				// If another contact already has this name, nothing is written, the dirty flag
				// skips the XML step, and the user stays on the form.
				iscontactexist = objcontactdb.isContactExistForOther(displayname,edit_contact_id);
				if(iscontactexist == true)
				{
					isdblDisplatNamedirty = true;
					Toast.makeText(AddContactActivity.this, "Contact already exists", Toast.LENGTH_SHORT).show();

				}
				else 
				{
					contacttxtfilename =Config.ROOT_PATH+Config.CONTACT_GROUP_LOCATION+objcontactgroup.getGroupName()+"/"+displayname+"_"+edit_contact_id+"#txt";				
					objcontactinfo.setContactLocation(contacttxtfilename);
					currentcontactid = edit_contact_id;
					isdblDisplatNamedirty = false;
					objcontactinfo.setId(edit_contact_id);

					objcontactdb.updateContact(objcontactinfo);								
					//update phone info
					ContactPhoneDatabase objphonedb = new ContactPhoneDatabase(this);
					objphonedb.open();
					// Edit mode uses loadPhoneEntries, so only types that already have stored rows
					// are updated. The returned list also replaces objphoneinfolist, which
					// saveContactXml writes next.
					objphoneinfolist = loadPhoneEntries(edit_contact_id);
					if(objphoneinfolist.size()>0)
					{
						objphonedb.updatePhones(objphoneinfolist);					
						objphonedb.close();
					}
					//update email info
					ContactEmailDatabase objemaildb = new ContactEmailDatabase(this);
					objemaildb.open();
					// The same applies to email: only stored types are updated, and the list
					// replaces objemailinfolist for the XML step.
					objemailinfolist = loadEmailEntries(edit_contact_id);
					if(objemailinfolist.size()>0)
					{
						objemaildb.updateEmails(objemailinfolist);					
						objemaildb.close();
					}

					//save address info
					String street = txtstreet.getText().toString();
					String towncity = txttowncity.getText().toString();
					String country = txtcountry.getText().toString();
					String postcode = txtpostcode.getText().toString();
					String countryregion = txtcountryregion.getText().toString();

					ContactAddressDatabase objaddressdb = new ContactAddressDatabase(this);

					objaddressdb.open();
					// A fresh address object replaces the parsed one. It carries the contact id
					// and the five fields but no address id.
					objcontactaddress = new ContactAddress();
					objcontactaddress.setContactInfoId(edit_contact_id);
					objcontactaddress.setStreet(street);
					objcontactaddress.setTownCity(towncity);
					objcontactaddress.setCountry(country);
					objcontactaddress.setPostCode(postcode);
					objcontactaddress.setCountryRegion(countryregion);
					objaddressdb.updateAddress(objcontactaddress);
					objaddressdb.close();

					// Clears the global edit flag, so the next opening of this screen starts in
					// add mode unless the caller sets the flag again.
					AppState.isEditContact = false;
				}					
			}						
			else
			{
				// Add path: the contact row is inserted first, then its id is read back with
				// getLastContactId and used for every child row.
				objcontactdb.insertContact(objcontactinfo);

				//Get contact id
				int cotact_info_id = objcontactdb.getLastContactId();
				objcontactinfo.setId(cotact_info_id);

				//save phone info 
				ContactPhoneDatabase objphonedb = new ContactPhoneDatabase(this);
				objphonedb.open();

				int contact_info_id = cotact_info_id;
				// A new contact always gets all nine phone rows and three email rows, empty ones
				// included. That is what lets loadPhoneEntries and loadEmailEntries find a row for
				// every type when the contact is edited later.
				objphoneinfolist = buildPhoneEntries(cotact_info_id);
				if(objphoneinfolist.size()>0)
				{
					objphonedb.insertPhones(objphoneinfolist);					
					objphonedb.close();
				}				

				//save email info 
				ContactEmailDatabase objemaildb = new ContactEmailDatabase(this);
				objemaildb.open();

				objemailinfolist = buildEmailEntries(cotact_info_id);
				if(objemailinfolist.size()>0)
				{
					objemaildb.insertEmails(objemailinfolist);					
					objemaildb.close();
				}

				//save address info

				String street = txtstreet.getText().toString();
				String towncity = txttowncity.getText().toString();
				String country = txtcountry.getText().toString();
				String postcode = txtpostcode.getText().toString();
				String countryregion = txtcountryregion.getText().toString();

				ContactAddressDatabase objaddressdb = new ContactAddressDatabase(this);

				objaddressdb.open();
				objcontactaddress = new ContactAddress();
				objcontactaddress.setContactInfoId(contact_info_id);
				objcontactaddress.setStreet(street);
				objcontactaddress.setTownCity(towncity);
				objcontactaddress.setCountry(country);
				objcontactaddress.setPostCode(postcode);
				objcontactaddress.setCountryRegion(countryregion);
				objaddressdb.insertAddress(objcontactaddress);	
				// The new address id is kept so that saveContactXml writes it into the file.
				int addressid = objaddressdb.getLastAddressId();
				objcontactaddress.setId(addressid);							
				objaddressdb.close();
			}	

			// The rows are already written before this step. An IOException shows a toast and
			// returns, leaving the form open; the other two exceptions are only printed, and the
			// success path continues.
			if(!isdblDisplatNamedirty)
			{		
				try {
					saveContactXml(currentcontactid);	
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(AddContactActivity.this, "Contact could not be saved.", Toast.LENGTH_SHORT).show();
					return;
				}
				// Cleared before starting ContactsActivity, so the onPause caused by leaving does
				// not send the user to the login screen.
				AppState.lockOnPause = false;

				if (isEditMode)
				{
					Toast.makeText(AddContactActivity.this, "Contact updated successfully.", Toast.LENGTH_SHORT).show();
				}
				else
				{
					Toast.makeText(AddContactActivity.this, "Contact created successfully.", Toast.LENGTH_SHORT).show();
				}
				
				Intent oblogHome = new Intent(this,ContactsActivity.class);
				startActivity(oblogHome);
				finish();	
			}
		}
	}





	/**
	 * Opens a chooser for any image. lockOnPause is cleared first because leaving for the picker
	 * pauses this activity, and onPause would otherwise finish it and open the login screen.
	 * Request code 1 is the one onActivityResult handles.
	 */
	public void imagephotoClick(View v)
	{
		AppState.lockOnPause = false;

		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
	}

	/**
	 * Handles the picked image: resolves it to a file path, copies it into the app's
	 * Contact_Photos folder, records the copy's path for saving and shows a preview. A cancelled
	 * pick, another request code, or a URI with no file path leaves the current photo unchanged.
	 */
	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data)
	{
		if (resCode == RESULT_OK)
		{
			if (reqCode == 1)
			{   
				Uri contactUri = data.getData();
				imagePath=getRealPathFromUri(contactUri);
				if (imagePath == null)
				{
					return;
				}

				System.out.println("Image Path : " + imagePath);
				// The folder lives under getFilesDir; mkdir creates only the last level, which is
				// enough because the files directory itself exists.
				String directorycontacts = getFilesDir().getAbsoluteFile()+ "/"+"Contact_Photos"+"/";
				File contactdirectory = new File(directorycontacts);

				if(!contactdirectory.isDirectory())
				{
					contactdirectory.mkdir();
				}
				String imagename = getFileName(imagePath);
				// The copy keeps the base name but always ends in .jpg, whatever the source type.
				// "/x/IMG_01.png" becomes "contactphoto-IMG_01.jpg" with its bytes unchanged. A
				// name without a dot is used whole. Two
				// picks with the same base name share one path, so the later copy replaces the
				// earlier.
				int lastindex = imagename.lastIndexOf(".");
				String newimagefulldirectory =  directorycontacts+ "contactphoto-"+ imagename.substring(0,lastindex < 0 ? imagename.length() : lastindex)+".jpg";
				// The path is recorded before the copy, so a failed copy, which is only printed,
				// still leaves contact_photo_path pointing at the intended copy.
				contact_photo_path = newimagefulldirectory;
				File photocopyfile = new File(newimagefulldirectory);
				try {
					FileUtils.copyFile(new File(imagePath), photocopyfile);
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					// The preview is decoded from the URI, not from the copy. decodeSampledUri
					// reduces it toward 170 pixels, and it is then stretched to an exact square,
					// 170 on tablets and 71 otherwise, without keeping the aspect ratio.
					Bitmap photo1 = decodeSampledUri(contactUri, 170, 170);

					Bitmap scaledbitmap = null ;
					int scaledwidth,scaledheight;
					if (AppState.isTablet(getApplicationContext())) {
						scaledwidth = 170;
						scaledheight = 170;
						scaledbitmap = Bitmap.createScaledBitmap(photo1, scaledwidth, scaledheight, true);
					}
					else if (AppState.isSmallTablet(getApplicationContext())) {
						scaledwidth = 71;
						scaledheight = 71;
						scaledbitmap = Bitmap.createScaledBitmap(photo1, scaledwidth, scaledheight, true);
					}
					else
					{
						scaledwidth = 71;
						scaledheight = 71;
						scaledbitmap = Bitmap.createScaledBitmap(photo1, scaledwidth, scaledheight, true);
					}

					imgphoto.setImageBitmap(scaledbitmap);

				}catch (FileNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (IOException e2)
				{
					e2.printStackTrace();
				}          
			}
		}
	}


	/**
	 * Binds the views, sets up the section spinner, reads the group id, edited contact id and edit
	 * flag from AppState, looks up the group, and in edit mode loads the contact. The AppState
	 * values must be set by whatever starts this activity. The group lookup must succeed, because
	 * saveContact uses the group's name in the file path.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_addcontact);
		// From here on, any pause locks the app unless a handler clears this flag first.
		AppState.lockOnPause = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		txtfirstname=(EditText)findViewById(R.id.txtFirstname);	
		txtsurname=(EditText)findViewById(R.id.txtSurname);	
		txtcompany=(EditText)findViewById(R.id.txtCompany);	
		txtmiddlename=(EditText)findViewById(R.id.txtMiddlename);	
		txtnickname=(EditText)findViewById(R.id.txtNickname);	
		txttitle=(EditText)findViewById(R.id.txtTitle);	
		txtsuffix=(EditText)findViewById(R.id.txtSuffix);	
		txtmobilephone=(EditText)findViewById(R.id.txtMobile);	
		txtmobilephofne2=(EditText)findViewById(R.id.txtMobile2);	
		txthomephone=(EditText)findViewById(R.id.txtHome);
		txthomephone2=(EditText)findViewById(R.id.txtHome2);
		txtworkphone=(EditText)findViewById(R.id.txtWork);
		txtworkphone2=(EditText)findViewById(R.id.txtWork2);
		txtcompanyphone=(EditText)findViewById(R.id.txtPhoneCompany);
		txthomefax=(EditText)findViewById(R.id.txtHomeFax);
		txtworkfax=(EditText)findViewById(R.id.txtWorkFax);
		txtpersonalemail=(EditText)findViewById(R.id.txtPersonal);
		txtworkemail=(EditText)findViewById(R.id.txtEmailWork);
		txtworkemailother=(EditText)findViewById(R.id.txtOther);
		txtstreet=(EditText)findViewById(R.id.txtStreet);
		txttowncity=(EditText)findViewById(R.id.txtTownCity);	
		txtcountry=(EditText)findViewById(R.id.txtCountry);
		txtpostcode=(EditText)findViewById(R.id.txtPostcode);
		txtcountryregion=(EditText)findViewById(R.id.txtCountryRegion);		
		txtwebsite=(EditText)findViewById(R.id.txtWebsite);
		txtbdate=(EditText)findViewById(R.id.txtBirthDay);
		txtadate=(EditText)findViewById(R.id.txtAnniversary);
		txtsignificantother=(EditText)findViewById(R.id.txtSignificantother);
		txtchildren=(EditText)findViewById(R.id.txtChildren);
		txtofficelocation=(EditText)findViewById(R.id.txtOfficelocation);
		txtjobtitle=(EditText)findViewById(R.id.txtJobTitle);
		txtnotes=(EditText)findViewById(R.id.txtNotes);	
		imgphoto=(ImageView)findViewById(R.id.ivphoto);		
		txttitleleble=(TextView)findViewById(R.id.tvContacts);
		spinner1=(Spinner)findViewById(R.id.spinner_addcontact);


		ContactCustomAdapter ad
			= new ContactCustomAdapter(
					AddContactActivity.this,
					this,
					R.layout.contact_custom_spinner,
					SPINNERLIST
					);         
		spinner1.setAdapter(ad);

		llname=(LinearLayout)findViewById(R.id.ll_Name);
		llphone=(LinearLayout)findViewById(R.id.ll_Phone);
		llemail=(LinearLayout)findViewById(R.id.ll_Email);
		lladdress=(LinearLayout)findViewById(R.id.ll_Address);
		llother=(LinearLayout)findViewById(R.id.ll_Other);
		btnsave=(Button)findViewById(R.id.btnContactSave);
		btnsave.setVisibility(View.VISIBLE);
		InputMethodManager keyboard = (InputMethodManager)
		getSystemService(Context.INPUT_METHOD_SERVICE);
		keyboard.showSoftInput(txtfirstname, InputMethodManager.SHOW_IMPLICIT);
		// Selecting a spinner item shows only the matching section and hides the other four.
		spinner1.setOnItemSelectedListener(new SpinnerItemListener(this));               

		contact_id = AppState.contactGroupId;
		edit_contact_id = AppState.editContactId;
		isEditMode = AppState.isEditContact;

		
		ContactGroupDatabase objgroupdb = new ContactGroupDatabase(this);
		objgroupdb.open();
		objcontactgroup = objgroupdb.getContactGroup(contact_id);
		

		// In edit mode the title changes and the form is filled from the contact's XML; in add
		// mode the form stays empty.
		if(isEditMode)
		{
			txttitleleble.setText(R.string.editcontacts);

			loadContact(edit_contact_id);
		}
		

	}
	
	/**
	 * Menu toggles the save button. Back clears the edit flag and lockOnPause, returns to
	 * ContactsActivity and finishes this screen, discarding unsaved input.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) 
		{
			// The button is already visible from onCreate while isSaveVisible starts false. The
			// first menu press therefore changes nothing on screen, and the second press hides the
			// button.
			if(!isSaveVisible)
			{
				btnsave.setVisibility(View.VISIBLE);
				isSaveVisible = true;
			}
			else
			{
				btnsave.setVisibility(View.INVISIBLE);
				isSaveVisible = false;
			}			
		}
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{ 
			AppState.isEditContact = false;
			AppState.lockOnPause = false;
			Intent oblogHome = new Intent(this,ContactsActivity.class);
			startActivity(oblogHome);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * When lockOnPause is set, any pause, such as switching apps, records this activity in
	 * AppState, opens the login screen unless it is already active, and finishes this one,
	 * dropping unsaved input. Handlers that leave on purpose clear the flag first.
	 */
	@Override
	protected void onPause() {
		if(AppState.lockOnPause)
		{
			AppState.currentActivity = this;
			if(!AppState.isLoginActive)
			{
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			finish();    	
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Re-arms the lock after the activity returns to the foreground, for example from the
		// image picker.
		super.onResume();
		AppState.lockOnPause = true;
	}

	/**
	 * The field type is stored before the dialog opens, because onDateSet reads it from the
	 * activity to know where the date goes.
	 */
	public void selectAnniversaryClick(View v)
	{
		datefiledtype = DateField.Anniversary.ordinal();
		SelectDateFragment newdatefrag = new SelectDateFragment(this);
		newdatefrag.show(getSupportFragmentManager(),"DatePicker");        
	}

	/**
	 * Same as the anniversary handler, but marks the birthday field as the target.
	 */
	public void selectBirthDayClick(View v)
	{
		datefiledtype = DateField.BirthDay.ordinal();
		SelectDateFragment bdayfrag = new SelectDateFragment(this);
		bdayfrag.show(getSupportFragmentManager(),"DatePicker");       
	}

	/**
	 * Date picker dialog that reports the chosen date to the activity passed to its constructor,
	 * writing it to whichever field datefiledtype names.
	 */
	public static class SelectDateFragment extends DialogFragment 
	implements DatePickerDialog.OnDateSetListener  {

		final AddContactActivity activity;
		
	    public SelectDateFragment(AddContactActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the current date as the default date in the picker
	        final Calendar c = Calendar.getInstance();
	        int year = c.get(Calendar.YEAR);
	        int month = c.get(Calendar.MONTH);
	        int day = c.get(Calendar.DAY_OF_MONTH);

	        // Create a new instance of DatePickerDialog and return it
	        return new DatePickerDialog(getActivity(), this, year, month, day);
	    }
		
		@Override
	    public void onDateSet(DatePicker view, int year, int month, int day) {
	       
	    	// The picker's month is 0-based, hence the +1 before formatting. A datefiledtype that
	    	// matches neither DateField leaves both fields unchanged.
	    	if(DateField.BirthDay.ordinal() == activity.datefiledtype){
	    		// set BirthdayText
	    		activity.setBirthDayText(year, month+1,day);
	    		
	    	} else if (DateField.Anniversary.ordinal() == activity.datefiledtype) {
	    		//set AnnivesaryText
	    		activity.setAnniversaryText(year, month+1,day);
	    	}
	    }
	}

	/** Shows the form section picked in the spinner (Name, Phone, Email, Address, Other). */
	static class SpinnerItemListener implements android.widget.AdapterView.OnItemSelectedListener {
		private final AddContactActivity activity;

		SpinnerItemListener(AddContactActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
			// The array order must match SPINNERLIST, so position 0 shows the Name section, 1 the
			// Phone section, and so on. A position outside the array hides all five sections.
			LinearLayout[] sections = {activity.llname, activity.llphone, activity.llemail, activity.lladdress, activity.llother};
			for (int i = 0; i < sections.length; i++) {
				sections[i].setVisibility(i == position ? View.VISIBLE : View.GONE);
			}
		}

		@Override
		public void onNothingSelected(android.widget.AdapterView<?> parent) {
		}
	}
}
