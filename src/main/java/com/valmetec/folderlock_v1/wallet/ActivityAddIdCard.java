/*
 * Provides the screen for adding or editing one ID card, which is kept as an ID card database row,
 * a wallet card row and an encrypted XML file under the wallet folder. onCreate binds the form
 * and, when AppState says the screen was opened from the wallet, fills it through loadCardFromFile
 * and readCardFile. Saves run from onPause (which leaving through back or home also triggers) and
 * from the save menu item, through validateAndSave and saveCard. saveCard calls writeCardFile to
 * fill the bundled IDCards.xml template, encrypt it and write it before the rows are inserted or
 * updated. The three date inputs and dateField are static so the static DatePickerFragment can put
 * a picked date into the input chosen last. exitAfterSave, pauseCount and
 * SecurityLockState.finishOnPause together decide whether a pause saves, finishes the screen, or
 * both.
 */
package com.valmetec.folderlock_v1.wallet;

import streams.StreamUtils;

import android.app.Activity;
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
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;

import app.wallet2.CardFolder;
import app.wallet2.IdCard;
import app.wallet2.IdCardDao;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

public class ActivityAddIdCard  extends BaseActivity {
    /**
     * Form inputs bound in onCreate; saveCard reads every one of them and readCardFile writes into
     * them, so all must be bound before either runs.
     */
    EditText labelField,titleField,firstNameField,middleNameField,lastNameField,idNumberField,
            countryOriginField,addressField,genderField,eyeColorField,hairColorField,heightField,weightField,countryField,emailField,notesField;
    /**
     * Static so the static setBirthDateText, setIssueDateText and setExpiryDateText, called from
     * DatePickerFragment, can reach them; onCreate reassigns them, so they hold the inputs of the
     * most recently created instance of this screen.
     */
    static EditText dobField,issueDateField,expiryDateField;

    /**
     * True only while the save menu item is handled: a save that gets past the new-card duplicate
     * check then returns to WalletActivity and finishes, and onPause skips its own finish.
     */
    private boolean exitAfterSave = false;
    /**
     * Counts pauses since the last reset; onPause saves only when the count is below 2 after
     * incrementing, so at most one save happens per reset. It is reset when the title is empty,
     * when finishOnPause is set, before a menu save in new mode and when a new card's file cannot
     * be written.
     */
    private int pauseCount = 0;
    /**
     * Copied from AppState.openedFromWallet in onCreate; chooses between updating the card
     * identified by cardId and inserting a new one.
     */
    private boolean editMode=false;
    /**
     * ID card row id taken from AppState.selectedTypeId; used to load the card, as the row id for
     * updates and for the excluding-id duplicate check.
     */
    private int cardId = 0;
    IdCard pendingCard = new IdCard();
    private String previousLabel="";
    /**
     * Set when an edit would give the card a title another card already has, cleared after a
     * successful edit.
     */
    private boolean duplicateName=false;
    /**
     * Ordinal of AppState.DateField naming the input that receives the next date from
     * DatePickerFragment; it is set just before the picker is shown.
     */
    private static int dateField;
    /**
     * Hold the parsed IDCards.xml template between the fill and serialize steps of writeCardFile;
     * xmlDocument is replaced on each successful parse.
     */
    InputStream assetStream;
    Document xmlDocument;
    DocumentBuilderFactory builderFactory;
    DocumentBuilder documentBuilder;
    /**
     * Set by loadCardFromFile to the location stored in the card's row.
     */
    String cardPath="";

    static int getDateField(){return dateField;}
    static void setDateField(int date){dateField = date;}

    /**
     * Looks the card row up by cardId, then reads the file at the path passed in; that parameter
     * shadows the cardPath field, so the field only records the row's stored location. Read and
     * parse errors are logged and the form keeps whatever readCardFile had filled before the
     * error.
     */
    private void loadCardFromFile(String cardPath)
    {
        IdCardDao dao = new IdCardDao(this);
        dao.openReadable();
        IdCard card = dao.findCardById(Integer.toString(cardId));
        dao.close();
        try {
            this.cardPath = card.getWalletLocation();
            readCardFile(cardPath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    //region Set Date
    public static void setBirthDateText(int year, int month, int day) {
        // month arrives 1-based from onDateSet and no part is zero padded, so month 3, day 7 gives
        // "3/7/" followed by the year. The leading unary plus leaves the int unchanged;
        // concatenating "/" turns the expression into a string.
        dobField.setText(+month + "/" + day + "/" + year);
    }
    /**
     * Same format as the birth date, written into the expiry input.
     */
    public static void setExpiryDateText(int year, int month, int day) {
        expiryDateField.setText(+month + "/" + day + "/" + year);
    }
    public static void setIssueDateText(int year, int month, int day) {
        issueDateField.setText(+month + "/" + day + "/" + year);
    }
    //endregion

    public void saveCard()
    {
        // Builds an IdCard from the form and either inserts it or updates the row for cardId,
        // writing its file first in both cases. With exitAfterSave set, finishOnPause is cleared
        // here so the onPause that follows leaving the screen skips its finish-and-reset block.
        if(exitAfterSave)
            SecurityLockState.finishOnPause = false;

        // Folder of the wallet currently shown; its name is the directory part of the card file
        // path.
        int folderId = AppState.currentFolderId;
        int cardTypeOrdinal = AppState.CardType.IdCard.ordinal();

        String label = labelField.getText().toString();
        String title = titleField.getText().toString();
        String firstName = firstNameField.getText().toString();
        String middleName = middleNameField.getText().toString();
        String lastName = lastNameField.getText().toString();
        String idNo = idNumberField.getText().toString();
        String DOB = dobField.getText().toString();
        String country_origin = countryOriginField.getText().toString();
        String issueDate = issueDateField.getText().toString();
        String expiryDate = expiryDateField.getText().toString();
        String address = addressField.getText().toString();
        String gender = genderField.getText().toString();
        String eyeColor = eyeColorField.getText().toString();
        String hairColor = hairColorField.getText().toString();
        String height = heightField.getText().toString();
        String weight = weightField.getText().toString();
        String country = countryField.getText().toString();
        String email = emailField.getText().toString();
        String notes = notesField.getText().toString();

        WalletFolderDao folderDao = new WalletFolderDao(getApplicationContext());
        folderDao.openReadable();
        CardFolder folder = folderDao.getFolderById(folderId);
        folderDao.close();

        WalletCardDao walletCardDao = new WalletCardDao(this);
        walletCardDao.openReadable();
        // One past the last wallet card id, used only as the file name suffix of a new card: a
        // last id of 41 gives "<label>_42#txt" in the folder's directory.
        int lastCardId = walletCardDao.getLastCardId() + 1;
        walletCardDao.close();

        IdCardDao cardDao = new IdCardDao(this);
        cardDao.openWritable();

        // Only new cards are checked here, against the untrimmed title; edits are checked later
        // with their own row excluded. A duplicate closes the DAO and writes nothing, and the
        // exitAfterSave navigation below is skipped too.
        if(!editMode && cardDao.existsByCardName(title))
        {
            cardDao.close();
            Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
        }
        else
        {
            IdCard card = new IdCard();

            // Trimmed after the duplicate check, so the stored title and the wallet card name
            // carry no surrounding spaces.
            title = title.trim();

            // Form values go through the setters of the same name, except that the title is stored
            // with setCardType and the label with setCardNumber. writeCardFile reads them back with
            // the matching getters, so both mappings must change together.
            card.setCardType(title);
            card.setCardNumber(label);
            card.setCountryOfOrigin(country_origin);
            card.setIdNumber(idNo);
            card.setCountry(country);
            card.setEmail(email);
            card.setFirstName(firstName);
            card.setMiddleName(middleName);
            card.setLastName(lastName);
            card.setDateOfBirth(DOB);
            card.setIssueDate(issueDate);
            card.setExpiryDate(expiryDate);
            card.setAddress(address);
            card.setGender(gender);
            card.setEyeColor(eyeColor);
            card.setHairColor(hairColor);
            card.setHeight(height);
            card.setWeight(weight);
            card.setCountry(country);
            card.setEmail(email);
            card.setNotes(notes);
            // Path for a new card, built from the label and lastCardId; the edit branch replaces
            // it with a path built from the title.
            card.setWalletLocation(FolderPaths.rootDir + FolderPaths.walletsDir + folder.getName() + "/" + label + "_" + lastCardId + "#txt");


            if(editMode)
            {
                // The card's own row is excluded, so keeping the same title is not a duplicate. A
                // duplicate only shows a toast: the file and both rows stay as they were.
                if (cardDao.existsByCardNameExcludingId(title, cardId)) {
                    duplicateName = true;
                    Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    File f=new File(AppState.selectedWalletLocation);
                    File file;
                    // Keeps the numeric part of the current file name and swaps the rest for the
                    // title: ".../Home/Passport_42#txt" edited to title "Work ID" becomes
                    // ".../Home/Work ID_42#txt". A path with no "_" becomes "<title>#txt".
                    if(f.getAbsolutePath().contains("_"))
                    {
                        // keep the numeric suffix between the last "_" and "#"
                        String fileNumber=f.getAbsolutePath().substring(f.getAbsolutePath().lastIndexOf("_")+1);
                        String fileNumberLast=fileNumber.substring(0,fileNumber.lastIndexOf("#"));
                        file = new File(FolderPaths.rootDir + FolderPaths.walletsDir + folder.getName() + "/" + title + "_" + fileNumberLast + "#txt");
                    }
                    else
                    {
                        file = new File(FolderPaths.rootDir + FolderPaths.walletsDir + folder.getName() + "/" + title + "#txt");
                    }
                    // Becomes the path writeCardFile writes and the path stored in both rows.
                    card.setWalletLocation(file.getAbsolutePath());

                    // The rename and the write run before either database row points at the new
                    // path, so writeCardFile writes into the renamed file and a card whose file
                    // cannot be written keeps its rows.
                    f.renameTo(file);
                    // Only IOException stops the edit: the DAO is closed and neither row changes.
                    // IllegalArgumentException and IllegalStateException are logged and the update
                    // continues.
                    try {
                        writeCardFile (card,folder);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        cardDao.close();
                        Toast.makeText(this, "Id Card could not be saved", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    duplicateName=false;
                    // The row id makes updateCard replace the existing row rather than add one.
                    card.setId(cardId);
                    cardDao.updateCard(card);

                    WalletCardDao walletCardDao1 = new WalletCardDao(this);
                    walletCardDao1.openWritable();
                    // AppState.selectedItemId identifies the wallet card row that mirrors this ID
                    // card.
                    WalletCard walletCard = walletCardDao1.getCardById(Integer.toString(AppState.selectedItemId));
                    // Name and location are updated together so the wallet card row names the same
                    // file and title as the ID card row.
                    walletCard.setCardName(title);
                    walletCard.setWalletCardLocation(file.getAbsolutePath());
                    walletCardDao1.updateCardNameAndLocation(walletCard);
                    walletCardDao1.close();

                    Toast.makeText(this, "Id Card updated successfully", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                // The file is written first, so a card whose file cannot be written is not recorded.
                try {
                    writeCardFile (card,folder);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    cardDao.close();
                    // Reset so the next onPause counts from zero and runs validateAndSave again.
                    pauseCount = 0;
                    Toast.makeText(this, "Id Card could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                cardDao.insertCard(card);
                // The new row's id is taken as the largest id after the insert; it becomes the
                // wallet card's typeId, linking the two rows.
                int maxId = cardDao.getMaxCardId();

                WalletCardDao walletCardDao1 = new WalletCardDao(this);
                walletCardDao1.openWritable();
                WalletCard cardObj = new WalletCard();
                cardObj.setFolderId(folderId);
                cardObj.setCardName(title);
                cardObj.setType(cardTypeOrdinal);
                cardObj.setTypeId(maxId);
                // Same expression as the ID card's wallet location, so both rows name the file
                // just written.
                cardObj.setWalletCardLocation((FolderPaths.rootDir + FolderPaths.walletsDir + folder.getName() + "/" + label + "_" + lastCardId + "#txt"));
                walletCardDao1.saveCard(cardObj);
                walletCardDao1.close();
                Toast.makeText(this, "Id Card created successfully", Toast.LENGTH_SHORT).show();
            }
            cardDao.close();

            // Reached after a successful insert or update, and also after an edit rejected as a
            // duplicate; a new card rejected as a duplicate never gets here.
            if(exitAfterSave)
            {
                exitAfterSave = false;
                SecurityLockState.finishOnPause = false;
                startActivity(new Intent(ActivityAddIdCard.this, WalletActivity.class));
                finish();
            }

        }


    }

    /**
     * Reverses writeCardFile: reads the whole file into one string, decrypts it, parses the XML
     * and copies each Field's Text into the form input named by its Id. Must run after onCreate
     * has bound the inputs.
     */
    public void readCardFile(String filepath) throws IOException, ParserConfigurationException, SAXException {

        File file=new File(filepath);
        FileInputStream fileInputStream = new FileInputStream(file);
        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
        char[] inputBuffer = new char[fileInputStream.available()];
        inputStreamReader.read(inputBuffer);
        String data = new String(inputBuffer);
        inputStreamReader.close();
        fileInputStream.close();

        InputStream inputStream= null;
        String xmlDecryptedData="";
        inputStream = new ByteArrayInputStream(data.getBytes("UTF-8"));
        // A decryption failure is logged and leaves the empty string, so the parse below throws
        // SAXException, which loadCardFromFile logs.
        try {
            xmlDecryptedData=AesCrypto.decrypt(StreamUtils.readAsString(inputStream));
        } catch (Exception e) {
            e.printStackTrace();
        }

        inputStream= StreamUtils.toInputStream(xmlDecryptedData,"UTF-8");
        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();

        DocumentBuilder documentBuilder;
        documentBuilder = builderFactory.newDocumentBuilder();
        Document xmlD = documentBuilder.parse(new InputSource(inputStream));
        Element root = xmlD.getDocumentElement();

        NodeList cardNodeList = xmlD.getElementsByTagName("Card");
        // Only files whose first Card element has version "1" are loaded; any other version leaves
        // the form as it was and shows a toast.
        String versionCreated = cardNodeList.item(0).getAttributes().getNamedItem("version").getNodeValue();

        if(versionCreated.equals("1"))
        {
            // Each Field holds an Id element naming the input and a Text element holding its
            // value, the same layout writeCardFile fills from the template.
            NodeList fields = xmlD.getElementsByTagName("Field");
            for (int i = 0; i < fields.getLength(); i++) {
                NodeList childNodeList = null;
                Element child = (Element) fields.item(i);

                childNodeList = child.getElementsByTagName("Id");
                Node nodeId = childNodeList.item(0);
                Node txtId = nodeId.getFirstChild();
                String name = txtId.getNodeValue();

                txtId.setNodeValue(name);

                childNodeList = child.getElementsByTagName("Text");
                Node nodeText = childNodeList.item(0);
                Node text = nodeText.getFirstChild();

                // A Text element with no child holds an empty value, and the matching input keeps
                // its current text.
                if (text != null)
                {
                    // Ids are matched after trim; an Id that matches no case is ignored.
                    String idNodeValue = txtId.getNodeValue().trim();

                    switch (idNodeValue)
                    {
                        case "Title":
                            titleField.setText(text.getNodeValue());
                            break;
                        case "Label":
                            labelField.setText(text.getNodeValue());
                            break;
                        case "First Name":
                            firstNameField.setText(text.getNodeValue());
                            break;
                        case "Middle Name":
                            middleNameField.setText(text.getNodeValue());
                            break;
                        case "Last Name":
                            lastNameField.setText(text.getNodeValue());
                            break;
                        case "ID No.":
                            idNumberField.setText(text.getNodeValue());
                            break;
                        case "Date of Birth":
                            dobField.setText(text.getNodeValue());
                            break;
                        case "Country/Origin":
                            countryOriginField.setText(text.getNodeValue());
                            break;
                        case "Date of Issue":
                            issueDateField.setText(text.getNodeValue());
                            break;
                        case "Date of Expiry":
                            expiryDateField.setText(text.getNodeValue());
                            break;
                        case "Address":
                            addressField.setText(text.getNodeValue());
                            break;
                        case "Gender":
                            genderField.setText(text.getNodeValue());
                            break;
                        case "Eye Color":
                            eyeColorField.setText(text.getNodeValue());
                            break;
                        case "Hair Color":
                            hairColorField.setText(text.getNodeValue());
                            break;
                        // String.trim removes only characters up to U+0020, so the non-breaking
                        // space U+00A0 survives and the Id must end with it to match;
                        // writeCardFile uses the same key.
                        case "Height\u00A0":
                            heightField.setText(text.getNodeValue());
                            break;
                        case "Weight":
                            weightField.setText(text.getNodeValue());
                            break;
                        case "Country":
                            countryField.setText(text.getNodeValue());
                            break;
                        case "Email":
                            emailField.setText(text.getNodeValue());
                            break;
                        case "Notes":
                            notesField.setText(text.getNodeValue());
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
     * Saves only when the trimmed title is non-empty and the email is blank or matches the
     * pattern; otherwise shows a toast and saves nothing.
     */
    public void validateAndSave()
    {

        if(!(titleField.getText().toString().trim().isEmpty()))
        {
            if(!(emailField.getText().toString().isEmpty()))
            {
                String e=emailField.getText().toString();
                Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
                Matcher m = p.matcher(e);
                if(m.matches())
                {
                    saveCard();
                }
                else
                {
                    System.out.println("Invalid email id.");
                    Toast.makeText(this, "Invalid email id.", Toast.LENGTH_SHORT).show();
                    emailField.setFocusable(true);
                }
            }
            else
            {
                // A blank email skips the pattern check.
                saveCard();
            }
        }
        else
        {
            Toast.makeText(this, "Please enter card name.", Toast.LENGTH_SHORT).show();
            labelField.setFocusable(true);
        }
    }

    /**
     * Needs card.getWalletLocation() set. Truncates the target, fills a fresh copy of the
     * IDCards.xml asset with the card's values, then serializes, encrypts and writes it over the
     * target. Only a failure to open the target reaches the caller; later failures are logged.
     */
    public void writeCardFile(IdCard card,CardFolder folder) throws IOException {

        File parentDir = new File(new File(card.getWalletLocation()).getParent());
        File file=new File( card.getWalletLocation());

        try {
            // Directory and file are created only for new cards; in edit mode saveCard has already
            // renamed the old file to this path, and FileOutputStream below creates the file
            // anyway when its directory exists.
            if(!editMode)
            {
                if (!parentDir.exists())
                    parentDir.mkdirs();

                if (!file.exists())
                    file.createNewFile();

            }
        } catch (IOException ex)
        {
            // A failed create is only logged; opening the stream below then decides whether the
            // write goes ahead.
            Log.e("IOException", "Exception in create new File(");
        }

        FileOutputStream fileOutputStream=null;
        try {

            // Opening the stream truncates the file to zero length. The real content is written
            // later by StorageUtils.writeXmlToFile. A file that cannot be opened is reported to
            // the caller.
            fileOutputStream = new FileOutputStream(file);

        } catch (FileNotFoundException e) {
            throw e;
        }


        try {

            // Each call parses a fresh template, so values from an earlier write never carry over.
            assetStream = getAssets().open("IDCards.xml");
            builderFactory = DocumentBuilderFactory.newInstance();
            documentBuilder = builderFactory.newDocumentBuilder();
            xmlDocument = documentBuilder.parse(assetStream);

            NodeList fields = xmlDocument.getElementsByTagName("Field");
            for (int i = 0; i < fields.getLength(); i++) {
                NodeList childNodeList = null;
                Element child = (Element) fields.item(i);

                childNodeList = child.getElementsByTagName("Id");
                Node nodeId = childNodeList.item(0);
                Node txtId = nodeId.getFirstChild();
                String name = txtId.getNodeValue();

                txtId.setNodeValue(name);

                childNodeList = child.getElementsByTagName("Text");
                Node nodeText = childNodeList.item(0);
                Node text = nodeText.getFirstChild();

                // Only Text elements that already have a child node in the template get a value;
                // an empty Text element in the asset stays empty in every saved card.
                if(text != null)
                {
                    String idNodeValue = txtId.getNodeValue().trim();

                    switch (idNodeValue)
                    {
                        case "Title":
                            text.setNodeValue(card.getCardType());
                            break;
                        case "Label":
                            text.setNodeValue(card.getCardNumber());
                            break;
                        case "First Name":
                            text.setNodeValue(card.getFirstName());
                            break;
                        case "Middle Name":
                            text.setNodeValue(card.getMiddleName());
                            break;
                        case "Last Name":
                            text.setNodeValue(card.getLastName());
                            break;
                        case "ID No.":
                            text.setNodeValue(card.getIdNumber());
                            break;
                        case "Date of Birth":
                            text.setNodeValue(card.getDateOfBirth());
                            break;
                        case "Country/Origin":
                            text.setNodeValue(card.getCountryOfOrigin());
                            break;
                        case "Date of Issue":
                            text.setNodeValue(card.getIssueDate());
                            break;
                        case "Date of Expiry":
                            text.setNodeValue(card.getExpiryDate());
                            break;
                        case "Address":
                            text.setNodeValue(card.getAddress());
                            break;
                        case "Gender":
                            text.setNodeValue(card.getGender());
                            break;
                        case "Eye Color":
                            text.setNodeValue(card.getEyeColor());
                            break;
                        case "Hair Color":
                            text.setNodeValue(card.getHairColor());
                            break;
                        case "Height\u00A0":
                            text.setNodeValue(card.getHeight());
                            break;
                        case "Weight":
                            text.setNodeValue(card.getWeight());
                            break;
                        case "Country":
                            text.setNodeValue(card.getCountry());
                            break;
                        case "Email":
                            text.setNodeValue(card.getEmail());
                            break;
                        case "Notes":
                            text.setNodeValue(card.getNotes());
                            break;
                    }
                }
            }

        } catch (IOException e) {
            // A template that cannot be opened or parsed is only logged; xmlDocument then still
            // holds whatever it held before this call when it is serialized below.
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }


        // The stream is not written to; it is closed before StorageUtils writes the file by path.
        if(fileOutputStream!=null)
            fileOutputStream.close();

        if(!previousLabel.equals(card.getCardType()))
        {
            File fileToDelete=new File(new File(card.getWalletLocation()).getParent()+previousLabel+"#txt");
            if(fileToDelete.exists())
            {
                fileToDelete.delete();
            }
        }
        String StringXMLFile= StorageUtils.readFileText(file);

        // I am using TransformerFactory to help me write my xmlDocument to an xmlfile.
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        try
        {
            // newTransformer() with no stylesheet gives the identity transform, which turns the
            // filled template into XML text.
            Transformer transformer = transformerFactory.newTransformer();
            StringWriter writer = new StringWriter();
            DOMSource source = new DOMSource(xmlDocument);
            StreamResult result = new StreamResult(writer);
            transformer.transform(source, result);
            String s =writer.getBuffer().toString();
            // Serialized XML is encrypted with TextCodec before it is written. readCardFile
            // reverses this with AesCrypto.decrypt.
            String encryptedData=AesCrypto.encrypt(s);
            // A failure in serializing, encrypting or writing is logged only, so saveCard goes on
            // to record the rows as if the file had been written.
            StorageUtils.writeXmlToFile(encryptedData, file);
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Order matters: AppState.initialize runs before any AppState field is read, and every input
     * is bound before loadCardFromFile fills them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addidcard);

        AppState.initialize(this);
        UiHelper.setStatusBarStyle(this);

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
        getSupportActionBar().setTitle(R.string.id_card);
        // Set on every open; onPause finishes the screen while it stays true, and the back, home
        // and exit-after-save paths clear it before leaving.
        SecurityLockState.finishOnPause = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        titleField=(EditText)findViewById(R.id.txtTitleidcard);
        labelField=(EditText)findViewById(R.id.txtCardLabelidcard);
        firstNameField=(EditText)findViewById(R.id.txtFirstname);
        middleNameField=(EditText)findViewById(R.id.txtMidNameidcard);
        lastNameField=(EditText)findViewById(R.id.txtlastnameidcard);
        idNumberField=(EditText)findViewById(R.id.txtIdNo);
        dobField=(EditText)findViewById(R.id.txtDOBidcard);

        countryOriginField=(EditText)findViewById(R.id.txtCountryOrgidcard);
        issueDateField=(EditText)findViewById(R.id.txtIssueDateidcard);
        expiryDateField=(EditText)findViewById(R.id.txtExpiryDateidcard);
        addressField=(EditText)findViewById(R.id.txtAddressidcard);
        genderField=(EditText)findViewById(R.id.txtGenderidcard);
        eyeColorField=(EditText)findViewById(R.id.txtEyecoloridcard);
        hairColorField=(EditText)findViewById(R.id.txtHairColoridcard);
        heightField=(EditText)findViewById(R.id.txtHeightidcard);
        weightField=(EditText)findViewById(R.id.txtWeightidcard);
        emailField=(EditText)findViewById(R.id.txtEmailidcard);
        countryField=(EditText)findViewById(R.id.txtCountryidcard);
        notesField=(EditText)findViewById(R.id.txtNotesidcard);
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Asks for the keyboard on the label input; SHOW_IMPLICIT is only a hint to the input
        // method.
        imm.showSoftInput(labelField, InputMethodManager.SHOW_IMPLICIT);
        cardId = AppState.selectedTypeId;
        editMode = AppState.openedFromWallet;
        // Consumed here so the next opening of this screen starts in new mode unless the caller
        // sets the flag again.
        AppState.openedFromWallet = false;
        if(editMode)
        {
            loadCardFromFile(AppState.selectedWalletLocation);
        }
        dobField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // TYPE_NULL keeps the keyboard from opening for this input, leaving the picker as
                // the way to set the date. Returning false lets the EditText handle the touch as
                // usual.
                dobField.setInputType(InputType.TYPE_NULL);
                final int DRAWABLE_RIGHT = 2;
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    // Index 2 of getCompoundDrawables is the right drawable. A touch on that icon
                    // selects this field as the target, and so does a touch on the text, before
                    // the picker opens on ACTION_UP.
                    if(event.getRawX() >= (dobField.getRight() - dobField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                    {
                        setDateField(AppState.DateField.DateofBirth.ordinal());
                    }
                    setDateField(AppState.DateField.DateofBirth.ordinal());
                    ActivityAddIdCard.DatePickerFragment dateFragment = new ActivityAddIdCard.DatePickerFragment();
                    dateFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                return false;
            }
        });
        // Same as the birth date listener, aimed at the issue date.
        issueDateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                issueDateField.setInputType(InputType.TYPE_NULL);
                final int DRAWABLE_RIGHT = 2;
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    if(event.getRawX() >= (issueDateField.getRight() - issueDateField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                    {
                        setDateField(AppState.DateField.IssueDate.ordinal());
                    }
                    setDateField(AppState.DateField.IssueDate.ordinal());
                    ActivityAddIdCard.DatePickerFragment dateFragment = new ActivityAddIdCard.DatePickerFragment();
                    dateFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                return false;
            }
        });
        // Same again, aimed at the expiry date.
        expiryDateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                expiryDateField.setInputType(InputType.TYPE_NULL);
                final int DRAWABLE_RIGHT = 2;
                if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    if(event.getRawX() >= (expiryDateField.getRight() - expiryDateField.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
                    {
                        setDateField(AppState.DateField.ExpirationDate.ordinal());
                    }
                    setDateField(AppState.DateField.ExpirationDate.ordinal());
                    ActivityAddIdCard.DatePickerFragment dateFragment = new ActivityAddIdCard.DatePickerFragment();
                    dateFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                return false;
            }
        });
    }
    /**
     * Open the picker for one date input without touching it; each takes a View so it fits the
     * click-handler signature.
     */
    public void selectDateOfBirth(View v)
    {
        setDateField(AppState.DateField.DateofBirth.ordinal());
        ActivityAddIdCard.DatePickerFragment dateFragment = new DatePickerFragment();
        dateFragment.show(getSupportFragmentManager(), "DatePicker");
    }

    public void selectExpiryDate(View v)
    {
        setDateField(AppState.DateField.ExpirationDate.ordinal());
        ActivityAddIdCard.DatePickerFragment dateFragment = new DatePickerFragment();
        dateFragment.show(getSupportFragmentManager(), "DatePicker");
    }

    public void selectIssueDate(View v)
    {
        setDateField(AppState.DateField.IssueDate.ordinal());

        ActivityAddIdCard.DatePickerFragment dateFragment = new DatePickerFragment();
        dateFragment.show(getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Public and static with a default constructor so the fragment manager can recreate it; it
     * reaches the activity's inputs only through the static fields.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // The picker opens at today's date, not at the date already in the input.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            return new DatePickerDialog(getActivity(), this, year, month, day);
        }
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day)
        {
            // DatePicker months are zero-based, so picking the fourth month gives month 3 and the
            // text starts with "4/". If dateField matches none of the three ordinals the pick is
            // dropped.
            if(AppState.DateField.DateofBirth.ordinal() == getDateField())
                setBirthDateText(year, month + 1, day);
            else if(AppState.DateField.IssueDate.ordinal() == getDateField())
                setIssueDateText(year, month + 1, day);
            else if(AppState.DateField.ExpirationDate.ordinal() == getDateField())
                setExpiryDateText(year, month + 1, day);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back clears finishOnPause and finishes; the pause that follows still runs
        // validateAndSave when the title is filled in and pauseCount allows, so leaving this way
        // saves a valid form.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                SecurityLockState.finishOnPause = false;
                startActivity(new Intent(ActivityAddIdCard.this, WalletActivity.class));
                finish();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home arrow leaves the same way as the back key, including the save done by the next
        // onPause.
        if (item.getItemId() == android.R.id.home) {
            SecurityLockState.finishOnPause = false;
            startActivity(new Intent(ActivityAddIdCard.this, WalletActivity.class));
            finish();
        }
        else if (item.getItemId() == R.id.action_save) {
            // While set, a save that gets past the new-card duplicate check navigates back to
            // WalletActivity and onPause does not finish on its own.
            exitAfterSave = true;

            // New cards save through onPause with pauseCount reset: that call counts 1 and saves,
            // and the real pause caused by finish counts 2 and does not save again. Edits call
            // validateAndSave directly.
            if(!editMode) {
                if (titleField.getText().toString().trim().length() > 0) {
                    pauseCount = 0;
                    onPause();
                } else {
                    Toast.makeText(ActivityAddIdCard.this, "Please enter card name.", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                validateAndSave();
            }

            // Cleared after the save so later pauses behave as ordinary ones.
            exitAfterSave = false;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Saves on the first pause after each reset when the title is filled in. While finishOnPause
     * is true it then resets the count and finishes the screen unless a menu save is in progress.
     */
    @Override
    protected void onPause() {
        super.onPause();
        pauseCount++;
        if(titleField.getText().toString().trim().length() > 0)
        {
            if(pauseCount < 2)
            {
                validateAndSave();
            }
        }
        else
        {
            // An empty title resets the count so a later pause with a title saves.
            pauseCount = 0;
        }
        if(SecurityLockState.finishOnPause) {
            pauseCount = 0;
            if(!exitAfterSave)
                finish();
        }
    }
    @Override
    protected  void onResume() {
        super.onResume();
    }
}
