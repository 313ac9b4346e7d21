/*
 * Shows an editable form for a driver's license card and saves it in two places: an encrypted XML
 * file and rows in the license store and wallet card tables. When AppState marks the screen as
 * opened from the wallet, onCreate loads the card's file, decrypts it and copies each XML Field
 * into the matching EditText; otherwise the form starts empty. A save goes through validateAndSave
 * into saveLicense, which builds a DriverLicense and has writeLicenseFile fill the asset template,
 * encrypt it and write it, and only then inserts or updates the database rows. Saving is started
 * by the toolbar save action and also by onPause, where pauseCount limits it to the first pause
 * while a title is entered. The three date fields share one static DatePickerFragment, which
 * learns its target through the static selectedDateField and writes through the static EditText
 * references.
 */
package com.valmetec.folderlock_v1.wallet;

import streams.StreamUtils;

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

import app.wallet2.CardFolder;
import app.wallet2.LicenseStore;
import app.wallet2.DriverLicense;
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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Hosts the license form. Its static members exist so that the static DatePickerFragment, which
 * holds no reference to this activity, can reach the date fields.
 */
@SuppressLint("ValidFragment")
public class ActivityAddLicense  extends BaseActivity {

    //EditText Declarations
    EditText  titleField,licenseHolderField,licenseNumberField,idNumberField,addressField,cityField,stateField,zipField,countryField,genderField,ssnField,phoneField,urlField,classField,notesField;
    /**
     * Static so that the static date setters can write to them; they point at the views of the
     * most recently created instance, assigned in onCreate.
     */
    static EditText  issueDateField,dateOfBirthField,expirationDateField;

    /**
     * Holds the ordinal of the AppState.DateField that the next picked date goes to. It is set
     * before each picker is shown and read in onDateSet.
     */
    private static int selectedDateField;


    static int getSelectedDateField() {
        return selectedDateField;
    }

    static void setSelectedDateField(int selectedDateField) {
        ActivityAddLicense.selectedDateField = selectedDateField;
    }

    //XML fields
    InputStream assetStream;
    /**
     * Assigned by writeLicenseFile each time it parses the asset template; document is the parsed
     * template that the same call then fills, serializes and encrypts.
     */
    DocumentBuilderFactory docBuilderFactory;
    DocumentBuilder docBuilder;
    Document document;
    /**
     * True when the screen was opened on an existing card. It switches saveLicense between update
     * and insert, and it stops writeLicenseFile from creating folders and files.
     */
    private boolean editMode=false;
    /**
     * License store id of the edited card, taken from AppState.selectedTypeId; it is stamped on
     * the license before that license's location row is updated.
     */
    private int cardId=0;
    DriverLicense licenseData=new DriverLicense();
    private String originalTitle="";
    /**
     * Set when an edited title clashes with another card name, and cleared once the edit has been
     * written.
     */
    private boolean nameConflict=false;
    String pendingTitle="";
    /**
     * True only while a save started from the toolbar action is in progress; saveLicense clears it
     * when it goes back to the wallet screen.
     */
    private boolean saveRequested=false;
    /**
     * Counts pauses since the last reset, so onPause saves only on the first one. It is reset by
     * an empty title, a toolbar save of a new card, a failed new-card write and a finish on pause.
     */
    private int pauseCount=0;

    /**
     * Opens and closes the license store around a lookup by cardId, then fills the form from the
     * encrypted file at licLocation. Read, decrypt and parse failures are only logged, so the form
     * may stay empty.
     */
    private void loadLicense(String licLocation) {
        LicenseStore licenseStore=new LicenseStore(this);
        licenseStore.openReadDatabase();

        licenseStore.getLicense(Integer.toString(cardId));

        licenseStore.closeDatabase();
        try {
            fillFieldsFromXml(licLocation);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

    }

    /**
     * Wires the form: it finds every field, decides between edit and new mode from AppState, loads
     * the card in edit mode and installs the date touch listeners. The views must be looked up
     * before loadLicense runs, because loading writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addlicense);
        AppState.setupActivity(this);
        //Status Bar color
        UiHelper.setStatusBarStyle(this);

        //ToolBar Settings
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
        getSupportActionBar().setTitle(R.string.license);

        // Set so that onPause finishes this screen when it is left. The back, home and
        // toolbar-save paths turn it off first, because they start the wallet screen and call
        // finish themselves.
        SecurityLockState.finishOnPause = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //TextBox lookups
        titleField =(EditText)findViewById(R.id.txtCardTitlelicense);
        licenseHolderField=(EditText)findViewById(R.id.txtLicenseHolder);
        licenseNumberField=(EditText)findViewById(R.id.txtLicenseNumber);
        idNumberField=(EditText)findViewById(R.id.txtLicenceIdNum);
        addressField=(EditText)findViewById(R.id.txtAddress);
        cityField=(EditText)findViewById(R.id.txtCityLocation);
        stateField=(EditText)findViewById(R.id.txtStateProvince);
        zipField=(EditText)findViewById(R.id.txtZipPostal);
        countryField=(EditText)findViewById(R.id.txtCountry);
        dateOfBirthField=(EditText)findViewById(R.id.txtDateOfBirth);
        genderField=(EditText)findViewById(R.id.txtGender);
        issueDateField=(EditText)findViewById(R.id.txtIssueDate);
        expirationDateField=(EditText)findViewById(R.id.txtExpirationDatelicense);
        ssnField=(EditText)findViewById(R.id.txt_NIC_oranyNo);
        phoneField=(EditText)findViewById(R.id.txtPhoneNumberlisense);
        urlField=(EditText)findViewById(R.id.txtURLlicense);
        classField=(EditText)findViewById(R.id.txtClass);
        notesField=(EditText)findViewById(R.id.txtNotes);


        // Asks for the soft keyboard on the title field, the one field a save requires.
        InputMethodManager imm =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(titleField, InputMethodManager.SHOW_IMPLICIT);

        /*******************************************************************
         * Get Current DataType Existing in Database
         * If EditMode ==TRUE : Load Data of License
         * else Do Nothing
         *******************************************************************/
        cardId=AppState.selectedTypeId;
        // The flag is read once and then cleared, so a later opening of this screen starts as a
        // new card unless the wallet sets the flag again.
        editMode=AppState.openedFromWallet;
        AppState.openedFromWallet=false;
        // Path of the card's encrypted file. It is used for loading here and is read again from
        // AppState as the source of the rename in saveLicense.
        String licLocation=AppState.selectedWalletLocation;

        if (editMode){
            loadLicense(licLocation);

        }

        dateOfBirthField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // TYPE_NULL keeps the soft keyboard from editing the date, so dates come from the
                // picker. Returning false lets the EditText still handle the touch itself.
                dateOfBirthField.setInputType(InputType.TYPE_NULL);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables() is the right-hand drawable, so this
                    // assumes the date fields have a right icon. The picker opens on any tap, and
                    // the touched field is the one that gets the date.
                    if (event.getRawX() >= (dateOfBirthField.getRight() - dateOfBirthField.getCompoundDrawables()[2].getBounds().width()))
                    {
                        setSelectedDateField(DateField.DateofBirth.ordinal());
                    }
                    setSelectedDateField(DateField.DateofBirth.ordinal());
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                return false;
            }
        });

        // Same flow as the birth date listener, with the issue date as the target of the picked
        // date.
        issueDateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                issueDateField.setInputType(InputType.TYPE_NULL);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (issueDateField.getRight() - issueDateField.getCompoundDrawables()[2].getBounds().width()))
                    {
                        setSelectedDateField(DateField.IssueDate.ordinal());
                    }
                    setSelectedDateField(DateField.IssueDate.ordinal());
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                return false;
            }
        });
        // Same flow again, with the expiration date as the target.
        expirationDateField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                expirationDateField.setInputType(InputType.TYPE_NULL);
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (event.getRawX() >= (expirationDateField.getRight() - expirationDateField.getCompoundDrawables()[2].getBounds().width()))
                    {
                        setSelectedDateField(DateField.ExpirationDate.ordinal());
                    }
                    setSelectedDateField(DateField.ExpirationDate.ordinal());
                    DialogFragment newFragment = new DatePickerFragment();
                    newFragment.show(getSupportFragmentManager(), "DatePicker");
                }
                return false;
            }
        });

    }

    /**
     * Picker dialog shared by all three date fields. It is static and reaches the form only
     * through the activity's static members, so the target must be chosen with
     * setSelectedDateField before the picker is shown.
     */
    public static class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // The picker opens on today's date, not on any date already shown in the field.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {


            // DatePickerDialog reports months counting from 0, so each branch adds one before
            // writing. A stored ordinal that matches no branch leaves every field unchanged.
            if(DateField.ExpirationDate.ordinal()==getSelectedDateField())
            {
                setExpirationDateText(year,month+1,day);
            }
            else if(DateField.IssueDate.ordinal()==getSelectedDateField()){
                setIssueDateText(year,month+1,day);
            }
            else if(DateField.DateofBirth.ordinal()==getSelectedDateField()){
                setDateOfBirthText(year,month+1,day);
            }

        }



    }

    /**
     * Writes month/day/year with no zero padding; for example, month 3, day 7 and year y give
     * 3/7/y. fillFieldsFromXml later puts the same text back as stored.
     */
    public static void setDateOfBirthText(int year,int month,int day){
        dateOfBirthField.setText(month + "/" + day + "/" + year);
    }

    public static void setExpirationDateText(int year,int month,int day){
        expirationDateField.setText(month + "/" + day + "/" + year);
    }
    public static void setIssueDateText(int year,int month,int day){
        issueDateField.setText(month + "/" + day + "/" + year);
    }

    /**
     * Saves the form. New cards get a new file, then a license row and a wallet card row. Edited
     * cards get their file moved and rewritten, then their license location, card name and file
     * path updated. A card whose file cannot be written is neither added nor changed.
     * Navigation back to the wallet happens only when the save came from the toolbar action.
     */
    public void saveLicense(){
        // A toolbar save turns off finishing on pause, because saveLicense will start the wallet
        // screen and call finish itself.
        if (saveRequested) {
            SecurityLockState.finishOnPause = false;
        }
        // The current folder's name becomes the directory of the card file, and its id becomes the
        // new card's folder id.
        int folderId=AppState.currentFolderId;

        int cardType= AppState.CardType.License.ordinal();
        String cardLocation="";

        // Values are taken as typed; only the title is trimmed, further down.
        String title=titleField.getText().toString();
        String licenseHolder=licenseHolderField.getText().toString();
        String licenseNumber=licenseNumberField.getText().toString();
        String cityLocation=cityField.getText().toString();
        String issueDate=issueDateField.getText().toString();
        String expirationDate=expirationDateField.getText().toString();
        String ssnNo=ssnField.getText().toString();
        String phoneNo=phoneField.getText().toString();
        String urlLink=urlField.getText().toString();
        String province=stateField.getText().toString();
        String clas=classField.getText().toString();
        String idNumber=idNumberField.getText().toString();
        String address=addressField.getText().toString();
        String zip=zipField.getText().toString();
        String country=countryField.getText().toString();
        String DOB=dateOfBirthField.getText().toString();
        String gender=genderField.getText().toString();
        String notes=notesField.getText().toString();

        // Each store is opened and closed around its own calls. The license store opened below
        // stays open until the end of the save or until an early return closes it.
        WalletFolderDao walletFolderDao=new WalletFolderDao(getApplicationContext());
        walletFolderDao.openReadable();
        CardFolder cardFolder=walletFolderDao.getFolderById(folderId);
        walletFolderDao.close();
        //Generate unique number for card
        WalletCardDao walletCardDao=new WalletCardDao(this);
        walletCardDao.openReadable();
        // One more than the last wallet card id gives the suffix of a new card's file name; edits
        // keep the old suffix instead.
        int fileNumber=walletCardDao.getLastCardId();
        fileNumber=fileNumber+1;
        walletCardDao.close();

        LicenseStore licenseStore=new LicenseStore(this);
        licenseStore.openWriteDatabase();
        // In new mode a title that is already taken stops the save with a toast: no file is
        // written and no rows are added.
        if(!editMode && licenseStore.licenseNameExists(title)){
            licenseStore.closeDatabase();
            Toast.makeText(this,"cardname already exists",Toast.LENGTH_SHORT).show();
        }
        else {
            DriverLicense license = new DriverLicense();
            // Trimmed before any use, so the file name, the stored title and the card name carry
            // no leading or trailing spaces.
            title=title.trim();
            license.setTitle(title);
            license.setCardName(title);
            license.setLicenseHolder(licenseHolder);
            license.setLicenseNumber(licenseNumber);
            license.setIdNumber(idNumber);
            license.setAddress(address);
            license.setCity(cityLocation);
            license.setState(province);
            license.setZip(zip);
            license.setCountry(country);
            license.setDateOfBirth(DOB);
            license.setGender(gender);
            license.setIssueDate(issueDate);
            license.setExpiryDate(expirationDate);
            license.setSsn(ssnNo);
            license.setPhoneNumber(phoneNo);
            license.setUrl(urlLink);
            license.setLicenseClass(clas);
            license.setNotes(notes);
            // Example: folder Personal, title Car and a last card id of 41 give rootDir +
            // walletsDir + Personal/Car_42#txt. New cards keep this path; edited cards replace it
            // below.
            cardLocation= FolderPaths.rootDir + FolderPaths.walletsDir + cardFolder.getFolderName() + "/" + title + "_" + fileNumber + "#txt";
            license.setLocation(cardLocation);


            /*******************************************************************
             * If Edit Mode is TRUE
             *******************************************************************/
            if (editMode) {
                // A clash leaves the file and both tables untouched; the license store is still
                // closed further down.
                if(licenseStore.licenseNameExistsExcluding(title,cardId)){
                    nameConflict=true;
                    Toast.makeText(this,"cardname already exists",Toast.LENGTH_SHORT).show();
                }
                else {


                    // The current file is the one recorded in AppState.selectedWalletLocation, the
                    // same path that onCreate loaded.
                    File file = new File(AppState.selectedWalletLocation);
                    String StaticLocation=file.getAbsolutePath();
                    File file2;
                    // Keep the numeric suffix of the existing file name
                    if (StaticLocation.contains("_")) {
                        String FileNumber;
                        String fileNumberLast;

                        // Example: .../Personal/Car_42#txt with the new title Truck gives the
                        // suffix 42#txt, then 42, and the new path .../Personal/Truck_42#txt in
                        // the current folder.
                        FileNumber= StaticLocation.substring(StaticLocation.lastIndexOf("_")+1);
                        fileNumberLast=FileNumber.substring(0, FileNumber.lastIndexOf("#"));
                        file2=new File(FolderPaths.rootDir + FolderPaths.walletsDir+cardFolder.getFolderName()+"/"+title+"_"+fileNumberLast+"#txt");
                    }else{
                        // A path without an underscore gets no numeric suffix; for example,
                        // Car#txt becomes Truck#txt.
                        file2=new File(FolderPaths.rootDir + FolderPaths.walletsDir+cardFolder.getFolderName()+"/"+title+"#txt");
                    }



                    license.setLocation(file2.getAbsolutePath());

                    // The file is moved and rewritten before the rows change, so a card whose file
                    // cannot be written keeps its rows. The rename's boolean result is not checked.
                    file.renameTo(file2);
                    try {
                        writeLicenseFile(license, cardFolder);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        licenseStore.closeDatabase();
                        Toast.makeText(this, "License could not be saved", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    nameConflict=false;
                    // The id tells updateLicenseLocation which license row to change.
                    license.setId(cardId);
                    // Both tables must agree with the file name that writeLicenseFile wrote to.
                    licenseStore.updateLicenseLocation(license);

                    WalletCardDao walletCardDao2=new WalletCardDao(this);
                    walletCardDao2.openWritable();
                    // The wallet card row is found by AppState.selectedItemId, an id separate from
                    // cardId, and receives the new title and path.
                    WalletCard walletCard=walletCardDao2.getCardById(Integer.toString(AppState.selectedItemId));
                    walletCard.setName(title);
                    walletCard.setLocation(file2.getAbsolutePath());
                    walletCardDao2.updateCardNameAndLocation(walletCard);
                    walletCardDao2.close();


                    Toast.makeText(this, "License updated successfully", Toast.LENGTH_SHORT).show();
                }
            }
            /*******************************************************************
             * If Edit Mode is FALSE
             *******************************************************************/
            else{
                // The file is written first, so a card whose file cannot be written is not recorded.
                try {
                    writeLicenseFile(license, cardFolder);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    licenseStore.closeDatabase();
                    // Resetting the counter lets the next pause try the save again.
                    pauseCount = 0;
                    Toast.makeText(this,"License could not be saved",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The id of the license just inserted is read back right away and stored as the
                // wallet card's record id, which links the two rows.
                licenseStore.insertLicense(license);
                int licenseId=licenseStore.getLastLicenseId();
                WalletCardDao walletCardDao2=new WalletCardDao(this);
                walletCardDao2.openWritable();
                WalletCard walletCard=new WalletCard();
                walletCard.setFolderId(folderId);
                walletCard.setName(title);
                walletCard.setCardType(cardType);
                walletCard.setRecordId(licenseId);
                walletCard.setLocation(cardLocation);
                walletCardDao2.saveCard(walletCard);
                walletCardDao2.close();

                Toast.makeText(this,"License created successfully",Toast.LENGTH_SHORT).show();

            }
            // Closes the license store for both modes; the early returns above close it
            // themselves.
            licenseStore.closeDatabase();
            if (saveRequested) {
                // The flag is cleared before leaving, so a later pause does not take its save for
                // a toolbar save.
                saveRequested=false;
                SecurityLockState.finishOnPause = false;
                startActivity(new Intent(this, WalletActivity.class));
                finish();
            }
        }
    }

    /**
     * Reads the whole file as text, decrypts it with AesCrypto and parses the plain XML. When the
     * first Card element has version 1, each Field element is copied into the form: the text of
     * its Id picks the EditText and its Text child supplies the value. These Id strings must match
     * the ones that writeLicenseFile fills.
     */
    public void fillFieldsFromXml(String xmlLoc) throws IOException, ParserConfigurationException, SAXException {
        File xmlLocFile=new File(xmlLoc);
        FileInputStream inputStream=new FileInputStream(xmlLocFile);
        InputStreamReader inputStreamReader=new InputStreamReader(inputStream);
        // The encrypted text is read into one char buffer, then turned into UTF-8 bytes for
        // StreamUtils.readText.
        char[] inputBuffer = new char[inputStream.available()];
        inputStreamReader.read(inputBuffer);
        String storedCardXML=new String(inputBuffer);
        inputStreamReader.close();
        inputStream.close();

        InputStream is=null;
        ByteArrayInputStream bis=null;
        String encryptedXmlFile = storedCardXML;
        bis = new ByteArrayInputStream(encryptedXmlFile.getBytes("UTF-8"));
        String plainXMLData = "";
        try {
            // A decryption failure is only logged; the parse below then runs on plainXMLData as it
            // was initialized.
            plainXMLData = AesCrypto.decrypt(StreamUtils.readText(bis));
        } catch (Exception e) {
            e.printStackTrace();
        }
        is = StreamUtils.toInputStream(plainXMLData, "UTF-8");


        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = documentBuilderFactory.newDocumentBuilder();
        Document document=builder.parse( new InputSource(is) );
        Element rootElement=document.getDocumentElement();
        // Only the first Card element is checked. Any version other than 1 leaves the form
        // unfilled and shows a toast.
        String templateVersion=document.getElementsByTagName("Card").item(0).getAttributes().getNamedItem("version").getNodeValue();
        if(templateVersion.equals("1")){
            NodeList fieldList=document.getElementsByTagName("Field");
            for (int i = 0 ;  i<   fieldList.getLength()  ; i ++ )
            {
                Element fieldObj=(Element)fieldList.item(i);
                Node fieldId=fieldObj.getElementsByTagName("Id").item(0).getFirstChild();
                fieldId.setNodeValue(fieldId.getNodeValue());
                NodeList textFieldIdChildNodes=fieldObj.getElementsByTagName("Text");
                Node textFieldId=textFieldIdChildNodes.item(0).getFirstChild();
                // A Text element with no child node leaves its matching field as it is.
                if(textFieldId !=null){
                    // Ids are trimmed before matching; unknown Ids fall through to the empty
                    // default and are ignored.
                    switch (fieldId.getNodeValue().trim())
                    {
                        case "Title":
                            titleField.setText(textFieldId.getNodeValue());

                            break;

                        case "License Holder":
                            licenseHolderField.setText(textFieldId.getNodeValue());
                            break;
                        case "Notes":
                            notesField.setText(textFieldId.getNodeValue());
                            break;
                        case "License Number":
                            licenseNumberField.setText(textFieldId.getNodeValue());
                            break;

                        case "ID Number":
                            idNumberField.setText(textFieldId.getNodeValue());

                            break;
                        case "Address":
                            addressField.setText(textFieldId.getNodeValue());
                            break;
                        case "City/Location":
                            cityField.setText(textFieldId.getNodeValue());
                            break;

                        case "State/Province":
                            stateField.setText(textFieldId.getNodeValue());


                            break;
                        case "Gender":
                            genderField.setText(textFieldId.getNodeValue());
                            break;
                        case "ZIP/Postal Code":
                            zipField.setText(textFieldId.getNodeValue());


                            break;
                        case "Phone Number":
                            phoneField.setText(textFieldId.getNodeValue());
                            break;
                        case "Country":
                            countryField.setText(textFieldId.getNodeValue());
                            break;

                        case "URL":
                            urlField.setText(textFieldId.getNodeValue());


                            break;
                        case "SSN/NIC/SIN":
                            ssnField.setText(textFieldId.getNodeValue());
                            break;
                        case "Date of Birth":
                            dateOfBirthField.setText(textFieldId.getNodeValue());
                            break;

                        case "Class":
                            classField.setText(textFieldId.getNodeValue());
                            break;
                        case "Date of Issue":
                            issueDateField.setText(textFieldId.getNodeValue());
                            break;

                        case "Date of Expiry":
                            expirationDateField.setText(textFieldId.getNodeValue());
                            break;




                        default:
                    }
                }

            }
        }
        else {
            Toast.makeText(this,"You need to update your Folder Lock",Toast.LENGTH_SHORT).show();

        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_save, menu);
        // The menu_save menu supplies the action_save item that onOptionsItemSelected handles.
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the wallet screen. The finish still leads to onPause, which saves on a
        // first pause while a title is entered.
        if ((keyCode == KeyEvent.KEYCODE_BACK))
        {
            SecurityLockState.finishOnPause = false;
            Intent bankIntent=new Intent(getApplicationContext(),WalletActivity.class);
            startActivity(bankIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    // Action Bar (ToolBar) Events
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if(item.getItemId()==android.R.id.home){
            // The home arrow acts like the back key: it turns off finishing on pause and goes to
            // the wallet screen, and the pause that follows may still save.
            SecurityLockState.finishOnPause = false;
            Intent bankIntent=new Intent(this,WalletActivity.class);
            startActivity(bankIntent);
            finish();

        }
        else if(item.getItemId()==R.id.action_save){
            // Marks this save as a toolbar save, so saveLicense goes back to the wallet screen
            // once it is done.
            saveRequested=true;
            if (!editMode) {
                if (titleField.getText().toString().trim().length() > 0) {
                    // For a new card the save runs through onPause. Resetting the counter makes
                    // this the first pause: 0 becomes 1, which is below 2, so validateAndSave
                    // runs. The real pause when the wallet screen opens raises the count to 2 and
                    // does not save again.
                    pauseCount = 0;
                    onPause();
                } else {
                    Toast.makeText(this, "Please enter card name.", Toast.LENGTH_SHORT).show();
                }
            } else {
                // Edit mode skips the onPause route and saves at once.
                validateAndSave();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Save only on the first pause while a title is entered
        pauseCount++;
        if (titleField.getText().toString().trim().length() > 0) {
            // pauseCount is 1 on the first pause after a reset; higher counts skip the save.
            if (pauseCount < 2) {
                validateAndSave();
            }
        } else {
            // An empty title resets the counter, so the next pause with a title entered saves
            // again.
            pauseCount = 0;
        }
        // finishOnPause is still true from onCreate unless a navigation path cleared it, so
        // leaving the screen any other way saves once and then closes it.
        if (SecurityLockState.finishOnPause) {
            pauseCount = 0;
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    public void validateAndSave(){

        // Blank or whitespace-only titles are refused here, so saveLicense is only reached from
        // this method with a non-empty trimmed title.
        if(!titleField.getText().toString().trim().isEmpty()) {
            saveLicense();
        }
        else{
            Toast.makeText(this,"Please enter card name.",Toast.LENGTH_SHORT).show();
            titleField.setFocusable(true);
        }
    }



    /**
     * Builds the card file from the asset template. The template's Field Text nodes are set from
     * the license, and the document is serialized, encrypted with AesCrypto and written to
     * license.getLocation() by StorageUtils.writeXmlToFile. Only a failure to open or close the
     * output stream reaches the caller as IOException; template, transform, encryption and write
     * errors are logged and go no further.
     */
    public void writeLicenseFile(DriverLicense license, CardFolder cardFolder) throws IOException
    {
        /*********************************************************************************************
         *Create folder and file if not exists
         */
        File licenseDirectory=new File(new File(license.getLocation()).getParent());
        File licenseFile=new File(license.getLocation());
        try {
            // Only new cards create the folder and an empty file here; in edit mode saveLicense
            // has renamed the file into place just before this call.
            if(!editMode) {
                if (!licenseDirectory.exists()) {
                    licenseDirectory.mkdirs();
                }
                if (!licenseFile.exists()) {
                    licenseFile.createNewFile();
                }
            }
        }
        catch (IOException e){
            Log.e("IOException", "Exception in create new File(");
        }
        FileOutputStream fileOutputStream = null;
        try {
            // Opening the stream creates or truncates the file. The content is written later
            // through StorageUtils.writeXmlToFile, not through this stream. A file that cannot be
            // opened is reported to the caller.
            fileOutputStream=new FileOutputStream(licenseFile);
        } catch (FileNotFoundException e) {
            throw e;
        }


        /*****************************************************************************************************************************************
         *XML Creation Start
         Assigning XML Objects
         */
        try {
            // The template is read again from the assets on every save, so every file starts from
            // the same set of Fields.
            assetStream=getAssets().open("Driver'sLicenses.xml");
            docBuilderFactory = DocumentBuilderFactory.newInstance();
            docBuilder = docBuilderFactory.newDocumentBuilder();
            document = docBuilder.parse(assetStream);
            NodeList licenseFieldNodeList = document.getElementsByTagName("Field");
            for (int i = 0; i < licenseFieldNodeList.getLength(); i++) {
                Element fieldElement = (Element) licenseFieldNodeList.item(i);
                Node fieldIdElement = fieldElement.getElementsByTagName("Id").item(0).getFirstChild();
                fieldIdElement.setNodeValue(fieldIdElement.getNodeValue());
                Node licenseFieldTextElement = fieldElement.getElementsByTagName("Text").item(0).getFirstChild();
                // Only Fields whose template Text element already holds a text node receive a
                // value. The Id strings must match the ones read in fillFieldsFromXml.
                if (licenseFieldTextElement != null) {
                    switch (fieldIdElement.getNodeValue().trim()) {

                        case "Title":
                            licenseFieldTextElement.setNodeValue(license.getTitle());
                            break;
                        case "License Holder":
                            licenseFieldTextElement.setNodeValue(license.getLicenseHolder());
                            break;
                        case "License Number":
                            licenseFieldTextElement.setNodeValue(license.getLicenseNumber());
                            break;
                        case "ID Number":
                            licenseFieldTextElement.setNodeValue(license.getIdNumber());
                            break;
                        case "Address":
                            licenseFieldTextElement.setNodeValue(license.getAddress());
                            break;
                        case "City/Location":
                            licenseFieldTextElement.setNodeValue(license.getCity());
                            break;
                        case "State/Province":
                            licenseFieldTextElement.setNodeValue(license.getState());
                            break;
                        case "ZIP/Postal Code":
                            licenseFieldTextElement.setNodeValue(license.getZip());
                            break;
                        case "Country":
                            licenseFieldTextElement.setNodeValue(license.getCountry());
                            break;
                        case "Date of Birth":
                            licenseFieldTextElement.setNodeValue(license.getDateOfBirth());
                            break;
                        case "Gender":
                            licenseFieldTextElement.setNodeValue(license.getGender());
                            break;
                        case "Date of Issue":
                            licenseFieldTextElement.setNodeValue(license.getIssueDate());
                            break;
                        case "Date of Expiry":
                            licenseFieldTextElement.setNodeValue(license.getExpiryDate());
                            break;
                        case "SSN/NIC/SIN":
                            licenseFieldTextElement.setNodeValue(license.getSsn());
                            break;
                        case "Phone Number":
                            licenseFieldTextElement.setNodeValue(license.getPhoneNumber());
                            break;
                        case "URL":
                            licenseFieldTextElement.setNodeValue(license.getUrl());
                            break;

                        case "Class":
                            licenseFieldTextElement.setNodeValue(license.getLicenseClass());
                            break;
                        case "Notes":
                            licenseFieldTextElement.setNodeValue(license.getNotes());
                            break;
                        default:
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
        if(fileOutputStream!=null) {
            fileOutputStream.close();
        }

        if(originalTitle!=null&&!originalTitle.equals(license.getTitle())){
            File oldFile=new File(
                    new File(license.getLocation()).getParent()
                      + originalTitle + "#txt"
            );
            if(oldFile.exists()){
                oldFile.delete();
            }
        }

        StorageUtils.readFileText(licenseFile);

        // A default Transformer turns the filled DOM into a single XML string, which is encrypted
        // as a whole before it is written.
        TransformerFactory transFactory = TransformerFactory.newInstance();

        Transformer transformer;

        try {
            transformer = transFactory.newTransformer();

            StringWriter buffer = new StringWriter();
            transformer.transform(new DOMSource(document),
                    new StreamResult(buffer));
            String writeXmlDocumentToXmlFile = buffer.getBuffer().toString();

            // Encrypt the document before writing it to the file
            String encryptedFileContentToSave;
            encryptedFileContentToSave = AesCrypto.encrypt(writeXmlDocumentToXmlFile);
            StorageUtils.writeXmlToFile(encryptedFileContentToSave, licenseFile);

        }
        catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Each of these handlers sets the target directly and shows the same picker as the touch
     * listeners; they differ only in the DateField they choose.
     */
    public void selectDateOfBirth(View v){
        selectedDateField=DateField.DateofBirth.ordinal();
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Targets the expiration date field.
     */
    public void selectExpirationDatelicense(View v){
        selectedDateField=DateField.ExpirationDate.ordinal();
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "DatePicker");
    }

    /**
     * Targets the issue date field.
     */
    public void selectDateIssuedlicense(View v){
        selectedDateField=DateField.IssueDate.ordinal();
        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "DatePicker");
    }



}
