/*
 * Lets the user create or edit a health and hygiene card in a wallet, stored both as database rows
 * and as an encrypted XML file. onCreate binds the text fields. When the shared edit flag is set,
 * loadCard looks up the card's file path in CardDatabase, and readCardFile decrypts and parses
 * that file into currentCard, whose values then fill the fields. The save menu item runs
 * validateAndSave and then saveCard, which checks that the name is unique, writes CardDatabase and
 * CardLinkDatabase rows, and calls writeCardFile to serialize and encrypt the file. Every exit
 * path clears SecurityLockState.shouldLockOnPause first, because onPause ends the process while
 * that flag is set.
 */
package com.valmetec.folderlock_v1.wallets;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.CryptoHelper;
import com.valmetec.folderlock_v1.data.database.CardDatabase;
import com.valmetec.folderlock_v1.data.database.CardLinkDatabase;
import com.valmetec.folderlock_v1.data.database.WalletDatabase;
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

public class ActivityAddHealthAndHygiene extends BaseActivity {

    /**
     * One field per card attribute, bound in onCreate; loadCard fills them and saveCard reads
     * them, so both must be bound before either runs.
     */
    EditText cardNameInput, cardTitleInput, idNumberInput, bloodGroupInput, planInput, telephoneInput, infectionAllergyInput, healthNoInput, emergencyNoInput, urlInput, usernameInput, passwordInput, custom1Input, custom2Input, custom3Input, custom4Input, custom5Input;

    /**
     * Copied from AppConstants.isEditMode in onCreate and fixed for the life of the activity; it
     * picks the update branch over the insert branch in saveCard.
     */
    private boolean editMode = false;
    private int cardId = 0;

    /**
     * Filled in place by readCardFile; loadCard copies it into the fields only after that read
     * succeeds.
     */
    HealthAndHygieneDetails currentCard = new HealthAndHygieneDetails();

    /**
     * Name the card had when it was loaded; stays empty for a new card. writeCardFile compares it
     * with the saved name to decide whether to delete the file under the old name.
     */
    private String originalCardName = "";
    /**
     * Set only by the edit branch of saveCard; when true, saveCard stays on this screen so the
     * user can pick another name.
     */
    private boolean saveAborted = false;


    /**
     * Path of the file the card was loaded from; the edit branch of saveCard reuses it so the card
     * is rewritten in place instead of moving to a new path.
     */
    String cardFilePath = "";


    /**
     * Looks the card up by id only to learn its file location; the field values themselves come
     * from the file, not from the database row.
     */
    private void loadCard(int id) {
        CardDatabase db = new CardDatabase(this);
        db.openReadable();
        HealthAndHygieneDetails o = db.getCardById(Integer.toString(id));
        db.close();
        boolean loaded = false;
        try {
            // The path is stored before the read so a later edit save targets the same file even
            // if parsing fails partway.
            cardFilePath = o.getLocation();
            readCardFile(o.getLocation());
            loaded = true;
        }
        catch(IOException ex){
            ex.printStackTrace();
        }

        catch (ParserConfigurationException e) {
            e.printStackTrace();
        }
        catch (SAXException e) {
            e.printStackTrace();
        }

        // Any caught read, parser or XML failure lands here. The lock flag is cleared before
        // leaving so that the onPause triggered by the switch to WalletActivity does not exit the
        // process.
        if (!loaded) {
            Toast.makeText(this, "Unable to load health and hygiene card", Toast.LENGTH_SHORT).show();
            SecurityLockState.shouldLockOnPause = false;
            startActivity(new Intent(ActivityAddHealthAndHygiene.this, WalletActivity.class));
            finish();
            return;
        }
        if(currentCard!=null){
            // Recorded before any edits so writeCardFile can detect a rename.
            originalCardName=currentCard.getCardName();
            cardNameInput.setText(currentCard.getCardName());
            cardTitleInput.setText(currentCard.getCardTitle());
            idNumberInput.setText(currentCard.getIdNumber());
            bloodGroupInput.setText(currentCard.getBloodGroup());
            planInput.setText(currentCard.getPlan());
            telephoneInput.setText(currentCard.getTelephone());
            infectionAllergyInput.setText(currentCard.getInfectionAllergy());
            healthNoInput.setText(currentCard.getHealthNo());
            emergencyNoInput.setText(currentCard.getEmergencyNo());
            urlInput.setText(currentCard.getUrl());
            usernameInput.setText(currentCard.getUserName());
            passwordInput.setText(currentCard.getPassword());
            custom1Input.setText(currentCard.getCustom1());
            custom2Input.setText(currentCard.getCustom2());
            custom3Input.setText(currentCard.getCustom3());
            custom4Input.setText(currentCard.getCustom4());
            custom5Input.setText(currentCard.getCustom5());

        }
    }

    public void saveCard() {

       // The wallet currently selected elsewhere in the app; its name becomes a folder in the
       // card's path.
       int WalletKeyID = AppConstants.selectedWalletId;
        // The enum ordinal is stored in the card link as the card type, so reordering WalletType
        // would change what existing links mean.
        int CardKeyID = AppConstants.WalletType.HealthAndHygiene.ordinal();

        String HealthCardName = cardNameInput.getText().toString();
        String HealthCardTitle = cardTitleInput.getText().toString();
        String HealthIDNumber = idNumberInput.getText().toString();
        String HealthBloodGroup = bloodGroupInput.getText().toString();
        String HealthPlan = planInput.getText().toString();
        String HealthTelephone = telephoneInput.getText().toString();
        String HealthInfectionAllergy = infectionAllergyInput.getText().toString();
        String HealthNo = healthNoInput.getText().toString();
        String HealthEmergencyNo = emergencyNoInput.getText().toString();
        String HealthURL = urlInput.getText().toString();
        String HealthUsername = usernameInput.getText().toString();
        String HealthUserPassword = passwordInput.getText().toString();
        String Healthcustom1 = custom1Input.getText().toString();
        String Healthcustom2 = custom2Input.getText().toString();
        String Healthcustom3 = custom3Input.getText().toString();
        String Healthcustom4 = custom4Input.getText().toString();
        String Healthcustom5 = custom5Input.getText().toString();


        WalletDatabase walletSettings = new WalletDatabase(getApplicationContext());
        walletSettings.open();
        // The wallet row is needed only for its name when building the file path below.
        WalletItem wallet = walletSettings.getWalletById(WalletKeyID);
        walletSettings.close();

        CardLinkDatabase cardLinkdb = new CardLinkDatabase(this);
        cardLinkdb.openReadable();
        // Highest existing card link id; only used to make the file name distinct.
        int cardLinkId = cardLinkdb.getLastId();
        cardLinkdb.close();

        CardDatabase db = new CardDatabase(this);
        db.openWritable();
        boolean cardNameExist;


        // This duplicate check runs only for new cards; the edit branch does its
        // own check that excludes the card being edited.
        cardNameExist = !editMode && db.cardNameExists(HealthCardName);
        // The file name uses the last link id plus one; for example, a last id of 7 gives the
        // suffix _8.
        cardLinkId++;


        // A duplicate new-card name closes the database and returns without navigating, leaving
        // the form filled for correction.
        if(cardNameExist) {
            db.close();
            Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
        } else {
            HealthAndHygieneDetails o = new HealthAndHygieneDetails();
            o.setCardName(HealthCardName);
            o.setCardTitle(HealthCardTitle);
            o.setIdNumber(HealthIDNumber);
            o.setBloodGroup(HealthBloodGroup);

            o.setPlan(HealthPlan);

            o.setTelephone(HealthTelephone);

            o.setInfectionAllergy(HealthInfectionAllergy);

            o.setHealthNo(HealthNo);

            o.setEmergencyNo(HealthEmergencyNo);

            o.setUrl(HealthURL);

            o.setUserName(HealthUsername);

            o.setPassword(HealthUserPassword);

            o.setCustom1(Healthcustom1);
            o.setCustom2(Healthcustom2);
            o.setCustom3(Healthcustom3);
            o.setCustom4(Healthcustom4);
            o.setCustom5(Healthcustom5);


            // Builds the new-card path from root, wallet folder, wallet name, card name and link
            // counter; for wallet Home, card Dental and last link id 7 it ends in
            // Home/Dental_8#txt. The edit branch replaces it with cardFilePath.
            o.setLocation(StoragePaths.rootPath+ StoragePaths.walletFolder
                    + wallet.getName() +"/"
                    + HealthCardName +"_"
                    + cardLinkId +"#txt");

            if(editMode) {
                // Excludes the card's own id, so saving an edited card under its unchanged name is
                // allowed.
                if(db.cardNameExistsForOtherCard(HealthCardName, cardId)) {
                    saveAborted = true;
                    Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
                } else {
                    // An edited card keeps the file it was loaded from
                    o.setLocation(cardFilePath);
                    saveAborted = false;
                    // Without the id, updateCard could not tell which row to change.
                    o.setId(cardId);
                    db.updateCard(o);
                    CardLinkDatabase cardLinkdb1 = new CardLinkDatabase(this);
                    cardLinkdb1.openWritable();
                    // The link to rename is the one selected before this screen opened, so the
                    // list entry shows the new card name.
                    CardLink cardLink1 = cardLinkdb1.getCardLinkById(Integer.toString(AppConstants.selectedCardLinkId));
                    cardLink1.setCardName(HealthCardName);
                    cardLinkdb1.updateCardLink(cardLink1);
                    cardLinkdb1.close();
                    // Database rows are updated before the file is written, so a write failure
                    // leaves the rows carrying the new name while the file keeps the old content.
                    try {
                        writeCardFile(o, wallet);
                        Toast.makeText(this, "Health and Hygiene updated successfully", Toast.LENGTH_SHORT).show();
                    }
                    catch(IllegalArgumentException ex){
                        ex.printStackTrace();
                    }
                    catch(IllegalStateException ex){
                        ex.printStackTrace();
                    }
                    catch(IOException ex){
                        ex.printStackTrace();
                        Toast.makeText(this, "Health and Hygiene could not be saved", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                // Insert order matters: the card row must exist before getLastCardId can return
                // its id for the link.
                db.addCard(o);
                // Local variable shadowing the cardId field; it holds the id read back after the
                // insert.
                int cardId = db.getLastCardId();

                CardLinkDatabase cardLinkdb1 = new CardLinkDatabase(this);
                cardLinkdb1.openWritable();

                CardLink cardLink1 = new CardLink();
                cardLink1.setWalletId(WalletKeyID);
                cardLink1.setCardName(HealthCardName);
                cardLink1.setCardType(CardKeyID);
                // The link ties the wallet, the card type ordinal and the new card row together.
                cardLink1.setCardId(cardId);
                cardLinkdb1.addCardLink(cardLink1);
                cardLinkdb1.close();

                try {
                    writeCardFile(o, wallet);
                    Toast.makeText(this, "Health and Hygiene created successfully", Toast.LENGTH_SHORT).show();
                }
                catch(IllegalArgumentException ex){
                    ex.printStackTrace();
                }
                catch(IllegalStateException ex){
                    ex.printStackTrace();
                }
                catch(IOException ex){
                    ex.printStackTrace();
                    Toast.makeText(this, "Health and Hygiene could not be saved", Toast.LENGTH_SHORT).show();
                }
            }

            // The database stays open through both branches and is closed once here; the
            // duplicate-name branch above closes it itself.
            db.close();
            // For a new card saveAborted is never set, so after a successful insert the screen
            // always returns to WalletActivity.
            if (!saveAborted) {
                SecurityLockState.shouldLockOnPause = false;
                startActivity(new Intent(ActivityAddHealthAndHygiene.this, WalletActivity.class));
                finish();
            }
        }

    }

    /**
     * Reads the whole file into a string, turns it back into XML text through the helper calls
     * below, and copies the first matching child of each card element into currentCard.
     */
    public void readCardFile(String PathFile)
            throws IOException, ParserConfigurationException,
            SAXException{

        File file = new File(PathFile);
        FileInputStream fileInputStream = new FileInputStream(file);
        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
        // The char buffer is sized by the byte count available() reports and filled by a single
        // read call.
        char[] inputBuffer = new char[fileInputStream.available()];
        inputStreamReader.read(inputBuffer);
        String data = new String(inputBuffer);
        inputStreamReader.close();
        fileInputStream.close();

        // Stays empty if the helper or CryptoHelper.decrypt throws; the exception is printed and
        // that empty text is what goes on to the parser.
        String decryptedData = "";
        ByteArrayInputStream is;
        is = new ByteArrayInputStream(data.getBytes("UTF-8"));
        try {
            byte[] encryptedBytes = g.a.a.b.e_2.n(is);
            decryptedData = CryptoHelper.decrypt(encryptedBytes);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        InputStream xmlUser = g.a.a.b.e_2.m(decryptedData, "UTF-8");

        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
        // Standard DOM parse; malformed XML surfaces as SAXException, which loadCard treats as a
        // load failure.
        Document document = documentBuilder.parse(new InputSource(xmlUser));

        Element root = document.getDocumentElement();

        NodeList HealthandHygieneList = document.getElementsByTagName("HealthandHygiene");
        // writeCardFile emits one card element per file. If several were present, each pass
        // overwrites currentCard, so the last one wins.
        for (int i = 0; i < HealthandHygieneList.getLength(); i++) {
            Element HealthandHygieneElement = (Element) HealthandHygieneList.item(i);
            // An id element that is missing or empty yields an empty string, and Integer.parseInt
            // then throws NumberFormatException, which is not among the exceptions this method
            // declares.
            currentCard.setId(Integer.parseInt(getChildText(HealthandHygieneElement, "id")));
            currentCard.setCardName(getChildText(HealthandHygieneElement, "card_name"));
            currentCard.setCardTitle(getChildText(HealthandHygieneElement, "card_title"));
            currentCard.setIdNumber(getChildText(HealthandHygieneElement, "id_number"));
            currentCard.setBloodGroup(getChildText(HealthandHygieneElement, "blood_group"));
            currentCard.setPlan(getChildText(HealthandHygieneElement, "plan"));
            currentCard.setTelephone(getChildText(HealthandHygieneElement, "telephone"));
            // The tag is spelled infection_alergy here and in writeCardFile; both must change
            // together or the value reads back empty.
            currentCard.setInfectionAllergy(getChildText(HealthandHygieneElement, "infection_alergy"));
            currentCard.setHealthNo(getChildText(HealthandHygieneElement, "health_no"));
            currentCard.setEmergencyNo(getChildText(HealthandHygieneElement, "emergency_no"));
            currentCard.setUrl(getChildText(HealthandHygieneElement, "url"));
            currentCard.setUserName(getChildText(HealthandHygieneElement, "user_name"));
            currentCard.setPassword(getChildText(HealthandHygieneElement, "password"));
            currentCard.setCustom1(getChildText(HealthandHygieneElement, "custom1"));
            currentCard.setCustom2(getChildText(HealthandHygieneElement, "custom2"));
            currentCard.setCustom3(getChildText(HealthandHygieneElement, "custom3"));
            currentCard.setCustom4(getChildText(HealthandHygieneElement, "custom4"));
            currentCard.setCustom5(getChildText(HealthandHygieneElement, "custom5"));
        }

    }

    /**
     * Blocks saving when the card name is empty or only whitespace, e.g. three spaces; any other
     * text, including surrounding spaces, goes to saveCard untrimmed.
     */
    public void validateAndSave(){
        if(!cardNameInput.getText().toString().trim().isEmpty()){
            saveCard();
        } else {
            Toast.makeText(this, "Please enter card name.", Toast.LENGTH_SHORT).show();
            // Only makes the field focusable; it does not move focus to it.
            cardNameInput.setFocusable(true);
        }
    }

    public void writeCardFile(HealthAndHygieneDetails o, WalletItem wallet) throws IOException {

        // Parent folder of the card file, created on demand so a new wallet folder exists before
        // the first write.
        File SDCardRoot = new File(new File(o.getLocation()).getParent());
        File file = new File(o.getLocation());

        try  {
            if (!SDCardRoot.exists()) {
                SDCardRoot.mkdirs();
            }

            if(!file.exists()){
                file.createNewFile();

            }

        }
        catch (IOException e)
        {
            // A failed createNewFile is only logged; opening the stream below then fails and that
            // exception is rethrown to saveCard.
            Log.e("IOException", "Exception in create new File(");
        }
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
        }
        catch (FileNotFoundException e)
        {
            Log.e("FileNotFoundException", e.toString());
            throw e;
        }
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(fileOutputStream, "UTF-8");
        // Writes an XML declaration with UTF-8 encoding and standalone set to yes.
        serializer.startDocument(null, Boolean.valueOf(true));
        serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
        // The card element is nested in a root element; readCardFile finds it by tag name, so the
        // nesting depth does not matter to the reader.
        serializer.startTag(null, "root");


        serializer.startTag(null, "HealthandHygiene");

        serializer.startTag(null, "id");
        serializer.text(String.valueOf(o.getId()));
        serializer.endTag(null, "id");

        serializer.startTag(null, "card_name");
        serializer.text(o.getCardName());
        serializer.endTag(null, "card_name");

        serializer.startTag(null, "card_title");
        serializer.text(o.getCardTitle());
        serializer.endTag(null, "card_title");

        serializer.startTag(null, "id_number");
        serializer.text(o.getIdNumber());
        serializer.endTag(null, "id_number");

        serializer.startTag(null, "blood_group");
        serializer.text(o.getBloodGroup());
        serializer.endTag(null, "blood_group");

        serializer.startTag(null, "plan");
        serializer.text(o.getPlan());
        serializer.endTag(null, "plan");

        serializer.startTag(null, "telephone");
        serializer.text(o.getTelephone());
        serializer.endTag(null, "telephone");


        serializer.startTag(null, "infection_alergy");
        serializer.text(o.getInfectionAllergy());
        serializer.endTag(null, "infection_alergy");


        serializer.startTag(null, "health_no");
        serializer.text(o.getHealthNo());
        serializer.endTag(null, "health_no");

        serializer.startTag(null, "emergency_no");
        serializer.text(o.getEmergencyNo());
        serializer.endTag(null, "emergency_no");

        serializer.startTag(null, "url");
        serializer.text(o.getUrl());
        serializer.endTag(null, "url");

        serializer.startTag(null, "user_name");
        serializer.text(o.getUserName());
        serializer.endTag(null, "user_name");

        serializer.startTag(null, "url");
        serializer.text(o.getUrl());
        serializer.endTag(null, "url");

        serializer.startTag(null, "user_name");
        serializer.text(o.getUserName());
        serializer.endTag(null, "user_name");

        serializer.startTag(null, "password");
        serializer.text(o.getPassword());
        serializer.endTag(null, "password");


        serializer.startTag(null, "custom1");
        serializer.text(o.getCustom1());
        serializer.endTag(null, "custom1");

        serializer.startTag(null, "custom2");
        serializer.text(o.getCustom2());
        serializer.endTag(null, "custom2");

        serializer.startTag(null, "custom3");
        serializer.text(o.getCustom3());
        serializer.endTag(null, "custom3");

        serializer.startTag(null, "custom4");
        serializer.text(o.getCustom4());
        serializer.endTag(null, "custom4");

        serializer.startTag(null, "custom5");
        serializer.text(o.getCustom5());
        serializer.endTag(null, "custom5");

        // Written for completeness; readCardFile does not read this tag, and loadCard takes the
        // path from CardDatabase instead.
        serializer.startTag(null, "fl_wallet_location");
        serializer.text(o.getLocation());
        serializer.endTag(null, "fl_wallet_location");

        serializer.endTag(null, "HealthandHygiene");

        serializer.endTag(null, "root");
        serializer.endDocument();
        serializer.flush();
        // The plain XML must be fully written and closed before the bytes are read back for
        // encryption below.
        fileOutputStream.close();

        // On a rename, removes a file built from the old name so the wallet folder does not keep a
        // copy under the previous name.
        if (!originalCardName.equals(o.getCardName())) {
            File f = new File(new File(o.getLocation()).getParent()
                    + originalCardName +"#txt");
            if(f.exists()) {
                f.delete();
            }
        }

        // Encrypts the just-written XML and overwrites the same file with the result; readCardFile
        // expects this encrypted form. Failures are printed and not rethrown.
        try {
            byte[] buffer = FileUtils.readBytes(file);
            byte[] encryptedData = CryptoHelper.encrypt(buffer);
            FileUtils.writeBytes(encryptedData, file);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value of the first direct text child, or an empty string when the node is null,
     * has no children, or has only non-text children such as CDATA sections or elements.
     */
    public final String getNodeText(Node node) {

        if ((node != null) && (node.hasChildNodes())) {
            Node child = node.getFirstChild();
            while (child != null) {
                if (child.getNodeType() == Node.TEXT_NODE) {
                    return child.getNodeValue();
                }
                child = child.getNextSibling();
            }
        }

        return "";
    }


    public String getChildText(Element parent, String childName) {
        // getElementsByTagName searches all descendants in document order, so item(0) is the first
        // match at any depth; it is null when there is none, and getNodeText then returns an empty
        // string.
        NodeList children = parent.getElementsByTagName(childName);

        Node child = children.item(0);

        return getNodeText(child);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.valmetec.folderlock_v1.R.layout.activity_addhealth_and_hygiene);

        // Set on entry so that leaving by any route other than the explicit navigation paths, such
        // as switching apps, triggers the exit in onPause.
        SecurityLockState.shouldLockOnPause = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        final Toolbar toolbar = findViewById(com.valmetec.folderlock_v1.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(com.valmetec.folderlock_v1.R.drawable.back_home_top_bar_icon);

        ActionBar ab = getSupportActionBar();
        ab.setTitle(com.valmetec.folderlock_v1.R.string.lblhealthandhygiene);
        // Locate the EditTexts in activity_addhealth_and_hygiene.xml
        cardNameInput = (EditText)findViewById(com.valmetec.folderlock_v1.R.id.txtCardNamehealthandhygiene);
        cardTitleInput = (EditText)findViewById(com.valmetec.folderlock_v1.R.id.txtCardTitle);
        idNumberInput = (EditText)findViewById(com.valmetec.folderlock_v1.R.id.txtIDNumber);
        bloodGroupInput = (EditText)findViewById(com.valmetec.folderlock_v1.R.id.txtBloodGroup);
        planInput = (EditText)findViewById(com.valmetec.folderlock_v1.R.id.txtPlan);
        telephoneInput = (EditText)findViewById(com.valmetec.folderlock_v1.R.id.txtTelephonehealthandhygiene);
        infectionAllergyInput = (EditText)findViewById(com.valmetec.folderlock_v1.R.id.txtInfectionAllergy);
        healthNoInput = (EditText)findViewById(com.valmetec.folderlock_v1.R.id.txtHealthNo);
        emergencyNoInput = (EditText)findViewById(com.valmetec.folderlock_v1.R.id.txtEmergencyNo);
        urlInput = (EditText)findViewById(com.valmetec.folderlock_v1.R.id.txtURLhealthandhygiene);
        usernameInput = (EditText)findViewById(com.valmetec.folderlock_v1.R.id.txtUsernamehealthandhygiene);
        passwordInput = (EditText)findViewById(com.valmetec.folderlock_v1.R.id.txtUserPasswordhealthandhygiene);
        custom1Input = (EditText)findViewById(com.valmetec.folderlock_v1.R.id.txtCustom1healthandhygiene);
        custom2Input = (EditText)findViewById(com.valmetec.folderlock_v1.R.id.txtCustom2healthandhygiene);
        custom3Input = (EditText)findViewById(com.valmetec.folderlock_v1.R.id.txtCustom3healthandhygiene);
        custom4Input = (EditText)findViewById(com.valmetec.folderlock_v1.R.id.txtCustom4healthandhygiene);
        custom5Input = (EditText)findViewById(com.valmetec.folderlock_v1.R.id.txtCustom5healthandhygiene);

        // Asks for the keyboard on the card name field without forcing it.
        InputMethodManager imgr1 = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imgr1.showSoftInput(cardNameInput, InputMethodManager.SHOW_IMPLICIT);
        cardId = AppConstants.selectedCardId;
        // The shared flag is read once and reset right away, so the next time this screen opens it
        // starts in add mode unless the flag is set again.
        editMode = AppConstants.isEditMode;
        AppConstants.isEditMode = false;
        if(editMode) {
            // Must run after the fields are bound, because loadCard writes into them.
            loadCard(cardId);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the save action that onOptionsItemSelected routes to validateAndSave.
        super.getMenuInflater().inflate(com.valmetec.folderlock_v1.R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back clears the lock flag and returns to WalletActivity explicitly; the key event is
        // still passed to the superclass afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK)){
            SecurityLockState.shouldLockOnPause = false;
            startActivity(new Intent(ActivityAddHealthAndHygiene.this, WalletActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()) {
            // Toolbar back arrow, handled the same way as the back key.
            case android.R.id.home:
                SecurityLockState.shouldLockOnPause = false;
                startActivity(new Intent(ActivityAddHealthAndHygiene.this, WalletActivity.class));
                finish();
                finish();
                break;
            case com.valmetec.folderlock_v1.R.id.action_save:
                validateAndSave();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the flag is still set, pausing finishes the activity and ends the whole process;
        // every in-app navigation clears the flag first to avoid this.
        if(SecurityLockState.shouldLockOnPause) {
            finish();
            System.exit(0);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
