/*
 * Creates or edits a business-card entry in a wallet category and keeps it in three places: a row
 * in the business-card database, a card-link row that points to that row, and an encrypted XML
 * file on storage. onCreate binds the form and, when the shared AppConstants edit flag was set,
 * loadCard reads the row, then parseCardFile decrypts and parses its file into the card field and
 * the form. Saving runs validateAndSave, then saveCard, then writeCardXml, which writes plain XML
 * and then overwrites it with encrypted text. SecurityLockState.exitOnPause is shared with
 * onPause: each path that opens WalletActivity clears it first, or else pausing ends the process.
 */
package com.valmetec.folderlock_v1.wallets;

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
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.CryptoHelper;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.database.wallet.BusinessCardDatabase;
import com.valmetec.folderlock_v1.database.wallet.CardLinkDatabase;
import com.valmetec.folderlock_v1.database.wallet.WalletDatabase;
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
import org.xmlpull.v1.XmlSerializer;

public class ActivityAddBusinessCard extends BaseActivity {
	
	EditText cardName;
	EditText personName;
	EditText company;
	EditText cellPhone;
	EditText telephone;
	EditText email;
	EditText fax;
	EditText address;
	EditText url;
	EditText custom1;
	EditText custom2;
	EditText custom3;
	EditText custom4;
	EditText custom5;
	
	/**
	 * Copied from AppConstants.isEditMode in onCreate; decides between loading and updating an
	 * existing card and inserting a new one.
	 */
	private boolean editMode = false;
	/**
	 * Taken from AppConstants.selectedRecordId in onCreate; it is used only in edit mode, to load
	 * the row, update it and leave it out of the name check.
	 */
	private int cardId = 0;
	/**
	 * Filled by parseCardFile and read by loadCard; saveCard builds its own local card and does
	 * not touch this one.
	 */
	BusinessCard card = new BusinessCard();
	/**
	 * Card name as loaded, compared in writeCardXml to detect a rename; it stays empty in create
	 * mode.
	 */
	private String originalName = "";
	/**
	 * Set only in edit mode; while true, saveCard keeps the user on this screen.
	 */
	private boolean cardNameTaken = false;
	/**
	 * File path of the loaded card; edit saves write back to this same file instead of building a
	 * new path.
	 */
	String cardPath = "";	
	
	/**
	 * Loads the business-card row for id, then decrypts and parses its file into the card field,
	 * and copies each value into the matching form field; it needs the EditTexts bound first.
	 */
	private void loadCard(int id){
		BusinessCardDatabase businessCardDatabaseHelper = new BusinessCardDatabase(ActivityAddBusinessCard.this);
		businessCardDatabaseHelper.openRead();
		BusinessCard card1 = businessCardDatabaseHelper.getCardById(Integer.toString(id));
		businessCardDatabaseHelper.close();	
		
		boolean loaded = false;
		try {        
			cardPath = card1.getFilePath();
			parseCardFile(card1.getFilePath());            
			loaded = true;
		}
		catch (IOException e) {
			e.printStackTrace();
		} 
		catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		catch (SAXException e) {
			e.printStackTrace();
		}

		// An IO, parser setup or XML failure returns to the wallet list; exitOnPause is cleared
		// first so onPause does not end the process during this navigation.
		if (!loaded) {
			Toast.makeText(this, "Unable to load business card", Toast.LENGTH_SHORT).show();
			SecurityLockState.exitOnPause = false;
			startActivity(new Intent(ActivityAddBusinessCard.this, WalletActivity.class));
			finish();
			return;
		}
		// card is a field initialised at construction, so this is always true; if parsing failed,
		// the screen has returned above.
		if(card!=null){
			originalName = card.getCardName();
			cardName.setText(card.getCardName());
			personName.setText(card.getName());
			company.setText(card.getCompany());
			cellPhone.setText(card.getCell());
			telephone.setText(card.getTelephone());
			email.setText(card.getEmail());			
			fax.setText(card.getFax());
			address.setText(card.getAddress());
			url.setText(card.getUrl());
			custom1.setText(card.getCustom1());
			custom2.setText(card.getCustom2());
			custom3.setText(card.getCustom3());
			custom4.setText(card.getCustom4());
			custom5.setText(card.getCustom5());
		}
	}
	
	
	/**
	 * Saves the form either as a new card, with a new database row, a new card-link row and a new
	 * file, or as an update of the loaded card, its link name and its existing file.
	 */
	public void saveCard(){
		
		int category = AppConstants.selectedCategoryId;
		int type = AppConstants.WalletType.BusinessCard.ordinal();
		
		String businessCardname = cardName.getText().toString();
		String companyname = personName.getText().toString();
		String company1 = company.getText().toString();
		String cell1 = cellPhone.getText().toString();
		String tele = telephone.getText().toString();
		String ema = email.getText().toString();
		String faxno = fax.getText().toString();
		String add = address.getText().toString();
		String urlLink = url.getText().toString();
		String cus1 = custom1.getText().toString();
		String cus2 = custom2.getText().toString();
		String cus3 = custom3.getText().toString();
		String cus4 = custom4.getText().toString();
		String cus5 = custom5.getText().toString();
		
		
		
		WalletDatabase walletDatabaseHelper = new WalletDatabase(getApplicationContext());
		walletDatabaseHelper.open(); 
		WalletItem wallet = walletDatabaseHelper.getWallet(category); 
		walletDatabaseHelper.close();
		

		CardLinkDatabase cardLinkDatabase = new CardLinkDatabase(ActivityAddBusinessCard.this);
		cardLinkDatabase.openRead();
		// The highest card-link id plus one becomes cardCount, the number used in a new card's
		// file name.
		int linkCount = cardLinkDatabase.getMaxId();
		cardLinkDatabase.close();		
		
		BusinessCardDatabase businessCardDatabase = new BusinessCardDatabase(ActivityAddBusinessCard.this);
		businessCardDatabase.openWrite(); 
		// This check applies only when creating; in edit mode isCardNameUsedByOther below decides,
		// so the card's own name does not count as taken.
		boolean cardExists = !editMode && businessCardDatabase.isCardNameExists(businessCardname);
		int cardCount = linkCount+1;
		if(cardExists){
			businessCardDatabase.close();
			Toast.makeText(ActivityAddBusinessCard.this, "cardname already exists", Toast.LENGTH_SHORT).show();
		}
		else{
		
		BusinessCard card = new BusinessCard(); 
		
		card.setCardName(businessCardname); 
		card.setName(companyname); 
		card.setCompany(company1); 
		card.setCell(cell1);
		card.setTelephone(tele);
		card.setEmail(ema);
		card.setFax(faxno);
		card.setAddress(add);
		card.setUrl(urlLink);
		card.setCustom1(cus1);
		card.setCustom2(cus2);
		card.setCustom3(cus3);
		card.setCustom4(cus4);
		card.setCustom5(cus5);
		// Example: name "Work" with a highest link id of 7 gives a file named "Work_8#txt" inside
		// the wallet's folder; edit mode replaces this path below.
		card.setFilePath(StoragePaths.storageRoot + StoragePaths.walletFolder + wallet.getFolderName()+"/" + businessCardname+"_"+cardCount+"#txt"); 
		
		if(editMode){
			if (businessCardDatabase.isCardNameUsedByOther(businessCardname,cardId)) {
				cardNameTaken = true;
				Toast.makeText(ActivityAddBusinessCard.this, "cardname already exists", Toast.LENGTH_SHORT).show();
				
			}
			else{				
				cardNameTaken = false;
				// Edits keep the path and id of the loaded card, so the same file is overwritten.
				card.setFilePath(cardPath); 
				card.setId(cardId); 
				businessCardDatabase.updateCard(card);
				CardLinkDatabase databaseHelper = new CardLinkDatabase(ActivityAddBusinessCard.this);
				databaseHelper.openWrite();					
				// The link row picked by AppConstants.selectedCardLinkId is renamed so it matches
				// the edited card's name.
				CardLink cardLinkModel = databaseHelper.getCardLink(Integer.toString(AppConstants.selectedCardLinkId));
				cardLinkModel.setName(businessCardname);
				databaseHelper.updateCardLink(cardLinkModel);
				databaseHelper.close();
				try {
					writeCardXml(card,wallet,cardId);
					Toast.makeText(ActivityAddBusinessCard.this, "Business Card updated successfully", Toast.LENGTH_SHORT).show();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(ActivityAddBusinessCard.this, "Business Card could not be saved", Toast.LENGTH_SHORT).show();
				}
				
			}
		}
		else{
			
			businessCardDatabase.addCard(card);
			
			// Read right after addCard, the highest id is taken as the new card's id and stored as
			// the link's recordId.
			int maxId5 = businessCardDatabase.getMaxId();
			businessCardDatabase.close();

			CardLinkDatabase databaseHelper = new CardLinkDatabase(ActivityAddBusinessCard.this);
			databaseHelper.openWrite();
			CardLink cardLinkModel = new CardLink();
			cardLinkModel.setCategoryId(category); 
		    cardLinkModel.setName(businessCardname); 
		    cardLinkModel.setWalletType(type); 
		    cardLinkModel.setRecordId(maxId5); 
			databaseHelper.addCardLink(cardLinkModel);
			databaseHelper.close();
						
			try {
				writeCardXml(card,wallet,cardCount);
				Toast.makeText(ActivityAddBusinessCard.this, "Business Card created successfully", Toast.LENGTH_SHORT).show();
				
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(ActivityAddBusinessCard.this, "Business Card could not be saved", Toast.LENGTH_SHORT).show();
			}
		}
		businessCardDatabase.close();
		// Reached only when the name check passed; in create mode cardNameTaken is never set, so a
		// created card always returns to the wallet list.
		if(!cardNameTaken){				
			SecurityLockState.exitOnPause = false;
			Intent i = new Intent(ActivityAddBusinessCard.this, WalletActivity.class);
			startActivity(i);
			finish();
		}
	}
	}


	/**
	 * Reads the encrypted file as text, decrypts it with CryptoHelper, parses the result as XML
	 * and copies each child of a BusinessCard element into the card field.
	 */
	public void parseCardFile(String cardFilePath) throws IOException, ParserConfigurationException, SAXException{
		File cardPathFile = new File(cardFilePath);
		FileInputStream fIn = new FileInputStream(cardPathFile);
		InputStreamReader isr = new InputStreamReader(fIn);
		char[] inputBuffer = new char[fIn.available()];
		isr.read(inputBuffer);
		String xmlContent = new String(inputBuffer);		
		isr.close();
		fIn.close();
		
		// The text read from disk is turned back into UTF-8 bytes for the stream passed on to
		// CryptoHelper.decrypt.
		ByteArrayInputStream cryptoRetyInputStream = new ByteArrayInputStream(xmlContent.getBytes("UTF-8"));
		String deryptoString = "";
		// If decryption throws, deryptoString stays empty, and that empty text is what goes on to
		// be parsed.
		try {
			deryptoString = CryptoHelper.decrypt(g.a.a.b.e_2.n(cryptoRetyInputStream));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		InputStream cardStringInputStream = g.a.a.b.e_2.m(deryptoString, "UTF-8");
		
		
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
    	DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
    	Document doc = dBuilder.parse(new InputSource(cardStringInputStream));
    	    	
    	doc.getDocumentElement();
    	NodeList cardNode = doc.getElementsByTagName("BusinessCard");
    	
    	// Every BusinessCard element writes into the same card field, so with several the last one
    	// wins, and with none the card keeps its earlier values.
    	for (int i = 0; i < cardNode.getLength(); i++) {
    		Element e = (Element) cardNode.item(i);
   		    		
    		// The id element's text must be a decimal integer for Integer.parseInt.
    		card.setId(Integer.parseInt(getChildText(e, "id"))); 
    		
    		
    		card.setCardName(getChildText(e, "card_name"));
    		
    		card.setName(getChildText(e, "name"));
    		
    		card.setCompany(getChildText(e, "company"));
    		card.setCell(getChildText(e, "cell"));
    		card.setTelephone(getChildText(e, "telephone"));
    		card.setEmail(getChildText(e, "email"));
    		card.setFax(getChildText(e, "fax"));
    		card.setAddress(getChildText(e, "address"));
    		card.setUrl(getChildText(e, "url"));
    		
    		card.setCustom1(getChildText(e, "custom1"));
    		card.setCustom2(getChildText(e, "custom2"));
    		card.setCustom3(getChildText(e, "custom3"));
    		card.setCustom4(getChildText(e, "custom4"));
    		card.setCustom5(getChildText(e, "custom5"));
    	}		
	}
	
	/**
	 * Requires a non-blank trimmed card name and, when an email is entered, one that matches the
	 * pattern; only then does it call saveCard.
	 */
	public void validateAndSave(){
		
		View focusView = null;
		boolean isValid=true;
		String emailRegx = ".+@.+\\.[a-z]+";
		Pattern pattern = Pattern.compile(emailRegx);	
		String businessCardName = cardName.getText().toString().trim();
		String emailEntered = email.getText().toString();	
		Matcher matcher = pattern.matcher(emailEntered);
		if (businessCardName.length() > 0) {
			if(email.getText().toString().length() > 0){
				if(!matcher.matches()){
					System.out.println("Invalid email id.");
					Toast.makeText(ActivityAddBusinessCard.this, "Invalid email id.", Toast.LENGTH_SHORT).show();
					isValid=false;
					focusView = email;
				}
			}	
			if(isValid){
				saveCard();
			}
		}	
		else{
			Toast.makeText(ActivityAddBusinessCard.this, "Please enter card name .", Toast.LENGTH_SHORT).show();
			isValid=false;
			focusView = cardName;
		}
		// focusView is never null here, because both branches that clear isValid also set it.
		if(!isValid){				
			focusView.setFocusable(true);
		}		
  }
	
  /**
   * Writes the card as XML to its file path, creating the folder and file if needed, and then
   * replaces that content with its encrypted form.
   */
  public void writeCardXml(BusinessCard card, WalletItem wallet, int cardCountValue) throws IOException{
	  
	  File folder = new File(new File(card.getFilePath()).getParent());		
		File file = new File(card.getFilePath());		
		try {
			if (!folder.exists()) {				
				folder.mkdirs();
			}
			if (!file.exists()) {				
				file.createNewFile();
			}
		}
		catch (IOException e) {
			// A failed create is only logged; opening the stream below then throws
			// FileNotFoundException, which is rethrown to saveCard.
			Log.e("IOException", "Exception in create new File(");
		}
		
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(file);
		}
		catch (FileNotFoundException e) {
			Log.e("FileNotFoundException", e.toString());
			throw e;
		}
		
		// The serializer will be used to write xml.
		XmlSerializer serializer = Xml.newSerializer();
			
		serializer.setOutput(fOut, "UTF-8");
		
		// Passing true writes standalone="yes" in the XML declaration.
		serializer.startDocument(null, Boolean.valueOf(true));			
		serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
	
		serializer.startTag(null, "root");
		serializer.startTag(null, "BusinessCard");
			
		serializer.startTag(null, "id");
		serializer.text(String.valueOf(card.getId()));
		serializer.endTag(null, "id");
		
		serializer.startTag(null, "card_name");
		serializer.text(card.getCardName());
		serializer.endTag(null, "card_name");
		
		serializer.startTag(null, "name");
		serializer.text(card.getName());
		serializer.endTag(null, "name");
		
		serializer.startTag(null, "company");
		serializer.text(card.getCompany());
		serializer.endTag(null, "company");
		
		serializer.startTag(null, "cell");
		serializer.text(card.getCell());
		serializer.endTag(null, "cell");
		
		serializer.startTag(null, "telephone");
		serializer.text(card.getTelephone());
		serializer.endTag(null, "telephone");
		
		serializer.startTag(null, "email");
		serializer.text(card.getEmail());
		serializer.endTag(null, "email");
		
		serializer.startTag(null, "fax");
		serializer.text(card.getFax());
		serializer.endTag(null, "fax");
		
		serializer.startTag(null, "address");
		serializer.text(card.getAddress());
		serializer.endTag(null, "address");
		
		serializer.startTag(null, "url");
		serializer.text(card.getUrl());
		serializer.endTag(null, "url");
		
		serializer.startTag(null, "custom1");
		serializer.text(card.getCustom1());
		serializer.endTag(null, "custom1");
		
		serializer.startTag(null, "custom2");
		serializer.text(card.getCustom2());
		serializer.endTag(null, "custom2");
		
		serializer.startTag(null, "custom3");
		serializer.text(card.getCustom3());
		serializer.endTag(null, "custom3");
		
		serializer.startTag(null, "custom4");
		serializer.text(card.getCustom4());
		serializer.endTag(null, "custom4");
		
		serializer.startTag(null, "custom5");
		serializer.text(card.getCustom5());
		serializer.endTag(null, "custom5");
			
		// The file also records its own path, which parseCardFile does not read back.
		serializer.startTag(null, "fl_wallet_location");
		serializer.text(card.getFilePath());
		serializer.endTag(null, "fl_wallet_location");
		
		serializer.endTag(null, "BusinessCard");
		
		serializer.endTag(null, "root");
		serializer.endDocument();
		serializer.flush();
		fOut.close();
		
		// Runs only when the name differs from the loaded one; in create mode originalName is
		// empty, so any non-empty name qualifies.
		if(!originalName.equals(card.getCardName())){	
			
			File oldFIle = new File(new File(card.getFilePath()).getParent()+originalName+"#txt");
			if(oldFIle.exists()){
				oldFIle.delete();
			}
		}
		
		// The plain XML just written is read back, encrypted and written over the same file, so
		// when this succeeds only encrypted text is left on disk.
		try {
			String cardContentString = FileUtils.readFileToString(file);			
			String cardCryotContentString = CryptoHelper.encrypt(cardContentString);	
			FileUtils.writeStringToFile(cardCryotContentString, file);
		} catch (Exception e) {
			e.printStackTrace();
		}					
	}
  
	/**
	 * Returns the value of the node's first direct text child, or an empty string for a null node,
	 * a node with no children, or one that has no text child.
	 */
	public final String getNodeText(Node node) {
        if (node == null || !node.hasChildNodes())
        	return "";

        for (Node firstChild = node.getFirstChild(); firstChild != null; firstChild = firstChild.getNextSibling()) {
            if (firstChild.getNodeType() == Node.TEXT_NODE)
                return firstChild.getNodeValue();
        }
        return "";
    }

    /**
     * getElementsByTagName searches all descendants and takes the first match; when there is none,
     * item(0) is null and getNodeText returns an empty string.
     */
    public String getChildText(Element node, String elementName) {
	    NodeList elementsByTagName = node.getElementsByTagName(elementName);
	    return this.getNodeText(elementsByTagName.item(0));
	}
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbusinesscard);
		// Set to true on entry so that leaving the app while this screen is open ends the process
		// in onPause.
		SecurityLockState.exitOnPause=true;

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		getSupportActionBar().setTitle(R.string.business_card);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		cardName  = (EditText) findViewById(R.id.txtCardNamebusinesscard);
		personName  = (EditText) findViewById(R.id.txtName);
		company  = (EditText) findViewById(R.id.txtCompany);
		cellPhone  = (EditText) findViewById(R.id.txtCell);
		telephone  = (EditText) findViewById(R.id.txtTelephone);
		email  = (EditText) findViewById(R.id.txtEmailbusinesscard);
		fax  = (EditText) findViewById(R.id.txtFax);
		address  = (EditText) findViewById(R.id.txtAddress);
		url  = (EditText) findViewById(R.id.txtURLbusinesscard);
		custom1  = (EditText) findViewById(R.id.txtCustom1businesscard);
		custom2  = (EditText) findViewById(R.id.txtCustom2businesscard);
		custom3  = (EditText) findViewById(R.id.txtCustom3businesscard);
		custom4  = (EditText) findViewById(R.id.txtCustom4businesscard);
		custom5  = (EditText) findViewById(R.id.txtCustom5businesscard);
		
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(cardName, InputMethodManager.SHOW_IMPLICIT);
			
		cardId = AppConstants.selectedRecordId;
		editMode = AppConstants.isEditMode;
		// The shared flag is reset at once, so the next time this screen opens it defaults to
		// create mode.
		AppConstants.isEditMode=false;
		// Loading comes after the EditTexts are bound because loadCard writes into them.
		if(editMode){
			loadCard(cardId);
		}
	}
	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }
	
	/**
	 * Back returns to the wallet list and clears exitOnPause first, so onPause does not end the
	 * process during the switch.
	 */
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
     if (keyCode == KeyEvent.KEYCODE_BACK) {
    	 SecurityLockState.exitOnPause=false;
    	 Intent i = new Intent(ActivityAddBusinessCard.this, WalletActivity.class);
    	 startActivity(i);
    	 finish();
    	 
     }
     return super.onKeyDown(keyCode, event);
    }

	/**
	 * Home returns to the wallet list with exitOnPause cleared; save runs validation, which saves
	 * and leaves only when it succeeds.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
     // Handle item selection
     switch (item.getItemId()) {
     case android.R.id.home:
    	 SecurityLockState.exitOnPause=false;
    	 Intent i = new Intent(ActivityAddBusinessCard.this, WalletActivity.class);
    	 startActivity(i);
    	 finish();
    	 finish();
         break;
     case R.id.action_save:
    	 validateAndSave();
    	 
         break;
     default:
         break;
     }
     return super.onOptionsItemSelected(item);
    }
  
	@Override
	protected void onResume() {
		super.onResume();
		
	}  
	
	/**
	 * Unless a navigation path has just cleared exitOnPause, pausing finishes this screen and ends
	 * the process with System.exit.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if(SecurityLockState.exitOnPause){	
			finish();
			System.exit(0);	
		}
	}

}
