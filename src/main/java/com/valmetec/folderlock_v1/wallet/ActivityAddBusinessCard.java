/*
 * Provides a form for creating or editing one business card in the current wallet folder. On
 * launch, if AppState.openedFromWallet is set, the form is filled by decrypting and parsing the
 * card's XML file. Saving runs from the save menu or from the first onPause: validateAndSave
 * checks the input, and saveCard then has writeCardFile fill the BusinessCards.xml asset, encrypt
 * it and write it before saveCard changes the BusinessCardStore and WalletCardDao records. The
 * static SecurityLockState.lockOnPause flag, together with pauseCount and skipPauseSave, decides
 * whether a pause saves the card and whether it closes the screen.
 */
package com.valmetec.folderlock_v1.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.wallet2.AesCrypto;
import app.wallet2.BusinessCardStore;
import app.wallet2.BusinessCardRecord;
import app.wallet2.CardFolder;
import app.wallet2.WalletCard;
import app.wallet2.WalletCardDao;
import app.wallet2.WalletFolderDao;

import streams.StreamUtils;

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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ActivityAddBusinessCard extends BaseActivity {

	EditText cardNameField;
	EditText nameField;
	EditText companyField;
	EditText mobileField;
	EditText telephoneField;
	EditText emailField;
	EditText faxField;
	EditText addressField;
	EditText urlField;
	EditText notesField;
	/**
	 * These three parser objects are set on each writeCardFile call. xmlDocument holds the filled
	 * template that is then serialized. loadCardFromXml uses its own locals with the same names.
	 */
	DocumentBuilderFactory documentBuilderFactory;
	DocumentBuilder documentBuilder;
	Document xmlDocument;
	/**
	 * The BusinessCards.xml asset stream, reopened on every writeCardFile call.
	 */
	InputStream assetStream;
	/**
	 * Set once in onCreate from AppState.openedFromWallet. It chooses update or insert in
	 * saveCard, and whether writeCardFile creates the folder and file.
	 */
	private boolean isEditingExisting = false;
	/**
	 * Holds AppState.selectedTypeId. It is the key for the BusinessCardStore lookup in loadCard
	 * and the id excluded by the duplicate-name check when editing.
	 */
	private int cardId = 0;
	BusinessCardRecord cardData = new BusinessCardRecord();
	private String originalCardName = "";
	/**
	 * Set to true when an edited title clashes with another card, and back to false once the
	 * update goes through.
	 */
	private boolean nameConflict = false;
	/**
	 * Set in loadCard from the stored record's location.
	 */
	String cardFilePath = "";

	/**
	 * True only while a save-menu action runs. It makes saveCard clear lockOnPause and move to
	 * WalletActivity once it finishes.
	 */
	private boolean saveRequested = false;
	/**
	 * Counts onPause calls. Only a pause that brings the count to 1 saves. The count goes back to
	 * 0 when the name is blank, when the screen closes itself in onPause, or when writing a new
	 * card fails.
	 */
	private int pauseCount = 0;
	/**
	 * Set after a menu save leaves for WalletActivity, so the onPause that follows does not save a
	 * second time.
	 */
	private boolean skipPauseSave = false;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbusinesscard);
		AppState.initialize(this);
		UiHelper.setStatusBarStyle(this);
		// Set at start so that onPause closes the screen unless navigation or a menu save clears
		// the flag first.
		SecurityLockState.lockOnPause = true;
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		getSupportActionBar().setTitle(R.string.business_card);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		cardNameField = (EditText) findViewById(R.id.txtCardNamebusinesscard);
		nameField = (EditText) findViewById(R.id.txtName);
		companyField = (EditText) findViewById(R.id.txtCompany);
		mobileField = (EditText) findViewById(R.id.txtCell);
		telephoneField = (EditText) findViewById(R.id.txtTelephone);
		emailField = (EditText) findViewById(R.id.txtEmailbusinesscard);
		faxField = (EditText) findViewById(R.id.txtFax);
		addressField = (EditText) findViewById(R.id.txtAddress);
		urlField = (EditText) findViewById(R.id.txtURLbusinesscard);
		notesField = (EditText) findViewById(R.id.txtNotesBusinessCard);

		InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Asks for the soft keyboard on the card name field, where input begins.
		imgr.showSoftInput(cardNameField, InputMethodManager.SHOW_IMPLICIT);
		cardId = AppState.selectedTypeId;
		isEditingExisting = AppState.openedFromWallet;
		// The flag is cleared right after it is read, so it applies to this launch only. A later
		// launch from elsewhere starts as a new card.
		AppState.openedFromWallet = false;
		if (isEditingExisting) {
			loadCard(cardId);
		}
	}

	/**
	 * Reads the stored record for the id, then fills the form from the file at
	 * AppState.selectedWalletLocation. Parse and IO errors are only printed, which leaves the form
	 * empty or partly filled.
	 */
	private void loadCard(int cardId) {
		BusinessCardStore store = new BusinessCardStore(this);
		store.openReadDatabase();
		BusinessCardRecord card = store.getBusinessCard(Integer.toString(cardId));
		store.closeDatabase();
		try {
			cardFilePath = card.getLocation();
			loadCardFromXml(AppState.selectedWalletLocation);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}



	/**
	 * Collects the form, refuses a title already in the store, then either inserts a new card or
	 * updates the one being edited. Each field is stored through the BusinessCardRecord setter of
	 * the same name (name goes to setName, company to setCompany, and so on). writeCardFile and
	 * loadCardFromXml rely on this same mapping, so all three must change together.
	 */
	public void saveCard() {
		// This lets the onPause caused by the coming move to WalletActivity skip the finish call
		// tied to this flag.
		if (saveRequested) {
			SecurityLockState.lockOnPause = false;
		}
		// The folder id comes from AppState. The name of that folder is part of every file path
		// built below.
		int folderId = AppState.currentFolderId;
		WalletCard newCard = null;
		int type = AppState.CardType.BusinessCard.ordinal();
		String cardName = cardNameField.getText().toString();
		String name = nameField.getText().toString();
		String company = companyField.getText().toString();
		String cell = mobileField.getText().toString();
		String telephone = telephoneField.getText().toString();
		String email = emailField.getText().toString();
		String fax = faxField.getText().toString();
		String address = addressField.getText().toString();
		String URL = urlField.getText().toString();
		String notes = notesField.getText().toString();
		CardFolder folderName;
		WalletFolderDao walletFolder = new WalletFolderDao(getApplicationContext());
		walletFolder.openReadable();
		folderName = walletFolder.getFolderById(folderId);
		walletFolder.close();
		WalletCardDao dbCard = new WalletCardDao(this);
		dbCard.openReadable();
		int lastInsertedCardId = dbCard.getLastCardId();
		dbCard.close();
		// A new file's number is one past the last WalletCardDao id. For example, with a last id
		// of 41, a title "Acme" in folder "Work" gives the path
		// rootDir+walletsDir+"Work/Acme_42#txt".
		int cardInsertId = lastInsertedCardId+1;
		BusinessCardStore store = new BusinessCardStore(this);
		store.openWriteDatabase();
		// This checks against all stored names, so it runs only for new cards. cardNameExistsExcluding
		// below is the check that ignores the card's own id.
		if(!isEditingExisting && store.cardNameExists(cardName)){
			store.closeDatabase();
			Toast.makeText(ActivityAddBusinessCard.this, "cardname already exists", Toast.LENGTH_SHORT).show();		
		}else{
			BusinessCardRecord card = new BusinessCardRecord();
			// Only the trimmed title goes into the record, the file path and the WalletCard name.
			String title= cardName.trim();
			card.setTitle(title);
			card.setName(name);
			card.setCompany(company);
			card.setMobile(cell);
			card.setTelephone(telephone);
			card.setEmail(email);
			card.setFax(fax);
			card.setAddress(address);
			card.setUrl(URL);
			card.setNotes(notes);
			// For a new card this path is final. When editing, it is replaced on the line that
			// calls setLocation with newFullPath, so the card keeps its old number.
			card.setLocation(
					FolderPaths.rootDir + FolderPaths.walletsDir + folderName.getFolderName() + "/" + title + "_" + cardInsertId + "#txt");
			if (isEditingExisting) {
				if(store.cardNameExistsExcluding(title, cardId)){
					nameConflict=true;
					Toast.makeText(ActivityAddBusinessCard.this, "cardname already exists", Toast.LENGTH_SHORT).show();		

				}else{
					File oldFile = new File(AppState.selectedWalletLocation);
					String fullpath=oldFile.getAbsolutePath();
					File newFullPath=null;
					// Keeps the number after the last underscore. For example,
					// ".../Work/Acme_42#txt" renamed to "Acme Ltd" gives fileRevNo "42#txt",
					// fileNumberLast "42" and the new path ".../Work/Acme Ltd_42#txt".
					if (fullpath.contains("_")) {
						String fileRevNo = fullpath
								.substring(fullpath.lastIndexOf("_") + 1);
						String fileNumberLast = fileRevNo.substring(0,
								fileRevNo.lastIndexOf("#"));
						newFullPath= new File(
								FolderPaths.rootDir + FolderPaths.walletsDir + folderName.getFolderName() + "/" + title + "_" + fileNumberLast + "#txt");	
					} else {
						// A path with no underscore gets the bare title plus "#txt", with no
						// number.
						newFullPath = new File(
								FolderPaths.rootDir + FolderPaths.walletsDir + folderName.getFolderName() + "/" + title + "#txt");
					}
					card.setLocation(newFullPath.getAbsolutePath());
					// The rename must happen before writeCardFile. When editing, writeCardFile
					// does not create the file and writes to the new path in card.getLocation().
					// Both run before the records change, so a card whose file cannot be written
					// keeps its records.
					oldFile.renameTo(newFullPath);
					// Only an IOException stops the update with a toast. The other two exceptions
					// are printed, and the records are still updated.
					try {
						writeCardFile(card,folderName,cardId);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						store.closeDatabase();
						Toast.makeText(ActivityAddBusinessCard.this, "Business Card could not be saved", Toast.LENGTH_SHORT).show();
						return;
					}
					nameConflict=false;
					// The edited card's own id is put on the record before it is passed, so the
					// update refers to the same BusinessCardStore entry that loadCard read.
					card.setId(cardId);
					store.updateCardLocation(card);

					WalletCardDao walletCardDao = new WalletCardDao(ActivityAddBusinessCard.this);
					walletCardDao.openWritable();
					// The wallet row is found by AppState.selectedItemId, not cardId. The two ids
					// belong to different tables, which are linked through the WalletCard type id,
					// as the insert branch shows.
					newCard= walletCardDao.getCardById(Integer.toString(AppState.selectedItemId));
					newCard.setCardName(title);
					newCard.setWalletCardLocation(newFullPath.getAbsolutePath());
					walletCardDao.updateCardNameAndLocation(newCard);
					walletCardDao.close();
					Toast.makeText(ActivityAddBusinessCard.this, "Business Card updated successfully", Toast.LENGTH_SHORT).show();
				}
			}else{
				// The file is written first, so a card whose file cannot be written is not recorded.
				try {
					writeCardFile( card, folderName,cardInsertId);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					store.closeDatabase();
					pauseCount = 0;
					Toast.makeText(ActivityAddBusinessCard.this, "Business Card could not be saved", Toast.LENGTH_SHORT).show();
					return;
				}
				// The id read right after the insert is taken as the new record's id. It is stored
				// as the WalletCard type id, which links the two tables.
				store.insertBusinessCard(card);
				int cId= store.getLastCardId();
				store.closeDatabase();

				WalletCardDao dbCardDao = new WalletCardDao(ActivityAddBusinessCard.this);
				dbCardDao.openWritable();
				newCard = new WalletCard();
				newCard.setFolderId(folderId);
				newCard.setCardName(title);
				newCard.setType(type);
				newCard.setTypeId(cId);
				// This matches the location given to the record, so both tables point at the same
				// file.
				newCard.setWalletCardLocation(FolderPaths.rootDir + FolderPaths.walletsDir + folderName.getFolderName() + "/" + title
						+ "_" + cardInsertId + "#txt");
				dbCardDao.saveCard(newCard);
				dbCardDao.close();
				Toast.makeText(ActivityAddBusinessCard.this, "Business Card created successfully", Toast.LENGTH_SHORT).show();
			}
			// Closes the store for the edit branch. The insert branch has already closed it.
			store.closeDatabase();
			if (saveRequested) {
				saveRequested = false;
				// Leaving the screen pauses it. skipPauseSave stops that pause from saving again,
				// and the cleared flag keeps onPause from calling finish a second time.
				skipPauseSave = true;
				SecurityLockState.lockOnPause = false;
				Intent walletIntent = new Intent(ActivityAddBusinessCard.this, WalletActivity.class);
				startActivity(walletIntent);
				finish();
			}

		}
	}

	/**
	 * Reads the file as text and re-encodes it as UTF-8 bytes, decrypts them and parses the XML.
	 * If the first Card element has version "1", each Field's Text goes to the form field named by
	 * its Id.
	 */
	public void loadCardFromXml(String cardFilePath) throws IOException, ParserConfigurationException, SAXException {

		InputStream instream = null;
		File xmlFile = new File(cardFilePath);
		FileInputStream readStream = new FileInputStream(xmlFile);
		InputStreamReader reader = new InputStreamReader(readStream);
		char[] data = new char[readStream.available()];
		reader.read(data);
		String outputData = new String(data);
		reader.close();
		readStream.close();
		instream = new ByteArrayInputStream(outputData.getBytes("UTF-8"));
		String decrypredata = "";
		try {
			byte[] encryptedByte = StreamUtils.readBytes(instream);
			// If decryption fails, decrypredata stays empty. Parsing empty text then throws a
			// SAXException to the caller.
			decrypredata = AesCrypto.decrypt(encryptedByte);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		InputStream decryptedStream = StreamUtils.toInputStream(decrypredata, "UTF-8");
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
		InputSource is = new InputSource(decryptedStream);
		Document xmlDocument = documentBuilder.parse(is);
		Element rootElement = xmlDocument.getDocumentElement();
		// list of nodes with given tag name
		NodeList cardNodeList = xmlDocument.getElementsByTagName("Card");
		// The file must contain a Card element with a version attribute, or this line throws.
		String cardVersion = cardNodeList.item(0).getAttributes().getNamedItem("version").getNodeValue();
		if (cardVersion.equals("1")) {
			NodeList fieldList = xmlDocument.getElementsByTagName("Field");
			for (int i = 0; i < fieldList.getLength(); i++) {
				Element fieldElement = (Element) fieldList.item(i); // get field element
				// value of <Id> node
				Node nodeId = fieldElement.getElementsByTagName("Id").item(0).getFirstChild();
				nodeId.setNodeValue(nodeId.getNodeValue());

				String itemId = nodeId.getNodeValue().trim();
				Node nodeText = fieldElement.getElementsByTagName("Text").item(0).getFirstChild(); // value of <Text> node
				// A Field whose Text element is empty has no child node, so it is skipped and its
				// form field stays blank.
				if (nodeText != null) {
					String strText = nodeText.getNodeValue(); // value to populate

					switch (itemId) {
					case "Title":
						cardNameField.setText(strText);
						break;
					case "Name":
						nameField.setText(strText);
						break;
					case "Company":
						companyField.setText(strText);
						break;
					case "Mobile Number":
						mobileField.setText(strText);
						break;
					case "Telephone":
						telephoneField.setText(strText);
						break;
					case "Email Address":
						emailField.setText(strText);
						break;
					case "Fax":
						faxField.setText(strText);
						break;
					case "Address":
						addressField.setText(strText);
						break;
					case "URL":
						urlField.setText(strText);
						break;
					case "Notes":
						notesField.setText(strText);
						break;
					// Unknown Ids are ignored, so extra Fields in a file do no harm.
					default:
						break;

					}
				}
			}
		} else {
			// For any other version the form is left unfilled.
			Toast.makeText(ActivityAddBusinessCard.this, "You need to update your Folder Lock", Toast.LENGTH_SHORT).show();
		}
	}

	public void validateAndSave() {		
		if ((cardNameField.getText().toString().trim().length() > 0)) {
			if (emailField.getText().toString().length() > 0) {
				String email = emailField.getText().toString();
				Pattern pat = Pattern.compile(".+@.+\\.[a-z]+");
				Matcher mat = pat.matcher(email);
				if (mat.matches()) {
					saveCard();
				} else {
					System.out.println("Invalid email id.");
					Toast.makeText(ActivityAddBusinessCard.this, "Invalid email id.", Toast.LENGTH_SHORT).show();
					emailField.setFocusable(true);
				}	
			} else {			
				saveCard();
			}
		} else {
			Toast.makeText(ActivityAddBusinessCard.this, "Please enter card name ." + "", Toast.LENGTH_SHORT).show();
			cardNameField.setFocusable(true);
		}
	}

	/**
	 * Builds the card XML from the BusinessCards.xml asset, replaces each Field's Text value with
	 * the card data, encrypts the result and writes it to the path in card.getLocation(). The
	 * folder and an empty file are created only for a new card. An edited card reuses the file
	 * already renamed in saveCard.
	 */
	public void writeCardFile(BusinessCardRecord card, CardFolder folderName, int insertedCardId) throws IOException {

		File eventFile = new File(card.getLocation());
		File parentFile = new File(eventFile.getParent());
		File eventFileName = new File(card.getLocation());
		try {
			// Only a new card may need its folder and file created here. An error from that is
			// ignored, and the FileOutputStream below still fails if the folder is missing.
			if (!isEditingExisting) {
				if (!parentFile.exists()) {
					parentFile.mkdirs();
				}
				if (!eventFileName.exists()) {
					eventFileName.createNewFile();

				}
			}
		} catch (IOException ex) {

		}

		FileOutputStream outputStream = null;
		// Opening the stream without append empties an existing file, so from here until the
		// encrypted write below the file has no content.
		try {
			// A file that cannot be opened is reported to the caller.
			outputStream = new FileOutputStream(eventFileName);
		} catch (FileNotFoundException e) {
			throw e;
		}

		try {
			// The template is parsed fresh on each call, so values from an earlier save never
			// carry over.
			assetStream = getAssets().open("BusinessCards.xml");

			documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			xmlDocument = documentBuilder.parse(assetStream);
			NodeList fieldList = xmlDocument.getElementsByTagName("Field");
			for (int i = 0; i < fieldList.getLength(); i++) {
				Element fieldElement = (Element) fieldList.item(i); // get field element
				// value of <Id> node
				Node nodeId = fieldElement.getElementsByTagName("Id").item(0).getFirstChild();
				nodeId.setNodeValue(nodeId.getNodeValue());
				Node nodeText = fieldElement.getElementsByTagName("Text").item(0).getFirstChild(); // value of <Text> node
				String itemId = nodeId.getNodeValue().trim();

				// Each template Field needs placeholder text in its Text element. An empty Text
				// has no child node to set, so that value would be dropped.
				if (nodeText != null) {
					switch (itemId) {
					case "Title":
						nodeText.setNodeValue(card.getTitle());
						break;
					case "Name":
						nodeText.setNodeValue(card.getName());
						break;
					case "Company":
						nodeText.setNodeValue(card.getCompany());
						break;
					case "Mobile Number":
						nodeText.setNodeValue(card.getMobile());
						break;
					case "Telephone":
						nodeText.setNodeValue(card.getTelephone());
						break;
					case "Email Address":
						nodeText.setNodeValue(card.getEmail());
						break;
					case "Fax":
						nodeText.setNodeValue(card.getFax());
						break;
					case "Address":
						nodeText.setNodeValue(card.getAddress());
						break;
					case "URL":
						nodeText.setNodeValue(card.getUrl());
						break;
					case "Notes":
						nodeText.setNodeValue(card.getNotes());
						break;
					default:
						break;

					}

				}
			}
		} catch (IOException e) {
			e.printStackTrace();

		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		// The stream only served to create or empty the file. The content is written separately
		// through FileUtils.writeBytes to the same File.
		if (outputStream != null) {
			outputStream.close();
		}
		if(!originalCardName.equals(card.getTitle())){
			File file = new File(new File(card.getLocation()).getParent() + originalCardName + "#txt");
			if(file.exists()) file.delete();
		}
		try {
			TransformerFactory transFactory = TransformerFactory.newInstance();
			try {
				// A default Transformer serializes the filled DOM into a string.
				Transformer transformer = transFactory.newTransformer();
				StringWriter buffer = new StringWriter();
				transformer.transform(new DOMSource(xmlDocument), new StreamResult(buffer));
				String str = buffer.getBuffer().toString();

				// the card XML is stored encrypted
				byte[] encrypredata = AesCrypto.encrypt(str).getBytes();

				com.valmetec.folderlock_v1.utilities.FileUtils.writeBytes(encrypredata, eventFileName);

			} catch (TransformerException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		// This menu supplies the action_save item handled in onOptionsItemSelected.
		inflater.inflate(R.menu.menu_save, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back goes to WalletActivity with lockOnPause cleared. The onPause that follows can still
		// save a named card through validateAndSave.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SecurityLockState.lockOnPause = false;
			Intent walletIntent = new Intent(ActivityAddBusinessCard.this, WalletActivity.class);
			startActivity(walletIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toolbar's home arrow leaves the same way as the back key.
		if (item.getItemId() == android.R.id.home) {

			SecurityLockState.lockOnPause = false;
			Intent walletIntent = new Intent(ActivityAddBusinessCard.this, WalletActivity.class);
			startActivity(walletIntent);
			finish();

		} else if (item.getItemId() == R.id.action_save) {

			// saveCard reads this flag to leave for WalletActivity after saving. It is reset once
			// the call returns.
			saveRequested = true;
			if (isEditingExisting == false) {
				if ((cardNameField.getText().toString().trim().length() > 0)) {
					// For a new card the title is checked here first. An edited card calls
					// validateAndSave straight away.
					validateAndSave();

				} else {
					Toast.makeText(ActivityAddBusinessCard.this, "Please enter card name.", Toast.LENGTH_SHORT).show();
				}
			} else {
				validateAndSave();
			}
			saveRequested = false;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the first pause with a non-blank name saves, unless a menu save has already left
		// the screen. Pause once and the count is 1, so the card saves. Resume and pause again and
		// the count is 2, so nothing saves.
		pauseCount++;
		if ((cardNameField.getText().toString().trim().length() > 0)) {
			if (pauseCount < 2 && !skipPauseSave) {
				validateAndSave();
			}
		} else {
			// A blank name resets the count, so a later pause after a name is entered can still
			// save.
			pauseCount = 0;
		}

		// If no navigation or menu save cleared the flag, the screen closes itself, and the count
		// resets for the next instance.
		if (SecurityLockState.lockOnPause) {
			pauseCount = 0;
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
