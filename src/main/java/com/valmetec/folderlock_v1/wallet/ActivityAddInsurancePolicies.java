/*
 * Runs the wallet screen that creates or edits one insurance policy card. onCreate binds ten text
 * inputs and reads the edit request from AppState. When editing, it fills the inputs through
 * loadPolicy and readPolicyFile, which decrypt the stored file with AesCrypto, parse its XML and
 * copy each Field's Text into the matching input. A save starts from the save menu item or from
 * onPause and runs through validateAndSave to savePolicy. savePolicy checks the title with
 * InsuranceDao, writes the encrypted file through writePolicyToFile, then adds or updates both the
 * policy row and the WalletCardDao card. Static fields shared with the nested DatePickerFragment
 * carry the targeted date field, while pauseCount and SecurityLockState.finishOnPause decide when
 * pauses save and finish.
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

import app.wallet2.CardFolder;
import app.wallet2.InsuranceDao;
import app.wallet2.InsurancePolicy;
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
import javax.xml.transform.TransformerException;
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

public class ActivityAddInsurancePolicies extends AppCompatActivity {

    /**
     * Ordinal of an AppState.DateField value. It is static because DatePickerFragment has no
     * reference to the activity and reads it back in onDateSet to choose which input to fill.
     */
    private static int selectedDateField;
    /**
     * Holds the template asset stream that writePolicyToFile opens on each call, replacing the
     * previous one.
     */
    public static InputStream insurancePoliciesStream;
    EditText titleInput;
    EditText companyNameInput;
    EditText coverageNameInput;
    EditText memberNameInput;
    EditText memberNumberInput;
    EditText genderInput;
    /**
     * The two date inputs are static so the static populate methods can reach them. They point at
     * the views bound by the most recently created instance.
     */
    static EditText issueDateInput;
    static EditText expiryDateInput;
    EditText addressInput;
    EditText notesInput;
    /**
     * Copied from AppState.openedFromWallet in onCreate. It picks the update path over the insert
     * path in savePolicy. It also makes writePolicyToFile skip creating the directory and the
     * file.
     */
    private boolean isEditing = false;
    /**
     * Row id of the policy being edited, taken from AppState.selectedTypeId. It is passed to the
     * duplicate-title check so the policy does not match itself, and it is set on the object given
     * to updatePolicy.
     */
    private int policyId = 0;
    /**
     * writePolicyToFile compares this with the title being saved. Within this class it keeps its
     * initial empty value, so any non-empty title counts as changed there.
     */
    private String originalTitle = "";
    private boolean duplicateFound = false;
    String filePath = "";
    /**
     * Set only by the save menu item. After a successful save it makes savePolicy return to
     * WalletActivity and finish; an automatic save from a plain pause stays on the screen.
     */
    private boolean saveOnExit = false;
    /**
     * Counts onPause calls since the last reset. onPause saves only while this is below 2, so only
     * the first pause after a reset saves. It is reset by the save menu, an empty title, a
     * finishing pause and a failed write of a new policy.
     */
    private int pauseCount = 0;
    /**
     * Shared XML objects that writePolicyToFile rebuilds on every call; xmlDocument holds the last
     * filled template until it is serialized.
     */
    public static DocumentBuilderFactory documentBuilderFactory;
    public static DocumentBuilder documentBuilder;
    public static org.w3c.dom.Document xmlDocument;


    /**
     * Records the path and fills the inputs from it. Read, parse and XML-configuration failures
     * are only printed, so the inputs keep whatever text they already had.
     */
    private void loadPolicy(String filePath) {

        try {
            this.filePath = filePath;
            readPolicyFile(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }


    }

    /**
     * Allows access to the selectedDateField variable from the DatePickerFragment class
     *
     * @return An int representing which DateField is selected
     */
    static int getSelectedDateField() {
        return selectedDateField;
    }

    /**
     * Sets which date field the DatePickerFragment will fill in
     *
     * @param selectedDateField An int representing which DateField is selected
     */
    static void setSelectedDateField(int selectedDateField) {
        ActivityAddInsurancePolicies.selectedDateField = selectedDateField;
    }

    /**
     * Sets the date in the expiry date EditText box when an expiry date is selected in DatePickerDialog
     *
     * @param year  The year which will be added to the EditText box
     * @param month The month which will be added to the EditText box
     * @param day   The day which will be added to the EditText box
     */
    public static void populateExpiryDate(int year, int month, int day) {
        // The month is shown as given, so callers pass it 1-based; DatePickerFragment adds one
        // before calling. The text reads month/day/year with no zero padding.
        expiryDateInput.setText(month + "/" + day + "/" + year);

        StringBuilder logDebugMessage = new StringBuilder();
        logDebugMessage.append("populateSetExpiryDate: ");
        logDebugMessage.append(expiryDateInput.getText().toString());
    }

    /**
     * Same as populateExpiryDate but for the issue-date input. It needs onCreate to have bound the
     * static view first.
     */
    public static void populateIssueDate(int year, int month, int day) {
        issueDateInput.setText(month + "/" + day + "/" + year);

        StringBuilder logDebugMessage = new StringBuilder();
        logDebugMessage.append("populateSetIssuingDate: ");
        logDebugMessage.append(issueDateInput.getText().toString());
    }

    /**
     * Reads every input, checks for a duplicate title, writes the encrypted file, then creates or
     * updates the InsuranceDao row and the WalletCardDao card. The file is written before any row,
     * so a failed write leaves the database unchanged.
     */
    public void savePolicy() {

        // Clears the flag so the onPause that triggered this save from the menu does not also
        // finish the activity through its finishOnPause branch.
        if (saveOnExit) {
            SecurityLockState.finishOnPause = false;
        }
        // Get the current folder and the card type
        int folderId= AppState.currentFolderId;
        // The card type is stored as the enum ordinal, so the order of AppState.CardType must stay
        // fixed for stored cards to keep their type.
        int cardType= AppState.CardType.InsurancePolicy.ordinal();



        // Get the text of the user-entered values
        String typedTitle = titleInput.getText().toString();
        String typedCompanyName = companyNameInput.getText().toString();
        String typedCoverageName = coverageNameInput.getText().toString();
        String typedMemberName = memberNameInput.getText().toString();
        String typedMemberNumber = memberNumberInput.getText().toString();
        String genderInputText = genderInput.getText().toString();
        String issueDate = issueDateInput.getText().toString();
        String expiryDate = expiryDateInput.getText().toString();
        String typedAddress = addressInput.getText().toString();
        String typedNotes = notesInput.getText().toString();

            // The folder's name becomes a path segment of the policy file, so the folder id in
            // AppState must match an existing folder.
            WalletFolderDao walletFolderDao=new WalletFolderDao(getApplicationContext());
        walletFolderDao.open();
      CardFolder cardFolder=  walletFolderDao.getFolder(folderId);
            walletFolderDao.close();
        WalletCardDao walletCardDao = new WalletCardDao(this);
        walletCardDao.openReadable();
        // The candidate number starts at the card count plus one and rises until no file
        // title_N#txt exists in the folder. For example, with 4 cards and "Car_5#txt" already
        // present, the number becomes 6. The loop uses the trimmed title, which matches the path
        // built below.
        int cardCount=walletCardDao.getCardCount();
        int autogeneratedCardId = cardCount + 1;
        while (new File(FolderPaths.rootDir + FolderPaths.walletsDir+cardFolder.getName()+"/"+typedTitle.trim()+"_"+autogeneratedCardId+"#txt").exists())
            autogeneratedCardId++;

        walletCardDao.close();

        InsuranceDao insuranceDao = new InsuranceDao(this);
        insuranceDao.open();

        // Stop if a card with this title already exists
        if(!isEditing && insuranceDao.titleExists(typedTitle)){
            insuranceDao.close();
            Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
        }
        else {
            // Create an insurance policy object with the text from the user-entered values
            InsurancePolicy policy = new InsurancePolicy();
            // Trimming before use keeps the stored title and the file name in the same form that
            // the numbering loop checked.
            typedTitle = typedTitle.trim();




            policy.setTitle(typedTitle);
            policy.setCompanyName(typedCompanyName);
            policy.setCoverageName(typedCoverageName);
            policy.setMemberName(typedMemberName);
            policy.setMemberNumber(typedMemberNumber);
            policy.setGender(genderInputText);
            policy.setIssueDate(issueDate);
            policy.setExpiryDate(expiryDate);
            policy.setAddress(typedAddress);
            policy.setNotes(typedNotes);
            // This is the path for a new policy. The edit branch replaces it with a path built
            // from the existing file's number.
            policy.setFilePath(FolderPaths.rootDir + FolderPaths.walletsDir+cardFolder.getName()+"/"+typedTitle+"_"+autogeneratedCardId+"#txt");

            // Update the existing insurance policy or create a new one
            if (isEditing) {

                // Check if another insurance policy with the same name already exists
                if (insuranceDao.titleExistsForOtherPolicy(typedTitle, policyId)) {
                    // Set the duplicateFound to true and display an error message
                    duplicateFound = true;
                    Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
                } else {


                    // Keeps the existing file's number while changing its title. Take
                    // ".../Car_7#txt": the text after the last "_" is "7#txt", the part before its
                    // last "#" is "7", and the new file becomes ".../NewTitle_7#txt".
                    File file=new File(AppState.selectedWalletLocation);
                    String path=file.getAbsolutePath();
                    File newFileName=null;
String FileNumberLast="";
                    if(path.contains("_")){
                        int lastIndex=path.lastIndexOf("_");
                        String FileNumber =path.substring(lastIndex+1);
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("FileNumber: ");
                        stringBuilder.append(FileNumber);
                        lastIndex=FileNumber.lastIndexOf("#");
                       FileNumberLast=FileNumber.substring(0,lastIndex);
                        stringBuilder = new StringBuilder();
                        stringBuilder.append("fileNumberLast: ");
                        stringBuilder.append(FileNumberLast);
                        newFileName=new File(FolderPaths.storageRoot+FolderPaths.walletsDir+cardFolder.getName()+"/"+typedTitle+"_"+FileNumberLast+"#txt");
                    }
                    else {
                        // A path without "_" gets a file named only from the title, with no
                        // number.
                        newFileName=new File(FolderPaths.storageRoot+FolderPaths.walletsDir+cardFolder.getName()+"/"+typedTitle+"#txt");
                    }


                    policy.setTitle(typedTitle);
                    policy.setFilePath(newFileName.getAbsolutePath());

                    // The rename and the write run before either database row is updated, so a
                    // policy whose file cannot be written keeps its rows. writePolicyToFile
                    // overwrites the renamed file at the new path.
                    file.renameTo(newFileName);
                    // Only an IOException stops the save, with a toast. The two unchecked
                    // exceptions are printed, and the rows below are still updated.
                    try {
                        writePolicyToFile(policy);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                        insuranceDao.close();
                        Toast.makeText(this, "Insurance Policy could not be saved", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Set the duplicateFound to false
                    duplicateFound = false;

                    // Set the policy ID for the insurance policy object
                    policy.setId(policyId);

                    // Update the existing insurance policy
                    insuranceDao.updatePolicy(policy);

                    // The card row is updated with the same title and path as the policy, so the
                    // wallet list shows the new name and opens the renamed file.
                    WalletCardDao walletCardDao1 = new WalletCardDao(this);
                    walletCardDao1.openWritable();
                   // The card being edited is looked up by AppState.selectedItemId, not by
                   // policyId, so both values must refer to the same card when the screen opens.
                   WalletCard walletCard= walletCardDao1.getCard(Integer.toString(AppState.selectedItemId));
                    walletCard.setName(typedTitle);
                    walletCard.setFilePath(newFileName.getAbsolutePath());
                    walletCardDao1.updateCard(walletCard);
                    walletCardDao1.close();


                    // Reached only when no other policy uses the title. On a duplicate,
                    // duplicateFound stays true and nothing is renamed or written.
                    Toast.makeText(this, "Insurance Policy updated successfully", Toast.LENGTH_SHORT).show();
                }
            } else {

                // The file is written first, so a policy whose file cannot be written is not recorded.
                try {
                    writePolicyToFile(policy);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    insuranceDao.close();
                    // Resetting the counter lets the next pause try the save again.
                    pauseCount = 0;
                    Toast.makeText(this, "Insurance Policy could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The row is added only after a successful write. getLastPolicyId then supplies
                // the new row's id through a local variable that hides the field. That id links
                // the card to the policy through setRecordId.
                insuranceDao.addPolicy(policy);
                //get policyId
                int policyId = insuranceDao.getLastPolicyId();


                WalletCardDao walletCardDao1 = new WalletCardDao(this);
                walletCardDao1.openWritable();
                // Create a new card object and add it to the database

                WalletCard walletCard = new WalletCard();
                walletCard.setFolderId(folderId);
                walletCard.setName(typedTitle);
                walletCard.setCardType(cardType);
                walletCard.setRecordId(policyId);
                // The card's path is built the same way as the policy path set earlier, so both
                // point at the file just written.
                walletCard.setFilePath(FolderPaths.rootDir + FolderPaths.walletsDir+cardFolder.getName()+"/"+typedTitle+"_"+autogeneratedCardId+"#txt");
                walletCardDao1.addCard(walletCard);
                walletCardDao1.close();

                Toast.makeText(this, "Insurance Policy created successfully", Toast.LENGTH_SHORT).show();
            }
            insuranceDao.close();
            // Reached after an add or an edit. A duplicate title on edit also reaches it, with no
            // rows changed. Only a menu-started save leaves for WalletActivity and ends this
            // screen.
            if (saveOnExit) {
                saveOnExit = false;
                SecurityLockState.finishOnPause = false;
                startActivity(new Intent(ActivityAddInsurancePolicies.this, WalletActivity.class));
                finish();
            }

        }

    }

    /**
     * A public static DatePickerFragment class which can launch a Android date picker
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        /**
         * Opens on today's date. Calendar.MONTH is 0-based, which is the form DatePickerDialog
         * expects.
         */
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Fill in the EditText box of the selected date field
            if (AppState.DateField.ExpirationDate.ordinal() == ActivityAddInsurancePolicies.getSelectedDateField()) {
                populateExpiryDate(year, month + 1, day);
            }
            else if (AppState.DateField.IssueDate.ordinal() == ActivityAddInsurancePolicies.getSelectedDateField()) {
                populateIssueDate(year, month + 1, day);
            }
        }
    }
    /**
     * Reads the whole file, decrypts it, parses the XML and fills the inputs. The first Card
     * element must carry a version attribute; only "1" is read, and any other version only shows a
     * toast.
     */
    public void readPolicyFile(String filePath) throws IOException, ParserConfigurationException, SAXException {

        FileInputStream fileInputStream = new FileInputStream(new File(filePath));
        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);

        // The buffer is sized from the stream's available byte count, which for a local file is
        // its remaining length. It is filled by one read call.
        char[] fileEncodedText = new char[fileInputStream.available()];
        inputStreamReader.read(fileEncodedText);
        String fileEncodedTextString = new String(fileEncodedText);

        inputStreamReader.close();
        fileInputStream.close();

        // The text is turned back into UTF-8 bytes and read again as a string by StreamUtils
        // before decryption.
        InputStream fileTextStream = new ByteArrayInputStream(fileEncodedTextString.getBytes("UTF-8"));

        String ReadWallet="";

        // A failed decryption is only printed and leaves ReadWallet empty. Parsing empty input
        // then throws a SAXException, which loadPolicy catches.
        try {
             ReadWallet= AesCrypto.decrypt(StreamUtils.readToString(fileTextStream));

            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("ReadWallet: ");
            stringBuilder.append(ReadWallet);

        } catch (Exception e) {
            e.printStackTrace();
        }


        InputStream textEncodedInputStream = StreamUtils.toInputStream(ReadWallet, "UTF-8");

        DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();

        InputSource inputSource = new InputSource(textEncodedInputStream);
        Document textXmlDocument = documentBuilder.parse(inputSource);

        Element parentCardElement = textXmlDocument.getDocumentElement();

        NodeList cardNodeList = textXmlDocument.getElementsByTagName("Card");
        Node cardNode = cardNodeList.item(0);


        NamedNodeMap attributes = cardNode.getAttributes();
        Node versionAttribute = attributes.getNamedItem("version");

        String versionNumber = versionAttribute.getNodeValue();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Card Parent Node: ");
        stringBuilder.append(textXmlDocument.getElementsByTagName("Card"));


        if (versionNumber.equals("1")) {


            // Field elements are collected from the whole document. Each is expected to hold an Id
            // child with text and a Text child.
            NodeList fieldList = textXmlDocument.getElementsByTagName("Field");


            for (int x = 0, size = fieldList.getLength(); x < size; x++) {
                Element fieldElement = (Element) fieldList.item(x);

                NodeList fieldIdList = fieldElement.getElementsByTagName("Id");

                Node fieldIdNode = fieldIdList.item(0);
                Node fieldIdTextNode = fieldIdNode.getFirstChild();


                String nodeId = fieldIdTextNode.getNodeValue();
                fieldIdTextNode.setNodeValue(nodeId);

                NodeList fieldEncodedTextList = fieldElement.getElementsByTagName("Text");

                Node fieldTextNode = fieldEncodedTextList.item(0);
                Node fieldTextTextNode = fieldTextNode.getFirstChild();
                // An empty Text element has no child node, so that field is skipped and its input
                // keeps its current text.
                if (fieldTextTextNode != null) {

                    // The trimmed Id is matched against the same labels that writePolicyToFile
                    // fills. Unknown ids are ignored.
                    switch (nodeId.trim()) {
                        case "Title":
                            titleInput.setText(fieldTextTextNode.getNodeValue());
                            break;
                        case "Company Name":
                            companyNameInput.setText(fieldTextTextNode.getNodeValue());
                            break;
                        case "Coverage Name":
                            coverageNameInput.setText(fieldTextTextNode.getNodeValue());
                            break;
                        case "Member Name":
                            memberNameInput.setText(fieldTextTextNode.getNodeValue());
                            break;
                        case "ID/Member Number":
                            memberNumberInput.setText(fieldTextTextNode.getNodeValue());
                            break;
                        case "Gender":
                            genderInput.setText(fieldTextTextNode.getNodeValue());
                            break;
                        case "Date of Issue":
                            issueDateInput.setText(fieldTextTextNode.getNodeValue());
                            break;
                        case "Date of Expiry":
                            expiryDateInput.setText(fieldTextTextNode.getNodeValue());
                            break;
                        case "Address":
                            addressInput.setText(fieldTextTextNode.getNodeValue());
                            break;
                        case "Notes":
                            notesInput.setText(fieldTextTextNode.getNodeValue());
                            break;
                    }
                }

            }
        }
        else {
            //card file version is not supported
            Toast.makeText(this, "You need to update your Folder Lock",
                    Toast.LENGTH_SHORT).show();
        }



    }

    /**
     * A title made only of whitespace counts as empty and blocks the save with a toast. Anything
     * else goes straight to savePolicy.
     */
    public void validateAndSave()
    {
        String typedTitle = titleInput.getText().toString();


        typedTitle = typedTitle.trim();
        if(typedTitle.length()>0)
        {
            savePolicy();
        }
        else
        {
            Toast.makeText(this, "Please enter card name .", Toast.LENGTH_SHORT)
                    .show();
            titleInput.setFocusable(true);
        }



    }
    /**
     * Fills a fresh copy of the InsurancePolicies.xml asset with the policy's values, serializes
     * it, encrypts it with AesCrypto and writes it to the policy's path. Only opening the output
     * file reports an IOException. Template, parse and write errors are printed, so the caller
     * continues as if the write succeeded.
     */
    public void writePolicyToFile(InsurancePolicy policy) throws IOException
    {
        File policyDirectory = new File(new File(policy.getFilePath()).getParent());
        File policyFile = new File(policy.getFilePath());
        try
        {
            // Directories and the empty file are created only for a new policy. An edit relies on
            // the renamed file, or the output stream below creates it.
            if (!isEditing)
            {
                if (!policyDirectory.exists())
                {
                    policyDirectory.mkdirs();
                }

                if (!policyFile.exists())
                {
                    policyFile.createNewFile();
                }
            }
        }
        catch (IOException e1)
        {
            // A creation failure is only logged. Opening the stream below can still fail and raise
            // the error to the caller.
            Log.e("IOException", "Exception in create new File" + e1.getMessage());
        }

        // Opening a FileOutputStream truncates an existing file to zero length. From this point
        // the old ciphertext is gone until the new text is written.
        FileOutputStream policyOutputStream = null;
        try
        {
            // If opening the stream fails, the exception is reported to the caller. The encrypted
            // write further down goes through NetworkUtils.writeToFile with the File itself, not
            // through this stream.
            policyOutputStream = new FileOutputStream(policyFile);
        }
        catch (FileNotFoundException e)
        {

            throw e;
        }

        try
        {
            // The template is parsed again on every call, so values from an earlier save never
            // carry into this document.
            insurancePoliciesStream = getAssets().open("InsurancePolicies.xml");

            documentBuilderFactory = DocumentBuilderFactory.newInstance();


            documentBuilder = documentBuilderFactory.newDocumentBuilder();


            xmlDocument = documentBuilder.parse(insurancePoliciesStream);



            NodeList fieldList = xmlDocument.getElementsByTagName("Field");


            for (int x = 0, size = fieldList.getLength(); x < size; x++) {
                Element fieldElement = (Element) fieldList.item(x);

                NodeList fieldIdList = fieldElement.getElementsByTagName("Id");

                Node fieldIdNode = fieldIdList.item(0);
                Node fieldIdTextNode = fieldIdNode.getFirstChild();


                String nodeId = fieldIdTextNode.getNodeValue();
                fieldIdTextNode.setNodeValue(nodeId);

                NodeList fieldEncodedTextList = fieldElement.getElementsByTagName("Text");

                Node fieldTextNode = fieldEncodedTextList.item(0);
                // Each template Text element must already contain a text node, because its value
                // is replaced in place rather than added.
                Node fieldTextTextNode = fieldTextNode.getFirstChild();

                switch (nodeId.trim()) {
                    case "Title":
                        fieldTextTextNode.setNodeValue(policy.getTitle());
                        break;
                    case "Company Name":
                        fieldTextTextNode.setNodeValue(policy.getCompanyName());
                        break;
                    case "Coverage Name":
                        fieldTextTextNode.setNodeValue(policy.getCoverageName());
                        break;
                    case "Member Name":
                        fieldTextTextNode.setNodeValue(policy.getMemberName());
                        break;
                    case "ID/Member Number":
                        fieldTextTextNode.setNodeValue(policy.getMemberNumber());
                        break;
                    case "Gender":
                        fieldTextTextNode.setNodeValue(policy.getGender());
                        break;
                    case "Date of Issue":
                        fieldTextTextNode.setNodeValue(policy.getIssueDate());
                        break;
                    case "Date of Expiry":
                        fieldTextTextNode.setNodeValue(policy.getExpiryDate());
                        break;
                    case "Address":
                        fieldTextTextNode.setNodeValue(policy.getAddress());
                        break;
                    case "Notes":
                        fieldTextTextNode.setNodeValue(policy.getNotes());
                        break;
                }
            }



        }
        catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        // A title change deletes any file named from the parent path, the original title and
        // "#txt", if one exists.
        if (!originalTitle.equals(policy.getTitle()))
        {
            File oldFile = new File(new File(policy.getFilePath()).getParent() + originalTitle + "#txt");
            if (oldFile.exists())
            {
                oldFile.delete();
            }
        }


        try {
            // Serializes the filled template to a string, encrypts it and writes it through
            // StorageUtils. Every exception here is printed rather than thrown.
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(xmlDocument), new StreamResult(writer));
            String output = writer.getBuffer().toString();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("writeXmlDocumentToXmlFile: ");
            stringBuilder.append(output);

            // The file holds only the TextCodec ciphertext, and readPolicyFile reverses this with
            // AesCrypto.decrypt before parsing.
            String EncryptedText= AesCrypto.encrypt(output);
            StorageUtils.writeXmlToFile(EncryptedText,policyFile);
        } catch (TransformerException e) {
            e.printStackTrace();
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * The inputs are bound before loadPolicy runs, because readPolicyFile writes into them. The
     * edit flag is consumed and cleared, so the next opening without it starts a new policy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_insurance_policies);
        AppState.init(ActivityAddInsurancePolicies.this);
        UiHelper.setStatusBarStyle(this);
        // By default, leaving the screen finishes it in onPause. Every path that opens
        // WalletActivity clears this flag first.
        SecurityLockState.finishOnPause = true;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
        getSupportActionBar().setTitle(R.string.lblInsurancePolicy);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Get user-entered EditText fields
        titleInput =  findViewById(R.id.txtCardInsuranceTitle);
        companyNameInput = findViewById(R.id.txtInsuranceCompanyName);
        coverageNameInput =  findViewById(R.id.txtInsuranceCoverageName);
        memberNameInput =  findViewById(R.id.txtInsuranceMemberName);
        memberNumberInput =  findViewById(R.id.txtInsuranceMemberNum);
        genderInput =  findViewById(R.id.txtInsuranceGender);
        issueDateInput =  findViewById(R.id.txtInsuranceDateOfIssue);
        expiryDateInput =  findViewById(R.id.txtInsuranceDateOfExpiry);
        addressInput =  findViewById(R.id.txtInsuranceAddress);
        notesInput =  findViewById(R.id.txtInsuranceNotes);



        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(titleInput, InputMethodManager.SHOW_IMPLICIT);

        // When editing, this id must belong to the same card that AppState.selectedItemId and
        // AppState.selectedWalletLocation describe.
        policyId = AppState.selectedTypeId;
        isEditing = AppState.openedFromWallet;
        //clear the edit request
        AppState.openedFromWallet = false;

        // Check if an existing insurance policy is open for editing
        if (isEditing) {
            // Load policy data for editing
            loadPolicy(AppState.selectedWalletLocation);
        }

        // Make issueDateInput respond to touch events
        issueDateInput.setOnTouchListener(new View.OnTouchListener() {
            // TYPE_NULL keeps the soft keyboard from opening for a date field. Returning false
            // lets the EditText still handle the touch itself.
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Disable the keyboard from being called up when the EditText box gets focus
                ActivityAddInsurancePolicies.issueDateInput.setInputType(InputType.TYPE_NULL);

                // Listen for an action up event
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of getCompoundDrawables is the right-hand drawable, so the field
                    // must have one set or the bounds lookup fails.
                    final int DrawableRight = 2;

                    // Detect if the UP event occurred on the issue date drawable
                    if (event.getRawX() >= (issueDateInput.getRight() - issueDateInput.getCompoundDrawables()[DrawableRight].getBounds().width())) {
                        // Set the selectedDateField in DatePickerFragment
                        ActivityAddInsurancePolicies.setSelectedDateField(AppState.DateField.IssueDate.ordinal());
                    }
                    // The picker opens on any release, so the issue date is the target wherever
                    // the field was touched.
                    ActivityAddInsurancePolicies.setSelectedDateField(AppState.DateField.IssueDate.ordinal());

                    // Create a new DatePickerFragment object and display it
                    DialogFragment datePickerFragment = new DatePickerFragment();
                    datePickerFragment.show(getSupportFragmentManager(), "DatePicker");
                }

                return false;
            }
        });

        // Respond to touch events on the expiryDateInput
        expiryDateInput.setOnTouchListener(new View.OnTouchListener() {
            // Mirrors the issue-date listener, but aims the picker at the expiry date.
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Disable the keyboard from being called up when the EditText box gets focus
                ActivityAddInsurancePolicies.expiryDateInput.setInputType(InputType.TYPE_NULL);

                // Listen for an action up event
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    final int DrawableRight = 2;

                    // Detect if the UP event occurred on the expiry date drawable
                    if (event.getRawX() >= (expiryDateInput.getRight() - expiryDateInput.getCompoundDrawables()[DrawableRight].getBounds().width())) {
                        // Set the selectedDateField in DatePickerFragment
                        ActivityAddInsurancePolicies.setSelectedDateField(AppState.DateField.ExpirationDate.ordinal());
                    }
                    // The expiry date is set as the target on every release, so touching anywhere
                    // in the field opens the picker for it.
                    ActivityAddInsurancePolicies.setSelectedDateField(AppState.DateField.ExpirationDate.ordinal());

                    // Create a new DatePickerFragment object and display it
                    DialogFragment datePickerFragment = new DatePickerFragment();
                    datePickerFragment.show(getSupportFragmentManager(), "DatePicker");
                }

                return false;
            }
        });
    }
    /**
     * Adds the save action that onOptionsItemSelected handles through R.id.action_save.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onKeyDown(int kc, KeyEvent e) {
        // There is no explicit save here. The pause that follows finish() still runs onPause,
        // which saves a non-empty title while pauseCount is below 2.
        if (kc == KeyEvent.KEYCODE_BACK ) {
            SecurityLockState.finishOnPause = false;

            // Handle the back button
            startActivity(new Intent(ActivityAddInsurancePolicies.this, WalletActivity.class));
            finish();
        }
        return super.onKeyDown(kc, e);
    }
    /**
     * The home arrow leaves for WalletActivity the way back does. For a new policy, save resets
     * pauseCount and calls onPause directly so that its save branch runs. For an edit, save calls
     * validateAndSave directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            SecurityLockState.finishOnPause = false;

            startActivity(new Intent(ActivityAddInsurancePolicies.this, WalletActivity.class));
            finish();
        }
        else if(item.getItemId()==R.id.action_save)

        {
            // Marks this save as coming from the menu, so a successful savePolicy returns to
            // WalletActivity.
            saveOnExit = true;
            if (!isEditing) {
                String typedTitle = titleInput.getText().toString();


                typedTitle = typedTitle.trim();
                if (typedTitle.length() > 0) {
                    pauseCount = 0;
                    onPause();
                } else {
                    Toast.makeText(this, "Please enter card name.", Toast.LENGTH_SHORT)
                            .show();

                }
            }
            else{
                validateAndSave();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Saves automatically on the first pause with a non-empty title. An empty title resets the
        // counter. If finishOnPause is still set, the screen finishes, so leaving the app closes
        // this screen after its save.
        super.onPause();
        pauseCount++;
        String typedTitle = titleInput.getText().toString();

        typedTitle = typedTitle.trim();
        if (typedTitle.length() > 0) {
            if (pauseCount < 2) {
                validateAndSave();
            }
        }
        else
        {
            pauseCount = 0;
        }
        if (SecurityLockState.finishOnPause)
        {
            pauseCount = 0;
            finish();
        }

    }

    @Override
    protected void onResume() {
        // Only delegates to the superclass. The edit state and the inputs are not reloaded on
        // resume.
        super.onResume();
    }

}
