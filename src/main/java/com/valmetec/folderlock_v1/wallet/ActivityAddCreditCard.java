/*
 * Lets the user add or edit one credit card, saving it as an encrypted XML file built from the
 * CreditCards.xml asset and recording it in both the credit-card table and the wallet-card table.
 * onCreate reads AppState to choose between add and edit mode, and in edit mode it decrypts the
 * existing file and fills the inputs from it. Saving runs from the save menu item or from onPause:
 * saveCard writes the file first and then the rows, and pauseCount stops a second pause from
 * saving again. The static date inputs and dateField are shared with the static
 * DatePickerFragment, which writes the picked date into whichever input dateField names.
 */
package com.valmetec.folderlock_v1.wallet;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import streams.StreamUtils;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;

import app.wallet2.CardFolder;
import app.wallet2.CreditCard;
import app.wallet2.CreditCardDao;
import app.wallet2.AesCrypto;
import app.wallet2.WalletCard;
import app.wallet2.WalletCardDao;
import app.wallet2.WalletFolderDao;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Most state lives in instance fields set by onCreate, but the three date inputs and dateField are
 * static so the nested static picker fragment can reach them.
 */
@SuppressLint("ValidFragment")
public class ActivityAddCreditCard extends BaseActivity {
	
	EditText titleInput;
	EditText nameOnCardInput;
	EditText cardTypeInput;
	EditText cardNumberInput;
	/**
	 * Static so the static setExpirationDate can write to it from the picker; it points at the
	 * view bound by the most recent onCreate.
	 */
	static EditText expirationDateInput;
	EditText securityCodeInput;
	static EditText issuingDateInput;
	EditText pinInput;
	EditText tinInput;
	static EditText startDateInput;
	EditText bankNameInput;
	EditText urlInput;
	EditText usernameInput;
	EditText passwordInput;
	EditText branchNumberInput;
	EditText institutionNumberInput;
	EditText branchAddressInput;
	EditText branchPhoneInput;
	EditText bankHelpLineInput;
	EditText secretQnaInput;
	EditText notesInput;
	/**
	 * Tracks whether the password input is masked, and is flipped each time its right-hand icon is
	 * tapped.
	 */
	private boolean passwordHidden = true;
	/**
	 * Copied from AppState.openedFromWallet in onCreate; it decides whether saveCard renames and
	 * updates an existing card or inserts a new one.
	 */
	private boolean editMode = false;
	/**
	 * Id of the credit-card row, taken from AppState.selectedTypeId; used to load the row, to
	 * exclude the card itself from the edit-mode name check, and as the id for the location
	 * update.
	 */
	private int itemIndex = 0;
	CreditCard card = new CreditCard();
	private String  originalCardName = "";
	private boolean nameConflict = false;
	String cardFileName = "";
	/**
	 * Set only by the save menu item; when true, saveCard lifts the lock suspension and, after a
	 * save that reaches its end, returns to WalletActivity.
	 */
	private boolean saveOnExit = false;
	/**
	 * Counts pauses since the last reset; onPause saves only while it is below 2. Example: the
	 * save menu resets it to 0 and calls onPause, giving 1 and one save; the real pause caused by
	 * finish() gives 2, so nothing is saved twice.
	 */
	private int pauseCount = 0;
	/**
	 * These three hold the parsed template between the fill step and the transform step of
	 * writeCardXml.
	 */
	InputStream assetStream;
	DocumentBuilderFactory documentBuilderFactory;
	DocumentBuilder documentBuilder;
	Document document;
	
	/**
	 * Ordinal of an AppState.DateField that tells the shared picker which input to fill; it must
	 * be set before the dialog's onDateSet runs.
	 */
	private static int dateField;
	
	static int getDateField()
	{
		return dateField;
	}
	
	static void setDateField(int _dateField)
	{
		dateField = _dateField;
	}
	
	 /**
	  * Loads the credit-card row by itemIndex, then fills the inputs from the file at filePath
	  * rather than from the row's stored location. Parse and I/O failures are only printed, so the
	  * inputs keep whatever they held.
	  */
	 private void loadCardFile(String filePath)
	 {
		CreditCardDao cardDao = new CreditCardDao(this);
			cardDao.openReadable();
			card = cardDao.getById(Integer.toString(itemIndex));
			cardDao.closeDatabase();
			
			try
			{
				cardFileName = card.getWalletLocation();
				populateFieldsFromXml(filePath);
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			} 
			catch (ParserConfigurationException e) 
			{
				e.printStackTrace();
			} 
			catch (SAXException e) 
			{
				e.printStackTrace();
			}
	 }
	
	/**
	 * Opens at the current date and routes the chosen date through dateField; a dateField that
	 * matches none of the three ordinals does nothing.
	 */
	public static class DatePickerFragment extends DialogFragment
    implements DatePickerDialog.OnDateSetListener {

		 @Override
		 public Dialog onCreateDialog(Bundle savedInstanceState) 
		 {			 
		     final Calendar c = Calendar.getInstance();
		        int year = c.get(Calendar.YEAR);
		        int month = c.get(Calendar.MONTH);
		        int day = c.get(Calendar.DAY_OF_MONTH);
		        return new DatePickerDialog(getActivity(), this, year, month, day);
		        }
		
		
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) 
		{
			
			// DatePicker months start at 0, hence the +1: January arrives as 0 and is written as
			// 1.
			if(AppState.DateField.ExpirationDate.ordinal() == getDateField())
			{
				setExpirationDate(selectedYear, selectedMonth + 1, selectedDay);
			}
			else if(AppState.DateField.IssueDate.ordinal() == getDateField())
			{
				setIssuingDate(selectedYear, selectedMonth + 1, selectedDay);
			}
			else if(AppState.DateField.StartDate.ordinal() == getDateField())
			{
				setStartDate(selectedYear, selectedMonth + 1, selectedDay);
			}
		}
	}
	
	/**
	 * Writes month/day/year with no zero padding, so month 7, day 4 gives "7/4/" followed by the
	 * year.
	 */
	public static void setExpirationDate(int selectedYear, int selectedMonth, int selectedDay)
	{
		expirationDateInput.setText(selectedMonth + "/" + selectedDay + "/" + selectedYear);
	}
	
	public static void setIssuingDate(int selectedYear, int selectedMonth, int selectedDay)
	{
		issuingDateInput.setText(selectedMonth + "/" + selectedDay + "/" + selectedYear);
	}
	
	public static void setStartDate(int selectedYear, int selectedMonth, int selectedDay)
	{
		startDateInput.setText(selectedMonth + "/" + selectedDay + "/" + selectedYear);
	}
	
	
    /**
     * dateField is set before the dialog opens, so onDateSet fills the expiration input.
     */
    public void selectExpirationDatecreditcard(View v)
    {
    	dateField = AppState.DateField.ExpirationDate.ordinal();
    	DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "DatePicker");
    	
    }
    
    public void selectIssuingDatecreditcard(View v)
    {
    	dateField = AppState.DateField.IssueDate.ordinal();
    	DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "DatePicker");
    }
    
    
    public void selectStartDatecreditcard(View v)
    {
    	dateField = AppState.DateField.StartDate.ordinal();
    	DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "DatePicker");
    }

	
	/**
	 * Reads every input, checks the title against existing cards, writes the encrypted file, and
	 * only then changes the database rows. Add mode inserts a credit-card row and a wallet-card
	 * row linked by the new row id. Edit mode renames the file and updates both rows.
	 */
	public void saveCard() {

        // The suspension is lifted first, so onPause will not finish the activity even if this
        // save stops on a duplicate name.
        if(this.saveOnExit)
        {
            SecurityLockState.lockSuspended = false;
        }
        int dbWalletId = AppState.currentFolderId;
        int cardType = AppState.CardType.CreditCard.ordinal();
		String cardTitle = titleInput.getText().toString();
		String nameOnCard = nameOnCardInput.getText().toString();
		String cardType2 = cardTypeInput.getText().toString();
		String cardNumber = cardNumberInput.getText().toString();
		String expDate = expirationDateInput.getText().toString();
		String securityCode = securityCodeInput.getText().toString();
		String issueDate = issuingDateInput.getText().toString();
		String pin = pinInput.getText().toString();
		String tin = tinInput.getText().toString();
		String startDate = startDateInput.getText().toString();
		String bankName = bankNameInput.getText().toString();
		String url = urlInput.getText().toString();
		String userName = usernameInput.getText().toString();
		String password = passwordInput.getText().toString();
		String branchNumber = branchNumberInput.getText().toString();
		String institutionNumber = institutionNumberInput.getText().toString();
		String branchAddress = branchAddressInput.getText().toString();
		String branchPhone = branchPhoneInput.getText().toString();
		String bankHelpLine = bankHelpLineInput.getText().toString();
		String secretQnA = secretQnaInput.getText().toString();
		String note = notesInput.getText().toString();		
		
		WalletFolderDao walletFolderDao = new WalletFolderDao(getApplicationContext());
		walletFolderDao.openReadable();
		CardFolder cardFolder = walletFolderDao.getFolderById(dbWalletId);
		walletFolderDao.close();
		
		// The next wallet-card id is used as the file-name suffix: if the last id is 41, the new
		// file is named "<title>_42#txt". It is read before any insert.
		WalletCardDao walletCardDao = new WalletCardDao(this);
		walletCardDao.openReadable();
		int lastCardId = walletCardDao.getLastCardId();
		walletCardDao.close();
		lastCardId++;
		
		CreditCardDao cardDao = new CreditCardDao(this);
		cardDao.openWritable();
		
		// This name check runs only in add mode. Edit mode uses the edit-specific check below,
		// which excludes the card's own id.
		if(!editMode && cardDao.existsByName(cardTitle.toString()))
		{
			// Nothing is written; saveOnExit navigation is skipped, so the screen stays open.
			cardDao.closeDatabase();
			Toast.makeText(this,"cardname already exists", Toast.LENGTH_SHORT).show();
		}else
		{
			// The name-on-card text goes into both setCardNumber and setExpiryYear, and the start
			// date goes into setCvv. writeCardXml reads those same getters back for "Name On Card"
			// and "Start Date".
			CreditCard _card = new CreditCard();
			cardTitle = cardTitle.trim();
			_card.setCardName(cardTitle);
			_card.setCardNumber(nameOnCard);
			_card.setCardType(cardType2);
			_card.setCardNo(cardNumber);
			_card.setExpiryDate(expDate);
			_card.setExpiryYear(nameOnCard);
			_card.setSecurityCode(securityCode);
			_card.setIssueDate(issueDate);
			_card.setPinNumber(pin);
			_card.setTin(tin);
			_card.setCvv(startDate);
			_card.setBankName(bankName);
			_card.setUrl(url);
			_card.setUserName(userName);
			_card.setUserPassword(password);
			_card.setBranchNumber(branchNumber);
			_card.setInstitutionNumber(institutionNumber);
			_card.setBranchAddress(branchAddress);
			_card.setBranchPhone(branchPhone);
			_card.setBankHelpLine(bankHelpLine);
			_card.setSecretQuestions(secretQnA);
			_card.setNotes(note);
			
			
			File f = null;
			// Add-mode path under the current folder; the edit-mode branch replaces it with a path
			// that keeps the old suffix.
			_card.setWalletLocation(FolderPaths.rootDir +FolderPaths.walletsDir+cardFolder.getName()+ "/" + cardTitle + "_" + lastCardId + "#txt");
			
			if(editMode == true)
			{
				// On a conflict only a toast is shown; no file or row changes, but the code still
				// falls through to closeDatabase and to the saveOnExit navigation.
				if(cardDao.existsByNameExcludingId(cardTitle, itemIndex))
				{
					nameConflict = true;
					Toast.makeText(this,"cardname already exists", Toast.LENGTH_SHORT).show();
				}
				else
				{
					File file = new File(AppState.selectedWalletLocation);
					String oldfileName = file.getAbsolutePath();
					
					// Keeps the old numeric suffix so a renamed card keeps its file number.
					// Example: ".../Visa_7#txt" retitled "Gold" becomes ".../Gold_7#txt". The text
					// after the last underscore must contain '#', or substring throws.
					if(oldfileName.contains("_"))
					{

						String FileNumber=oldfileName.substring(oldfileName.lastIndexOf("_")+1);
						String fileNumberLast=FileNumber.substring(0, FileNumber.lastIndexOf("#"));

						f = new File(FolderPaths.rootDir + FolderPaths.walletsDir + cardFolder.getName()+ "/" + cardTitle + "_" +fileNumberLast+"#txt");
					}
					else
					{
						// A path with no underscore gets no suffix: the new name is the title
						// followed by "#txt".
						f = new File(FolderPaths.rootDir + FolderPaths.walletsDir + cardFolder.getName()+ "/" + cardTitle + "#txt");
					}
					
					_card.setWalletLocation(f.getAbsolutePath());
					
					// The file on disk is renamed and rewritten before either database row
					// changes, so a card whose file cannot be written keeps its rows. A failed
					// rename is not checked.
					file.renameTo(f);
					try 
					{
						// Only an IOException stops the save; the other two exceptions are printed
						// and the rows are still updated.
						this.writeCardXml(_card, cardFolder);
					} 
					catch (IllegalArgumentException e) 
					{
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						cardDao.closeDatabase();
						Toast.makeText(this,"Credit Card could not be saved", Toast.LENGTH_SHORT).show();
						return;
					}
					
					nameConflict = false;
					_card.setId(itemIndex);
					// The credit-card row gets the new path under id itemIndex.
					cardDao.updateWalletLocation(_card);
				
				
					WalletCardDao walletCardDao1 = new WalletCardDao(this);
					walletCardDao1.openWritable();
					
					// The wallet-card row is found by AppState.selectedItemId, which is a
					// different id from itemIndex.
					WalletCard walletCard = walletCardDao1.getCardById(Integer.toString(AppState.selectedItemId));
					walletCard.setCardName(cardTitle);
					walletCard.setWalletCardLocation(f.getAbsolutePath());
					walletCardDao1.updateCardNameAndLocation(walletCard);
					walletCardDao1.close();
					
					Toast.makeText(this,"Credit Card updated successfully", Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				
				// The file is written first, so a card whose file cannot be written is not recorded.
				try 
				{
					this.writeCardXml(_card, cardFolder);
				} 
				catch (IllegalArgumentException e) 
				{
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					cardDao.closeDatabase();
					// Reset so a later pause can try the save again.
					this.pauseCount = 0;
					Toast.makeText(this,"Credit Card could not be saved", Toast.LENGTH_SHORT).show();
					return;
				}
				
				cardDao.insertCard(_card);			
				// Read straight after the insert, so the wallet card's typeId links to the
				// credit-card row just added.
				int lastId = cardDao.getLastId();
		
				WalletCardDao _cardDao = new WalletCardDao(this);
				_cardDao.openWritable();
				
				WalletCard walletCard = new WalletCard();
				walletCard.setFolderId(dbWalletId);
				walletCard.setCardName(cardTitle);
				walletCard.setType(cardType);
				walletCard.setTypeId(lastId);
				// Same formula as the add-mode path above, so the file, the credit-card row and
				// the wallet-card row name the same location.
				walletCard.setWalletCardLocation(FolderPaths.rootDir +FolderPaths.walletsDir+cardFolder.getName()+ "/" + cardTitle + "_" + lastCardId + "#txt");
				_cardDao.saveCard(walletCard);
				_cardDao.close();
				
				Toast.makeText(this,"Credit Card created successfully", Toast.LENGTH_SHORT).show();
			}
			// Closed once for both modes, after all row writes.
			cardDao.closeDatabase();
            if(this.saveOnExit)
            {
                this.saveOnExit = false;

                SecurityLockState.lockSuspended = false;

                Intent intent = new Intent(this, WalletActivity.class);
                startActivity(intent);
                finish();
            }

		}
		
	}
	
	

	/**
	 * Reads the whole file as text, decrypts it with AesCrypto and parses the result as XML. It
	 * requires a Card element whose version attribute is "1"; if the element or attribute is
	 * absent, the DOM calls return null and this throws. Each Field's Id text picks an input, and
	 * its Text value is trimmed and stripped of double quotes.
	 */
	public void populateFieldsFromXml(String filePath) throws IOException,
			ParserConfigurationException, SAXException {
		String cardXmlText ="";
		File file = new File(filePath);
		FileInputStream fis;
		fis = new FileInputStream(file);
		InputStreamReader isr = new InputStreamReader(fis);
		// The buffer is sized by available() and filled by one read, decoding with the platform
		// charset; the text is then re-encoded as UTF-8 for the stream.
		char[] buff = new char[fis.available()];
		isr.read(buff);
		cardXmlText = new String(buff);
		isr.close();
		fis.close();
		
		InputStream stream = new ByteArrayInputStream(cardXmlText.getBytes("UTF-8"));
		
		String decryptedText = "";
		String s = "";

		try {
			s = StreamUtils.readText(stream);
			// If reading or decryption throws, the error is printed and parsing runs on the empty
			// decryptedText.
			decryptedText = AesCrypto.decrypt(s);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		InputStream inputStream = StreamUtils.toStream(decryptedText, "UTF-8");

		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		Document doc = documentBuilder.parse(new InputSource(inputStream));
		doc.getDocumentElement();
		// This is where we check the version of Folder-Lock Card
		Node node = doc.getElementsByTagName("Card").item(0);
		NamedNodeMap attr = node.getAttributes();
		Node nodeAttr = attr.getNamedItem("version");
		String erro = nodeAttr.getNodeValue();
		
		// Any other version shows a toast and leaves every input unchanged.
		if(erro.equals("1"))
		{
			NodeList list = doc.getElementsByTagName("Field");
			for (int i = 0; i < list.getLength(); i++) {
				Element field = (Element) list.item(i);
				Node node1 = field.getElementsByTagName("Id").item(0).getFirstChild();
				node1.setNodeValue(node1.getNodeValue());
				Node node1inputs = field.getElementsByTagName("Text").item(0).getFirstChild();
				// A Field whose Text element is empty has no child node and is skipped.
				if (node1inputs != null) {
					switch (node1.getNodeValue().trim()) {
					case "Title":
						titleInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "Name On Card":
						nameOnCardInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "Card Type":
						cardTypeInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "Card Number":
						cardNumberInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "Date of Expiry":
						expirationDateInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "Security Code":
						securityCodeInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					// This key ends in a no-break space and must match the template Id exactly;
					// writeCardXml uses the same key.
					case "Date of Issue\u00a0":
						issuingDateInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "PIN":
						pinInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "TIN":
						tinInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "Start Date":
						startDateInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "Bank Name":
						bankNameInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "URL":
						urlInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "Username":
						usernameInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "Password":
						passwordInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "Branch Number":
						branchNumberInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "Institution Number":
						institutionNumberInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "Branch Address":
						branchAddressInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "Branch Phone":
						branchPhoneInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "Bank Help Line":
						bankHelpLineInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "Secret Questions / Answers":
						secretQnaInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
					case "Notes":
						notesInput.setText(node1inputs.getNodeValue().trim().replaceAll("\"", ""));
						break;
				}
			}
			}
		}
		else
		{
			Toast.makeText(this, "You need to update your Folder Lock", Toast.LENGTH_SHORT).show();
		}
	
	}
	
	
	/**
	 * A title that is blank after trimming blocks the save with a toast; otherwise saveCard does
	 * the duplicate checks.
	 */
	public void validateAndSave()
	{
		if (titleInput.getText().toString().trim().length() > 0) {
			saveCard();
		} 
		else
		{
			Toast.makeText(this, "Please enter card name .", Toast.LENGTH_SHORT).show();
			titleInput.setFocusable(true);
		}
	}
	
	
	/**
	 * Truncates the target file, fills a fresh copy of the asset template with the card's values,
	 * serializes it, encrypts it and writes the result over the file. Only a failure to open the
	 * file reaches the caller; template, transform and encryption errors are printed and the
	 * method returns normally.
	 */
	public void writeCardXml(CreditCard card, CardFolder cardFolder) throws IOException
	{
		File newxmlfile = null;
		File dir = new File(new File(card.getWalletLocation()).getParent());
		newxmlfile = new File(card.getWalletLocation());
		try {
			// In edit mode neither the directory nor the file is created here; saveCard has
			// already renamed the old file to this path.
			if (editMode == false) 
			{
				if (!dir.exists())
					dir.mkdirs();

				if (!newxmlfile.exists())
					newxmlfile.createNewFile();
			}
		} catch (IOException e) {
			Log.e("IOException", "Exception in create new File(");
		}
		FileOutputStream fos = null;
		try {
			// Opening this stream truncates the file to zero length. The encoded contents are
			// written later by StorageUtils, not through fos. A file that cannot be opened is
			// reported to the caller.
			fos = new FileOutputStream(newxmlfile);
		} catch (FileNotFoundException e) {
			throw e;
		}
		/**
		 * creating new DocumentBuilderFactory by newInstance() static method of
		 * the factory class.
		 */
		try
		{
			// Each save starts from the asset template, so any Field the template lacks, or whose
			// Text element is empty, is not written.
			assetStream = getAssets().open("CreditCards.xml");
			documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			document = documentBuilder.parse(assetStream);
			NodeList list = document.getElementsByTagName("Field");
			for (int i = 0; i < list.getLength(); i++) {
				Element field = (Element) list.item(i);
				Node node1 = field.getElementsByTagName("Id").item(0).getFirstChild();
				node1.setNodeValue(node1.getNodeValue());
				Node node1inputs = field.getElementsByTagName("Text").item(0).getFirstChild();
				if (node1inputs != null) {
					switch (node1.getNodeValue().trim()) {
					case "Title":
						node1inputs.setNodeValue(card.getCardName());
						break;
					case "Name On Card":
						// Name On Card is taken from getExpiryYear, which saveCard fills with the
						// name-on-card input.
						node1inputs.setNodeValue(card.getExpiryYear());
						break;
					case "Card Type":
						node1inputs.setNodeValue(card.getCardType());
						break;
					case "Card Number":
						node1inputs.setNodeValue(card.getCardNo());
						break;
					case "Date of Expiry":
						node1inputs.setNodeValue(card.getExpiryDate());
						break;
					case "Security Code":
						node1inputs.setNodeValue(card.getSecurityCode());
						break;
					case "Date of Issue\u00a0":
						node1inputs.setNodeValue(card.getIssueDate());
						break;
					case "PIN":
						node1inputs.setNodeValue(card.getPinNumber());
						break;
					case "TIN":
						node1inputs.setNodeValue(card.getTin());
						break;
					case "Start Date":
						// Start Date is taken from getCvv, which saveCard fills with the
						// start-date input.
						node1inputs.setNodeValue(card.getCvv());
						break;
					case "Bank Name":
						node1inputs.setNodeValue(card.getBankName());
						break;
					case "URL":
						node1inputs.setNodeValue(card.getUrl());
						break;
					case "Username":
						node1inputs.setNodeValue(card.getUserName());
						break;
					case "Password":
						node1inputs.setNodeValue(card.getUserPassword());
						break;
					case "Branch Number":
						node1inputs.setNodeValue(card.getBranchNumber());
						break;
					case "Institution Number":
						node1inputs.setNodeValue(card.getInstitutionNumber());
						break;
					case "Branch Address":
						node1inputs.setNodeValue(card.getBranchAddress());
						break;
					case "Branch Phone":
						node1inputs.setNodeValue(card.getBranchPhone());
						break;
					case "Bank Help Line":
						node1inputs.setNodeValue(card.getBankHelpLine());
						break;
					case "Secret Questions / Answers":
						node1inputs.setNodeValue(card.getSecretQuestions());
						break;
					case "Notes":
						node1inputs.setNodeValue(card.getNotes());
						break;
					}
				}
			}
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		catch (ParserConfigurationException e)
		{
			e.printStackTrace();
		} 
		catch (SAXException e)
		{
			e.printStackTrace();
		}

		if (fos != null)
			fos.close();

		if(!originalCardName.equals(card.getCardName()))
		{
			File removeFile = new File(new File(card.getWalletLocation()).getParent() + originalCardName + "#txt");
			if(removeFile.exists())
			{
				removeFile.delete();
			}
		}
		
			String strXMLFile = StorageUtils.readFileText(newxmlfile);
		// for generate a standard xml (java application [javax.xml.transform.*])
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		try 
		{
			Transformer transformer = transformerFactory.newTransformer();
			StringWriter stringWriter = new StringWriter();
			StreamResult streamResult = new StreamResult(stringWriter);
			DOMSource domSource = new DOMSource(document);
			transformer.transform(domSource, streamResult);
			strXMLFile = stringWriter.getBuffer().toString();
			
			String encryptedXml = AesCrypto.encrypt(strXMLFile);
			
			StorageUtils.writeXmlToFile(encryptedXml, newxmlfile);
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Suspends the security lock while the form is open and binds every input. In edit mode it
	 * loads the card before the touch listeners are attached.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addcreditcard);
		AppState.applyScreenSettings(this);
		UiHelper.setStatusBarStyle(this);

		SecurityLockState.lockSuspended = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


		 Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		 setSupportActionBar(toolbar);        
		 toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);        
		 getSupportActionBar().setTitle(R.string.credit_card);

		 titleInput = (EditText)findViewById(R.id.txtCardTitle);
		 nameOnCardInput = (EditText)findViewById(R.id.txtCardName);
		 cardTypeInput = (EditText)findViewById(R.id.txtCardType);
		 cardNumberInput = (EditText)findViewById(R.id.txtCardNumber);
		 expirationDateInput = (EditText)findViewById(R.id.txtExpirationDate);
		 securityCodeInput = (EditText)findViewById(R.id.txtSecurityCode);
		 issuingDateInput = (EditText)findViewById(R.id.txtIssuingDate);
		 pinInput = (EditText)findViewById(R.id.txtPINcreditcard);
		 tinInput = (EditText)findViewById(R.id.txtTin);
		 startDateInput = (EditText)findViewById(R.id.txtStartDate);
		 bankNameInput = (EditText)findViewById(R.id.txtCardBankName);
		 urlInput = (EditText)findViewById(R.id.txtURLcreditcard);
		 usernameInput = (EditText)findViewById(R.id.txtUserName);
		 passwordInput = (EditText)findViewById(R.id.txtUserPasswordcreditcard);
		 branchNumberInput = (EditText)findViewById(R.id.txtBranchNumber);
		 institutionNumberInput = (EditText)findViewById(R.id.txtInstitutionNumber);
		 branchAddressInput = (EditText)findViewById(R.id.txtBranchAddress);
		 branchPhoneInput = (EditText)findViewById(R.id.txtBranchPhoneNo);
		 bankHelpLineInput = (EditText)findViewById(R.id.txtBankHelpLine);
		 secretQnaInput = (EditText)findViewById(R.id.txtCreditCarSecretQnA);
		 notesInput = (EditText)findViewById(R.id.txtCreditCardNotes);
		 InputMethodManager manager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		 manager.showSoftInput(titleInput, InputMethodManager.SHOW_IMPLICIT);
		 
		 itemIndex = AppState.selectedTypeId;
		 // The flag is consumed here, so the next time this screen opens it starts in add mode
		 // unless the caller sets the flag again.
		 editMode = AppState.openedFromWallet;
		 AppState.openedFromWallet = false;
		 
		 if(editMode)
		 {
			 loadCardFile(AppState.selectedWalletLocation);
		 }
			
		 // TYPE_NULL keeps the keyboard from opening. Any tap release opens the picker, not only
		 // one on the icon. Returning false lets the EditText still handle the touch.
		 startDateInput.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					startDateInput.setInputType(InputType.TYPE_NULL);
					
					if(event.getAction() ==MotionEvent.ACTION_UP)
					{
						// Index 2 of getCompoundDrawables() is the right-hand drawable, so the
						// field must have one or this throws. The date field is set on any tap,
						// before the picker opens.
						setDateField(AppState.DateField.StartDate.ordinal());
						if(event.getRawX() >= (startDateInput.getRight() - startDateInput.getCompoundDrawables()[ 2 ].getBounds().width()))
						{
							setDateField(AppState.DateField.StartDate.ordinal());
						}
						DatePickerFragment newFragment = new DatePickerFragment();
				        newFragment.show(getSupportFragmentManager(), "DatePicker");
					}
					return false;
				}
			});
		 
		 // Same behaviour as the start-date listener, for the issue date.
		 issuingDateInput.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				issuingDateInput.setInputType(InputType.TYPE_NULL);
				if(event.getAction() ==MotionEvent.ACTION_UP)
				{
					setDateField(AppState.DateField.IssueDate.ordinal());
					if(event.getRawX() >= (issuingDateInput.getRight() - issuingDateInput.getCompoundDrawables()[ 2 ].getBounds().width()))
					{
						setDateField(AppState.DateField.IssueDate.ordinal());
					}
					DatePickerFragment newFragment = new DatePickerFragment();
			        newFragment.show(getSupportFragmentManager(), "DatePicker");
				}
				return false;
			}
		});
		 
		 // Same behaviour as the start-date listener, for the expiration date.
		 expirationDateInput.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					expirationDateInput.setInputType(InputType.TYPE_NULL);
				
					if(event.getAction() ==MotionEvent.ACTION_UP)
					{
						setDateField(AppState.DateField.ExpirationDate.ordinal());
						if(event.getRawX() >= (expirationDateInput.getRight() - expirationDateInput.getCompoundDrawables()[ 2 ].getBounds().width()))
						{
							setDateField(AppState.DateField.ExpirationDate.ordinal());
						}
						DatePickerFragment newFragment = new DatePickerFragment();
				        newFragment.show(getSupportFragmentManager(), "DatePicker");
					}
					return false;
				}
			});
		 
		 // A release inside the right-hand icon's width from the field's right edge toggles
		 // masking; for example, with a right edge at 1000 and an icon 60 wide, rawX must be at
		 // least 940. The icon and the input type switch together.
		 passwordInput.setOnTouchListener(new OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() ==MotionEvent.ACTION_UP) 
					{
						if(event.getRawX() >= (passwordInput.getRight() - passwordInput.getCompoundDrawables()[ 2 ].getBounds().width()))
						{
							if (isPasswordHidden())
							{
								passwordInput.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.about_icon, 0 );
								passwordInput.setInputType( InputType.TYPE_CLASS_TEXT );
								setPasswordHidden(false);
							}
							else
							{
								passwordInput.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R.drawable.ad_pro_popup_list_bar, 0);
								passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
								setPasswordHidden(true);
							}
					    }
					}
					return false;
				}
			});
	}
	
	

	private boolean isPasswordHidden()
	{
		return passwordHidden;
	}
	
	private void setPasswordHidden(boolean value)
	{
		passwordHidden = value;
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_save, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	
	/**
	 * Back lifts the suspension so onPause will not finish the activity itself, then returns to
	 * the wallet list; super still receives the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if (keyCode == KeyEvent.KEYCODE_BACK) 
		{
			SecurityLockState.lockSuspended = false;
			
			Intent intent = new Intent(ActivityAddCreditCard.this, WalletActivity.class);
			startActivity(intent);
			finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Home returns to the wallet without saving. Save sets saveOnExit; add mode saves through a
	 * direct onPause call with the counter reset, while edit mode saves straight away.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		if(id == android.R.id.home)
		{
			SecurityLockState.lockSuspended = false;
			
			Intent intent = new Intent(ActivityAddCreditCard.this, WalletActivity.class);
			startActivity(intent);
			finish();
		}
		else if(id == R.id.action_save)
		{
			this.saveOnExit = true;
			if(editMode == false)
			{
				if (titleInput.getText().toString().trim().length() > 0) {
					this.pauseCount = 0;
					this.onPause();
				} else {
					Toast.makeText(this, "Please enter card name.",
							Toast.LENGTH_SHORT).show();
				}
			}
			else
			{
				this.validateAndSave();
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	
	/**
	 * Autosaves on the first pause when the title is non-blank; a blank title resets the counter.
	 * If the lock is still suspended, meaning no save-on-exit or back handling lifted it, the
	 * activity finishes, so leaving the screen saves and closes it.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		
		this.pauseCount++;
		
		if (titleInput.getText().toString().trim().length() > 0) {
			if (this.pauseCount < 2)
				this.validateAndSave();
		} 
		else 
		{
			this.pauseCount = 0;
		}
		
		if (SecurityLockState.lockSuspended) 
		{
			this.pauseCount = 0;
			finish();
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
}
