/*
 * Shows the form for creating or editing an ID card in the current wallet. onCreate binds the text
 * fields and reads the edit flag from AppState. In edit mode, loadIdCard takes the card's file
 * path from IdCardDatabase, and readIdCardFile parses that XML file to fill the form. The save
 * button runs SaveidcardClick, which checks the name and email; saveIdCard then writes the XML
 * through writeIdCardFile and records the card and its wallet entry in the databases. Each in-app
 * exit clears AppState.lockOnPause first, so onPause does not send the user to LoginActivity.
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

import com.valmetec.folderlock_v1.data.dal.FolderDatabase;
import com.valmetec.folderlock_v1.data.dal.IdCardDatabase;
import com.valmetec.folderlock_v1.data.dal.ItemDatabase;
import com.valmetec.folderlock_v1.entities.IdCard;
import com.valmetec.folderlock_v1.entities.Wallet;
import com.valmetec.folderlock_v1.entities.WalletEntry;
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

public class ActivityAddIdCard extends Activity
{
	EditText cardNameView;
	EditText cardTitleView;
	EditText countryOrgView;
	EditText idNoView;
	EditText nameView;
	EditText countryView;
	EditText emailView;
	EditText custom1View;
	EditText custom2View;
	EditText custom3View;
	EditText custom4View;
	EditText custom5View;
	
	
	/**
	 * Copied from AppState.isEditMode in onCreate; decides whether saveIdCard updates the loaded
	 * card or inserts a new one.
	 */
	private boolean editMode = false;
	/**
	 * Record id of the edited card, taken from AppState.currentRecordId; used for the database
	 * lookup, the duplicate-name check against other cards and the row update.
	 */
	private int cardId = 0;
	/**
	 * Filled in place by readIdCardFile and read by loadIdCard; saveIdCard builds its own local
	 * card instead of using this one.
	 */
	IdCard idCard = new IdCard();
	/**
	 * Name shown when the card was loaded; it stays empty in create mode. writeIdCardFile compares
	 * the saved name with it to decide whether to delete an older file.
	 */
	private String originalCardName = "";
	/**
	 * Set true by a duplicate name in edit mode or by a failed file write. While it is true,
	 * saveIdCard keeps the form open, and in create mode it also skips the database inserts.
	 */
	private boolean duplicateFound = false;
	/**
	 * Path read from the database in loadIdCard; edit mode saves to this same path, so the
	 * existing file is overwritten rather than a new one created.
	 */
	String walletPath = "";
	
	/**
	 * Gets the card's stored path, reads its file into the idCard field, then copies each field
	 * into the form. Any read or parse failure goes through leaveUnloaded and returns before the
	 * views are touched.
	 */
	private void loadIdCard (int cardId)
	{
		IdCardDatabase idcardDb = new IdCardDatabase(this);
		idcardDb.open();
		IdCard storedCard = idcardDb.getIdCard(Integer.toString(cardId));
		idcardDb.close();
		
		
		try 
		{
			walletPath = storedCard.getWalletLocation();
			readIdCardFile(storedCard.getWalletLocation());
		} 
		
		catch (IOException e) 
		{
			e.printStackTrace();
			leaveUnloaded();
			return;
		}
		
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();	
			leaveUnloaded();
			return;
		}
		
		catch (SAXException e)
		{
			e.printStackTrace();
			leaveUnloaded();
			return;
		}
		
		// idCard is a field set at construction, so this branch always runs. A failed read returns
		// above, so the form is only filled after the file was read.
		if(idCard != null)
		{
			originalCardName = idCard.getCardName();
			cardNameView.setText(idCard.getCardName());
			cardTitleView.setText(idCard.getCardTitle());
			countryOrgView.setText(idCard.getCountryOrg());
			idNoView.setText(idCard.getIdNo());
			nameView.setText(idCard.getName());
			countryView.setText(idCard.getCountry());
			emailView.setText(idCard.getEmail());
			custom1View.setText(idCard.getCustom1());
			custom2View.setText(idCard.getCustom2());
			custom3View.setText(idCard.getCustom3());
			custom4View.setText(idCard.getCustom4());
			custom5View.setText(idCard.getCustom5());
		}
	}
	
	/**
	 * Reports the error and returns to WalletActivity. lockOnPause is cleared before finishing so
	 * that onPause does not treat this exit as leaving the app.
	 */
	private void leaveUnloaded()
	{
		Toast.makeText(ActivityAddIdCard.this, "Unable to load id card."
				, Toast.LENGTH_SHORT).show();
		AppState.lockOnPause = false;
		startActivity(new Intent(getApplicationContext(), WalletActivity.class));
		finish();
	}
	
	/**
	 * Marks the save as failed through duplicateFound, so saveIdCard neither navigates away nor,
	 * in create mode, inserts database rows.
	 */
	private void reportWriteFailure(Exception e)
	{
		e.printStackTrace();
		duplicateFound = true;
		Toast.makeText(ActivityAddIdCard.this, "Unable to save id card file."
				, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * The card name needs at least one non-whitespace character, but the untrimmed text is what
	 * gets saved. The email is optional; when present it must match the pattern before saveIdCard
	 * runs.
	 */
	public void SaveidcardClick(View v)
	{
		if(cardNameView.getText().toString().trim().isEmpty())
		{	
			Toast.makeText(ActivityAddIdCard.this, "Please enter card name."
					, Toast.LENGTH_SHORT).show();
			cardNameView.setFocusable(true);
		}
		
		else
		{
			//validate email
			if(emailView.getText().toString().isEmpty())
			{
				saveIdCard();
			}
			
			else
			{
				String emailEntered = emailView.getText().toString();
				Pattern emailPattern = Pattern.compile(".+@.+\\.[a-z]+");
				Matcher emailMatcher = emailPattern.matcher(emailEntered);
				
				if(emailMatcher.matches())
				{
					saveIdCard();
				}
				
				else
				{
					System.out.println("Invalid email id."); 
					Toast.makeText(ActivityAddIdCard.this, "Invalid email id."
							, Toast.LENGTH_SHORT).show();
					emailView.setFocusable(true);
				}
			}
		}
	}
	
	/**
	 * Returns the text of the first descendant with the given tag, at any depth below element; a
	 * missing tag yields a null node and so an empty string.
	 */
	public String getElementText(Element element, String tagName) 
	{
		NodeList Nodes = element.getElementsByTagName(tagName);
		String data = getNodeText(Nodes.item(0));
		return data;
	}
	
	/**
	 * Walks the children of item and returns the value of the first text child, skipping other
	 * node types; a null node or one without a text child gives an empty string.
	 */
	public final String getNodeText(Node item) 
	{
		if (item != null && item.hasChildNodes())
		{
			Node kid;
			for (kid = item.getFirstChild(); kid != null; kid = kid.getNextSibling())
			{
				if (kid.getNodeType() == item.TEXT_NODE) 
				{
					return kid.getNodeValue();
				}
			}
		}
		return "";
	}
	
	/**
	 * Reads the form, the current wallet and the next item id. It then rejects a name already in
	 * use, or else either updates the edited card or writes a new file and inserts new rows.
	 */
	public void saveIdCard()
	{
		int walletId = AppState.currentWalletId;
		int entryType = ItemType.IDCard.ordinal();
		int itemId = 0;
		
		String cardName = cardNameView.getText().toString();
		String cardTitle = cardTitleView.getText().toString();
		String countryOrg = countryOrgView.getText().toString();
		String idNo = idNoView.getText().toString();
		String name = nameView.getText().toString();
		String country = countryView.getText().toString();
		String email = emailView.getText().toString();
		String custom1 = custom1View.getText().toString();
		String custom2 = custom2View.getText().toString();
		String custom3 = custom3View.getText().toString();
		String custom4 = custom4View.getText().toString();
		String custom5 = custom5View.getText().toString();
		
		FolderDatabase folderDb1 = new FolderDatabase(getApplicationContext());
		folderDb1.open();
		Wallet wallet = folderDb1.getWallet(walletId);
		folderDb1.close();
		
		ItemDatabase itemDatabase = new ItemDatabase (this);
		itemDatabase.open();
		// The incremented item id only makes the new file name unique: a last id of 41, card
		// "Passport" and wallet "Home" give a path ending in "Home/Passport_42#txt".
		itemId = itemDatabase.getLastItemId();
		itemId++;
		itemDatabase.close();
		
		// This connection is opened writable just below and is closed on both outcomes of the
		// duplicate check.
		IdCardDatabase idCardDb = new IdCardDatabase (this);
		
		//open database in writable mode
		idCardDb.openWritable();
		
		// This check only applies to create; edit mode checks the name against other cards below.
		boolean check = !editMode && idCardDb.isCardNameTaken(cardName);
		
		// On a duplicate in create mode only the database is closed; the form stays open with its
		// contents for the user to change the name.
		if (check == true)
		{
			idCardDb.close();
			Toast.makeText(ActivityAddIdCard.this, "cardname already exists"
					, Toast.LENGTH_SHORT).show();
		}
		
		else
		{
			IdCard idCard = new IdCard();
			idCard.setCardName(cardName);
			idCard.setCardTitle(cardTitle);
			idCard.setCountryOrg(countryOrg);
			idCard.setIdNo(idNo);
			idCard.setName(name);
			idCard.setCountry(country);
			idCard.setEmail(email);
			idCard.setCustom1(custom1);
			idCard.setCustom2(custom2);
			idCard.setCustom3(custom3);
			idCard.setCustom4(custom4);
			idCard.setCustom5(custom5);
			
			// Path for new cards; edit mode replaces it with walletPath before anything is
			// written.
			String itempath = StoragePaths.basePath+StoragePaths.walletsFolder+
				wallet.getName()+"/"+cardName+"_"+itemId+"#txt";
			idCard.setWalletLocation(itempath);
			
			if(editMode == true)
			{
				 // Excludes the row with cardId, so keeping the same name while editing is
				 // accepted.
				 check = idCardDb.isCardNameTakenByOther(cardName, cardId);
				 
				 if(check)
				 {
					 duplicateFound = true;
					 Toast.makeText(ActivityAddIdCard.this, "cardname already exists"
							 , Toast.LENGTH_SHORT).show();
				 }
				 
				 else
				 {
					 idCard.setWalletLocation(walletPath);
					 duplicateFound = false;
					 idCard.setId(cardId);
						
					//update the row
					idCardDb.updateIdCard(idCard);
					int id = cardId;
					
					ItemDatabase itemDb = new ItemDatabase(this);
					itemDb.openWritable();
					//rename the corresponding wallet entry
					WalletEntry en = itemDb.getEntry(Integer.toString(AppState.currentEntryId));
					// The entry to rename is chosen by AppState.currentEntryId, which holds the
					// wallet list item for this card.
					en.setName(cardName);
					itemDb.updateEntry(en);
					//close the db connection
					itemDb.close();
					
					// In edit mode both database rows are updated before the file is written, so a
					// write failure keeps the form open after the rows already hold the new
					// values.
					try 
					{
						writeIdCardFile(idCard, wallet);
						Toast.makeText(ActivityAddIdCard.this, "Id Card updated successfully"
								, Toast.LENGTH_SHORT).show();
					} 
					
					catch (IllegalArgumentException e) 
					{
						reportWriteFailure(e);
					}
					
					catch (IllegalStateException e) 
					{
						reportWriteFailure(e);
					}
					
					catch (IOException e) 
					{
						reportWriteFailure(e);
					}
				 }
			}
			
			else
			{
				duplicateFound = false;
				// In create mode the file is written first; a failure sets duplicateFound, and the
				// check below then skips both inserts.
				try 
				{
					writeIdCardFile(idCard, wallet);
				} 
				
				catch (IllegalArgumentException e)
				{
					reportWriteFailure(e);
				}
					
				catch (IllegalStateException e)
				{
					reportWriteFailure(e);
				}
					
				catch (IOException e)
				{
					reportWriteFailure(e);
				}
				
				if(duplicateFound == false)
				{
					//insert the idCard object into the table
					idCardDb.insertIdCard (idCard);
					//id of the inserted card
					int windowId = idCardDb.getLastId();
					
					ItemDatabase itemDb = new ItemDatabase(this);
					itemDb.openWritable();
					
					// The wallet entry makes the card appear in its wallet; it stores the wallet
					// id, the display name, the IDCard ordinal as its type and the card's row id.
					WalletEntry en = new WalletEntry();
					en.setWalletId(walletId);
					en.setName(cardName);
					en.setEntryType(entryType);
					en.setRecordId(windowId);
					//insert into items table
					itemDb.insertEntry (en);
					itemDb.close();
					Toast.makeText(ActivityAddIdCard.this, "Id Card created successfully"
							, Toast.LENGTH_SHORT).show();
				}
			}
			idCardDb.close();
			
			// duplicateFound is set by a duplicate name in edit mode or by a failed file write.
			// Otherwise the activity navigates away.
			if(duplicateFound == false)
			{
				// Cleared before the activity switch so that the pause this causes does not lock
				// the app.
				AppState.lockOnPause = false;
				Intent i = new Intent(ActivityAddIdCard.this, WalletActivity.class);
				startActivity(i);
				finish();	
			}
		}
	}
	
	/**
	 * Writes the card as indented UTF-8 XML under root/IdCard at its wallet location, creating
	 * missing folders and the file first. The tag names must match the ones readIdCardFile looks
	 * up. fl_wallet_location is written but never read back, because loadIdCard takes the path
	 * from the database.
	 */
	public void writeIdCardFile(IdCard idCard, Wallet wallet) throws IOException
	{	
		File dir = null;
		File file = null;
		
		file = new File (idCard.getWalletLocation());
		dir = new File (file.getParent());
		
		try 
		{
			if (!dir.exists())
			{
				dir.mkdirs();
			}
			
			if (!file.exists())
			{
				file.createNewFile();
			}
		} 
		
		catch (IOException e1)
		{
			Log.e("IOException", "Exception in create new File(");
		}
		
		//write xml		
		FileOutputStream fileos = null;
		try
		{
			fileos = new FileOutputStream(file);
		}
		
		catch (FileNotFoundException e)
		{
			Log.e("FileNotFoundException", e.toString());
		}
		
		XmlSerializer serializer = Xml.newSerializer();
		
		serializer.setOutput(fileos, "UTF-8");
		
		serializer.startDocument(null, Boolean.valueOf(true));
		
		// Turns on line breaks and indentation for the output that follows.
		serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
		
		//"root" is the first tag
		serializer.startTag(null, "root");
		
		//parent tag IdCard
		serializer.startTag(null, "IdCard");
		
		//id
		serializer.startTag(null, "id");
		serializer.text(String.valueOf(idCard.getId()));
		serializer.endTag(null, "id");
		
		//card_name
		serializer.startTag(null, "card_name");
		serializer.text(idCard.getCardName());
		serializer.endTag(null, "card_name");
		
		//card_title
		serializer.startTag(null, "card_title");
		serializer.text(idCard.getCardTitle());
		serializer.endTag(null, "card_title");
		
		//country_org
		serializer.startTag(null, "country_org");
		serializer.text(idCard.getCountryOrg());
		serializer.endTag(null, "country_org");
		
		//id_no
		serializer.startTag(null, "id_no");
		serializer.text(idCard.getIdNo());
		serializer.endTag(null, "id_no");
		
		//name
		serializer.startTag(null, "name");
		serializer.text(idCard.getName());
		serializer.endTag(null, "name");
		
		//country
		serializer.startTag(null, "country");
		serializer.text(idCard.getCountry());
		serializer.endTag(null, "country");
		
		//email
		serializer.startTag(null, "email");
		serializer.text(idCard.getEmail());
		serializer.endTag(null, "email");
		
		//custom1
		serializer.startTag(null, "custom1");
		serializer.text(idCard.getCustom1());
		serializer.endTag(null, "custom1");
		
		//custom2
		serializer.startTag(null, "custom2");
		serializer.text(idCard.getCustom2());
		serializer.endTag(null, "custom2");
		
		//custom3
		serializer.startTag(null, "custom3");
		serializer.text(idCard.getCustom3());
		serializer.endTag(null, "custom3");
		
		//custom4
		serializer.startTag(null, "custom4");
		serializer.text(idCard.getCustom4());
		serializer.endTag(null, "custom4");
		
		//custom5
		serializer.startTag(null, "custom5");
		serializer.text(idCard.getCustom5());
		serializer.endTag(null, "custom5");
		
		//fl_wallet_location
		serializer.startTag(null, "fl_wallet_location");
		serializer.text(idCard.getWalletLocation());
		serializer.endTag(null, "fl_wallet_location");
		
		serializer.endTag(null, "IdCard");
		
		//close root
		serializer.endTag(null, "root");

		// Closes any open tags before the flush and close below push the bytes to the file.
		serializer.endDocument();
		
		//flush xml
		serializer.flush();
		 
		//close filestream
		fileos.close();
		
		//delete the old file
		//if card name is changed , we have a old file which needs to be removed
		if(!originalCardName.equals(idCard.getCardName()))
		{
			// In create mode originalCardName is empty, so any saved name enters this branch. The
			// old path is the parent folder joined with the original name and "#txt", and it is
			// deleted only if it exists.
			String itemPath = new File(idCard.getWalletLocation()).getParent()+
				originalCardName+"#txt";
			File oldFile = new File(itemPath);
			if(oldFile.exists())
			{
				oldFile.delete();
			}
		}
	}
	
	/**
	 * Reads the whole file into a string and parses it again from its UTF-8 bytes with a DOM
	 * builder, then copies each IdCard element's child texts into the idCard field. With several
	 * IdCard elements the last one wins; with none, the field keeps its previous values.
	 */
	public void readIdCardFile(String filePath) throws IOException, ParserConfigurationException, SAXException
	{	
		File itemFile = new File (filePath);
		
		FileInputStream fis = new FileInputStream (itemFile);
		
		InputStreamReader isr = new InputStreamReader(fis);
		
		char [] inputBuffer = null;
		
		inputBuffer = new char[fis.available()];
		
		int charsRead = isr.read(inputBuffer);
		
		// read returns -1 at end of stream, and max turns that into an empty string instead of a
		// negative length.
		String data = new String (inputBuffer, 0, Math.max(charsRead, 0));
		
		isr.close();
		
		fis.close();
		
		ByteArrayInputStream inputStream = new ByteArrayInputStream(
				data.getBytes("UTF-8"));
		
		
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		
		Document doc = dBuilder.parse(new InputSource(inputStream));

		Element root = doc.getDocumentElement();
		NodeList nodes = doc.getElementsByTagName("IdCard");
		
		for (int i = 0; i < nodes.getLength(); i++) 
		{
			Element element = (Element) nodes.item(i);
			
			String id = getElementText(element, "id");
			// The id tag must hold a decimal integer for parseInt; the other tags are stored as
			// text, and a missing tag gives an empty string.
			idCard.setId(Integer.parseInt(id));
			
			String cardName = getElementText(element, "card_name");
			idCard.setCardName(cardName);
			
			String cardTitle = getElementText(element, "card_title");
			idCard.setCardTitle(cardTitle);
			
			
			String cardOrg = getElementText(element, "country_org");
			idCard.setCountryOrg(cardOrg);
			
			String idNo = getElementText(element, "id_no");
			idCard.setIdNo(idNo);
			
			String name = getElementText(element, "name");
			idCard.setName(name);
			
			String country = getElementText(element, "country");
			idCard.setCountry(country);
			
			String email = getElementText(element, "email");
			idCard.setEmail(email);
		
			String custom1 = getElementText(element, "custom1");
			idCard.setCustom1(custom1);
			
			String custom2 = getElementText(element, "custom2");
			idCard.setCustom2(custom2);
			
			String custom3 = getElementText(element, "custom3");
			idCard.setCustom3(custom3);
			
			String custom4 = getElementText(element, "custom4");
			idCard.setCustom4(custom4);
			
			String custom5 = getElementText(element, "custom5");
			idCard.setCustom5(custom5);
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addidcard);
		
		// Armed on creation, so leaving by any route other than the in-app exits, which clear it,
		// locks the app in onPause.
		AppState.lockOnPause = true;
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		cardNameView = (EditText) findViewById(R.id.txtCardNameidcard);
		cardTitleView = (EditText) findViewById(R.id.txtCardTitleidcard);
		countryOrgView = (EditText) findViewById(R.id.txtCountryOrgidcard);
		idNoView = (EditText) findViewById(R.id.txtIDNoidcard);
		nameView = (EditText) findViewById(R.id.txtnameidcard);
		countryView = (EditText) findViewById(R.id.txtCounty);
		emailView = (EditText) findViewById(R.id.txtEmailidcard);
		custom1View = (EditText) findViewById(R.id.txtCustom1idcard);
		custom2View = (EditText) findViewById(R.id.txtCustom2idcard);
		custom3View = (EditText) findViewById(R.id.txtCustom3idcard);
		custom4View = (EditText) findViewById(R.id.txtCustom4idcard);
		custom5View = (EditText) findViewById(R.id.txtCustom5idcard);
		
		InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(cardNameView, InputMethodManager.SHOW_IMPLICIT);
		
		cardId = AppState.currentRecordId;
		
		editMode = AppState.isEditMode;
		// The flag is consumed here, so the next time this screen opens it defaults to create mode
		// unless edit mode is set again.
		AppState.isEditMode = false;
		
		if(editMode == true)
		{
			loadIdCard(cardId);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back returns to the wallet list with the lock cleared, like the other in-app exits; the
		// superclass handler still runs afterwards and its result is returned.
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			AppState.lockOnPause = false;
				
			Intent i = new Intent(getApplicationContext(), WalletActivity.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * When the lock is armed and not suppressed, the activity is saved in AppState.pausedActivity
	 * and the login screen starts unless skipLoginLaunch is set. This screen then finishes, so
	 * unsaved form input is lost.
	 */
	@Override
	protected void onPause()
	{	
		//lock the app when it is left without an in-app navigation
		if(AppState.lockOnPause == true && AppState.lockSuppressed == false)
		{
			AppState.pausedActivity = this;
			
			if(AppState.skipLoginLaunch == false)
			{	
				startActivity(new Intent (getApplicationContext(), LoginActivity.class));
			}
			
			finish();
		}
				
		super.onPause();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}
}
