/*
 * Lets the user add or edit one business-info card inside the current wallet and keeps it as an
 * encrypted XML file plus database rows. onCreate reads the card id and a one-shot edit flag from
 * AppConstants; in edit mode loadBusinessInfo finds the file path in the database,
 * parseBusinessInfoFile decrypts and parses that file into the businessInfo field, and the form is
 * filled from it. Saving runs validateAndSave, then saveBusinessInfo, which builds a BusinessInfo
 * from the fields, calls writeBusinessInfoFile to write the XML and encrypt it in place, and
 * records or updates the business-info and card-link rows. Every route back clears
 * SecurityLocksCommon.exitOnPause before opening WalletActivity, because onPause ends the whole
 * process while that flag is set.
 */
package com.valmetec.folderlock_v1.wallets;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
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

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.TextCipher;
import com.valmetec.folderlock_v1.database.handlers.BusinessInfoDatabaseHandler;
import com.valmetec.folderlock_v1.database.handlers.CardLinkDatabaseHandler;
import com.valmetec.folderlock_v1.database.handlers.WalletDatabaseHandler;
import com.valmetec.folderlock_v1.utilities.AppConstants;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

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

import org.apache.commons.io.IOUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Form screen for one business-info card; the static date-picker fragment writes into the shared
 * static date field, and the instance fields hold the edit state that load and save pass between
 * them.
 */
@SuppressLint("ValidFragment")
public class ActivityAddBusinessInfo extends BaseActivity {
    EditText ratingField;
    EditText businessStatusField;
    EditText rewardsField;
    EditText mediaResponseField;
    EditText productRatingField;
    EditText custom1Field;
    EditText custom2Field;
    EditText custom3Field;
    EditText custom4Field;
    EditText custom5Field;
    
	EditText cardNameField,companyNameField;
	/**
	 * Static so that the static setDateText, called from the date picker fragment, can reach it;
	 * it always points at the view from the most recent onCreate.
	 */
	static EditText establishedDateField;
    /**
     * Copied from AppConstants in onCreate; it picks the update branch in saveBusinessInfo and
     * allows a card to keep its own name.
     */
    private boolean isEditMode=false;
    /**
     * Row id of the card being edited; saveBusinessInfo reads it as this.cardId because that
     * method has a local cardId of its own.
     */
    private int cardId=0;
    /**
     * Filled in place by parseBusinessInfoFile and then copied into the form; saving builds a new
     * object instead of reusing this one.
     */
    BusinessInfo businessInfo=new BusinessInfo();
    /**
     * Name loaded in edit mode; writeBusinessInfoFile compares it with the saved name to decide
     * whether to delete a file under the old name. In add mode it stays empty.
     */
    private  String originalCardName="";
    /**
     * Set only in the edit branch; when true, saveBusinessInfo stays on this screen so the user
     * can change the name.
     */
    private boolean duplicateCardName=false;
    /**
     * Path of the loaded card's file; an edit rewrites this same file, so the file name never
     * follows a renamed card.
     */
    String walletFilePath="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);        
        setContentView(R.layout.activity_addbusinessinfo);        
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
        Q().v(R.string.business_info);
        // While this is true, onPause finishes the activity and exits the process, so leaving the
        // app from this screen ends it.
        SecurityLocksCommon.exitOnPause = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        cardNameField=(EditText) findViewById(R.id.txtCardNamebusinessinfo);
        companyNameField=(EditText) findViewById(R.id.txtCompanyName);
        establishedDateField =(EditText) findViewById(R.id.txtEstablishedDate);
        ratingField =(EditText) findViewById(R.id.txtRating);
        businessStatusField=(EditText) findViewById(R.id.txtBusinessStatus);
        rewardsField=(EditText) findViewById(R.id.txtRewards);
        mediaResponseField=(EditText) findViewById(R.id.txtMediaResponse);
        productRatingField=(EditText) findViewById(R.id.txtProductRating);
        custom1Field =(EditText) findViewById(R.id.txtCustom1businessinfo);
        custom2Field =(EditText) findViewById(R.id.txtCustom2businessinfo);
        custom3Field =(EditText) findViewById(R.id.txtCustom3businessinfo);
        custom4Field =(EditText) findViewById(R.id.txtCustom4businessinfo);
        custom5Field =(EditText) findViewById(R.id.txtCustom5businessinfo);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Asks the system to show the keyboard for the card name field so typing can start at
        // once.
        imm.showSoftInput(cardNameField, InputMethodManager.SHOW_IMPLICIT);
        new BusinessInfoDatabaseHandler(this).openReadable(); // for open database
        // Both values are set by the screen that opened this one; the edit flag is cleared right
        // after reading so that a later screen opens in add mode unless it is set again.
        cardId = AppConstants.currentCardId; // get wallet row Id
        isEditMode = AppConstants.isEditMode; // get is Edit Mode
        AppConstants.isEditMode=false;
        // in edit mode the stored data is loaded, otherwise the empty layout is shown
        if (isEditMode)
        {
            loadBusinessInfo(cardId);
        }
    }

    /**
     * Reads the card's row for the file path, parses that file into businessInfo and copies each
     * value into its field. Any read, parser or XML error sends the user back to the wallet list
     * with a toast.
     */
    private void loadBusinessInfo(int id)
    {
        BusinessInfoDatabaseHandler businessInfoDB = new BusinessInfoDatabaseHandler(this);
        businessInfoDB.openReadable();
        // The id is passed as a string because the handler's lookup takes a string key.
        BusinessInfo storedInfo = businessInfoDB.getBusinessInfo(Integer.toString(id));
        businessInfoDB.close();
        // Stays false unless parsing finished without an exception, which is the only case in
        // which the form is filled.
        boolean loaded = false;
        try {
            walletFilePath=storedInfo.getFilePath();
            parseBusinessInfoFile(storedInfo.getFilePath());
            loaded = true;
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (ParserConfigurationException e1) {
            e1.printStackTrace();
        } catch (SAXException e1) {
            e1.printStackTrace();
        }

        if (!loaded) {
            Toast.makeText(this, "Unable to load business info", Toast.LENGTH_SHORT).show();
            // Cleared before leaving so that the pause caused by starting WalletActivity does not
            // exit the process.
            SecurityLocksCommon.exitOnPause = false;
            startActivity(new Intent(ActivityAddBusinessInfo.this, WalletActivity.class));
            finish();
            return;
        }
        // fields are filled from the data parsed out of the wallet file
        if (businessInfo != null){
            // Kept so that a save can tell whether the card name was changed.
            originalCardName=businessInfo.getCardName();
            cardNameField.setText(businessInfo.getCardName());
            companyNameField.setText(businessInfo.getCompanyName());
            establishedDateField.setText(businessInfo.getEstablishDate());
            ratingField.setText(businessInfo.getRating());
            businessStatusField.setText(businessInfo.getBusinessStatus());
            rewardsField.setText(businessInfo.getRewards());
            mediaResponseField.setText(businessInfo.getMediaResponse());
            productRatingField.setText(businessInfo.getProductRating());
            custom1Field.setText(businessInfo.getCustom1());
            custom2Field.setText(businessInfo.getCustom2());
            custom3Field.setText(businessInfo.getCustom3());
            custom4Field.setText(businessInfo.getCustom4());
            custom5Field.setText(businessInfo.getCustom5());
        }
    }

    /**
     * Shows a date dialog that opens on today's date and sends the chosen date to setDateText.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Calendar.MONTH is zero-based, which the dialog also expects, so the value is passed
            // on unchanged.
            final Calendar calendar = Calendar.getInstance();
            int yy = calendar.get(Calendar.YEAR);
            int mm = calendar.get(Calendar.MONTH);
            int dd = calendar.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(j(), this, yy, mm, dd);
            return datePickerDialog;

        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // The dialog reports a zero-based month; adding one gives the calendar month, so month
            // index 0 with day 9 becomes text that starts 1/9/.
            setDateText(year, month+1, day);
        }

    }

    public static void setDateText(int year, int month, int day) {
        // Writes month/day/year with no zero padding; the field keeps this text as typed, and it
        // is saved and parsed back without any date check.
        establishedDateField.setText(month + "/" + day + "/" + year);
    }

    /**
     * Public with a View argument so that it can be used as a click handler from the layout; each
     * call shows a new picker.
     */
    public void selectDatebusinessinfo(View view) {

        DialogFragment newFragment = new DatePickerFragment();
        newFragment.show(getSupportFragmentManager(), "DatePicker");

    }

    /**
     * Saves from the current field values. In add mode any existing card with the same name stops
     * the save; edit mode uses its own check further down that skips this card. In add mode it
     * writes the encrypted file and, once written, inserts a business info row and a card link row.
     * In edit mode it updates both rows and then rewrites the encrypted file.
     */
    public void saveBusinessInfo() {
        
        // The card goes into the wallet that is currently open; the wallet's name becomes a folder
        // in the new file path.
        int walletId = AppConstants.currentWalletId;
        int walletType= AppConstants.WalletType.BusinessInfo.ordinal();
        String cardName=cardNameField.getText().toString();
        String companyName=companyNameField.getText().toString();
        String establishedDate=establishedDateField.getText().toString();
        String rating=ratingField.getText().toString();
        String businessStatus=businessStatusField.getText().toString();
        String reward=rewardsField.getText().toString();
        String mediaResponse=mediaResponseField.getText().toString();
        String productRating=productRatingField.getText().toString();
        String custom1=custom1Field.getText().toString();
        String custom2=custom2Field.getText().toString();
        String custom3=custom3Field.getText().toString();
        String custom4=custom4Field.getText().toString();
        String custom5=custom5Field.getText().toString();

        WalletDatabaseHandler walletDatabaseHandler = new WalletDatabaseHandler(
                getApplicationContext());
        walletDatabaseHandler.open(); // first open connection
        WalletItem walletItem = walletDatabaseHandler.getWallet(walletId);
        walletDatabaseHandler.close(); // close connection
        
        CardLinkDatabaseHandler cardLinkDatabaseHandler = new CardLinkDatabaseHandler(this);
        cardLinkDatabaseHandler.openReadable(); // first open connection
        // Example: if the last card id is 7, the new card's file name uses 8.
        int count = cardLinkDatabaseHandler.getLastCardId();// the next card id is derived from this value
        cardLinkDatabaseHandler.close(); // close connection
        
        BusinessInfoDatabaseHandler businessInfoDatabaseHandler = new BusinessInfoDatabaseHandler(this);
        businessInfoDatabaseHandler.openWritable(); // open connection
        // This check matches any card with this name, including the one being edited, so edit mode
        // relies on its own check below.
        boolean isCardNameExist = businessInfoDatabaseHandler.isCardNameExist(cardName);
        // Only used in the new file name; with card name Acme and last id 7 the name ends in
        // Acme_8#txt inside the wallet's folder.
        int cardId = count + 1;

        // In add mode a name already in use stops the save and keeps the user on this screen with
        // a toast.
        if(isCardNameExist && !isEditMode) {
            businessInfoDatabaseHandler.close();
            Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
        }
        else {
            BusinessInfo businessInfo=new BusinessInfo();
            businessInfo.setCardName(cardName);
            businessInfo.setCompanyName(companyName);
            businessInfo.setEstablishDate(establishedDate);
            businessInfo.setRating(rating);
            businessInfo.setBusinessStatus(businessStatus);
            businessInfo.setRewards(reward);
            businessInfo.setMediaResponse(mediaResponse);
            businessInfo.setProductRating(productRating);
            businessInfo.setCustom1(custom1);
            businessInfo.setCustom2(custom2);
            businessInfo.setCustom3(custom3);
            businessInfo.setCustom4(custom4);
            businessInfo.setCustom5(custom5);
            
            // Path is storage root, wallets folder, wallet name, then name_number#txt; edit mode
            // replaces it with the loaded path further down.
            businessInfo.setFilePath(StoragePaths.storageRoot+ StoragePaths.walletsFolder+walletItem.getWalletName()+"/"+(cardName+"_"+cardId)+"#txt");

            if (isEditMode){
                // Excludes the edited card by its row id, so keeping the same name passes while
                // taking another card's name fails.
                boolean isCardNameAlreadyExist = businessInfoDatabaseHandler.isCardNameExistForOtherCard(cardName, this.cardId);
                if(isCardNameAlreadyExist) {
                    duplicateCardName=true;
                    Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
                }else {
                    // Keeps the existing file so the edit overwrites it rather than creating a
                    // second file.
                    businessInfo.setFilePath(walletFilePath);
                    duplicateCardName=false;
                    businessInfo.setId(this.cardId);
                    // update card name in card link table for updated not added
                    businessInfoDatabaseHandler.updateBusinessInfo(businessInfo);
                    // The card-link row holds a copy of the card name, so it is renamed here to
                    // match.
                    CardLinkDatabaseHandler cardLinkDatabaseHandler1 = new CardLinkDatabaseHandler(this);
                    cardLinkDatabaseHandler1.openWritable(); // first open connection
                    // The link row is looked up by the link id that the opening screen stored in
                    // AppConstants, not by this card's row id.
                    CardLinkItem cardLinkItem=cardLinkDatabaseHandler1.getCardLink(Integer.toString(AppConstants.currentCardLinkId));
                    cardLinkItem.setCardName(cardName);
                    cardLinkDatabaseHandler1.updateCardLink(cardLinkItem);
                    cardLinkDatabaseHandler1.close(); // close connection
                    // The rows are updated before this write, so if writing fails the database
                    // already has the new values.
                    try {
                        writeBusinessInfoFile(businessInfo,walletItem);
                        Toast.makeText(this, "Business Info updated successfully", Toast.LENGTH_SHORT).show();
                    }
                    catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Business Info could not be saved", Toast.LENGTH_SHORT).show();
                    }
                }
            }
            else
            {
                // The file is written first, so a card whose file cannot be written is not recorded.
                try {
                    // The write's IllegalArgumentException and IllegalStateException only print a
                    // trace and fall through to the inserts below; only an IOException stops the
                    // save.
                    writeBusinessInfoFile(businessInfo,walletItem);
                    Toast.makeText(this, "Business Info created successfully", Toast.LENGTH_SHORT).show();
                }
                catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Business Info could not be saved", Toast.LENGTH_SHORT).show();
                    businessInfoDatabaseHandler.close();
                    return;
                }
                // Only reached after the file was written; the new row stores the file path built
                // above.
                businessInfoDatabaseHandler.addBusinessInfo(businessInfo);
                // The link stores the inserted row's id; the number in the file name came from the
                // card-link count and can differ from it.
                cardId=businessInfoDatabaseHandler.getLastInsertedId();
                // now add row into card link table
                CardLinkDatabaseHandler cardLinkDatabaseHandler1 = new CardLinkDatabaseHandler(this);
                cardLinkDatabaseHandler1.openWritable(); // first open connection
                CardLinkItem cardLinkItem=new CardLinkItem();
                cardLinkItem.setWalletId(walletId);
                cardLinkItem.setCardName(cardName);
                cardLinkItem.setCardType(walletType);
                // Type is the BusinessInfo ordinal, which tells the wallet list which kind of card
                // this link points to.
                cardLinkItem.setCardId(cardId);
                cardLinkDatabaseHandler1.addCardLink(cardLinkItem);
                cardLinkDatabaseHandler1.close(); // close connection
            }
            // Closed on every path that gets this far; the early exits above close it themselves.
            businessInfoDatabaseHandler.close();
            // In add mode this flag is never set, so any save that reaches this point returns to
            // the wallet list.
            if(!duplicateCardName)
            {
                SecurityLocksCommon.exitOnPause = false;
                startActivity(new Intent(ActivityAddBusinessInfo.this, WalletActivity.class));
                finish();
            }
        }
    }

    /**
     * Writes the card as plain XML to its file path, deletes a file under the old name if the card
     * was renamed, then reads the file back, encrypts the text and overwrites the file with it.
     * The file and its folders are created first if missing.
     */
    public void writeBusinessInfoFile(BusinessInfo businessInfo,WalletItem walletItem) throws IOException
    {
        // mkdirs also creates any missing folders above the wallet folder.
        File file = new File(new File(businessInfo.getFilePath()).getParent() ); // gets parent folder path
        File file1 = new File(businessInfo.getFilePath()); // gets file path 
        try {
            // A failure to create the folder or file is only logged; opening the stream below is
            // what decides whether writing can go on.
            if (!file.exists()) {                
                file.mkdirs();
            }
            if (!file1.exists()) {
                file1.createNewFile();
            }
        } catch (IOException e1) {
            Log.e("IOException", "Exception in create new File(");
        }
        
        // FileOutputStream truncates an existing file, so a rewrite replaces the old content and
        // does not append to it.
        FileOutputStream fos;
        try {
            fos = new FileOutputStream(file1);
        } catch (FileNotFoundException e) {
            // If the file cannot be opened, the error is passed on to the caller.
            fos=null;
            Log.e("FileNotFoundException", e.toString());
            // Passed on to the caller, so saveBusinessInfo shows its could-not-be-saved toast and,
            // in add mode, skips the inserts.
            throw e;
        }

        XmlSerializer xmlSerializer = Xml.newSerializer();
        xmlSerializer.setOutput(fos, "UTF-8");
        // Writes an XML declaration with standalone set to yes.
        xmlSerializer.startDocument(null, Boolean.valueOf(true));
        // Turns on indented output; parsing does not depend on the indentation.
        xmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);        
        // One BusinessInfo element under root; parseBusinessInfoFile looks the element up by this
        // name, so the tag names here and in the parser must match.
        xmlSerializer.startTag(null, "root");
        xmlSerializer.startTag(null, "BusinessInfo");
        
        xmlSerializer.startTag(null, "id");
        xmlSerializer.text(String.valueOf(businessInfo.getId()));
        xmlSerializer.endTag(null, "id");
        
        xmlSerializer.startTag(null, "card_name");
        xmlSerializer.text(businessInfo.getCardName());
        xmlSerializer.endTag(null, "card_name");
        
        xmlSerializer.startTag(null, "company_name");
        xmlSerializer.text(businessInfo.getCompanyName());
        xmlSerializer.endTag(null, "company_name");
        
        xmlSerializer.startTag(null, "establish_date");
        xmlSerializer.text(businessInfo.getEstablishDate());
        xmlSerializer.endTag(null, "establish_date");
        
        xmlSerializer.startTag(null, "rating");
        xmlSerializer.text(businessInfo.getRating());
        xmlSerializer.endTag(null, "rating");
    
        xmlSerializer.startTag(null, "business_status");
        xmlSerializer.text(businessInfo.getBusinessStatus());
        xmlSerializer.endTag(null, "business_status");
        
        xmlSerializer.startTag(null, "rewards");
        xmlSerializer.text(businessInfo.getRewards());
        xmlSerializer.endTag(null, "rewards");
        
        xmlSerializer.startTag(null, "media_response");
        xmlSerializer.text(businessInfo.getMediaResponse());
        xmlSerializer.endTag(null, "media_response");
        
        // The spelling product_ratting must stay as it is, since parseBusinessInfoFile reads
        // exactly this tag.
        xmlSerializer.startTag(null, "product_ratting");
        xmlSerializer.text(businessInfo.getProductRating());
        xmlSerializer.endTag(null, "product_ratting");
        
        xmlSerializer.startTag(null, "custom1");
        xmlSerializer.text(businessInfo.getCustom1());        
        xmlSerializer.endTag(null, "custom1");
        
        xmlSerializer.startTag(null, "custom2");
        xmlSerializer.text(businessInfo.getCustom2());        
        xmlSerializer.endTag(null, "custom2");
        
        xmlSerializer.startTag(null, "custom3");
        xmlSerializer.text(businessInfo.getCustom3());        
        xmlSerializer.endTag(null, "custom3");
        
        xmlSerializer.startTag(null, "custom4");
        xmlSerializer.text(businessInfo.getCustom4());        
        xmlSerializer.endTag(null, "custom4");
        
        xmlSerializer.startTag(null, "custom5");
        xmlSerializer.text(businessInfo.getCustom5());        
        xmlSerializer.endTag(null, "custom5");
        
        // The file path is written into the file, but parseBusinessInfoFile does not read it back.
        xmlSerializer.startTag(null, "fl_wallet_location");
        xmlSerializer.text(businessInfo.getFilePath());        
        xmlSerializer.endTag(null, "fl_wallet_location");
        
        xmlSerializer.endTag(null, "BusinessInfo");
        xmlSerializer.endTag(null, "root");
        // endDocument closes any open tags, and flush pushes the buffered text into the stream
        // before it is closed.
        xmlSerializer.endDocument();
        xmlSerializer.flush();
        fos.close();

        // In add mode originalCardName is empty, so any non-empty name takes this branch.
        if (!originalCardName.equals(businessInfo.getCardName())) {

            // delete the file because filename updated
            File oldFile = new File(new File(businessInfo.getFilePath()).getParent()+originalCardName + "#txt");
            if (oldFile.exists()) oldFile.delete();
        }

        // Encryption works on the whole text: the plain XML is read back from the file, encrypted
        // and written over it, so after this the file holds only ciphertext.
        try {
            // encrypt xml
            String xmlText = FileUtils.readTextFile(file1); // file1 contains unencrypted xml
            String xmlTextEncrypted = TextCipher.encryptText(xmlText);
            FileUtils.writeTextFile(xmlTextEncrypted,file1);
        }
        catch (Exception e)
        {
            // An error while encrypting is only printed, and the method still returns normally to
            // saveBusinessInfo.
            e.printStackTrace();
        }

    }
    /**
     * Returns the value of the first text child, so a value element like a rating of 5 gives "5".
     * It returns "" for a null node, an empty element or one with no text child.
     */
    public final String getNodeText(Node node) {
        if (node != null) {
            if (node.hasChildNodes()) {
                Node child = node.getFirstChild();
                while (child != null) {
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        return child.getNodeValue();
                    }
                    child = child.getNextSibling();
                }
            }
        }
        return "";
    }
    public  String getChildText(Element parent, String tag) {
        // getElementsByTagName searches all descendants, and item(0) is null when the tag is
        // missing, which getNodeText turns into "".
        return getNodeText(parent.getElementsByTagName(tag).item(0));
    }
    /**
     * Reads the whole encrypted file, decrypts it, parses the XML and copies each value into the
     * businessInfo field. Tags missing from the file leave empty strings.
     */
    public void  parseBusinessInfoFile(String FILENAME) throws IOException, ParserConfigurationException, SAXException{
        String strResult="";
        FileInputStream fIn = new FileInputStream(new File(FILENAME));

        InputStreamReader isr = new InputStreamReader(fIn);
        // The buffer size comes from available(), which for a local file is its remaining byte
        // count; the chars are then turned into a string for decryption.
        char[] inputBuffer = new char[fIn.available()];
        isr.read(inputBuffer);
        strResult = new String(inputBuffer);
        isr.close();
        fIn.close();


        // The text is encoded to UTF-8 bytes and read back with IOUtils.toString, which turns it
        // into a string again before decryption.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(strResult.getBytes("UTF-8")); // take file content in to bytearray
        String xmltxtDecoded="";
        try {
            // A decryption error is only printed and leaves an empty string, which then goes to
            // the XML parser.
            xmltxtDecoded=TextCipher.decryptText(IOUtils.toString(byteArrayInputStream));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        InputStream inputStream =   IOUtils.toInputStream(xmltxtDecoded, "UTF-8"); // decrypted content as input stream


        DocumentBuilderFactory dbf = DocumentBuilderFactory
                .newInstance();

        DocumentBuilder db = dbf.newDocumentBuilder();

        // parse filestream of decoded file content
        Document doc = db.parse(new InputSource(inputStream));
        // The returned root element is not used; the lookups below start from the document itself.
        doc.getDocumentElement();

        NodeList nl = doc.getElementsByTagName("BusinessInfo");


        // Every BusinessInfo element writes into the same object, so if there were several, the
        // last one's values would stay; writeBusinessInfoFile writes exactly one.
        for (int i = 0; i < nl.getLength(); i++) {

            Element rootElement = (Element) nl.item(i);
            // id
            businessInfo.setId(Integer.parseInt(getChildText(rootElement,"id")));
            // card_name
            businessInfo.setCardName(getChildText(rootElement,"card_name"));
            // item
            businessInfo.setCompanyName(getChildText(rootElement,"company_name"));
            // Establish date comes back as the same month/day/year text that setDateText produced.
            businessInfo.setEstablishDate(getChildText(rootElement,"establish_date"));
            businessInfo.setRating(getChildText(rootElement,"rating"));
            businessInfo.setBusinessStatus(getChildText(rootElement,"business_status"));
            businessInfo.setRewards(getChildText(rootElement,"rewards"));
            businessInfo.setMediaResponse(getChildText(rootElement,"media_response"));
            // Must use the same product_ratting spelling as writeBusinessInfoFile or the rating
            // would load as empty.
            businessInfo.setProductRating(getChildText(rootElement,"product_ratting"));                        
            
            businessInfo.setCustom1(getChildText(rootElement,"custom1"));
            businessInfo.setCustom2(getChildText(rootElement,"custom2"));
            businessInfo.setCustom3(getChildText(rootElement,"custom3"));
            businessInfo.setCustom4(getChildText(rootElement,"custom4"));
            businessInfo.setCustom5(getChildText(rootElement,"custom5"));
        }
    }
    /**
     * Entry point for the save action: a name made only of spaces counts as empty and blocks the
     * save, but the name itself is saved untrimmed.
     */
    public void validateAndSave() {        
        if(cardNameField.getText().toString().trim().length()>0)
        {
            saveBusinessInfo();
        }
        else
        {
            Toast.makeText(this, "Please enter card name .", Toast.LENGTH_SHORT).show();
            // Makes the name field focusable again; it does not move focus to it.
            cardNameField.setFocusable(true);
        }        
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        // Adds the save item from menu_save; onOptionsItemSelected handles it.
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes to the wallet list instead of the previous screen, with the exit flag
        // cleared first so the pause does not exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {            
            SecurityLocksCommon.exitOnPause = false;
            startActivity(new Intent(ActivityAddBusinessInfo.this, WalletActivity.class));
            finish();
        }
        // The super call still runs after finish, so default back handling also happens.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Save runs validation first; the home arrow leaves without saving, with the exit flag
        // cleared first as on the back key.
        switch(id){
            case R.id.action_save:
                validateAndSave();
                break;
            case android.R.id.home:
                SecurityLocksCommon.exitOnPause = false;
                startActivity(new Intent(ActivityAddBusinessInfo.this, WalletActivity.class));
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPause() 
    { 
        super.onPause(); 

        // Any pause while the flag is set, such as another app coming to the front, ends the
        // activity and exits the process.
        if (SecurityLocksCommon.exitOnPause) {
            finish();
            System.exit(0);
        }
    } 
    @Override
    protected void onResume() {
        super.onResume();
    }

}
