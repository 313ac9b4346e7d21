/*
 * Runs the screen that creates a debit card in the current wallet folder or edits an existing one,
 * storing each card twice: as an encrypted XML file built from the bundled DebitCards.xml
 * template, and as rows in the debit-card table and the wallet-card table. In edit mode, onCreate
 * loads the card's file, decrypts it and fills the form. Saving goes through validateAndSave into
 * saveDebitCard, which writes the file with writeCardFile before it touches either table. That
 * path is reached either from the save menu item or from onPause, with pauseCount keeping a single
 * save per pause cycle. The date fields and the selected-field marker are static so the nested
 * DatePickerFragment can write the picked date back into the form.
 */
package com.valmetec.folderlock_v1.wallet;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.valmetec.folderlock_v1.R;

import streams.StreamUtils;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;

import app.wallet2.CardFolder;
import app.wallet2.DebitCard;
import app.wallet2.DebitCardDao;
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
 * The activity reads its mode and its card from AppState on creation, and it ends by returning to
 * WalletActivity or by finishing itself from onPause.
 */
public class ActivityAddDebitCard extends AppCompatActivity {

    /**
     * These fields are bound in onCreate by findViewById. saveDebitCard reads them, and
     * fillFieldsFromFile writes into them. onCreate binds them before calling loadCard, because
     * loadCard would otherwise find them null.
     */
    EditText titleInput, nameOnCardInput, cardTypeInput, cardNumberInput, securityCodeInput, pinInput, tinInput, bankNameInput, urlInput, usernameInput,
            passwordInput, branchNumberInput, institutionNumberInput, branchAddressInput, branchPhoneInput, bankHelpLineInput,
            accountNumberInput, notesInput;
   /**
    * These are static so the static setters and the static DatePickerFragment can reach them
    * without an activity reference. They point at the views bound by the latest onCreate.
    */
   static EditText expirationDateInput, issueDateInput, startDateInput;
   /**
    * Holds an AppState.DateField ordinal. Every picker entry point sets it before showing the
    * dialog, and onDateSet reads it to choose which of the three date inputs gets the result.
    */
   private static int selectedDateField;
   /**
    * When this is true, the next tap on the eye icon shows the password as plain text and then
    * sets it to false. When it is false, the tap masks the password again and sets it back to
    * true.
    */
   private boolean passwordVisible = true;

    String xmlContent = "";
    /**
     * Copied from AppState.openedFromWallet in onCreate. saveDebitCard uses it to choose between
     * rename-and-update and insert. writeCardFile uses it to skip creating the directory and the
     * file on edits.
     */
    private boolean isEditing = false;
    /**
     * This is the debit-table id taken from AppState.selectedTypeId. It is used to look up the row
     * in loadCard and to target the update in saveDebitCard.
     */
    private int cardId = 0;
    /**
     * Replaced by the row that loadCard reads from the database.
     */
    DebitCard cardModel = new DebitCard();

    /**
     * These four fields are reused on each writeCardFile call. document holds the template after
     * its Field texts are replaced, and it is then handed to writeXmlDocumentToXmlFile.
     */
    DocumentBuilderFactory documentBuilderFactory ;
    DocumentBuilder documentBuilder ;
    Document document ;
    InputStream assetStream;


    /**
     * writeCardFile compares this with the card's title. When they differ, it deletes the file
     * whose path is the parent directory string directly followed by this value and "#txt", if
     * such a file exists.
     */
    private String originalTitle = "";
    /**
     * Set to true when an edited title collides with another card, and set back to false once the
     * update goes ahead.
     */
    private boolean duplicateFound = false;


    /**
     * Reads the debit row for cardId, then fills the form from the file at filePath. That is the
     * path passed in, not the row's stored location. Parser and I/O failures are only printed, so
     * the form can stay empty while the screen remains in edit mode.
     */
    private void loadCard(String filePath){

        DebitCardDao dao = new DebitCardDao(this);
        dao.openReadable();
        cardModel = dao.findById(Integer.toString(cardId));
        dao.close();
        try {
            xmlContent = cardModel.getWalletLocation();
            fillFieldsFromFile(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    /**
     * The date is formatted as month/day/year with no zero padding, so month 3 and day 7 give text
     * beginning "3/7/" followed by the year. The caller passes a month that is already 1-based.
     */
    public static void setExpirationDateText(int theyear, int themonth, int theday) {
        expirationDateInput.setText(themonth + "/" + theday + "/" + theyear);
    }

    public static void setIssueDateText(int theyear, int themonth, int theday) {
        issueDateInput.setText(themonth + "/" + theday + "/" + theyear);
    }

    public static void setStartDateText(int theyear, int themonth, int theday) {
        startDateInput.setText(themonth + "/" + theday + "/" + theyear);
    }

    /**
     * This is static so the fragment manager can recreate it without an activity instance. It
     * reaches the form only through the static date fields and getSelectedDateField.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener{

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The dialog opens on the current date, not on the date already shown in the field.
            final Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(),  this, year, month, day);
         }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            if(AppState.DateField.ExpirationDate.ordinal() == getSelectedDateField()) {
                setExpirationDateText(year, month+1, day);
            } else if(AppState.DateField.IssueDate.ordinal() == getSelectedDateField()){
                setIssueDateText(year, month+1, day);
            } else if(AppState.DateField.StartDate.ordinal() == getSelectedDateField()){
                setStartDateText(year, month+1, day);
            }
        }
    }

    //This method is called to save the current Debit Card

    public void saveDebitCard(){
        // saveRequested is true only after the save menu item was chosen. In that case the lock
        // suspension set in onCreate is lifted before the save starts.
        if(saveRequested == true){
            SecurityLockState.lockSuspended = false;
        }

        // The folder id selects the CardFolder whose name becomes the directory under rootDir plus
        // walletsDir. For a new card, it is also stored on the wallet row.
        int folderID = AppState.currentFolderId;
        // The type ordinal is stored on the wallet row so the wallet list can tell debit cards
        // apart from other card types.
        int typeDebit = AppState.CardType.DebitCard.ordinal();
        String cardName = titleInput.getText().toString();
        String nameOnCard = nameOnCardInput.getText().toString();
        String cardType = cardTypeInput.getText().toString();
        String cardNumber = cardNumberInput.getText().toString();
        String expirationDate = expirationDateInput.getText().toString();
        String securityCode = securityCodeInput.getText().toString();
        String issuingDate = issueDateInput.getText().toString();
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
        String accountNumber = accountNumberInput.getText().toString();
        String notes = notesInput.getText().toString();

        // The folder is read before any write because its name is part of both the new path and
        // the renamed path.
        WalletFolderDao folderDao = new WalletFolderDao(getApplicationContext());
        folderDao.openReadable();
        CardFolder cardFolder = folderDao.getFolderById(folderID);
        folderDao.close();

        WalletCardDao cardDao = new WalletCardDao(this);
        cardDao.openReadable();
        // The last wallet-card id plus one becomes the numeric suffix of a new card's file name.
        // It is read before the insert and is separate from the debit-table id read later with
        // getMaxId.
        int length = cardDao.getLastCardId() + 1;
        cardDao.close();

        DebitCardDao debitCardDao = new DebitCardDao(this);
        // The DAO stays open across both branches. Each early return closes it first, the
        // duplicate-title branch closes it at once, and the other paths reach the close after the
        // branches.
        debitCardDao.openWritable();
        // Only new cards are checked against every existing title here. Edits are checked later
        // against titles of other ids, so a card may keep its own title.
        if (!isEditing && debitCardDao.existsByTitle(cardName)) {
            debitCardDao.close();
            Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
        } else {
            DebitCard debitCard = new DebitCard();
            // Trimming happens after the duplicate check above. The trimmed title is used for the
            // stored title, the wallet name and the file name.
            cardName = cardName.trim();

            debitCard.setTitle(cardName);
            debitCard.setNameOnCard(nameOnCard);
            debitCard.setCardType(cardType);
            debitCard.setCardNumber(cardNumber);
            debitCard.setExpiryDate(expirationDate);
            debitCard.setCvv(securityCode);
            debitCard.setIssueDate(issuingDate);
            debitCard.setPin(pin);
            debitCard.setTinNumber(tin);
            debitCard.setStartDate(startDate);
            debitCard.setBankName(bankName);
            debitCard.setUrl(url);
            debitCard.setUserName(userName);
            debitCard.setPassword(password);
            debitCard.setBranchNumber(branchNumber);
            debitCard.setInstitutionNumber(institutionNumber);
            debitCard.setBranchAddress(branchAddress);
            debitCard.setBranchPhone(branchPhone);
            debitCard.setBankHelpLine(bankHelpLine);
            debitCard.setAccountNumber(accountNumber);
            debitCard.setNotes(notes);
            // The file name is the trimmed title plus "_" plus the last card id + 1, with "#txt"
            // as the suffix. For example, title "Visa" with last id 11 gives ".../Visa_12#txt".
            // The same path is stored again on the WalletCard row for a new card, below.
            debitCard.setWalletLocation(FolderPaths.rootDir + FolderPaths.walletsDir + cardFolder.getFolderName() + "/" + cardName + "_" + length + "#txt");
            // An edit keeps the card's database ids and moves its file to a name built from the
            // new title. Both rows are then updated to that path.
            if (isEditing) {
                boolean nameExistsOtherCards = false;
                nameExistsOtherCards = debitCardDao.existsByTitleExcludingId(cardName, cardId);

                if (nameExistsOtherCards == true) {
                    duplicateFound = true;
                    Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
                } else {
                    // AppState.selectedWalletLocation is the file the card was opened from, which
                    // is the same path that loadCard read.
                    String pendingLocation = AppState.selectedWalletLocation;
                    File old = new File(pendingLocation);
                    String oldWalletLoc = old.getAbsolutePath();
                    File renameFile;
                    // The numeric suffix of the old file is kept. For example, ".../Old_12#txt"
                    // yields "12#txt" after the last "_" and "12" before the last "#", so the new
                    // path is ".../New_12#txt". A path without "_" gets the title plus "#txt" with
                    // no number.
                    if (oldWalletLoc.contains("_")) {
                        String fileNumber = oldWalletLoc.substring(oldWalletLoc.lastIndexOf("_") + 1); //keeping the part after the last underscore
                        new StringBuilder().append("FileNumber: ").append(fileNumber);
                        String fileNumberLast = fileNumber.substring(0, fileNumber.lastIndexOf("#")); //removing the part from the last '#'
                        new StringBuilder().append("fileNumberLast: ").append(fileNumberLast);
                        String pathToFile = FolderPaths.rootDir + FolderPaths.walletsDir + cardFolder.getFolderName() + "/" + cardName + "_" + fileNumberLast + "#txt";
                        renameFile = new File(pathToFile);
                    } else {
                        String pathToFile = FolderPaths.rootDir + FolderPaths.walletsDir + cardFolder.getFolderName() + "/" + cardName + "#txt";
                        renameFile = new File(pathToFile);
                    }
                    // This overrides the location set above, so writeCardFile writes the renamed
                    // file instead of a path with a fresh suffix.
                    debitCard.setWalletLocation(renameFile.getAbsolutePath());
                    // The file on disk is renamed and rewritten before either database row is
                    // pointed at the new path, so a card whose file cannot be written keeps its
                    // rows.
                    old.renameTo(renameFile);
                    // Only an IOException aborts the edit with a toast. The two unchecked
                    // exceptions are printed, and the database update then continues.
                    try {
                        writeCardFile(debitCard, cardFolder);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        debitCardDao.close();
                        Toast.makeText(this, "Debit Card could not be saved", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    duplicateFound = false;
                    // The id must be set because updateWalletLocation targets the row by the
                    // card's id.
                    debitCard.setId(cardId);
                    debitCardDao.updateWalletLocation(debitCard);

                    // This is a separate DAO for the wallet table. The debit DAO opened above is
                    // still open at this point.
                    WalletCardDao cardDao1 = new WalletCardDao(this);
                    cardDao1.openWritable();
                    // The wallet row is looked up by AppState.selectedItemId, while the debit row
                    // uses cardId from AppState.selectedTypeId. Both must refer to the same card for
                    // the update to stay consistent.
                    WalletCard walletCard = cardDao1.getCardById(Integer.toString(AppState.selectedItemId));
                    // Only the wallet row's name and location change. Its folder, type and type id
                    // stay as they were.
                    walletCard.setCardName(cardName);
                    walletCard.setWalletCardLocation(renameFile.getAbsolutePath());
                    cardDao1.updateCardNameAndLocation(walletCard);
                    cardDao1.close();

                    Toast.makeText(this, "Debit Card updated successfully", Toast.LENGTH_SHORT).show();

                }

            } else {
                // The file is written first, so a card whose file cannot be written is not recorded.
                try {
                    writeCardFile(debitCard, cardFolder);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    debitCardDao.close();
                    // Resetting pauseCount lets the next onPause try the save again, because
                    // onPause only saves while the count is below 2.
                    pauseCount = 0;
                    Toast.makeText(this, "Debit Card could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The new row's id is taken as the highest debit id right after the insert. It
                // links the wallet row to the debit row through setTypeId.
                debitCardDao.insert(debitCard);
                int currentCardId = debitCardDao.getMaxId();
                WalletCardDao cardDao1 = new WalletCardDao(this);
                cardDao1.openWritable();
                WalletCard walletCard = new WalletCard();
                walletCard.setFolderId(folderID);
                walletCard.setCardName(cardName);
                walletCard.setType(typeDebit);
                walletCard.setTypeId(currentCardId);
                // This path is built the same way as the one written to disk above, so the wallet
                // row and the file agree.
                walletCard.setWalletCardLocation(FolderPaths.rootDir + FolderPaths.walletsDir + cardFolder.getFolderName() + "/" + cardName + "_" + length + "#txt");
                cardDao1.saveCard(walletCard);
                cardDao1.close();
                Toast.makeText(this, "Debit Card created successfully", Toast.LENGTH_SHORT).show();
            }
            debitCardDao.close();

            // After a save from the menu, the screen returns to WalletActivity. A save started
            // only by onPause does not navigate from here.
            if (saveRequested) {
                saveRequested = false;
                SecurityLockState.lockSuspended = false;
                startActivity(new Intent(this, WalletActivity.class));
                finish();
            }
        }

    }

    /**
     * Reads the whole file as text, decrypts it with AesCrypto and parses the result as XML. If
     * the first Card element has version "1", each Field's Id picks the input that receives its
     * Text.
     */
    public void fillFieldsFromFile(String filePath) throws IOException, ParserConfigurationException, SAXException {
        FileInputStream fis = new FileInputStream(new File(filePath));
        InputStreamReader isr = new InputStreamReader(fis);
        // The buffer is sized from fis.available() and filled by a single read call.
        char[] inputBuffer = new char[fis.available()];
        // Fill the Buffer with data from the file
        isr.read(inputBuffer);
        // Transform the chars to a String
        String txtString = new String(inputBuffer);
        isr.close();
        fis.close();

        // The text is re-encoded as UTF-8 and read back through StreamUtils to get the cipher text
        // that decrypt expects.
        ByteArrayInputStream waletBis = new ByteArrayInputStream(txtString.getBytes("UTF-8"));
        String keyText="";
        try {
            String encryp = StreamUtils.readStreamText(waletBis);
            // A decryption failure is only printed, and parsing continues with keyText as it
            // stands.
            keyText = AesCrypto.decrypt(encryp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        InputStream assetStream = StreamUtils.toStream(keyText, "UTF-8");
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
        Document document = builder.parse(new InputSource(assetStream));
        Element root = document.getDocumentElement();
        // The version is read from the first Card element's version attribute. Only "1" is
        // understood, and any other version shows a toast and leaves the form untouched.
        NamedNodeMap att = document.getElementsByTagName("Card").item(0).getAttributes();
        Node versionNode = att.getNamedItem("version");
        String version = versionNode.getNodeValue();
        if (version.equals("1")) {
            NodeList nodes = document.getElementsByTagName("Field");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                Node idNode = element.getElementsByTagName("Id").item(0).getFirstChild();
                String newValue = idNode.getNodeValue();
                idNode.setNodeValue(newValue);
                Node textNode = element.getElementsByTagName("Text").item(0).getFirstChild();
                // A Field whose Text element is empty has no child node, so it is skipped and its
                // input keeps its current value.
                if (textNode != null) {
                    switch (idNode.getNodeValue().trim()) {
                        case "Title":
                            titleInput.setText(textNode.getNodeValue());
                            break;
                        case "Name On Card":
                            nameOnCardInput.setText(textNode.getNodeValue());
                            break;
                        case "Card Type":
                            cardTypeInput.setText(textNode.getNodeValue());
                            break;
                        case "Card Number":
                            cardNumberInput.setText(textNode.getNodeValue());
                            break;
                        case "Date of Expiry":
                            expirationDateInput.setText(textNode.getNodeValue());
                            break;
                        case "Security Code":
                            securityCodeInput.setText(textNode.getNodeValue());
                            break;
                        case "Date of Issue\u00A0":
                            issueDateInput.setText(textNode.getNodeValue());
                            break;
                        case "PIN":
                            pinInput.setText(textNode.getNodeValue());
                            break;
                        case "TIN":
                            tinInput.setText(textNode.getNodeValue());
                            break;
                        case "Start Date":
                            startDateInput.setText(textNode.getNodeValue());
                            break;
                        case "Bank Name":
                            bankNameInput.setText(textNode.getNodeValue());
                            break;
                        case "URL":
                            urlInput.setText(textNode.getNodeValue());
                            break;
                        case "Username":
                            usernameInput.setText(textNode.getNodeValue());
                            break;
                        case "Password":
                            passwordInput.setText(textNode.getNodeValue());
                            break;
                        case "Branch Number":
                            branchNumberInput.setText(textNode.getNodeValue());
                            break;
                        case "Institution Number":
                            institutionNumberInput.setText(textNode.getNodeValue());
                            break;
                        case "Branch Address":
                            branchAddressInput.setText(textNode.getNodeValue());
                            break;
                        case "Branch Phone":
                            branchPhoneInput.setText(textNode.getNodeValue());
                            break;
                        case "Bank Help Line":
                            bankHelpLineInput.setText(textNode.getNodeValue());
                            break;
                        case "Account Number":
                            accountNumberInput.setText(textNode.getNodeValue());
                            break;
                        case "Notes":
                            notesInput.setText(textNode.getNodeValue());
                            break;

                    }
                }
            }
        } else {
            Toast.makeText(this, "You need to update your Folder Lock", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Set only by the save menu item. saveDebitCard reads it to lift the lock and return to
     * WalletActivity, and it clears it again after use.
     */
    private boolean saveRequested = false;

    /**
     * Accepts a title only if it has at least one non-blank character. For example, "   " trims to
     * length 0 and shows a toast instead of saving.
     */
    public void validateAndSave(){

        String cardName = titleInput.getText().toString();
        if(cardName.trim().length() > 0){
            saveDebitCard();
        } else {
            Toast.makeText(this,"Please enter card name .",Toast.LENGTH_SHORT).show();
            titleInput.setFocusable(true);
        }
    }

    /**
     * Builds the card's XML from the bundled template by replacing each Field's Text with the
     * card's value, then hands it to writeXmlDocumentToXmlFile. For edits, it relies on the rename
     * done by the caller instead of creating the file.
     */
    public void writeCardFile(DebitCard card, CardFolder cardFolder) throws IOException {
        File parentDir = new File(new File(card.getWalletLocation()).getParent());
        File xmlfile = new File(card.getWalletLocation());
        try{
            if(!isEditing) {
                if(!parentDir.exists()){
                    parentDir.mkdirs();
                }
                if (!xmlfile.exists()) {
                    xmlfile.createNewFile();
                }
            }
        } catch(IOException e) {
            // A failure to create the file is only logged. Opening the output stream below is what
            // reports a real failure to the caller.
            Log.e("IOException", "Exception in create new File(");
        }
        FileOutputStream out = null;
        try {
            // Opening a FileOutputStream truncates the file to zero length. The stream is closed
            // without being written to, and writeXmlDocumentToXmlFile later writes the real
            // content. A file that cannot be opened is reported to the caller.
            out = new FileOutputStream(xmlfile);
        } catch (FileNotFoundException e) {
            // The rethrown exception reaches the caller's IOException branch, which closes the
            // DAO, shows a toast and returns before any row changes.
            throw e;
        }
        try{
            // The template asset is opened and parsed on each call, so values from an earlier save
            // never carry over into this one.
            assetStream = getAssets().open("DebitCards.xml");
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.parse(assetStream);
            NodeList nodes = document.getElementsByTagName("Field");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                Node idNode = element.getElementsByTagName("Id").item(0).getFirstChild();
                String newValue = idNode.getNodeValue();
                idNode.setNodeValue(newValue);
                Node textNode = element.getElementsByTagName("Text").item(0).getFirstChild();
                // A template Field with an empty Text element has no child node to hold a value.
                // Such a field is left out of the written file.
                if (textNode != null) {
                    switch (idNode.getNodeValue().trim()) {
                        case "Title":
                            textNode.setNodeValue(card.getTitle());
                            break;
                        case "Name On Card":
                            textNode.setNodeValue(card.getNameOnCard());
                            break;
                        case "Card Type":
                            textNode.setNodeValue(card.getCardType());
                            break;
                        case "Card Number":
                            textNode.setNodeValue(card.getCardNumber());
                            break;
                        case "Date of Expiry":
                            textNode.setNodeValue(card.getExpiryDate());
                            break;
                        case "Security Code":
                            textNode.setNodeValue(card.getCvv());
                            break;
                        case "Date of Issue\u00A0":
                            textNode.setNodeValue(card.getIssueDate());
                            break;
                        case "PIN":
                            textNode.setNodeValue(card.getPin());
                            break;
                        case "TIN":
                            textNode.setNodeValue(card.getTinNumber());
                            break;
                        case "Start Date":
                            textNode.setNodeValue(card.getCardStartDate());
                            break;
                        case "Bank Name":
                            textNode.setNodeValue(card.getBankName());
                            break;
                        case "URL":
                            textNode.setNodeValue(card.getUrl());
                            break;
                        case "Username":
                            textNode.setNodeValue(card.getUserName());
                            break;
                        case "Password":
                            textNode.setNodeValue(card.getPassword());
                            break;
                        case "Branch Number":
                            textNode.setNodeValue(card.getBranchNumber());
                            break;
                        case "Institution Number":
                            textNode.setNodeValue(card.getInstitutionNumber());
                            break;
                        case "Branch Address":
                            textNode.setNodeValue(card.getBranchAddress());
                            break;
                        case "Branch Phone":
                            textNode.setNodeValue(card.getBranchPhone());
                            break;
                        case "Bank Help Line":
                            textNode.setNodeValue(card.getBankHelpLine());
                            break;
                        case "Account Number":
                            textNode.setNodeValue(card.getAccountNo());
                            break;
                        case "Notes":
                            textNode.setNodeValue(card.getNotes());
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

        // The stream was only needed to open the file. It is closed before the encrypted content
        // is written through StorageUtils.
        if(out != null){
            out.close();
        }

        // This comparison uses the card's title, which saveDebitCard has already trimmed.
        if(!originalTitle.equals(card.getTitle())) {
            File delFile = new File(new File(card.getWalletLocation()).getParent() + originalTitle + "#txt");
            if (delFile.exists()) {
                delFile.delete();
            }
        }

        String StringXMLFile = StorageUtils.readFileText(xmlfile);
        new StringBuilder().append("StringXMLFile: ").append(StringXMLFile);
        // The document written here is the template after its Field texts were replaced above.
        writeXmlDocumentToXmlFile(document,xmlfile);
    }

    /**
     * This serializes the DOM to a string and stores it encrypted with AesCrypto.encrypt, the
     * counterpart of the decrypt in fillFieldsFromFile. Any failure is only printed, so the file
     * can stay truncated.
     */
    private void writeXmlDocumentToXmlFile(Document document, File filename)
    {
        TransformerFactory transformerFactory;
        transformerFactory = TransformerFactory.newInstance();
        Transformer transformer;
        try {
            // A default Transformer serializes the whole DOM into the StringWriter, and that text
            // is what gets encrypted.
            transformer = transformerFactory.newTransformer();
            StringWriter sw = new StringWriter();
            StreamResult result = new StreamResult(sw);
            DOMSource source = new DOMSource(document);
            transformer.transform(source, result);
            String out = sw.getBuffer().toString();
            new StringBuilder().append("writeXmlDocumentToXmlFile: ").append(out);
            //Write encrypted string to the file
            StorageUtils.writeXmlToFile(AesCrypto.encrypt(out),filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be bound before loadCard fills them and before the listeners below refer
        // to them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_debit_card);
        AppState.applyAppTheme(this);
        UiHelper.setStatusBarStyle(this);
        // The lock is suspended while this screen is open. Back, home and a menu save lift it.
        // onPause finishes the screen if it is still suspended.
        SecurityLockState.lockSuspended = true;
        ActivityAddDebitCard.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar addDebitCardToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(addDebitCardToolbar);
        addDebitCardToolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(R.string.debit_card);

        titleInput = (EditText)findViewById(R.id.txtCardTitle);
        nameOnCardInput = (EditText)findViewById(R.id.txtCardName);
        cardTypeInput = (EditText)findViewById(R.id.txtCardType);
        cardNumberInput = (EditText)findViewById(R.id.txtCardNumber);
        expirationDateInput = (EditText)findViewById(R.id.txtExpirationDate);
        securityCodeInput = (EditText)findViewById(R.id.txtSecurityCode);
        issueDateInput = (EditText)findViewById(R.id.txtIssuingDate);
        pinInput = (EditText)findViewById(R.id.txtPIN);
        tinInput = (EditText)findViewById(R.id.txtTin);
        startDateInput = (EditText)findViewById(R.id.txtStartDate);
        bankNameInput = (EditText)findViewById(R.id.txtCardBankName);
        urlInput = (EditText)findViewById(R.id.txtURL);
        usernameInput = (EditText)findViewById(R.id.txtUserName);
        passwordInput = (EditText)findViewById(R.id.txtPassword);
        branchNumberInput = (EditText)findViewById(R.id.txtBranchNumber);
        institutionNumberInput = (EditText)findViewById(R.id.txtInstitutionNumber);
        branchAddressInput = (EditText)findViewById(R.id.txtBranchAddress);
        branchPhoneInput = (EditText)findViewById(R.id.txtBranchPhoneNo);
        bankHelpLineInput = (EditText)findViewById(R.id.txtBankHelpLine);
        accountNumberInput = (EditText)findViewById(R.id.txtAccountNumber);
        notesInput = (EditText)findViewById(R.id.txtNotes);

        InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
        // Asks for the soft keyboard on the title field when the screen opens.
        imm.showSoftInput(titleInput, InputMethodManager.SHOW_IMPLICIT);


        // The card id and the mode come from AppState. openedFromWallet is reset at once, so a
        // later opening of this screen starts in create mode unless a caller sets the flag again.
        cardId = AppState.selectedTypeId;
        isEditing = AppState.openedFromWallet;
        AppState.openedFromWallet = false;
        if(isEditing == true){
            // The path passed here is the same one saveDebitCard renames when the edit is saved.
            loadCard(AppState.selectedWalletLocation);
        }

        // Setting TYPE_NULL keeps the keyboard from editing the date text. Returning false lets
        // the view keep its default touch handling. Index 2 of getCompoundDrawables() is the
        // right-hand drawable, which the layout must supply.
        startDateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                startDateInput.setInputType(InputType.TYPE_NULL); 
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if (event.getRawX() >= (startDateInput.getRight() - startDateInput.getCompoundDrawables()[2].getBounds().width())) {
                        setSelectedDateField(AppState.DateField.StartDate.ordinal());
                    }
                    // The picker opens on every ACTION_UP, not only on the icon. A touch anywhere
                    // in the field selects this date field.
                    setSelectedDateField(AppState.DateField.StartDate.ordinal());
                    DialogFragment datePicker = new DatePickerFragment();
                    datePicker.show(getSupportFragmentManager(), "DatePicker");
                }
                return false;
            }
        });

        // This works like the start-date listener, but it targets the issue-date field and its
        // ordinal.
        issueDateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                issueDateInput.setInputType(InputType.TYPE_NULL);
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if (event.getRawX() >= (issueDateInput.getRight() - issueDateInput.getCompoundDrawables()[2].getBounds().width())) {
                        setSelectedDateField(AppState.DateField.IssueDate.ordinal());
                    }
                    setSelectedDateField(AppState.DateField.IssueDate.ordinal());
                    DialogFragment datePicker = new DatePickerFragment();
                    datePicker.show(getSupportFragmentManager(), "DatePicker");
                }
                return false;
            }
        });

        // This works like the start-date listener, but it targets the expiry-date field and its
        // ordinal.
        expirationDateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                expirationDateInput.setInputType(InputType.TYPE_NULL);
                if(event.getAction() == MotionEvent.ACTION_UP){
                    if (event.getRawX() >= (expirationDateInput.getRight() - expirationDateInput.getCompoundDrawables()[2].getBounds().width())) {
                        setSelectedDateField(AppState.DateField.ExpirationDate.ordinal());
                    }
                    setSelectedDateField(AppState.DateField.ExpirationDate.ordinal());
                    DialogFragment datePicker = new DatePickerFragment();
                    datePicker.show(getSupportFragmentManager(), "DatePicker");
                }

                return false;
            }
        });

        // Only an ACTION_UP that lands within the right-hand icon's width toggles masking. For
        // example, with getRight() at 1000 and an icon 60 wide, a rawX of 940 or more toggles it.
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                    if (motionEvent.getRawX() >= (passwordInput.getRight() - passwordInput.getCompoundDrawables()[2].getBounds().width())) {
                        if(isPasswordVisible()) {
                            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_open, 0);
                            // show Password
                            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT);
                            setPasswordVisible(false);
                        } else {
                            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_close, 0);
                            // hide Password
                            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            setPasswordVisible(true);
                        }
                   }
                }
                return false;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater inflater = getMenuInflater();
        // menu_save supplies the action_save item that onOptionsItemSelected handles.
        inflater.inflate(R.menu.menu_save,menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Lifting the lock before leaving means the onPause that follows does not treat the exit
        // as suspended. With a non-blank title, that onPause still saves the card, because
        // pauseCount is below 2.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SecurityLockState.lockSuspended = false;
            startActivity(new Intent(this, WalletActivity.class));
            finish();

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The toolbar's back arrow leaves the screen the same way as the back key.
        if(item.getItemId() == android.R.id.home){
            SecurityLockState.lockSuspended = false;
            startActivity(new Intent(this,WalletActivity.class));
            finish();
        }else if(item.getItemId() == R.id.action_save){
            // saveRequested is set before either path so that saveDebitCard lifts the lock and
            // navigates back after a successful save.
            saveRequested = true;
            // An edit saves directly. A new card is saved through onPause with pauseCount reset to
            // 0, so that call counts 1 and runs validateAndSave.
            if(isEditing){
                validateAndSave();
            } else {
                String cardName = titleInput.getText().toString();
                if(cardName.trim().length() > 0){
                    pauseCount = 0;
                    onPause();
                } else {
                    Toast.makeText(this, "Please enter card name.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Counts pauses since the last reset. Saving happens only when the count is 1. For example, a
     * menu save of a new card runs onPause with a count of 1, saves, finishes and lifts the lock.
     * The system's own onPause that follows then counts 2 and does not save again.
     */
    private int pauseCount = 0;
    @Override
    protected void onPause() {
        super.onPause();
        pauseCount = pauseCount + 1;
        String cardName = titleInput.getText().toString();
        // A blank title resets the count, so the next pause with a non-blank title can save.
        if(cardName.trim().length() > 0) {
            if(pauseCount < 2) {
                validateAndSave();
            }
        } else {
            pauseCount = 0;
        }
        // Still being suspended here means the screen was left without the save menu, back or
        // home. It finishes, and the count resets.
        if(SecurityLockState.lockSuspended) {
            pauseCount = 0;
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * This has the View-argument signature of a click callback. It marks the expiry date as the
     * target and then shows the picker.
     */
    public void selectExpirationDatedebitcard(View v) {
        setSelectedDateField(AppState.DateField.ExpirationDate.ordinal());
        DialogFragment datePicker = new DatePickerFragment();
        datePicker.show(getSupportFragmentManager(), "DatePicker");

    }
    /**
     * This marks the issue date as the target before showing the picker.
     */
    public void selectIssuingDatedebitcard(View v) {
        setSelectedDateField(AppState.DateField.IssueDate.ordinal());
        DialogFragment datePicker = new DatePickerFragment();
        datePicker.show(getSupportFragmentManager(), "DatePicker");

    }
    /**
     * This marks the start date as the target before showing the picker.
     */
    public void selectStartDatedebitcard(View v) {
        setSelectedDateField(AppState.DateField.StartDate.ordinal());
        DialogFragment datePicker = new DatePickerFragment();
        datePicker.show(getSupportFragmentManager(), "DatePicker");

    }

    private boolean isPasswordVisible(){
        return this.passwordVisible;
    }
    private void setPasswordVisible(boolean passwordVisible){
        this.passwordVisible = passwordVisible;
    }

    /**
     * These static accessors hold the one target marker shared by every picker, since only one
     * picker dialog is meant to be shown at a time.
     */
    static int getSelectedDateField() {
        return selectedDateField;
    }

    static void setSelectedDateField(int selectedDateField) {
        ActivityAddDebitCard.selectedDateField = selectedDateField;
    }
}
