/*
 * Runs a form screen that creates or edits one business-info record in the current wallet.
 * onCreate binds the text fields and reads the shared AppState values for the selected record id
 * and the edit flag. In edit mode, fillFormData looks up the record's file location through
 * BusinessInfoDao, parses that XML file into the businessinfo field and copies it into the fields.
 * A save click checks the card name, writes an XML file through WriteBusinessInfoXml, then updates
 * or adds the BusinessInfoDao row and the ItemDatabase wallet entry. Each switch to WalletActivity
 * clears AppState.lockOnPause first, so that onPause does not treat the move as leaving the app
 * and send the user to LoginActivity.
 */
package com.valmetec.folderlock_v1;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

import com.valmetec.folderlock_v1.data.dao.BusinessInfoDao;
import com.valmetec.folderlock_v1.data.dao.FolderDatabase;
import com.valmetec.folderlock_v1.data.dao.ItemDatabase;
import com.valmetec.folderlock_v1.model.BusinessInfo;
import com.valmetec.folderlock_v1.model.Wallet;
import com.valmetec.folderlock_v1.model.WalletEntry;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.ItemType;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

/**
 * The nested SelectDateFragment has only a constructor that takes the activity, and this
 * suppression silences the lint check about fragment constructors.
 */
@SuppressLint("ValidFragment")
public class ActivityAddBusinessInfo extends FragmentActivity {

    /**
     * onCreate binds these views, fillFormData fills them in edit mode, and saveBusinessInfo reads
     * all of them as raw, untrimmed strings.
     */
    EditText cardNameET;
    EditText companyNameET;
    EditText establishedDateET;
    EditText ratingET;
    EditText businessstatusET;
    EditText rewardsET;
    EditText mediaResponseET;
    EditText productRatingET;
    EditText custom1ET;
    EditText custom2ET;
    EditText custom3ET;
    EditText custom4ET;
    EditText custom5ET;


    /**
     * Copied from AppState.isEditMode in onCreate. It decides whether saveBusinessInfo updates an
     * existing row or adds a new one.
     */
    private boolean edit_mode = false;
    /**
     * Taken from AppState.selectedRecordId. It is used to load the record, as the id of the
     * updated row, and as the id that isCardNameAllotted leaves out of its check.
     */
    private int businessInfoid = 0;
    /**
     * ReadBusinessInfoXml fills this object. saveBusinessInfo declares a local with the same name,
     * so its writes never touch this field.
     */
    BusinessInfo businessinfo = new BusinessInfo();
    /**
     * Holds the card name as loaded in edit mode and stays "" in add mode. WriteBusinessInfoXml
     * compares the saved name against it to spot a rename.
     */
    private String orgCreatedateXmlName = "";
    /**
     * Set to true when an edit hits a name clash or a file write fails. While it is true,
     * saveBusinessInfo keeps the user on the form.
     */
    private boolean createdateXmlNameconfilt = false;
    /**
     * Holds the file path of the loaded record, so an edit overwrites the same file instead of
     * building a new path.
     */
    String temp = "";

    /**
     * Reads the row by id, then parses the file at its stored location. An IOException,
     * ParserConfigurationException or SAXException leaves loaded false, and the screen then shows
     * a toast and returns to the wallet list without filling anything.
     */
    private void fillFormData(int BusinessInfoid) {
        BusinessInfoDao businessInfoDao = new BusinessInfoDao(this);
        businessInfoDao.openRead();
        BusinessInfo businessInfo = businessInfoDao.getBusinessInfoById(Integer.toString(BusinessInfoid));
        businessInfoDao.close();
        boolean loaded = false;
        try {
            // The path is saved before parsing so that saveBusinessInfo can reuse it as the edited
            // record's location.
            temp = businessInfo.getLocation();
            ReadBusinessInfoXml(businessInfo.getLocation());
            loaded = true;
        } catch (IOException e1) {
            e1.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        if (!loaded) {
            Toast.makeText(this, "Unable to load business info", Toast.LENGTH_SHORT).show();
            // Cleared before leaving so that the pause caused by finish() does not open the login
            // screen.
            AppState.lockOnPause = false;
            startActivity(new Intent(ActivityAddBusinessInfo.this, WalletActivity.class));
            finish();
            return;
        }
        if(businessinfo !=null) {

            // Records the name as it was loaded, so a later save can tell whether the card was
            // renamed.
            orgCreatedateXmlName = businessinfo.getCardName();
            cardNameET.setText(businessinfo.getCardName());
            companyNameET.setText(businessinfo.getCompanyName());
            establishedDateET.setText(businessinfo.getEstablishDate());
            ratingET.setText(businessinfo.getRating());
            businessstatusET.setText(businessinfo.getBusinessStatus());
            rewardsET.setText(businessinfo.getRewards());
            mediaResponseET.setText(businessinfo.getMediaResponse());
            productRatingET.setText(businessinfo.getProductRating());
            custom1ET.setText(businessinfo.getCustom1());
            custom2ET.setText(businessinfo.getCustom2());
            custom3ET.setText(businessinfo.getCustom3());
            custom4ET.setText(businessinfo.getCustom4());
            custom5ET.setText(businessinfo.getCustom5());
        }


    }

    /**
     * The card name must hold at least one non-whitespace character. For example, "   " trims to
     * length 0, so a toast is shown and nothing is saved. The value that is saved is the untrimmed
     * text.
     */
    public void SavebusinessinfoClick(View view){
        if(cardNameET.getText().toString().trim().length() >0) {
            saveBusinessInfo();
        }else{
            Toast.makeText(this, "Please enter card name .", Toast.LENGTH_SHORT).show();
            cardNameET.setFocusable(true);
        }
    }

    /**
     * Uses the first descendant element with the tag, at any depth. A missing tag gives item(0) as
     * null, which getNodeText turns into "".
     */
    public String getChildText(Element e, String tag) {
        return getNodeText(e.getElementsByTagName(tag).item(0));
    }
    /**
     * Returns the value of the first direct TEXT_NODE child. A null node, an empty element such as
     * <rating/>, or an element with no text child gives "".
     */
    public final String getNodeText(Node ele) {
        String ret="";
        if (ele != null) {
            if (ele.hasChildNodes()) {

                for (Node child = ele.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child.getNodeType() == Node.TEXT_NODE)
                        return child.getNodeValue();
                }

            }
        }
        return ret;
    }
    /**
     * Formats the date as month/day/year without zero padding, so month 3 and day 7 give "3/7/"
     * followed by the year. It expects a 1-based month, which onDateSet supplies.
     */
    public void setEstablishedDate(int year, int month, int day) {

        establishedDateET.setText(new StringBuilder().append(month).append("/").append(day)
                .append("/").append(year).toString());

    }
    /**
     * Makes sure the parent directory and the file exist, opens the file with truncation, and
     * writes one BusinessInfo element under a root element with a fixed set of child tags.
     * ReadBusinessInfoXml looks values up by these tag names, so any name changed here must also
     * change there.
     */
    public void WriteBusinessInfoXml(BusinessInfo businessinfo, Wallet wallet) throws IOException {
        File directoryPath = new File(new File(businessinfo.getLocation()).getParent());
        File datafile = new File(businessinfo.getLocation());
        // Failures while creating the directory or file are only logged here and are not rethrown.
        try {
            if (!directoryPath.exists()) {
                directoryPath.mkdirs();
            }
            if (!datafile.exists()) {
                datafile.createNewFile();
            }
        } catch (IOException e) {
            Log.e("IOException", "Exception in create new File(");
        }
        FileOutputStream fileos = null;
        try {
            fileos = new FileOutputStream(datafile);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", e.toString());
        }
        XmlSerializer serializer = Xml.newSerializer();
        serializer.setOutput(fileos, "UTF-8");
        // Declares the document standalone. Indented output is switched on just after the
        // declaration is written.
        serializer.startDocument(null, Boolean.valueOf(true));
        serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
        serializer.startTag(null, "root");
        serializer.startTag(null, "BusinessInfo");
        {
            serializer.startTag(null, "id");
            serializer.text(String.valueOf(businessinfo.getId()));
            serializer.endTag(null, "id");

            serializer.startTag(null, "card_name");
            serializer.text(businessinfo.getCardName());
            serializer.endTag(null, "card_name");

            serializer.startTag(null, "company_name");
            serializer.text(businessinfo.getCompanyName());
            serializer.endTag(null, "company_name");

            serializer.startTag(null, "establish_date");
            serializer.text(businessinfo.getEstablishDate());
            serializer.endTag(null, "establish_date");

            serializer.startTag(null, "rating");
            serializer.text(businessinfo.getRating());
            serializer.endTag(null, "rating");

            serializer.startTag(null, "business_status");
            serializer.text(businessinfo.getBusinessStatus());
            serializer.endTag(null, "business_status");

            serializer.startTag(null, "rewards");
            serializer.text(businessinfo.getRewards());
            serializer.endTag(null, "rewards");

            serializer.startTag(null, "media_response");
            serializer.text(businessinfo.getMediaResponse());
            serializer.endTag(null, "media_response");

            serializer.startTag(null, "custom1");
            serializer.text(businessinfo.getCustom1());
            serializer.endTag(null, "custom1");

            serializer.startTag(null, "custom2");
            serializer.text(businessinfo.getCustom2());
            serializer.endTag(null, "custom2");

            serializer.startTag(null, "custom3");
            serializer.text(businessinfo.getCustom3());
            serializer.endTag(null, "custom3");

            serializer.startTag(null, "custom4");
            serializer.text(businessinfo.getCustom4());
            serializer.endTag(null, "custom4");

            serializer.startTag(null, "custom5");
            serializer.text(businessinfo.getCustom5());
            serializer.endTag(null, "custom5");

            // The file also stores its own path, but ReadBusinessInfoXml does not read this
            // element back.
            serializer.startTag(null, "fl_wallet_location");
            serializer.text(businessinfo.getLocation());
            serializer.endTag(null, "fl_wallet_location");

        }
        serializer.endTag(null, "BusinessInfo");
        serializer.endTag(null, "root");

        serializer.endDocument();
        serializer.flush();
        // The stream is closed only after endDocument and flush have pushed all buffered output
        // into it.
        fileos.close();
        // On a rename, deletes a file whose path is the parent directory string joined directly to
        // the old name and "#txt". In add mode the old name is "", so any non-empty card name
        // reaches this check.
        if (orgCreatedateXmlName.equals(businessinfo.getCardName()) == false) {
            String loc = new File(businessinfo.getLocation()).getParent();
            File filetxt = new File(loc + orgCreatedateXmlName + "#txt");
            if (filetxt.exists()) {
                filetxt.delete();
            }
        }
    }

    /**
     * Reads the whole file into a char buffer sized by available() and decodes it with the
     * platform default charset. It then re-encodes the text as UTF-8 bytes for the DOM parser. The
     * loop stops when the buffer is full or when read returns 0 or -1 at end of stream.
     */
    public void ReadBusinessInfoXml(String file) throws IOException, ParserConfigurationException, SAXException {

        FileInputStream fis = new FileInputStream(new File(file));
        InputStreamReader isr = new InputStreamReader(fis);
        char[] inputBuffer = new char[fis.available()];
        int total = 0;
        int count;
        while (total < inputBuffer.length
                && (count = isr.read(inputBuffer, total, inputBuffer.length - total)) > 0) {
            total += count;
        }
        // Only the first total characters are used, so a short read leaves no zero characters in
        // the text.
        String data = new String(inputBuffer, 0, total);
        isr.close();
        fis.close();
        InputStream is = new ByteArrayInputStream((data).getBytes("UTF-8"));

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();

        InputSource datasource = new InputSource(is);

        Document doc = db.parse(datasource);
        doc.getDocumentElement();

        NodeList BusinessInfolist = doc.getElementsByTagName("BusinessInfo");

        // Every BusinessInfo element overwrites the same fields, so the last one in the file wins.
        // A missing or non-numeric id gives NumberFormatException from parseInt.
        for (int i = 0; i < BusinessInfolist.getLength(); i++) {
            Element BusinessInfo = (Element) BusinessInfolist.item(i);
            businessinfo.setId(Integer.parseInt(getChildText(BusinessInfo, "id")));
            businessinfo.setCardName(getChildText(BusinessInfo, "card_name"));
            businessinfo.setCompanyName(getChildText(BusinessInfo, "company_name"));
            businessinfo.setEstablishDate(getChildText(BusinessInfo, "establish_date"));
            businessinfo.setRating(getChildText(BusinessInfo, "rating"));
            businessinfo.setBusinessStatus(getChildText(BusinessInfo, "business_status"));
            businessinfo.setRewards(getChildText(BusinessInfo, "rewards"));
            businessinfo.setMediaResponse(getChildText(BusinessInfo, "media_response"));
            businessinfo.setProductRating(getChildText(BusinessInfo, "product_ratting"));
            businessinfo.setCustom1(getChildText(BusinessInfo, "custom1"));
            businessinfo.setCustom2(getChildText(BusinessInfo, "custom2"));
            businessinfo.setCustom3(getChildText(BusinessInfo, "custom3"));
            businessinfo.setCustom4(getChildText(BusinessInfo, "custom4"));
            businessinfo.setCustom5(getChildText(BusinessInfo, "custom5"));

        }

    }

    /**
     * Gathers the field values, resolves the wallet, and stops with a toast if an add would reuse
     * a card name. Otherwise it updates an existing record or adds a new one, and on success it
     * returns to the wallet list.
     */
    public void saveBusinessInfo() {

        int walletid = AppState.currentWalletId;
        int typeId = ItemType.BusinessInfo.ordinal();

        String card_name = cardNameET.getText().toString();
        String company_name = companyNameET.getText().toString();
        String establish_date = establishedDateET.getText().toString();
        String rating = ratingET.getText().toString();
        String business_status = businessstatusET.getText().toString();
        String rewards = rewardsET.getText().toString();
        String media_response = mediaResponseET.getText().toString();
        String productrating = productRatingET.getText().toString();
        String custom1 = custom1ET.getText().toString();
        String custom2 = custom2ET.getText().toString();
        String custom3 = custom3ET.getText().toString();
        String custom4 = custom4ET.getText().toString();
        String custom5 = custom5ET.getText().toString();


        FolderDatabase FL = new FolderDatabase(getApplicationContext());
        FL.openRead();
        // The wallet is needed for its name, which becomes the folder part of a new record's file
        // path.
        Wallet wt = FL.getWalletById(walletid);
        FL.close();

        ItemDatabase itemDatabase = new ItemDatabase(this);
        itemDatabase.openRead();
        // Only used to keep new file names distinct. For example, if the last item id is 41 and
        // the card is "Shop", the file is named "Shop_42#txt" inside the wallet's folder.
        int index = itemDatabase.getLastItemId() + 1;
        itemDatabase.close();

        BusinessInfoDao businessInfoDao = new BusinessInfoDao(this);
        businessInfoDao.openWrite();
        // In add mode any record already holding this card name stops the save. In edit mode the
        // edit branch checks the name against the other records.
        boolean createdateXmlNameExist = !edit_mode && businessInfoDao.isCardNameExist(card_name);

        if (createdateXmlNameExist == false) {

            // This local shadows the field of the same name, so the loaded object in the field is
            // left unchanged.
            BusinessInfo businessinfo = new BusinessInfo();
            businessinfo.setCardName(card_name);
            businessinfo.setCompanyName(company_name);
            businessinfo.setEstablishDate(establish_date);
            businessinfo.setRating(rating);
            businessinfo.setBusinessStatus(business_status);
            businessinfo.setRewards(rewards);
            businessinfo.setMediaResponse(media_response);
            businessinfo.setProductRating(productrating);
            businessinfo.setCustom1(custom1);
            businessinfo.setCustom2(custom2);
            businessinfo.setCustom3(custom3);
            businessinfo.setCustom4(custom4);
            businessinfo.setCustom5(custom5);
            // The path is built from the static root and wallet paths, the wallet name, the card
            // name, the next index and "#txt". Edit mode replaces it with the loaded path.
            businessinfo.setLocation(StoragePaths.rootPath + StoragePaths.walletPath +
                            wt.getWalletName()+"/" +
                            card_name + "_" +
                            index +
                            "#txt"
            );

            if (edit_mode) {
                // the card name may only be kept if no other record uses it
                boolean is_alreay_alloted = businessInfoDao
                        .isCardNameAllotted(card_name, businessInfoid);
                if (is_alreay_alloted) {
                    createdateXmlNameconfilt = true;
                    Toast.makeText(this, "cardname already exists",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // Keeps the original path, so renaming a card does not move its file.
                    businessinfo.setLocation(temp);
                    createdateXmlNameconfilt = false;
                    businessinfo.setId(businessInfoid);
                    // The row and the wallet entry are updated before the file is written, so a
                    // write that fails after this point leaves them already changed.
                    businessInfoDao.updateBusinessInfo(businessinfo);
                    int id = businessInfoid;
                    ItemDatabase LV = new ItemDatabase(this);
                    LV.openWrite();
                    // The wallet entry is located through AppState.selectedItemId and renamed, so
                    // the wallet list shows the new card name.
                    WalletEntry e = LV.getItemById(Integer.toString(AppState.selectedItemId));
                    e.setName(card_name);
                    LV.updateItem(e);
                    LV.close();
                    try {
                        WriteBusinessInfoXml(businessinfo, wt);
                        Toast.makeText(this, "Business Info updated successfully",
                                Toast.LENGTH_SHORT).show();
                    } catch (IllegalArgumentException e1) {
                        e1.printStackTrace();
                        createdateXmlNameconfilt = true;
                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();
                        createdateXmlNameconfilt = true;
                    } catch (IOException e1) {
                        e1.printStackTrace();
                        createdateXmlNameconfilt = true;
                    }
                    if (createdateXmlNameconfilt) {
                        Toast.makeText(this, "Business Info could not be saved",
                                Toast.LENGTH_SHORT).show();
                    }

                }

            } else {
                // In add mode the file is written first, and the row and wallet entry are added
                // only when the write succeeds.
                createdateXmlNameconfilt = false;
                try {
                    WriteBusinessInfoXml(businessinfo, wt);
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                    createdateXmlNameconfilt = true;
                } catch (IllegalStateException e1) {
                    e1.printStackTrace();
                    createdateXmlNameconfilt = true;
                } catch (IOException e1) {
                    e1.printStackTrace();
                    createdateXmlNameconfilt = true;
                }
                if (createdateXmlNameconfilt) {
                    Toast.makeText(this, "Business Info could not be saved",
                            Toast.LENGTH_SHORT).show();
                } else {
                    businessInfoDao.addBusinessInfo(businessinfo);
                    // This is read right after the insert and stored as the wallet entry's record
                    // id, which links the list item to the new row.
                    int businessinfoid = businessInfoDao.getLastBusinessInfoId();
                    ItemDatabase LV = new ItemDatabase(this);
                    LV.openWrite();
                    WalletEntry e = new WalletEntry();
                    e.setWalletId(walletid);
                    e.setName(card_name);
                    e.setItemType(typeId);
                    e.setRecordId(businessinfoid);
                    LV.addItem(e);
                    LV.close();
                    Toast.makeText(this, "Business Info created successfully",
                            Toast.LENGTH_SHORT).show();
                }
            }
            // Both the edit and add branches reach this close, and the else branch below closes
            // the DAO on its own.
            businessInfoDao.close();

            // On a name conflict or a failed write the user stays on the form. Otherwise the screen is left for the
            // wallet list.
            if(createdateXmlNameconfilt == false) {
                AppState.lockOnPause = false;
                Intent i = new Intent(this, WalletActivity.class);
                startActivity(i);
                finish();
            }

        } else {
            businessInfoDao.close();
            Toast.makeText(this, "cardname already exists",
                    Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addbusinessinfo);
        // Set on entry, so any pause not preceded by clearing this flag sends the user to the
        // login screen.
        AppState.lockOnPause = true;
        // Keeps the display awake while the form is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        cardNameET = (EditText) findViewById(R.id.txtCardNamebusinessinfo);
        companyNameET = (EditText) findViewById(R.id.txtCompanyName);
        establishedDateET = (EditText) findViewById(R.id.txtEstablishedDate);
        ratingET = (EditText) findViewById(R.id.txtRating);
        businessstatusET = (EditText) findViewById(R.id.txtBusinessStatus);
        rewardsET = (EditText) findViewById(R.id.txtRewards);
        mediaResponseET = (EditText) findViewById(R.id.txtMediaResponse);
        productRatingET = (EditText) findViewById(R.id.txtProductRating);
        custom1ET = (EditText) findViewById(R.id.txtCustom1businessinfo);
        custom2ET = (EditText) findViewById(R.id.txtCustom2businessinfo);
        custom3ET = (EditText) findViewById(R.id.txtCustom3businessinfo);
        custom4ET = (EditText) findViewById(R.id.txtCustom4businessinfo);
        custom5ET = (EditText) findViewById(R.id.txtCustom5businessinfo);


        InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Requests the soft keyboard for the card name field without forcing it.
        mgr.showSoftInput(cardNameET, InputMethodManager.SHOW_IMPLICIT);

        BusinessInfoDao businessInfoDao = new BusinessInfoDao(this);
        businessInfoDao.openRead();

        businessInfoid = AppState.selectedRecordId;
        edit_mode = AppState.isEditMode;
        // Resets the shared flag after reading it, so the next time this screen opens it starts in
        // add mode unless the caller sets the flag again.
        AppState.isEditMode = false;


        if (edit_mode) {
            fillFormData(businessInfoid);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the wallet list, clearing the lock flag first so this intended exit does
        // not trigger the login.
        if (keyCode == event.KEYCODE_BACK) {
            AppState.lockOnPause = false;
            Intent i = new Intent(this, WalletActivity.class);
            startActivity(i);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // When locking applies, it remembers this activity in AppState, starts LoginActivity
        // unless one is already shown, and finishes, so the form and its entered data are dropped.
        if (AppState.lockOnPause
                && !AppState.skipLock) {
            AppState.lastActivity = this;
            if (!AppState.loginShown) {
                Intent intent = new Intent(getApplicationContext(),
                        LoginActivity.class);
                startActivity(intent);
            }
            finish();

        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Opens the date picker, which passes the chosen date back through setEstablishedDate.
     */
    public void selectDatebusinessinfo(View view) {
        DialogFragment picker = new SelectDateFragment(
                ActivityAddBusinessInfo.this);
        picker.show(getSupportFragmentManager(), "DatePicker");
    }

    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        /**
         * Holds the activity passed to the constructor, so the chosen date can be written into its
         * field.
         */
        final ActivityAddBusinessInfo activity;

        public SelectDateFragment(
                ActivityAddBusinessInfo addBusinessInfoDetailsActivity) {
            activity = addBusinessInfoDetailsActivity;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            // Calendar.MONTH is 0-based, and DatePickerDialog takes it in that same form.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Adds 1 to turn the picker's 0-based month into the 1-based month shown, so a picked
            // January (0) is written as "1/...".
            activity.setEstablishedDate(year, month + 1, day);

        }
    }

}
