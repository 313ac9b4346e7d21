/*
 * Lets the user create or edit a wallet note made of a title, a label and free text, stored as an
 * encrypted XML file plus two database rows. onCreate picks the mode from shared AppState values,
 * and when editing, loadNote and populateFields decrypt the existing file into the three inputs.
 * Saving runs validateAndSave and then saveNote, which builds the path, writes the file through
 * writeNoteFile and then inserts or updates the general-purpose row and the wallet card row. A
 * save starts either from the save menu item or from onPause. pauseCount, saveRequested and
 * SecurityLockState.finishOnPause together decide whether a pause saves, whether the screen closes
 * and whether it returns to WalletActivity.
 */
package com.valmetec.folderlock_v1.wallet;

import streams.StreamUtils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;

import com.valmetec.folderlock_v1.R;

import app.wallet2.CardFolder;
import app.wallet2.GeneralPurposeDao;
import app.wallet2.GeneralPurposeRecord;
import app.wallet2.PlaceholderEntity;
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

public class ActivityAddCustomSecureNotes extends AppCompatActivity {

    EditText titleInput;
    EditText labelInput;
    EditText notesInput;

    /**
     * Set once in onCreate from AppState.openedFromWallet. It chooses between the add and edit
     * branches of saveNote, and decides whether writeNoteFile creates the folders and the file.
     */
    private boolean isEditMode = false;
    /**
     * Id of the general-purpose record being edited, taken from AppState.selectedTypeId. loadNote
     * looks the record up by it, and the edit-mode name check uses it to leave the note itself
     * out.
     */
    private int noteId = 0;
    PlaceholderEntity keyring = new PlaceholderEntity();
    private String originalTitle = "";
    private boolean nameDuplicate = false;
    String filePath = "";

    /**
     * Marks a save that came from the menu item. saveNote reads it to clear finishOnPause and, at
     * the end of a save attempt, to return to WalletActivity. Saves started by an ordinary pause
     * leave it false.
     */
    private boolean saveRequested = false;
    /**
     * Written by writeNoteFile when it parses the template. document holds the filled tree that is
     * then serialized and encrypted.
     */
    DocumentBuilderFactory factory;
    DocumentBuilder builder;
    Document document;
    InputStream assetStream;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_custom_secure_notes);


        AppState.initActivity(ActivityAddCustomSecureNotes.this);
        UiHelper.applyWindowStyle(this);
        // While finishOnPause is set, any pause of this screen ends it in onPause. The navigation
        // paths below clear it before starting WalletActivity.
        net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState.finishOnPause = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
        getSupportActionBar().setTitle(R.string.custom_secure_notes);
        titleInput = (EditText) findViewById(R.id.txtCardTitle);
        labelInput = (EditText) findViewById(R.id.txtLabel);
        notesInput = (EditText) findViewById(R.id.txtNotes);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(titleInput, InputMethodManager.SHOW_IMPLICIT);


        this.noteId = AppState.selectedTypeId;
        // openedFromWallet is read here and then reset, so a later launch of this screen starts in
        // add mode unless the caller sets it again.
        this.isEditMode = AppState.openedFromWallet;
        AppState.openedFromWallet = false;
        if (isEditMode) {
            // The note file path comes from selectedWalletLocation, while noteId picks the
            // database record inside loadNote.
            loadNote(AppState.selectedWalletLocation);
        }
    }


    /**
     * The parameter is the note file path and shadows the noteId field. The record is looked up by
     * the field, and its location holds the stored file path.
     */
    private void loadNote(String noteId) {

        GeneralPurposeDao generalPurposeDao = new GeneralPurposeDao(this);
        generalPurposeDao.openReadable();
        // A missing record gives a null here and fails at getLocation below, outside the caught
        // exception types.
        GeneralPurposeRecord generalPurposeRecord = generalPurposeDao.getById(Integer.toString(this.noteId));
        generalPurposeDao.closeDatabase();
        try{
            // filePath keeps the stored location, but the inputs are filled from the path passed
            // in as the parameter.
            filePath = generalPurposeRecord.getLocation();
            // Read and parse failures from populateFields are only printed, and the inputs stay as
            // they were.
            populateFields(noteId);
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
        // finishOnPause is cleared first so the pause caused by
        // opening WalletActivity is not treated as leaving the app.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            SecurityLockState.finishOnPause = false;

            Intent intent = new Intent(this, WalletActivity.class);
            startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {

            SecurityLockState.finishOnPause = false;
            Intent intent = new Intent(this, WalletActivity.class);
            startActivity(intent);
            finish();
        } else if (menuItem.getItemId() == R.id.action_save) {
            // Set before either branch, so saveNote treats this as an explicit save and navigates
            // back afterwards.
            saveRequested = true;
            if (!isEditMode)
            {
                String cardname = titleInput.getText().toString().trim();
                if (cardname.length() > 0)
                {

                    // Resetting the counter makes the direct onPause call below count as the first
                    // pause, so it saves. Trace: the counter is 0, the call raises it to 1 and
                    // saves, and saveNote finishes the screen. The real pause that follows raises
                    // it to 2 and does not save again.
                    pauseCount = 0;
                    onPause();      // saving is done from onPause
                }
                else
                {
                    // A blank title only shows this message. Nothing is written and saveRequested
                    // stays set.
                    Toast.makeText(this, "Please enter card name.", Toast.LENGTH_SHORT).show();
                }

            }
            else
            {
                // Edit mode saves directly, without going through onPause and without resetting
                // the counter.
                validateAndSave();
            }

        }


        return super.onOptionsItemSelected(menuItem);

    }

    /**
     * Counts pauses since the last reset, and only the pause that brings it to 1 saves. It is
     * reset before an explicit add-mode save, when the title is blank, when an add-mode file write
     * fails and when the screen finishes on pause.
     */
    private int pauseCount = 0;


    @Override
    protected void onPause() {
        super.onPause();
        pauseCount++;
        String cardname = titleInput.getText().toString().trim();

        if (cardname.length() > 0) {
            // Both modes save here, so leaving the screen with a non-empty title stores the note.
            // Example: a user types a title and presses home. The counter goes from 0 to 1 and the
            // note is saved, and since saveRequested is false the screen does not navigate.
            if (pauseCount < 2) {      // save only on the first pause
                validateAndSave();
            }
        } else {
            pauseCount = 0;               // card name is blank, don't save and reset the counter
        }


        // finishOnPause is still set when the pause came from leaving the app. saveNote clears it
        // for explicit saves, so a failed explicit add, such as a duplicate title, keeps the
        // screen open for correction.
        if (SecurityLockState.finishOnPause)
        {
            pauseCount = 0;
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();



    }

    // Validate and save
    public void validateAndSave() {
        String cardname = titleInput.getText().toString().trim();

        if (!cardname.isEmpty()) {

            saveNote();


        } else {

            Toast.makeText(this, "Please enter card name .",
                    Toast.LENGTH_SHORT).show();
            titleInput.setFocusable(true);

        }
    }

    // Save note
    public void saveNote() {

        // Clearing this keeps the direct onPause call from finishing the screen. The screen is
        // then closed only by the navigation at the end of this method, and only when the save
        // gets that far.
        if (saveRequested)
        {
            SecurityLockState.finishOnPause = false;
        }

        // The folder and the card type both come from shared state. The folder's name forms the
        // directory part of the note path.
        int folderId = AppState.currentFolderId;
        int cardType = AppState.CardType.GeneralPurpose.ordinal();

        String cardname = titleInput.getText().toString();
        String label = labelInput.getText().toString();
        String notes = notesInput.getText().toString();

        WalletFolderDao walletFolderDao = new WalletFolderDao(getApplicationContext());
        walletFolderDao.openReadable();
        CardFolder folder = walletFolderDao.getFolderById(folderId);
        walletFolderDao.close();


        // get last card id
        WalletCardDao getCardDao = new WalletCardDao(this);
        getCardDao.openReadable();
        // The next card id is the largest existing id plus one and serves only as the file-name
        // suffix. For example, a last id of 7 and a title of Bank give the file name Bank_8#txt.
        int lastCardId = getCardDao.getLastCardId() + 1;
        getCardDao.close();

        GeneralPurposeDao generalPurposeDao = new GeneralPurposeDao(this);
        generalPurposeDao.openWritable();


        // check duplicate card name
        boolean cardNameExists = !isEditMode && generalPurposeDao.existsByName(cardname);


        // In add mode any title already in the table stops the save here. Edit mode relies on the
        // edit-specific check below.
        if (cardNameExists) {
            generalPurposeDao.closeDatabase();
            Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();


        } else {
            GeneralPurposeRecord generalPurposeRecord = new GeneralPurposeRecord();
            // set General Purpose secure notes
            String labelName = cardname.trim();
            // The trimmed title becomes the stored label, the card name and the file-name stem.
            // The Label input is stored as the serial number.
            generalPurposeRecord.setLabel(labelName);

            generalPurposeRecord.setSerialNumber(label);
            generalPurposeRecord.setNotes(notes);


            // In add mode this location is both the database location and the file that
            // writeNoteFile creates. The walletCard location below repeats the same string, so the
            // two must be kept in step.
            generalPurposeRecord.setLocation(FolderPaths.rootDir + FolderPaths.walletsDir + folder.getFolderName()
                    + "/" + labelName + "_" + lastCardId + "#txt");


            if (isEditMode) {


                // Leaving out the note's own id lets an edit keep its current title without
                // counting as a duplicate.
                boolean nameExists = generalPurposeDao.existsByNameExcludingId(labelName, noteId);
                if (nameExists) {
                    nameDuplicate = true;
                    // The duplicate branch skips the file and database updates but still reaches
                    // the close and the navigation at the end. An explicit edit save therefore
                    // returns to the wallet with nothing changed.
                    Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
                } else {
                    File oldFile = new File(AppState.selectedWalletLocation);
                    File newLocationFile;

                    String oldpath = oldFile.getAbsolutePath();

                    // The numeric suffix of the old file is kept so the renamed file keeps its
                    // number. Example: renaming .../Bank_3#txt to Savings gives .../Savings_3#txt,
                    // and a path with no underscore gives .../Savings#txt.
                    if (oldpath.contains("_")) {
                        int lastFileNumberIndex = oldpath.lastIndexOf("_");
                        String fileNumber = oldpath.substring(lastFileNumberIndex + 1);   // 1#txt

                        int index = fileNumber.lastIndexOf("#");
                        String fileNumberLast = fileNumber.substring(0, index);            // get file number 1

                        // Edit mode builds the directory from storageRoot, while add mode uses
                        // rootDir.
                        newLocationFile = new File(FolderPaths.storageRoot + FolderPaths.walletsDir + folder.getFolderName()
                                + "/" + labelName + "_" + fileNumberLast + "#txt");
                    } else {

                        newLocationFile = new File(FolderPaths.storageRoot + FolderPaths.walletsDir + folder.getFolderName()
                                + "/" + labelName + "#txt");

                    }


                    // From here on the location holds the new path, and writeNoteFile writes to it.
                    // That is why the rename below has to happen before the file is written.
                    generalPurposeRecord.setLocation(newLocationFile.getAbsolutePath());
                    // The return value is ignored. The rename and the write run before the database
                    // changes, so a note whose file cannot be written keeps its records.
                    oldFile.renameTo(newLocationFile);
                    try {
                        // update xml file
                        writeNoteFile(generalPurposeRecord, folder);
                    } catch (IllegalArgumentException e) {
                        // Only IOException aborts the edit. The other two exception types are
                        // printed, and the database update still runs.
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        generalPurposeDao.closeDatabase();
                        Toast.makeText(this, "Custom Secure Notes could not be saved", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    nameDuplicate = false;
                    // The id tells updateWalletLocation which row to change. The record carries
                    // the new label, serial number, notes and path.
                    generalPurposeRecord.setId(noteId);
                    generalPurposeDao.updateWalletLocation(generalPurposeRecord);


                    // update wallet table
                    WalletCardDao walletCardDao = new WalletCardDao(this);
                    walletCardDao.openWritable();
                    // The wallet card is found by AppState.selectedItemId, which is a different id
                    // from noteId, so both must refer to the same note.
                    WalletCard walletCard = walletCardDao.getCardById(Integer.toString(AppState.selectedItemId));
                    walletCard.setCardName(labelName);
                    walletCard.setWalletCardLocation(newLocationFile.getAbsolutePath());
                    walletCardDao.updateCardNameAndLocation(walletCard);   // update wallet table with new name and path
                    walletCardDao.close();


                    Toast.makeText(this, "Custom Secure Notes updated successfully", Toast.LENGTH_SHORT).show();

                }

            } else {

                // generate xml file first, so a note whose file cannot be written is not recorded
                try {
                    writeNoteFile(generalPurposeRecord, folder);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    generalPurposeDao.closeDatabase();
                    // Resetting the counter lets the next pause retry the save after a write
                    // failure.
                    pauseCount = 0;
                    Toast.makeText(this, "Custom Secure Notes could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Insert data into  General Purpose table
                generalPurposeDao.insertEntry(generalPurposeRecord);
                // The new row's id becomes the wallet card's type id, which links the card to its
                // note record. It is read from the same DAO right after the insert.
                int General_Purpose_id = generalPurposeDao.getLastId();


                WalletCardDao walletCardDaoInsert = new WalletCardDao(this);
                walletCardDaoInsert.openWritable();

                WalletCard walletCard = new WalletCard();
                walletCard.setFolderId(folderId);
                walletCard.setCardName(labelName);
                walletCard.setType(cardType);
                walletCard.setTypeId(General_Purpose_id);
                walletCard.setWalletCardLocation(FolderPaths.rootDir + FolderPaths.walletsDir + folder.getFolderName() + "/" + labelName + "_" + lastCardId + "#txt");
                walletCardDaoInsert.saveCard(walletCard);    // save folder id, card name, type and wallet card location
                walletCardDaoInsert.close();
                Toast.makeText(this, "Custom Secure Notes created successfully", Toast.LENGTH_SHORT).show();
            }

            generalPurposeDao.closeDatabase();

            // return to the wallet screen after an explicit save
            if (saveRequested) {
                // Resetting the flag means a later save started by a pause does not navigate.
                saveRequested = false;
                SecurityLockState.finishOnPause = false;
                Intent intent = new Intent(this, WalletActivity.class);
                startActivity(intent);
                finish();
            }

        }

    }


    /**
     * Fills the three inputs from an encrypted note file. It reads the file as text, decrypts it,
     * parses the XML and copies each Field's Text into the input named by its Id. Only a Card
     * element with version 1 is read, and any other version shows a message and leaves the inputs
     * untouched.
     */
    public void populateFields(String String_path) throws IOException, ParserConfigurationException, SAXException {

        File file = new File(String_path);
        FileInputStream fileInputStream = new FileInputStream(file);
        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
        // The buffer is sized from available() and filled by a single read call, so at most that
        // many characters are read.
        char[] inputBuffer = new char[fileInputStream.available()];
        inputStreamReader.read(inputBuffer);
        String data = new String(inputBuffer);
        inputStreamReader.close();
        fileInputStream.close();
        InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8"));
        String encryptedString = "";

        try {
            // This variable ends up holding the decrypted XML. If decryption fails it stays empty,
            // and parsing it below then throws an exception that reaches loadNote.
            encryptedString = AesCrypto.decrypt(StreamUtils.readStream(is));
        } catch (Exception e) {
            e.printStackTrace();
        }

        InputStream is_output = StreamUtils.toInputStream(encryptedString, "UTF-8");
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(new InputSource(is_output));
        doc.getDocumentElement();

        NodeList cardDetailsNode = doc.getElementsByTagName("Card");
        // Only the version attribute of the first Card element is checked.
        NamedNodeMap map = cardDetailsNode.item(0).getAttributes();
        Node attrNode = map.getNamedItem("version");

        if (attrNode.getNodeValue().equals("1")) {

            NodeList fieldList = doc.getElementsByTagName("Field");

            for (int fieldsTagCount = 0; fieldsTagCount < fieldList.getLength(); fieldsTagCount++) {
                Element fieldElement = (Element) fieldList.item(fieldsTagCount);

                NodeList idList = fieldElement.getElementsByTagName("Id");
                Element idElement = (Element) idList.item(0);
                Node idNode = idElement.getFirstChild();
                String idNodeValue = idNode.getNodeValue();
                idNode.setNodeValue(idNodeValue);

                NodeList textList = fieldElement.getElementsByTagName("Text");
                Element textElement = (Element) textList.item(0);

                Node textNode = textElement.getFirstChild();


                // A Text element with no child node, as for an empty value, is skipped and its
                // input stays blank.
                if (textNode != null) {
                    // Id values are trimmed before matching, and ids other than Title, Label and
                    // Notes are ignored.
                    switch (idNode.getNodeValue().trim()) {
                        case "Title":
                            titleInput.setText(textNode.getNodeValue());
                            break;
                        case "Label":
                            labelInput.setText(textNode.getNodeValue());
                            break;

                        case "Notes":
                            notesInput.setText(textNode.getNodeValue());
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
     * The note XML is built from the bundled CustomSecureNotes.xml template, with the three values
     * filled in, then encrypted and written over the file at the record's location.
     */
    public void writeNoteFile(GeneralPurposeRecord generalPurposeRecord, CardFolder cardFolder) throws IOException {

        // The parent directory and the target file both come from the record's location, which
        // saveNote has already set for the current mode.
        File externalMediaDir = new File(new File(generalPurposeRecord.getLocation()).getParent());
        File oldFile = new File(generalPurposeRecord.getLocation());


        try {
            // Folders and the file are created only when adding. In edit mode the file is expected
            // at the location after the rename in saveNote.
            if (!isEditMode) {
                if (!externalMediaDir.exists()) {
                    externalMediaDir.mkdirs();
                }

                if (!oldFile.exists()) {
                    oldFile.createNewFile();
                }
            }
        } catch (IOException caught) {
            // A create failure is only logged, and opening the stream below may then fail and
            // throw to the caller.
            Log.e("IOException", "Exception in create new File(");
        }


        FileOutputStream out = null;

        try {
            // Opening the stream truncates any existing file. The stream is closed without being
            // written to; the content is written later by writeStringToFile. A file that cannot
            // be opened is reported to the caller.
            out = new FileOutputStream(oldFile);
        } catch (FileNotFoundException caught) {
            throw caught;
        }


        try {
            // The template is parsed into the shared factory, builder and document fields, and
            // parse failures are only printed.
            assetStream = getAssets().open("CustomSecureNotes.xml");
            factory = DocumentBuilderFactory.newInstance();
            builder = factory.newDocumentBuilder();
            document = builder.parse(assetStream);
            NodeList fieldList = document.getElementsByTagName("Field");

            for (int fieldsTagCount = 0; fieldsTagCount < fieldList.getLength(); fieldsTagCount++) {
                Element fieldElement = (Element) fieldList.item(fieldsTagCount);

                NodeList idList = fieldElement.getElementsByTagName("Id");
                Element idElement = (Element) idList.item(0);
                Node idNode = idElement.getFirstChild();
                String idNodeValue = idNode.getNodeValue();
                idNode.setNodeValue(idNodeValue);

                NodeList textList = fieldElement.getElementsByTagName("Text");
                Element textElement = (Element) textList.item(0);
                Node textNode = textElement.getFirstChild();

                // Only Field elements whose template Text already has a child node receive a
                // value. The template must therefore carry placeholder text for Title, Label and
                // Notes.
                if (textNode != null) {

                    switch (idNode.getNodeValue().trim()) {
                        case "Title":
                            // Title gets the trimmed label, Label gets the serial number taken
                            // from the Label input, and Notes gets the notes, matching how
                            // populateFields reads them back.
                            textNode.setNodeValue(generalPurposeRecord.getLabel());
                            break;
                        case "Label":
                            textNode.setNodeValue(generalPurposeRecord.getSerialNumber());
                            break;

                        case "Notes":
                            textNode.setNodeValue(generalPurposeRecord.getNotes());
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


        if (out != null) {
            out.close();
        }

        if (!originalTitle.equals(generalPurposeRecord.getLabel())) {
            // The old-name path joins the parent directory string directly to originalTitle and
            // #txt, with no separator added between them.
            File oldSecureNotesFile = new File(new File(generalPurposeRecord.getLocation()).getParent()
                    + originalTitle + "#txt");
            if (oldSecureNotesFile.exists()) {
                oldSecureNotesFile.delete();
            }
        }

        StorageUtils.readFileText(oldFile);

        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        try {

            Transformer transformer = transformerFactory.newTransformer();
            StringWriter writer = new StringWriter();
            // The filled DOM is serialized to a string, encrypted as a whole and written over the
            // truncated file.
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            String output = writer.getBuffer().toString();

            String encryptedOutputString = AesCrypto.encrypt(output);

            StorageUtils.writeXmlToFile(encryptedOutputString, oldFile);

        } catch (Exception e) {
            // Any failure in serializing, encrypting or writing is only printed, so saveNote goes
            // on to update the database.
            e.printStackTrace();
        }
    }


}
