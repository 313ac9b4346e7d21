/*
 * Lets the user create or edit a health-and-hygiene wallet card. Thirteen text fields are stored
 * as an encrypted XML file under the wallet folder, and the card is recorded both as a health row
 * and as a wallet card row. In edit mode, which is taken from shared app state at creation, the
 * form is filled by decrypting and parsing the existing file; saving then renames that file to the
 * new card name and updates both rows. A new card gets a file named after the card and the next
 * card id, and both rows are inserted only after the file is written. Saving starts from the save
 * menu item and also from onPause, which saves once per counted pause when a card name is present.
 */
package com.valmetec.folderlock_v1.wallet;

import streams.StreamUtils;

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
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;

import app.wallet2.CardFolder;
import app.wallet2.WalletFolderDao;
import app.wallet2.WalletCardDao;
import app.wallet2.WalletCard;
import app.wallet2.AesCrypto;
import app.wallet2.HealthDao;
import app.wallet2.Health;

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

public class ActivityAddHealthAndHygiene extends BaseActivity {
    /**
     * Thirteen form fields; each one matches an Id value in the card XML, and readCardXml and
     * writeCardXml map them through matching switch statements.
     */
    EditText cardNameEdit, titleEdit, idNumberEdit, bloodGroupEdit, planEdit;
    EditText telephoneEdit, infectionEdit, healthNoEdit, emergencyEdit, urlEdit, usernameEdit;
    EditText passwordEdit, notesEdit;

    /**
     * Filled by writeCardXml each time it parses the template; the serializing step later in that
     * method reads the document from this field.
     */
    DocumentBuilderFactory documentBuilderFactory;
    DocumentBuilder documentBuilder;
    Document document;
    InputStream assetStream;
    /**
     * Starts true, so the first tap on the eye icon shows the password text.
     */
    private boolean passwordHidden = true;
    /**
     * Set only by the save menu item; saveHealthCard then returns to WalletActivity after a save
     * that is not refused, and clears the flag there.
     */
    private boolean saveRequested = false;
    /**
     * Counts pauses since the last reset; onPause saves only when the count is below 2 after
     * incrementing, that is, on the first counted pause.
     */
    private int pauseCount = 0;
    private boolean editMode = false;
    /**
     * Used as the health record id: loadHealthCard looks it up by this value, and the edit-mode
     * duplicate check and the update are keyed on it.
     */
    private int folderId = 0;
    Health health = new Health();
    private String originalCardName = "";
    private boolean duplicateName = false;
    /**
     * Receives the stored file location in loadHealthCard; the read itself uses the path passed to
     * that method.
     */
    String xmlContent = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addhealth_and_hygiene);
        AppState.initialize(this);
        UiHelper.setStatusBarStyle(this);
        // A pause that happens while this flag is still true closes the screen in onPause; back,
        // home and a requested save clear it before leaving.
        SecurityLockState.skipLock = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
        getSupportActionBar().setTitle(R.string.lblhealthandhygiene);
        cardNameEdit = (EditText) findViewById(R.id.txtCardNamehealthandhygiene);
        titleEdit = (EditText) findViewById(R.id.txtCardTitle);
        idNumberEdit = (EditText) findViewById(R.id.txtIDNumber);
        bloodGroupEdit = (EditText) findViewById(R.id.txtBloodGroup);
        planEdit = (EditText) findViewById(R.id.txtPlan);
        telephoneEdit = (EditText) findViewById(R.id.txtTelephonehealthandhygiene);
        infectionEdit = (EditText) findViewById(R.id.txtInfectionAllergy);
        healthNoEdit = (EditText) findViewById(R.id.txtHealthNo);
        emergencyEdit = (EditText) findViewById(R.id.txtEmergencyNo);
        urlEdit = (EditText) findViewById(R.id.txtURLhealthandhygiene);
        usernameEdit = (EditText) findViewById(R.id.txtUsernamehealthandhygiene);
        passwordEdit = (EditText) findViewById(R.id.txtUserPasswordhealthandhygiene);
        notesEdit = (EditText) findViewById(R.id.txtHnHNotes);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(cardNameEdit, InputMethodManager.SHOW_IMPLICIT);
        // Clearing the shared flag right after reading it makes the next open of this screen start
        // as a new card unless the caller sets the flag again.
        folderId = AppState.selectedTypeId;
        editMode = AppState.openedFromWallet;
        AppState.openedFromWallet =false;
        if (editMode) {
            // Fills the form from the wallet location chosen in the list, before the password
            // listener is attached.
            loadHealthCard(AppState.selectedWalletLocation);
        }
        passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a released touch is checked. Example: with the field's right edge at 1000
                // px and a 60 px icon, a release at raw x 950 toggles and one at 900 does not.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // touch released on the eye icon at the right edge toggles password visibility
                    if (event.getRawX() >= (passwordEdit.getRight() - passwordEdit.getCompoundDrawables()[2].getBounds().width())) {
                        if (passwordHidden) {
                            passwordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_open, 0);
                            // A plain text class without the password variation shows the
                            // characters; the else branch adds the variation back to mask them.
                            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                            passwordHidden = false;
                        } else {
                            passwordEdit.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_password_eye_close, 0);
                            passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            passwordHidden = true;
                        }
                    }
                }
                // Returning false leaves the event to the EditText, so focus and cursor placement
                // still work after a toggle.
                return false;
            }
        });
    }

    /**
     * Looks up the health row by folderId only to keep its stored location in xmlContent; the form
     * itself is filled from fPath. Read, parse and decrypt failures are printed, and they leave
     * the form empty or only partly filled.
     */
    private void loadHealthCard(String fPath) {
        HealthDao healthDao = new HealthDao(ActivityAddHealthAndHygiene.this);
        healthDao.openReadable();
        // This local hides the field of the same name.
        Health health =healthDao.getHealthById(Integer.toString(folderId));
        healthDao.close();
        try {
            xmlContent = health.getLocation();
            readCardXml(fPath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a Health from the form, writes its encrypted file, then inserts or updates the health
     * row and the wallet card row. When saveRequested is set, it ends by returning to
     * WalletActivity.
     */
    public void saveHealthCard() {
        // When the save came from the menu, the lock flag is cleared before any outcome, including
        // a refused duplicate name.
        if (saveRequested) {
            SecurityLockState.skipLock = false;
        }
        // The wallet folder comes from AppState.currentFolderId, not from the folderId field,
        // which keys the health row.
        int folderID = AppState.currentFolderId;
        int type = AppState.CardType.HealthandHygiene.ordinal();
        String cardName = cardNameEdit.getText().toString();
        String title = titleEdit.getText().toString();
        String idnumber = idNumberEdit.getText().toString();
        String bloodgroup = bloodGroupEdit.getText().toString();
        String plan = planEdit.getText().toString();
        String telephone = telephoneEdit.getText().toString();
        String infection = infectionEdit.getText().toString();
        String healthno = healthNoEdit.getText().toString();
        String emergencyno = emergencyEdit.getText().toString();
        String url= urlEdit.getText().toString();
        String username = usernameEdit.getText().toString();
        String Pwd = passwordEdit.getText().toString();
        String notes = notesEdit.getText().toString();

        WalletFolderDao walletFolderDao = new WalletFolderDao(getApplicationContext());
        walletFolderDao.openReadable();
        CardFolder walletFolder = walletFolderDao.getFolderById(folderID);
        walletFolderDao.close();

        WalletCardDao walletCardDao = new WalletCardDao(ActivityAddHealthAndHygiene.this);
        walletCardDao.openReadable();
        // One more than the last wallet card id makes the new file name unique. Example: last id
        // 41 and name Clinic give a file ending in Clinic_42#txt.
        int cardID = walletCardDao.getLastCardId()+1;
        walletCardDao.close();
        HealthDao healthDao = new HealthDao(ActivityAddHealthAndHygiene.this);
        // The new-card name check below uses the untrimmed text, while the stored name is trimmed
        // a few lines later.
        healthDao.openWritable();
        // This check runs only for new cards; edit mode uses the check below that excludes the
        // card itself.
        if(!editMode && healthDao.hasCardName(cardName))
        {
            // A refused new name closes the database and returns without writing anything;
            // saveRequested stays set.
            healthDao.close();
            Toast.makeText(ActivityAddHealthAndHygiene.this, "cardname already exists", Toast.LENGTH_SHORT).show();
        }
        else
        {
            Health health = new Health();
            cardName = cardName.trim();
            health.setCardName(cardName);
            health.setTitle(title);
            health.setIdNumber(idnumber);
            health.setBloodGroup(bloodgroup);
            health.setPlan(plan);
            health.setTelephone(telephone);
            health.setInfection(infection);
            health.setHealthNo(healthno);
            health.setEmergencyNo(emergencyno);
            health.setUrl(url);
            health.setUsername(username);
            health.setPassword(Pwd);
            health.setNotes(notes);
            // Wallet root, wallet folder name, card name, underscore, card id, then #txt; edit
            // mode replaces this path with the renamed one.
            String location =FolderPaths.rootDir + FolderPaths.walletsDir+walletFolder.getName()+"/"+cardName+"_" + cardID +"#txt";
            health.setLocation(location);
            if(editMode)
            {
                // Excludes the row whose id is folderId, so keeping the card's own name passes
                // this check.
                if(healthDao.existsByNameExcluding(cardName, folderId))
                {
                    duplicateName = true;
                    Toast.makeText(ActivityAddHealthAndHygiene.this, "cardname already exists", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    File oldfile = new File(AppState.selectedWalletLocation);
                    String oldfilepath = oldfile.getAbsolutePath();
                    File newfile;
                    // Example: the old path ending in Clinic_42#txt gives 42#txt after the last
                    // underscore, then 42 before the #, so renaming the card to Dental yields
                    // Dental_42#txt and the card keeps its number.
                    if (oldfilepath.contains("_")) {
                        String FileNumber = oldfilepath.substring(oldfilepath.lastIndexOf("_") + 1);
                        String fileNumberLast = FileNumber.substring(0, FileNumber.lastIndexOf("#"));
                        newfile = new File(FolderPaths.rootDir + FolderPaths.walletsDir + walletFolder.getName() + "/" + cardName + "_" + fileNumberLast + "#txt");
                    } else {
                        // If the old path contains no underscore at all, the new name gets no
                        // number suffix.
                        newfile = new File(FolderPaths.rootDir + FolderPaths.walletsDir + walletFolder.getName() + "/" + cardName + "#txt");
                    }

                    // Replacing the location makes writeCardXml write to the renamed file.
                    health.setLocation(newfile.getAbsolutePath());
                    // The file is renamed and rewritten before the database rows are updated, so a
                    // card whose file cannot be written keeps its rows; the returned boolean of the
                    // rename is ignored.
                    oldfile.renameTo(newfile);
                    try {
                        writeCardXml(health, walletFolder);
                    } catch (IllegalArgumentException e) {
                        // Argument and state errors are only printed, so the rows are still
                        // updated after them.
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Closes the database before the early return, because the close at the
                        // end of the method is skipped.
                        healthDao.close();
                        Toast.makeText(ActivityAddHealthAndHygiene.this, "Health and Hygiene could not be saved", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    duplicateName = false;
                    // The update is keyed by the health row id that was loaded when the screen
                    // opened.
                    health.setId(folderId);
                    healthDao.updateHealth(health);

                    WalletCardDao walletCardDao1 = new WalletCardDao(ActivityAddHealthAndHygiene.this);
                    walletCardDao1.openWritable();
                    // The wallet card row is found by AppState.selectedItemId, which is separate
                    // from the health row id, and only its name and location change.
                    WalletCard walletCard = walletCardDao1.getCardById(Integer.toString(AppState.selectedItemId));
                    walletCard.setCardName(cardName);
                    walletCard.setWalletCardLocation(newfile.getAbsolutePath());
                    walletCardDao1.updateCardNameAndLocation(walletCard);
                    walletCardDao1.close();

                    Toast.makeText(ActivityAddHealthAndHygiene.this, "Health and Hygiene updated successfully", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                // The file is written first, so a card whose file cannot be written is not recorded.
                try {
                    writeCardXml(health, walletFolder);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    healthDao.close();
                    // Resetting the counter lets the next pause try the save again, because
                    // onPause saves only on its first count.
                    pauseCount = 0;
                    Toast.makeText(ActivityAddHealthAndHygiene.this, "Health and Hygiene could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }
                healthDao.addHealth(health);
                // getLastId is read right after the insert and is used as the wallet card's
                // typeId, which links the card to its health record.
                int typeId = healthDao.getLastId();

                WalletCardDao walletCardDao1 = new WalletCardDao(ActivityAddHealthAndHygiene.this);
                walletCardDao1.openWritable();

                WalletCard walletCard = new WalletCard();
                walletCard.setFolderId(folderID);
                walletCard.setCardName(cardName);
                walletCard.setType(type);
                walletCard.setTypeId(typeId);

                // Built from the same parts and the same cardID as the path written above, so the
                // card row points at that file.
                location =FolderPaths.rootDir + FolderPaths.walletsDir+walletFolder.getName()+"/"+cardName+"_"+cardID+"#txt";
                walletCard.setWalletCardLocation(location);
                walletCardDao1.saveCard(walletCard);
                walletCardDao1.close();

                Toast.makeText(ActivityAddHealthAndHygiene.this, "Health and Hygiene created successfully", Toast.LENGTH_SHORT).show();
            }
            // Reached after both inner branches, including an edit-mode duplicate, but not after a
            // failed write, which has already returned.
            healthDao.close();
            // Only a menu-requested save leaves the screen here; saves started by onPause stay on
            // the screen.
            if(saveRequested)
            {
                saveRequested = false;
                SecurityLockState.skipLock = false;
                Intent intent = new Intent(ActivityAddHealthAndHygiene.this, WalletActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }
    /**
     * Reads the whole encrypted file as text, decrypts it, parses the XML and copies each Field's
     * Text into the edit box whose Id matches.
     */
    public void readCardXml(String fPath) throws IOException, ParserConfigurationException, SAXException {
        FileInputStream fin = new FileInputStream(new File(fPath));

        InputStreamReader inputStreamReader = new InputStreamReader(fin);
        // The buffer is sized from available(), the bytes left in the file, and is filled with a
        // single read call.
        char[] inputBuffer = new char[fin.available()];

        inputStreamReader.read(inputBuffer);
        String data = new String(inputBuffer);
        inputStreamReader.close();
        fin.close();
        InputStream inputStream = new ByteArrayInputStream(data.getBytes("UTF-8"));
        String decryptedContent="";
        try {
            // If decryption fails, the content stays empty, and parsing empty input below throws a
            // SAXException to the caller.
            decryptedContent = AesCrypto.decrypt(StreamUtils.readToString(inputStream));
        } catch (Exception e) {
            e.printStackTrace();
        }
        InputStream inputStream1 = StreamUtils.toInputStream(decryptedContent,"UTF-8");

        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder objDoc = documentBuilderFactory.newDocumentBuilder();
        Document document = objDoc.parse(new InputSource(inputStream1));
        document.getDocumentElement();

        // Only the first Card element's version attribute is checked; any value other than 1
        // leaves the form as it is and shows a toast.
        NodeList nodeList = document.getElementsByTagName("Card");
        Node node = nodeList.item(0);
        NamedNodeMap namedNodeMap = node.getAttributes();
        Node versionAttribute = namedNodeMap.getNamedItem("version");
        String xmlVersion = versionAttribute.getNodeValue();
        String xmlValue ="1";
        if (xmlVersion.equals(xmlValue)) {

            // Each Field needs an Id and a Text element; the Id is trimmed before matching, and a
            // Text with no child node leaves its box unchanged.
            NodeList nl = document.getElementsByTagName("Field");
            for (int i = 0; i < nl.getLength(); i++) {
                Element el = (Element) nl.item(i);
                NodeList nlId = el.getElementsByTagName("Id");
                Element lineId = (Element) nlId.item(0);
                Node id = lineId.getFirstChild();
                String nodeid = id.getNodeValue();
                id.setNodeValue(nodeid);
                NodeList nlText = el.getElementsByTagName("Text");
                Element lineText = (Element) nlText.item(0);
                Node text = lineText.getFirstChild();
                if(text!=null) {
                    switch (nodeid.trim()) {
                        case "Label":
                            cardNameEdit.setText(text.getNodeValue());
                            break;
                        case "Title":
                            titleEdit.setText(text.getNodeValue());
                            break;
                        case "ID Number":
                            idNumberEdit.setText(text.getNodeValue());
                            break;
                        case "Blood Group":
                            bloodGroupEdit.setText(text.getNodeValue());
                            break;
                        case "Plan":
                            planEdit.setText(text.getNodeValue());
                            break;
                        case "Telephone":
                            telephoneEdit.setText(text.getNodeValue());
                            break;
                        case "Infection Allergy":
                            infectionEdit.setText(text.getNodeValue());
                            break;
                        case "Health No.":
                            healthNoEdit.setText(text.getNodeValue());
                            break;
                        case "Emergency No.":
                            emergencyEdit.setText(text.getNodeValue());
                            break;
                        case "URL":
                            urlEdit.setText(text.getNodeValue());
                            break;
                        case "Username":
                            usernameEdit.setText(text.getNodeValue());
                            break;
                        case "Password":
                            passwordEdit.setText(text.getNodeValue());
                            break;
                        case "Notes":
                            notesEdit.setText(text.getNodeValue());
                            break;
                        default:
                            break;
                    }
                }
            }
        } else {
            Toast.makeText(ActivityAddHealthAndHygiene.this, "You need to update your Folder Lock", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Shared by the edit-mode menu save and onPause: a blank or whitespace-only name shows a toast
     * and saves nothing.
     */
    public void validateAndSave() {
        String cardname = cardNameEdit.getText().toString().trim();
        if(cardname.isEmpty())
        {
            Toast.makeText(ActivityAddHealthAndHygiene.this, "Please enter card name.", Toast.LENGTH_SHORT).show();
            cardNameEdit.setFocusable(true);
        }
        else
        {
            saveHealthCard();
        }
    }
    /**
     * Fills a fresh copy of the HealthandHygiene.xml asset with the Health values, serializes it
     * to a string, encrypts the text and writes it to the file at health.getLocation(). It throws
     * only when the file cannot be opened.
     */
    public void writeCardXml(Health health,CardFolder walletFolder) throws IOException {
        File destinationFolder= new File(new File(health.getLocation()).getParent());
        File file=new File(health.getLocation());
        FileOutputStream fosDestination = null;
        try {
            // The folder and file are created only for a new card; in edit mode the renamed file
            // is used, and FileOutputStream below creates it if its folder exists.
            if(!editMode)
            {
                if (!destinationFolder.exists())
                    destinationFolder.mkdirs();

                if (!file.exists())
                    file.createNewFile();
            }
        } catch (IOException e) {
            // A creation failure is only logged; whether the write goes on is decided when the
            // stream is opened below.
            Log.e("IOException", "Exception in create new File(");}
        try {
            // A file that cannot be opened is reported to the caller.
            fosDestination = new FileOutputStream(file);} catch
        (FileNotFoundException e)
        {
            throw e;   }
        // The stream opened above truncates the file; the new content is written later through
        // StorageUtils, not through that stream.
        try {
            assetStream = this.getAssets().open("HealthandHygiene.xml");
            documentBuilderFactory = DocumentBuilderFactory.newInstance();
            documentBuilder = documentBuilderFactory.newDocumentBuilder();
            document = documentBuilder.parse(assetStream);
            NodeList nl = document.getElementsByTagName("Field");
            for (int i = 0; i < nl.getLength(); i++) {
                Element el = (Element) nl.item(i);
                NodeList nlId = el.getElementsByTagName("Id");
                Element lineId = (Element) nlId.item(0);
                Node id = lineId.getFirstChild();
                String nodeid = id.getNodeValue();
                id.setNodeValue(nodeid);
                NodeList nlText = el.getElementsByTagName("Text");
                Element lineText = (Element) nlText.item(0);
                Node text = lineText.getFirstChild();
                // Only template fields whose Text element already has a child node receive a
                // value, and an Id missing from the switch keeps its template text.
                if (text != null) {
                    switch (id.getNodeValue().trim()) {
                        case "Label":
                            text.setNodeValue(health.getCardName());
                            break;
                        case "ID Number":
                            text.setNodeValue(health.getIdNumber());
                            break;
                        case "Title":
                            text.setNodeValue(health.getTitle());
                            break;
                        case "Blood Group":
                            text.setNodeValue(health.getBloodGroup());
                            break;
                        case "Plan":
                            text.setNodeValue(health.getPlan());
                            break;
                        case "Telephone":
                            text.setNodeValue(health.getTelephone());
                            break;
                        case "Infection Allergy":
                            text.setNodeValue(health.getInfection());
                            break;
                        case "Health No.":
                            text.setNodeValue(health.getHealthNo());
                            break;
                        case "Emergency No.":
                            text.setNodeValue(health.getEmergencyNo());
                            break;
                        case "URL":
                            text.setNodeValue(health.getUrl());
                            break;
                        case "Username":
                            text.setNodeValue(health.getUsername());
                            break;
                        case "Password":
                            text.setNodeValue(health.getPassword());
                            break;
                        case "Notes":
                            text.setNodeValue(health.getNotes());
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
        if(fosDestination != null) {
            fosDestination.close();}
        if(!originalCardName.equals(health.getCardName()))
        {
            File file1 = new File(new File(health.getLocation()).getParent()+originalCardName+"#txt");
            if(file1.exists())
            {
                file1.delete();
            }
        }
        StorageUtils.readFileText(file);
        // Serializing, encrypting and writing share one try block; their failures are printed and
        // not passed to the caller, which then goes on to update the rows.
        TransformerFactory transformerFactory = TransformerFactory.newInstance();
        try {
            Transformer transformer = transformerFactory.newTransformer();
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            String output = writer.getBuffer().toString();
            StorageUtils.writeXmlToFile(AesCrypto.encrypt(output), file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back clears the lock flag and returns to WalletActivity. The finish call leads to
        // onPause, which saves a named card if the pause counter is still 0, and does not finish a
        // second time because the flag is now false.
        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            SecurityLockState.skipLock = false;
            Intent intent = new Intent(ActivityAddHealthAndHygiene.this, WalletActivity.class);
            startActivity(intent);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home works like back, including the save that onPause may run on the way out.
        if (item.getItemId() == android.R.id.home) {
            SecurityLockState.skipLock = false;
            Intent intent = new Intent(ActivityAddHealthAndHygiene.this, WalletActivity.class);
            startActivity(intent);
            finish();
        }
        else if (item.getItemId() == R.id.action_save) {
            // Set before either path, so the save ends by returning to the wallet list.
            saveRequested = true;
            if(!editMode)
            {
                if(cardNameEdit.getText().toString().trim().length()>0)
                {
                    // For a new card, the save action goes through onPause so that the same
                    // pause-count guard applies; the counter is reset first, so a tap after a
                    // refused save still saves.
                    pauseCount = 0;
                    onPause();
                }
                else
                {
                    Toast.makeText(ActivityAddHealthAndHygiene.this, "Please enter card name.", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                // Edit mode saves directly, without going through the pause counter.
                validateAndSave();
            }
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onPause() {

        super.onPause();

        // Example: the first pause with the name Clinic takes the count from 0 to 1 and saves; a
        // second pause without a reset takes it to 2 and skips the save.
        pauseCount++;
        if(cardNameEdit.getText().toString().trim().length()>0)
        {
            if(pauseCount<2)
            {
                validateAndSave();
            }
        }
        else
        {
            // A blank name resets the counter, so the first pause after a name is typed saves.
            pauseCount = 0;
        }
        // The flag is still true unless the user left through back or home or a menu save cleared
        // it, so a background pause saves a named card and then closes the screen.
        if(SecurityLockState.skipLock) {
            pauseCount = 0;
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
