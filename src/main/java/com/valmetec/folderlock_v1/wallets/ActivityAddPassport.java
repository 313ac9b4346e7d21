/*
 * Creates and edits a passport entry inside the current wallet, storing it as an encrypted XML
 * file plus rows in PassportDatabase and CardLinkDatabase. In edit mode, onCreate calls
 * loadPassport, which looks up the record's file path, decrypts and parses the file into
 * passportData and copies it into the form. Saving runs validateAndSave, then savePassport, which
 * updates the databases and calls writePassportFile to write XML and then overwrite it with
 * encrypted bytes. Date fields are filled through static state: a select handler records the
 * target in dateFieldType, and DatePickerFragment writes into the static EditText fields.
 * SecurityLockState.appMinimized is set in onCreate and cleared before each return to
 * WalletActivity; while it stays set, onPause ends the process.
 */
package com.valmetec.folderlock_v1.wallets;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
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

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.CryptoHelper;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.database.wallet.CardLinkDatabase;
import com.valmetec.folderlock_v1.database.wallet.PassportDatabase;
import com.valmetec.folderlock_v1.database.wallet.WalletDatabase;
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

@SuppressLint("ValidFragment")
public class ActivityAddPassport extends BaseActivity {

    /**
     * Static so that the static setters and the static nested DatePickerFragment can reach them
     * without an activity reference. They hold the views bound by the most recent onCreate.
     */
    static EditText issueDateField, expiryDateField, birthDateField;
    /**
     * Ordinal of an AppConstants.DateFieldType value. A select handler sets it before showing the
     * picker, and onDateSet reads it to choose which field gets the date.
     */
    private static int dateFieldType;
    EditText cardNameField, givenNameField, surnameField, passportNumberField, genderField, placeOfBirthField, nationalityField, authorityField, typeField, custom1Field, custom2Field, custom3Field, custom4Field, custom5Field;
    /**
     * Copied from AppConstants.passportEditRequested in onCreate and fixed for the life of this
     * instance. It picks between update and insert in savePassport.
     */
    private boolean editMode = false;
    /**
     * Id of the record being edited, taken from AppConstants.editPassportId. It is used to load
     * the record, as the update key and to exclude the record from the edit-mode name check.
     */
    private int passportId = 0;
    /**
     * Filled by parsePassportFile. loadPassport then copies its values into the form fields.
     */
    Passport passportData = new Passport();
    /**
     * Card name as it was when loaded. writePassportFile compares it with the saved name to decide
     * whether to look for a previous file to delete. In create mode it stays "", which is
     * non-null.
     */
    private String originalCardName = "";
    /**
     * Set only by the edit branch of savePassport. When true, the screen stays open after saving
     * so the user can change the name.
     */
    private boolean cardNameDuplicate = false;
    /**
     * File path of the loaded record. Edit-mode saves reuse it, so the same file is rewritten in
     * place even when the card name changes.
     */
    String walletFilePath = "";

    /**
     * The database is opened and closed before the file is read. Only the file contents fill the
     * form, and the record itself supplies just the path.
     */
    private void loadPassport(int pPassportId) {

        PassportDatabase passportDatabase = new PassportDatabase(this);
        passportDatabase.openReadable();
        Passport loadedPassport = passportDatabase.getPassport(Integer.toString(pPassportId));
        passportDatabase.close();

        boolean loaded = false;
        try {

            // Stored before parsing so that a later edit-mode save writes back to this same path.
            walletFilePath = loadedPassport.getWalletFilePath();
            parsePassportFile(loadedPassport.getWalletFilePath());
            loaded = true;

        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // Any IOException, ParserConfigurationException or SAXException from parsing leaves loaded
        // false. The screen then falls back to the wallet list instead of showing an empty form in
        // edit mode.
        if (!loaded) {
            Toast.makeText(this, "Unable to load passport", Toast.LENGTH_SHORT).show();
            // Cleared before leaving so that onPause of this screen does not end the process.
            SecurityLockState.appMinimized = false;
            startActivity(new Intent(ActivityAddPassport.this, WalletActivity.class));
            finish();
            return;
        }

        // passportData is set when the field is declared and is never reassigned, so this check
        // always passes. After a failed parse, the screen has returned above.
        if (passportData != null) {
            // Captured from the parsed data so that writePassportFile can later tell whether the
            // card name was changed.
            originalCardName = passportData.getCardName();
            cardNameField.setText(passportData.getCardName());
            givenNameField.setText(passportData.getGivenName());
            surnameField.setText(passportData.getSurname());
            passportNumberField.setText(passportData.getPassportNo());
            issueDateField.setText(passportData.getDateIssued());
            expiryDateField.setText(passportData.getExpirationDate());
            genderField.setText(passportData.getGender());
            birthDateField.setText(passportData.getDateOfBirth());
            placeOfBirthField.setText(passportData.getPlaceOfBirth());
            nationalityField.setText(passportData.getNationality());
            authorityField.setText(passportData.getAuthority());
            typeField.setText(passportData.getType());
            custom1Field.setText(passportData.getCustom1());
            custom2Field.setText(passportData.getCustom2());
            custom3Field.setText(passportData.getCustom3());
            custom4Field.setText(passportData.getCustom4());
            custom5Field.setText(passportData.getCustom5());

        }
    }

    /**
     * Takes a 1-based month, which onDateSet supplies. The format is month/day/year without zero
     * padding: month 3, day 5 and year Y become "3/5/Y".
     */
    public static void setBirthDateText(int year, int month, int day) {
        // Do something with the date chosen by the user
        birthDateField.setText(month + "/" + day + "/" + year);
    }

    /**
     * Same format as setBirthDateText, written to the expiry field.
     */
    public static void setExpiryDateText(int year, int month, int day) {
        // Do something with the date chosen by the user
        expiryDateField.setText(month + "/" + day + "/" + year);
    }

    /**
     * Same format as setBirthDateText, written to the issue field.
     */
    public static void setIssueDateText(int year, int month, int day) {
        // Do something with the date chosen by the user
        issueDateField.setText(month + "/" + day + "/" + year);
    }

    /**
     * Holds no reference to the activity. It passes the picked date through the static
     * dateFieldType and the static EditText fields of the outer class.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // The picker opens on today's date, not on any date already in the target field.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(j(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {

            // DatePickerDialog reports a 0-based month, so one is added before formatting. If
            // dateFieldType matches none of the three types, the date is dropped.
            if (AppConstants.DateFieldType.ExpirationDate.ordinal() == dateFieldType)
                setExpiryDateText(year, month + 1, day);
            else if (AppConstants.DateFieldType.IssueDate.ordinal() == dateFieldType)
                setIssueDateText(year, month + 1, day);
            else if (AppConstants.DateFieldType.DateofBirth.ordinal() == dateFieldType)
                setBirthDateText(year, month + 1, day);

        }
    }

    /**
     * Reads every field as typed (untrimmed) and looks up the wallet for its folder name. It
     * builds a Passport and then either updates the edited record or inserts a new one together
     * with a card link. Finally it writes the encrypted file and returns to the wallet list unless
     * an edit-mode duplicate was found.
     */
    public void savePassport() {

        int walletId, type;

        walletId = AppConstants.walletId;
        type = AppConstants.WalletType.Passport.ordinal();

        String cardname = cardNameField.getText().toString();
        String givenname = givenNameField.getText().toString();
        String surname = surnameField.getText().toString();
        String passportNumber = passportNumberField.getText().toString();
        String DateIssued = issueDateField.getText().toString();

        String ExpirationDate = expiryDateField.getText().toString();
        String Gender = genderField.getText().toString();
        String CustomDateOfBirth = birthDateField.getText().toString();
        String placeofBirth = placeOfBirthField.getText().toString();
        String nationality = nationalityField.getText().toString();
        String authority = authorityField.getText().toString();
        String pptype = typeField.getText().toString();
        String custom1 = custom1Field.getText().toString();
        String custom2 = custom2Field.getText().toString();
        String custom3 = custom3Field.getText().toString();
        String custom4 = custom4Field.getText().toString();
        String custom5 = custom5Field.getText().toString();


        WalletDatabase walletDatabase = new WalletDatabase(getApplicationContext());
        walletDatabase.open();
        // The wallet's folder name becomes part of the file path, so the current
        // AppConstants.walletId must name an existing wallet.
        WalletItem walletItem = walletDatabase.getWallet(walletId);
        walletDatabase.close();

        CardLinkDatabase cardLinkDatabase = new CardLinkDatabase(this);
        cardLinkDatabase.openReadable();
        // The last card link id, plus one (below), is used only as a suffix in the new file name.
        // It is not the id that the new rows receive.
        int lastinsertedid = cardLinkDatabase.getLastInsertedId();
        cardLinkDatabase.close();

        PassportDatabase passportDatabase = new PassportDatabase(this);
        passportDatabase.openWritable();

        // This check applies only when creating. Edit mode checks the name against other records
        // further down.
        boolean exists = !editMode && passportDatabase.cardNameExists(cardname);
        lastinsertedid = lastinsertedid + 1;
        String saveFileLocation;

        if (exists) {

            // The database is closed here because this branch skips the close further down. There
            // is no navigation, so the user can rename and save again.
            passportDatabase.close();
            Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();

        } else {

            Passport passport = new Passport();
            passport.setCardName(cardname);
            passport.setGivenName(givenname);
            passport.setSurname(surname);
            passport.setPassportNo(passportNumber);
            passport.setAuthority(authority);
            passport.setDateIssued(DateIssued);
            passport.setExpirationDate(ExpirationDate);
            passport.setGender(Gender);
            passport.setDateOfBirth(CustomDateOfBirth);
            passport.setPlaceOfBirth(placeofBirth);
            passport.setNationality(nationality);
            passport.setType(pptype);
            passport.setCustom1(custom1);
            passport.setCustom2(custom2);
            passport.setCustom3(custom3);
            passport.setCustom4(custom4);
            passport.setCustom5(custom5);

            // Example: root and passport directories, wallet folder "Home", card name "Travel" and
            // a last link id of 7 give ".../Home/Travel_8#txt". In edit mode this value is
            // replaced by walletFilePath.
            saveFileLocation = StoragePaths.rootDirectory + StoragePaths.passportsDirectory + walletItem.getFolderName() + "/" + cardname + "_" + lastinsertedid + "#txt";

            passport.setWalletFilePath(saveFileLocation);

            if (editMode) {

                // The first exists check is skipped in edit mode. This second check leaves out
                // the record's own id.
                if (passportDatabase.cardNameExistsExcept(cardname, passportId)) {
                    cardNameDuplicate = true;
                    Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
                } else {

                    // The existing path is kept, so the file name keeps the name and suffix it was
                    // first created with.
                    passport.setWalletFilePath(walletFilePath);

                    cardNameDuplicate = false;
                    passport.setId(passportId);
                    passportDatabase.updatePassport(passport);
                    // The card link chosen by AppConstants.cardLinkId is renamed so that the
                    // wallet list shows the new card name.
                    CardLinkDatabase cardLinkDatabase1 = new CardLinkDatabase(this);
                    cardLinkDatabase1.openWritable();
                    CardLink cardLink = cardLinkDatabase1.getCardLink(Integer.toString(AppConstants.cardLinkId));
                    cardLink.setCardName(passport.getCardName());
                    cardLinkDatabase1.updateCardLink(cardLink);
                    cardLinkDatabase1.close();
                    try {
                        writePassportFile(passport, walletItem);
                        Toast.makeText(this, "Passport updated successfully", Toast.LENGTH_SHORT).show();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Passport could not be saved", Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                // The new row's id is read right after the insert and stored in the card link,
                // which is how the wallet entry points at this passport.
                passportDatabase.insertPassport(passport);
                int lastinsertedid2 = passportDatabase.getLastInsertedId();
                CardLinkDatabase cardLinkDatabase1 = new CardLinkDatabase(this);
                cardLinkDatabase1.openWritable();
                CardLink cardLink = new CardLink();
                cardLink.setWalletId(walletId);
                cardLink.setCardName(cardname);
                cardLink.setType(type);
                cardLink.setPassportId(lastinsertedid2);

                cardLinkDatabase1.insertCardLink(cardLink);
                cardLinkDatabase1.close();
                // The rows are already inserted at this point. If the file write fails, only the
                // "could not be saved" message is shown and the rows stay.
                try {
                    writePassportFile(passport, walletItem);
                    Toast.makeText(this, "Passport created successfully", Toast.LENGTH_SHORT).show();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Passport could not be saved", Toast.LENGTH_SHORT).show();
                }
            }

            // Reached on both paths, including an edit-mode duplicate, so the writable database is
            // always closed here.
            passportDatabase.close();

            // cardNameDuplicate is only ever set in edit mode, so a create-mode save that reaches
            // this point always navigates back.
            if (cardNameDuplicate == false) {
                SecurityLockState.appMinimized = false;

                Intent i = new Intent(this, WalletActivity.class);
                startActivity(i);
                finish();

            }

        }

    }

    /**
     * Reads the whole file as characters and turns them into UTF-8 bytes. These go through
     * g.a.a.b.e_2.n and CryptoHelper.decrypt, and the result is parsed as XML. Every <Passport>
     * element found is copied into passportData.
     */
    public void parsePassportFile(String filePath) throws IOException, ParserConfigurationException, SAXException {

        FileInputStream fileInputStream = new FileInputStream(new File(filePath));
        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
        // The buffer is sized from available() and filled with a single read call.
        char[] inputBuffer = new char[fileInputStream.available()];

        inputStreamReader.read(inputBuffer);

        String xmlContent = new String(inputBuffer);

        inputStreamReader.close();
        fileInputStream.close();

        byte[] byteArray = xmlContent.getBytes("UTF-8");

        InputStream is = new ByteArrayInputStream(byteArray);

        String decryptedContent = "";
        try {
            decryptedContent = CryptoHelper.decrypt(g.a.a.b.e_2.n(is));
        } catch (Exception e) {
            e.printStackTrace();
        }

        InputStream stream = g.a.a.b.e_2.m(decryptedContent, "UTF-8");

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Refuse DOCTYPE declarations where the parser supports it, so no external entities are resolved
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            // Used only when the parser rejects the DOCTYPE feature. It keeps entity references
            // from being expanded instead.
            dbf.setExpandEntityReferences(false);
        }
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(new InputSource(stream));
        doc.getDocumentElement();

        // Get all <Passport> elements in the document
        NodeList passportElements = doc.getElementsByTagName("Passport");

        // Process each <Passport> element
        for ( int i = 0; i < passportElements.getLength(); i++ ) {
            Element passportElement = (Element) passportElements.item(i);

            // Access data from <Passport> element
            passportData.setId(Integer.parseInt(getElementText(passportElement, "id")));
            passportData.setCardName(getElementText(passportElement, "card_name"));
            passportData.setGivenName(getElementText(passportElement, "given_name"));
            passportData.setSurname(getElementText(passportElement, "sur_name"));
            passportData.setPassportNo(getElementText(passportElement, "passport_no"));
            passportData.setDateIssued(getElementText(passportElement, "date_issued"));
            passportData.setExpirationDate(getElementText(passportElement, "expiration_date"));
            passportData.setGender(getElementText(passportElement, "gender"));
            passportData.setDateOfBirth(getElementText(passportElement, "date_of_birth"));
            passportData.setPlaceOfBirth(getElementText(passportElement, "place_of_birth"));
            passportData.setNationality(getElementText(passportElement, "nationality"));
            passportData.setAuthority(getElementText(passportElement, "authority"));
            passportData.setType(getElementText(passportElement, "type"));
            passportData.setCustom1(getElementText(passportElement, "custom1"));
            passportData.setCustom2(getElementText(passportElement, "custom2"));
            passportData.setCustom3(getElementText(passportElement, "custom3"));
            passportData.setCustom4(getElementText(passportElement, "custom4"));
            passportData.setCustom5(getElementText(passportElement, "custom5"));

        }

    }

    /**
     * Trimming means a name made only of spaces counts as empty. savePassport still stores the
     * name without trimming.
     */
    public void validateAndSave() {
        if (!cardNameField.getText().toString().trim().isEmpty())
            savePassport();
        else {
            Toast.makeText(this, "Please enter card name.", Toast.LENGTH_SHORT).show();
            // Only makes the field focusable and does not move focus to it.
            cardNameField.setFocusable(true);
        }
    }

    /**
     * Makes sure the folder and file exist and writes the passport as indented XML under
     * root/Passport. If the card name changed, it looks for a previous file to delete, then
     * replaces the file's contents with their encrypted form. Callers treat an IOException as a
     * failed save.
     */
    public void writePassportFile(Passport passportToInsert, WalletItem walletItem) throws IOException {

        // The directory is derived from the record's own path, so edits write into whichever
        // folder the file already lives in.
        File passportDirectory = new File(new File(passportToInsert.getWalletFilePath()).getParent());
        File returnpassport = new File(passportToInsert.getWalletFilePath());
        FileOutputStream fos;

        try {

            boolean result1 = passportDirectory.exists();

            if (result1)

            {

            } else

            {
                // Creates every missing folder on the way to the wallet folder.
                passportDirectory.mkdirs();
            }

            boolean result = returnpassport.exists();

            if (result)

            {

            } else

            {
                returnpassport.createNewFile();
            }

        } catch (IOException e) {

            Log.e("IOException", "Exception in create new File(");

        }
        // If the stream cannot be opened, the error is passed on to the caller.
        try {
            fos = new FileOutputStream(returnpassport);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.toString());
            fos = null;
            throw e;
        }

        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(fos, "UTF-8");
        // Declares UTF-8 and standalone="yes". Indentation is switched on after the declaration
        // and applies to the tags that follow.
        serializer.startDocument(null, Boolean.valueOf(true));
        serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);

        serializer.startTag(null, "root");

        serializer.startTag(null, "Passport");

        // The element names written here must match the names parsePassportFile asks for, or the
        // values read back as empty.
        serializer.startTag(null, "id");
        serializer.text(String.valueOf(passportToInsert.getId()));
        serializer.endTag(null, "id");

        serializer.startTag(null, "card_name");
        serializer.text(passportToInsert.getCardName());
        serializer.endTag(null, "card_name");

        serializer.startTag(null, "given_name");
        serializer.text(passportToInsert.getGivenName());
        serializer.endTag(null, "given_name");

        serializer.startTag(null, "sur_name");
        serializer.text(passportToInsert.getSurname());
        serializer.endTag(null, "sur_name");

        serializer.startTag(null, "passport_no");
        serializer.text(passportToInsert.getPassportNo());
        serializer.endTag(null, "passport_no");

        serializer.startTag(null, "date_issued");
        serializer.text(passportToInsert.getDateIssued());
        serializer.endTag(null, "date_issued");

        serializer.startTag(null, "expiration_date");
        serializer.text(passportToInsert.getExpirationDate());
        serializer.endTag(null, "expiration_date");

        serializer.startTag(null, "gender");
        serializer.text(passportToInsert.getGender());
        serializer.endTag(null, "gender");

        serializer.startTag(null, "date_of_birth");
        serializer.text(passportToInsert.getDateOfBirth());
        serializer.endTag(null, "date_of_birth");

        serializer.startTag(null, "place_of_birth");
        serializer.text(passportToInsert.getPlaceOfBirth());
        serializer.endTag(null, "place_of_birth");

        serializer.startTag(null, "nationality");
        serializer.text(passportToInsert.getNationality());
        serializer.endTag(null, "nationality");

        serializer.startTag(null, "authority");
        serializer.text(passportToInsert.getAuthority());
        serializer.endTag(null, "authority");

        serializer.startTag(null, "type");
        serializer.text(passportToInsert.getType());
        serializer.endTag(null, "type");

        serializer.startTag(null, "custom1");
        serializer.text(passportToInsert.getCustom1());
        serializer.endTag(null, "custom1");

        serializer.startTag(null, "custom2");
        serializer.text(passportToInsert.getCustom2());
        serializer.endTag(null, "custom2");

        serializer.startTag(null, "custom3");
        serializer.text(passportToInsert.getCustom3());
        serializer.endTag(null, "custom3");

        serializer.startTag(null, "custom4");
        serializer.text(passportToInsert.getCustom4());
        serializer.endTag(null, "custom4");

        serializer.startTag(null, "custom5");
        serializer.text(passportToInsert.getCustom5());
        serializer.endTag(null, "custom5");

        // Also stores the file's own path. parsePassportFile does not read this element back.
        serializer.startTag(null, "fl_wallet_location");
        serializer.text(passportToInsert.getWalletFilePath());
        serializer.endTag(null, "fl_wallet_location");

        serializer.endTag(null, "Passport");

        serializer.endTag(null, "root");

        serializer.endDocument();
        serializer.flush();
        fos.close();

        try {

            // Runs only when a previous name is recorded and differs from the saved one. The
            // previous path is made by appending that name and "#txt" to the parent directory
            // path.
            if (originalCardName != null && !originalCardName.equals(passportToInsert.getCardName())) {
                File prevPassport = new File(new File(passportToInsert.getWalletFilePath()).getParent() + originalCardName + "#txt");
                if (prevPassport.exists())
                    prevPassport.delete();
            }

        } catch (NullPointerException npe) {
            Toast.makeText(this, "Crash on old file", Toast.LENGTH_SHORT).show();
        }

        // The file is first written as plain XML and then replaced by its encrypted bytes. If
        // encryption throws, the plain XML is removed and the error is passed on.
        try {
            byte[] content = FileUtils.readFile(returnpassport);
            byte[] EncryptedContent = CryptoHelper.encrypt(content);
            FileUtils.writeFile(EncryptedContent, returnpassport);
        } catch (Exception e) {
            e.printStackTrace();
            returnpassport.delete();
            // Any failure from FileUtils or CryptoHelper is rethrown as an IOException, so
            // savePassport's IOException branch shows "Passport could not be saved".
            throw new IOException(e);
        }

    }

    /**
     * Returns the value of the first direct child of type TEXT_NODE. A null node, a node without
     * children, or one whose children are only other node types (such as CDATA sections or
     * elements) gives "".
     */
    public final String getNodeText(Node node) {
        // Check that the node exists and has children
        if (node != null && node.hasChildNodes()) {
            // Traverse the child nodes to find the text node
            Node childNode = node.getFirstChild();
            while (childNode != null) {
                if (childNode.getNodeType() == Node.TEXT_NODE) {
                    return childNode.getNodeValue();
                }
                childNode = childNode.getNextSibling();
            }
        }
        return ""; // Return empty string for empty or null text content
    }

    /**
     * getElementsByTagName searches all descendants, not only direct children, and item(0) is null
     * when there is no match. getNodeText then turns that null into "".
     */
    public String getElementText(Element parent, String tagName) {
        NodeList nodeList = parent.getElementsByTagName(tagName);
        Node node = nodeList.item(0);
        return getNodeText(node);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addpassport);

        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(myToolbar);

        ActionBar actionBar = getSupportActionBar();

        myToolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

        actionBar.setTitle(R.string.passport);

        // Set first, so that any pause before the user returns through the wallet navigation ends
        // the process in onPause.
        SecurityLockState.appMinimized = true;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        cardNameField = (EditText) findViewById(R.id.txtCardNamepassport);
        givenNameField = (EditText) findViewById(R.id.txtGivenName);
        surnameField = (EditText) findViewById(R.id.txtSurname);
        passportNumberField = (EditText) findViewById(R.id.txtPassportNumber);
        issueDateField = (EditText) findViewById(R.id.txtDateofIssue);
        expiryDateField = (EditText) findViewById(R.id.txtDateofExpiry);
        genderField = (EditText) findViewById(R.id.txtGender);
        birthDateField = (EditText) findViewById(R.id.txtDateofBirth);
        placeOfBirthField = (EditText) findViewById(R.id.txtPlaceofBirth);
        nationalityField = (EditText) findViewById(R.id.txtNationality);
        authorityField = (EditText) findViewById(R.id.txtAuthority);
        typeField = (EditText) findViewById(R.id.txtType);
        custom1Field = (EditText) findViewById(R.id.txtCustom1passport);
        custom2Field = (EditText) findViewById(R.id.txtCustom2passport);
        custom3Field = (EditText) findViewById(R.id.txtCustom3passport);
        custom4Field = (EditText) findViewById(R.id.txtCustom4passport);
        custom5Field = (EditText) findViewById(R.id.txtCustom5passport);

        InputMethodManager imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
        imm.showSoftInput(cardNameField, 1);
        // The edit request flag is read once and reset. The next opening of this screen defaults
        // to create mode unless the flag is set again.
        passportId = AppConstants.editPassportId;
        editMode = AppConstants.passportEditRequested;
        AppConstants.passportEditRequested = false;
        // Must run after the fields are bound, because loadPassport writes into them.
        if (editMode)
            loadPassport(passportId);
    }

    /**
     * The menu's save item reaches validateAndSave through onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Clears the lock flag and returns to the wallet list. The key event is still passed to the
     * superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the back button was pressed
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SecurityLockState.appMinimized = false;

            Intent i = new Intent(getApplicationContext(), WalletActivity.class);
            startActivity(i);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Both handled items still pass the event on to the superclass when done.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {

            case android.R.id.home: {
                Intent intent = new Intent(this, WalletActivity.class);
                SecurityLockState.appMinimized = false;

                startActivity(intent);
                finish();
                finish();
                break;
            }
            // Saving does not always leave the screen: savePassport stays on an empty name or a
            // duplicate name.
            case R.id.action_save: {
                validateAndSave();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * appMinimized is still true only if the screen is left by a route that did not clear it. In
     * that case the activity is finished and the process exits.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (SecurityLockState.appMinimized) {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * dateFieldType must be set before the picker is shown, because onDateSet reads it when a date
     * is picked. The new fragment is handed the fragment manager with the tag "DatePicker".
     */
    public void selectDatefExpirypassport(View v) {
        dateFieldType = AppConstants.DateFieldType.ExpirationDate.ordinal();
        ActivityAddPassport.DatePickerFragment pickerFragment = new ActivityAddPassport.DatePickerFragment();
        pickerFragment.H1(getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Same sequence as selectDatefExpirypassport, targeting the birth date field.
     */
    public void selectDateofBirthpassport(View v) {
        dateFieldType = AppConstants.DateFieldType.DateofBirth.ordinal();
        ActivityAddPassport.DatePickerFragment pickerFragment = new ActivityAddPassport.DatePickerFragment();
        pickerFragment.H1(getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Same sequence as selectDatefExpirypassport, targeting the issue date field.
     */
    public void selectDateofIssuepassport(View v) {
        dateFieldType = AppConstants.DateFieldType.IssueDate.ordinal();
        ActivityAddPassport.DatePickerFragment pickerFragment = new ActivityAddPassport.DatePickerFragment();
        pickerFragment.H1(getSupportFragmentManager(), "DatePicker");
    }

}
