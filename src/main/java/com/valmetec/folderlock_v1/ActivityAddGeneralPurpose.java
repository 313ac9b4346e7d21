/*
 * Shows a form for one general purpose card, fills it from a saved XML file when editing, and
 * saves it back to the database and to that file. onCreate takes the card id and edit flag from
 * AppState, then calls loadCard in edit mode. loadCard gets the file path from the database, and
 * readCardFile parses that file into the card field. SavegeneralpurposeClick checks the name and
 * calls saveCard, which writes the database rows before writeCardXml writes the file. Every
 * planned move to WalletActivity first clears AppState.shouldLockOnPause, so onPause does not send
 * the user to LoginActivity.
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

public class ActivityAddGeneralPurpose extends Activity {

	/**
	 * Bound in onCreate before loadCard runs, because loadCard writes the stored values into these
	 * fields.
	 */
	EditText cardNameField, titleField, custom1Field, custom2Field,
			custom3Field, custom4Field, custom5Field, custom6Field,
			custom7Field, custom8Field, custom9Field, custom10Field;
	/**
	 * Copied from AppState.isEditMode in onCreate. When true, saveCard updates the card with
	 * cardId. When false, saveCard inserts a new card.
	 */
	private boolean editMode = false;
	/**
	 * Taken from AppState.selectedCardId. Used for the database lookup, as the id excluded from
	 * the duplicate name check, and as the id of the updated card.
	 */
	private int cardId = 0;
	/**
	 * Filled by readCardFile from the XML file; loadCard copies its values into the form.
	 */
	com.valmetec.folderlock_v1.model.GeneralPurposeCard card = new com.valmetec.folderlock_v1.model.GeneralPurposeCard();
	/**
	 * Stays empty in add mode. In edit mode it holds the loaded name, which writeCardXml compares
	 * with the saved name.
	 */
	private String originalCardName = "";
	/**
	 * Set only in the edit branch of saveCard; while true, the screen stays open so the user can
	 * change the name.
	 */
	private boolean duplicateFound = false;
	/**
	 * The path stored in the database for the edited card. An update writes to this path, so the
	 * file keeps its place even when the card is renamed.
	 */
	String savedFilePath = "";

	/**
	 * Uses the database only to find the file path; the values shown come from the parsed file in
	 * this.card, not from the local card returned by getCardById.
	 */
	private void loadCard(int cardId) {
		com.valmetec.folderlock_v1.data.database.GeneralPurposeDatabase gpDB = new com.valmetec.folderlock_v1.data.database.GeneralPurposeDatabase(
				this);
		gpDB.openRead();
		com.valmetec.folderlock_v1.model.GeneralPurposeCard card = gpDB
				.getCardById(Integer.toString(cardId));
		gpDB.close();

		boolean loaded = false;
		try {
			savedFilePath = card.getFilePath();
			readCardFile(card.getFilePath());
			loaded = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		if (!loaded) {
			Toast.makeText(this, "Unable to load general purpose card", Toast.LENGTH_SHORT).show();
			// Cleared before leaving, so onPause does not treat this exit as leaving the screen
			// unexpectedly.
			com.valmetec.folderlock_v1.utilities.AppState.shouldLockOnPause = false;
			startActivity(new Intent(ActivityAddGeneralPurpose.this, WalletActivity.class));
			finish();
			return;
		}

		// The card field is assigned at construction, so this branch always runs. If the file
		// could not be read, the screen has returned above.
		if (this.card != null) {
			// show the stored values for editing
			this.originalCardName = this.card.getCardName();
			this.cardNameField.setText(this.card.getCardName());
			this.titleField.setText(this.card.getTitle());
			this.custom1Field.setText(this.card.getCustom1());
			this.custom2Field.setText(this.card.getCustom2());
			this.custom3Field.setText(this.card.getCustom3());
			this.custom4Field.setText(this.card.getCustom4());
			this.custom5Field.setText(this.card.getCustom5());
			this.custom6Field.setText(this.card.getCustom6());
			this.custom7Field.setText(this.card.getCustom7());
			this.custom8Field.setText(this.card.getCustom8());
			this.custom9Field.setText(this.card.getCustom9());
			this.custom10Field.setText(this.card.getCustom10());
		}

	}

	/**
	 * Only the trimmed name is tested. A name of spaces shows the toast, while " Gym " passes, and
	 * saveCard stores it untrimmed.
	 */
	public void SavegeneralpurposeClick(View view) {
		// save the value and go to wallet page
		String cardName = cardNameField.getText().toString().trim();

		// check cardname
		if (cardName.isEmpty()) {
			Toast.makeText(this, "Please enter card name .",
					Toast.LENGTH_SHORT).show();
			cardNameField.setFocusable(true);
		} else {
			saveCard();

		}

	}

	/**
	 * Returns the text of the first descendant with this tag name. If there is no such element,
	 * item(0) is null and the result is "".
	 */
	public String getChildText(Element e, String childName) {

		NodeList list = e.getElementsByTagName(childName);
		Node parent = list.item(0);
		return getNodeText(parent);
	}

	/**
	 * Returns the value of the first direct text child. For example, <title>Hi</title> gives "Hi",
	 * while a null node or an empty element gives "".
	 */
	public final String getNodeText(Node parent) {

		if (parent != null) { // we need to check the parent here

		} else {
			return "";
		}
		if (parent.hasChildNodes()) {

			Node child = parent.getFirstChild();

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
	 * Reads the form, looks up the wallet and the next item id, and checks the name. It then
	 * updates or inserts the database rows and writes the XML file, and returns to the wallet
	 * unless edit mode found a duplicate.
	 */
	public void saveCard() {

		// get common settings from AppState
		int currentFolderId = com.valmetec.folderlock_v1.utilities.AppState.currentFolderId;
		int itemType = com.valmetec.folderlock_v1.utilities.ItemType.GeneralPurpose
				.ordinal();

		// read field data
		String cardName = cardNameField.getText().toString();
		String title = titleField.getText().toString();
		String custom1Text = custom1Field.getText().toString();
		String custom2Text = custom2Field.getText().toString();
		String custom3Text = custom3Field.getText().toString();
		String custom4Text = custom4Field.getText().toString();
		String custom5Text = custom5Field.getText().toString();
		String custom6Text = custom6Field.getText().toString();
		String custom7Text = custom7Field.getText().toString();
		String custom8Text = custom8Field.getText().toString();
		String custom9Text = custom9Field.getText().toString();
		String custom10Text = custom10Field.getText().toString();

		// The current wallet is needed only for its name, which becomes the folder of the card
		// file.
		com.valmetec.folderlock_v1.data.database.FolderDatabase fDatabase = new com.valmetec.folderlock_v1.data.database.FolderDatabase(
				getApplicationContext());
		fDatabase.openRead();
		com.valmetec.folderlock_v1.model.Wallet currentWallet = fDatabase
				.getWallet(currentFolderId);
		fDatabase.close();

		// get ItemId of created WalletEntry (one more than current value, as
		// new Id should not be inserted yet in the database)

		com.valmetec.folderlock_v1.data.database.ItemDatabase IDatabase = new com.valmetec.folderlock_v1.data.database.ItemDatabase(
				this);
		IDatabase.openRead();

		// The new entry is not inserted yet, so its id is expected to be the last one plus one.
		// For example, if the last id is 7, then nextItemId is 8.
		int nextItemId = IDatabase.getLastItemId() + 1;
		
		IDatabase.close();
		com.valmetec.folderlock_v1.data.database.GeneralPurposeDatabase generalpurposeDatabase = new com.valmetec.folderlock_v1.data.database.GeneralPurposeDatabase(
				this);
		generalpurposeDatabase.openWrite();
		// In add mode a name found in the table stops the save. Edit mode checks duplicates
		// below, excluding its own card.
		boolean cardfound = !editMode && generalpurposeDatabase.cardNameExists(cardName);
		if (cardfound == true) {
			generalpurposeDatabase.close();

			Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT)
					.show();
		} else {

			// prepare GeneralPurposeCard Object
			com.valmetec.folderlock_v1.model.GeneralPurposeCard generalPurposeCard = new com.valmetec.folderlock_v1.model.GeneralPurposeCard();

			generalPurposeCard.setCardName(cardName);
			generalPurposeCard.setTitle(title);
			generalPurposeCard.setCustom1(custom1Text);
			generalPurposeCard.setCustom2(custom2Text);
			generalPurposeCard.setCustom3(custom3Text);
			generalPurposeCard.setCustom4(custom4Text);
			generalPurposeCard.setCustom5(custom5Text);
			generalPurposeCard.setCustom6(custom6Text);
			generalPurposeCard.setCustom7(custom7Text);
			generalPurposeCard.setCustom8(custom8Text);
			generalPurposeCard.setCustom9(custom9Text);
			generalPurposeCard.setCustom10(custom10Text);
			// For example, wallet "Home", card "Gym" and nextItemId 8 give storageRoot + walletDir
			// + "Home/Gym_8#txt". In edit mode this path is replaced by savedFilePath.
			generalPurposeCard.setFilePath(com.valmetec.folderlock_v1.utilities.StoragePaths.storageRoot
					+ com.valmetec.folderlock_v1.utilities.StoragePaths.walletDir
					+ currentWallet.getName() + "/" + cardName + "_" + nextItemId
					+ "#txt");

			if (editMode) {
				
				// Checks the name against the other cards and excludes the card being edited, so
				// keeping the same name is not a duplicate.
				boolean deplicatecardname = generalpurposeDatabase.isDuplicateCardName(
						cardName, cardId);
				if (deplicatecardname == true) {
					duplicateFound = true;
					Toast.makeText(this, "cardname already exists",
							Toast.LENGTH_SHORT).show();
				} else {
					// update the saved general purpose data
					generalPurposeCard.setFilePath(savedFilePath);

					duplicateFound = false;
					generalPurposeCard.setId(cardId);

					generalpurposeDatabase.updateCard(generalPurposeCard);

					int entryId = cardId;

					// update corresponding Wallet entry
					com.valmetec.folderlock_v1.data.database.ItemDatabase iDatabase = new com.valmetec.folderlock_v1.data.database.ItemDatabase(
							this);
					iDatabase.openWrite();
					// The wallet entry is found through AppState.selectedEntryId, not cardId. Only
					// its name is changed.
					com.valmetec.folderlock_v1.model.WalletEntry dataEntry = iDatabase
							.getEntryById(Integer
									.toString(com.valmetec.folderlock_v1.utilities.AppState.selectedEntryId));
					dataEntry.setName(cardName);
					iDatabase.updateEntry(dataEntry);
					iDatabase.close();

					// Update xml database
					try {
						writeCardXml(generalPurposeCard, currentWallet);
						Toast.makeText(this,
								"General Purpose updated successfully",
								Toast.LENGTH_SHORT).show();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, "General Purpose could not be saved", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				// add new entry into general purpose table
				generalpurposeDatabase.insertCard(generalPurposeCard);

				// Taken as the id of the row just inserted, which links the wallet entry to this
				// card.
				int generalPurposeCardId = generalpurposeDatabase.getLastCardId();

				com.valmetec.folderlock_v1.data.database.ItemDatabase database = new com.valmetec.folderlock_v1.data.database.ItemDatabase(
						this);
				database.openWrite();
				com.valmetec.folderlock_v1.model.WalletEntry dataEntry = new com.valmetec.folderlock_v1.model.WalletEntry();
				dataEntry.setFolderId(currentFolderId);
				dataEntry.setName(cardName);
				dataEntry.setItemType(itemType);
				// Links the wallet entry to the card row, with the item type marking it as general
				// purpose.
				dataEntry.setItemId(generalPurposeCardId);

				// Insert new entry

				database.insertEntry(dataEntry);
				database.close();

				// Update xml database
				try {
					// Runs after the database rows are written, so those rows remain if writing
					// the file fails. Only an IOException shows a failure toast; the other two
					// exceptions are only logged.
					writeCardXml(generalPurposeCard, currentWallet);
					Toast.makeText(this,
							"General Purpose created successfully",
							Toast.LENGTH_SHORT).show();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "General Purpose could not be saved", Toast.LENGTH_SHORT).show();
				}
			}

			// Closed only on this path, because the duplicate branch above closes it itself.
			generalpurposeDatabase.close();

			
			// In add mode this flag is never set, so the screen always returns to the wallet once
			// the save runs.
			if (duplicateFound == false) {

				com.valmetec.folderlock_v1.utilities.AppState.shouldLockOnPause = false;

				startActivity(new Intent(ActivityAddGeneralPurpose.this,
						WalletActivity.class));
				finish();
			}
		}

	}

	/**
	 * This function will pass the provided GeneralPurposeCard data to an XML
	 * serializer, which will generate an XML document, which in turn will be
	 * stored in a local file.
	 * 
	 * @param generalPurposecard
	 *            GeneralPurposeCard object
	 * @param currentWallet
	 *            current Wallet document
	 * @throws IOException
	 */
	public void writeCardXml(
			com.valmetec.folderlock_v1.model.GeneralPurposeCard generalPurposecard,
			com.valmetec.folderlock_v1.model.Wallet currentWallet)
			throws IOException {
		// get card file path
		String newFileString = generalPurposecard.getFilePath();

		// The parent folders and an empty file are created first. A failure here is only logged,
		// and the error shows up when the stream is opened below.
		File directory = new File(new File(newFileString).getParent());
		File cardFile = new File(generalPurposecard.getFilePath());

		try {
			if (!directory.exists()) {
				directory.mkdirs();
			}

			if (!cardFile.exists()) {
				cardFile.createNewFile();
			}

		} catch (IOException e) {
			Log.e("IOException", "Exception in create new File(");
		}

		FileOutputStream fileos = null;
		try {
			// If the stream cannot be opened, the error is passed on to the caller.
			fileos = new FileOutputStream(cardFile);
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException", e.toString());
			throw e;
		}

		// Writes root, then GeneralPurpose, then one element per value, ending with
		// fl_wallet_location. readCardFile looks up these same tag names, except the location.
		XmlSerializer serializer = Xml.newSerializer();

		serializer.setOutput(fileos, "UTF-8");
		serializer.startDocument(null, Boolean.valueOf(true));
		serializer.setFeature(
				"http://xmlpull.org/v1/doc/features.html#indent-output", true);
		serializer.startTag(null, "root");
		serializer.startTag(null, "GeneralPurpose");

		// Writing xml
		serializer.startTag(null, "id");

		serializer.text(String.valueOf(generalPurposecard.getId()));
		serializer.endTag(null, "id");

		serializer.startTag(null, "card_name");
		serializer.text(generalPurposecard.getCardName());
		serializer.endTag(null, "card_name");

		serializer.startTag(null, "title");
		serializer.text(generalPurposecard.getTitle());
		serializer.endTag(null, "title");

		serializer.startTag(null, "custom1");
		serializer.text(generalPurposecard.getCustom1());
		serializer.endTag(null, "custom1");

		serializer.startTag(null, "custom2");
		serializer.text(generalPurposecard.getCustom2());
		serializer.endTag(null, "custom2");
		serializer.startTag(null, "custom3");
		serializer.text(generalPurposecard.getCustom3());
		serializer.endTag(null, "custom3");
		serializer.startTag(null, "custom4");
		serializer.text(generalPurposecard.getCustom4());
		serializer.endTag(null, "custom4");
		serializer.startTag(null, "custom5");
		serializer.text(generalPurposecard.getCustom5());
		serializer.endTag(null, "custom5");
		serializer.startTag(null, "custom6");
		serializer.text(generalPurposecard.getCustom6());
		serializer.endTag(null, "custom6");
		serializer.startTag(null, "custom7");
		serializer.text(generalPurposecard.getCustom7());
		serializer.endTag(null, "custom7");
		serializer.startTag(null, "custom8");
		serializer.text(generalPurposecard.getCustom8());
		serializer.endTag(null, "custom8");
		serializer.startTag(null, "custom9");
		serializer.text(generalPurposecard.getCustom9());
		serializer.endTag(null, "custom9");
		serializer.startTag(null, "custom10");
		serializer.text(generalPurposecard.getCustom10());
		serializer.endTag(null, "custom10");

		serializer.startTag(null, "fl_wallet_location");
		serializer.text(generalPurposecard.getFilePath());
		serializer.endTag(null, "fl_wallet_location");

		serializer.endTag(null, "GeneralPurpose");
		serializer.endTag(null, "root");
		serializer.endDocument();
		serializer.flush();
		// The stream is closed only after flush, so all serialized text reaches the file.
		fileos.close();

		// if renamed, remove old file on SD card
		if (!originalCardName.equals(generalPurposecard.getCardName())) {
			File origFile = new File(String.valueOf(new File(
					generalPurposecard.getFilePath()).getParent())
					+ originalCardName + "#txt");
			if (origFile.exists()) {
				origFile.delete();
			}

		}

	}

	/**
	 * Read a xml file path supplied and convert it into string, which finally
	 * loaded as Generalpurpose card data
	 */
	public void readCardFile(String FilePath) throws IOException,
			ParserConfigurationException, SAXException {
		// The buffer is sized from available(), and only the characters actually read are used.
		FileInputStream file = new FileInputStream(new File(FilePath));
		InputStreamReader inputreader = new InputStreamReader(file);
		// available() gives the buffer size, and the loop reads until the buffer is full or read
		// returns no characters. Only count characters go into the string.
		char[] buffer = new char[file.available()];
		int count = 0, n;
		while (count < buffer.length
				&& (n = inputreader.read(buffer, count, buffer.length - count)) > 0)
			count += n;
		String read = new String(buffer, 0, count);
		inputreader.close();
		file.close();

		// The text is encoded again as UTF-8 bytes, so the DOM parser reads it from memory.
		ByteArrayInputStream input = new ByteArrayInputStream(
				read.getBytes("UTF-8"));

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder b = factory.newDocumentBuilder();
		Document doc = b.parse(new InputSource(input));
		Element root = doc.getDocumentElement();
		// Each GeneralPurpose element overwrites the same card, so the last one wins. With none,
		// the card keeps its values.
		NodeList items = doc.getElementsByTagName("GeneralPurpose");

		for (int i = 0; i < items.getLength(); i++) {
			Element e = (Element) items.item(i);

			// Initialize the card data
			card.setId(Integer.parseInt(getChildText(e, "id")));
			card.setCardName(getChildText(e, "card_name"));
			card.setTitle(getChildText(e, "title"));
			card.setCustom1(getChildText(e, "custom1"));
			card.setCustom2(getChildText(e, "custom2"));
			card.setCustom3(getChildText(e, "custom3"));
			card.setCustom4(getChildText(e, "custom4"));
			card.setCustom5(getChildText(e, "custom5"));
			card.setCustom6(getChildText(e, "custom6"));
			card.setCustom7(getChildText(e, "custom7"));
			card.setCustom8(getChildText(e, "custom8"));
			card.setCustom9(getChildText(e, "custom9"));
			card.setCustom10(getChildText(e, "custom10"));

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addgeneralpurpose);

		// Set to true so that leaving this screen in any other way locks the app; exits through
		// the wallet clear it first.
		com.valmetec.folderlock_v1.utilities.AppState.shouldLockOnPause = true;

		// Keeps the display on while this screen is showing.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		cardNameField = (EditText) findViewById(R.id.txtCardNamegeneralpurpose);
		titleField = (EditText) findViewById(R.id.txttitleGeneralPurpose);
		custom1Field = (EditText) findViewById(R.id.txtCustom1generalpurpose);
		custom2Field = (EditText) findViewById(R.id.txtCustom2generalpurpose);
		custom3Field = (EditText) findViewById(R.id.txtCustom3generalpurpose);
		custom4Field = (EditText) findViewById(R.id.txtCustom4generalpurpose);
		custom5Field = (EditText) findViewById(R.id.txtCustom5generalpurpose);
		custom6Field = (EditText) findViewById(R.id.txtCustom6generalpurpose);
		custom7Field = (EditText) findViewById(R.id.txtCustom7generalpurpose);
		custom8Field = (EditText) findViewById(R.id.txtCustom8generalpurpose);
		custom9Field = (EditText) findViewById(R.id.txtCustom9generalpurpose);
		custom10Field = (EditText) findViewById(R.id.txtCustom10generalpurpose);
		
		InputMethodManager imm = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks for the soft keyboard on the card name field.
		imm.showSoftInput(cardNameField, InputMethodManager.SHOW_IMPLICIT);
		
		
		// get common settings from AppState - whether we are editing a
		// generalpurpose entry
		cardId = com.valmetec.folderlock_v1.utilities.AppState.selectedCardId;
		editMode = com.valmetec.folderlock_v1.utilities.AppState.isEditMode;
		// Reset after reading, so the next opening of this screen is in add mode unless another
		// screen sets the flag again.
		com.valmetec.folderlock_v1.utilities.AppState.isEditMode = false;

		// if editing existing generalpurpose entry, load and display original
		// values
		if (editMode) {
			// Called after the fields are bound, because loadCard sets their text.
			loadCard(cardId);
		}

	}

	/**
	 * Handle Back button
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to WalletActivity and clears the lock flag first, so onPause does not open
		// LoginActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			com.valmetec.folderlock_v1.utilities.AppState.shouldLockOnPause = false;

			Intent i = new Intent(getApplicationContext(), WalletActivity.class);
			startActivity(i);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// return to the login screen when the activity is left unexpectedly
		if (com.valmetec.folderlock_v1.utilities.AppState.shouldLockOnPause && !com.valmetec.folderlock_v1.utilities.AppState.isLockSuspended) {
			// Stores this activity in AppState before the login screen starts.
			com.valmetec.folderlock_v1.utilities.AppState.lockedActivity = this;
			// only start the login screen if it is not already showing
			if (com.valmetec.folderlock_v1.utilities.AppState.isLoginShowing == false)
				startActivity(new Intent(getApplicationContext(),
						LoginActivity.class));
			// The screen is closed whether or not a new login screen was started.
			this.finish();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {

		// Does nothing beyond the superclass; the form keeps the values set in onCreate.
		super.onResume();
	}

}
