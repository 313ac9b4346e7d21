/*
 * Shows a form of twelve text fields for one general purpose wallet card, and either creates a new
 * card or edits an existing one. onCreate binds the fields and, when AppConstants.pendingEditMode
 * is set, calls loadCard. loadCard reads the card's row through GeneralPurposeLoader, then
 * parseCardFile decrypts and parses the card's XML file into cardData, and loadCard fills the form
 * from it. Saving runs validateAndSave, then saveCard, which writes the details row and the
 * CardLink row, then writeCardFile, which writes the XML file and replaces its text with
 * CryptoHelper.encrypt output. SecurityLockState.lockBypass is set true on entry and is cleared
 * before each in-app exit, because onPause ends the process while it is still true.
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

import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.CryptoHelper;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.database.wallet.CardLinkDatabase;
import com.valmetec.folderlock_v1.database.wallet.GeneralPurposeLoader;
import com.valmetec.folderlock_v1.database.wallet.WalletDatabase;
import com.valmetec.folderlock_v1.utilities.AppConstants;
import com.valmetec.folderlock_v1.utilities.FileUtils;
import com.valmetec.folderlock_v1.utilities.StoragePaths;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;
import g.a.a.b.e_2;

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

public class ActivityAddGeneralPurpose extends BaseActivity {

    /**
     * Copied from AppConstants.pendingEditMode in onCreate; true means the form edits the card
     * cardId instead of adding a new one.
     */
    private boolean isEditMode = false;
    /**
     * Row id of the card in GeneralPurposeLoader, taken from AppConstants.selectedCardId; used to
     * load the card and, when editing, for the duplicate check and updateCard.
     */
    private int cardId = 0;
    GeneralPurposeDetails cardData = new GeneralPurposeDetails();
    /**
     * Card name as loaded, left at its initial value when adding; writeCardFile compares it with
     * the saved name to decide whether to delete an old file.
     */
    private String originalCardName = "";
    /**
     * Set only in edit mode, when another card already has the name; while true, saveCard keeps
     * the form open instead of returning to WalletActivity.
     */
    private boolean hasDuplicateName = false;
    /**
     * Path of the loaded card file; on edit the card keeps this path, so a rename overwrites the
     * same file instead of creating a new one.
     */
    String walletLocation = "";

    /**
     * Bound in onCreate; loadCard writes into them and saveCard reads them, in the same order as
     * the XML elements.
     */
    EditText cardNameText, titleText, custom1Text, custom2Text, custom3Text, custom4Text,
            custom5Text, custom6Text, custom7Text, custom8Text, custom9Text, custom10Text;

    /**
     * Needs the EditText fields bound first, as onCreate does, because on success it writes the
     * loaded values into them.
     */
    private void loadCard(int cardID) {
        GeneralPurposeLoader cardLoader = new GeneralPurposeLoader(this);
        cardLoader.open();
        GeneralPurposeDetails card = cardLoader.getCard(Integer.toString(cardID));
        cardLoader.close();
        boolean loaded = false;
        try {

            // A missing row leaves card null, and the NullPointerException thrown here is caught
            // below, so it ends in the same "Unable to load" path as a read error.
            walletLocation = card.getFilePath();
            parseCardFile(card.getFilePath());
            loaded = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.printStackTrace();
        }

        // lockBypass is cleared before startActivity so that the onPause caused by leaving does
        // not end the process.
        if (!loaded) {
            Toast.makeText(this, "Unable to load general purpose card", Toast.LENGTH_SHORT).show();
            SecurityLockState.lockBypass = false;
            startActivity(new Intent(ActivityAddGeneralPurpose.this, WalletActivity.class));
            finish();
            return;
        }
        // cardData is a field set when the class is built and is never null here. If loading
        // failed, the screen has returned above.
        if (cardData != null) {
            // Keeping the loaded name lets writeCardFile notice that the card was renamed.
            originalCardName = cardData.getCardName();
            cardNameText.setText(cardData.getCardName());
            titleText.setText(cardData.getTitle());
            custom1Text.setText(cardData.getCustom1());
            custom2Text.setText(cardData.getCustom2());
            custom3Text.setText(cardData.getCustom3());
            custom4Text.setText(cardData.getCustom4());
            custom5Text.setText(cardData.getCustom5());
            custom6Text.setText(cardData.getCustom6());
            custom7Text.setText(cardData.getCustom7());
            custom8Text.setText(cardData.getCustom8());
            custom9Text.setText(cardData.getCustom9());
            custom10Text.setText(cardData.getCustom10());

        }
    }

    /**
     * Reads the form, then either inserts a details row and a CardLink row, or updates both rows,
     * and in both cases writes the card file with writeCardFile. On a duplicate name it shows a
     * toast and stays on the form; otherwise it returns to WalletActivity.
     */
    public void saveCard() {
        int selectedWalletId = AppConstants.selectedWalletId;
        int type = AppConstants.WalletType.GeneralPurpose.ordinal();

        String cardName = cardNameText.getText().toString();
        String title = titleText.getText().toString();
        String custom1 = custom1Text.getText().toString();
        String custom2 = custom2Text.getText().toString();
        String custom3 = custom3Text.getText().toString();
        String custom4 = custom4Text.getText().toString();
        String custom5 = custom5Text.getText().toString();
        String custom6 = custom6Text.getText().toString();
        String custom7 = custom7Text.getText().toString();
        String custom8 = custom8Text.getText().toString();
        String custom9 = custom9Text.getText().toString();
        String custom10 = custom10Text.getText().toString();

        WalletDatabase walletDatabase = new WalletDatabase(getApplicationContext());
        walletDatabase.open();
        WalletItem walletItem = walletDatabase.getWalletById(selectedWalletId);
        walletDatabase.close();

        CardLinkDatabase cardLinkDatabase = new CardLinkDatabase(this);
        cardLinkDatabase.open();
        int cardDetailsTableID = cardLinkDatabase.getNextId();
        cardLinkDatabase.close();

        GeneralPurposeLoader generalPurposeCardDetailsLoader = new GeneralPurposeLoader(this);
        generalPurposeCardDetailsLoader.openForWrite();
        // This check applies only when adding. When editing, the name is checked further down
        // with cardNameExistsExcluding, which leaves out the card's own row.
        boolean cardNameExists = !isEditMode && generalPurposeCardDetailsLoader.cardNameExists(cardName);
        // The id used in a new file name is one more than CardLinkDatabase.getNextId().
        cardDetailsTableID = cardDetailsTableID + 1;


        // On a duplicate while adding, the loader is closed here and the method ends with the form
        // still open; hasDuplicateName is not touched in this branch.
        if (cardNameExists) {
            generalPurposeCardDetailsLoader.close();
            Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
        } else {
            GeneralPurposeDetails card = new GeneralPurposeDetails();
            card.setCardName(cardName);
            card.setTitle(title);
            card.setCustom1(custom1);
            card.setCustom2(custom2);
            card.setCustom3(custom3);
            card.setCustom4(custom4);
            card.setCustom5(custom5);
            card.setCustom6(custom6);
            card.setCustom7(custom7);
            card.setCustom8(custom8);
            card.setCustom9(custom9);
            card.setCustom10(custom10);

            // Example: with getNextId() returning 4 and the name "Gym", the path ends in the
            // wallet's folder name followed by "/Gym_5#txt".
            card.setFilePath(StoragePaths.storageRoot +
                    StoragePaths.walletsFolder +
                    walletItem.getFolderName() +
                    "/" + cardName
                    + "_" + cardDetailsTableID + "#txt");

            // Edit mode checks the name against every other card, leaving out cardId's own row, so
            // keeping the same name is allowed.
            if (isEditMode) {
                boolean bSameNamePresent = generalPurposeCardDetailsLoader.cardNameExistsExcluding(cardName, cardId);
                if (bSameNamePresent) {
                    hasDuplicateName = true;
                    Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();

                } else {
                    // Replaces the path built above with the loaded file's path, so the existing
                    // file is overwritten in place.
                    card.setFilePath(walletLocation);
                    hasDuplicateName = false;
                    card.setId(cardId);
                    // Both database rows are updated before the file is written, so an IOException
                    // from writeCardFile leaves the rows already holding the new values.
                    generalPurposeCardDetailsLoader.updateCard(card);
                    //update the cardname in linktable
                    CardLinkDatabase cardLinkDatabaseUpdate = new CardLinkDatabase(this);
                    cardLinkDatabaseUpdate.openForWrite();
                    // The link row is found by AppConstants.selectedCardLinkId, not by cardId, and
                    // only its card name changes.
                    CardLink cardUpdate = cardLinkDatabaseUpdate.getLinkByCardId(Integer.toString(AppConstants.selectedCardLinkId));
                    cardUpdate.setCardName(cardName);
                    cardLinkDatabaseUpdate.updateLink(cardUpdate);
                    cardLinkDatabaseUpdate.close();
                    try {
                        writeCardFile(card, walletItem);
                        Toast.makeText(this, "General Purpose updated successfully", Toast.LENGTH_SHORT).show();
                    } catch (IllegalArgumentException argEx) {
                        argEx.printStackTrace();

                    } catch (IllegalStateException stateEx) {
                        stateEx.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "General Purpose could not be saved", Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                //save to database
                generalPurposeCardDetailsLoader.insertCard(card);
                // The new details row id becomes the link's detailsId, which ties the CardLink row
                // to this card's details.
                int cardInsertedID = generalPurposeCardDetailsLoader.lastInsertedId();
                CardLinkDatabase cardLinkDatabaseNew = new CardLinkDatabase(this);
                cardLinkDatabaseNew.openForWrite();
                CardLink tableLinkupdate = new CardLink();
                tableLinkupdate.setWalletId(selectedWalletId);
                tableLinkupdate.setCardName(cardName);
                tableLinkupdate.setType(type);
                tableLinkupdate.setDetailsId(cardInsertedID);
                cardLinkDatabaseNew.insertLink(tableLinkupdate);
                cardLinkDatabaseNew.close();
                //save to xml
                try {
                    writeCardFile(card, walletItem);
                    Toast.makeText(this, "General Purpose created successfully", Toast.LENGTH_SHORT).show();
                } catch (IllegalArgumentException argEx) {
                    argEx.printStackTrace();

                } catch (IllegalStateException stateEx) {
                    stateEx.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "General Purpose could not be saved", Toast.LENGTH_SHORT).show();
                }
            }

            // Closed on every path that gets past the add-mode duplicate check; that check closes
            // the loader itself.
            generalPurposeCardDetailsLoader.close();
            // hasDuplicateName is only set in edit mode, so adding always leaves the form here,
            // even after a failed file write and its toast.
            if (!hasDuplicateName) {
                SecurityLockState.lockBypass = false;
                Intent addIntent = new Intent(this, WalletActivity.class);
                startActivity(addIntent);
                finish();
            }
        }
    }

    /**
     * Reads the whole file as text, passes it through e_2.n and CryptoHelper.decrypt, parses the
     * resulting XML and copies the fields of each GeneralPurpose element into cardData.
     */
    public void parseCardFile(String path) throws IOException, ParserConfigurationException, SAXException {
        FileInputStream is = new FileInputStream(new File(path));
        InputStreamReader isr = new InputStreamReader(is);

        // The buffer length comes from is.available() and is filled by a single read call; the
        // string is then built from the whole buffer.
        char[] inputBuffer = new char[is.available()];
        // Read characters into the array
        isr.read(inputBuffer);
        String data = new String(inputBuffer);

        isr.close();
        is.close();

        DocumentBuilder builder;
        Document doc = null;
        try {

            ByteArrayInputStream bais = new ByteArrayInputStream(data.getBytes("UTF-8"));
            String fileContent = "";
            try {
                // If decryption throws, fileContent keeps its initial value and that text is what
                // gets parsed below.
                fileContent = CryptoHelper.decrypt(e_2.n(bais));
            } catch (Exception e) {
                e.printStackTrace();
            }
            InputStream inputStream = e_2.m(fileContent, "UTF-8");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // Entity references are kept as nodes in the parsed tree instead of being replaced by
            // their text.
            factory.setExpandEntityReferences(false);
            builder = factory.newDocumentBuilder();
            doc = builder.parse(new InputSource(inputStream));
            doc.getDocumentElement();
            // Each GeneralPurpose element overwrites cardData in turn, so with several elements
            // the last one wins, and with none cardData is left as it was.
            NodeList itemList = doc.getElementsByTagName("GeneralPurpose");

            for (int i = 0; i < itemList.getLength(); i++) {
                Element item = (Element) itemList.item(i);

                // The id element's text must be a decimal integer for parseInt; writeCardFile
                // writes it that way with String.valueOf.
                int id = Integer.parseInt(getChildText(item, "id"));
                cardData.setId(id);

                String cardName = getChildText(item, "card_name");
                cardData.setCardName(cardName);

                String title = getChildText(item, "title");
                cardData.setTitle(title);

                String custom1 = getChildText(item, "custom1");
                cardData.setCustom1(custom1);

                String custom2 = getChildText(item, "custom2");
                cardData.setCustom2(custom2);
                String custom3 = getChildText(item, "custom3");
                cardData.setCustom3(custom3);
                String custom4 = getChildText(item, "custom4");
                cardData.setCustom4(custom4);
                String custom5 = getChildText(item, "custom5");
                cardData.setCustom5(custom5);
                String custom6 = getChildText(item, "custom6");
                cardData.setCustom6(custom6);
                String custom7 = getChildText(item, "custom7");
                cardData.setCustom7(custom7);
                String custom8 = getChildText(item, "custom8");
                cardData.setCustom8(custom8);
                String custom9 = getChildText(item, "custom9");
                cardData.setCustom9(custom9);
                String custom10 = getChildText(item, "custom10");
                cardData.setCustom10(custom10);

            }

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the trimmed name is checked, while saveCard uses the untrimmed text: "  Gym " passes
     * and is saved with its spaces, and "   " is rejected.
     */
    public void validateAndSave() {
        String cardName = cardNameText.getText().toString().trim();
        if (!cardName.isEmpty()) {
            saveCard();
        } else {
            Toast.makeText(this, "Please enter card name .", Toast.LENGTH_SHORT).show();
            cardNameText.setFocusable(true);
        }
    }

    /**
     * Creates the folder and file if needed and writes the card as indented XML under root and
     * GeneralPurpose, with fl_wallet_location holding the file path. It then reads the file back
     * and overwrites it with the encrypted text.
     */
    public void writeCardFile(GeneralPurposeDetails card, WalletItem walletItem)
            throws IOException {
        FileOutputStream fout = null;
        File dirs = new File(new File(card.getFilePath()).getParent());
        File cardFile = new File(card.getFilePath());

        try {
            // Errors while creating the folder or the file are only logged; opening the
            // FileOutputStream below then reports the problem to the caller.
            if (!dirs.exists()) {
                dirs.mkdirs();
            }
            if (!cardFile.exists()) {
                cardFile.createNewFile();
            }
        } catch (IOException e) {
            Log.e("IOException", "Exception in create new File(");
        }

        try {
            // If opening the stream fails, the error is passed on to the caller.
            fout = new FileOutputStream(cardFile);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.toString());
            throw e;
        }
        String tagname = "GeneralPurpose";
        String encoding = "UTF-8";
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(fout, encoding);
        serializer.startDocument(null, Boolean.valueOf(true));
        // Indentation is switched on after startDocument and before the first tag, so every
        // element below is written indented.
        serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
        serializer.startTag(null, "root");
        serializer.startTag(null, tagname);

        serializer.startTag(null, "id");
        serializer.text(String.valueOf(card.getId()));
        serializer.endTag(null, "id");

        serializer.startTag(null, "card_name");
        serializer.text(card.getCardName());
        serializer.endTag(null, "card_name");

        serializer.startTag(null, "title");
        serializer.text(card.getTitle());
        serializer.endTag(null, "title");

        serializer.startTag(null, "custom1");
        serializer.text(card.getCustom1());
        serializer.endTag(null, "custom1");

        serializer.startTag(null, "custom2");
        serializer.text(card.getCustom2());
        serializer.endTag(null, "custom2");

        serializer.startTag(null, "custom3");
        serializer.text(card.getCustom3());
        serializer.endTag(null, "custom3");

        serializer.startTag(null, "custom4");
        serializer.text(card.getCustom4());
        serializer.endTag(null, "custom4");

        serializer.startTag(null, "custom5");
        serializer.text(card.getCustom5());
        serializer.endTag(null, "custom5");

        serializer.startTag(null, "custom6");
        serializer.text(card.getCustom6());
        serializer.endTag(null, "custom6");

        serializer.startTag(null, "custom7");
        serializer.text(card.getCustom7());
        serializer.endTag(null, "custom7");

        serializer.startTag(null, "custom8");
        serializer.text(card.getCustom8());
        serializer.endTag(null, "custom8");

        serializer.startTag(null, "custom9");
        serializer.text(card.getCustom9());
        serializer.endTag(null, "custom9");

        serializer.startTag(null, "custom10");
        serializer.text(card.getCustom10());
        serializer.endTag(null, "custom10");

        serializer.startTag(null, "fl_wallet_location");
        serializer.text(card.getFilePath());
        serializer.endTag(null, "fl_wallet_location");

        serializer.endTag(null, tagname);
        serializer.endTag(null, "root");
        serializer.endDocument();
        serializer.flush();
        fout.close();

        // Runs whenever the saved name differs from the loaded one, which includes every add,
        // since originalCardName keeps its initial value then.
        if (!originalCardName.equals(card.getCardName())) {
            File oldCardFile = new File(new File(card.getFilePath()).getParent() + originalCardName + "#txt");
            if (oldCardFile.exists()) {
                oldCardFile.delete();
            }
        }
        try {
            // The file holds plain XML until this second pass encrypts it in place; exceptions
            // here are printed and not rethrown, so the caller still shows its success toast.
            String xmlContent = FileUtils.readFileText(cardFile);
            String encryptedContent = CryptoHelper.encrypt(xmlContent);
            FileUtils.writeFileText(encryptedContent, cardFile);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value of the first direct text child, or "" when the node is null or has no such
     * child; nested elements and CDATA sections are skipped, so for <a>x<b/>y</a> it returns "x".
     */
    public final String getNodeText(Node node) {
        String data = "";
        NodeList childList;
        if (node != null) {
            if (node.hasChildNodes()) {
                childList = node.getChildNodes();
                for (Node child = childList.item(0); child != null; child = child.getNextSibling()) {
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        data = child.getNodeValue();
                        break;
                    }
                }
            }
        }
        return data;
    }

    /**
     * getElementsByTagName searches all descendants and the first match in document order is used;
     * a missing key gives a null item, which getNodeText turns into "".
     */
    public String getChildText(final Element node, final String key) {
        String text = "";
        NodeList nodeList = node.getElementsByTagName(key);
        Element cElement = (Element) nodeList.item(0);
        text = getNodeText(cElement);
        return text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addgeneralpurpose);
        // Set before anything else, so that leaving this screen other than through its own
        // navigation triggers the exit in onPause.
        SecurityLockState.lockBypass = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        X(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
        Q().v(R.string.general_purpose);
        cardNameText = findViewById(R.id.txtCardNamegeneralpurpose);
        titleText = findViewById(R.id.txttitleGeneralPurpose);
        custom1Text = findViewById(R.id.txtCustom1generalpurpose);
        custom2Text = findViewById(R.id.txtCustom2generalpurpose);
        custom3Text = findViewById(R.id.txtCustom3generalpurpose);
        custom4Text = findViewById(R.id.txtCustom4generalpurpose);
        custom5Text = findViewById(R.id.txtCustom5generalpurpose);
        custom6Text = findViewById(R.id.txtCustom6generalpurpose);
        custom7Text = findViewById(R.id.txtCustom7generalpurpose);
        custom8Text = findViewById(R.id.txtCustom8generalpurpose);
        custom9Text = findViewById(R.id.txtCustom9generalpurpose);
        custom10Text = findViewById(R.id.txtCustom10generalpurpose);


        //Show the keyboard on activity startup
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(cardNameText, InputMethodManager.SHOW_IMPLICIT);

        // The edit flag is consumed here, so the next opening of this screen starts in add mode
        // unless the caller sets the flag again.
        cardId = AppConstants.selectedCardId;
        isEditMode = AppConstants.pendingEditMode;
        AppConstants.pendingEditMode = false;
        if (isEditMode) {
            // Called after all fields are bound, because loadCard writes the loaded values into
            // them.
            loadCard(cardId);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_save supplies the action_save item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press clears the bypass flag and returns to WalletActivity; the event is
        // then still passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SecurityLockState.lockBypass = false;
            Intent intent = new Intent(ActivityAddGeneralPurpose.this, WalletActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id=item.getItemId();
        // The toolbar's home arrow leaves the form the same way as the back key, clearing the flag
        // first.
        if  (id == android.R.id.home) {
            SecurityLockState.lockBypass = false;
            Intent intent = new Intent(ActivityAddGeneralPurpose.this, WalletActivity.class);
            startActivity(intent);
            finish();
            finish();
        }
        else if (id==R.id.action_save) {
            validateAndSave();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the flag is still true, pausing ends the activity and the whole process; each
        // in-app exit clears the flag first, so only pausing for any other reason reaches this.
        if (SecurityLockState.lockBypass) {
            finish();
            System.exit(0);
        }
    }


    @Override
    protected void onResume() {

        super.onResume();
    }
}
