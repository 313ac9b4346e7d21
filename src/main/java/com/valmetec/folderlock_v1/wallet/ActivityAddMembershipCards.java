/*
 * Lets the user enter a new membership card or edit an existing one, storing it as an
 * AES-encrypted XML file in the wallet folder plus a MembershipDao row and a generic WalletCardDao
 * row. onCreate binds the form and reads AppState to choose add or edit mode. In edit mode,
 * loadCardFile and parseCardFile decrypt the card file and fill the inputs. Saving runs from the
 * save menu item or the first onPause through saveIfNamed to saveMembership, which calls
 * writeCardXml and then updates the database. The date inputs and activeDateField are static so
 * the nested DatePickerFragment can write into them. SecurityLockState.lockSuspended is raised
 * while the form is open and lowered when the user leaves by back, home or save.
 */
package com.valmetec.folderlock_v1.wallet;

import streams.StreamUtils;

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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;

import app.wallet2.CardFolder;
import app.wallet2.WalletFolderDao;
import app.wallet2.MembershipDao;
import app.wallet2.MembershipRecord;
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
import java.util.Calendar;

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

public class ActivityAddMembershipCards extends AppCompatActivity {

	/**
	 * Holds the ordinal of the AppState.DateField whose picker is open. The start and expiry touch
	 * listeners set it, and onDateSet compares it with the IssueDate and ExpirationDate ordinals.
	 */
	private static  int activeDateField;
	/**
	 * These are static so the static fragment and the static setters can reach them. Each onCreate
	 * reassigns them to the views of the newest instance.
	 */
	static EditText startDateInput, expiryDateInput;
	EditText titleInput, organizationInput,	membershipNumInput, memberNameInput,websiteInput, telephoneInput, passwordInput, notesInput;
	/**
	 * Copied from AppState.openedFromWallet in onCreate. It picks the update path in
	 * saveMembership and skips file and folder creation in writeCardXml.
	 */
	private boolean isEditMode = false;
	/**
	 * Taken from AppState.selectedTypeId. It is the membership row id used for the edit-mode
	 * name-clash check and for updateMembership.
	 */
	private int editFileIndex = 0;
	private String originalTitle = "";
	private boolean nameClash = false;
	String walletFilePath = "";
	/**
	 * Starts true, meaning the password input is masked; the eye-icon touch handler flips it on
	 * each toggle.
	 */
	private boolean passwordHidden = true;
	/**
	 * Set only by the save menu item. saveMembership then lowers the lock suspension and returns
	 * to WalletActivity, and it clears the flag when it does.
	 */
	private boolean saveRequested = false;
	/**
	 * Counts onPause calls since the last reset, so an automatic save runs only on the first pause
	 * after a reset.
	 */
	private int pauseCount = 0;

	/**
	 * The shared DOM objects writeCardXml fills from the template asset. The transform step
	 * serializes xmlDocument from here.
	 */
	public static DocumentBuilderFactory documentBuilderFactory;
	public static DocumentBuilder documentBuilder;
	public static InputStream assetStream;
	public static Document xmlDocument;

	/**
	 * Records the path, then fills the form from the file. IO and parse failures are only printed,
	 * and the inputs keep whatever they held.
	 */
	private void loadCardFile(String cardLocation) {
	    try {
            walletFilePath = cardLocation;
            parseCardFile(cardLocation);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
	}

	/**
	 * Opens a DatePickerDialog on today's date and, when the user picks a date, writes it into
	 * whichever static date input activeDateField names.
	 */
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            // Calendar months run from 0, which is the form DatePickerDialog expects, so the value
            // is passed through unchanged.
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(),this, year, month, day);
        }
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The picker reports a zero-based month, so month 2 becomes 3 before formatting. If
            // activeDateField matches neither ordinal, no input changes.
            if (AppState.DateField.ExpirationDate.ordinal() == getActiveDateField())
                setExpiryDateText(year,month+1,day);
            else if(AppState.DateField.IssueDate.ordinal() == getActiveDateField())
                setIssueDateText(year,month+1,day);
        }
    }

	private static int getActiveDateField(){
	    return activeDateField;
    }
    private static void setActiveDateField(int activeDateFieldType){
	    activeDateField =  activeDateFieldType;
    }

    /**
     * Writes month/day/year with no zero padding, so month 3 and day 5 give "3/5/" followed by the
     * year. The caller passes a month that already starts at 1.
     */
    public static void setExpiryDateText(int year, int month, int day) {
        expiryDateInput.setText(month + "/" + day + "/" + year);
        new StringBuilder().append("populateSetExpiryDate: ").append(expiryDateInput.getText().toString());
    }
    /**
     * Same format as the expiry date, written into the start date input.
     */
    public static void setIssueDateText(int year, int month, int day) {
        startDateInput.setText(month + "/" + day + "/" + year);
        new StringBuilder().append("populateSetIssuingDate: ").append(startDateInput.getText().toString());
    }

	/**
	 * Reads the ten inputs, finds the current folder for the path, and reserves the next card
	 * number. It then adds a new card or updates the edited one, writing the file before any row
	 * changes.
	 */
	public void saveMembership() {
        // An explicit save ends the lock suspension
        if (saveRequested) SecurityLockState.lockSuspended = false;
        // The folder id comes from AppState and decides both the wallet subfolder name and the
        // folder id of a new generic card row.
        int SelectedFolderId = AppState.currentFolderId;
		int CardType;
		String CardTitle = titleInput.getText().toString();
		String Organization = organizationInput.getText().toString();
		String MembershipNumber = membershipNumInput.getText().toString();
		String MemberName = memberNameInput.getText().toString();
		String StartDate = startDateInput.getText().toString();
		String ExpiryDate = expiryDateInput.getText().toString();
		String Website = websiteInput.getText().toString();
		String Telephone = telephoneInput.getText().toString();
		String Password = passwordInput.getText().toString();
		String Notes = notesInput.getText().toString();
		String WalletLocation;
		int CardId;
        WalletFolderDao folderDao = new WalletFolderDao(getApplicationContext());
        folderDao.open();
        CardFolder folder = folderDao.getFolderByID(SelectedFolderId);
        folderDao.close();
		WalletCardDao WalletCardDao = new WalletCardDao(this);
        WalletCardDao.openForRead();
		CardId = WalletCardDao.getLastCardId();
        WalletCardDao.close();

		// The last generic card id plus one becomes the numeric file suffix; a last id of 4 gives
		// suffix 5. It is not used as a row id.
		CardId = CardId + 1;

		MembershipDao membershipDao = new MembershipDao(this);
		membershipDao.open();

		// In add mode this checks the title before trimming. On a match, the add below does not
		// run, and the Toast is the only result. Edit mode checks against other cards further down.
		boolean rowExist = !isEditMode && membershipDao.cardNameExists(CardTitle);

		if(rowExist){
            membershipDao.close();
			Toast.makeText(ActivityAddMembershipCards.this, "cardname already exists", Toast.LENGTH_SHORT).show();
		}else {

			CardTitle = CardTitle.trim();
			MembershipRecord membership = new MembershipRecord();
			// The membership ordinal marks the generic card row, so other wallet screens can tell
			// which kind of card it is.
			CardType = AppState.CardType.MembershipCard.ordinal();
			membership.setCardName(CardTitle);
			membership.setOrganization(Organization);
			membership.setMembershipNumber(MembershipNumber);
			membership.setMemberName(MemberName);
			membership.setStartDate(StartDate);
			membership.setExpiryDate(ExpiryDate);
			membership.setWebsite(Website);
			membership.setTelephone(Telephone);
			membership.setPassword(Password);
			membership.setNotes(Notes);

			// For folder "Gym", title "Club" and suffix 5, this yields rootDir + walletsDir +
			// "Gym/Club_5#txt". writeCardXml writes to this path in add mode.
			WalletLocation = FolderPaths.rootDir + FolderPaths.walletsDir + folder.getName() + "/" + CardTitle + "_" + CardId + "#txt";
			membership.setWalletLocation(WalletLocation);

			if (isEditMode) {
				// Check for a name clash with another card
				if (membershipDao.cardNameExistsForOther(CardTitle, editFileIndex)) {
					nameClash = true;
					Toast.makeText(ActivityAddMembershipCards.this, "cardname already exists", Toast.LENGTH_SHORT).show();
				} else {
					// Build the new file path, keeping the numeric suffix of the old file if it has one
					File originalFile = new File(AppState.selectedWalletLocation);
					String originalPath = originalFile.getAbsolutePath();
					File newFile;
					// The test runs on the full absolute path, so an underscore in any directory
					// name also takes this branch.
					if (originalPath.contains("_")) {
						// Number-suffixed file name
						String fileNumber = originalPath.substring(originalPath.lastIndexOf("_") + 1);
						String fileNumberLast = fileNumber;
						new StringBuilder().append("FileNumber: ").append(fileNumberLast);
						fileNumberLast = fileNumberLast.substring(0, fileNumberLast.lastIndexOf("#"));
						new StringBuilder().append("fileNumberLast: ").append(fileNumberLast);
						newFile = new File(FolderPaths.rootDir + FolderPaths.walletsDir + folder.getName() + "/" + CardTitle + "_" + fileNumberLast + "#txt");
					} else {
						// Plain file name
						newFile = new File(FolderPaths.rootDir + FolderPaths.walletsDir + folder.getName() + "/" + CardTitle + "#txt");
					}
					membership.setCardName(CardTitle);
					membership.setWalletLocation(newFile.getAbsolutePath());
					// The rename and the write run before either database row changes, so a card
					// whose file cannot be written keeps its rows.
					originalFile.renameTo(newFile);
					try {
						// Only IOException aborts the edit. IllegalArgumentException and
						// IllegalStateException are printed, and the database updates still run.
						writeCardXml(membership);
					} catch (IllegalArgumentException e1) {
						e1.printStackTrace();
					} catch (IllegalStateException e1) {
						e1.printStackTrace();
					} catch (IOException e1) {
						e1.printStackTrace();
						membershipDao.close();
						Toast.makeText(ActivityAddMembershipCards.this, "Membership could not be saved", Toast.LENGTH_SHORT).show();
						return;
					}
					nameClash = false;
					// Update the existing membership row
					membership.setId(editFileIndex);
					membershipDao.updateMembership(membership);
                    WalletCardDao walletCardDao = new WalletCardDao(this);
                    walletCardDao.openForWrite();
                    // The generic card row is looked up by AppState.selectedItemId, not by
                    // editFileIndex, so both ids must refer to the same card.
                    WalletCard walletCard = walletCardDao.getCardById(Integer.toString(AppState.selectedItemId));
                    walletCard.setCardName(CardTitle);
                    walletCard.setFileLocation(newFile.getAbsolutePath());
                    walletCardDao.updateCard(walletCard);
                    walletCardDao.close();
					Toast.makeText(ActivityAddMembershipCards.this, "Membership updated successfully", Toast.LENGTH_SHORT).show();
				}
			} else {
				// The file is written first, so a card whose file cannot be written is not recorded.
				try {
					writeCardXml(membership);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					membershipDao.close();
					// Resetting the counter lets the next onPause try the save again.
					pauseCount = 0;
					Toast.makeText(ActivityAddMembershipCards.this, "Membership could not be saved", Toast.LENGTH_SHORT).show();
					return;
				}
				membershipDao.addMembership(membership);
				// The new membership id is read back as the last id and links the generic card row
				// to the membership row.
				int membershipId = membershipDao.getLastMembershipId();
                WalletCardDao cardDao = new WalletCardDao(this);
                cardDao.openForWrite();
                WalletCard walletCard = new WalletCard();
                walletCard.setFolderId(SelectedFolderId);
                walletCard.setCardName(CardTitle);
                walletCard.setCardType(CardType);
                walletCard.setCardId(membershipId);
                // This repeats the path built into WalletLocation above, so the generic row and
                // the file point to the same place.
                walletCard.setFileLocation(FolderPaths.rootDir + FolderPaths.walletsDir + folder.getName() + "/" + CardTitle + "_" + CardId + "#txt");
                cardDao.addCard(walletCard);
                cardDao.close();
				Toast.makeText(ActivityAddMembershipCards.this, "Membership created successfully", Toast.LENGTH_SHORT).show();
			}
			// Every path that reaches this point closes here; the duplicate-title and failed-write
			// paths close the DAO themselves.
			membershipDao.close();
			// After an explicit save, return to the wallet
			if (saveRequested) {
                saveRequested = false;
				SecurityLockState.lockSuspended = false;
				Intent goToWallet = new Intent(this, WalletActivity.class);
				startActivity(goToWallet);
				finish();
			}
		}

	}

	/**
	 * Reads the whole encrypted file as text, decrypts it with AesCrypto, parses the XML, and
	 * copies each known Field's Text into its input. Only version "1" cards are accepted.
	 */
	public void parseCardFile(String cardLocation) throws IOException, ParserConfigurationException, SAXException {
			FileInputStream fileInputStream;
			String fileContent1 = "";
			fileInputStream = new FileInputStream(new File(cardLocation));
			InputStreamReader isr = new InputStreamReader(fileInputStream);
			// The buffer is sized from available(), the number of bytes a local file reports, so
			// it holds at least as many slots as the file decodes to characters.
			char[] inputBuffer = new char[fileInputStream.available()];
			isr.read(inputBuffer);
			fileContent1 = new String(inputBuffer);
			isr.close();
			fileInputStream.close();

			InputStream input = new ByteArrayInputStream(fileContent1.getBytes("UTF-8"));
			String content = "";
			try {
				// If decryption throws, content stays empty and that empty text is still handed to
				// the parser below.
				content = AesCrypto.decrypt(StreamUtils.readText(input));
				new StringBuilder().append("ReadWallet: ").append(content);
			} catch (Exception e) {
				e.printStackTrace();
			}

			InputStream decrypted = StreamUtils.openStringStream(content, "UTF-8");
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder building = documentBuilderFactory.newDocumentBuilder();
			Document document = building.parse(new InputSource(decrypted));
			// The first Card element must carry a version attribute. Without it this throws
			// NullPointerException, which none of loadCardFile's catches handle.
			String versionNumber = document.getElementsByTagName("Card").item(0).getAttributes().getNamedItem("version").getNodeValue();
			new StringBuilder().append("Card Parent Node: ").append(document.getElementsByTagName("Card"));
			if (versionNumber.equals("1")) {
				NodeList fieldList = document.getElementsByTagName("Field");
				for (int i = 0; i < fieldList.getLength(); i++) {
					Element ele = (Element) fieldList.item(i);
					// Every Field needs an Id element with a text child. A Field with an empty
					// Text has a null TextNode and is skipped, so that input keeps its value.
					Node IdNode = ele.getElementsByTagName("Id").item(0).getFirstChild();
					IdNode.setNodeValue(IdNode.getNodeValue());
					Node TextNode = ele.getElementsByTagName("Text").item(0).getFirstChild();
					if(TextNode !=null) {
						// The keys must match those writeCardXml writes, exactly and
						// case-sensitively after trimming, including the lowercase "start date".
						switch (IdNode.getNodeValue().trim()) {
							case "Title":
								titleInput.setText(TextNode.getNodeValue());
								break;
							case "Organization":
								organizationInput.setText(TextNode.getNodeValue());
								break;
							case "Membership Number":
								membershipNumInput.setText(TextNode.getNodeValue());
								break;
							case "Member Name":
								memberNameInput.setText(TextNode.getNodeValue());
								break;
							case "start date":
								startDateInput.setText(TextNode.getNodeValue());
								break;
							case "Expiry Date":
								expiryDateInput.setText(TextNode.getNodeValue());
								break;
							case "Website":
								websiteInput.setText(TextNode.getNodeValue());
								break;
							case "Telephone":
								telephoneInput.setText(TextNode.getNodeValue());
								break;
							case "Password":
								passwordInput.setText(TextNode.getNodeValue());
								break;
							case "Notes":
								notesInput.setText(TextNode.getNodeValue());
								break;
							default:
						}
					}
				}
			} else {
				// Cards of any other version leave every input as it was and only show this
				// message.
				Toast.makeText(ActivityAddMembershipCards.this, "You need to update your Folder Lock", Toast.LENGTH_SHORT).show();
			}
	}

    /**
     * A title of only spaces counts as empty and blocks the save.
     */
    public void saveIfNamed() {
        if (titleInput.getText().toString().trim().length() > 0) {
            saveMembership();
        } else {
            Toast.makeText(this, "Please enter card name .", Toast.LENGTH_SHORT).show();
            titleInput.setFocusable(true);
        }
    }

	/**
	 * Binds the inputs, settles add or edit mode, fills the form when editing, and attaches the
	 * date-picker and password-toggle handlers.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_membership_cards);
		AppState.applyDefaults(this);
		UiHelper.setStatusBarStyle(this);
		// The suspension flag stays raised while the form is open. onPause finishes the activity
		// if the user leaves without lowering it through back, home or save.
		SecurityLockState.lockSuspended = true;		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		getSupportActionBar().setTitle(R.string.lblMembership);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		titleInput = findViewById(R.id.txtCardMembershipTitle);
		organizationInput = findViewById(R.id.txtMembershipOrganization);
		membershipNumInput = findViewById(R.id.txtMembershipNum);
		memberNameInput = findViewById(R.id.txtMembershipName);
        startDateInput = findViewById(R.id.txtMembershipStartDate);
        expiryDateInput = findViewById(R.id.txtMembershipExpiryDate);
		websiteInput = findViewById(R.id.txtMembershipWebsite);
		telephoneInput = findViewById(R.id.txtMembershipTelephone);
		passwordInput = findViewById(R.id.txtMembershipPassword);
		notesInput = findViewById(R.id.txtMembershipNotes);

		InputMethodManager keyboard = (InputMethodManager)
				getSystemService(INPUT_METHOD_SERVICE);
        keyboard.showSoftInput(titleInput, InputMethodManager.SHOW_IMPLICIT);
		// Reading openedFromWallet and then resetting it means the edit flag applies only to this
		// launch, and a later launch opens in add mode unless the wallet sets it again.
		editFileIndex = AppState.selectedTypeId;
		isEditMode = AppState.openedFromWallet;
		AppState.openedFromWallet = false; // consume
		if (isEditMode) {
			// The form is filled before the touch listeners are attached, so loading fires none of
			// them.
			loadCardFile(AppState.selectedWalletLocation);
		}

        startDateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // TYPE_NULL stops the soft keyboard from opening for this input, so the date can
                // only come from the picker.
                startDateInput.setInputType(InputType.TYPE_NULL);
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP){
                    // Index 2 of getCompoundDrawables is the right-hand drawable, and the field
                    // needs one, otherwise this throws. Every release of a touch makes this the
                    // active field and opens the picker.
                    setActiveDateField(AppState.DateField.IssueDate.ordinal());
                    if(event.getRawX() >= (startDateInput.getRight() - startDateInput.getCompoundDrawables()[2].getBounds().width())){
                        setActiveDateField(AppState.DateField.IssueDate.ordinal());
                    }
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                // Returning false lets the input go on to handle the touch in its usual way.
                return false;
            }
        });

        expiryDateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                expiryDateInput.setInputType(InputType.TYPE_NULL);
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    // As with the start date, the picker opens on any release, and any release
                    // makes the expiry date the active field.
                    setActiveDateField(AppState.DateField.ExpirationDate.ordinal());
                    if(event.getRawX() >= (expiryDateInput.getRight() - expiryDateInput.getCompoundDrawables()[2].getBounds().width())){
                        setActiveDateField(AppState.DateField.ExpirationDate.ordinal());
                    }
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                return false;
            }
        });

        // Only a release over the right-hand eye drawable toggles visibility, and each toggle
        // swaps both the icon and the input type.
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    if(event.getRawX() >= (passwordInput.getRight() - passwordInput.getCompoundDrawables()[2].getBounds().width())){
                        if (isPasswordHidden()) {
                            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_open, 0);
                            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            setPasswordHidden(false);
                        } else {
                            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_close, 0);
                            // The password variation combined with the text class masks the input
                            // again.
                            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            setPasswordHidden(true);
                        }
                    }
                }
                return false;
            }
        });
	}

    private boolean isPasswordHidden() {
        return passwordHidden;
    }

    private void setPasswordHidden(boolean flag) {
        this.passwordHidden = flag;
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_save, menu);
		return super.onCreateOptionsMenu(menu);
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent Event) {

		// Back lowers the lock suspension before leaving, so the onPause that follows does not
		// treat the exit as unexpected.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SecurityLockState.lockSuspended = false;
			Intent wallet = new Intent(ActivityAddMembershipCards.this, WalletActivity.class);
			startActivity(wallet);
			finish();
		}
		return super.onKeyDown(keyCode, Event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			SecurityLockState.lockSuspended = false;
			Intent wallet = new Intent(ActivityAddMembershipCards.this, WalletActivity.class);
			startActivity(wallet);
			finish();
		}else if(item.getItemId() == R.id.action_save){
			saveRequested = true;
			if (!isEditMode) {
				if (titleInput.getText().toString().trim().length() > 0) {
					// Force save immediately via onPause
					pauseCount = 0;
					onPause();
				} else {
					Toast.makeText(this, "Please enter card name.", Toast.LENGTH_SHORT).show();
				}
			} else {
				saveIfNamed();
			}
		}
		return super.onOptionsItemSelected(item);

	}

	@Override
	protected void onPause() {
		super.onPause();
		pauseCount++;
		if (titleInput.getText().toString().trim().length() > 0) {
			if (pauseCount < 2) {
				saveIfNamed();
			}
		} else {
			pauseCount = 0;
		}
        // Still suspended means the user left without back, home or save, so the activity closes
        // after any automatic save above.
        if (SecurityLockState.lockSuspended){
            pauseCount = 0;
            finish();
        }
	}
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Fills the MembershipCards.xml template asset with the record's values, serializes it,
     * encrypts it with AesCrypto, and writes it to the record's wallet location. Only a failure to
     * open that file reaches the caller.
     */
    public void writeCardXml(MembershipRecord cardEntries) throws IOException {
		// Compute folder and file from the wallet location
		File folder = new File(new File(cardEntries.getWalletLocation()).getParent());
		File walletFile = new File(cardEntries.getWalletLocation());

		try {
			// Folder and file are created only in add mode; in edit mode the caller has already
			// renamed the existing file to this path.
			if (!isEditMode) {
				if (!folder.exists()) {
					folder.mkdirs();
				}
				if (!walletFile.exists()) {
					walletFile.createNewFile();
				}
			}
		} catch (IOException e) {
			Log.e("IOException", "Exception in create new File" + e.getMessage());
		}
		try {
			// A file that cannot be opened is reported to the caller.
			new FileOutputStream(walletFile);
		} catch (FileNotFoundException e) {
			throw e;
		}

		try {

			// The template supplies the Field structure and Id keys, so every save starts from the
			// same XML layout. If loading throws, xmlDocument keeps whatever it held before, and
			// the transform below serializes that.
			assetStream = getAssets().open("MembershipCards.xml");
			documentBuilderFactory = DocumentBuilderFactory
					.newInstance();
			documentBuilder = documentBuilderFactory
					.newDocumentBuilder();
			xmlDocument = documentBuilder.parse(assetStream);

			NodeList fieldList = xmlDocument.getElementsByTagName("Field");

            for (int idx = 0; idx < fieldList.getLength(); idx++) {
				Element fieldElement = (Element) fieldList.item(idx);

				Node idNode = fieldElement.getElementsByTagName("Id")
						.item(0).getFirstChild();
				idNode.setNodeValue(idNode.getNodeValue());

				// Each template Text element needs a text child, otherwise textNode is null and
				// setting its value throws.
				Node textNode = fieldElement.getElementsByTagName("Text")
						.item(0).getFirstChild();

                switch (idNode.getNodeValue().trim()) {
					case "Title":
						textNode.setNodeValue(cardEntries.getCardName());
						break;
					case "Organization":
						textNode.setNodeValue(cardEntries.getOrganization());
						break;
					case "Membership Number":
						textNode.setNodeValue(cardEntries.getMembershipNumber());
						break;
					case "Member Name":
						textNode.setNodeValue(cardEntries.getMemberName());
						break;
					case "start date":
						textNode.setNodeValue(cardEntries.getStartDate());
						break;
					case "Expiry Date":
						textNode.setNodeValue(cardEntries.getExpiryDate());
						break;
					case "Website":
						textNode.setNodeValue(cardEntries.getWebsite());
						break;
					case "Telephone":
						textNode.setNodeValue(cardEntries.getTelephone());
						break;
					case "Password":
						textNode.setNodeValue(cardEntries.getPassword());
						break;
					case "Notes":
						textNode.setNodeValue(cardEntries.getNotes());
						break;
					default:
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

		// The old path is the parent directory string directly followed by originalTitle and
		// "#txt", with no separator between them. If a file exists at that path, it is deleted
		// before the new content is written.
		if (!originalTitle.equals(cardEntries.getCardName())) {
			File oldFile = new File(new File(cardEntries.getWalletLocation()).getParent() + originalTitle + "#txt");
			if (oldFile.exists()) oldFile.delete();
		}
		try {
			// Any failure in serializing, encrypting or writing is only printed, so saveMembership
			// goes on as if the save worked.
			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			StringWriter stringWriter = new StringWriter();
			StreamResult streamResult = new StreamResult(stringWriter);

			DOMSource source = new DOMSource(xmlDocument);
			transformer.transform(source, streamResult);
			String xmlContent = stringWriter.getBuffer().toString();
			new StringBuilder().append("writeXmlDocumentToXmlFile: ").append(xmlContent);
			String encrypt = AesCrypto.encrypt(xmlContent);
			StorageUtils.writeXmlToFile(encrypt, walletFile);
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (Exception e) {
            e.printStackTrace();
        }
    }

}
