/*
 * Creates a new passport card in the wallet or edits an existing one, storing each card as an
 * AES-encrypted XML file plus a row in the passport table and a row in the wallet card table. When
 * opened from the wallet, the stored file is decrypted and its Field elements fill the form.
 * Saving fills the bundled Passports.xml template from the form, encrypts it and writes it before
 * the table rows are added or updated. Saving can start from the save menu item, from onPause, or
 * from the back key through onPause; pauseCount keeps one pause from saving twice. The three date
 * fields open a shared static DatePickerFragment, which finds its target field through the static
 * currentDateField and the static EditText references.
 */
package com.valmetec.folderlock_v1.wallet;

import streams.StreamUtils;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.AppState.DateField;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;

import app.wallet2.AesCrypto;
import app.wallet2.CardFolder;
import app.wallet2.Passport;
import app.wallet2.PassportDao;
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

@SuppressLint("ValidFragment")
public class ActivityAddPassport extends BaseActivity {

	/**
	 * Static so the static setDate*Text methods, called from DatePickerFragment, can reach them;
	 * they hold the views of the most recently created instance.
	 */
	static EditText dateOfExpiryField, dateOfIssueField, dateOfBirthField;
	EditText placeOfBirthField, authorityField, typeField,notesField;

	EditText givenNameField, surnameField, genderField, nationalityField;
	EditText passportNumberField, cardNameField;
	/**
	 * Holds a DateField ordinal naming which date field the open picker should fill; it must be
	 * set before the picker is shown.
	 */
	private static int currentDateField ;
	/**
	 * True when opened from the wallet list; it switches savePassport between updating the
	 * existing records and adding new ones.
	 */
	private boolean isEditing = false;
	/**
	 * Row id of the passport being edited, taken from AppState.selectedTypeId.
	 */
	private int passportId = 0;
	private String originalCardName = "";
	/**
	 * Set when an edited card's name clashes with another card, so savePassport stays on this
	 * screen instead of returning to the wallet.
	 */
	private boolean duplicateCardName = false;

	DocumentBuilderFactory documentBuilderFactory;
	DocumentBuilder documentBuilder;
	Document document;
	InputStream assetStream;
	String xmlFilePath = "";
	/**
	 * Set by the save menu item; only when it is set does a successful savePassport return to
	 * WalletActivity.
	 */
	private boolean saveRequested = false;
	/**
	 * Counts pauses since the last reset; onPause saves only while this is below 2, so a pause
	 * that follows a save started by the menu does not save the card again.
	 */
	private int pauseCount = 0;
	/**
	 * Static accessors let the static nested DatePickerFragment read and set the target field.
	 */
	static int getCurrentDateField() {
		return currentDateField;
	}
	
	static void setCurrentDateField(int value) {
		currentDateField = value;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addpassport);
		AppState.init(this);
		UiHelper.setupActivity(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		getSupportActionBar().setTitle(R.string.passport);

		// With this flag set, onPause finishes the activity after saving; the back and home
		// handlers clear it before leaving on purpose.
		SecurityLockState.lockOnLeave = true;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		cardNameField = (EditText) findViewById(R.id.txtCardNamepassport);
		givenNameField = (EditText) findViewById(R.id.txtGivenName);
		surnameField = (EditText) findViewById(R.id.txtSurname);
		passportNumberField = (EditText) findViewById(R.id.txtPassportNumber);
		dateOfIssueField = (EditText) findViewById(R.id.txtDateofIssue);
		dateOfExpiryField = (EditText) findViewById(R.id.txtDateofExpiry);
		genderField = (EditText) findViewById(R.id.txtGender);
		dateOfBirthField = (EditText) findViewById(R.id.txtDateofBirth);
		placeOfBirthField = (EditText) findViewById(R.id.txtPlaceofBirth);
		nationalityField = (EditText) findViewById(R.id.txtNationality);
		authorityField = (EditText) findViewById(R.id.txtAuthority);
		typeField = (EditText) findViewById(R.id.txtType);
		notesField = (EditText) findViewById(R.id.txtNotes);

		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
		inputMethodManager.showSoftInput(cardNameField, InputMethodManager.SHOW_IMPLICIT);

		// The passport id and the edit flag come from globals set by the caller; the flag is
		// cleared at once so a later opening is treated as a new card unless the caller sets it
		// again.
		this.passportId = AppState.selectedTypeId;
		this.isEditing = AppState.openedFromWallet;
		AppState.openedFromWallet = false;
		if (this.isEditing) {
			this.loadPassportFile(AppState.selectedWalletLocation);
		}

		// Touches on the right-hand drawable open the date picker; the two listeners below follow
		// the same pattern for issue and expiry.
		dateOfBirthField.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// setInputType causes the keyboard not to open so additional settings to prevent manual input from alphabetic keyboard and numeric keyboard will not needed. Must depend on DatePicker
				dateOfBirthField.setInputType(InputType.TYPE_NULL);
				// Only the finger-up event opens the picker, so a single tap produces one dialog
				// rather than one for the down event and one for the up event.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// getX and getWidth are both relative to the field, so this test matches a tap
					// on the right icon wherever the field is placed.
					if (event.getX() >= (dateOfBirthField.getWidth() - dateOfBirthField.getCompoundDrawables()[2].getBounds().width())) {
						currentDateField = DateField.DateofBirth.ordinal();
						// The picker opens only after currentDateField points at this field.
						DialogFragment newFragment = new DatePickerFragment();
						newFragment.show(getSupportFragmentManager(), "DatePicker");
					}
				}
				// Returning false leaves the touch to the EditText's own handling.
				return false;
			}

		});
		dateOfIssueField.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// setInputType causes the keyboard not to open so additional settings to prevent manual input from alphabetic keyboard and numeric keyboard will not needed. Must depend on DatePicker
				dateOfIssueField.setInputType(InputType.TYPE_NULL);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getX() >= (dateOfIssueField.getWidth() - dateOfIssueField.getCompoundDrawables()[2].getBounds().width())) {
						currentDateField = DateField.IssueDate.ordinal();
						DialogFragment newFragment = new DatePickerFragment();
						newFragment.show(getSupportFragmentManager(), "DatePicker");
					}
				}
				return false;
			}

		});
		dateOfExpiryField.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// setInputType causes the keyboard not to open so additional settings to prevent manual input from alphabetic keyboard and numeric keyboard will not needed. Must depend on DatePicker
				dateOfExpiryField.setInputType(InputType.TYPE_NULL);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getX() >= (dateOfExpiryField.getWidth() - dateOfExpiryField.getCompoundDrawables()[2].getBounds().width())) {
						currentDateField = DateField.ExpirationDate.ordinal();
						DialogFragment newFragment = new DatePickerFragment();
						newFragment.show(getSupportFragmentManager(), "DatePicker");
					}
				}
				return false;
			}

		});

	}

	/**
	 * Looks up the passport row by id, records its stored file location in xmlFilePath, then fills
	 * the form from the file at the given path; read and parse errors are only printed, leaving
	 * the form partly or wholly empty.
	 */
	private void loadPassportFile(String path) {
		PassportDao passportDao = new PassportDao(this);
		passportDao.openRead();
		Passport passport = passportDao.getPassportById(Integer.toString(this.passportId));
		passportDao.close();
		try {
			this.xmlFilePath = passport.getFileLocation();
			this.fillFieldsFromXml(path);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clearing lockOnLeave before leaving means the onPause that follows still saves a named
		// card but does not finish the activity itself; finish is called here instead.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SecurityLockState.lockOnLeave = false;
			this.startActivity(new Intent(this.getApplicationContext(), WalletActivity.class));
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// The toolbar back arrow leaves the same way as the back key, so a card with a name is
		// also saved by the onPause that follows.
		if (item.getItemId() == android.R.id.home) {
			SecurityLockState.lockOnLeave = false;
			this.startActivity(new Intent(this, WalletActivity.class));
			this.finish();
		} else if (item.getItemId() == R.id.action_save) {
			this.saveRequested = true;
			// A new card is saved through onPause: pauseCount is reset to 0, onPause raises it to
			// 1 and saves, and a real pause afterwards raises it to 2 and is skipped.
			if (!this.isEditing) {
				if (cardNameField.getText().toString().trim().length() > 0) {

					this.pauseCount = 0;
					onPause();
				} else {
					Toast.makeText(this, "Please enter card name.", Toast.LENGTH_SHORT).show();
				}
			} else {
				// An edited card is saved directly; validateAndSave shows the empty-name message
				// itself.
				this.validateAndSave();
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Example: after the save menu item, pauseCount is 1 and the card is saved; when the
		// activity is then paused for real it becomes 2, so no second save happens.
		this.pauseCount = this.pauseCount + 1;
		if (cardNameField.getText().toString().trim().length() > 0) {
			if (this.pauseCount < 2) {
				this.validateAndSave();
			}
		} else {
			// An empty card name resets the counter, so once a name is entered the next pause
			// saves again.
			this.pauseCount = 0;
		}

		// When the user leaves without the back key or toolbar arrow, for example by switching
		// apps, the form is closed after the save attempt.
		if (SecurityLockState.lockOnLeave) {
			this.pauseCount = 0;
			this.finish();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	public void savePassport() {
		// Clearing lockOnLeave here keeps the onPause caused by the later switch to WalletActivity
		// from finishing this activity.
		if (this.saveRequested) {
			SecurityLockState.lockOnLeave = false;

		}

		int folderId = AppState.currentFolderId;
		int cardType = AppState.CardType.Passport.ordinal();
		String cardName = cardNameField.getText().toString();
		String givenName = givenNameField.getText().toString();
		String surname = this.surnameField.getText().toString();
		String passportNumber = passportNumberField.getText().toString();
		String dateofIssue = dateOfIssueField.getText().toString();
		String dateofExpiry = dateOfExpiryField.getText().toString();
		String gender = genderField.getText().toString();
		String dateofBirth = dateOfBirthField.getText().toString();
		String placeofBirth = placeOfBirthField.getText().toString();
		String nationality = nationalityField.getText().toString();
		String authority = authorityField.getText().toString();
		String type = typeField.getText().toString();
		String notes = notesField.getText().toString();

		WalletFolderDao walletFolderDao = new WalletFolderDao(this.getApplicationContext());
		walletFolderDao.open();
		CardFolder folder = walletFolderDao.getFolderById(folderId);
		walletFolderDao.close();

		WalletCardDao walletCardDao = new WalletCardDao(this);
		walletCardDao.openRead();
		int count = walletCardDao.getCardCount();
		walletCardDao.close();

		// Picks the first free file number starting at card count + 1; example: with 4 cards and
		// "Trip_5#txt" already present, the card is written as "Trip_6#txt".
		int fileNumber = count + 1;
		while (new File(FolderPaths.rootDir + FolderPaths.walletsDir + folder.getFolderName() + "/" + cardName.trim() + "_" + fileNumber + "#txt").exists())
			fileNumber++;
		PassportDao passportDao = new PassportDao(this);
		passportDao.openWrite();
		// Only new cards are checked here, against the name as typed; edited cards are checked
		// below by cardNameExistsExcluding, so a card may keep its own name.
		boolean exist = !this.isEditing && passportDao.cardNameExists(cardName);
		if (exist) {
			passportDao.close();
			Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
		} else {
			Passport passport = new Passport();
			cardName = cardName.trim();
			passport.setCardName(cardName);
			passport.setGivenName(givenName);
			passport.setSurname(surname);
			passport.setPassportNumber(passportNumber);
			passport.setDateOfIssue(dateofIssue);
			passport.setDateOfExpiry(dateofExpiry);
			passport.setGender(gender);
			passport.setDateOfBirth(dateofBirth);
			passport.setPlaceOfBirth(placeofBirth);
			passport.setNationality(nationality);
			passport.setAuthority(authority);
			passport.setType(type);
			passport.setNotes(notes);
			passport.setFileLocation(FolderPaths.rootDir + FolderPaths.walletsDir + folder.getFolderName() + "/" + cardName + "_" + fileNumber + "#txt");

			if (this.isEditing) {
				// The trimmed name is compared against every passport except the one being edited.
				if (passportDao.cardNameExistsExcluding(cardName, this.passportId)) {
					this.duplicateCardName = true;
					Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
				} else {
					File oldFile = new File(AppState.selectedWalletLocation);
					String oldFilePath = oldFile.getAbsolutePath();
					File newFile;
					// Keeps the old file number after the last underscore: ".../Old_7#txt" gives
					// oldFileNumber "7#txt", residual "7", and a new path ending in the new card
					// name followed by "_7#txt".
					if (oldFilePath.contains("_")) {
						String oldFileNumber = oldFilePath.substring(oldFilePath.lastIndexOf("_") + 1);
						String residual = oldFileNumber.substring(0, oldFileNumber.lastIndexOf("#"));
						String NewPath1 = FolderPaths.rootDir + FolderPaths.walletsDir + folder.getFolderName() + "/" + cardName + "_" + residual + "#" + "txt";
						newFile = new File(NewPath1);

					} else {
						// A path with no underscore has no number, so the new file is just the
						// card name followed by "#txt".
						String NewPath2 = FolderPaths.rootDir + FolderPaths.walletsDir + folder.getFolderName() + "/" + cardName + "#" + "txt";
						newFile = new File(NewPath2);
					}
					// The edited file path is built from FolderPaths.rootDir, whereas new cards
					// use a fixed external storage prefix.
					passport.setFileLocation(newFile.getAbsolutePath());
					// The file is renamed and rewritten before both tables are updated, so a card
					// whose file cannot be written keeps its records. The result of renameTo is
					// ignored; writeCardFiles then writes the full content at the new path.
					oldFile.renameTo(newFile);
					// Only IOException stops the update; the other two exceptions are printed and
					// the records are still updated.
					try {
						this.writeCardFiles(passport, folder);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						passportDao.close();
						Toast.makeText(this, "Passport could not be saved", Toast.LENGTH_SHORT).show();
						return;
					}
					// Clears a clash flag left by an earlier failed save, so a later successful
					// one can return to the wallet.
					this.duplicateCardName = false;
					passport.setId(this.passportId);

					passportDao.updatePassport(passport);

					WalletCardDao walletCardDao1 = new WalletCardDao(this);
					walletCardDao1.openWrite();
					// The wallet card row is found by AppState.selectedItemId, separate from the
					// passport id, and gets the same new name and file path as the passport row.
					WalletCard walletCard1 = walletCardDao1.getCardById(Integer.toString(AppState.selectedItemId));
					walletCard1.setCardName(passport.getCardName());
					walletCard1.setFileLocation(newFile.getAbsolutePath());
					walletCardDao1.updateCard(walletCard1);
					walletCardDao1.close();

					Toast.makeText(this, "Passport updated successfully", Toast.LENGTH_SHORT).show();
				}

			} else {
				// The file is written first, so a card whose file cannot be written is not recorded.
				try {
					this.writeCardFiles(passport, folder);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					passportDao.close();
					// Resetting the counter lets the next pause try the save again.
					this.pauseCount = 0;
					Toast.makeText(this, "Passport could not be saved", Toast.LENGTH_SHORT).show();
					return;
				}
				// The new row's id is read right after the insert and stored as the wallet card's
				// item id, which links the wallet card to this passport.
				passportDao.addPassport(passport);
				int passportID = passportDao.getLastPassportId();
				WalletCardDao walletCardDao2 = new WalletCardDao(this);
				walletCardDao2.openWrite();
				WalletCard walletCard2 = new WalletCard();
				walletCard2.setFolderId(folderId);
				walletCard2.setCardName(cardName);
				walletCard2.setCardType(cardType);
				walletCard2.setItemId(passportID);
				// The same path as passport.setFileLocation above, so both tables point at the
				// file just written.
				walletCard2.setFileLocation(FolderPaths.rootDir + FolderPaths.walletsDir + folder.getFolderName() + "/" + cardName + "_" + fileNumber + "#txt");
				walletCardDao2.addCard(walletCard2);
				walletCardDao2.close();

				Toast.makeText(this, "Passport created successfully", Toast.LENGTH_SHORT).show();
			}

			passportDao.close();

			// A clash on an edited card leaves duplicateCardName set, so the user stays on the
			// form to change the name.
			if (this.saveRequested && !this.duplicateCardName) {
				this.saveRequested = false;
				SecurityLockState.lockOnLeave = false;
				this.startActivity(new Intent(this, WalletActivity.class));
				this.finish();
			}
		}

	}

	/**
	 * Static so the fragment can be recreated without an activity instance; it reaches the form
	 * only through the static fields and methods of ActivityAddPassport.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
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

			// DatePicker months are zero-based, so month + 1 is passed: month index 0 is written
			// as 1 in the month/day/year text.
			if (DateField.ExpirationDate.ordinal() == ActivityAddPassport.getCurrentDateField()) {
				ActivityAddPassport.setDateOfExpiryText(year, (month + 1), day);
			} else if (DateField.IssueDate.ordinal() == ActivityAddPassport.getCurrentDateField()) {
				ActivityAddPassport.setDateOfIssueText(year, (month + 1), day);
			} else if (DateField.DateofBirth.ordinal() == ActivityAddPassport.getCurrentDateField()) {
				ActivityAddPassport.setDateOfBirthText(year, (month + 1), day);

			}
		}
	}

	/**
	 * Sets the target field before showing the picker, as the touch listeners do; the issue and
	 * expiry versions below differ only in the field.
	 */
	public void selectDateofBirthpassport(View v) {
		currentDateField = DateField.DateofBirth.ordinal();
		DialogFragment newFragment = new DatePickerFragment();
		newFragment.show(getSupportFragmentManager(), "DatePicker");
	}

	public static void setDateOfBirthText(int year, int month, int day) {
		// Written as month/day/year with no zero padding, for example "3/5/" followed by the year.
		ActivityAddPassport.dateOfBirthField.setText(month + "/" + day + "/" + year);
	}

	public void selectDateofIssuepassport(View v) {
		currentDateField = DateField.IssueDate.ordinal();
		DialogFragment newFragment = new DatePickerFragment();
		newFragment.show(getSupportFragmentManager(), "DatePicker");
	}

	public static void setDateOfIssueText(int year, int month, int day) {
		ActivityAddPassport.dateOfIssueField.setText(month + "/" + day + "/" + year);
	}

	public void selectDatefExpirypassport(View v) {
		currentDateField = DateField.ExpirationDate.ordinal();
		DialogFragment newFragment = new DatePickerFragment();
		newFragment.show(getSupportFragmentManager(), "DatePicker");
	}

	public static void setDateOfExpiryText(int year, int month, int day) {
		ActivityAddPassport.dateOfExpiryField.setText(month + "/" + day + "/" + year);
	}

	/**
	 * Reads the whole encrypted file as text, decrypts it to XML and copies each Field's Text into
	 * the form control whose Id matches.
	 */
	public void fillFieldsFromXml(String pathXML) throws IOException, ParserConfigurationException, SAXException {

		FileInputStream stream = new FileInputStream(new File(pathXML));
		InputStreamReader streamReader = new InputStreamReader(stream);
		// The buffer is sized by the bytes available from the file, and the text is re-encoded as
		// UTF-8 before decryption.
		char[] inputBuffer = new char[stream.available()];

		streamReader.read(inputBuffer);
		String data = new String(inputBuffer);
		streamReader.close();
		stream.close();

		ByteArrayInputStream mybytearray = new ByteArrayInputStream(data.getBytes("UTF-8"));
		String decryptedXML = "";

		try {
			// A decryption failure is only printed; decryptedXML then keeps its empty initial
			// value and that value is passed on to parsing.
			decryptedXML = AesCrypto.decrypt(StreamUtils.readAll(mybytearray));
		} catch (Exception e) {
			e.printStackTrace();
		}

		InputStream input = StreamUtils.toInputStream(decryptedXML, "UTF-8");

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		Document xmlDoc = null;

		builder = factory.newDocumentBuilder();
		xmlDoc = builder.parse(new InputSource(input));

		xmlDoc.getDocumentElement();

		NodeList list = xmlDoc.getElementsByTagName("Card");
		// Only version "1" of the first Card element is read; any other version leaves the form
		// unchanged and shows the update message.
		String value = list.item(0).getAttributes().getNamedItem("version").getNodeValue();
		if (value.equals("1")) {
			NodeList fields = xmlDoc.getElementsByTagName("Field");

			for (int i = 0; i < fields.getLength(); i++) {
				Element e = (Element) fields.item(i);
				// Each Field needs an Id with text and a Text element, or the lookup throws; the
				// Id is matched after trimming.
				Node idnode = e.getElementsByTagName("Id").item(0).getFirstChild();
				String id = idnode.getNodeValue();
				idnode.setNodeValue(id);

				Node NodeText = e.getElementsByTagName("Text").item(0).getFirstChild();

				// A Text element with no child node has no value, so that field is skipped and its
				// control keeps whatever it already shows.
				if (NodeText != null) {
					String text = NodeText.getNodeValue();

					// These Id strings, including their mixed "Of"/"of" spelling, must match the
					// ones in writeCardFiles and in the template, or values are silently dropped.
					switch (id.trim()) {

					case "Title":
						cardNameField.setText(text);
						break;
					case "Given Name(s)":
						givenNameField.setText(text);
						break;
					case "Surname":
						surnameField.setText(text);
						break;
					case "Passport Number":
						passportNumberField.setText(text);
						break;
					case "Date Of Issue":
						dateOfIssueField.setText(text);
						break;
					case "Date Of Expiry":
						dateOfExpiryField.setText(text);
						break;
						
					case "Gender":
						genderField.setText(text);
						break;
						
					case "Date of Birth":
						dateOfBirthField.setText(text);
						break;
					case "Place of Birth":
						placeOfBirthField.setText(text);
						break;
					case "Nationality":
						nationalityField.setText(text);
						break;	
					case "Authority":
						authorityField.setText(text);
						break;
					case "Type":
						typeField.setText(text);
						break;
					case "Notes":
						notesField.setText(text);
						break;					
					default:
						break;

					}
				}
			}
		} else {
			Toast.makeText(this, "You need to update your Folder Lock", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The only name check before saving; on an empty name nothing is written.
	 */
	public void validateAndSave() {
		if (!cardNameField.getText().toString().trim().isEmpty()) {
			this.savePassport();
		} else {
			Toast.makeText(this, "Please enter card name.", Toast.LENGTH_SHORT).show();
			cardNameField.setFocusable(true);
		}
	}

	/**
	 * Builds the card XML from the Passports.xml asset and writes it encrypted to the passport's
	 * file location; only a failure to open the output file is thrown to the caller.
	 */
	public void writeCardFiles(Passport passport, CardFolder folder) throws IOException {
		String oldcardPath = passport.getFileLocation();
		File file = new File(oldcardPath);
		String oldFolderPath = file.getParent();

		File folderFile = new File(oldFolderPath);
		File xmlFile = new File(passport.getFileLocation());
		try {
			// Folders and the empty file are created only for new cards; an edited card's file is
			// expected at its renamed path, and opening the stream below creates it if missing.
			if (isEditing == false) {
				if (!folderFile.exists()) {
					folderFile.mkdirs();
				}
				if (!xmlFile.exists()) {
					xmlFile.createNewFile();
				}
			}
		} catch (IOException e) {
			Log.e("IOException", "Exception in create new File(");
		}

		FileOutputStream encryptedFile1 = null;
		try {
			// Opening the stream truncates the file at once, so if later steps fail the card file
			// is left empty. A file that cannot be opened is reported to the caller.
			encryptedFile1 = new FileOutputStream(xmlFile);
		} catch (FileNotFoundException e) {
			throw e;
		}

		try {

			// The template is parsed into the document field, which the transform step below
			// reads.
			assetStream = this.getAssets().open("Passports.xml");
			documentBuilderFactory = DocumentBuilderFactory.newInstance();
			documentBuilder = documentBuilderFactory.newDocumentBuilder();
			document = documentBuilder.parse(assetStream);

			NodeList fields = document.getElementsByTagName("Field");

			for (int i = 0; i < fields.getLength(); i++) {
				Element e = (Element) fields.item(i);
				Node idnode = e.getElementsByTagName("Id").item(0).getFirstChild();
				String id = idnode.getNodeValue();
				idnode.setNodeValue(id);

				Node NodeText = e.getElementsByTagName("Text").item(0).getFirstChild();

				// Only Text elements that already have a child node in the template are filled; an
				// empty Text element keeps no value.
				if (NodeText != null) {

					id = idnode.getNodeValue();
					// Each matching Id gets the passport value of the same meaning; unknown Ids
					// keep their template text.
					switch (id.trim()) {
					case "Title":
						NodeText.setNodeValue(passport.getCardName());
						break;

					case "Given Name(s)":
						NodeText.setNodeValue(passport.getGivenName());
						break;

					case "Surname":
						NodeText.setNodeValue(passport.getSurname());
						break;

					case "Passport Number":
						NodeText.setNodeValue(passport.getPassportNumber());
						break;

					case "Date Of Issue":
						NodeText.setNodeValue(passport.getDateOfIssue());
						break;

					case "Date Of Expiry":
						NodeText.setNodeValue(passport.getDateOfExpiry());
						break;

					case "Gender":
						NodeText.setNodeValue(passport.getGender());
						break;
						
					case "Date of Birth":
						NodeText.setNodeValue(passport.getDateOfBirth());
						break;	
						
					case "Place of Birth":
						NodeText.setNodeValue(passport.getPlaceOfBirth());
						break;

					case "Nationality":
						NodeText.setNodeValue(passport.getNationality());
						break;

					case "Authority":
						NodeText.setNodeValue(passport.getAuthority());
						break;
						
					case "Type":
						NodeText.setNodeValue(passport.getType());
						break;	

					case "Notes":
						NodeText.setNodeValue(passport.getNotes());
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

		// The stream is closed here, before any content is written; the encrypted content is
		// written through FileUtils.writeBytes further down.
		if (encryptedFile1 != null) {
			encryptedFile1.close();
		}

		if (!originalCardName.equals(passport.getCardName())) {
			File file2 = new File(new File(passport.getFileLocation()).getParent() + originalCardName + "#" + "txt");
			if (file2.exists()) {
				file2.delete();
			}
		}
		StorageUtils.readFileText(xmlFile);
		// Serializes the filled template to a string, encrypts it and writes the bytes; any
		// failure is printed, not thrown, so savePassport goes on to update the tables as though
		// the file were written.
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		try {
			Transformer transformer = transformerFactory.newTransformer();
			StringWriter writer = new StringWriter();
			StreamResult result = new StreamResult(writer);
			DOMSource source = new DOMSource(document);
			transformer.transform(source, result);
			String xmlString = writer.getBuffer().toString();
			byte[] encryptedData = AesCrypto.encrypt(xmlString).getBytes();
			com.valmetec.folderlock_v1.utilities.FileUtils.writeBytes(encryptedData, xmlFile);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
