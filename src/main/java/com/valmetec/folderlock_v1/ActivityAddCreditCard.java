/*
 * Shows a form for creating or editing one credit card entry in the current wallet, keeping each
 * card both as database rows and as an XML file on storage. In edit mode, onCreate calls loadCard,
 * which looks up the card row, notes its file path and fills the form. SavecreditcardClick leads
 * to saveCard, which checks the name, writes the card and wallet-item rows, and then rewrites the
 * XML file through writeCardFile. Date buttons store a target field in dateFieldType before
 * opening SelectDateFragment, which reads it when a date is picked. AppState.lockOnPause decides
 * whether pausing sends the user to LoginActivity.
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

import com.valmetec.folderlock_v1.data.dal.CreditCardDatabase;
import com.valmetec.folderlock_v1.data.dal.FolderDatabase;
import com.valmetec.folderlock_v1.data.dal.ItemDatabase;
import com.valmetec.folderlock_v1.model.CreditCard;
import com.valmetec.folderlock_v1.model.Wallet;
import com.valmetec.folderlock_v1.model.WalletEntry;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.DateField;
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
 * All its inputs come from AppState: currentWalletId, selectedEntityId, selectedItemId and
 * isEditMode. Every path that leaves on purpose clears lockOnPause before starting WalletActivity,
 * so its own onPause does not open the login screen.
 */
@SuppressLint("ValidFragment")
public class ActivityAddCreditCard extends FragmentActivity {


	/**
	 * Bound in onCreate before loadCard runs; loadCard and saveCard read and write these directly,
	 * so they must be set first.
	 */
	EditText cardNameEdit, providerNameEdit, cardNumberEdit,
			expirationDateEdit, nameOnCardEdit, cvcEdit, issuingDateEdit,
			pinEdit, cardPasswordEdit, startDateEdit, phoneNoEdit, urlEdit,
			userNameEdit, userPasswordEdit, custom1Edit, custom2Edit,
			custom3Edit, custom4Edit, custom5Edit;

	/**
	 * Copied from AppState.isEditMode in onCreate. It picks update or insert in saveCard and turns
	 * off the name check used for new cards.
	 */
	private boolean isEditing = false;
	/**
	 * Id of the card row being edited, taken from AppState.selectedEntityId; it has no effect in
	 * add mode.
	 */
	private int cardId = 0;
	/**
	 * Filled by readCardFile. loadCard fills the form from its own local record returned by the
	 * database, not from this field.
	 */
	CreditCard creditCard = new CreditCard();
	/**
	 * Card name at load time, empty for a new card. writeCardFile compares it with the saved name
	 * to decide whether to delete an older file.
	 */
	private String originalCardName = "";
	/**
	 * Set only in edit mode. A true value keeps the activity open after saveCard so the user can
	 * choose another name.
	 */
	private boolean cardNameExists = false;
	/**
	 * File path of the card being edited. saveCard reuses it so an edit rewrites the same file
	 * instead of using a freshly built path.
	 */
	String walletLocation = "";
	/**
	 * Ordinal of a DateField value. It is set by the select methods just before the picker opens
	 * and read back in SelectDateFragment.onDateSet.
	 */
	int dateFieldType = 0;

	/**
	 * The file is read before any field is filled. If reading or parsing fails with a caught
	 * exception, the form is abandoned and the user goes back to the wallet.
	 */
	private void loadCard(int id) {
		CreditCardDatabase creditCardDatabase = new CreditCardDatabase(this);
		creditCardDatabase.openRead();
		CreditCard creditCard = creditCardDatabase.getCreditCardById(Integer.toString(id));
		creditCardDatabase.close();

		boolean loaded = false;
		try {
			walletLocation = creditCard.getWalletLocation();
			// The path is stored in walletLocation before the read, so the field holds it even if
			// parsing then fails.
			readCardFile(creditCard.getWalletLocation());
			loaded = true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		if (!loaded) {
			Toast.makeText(this, "Unable to load credit card", Toast.LENGTH_SHORT).show();
			// Cleared before leaving so this activity's onPause does not treat the navigation as a
			// reason to lock.
			AppState.lockOnPause = false;
			startActivity(new Intent(ActivityAddCreditCard.this, WalletActivity.class));
			finish();
			return;
		}

		if (creditCard != null) {
			originalCardName = creditCard.getCardName();
			cardNameEdit.setText(creditCard.getCardName());
			providerNameEdit.setText(creditCard.getProviderName());
			cardNumberEdit.setText(creditCard.getCardNumber());
			expirationDateEdit.setText(creditCard.getExpirationDate());
			nameOnCardEdit.setText(creditCard.getNameOnCard());
			cvcEdit.setText(creditCard.getDigitCvc());
			issuingDateEdit.setText(creditCard.getIssuingDate());
			pinEdit.setText(creditCard.getPin());
			cardPasswordEdit.setText(creditCard.getCardPassword());
			startDateEdit.setText(creditCard.getStartDate());
			phoneNoEdit.setText(creditCard.getPhoneNo());
			urlEdit.setText(creditCard.getUrl());
			userNameEdit.setText(creditCard.getUserName());
			userPasswordEdit.setText(creditCard.getUserPassword());
			custom1Edit.setText(creditCard.getCustom1());
			custom2Edit.setText(creditCard.getCustom2());
			custom3Edit.setText(creditCard.getCustom3());
			custom4Edit.setText(creditCard.getCustom4());
			custom5Edit.setText(creditCard.getCustom5());
		}

	}

	/**
	 * Names made only of whitespace, such as "   ", trim to length 0 and are rejected. saveCard
	 * stores the untrimmed text, so spaces at the ends are kept.
	 */
	public void SavecreditcardClick(View view) {
		if (cardNameEdit.getText().toString().trim().length() > 0) {
			saveCard();
		} else {
			Toast.makeText(this, "Please enter card name .", Toast.LENGTH_SHORT)
					.show();
			cardNameEdit.setFocusable(true);
		}

	}

	/**
	 * getElementsByTagName searches every descendant, not just direct children, and only the first
	 * match is used. If no tag matches, item(0) gives null and getNodeText returns "".
	 */
	public String getChildText(Element fatherElement, String Tagname) {
		NodeList children = fatherElement.getElementsByTagName(Tagname);
		Node childNode = children.item(0);
		return getNodeText(childNode);
	}

	/**
	 * Returns the value of the first direct child that is a text node. An empty element such as
	 * <pin></pin> has no children and gives "", and nodes of other types are skipped.
	 */
	public final String getNodeText(Node node) {
		String result = "";
		if (node == null) {
			return "";
		}
		if (node.hasChildNodes()) {
			Node child = node.getFirstChild();
			while (child != null) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					return child.getNodeValue();
				}
				child = child.getNextSibling();
			}
		}
		return result;
	}

	/**
	 * dateFieldType must be set before the dialog shows, because the fragment reads it only when
	 * the user confirms a date.
	 */
	public void selectExpirationDatecreditcard(View view) {

		dateFieldType = DateField.ExpirationDate.ordinal();
		DialogFragment newFragment = new SelectDateFragment(
				ActivityAddCreditCard.this);
		newFragment.show(getSupportFragmentManager(), "DatePicker");
	}

	/**
	 * Same hand-off as the expiration picker, aimed at the start date field.
	 */
	public void selectStartDatecreditcard(View view) {
		dateFieldType = DateField.StartDate.ordinal();
		DialogFragment newFragment = new SelectDateFragment(
				ActivityAddCreditCard.this);
		newFragment.show(getSupportFragmentManager(), "DatePicker");
	}

	/**
	 * Same hand-off, aimed at the issuing date field through DateField.IssueDate.
	 */
	public void selectIssuingDatecreditcard(View view) {
		dateFieldType = DateField.IssueDate.ordinal();
		DialogFragment newFragment = new SelectDateFragment(
				ActivityAddCreditCard.this);
		newFragment.show(getSupportFragmentManager(), "DatePicker");
	}

	/**
	 * Writes month/day/year with no zero padding, so a single-digit month or day stays one digit.
	 */
	public void setExpirationDate(int year, int month, int day) {
		// month is already 1-based here (the picker fragment adds 1)

		expirationDateEdit.setText(new StringBuilder().append(month)
				.append("/").append(day).append("/").append(year));
	}

	public void setStartDate(int year, int month, int day) {
		// month is already 1-based here (the picker fragment adds 1)

		startDateEdit.setText(new StringBuilder().append(month).append("/")
				.append(day).append("/").append(year));
	}

	public void setIssuingDate(int year, int month, int day) {
		// month is already 1-based here (the picker fragment adds 1)

		issuingDateEdit.setText(new StringBuilder().append(month).append("/")
				.append(day).append("/").append(year));
	}

	/**
	 * Writes the card as a root element holding one CreditCard element, with one child per form
	 * field plus id and fl_wallet_location. readCardFile reads these same tag names back.
	 */
	public void writeCardFile(CreditCard creditCard, Wallet currentWallet)
			throws IOException {

		// Parent directory of the target file, created when missing so the first card in a wallet
		// can be written.
		File file1 = new File(new File(creditCard.getWalletLocation()).getParent());

		File file = new File(creditCard.getWalletLocation());
		try {
			if (!file1.exists())
				file1.mkdirs();
			if (!file.exists())
				file.createNewFile();
		} catch (IOException e) {

			// A failure here is only logged. If the file still cannot be opened, the
			// FileOutputStream below throws and the error reaches saveCard.
			Log.e("IOException", "Exception in create new File(");
		}
		FileOutputStream fileOutPutStream = null;
		try {
			// Opening the stream truncates any existing content, so each save replaces the whole
			// file.
			fileOutPutStream = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			Log.e("FileNotFoundException", e.toString());
			throw e;
		}

		XmlSerializer serializer = Xml.newSerializer();

		serializer.setOutput(fileOutPutStream, "UTF-8");
		// Declares UTF-8 encoding with standalone set to true in the XML header.
		serializer.startDocument(null, Boolean.valueOf(true));

		serializer.setFeature(
				"http://xmlpull.org/v1/doc/features.html#indent-output", true);
		serializer.startTag(null, "root");
		{
			serializer.startTag(null, "CreditCard");
			{
				serializer.startTag(null, "id");
				serializer.text(String.valueOf(creditCard.getId()));
				serializer.endTag(null, "id");
			}
			{
				serializer.startTag(null, "card_name");
				serializer.text(creditCard.getCardName());
				serializer.endTag(null, "card_name");
			}
			{
				serializer.startTag(null, "provider_name");
				serializer.text(creditCard.getProviderName());
				serializer.endTag(null, "provider_name");
			}
			{
				serializer.startTag(null, "card_number");
				serializer.text(creditCard.getCardNumber());
				serializer.endTag(null, "card_number");
			}
			{
				serializer.startTag(null, "expiration_date");
				serializer.text(creditCard.getExpirationDate());
				serializer.endTag(null, "expiration_date");
			}
			{
				serializer.startTag(null, "name_on_card");
				serializer.text(creditCard.getNameOnCard());
				serializer.endTag(null, "name_on_card");
			}
			{
				serializer.startTag(null, "digit_cvc");
				serializer.text(creditCard.getDigitCvc());
				serializer.endTag(null, "digit_cvc");
			}
			{
				serializer.startTag(null, "issuing_date");
				serializer.text(creditCard.getIssuingDate());
				serializer.endTag(null, "issuing_date");
			}
			{
				serializer.startTag(null, "pin");
				serializer.text(creditCard.getPin());
				serializer.endTag(null, "pin");
			}
			{
				serializer.startTag(null, "card_password");
				serializer.text(creditCard.getCardPassword());
				serializer.endTag(null, "card_password");
			}
			{
				serializer.startTag(null, "start_date");
				serializer.text(creditCard.getStartDate());
				serializer.endTag(null, "start_date");
			}
			{
				serializer.startTag(null, "phone_no");
				serializer.text(creditCard.getPhoneNo());
				serializer.endTag(null, "phone_no");
			}
			{
				serializer.startTag(null, "url");
				serializer.text(creditCard.getUrl());
				serializer.endTag(null, "url");
			}
			{
				serializer.startTag(null, "user_name");
				serializer.text(creditCard.getUserName());
				serializer.endTag(null, "user_name");
			}
			{
				serializer.startTag(null, "user_password");
				serializer.text(creditCard.getUserPassword());
				serializer.endTag(null, "user_password");
			}
			{
				serializer.startTag(null, "custom1");
				serializer.text(creditCard.getCustom1());
				serializer.endTag(null, "custom1");
			}
			{
				serializer.startTag(null, "custom2");
				serializer.text(creditCard.getCustom2());
				serializer.endTag(null, "custom2");
			}
			{
				serializer.startTag(null, "custom3");
				serializer.text(creditCard.getCustom3());
				serializer.endTag(null, "custom3");
			}
			{
				serializer.startTag(null, "custom4");
				serializer.text(creditCard.getCustom4());
				serializer.endTag(null, "custom4");
			}
			{
				serializer.startTag(null, "custom5");
				serializer.text(creditCard.getCustom5());
				serializer.endTag(null, "custom5");
			}
			{
				serializer.startTag(null, "fl_wallet_location");
				serializer.text(creditCard.getWalletLocation());
				serializer.endTag(null, "fl_wallet_location");
			}
			serializer.endTag(null, "CreditCard");
		}

		serializer.endTag(null, "root");
		serializer.endDocument();

		// Flushed before the stream is closed so buffered output reaches the file.
		serializer.flush();

		fileOutPutStream.close(); // close file stream

		// Runs whenever the saved name differs from the one loaded, including every new card,
		// where originalCardName is empty. The path is built by appending the old name and "#txt"
		// straight onto the parent directory string.
		if (!originalCardName.equals(creditCard.getCardName())) {
			File oldEncryptionFile = new File(new File(creditCard.getWalletLocation()).getParent()
					+ originalCardName + "#txt");
			if (oldEncryptionFile.exists()) {
				oldEncryptionFile.delete();
			}
		}

	}

	/**
	 * Decodes the file with the platform default charset, encodes the text again as UTF-8 bytes
	 * and parses them with DOM. Results go into the creditCard field.
	 */
	public void readCardFile(String cardFileName) throws IOException,
			ParserConfigurationException, SAXException {

		// --- create instance of file from provided address

		java.io.FileInputStream fstream = new FileInputStream(new java.io.File(
				cardFileName));
		java.io.InputStreamReader inputStreamReader = new InputStreamReader(
				fstream);

		// --- Read text from file

		char[] buffer = new char[fstream.available()];

		// read may return fewer characters than asked, so the loop adds them up until the buffer
		// is full or read returns -1. The buffer length comes from available(), a byte count, so
		// multi-byte text leaves unused space that charsRead excludes.
		int charsRead = 0, n;
		while (charsRead < buffer.length && (n = inputStreamReader.read(buffer, charsRead, buffer.length - charsRead)) > 0) charsRead += n;

		java.lang.String readString = new java.lang.String(buffer, 0, charsRead);
		inputStreamReader.close();
		fstream.close();

		ByteArrayInputStream bais = new ByteArrayInputStream(
				readString.getBytes("UTF-8"));

		DocumentBuilderFactory domFactory = DocumentBuilderFactory
				.newInstance();
		// entity references in the stored file are not expanded
		domFactory.setExpandEntityReferences(false);
		DocumentBuilder builder1 = domFactory.newDocumentBuilder();
		Document doc = builder1.parse(new InputSource(bais));

		Element rootElement = doc.getDocumentElement();

		NodeList list = doc.getElementsByTagName("CreditCard");

		// Every CreditCard element writes into the same object, so if the file held several, the
		// last one wins.
		for (int i = 0; i < list.getLength(); i++) {
			Element singleItem = (Element) list.item(i);

			// Integer.parseInt needs the id text to be a decimal integer; an empty or missing id
			// throws NumberFormatException.
			creditCard.setId(Integer.parseInt(getChildText(singleItem, "id")));
			creditCard.setCardName(getChildText(singleItem, "card_name"));
			creditCard.setProviderName(getChildText(singleItem, "provider_name"));
			creditCard.setCardNumber(getChildText(singleItem, "card_number"));
			creditCard.setExpirationDate(getChildText(singleItem, "expiration_date"));
			creditCard.setNameOnCard(getChildText(singleItem, "name_on_card"));
			creditCard.setDigitCvc(getChildText(singleItem, "digit_cvc"));
			creditCard.setIssuingDate(getChildText(singleItem, "issuing_date"));
			creditCard.setPin(getChildText(singleItem, "pin"));
			creditCard.setCardPassword(getChildText(singleItem, "card_password"));
			creditCard.setStartDate(getChildText(singleItem, "start_date"));
			creditCard.setPhoneNo(getChildText(singleItem, "phone_no"));
			creditCard.setUrl(getChildText(singleItem, "url"));
			creditCard.setUserName(getChildText(singleItem, "user_name"));
			creditCard.setUserPassword(getChildText(singleItem, "user_password"));
			creditCard.setCustom1(getChildText(singleItem, "custom1"));
			creditCard.setCustom2(getChildText(singleItem, "custom2"));
			creditCard.setCustom3(getChildText(singleItem, "custom3"));
			creditCard.setCustom4(getChildText(singleItem, "custom4"));
			creditCard.setCustom5(getChildText(singleItem, "custom5"));

		}
	}

	/**
	 * Writes the database rows first and then the XML file. A file failure therefore leaves the
	 * rows already saved and only shows a toast.
	 */
	public void saveCard() {
		int currentWalletId = AppState.currentWalletId;

		int itemTypeOrdinal = com.valmetec.folderlock_v1.utilities.ItemType.CreditCard
				.ordinal();

		String cardName = cardNameEdit.getText().toString(), providerName = providerNameEdit
				.getText().toString(), cardnumber = cardNumberEdit.getText()
				.toString(), cardExpirationDate = expirationDateEdit.getText()
				.toString(), cardnameoncard = nameOnCardEdit.getText()
				.toString(), cardDigitcvc = cvcEdit.getText().toString(), issuingDate = issuingDateEdit
				.getText().toString(), cardPin = pinEdit.getText().toString(), cardPassword = cardPasswordEdit
				.getText().toString(), startDate = startDateEdit.getText()
				.toString(), phoneNo = phoneNoEdit.getText().toString(), cardURL = urlEdit
				.getText().toString(), cardUsername = userNameEdit.getText()
				.toString(), cardUserPassword = userPasswordEdit.getText()
				.toString(), custom1 = custom1Edit.getText().toString(), custom2 = custom2Edit
				.getText().toString(), custom3 = custom3Edit.getText()
				.toString(), custom4 = custom4Edit.getText().toString(), custom5 = custom5Edit
				.getText().toString();

		int createdItemorder = 0;

		FolderDatabase folderDatabase = new FolderDatabase(getApplicationContext());
		folderDatabase.openRead();
		Wallet currentWallet = folderDatabase.getWallet(currentWalletId);
		folderDatabase.close();

		ItemDatabase itemdb = new ItemDatabase(this);
		itemdb.openRead();
		createdItemorder = itemdb.getLastItemOrder();
		itemdb.close();

		// The new order is one past the highest existing item order and is used only in the file
		// name, keeping files with the same card name apart.
		createdItemorder = createdItemorder + 1;
		CreditCardDatabase cd = new CreditCardDatabase(this);
		cd.openWrite();
		// The name check for a new card happens here. Edits skip it and use isCardNameTakenByOther
		// below, so a card keeping its own name is not rejected.
		boolean IsWallet = !isEditing && cd.isCardNameTaken(cardName);
		if (IsWallet) {
			// The database is closed on this early exit because the shared close further down is
			// inside the else branch.
			cd.close();
			Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT)
					.show();
		} else {

			CreditCard newcreditcard = new CreditCard();

			newcreditcard.setCardName(cardName);
			newcreditcard.setProviderName(providerName);
			newcreditcard.setCardNumber(cardnumber);
			newcreditcard.setExpirationDate(cardExpirationDate);
			newcreditcard.setNameOnCard(cardnameoncard);
			newcreditcard.setDigitCvc(cardDigitcvc);
			newcreditcard.setIssuingDate(issuingDate);
			newcreditcard.setPin(cardPin);
			newcreditcard.setCardPassword(cardPassword);
			newcreditcard.setStartDate(startDate);
			newcreditcard.setPhoneNo(phoneNo);
			newcreditcard.setUrl(cardURL);
			newcreditcard.setUserName(cardUsername);
			newcreditcard.setUserPassword(cardUserPassword);
			newcreditcard.setCustom1(custom1);
			newcreditcard.setCustom2(custom2);
			newcreditcard.setCustom3(custom3);
			newcreditcard.setCustom4(custom4);
			newcreditcard.setCustom5(custom5);
			// For example, a card named Visa with a last item order of 4 gets a file name ending
			// in Visa_5#txt inside the wallet's folder. The wallet name comes from the row read
			// above.
			String filePath = StoragePaths.rootPath + StoragePaths.walletFolder
					+ String.valueOf(currentWallet.getName()) + "/" + cardName + "_"
					+ String.valueOf(createdItemorder) + "#txt";

			newcreditcard.setWalletLocation(filePath);

			if (isEditing) {

				cardNameExists = cd.isCardNameTakenByOther(cardName, cardId);

				if (cardNameExists) {

					Toast.makeText(this, "cardname already exists",
							Toast.LENGTH_SHORT).show();
				} else {

					// Replaces the path built above with the loaded one, so an edit keeps writing
					// to the card's existing file.
					newcreditcard.setWalletLocation(walletLocation);
					cardNameExists = false;
					newcreditcard.setId(cardId);
					cd.updateCreditCard(newcreditcard);

					int newcardId = cardId;

					ItemDatabase itemdbedit = new ItemDatabase(this);
					itemdbedit.openWrite();

					// The wallet item row to rename is found through AppState.selectedItemId,
					// separate from cardId.
					WalletEntry EntityToEdit = itemdbedit.getItemById(Integer
							.toString(AppState.selectedItemId));
					EntityToEdit.setName(cardName);
					itemdbedit.updateItem(EntityToEdit);
					itemdbedit.close();

					// The success toast appears only if the file write finishes.
					// IllegalArgumentException and IllegalStateException are only printed, with no
					// message to the user.
					try {
						writeCardFile(newcreditcard, currentWallet);
						Toast.makeText(this, "Credit Card updated successfully",
								Toast.LENGTH_SHORT).show();
					} catch (IllegalArgumentException e) {

						e.printStackTrace();
					} catch (IllegalStateException e) {

						e.printStackTrace();
					} catch (IOException e) {

						e.printStackTrace();
						Toast.makeText(this, "Credit Card could not be saved", Toast.LENGTH_SHORT).show();
					}
				}

			} else {
				cd.addCreditCard(newcreditcard);

				// Reads back the id just given to the new card row so the wallet item can point to
				// it through setEntityId.
				int newcardId = cd.getLastCreditCardId();

				ItemDatabase itemdb1 = new ItemDatabase(this);
				itemdb1.openWrite();

				WalletEntry newWalletentry = new WalletEntry();
				newWalletentry.setWalletId(currentWalletId);
				newWalletentry.setName(cardName);
				newWalletentry.setItemType(itemTypeOrdinal);
				newWalletentry.setEntityId(newcardId);

				itemdb1.addItem(newWalletentry);

				itemdb1.close();

				try {
					writeCardFile(newcreditcard, currentWallet);
					Toast.makeText(this, "Credit Card created successfully",
							Toast.LENGTH_SHORT).show();
				} catch (IllegalArgumentException e) {

					e.printStackTrace();
				} catch (IllegalStateException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
					Toast.makeText(this, "Credit Card could not be saved", Toast.LENGTH_SHORT).show();
				}

			}

			cd.close();

			// In add mode this flag stays false, so the activity always leaves after an insert,
			// including one where the file write failed.
			if (!cardNameExists) {
				AppState.lockOnPause = false;
				Intent intent = new Intent(ActivityAddCreditCard.this,
						WalletActivity.class);
				startActivity(intent);
				finish();
			}

		}

	}

	/**
	 * lockOnPause is set to true here, so any pause that does not come from this screen's own
	 * navigation sends the user to LoginActivity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcreditcard);
		AppState.lockOnPause = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		cardNameEdit = (EditText) findViewById(R.id.txtCardNamecreditcard);
		providerNameEdit = (EditText) findViewById(R.id.txtProviderName);
		cardNumberEdit = (EditText) findViewById(R.id.txtCardNumber);
		expirationDateEdit = (EditText) findViewById(R.id.txtExpirationDate);
		nameOnCardEdit = (EditText) findViewById(R.id.txtNameOnCard);
		cvcEdit = (EditText) findViewById(R.id.txt3DigitCVC);
		issuingDateEdit = (EditText) findViewById(R.id.txtIssuingDate);
		pinEdit = (EditText) findViewById(R.id.txtPINcreditcard);
		cardPasswordEdit = (EditText) findViewById(R.id.txtCardPasswordcreditcard);
		startDateEdit = (EditText) findViewById(R.id.txtStartDate);
		phoneNoEdit = (EditText) findViewById(R.id.txtPhoneNo);
		urlEdit = (EditText) findViewById(R.id.txtURLcreditcard);
		userNameEdit = (EditText) findViewById(R.id.txtUsernamecreditcard);
		userPasswordEdit = (EditText) findViewById(R.id.txtUserPasswordcreditcard);
		custom1Edit = (EditText) findViewById(R.id.txtCustom1creditcard);
		custom2Edit = (EditText) findViewById(R.id.txtCustom2creditcard);
		custom3Edit = (EditText) findViewById(R.id.txtCustom3creditcard);
		custom4Edit = (EditText) findViewById(R.id.txtCustom4creditcard);
		custom5Edit = (EditText) findViewById(R.id.txtCustom5creditcard);

		InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(cardNameEdit, InputMethodManager.SHOW_IMPLICIT);

		// isEditMode is cleared after it is read, so the next time the screen opens it starts in
		// add mode unless the caller sets the flag again.
		cardId = AppState.selectedEntityId;
		isEditing = AppState.isEditMode;
		AppState.isEditMode = false;

		// Runs after the views are bound, because loadCard writes into the EditText fields.
		if (isEditing) {
			loadCard(cardId);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to WalletActivity with the lock turned off first. super.onKeyDown still runs
		// after finish().
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {

			AppState.lockOnPause = false;
			Intent intent = new Intent(ActivityAddCreditCard.this,
					WalletActivity.class);
			startActivity(intent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// suppressLock can block the lock even when lockOnPause is true. The activity is saved in
		// AppState.currentActivity before finishing, and LoginActivity is started only if it is
		// not already showing.
		if (AppState.lockOnPause && !AppState.suppressLock) {

			AppState.currentActivity = this;
			if (!AppState.isLoginShowing) {
				startActivity(new Intent(getApplicationContext(),
						LoginActivity.class));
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
     * Static so the system can recreate it. After recreation the no-argument constructor leaves
     * activity null, and onDateSet then uses getActivity().
     */
    public static class SelectDateFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {
        final ActivityAddCreditCard activity;

        public SelectDateFragment() {
            super();
            this.activity = null;
        }

        public SelectDateFragment(ActivityAddCreditCard activity) {
            super();
            this.activity = activity;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Calendar calendar = Calendar.getInstance();
            // The three values are passed in DatePickerDialog's order of year, zero-based month,
            // then day, so the dialog opens on today's date.
            int year = calendar.get(1);
            int month = calendar.get(2);
            int day = calendar.get(5);
            return new DatePickerDialog(this.getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker picker, int year, int month, int day) {
            // Falls back to the host activity when the fragment was recreated without the
            // constructor argument. The cast assumes the host is ActivityAddCreditCard.
            ActivityAddCreditCard activity = this.activity != null
                    ? this.activity : (ActivityAddCreditCard) this.getActivity();
            // If dateFieldType matches no DateField branch, the chosen date is ignored.
            if (DateField.ExpirationDate.ordinal() == activity.dateFieldType) {
                // DatePicker reports months from 0, so January arrives as 0 and is written as 1.
                activity.setExpirationDate(year, month + 1, day);
            } else if (DateField.IssueDate.ordinal() == activity.dateFieldType) {
                activity.setIssuingDate(year, month + 1, day);
            } else if (DateField.StartDate.ordinal() == activity.dateFieldType) {
                activity.setStartDate(year, month + 1, day);
            }

        }
    }
}
