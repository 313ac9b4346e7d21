/*
 * Provides the screen that creates or edits one bank account record in the current wallet.
 * onCreate binds the nineteen text fields and, when AppState flags edit mode, loadBankAccount
 * looks up the database row for its file location and readBankAccountXml parses that XML file into
 * the bankAccount field, which then fills the form. The save button runs SavebankaccountClick,
 * which checks the card name and e-mail before saveBankAccount writes the database rows and
 * writeBankAccountXml writes the XML file. The static AppState.lockOnPause flag is shared with
 * onPause: it is set true on creation so that leaving the screen sends the user to LoginActivity,
 * and each path back to WalletActivity clears it first.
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

import com.valmetec.folderlock_v1.db.dao.BankAccountDatabase;
import com.valmetec.folderlock_v1.db.dao.FolderDatabase;
import com.valmetec.folderlock_v1.db.dao.ItemDatabase;
import com.valmetec.folderlock_v1.model.BankAccount;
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

public class ActivityAddBankAccount extends Activity {

	EditText txt_CardName;
	EditText txt_BankName;
	EditText txt_AccountNo;
	EditText txt_AccountHolder;
	EditText txt_AccountType;
	EditText txt_PIN;
	EditText txt_Email;
	EditText txt_MotherName;
	EditText txt_Surname;
	EditText txt_SortCode;
	EditText txt_SwiftCode;
	EditText txt_ABA_RoutingNo;
	EditText txt_PIN2;
	EditText txt_URL;
	EditText txt_Custom1;
	EditText txt_Custom2;
	EditText txt_Custom3;
	EditText txt_Custom4;
	EditText txt_Custom5;
	/**
	 * Copied from AppState.editMode in onCreate; chooses between the update branch and the insert
	 * branch in saveBankAccount.
	 */
	private boolean isEditMode = false;
	/**
	 * Record id taken from AppState.selectedRecordId; used to load the account and as the id kept
	 * on update and excluded from the duplicate-name check.
	 */
	private int walletEntryId = 0;
	/**
	 * Filled by readBankAccountXml and read by loadBankAccount to populate the form;
	 * saveBankAccount builds its own local BankAccount instead.
	 */
	BankAccount bankAccount = new BankAccount();
	/**
	 * Card name as loaded in edit mode; writeBankAccountXml compares it with the saved name to
	 * decide whether to delete a file under the old name. Stays empty when adding.
	 */
	private String originalCardName = "";
	/**
	 * Set only by the edit branch of saveBankAccount; while true, the screen stays open after a
	 * save attempt so the user can change the name.
	 */
	private boolean isDuplicateCardName = false;
	/**
	 * File the edited account was read from, so an update overwrites the same file instead of a
	 * path built from the new card name.
	 */
	String walletFilePath = "";


	private void loadBankAccount(int BankAccountId)
	{
		// The database row is only used for its stored location; the field values come from the
		// XML file at that path.
		BankAccountDatabase bankAccountDatabase = new BankAccountDatabase(this);
		bankAccountDatabase.openRead();
		BankAccount account  = bankAccountDatabase.getBankAccount(Integer.toString(BankAccountId));
		bankAccountDatabase.close();
		boolean loaded = false;
		// Any failure to read or parse the file leaves loaded false and sends the user back to the
		// wallet screen.
		try {
			walletFilePath = account.getLocation();
			readBankAccountXml(account.getLocation());
			loaded = true;

		}
		catch (IOException e1) {
			e1.printStackTrace();
		}
		catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		}
		catch (SAXException e1) {
			e1.printStackTrace();
		}

		if (!loaded) {
			Toast.makeText(this, "Unable to load bank account", Toast.LENGTH_SHORT).show();
			// Cleared before leaving so onPause does not treat this navigation as the app going to
			// the background and open the login screen.
			AppState.lockOnPause = false;
			Intent walletActivity = new Intent(ActivityAddBankAccount.this,	WalletActivity.class);
			startActivity(walletActivity);
			finish();
			return;
		}

		// The form is filled from the bankAccount field that readBankAccountXml populated, not
		// from the database row.
		if(account != null)
		{
			// Remembered so that renaming the card can remove the file stored under the old name
			// when saving.
			originalCardName = bankAccount.getCardName();
			txt_CardName.setText(bankAccount.getCardName());
			txt_BankName.setText(bankAccount.getBankName());		
			txt_AccountNo.setText(bankAccount.getAccountNo());
			txt_AccountHolder.setText(bankAccount.getAccountHolder());		
			txt_AccountType.setText(bankAccount.getAccountType());
			txt_PIN.setText(bankAccount.getPin());
			txt_Email.setText(bankAccount.getEmail());
			txt_MotherName.setText(bankAccount.getMotherName());
			txt_Surname.setText(bankAccount.getSurname());
			txt_SortCode.setText(bankAccount.getSortCode());
			txt_SwiftCode.setText(bankAccount.getSwiftCode());
			txt_ABA_RoutingNo.setText(bankAccount.getAbaRoutingNo());
			txt_PIN2.setText(bankAccount.getPin2());
			txt_URL.setText(bankAccount.getUrl());
			txt_Custom1.setText(bankAccount.getCustom1());		
			txt_Custom2.setText(bankAccount.getCustom2());
			txt_Custom3.setText(bankAccount.getCustom3());
			txt_Custom4.setText(bankAccount.getCustom4());
			txt_Custom5.setText(bankAccount.getCustom5());	
		}
	}

	/**
	 * Save button handler: requires a non-blank card name and, only when an e-mail is typed, a
	 * matching e-mail format before calling saveBankAccount.
	 */
	public void SavebankaccountClick(View v)
	{
		if (txt_CardName.getText().toString().trim().length() > 0) {

			if (txt_Email.getText().toString().length() > 0) {
					String emailid = txt_Email.getText().toString();
					final Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
					final Matcher matcher = pattern.matcher(emailid);
					if (matcher.matches()) {
						saveBankAccount();
					} else {
						System.out.println("Invalid Email Id.");
						Toast.makeText(this,
								"Invalid Email Id.",
								Toast.LENGTH_SHORT).show();
						txt_Email.setFocusable(true);
					}
			} else {
				saveBankAccount();
			}
		} else {
			Toast.makeText(this, "Please enter card name .", Toast.LENGTH_SHORT)
					.show();
			txt_CardName.setFocusable(true);
		}
	}

    /**
     * getElementsByTagName searches all descendants, so this returns the text of the first element
     * with that name anywhere under parentNode, or "" when there is none.
     */
    public String getChildText(Element parentNode, String nodeName) {
		NodeList nList = parentNode.getElementsByTagName(nodeName);
		Node elem = nList.item(0);
		String value = getNodeText(elem);
		return value;
	}
	/**
	 * Returns the value of the first direct text child, e.g. "1234" for <pin>1234</pin>; an
	 * element with no children, such as <pin/>, or a null node gives "".
	 */
	public final String getNodeText(Node node){

		if(node == null || !node.hasChildNodes()) {
			return "";
		}
		Node child = node.getFirstChild();
		for(; child != null; child = child.getNextSibling()) {
			if(child.getNodeType() == Node.TEXT_NODE) {
				child.getNodeValue();
				return child.getNodeValue();
			}
		}
		return "";
	}

	/**
	 * Collects every field, looks up the wallet and the next item id, then either inserts a new
	 * account plus wallet entry or updates the existing ones, writes the XML file and returns to
	 * the wallet screen.
	 */
	public void saveBankAccount() {
		int walletId = AppState.currentWalletId;
		int itemtype = ItemType.BankAccount.ordinal();
		String cardName = txt_CardName.getText().toString();
		String bankName = txt_BankName.getText().toString();
		String accountNo = txt_AccountNo.getText().toString();
		String accountHolder = txt_AccountHolder.getText().toString();
		String accountType = txt_AccountType.getText().toString();
		String pin = txt_PIN.getText().toString();
		String email = txt_Email.getText().toString();
		String motherName = txt_MotherName.getText().toString();
		String surname = txt_Surname.getText().toString();
		String sortCode = txt_SortCode.getText().toString();
		String swiftCode = txt_SwiftCode.getText().toString();
		String abaRoutingNo = txt_ABA_RoutingNo.getText().toString();
		String pin2 = txt_PIN2.getText().toString();
		String url = txt_URL.getText().toString();
		String custom1 = txt_Custom1.getText().toString();
		String custom2 = txt_Custom2.getText().toString();
		String custom3 = txt_Custom3.getText().toString();
		String custom4 = txt_Custom4.getText().toString();
		String custom5 = txt_Custom5.getText().toString();

		FolderDatabase folderDb = new FolderDatabase(getApplicationContext());
		folderDb.openRead();
		// The wallet's name becomes the folder part of the file location built below.
		Wallet folder = folderDb.getWallet(walletId);
		folderDb.close();

		ItemDatabase itemdb = new ItemDatabase(this);
		itemdb.openRead();
		// Taken from the item table, not the bank account table; it only makes the file name
		// unique, e.g. last item id 41 gives suffix _42.
		int newAccountId = itemdb.getLastId() + 1;
		itemdb.close();

		BankAccountDatabase bankAccountDatabase = new BankAccountDatabase(this);
		bankAccountDatabase.openWrite();
		// This check applies only to new accounts; in edit mode the duplicate check in the edit
		// branch excludes the entry being edited.
		boolean isCardNameExists = !isEditMode && bankAccountDatabase.cardNameExists(cardName);

		// Duplicate name on insert: the database is closed and the method returns without saving
		// or leaving the screen.
		if (isCardNameExists) {
			bankAccountDatabase.close();
			Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
		} else {
			BankAccount bankAccount = new BankAccount();
			bankAccount.setCardName(cardName);
			bankAccount.setBankName(bankName);
			bankAccount.setAccountNo(accountNo);
			bankAccount.setAccountHolder(accountHolder);
			bankAccount.setAccountType(accountType);
			bankAccount.setPin(pin);
			bankAccount.setEmail(email);
			bankAccount.setMotherName(motherName);
			bankAccount.setSurname(surname);
			bankAccount.setSortCode(sortCode);
			bankAccount.setSwiftCode(swiftCode);
			bankAccount.setAbaRoutingNo(abaRoutingNo);
			bankAccount.setPin2(pin2);
			bankAccount.setUrl(url);
			bankAccount.setCustom1(custom1);
			bankAccount.setCustom2(custom2);
			bankAccount.setCustom3(custom3);
			bankAccount.setCustom4(custom4);
			bankAccount.setCustom5(custom5);
			// For wallet "Home" and card "Main" with id 42 this gives rootPath + walletFolder +
			// "Home/Main_42#txt"; in edit mode it is replaced by walletFilePath.
			bankAccount.setLocation(StoragePaths.rootPath + StoragePaths.walletFolder +
					folder.getName() + "/" + cardName + "_" + newAccountId + "#txt");

			if (isEditMode) {

				// Checks other records only, so saving an edited account under its own unchanged
				// name is allowed.
				if(bankAccountDatabase.cardNameExistsExcept(cardName,walletEntryId))
				{
					isDuplicateCardName = true;
					Toast.makeText(this, "cardname already exists",	Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Keep writing to the file the account was loaded from
					bankAccount.setLocation(walletFilePath);
					isDuplicateCardName = false;
					// Keeps the original record id so the update targets the loaded row and the id
					// written into the XML stays the same.
					bankAccount.setId(walletEntryId);
					bankAccountDatabase.updateBankAccount(bankAccount);
					int bankAccountId = walletEntryId;

					ItemDatabase itemdb2 = new ItemDatabase(this);
					itemdb2.openWrite();
					// The wallet entry is found through AppState.currentItemId, set outside this
					// class; only its displayed name is changed here.
					WalletEntry entry = itemdb2.getItem(Integer
							.toString(AppState.currentItemId));

					entry.setName(cardName);
					itemdb2.updateItem(entry);
					itemdb2.close();

					try {
						writeBankAccountXml(bankAccount, folder);
						Toast.makeText(this, "Bank Account updated successfully",
								Toast.LENGTH_SHORT).show();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, "Bank Account could not be saved", Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				// The new record's id is read back afterwards and stored in the wallet entry as
				// its record id, linking the list item to the account.
				bankAccountDatabase.addBankAccount(bankAccount);
				int newAccountId2 = bankAccountDatabase.getLastId();

				ItemDatabase itemdb2 = new ItemDatabase(this);
				itemdb2.openWrite();
				WalletEntry item = new WalletEntry();
				item.setWalletId(walletId);
				item.setName(cardName);
				item.setItemType(itemtype);
				item.setRecordId(newAccountId2);
				itemdb2.addItem(item);
				itemdb2.close();
				try {
					writeBankAccountXml(bankAccount, folder);
					Toast.makeText(this, "Bank Account created successfully",
							Toast.LENGTH_SHORT).show();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "Bank Account could not be saved", Toast.LENGTH_SHORT).show();
				}
			}
			bankAccountDatabase.close();
			// Leaves the screen after a save attempt unless an edit hit a duplicate name; a failed
			// file write still navigates away after its toast.
			if(isDuplicateCardName != true){
				AppState.lockOnPause = false;
				Intent walletActivity = new Intent(ActivityAddBankAccount.this,	WalletActivity.class);
				startActivity(walletActivity);
				finish();
			}
		}
	}


	/**
	 * Creates the parent folders and file if needed, writes the account as indented UTF-8 XML
	 * under root/BankAccount with one element per field plus fl_wallet_location, then handles a
	 * card-name change.
	 */
	public void writeBankAccountXml(BankAccount bankAccount, Wallet folder) throws IOException {
		File outputDirectory = new File(new File(bankAccount.getLocation()).getParent());
		File outputFile = new File(bankAccount.getLocation());
		try {
			if (!outputDirectory.exists()) {
				outputDirectory.mkdirs();
			}

			if (!outputFile.exists()) {
				outputFile.createNewFile();
			}
		} catch (IOException e) {
			// A failure to create the folder or file is only logged; opening the stream below then
			// throws FileNotFoundException, which reaches the caller.
			Log.e("IOException", "Exception in create new File(");
		}
		FileOutputStream fileos = null;
		try {
			fileos = new FileOutputStream(outputFile);
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException", e.toString());
			throw e;
		}
		XmlSerializer serializer = Xml.newSerializer();

		serializer.setOutput(fileos, "UTF-8");
		serializer.startDocument(null, true);
		// Pretty-printing is switched on through the xmlpull indent feature, so each element is
		// written on its own line.
		serializer.setFeature(
				"http://xmlpull.org/v1/doc/features.html#indent-output", true);
		serializer.startTag(null, "root");

		serializer.startTag(null, "BankAccount");
		serializer.startTag(null, "id");
		// The id written here is 0 for a newly added account, as saveBankAccount never sets it on
		// that path.
		serializer.text(String.valueOf(bankAccount.getId()));
		serializer.endTag(null, "id");
		serializer.startTag(null, "card_name");
		serializer.text(bankAccount.getCardName());
		serializer.endTag(null, "card_name");
		serializer.startTag(null, "bank_name");
		serializer.text(bankAccount.getBankName());
		serializer.endTag(null, "bank_name");
		serializer.startTag(null, "account_no");
		serializer.text(bankAccount.getAccountNo());
		serializer.endTag(null, "account_no");
		serializer.startTag(null, "account_holder");
		serializer.text(bankAccount.getAccountHolder());
		serializer.endTag(null, "account_holder");
		serializer.startTag(null, "account_type");
		serializer.text(bankAccount.getAccountType());
		serializer.endTag(null, "account_type");
		serializer.startTag(null, "pin");
		serializer.text(bankAccount.getPin());
		serializer.endTag(null, "pin");
		serializer.startTag(null, "email");
		serializer.text(bankAccount.getEmail());
		serializer.endTag(null, "email");
		serializer.startTag(null, "mother_name");
		serializer.text(bankAccount.getMotherName());
		serializer.endTag(null, "mother_name");
		serializer.startTag(null, "surname");
		serializer.text(bankAccount.getSurname());
		serializer.endTag(null, "surname");
		serializer.startTag(null, "sort_code");
		serializer.text(bankAccount.getSortCode());
		serializer.endTag(null, "sort_code");
		serializer.startTag(null, "swift_code");
		serializer.text(bankAccount.getSwiftCode());
		serializer.endTag(null, "swift_code");
		serializer.startTag(null, "aba_routing_no");
		serializer.text(bankAccount.getAbaRoutingNo());
		serializer.endTag(null, "aba_routing_no");
		serializer.startTag(null, "pin2");
		serializer.text(bankAccount.getPin2());
		serializer.endTag(null, "pin2");
		serializer.startTag(null, "url");
		serializer.text(bankAccount.getUrl());
		serializer.endTag(null, "url");
		serializer.startTag(null, "custom1");
		serializer.text(bankAccount.getCustom1());
		serializer.endTag(null, "custom1");
		serializer.startTag(null, "custom2");
		serializer.text(bankAccount.getCustom2());
		serializer.endTag(null, "custom2");
		serializer.startTag(null, "custom3");
		serializer.text(bankAccount.getCustom3());
		serializer.endTag(null, "custom3");
		serializer.startTag(null, "custom4");
		serializer.text(bankAccount.getCustom4());
		serializer.endTag(null, "custom4");
		serializer.startTag(null, "custom5");
		serializer.text(bankAccount.getCustom5());
		serializer.endTag(null, "custom5");

		serializer.startTag(null, "fl_wallet_location");
		serializer.text(bankAccount.getLocation());
		serializer.endTag(null, "fl_wallet_location");

		serializer.endTag(null, "BankAccount");
		serializer.endTag(null, "root");

		serializer.endDocument();
		serializer.flush();
		fileos.close();

		// Remove the file stored under the previous card name
		if(!originalCardName.equals(bankAccount.getCardName()))
		{
			File original = new File(new File(bankAccount.getLocation()).getParent() + originalCardName + "#txt");
			if (original.exists()) {
				original.delete();
			}
		}
	}

	/**
	 * Reads the whole file into memory, parses it as DOM and copies each child value of every
	 * BankAccount element into the bankAccount field; with several such elements the last one
	 * wins.
	 */
	public void readBankAccountXml(String path) throws IOException, ParserConfigurationException, SAXException {

		FileInputStream fileInputStream = new FileInputStream(new File(path));
		InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
		// The buffer is sized by available(), the byte count of the file; the loop stops when the
		// buffer is full or read returns -1 at the end.
		char[] inputBuffer = new char[fileInputStream.available()];
		int length = 0;
		int count;
		while (length < inputBuffer.length
				&& (count = inputStreamReader.read(inputBuffer, length, inputBuffer.length - length)) > 0) {
			length += count;
		}
		String data = new String(inputBuffer, 0, length);
		inputStreamReader.close();
		fileInputStream.close();
		// The decoded text is re-encoded as UTF-8 bytes so the DOM parser reads it from an
		// in-memory stream.
		ByteArrayInputStream bais = new ByteArrayInputStream(
				data.getBytes("UTF-8"));
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.parse(new InputSource(bais));
		doc.getDocumentElement();
		NodeList nList = doc.getElementsByTagName("BankAccount");
		for (int temp = 0; temp < nList.getLength(); temp++) {
			Node nNode = nList.item(temp);
			Element element = (Element) nNode;
			// An id element that is missing or not numeric makes parseInt throw
			// NumberFormatException, which propagates to the caller.
			bankAccount.setId(Integer.parseInt(getChildText(element,
					"id")));
			bankAccount.setCardName(getChildText(element,
					"card_name"));
			bankAccount.setBankName(getChildText(element,
					"bank_name"));
			bankAccount.setAccountNo(getChildText(element,
					"account_no"));
			bankAccount.setAccountHolder(getChildText(element,
					"account_holder"));
			bankAccount.setAccountType(getChildText(element,
					"account_type"));
			bankAccount.setPin(getChildText(element,
					"pin"));
			bankAccount.setEmail(getChildText(element,
					"email"));
			bankAccount
					.setMotherName(getChildText(element, "mother_name"));
			bankAccount.setSurname(getChildText(element,
					"surname"));
			bankAccount.setSortCode(getChildText(element,
					"sort_code"));
			bankAccount.setSwiftCode(getChildText(element,
					"swift_code"));
			bankAccount.setAbaRoutingNo(getChildText(element,
					"aba_routing_no"));
			bankAccount.setPin2(getChildText(element,
					"pin2"));
			bankAccount.setUrl(getChildText(element,
					"url"));
			bankAccount
					.setCustom1(getChildText(element, "custom1"));
			bankAccount
					.setCustom2(getChildText(element, "custom2"));
			bankAccount
					.setCustom3(getChildText(element, "custom3"));
			bankAccount
					.setCustom4(getChildText(element, "custom4"));
			// fl_wallet_location is not read back; the location comes from the database row
			// instead.
			bankAccount
					.setCustom5(getChildText(element, "custom5"));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbankaccount);
		// Set on entry so that pausing without an explicit navigation locks the app behind the
		// login screen.
		AppState.lockOnPause = true;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		txt_CardName = (EditText) findViewById(R.id.txtCardNamebankaccount);
		txt_BankName = (EditText) findViewById(R.id.txtBankName);
		txt_AccountNo = (EditText) findViewById(R.id.txtAccountNo);
		txt_AccountHolder = (EditText) findViewById(R.id.txtAccountHolder);
		txt_AccountType = (EditText) findViewById(R.id.txtAccountType);
		txt_PIN = (EditText) findViewById(R.id.txtPINbankaccount);
		txt_Email = (EditText) findViewById(R.id.txtEmailbankaccount);
		txt_MotherName = (EditText) findViewById(R.id.txtMotherName);
		txt_Surname = (EditText) findViewById(R.id.txtSurname);
		txt_SortCode = (EditText) findViewById(R.id.txtSortCode);
		txt_SwiftCode = (EditText) findViewById(R.id.txtSwiftCode);
		txt_ABA_RoutingNo = (EditText) findViewById(R.id.txtABARoutingNo);
		txt_PIN2 = (EditText) findViewById(R.id.txtPIN2);
		txt_URL = (EditText) findViewById(R.id.txtURLbankaccount);
		txt_Custom1 = (EditText) findViewById(R.id.txtCustom1bankaccount);
		txt_Custom2 = (EditText) findViewById(R.id.txtCustom2bankaccount);
		txt_Custom3 = (EditText) findViewById(R.id.txtCustom3bankaccount);
		txt_Custom4 = (EditText) findViewById(R.id.txtCustom4bankaccount);
		txt_Custom5 = (EditText) findViewById(R.id.txtCustom5bankaccount);
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(txt_CardName, InputMethodManager.SHOW_IMPLICIT);
		walletEntryId = AppState.selectedRecordId;
		// The flag is consumed and reset, so the next opening of this screen adds an account
		// unless edit mode is set again.
		isEditMode = AppState.editMode;
		AppState.editMode = false;
		if (isEditMode) {
			loadBankAccount(walletEntryId);	
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back returns to the wallet screen with the lock disabled; super.onKeyDown still runs
		// afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppState.lockOnPause = false;
			Intent walletActivity = new Intent(ActivityAddBankAccount.this,	WalletActivity.class);
			startActivity(walletActivity);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {

		// When the lock is active, this activity is remembered in AppState and finished, and the
		// login screen opens unless skipLoginOnPause is set.
		if(AppState.lockOnPause){
			AppState.lastActivity = this;
			if(!AppState.skipLoginOnPause){
				Intent i = new Intent(getApplicationContext(), LoginActivity.class);
				startActivity(i);}
			finish();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
