/*
 * Shows a form for creating or editing a wallet business card, and saves each card both as a
 * database row and as an XML file in the selected folder's directory. onCreate binds the inputs
 * and, when AppState flags edit mode, loadCard reads the stored row, parses its XML file into the
 * shared card field and fills the form. The save button checks the name and email, then saveCard
 * checks for duplicate names, writes the BusinessCardDao row and the matching wallet item entry,
 * and calls writeCardFile to write the form out as XML. AppState.inCardScreen is cleared before
 * each in-app return to WalletActivity, so onPause only sends the user to the login screen when
 * the activity is left some other way.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.valmetec.folderlock_v1.data.database.BusinessCardDao;
import com.valmetec.folderlock_v1.data.database.FolderDatabase;
import com.valmetec.folderlock_v1.data.database.ItemDatabase;
import com.valmetec.folderlock_v1.model.BusinessCardData;
import com.valmetec.folderlock_v1.model.Wallet;
import com.valmetec.folderlock_v1.model.WalletEntry;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.ItemType;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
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

public class ActivityAddBusinessCard extends Activity {

	/**
	 * There is one input per card field; each is bound in onCreate, read in saveCard and, in edit
	 * mode, filled by loadCard.
	 */
	EditText cardNameEdit;
	EditText nameEdit;
	EditText companyEdit;
	EditText cellEdit;
	EditText telephoneEdit;
	EditText emailEdit;
	EditText faxEdit;
	EditText addressEdit;
	EditText urlEdit;
	EditText custom1Edit;
	EditText custom2Edit;
	EditText custom3Edit;
	EditText custom4Edit;
	EditText custom5Edit;

	/**
	 * Copied from AppState.editMode in onCreate; it decides whether saveCard updates the card with
	 * id cardId or inserts a new one.
	 */
	private boolean editMode = false;
	private int cardId = 0;
	/**
	 * Filled by parseCardFile from the XML file and then copied into the form by loadCard; saving
	 * builds a fresh BusinessCardData instead.
	 */
	BusinessCardData card = new BusinessCardData();
	
	/**
	 * Holds the card name as loaded in edit mode and stays empty for a new card; writeCardFile
	 * compares it with the saved name.
	 */
	private String originalCardName = "";
	/**
	 * Set only in edit mode when another card already has the chosen name; while it is true,
	 * saveCard keeps the form open instead of returning to the wallet.
	 */
	private boolean nameExists = false;
	
	/**
	 * Path of the existing card's XML file, recorded by loadCard and reused by saveCard in edit
	 * mode, so an update rewrites that same file rather than a newly built path.
	 */
	String filePath = "";
	

	private void loadCard(int id) {
		BusinessCardDao cardDao = new BusinessCardDao(this);
		cardDao.open();
		// The DAO looks cards up by a string id, so the int is converted; the row supplies the
		// path of the card's XML file.
		BusinessCardData bcard = cardDao.getCard(Integer.toString(id));
		cardDao.close();

		boolean loaded = false;
		try {
			filePath = bcard.getFilePath();
			parseCardFile(bcard.getFilePath());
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

		// Any I/O or parse failure leaves loaded false, so the user gets a message and is sent
		// back to the wallet instead of seeing an empty form; inCardScreen is cleared first so
		// onPause skips its login handling.
		if (!loaded) {
			Toast.makeText(this, "Unable to load business card", Toast.LENGTH_SHORT).show();
			AppState.inCardScreen = false;
			startActivity(new Intent(ActivityAddBusinessCard.this, WalletActivity.class));
			finish();
			return;
		}
		
		// card is a field that is never null, so this block always runs; a parse failure returns
		// above, so the fields are only filled after the file was read.
		if(card != null)
		{
			// Kept so writeCardFile can tell whether the user renamed the card.
			originalCardName = card.getCardName();
			cardNameEdit.setText(card.getCardName());
			nameEdit.setText(card.getName());
			companyEdit.setText(card.getCompany());
			cellEdit.setText(card.getCell());
			telephoneEdit.setText(card.getTelephone());
			emailEdit.setText(card.getEmail());
			faxEdit.setText(card.getFax());
			addressEdit.setText(card.getAddress());
			urlEdit.setText(card.getUrl());

			custom1Edit.setText(card.getCustom1());
			custom2Edit.setText(card.getCustom2());
			custom3Edit.setText(card.getCustom3());
			custom4Edit.setText(card.getCustom4());
			custom5Edit.setText(card.getCustom5());
		}
	}
	
	/**
	 * Checks input before saving: a card name that is blank after trimming is rejected, and the
	 * email is checked only when one was typed, so an empty email field passes.
	 */
	public void SavebusinesscardClick(View view)
	{
		boolean valid = false;
		
		if(cardNameEdit.getText().toString().trim().length()> 0)
		{
			if(emailEdit.getText().toString().length()>0)
			{
				String sEmail =  emailEdit.getText().toString();
				
				Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
			    Matcher m = p.matcher(sEmail);
			    valid = m.matches();
			    
				if(valid == false)
				{
					System.out.println("Invalid email id.");
					Toast.makeText(this, "Invalid email id.", Toast.LENGTH_SHORT).show();
					// This only makes the field focusable; it does not move the focus to it.
					emailEdit.setFocusable(true);
				}
				else
				{
					saveCard();
				}
			}
			else
			{
				saveCard();
			}
		}
		else
		{
			Toast.makeText(ActivityAddBusinessCard.this, "Please enter card name .", Toast.LENGTH_SHORT).show();
			cardNameEdit.setFocusable(true);
		}
	}
	
	/**
	 * Returns the text of the first descendant element with the given tag, or an empty string when
	 * no such element exists.
	 */
	public String getChildText(Element e, String Tagname)
	{
		return getNodeText(e.getElementsByTagName(Tagname).item(0));
	}
	
	/**
	 * Walks the direct children and returns the value of the first text node, so <name>Ann</name>
	 * yields "Ann", while a missing node or an empty element such as <name/> yields "".
	 */
	public final String getNodeText(Node ele)
	{
		if(ele != null && ele.hasChildNodes())
		{
			for(Node child = ele.getFirstChild(); child != null; child = child.getNextSibling())
			{
				if(child.getNodeType() == Node.TEXT_NODE)
				{
					return child.getNodeValue();
				}
			}
		}
		return "";
	}

	@SuppressWarnings("unused")
	public void saveCard() {

		// Start Save Business Card
		int folderId = AppState.selectedFolderId;
		// Stored as the enum's ordinal, so the value saved in wallet entries depends on the
		// position of BusinessCard within ItemType.
		int itemType = ItemType.BusinessCard.ordinal();

		String name = cardNameEdit.getText().toString();
		String cName = nameEdit.getText().toString();
		String company = companyEdit.getText().toString();
		String cell = cellEdit.getText().toString();
		String telephone = telephoneEdit.getText().toString();
		String email = emailEdit.getText().toString();
		String fax = faxEdit.getText().toString();
		String address = addressEdit.getText().toString();
		String url = urlEdit.getText().toString();
		String custom1 = custom1Edit.getText().toString();
		String custom2 = custom2Edit.getText().toString();
		String custom3 = custom3Edit.getText().toString();
		String custom4 = custom4Edit.getText().toString();
		String custom5 = custom5Edit.getText().toString();

		// Get Folder Path
		FolderDatabase folderDb = new FolderDatabase(
				getApplicationContext());
		folderDb.open();
		Wallet selectedFolder = folderDb.getWallet(folderId);
		folderDb.close();

		// Get last item id
		ItemDatabase itemDb = new ItemDatabase(this);
		itemDb.open();
		// Used in a new card's file name and passed to writeCardFile; the card's database id comes
		// from getLastInsertId further down.
		int cardItemId = itemDb.getNextId()+1;
		itemDb.close();

		BusinessCardDao cardDao = new BusinessCardDao(this);
		cardDao.openWritable();
		// This check runs only for a new card; in edit mode the name is checked below while
		// excluding the card itself.
		Boolean isExists = !editMode && cardDao.cardNameExists(name);
		
		// A new card whose name is taken stops here: the DAO is closed, the form stays open and
		// nothing is written.
		if(isExists)
		{
			cardDao.close();
			Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
		}
		
		else
		{
			BusinessCardData cardData = new BusinessCardData();
			cardData.setCardName(name);
			cardData.setName(cName);
			cardData.setCompany(company);
			cardData.setCell(cell);
			cardData.setTelephone(telephone);
			cardData.setEmail(email);
			cardData.setFax(fax);
			cardData.setAddress(address);
			cardData.setUrl(url);
			cardData.setCustom1(custom1);
			cardData.setCustom2(custom2);
			cardData.setCustom3(custom3);
			cardData.setCustom4(custom4);
			cardData.setCustom5(custom5);
			// Path for a new card, e.g. name "Work" with cardItemId 8 gives rootPath + walletDir +
			// folder path + "/Work_8#txt"; in edit mode it is replaced by the path loaded from the
			// existing card.
			cardData.setFilePath(StoragePaths.rootPath + StoragePaths.walletDir
					+ selectedFolder.getFolderPath() + "/" + name + "_"
					+ cardItemId + "#txt");
			
			if(editMode)
				{
					// The excluding check lets an edited card keep its own name while still
					// refusing a name that another card uses.
					isExists = cardDao.nameExistsExcluding(name, cardId);
					if(isExists)
					{
						nameExists = true;
						Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
					}
					else
					{
						cardData.setFilePath(filePath);
						
						nameExists = false;
						
						cardData.setId(cardId);
						cardDao.update(cardData);
						
						int itemId = cardId;
						ItemDatabase itemDB = new ItemDatabase(this);
						itemDB.openWritable();
						// The wallet entry to rename is found through AppState.editEntryId, not
						// cardId, and only its card name is changed.
						WalletEntry wEntry = itemDB.getEntry(Integer.toString(AppState.editEntryId));
						wEntry.setCardName(name);
						itemDB.update(wEntry);
						itemDB.close();
						
						try {
							// Runs after both database updates, so a write failure is reported,
							// but the rows are not rolled back.
							writeCardFile(cardData, selectedFolder, cardId);
							Toast.makeText(this, "Business Card updated successfully", Toast.LENGTH_SHORT).show();
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
							Toast.makeText(this, "Business Card could not be saved", Toast.LENGTH_SHORT).show();
						}
					}
				}
				else
				{
					cardDao.insert(cardData);
					// The new row's id links the wallet entry to this card through setItemId.
					int id = cardDao.getLastInsertId();
					cardDao.close();
					
					ItemDatabase itemDB = new ItemDatabase(this);
					itemDB.openWritable();
					WalletEntry wEntry = new WalletEntry();
					// The entry ties the card to the folder selected in AppState and marks it with
					// the business card item type.
					wEntry.setFolderId(folderId);
					wEntry.setCardName(name);
					wEntry.setItemType(itemType);
					wEntry.setItemId(id);
					itemDB.insert(wEntry);
					itemDB.close();
					
					try {
						writeCardFile(cardData, selectedFolder, cardItemId);
						Toast.makeText(this, "Business Card created successfully", Toast.LENGTH_SHORT).show();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, "Business Card could not be saved", Toast.LENGTH_SHORT).show();
					}
					
				}
			cardDao.close();
			// Returns to the wallet unless an edit hit a duplicate name; inCardScreen is cleared
			// first so onPause skips the login redirect.
			if(nameExists == false)
			{
				AppState.inCardScreen = false;
				Intent intent = new Intent(ActivityAddBusinessCard.this, WalletActivity.class);
				startActivity(intent);
				finish();
			}
		
		
		}
		
	}
	
	/**
	 * Creates any missing directories and the file, then writes each card field as XML. Failures
	 * while creating them are only logged, while failing to open the output stream is rethrown so
	 * saveCard can show its could-not-be-saved message.
	 */
	public void writeCardFile(BusinessCardData cardData,Wallet selectedFolder, int cardItemId) throws IOException
	{
		try {
			File folder = new File(new File(cardData.getFilePath()).getParent());
			File file = new File(cardData.getFilePath());

			if (!folder.exists()) {
				folder.mkdirs();
			}

			if (!file.exists()) {
				file.createNewFile();
			}

		} catch (IOException e) {
			Log.e("IOException", "Exception in create new File(");
		}

	//	Writing the xml data to required file
		FileOutputStream fileos = null;
		try {
			fileos = new FileOutputStream(new File((cardData.getFilePath())));
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException", e.toString());
			throw e;
		}
		
		// The element names written here must match the tags that parseCardFile reads back through
		// getChildText.
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(fileos, "UTF-8");
		serializer.startDocument(null, Boolean.valueOf(true));
		serializer.setFeature(
				"http://xmlpull.org/v1/doc/features.html#indent-output", true);
		
		serializer.startTag(null, "root");
		serializer.startTag(null, "BusinessCard");

		// id
		serializer.startTag(null, "id");
		// The edit path sets the id to cardId before this call; the new-card path makes no setId
		// call on cardData.
		serializer.text(String.valueOf(cardData.getId()));
		serializer.endTag(null, "id");
		
		serializer.startTag(null, "card_name");
		serializer.text(cardData.getCardName());
		serializer.endTag(null, "card_name");
		
		serializer.startTag(null, "name");
		serializer.text(cardData.getName());
		serializer.endTag(null, "name");

		serializer.startTag(null, "company");
		serializer.text(cardData.getCompany());
		serializer.endTag(null, "company");

		serializer.startTag(null, "cell");
		serializer.text(cardData.getCell());
		serializer.endTag(null, "cell");

		serializer.startTag(null, "telephone");
		serializer.text(cardData.getTelephone());
		serializer.endTag(null, "telephone");
		
		serializer.startTag(null, "email");
		serializer.text(cardData.getEmail());
		serializer.endTag(null, "email");
		
		serializer.startTag(null, "fax");
		serializer.text(cardData.getFax());
		serializer.endTag(null, "fax");

		serializer.startTag(null, "address");
		serializer.text(cardData.getAddress());
		serializer.endTag(null, "address");

		serializer.startTag(null, "url");
		serializer.text(cardData.getUrl());
		serializer.endTag(null, "url");

		serializer.startTag(null, "custom1");
		serializer.text(cardData.getCustom1());
		serializer.endTag(null, "custom1");

		serializer.startTag(null, "custom2");
		serializer.text(cardData.getCustom2());
		serializer.endTag(null, "custom2");

		serializer.startTag(null, "custom3");
		serializer.text(cardData.getCustom3());
		serializer.endTag(null, "custom3");

		serializer.startTag(null, "custom4");
		serializer.text(cardData.getCustom4());
		serializer.endTag(null, "custom4");

		serializer.startTag(null, "custom5");
		serializer.text(cardData.getCustom5());
		serializer.endTag(null, "custom5");			

		serializer.startTag(null, "fl_wallet_location");
		serializer.text(cardData.getFilePath());
		serializer.endTag(null, "fl_wallet_location");
		
		serializer.endTag(null, "BusinessCard");
		serializer.endTag(null, "root");

		serializer.endDocument();
		serializer.flush();
		fileos.close();
		
		// Compares with the name recorded by loadCard; for a new card originalCardName is empty,
		// so this branch runs whenever a new card is saved.
		if(!originalCardName.equals(cardData.getCardName()))
		{
			File f = new File(new File(cardData.getFilePath()).getParent()+ originalCardName+ "#txt");
	        if (f.exists())
	        {
			    f.delete();
			}	
		}
	}
	
	/**
	 * Reads the whole file into memory, parses it as a DOM document and copies the fields of each
	 * BusinessCard element into the card field, so if there are several such elements, the last
	 * one wins.
	 */
	public void parseCardFile(String filePath) throws IOException, ParserConfigurationException, SAXException
	{
		FileInputStream fis = new FileInputStream(new File(filePath));
		InputStreamReader isr = new InputStreamReader(fis);
		// The buffer is sized from the byte count the stream reports as available, and only the
		// characters actually read are kept; they are then re-encoded as UTF-8 for the XML parser.
		char[] inputBuffer = new char[fis.available()];
		int count = 0;
		int n;
		while (count < inputBuffer.length && (n = isr.read(inputBuffer, count, inputBuffer.length - count)) > 0) {
			count += n;
		}
		String data = new String(inputBuffer, 0, count);
		isr.close();
		fis.close();
		ByteArrayInputStream bis = new ByteArrayInputStream(data.getBytes("UTF-8"));
		
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = dbf.newDocumentBuilder();
		Document document = documentBuilder.parse(new InputSource(bis));
		
		Element docEle = document.getDocumentElement();
		
		NodeList nl = document.getElementsByTagName("BusinessCard");
		if(nl != null && nl.getLength() > 0)
		{
			for(int i=0; i<nl.getLength(); i++)
			{
				Element e = (Element) nl.item(i);
				// The id element must hold an integer: getChildText returns "" when it is absent,
				// and Integer.parseInt throws NumberFormatException on that.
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
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbusinesscard);
		
		// Set on entry, so onPause handles any way of leaving this screen until one of the in-app
		// exits clears the flag.
		AppState.inCardScreen = true;
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		cardNameEdit = (EditText) findViewById(R.id.txtCardNamebusinesscard);
		nameEdit = (EditText) findViewById(R.id.txtName);
		companyEdit = (EditText) findViewById(R.id.txtCompany);
		cellEdit = (EditText) findViewById(R.id.txtCell);
		telephoneEdit = (EditText) findViewById(R.id.txtTelephone);
		emailEdit = (EditText) findViewById(R.id.txtEmailbusinesscard);
		faxEdit = (EditText) findViewById(R.id.txtFax);
		addressEdit = (EditText) findViewById(R.id.txtAddress);
		urlEdit = (EditText) findViewById(R.id.txtURLbusinesscard);
		custom1Edit = (EditText) findViewById(R.id.txtCustom1businesscard);
		custom2Edit = (EditText) findViewById(R.id.txtCustom2businesscard);
		custom3Edit = (EditText) findViewById(R.id.txtCustom3businesscard);
		custom4Edit = (EditText) findViewById(R.id.txtCustom4businesscard);
		custom5Edit = (EditText) findViewById(R.id.txtCustom5businesscard);
		
		InputMethodManager imm = (InputMethodManager)getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(cardNameEdit, 1);

		// Edit mode is a one-shot flag: it is copied here and reset in AppState, so a later
		// opening of this screen starts as a new card unless the caller sets it again.
		cardId = AppState.editCardId;
		editMode = AppState.editMode;
		AppState.editMode = false;
		if(editMode)
		{
			loadCard(cardId);
		}
	}
		
	
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Back always goes to the wallet rather than the previous activity, clearing inCardScreen
         // first so onPause does not redirect to login.
         if (keyCode == KeyEvent.KEYCODE_BACK) {
        	 AppState.inCardScreen = false;
        	 Intent intent = new Intent(ActivityAddBusinessCard.this, WalletActivity.class);
				startActivity(intent);
				finish();
         }
         // The default key handling still runs after finish() has been called.
         return super.onKeyDown(keyCode, event);
     }
	 
	 @Override
	    protected void onPause() {
	        // True only when the screen is left without one of the in-app exits that clear the
	        // flag: the activity is remembered in AppState, the login screen is started when the
	        // app is not unlocked, and this screen is finished in either case.
	        if(AppState.inCardScreen){
	        	AppState.lastActivity = this;
	        	
	        	if(AppState.isUnlocked == false)
	        	{
	    			Intent intent = new Intent(this.getApplicationContext(), LoginActivity.class);
	    			startActivity(intent);
	        	}
	        	finish();
	        }
	        
	        super.onPause();
	    } 
	 
	@Override
	protected void onResume() {
		
		// No extra work is done on resume; the lock handling for this screen happens in onPause.
		super.onResume();
	}

}
