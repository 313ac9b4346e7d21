/*
 * Creates or edits one Social Security Number card. onCreate picks the mode from
 * AppState.openedFromWallet and, in edit mode, fills the four text fields from the card's
 * encrypted XML file. Saving runs trySave and then saveCard. saveCard checks the name, builds the
 * file path from the folder name, card name and a numeric suffix, and calls writeCardFile, which
 * fills the SocialSecurityNumbers.xml asset template and writes it encrypted with AesCrypto. The
 * card is then recorded through SocialSecurityDao and WalletCardDao.
 * SecurityLockState.lockSuspended is set in onCreate; back, home and a completed save clear it
 * before leaving, and onPause ends the process while it is still set.
 */
package com.valmetec.folderlock_v1.wallet;

import streams.StreamUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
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

import app.wallet2.AesCrypto;
import app.wallet2.CardFolder;
import app.wallet2.PlaceholderEntity;
import app.wallet2.SocialSecurityDao;
import app.wallet2.SocialSecurityNumber;
import app.wallet2.WalletCard;
import app.wallet2.WalletCardDao;
import app.wallet2.WalletFolderDao;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class AddSocialSecurityNumbers extends BaseActivity {

	EditText titleEdit,fullNameEdit,numberEdit,notesEdit;

	/**
	 * True when the screen was opened to edit an existing card. It is set once in onCreate from
	 * AppState.openedFromWallet and read by saveCard and writeCardFile.
	 */
	private boolean isEditMode = false;

	/**
	 * Id of the card's SocialSecurityDao row, taken from AppState.selectedTypeId. It is used to
	 * load the card and is passed to the edit-mode name check.
	 */
	private int walletId = 0;

	PlaceholderEntity cardHolder = new PlaceholderEntity();

	private String previousCardName="";
	/**
	 * Set only by the edit branch of saveCard. When true, the screen stays open after a name clash
	 * so the user can choose another name.
	 */
	private boolean duplicateFound=false;

	/**
	 * State for one writeCardFile call: it parses the asset template into xmlDocument, fills it,
	 * and later in the same call serializes that same xmlDocument.
	 */
	DocumentBuilderFactory documentBuilderFactory;
	DocumentBuilder documentBuilder;
	InputStream assetStream;
	Document xmlDocument;

	/**
	 * Load the currently open Social Security file and populate the editor
	 * fields for editing.
	 */
	private void loadCardFromFile(String cardFilePathXml) {

		SocialSecurityDao dao = new SocialSecurityDao(
				this);
		dao.openReadable();

		// The card row is read by walletId only to record its stored location in cardXml. The form
		// itself is filled from the path argument, which onCreate takes from
		// AppState.selectedWalletLocation.
		SocialSecurityNumber card = dao.getNumberById(Integer
				.toString(walletId));

		dao.close();

		try {

			this.cardXml = card.getWalletLocation();
			fillFormFromXml(cardFilePathXml);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called when the user taps Save in the action bar. Checks that a card
	 * name was entered and then saves the card.
	 */
	public void trySave()
	{
		// Only a name that is empty or all whitespace counts as missing. " A " passes here, and
		// saveCard later trims it to "A".
		boolean heading = titleEdit.getText().toString().trim().isEmpty();

		if (heading == false)
			saveCard();
		else
		{
			Toast.makeText(this, "Please enter card name .",
					Toast.LENGTH_SHORT).show();
			titleEdit.setFocusable(true);
		}

	}
	/**
	 * Persist the current editor state to the XML file on disk and to the
	 * database. Handles both create and edit modes, enforces unique card
	 * names, and updates renamed files as needed.
	 */
	public void saveCard() {

		// The card's folder comes from AppState.currentFolderId, and that folder's name becomes
		// the directory under FolderPaths.rootDir plus walletsDir.
		int folderId = AppState.currentFolderId;

		int cardTypeValue = AppState.CardType.SocialSecurity.ordinal();

		int card_id = 0;

		String card_location = "";

		String cardname=titleEdit.getText().toString();

		String fullName=fullNameEdit.getText().toString();

		String number=numberEdit.getText().toString();

		String notes=notesEdit.getText().toString();

		CardFolder cardFolder;
		WalletFolderDao walletFolderDao = new WalletFolderDao(
				getApplicationContext());

		walletFolderDao.openReadable();
		cardFolder = walletFolderDao.getFolderById(folderId);
		walletFolderDao.close();			

		WalletCardDao walletCardDao = new WalletCardDao(
				this);
		walletCardDao.openReadable();
		// The file name suffix is one more than walletCardDao.getLastCardId().
		card_id = walletCardDao.getLastCardId() + 1;
		walletCardDao.close();

		SocialSecurityDao dao = new SocialSecurityDao(
				this);

		dao.openWritable();

		// In create mode, a name already present closes the dao, shows a toast and skips the rest
		// of the method. Nothing is written and the screen stays open.
		if (!isEditMode && dao.existsByCardName(cardname)) {
			dao.close();
			Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT)
			.show();
		} else {

			SocialSecurityNumber socialSecurityNumber = new SocialSecurityNumber();

			cardname = cardname.trim();

			// Full Name, Number and Notes go to the setters of the same name. writeCardFile reads
			// them back through the same getters, so both sides must change together.
			socialSecurityNumber.setCardName(cardname);
			socialSecurityNumber.setFullName(fullName);
			socialSecurityNumber.setNumber(number);
			socialSecurityNumber.setNotes(notes);

			// For example, folder "Personal", name "SSN A" and a last card id of 41 give rootDir +
			// walletsDir + "Personal/SSN A_42#txt". Edit mode replaces this path below.
			card_location = FolderPaths.rootDir + FolderPaths.walletsDir
					+ cardFolder.getFolderName() + "/" + cardname + "_"
					+ card_id + "#txt";

			socialSecurityNumber.setWalletLocation(card_location);

			if (isEditMode)
			{

				// In edit mode the clash check also receives walletId, and a clash keeps the
				// screen open through duplicateFound.
				if (dao.existsExcludingId(cardname, walletId) == true) {

					duplicateFound = true;
					Toast.makeText(this, "cardname already exists",
							Toast.LENGTH_SHORT).show();

				} else {

					File previousFile = new File(AppState.selectedWalletLocation);
					String path=previousFile.getAbsolutePath();
					String fileNumber="";

					File newFile=null;

					// The old numeric suffix is kept. For ".../Personal/SSN A_42#txt", the text
					// after the last "_" is "42#txt", which is cut at the last "#" to "42", so
					// renaming to "SSN B" gives ".../Personal/SSN B_42#txt". A path without "_"
					// gets no suffix. The new path always uses the current folder's name.
					if(path.contains("_"))
					{
						fileNumber=path.substring(path.lastIndexOf("_")+1);

						fileNumber=fileNumber.substring(0, fileNumber.lastIndexOf("#"));

						newFile = new File(FolderPaths.rootDir + FolderPaths.walletsDir
								+ cardFolder.getFolderName() + "/" + cardname + "_"
								+ fileNumber + "#txt");
					}
					else
					{
						newFile = new File(FolderPaths.rootDir + FolderPaths.walletsDir
								+ cardFolder.getFolderName() + "/" + cardname + "#txt");
					}

					socialSecurityNumber.setWalletLocation(newFile.getAbsolutePath());

					// The file on disk is renamed and rewritten before both database rows are
					// updated to the new path, so a card whose file cannot be written keeps its
					// rows. The rename's result is not checked.
					previousFile.renameTo(newFile);
					// Only an IOException stops the update. IllegalArgumentException and
					// IllegalStateException are printed, and both rows are still updated.
					try {
						writeCardFile(socialSecurityNumber,cardFolder);
					} catch (IllegalArgumentException e) {

						e.printStackTrace();
					} catch (IllegalStateException e) {

						e.printStackTrace();
					} catch (IOException e) {

						e.printStackTrace();
						dao.close();
						Toast.makeText(this, "Social Security Number could not be saved",
								Toast.LENGTH_SHORT).show();
						return;
					}

					duplicateFound = false;
					// The SocialSecurityDao row is found by walletId, but the WalletCardDao row is
					// found by AppState.selectedItemId, and both receive the new name and
					// location.
					socialSecurityNumber.setId(walletId);
					dao.updateWalletLocationRecord(socialSecurityNumber);

					WalletCardDao walletCardDao2 = new WalletCardDao(
							this);
					walletCardDao2.openWritable();
					WalletCard walletCard = walletCardDao2.getCardById(Integer
							.toString(AppState.selectedItemId));
					walletCard.setCardName(cardname);
					walletCard.setWalletCardLocation(newFile.getAbsolutePath());
					walletCardDao2.updateCardNameAndLocation(walletCard);
					walletCardDao2.close();


					Toast.makeText(this, "Social Security Number updated successfully",
							Toast.LENGTH_SHORT).show();


				}

			} else {

				// The file is written first, so a card whose file cannot be written is not recorded.
				try {
					writeCardFile(socialSecurityNumber,cardFolder);
				} catch (IllegalArgumentException e) {

					e.printStackTrace();
				} catch (IllegalStateException e) {

					e.printStackTrace();
				} catch (IOException e) {

					e.printStackTrace();
					dao.close();
					Toast.makeText(this,
							"Social Security Numbers could not be saved",
							Toast.LENGTH_SHORT).show();
					return;
				}

				// The new row's id, read back with getLastNumberId, links the WalletCard row to it
				// through setTypeId. The card type is stored as the SocialSecurity ordinal, so
				// reordering AppState.CardType changes which type stored rows denote.
				dao.saveNumber(socialSecurityNumber);
				int socalSecurityId = dao.getLastNumberId();

				WalletCardDao walletCardDao2 = new WalletCardDao(
						this);
				walletCardDao2.openWritable();
				WalletCard walletCard = new WalletCard();
				walletCard.setFolderId(folderId);
				walletCard.setCardName(cardname);
				walletCard.setType(cardTypeValue);
				walletCard.setTypeId(socalSecurityId);
				walletCard.setWalletCardLocation(card_location);

				walletCardDao2.saveCard(walletCard);
				walletCardDao2.close();

				Toast.makeText(this,
						"Social Security Numbers created successfully",
						Toast.LENGTH_SHORT).show();

			}

			dao.close();

			// Stays on the screen only when the edit-mode duplicate check failed. The create-mode
			// duplicate branch and a file that cannot be written do not reach this point.
			if (duplicateFound == false) {
				SecurityLockState.lockSuspended = false;
				Intent i = new Intent(this, WalletActivity.class);
				startActivity(i);
				finish();
			}
		}

	}

	/**
	 * Populate the UI fields from the specified encrypted XML file. Used when
	 * opening an existing Social Security Number card for editing.
	 */
	public void fillFormFromXml(String cardFilePathXml) throws IOException,
	ParserConfigurationException, SAXException {

		FileInputStream pXmlStream = new FileInputStream(
				new File(cardFilePathXml));
		InputStreamReader inputStreamReader = new InputStreamReader(
				pXmlStream);
		String xmlOutString = "";

		// As in the other readers, the buffer is sized from available() and filled by a single
		// read call.
		char[] inputBuffer = new char[pXmlStream.available()];
		inputStreamReader.read(inputBuffer);
		xmlOutString = new String(inputBuffer);

		inputStreamReader.close();
		pXmlStream.close();

		InputStream is = new ByteArrayInputStream(xmlOutString.getBytes("UTF-8"));

		// Receives the decrypted XML. If decryption throws, it stays empty and parsing fails with
		// SAXException, which loadCardFromFile prints, leaving the fields blank.
		String encryptedString = "";
		try {
			encryptedString = AesCrypto.decrypt(StreamUtils.readText(is));
		} catch (Exception e) {
			e.printStackTrace();
		}

		InputStream iss =  StreamUtils.toStream(encryptedString, "UTF-8");

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document doc = db.parse(new InputSource(iss));
		doc.getDocumentElement();
		NodeList fieldlist = doc.getElementsByTagName("Field");
		for (int i = 0; i < fieldlist.getLength(); i++) {
			Element e = (Element) fieldlist.item(i);
			Node n = e.getElementsByTagName("Id").item(0).getFirstChild();
			n.setNodeValue(n.getNodeValue());
			Node m=e.getElementsByTagName("Text").item(0).getFirstChild();
			if(m!=null)
			{
				// These labels must match the ones writeCardFile fills and the Ids in the asset
				// template, exactly after trimming. A Field whose Text has no child node is
				// skipped.
				switch (n.getNodeValue().trim()) {

				case "Title":
					titleEdit.setText(m.getNodeValue());
					break;
				case "Full Name":
					fullNameEdit.setText(m.getNodeValue());
					break;
				case "Number":
					numberEdit.setText(m.getNodeValue());
					break;
				case "Notes":
					notesEdit.setText(m.getNodeValue());
					break;

				}

			}

		}

	}


	/**
	 * Location from the card's database row, recorded by loadCardFromFile in edit mode.
	 */
	String cardXml="";

	/**
	 * Writes the card's four values into a fresh copy of the bundled template and stores it,
	 * encrypted, at ss.getWalletLocation(). Of the checked failures, only the one when opening the
	 * output file reaches the caller, as an IOException. Template, transform and encryption
	 * failures are printed, and the method returns normally.
	 */
	public void writeCardFile(SocialSecurityNumber ss,CardFolder cardFolder) throws IOException {

		File strFolder = new File((new File(ss.getWalletLocation())).getParent());

		File strFile = new File(ss.getWalletLocation());

		try {

			// In create mode, missing parent folders and an empty file are made first. In edit
			// mode this step is skipped, and the FileOutputStream below opens the file that
			// saveCard has just renamed.
			if (!isEditMode) {

				if (!strFolder.exists()) {

					strFolder.mkdirs();
				}

				if (!strFile.exists())
					strFile.createNewFile();

			}

		} catch (IOException ioException) {
			// This only logs. If the file still cannot be opened, the FileOutputStream below
			// reports it.
			Log.e("IOException", "Exception in create new File(");
		}

		FileOutputStream fos = null;

		try {

			// Opening the stream truncates the file. If this fails, the failure is reported to
			// the caller.
			fos = new FileOutputStream(strFile);

		} catch (FileNotFoundException fileNotFound) {
			throw fileNotFound;
		}


		try {

			// The template is parsed again on each call, so values from an earlier save never
			// carry over. Each listed Id's Text node is replaced by the matching getter value, and
			// other Ids keep the template text.
			assetStream = getAssets().open("SocialSecurityNumbers.xml");
			documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilder  = documentBuilderFactory.newDocumentBuilder();
			xmlDocument = documentBuilder.parse(assetStream);

			NodeList fieldlist = xmlDocument.getElementsByTagName("Field");
			for (int i = 0; i < fieldlist.getLength(); i++) {
				Element e = (Element) fieldlist.item(i);
				Node n = e.getElementsByTagName("Id").item(0).getFirstChild();
				n.setNodeValue(n.getNodeValue());
				Node m=e.getElementsByTagName("Text").item(0).getFirstChild();
				switch (n.getNodeValue().trim()) {
				case "Title":{

					m.setNodeValue(ss.getCardName());
				}
				break;
				case "Full Name":{
					m.setNodeValue(ss.getFullName());
				}
				break;
				case "Number":{
					m.setNodeValue(ss.getNumber());
				}
				break;
				case "Notes":{
					m.setNodeValue(ss.getNotes());
				}
				break;

				default:

					break;

				}

			}

		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		// The stream is used only to create and empty the file. The encrypted content is written
		// separately by StorageUtils.writeXmlToFile.
		if (fos != null) {

			fos.close();
		}

		if(!previousCardName.equals(ss.getCardName())){


			File delFile=new File(new File(ss.getWalletLocation()).getParent() + previousCardName + "#txt");
			if(delFile.exists())
				delFile.delete();

		}

		StorageUtils.readFileText(strFile);

		// write the content into xml file
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		try {
			Transformer transformer = transformerFactory.newTransformer();
			StringWriter writer = new StringWriter();
			// The filled DOM is serialized to one string, encrypted as a whole and written in one
			// call, which matches the decrypt-then-parse order in fillFormFromXml.
			transformer.transform(new DOMSource(xmlDocument), new StreamResult(writer));
			String output = writer.getBuffer().toString();
			StorageUtils.writeXmlToFile(AesCrypto.encrypt(output), strFile);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Opening the editor uses up AppState.openedFromWallet: it is copied into isEditMode and reset
	 * to false, so a later open that does not set it again starts in create mode. The soft
	 * keyboard is requested for the title field.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_social_security_numbers);
		SecurityLockState.lockSuspended = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		getSupportActionBar().setTitle(R.string.social_security_numbers);

		titleEdit=(EditText)findViewById(R.id.txtTitle);
		fullNameEdit=(EditText)findViewById(R.id.txtFullName);
		numberEdit=(EditText)findViewById(R.id.txtNumber);
		notesEdit=(EditText)findViewById(R.id.txtNotes);
		InputMethodManager inputMethodManager=(InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(titleEdit,InputMethodManager.SHOW_IMPLICIT);
		walletId = AppState.selectedTypeId;

		isEditMode = AppState.openedFromWallet;

		AppState.openedFromWallet = false;

		if (isEditMode) {

			loadCardFromFile(AppState.selectedWalletLocation);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Back leaves without saving. The flag is cleared before startActivity so the onPause that
	 * follows does not end the process.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SecurityLockState.lockSuspended = false;
			Intent i = new Intent(this, WalletActivity.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Home leaves without saving after clearing lockSuspended. The save action goes through
	 * trySave, and the screen is finished only when saveCard reaches its final step without a name
	 * clash.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == android.R.id.home)
		{
			SecurityLockState.lockSuspended = false;
			Intent i = new Intent(this, WalletActivity.class);
			startActivity(i);
			finish();
			finish();
		}
		else if (id == R.id.action_save)
		{
			trySave();

		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * If lockSuspended is still true at pause, the activity finishes and System.exit ends the
	 * process.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (SecurityLockState.lockSuspended) {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
