/*
 * Lets the user create or edit one credit card entry inside the current wallet. onCreate binds the
 * form fields and, when AppConstants marks edit mode, loadCard fills them first from the database
 * row and then from the card's encrypted XML file, whose values overwrite the row's. Saving runs
 * validateAndSave, then saveCard, then writeCardXml: the card row and its CardLink row are added
 * or updated first, then the card is serialized to XML, encrypted with CryptoHelper and written to
 * its file. Three date fields share one DatePickerFragment, and the static dateFieldIndex picks
 * which field gets the result. SecurityLockState.exitOnPause is set on entry and cleared only on
 * the paths back to WalletActivity, so any other pause ends the process.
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
import androidx.fragment.app.DialogFragment;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.CryptoHelper;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.data.database.CardLinkDatabase;
import com.valmetec.folderlock_v1.data.database.CreditCardDatabase;
import com.valmetec.folderlock_v1.data.database.WalletDatabase;
import com.valmetec.folderlock_v1.utilities.AppConstants;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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

/**
 * Form state for one card. The date fields are static so that the static date setters and the
 * nested picker fragment can reach the views of the most recently created instance.
 */
@SuppressLint("ValidFragment")
public class ActivityAddCreditCard extends BaseActivity {

	// Edittext objects
	EditText cardNameField;
	EditText providerNameField;
	EditText cardNumberField;
	EditText nameOnCardField;
	EditText cvcField;
	EditText pinField;
	EditText cardPasswordField;
	EditText phoneField;
	EditText urlField;
	EditText userNameField;
	EditText userPasswordField;
	EditText custom1Field;
	EditText custom2Field;
	EditText custom3Field;
	EditText custom4Field;
	EditText custom5Field;

	/**
	 * Copied from AppConstants.isEditMode in onCreate; it decides between update and insert in
	 * saveCard and turns on the edit-only duplicate check.
	 */
	private boolean isEditing = false;
	/**
	 * Row id of the card being edited, taken from AppConstants.selectedCardId; used to load the
	 * row, as the id passed to updateCreditCard, and as the id excluded from the edit-mode name
	 * check.
	 */
	private int cardId = 0;

	/**
	 * In edit mode readCardFile writes the file's values into this same object, so it ends up
	 * holding row values overwritten by file values.
	 */
	CreditCard currentCard = new CreditCard();
	/**
	 * Name as loaded, kept so writeCardXml can tell whether the card was renamed; it stays empty
	 * in add mode.
	 */
	private String originalCardName = "";
	/**
	 * Set only by the edit-mode name check. When true, saveCard stays on this screen instead of
	 * returning to the wallet list.
	 */
	private boolean duplicateFound = false;

	/**
	 * File path of the card being edited; saveCard reuses it so an update rewrites the same file
	 * rather than a freshly built path.
	 */
	String walletFilePath = "";

	// Date Fields
	static EditText expirationDateField;
	static EditText issuingDateField;
	static EditText startDateField;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcreditcard);
		// Armed here so that leaving the app while the form is open makes onPause finish and exit.
		// Every navigation back to WalletActivity clears it first.
		SecurityLockState.exitOnPause = true;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
		this.setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

		this.getSupportActionBar().setTitle(R.string.credit_card);

		// Initializing edit fields and setting focus to the cursor
		cardNameField = (EditText) findViewById(R.id.txtCardNamecreditcard);
		providerNameField = (EditText) findViewById(R.id.txtProviderName);
		cardNumberField = (EditText) findViewById(R.id.txtCardNumber);
		expirationDateField = (EditText) findViewById(R.id.txtExpirationDate);
		nameOnCardField = (EditText) findViewById(R.id.txtNameOnCard);
		cvcField = (EditText) findViewById(R.id.txt3DigitCVC);
		issuingDateField = (EditText) findViewById(R.id.txtIssuingDate);
		pinField = (EditText) findViewById(R.id.txtPINcreditcard);
		cardPasswordField = (EditText) findViewById(R.id.txtCardPasswordcreditcard);
		startDateField = (EditText) findViewById(R.id.txtStartDate);
		phoneField = (EditText) findViewById(R.id.txtPhoneNo);
		urlField = (EditText) findViewById(R.id.txtURLcreditcard);
		userNameField = (EditText) findViewById(R.id.txtUsernamecreditcard);
		userPasswordField = (EditText) findViewById(R.id.txtUserPasswordcreditcard);
		custom1Field = (EditText) findViewById(R.id.txtCustom1creditcard);
		custom2Field = (EditText) findViewById(R.id.txtCustom2creditcard);
		custom3Field = (EditText) findViewById(R.id.txtCustom3creditcard);
		custom4Field = (EditText) findViewById(R.id.txtCustom4creditcard);
		custom5Field = (EditText) findViewById(R.id.txtCustom5creditcard);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT is a request only; the system may not show the keyboard.
		imm.showSoftInput(cardNameField, InputMethodManager.SHOW_IMPLICIT);

		cardId = AppConstants.selectedCardId;
		isEditing = AppConstants.isEditMode;
		// The flag is consumed here, so a later screen opened without setting it again starts in
		// add mode.
		AppConstants.isEditMode = false;
		if (isEditing) {
			loadCard(cardId);
			
		}

	}

	// Loading the stored card from the database.
	private void loadCard(int cardId) {
		// Fetches the row by id, then reads the encrypted file named in the row into the same
		// object. I/O and parse failures are only logged, which leaves the row values, or those
		// already copied from the file, in the form.
		CreditCardDatabase creditCardAdapter = new CreditCardDatabase(
				ActivityAddCreditCard.this);
		creditCardAdapter.openRead();
		currentCard = creditCardAdapter.getCreditCard(Integer
				.toString(cardId));
		creditCardAdapter.close();

		try {
			// Stored before reading, so a later update targets this path even if reading the file
			// fails.
			walletFilePath = currentCard.getFileLocation();
			readCardFile(currentCard.getFileLocation());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		if (currentCard != null) {

			// Captured before any edits for the rename check in writeCardXml.
			originalCardName = currentCard.getCardName();

			// Populate the edit text fields
			cardNameField.setText(currentCard.getCardName());
			providerNameField.setText(currentCard.getProviderName());
			cardNumberField.setText(currentCard.getCardNumber());
			expirationDateField.setText(currentCard.getExpirationDate());
			nameOnCardField.setText(currentCard.getNameOnCard());
			cvcField.setText(currentCard.getCvc());
			issuingDateField.setText(currentCard.getIssuingDate());
			pinField.setText(currentCard.getPin());
			cardPasswordField.setText(currentCard.getCardPassword());
			startDateField.setText(currentCard.getStartDate());
			phoneField.setText(currentCard.getPhoneNo());
			urlField.setText(currentCard.getUrl());
			userNameField.setText(currentCard.getUserName());
			userPasswordField.setText(currentCard.getUserPassword());
			custom1Field.setText(currentCard.getCustom1());
			custom2Field.setText(currentCard.getCustom2());
			custom3Field.setText(currentCard.getCustom3());
			custom4Field.setText(currentCard.getCustom4());
			custom5Field.setText(currentCard.getCustom5());
		}

	}

	/**
	 * Formats the date as month/day/year with no zero padding. Callers pass a one-based month, so
	 * picker month index 0 with day 5 becomes "1/5/" followed by the year.
	 */
	public static void setExpirationDate(int year, int month, int day) {
		final StringBuilder date = new StringBuilder();
		date.append(month).append("/").append(day).append("/").append(year);
		expirationDateField.setText((CharSequence) date);
	}

	/**
	 * Same format as setExpirationDate, written into the issuing-date field.
	 */
	public static void setIssuingDate(int year, int month, int day) {
		final StringBuilder date = new StringBuilder();
		date.append(month).append("/").append(day).append("/").append(year);
		issuingDateField.setText((CharSequence) date);
	}

	/**
	 * Same format as setExpirationDate, written into the start-date field.
	 */
	public static void setStartDate(int year, int month, int day) {
		final StringBuilder date = new StringBuilder();
		date.append(month).append("/").append(day).append("/").append(year);
		startDateField.setText((CharSequence) date);
	}

	/**
	 * Builds a CreditCard from the form. It then either inserts it with a new CardLink, or updates
	 * the card row and the CardLink named by AppConstants.selectedCardLinkId. Finally it writes
	 * the encrypted file and returns to WalletActivity. A duplicate name in either mode shows a
	 * toast and keeps the form open.
	 */
	public void saveCard() {

		// get parent wallet id and type
		int parent_wallet_id = AppConstants.currentWalletId;
		// Stored on a new CardLink. Being an ordinal, it depends on the declaration order of
		// WalletType.
		int wallet_type = AppConstants.WalletType.CreditCard.ordinal();

		// get all edit fields value
		String cardName = cardNameField.getText().toString();
		String providerName = providerNameField.getText().toString();
		String cardNumber = cardNumberField.getText().toString();
		String expirationDate = expirationDateField.getText().toString();
		String nameOnCard = nameOnCardField.getText().toString();
		String cvc = cvcField.getText().toString();
		String issuingDate = issuingDateField.getText().toString();
		String pIN = pinField.getText().toString();
		String cardPassword = cardPasswordField.getText().toString();
		String startDate = startDateField.getText().toString();
		String phone = phoneField.getText().toString();
		String url = urlField.getText().toString();
		String userName = userNameField.getText().toString();
		String userPassword = userPasswordField.getText().toString();
		String custom1 = custom1Field.getText().toString();
		String custom2 = custom2Field.getText().toString();
		String custom3 = custom3Field.getText().toString();
		String custom4 = custom4Field.getText().toString();
		String custom5 = custom5Field.getText().toString();

		WalletDatabase walletdb = new WalletDatabase(getApplicationContext());
		walletdb.openRead();
		// The wallet's name becomes the folder the card file is written under.
		WalletItem walletitem = walletdb.getWallet(parent_wallet_id);
		walletdb.close();

		CardLinkDatabase cardLinkdb = new CardLinkDatabase(
				ActivityAddCreditCard.this);
		cardLinkdb.openRead();
		// Read before any new link is added; the new file name uses this value plus one.
		int cardNo = cardLinkdb.getLastId();
		cardLinkdb.close();

		CreditCardDatabase creditCardAdapter = new CreditCardDatabase(
				ActivityAddCreditCard.this);
		// Opened for writing. It is closed in the add-mode duplicate branch, and otherwise after
		// either save path.
		creditCardAdapter.openWrite();

		// This name check runs in add mode only. The edit branch does its own check that
		// excludes the card itself.
		boolean duplicatecard = !isEditing && creditCardAdapter.cardNameExists(cardName);
		// In add mode a name already used by any card blocks the save. Nothing is written and the
		// screen stays open.
		if (duplicatecard) {
			creditCardAdapter.close();
			Toast.makeText(ActivityAddCreditCard.this,
					"cardname already exists", Toast.LENGTH_SHORT).show();

		} else {
			CreditCard card = new CreditCard();
			card.setCardName(cardName);
			card.setProviderName(providerName);
			card.setCardNumber(cardNumber);
			card.setExpirationDate(expirationDate);
			card.setNameOnCard(nameOnCard);
			card.setCvc(cvc);
			card.setIssuingDate(issuingDate);
			card.setPin(pIN);
			card.setCardPassword(cardPassword);
			card.setStartDate(startDate);
			card.setPhoneNo(phone);
			card.setUrl(url);
			card.setUserName(userName);
			card.setUserPassword(userPassword);
			card.setCustom1(custom1);
			card.setCustom2(custom2);
			card.setCustom3(custom3);
			card.setCustom4(custom4);
			card.setCustom5(custom5);
			// Example: a card named Visa, with a last link id of 7, gets a path ending in
			// "/Visa_8#txt" inside the wallet's folder under the storage root.
			card.setFileLocation(StoragePaths.storageRoot
					+ StoragePaths.walletFolder + walletitem.getWalletName()
					+ "/" + cardName
					+ "_" + (cardNo + 1) + "#txt");

			if (isEditing) {
				// Excludes cardId, so keeping the card's own name is not treated as a duplicate.
				duplicateFound = creditCardAdapter.cardNameExistsForOther(
						cardName, cardId);
				if (duplicateFound) {
					Toast.makeText(ActivityAddCreditCard.this,
							"cardname already exists", Toast.LENGTH_SHORT).show();
				} else {
					// Replaces the path built above, so an edited card keeps its existing file
					// even when renamed.
					card.setFileLocation(walletFilePath);
					duplicateFound = false;
					// update the existing credit card into the db
					card.setId(cardId);
					creditCardAdapter.updateCreditCard(card);

					// update the card link title
					CardLinkDatabase cardLinkdb1 = new CardLinkDatabase(
							ActivityAddCreditCard.this);
					cardLinkdb1.openWrite();
					// The link row's title mirrors the card name, so it is renamed together with
					// the card.
					CardLink cardlinkObj = cardLinkdb1.getCardLink(Integer.toString(AppConstants.selectedCardLinkId));
					cardlinkObj.setTitle(cardName);
					cardLinkdb1.updateCardLink(cardlinkObj);
					cardLinkdb1.close();

					// The database rows are already updated at this point. A failure while writing
					// the file is reported and does not undo them.
					try {
						writeCardXml(card, walletitem);
						Toast.makeText(ActivityAddCreditCard.this,
								"Credit Card updated successfully",
								Toast.LENGTH_SHORT).show();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(ActivityAddCreditCard.this, "Credit Card could not be saved", Toast.LENGTH_SHORT).show();
					}
				}

			} else {

				creditCardAdapter.addCreditCard(card);
				// Taken as the id of the row just inserted and stored as the link's entry id.
				int creditCardId = creditCardAdapter.getLastId();

				// Add the new credit card id into cardlink database
				CardLinkDatabase cardLinkdb1 = new CardLinkDatabase(
						ActivityAddCreditCard.this);
				cardLinkdb1.openWrite();
				CardLink cardlinkObj = new CardLink();
				cardlinkObj.setWalletId(parent_wallet_id);
				cardlinkObj.setTitle(cardName);
				cardlinkObj.setWalletType(wallet_type);
				cardlinkObj.setEntryId(creditCardId);
				cardLinkdb1.addCardLink(cardlinkObj);
				cardLinkdb1.close();
				try {
					// The card and link rows are already inserted here. A failed file write only
					// shows a toast.
					writeCardXml(card, walletitem);
					Toast.makeText(ActivityAddCreditCard.this,
							"Credit Card created successfully", Toast.LENGTH_SHORT)
							.show();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(ActivityAddCreditCard.this, "Credit Card could not be saved", Toast.LENGTH_SHORT).show();
				}
			}
			creditCardAdapter.close();
			// Reached after any save that hit no duplicate, including one whose file write failed.
			if (!duplicateFound) {
				SecurityLockState.exitOnPause = false;
				startActivity(new Intent(ActivityAddCreditCard.this,
						WalletActivity.class));
				finish();
			}
		}
	}

	// This method will read the stored xml file of the credit card and load
	// it into the current card. Also it will decrypt the contents.

	public void readCardFile(String cardfilePath) throws IOException,
			ParserConfigurationException, SAXException {

		// Reads the whole file as text, decrypts it with CryptoHelper, and parses the plaintext as
		// a DOM document.
		FileInputStream fis = new FileInputStream(new File(cardfilePath));
		InputStreamReader isr = new InputStreamReader(fis);
		char[] inputBuffer = new char[fis.available()];
		isr.read(inputBuffer);
		String dataRead = new String(inputBuffer);
		isr.close();
		fis.close();

		InputStream srcStream = null;
		ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
				dataRead.getBytes("UTF-8"));
		srcStream = byteArrayInputStream;

		String decrypted = "";
		try {
			String strRead = IOUtils.toString(srcStream);
			// If decryption throws, the error is printed and the still-empty string is handed to
			// the parser.
			decrypted = CryptoHelper.decrypt(strRead);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// convert String into InputStream
		InputStream is = IOUtils.toInputStream(decrypted,"UTF-8");

		// parse the decrypted xml
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.parse(new InputSource(is));
		doc.getDocumentElement();

		// Each CreditCard element overwrites currentCard, so with several elements the last one
		// wins; writeCardXml writes exactly one. The fl_wallet_location element is not read back,
		// since the path comes from the database row.
		NodeList nodeList = doc.getElementsByTagName("CreditCard");
		for (int i = 0; i < nodeList.getLength(); i++) {
			Element one = (Element) nodeList.item(i);
			// parseInt needs numeric text. A missing id element yields an empty string, and
			// parseInt throws NumberFormatException.
			currentCard.setId(Integer
					.parseInt(getChildText(one, "id")));
			currentCard.setCardName(getChildText(one, "card_name"));
			currentCard.setProviderName(getChildText(one,
					"provider_name"));
			currentCard.setCardNumber(getChildText(one, "card_number"));
			currentCard.setExpirationDate(getChildText(one,
					"expiration_date"));
			currentCard.setNameOnCard(getChildText(one, "name_on_card"));
			currentCard.setCvc(getChildText(one, "digit_cvc"));
			currentCard.setIssuingDate(getChildText(one, "issuing_date"));
			currentCard.setPin(getChildText(one, "pin"));
			currentCard.setCardPassword(getChildText(one, "card_password"));
			currentCard.setStartDate(getChildText(one, "start_date"));
			currentCard.setPhoneNo(getChildText(one, "phone_no"));
			currentCard.setUrl(getChildText(one, "url"));
			currentCard.setUserName(getChildText(one, "user_name"));
			currentCard.setUserPassword(getChildText(one, "user_password"));
			currentCard.setCustom1(getChildText(one, "custom1"));
			currentCard.setCustom2(getChildText(one, "custom2"));
			currentCard.setCustom3(getChildText(one, "custom3"));
			currentCard.setCustom4(getChildText(one, "custom4"));
			currentCard.setCustom5(getChildText(one, "custom5"));

		}

	}

	public void validateAndSave()

	{
		// Trimmed only for this emptiness check; saveCard reads the untrimmed text. So "   " is
		// rejected, while " Visa " is saved with its spaces.
		String CardName = cardNameField.getText().toString().trim();

		if (CardName.length() > 0) {
			saveCard();
		} else {
			Toast.makeText(ActivityAddCreditCard.this,
					"Please enter card name .", Toast.LENGTH_SHORT).show();
			cardNameField.setFocusable(true);
		}
	}

	// This method will create and write the credit card details into xml format
	// and save it in the memory bank.
	public void writeCardXml(CreditCard currentCard, WalletItem walletItem)
			throws IOException {

		// The parameter, not the field of the same name, supplies every value written. Only
		// originalCardName is read from the instance.
		File filePath = new File(new File(currentCard.getFileLocation()).getParent());

		File writePath = new File(currentCard.getFileLocation());

		try {
			// Creates the parent folders and an empty file first. A failure here is only logged,
			// and the later write reports its own outcome.
			if (!filePath.exists()) {
				filePath.mkdirs();
			}

			if (!writePath.exists()) {
				writePath.createNewFile();
			}

		} catch (IOException e) {
			Log.e("IOException", "Exception in create new File(");
		}

		ByteArrayOutputStream xmlOutput = new ByteArrayOutputStream();

		// Serializes into memory first, so the file is written once, already encrypted. The
		// element names must match those readCardFile looks up.
		XmlSerializer serializer = Xml.newSerializer();

		serializer.setOutput(xmlOutput, "UTF-8");
		serializer.startDocument(null, Boolean.valueOf(true));
		// Indentation is turned on after startDocument, before the first element is written.
		serializer.setFeature(
				"http://xmlpull.org/v1/doc/features.html#indent-output", true);

		// Start the root element tag
		serializer.startTag(null, "root");

		// Creating Sub Root elements
		// CreditCard
		serializer.startTag(null, "CreditCard");

		// Id
		serializer.startTag(null, "id");
		serializer.text(String.valueOf(currentCard.getId()));
		serializer.endTag(null, "id");

		// CardName
		serializer.startTag(null, "card_name");
		serializer.text(currentCard.getCardName());
		serializer.endTag(null, "card_name");

		// CardProviderName
		serializer.startTag(null, "provider_name");
		serializer.text(currentCard.getProviderName());
		serializer.endTag(null, "provider_name");

		// CardNumber
		serializer.startTag(null, "card_number");
		serializer.text(currentCard.getCardNumber());
		serializer.endTag(null, "card_number");

		// ExpirationDate
		serializer.startTag(null, "expiration_date");
		serializer.text(currentCard.getExpirationDate());
		serializer.endTag(null, "expiration_date");

		// CardNameOnCard
		serializer.startTag(null, "name_on_card");
		serializer.text(currentCard.getNameOnCard());
		serializer.endTag(null, "name_on_card");

		// Card3DigitCVC
		serializer.startTag(null, "digit_cvc");
		serializer.text(currentCard.getCvc());
		serializer.endTag(null, "digit_cvc");

		// CardIssuingDate
		serializer.startTag(null, "issuing_date");
		serializer.text(currentCard.getIssuingDate());
		serializer.endTag(null, "issuing_date");

		// CardPIN
		serializer.startTag(null, "pin");
		serializer.text(currentCard.getPin());
		serializer.endTag(null, "pin");

		// CardPassword
		serializer.startTag(null, "card_password");
		serializer.text(currentCard.getCardPassword());
		serializer.endTag(null, "card_password");

		// CardStartDate
		serializer.startTag(null, "start_date");
		serializer.text(currentCard.getStartDate());
		serializer.endTag(null, "start_date");

		// CardPhoneNo
		serializer.startTag(null, "phone_no");
		serializer.text(currentCard.getPhoneNo());
		serializer.endTag(null, "phone_no");

		// CardURL
		serializer.startTag(null, "url");
		serializer.text(currentCard.getUrl());
		serializer.endTag(null, "url");

		// CardUsername
		serializer.startTag(null, "user_name");
		serializer.text(currentCard.getUserName());
		serializer.endTag(null, "user_name");

		// CardUserPassword
		serializer.startTag(null, "user_password");
		serializer.text(currentCard.getUserPassword());
		serializer.endTag(null, "user_password");

		// CardCUSTOM1
		serializer.startTag(null, "custom1");
		serializer.text(currentCard.getCustom1());
		serializer.endTag(null, "custom1");

		// CardCUSTOM2
		serializer.startTag(null, "custom2");
		serializer.text(currentCard.getCustom2());
		serializer.endTag(null, "custom2");

		// CardCUSTOM3
		serializer.startTag(null, "custom3");
		serializer.text(currentCard.getCustom3());
		serializer.endTag(null, "custom3");

		// CardCUSTOM4
		serializer.startTag(null, "custom4");
		serializer.text(currentCard.getCustom4());
		serializer.endTag(null, "custom4");

		// CardCUSTOM5
		serializer.startTag(null, "custom5");
		serializer.text(currentCard.getCustom5());
		serializer.endTag(null, "custom5");

		// File Location
		serializer.startTag(null, "fl_wallet_location");
		serializer.text(currentCard.getFileLocation());
		serializer.endTag(null, "fl_wallet_location");

		serializer.endTag(null, "CreditCard");
		serializer.endTag(null, "root");
		serializer.endDocument();
		serializer.flush();

		// On rename, deletes a file whose path is the parent folder joined with the original name
		// and "#txt", if such a file exists.
		if (!originalCardName.equals(currentCard.getCardName())) {
			File file2 = new File(new File(currentCard.getFileLocation()).getParent()
					+ originalCardName + "#txt");
			if (file2.exists()) {
				file2.delete();
			}
		}
		try {
			// Encryption and write errors are caught and printed here, so callers still show their
			// success toast. The IOException this method declares can only come from the
			// serializer calls above.
			String strEnc = CryptoHelper.encrypt(xmlOutput.toString("UTF-8"));
			FileUtils.writeStringToFile(strEnc,writePath);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Returns the value of the first direct text child. A null node, or one without a text child
	 * such as an empty <pin/>, gives "".
	 */
	public final String getNodeText(Node node) {
		if (node != null) {
			if (node.hasChildNodes()) {
				Node child = node.getFirstChild();
				while (child != null) {
					if (child.getNodeType() == Node.TEXT_NODE) {
						return child.getNodeValue();
					}
					child = child.getNextSibling();
				}
			}
		}
		return "";
	}

	/**
	 * getElementsByTagName searches all descendants and the first match in document order is used.
	 * A missing tag makes item(0) null, which getNodeText turns into "".
	 */
	public String getChildText(Element parent, String nodeName) {
		NodeList nList = parent.getElementsByTagName(nodeName);
		return getNodeText(nList.item(0));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Supplies the action_save item handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.menu_save, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Cleared before leaving, so the pause caused by switching to WalletActivity does not
			// exit the process.
			SecurityLockState.exitOnPause = false;
			startActivity(new Intent(ActivityAddCreditCard.this,
					WalletActivity.class));
			finish();
			return super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_save:
			// Only a non-blank card name reaches saveCard.
			validateAndSave();
			break;
		case android.R.id.home:
			// Same exit path as the back key: disarm the pause exit, open the wallet list, finish.
			SecurityLockState.exitOnPause = false;
			startActivity(new Intent(ActivityAddCreditCard.this,
					WalletActivity.class));
			finish();
			finish();
			break;
		default:

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause not preceded by an in-app navigation finishes this screen and terminates the
		// whole process.
		if (SecurityLockState.exitOnPause) {
			this.finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Names which date field the next picker result goes to. Each select method sets it before
	 * showing the picker, and onDateSet reads it. It is static because the fragment is a static
	 * nested class.
	 */
	private static int dateFieldIndex;

	public static class DatePickerFragment extends DialogFragment
			implements DatePickerDialog.OnDateSetListener {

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

			// DatePicker months are zero-based, so one is added before formatting. An index
			// matching no DateFieldType ordinal leaves every field unchanged.
			if (AppConstants.DateFieldType.ExpirationDate
					.ordinal() == dateFieldIndex) {
				setExpirationDate(year, month + 1, day);
			} else if (AppConstants.DateFieldType.IssueDate
					.ordinal() == dateFieldIndex) {
				setIssuingDate(year, month + 1, day);
			} else if (AppConstants.DateFieldType.StartDate
					.ordinal() == dateFieldIndex) {
				setStartDate(year, month + 1, day);
			}

		}
	}

	public void selectExpirationDatecreditcard(View v) {
		// The target is set before the dialog is shown, so onDateSet routes the chosen date to the
		// expiration field.
		dateFieldIndex = AppConstants.DateFieldType.ExpirationDate
				.ordinal();
		DialogFragment newFragment = new DatePickerFragment();
		newFragment.show(getSupportFragmentManager(), "DatePicker");
	}

	public void selectIssuingDatecreditcard(View v) {
		// Routes the next picker result to the issuing-date field.
		dateFieldIndex = AppConstants.DateFieldType.IssueDate
				.ordinal();
		DialogFragment newFragment = new DatePickerFragment();
		newFragment.show(getSupportFragmentManager(), "DatePicker");
	}

	public void selectStartDatecreditcard(View v) {
		// Routes the next picker result to the start-date field.
		dateFieldIndex = AppConstants.DateFieldType.StartDate
				.ordinal();
		DialogFragment newFragment = new DatePickerFragment();
		newFragment.show(getSupportFragmentManager(), "DatePicker");
	}

}
