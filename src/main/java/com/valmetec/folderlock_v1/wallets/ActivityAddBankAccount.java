/*
 * Shows a form for creating or editing one bank account entry in the current wallet, and saves it
 * both to the database and to a per-account file. onCreate binds nineteen input fields; when
 * AppConstants.editRequested is set, loadBankAccount parses the stored file into the bankAccount
 * field and copies its values into the inputs. Saving runs validateAndSave, then saveBankAccount:
 * it checks card-name uniqueness, writes the BankAccount row and a CardLink row, then calls
 * writeBankAccountFile. That method writes the fields as XML and replaces the file's bytes with
 * CryptoHelper.encrypt output. The static SecurityLockState.closeOnPause flag is cleared before
 * each deliberate return to WalletActivity, because onPause otherwise finishes and exits the
 * process.
 */
package com.valmetec.folderlock_v1.wallets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.CryptoHelper;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.data.database.BankAccountDatabase;
import com.valmetec.folderlock_v1.data.database.CardLinkDatabase;
import com.valmetec.folderlock_v1.data.database.WalletDatabase;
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

import g.a.a.b.e_2;

public class ActivityAddBankAccount extends BaseActivity {
	/**
	 * Bound in onCreate; loadBankAccount fills them in edit mode and saveBankAccount reads every
	 * one of them.
	 */
	EditText cardNameInput, bankNameInput, accountNoInput, accountHolderInput, accountTypeInput, pinInput, emailInput, motherNameInput;
	EditText surnameInput, sortCodeInput, swiftCodeInput, abaRoutingInput, pin2Input, urlInput, custom1Input;
	EditText custom2Input, custom3Input, custom4Input, custom5Input;
	/**
	 * Copied from AppConstants.editRequested in onCreate. It chooses update versus insert in
	 * saveBankAccount and decides which duplicate-name check applies.
	 */
	private boolean editMode = false;
	/**
	 * Row id of the record being edited, taken from AppConstants.editingBankAccountId. It is used
	 * for the update and to exclude this record from the name check.
	 */
	private int bankAccountId = 0;
	/**
	 * Filled by readBankAccountFile; loadBankAccount copies from this object, not from the
	 * database row.
	 */
	BankAccount bankAccount = new BankAccount();
	/**
	 * Card name as loaded in edit mode. writeBankAccountFile compares it with the saved name; in
	 * create mode it stays empty, so that comparison differs on every save.
	 */
	private String originalCardName = "";
	/**
	 * Set when an edit collides with another record's name. It stops saveBankAccount from leaving
	 * the screen, so the user can pick another name.
	 */
	private boolean cardNameTaken = false;
	/**
	 * File path of the loaded record. An update reuses this path, so the same file is overwritten
	 * instead of a new numbered file being created.
	 */
	String walletFilePath = "";

	/**
	 * Looks up the row by id to get its file path, then parses that file into bankAccount.
	 * IOException, parser-configuration and SAX failures are printed, followed by a toast and a
	 * return to WalletActivity.
	 */
	private void loadBankAccount(int bankAccountId) {
		BankAccountDatabase bankDb = new BankAccountDatabase(this);
		bankDb.openRead();
		BankAccount bankAc = bankDb.getBankAccount(Integer.toString(bankAccountId));
		bankDb.close();

		// Read and parse failures are logged, and the screen returns to the wallet.
		boolean loaded = false;
		try {
			walletFilePath = bankAc.getFilePath();
			readBankAccountFile(bankAc.getFilePath());
			loaded = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		if (!loaded) {
			Toast.makeText(this, "Unable to load bank account", Toast.LENGTH_SHORT).show();
			// Cleared before navigating so that onPause does not finish and exit the process
			// during this deliberate switch.
			SecurityLockState.closeOnPause = false;
			startActivity(new Intent(ActivityAddBankAccount.this, WalletActivity.class));
			finish();
			return;
		}

		if (bankAc != null) {
			// Remembering the loaded name lets writeBankAccountFile tell whether the card was
			// renamed.
			originalCardName = bankAccount.getCardName();
			cardNameInput.setText(bankAccount.getCardName());
			bankNameInput.setText(bankAccount.getBankName());
			accountNoInput.setText(bankAccount.getAccountNo());
			accountHolderInput.setText(bankAccount.getAccountHolder());
			accountTypeInput.setText(bankAccount.getAccountType());
			pinInput.setText(bankAccount.getPin());
			emailInput.setText(bankAccount.getEmail());
			motherNameInput.setText(bankAccount.getMotherName());
			surnameInput.setText(bankAccount.getSurname());
			sortCodeInput.setText(bankAccount.getSortCode());
			swiftCodeInput.setText(bankAccount.getSwiftCode());
			abaRoutingInput.setText(bankAccount.getAbaRouting());
			pin2Input.setText(bankAccount.getPin2());
			urlInput.setText(bankAccount.getUrl());
			custom1Input.setText(bankAccount.getCustom1());
			custom2Input.setText(bankAccount.getCustom2());
			custom3Input.setText(bankAccount.getCustom3());
			custom4Input.setText(bankAccount.getCustom4());
			custom5Input.setText(bankAccount.getCustom5());
		}
	}

	/**
	 * Builds a BankAccount from all inputs and then either inserts it or updates it. The screen
	 * returns to WalletActivity unless the name is refused, which happens in create mode for any
	 * existing name and in edit mode for a name held by another record.
	 */
	public void saveBankAccount() {

		// The wallet's folder name becomes part of the new file path.
		int walletId = AppConstants.currentWalletId;
		int wallettype = AppConstants.WalletType.BankAccount.ordinal();

		String cardname = cardNameInput.getText().toString();
		String bankname = bankNameInput.getText().toString();
		String accountno = accountNoInput.getText().toString();
		String accountholdername = accountHolderInput.getText().toString();
		String accounttype = accountTypeInput.getText().toString();
		String PIN = pinInput.getText().toString();
		String email = emailInput.getText().toString();
		String mothername = motherNameInput.getText().toString();
		String surname = surnameInput.getText().toString();
		String sortcode = sortCodeInput.getText().toString();
		String swiftcode = swiftCodeInput.getText().toString();
		String abaroutingno = abaRoutingInput.getText().toString();
		String PIN2 = pin2Input.getText().toString();
		String url = urlInput.getText().toString();
		String custom1 = custom1Input.getText().toString();
		String custom2 = custom2Input.getText().toString();
		String custom3 = custom3Input.getText().toString();
		String custom4 = custom4Input.getText().toString();
		String custom5 = custom5Input.getText().toString();

		WalletDatabase walletdb = new WalletDatabase(getApplicationContext());
		walletdb.openRead();
		WalletItem walletItem = walletdb.getWallet(walletId);

		walletdb.close();
		CardLinkDatabase cardLinkDB = new CardLinkDatabase(this);
		cardLinkDB.openRead();
		// The last CardLink id plus one becomes a file-name suffix. For example, last id 41 and
		// card "Savings" give ".../Savings_42#txt" under the wallet folder.
		int index = cardLinkDB.getLastId();
		cardLinkDB.close();
		int index2 = index + 1;
		BankAccountDatabase bankAccountDB = new BankAccountDatabase(this);
		bankAccountDB.openWrite();
		// Only checked when creating. Edit mode uses cardNameExistsForOther later, so the record's
		// own current name is not counted as a duplicate.
		boolean isCardExists = !editMode && bankAccountDB.cardNameExists(cardname);

		if (isCardExists) {
			// The write handle is closed here because this branch returns without reaching the
			// close at the end.
			bankAccountDB.close();
			Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
		} else {

			BankAccount bankAccountItem = new BankAccount();
			bankAccountItem.setCardName(cardname);
			bankAccountItem.setBankName(bankname);
			bankAccountItem.setAccountNo(accountno);
			bankAccountItem.setAccountHolder(accountholdername);
			bankAccountItem.setAccountType(accounttype);
			bankAccountItem.setPin(PIN);
			bankAccountItem.setEmail(email);
			bankAccountItem.setMotherName(mothername);
			bankAccountItem.setSurname(surname);
			bankAccountItem.setSortCode(sortcode);
			bankAccountItem.setSwiftCode(swiftcode);
			bankAccountItem.setAbaRouting(abaroutingno);
			bankAccountItem.setPin2(PIN2);
			bankAccountItem.setUrl(url);
			bankAccountItem.setCustom1(custom1);
			bankAccountItem.setCustom2(custom2);
			bankAccountItem.setCustom3(custom3);
			bankAccountItem.setCustom4(custom4);
			bankAccountItem.setCustom5(custom5);
			String filepath = StoragePaths.baseDir + StoragePaths.walletsDir + walletItem.getFolderName() + "/"
					+ cardname + "_" + index2 + "#txt";
			bankAccountItem.setFilePath(filepath);
			if (editMode) {
				boolean isExists = bankAccountDB.cardNameExistsForOther(cardname, bankAccountId);
				if (isExists) {
					cardNameTaken = true;
					Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
				} else {
					// Overrides the freshly built path so the update keeps writing to the record's
					// existing file.
					bankAccountItem.setFilePath(walletFilePath);
					cardNameTaken = false;
					bankAccountItem.setId(bankAccountId);
					bankAccountDB.updateBankAccount(bankAccountItem);
					CardLinkDatabase cardLinkDbUpdate = new CardLinkDatabase(this);
					cardLinkDbUpdate.openWrite();
					// The link is fetched by AppConstants.cardLinkWalletId, not by bankAccountId,
					// and only its card name is changed.
					CardLink cardLinkItemUpdate = cardLinkDbUpdate
							.getCardLink(Integer.toString(AppConstants.cardLinkWalletId));
					cardLinkItemUpdate.setCardName(cardname);
					cardLinkDbUpdate.updateCardLink(cardLinkItemUpdate);
					cardLinkDbUpdate.close();
					// The file is written after the database update; the success toast follows the
					// write, and a write failure is reported.
					try {
						writeBankAccountFile(bankAccountItem, walletItem);
						Toast.makeText(this, "Bank Account updated successfully", Toast.LENGTH_SHORT).show();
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
				// The row is inserted first so that getLastInsertedId returns the new id, which
				// the CardLink stores as its item id.
				bankAccountDB.addBankAccount(bankAccountItem);
				int bankAccountIndex = bankAccountDB.getLastInsertedId();
				CardLinkDatabase cardLinkDb = new CardLinkDatabase(this);
				cardLinkDb.openWrite();
				CardLink cardLinkItem = new CardLink();
				cardLinkItem.setWalletId(walletId);
				cardLinkItem.setCardName(cardname);
				// Wallet type is the ordinal of AppConstants.WalletType.BankAccount, which marks
				// the link as pointing at a bank account row.
				cardLinkItem.setWalletType(wallettype);
				cardLinkItem.setItemId(bankAccountIndex);
				cardLinkDb.addCardLink(cardLinkItem);
				cardLinkDb.close();
				// The database row and link already exist when the file is written. Only
				// IOException produces a failure toast; the serializer's IllegalArgument and
				// IllegalState exceptions are printed silently. Navigation happens in every case.
				try {
					writeBankAccountFile(bankAccountItem, walletItem);
					Toast.makeText(this, "Bank Account created successfully", Toast.LENGTH_SHORT).show();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "Bank Account could not be saved", Toast.LENGTH_SHORT).show();
				}
			}
			bankAccountDB.close();
			// In create mode this flag is never set, so reaching this point always navigates away.
			if (cardNameTaken == false) {
				SecurityLockState.closeOnPause = false;
				Intent intent = new Intent(ActivityAddBankAccount.this, WalletActivity.class);
				startActivity(intent);
				finish();
			}
		}
	}

	/**
	 * Reads the whole file as characters and re-encodes them as UTF-8 bytes. It hands the stream
	 * to e_2.n, passes that result to CryptoHelper.decrypt, turns the result into a stream with
	 * e_2.m, and parses that stream as a DOM document. Every checked failure propagates to
	 * loadBankAccount.
	 */
	public void readBankAccountFile(String filePath) throws IOException, ParserConfigurationException, SAXException {
		File dataFile = new File(filePath);
		FileInputStream fis = new FileInputStream(dataFile);
		InputStreamReader inputStreamReader = new InputStreamReader(fis);
		// The buffer length comes from fis.available(), and a single read call fills it.
		char[] inputBuffer = new char[fis.available()];
		inputStreamReader.read(inputBuffer);
		String data = new String(inputBuffer);
		inputStreamReader.close();
		fis.close();
		ByteArrayInputStream inStream = new ByteArrayInputStream(data.getBytes("UTF-8"));
		InputStream is = inStream;
		String decryptedXml = "";
		// A failure here is only printed; decryptedXml then keeps its initial value and is still
		// handed to e_2.m.
		try {
			decryptedXml = CryptoHelper.decrypt(e_2.n(is));
		} catch (Exception e) {
			e.printStackTrace();
		}
		is = e_2.m(decryptedXml, "UTF-8");
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Entity references are not expanded during parsing.
		dbf.setExpandEntityReferences(false);
		DocumentBuilder db = dbf.newDocumentBuilder();
		InputSource is2 = new InputSource(is);
		Document doc = (Document) db.parse(is2);
		doc.getDocumentElement();

		// Each BankAccount element overwrites the same bankAccount object, so when there are
		// several, the last one wins. The tag names must match those written by
		// writeBankAccountFile.
		NodeList nodes = doc.getElementsByTagName("BankAccount");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element bankAccountelement = (Element) nodes.item(i);
			// A missing or empty id element makes getChildText return "", and Integer.parseInt
			// then throws NumberFormatException.
			bankAccount.setId(Integer.parseInt(getChildText(bankAccountelement, "id")));
			bankAccount.setCardName(getChildText(bankAccountelement, "card_name"));
			bankAccount.setBankName(getChildText(bankAccountelement, "bank_name"));
			bankAccount.setAccountNo(getChildText(bankAccountelement, "account_no"));
			bankAccount.setAccountHolder(getChildText(bankAccountelement, "account_holder"));
			bankAccount.setAccountType(getChildText(bankAccountelement, "account_type"));
			bankAccount.setPin(getChildText(bankAccountelement, "pin"));
			bankAccount.setEmail(getChildText(bankAccountelement, "email"));
			bankAccount.setMotherName(getChildText(bankAccountelement, "mother_name"));
			bankAccount.setSurname(getChildText(bankAccountelement, "surname"));
			bankAccount.setSortCode(getChildText(bankAccountelement, "sort_code"));
			bankAccount.setSwiftCode(getChildText(bankAccountelement, "swift_code"));
			bankAccount.setAbaRouting(getChildText(bankAccountelement, "aba_routing_no"));
			bankAccount.setPin2(getChildText(bankAccountelement, "pin2"));
			bankAccount.setUrl(getChildText(bankAccountelement, "url"));
			bankAccount.setCustom1(getChildText(bankAccountelement, "custom1"));
			bankAccount.setCustom2(getChildText(bankAccountelement, "custom2"));
			bankAccount.setCustom3(getChildText(bankAccountelement, "custom3"));
			bankAccount.setCustom4(getChildText(bankAccountelement, "custom4"));
			bankAccount.setCustom5(getChildText(bankAccountelement, "custom5"));
		}
	}

	/**
	 * The card name must be non-blank after trimming and must pass AppConstants.isValidName, which
	 * is given the untrimmed text. Email is optional. On any failure a toast is shown, the field
	 * is made focusable, and nothing is saved.
	 */
	public void validateAndSave() {
		if (cardNameInput.getText().toString().trim().length() > 0) {
			if (AppConstants.isValidName(cardNameInput.getText().toString())) {
				if (emailInput.getText().toString().length() > 0) {
					String getEmailID = emailInput.getText().toString();
					Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
					Matcher m = p.matcher(getEmailID);
					boolean matchFound = m.matches();
					if (matchFound) {
						saveBankAccount();
					} else {
						System.out.println("Invalid Email Id.");
						Toast.makeText(ActivityAddBankAccount.this, "Invalid Email Id.", Toast.LENGTH_SHORT).show();
						emailInput.setFocusable(true);
					}
				} else {
					saveBankAccount();
				}
			} else {
				Toast.makeText(ActivityAddBankAccount.this, "Special characters are not allowed.", Toast.LENGTH_SHORT)
						.show();
				cardNameInput.setFocusable(true);
			}

		} else {
			Toast.makeText(ActivityAddBankAccount.this, "Please enter card name .", Toast.LENGTH_SHORT).show();
			cardNameInput.setFocusable(true);
		}
	}

	/**
	 * Creates missing folders and the file, writes every field as a child of root/BankAccount, and
	 * closes the stream. It then reads the file back and overwrites it with the
	 * CryptoHelper.encrypt output. The plain XML therefore reaches the file first and is replaced
	 * afterwards.
	 */
	public void writeBankAccountFile(BankAccount account, WalletItem walletItem) throws IOException {
		File parentFolder = null;
		File dataFile = null;
		File f = new File(account.getFilePath());
		parentFolder = new File(f.getParent());
		dataFile = new File(account.getFilePath());
		// Creation failures are only logged. Any problem then shows up when the stream is opened
		// below, where FileNotFoundException, a subclass of IOException, is rethrown to
		// saveBankAccount.
		try {
			if (!parentFolder.exists()) {
				parentFolder.mkdirs();
			}
			if (!dataFile.exists()) {
				dataFile.createNewFile();
			}
		} catch (IOException e) {
			Log.e("IOException", "Exception in create new File(");
		}
		FileOutputStream fileos = null;
		try {
			fileos = new FileOutputStream(dataFile);
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException", e.toString());
			throw e;
		}
		XmlSerializer xmlSerializer = Xml.newSerializer();
		xmlSerializer.setOutput(fileos, "UTF-8");
		// The declaration is written with standalone set to true; indentation is switched on just
		// after it.
		xmlSerializer.startDocument(null, Boolean.valueOf(true));
		xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
		xmlSerializer.startTag(null, "root");
		xmlSerializer.startTag(null, "BankAccount");
		xmlSerializer.startTag(null, "id");
		// Writes whatever id the object holds; saveBankAccount sets the id only when editing.
		xmlSerializer.text(String.valueOf(account.getId()));
		xmlSerializer.endTag(null, "id");
		xmlSerializer.startTag(null, "card_name");
		xmlSerializer.text(account.getCardName());
		xmlSerializer.endTag(null, "card_name");
		xmlSerializer.startTag(null, "bank_name");
		xmlSerializer.text(account.getBankName());
		xmlSerializer.endTag(null, "bank_name");
		xmlSerializer.startTag(null, "account_no");
		xmlSerializer.text(account.getAccountNo());
		xmlSerializer.endTag(null, "account_no");
		xmlSerializer.startTag(null, "account_holder");
		xmlSerializer.text(account.getAccountHolder());
		xmlSerializer.endTag(null, "account_holder");
		xmlSerializer.startTag(null, "account_type");
		xmlSerializer.text(account.getAccountType());
		xmlSerializer.endTag(null, "account_type");
		xmlSerializer.startTag(null, "pin");
		xmlSerializer.text(account.getPin());
		xmlSerializer.endTag(null, "pin");
		xmlSerializer.startTag(null, "email");
		xmlSerializer.text(account.getEmail());
		xmlSerializer.endTag(null, "email");
		xmlSerializer.startTag(null, "mother_name");
		xmlSerializer.text((account.getMotherName()));
		xmlSerializer.endTag(null, "mother_name");
		xmlSerializer.startTag(null, "surname");	
		xmlSerializer.text(account.getSurname());
		xmlSerializer.endTag(null, "surname");
		xmlSerializer.startTag(null, "sort_code");	
		xmlSerializer.text(account.getSortCode());
		xmlSerializer.endTag(null, "sort_code");
		xmlSerializer.startTag(null, "swift_code");
		xmlSerializer.text(account.getSwiftCode());
		xmlSerializer.endTag(null, "swift_code");
		xmlSerializer.startTag(null, "aba_routing_no");
		xmlSerializer.text(account.getAbaRouting());
		xmlSerializer.endTag(null, "aba_routing_no");
		xmlSerializer.startTag(null, "pin2");
		xmlSerializer.text(account.getPin2());
		xmlSerializer.endTag(null, "pin2");
		xmlSerializer.startTag(null, "url");
		xmlSerializer.text(account.getUrl());
		xmlSerializer.endTag(null, "url");
		xmlSerializer.startTag(null, "custom1");
		xmlSerializer.text(account.getCustom1());
		xmlSerializer.endTag(null, "custom1");
		xmlSerializer.startTag(null, "custom2");
		xmlSerializer.text(account.getCustom2());
		xmlSerializer.endTag(null, "custom2");
		xmlSerializer.startTag(null, "custom3");
		xmlSerializer.text(account.getCustom3());
		xmlSerializer.endTag(null, "custom3");
		xmlSerializer.startTag(null, "custom4");
		xmlSerializer.text(account.getCustom4());
		xmlSerializer.endTag(null, "custom4");
		xmlSerializer.startTag(null, "custom5");
		xmlSerializer.text(account.getCustom5());
		xmlSerializer.endTag(null, "custom5");
		xmlSerializer.startTag(null, "fl_wallet_location");
		// The full path is also stored in the file, but readBankAccountFile never reads this tag
		// back.
		xmlSerializer.text(account.getFilePath());
		xmlSerializer.endTag(null, "fl_wallet_location");
		xmlSerializer.endTag(null, "BankAccount");
		xmlSerializer.endTag(null, "root");
		xmlSerializer.endDocument();
		xmlSerializer.flush();
		fileos.close();
	
		// On a rename, deletes the file, if present, whose path joins the parent folder path,
		// originalCardName and "#txt".
		if (originalCardName.equals(account.getCardName()) != true) {
			File bankFile = new File(new File(account.getFilePath()).getParent() + originalCardName + "#txt");
			if (bankFile.exists()) {
				bankFile.delete();
			}

		}
		
		// Runs after fileos is closed, so readBytes sees the complete XML. Failures are printed
		// and not rethrown, so the caller still shows its success toast.
		try {
			byte[] bytes = FileUtils.readBytes(dataFile);
			byte[] encrypted=CryptoHelper.encrypt(bytes);
			FileUtils.writeBytes(encrypted,dataFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the value of the first direct text child, or "" when the node is null or has no text
	 * child. For example, <pin>1234</pin> gives "1234", and <pin>12<!--x-->34</pin> gives only
	 * "12".
	 */
	public final String getNodeText(Node ele) {
		String text = "";
		if (ele == null)
			return text;
		if (ele.hasChildNodes()) {
			Node child = ele.getFirstChild();
			for (; child != null; child = child.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					child.getNodeValue();
					text = child.getNodeValue();
					return text;
				}
			}
		}
		return text;
	}

	/**
	 * getElementsByTagName searches all descendants in document order, so the first match anywhere
	 * below ele is used. A missing tag makes item(0) return null, which yields "".
	 */
	public String getChildText(Element ele, String grandChild) {
		Node grandChildNode = ele.getElementsByTagName(grandChild).item(0);
		return getNodeText(grandChildNode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbankaccount);
		// Set so that leaving the screen any other way ends the app in onPause. Each explicit
		// navigation clears it first.
		SecurityLockState.closeOnPause = true;
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		ActionBar ab = getSupportActionBar();
		ab.setTitle(R.string.lblbankaccount);
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Keeps the display on while this form is open.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		cardNameInput = (EditText) findViewById(R.id.txtCardNamebankaccount);
		bankNameInput = (EditText) findViewById(R.id.txtBankName);
		accountNoInput = (EditText) findViewById(R.id.txtAccountNo);
		accountHolderInput = (EditText) findViewById(R.id.txtAccountHolder);
		accountTypeInput = (EditText) findViewById(R.id.txtAccountType);
		pinInput = (EditText) findViewById(R.id.txtPINbankaccount);
		emailInput = (EditText) findViewById(R.id.txtEmailbankaccount);
		motherNameInput = (EditText) findViewById(R.id.txtMotherName);
		surnameInput = (EditText) findViewById(R.id.txtSurname);
		sortCodeInput = (EditText) findViewById(R.id.txtSortCode);
		swiftCodeInput = (EditText) findViewById(R.id.txtSwiftCode);
		abaRoutingInput = (EditText) findViewById(R.id.txtABARoutingNo);
		pin2Input = (EditText) findViewById(R.id.txtPIN2);
		urlInput = (EditText) findViewById(R.id.txtURLbankaccount);
		custom1Input = (EditText) findViewById(R.id.txtCustom1bankaccount);
		custom2Input = (EditText) findViewById(R.id.txtCustom2bankaccount);
		custom3Input = (EditText) findViewById(R.id.txtCustom3bankaccount);
		custom4Input = (EditText) findViewById(R.id.txtCustom4bankaccount);
		custom5Input = (EditText) findViewById(R.id.txtCustom5bankaccount);

		// Asks for the soft keyboard for the card-name field.
		imm.showSoftInput(cardNameInput, InputMethodManager.SHOW_IMPLICIT);
		bankAccountId = AppConstants.editingBankAccountId;

		// The request flag is reset right after it is read, so the next opening starts in create
		// mode unless another screen sets it again.
		editMode = AppConstants.editRequested;
		AppConstants.editRequested = false;
		if (editMode) {
			// Must come after the inputs are bound, because loadBankAccount writes into them.
			loadBankAccount(bankAccountId);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu to use in the action bar
		MenuInflater inflater = getMenuInflater();
		// menu_save supplies the action_save item handled in onOptionsItemSelected.
		inflater.inflate(R.menu.menu_save, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back goes explicitly to WalletActivity with the flag cleared. super.onKeyDown still runs
		// afterwards for every key, back included.
		case KeyEvent.KEYCODE_BACK:
			SecurityLockState.closeOnPause = false;
			Intent intent = new Intent(ActivityAddBankAccount.this, WalletActivity.class);
			startActivity(intent);
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Take appropriate action for each action item click
		switch (item.getItemId()) {
		// The toolbar's navigation arrow behaves like the back key.
		case android.R.id.home:
			SecurityLockState.closeOnPause = false;
			Intent intent = new Intent(ActivityAddBankAccount.this, WalletActivity.class);
			startActivity(intent);
			finish();
			finish();
			break;
		case R.id.action_save:
			// Save runs the validation chain; super is still called after either case.
			validateAndSave();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When the flag is still true, the activity finishes and System.exit(0) ends the whole
		// process. Any exit from this screen that does not clear the flag therefore closes the
		// app.
		if (SecurityLockState.closeOnPause) {
			this.finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
