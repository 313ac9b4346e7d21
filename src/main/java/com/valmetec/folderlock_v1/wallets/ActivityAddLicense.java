/*
 * Provides the form for adding or editing a license card in a wallet. On create it binds the
 * fields and, when AppConstants.editLicense is set, reads the license row, decrypts and parses its
 * XML file into the license field, and fills the form. Saving checks the card name, inserts or
 * updates the license row and its CardLink row, then writes the XML file and encrypts it in place.
 * The date picker writes into static EditTexts chosen by the static dateFieldType, so a select
 * method must set that type before the picker's callback runs. Back, home and a completed save
 * clear SecurityLockState.lockOnPause before opening WalletActivity; any pause with the flag still
 * set finishes the activity and exits the process.
 */
package com.valmetec.folderlock_v1.wallets;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.b_2;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.CryptoHelper;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.storage.database.CardLinkDatabase;
import com.valmetec.folderlock_v1.storage.database.LicenseDatabase;
import com.valmetec.folderlock_v1.storage.database.WalletDatabase;
import com.valmetec.folderlock_v1.utilities.AppConstants;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.utilities.StoragePaths;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;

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

@SuppressLint("ValidFragment")
public class ActivityAddLicense extends BaseActivity {

	EditText cardNameField,licenseHolderField,licenseNumberField,cityLocationField,nicOrAnyNoField,urlField,stateProvinceField,classField,phoneNumberField;
	/**
	 * Static so the static setters and the static nested picker can reach them; they hold the
	 * views of the most recently created instance.
	 */
	static EditText issueDateField,expirationDateField;
	EditText custom1Field,custom2Field,custom3Field,custom4Field,custom5Field;
	/**
	 * Ordinal of AppConstants.DateField set by the last select method; onDateSet compares against
	 * it to pick the target field.
	 */
	private static int dateFieldType = 0;
	/**
	 * True only when the activity was opened through the editLicense flag; it selects the update
	 * branch in saveLicense and skips the add-time name check.
	 */
	private boolean isUpdate = false;
	/**
	 * Id of the license being edited: the row id for updateLicense and the row excluded by
	 * isCardNameTakenByOther.
	 */
	private  int licenseId = 0;
	/**
	 * Filled by parseLicenseFile; loadLicense copies its values into the form.
	 */
	License license = new License();
	/**
	 * Card name from the database row at load time; writeLicenseFile compares the saved name
	 * against it to decide whether to delete the old file.
	 */
	private String previousCardName = "";
	/**
	 * Set only on the update branch; when true, saveLicense stays on the form instead of returning
	 * to the wallet.
	 */
	private boolean duplicateFound = false;
	/**
	 * File path of the loaded license; on update it replaces the name-based path, so the file is
	 * rewritten where it already is.
	 */
	String walletFilePath = "";
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_addlicense);
	        Toolbar toolbar = findViewById(R.id.toolbar);
	        X(toolbar);
	        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
	        Q().v(R.string.license);
	        // Armed here so that leaving by any route other than the app's own navigation reaches
	        // the finish-and-exit branch in onPause.
	        SecurityLockState.lockOnPause=true;
	        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

	 
	        cardNameField = (EditText)findViewById(R.id.txtCardNamelicense);
	        licenseHolderField = (EditText)findViewById(R.id.txtLicenseHolder);
	        licenseNumberField = (EditText)findViewById(R.id.txtLicenseNumber);
	        cityLocationField = (EditText)findViewById(R.id.txtCityLocation);
	        issueDateField = (EditText)findViewById(R.id.txtDateIssuedlicense);
	        expirationDateField = (EditText)findViewById(R.id.txtExpirationDatelicense);
	        nicOrAnyNoField = (EditText)findViewById(R.id.txt_NIC_oranyNo);
	        urlField = (EditText)findViewById(R.id.txtURLlicense);
	        stateProvinceField = (EditText)findViewById(R.id.txtStateProvince);
	        classField = (EditText)findViewById(R.id.txtClass);
	        phoneNumberField = (EditText)findViewById(R.id.txtPhoneNumberlisense);
	        custom1Field = (EditText)findViewById(R.id.txtCustom1license);
	        custom2Field = (EditText)findViewById(R.id.txtCustom2license);
	        custom3Field = (EditText)findViewById(R.id.txtCustom3license);
	        custom4Field = (EditText)findViewById(R.id.txtCustom4license);
	        custom5Field = (EditText)findViewById(R.id.txtCustom5license);
	        
	        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	        // Asks the input method to show the keyboard for the card name field.
	        imm.showSoftInput(cardNameField, InputMethodManager.SHOW_IMPLICIT);
	       
	        // if the activity was opened for an update, load the selected license
	        int licenseId = AppConstants.selectedLicenseId;
	        this.licenseId = licenseId;
	        boolean editLicense = AppConstants.editLicense;
	        isUpdate = editLicense;
	        // The flag is reset right after it is read, so the next launch opens in add mode
	        // unless a caller sets it again.
	        AppConstants.editLicense = false;
			if(editLicense)
			{
				loadLicense(licenseId);
			}
	}
	 
	/**
	 * Looks up the row by id to get the file path, parses that file, then fills the form from the
	 * parsed license. Any IOException, ParserConfigurationException or SAXException sends the user
	 * back to WalletActivity with a toast.
	 */
	private void loadLicense(int licenseId)
	{
		LicenseDatabase licenseDB = new LicenseDatabase(this);
	    licenseDB.open();
	    License lic = licenseDB.getLicense(Integer.toString(licenseId));
	    licenseDB.close();
	    
	    boolean loaded = false;
	    try {
			walletFilePath = lic.getFilePath();
			parseLicenseFile(lic.getFilePath());
			loaded = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

	    if (!loaded) {
	    	Toast.makeText(this, "Unable to load license", Toast.LENGTH_SHORT).show();
	    	// Cleared before starting WalletActivity so the pause that follows does not exit the
	    	// process.
	    	SecurityLockState.lockOnPause = false;
	    	startActivity(new Intent(ActivityAddLicense.this, WalletActivity.class));
	    	finish();
	    	return;
	    }
	    if(license != null)
	    {
	    	// The previous name comes from the database row, while the form values come from the
	    	// parsed file.
	    	previousCardName = lic.getCardName();
	    	cardNameField.setText(license.getCardName());
	    	licenseHolderField.setText(license.getLicenseHolder());
            licenseNumberField.setText(license.getLicenseNumber());
            cityLocationField.setText(license.getCityLocation());
            
            issueDateField.setText(license.getDateIssued());
            expirationDateField.setText(license.getExpirationDate());
            nicOrAnyNoField.setText(license.getNicOrAnyNo());
            urlField.setText(license.getUrl());
            
            stateProvinceField.setText(license.getStateProvince());
            classField.setText(license.getClassName());
            phoneNumberField.setText(license.getPhoneNumber());
            custom1Field.setText(license.getCustom1());
            
            custom2Field.setText(license.getCustom2());
            custom3Field.setText(license.getCustom3());
            custom4Field.setText(license.getCustom4());
            custom5Field.setText(license.getCustom5());
	    	
	    }
	}
	
	/**
	 * Picker that opens on the current date and routes the chosen date by the static
	 * dateFieldType.
	 */
	public static class DatePickerFragment extends b_2
	implements DatePickerDialog.OnDateSetListener {
		
		/**
		 * Builds a DatePickerDialog from today's year, month and day, with this fragment as the
		 * listener.
		 */
		@Override
		public Dialog D1(Bundle savedInstanceState) {
			// Use the current date as the default date in the picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR); 
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);
			

			return new DatePickerDialog(j(), this, year, month, day);
		}

		@Override
		public void onDateSet(DatePicker view, int year, int month, int day) {
		    if(AppConstants.DateField.ExpirationDate.ordinal() == dateFieldType)
				setExpirationDate(year,  (month + 1),day);
		    else if(AppConstants.DateField.IssueDate.ordinal() == dateFieldType)
		    	setIssueDate(year, month+1 ,day); 

		}
	}
	
	/**
	 * Writes month/day/year with no zero padding, so (year, 3, 7) becomes "3/7/" followed by the
	 * year. The text is stored and reloaded as a plain string.
	 */
	public static void setExpirationDate(int year,int month,int day)
	{
		expirationDateField.setText(month + "/" + day + "/" + year);
	}
	public static void setIssueDate(int year,int month ,int day)
	{
		issueDateField.setText(month + "/" + day + "/" + year);
	}
	
	/**
	 * Reads every field as shown, including untrimmed text, and branches on isUpdate. Add inserts
	 * a license row and a new CardLink pointing at it. Update renames the selected CardLink and
	 * rewrites the existing file. In both branches the database changes come before the file
	 * write.
	 */
	public void saveLicense()
	{
		// The wallet chosen elsewhere in the app; its folder name forms the file path.
		int walletID = AppConstants.walletId;
		int walletType = AppConstants.WalletType.License.ordinal();
		String cardName = cardNameField.getText().toString();
		String licenseHolder = licenseHolderField.getText().toString();
		String licenseNo = licenseNumberField.getText().toString();
		String cityLocation = cityLocationField.getText().toString();
		String dateIssued = issueDateField.getText().toString();
		String expirationDate = expirationDateField.getText().toString();
		String anyNo = nicOrAnyNoField.getText().toString();
		String url = urlField.getText().toString();
		String stateProvince = stateProvinceField.getText().toString();
		String className = classField.getText().toString();
		String phoneNo = phoneNumberField.getText().toString();
		String custom1 = custom1Field.getText().toString();
		String custom2 = custom2Field.getText().toString();
        String custom3 = custom3Field.getText().toString();
        String custom4 = custom4Field.getText().toString();
        String custom5 = custom5Field.getText().toString();
        
		WalletDatabase walDB = new WalletDatabase(this.getApplicationContext());
	    walDB.open();
	    WalletItem wallet = walDB.getWalletItem(walletID);
	    walDB.close();
	    
	    CardLinkDatabase db =  new CardLinkDatabase(this);
		 db.open();
		 // The highest CardLink id, incremented below to build the file name suffix. The value is
		 // not passed to the CardLink insert.
		 int cardLinkId = db.getMaxId();
		 db.close();
		 LicenseDatabase licenseDB = new LicenseDatabase(this);
		 // Opened writable here and closed in the duplicate branch or after the add or update.
		 licenseDB.openWritable();
	     // This check applies only when adding; an update is checked against the other cards below.
	     boolean bool  = !isUpdate && licenseDB.isCardNameTaken(cardName);
	     cardLinkId++;
	    
	     // On an add with a name already in use, nothing is written and the form stays open.
	     if(bool)
	     {
	    	 licenseDB.close(); 
		     Toast.makeText(this,"cardname already exists", Toast.LENGTH_SHORT).show();
	        
	     }
	     else
	     {
	    	 License licDB    		= new License();
	    	 licDB.setCardName(cardName);
	    	 licDB.setLicenseHolder(licenseHolder);
	    	 licDB.setLicenseNumber(licenseNo);
	    	 licDB.setCityLocation(cityLocation);
	    	 
	    	 licDB.setDateIssued(dateIssued);
	    	 licDB.setExpirationDate(expirationDate);
	    	 licDB.setNicOrAnyNo(anyNo);
	    	 licDB.setUrl(url);
	    	 licDB.setStateProvince(stateProvince);
	    	 licDB.setClassName(className);
	    	 
	    	 licDB.setPhoneNumber(phoneNo);
	    	 licDB.setCustom1(custom1);
	    	 licDB.setCustom2(custom2);
	    	 licDB.setCustom3(custom3);
	    	 licDB.setCustom4(custom4);
	    	 licDB.setCustom5(custom5);
	         
	    	 // With card name "Home" and a max id of 7, the name is "Home_8#txt".
	    	 String fname = cardName + "_" +cardLinkId+ "#txt";
	         licDB.setFilePath(StoragePaths.baseDirectory + StoragePaths.walletsSubdirectory + wallet.getFolderName() + '/'+fname);
                
	       if(isUpdate)
	       {
	          // The name is checked only against other licenses, so saving under the unchanged
	          // name passes.
	          if(licenseDB.isCardNameTakenByOther(cardName,licenseId))
	          {
	             duplicateFound = true;
		         Toast.makeText(this,"cardname already exists", Toast.LENGTH_SHORT).show();
	          }
	          else
	          {
	        	 // Keeps the file at its loaded location instead of the new name-based path built
	        	 // above.
	        	 licDB.setFilePath(walletFilePath);
	        	 duplicateFound = false;
	        	 // The id makes updateLicense target the existing row, and it is also written into
	        	 // the file's id node.
	        	 licDB.setId(licenseId);
		    	 licenseDB.updateLicense(licDB);
		    	 CardLinkDatabase cardLinkDB = new CardLinkDatabase(this);
		    	 cardLinkDB.openWritable();
		    	 // The link is fetched by AppConstants.selectedCardLinkId, so a caller opening
		    	 // edit mode must set this as well as selectedLicenseId.
		    	 CardLink cLink = cardLinkDB.getCardLink(Integer.toString(AppConstants.selectedCardLinkId));
		    	 cLink.setCardName(cardName);
		    	 cardLinkDB.updateCardLink(cLink);
		    	 
		    	 cardLinkDB.close(); 	  
		    	   	 
		    	 // The rows are already updated at this point, so an IOException only shows a
		    	 // toast, and the activity still returns to the wallet.
		    	 try {
		    		 writeLicenseFile(licDB,wallet);   
		    		 Toast.makeText(this,"License updated successfully", Toast.LENGTH_SHORT).show();
		    			  
				} catch (IllegalArgumentException e) {
		    			e.printStackTrace();
		    		} catch (IllegalStateException e) {
		    			e.printStackTrace();
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    			Toast.makeText(this, "License could not be saved", Toast.LENGTH_SHORT).show();
		    		}
		    	 
	          }
	        	  
	       }
	       else
	       {
		       licenseDB.insertLicense(licDB);
		       // The new row id ties the CardLink to this license.
		       int lastInsertedId  = licenseDB.getLastInsertedId();
		       
		       CardLinkDatabase cardLinkDB = new CardLinkDatabase(this);
		       cardLinkDB.openWritable();
		       CardLink cLink = new CardLink();
		       cLink.setWalletId(walletID);
		       cLink.setCardName(cardName);
		       cLink.setWalletType(walletType);
		       cLink.setLicenseId(lastInsertedId);
		       cardLinkDB.insertCardLink(cLink);
		       cardLinkDB.close();
		       
		       
		       try {
		    		 writeLicenseFile(licDB,wallet);   
		    		 Toast.makeText(this,"License created successfully", Toast.LENGTH_SHORT).show();
		    			  
				} catch (IllegalArgumentException e) {
		    			e.printStackTrace();
		    		} catch (IllegalStateException e) {
		    			e.printStackTrace();
		    		} catch (IOException e) {
		    			e.printStackTrace();
		    			Toast.makeText(this, "License could not be saved", Toast.LENGTH_SHORT).show();
		    		}
		       
	       }
	        
	        licenseDB.close();
	        // On the add branch duplicateFound is never set, so a finished add always returns to
	        // the wallet.
	        if(!duplicateFound)
	        {
	         // refresh wallet grid
		     SecurityLockState.lockOnPause=false;
	         Intent intent = new Intent(this, WalletActivity.class);
	         startActivity(intent);
	         finish();
		    }
	        
	      }
	
	}
	/**
	 * Reads the whole file as text, re-encodes it as UTF-8, passes it through e_2.n and
	 * CryptoHelper.decrypt, then parses the result as XML into the license field.
	 */
	public void parseLicenseFile(String fileName) throws IOException, ParserConfigurationException, SAXException
	{
		
    	String encrptedContent = "";
    	String decryptedContent;
    	File file = new File(fileName);
    	
    	FileInputStream inputStream = new FileInputStream(file);
    	InputStreamReader reader = new InputStreamReader(inputStream);
        // The buffer is sized from available() and filled by a single read call.
        int size = inputStream.available();
        
        char[] bytes = new char[size];
        reader.read(bytes);
        encrptedContent = new String(bytes);

        reader.close();
        inputStream.close();
 	   
        ByteArrayInputStream decryptedInputStream = new ByteArrayInputStream(encrptedContent.getBytes("UTF-8"));
 		  
 		  try {
 			 
 			decryptedContent = CryptoHelper.decrypt(g.a.a.b.e_2.n(decryptedInputStream));
 		} catch (Exception e) {
 			e.printStackTrace();
 			decryptedContent = "";
 		}
 		InputStream decryeptedStream = g.a.a.b.e_2.m(decryptedContent, "UTF-8");
		
		
    	DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
   	    DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
           InputSource is = new InputSource(decryeptedStream);
            Document doc = dBuilder.parse(is);
            doc.getDocumentElement();
   	    // Each License element overwrites the same license field, so if there are several, the
   	    // last one's values remain.
   	    NodeList nList = doc.getElementsByTagName("License");
   	    for (int temp = 0; temp < nList.getLength(); temp++) {
   	         Element eElement = (Element) nList.item(temp);
   	         // getChildText returns an empty string for a missing or empty id node, and
   	         // Integer.parseInt then throws NumberFormatException.
   	         license.setId(Integer.parseInt(getChildText(eElement , "id")));
   	         license.setCardName(getChildText(eElement , "card_name"));
   	         // Tag names must match the ones writeLicenseFile emits, spelling included.
   	         license.setLicenseHolder(getChildText(eElement , "lisense_holder"));
   	         license.setLicenseNumber(getChildText(eElement , "lisense_no"));
   	         license.setCityLocation(getChildText(eElement , "city_location"));
   	         license.setDateIssued(getChildText(eElement , "date_issued"));
   	         license.setExpirationDate(getChildText(eElement , "expiration_date"));
   	         license.setNicOrAnyNo(getChildText(eElement , "nic_or_any_no"));
   	         license.setUrl(getChildText(eElement , "url"));
   	         license.setStateProvince (getChildText(eElement , "state_province"));
   	         license.setClassName (getChildText(eElement , "class"));
   	         license.setUrl(getChildText(eElement , "url"));
   	        license.setPhoneNumber (getChildText(eElement , "phone_no"));
   	        license.setCustom1 (getChildText(eElement , "custom1"));
	        license.setCustom2 (getChildText(eElement , "custom2"));
	        license.setCustom3 (getChildText(eElement , "custom3"));
	        license.setCustom4 (getChildText(eElement , "custom4"));
	        license.setCustom5 (getChildText(eElement , "custom5"));
   	   }
}

	 /**
	  * The trimmed name must be non-empty, but saveLicense reads the untrimmed text, so
	  * surrounding spaces are kept in the stored name.
	  */
	 public void validateAndSave()
	    {
	    	String cardName = cardNameField.getText().toString().trim();
	    	if (!cardName.isEmpty()) {
	    		saveLicense();
	    		
	       }else{
	    	   Toast.makeText(this, "Please enter card name.", Toast.LENGTH_SHORT).show();
	           cardNameField.setFocusable(true);
	       }
	    }
	 
	 /**
	  * Creates the parent folders and the file, writes the license as indented UTF-8 XML under
	  * root/License, and closes the stream. It then deletes the old-name file when the name has
	  * changed. Last, it reads the plaintext back, encrypts it and overwrites the same file.
	  */
	 public void writeLicenseFile(License addCreditCard,WalletItem walItem) throws IOException{
		 
			File f = new File(addCreditCard.getFilePath());
			File fileToProcess1 = new File(new File(addCreditCard.getFilePath()).getParent());

			try {
				if (!fileToProcess1.exists()) {
					fileToProcess1.mkdirs();
				}
				if (!f.exists())
					f.createNewFile();
			} catch (IOException e) {
				// Creation errors are only logged; opening the stream below then throws
				// FileNotFoundException, which is rethrown to the caller.
				Log.e("IOException", "Exception in create new File(");
			}

			FileOutputStream fileos = null;
			try {
				fileos = new FileOutputStream(f);

			} catch (FileNotFoundException e) {
				Log.e("FileNotFoundException", e.toString());
				throw e;
			}

			XmlSerializer serializer = Xml.newSerializer();
			
			serializer.setOutput(fileos, "UTF-8");
			// The second argument writes standalone="yes" in the XML declaration.
			serializer.startDocument(null, Boolean.valueOf(true));
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			serializer.startTag(null, "root");
			
			
			  //Creating License Node    
           serializer.startTag(null, "License");
           //creating id node
           serializer.startTag(null, "id");
           serializer.text(String.valueOf(addCreditCard.getId()));
           serializer.endTag(null, "id");
           //Creating card name node
           serializer.startTag(null, "card_name");
           serializer.text(addCreditCard.getCardName());
           serializer.endTag(null, "card_name");
           
           serializer.startTag(null, "lisense_holder");
           serializer.text(addCreditCard.getLicenseHolder());
           serializer.endTag(null, "lisense_holder");
           
           serializer.startTag(null, "lisense_no");
           serializer.text(addCreditCard.getLicenseNumber());
           serializer.endTag(null, "lisense_no");
           
           serializer.startTag(null, "city_location");
           serializer.text(addCreditCard.getCityLocation());
           serializer.endTag(null, "city_location");
           
           serializer.startTag(null, "date_issued");
           serializer.text(addCreditCard.getDateIssued());
           serializer.endTag(null, "date_issued");

           serializer.startTag(null, "expiration_date");
           serializer.text(addCreditCard.getExpirationDate());
           serializer.endTag(null, "expiration_date");
           
           serializer.startTag(null, "nic_or_any_no");
           serializer.text(addCreditCard.getNicOrAnyNo());
           serializer.endTag(null, "nic_or_any_no");
           
           serializer.startTag(null, "url");
           serializer.text(addCreditCard.getUrl());
           serializer.endTag(null, "url");
           
           serializer.startTag(null, "state_province");
           serializer.text(addCreditCard.getStateProvince());
           serializer.endTag(null, "state_province");
           
           serializer.startTag(null, "class");
           serializer.text(addCreditCard.getClassName());
           serializer.endTag(null, "class");
           
           serializer.startTag(null, "phone_no");
           serializer.text(addCreditCard.getPhoneNumber());
           serializer.endTag(null, "phone_no");
           
      	   serializer.startTag(null, "custom1");
           serializer.text(addCreditCard.getCustom1());
           serializer.endTag(null, "custom1");
           
           serializer.startTag(null, "custom2");
           serializer.text(addCreditCard.getCustom2());
           serializer.endTag(null, "custom2");
           
           serializer.startTag(null, "custom3");
           serializer.text(addCreditCard.getCustom3());
           serializer.endTag(null, "custom3");
           
           serializer.startTag(null, "custom4");
           serializer.text(addCreditCard.getCustom4());
           serializer.endTag(null, "custom4");
           
           serializer.startTag(null, "custom5");
           serializer.text(addCreditCard.getCustom5());
           serializer.endTag(null, "custom5");
           
           
           serializer.startTag(null, "fl_wallet_location");
           serializer.text(addCreditCard.getFilePath());
           serializer.endTag(null, "fl_wallet_location");
           serializer.endTag(null, "License");
			serializer.endTag(null, "root");
			serializer.endDocument();

			serializer.flush();
			fileos.close();
			
			// when the card name has changed, delete the file stored under the previous card name
			  if(previousCardName != null && !previousCardName.equals(addCreditCard.getCardName()))
			  {
				  
				  File filePath = new File(new File(addCreditCard.getFilePath()).getParent()+previousCardName + "#txt");

				  if(filePath.exists())
				  {
					  filePath.delete();
				  }
			  }
			 try {
	 			  // Runs after fileos is closed, so readBytes sees the complete plaintext. An
	 			  // encryption failure is only logged and leaves the file unencrypted.
	 			  FileUtils.writeBytes(CryptoHelper.encrypt(FileUtils.readBytes(f)), f);
	 		} catch (Exception e) {
	 			e.printStackTrace();
	 		}
	 }
	 /**
	  * Returns the value of the first direct TEXT_NODE child. A null node, or one with no text
	  * child, yields an empty string: <url>abc</url> gives "abc" and <url/> gives "". CDATA
	  * children are a different DOM node type, so they are skipped.
	  */
	 public final String getNodeText(Node el)
	   {
		   String text = "";
		   NodeList nl;
		   if(el != null && el.hasChildNodes())
		   {
			   nl = el.getChildNodes();
			   for(int j = 0; j<nl.getLength(); j++)
			   {
				   if(nl.item(j) != null && nl.item(j).getNodeType() == Node.TEXT_NODE)
				   {
					   text = nl.item(j).getNodeValue();
					   break;
				   }
			   }
		   }
		   return text;
	   }
	
	/**
	 * Uses the first descendant with that tag name; when none exists, item(0) is null and the
	 * result is an empty string.
	 */
	public String getChildText(Element fatherElmnt,String name) 
	{
		return getNodeText(fatherElmnt.getElementsByTagName(name).item(0));
	}
	

	 @Override
	    protected void onResume() {
	        super.onResume();
	    }
	 
	 public void selectExpirationDatelicense(View view)
		{
			// The type is set before the picker is shown because onDateSet reads it only when a
			// date is chosen.
			dateFieldType = AppConstants.DateField.ExpirationDate.ordinal();
			b_2 newFragment = new DatePickerFragment();
			newFragment.H1(G(), "DatePicker");
		}
		
		public void selectDateIssuedlicense(View view)
		{
			dateFieldType = AppConstants.DateField.IssueDate.ordinal();
			b_2 newFragment = new DatePickerFragment();
			newFragment.H1(G(), "DatePicker");
		}
	  @Override
	  public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.menu_save, menu);
	        // menu_save supplies action_save, which onOptionsItemSelected sends to
	        // validateAndSave.
	        return super.onCreateOptionsMenu(menu);
	    }
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {	    	
			// Clears the lock flag before opening WalletActivity so the pause that follows does
			// not exit; the key still goes to super.
			if(keyCode == KeyEvent.KEYCODE_BACK)
	    	{
				SecurityLockState.lockOnPause=false;
				Intent intent = new Intent(getApplicationContext(), WalletActivity.class);
				startActivity(intent);
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
	 @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	switch (item.getItemId()) {
			
			case R.id.action_save:
				validateAndSave();
				break;
			case android.R.id.home:
				// Same exit path as the back key: clear the flag, open the wallet, finish.
				SecurityLockState.lockOnPause=false;
				Intent intent = new Intent(this, WalletActivity.class);
				startActivity(intent);
				finish();finish();
				
				break;

			default:
				break;
			}

	        return super.onOptionsItemSelected(item);
	    }
	 @Override
		protected void onPause() {
			super.onPause();
			// With the flag still set, pausing ends the activity and calls System.exit(0). Any
			// intentional navigation away must clear the flag first, as the save, back and home
			// paths do.
			if(SecurityLockState.lockOnPause){
				finish();
				System.exit(0);
			}
		}
}
