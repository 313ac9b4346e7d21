/*
 * Shows one stored ID card read-only. onCreate binds the text views and then has loadCard pass
 * AppState.currentCardPath to parseFields, which reads the file, decrypts it with AesCrypto,
 * parses the plain text as XML and copies each Field's Text into the view named by its Id. The
 * views must be bound before parsing, because parseFields writes into them directly. The back key,
 * the up button and the edit item clear SecurityLockState.lockOnPause before finishing; any other
 * pause with that flag still set finishes the activity and exits the process.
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

import app.wallet2.IdCard;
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

public class ActivityViewIdCard extends BaseActivity {

    /**
     * Display targets for the card's fields. Each one is null until onCreate binds it, so
     * parseFields only works after that point.
     */
    TextView cardTitleText, labelText, firstNameText, middleNameText, lastNameText, idNoText;
    TextView birthDateText, countryOriginText, issueDateText, expiryDateText, addressText;
    TextView genderText, eyeColorText, hairColorText, heightText, weightText, countryText;
    TextView emailText, notesText;

    private int walletType = 0;

    IdCard cardHelper=new IdCard();
    TextView walletNameText;

    /**
     * Runs parseFields and prints any checked failure instead of throwing: a missing file, parser
     * setup, or malformed or empty XML. The screen then still opens with whatever the layout
     * shows. Runtime exceptions, such as a NullPointerException from a Field without an Id, are
     * not caught here.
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
     * Reads the whole encrypted file as text, decrypts it, parses it as XML and fills the views in
     * document order. If a later Field throws, views set by earlier Fields keep their new text.
     */
    public void parseFields(String filePath) throws IOException, ParserConfigurationException, SAXException {

        FileInputStream fIn=new FileInputStream(new File(filePath));
        InputStreamReader isr=new InputStreamReader(fIn);
        // The char buffer is sized from the byte count that available() reports, and a single read
        // call fills it. The reader decodes with the platform default charset, and the text is
        // then encoded again as UTF-8 before it is decrypted.
        char[] inputBuffer=new char[fIn.available()];
        isr.read(inputBuffer);
        String data=new String(inputBuffer);
        isr.close();
        fIn.close();
        InputStream encryptedStream;
        Document doc;
        String encryptedString = "";
        ByteArrayInputStream  targetStream = new ByteArrayInputStream(data.getBytes("UTF-8"));

        // decrypt the stored card XML; on failure an empty string is parsed
        try {
            encryptedString = AesCrypto.decrypt(StreamUtils.readAll(targetStream));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Whatever decrypt returned becomes the parser input. Empty input makes parse throw a
        // SAXException, which loadCard prints, so no view is changed.
        encryptedStream = StreamUtils.toInputStream(encryptedString, "UTF-8");

        DocumentBuilderFactory dbFactory = DocumentBuilderFactory
                .newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        doc = dBuilder.parse(new InputSource(encryptedStream));
        doc.getDocumentElement();

        NodeList fields;
        // getElementsByTagName searches the whole tree, so Field elements are found at any depth
        // and returned in document order.
        fields = doc.getElementsByTagName("Field");

        for(int i=0;i<fields.getLength();i++)
        {
            Element myEl = (Element)fields.item(i);

            NodeList nl1, nl2;
            // Each Field needs an Id element that has a text child. Otherwise item(0) or
            // getFirstChild returns null and the next line throws.
            nl1 = myEl.getElementsByTagName("Id");
            Node n1 = nl1.item(0).getFirstChild();
            String value1 = n1.getNodeValue();
            n1.setNodeValue(value1);

            nl2 = myEl.getElementsByTagName("Text");
            // An empty Text element has no child, so n2 is null and the field is skipped, leaving
            // its view at the layout's text.
            Node n2 = nl2.item(0).getFirstChild();
            if(n2!=null)
            {
                value1 = n1.getNodeValue().trim();
                // Matching is exact and case-sensitive, including the trailing dot in "Date of
                // Issue.". An Id with no matching case is ignored, and when an Id repeats, the
                // last Field in document order sets the view.
                switch(value1)
                {
                    case "Title":
                        cardTitleText.setText(n2.getNodeValue());
                        break;
                    case "Label":
                        labelText.setText(n2.getNodeValue());
                        break;
                    case "First Name":
                        firstNameText.setText(n2.getNodeValue());
                        break;
                    case "Middle Name":
                        middleNameText.setText(n2.getNodeValue());
                        break;
                    case "Last Name":
                        lastNameText.setText(n2.getNodeValue());
                        break;
                    case "ID No.":
                        idNoText.setText(n2.getNodeValue());
                        break;
                    case "Date of Birth":
                        birthDateText.setText(n2.getNodeValue());
                        break;
                    case "Country/Origin":
                        countryOriginText.setText(n2.getNodeValue());
                        break;
                    case "Date of Issue.":
                        issueDateText.setText(n2.getNodeValue());
                        break;
                    case "Date of Expiry":
                        expiryDateText.setText(n2.getNodeValue());
                        break;
                    case "Address":
                        addressText.setText(n2.getNodeValue());
                        break;
                    case "Gender":
                        genderText.setText(n2.getNodeValue());
                        break;
                    case "Eye Color":
                        eyeColorText.setText(n2.getNodeValue());
                        break;
                    case "Hair Color":
                        hairColorText.setText(n2.getNodeValue());
                        break;
                    case "Height" + '\u00A0':
                        heightText.setText(n2.getNodeValue());
                        break;
                    case "Weight":
                        weightText.setText(n2.getNodeValue());
                        break;
                    case "Country":
                        countryText.setText(n2.getNodeValue());
                        break;
                    case "Email":
                        emailText.setText(n2.getNodeValue());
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
        setContentView(R.layout.activity_viewidcard);
        AppState.initActivity(this);
        UiHelper.setupWindow(this);
        // Set before any navigation can happen, so leaving by any route other than the handlers
        // below makes onPause end the process.
        SecurityLockState.lockOnPause=true;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ImageView iv_wallet_icon = (ImageView)findViewById(R.id.iv_wallet_icon);
        iv_wallet_icon.setImageResource(R.drawable.id_card_icon);
        walletNameText = (TextView)findViewById(R.id.tv_wallet_name);

        // These views must be bound before loadCard runs at the end of onCreate, since parseFields
        // writes into them directly.
        cardTitleText=(TextView)findViewById(R.id.txtCardTitleidcard);
        labelText=(TextView)findViewById(R.id.txtCardLabelidcard);
        firstNameText=(TextView)findViewById(R.id.txtFirstNameidcard);
        middleNameText=(TextView)findViewById(R.id.txtMidNameidcard);
        lastNameText=(TextView)findViewById(R.id.txtlastnameidcardidcard);
        idNoText=(TextView)findViewById(R.id.txtIDNoidcard);
        lastNameText=(TextView)findViewById(R.id.txtlastnameidcardidcard);
        birthDateText=(TextView)findViewById(R.id.txtDOBidcard);
        countryOriginText=(TextView)findViewById(R.id.txtCountryOrgidcard);
        issueDateText=(TextView)findViewById(R.id.txtIssueDateidcard);
        expiryDateText=(TextView)findViewById(R.id.txtExpiryDateidcard);
        addressText=(TextView)findViewById(R.id.txtaddresidcard);
        genderText=(TextView)findViewById(R.id.txtGender);
        eyeColorText=(TextView)findViewById(R.id.txtEyecoloridcard);
        hairColorText=(TextView)findViewById(R.id.txtHairColoridcard);
        heightText=(TextView)findViewById(R.id.txtHeightidcard);
        weightText=(TextView)findViewById(R.id.txtWeightidcard);
        countryText=(TextView)findViewById(R.id.txtCountry);
        emailText=(TextView)findViewById(R.id.txtEmailidcard);
        notesText=(TextView)findViewById(R.id.txtNotesidcard);
        walletType = AppState.currentWalletType;
        walletNameText.setText(R.string.id_card);
        // Loads the card whose path is held in AppState.currentCardPath when this screen is
        // created.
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

        // Back clears lockOnPause before finish, so the onPause that follows does not exit the
        // process, and then starts WalletActivity. The key event is still passed to super
        // afterwards.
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

        if(item.getItemId() == android.R.id.home)

        {
            // The up button follows the same order as back: clear the flag, start WalletActivity,
            // then finish.
            SecurityLockState.lockOnPause=false;
            Intent i=new Intent(getApplicationContext(),WalletActivity.class);
            startActivity(i);
            finish();
        }
        else if(item.getItemId() == R.id.action_edit)
        {
            // Sets AppState.isEditMode before starting ActivityAddIdCard. AppState.currentCardPath
            // is left unchanged.
            AppState.isEditMode=true;
            SecurityLockState.lockOnPause=false;
            Intent i=new Intent(getApplicationContext(),ActivityAddIdCard.class);
            startActivity(i);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {

        super.onPause();

        // Still true unless one of the handlers above cleared it. In that case the activity
        // finishes and System.exit(0) ends the whole process, not only this screen.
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
