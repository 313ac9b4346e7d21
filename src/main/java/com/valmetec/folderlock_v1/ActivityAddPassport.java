/*
 * Lets the user create a passport card in the current wallet or edit an existing one, keeping each
 * card as database rows and as an XML file. onCreate binds the form; in edit mode loadPassport
 * gets the file path from the passport table, readPassportXml parses the file into the shared
 * passport object, and the form is filled from it. Saving writes the passport row and a wallet
 * entry row, then writePassportFile serializes the form to XML. The AppState addPassportActive
 * flag is set while the screen is open and cleared before each deliberate exit, so onPause can
 * tell those exits apart.
 */
package com.valmetec.folderlock_v1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.valmetec.folderlock_v1.data.database.FolderDatabase;
import com.valmetec.folderlock_v1.data.database.ItemDatabase;
import com.valmetec.folderlock_v1.data.database.PassportDatabase;
import com.valmetec.folderlock_v1.model.PassportData;
import com.valmetec.folderlock_v1.model.Wallet;
import com.valmetec.folderlock_v1.model.WalletEntry;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.DateField;
import com.valmetec.folderlock_v1.utilities.ItemType;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.widget.DatePicker;
import java.util.Calendar;

/**
 * The lint suppression covers SelectDateFragment, which has a constructor taking the activity
 * besides its no-argument one.
 */
@SuppressLint("ValidFragment")
public class ActivityAddPassport extends FragmentActivity
{
	/**
	 * Copied from AppState.pendingEditMode in onCreate; when true, saving updates the row
	 * passportId instead of inserting a new card.
	 */
	private boolean editMode = false;
	/**
	 * Database id of the card being edited, read from AppState.editPassportId; not used for new
	 * cards.
	 */
	private int passportId = 0;
	/**
	 * Filled by readPassportXml from the card's file; loadPassport then copies its values into the
	 * form.
	 */
	PassportData passport = new PassportData();
	/**
	 * Card name as loaded in edit mode and "" for a new card; writePassportFile compares it with
	 * the saved name to detect a rename.
	 */
	private String originalCardName = "";
	/**
	 * Set only by the edit branch of savePassport; while true, savePassport stays on this screen
	 * so the user can pick another name.
	 */
	private boolean duplicateFound = false;
	EditText cardName;
    EditText givenName;
    EditText surname; 
    EditText passportNumber; 
    EditText dateOfIssue; 
    EditText dateOfExpiry; 
    EditText gender; 
    EditText dateOfBirth; 
    EditText placeOfBirth; 
    EditText nationality; 
    EditText authority; 
    EditText passportType; 
    EditText custom1;
    EditText customField2;
    EditText customField3;
    EditText customField4;
    EditText customField5;
    /**
     * File path of the card being edited, kept from loadPassport so an edit rewrites the same file
     * even when the card name changes.
     */
    String walletLocation = "";
    
    /**
     * The passport table supplies only the file path; every field value comes from the XML file,
     * so a row whose file is missing or unparsable ends in the toast and a return to
     * WalletActivity.
     */
    private void loadPassport(int id)
    {
    	PassportDatabase db = new PassportDatabase(ActivityAddPassport.this);
		
		db.open();		
		PassportData data = db.getPassport(Integer.toString(id));		
		db.close();	
		
		boolean loaded = false;
		try
		{
			// Stored before the read so savePassport can reuse the path when the edit is saved.
			walletLocation = data.getWalletLocation();
			
			readPassportXml(data.getWalletLocation());
			loaded = true;
			
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		catch (ParserConfigurationException e)
		{
			
			e.printStackTrace();
		}
		catch (SAXException e)
		{			
			e.printStackTrace();
		}

		if (!loaded)
		{
			Toast.makeText(this, "Unable to load passport", Toast.LENGTH_SHORT).show();
			// Cleared before leaving so the onPause caused by this exit does not open the login
			// screen.
			AppState.addPassportActive = false;
			startActivity(new Intent(ActivityAddPassport.this, WalletActivity.class));
			finish();
			return;
		}
		
		// The passport field is set at construction and never nulled, so this branch always runs
		// once the file was read; a failed read returns above.
		if(passport != null)
		{
			// Remembered so writePassportFile can tell whether a save renamed the card.
			originalCardName = passport.getCardName();
			
			cardName.setText(passport.getCardName());
		    givenName.setText(passport.getGivenName());
		    surname.setText(passport.getSurname());
		    passportNumber.setText(passport.getPassportNumber());
		    dateOfIssue.setText(passport.getDateOfIssue());
		    dateOfExpiry.setText(passport.getDateOfExpiry());
		    gender.setText(passport.getGender());
		    dateOfBirth.setText(passport.getDateOfBirth());
		    placeOfBirth.setText(passport.getPlaceOfBirth()); 
		    nationality.setText(passport.getNationality());
		    authority.setText(passport.getAuthority());
		    passportType.setText(passport.getPassportType()); 
		    custom1.setText(passport.getCustom1());
		    customField2.setText(passport.getCustom2());
		    customField3.setText(passport.getCustom3());
		    customField4.setText(passport.getCustom4());
		    customField5.setText(passport.getCustom5());
		}
    }
    
	/**
	 * Bound to the save button; a name made only of spaces counts as empty, although the untrimmed
	 * text is what savePassport stores.
	 */
	public void SavepassportClick(View v)
	{		
		if(! cardName.getText().toString().trim().isEmpty())
		{
			savePassport();
		}
	    else
	    {
	    	Toast.makeText(ActivityAddPassport.this, "Please enter card name." , Toast.LENGTH_SHORT).show();
		    cardName.setFocusable(true);
	    }
	}

    /**
     * getElementsByTagName matches descendants at any depth, not only direct children, and item(0)
     * takes the first in document order; when none exists it yields null and getNodeText returns
     * "".
     */
    public String getChildText(Element parent, String tagName) {
	    return getNodeText(parent.getElementsByTagName(tagName).item(0));
	}
    
    /**
     * Returns the value of the first text-node child only; a null node, an element with no
     * children, or one holding only CDATA or comments gives "". For <gender>F</gender> the result
     * is "F".
     */
    public final String getNodeText( Node child ) { 
	    if (child != null && child.hasChildNodes()) {
	        for (Node current = child.getFirstChild(); current != null; current = current.getNextSibling()) {
	            if (current.getNodeType() == Node.TEXT_NODE) {
	                return current.getNodeValue();
	            }
	        }
	    }
	 
	    return "";
	} 
    /**
     * Called from SelectDateFragment with a 1-based month; the text is month/day/year with no zero
     * padding, so month 3 and day 5 give "3/5/" followed by the year.
     */
    public void setExpiryDate (int year, int month, int day)
    {
    	dateOfExpiry.setText(new StringBuilder().append(month).append("/").append(day).append("/").append(year));    		
    }
    
    /**
     * Creates the card's folder and file when absent, then overwrites the file with a root element
     * holding one Passport element, with a child tag per form field plus the id and file path.
     * readPassportXml looks up the same tag names, so a tag renamed here must be renamed there.
     * savePassport calls setId only in edit mode, so a new card's id tag holds whatever a fresh
     * PassportData returns.
     */
    public void writePassportFile(PassportData data, Wallet wallet) throws  IOException {
		File checkfile = new File(new File(data.getWalletLocation()).getParent());
		File fdelete = new File(data.getWalletLocation());
		try
		{
			// A failure to create the folder or file is only logged here; opening the stream below
			// decides whether the write goes ahead.
			if (!checkfile.exists())
			{
				checkfile.mkdirs();
			}
			if (!fdelete.exists())
				fdelete.createNewFile();
		}
		catch (IOException e)
		{
			Log.e("IOException", "Exception in create new File(");
		}
		FileOutputStream fos = null;
		try
		{
			// If the open fails, the error is passed on to the caller.
			fos = new FileOutputStream(fdelete);
		} 
		catch (FileNotFoundException e)
		{
			Log.e("FileNotFoundException", e.toString());
			throw e;
		}
		// we create a XmlSerializer in order to write xml data
		XmlSerializer serializer = Xml.newSerializer();
				
		// we set the FileOutputStream as output for the serializer, using UTF-8 encoding
		serializer.setOutput(fos, "UTF-8");

		// Write <?xml declaration with encoding (if encoding not null) and standalone flag (if standalone not null)
		serializer.startDocument(null, Boolean.valueOf(true));
		
		// Tabbed Output
		serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
		
		serializer.startTag(null, "root");
		serializer.startTag(null, "Passport");
		
		serializer.startTag(null, "id");
		serializer.text(String.valueOf(data.getId()));
		serializer.endTag(null, "id");
		
		serializer.startTag(null, "card_name");
		serializer.text(data.getCardName());
		serializer.endTag(null, "card_name");
		
		serializer.startTag(null, "given_name");
		serializer.text(data.getGivenName());
		serializer.endTag(null, "given_name");
		
		serializer.startTag(null, "sur_name");
		serializer.text(data.getSurname());
		serializer.endTag(null, "sur_name");
		
		serializer.startTag(null, "passport_no");
		serializer.text(data.getPassportNumber());
		serializer.endTag(null, "passport_no");
		
		serializer.startTag(null, "date_issued");
		serializer.text(data.getDateOfIssue());
		serializer.endTag(null, "date_issued");
		
		serializer.startTag(null, "expiration_date");
		serializer.text(data.getDateOfExpiry());
		serializer.endTag(null, "expiration_date");
		
		serializer.startTag(null, "gender");
		serializer.text(data.getGender());
		serializer.endTag(null, "gender");
		
		serializer.startTag(null, "date_of_birth");
		serializer.text(data.getDateOfBirth());
		serializer.endTag(null, "date_of_birth");
		
		serializer.startTag(null, "place_of_birth");
		serializer.text(data.getPlaceOfBirth());
		serializer.endTag(null, "place_of_birth");
		
		serializer.startTag(null, "nationality");
		serializer.text(data.getNationality());
		serializer.endTag(null, "nationality");
		
		serializer.startTag(null, "authority");
		serializer.text(data.getAuthority());
		serializer.endTag(null, "authority");
		
		serializer.startTag(null, "type");
		serializer.text(data.getPassportType());
		serializer.endTag(null, "type");
		
		serializer.startTag(null, "custom1");
		serializer.text(data.getCustom1());
		serializer.endTag(null, "custom1");
		
		serializer.startTag(null, "custom2");
		serializer.text(data.getCustom2());
		serializer.endTag(null, "custom2");
		
		serializer.startTag(null, "custom3");
		serializer.text(data.getCustom3());
		serializer.endTag(null, "custom3");
		
		serializer.startTag(null, "custom4");
		serializer.text(data.getCustom4());
		serializer.endTag(null, "custom4");
		
		serializer.startTag(null, "custom5");
		serializer.text(data.getCustom5());
		serializer.endTag(null, "custom5");
		
		serializer.startTag(null, "fl_wallet_location");
		serializer.text(data.getWalletLocation());
		serializer.endTag(null, "fl_wallet_location");
		
		serializer.endTag(null, "Passport");
		serializer.endTag(null, "root");
		
		// write xml data into the FileOutputStream
		serializer.endDocument();
		// Flushing before the stream is closed pushes any text still buffered by the serializer
		// into the file.
		serializer.flush();

		// close the FileOutputStream
		fos.close();
		
		// For a new card originalCardName is "", so this runs for every non-empty name; in edit
		// mode it runs only on a rename. The path joins the parent directory string directly to
		// the old name and "#txt", so parent "/x/Wallet" and old name "Trip" give
		// "/x/WalletTrip#txt".
		if(originalCardName.equals(data.getCardName()) == false)
		{
			File file = new File(new File(data.getWalletLocation()).getParent() + originalCardName + "#txt");
			
			if(file.exists())
				file.delete();
		}
	}
    
    /**
     * Same month/day/year format as setExpiryDate.
     */
    public void setIssueDate (int year, int month, int day)
    {
    	dateOfIssue.setText(new StringBuilder().append(month).append("/").append(day).append("/").append(year));    		
    }
    
    /**
     * Reads the whole file as text, re-encodes it as UTF-8 bytes and parses a DOM from them.
     * Values go into the shared passport object, so with several Passport elements the last one
     * wins, and with none the object keeps its earlier values while the call still returns
     * normally.
     */
    public void readPassportXml(String location) throws IOException, ParserConfigurationException, SAXException
	{		
		File root = new File(location);
		
		FileInputStream fIn = 			(FileInputStream) new FileInputStream(root);
		// The char buffer is sized by available(), used as the file's byte length; each decoded
		// char takes at least one byte, so the buffer is large enough, and the loop stops when it
		// is full or read reports end of stream.
		InputStreamReader isr = 		(InputStreamReader) new InputStreamReader(fIn);
		/* Prepare a char-Array that will
		* hold the chars we read back in. */
		char[] inputBuffer = new char[fIn.available()];
		// Fill the Buffer with data from the file
		int charsRead = 0, n;
		while (charsRead < inputBuffer.length && (n = isr.read(inputBuffer, charsRead, inputBuffer.length - charsRead)) > 0) charsRead += n;
		// Transform the chars to a String
		
		String readString = new String(inputBuffer, 0, charsRead);

		// close inpustream reader
		isr.close();
		fIn.close();
		
		// The parser is handed bytes, so it takes the encoding from the XML declaration that
		// writePassportFile writes.
		ByteArrayInputStream byteInputStream = new ByteArrayInputStream(readString.getBytes("UTF-8"));
		                   
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document document = builder.parse(new InputSource(byteInputStream));
		
		Element rootElement = document.getDocumentElement();
		
		// Searching from the document matches Passport elements anywhere in the tree, not only
		// directly under root.
		NodeList passportElements = document.getElementsByTagName("Passport");
				
		final int length = passportElements.getLength();
		
		for(int i = 0; i < length; i++)
        {
			Element passportElement = (Element) passportElements.item(i);
			
        	// The id text must be a decimal integer; a missing or empty id tag gives "" and
        	// Integer.parseInt throws NumberFormatException out of this method.
        	passport.setId(Integer.parseInt(getChildText(passportElement, "id"))); 
        	passport.setCardName(getChildText(passportElement, "card_name"));
        	 
        	passport.setGivenName(getChildText(passportElement, "given_name")); 
        	passport.setSurname(getChildText(passportElement, "sur_name")); 
        	passport.setPassportNumber(getChildText(passportElement, "passport_no")); 
        	passport.setDateOfIssue(getChildText(passportElement, "date_issued")); 
        	passport.setDateOfExpiry(getChildText(passportElement, "expiration_date")); 
        	
        	passport.setGender(getChildText(passportElement, "gender")); 
        	passport.setDateOfBirth(getChildText(passportElement, "date_of_birth")); 
        	passport.setPlaceOfBirth(getChildText(passportElement, "place_of_birth")); 
        	passport.setNationality(getChildText(passportElement, "nationality")); 
        	passport.setAuthority(getChildText(passportElement, "authority")); 
        	passport.setPassportType(getChildText(passportElement, "type")); 
        	 
        	passport.setCustom1(getChildText(passportElement, "custom1")); 
        	passport.setCustom2(getChildText(passportElement, "custom2"));
        	passport.setCustom3(getChildText(passportElement, "custom3")); 
        	passport.setCustom4(getChildText(passportElement, "custom4"));
        	passport.setCustom5(getChildText(passportElement, "custom5"));
        	
        }
	}
    
	/**
	 * Same month/day/year format as setExpiryDate.
	 */
	public void setBirthDate (int year, int month, int day)
	{
		dateOfBirth.setText(new StringBuilder().append(month).append("/").append(day).append("/").append(year));
	}
	/**
	 * Gathers the form values, then inserts a new card or updates the edited one, keeping three
	 * stores in step: the passport table, the wallet entry that lists the card in its wallet, and
	 * the card's XML file. It leaves for WalletActivity whenever no duplicate name was found, even
	 * when the file write failed and only a toast reports it.
	 */
	public void savePassport()
	{
		int walletId = AppState.currentWalletId;
		int type = ItemType.Passport.ordinal();
		String cardname = cardName.getText().toString();
	    String giename = givenName.getText().toString();
	    String surName = surname.getText().toString(); 
	    String passportnumber = passportNumber.getText().toString(); 
	    String dateofissue = dateOfIssue.getText().toString(); 
	    String dateofexpiry = dateOfExpiry.getText().toString(); 
	    String genderr = gender.getText().toString(); 
	    String dateofbirth = dateOfBirth.getText().toString(); 
	    String placeofbirth = placeOfBirth.getText().toString();
	    String nationalitye = nationality.getText().toString();
	    String auhoritye = authority.getText().toString();
	    String passporttype = passportType.getText().toString();
	    String customfield1 = custom1.getText().toString();
	    String customfield2 = customField2.getText().toString();
	    String customfield3 = customField3.getText().toString();
	    String customfield4 = customField4.getText().toString();
	    String customfield5 = customField5.getText().toString();
	    
	    FolderDatabase fldb = new FolderDatabase(getApplicationContext());
		fldb.open();		
		// The wallet's name becomes the folder of a new card's file path.
		Wallet wallet = fldb.getWallet(walletId);		
		fldb.close();
		
		ItemDatabase itemdb1 = new ItemDatabase(ActivityAddPassport.this);
		itemdb1.open();
		
		int count = itemdb1.getCount();
		
		itemdb1.close();		
		
		// The item count plus one is a numeric suffix in a new card's file name: with 7 items and
		// name "Trip" the file is "Trip_8#txt" inside the wallet folder.
		int fileName = count+1;
		
		PassportDatabase db = new PassportDatabase(ActivityAddPassport.this);		
		
		db.openWritable();
		
		// This check applies only to new cards; an edit is checked against other cards in the
		// edit branch.
		if(!editMode && db.isCardNameTaken(cardname))
    	{
			// Closed here because this branch skips the close at the end of the else branch.
			db.close();
			
    		Toast.makeText(ActivityAddPassport.this, "cardname already exists" , Toast.LENGTH_SHORT).show();    		
    	}
		else
		{
			PassportData data = new PassportData();
		      
			data.setCardName(cardname);
		    data.setGivenName(giename);
		    data.setSurname(surName);
		    data.setPassportNumber(passportnumber);
		    data.setDateOfIssue(dateofissue);
		    data.setDateOfExpiry(dateofexpiry);
		    data.setGender(genderr);
		    data.setDateOfBirth(dateofbirth);
		    data.setPlaceOfBirth(placeofbirth); 
		    data.setNationality(nationalitye);
		    data.setAuthority(auhoritye);
		    data.setPassportType(passporttype); 
		    data.setCustom1(customfield1);
		    data.setCustom2(customfield2);
		    data.setCustom3(customfield3);
		    data.setCustom4(customfield4);
		    data.setCustom5(customfield5);
		    
		    // Built on every save, but the edit branch replaces it with the loaded walletLocation,
		    // so only new cards use this path.
		    data.setWalletLocation(StoragePaths.rootPath + StoragePaths.passportsFolder + wallet.getName() + "/" + cardname + "_" + fileName + "#txt");
		    
		    if(editMode)
		    {
		    	// Excludes passportId itself, so keeping the same name on an edit is not a
		    	// duplicate.
		    	if(db.isCardNameTakenByOther(cardname, passportId))
		    	{
		    		duplicateFound = true;
		    		Toast.makeText(ActivityAddPassport.this, "cardname already exists" , Toast.LENGTH_SHORT).show();
		    	}
		    	else
		    	{
		    		// Keeps the path from loadPassport, so a renamed card's file is rewritten at
		    		// its old location.
		    		data.setWalletLocation(walletLocation);
		    		duplicateFound = false;
		    		
		    		data.setId(passportId);
		    		
			    	db.updatePassport(data);
			    	
			    	int noteId = passportId;
			    	
			    	ItemDatabase db1 = new ItemDatabase(ActivityAddPassport.this);
					
					db1.openWritable();

					// The entry renamed here comes from AppState.currentWalletEntryId, not from
					// passportId, so that id must point at this card's entry when the edit screen
					// opens.
					String id = Integer.toString(AppState.currentWalletEntryId);

					WalletEntry walletentry = db1.getWalletEntry(id);
					
					walletentry.setName(data.getCardName());
					
					db1.updateWalletEntry(walletentry);
					db1.close();
			    	
			    	try
					{
						writePassportFile(data, wallet);
						Toast.makeText(ActivityAddPassport.this, "Passport updated successfully" , Toast.LENGTH_SHORT).show();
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
						Toast.makeText(ActivityAddPassport.this, "Passport could not be saved", Toast.LENGTH_SHORT).show();
					}
		    	}
		    }
		    else
		    {
		    	db.insertPassport(data);
			    
			    // The new row's id links the wallet entry below to the passport row.
			    int noteId = db.getLastInsertId();
			    
			    ItemDatabase db1 = new ItemDatabase(ActivityAddPassport.this);
				
				db1.openWritable();
				
				WalletEntry entry = new WalletEntry();
				
				entry.setWalletId(walletId);
				entry.setName(cardname);
				// The stored type is the ordinal of ItemType.Passport, so reordering that enum
				// changes what this value means for cards already saved.
				entry.setItemType(type);
				entry.setPassportId(noteId);
				
				db1.insertWalletEntry(entry);
				
				db1.close();
		    	
		    	try
				{
					writePassportFile(data, wallet);
					Toast.makeText(ActivityAddPassport.this, "Passport created successfully" , Toast.LENGTH_SHORT).show();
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
					Toast.makeText(ActivityAddPassport.this, "Passport could not be saved", Toast.LENGTH_SHORT).show();
				}
		    	
		    	
		    }	
	    	
		    db.close();
		
			// Only the edit branch sets duplicateFound, and an edit retried with a free name
			// resets it, so every new-card save and every successful edit reach this exit.
			if(duplicateFound == false)
	    	{
				// Cleared first so the onPause caused by finishing here does not route to the
				// login screen.
				AppState.addPassportActive = false;
	    		Intent intent = new Intent(ActivityAddPassport.this, WalletActivity.class);	    	
		    	startActivity(intent);
		    	finish();
	    	}
		}
		
	}
	
	/**
	 * Which date field the next picker result fills, as a DateField ordinal; set by the three
	 * select methods before the dialog opens and read in SelectDateFragment.onDateSet. Starts at
	 * 0.
	 */
	int selectedDateField = 0;
	/**
	 * Binds the form, then consumes the pending edit request from AppState; resetting
	 * pendingEditMode makes the next opening default to a new card unless the caller sets it
	 * again. loadPassport must run after the findViewById calls because it writes into the fields.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_addpassport);        
        
        // Set on entry so onPause treats leaving the app from this screen as needing the lock.
        AppState.addPassportActive = true;
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);	//keep the screen on
        
        cardName = 		(EditText) findViewById(R.id.txtCardNamepassport);
        
        givenName = 	(EditText) findViewById(R.id.txtGivenName);
        
        surname = 		(EditText) findViewById(R.id.txtSurname);
        passportNumber =(EditText) findViewById(R.id.txtPassportNumber);
        dateOfIssue = 	(EditText) findViewById(R.id.txtDateofIssue);
        dateOfExpiry = 	(EditText) findViewById(R.id.txtDateofExpiry);
        gender = 		(EditText) findViewById(R.id.txtGender);
        dateOfBirth = 	(EditText) findViewById(R.id.txtDateofBirth);
        placeOfBirth = 	(EditText) findViewById(R.id.txtPlaceofBirth);
        nationality = 	(EditText) findViewById(R.id.txtNationality);
        authority = 	(EditText) findViewById(R.id.txtAuthority);
        passportType = 	(EditText) findViewById(R.id.txtType);
        custom1 = 		(EditText) findViewById(R.id.txtCustom1passport);
        customField2 = 	(EditText) findViewById(R.id.txtCustom2passport);
        customField3 = 	(EditText) findViewById(R.id.txtCustom3passport);
        customField4 = 	(EditText) findViewById(R.id.txtCustom4passport);
        customField5 = 	(EditText) findViewById(R.id.txtCustom5passport);
        
        InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks for the keyboard on the card name field; SHOW_IMPLICIT lets the system decline.
		imgr.showSoftInput(cardName, InputMethodManager.SHOW_IMPLICIT);
		
		passportId = AppState.editPassportId;
		editMode = AppState.pendingEditMode;
		
		AppState.pendingEditMode = false;
		
		if(editMode)
		{
			loadPassport(passportId);
		}
    }
	
	/**
	 * Back returns to WalletActivity with the flag cleared; the case has neither break nor return,
	 * so for Back and every other key the superclass handler still runs and its result is
	 * returned.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
    {
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_BACK:				
	    		
				AppState.addPassportActive = false;				
			
				Intent Intent=new Intent(getApplicationContext(),WalletActivity.class);        	
		    	startActivity(Intent);
		    	finish();
				
		}
		
		return super.onKeyDown(keyCode, event);   
    }
	
	/**
	 * The deliberate exits in this class clear addPassportActive first, so this path runs when the
	 * screen is left some other way, such as the app going to the background. Unless
	 * AppState.suppressLock is set, the activity is recorded in AppState and finished, and a login
	 * screen is started unless suppressLoginPrompt is set.
	 */
	@Override
	protected void onPause()
	{
		if(AppState.addPassportActive)
		{
			if(AppState.suppressLock == false)
			{										
				AppState.currentActivity = this;
				
				if(AppState.suppressLoginPrompt == false)
				{
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					startActivity(intent);
				}
				
				finish();
			}
		}
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{		
		super.onResume();		
	}
	
	/**
	 * The field choice is stored before the dialog is shown because onDateSet reads it from the
	 * activity, not from the fragment.
	 */
	public void selectDatefExpirypassport (View vw)	
	{	
		selectedDateField = DateField.ExpirationDate.ordinal();
		 
		DialogFragment newFragment = new SelectDateFragment(ActivityAddPassport.this);
		newFragment.show(getSupportFragmentManager(), "DatePicker");
		
	}

	/**
	 * Same pattern as the expiry picker, targeting the date of birth.
	 */
	public void selectDateofBirthpassport (View vw)
	{		
		selectedDateField = DateField.DateofBirth.ordinal();
		
		DialogFragment newFragment = new SelectDateFragment(ActivityAddPassport.this);
		newFragment.show(getSupportFragmentManager(), "DatePicker");
		
	}
	
	/**
	 * Same pattern as the expiry picker, targeting the issue date.
	 */
	public void selectDateofIssuepassport (View vw)
	{		
		selectedDateField = DateField.IssueDate.ordinal();
		
		DialogFragment newFragment = new SelectDateFragment(ActivityAddPassport.this);
		newFragment.show(getSupportFragmentManager(), "DatePicker");
		
	}

    /**
     * Date picker dialog that opens on today's date and writes the chosen date into whichever
     * field the activity's selectedDateField names; it keeps no date of its own.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
       ActivityAddPassport activity;

       /**
        * Lets the framework recreate the fragment, for example after a rotation; activity is then
        * null until onCreateDialog takes it from getActivity().
        */
       public SelectDateFragment() {
       }

       public SelectDateFragment(ActivityAddPassport activity) {
          this.activity = activity;
       }

       @Override
       public Dialog onCreateDialog(Bundle savedInstanceState) {
          // Needed after recreation through the no-argument constructor, which leaves activity
          // unset.
          if(this.activity == null) {
             this.activity = (ActivityAddPassport) this.getActivity();
          }
          // Calendar counts months from 0, as DatePickerDialog expects, so no adjustment is needed
          // here.
          final Calendar c = Calendar.getInstance();
          int year = c.get(Calendar.YEAR);
          int month = c.get(Calendar.MONTH);
          int day = c.get(Calendar.DAY_OF_MONTH);
      
          return new DatePickerDialog(this.getActivity(), this, year, month, day);
       }

       @Override
       public void onDateSet(DatePicker view, int year, int month, int day) {
          // The picker reports months from 0, hence month + 1; a selectedDateField matching none
          // of the three values leaves every field unchanged.
          if(DateField.ExpirationDate.ordinal() == this.activity.selectedDateField) {
             this.activity.setExpiryDate(year, month + 1, day);
          } else if(DateField.IssueDate.ordinal() == this.activity.selectedDateField) {
             this.activity.setIssueDate(year, month + 1, day);
          } else if(DateField.DateofBirth.ordinal() == this.activity.selectedDateField) {
             this.activity.setBirthDate(year, month + 1, day);
          }

       }
    }
}
