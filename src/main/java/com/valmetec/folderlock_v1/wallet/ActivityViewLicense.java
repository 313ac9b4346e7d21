/*
 * Shows one stored driver licence read-only. onCreate binds the text views, puts the licence label
 * in the header, and then has loadCard pass AppState.currentCardPath to parseFields. parseFields
 * reads the file, decrypts it with AesCrypto, parses the result as XML and copies each Field's
 * Text into the view named by its Id. The back key, the up button and the edit item clear
 * SecurityLockState.lockOnPause before finishing; any other pause with the flag still set finishes
 * the activity and exits the process.
 */
package com.valmetec.folderlock_v1.wallet;

import streams.StreamUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.UiHelper;

import app.wallet2.DriverLicense;
import app.wallet2.AesCrypto;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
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

public class ActivityViewLicense extends BaseActivity {

    /**
     * Display targets for the licence fields. They are null until onCreate binds them, and
     * parseFields writes into them directly.
     */
    TextView titleText, licenseHolderText, licenseNumberText, idNumberText, cityLocationText;
    TextView addressText, stateProvinceText, zipPostalText, birthDateText, genderText;
    TextView issueDateText, expiryDateText, countryText, ssnText, phoneText, urlText;
    TextView classText, notesText;

    private int walletType = 0;

    DriverLicense cardHelper=new DriverLicense();
    /**
     * Wraps parseFields so that checked failures are printed instead of thrown: an unreadable
     * file, parser setup, or empty or malformed XML. The screen then opens with the layout's own
     * text. Runtime exceptions raised while walking the Fields are not caught here.
     */
    private void loadCard(String fileLocation)
    {
        try {
            parseFields(fileLocation);
        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the encrypted file into a string, decrypts it, parses the plain XML and fills views in
     * document order. Views filled before a failure keep their new values.
     */
    public void parseFields(String filePath) throws IOException, ParserConfigurationException, SAXException {

        FileInputStream fIn=new FileInputStream(new File(filePath));
        InputStreamReader isr=new InputStreamReader(fIn);
        // The buffer length comes from the byte count that available() reports, and one read call
        // fills it. The reader uses the default charset, and the text is then encoded as UTF-8 for
        // decryption.
        char[] inputBuffer=new char[fIn.available()];
        isr.read(inputBuffer);
        String data=new String(inputBuffer);
        isr.close();
        fIn.close();
        InputStream encryptedStream;
        Document doc;
        String encryptedString = "";
        ByteArrayInputStream targetStream = new ByteArrayInputStream(data.getBytes("UTF-8"));

        // decrypt the stored card XML; on failure an empty string is parsed
        try {
            encryptedString = AesCrypto.decrypt(StreamUtils.readAll(targetStream));
            new StringBuilder().append("encryptedString: ").append(encryptedString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string here makes the later parse throw a SAXException, which loadCard prints,
        // so no view is changed.
        encryptedStream = StreamUtils.toInputStream(encryptedString, "UTF-8");

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                .newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        doc = dBuilder.parse(new InputSource(encryptedStream));
        doc.getDocumentElement();

        NodeList fields;
        // Collects every Field element at any depth, in document order.
        fields = doc.getElementsByTagName("Field");

        for(int i=0;i<fields.getLength();i++)
        {
            Element myEl = (Element)fields.item(i);

            NodeList nl1, nl2;
            // A Field must contain an Id element with a text child. Otherwise item(0) or
            // getFirstChild is null and the following line throws a NullPointerException.
            nl1 = myEl.getElementsByTagName("Id");
            Node n1 = nl1.item(0).getFirstChild();
            String value1 = n1.getNodeValue();
            n1.setNodeValue(value1);

            nl2 = myEl.getElementsByTagName("Text");
            // An empty Text element yields a null n2, so that field is skipped and its view keeps
            // the layout's text.
            Node n2 = nl2.item(0).getFirstChild();
            if(n2!=null)
            {
                // The Id is trimmed, so " Gender " still matches. Matching is exact and
                // case-sensitive: "Date of Issue." needs its dot, and "zip/postal code" matches
                // nothing.
                value1 = n1.getNodeValue().trim();
                // Unknown Ids fall through without effect. When an Id repeats, the last matching
                // Field in document order sets the view.
                switch(value1)
                {
                    // titleText is the header view bound to tv_wallet_name in onCreate. A Title
                    // field therefore replaces the licence label that onCreate put there before
                    // loading.
                    case "Title":
                        titleText.setText(n2.getNodeValue());
                        break;
                    case "License Holder":
                        licenseHolderText.setText(n2.getNodeValue());
                        break;
                    case "License Number":
                        licenseNumberText.setText(n2.getNodeValue());
                        break;
                    case "ID Number":
                        idNumberText.setText(n2.getNodeValue());
                        break;
                    case "City/Location":
                        cityLocationText.setText(n2.getNodeValue());
                        break;
                    case "Address":
                        addressText.setText(n2.getNodeValue());
                        break;
                    case "State/Province":
                        stateProvinceText.setText(n2.getNodeValue());
                        break;
                    case "ZIP/Postal Code":
                        zipPostalText.setText(n2.getNodeValue());
                        break;
                    case "Date of Birth":
                        birthDateText.setText(n2.getNodeValue());
                        break;
                    case "Gender":
                        genderText.setText(n2.getNodeValue());
                        break;
                    case "Date of Issue.":
                        issueDateText.setText(n2.getNodeValue());
                        break;
                    case "Date of Expiry":
                        expiryDateText.setText(n2.getNodeValue());
                        break;
                    case "Country":
                        countryText.setText(n2.getNodeValue());
                        break;
                    case "SSN/NIC/SIN":
                        ssnText.setText(n2.getNodeValue());
                        break;
                    case "Phone Number":
                        phoneText.setText(n2.getNodeValue());
                        break;
                    case "URL":
                        urlText.setText(n2.getNodeValue());
                        break;
                    case "Class":
                        classText.setText(n2.getNodeValue());
                        break;
                    case "Notes":
                        notesText.setText(n2.getNodeValue());
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewlicense);
        AppState.initActivity(this);
        UiHelper.setupWindow(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Armed before any navigation, so only the handlers below can leave without the onPause
        // exit.
        SecurityLockState.lockOnPause=true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImageView iv_wallet_icon = (ImageView)findViewById(R.id.iv_wallet_icon);
        iv_wallet_icon.setImageResource(R.drawable.licence_card_icon);

        // All views are bound before loadCard at the end of onCreate, because parseFields needs
        // them non-null.
        titleText = (TextView)findViewById(R.id.tv_wallet_name);
        licenseHolderText=(TextView)findViewById(R.id.txtLicenseHolder);
        licenseNumberText=(TextView)findViewById(R.id.txtLicenseNumber);
        idNumberText=(TextView)findViewById(R.id.txtIdNumber);
        cityLocationText=(TextView)findViewById(R.id.txtCityLocation);
        addressText=(TextView)findViewById(R.id.txtAddress);
        stateProvinceText=(TextView)findViewById(R.id.txtStateProvince);
        zipPostalText=(TextView)findViewById(R.id.txtZipPostal);
        birthDateText=(TextView)findViewById(R.id.txtDateOfBirth);
        genderText=(TextView)findViewById(R.id.txtGender);
        issueDateText=(TextView)findViewById(R.id.txtDateIssuedlicense);
        expiryDateText=(TextView)findViewById(R.id.txtExpirationDatelicense);
        countryText=(TextView)findViewById(R.id.txtCountry);
        ssnText=(TextView)findViewById(R.id.txt_NIC_oranyNo);
        phoneText=(TextView)findViewById(R.id.txtPhoneNumber);
        urlText=(TextView)findViewById(R.id.txtURLlicense);
        classText=(TextView)findViewById(R.id.txtClass);
        notesText=(TextView)findViewById(R.id.txtNotes);
        // This label is set before loadCard, so a stored Title field overwrites it.
        titleText.setText(R.string.license);
        walletType = AppState.currentWalletType;
        // Loads the licence whose path is held in AppState.currentCardPath.
        loadCard(AppState.currentCardPath);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        // Clears lockOnPause first so that finish does not trigger the exit in onPause, then opens
        // WalletActivity. super still handles the key afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            SecurityLockState.lockOnPause=false;
            Intent i=new Intent(getApplicationContext(),WalletActivity.class);
            startActivity(i);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up button uses the same clear, start, finish order as the back key.
        if(item.getItemId() == android.R.id.home)

        {
            SecurityLockState.lockOnPause=false;
            Intent i=new Intent(getApplicationContext(),WalletActivity.class);
            startActivity(i);
            finish();
        }
        else if(item.getItemId() == R.id.action_edit)
        {
            // Sets AppState.isEditMode before ActivityAddLicense starts. AppState.currentCardPath
            // is left unchanged.
            AppState.isEditMode=true;
            SecurityLockState.lockOnPause=false;
            Intent i=new Intent(getApplicationContext(),ActivityAddLicense.class);
            startActivity(i);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Still true when this screen is left by any route other than the handlers above. The
        // activity then finishes and System.exit(0) ends the whole process.
        if(SecurityLockState.lockOnPause) {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {


        super.onResume();
    }
}
