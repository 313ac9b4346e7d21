/*
 * Lets the user create or edit a bank-account wallet card. onCreate binds the form and, when
 * AppState says the screen was opened from the wallet, fills it by decrypting and parsing the
 * card's XML file. A save runs validateAndSave, which checks the title and email and then calls
 * saveBankAccount. That method writes the BankAccountDao and WalletCardDao records and has
 * writeBankAccountFile fill the BankAccounts.xml asset template, encrypt it with AesCrypto and
 * store it under the folder's wallet directory. onPause also saves whenever the title is
 * non-empty, with pauseCount limiting this to the first pause after a reset.
 * SecurityLockState.cardEditorOpen is set on open and cleared on Back, home or a save tap; onPause
 * finishes the activity while the flag is still set.
 */
package com.valmetec.folderlock_v1.wallet;

import streams.StreamUtils;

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
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.FolderPaths;
import app.UiHelper;
import app.StorageUtils;

import app.wallet2.CardFolder;
import app.wallet2.BankAccountDao;
import app.wallet2.WalletFolderDao;
import app.wallet2.BankAccount;
import app.wallet2.WalletCardDao;
import app.wallet2.WalletCard;
import app.wallet2.AesCrypto;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ActivityAddBankAccount extends BaseActivity {

	/**
	 * One input per bank-account field. saveBankAccount copies each into a BankAccount, and
	 * populateFieldsFromFile fills each from the XML Field whose Id text names it.
	 */
	EditText cardTitleInput;
	EditText bankNameInput;
	EditText accountNumberInput;
	EditText ibanInput;
	EditText accountTitleInput;
	EditText accountTypeInput;
	EditText pinInput;
	EditText emailInput;
	EditText motherMaidenNameInput;
	EditText sortCodeInput;
	EditText bicSwiftInput;
	EditText abaRoutingInput;
	EditText tinInput;
	EditText urlInput;
	EditText usernameInput;
	EditText passwordInput;
	EditText branchNumberInput;
	EditText institutionNumberInput;
	EditText branchPhoneInput;
	EditText branchAddressInput;
	EditText secretQnaInput;
	EditText notesInput;

	/**
	 * True means the next tap on the eye icon reveals the text as plain input; each tap flips it.
	 */
	private boolean passwordVisible = true;

	/**
	 * Copied from AppState.openedFromWallet in onCreate. It chooses update over insert in
	 * saveBankAccount, skips file creation in writeBankAccountFile and makes the Save button call
	 * validateAndSave directly.
	 */
	private boolean editMode = false;
	/**
	 * Id of the record being edited, taken from AppState.selectedTypeId; it excludes that record
	 * from the duplicate-title check and keys updateBankAccount.
	 */
	private int bankAccountId = 0;
	BankAccount bankAccountData=new BankAccount();
	/**
	 * writeBankAccountFile compares this with the saved title to decide whether to delete a file
	 * named after it.
	 */
	private String originalTitle="";
	private boolean duplicateName = false;
	/**
	 * Path of the card file being edited, set by loadFileForEdit before the file is read.
	 */
	String filePath="";

	/**
	 * Static, so they are shared by all instances and replaced on each writeBankAccountFile call;
	 * xmlDocument carries the filled template from the fill loop to the transform step.
	 */
	public static DocumentBuilderFactory documentBuilderFactory;
	public static DocumentBuilder documentBuilder;
	public static Document xmlDocument;
	public static InputStream assetStream;
	/**
	 * True only while a Save-menu tap is being handled. It makes saveBankAccount clear the editor
	 * flag and return to WalletActivity after success, and it stops onPause from finishing the
	 * screen when validation fails.
	 */
	private boolean saveRequested=false;
	/**
	 * Counts pauses since the last reset; onPause saves only while it is below 2.
	 */
	private int pauseCount=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbankaccount);
		AppState.setupActivity(this);
		UiHelper.setStatusBarStyle(this);

		//Mark the card editor screen as open
		SecurityLockState.cardEditorOpen = true;

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		getSupportActionBar().setTitle(R.string.lblbankaccount);
		
		//Keep the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		cardTitleInput = (EditText) findViewById(R.id.txtCardTitlebankaccount);
	    bankNameInput = (EditText)findViewById(R.id.txtBankName);
	    accountNumberInput = (EditText)findViewById(R.id.txtAccountNo);
		ibanInput = (EditText)findViewById(R.id.txtIbanNo);
		accountTitleInput = (EditText)findViewById(R.id.txtAccountTitle);
		accountTypeInput  = (EditText)findViewById(R.id.txtAccountType);
		pinInput = (EditText)findViewById(R.id.txtPINbankaccount);
		emailInput = (EditText)findViewById(R.id.txtEmailbankaccount);
		motherMaidenNameInput = (EditText)findViewById(R.id.txtMotherMaidenName);
		sortCodeInput = (EditText)findViewById(R.id.txtSortCode);
		bicSwiftInput = (EditText)findViewById(R.id.txtBicSwiftCode);
		abaRoutingInput = (EditText)findViewById(R.id.txtABARoutingNo);
		tinInput = (EditText)findViewById(R.id.txtTIN);
		urlInput  = (EditText)findViewById(R.id.txtURLbankaccount);
		usernameInput = (EditText)findViewById(R.id.txtUsernamebankaccount);
		passwordInput = (EditText)findViewById(R.id.txtBankPassword);
		branchNumberInput = (EditText)findViewById(R.id.txtBankBranchNumber);
		institutionNumberInput = (EditText)findViewById(R.id.txtBankInstitutionNo);
		branchPhoneInput = (EditText)findViewById(R.id.txtBankBranchPhoneNo);
		branchAddressInput = (EditText)findViewById(R.id.txtBankBranchAddress);
		secretQnaInput = (EditText)findViewById(R.id.txtBankSecretQnA);
		notesInput = (EditText)findViewById(R.id.txtBankNotes);

		//Show Soft Keyboard Automatically
		InputMethodManager imgr = (InputMethodManager) this.getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imgr.showSoftInput(cardTitleInput, InputMethodManager.SHOW_IMPLICIT);

		// Both values come from AppState, set by the launching screen. openedFromWallet is reset
		// at once, so the next open of this screen starts as a new card unless the caller sets it
		// again.
		bankAccountId = AppState.selectedTypeId;
		editMode = AppState.openedFromWallet;
		AppState.openedFromWallet = false;

		if(editMode)
		{
			// Any read, decrypt or parse failure is only printed inside loadFileForEdit and leaves
			// the form unfilled.
			loadFileForEdit(AppState.selectedWalletLocation);
		}

		passwordInput.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View view, MotionEvent event)
			{
				if(event.getAction()==MotionEvent.ACTION_UP) {
					// Index 2 of getCompoundDrawables is the right-hand drawable. A release whose
					// raw x lies within that drawable's width of the view's right edge counts as a
					// tap on the eye icon.
					if(event.getRawX() >= (passwordInput.getRight() - passwordInput.getCompoundDrawables()[2].getBounds().width()))
					{
						if(passwordVisible)
						{
							// Show the password as plain text
							passwordInput.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_password_eye_open,0);
							passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
							passwordVisible = false;

						}
						else {
							// Mask the password
							passwordInput.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_password_eye_close,0);
							passwordInput.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
							passwordVisible = true;
						}
					}
				}
				// Returning false lets the EditText handle the same touch, so focus and cursor
				// placement still work.
				return false;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clearing the flag first keeps onPause from finishing the activity on its own. onPause
		// still runs as the activity finishes and saves a non-empty title, without navigating,
		// because saveRequested is false.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			SecurityLockState.cardEditorOpen = false;
			startActivity(new Intent(this, WalletActivity.class));
			finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Same exit path as Back: clear the flag, open WalletActivity and finish, with onPause
		// saving a non-empty title on the way out.
		if(item.getItemId() == android.R.id.home){
			// app icon in action bar clicked; go home
			SecurityLockState.cardEditorOpen = false;
			startActivity(new Intent(this, WalletActivity.class));
			finish();
		}
		else if (item.getItemId() == R.id.action_save) {

			// validate data then save
			saveRequested = true;

			// Edit mode validates and saves right here. saveBankAccount sees saveRequested and
			// returns to WalletActivity itself on success.
			if(editMode)
			{
				validateAndSave();
			}
			else
			{
				if(cardTitleInput.getText().toString().trim().length() > 0)
				{
					// A new card is saved by calling onPause with the counter reset. The call
					// raises pauseCount to 1, so onPause runs validateAndSave; the real pause
					// after finish raises it to 2 and does not save again.
					pauseCount = 0;
					onPause();
				}
				else
				{
					Toast.makeText(this, "Please enter card name.", Toast.LENGTH_SHORT).show();

				}
			}
			// Reset after the save attempt, so later pauses are treated as leaving the screen, not
			// as a tap.
			saveRequested = false;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Prepares the form for editing. The values shown come only from the file at mFilePath; the
	 * DAO is opened and closed around the id lookup first.
	 */
	private void loadFileForEdit(String mFilePath){
		//Fill Fields For BankAccount
		BankAccountDao mdao = new BankAccountDao(this);
		mdao.openReadable();
		mdao.getBankAccountById(Integer.toString(bankAccountId));
		mdao.close();
		try {
			//Remember the path of the file being edited
			filePath=mFilePath;
			populateFieldsFromFile(mFilePath);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Saves the form either as an update of bankAccountId (edit mode) or as a new record plus
	 * wallet card entry. It writes the encrypted XML file first, so a card whose file cannot be
	 * written is neither added nor changed. On a duplicate title nothing is written and the screen
	 * stays open.
	 */
	public void saveBankAccount(){

		// Clearing the flag here matters for new cards: this method runs inside onPause, and
		// onPause then sees the flag cleared and does not finish the activity. That holds even
		// when the title turns out to be a duplicate.
		if(saveRequested)
		{
			SecurityLockState.cardEditorOpen = false;
		}

		Toast savedMessage;

		// The card type's ordinal is the value stored as the wallet card's type.
		int mposition = AppState.currentFolderId;
		int bankAccountCardTypeNumber = AppState.CardType.BankAccount.ordinal();

		String mBankAccTitle = cardTitleInput.getText().toString();
		String mBankName = bankNameInput.getText().toString();

		String mBankAccount = accountNumberInput.getText().toString();

		String mIban = ibanInput.getText().toString();
		String mBankAccTaxTitle = accountTitleInput.getText().toString();
		String mBankAccType  = accountTypeInput.getText().toString();
		String mBankPin = pinInput.getText().toString();
		String mEmail=emailInput.getText().toString();
		String mMotherMaidenName = motherMaidenNameInput.getText().toString();
		String mSortCode= sortCodeInput.getText().toString();
		String mBicSwiftCode = bicSwiftInput.getText().toString();
		String mAbaRoutingNo= abaRoutingInput.getText().toString();
		String mTinNo = tinInput.getText().toString();
		String mBankURL= urlInput.getText().toString();
		String mBankUsername = usernameInput.getText().toString();
		String mBankPassword = passwordInput.getText().toString();
		String mBranchNumber=branchNumberInput.getText().toString();
		String mInstitutionNo=institutionNumberInput.getText().toString();
		String mBranchPhone=branchPhoneInput.getText().toString();
		String mBranchAddress=branchAddressInput.getText().toString();
		String mSecretQna=secretQnaInput.getText().toString();
		String mNotes=notesInput.getText().toString();

		WalletFolderDao walletFolderDao = new WalletFolderDao(getApplicationContext());
		walletFolderDao.open();

		//Get the wallet folder at the selected position
		CardFolder mcardFolder = walletFolderDao.getFolderById(mposition);
		// mcardFolder is used below for its name, which becomes the card file's directory, so the
		// current folder id must name an existing folder.
		walletFolderDao.close();

		WalletCardDao mWalletCardDao= new WalletCardDao(this);
		mWalletCardDao.openReadable();
		// The last wallet card id plus one is used only as the file-name suffix; a last id of 6
		// gives suffix 7.
		int mWalletCardId = mWalletCardDao.getLastId()+1;
		mWalletCardDao.close();

		BankAccountDao mbankAccountDao = new BankAccountDao(this);
		mbankAccountDao.openWritable();

		// This check applies to new cards only. Edits are checked below against other records, so
		// an edit that keeps its own title is accepted.
		boolean mcardExist = !editMode && mbankAccountDao.titleExists(mBankAccTitle);
		if (!mcardExist) {

			//Bank account that needs to be saved
			BankAccount mbankAccount=new BankAccount();

			// Only the title is trimmed; every other field is stored exactly as typed.
			mbankAccount.setTitle(mBankAccTitle.trim());
			mbankAccount.setBankName(mBankName);
			mbankAccount.setAccountNumber(mBankAccount);
			mbankAccount.setIban(mIban);
			mbankAccount.setAccountTitle(mBankAccTaxTitle);
			mbankAccount.setAccountType(mBankAccType);
			mbankAccount.setPin(mBankPin);
			mbankAccount.setEmail(mEmail);
			mbankAccount.setMotherMaidenName(mMotherMaidenName);
			mbankAccount.setSortCode(mSortCode);
			mbankAccount.setBicSwiftCode(mBicSwiftCode);
			mbankAccount.setAbaRoutingNo(mAbaRoutingNo);
			mbankAccount.setTin(mTinNo);
			mbankAccount.setUrl(mBankURL);
			mbankAccount.setUsername(mBankUsername);
			mbankAccount.setPassword(mBankPassword);
			mbankAccount.setBranchNumber(mBranchNumber);
			mbankAccount.setInstitutionNumber(mInstitutionNo);
			mbankAccount.setBranchPhone(mBranchPhone);
			mbankAccount.setBranchAddress(mBranchAddress);
			mbankAccount.setSecretQuestions(mSecretQna);
			mbankAccount.setNotes(mNotes);

			// Example: folder "Personal", title " My Bank " and next id 7 give rootDir +
			// walletsDir + "Personal/My Bank_7#txt".
			String standardFilePath = FolderPaths.rootDir + FolderPaths.walletsDir + mcardFolder.getFolderName() + "/" + mBankAccTitle.trim() + "_" + mWalletCardId + "#txt";

			mbankAccount.setFilePath(standardFilePath);

			if (editMode) {

				// Checks the trimmed title against records other than bankAccountId. A match shows
				// a toast, writes nothing and leaves the screen open.
				if (mbankAccountDao.titleExistsForOtherRecord(mBankAccTitle.trim(), bankAccountId)) {
					duplicateName = true;
					Toast.makeText(ActivityAddBankAccount.this, "cardname already exists", Toast.LENGTH_SHORT).show();
				} else {

					//Keep the number suffix of the old file name for the renamed file
					//Old file which needs to be replaced
					File oldFile = new File(AppState.selectedWalletLocation);
					String fileName = oldFile.getAbsolutePath();
					String newFileNamePath;
					// The suffix after the last underscore is kept: ".../Old_12#txt" gives
					// "12#txt", cut at "#" to "12", so the new path ends "New_12#txt".
					if (fileName.contains("_")) {
						String FileNumber = fileName.substring(fileName.lastIndexOf("_") + 1);
						new StringBuilder().append("FileNumber: ").append(FileNumber);
						String fileNumberLast = FileNumber.substring(0, FileNumber.lastIndexOf("#"));

						new StringBuilder().append("fileNumberLast: ").append(fileNumberLast);

						newFileNamePath = FolderPaths.rootDir + FolderPaths.walletsDir + mcardFolder.getFolderName() + "/" + mBankAccTitle.trim() + "_" + fileNumberLast + "#txt";
					} else {
						// A path without an underscore gets no number: the new file is just the
						// title plus "#txt".
						newFileNamePath = FolderPaths.rootDir + FolderPaths.walletsDir + mcardFolder.getFolderName() + "/" + mBankAccTitle.trim() + "#txt";

					}
					File newfileName = new File(newFileNamePath);
					mbankAccount.setTitle(mBankAccTitle.trim());
					mbankAccount.setFilePath(newfileName.getAbsolutePath());

					//Rename the old file to the new title and write it before the records change,
					//so a card whose file cannot be written keeps its records
					oldFile.renameTo(newfileName);
					try {
						writeBankAccountFile(mbankAccount, mcardFolder);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						// Only an IOException from opening the card file reaches this branch. It
						// closes the DAO, reports the failure and returns before either record is
						// updated.
						e.printStackTrace();
						mbankAccountDao.close();
						Toast.makeText(this, "Bank Account could not be saved", Toast.LENGTH_SHORT).show();
						return;
					}

					duplicateName = false;
					// The update is keyed by bankAccountId, so the edited record keeps its id.
					mbankAccount.setId(bankAccountId);

					//Save Edited BankAccount in Database
					mbankAccountDao.updateBankAccount(mbankAccount);
					WalletCardDao mcardwallet = new WalletCardDao(this);
					mcardwallet.openWritable();
					// The wallet card row is found by AppState.selectedItemId, which is separate
					// from the bank account id, and it gets the new name and path.
					WalletCard tempwalletcard = mcardwallet.getCardById(Integer.toString(AppState.selectedItemId));

					tempwalletcard.setCardName(mBankAccTitle.trim());
					tempwalletcard.setFilePath(newfileName.getAbsolutePath());

					mcardwallet.updateCard(tempwalletcard);
					mcardwallet.close();

					savedMessage = Toast.makeText(ActivityAddBankAccount.this, "Bank Account updated successfully", Toast.LENGTH_SHORT);
					savedMessage.show();
				}

			} else {

				//Write the card XML file first, so a card whose file cannot be written is not recorded
				try {
					writeBankAccountFile(mbankAccount, mcardFolder);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					// As in edit mode, only a failure to open the card file lands here. pauseCount
					// is reset so a later pause can try the save again.
					e.printStackTrace();
					mbankAccountDao.close();
					pauseCount = 0;
					Toast.makeText(this, "Bank Account could not be saved", Toast.LENGTH_SHORT).show();
					return;
				}

				//Save the new bank account
				mbankAccountDao.addBankAccount(mbankAccount);
				//Get latest saved id;
				int mBankAccountId = mbankAccountDao.getLastInsertedId();
				WalletCardDao mwalletCardDao = new WalletCardDao(this);
				mwalletCardDao.openWritable();

				//Wallet card entry for the new bank account
				WalletCard mwalletCard = new WalletCard();

				mwalletCard.setFolderId(mposition);
				mwalletCard.setCardName(mBankAccTitle.trim());
				mwalletCard.setCardType(bankAccountCardTypeNumber);
				mwalletCard.setRecordId(mBankAccountId);
				// Same path as standardFilePath above, so the card row points at the file that was
				// just written.
				mwalletCard.setFilePath(FolderPaths.rootDir + FolderPaths.walletsDir + mcardFolder.getFolderName() + "/" + mBankAccTitle.trim() + "_" + mWalletCardId + "#txt");

				mwalletCardDao.addCard(mwalletCard);
				mwalletCardDao.close();
				savedMessage = Toast.makeText(this, "Bank Account created successfully", Toast.LENGTH_SHORT);
				savedMessage.show();
			}
			mbankAccountDao.close();


			// Only a save tap returns to WalletActivity here; saves made while leaving the screen
			// end at this point.
			if(saveRequested)
			{
				saveRequested = false;
				SecurityLockState.cardEditorOpen = false;
				Intent intent = new Intent(this, WalletActivity.class);
				startActivity(intent);
				this.finish();
			}

		}
		else
		{
			// A new card whose title already exists: nothing is written and the screen stays open.
			mbankAccountDao.close();
			Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Reads the whole card file, decrypts it with AesCrypto, parses the result as XML and copies
	 * each Field's Text into the input named by that Field's Id.
	 */
	public void populateFieldsFromFile(String filePath) throws IOException, ParserConfigurationException, SAXException
	{
		File tempfile = new File(filePath);
		FileInputStream fis = new FileInputStream(tempfile);
		InputStreamReader isr = new InputStreamReader(fis);

		char[] inputBuffer = new char[fis.available()];
		isr.read(inputBuffer);

		String data = new String(inputBuffer);
		isr.close();
		fis.close();

		// The text, decoded with the platform default charset, is re-encoded as UTF-8 for
		// StreamUtils.readString.
		InputStream readStream = new ByteArrayInputStream(data.getBytes("UTF-8"));

		String ReadWallet = "";
		try {
			// If decryption throws, ReadWallet stays empty and the parse below throws a
			// SAXException, which loadFileForEdit catches and prints.
			ReadWallet = AesCrypto.decrypt(StreamUtils.readString(readStream));
			new StringBuilder().append("ReadWallet: ").append(ReadWallet);
		} catch (Exception e) {
			e.printStackTrace();
		}

		InputStream outstream = StreamUtils.toInputStream(ReadWallet, "UTF-8");

		DocumentBuilderFactory factory =
				DocumentBuilderFactory.newInstance();
		DocumentBuilder builder =
				factory.newDocumentBuilder();

		Document doc =
				builder.parse(new InputSource(outstream));

		doc.getDocumentElement();

		// Only the first Card element's version is checked. Version "1" is the only layout read
		// here; any other value shows an update toast and leaves the form as it is.
		String xx = doc.getElementsByTagName("Card").item(0).getAttributes().
				getNamedItem("version").getNodeValue();
		NodeList list1 = doc.getElementsByTagName("Card");

		new StringBuilder().append("Card Parent Node: ").append(list1);

		if (xx.equals("1")) {
			NodeList nodes = doc.getElementsByTagName("Field");

			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);

				// Each Field needs an Id child with text; its trimmed text picks the input below.
				NodeList ids = element.getElementsByTagName("Id");

				Element line = (Element) ids.item(0);

				Node attributeNodeIdValue = line.getFirstChild();
				String attributeValueId = attributeNodeIdValue.getNodeValue();
				attributeNodeIdValue.setNodeValue(attributeValueId);

				NodeList name = element.getElementsByTagName("Text");

				line = (Element) name.item(0);

				Node attributeNode = line.getFirstChild();
				// A Text element with no child node leaves the matching input untouched.
				if (attributeNode != null) {

					String Textvalue = attributeNode.getNodeValue();

					// The labels must match the Id texts in the BankAccounts.xml template that
					// writeBankAccountFile fills; an unknown label is ignored.
					switch (attributeValueId.trim()) {
						case "Title":
							cardTitleInput.setText(Textvalue);
							break;
						case "Bank Name":
							bankNameInput.setText(Textvalue);
							break;
						case "Account Number":
							accountNumberInput.setText(Textvalue);
							break;
						case "IBAN Number":
							ibanInput.setText(Textvalue);
							break;
						case "Account Title":
							accountTitleInput.setText(Textvalue);
							break;
						case "Account Type":
							accountTypeInput.setText(Textvalue);
							break;
						case "PIN":
							pinInput.setText(Textvalue);
							break;
						case "Email Address":
							emailInput.setText(Textvalue);
							break;
						case "Mother's Maiden Name":
							motherMaidenNameInput.setText(Textvalue);
							break;
						case "Sort Code":
							sortCodeInput.setText(Textvalue);
							break;
						case "BIC/Swift Code":
							bicSwiftInput.setText(Textvalue);
							break;
						case "ABA/Routing No.":
							abaRoutingInput.setText(Textvalue);
							break;
						case "TIN":
							tinInput.setText(Textvalue);
							break;
						case "URL":
							urlInput.setText(Textvalue);
							break;
						case "Username":
							usernameInput.setText(Textvalue);
							break;
						case "Password":
							passwordInput.setText(Textvalue);
							break;
						case "Branch Number":
							branchNumberInput.setText(Textvalue);
							break;
						case "Institution Number":
							institutionNumberInput.setText(Textvalue);
							break;
						case "Branch Phone":
							branchPhoneInput.setText(Textvalue);
							break;
						case "Branch Address":
							branchAddressInput.setText(Textvalue);
							break;
						case "Secret Questions / Answers":
							secretQnaInput.setText(Textvalue);
							break;
						case "Notes":
							notesInput.setText(Textvalue);
							break;
					}
				}
			}
		}else{
			Toast.makeText(this, "You need to update your Folder Lock", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Requires a non-empty trimmed title. The email is checked only when its field has text, and
	 * saveBankAccount runs only when both checks pass; a failed check shows a toast and saves
	 * nothing.
	 */
	public void validateAndSave()
	{
		//Email validation
		if( cardTitleInput.getText().toString().trim().length() > 0)
		{
			boolean emailPattern = true;
			
			//Check Email validate
			if(emailInput.getText().toString().length()>0){
				String mEmail=emailInput.getText().toString();

				  Pattern emailpatternmatch = Pattern.compile(".+@.+\\.[a-z]+");  
				  Matcher mchEmail= emailpatternmatch.matcher(mEmail);  
				  emailPattern =  mchEmail.matches();
						
					if(emailPattern){

						saveBankAccount();
					}else{
						System.out.println("Invalid Email Id.");
						Toast.makeText(this,"Invalid Email Id." , Toast.LENGTH_SHORT).show();
						emailInput.setFocusable(true);
					}
			

			}
			else
			{
				//Call for Saving if email field is blank
				saveBankAccount();

			}
		}
		else
		{
			Toast.makeText(this, "Please enter card name .", Toast.LENGTH_SHORT).show();
			cardTitleInput.setFocusable(true);

		}




	}
	@Override
	protected void onPause()
	{
		super.onPause();
		// Raised before the checks, so a direct call from the Save button counts as the first
		// pause.
		++pauseCount;


		if(cardTitleInput.getText().toString().trim().length() > 0)
		{
			// Only the first pause after a reset saves, so the system pause that follows a save
			// tap's finish does not save the card again.
			if(pauseCount<2) {
				validateAndSave();
			}
		}
		else
		{
			// An empty title saves nothing and resets the counter, so the next pause with a title
			// can save.
			pauseCount = 0;
		}

		// The editor flag is still set only when saveBankAccount did not reach its save-requested
		// branch, for example when the screen was left some other way. The activity is then
		// finished instead of staying open behind the lock, unless a save tap failed validation.
		if(SecurityLockState.cardEditorOpen)
		{
			pauseCount = 0;
			if(!saveRequested)
				finish();
		}
	}
	/**
	 * Fills the BankAccounts.xml asset template from bankAccount, encrypts the XML and writes it
	 * to bankAccount.getFilePath(). Only an exception from opening that file reaches the caller;
	 * the other failures are printed here.
	 */
	public void writeBankAccountFile(BankAccount bankAccount,CardFolder selectedCardFolder) throws IOException {

		File mainDirectory = new File(new File(bankAccount.getFilePath()).getParent());
		File card = new File(bankAccount.getFilePath());

		// New cards get their directory tree and empty file created first. A failure here is only
		// logged.
		if (!editMode) {
			try {
				// Create the folder with the directory tree
				if (!mainDirectory.exists()) {

					mainDirectory.mkdirs();
				}
				// Create the file at the given location

				if (!card.exists())
					card.createNewFile();

			} catch (IOException ioe) {
				Log.e("IOException", "Exception in create new File" + ioe.getMessage());

			}
		}

		try {
			// Opening the stream truncates the file. A file that cannot be opened is reported to the caller.
			FileOutputStream fileOutputStream = new FileOutputStream(card);
		} catch (FileNotFoundException ex) {
			throw ex;

		}

		try {
			// The template is parsed again on each call, and its Field elements are walked in
			// document order.
			assetStream = getAssets().open("BankAccounts.xml");

			documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			xmlDocument = documentBuilder.parse(assetStream);
			NodeList list1 = xmlDocument.getElementsByTagName("Field");


			for (int i = 0; i < list1.getLength(); i++) {

				Element element = (Element) list1.item(i);

				NodeList ids = element.getElementsByTagName("Id");

				Element line = (Element) ids.item(0);

				Node attributeNodeIdValue = line.getFirstChild();
				String attributeValueId = attributeNodeIdValue.getNodeValue();
				attributeNodeIdValue.setNodeValue(attributeValueId);

				// Each template Text element must have a child node, because its value is replaced
				// in place. Fields whose Id has no case below keep the template's text.
				Node attributeNode = element.getElementsByTagName("Text").item(0).getFirstChild();

				String idvalue = attributeNodeIdValue.getNodeValue();

				switch (idvalue.trim()) {

					case "Title":
						attributeNode.setNodeValue(bankAccount.getTitle() );
						break;

					case "Bank Name":
						attributeNode.setNodeValue(bankAccount.getBankName());
						break;

					case "Account Number":
						attributeNode.setNodeValue(bankAccount.getAccountNumber());
						break;

					case "IBAN Number":
						attributeNode.setNodeValue(bankAccount.getIban());
						break;

					case "Account Title":
						attributeNode.setNodeValue(bankAccount.getAccountTitle());
						break;

					case "Account Type":
						attributeNode.setNodeValue(bankAccount.getAccountType());
						break;

					case "PIN":
						attributeNode.setNodeValue(bankAccount.getPin());
						break;

					case "Email Address":
						attributeNode.setNodeValue(bankAccount.getEmail());
						break;

					case "Mother's Maiden Name":
						attributeNode.setNodeValue(bankAccount.getMotherMaidenName());
						break;

					case "Sort Code":
						attributeNode.setNodeValue(bankAccount.getSortCode());
						break;

					case "BIC/Swift Code":
						attributeNode.setNodeValue(bankAccount.getBicSwiftCode());
						break;

					case "ABA/Routing No.":
						attributeNode.setNodeValue(bankAccount.getAbaRoutingNo());
						break;

					case "TIN":
						attributeNode.setNodeValue(bankAccount.getTin());
						break;

					case "URL":
						attributeNode.setNodeValue(bankAccount.getUrl());
						break;

					case "Username":
						attributeNode.setNodeValue(bankAccount.getUsername());
						break;

					case "Password":
						attributeNode.setNodeValue(bankAccount.getPassword());
						break;

					case "Branch Number":
						attributeNode.setNodeValue(bankAccount.getBranchNumber());
						break;

					case "Institution Number":
						attributeNode.setNodeValue(bankAccount.getInstitutionNumber());
						break;

					case "Branch Address":
						attributeNode.setNodeValue(bankAccount.getBranchAddress());
						break;
					case "Branch Phone":
						attributeNode.setNodeValue(bankAccount.getBranchPhone());
						break;

					case "Secret Questions / Answers":
						attributeNode.setNodeValue(bankAccount.getSecretQuestions());
						break;

					case "Notes":
						attributeNode.setNodeValue( bankAccount.getNotes());
						break;
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		// When the saved title differs from originalTitle, a file whose name joins the card's
		// parent directory path, originalTitle and "#txt" is deleted if it exists.
		if(!originalTitle.equals(bankAccount.getTitle())) {
			File mainDir=new File(new File(bankAccount.getFilePath()).getParent()+originalTitle+"#txt");
			if(mainDir.exists())
			{
				mainDir.delete();
			}
		}

		try {
			// The filled document is serialized to a string, encrypted with AesCrypto.encrypt and
			// passed with the card file to StorageUtils.writeXmlToFile. Any exception here is
			// printed and not passed on, so the caller does not see it.
			Transformer transformer = javax.xml.transform.TransformerFactory.newInstance().newTransformer();

			StringWriter writer = new StringWriter();

			transformer.transform(new DOMSource(xmlDocument),
					new StreamResult(writer));
			String output = writer.getBuffer().toString();

			new StringBuilder().append("writeXmlDocumentToXmlFile: ").append(output);

			output = AesCrypto.encrypt(output);

			StorageUtils.writeXmlToFile(output,card);

		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
