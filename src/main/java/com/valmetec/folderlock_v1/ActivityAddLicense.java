/*
 * Adds a new license to the current wallet, or edits an existing one, through a form of text
 * fields. onCreate binds the fields and reads the selected license id and the one-shot edit flag
 * from AppState. In edit mode, loadLicense looks up the stored record, parses its XML file into
 * the license field and fills the form. Saving writes the record through LicenseRepository, adds
 * or renames the matching wallet entry in ItemDatabase, and serializes every field to the XML file
 * with saveLicenseFile. The shared AppState.addLicenseActive flag is set on entry and cleared
 * before any deliberate exit, and onPause reads it to decide whether to send the user to the login
 * screen.
 */
package com.valmetec.folderlock_v1;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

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

import com.valmetec.folderlock_v1.data.database.FolderDatabase;
import com.valmetec.folderlock_v1.data.database.ItemDatabase;
import com.valmetec.folderlock_v1.data.database.LicenseRepository;
import com.valmetec.folderlock_v1.model.License;
import com.valmetec.folderlock_v1.model.Wallet;
import com.valmetec.folderlock_v1.model.WalletEntry;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.DateField;
import com.valmetec.folderlock_v1.utilities.ItemType;
import com.valmetec.folderlock_v1.utilities.StoragePaths;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import java.util.Calendar;

@SuppressLint("ValidFragment")
public class ActivityAddLicense extends FragmentActivity {

    /**
     * Form inputs bound in onCreate; they must be assigned before loadLicense runs, because it
     * writes into them.
     */
    EditText cardName;
    EditText licenseHolder;
    EditText licenseNumber;
    EditText cityLocation;
    EditText dateIssued;
    EditText expirationDate;
    EditText nicOrAnyNo;
    EditText url;
    EditText stateProvince;
    EditText licenseClass;
    EditText phoneNumber;
    EditText custom1;
    EditText custom2;
    EditText custom3;
    EditText custom4;
    EditText custom5;

    // Keep track of edit mode
    private boolean isEditMode = false;
    /**
     * Copied from AppState.selectedLicenseId in onCreate; used to load the record and, in edit
     * mode, as the id that is updated and excluded from the name-uniqueness check.
     */
    private int licenseId = 0; 
    /**
     * Filled by parseLicenseFile from the XML file; loadLicense reads the form values from here,
     * not from the database record.
     */
    License license = new License();
 
    /**
     * Card name as it was when the license was loaded; saveLicenseFile compares the saved name
     * against it. It stays empty when adding.
     */
    private String originalCardName = "";
    /**
     * Set only in the edit branch of saveLicense; while true, the activity stays open after a save
     * attempt.
     */
    private boolean nameConflict = false;
    /**
     * Path of the loaded license's XML file, reused on edit so that the updated license is written
     * back to the same file.
     */
    String filePath = "";

    /**
     * Holds a DateField ordinal naming which date field the next picker result should fill.
     */
    int dateTarget = 0;
 
    /**
     * The local license shadows the field: the database record supplies the file path and
     * originalCardName, while the parsed file fills this.license, which supplies the form values.
     */
    private void loadLicense(int id) {
        LicenseRepository repo = new LicenseRepository(this);
        repo.open();
        License license = repo.getLicenseById(Integer.toString(id));
        repo.close();
        boolean loaded = false;
        // loaded becomes true only if parsing finishes without a checked exception. A
        // NumberFormatException from an unreadable id is unchecked, so it is not caught here.
        try {
        	filePath = license.getFilePath();
			parseLicenseFile(license.getFilePath());
			loaded = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

        // On a failed load, the flag is cleared before leaving so that the onPause triggered by
        // finish does not redirect to login.
        if (!loaded) {
            Toast.makeText(this, "Unable to load license", Toast.LENGTH_SHORT).show();
            AppState.addLicenseActive = false;
            startActivity(new Intent(ActivityAddLicense.this, WalletActivity.class));
            finish();
            return;
        }

        if (this.license != null) {
            originalCardName = license.getCardName();
            cardName.setText(this.license.getCardName());
            licenseHolder.setText(this.license.getLicenseHolder());
            licenseNumber.setText(this.license.getLicenseNumber());
            cityLocation.setText(this.license.getCityLocation());
            dateIssued.setText(this.license.getDateIssued());
            expirationDate.setText(this.license.getExpirationDate());
            nicOrAnyNo.setText(this.license.getNicOrAnyNo());
            url.setText(this.license.getUrl());
            stateProvince.setText(this.license.getStateProvince());
            licenseClass.setText(this.license.getLicenseClass());
            phoneNumber.setText(this.license.getPhoneNumber());
            custom1.setText(this.license.getCustom1());
            custom2.setText(this.license.getCustom2());
            custom3.setText(this.license.getCustom3());
            custom4.setText(this.license.getCustom4());
            custom5.setText(this.license.getCustom5());
        }
    }

    public void SavelicenseClick(View view) {
    	// A name made only of whitespace is rejected here, but saveLicense stores the untrimmed
    	// text of the field.
    	if (!cardName.getText().toString().trim().isEmpty()) {
    		saveLicense();
    	}
    	else {
    		Toast.makeText(this, "Please enter card name.", Toast.LENGTH_SHORT).show();
    		cardName.setFocusable(true);
    	}
    }

    /**
     * getElementsByTagName searches every descendant of parent, and the first match wins. When no
     * element matches, item(0) is null and getNodeText turns that into "".
     */
    public String getElementText(Element parent, String tagName) {
        NodeList nodeList = parent.getElementsByTagName(tagName);
        Node node = nodeList.item(0);
        return getNodeText(node);
    }

    // Returns the value of the first text child, or an empty string
    public final String getNodeText(Node node) {
        // Skips non-text children such as comments or nested elements until the first text node. A
        // node with no text child yields "".
        if (node != null && node.hasChildNodes()) {
            Node child = node.getFirstChild();
            while (child != null) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }
                child = child.getNextSibling();
            }
        }
        return "";
    }

    /**
     * Formats the field as x/y/i; onDateSet passes (year, month + 1, day), so the text reads
     * month/day/year. For example, day 7 of picker month index 0 gives "1/7/" followed by the
     * year.
     */
    public void setExpirationDateText(int i, int x, int y) {
        expirationDate.setText(new StringBuilder(String.valueOf(x)).append("/").append(y)
                .append("/").append(i).toString());
    }
    
    /**
     * The target path comes entirely from license.getFilePath(), so the caller must set it first.
     * The wallet argument is not read.
     */
    public void saveLicenseFile(License license, Wallet wallet) throws IOException {
    	File no_File = new File(license.getFilePath());
    	File folder = new File(no_File.getParent());
		File file = new File(license.getFilePath());
		try 
		{
			// The parent folders and an empty file are created if missing. A failure here is only
			// logged, and the FileOutputStream below is what surfaces a real problem.
			if (!folder.exists())
				folder.mkdirs();
			if(!file.exists())
				file.createNewFile();
		}
		catch(IOException exfile){
			Log.e("IOException","Exception in create new File(");
		}
		
		FileOutputStream fOut = null;
		try {
			// Opening the stream truncates any existing content, so the file always holds exactly
			// one freshly written document.
			fOut = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException",e.toString());
			throw e;
		}
		
		XmlSerializer serializer = Xml.newSerializer();
		
		
		serializer.setOutput(fOut, "UTF-8");
		// The XML declaration is written with standalone set to true, and the indent feature adds
		// line breaks between tags for readability.
		serializer.startDocument(null, Boolean.valueOf(true));
		serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
		// The tag names written here must match the ones parseLicenseFile reads back, including
		// the lisense_ spellings and "class"; renaming one side alone would load that field as an
		// empty string.
		serializer.startTag(null, "root");

		    serializer.startTag(null, "License");
		    
		        serializer.startTag(null, "id");
		        serializer.text(String.valueOf(license.getId()));
		        serializer.endTag(null, "id");
		        
		        serializer.startTag(null, "card_name");
		        serializer.text(license.getCardName());
		        serializer.endTag(null, "card_name");
		        
		        serializer.startTag(null, "lisense_holder");
		        serializer.text(license.getLicenseHolder());
		        serializer.endTag(null, "lisense_holder");
		        
		        serializer.startTag(null, "lisense_no");
		        serializer.text(license.getLicenseNumber());
		        serializer.endTag(null, "lisense_no");
		    
		        serializer.startTag(null, "city_location");
		        serializer.text(license.getCityLocation());
		        serializer.endTag(null, "city_location");
		    
		        serializer.startTag(null, "date_issued");
		        serializer.text(license.getDateIssued());
		        serializer.endTag(null, "date_issued");
		    
		        serializer.startTag(null, "expiration_date");
		        serializer.text(license.getExpirationDate());
		        serializer.endTag(null, "expiration_date");
		    
		        serializer.startTag(null, "nic_or_any_no");
		        serializer.text(license.getNicOrAnyNo());
		        serializer.endTag(null, "nic_or_any_no");
		    
		        serializer.startTag(null, "url");
		        serializer.text(license.getUrl());
		        serializer.endTag(null, "url");
		    
		        serializer.startTag(null, "state_province");
		        serializer.text(license.getStateProvince());
		        serializer.endTag(null, "state_province");
		    
		        serializer.startTag(null, "class");
		        serializer.text(license.getLicenseClass());
		        serializer.endTag(null, "class");
		    
		        serializer.startTag(null, "phone_no");
		        serializer.text(license.getPhoneNumber());
		        serializer.endTag(null, "phone_no");
		    
		        serializer.startTag(null, "custom1");
		        serializer.text(license.getCustom1());
		        serializer.endTag(null, "custom1");
		    
		        serializer.startTag(null, "custom2");
		        serializer.text(license.getCustom2());
		        serializer.endTag(null, "custom2");
		    
		        serializer.startTag(null, "custom3");
		        serializer.text(license.getCustom3());
		        serializer.endTag(null, "custom3");
		    
		        serializer.startTag(null, "custom4");
		        serializer.text(license.getCustom4());
		        serializer.endTag(null, "custom4");
		    
		        serializer.startTag(null, "custom5");
		        serializer.text(license.getCustom5());
		        serializer.endTag(null, "custom5");
		        
		        // The file records its own path inside the document, alongside the license fields.
		        serializer.startTag(null, "fl_wallet_location");
		        serializer.text(license.getFilePath());
		        serializer.endTag(null, "fl_wallet_location");
		    
			serializer.endTag(null, "License");
		serializer.endTag(null, "root");
		
		serializer.endDocument();
		serializer.flush();
		
		fOut.close();
		
		// Delete old file if name changed
	    if (!originalCardName.equals(license.getCardName())) {
	        File no_Folder = new File(no_File.getParent()); // Get the parent directory
	        File oldFile = new File(no_Folder +originalCardName+"#txt");
	        if (oldFile.exists()) {
	            oldFile.delete();
	        }
	    }
    }

    
    /**
     * Same month/day/year layout as setExpirationDateText, but written into the issue-date field.
     */
    public void setIssueDateText(int i, int x, int y) {
        dateIssued.setText(new StringBuilder(String.valueOf(x)).append("/").append(y)
                .append("/").append(i).toString());
    }    

    /**
     * The parameter is a file path, despite its name. The file is read with the platform default
     * charset, re-encoded as UTF-8 bytes and parsed as a DOM.
     */
    public void parseLicenseFile(String license_no) throws IOException, ParserConfigurationException, SAXException {
		File file = new File(license_no);
	    FileInputStream fIn = new FileInputStream(file);
	    InputStreamReader isr = new InputStreamReader(fIn);
	    // The buffer is sized from available() bytes, and only the chars actually read are used.
	    char[] inputBuffer = new char[fIn.available()];            
	    // read may return fewer chars than requested, so the loop keeps reading until the buffer
	    // is full or read returns 0 or -1.
	    int charsRead = 0, n;
	    while (charsRead < inputBuffer.length && (n = isr.read(inputBuffer, charsRead, inputBuffer.length - charsRead)) > 0) charsRead += n;
	    String data = new String(inputBuffer, 0, charsRead);

	    isr.close();
	    fIn.close();
	    ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes("UTF-8"));
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
	    Document doc = db.parse(new InputSource(bais));
		// Retrieve the root element of the XML document
 		Element rootElement = doc.getDocumentElement();
		// Each License element overwrites the same this.license, so with several elements the last
		// one decides. With none, the field keeps its previous values.
		NodeList licenses =  doc.getElementsByTagName("License");
		for (int i = 0; i < licenses.getLength(); i++) {
  		     Element license = (Element) licenses.item(i);
  		     // An id element that is missing, empty or non-numeric makes parseInt throw
  		     // NumberFormatException.
  		     this.license.setId(Integer.parseInt(getElementText(license, "id")));
  		   this.license.setCardName(getElementText(license, "card_name"));
  		   this.license.setLicenseHolder(getElementText(license, "lisense_holder"));
  		   this.license.setLicenseNumber(getElementText(license, "lisense_no"));
  		   this.license.setCityLocation(getElementText(license, "city_location"));
  		 this.license.setDateIssued(getElementText(license, "date_issued"));
  		this.license.setExpirationDate(getElementText(license, "expiration_date"));
  		this.license.setNicOrAnyNo(getElementText(license, "nic_or_any_no"));
  		this.license.setUrl(getElementText(license, "url"));
  		this.license.setStateProvince(getElementText(license, "state_province"));
  		this.license.setLicenseClass(getElementText(license, "class"));
	  	this.license.setUrl(getElementText(license, "url"));
		this.license.setPhoneNumber(getElementText(license, "phone_no"));
		this.license.setCustom1(getElementText(license, "custom1"));
		 this.license.setCustom2(getElementText(license, "custom2"));
		 this.license.setCustom3(getElementText(license, "custom3"));
		 this.license.setCustom4(getElementText(license, "custom4"));
		 this.license.setCustom5(getElementText(license, "custom5"));
		}
	}

    /**
     * The duplicate-name check uses the one-argument cardNameExists only when adding. In edit mode
     * the licenseId-aware check in the edit branch decides, so a license may keep its own name.
     */
    public void saveLicense() {
        // The license goes into whichever wallet AppState marks as current.
        int currentWalletId = AppState.currentWalletId;
        int itemType = ItemType.License.ordinal();

        // Collect input from EditTexts
        String cardName = this.cardName.getText().toString();
        String licenseHolder = this.licenseHolder.getText().toString();
        String licenseNumber = this.licenseNumber.getText().toString();
        String cityLocation = this.cityLocation.getText().toString();
        String dateIssued = this.dateIssued.getText().toString();
        String expirationDate = this.expirationDate.getText().toString();
        String nicOrAnyNo = this.nicOrAnyNo.getText().toString();
        String url = this.url.getText().toString();
        String stateProvince = this.stateProvince.getText().toString();
        String licenseClass = this.licenseClass.getText().toString();
        String phoneNumber = this.phoneNumber.getText().toString();
        String custom1 = this.custom1.getText().toString();
        String custom2 = this.custom2.getText().toString();
        String custom3 = this.custom3.getText().toString();
        String custom4 = this.custom4.getText().toString();
        String custom5 = this.custom5.getText().toString();

        // Get wallet folder name
        FolderDatabase folderDb = new FolderDatabase(this.getApplicationContext());
        folderDb.open();
        Wallet currentWallet = folderDb.getWallet(currentWalletId);
        folderDb.close();

        // Determine item number
        ItemDatabase itemDbHelper = new ItemDatabase(this);
        itemDbHelper.open();
        int itemCount = itemDbHelper.getItemCount();
        // The new item number is the total item count plus one. For example, with 4 items and card
        // name "Car", the path ends in "/Car_5#txt".
        int itemNo = itemCount + 1;
        itemDbHelper.close();

        LicenseRepository repo = new LicenseRepository(this);
        repo.openWritable();

        // A duplicate name while adding closes the repository and returns to the form without
        // navigating away.
        if (!isEditMode && repo.cardNameExists(cardName)) {
            repo.close();
            Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
        } else {
            // Build License object
            License license = new License();
            license.setCardName(cardName);
            license.setLicenseHolder(licenseHolder);
            license.setLicenseNumber(licenseNumber);
            license.setCityLocation(cityLocation);
            license.setDateIssued(dateIssued);
            license.setExpirationDate(expirationDate);
            license.setNicOrAnyNo(nicOrAnyNo);
            license.setUrl(url);
            license.setStateProvince(stateProvince);
            license.setLicenseClass(licenseClass);
            license.setPhoneNumber(phoneNumber);
            license.setCustom1(custom1);
            license.setCustom2(custom2);
            license.setCustom3(custom3);
            license.setCustom4(custom4);
            license.setCustom5(custom5);
            // This generated path is used only when adding. The edit branch replaces it with the
            // stored filePath, so renaming a license keeps its original file.
            license.setFilePath(StoragePaths.basePath + StoragePaths.walletPath + currentWallet.getFolderName() + "/" + cardName + "_" + itemNo + "#txt");

            if (isEditMode) {
                // In edit mode, nameConflict decides whether the activity closes; a conflict
                // leaves the form open so the name can be changed.
                if (repo.cardNameExists(cardName, licenseId)) {
                    nameConflict = true;
                    Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
                } else {
                    license.setFilePath(filePath);
                    nameConflict = false;
                    license.setId(licenseId);
                    repo.updateLicense(license);
                    int itemId = licenseId;

                    ItemDatabase itemDb = new ItemDatabase(this);
                    itemDb.openWritable();
                    // The wallet entry to rename is found through AppState.selectedEntryId, which
                    // is separate from licenseId, so both must refer to the same item.
                    WalletEntry walletEntry = itemDb.getWalletEntry(Integer.toString(AppState.selectedEntryId));
                    walletEntry.setName(cardName);
                    itemDb.updateWalletEntry(walletEntry);
                    itemDb.close();

                    try {
                        saveLicenseFile(license, currentWallet);
                        Toast.makeText(this, "License updated successfully", Toast.LENGTH_SHORT).show();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "License could not be saved", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                repo.insertLicense(license);
                // The new license row id becomes the wallet entry's itemId, which links the two
                // tables.
                int itemId = repo.getLastInsertId();

                ItemDatabase itemDb = new ItemDatabase(this);
                itemDb.openWritable();
                WalletEntry walletEntry = new WalletEntry();
                walletEntry.setWalletId(currentWalletId);
                walletEntry.setName(cardName);
                walletEntry.setItemType(itemType);
                walletEntry.setItemId(itemId);
                itemDb.insertWalletEntry(walletEntry);
                itemDb.close();

                try {
                    saveLicenseFile(license, currentWallet);
                    Toast.makeText(this, "License created successfully", Toast.LENGTH_SHORT).show();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "License could not be saved", Toast.LENGTH_SHORT).show();
                }
            }
            repo.close();
            // Reached for both add and edit; it leaves unless an edit hit a name conflict. The
            // flag is cleared before finish so that onPause does not treat the exit as leaving the
            // app.
            if(!nameConflict)
        {
        	AppState.addLicenseActive = false;
            startActivity(new Intent(this,WalletActivity.class));
        	finish();
        } 
        }
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addlicense);
        // Marks this screen as active, so that onPause locks it when the user leaves without
        // saving or pressing back.
        AppState.addLicenseActive = true;
        
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        cardName = (EditText) findViewById(R.id.txtCardNamelicense);
        licenseHolder = (EditText) findViewById(R.id.txtLicenseHolder);
        licenseNumber = (EditText) findViewById(R.id.txtLicenseNumber);
        cityLocation = (EditText) findViewById(R.id.txtCityLocation);
        dateIssued = (EditText) findViewById(R.id.txtDateIssuedlicense);
        expirationDate = (EditText) findViewById(R.id.txtExpirationDatelicense);
        nicOrAnyNo = (EditText) findViewById(R.id.txt_NIC_oranyNo);
        url = (EditText) findViewById(R.id.txtURLlicense);
        stateProvince = (EditText) findViewById(R.id.txtStateProvince);
        licenseClass = (EditText) findViewById(R.id.txtClass);
        phoneNumber = (EditText) findViewById(R.id.txtPhoneNumberlisense);
        custom1 = (EditText) findViewById(R.id.txtCustom1license);
        custom2 = (EditText) findViewById(R.id.txtCustom2license);
        custom3 = (EditText) findViewById(R.id.txtCustom3license);
        custom4 = (EditText) findViewById(R.id.txtCustom4license);
        custom5 = (EditText) findViewById(R.id.txtCustom5license);

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(cardName, InputMethodManager.SHOW_IMPLICIT);

        licenseId = AppState.selectedLicenseId;
        isEditMode = AppState.editRequested;
        // Clearing the flag makes edit mode apply only to the launch that requested it; a later
        // plain launch adds a new license.
        AppState.editRequested = false;

        // This runs after the fields are bound, because loadLicense writes into them.
        if (isEditMode) {
            loadLicense(licenseId);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the active flag and opens the wallet list, then still passes the event on to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	AppState.addLicenseActive = false;
            Intent intent = new Intent(getApplicationContext(), WalletActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
 
    @Override
    protected void onPause() {
    	// Runs only when the screen is left while still marked active and locking is not
    	// suppressed. It remembers this activity, opens the login screen if the user is logged
    	// out, and closes the form.
    	if (AppState.addLicenseActive && !AppState.skipLock) {            
			 AppState.currentActivity = this;
			 if (!AppState.loggedIn) {
			 	Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(intent);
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
     * Records which field the picker result belongs to before creating the dialog fragment. The
     * result arrives later in onDateSet.
     */
    public void selectDateIssuedlicense(View v) {
    	dateTarget = DateField.IssueDate.ordinal();
    	SelectDateFragment newFragment = new SelectDateFragment(this);
        newFragment.a(e(), "DatePicker");
    }
    
    public void selectExpirationDatelicense(View v) {
    	dateTarget = DateField.ExpirationDate.ordinal();
    	SelectDateFragment newFragment = new SelectDateFragment(this);
        newFragment.a(e(), "DatePicker");
    }
    

    /**
     * Date picker dialog that reports the chosen date back to the activity; onDateSet uses the
     * activity's dateTarget to choose the field.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        ActivityAddLicense activity;

        /**
         * This constructor leaves activity null, so the dialog-building method must fill it before
         * onDateSet dereferences it.
         */
        public SelectDateFragment() {
        }

        public SelectDateFragment(ActivityAddLicense activity) {
            this.activity = activity;
        }
                
        /**
         * Builds a DatePickerDialog that opens on today's date, with this fragment as its
         * listener.
         */
        @Override
        public Dialog c(Bundle savedInstanceState) {
            if(activity == null) {
                activity = (ActivityAddLicense) l();
            }
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(l(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months start at 0, hence month + 1. If dateTarget matches neither field,
            // the picked date is ignored.
            if((DateField.ExpirationDate.ordinal() == activity.dateTarget)){
            activity.setExpirationDateText(year, month + 1, day);
            }
            else if(DateField.IssueDate.ordinal() == activity.dateTarget){
            	activity.setIssueDateText(year, month + 1, day);
            } 
        }
    }
}
