/*
 * Shows a form for one address card in a wallet folder, either to create it or, when the wallet
 * opened it, to edit it. For an edit, onCreate fills the form by decrypting and parsing the card's
 * XML file. Saving fills the Addresses.xml asset template with the form values, encrypts it, and
 * writes it under rootDir + walletsDir + folder name. It then records the card through AddressDao
 * and WalletCardDao. Static AppState fields supply the folder, the selected card and the mode, and
 * SecurityLockState.lockBypassed is set while the screen is open and cleared when it returns to
 * WalletActivity.
 */
package com.valmetec.folderlock_v1.wallet;

import streams.StreamUtils;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;

import com.valmetec.folderlock_v1.R;

import app.wallet2.AddressDao;
import app.wallet2.Address;
import app.wallet2.CardFolder;
import app.wallet2.WalletFolderDao;
import app.wallet2.WalletCardDao;
import app.wallet2.WalletCard;
import app.wallet2.AesCrypto;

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
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Saves can start from the save menu item, from validateAndSave, or from onPause, which also saves
 * a titled form when the activity loses the foreground; pauseCount keeps these paths from saving
 * one new card twice.
 */
public class ActivityAddAddresses extends AppCompatActivity {

    /**
     * Static so the static nested DatePickerFragment can write the chosen date into it; each
     * onCreate replaces it with the newest activity's view.
     */
    static EditText birthdayInput;
    private static int birthdayFieldIndex;
    static void setBirthdayFieldIndex(int field){
        birthdayFieldIndex = field;
    }

    /**
     * Static DOM objects that writeAddressFile replaces on each call; xmlDocument holds the filled
     * template that is later serialized and encrypted.
     */
    public static DocumentBuilderFactory documentBuilderFactory;
    public static DocumentBuilder documentBuilder;
    public static Document xmlDocument;
    public static InputStream assetStream;

    EditText notesInput;
    EditText titleInput;
    EditText firstNameInput;
    EditText middleNameInput;
    EditText lastNameInput;
    EditText userNameInput;
    EditText genderInput;

    EditText companyInput;
    EditText address1Input;
    EditText address2Input;
    EditText address3Input;
    EditText cityTownInput;
    EditText countyInput;
    EditText stateInput;
    EditText zipCodeInput;

    EditText countryInput;
    EditText timeZoneInput;
    EditText emailInput;
    EditText eveningPhoneInput;
    EditText mobileInput;
    EditText faxInput;

    private boolean saveOnCreate=true;

    /**
     * Set from AppState.openedFromWallet in onCreate; it decides whether the card file is loaded,
     * which branch of saveAddress runs, and whether writeAddressFile creates the folder and file.
     */
    private boolean isUpdate = false;
    /**
     * Copied from AppState.selectedTypeId; saveAddress passes it to cardNameExists and uses it as
     * the id of the address row it updates.
     */
    private int cardTypeIndex = 0;

    /**
     * Starts empty; writeAddressFile compares it with the saved card name before removing a file
     * named after it.
     */
    private String originalTitle="";
    /**
     * Set true when an update is refused because the name is taken, and false after an update goes
     * through.
     */
    private boolean nameExists=false;
    /**
     * Records the path, then fills the form from it; IO, parser and XML errors are printed,
     * leaving whatever fields were filled before the error.
     */
    private void loadCardFile(String filePath){
        try {
            this.filePath = filePath;
            parseCardFile(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    String filePath="";
    /**
     * Reads the whole encrypted file as text, decrypts it with AesCrypto, parses the XML, and
     * copies each Field's Text into the EditText picked by its Id.
     */
    public void parseCardFile(String filePath) throws IOException, ParserConfigurationException, SAXException {
        FileInputStream fileIs = new FileInputStream(new File(filePath));
        InputStreamReader inputStreamReader = new InputStreamReader(fileIs);
        // The buffer is sized from available() and filled with one read, using the platform's
        // default charset to turn bytes into chars.
        char[] inputBuffer = new char[fileIs.available()];
        inputStreamReader.read(inputBuffer);
        String encryptedText = new String(inputBuffer);
        inputStreamReader.close();
        fileIs.close();
        // The text is turned back into UTF-8 bytes because StreamUtils.readAll hands
        // AesCrypto.decrypt the stream's content rather than a String.
        InputStream xmlInput =  new ByteArrayInputStream(encryptedText
                .getBytes("UTF-8"));
        String myString = "";
        // If decryption throws, myString stays empty and the parse below fails with a
        // SAXException, which loadCardFile prints.
        try {
            myString = AesCrypto.decrypt(StreamUtils.readAll(xmlInput));
        } catch (Exception e) {
            e.printStackTrace();
        }
        xmlInput =  StreamUtils.toInputStream(myString,"UTF-8");
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        org.w3c.dom.Document doc = dBuilder.parse(new InputSource(xmlInput));
        doc.getDocumentElement();
        // Only the first Card element's version attribute is checked; a document without it makes
        // these calls throw a NullPointerException, which loadCardFile does not catch.
        NodeList cardNodes = doc.getElementsByTagName("Card");
        NamedNodeMap attrs = cardNodes.item(0).getAttributes();
        Node nodeAttr = attrs.getNamedItem("version");
        String cardVersion = nodeAttr.getNodeValue();
        // Only version "1" fills the form; any other value shows the toast and leaves every field
        // as it was.
        if(cardVersion.equals("1")) {
            NodeList nodes = doc.getElementsByTagName("Field");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element itemNode = (Element) nodes.item(i);

                // Each Field needs an Id element whose first child is a text node, or getNodeValue
                // below throws.
                Node fieldID = itemNode.getElementsByTagName("Id").item(0).getFirstChild();
                fieldID.setNodeValue(fieldID.getNodeValue());
                Node textNode = itemNode.getElementsByTagName("Text").item(0).getFirstChild();
                // An empty Text element has no child node, so that field is skipped and its
                // EditText keeps its current text.
                if (textNode != null) {
                    // The Id is trimmed before matching; ids with no case here are ignored. These
                    // labels must match the ones in writeAddressFile, or a field saved there is
                    // not loaded here.
                    switch (fieldID.getNodeValue().trim()) {
                        case "Title":
                            titleInput.setText(textNode.getNodeValue());
                            break;
                        case "First Name":
                            firstNameInput.setText(textNode.getNodeValue());
                            break;
                        case "Middle Name":
                            middleNameInput.setText(textNode.getNodeValue());
                            break;
                        case "Last Name":
                            lastNameInput.setText(textNode.getNodeValue());
                            break;
                        case "User Name":
                            userNameInput.setText(textNode.getNodeValue());
                            break;
                        case "Gender":
                            genderInput.setText(textNode.getNodeValue());
                            break;
                        case "Company":
                            companyInput.setText(textNode.getNodeValue());
                            break;
                        case "Address 1":
                            address1Input.setText(textNode.getNodeValue());
                            break;
                        case "Address 2":
                            address2Input.setText(textNode.getNodeValue());
                            break;
                        case "Address 3":
                            address3Input.setText(textNode.getNodeValue());
                            break;
                        case "Birthday":
                            birthdayInput.setText(textNode.getNodeValue());
                            break;
                        case "City/Town":
                            cityTownInput.setText(textNode.getNodeValue());
                            break;
                        case "County":
                            countyInput.setText(textNode.getNodeValue());
                            break;
                        case "State":
                            stateInput.setText(textNode.getNodeValue());
                            break;
                        case "ZIP/Postal Code":
                            zipCodeInput.setText(textNode.getNodeValue());
                            break;
                        case "Country":
                            countryInput.setText(textNode.getNodeValue());
                            break;
                        case "Timezone":
                            timeZoneInput.setText(textNode.getNodeValue());
                            break;
                        case "Email Address":
                            emailInput.setText(textNode.getNodeValue());
                            break;
                        case "Evening Phone":
                            eveningPhoneInput.setText(textNode.getNodeValue());
                            break;
                        case "Mobile":
                            mobileInput.setText(textNode.getNodeValue());
                            break;
                        case "Fax":
                            faxInput.setText(textNode.getNodeValue());
                            break;
                        case "Notes":
                            notesInput.setText(textNode.getNodeValue());
                            break;
                    }
                }
            }
        }else {
            Toast.makeText(ActivityAddAddresses.this, "You need to update your Folder Lock",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Saves when the title has at least one non-space character; otherwise it shows a toast and
     * nothing is written.
     */
    public void validateAndSave(){
        if (titleInput.getText().toString().trim().length()>0)
        {
            saveAddress();
        }else
        {
            Toast.makeText(ActivityAddAddresses.this,"Please enter card name .",Toast.LENGTH_SHORT).show();
            titleInput.setFocusable(true);
        }
    }

    /**
     * Set by the save menu item; when true, saveAddress returns to WalletActivity after saving.
     */
    private boolean saveRequested = false;
    /**
     * Saves the form either as a new address plus a wallet card row, or as an update of the card
     * being edited. It writes the encrypted card file first, so a card whose file cannot be written
     * is neither added nor changed.
     */
    public void saveAddress(){
        if(saveRequested)
            SecurityLockState.lockBypassed = false;
        // The folder id and card type come from shared state; the card type is stored as the
        // Address ordinal of AppState.CardType.
        int watchFolderID = AppState.currentFolderId;
        int cardType = AppState.CardType.Address.ordinal();
        String cardName = titleInput.getText().toString();
        String firstName = firstNameInput.getText().toString();
        String midName = middleNameInput.getText().toString();
        String lastName = lastNameInput.getText().toString();
        String userName = userNameInput.getText().toString();
        String gender = genderInput.getText().toString();
        String birthday = birthdayInput.getText().toString();
        String company = companyInput.getText().toString();
        String house = address1Input.getText().toString();
        String street = address2Input.getText().toString();
        String town = address3Input.getText().toString();
        String cityTown = cityTownInput.getText().toString();
        String county = countyInput.getText().toString();
        String state = stateInput.getText().toString();
        String zipPostalCode = zipCodeInput.getText().toString();
        String country = countryInput.getText().toString();
        String timeZone = timeZoneInput.getText().toString();
        String email = emailInput.getText().toString();
        String eveningPhone = eveningPhoneInput.getText().toString();
        String mobile = mobileInput.getText().toString();
        String fax = faxInput.getText().toString();
        String note = notesInput.getText().toString();

        // The folder is looked up only for its name, which becomes a directory in every card path
        // built below.
        WalletFolderDao walletFolderDao = new WalletFolderDao(getApplicationContext());
        walletFolderDao.open();
        CardFolder cardFolder = walletFolderDao.getFolderById(watchFolderID);
        walletFolderDao.close();

        WalletCardDao walletObject = new WalletCardDao(this);
        walletObject.openReadable();
        int cardsCount = walletObject.getCardCount();
        // The new card's number starts at the current card count plus one and is raised past any
        // number whose file already exists. It becomes the file-name suffix, so with 4 cards
        // stored and no clash the file ends in "_5#txt".
        int cardInsertId = cardsCount + 1;
        while (new File(FolderPaths.rootDir+FolderPaths.walletsDir+cardFolder.getFolderName()+"/"+cardName.trim()+"_"+cardInsertId+"#txt").exists())
            cardInsertId++;
        walletObject.close();

        // Opened here and closed at the end, or earlier on the IOException paths, which return
        // before the close at the end.
        AddressDao adr = new AddressDao(this);
        adr.open();
        Address address = new Address();

        address.setCardName(cardName.trim());
        address.setFirstName(firstName);
        address.setMiddleName(midName);
        address.setLastName(lastName);
        address.setUserName(userName);
        address.setGender(gender);
        address.setBirthday(birthday);

        address.setCompany(company);
        address.setAddress1(house);
        address.setAddress2(street);
        address.setAddress3(town);
        address.setCityTown(cityTown);
        address.setCounty(county);
        address.setState(state);
        address.setZipPostalCode(zipPostalCode);
        address.setCountry(country);
        address.setTimeZone(timeZone);
        address.setEmail(email);
        address.setEveningPhone(eveningPhone);
        address.setMobile(mobile);
        address.setFax(fax);
        address.setNote(note);

        // This is the path for a new card; the update branch replaces it with the renamed file's
        // path.
        address.setWalletLocation(FolderPaths.rootDir+FolderPaths.walletsDir+cardFolder.getFolderName()+"/"+cardName.trim()+"_"+cardInsertId+"#txt");//reset location
        if(isUpdate){
            // A clash with an existing name stops the update: nothing is written or renamed, but
            // the method still closes the DAO and, if a save was requested, leaves the screen.
            if (adr.cardNameExists(cardName.trim(), cardTypeIndex)){
                nameExists = true;
                Toast.makeText(ActivityAddAddresses.this, "cardname already exists", Toast.LENGTH_SHORT).show();
            }else {
                // AppState.selectedWalletLocation holds the path of the file being edited.
                File newOrgFile = new File(AppState.selectedWalletLocation);
                String currTmpFile = newOrgFile.getAbsolutePath();
                File orgFile = null;
                // Keeps the existing number and changes only the name: for ".../Work_7#txt" the
                // text after the last "_" is "7#txt", the part before "#" is "7", and the new path
                // ends in "<newName>_7#txt". The path must have a "#" after its last "_", or
                // substring throws.
                if (currTmpFile.contains("_")) {
                    String fileNumber = currTmpFile.substring(currTmpFile.lastIndexOf("_") + 1);
                    int index = fileNumber.lastIndexOf("#");
                    String fileNumberLast = fileNumber.substring(0, index);
                    orgFile = new File(FolderPaths.rootDir + FolderPaths.walletsDir + cardFolder.getFolderName() + "/" + cardName.trim() + "_" + fileNumberLast + "#txt");
                } else {
                    // A path with no "_" gets a new path with no number, just the trimmed name and
                    // "#txt".
                    orgFile = new File(FolderPaths.rootDir + FolderPaths.walletsDir + cardFolder.getFolderName() + "/" + cardName.trim() + "#txt");

                }
                address.setCardName(cardName.trim());
                address.setWalletLocation(orgFile.getAbsolutePath());
                // The file is moved to the new path and rewritten there before either database
                // row changes, so a card whose file cannot be written keeps its rows.
                newOrgFile.renameTo(orgFile);
                try {
                    writeAddressFile(address);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    adr.close();
                    Toast.makeText(ActivityAddAddresses.this, "Address could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                nameExists = false;
                // The address row to update is identified by cardTypeIndex.
                address.setId(cardTypeIndex);
                adr.updateAddress(address);
                WalletCardDao cardDao = new WalletCardDao(this);
                cardDao.openWritable();
                // The wallet card is fetched by AppState.selectedItemId as a String; only its name
                // and location change, so its folder, type and record id stay as stored.
                WalletCard card = cardDao.getCardById(Integer.toString(AppState.selectedItemId));
                card.setCardName(cardName.trim());
                card.setLocation(orgFile.getAbsolutePath());
                cardDao.updateCard(card);
                cardDao.close();

                Toast.makeText(ActivityAddAddresses.this, "Address updated successfully", Toast.LENGTH_SHORT).show();
            }
            }else {
            // The file is written first, so a card whose file cannot be written is not recorded.
            try {
                writeAddressFile( address);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                adr.close();
                // Resetting the counter lets the next onPause try this save again, since it raises
                // the count to 1, which passes the check there.
                pauseCount = 0;
                Toast.makeText(ActivityAddAddresses.this, "Address could not be saved", Toast.LENGTH_SHORT).show();
                return;
            }
            // The new row's id is read right after the insert, and the wallet card stores it as
            // its record id to link the two rows.
            adr.addAddress(address);

            int addressId = adr.getLastAddressId();

            WalletCardDao cardDao = new WalletCardDao(this);
            cardDao.openWritable();

            WalletCard card = new WalletCard();
            card.setFolderId(watchFolderID);
            card.setCardName(cardName.trim());
            card.setCardType(cardType);
            card.setRecordId(addressId);
            // The same path the file was written to, including the number found by the loop above.
            card.setLocation(FolderPaths.rootDir+FolderPaths.walletsDir+cardFolder.getFolderName()+"/"+cardName.trim()+"_"+cardInsertId+"#txt");

            cardDao.addCard(card);
            cardDao.close();

            Toast.makeText(ActivityAddAddresses.this, "Address created successfully", Toast.LENGTH_SHORT).show();
        }
        // Reached by every branch that does not return early, including a refused name.
        adr.close();
        // After a requested save the lock flag is cleared before leaving, so WalletActivity is not
        // opened with the lock bypassed.
        if(saveRequested){
            SecurityLockState.lockBypassed = false;
            saveRequested = false;
            Intent intent = new Intent(ActivityAddAddresses.this, WalletActivity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Fills a fresh copy of the asset template with the address's values and writes it, encrypted,
     * to address.getWalletLocation(). Only a failure to open the output file is passed to the
     * caller; other failures are printed.
     */
    public void writeAddressFile(Address address) throws IOException {
        File newFile = new File(address.getWalletLocation());
        File newDir = new File(newFile.getParent());
        try {
            // New cards get their folder and empty file created here; for updates the file is
            // expected to exist after the rename.
            if(!isUpdate) {
                if (!newDir.exists())
                    newDir.mkdirs();
                if (!newFile.exists())
                    newFile.createNewFile();
            }
        } catch (IOException e) {
            // Creation errors are only logged; if the file still cannot be opened, the
            // FileOutputStream below throws.
            Log.e("IOException","Exception in create new File" + e.getMessage());
        }
        FileOutputStream fOut = null;
        try {
            // This stream truncates the file. The actual content is written later by
            // StorageUtils.writeToFile. A file that cannot be opened is reported to the caller.
            fOut = new FileOutputStream(newFile);
        } catch (FileNotFoundException e) {
            throw e;
        }

        // The template is parsed anew on each call, so the fields written are exactly the Field
        // entries in Addresses.xml.
        try {
            assetStream = getAssets().open("Addresses.xml");
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            xmlDocument = documentBuilder.parse(assetStream);

            NodeList nodes = xmlDocument.getElementsByTagName("Field");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element element = (Element) nodes.item(i);
                // Each template Field needs an Id with a text child and a Text element that
                // already holds a text node, since setNodeValue is called on that node.
                Node fieldID = element.getElementsByTagName("Id").item(0).getFirstChild();
                fieldID.setNodeValue(fieldID.getNodeValue());
                Node text = element.getElementsByTagName("Text").item(0).getFirstChild();
                // Labels must match those in parseCardFile; a template field with no case here
                // keeps its template text.
                switch (fieldID.getNodeValue().trim()) {
                    case "Title":
                        text.setNodeValue(address.getCardName());
                        break;
                    case "First Name":
                        text.setNodeValue(address.getFirstName());
                        break;
                    case "Middle Name":
                        text.setNodeValue(address.getMiddleName());
                        break;
                    case "Last Name":
                        text.setNodeValue(address.getLastName());
                        break;
                    case "User Name":
                        text.setNodeValue(address.getUserName());
                        break;
                    case "Gender":
                        text.setNodeValue(address.getGender());
                        break;
                    case "Birthday":
                        text.setNodeValue(address.getBirthday());
                        break;
                    case "Company":
                        text.setNodeValue(address.getCompany());
                        break;
                    case "Address 1":
                        text.setNodeValue(address.getAddress1());
                        break;
                    case "Address 2":
                        text.setNodeValue(address.getAddress2());
                        break;
                    case "Address 3":
                        text.setNodeValue(address.getAddress3());
                        break;
                    case "City/Town":
                        text.setNodeValue(address.getCityTown());
                        break;
                    case "County":
                        text.setNodeValue(address.getCounty());
                        break;
                    case "State":
                        text.setNodeValue(address.getState());
                        break;
                    case "ZIP/Postal Code":
                        text.setNodeValue(address.getZipPostalCode());
                        break;
                    case "Country":
                        text.setNodeValue(address.getCountry());
                        break;
                    case "Timezone":
                        text.setNodeValue(address.getTimeZone());
                        break;
                    case "Email Address":
                        text.setNodeValue(address.getEmail());
                        break;
                    case "Evening Phone":
                        text.setNodeValue(address.getEveningPhone());
                        break;
                    case "Mobile":
                        text.setNodeValue(address.getMobile());
                        break;
                    case "Fax":
                        text.setNodeValue(address.getFax());
                        break;
                    case "Notes":
                        text.setNodeValue(address.getNote());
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

        // When the saved name differs from originalTitle, a file built from the parent path,
        // originalTitle and "#txt" is deleted if it exists.
        if(!originalTitle.equals(address.getCardName()))
        {
            File oldFile = new File(new File(address.getWalletLocation()).getParent()+originalTitle+"#txt");
            if(oldFile.exists())
                oldFile.delete();
        }

        try {
            // The DOM is serialized with a default Transformer, encrypted with AesCrypto, and
            // written by StorageUtils.writeXmlToFile. Exceptions here are printed and not passed
            // to the caller, which then goes on to record the card.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();

            StringWriter writer = new StringWriter();
            Result output = new StreamResult(writer);

            Source src = new DOMSource(xmlDocument);
            transformer.transform(src, output);

            String text = writer.getBuffer().toString();
            StorageUtils.writeXmlToFile(AesCrypto.encrypt(text),newFile);
        } catch (TransformerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the form, marks the lock as bypassed while this screen is open, reads the mode from
     * AppState, and for an edit loads the selected card file.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_addresses);
        AppState.initAppState(this);
        UiHelper.setStatusBarStyle(this);

        // Cleared again by the back key, the home button, and a requested save.
        SecurityLockState.lockBypassed=true;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

        this.getSupportActionBar().setTitle(R.string.lbladdressess);

        // Keeps the screen on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        titleInput =  findViewById(R.id.txtCardAddressTitle);
        firstNameInput =  findViewById(R.id.txtAddressFirstName);
        middleNameInput =  findViewById(R.id.txtAddressMidName);
        lastNameInput =  findViewById(R.id.txtAddressLastName);
        userNameInput =  findViewById(R.id.txtAddressUsername);
        genderInput =  findViewById(R.id.txtAddressGender);
        birthdayInput =  findViewById(R.id.txtBirthday);

        companyInput =  findViewById(R.id.txtAddressCompany);
        address1Input =  findViewById(R.id.txtAddress1);
        address2Input =  findViewById(R.id.txtAddress2);
        address3Input =  findViewById(R.id.txtAddress3);
        cityTownInput =  findViewById(R.id.txtAddressCityTown);
        countyInput =  findViewById(R.id.txtAddressCounty);
        stateInput =  findViewById(R.id.txtAddressState);
        zipCodeInput =  findViewById(R.id.txtAddressZiPostalCode);

        countryInput =  findViewById(R.id.txtAddressCountry);
        timeZoneInput =  findViewById(R.id.txtAddressTimeZone);
        emailInput =  findViewById(R.id.txtAddressEmailAddress);
        eveningPhoneInput =  findViewById(R.id.txtAddressEveningPhone);
        mobileInput =  findViewById(R.id.txtAddressMobile);
        faxInput =  findViewById(R.id.txtAddressFax);
        notesInput =  findViewById(R.id.txtAddressNotes);

        // Asks for the soft keyboard on the title field.
        InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(titleInput, InputMethodManager.SHOW_IMPLICIT);

        cardTypeIndex = AppState.selectedTypeId;

        // The flag is cleared once it is read, so the next opening starts as a new card unless the
        // wallet sets it again.
        isUpdate = AppState.openedFromWallet;
        AppState.openedFromWallet = false;

        if (isUpdate)
            loadCardFile(AppState.selectedWalletLocation);

        // Every touch sets input type TYPE_NULL, so no keyboard appears for this field. On
        // ACTION_UP the date picker opens wherever the field was touched, and returning false lets
        // the EditText handle the touch as well.
        birthdayInput.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        final int DRAWABLE_RIGHT = 2;
                        birthdayInput.setInputType(InputType.TYPE_NULL);
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            // getCompoundDrawables returns left, top, right, bottom, so index 2 is
                            // the right drawable; a touch whose x is at least the field's right
                            // edge minus that drawable's width also records the birthday field
                            // index.
                            if (event.getRawX() >= (birthdayInput.getRight() - birthdayInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                                // touch on the end drawable marks the birthday field
                                setBirthdayFieldIndex(AppState.DateField.DateofBirth.ordinal());
                            }
                            DatePickerFragment date = new DatePickerFragment();
                            date.show(getSupportFragmentManager(), "DatePicker");
                        }
                        return false;
                    }
                }
        );
    }

    /**
     * Adds the save action from menu_save.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The back key clears the lock flag, opens WalletActivity and finishes; the event is still
     * passed on to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SecurityLockState.lockBypassed = false;
            Intent intent = new Intent(ActivityAddAddresses.this, WalletActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Home works like the back key. Save on a new card calls onPause directly so the save goes
     * through the pauseCount check; save on an edit calls validateAndSave.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==android.R.id.home){
            SecurityLockState.lockBypassed = false;
            Intent intent = new Intent(ActivityAddAddresses.this, WalletActivity.class);
            startActivity(intent);
            finish();
        }else if(item.getItemId() == R.id.action_save ){
            saveRequested = true;
            if (!isUpdate) {
                if (titleInput.getText().toString().trim().length() > 0)
                    onPause();
                else
                    Toast.makeText(ActivityAddAddresses.this, "Please enter card name.", Toast.LENGTH_SHORT).show();
            } else {
                validateAndSave();
            }
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Counts pauses since the last reset. For a new card saved from the menu, the direct onPause
     * call makes it 1 and saves; finish() then causes a real onPause that makes it 2, so no second
     * save runs.
     */
    private int pauseCount = 0;
    @Override
    protected void onPause() {
        super.onPause();
        pauseCount++;
        // A title with only spaces counts as empty and resets the counter, so a later pause with a
        // title can still save.
        if(titleInput.getText().toString().trim().length()>0)
        {
            if (pauseCount <2) {
                validateAndSave();
            }
        }else {
            pauseCount = 0;
        }
        // The flag is still true when no requested save or back navigation cleared it, such as
        // when the user leaves the app; the screen then finishes with the counter reset.
        if(SecurityLockState.lockBypassed) {
            pauseCount = 0;
            this.finish();
        }
    }

    /**
     * Adds nothing to the superclass behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Writes its result through the static birthdayInput, so it affects the form of the activity
     * that last ran onCreate.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        /**
         * The fragment passes itself as the listener, so the chosen date arrives in onDateSet.
         */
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


        /**
         * The text is month/day/year without zero padding; a month index of 11 with day 5 gives
         * "12/5/" followed by the four-digit year.
         */
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // the picker's month is zero-based
            birthdayInput.setText((month + 1) + "/" + day + "/" + year);
        }
    }

}
