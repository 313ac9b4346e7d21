/*
 * Displays one saved business card. onCreate binds the text views, reads the selected wallet id
 * from AppConstants and calls loadWalletData, which fetches the record's file path from
 * BusinessCardDatabase. parseXmlFile then reads that file, decrypts it, parses the XML and writes
 * the values into the shared businessCard field, and loadWalletData copies the non-empty ones into
 * the views. SecurityLockState.active is raised in onCreate; the back, home and edit paths lower
 * it before leaving, and a pause while it is still raised ends the process.
 */
package com.valmetec.folderlock_v1.wallets;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.CryptoHelper;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.data.database.BusinessCardDatabase;
import com.valmetec.folderlock_v1.utilities.AppConstants;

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

public class ActivityViewBusinessCard extends BaseActivity {

    private int walletId = 0;
    TextView walletNameText;
    TextView nameText;
    TextView companyText;
    TextView cellText;
    TextView telephoneText;
    TextView emailText;
    TextView faxText;
    TextView addressText;
    TextView urlText;
    TextView custom1Text;
    TextView custom2Text;
    TextView custom3Text;
    TextView custom4Text;
    TextView custom5Text;

    /**
     * Filled in place by parseXmlFile and then read by loadWalletData; the views show nothing from
     * it until parsing has run.
     */
    BusinessCard businessCard = new BusinessCard();

    private void loadWalletData(int walletId)
    {
        BusinessCardDatabase businessCardDatabase = new BusinessCardDatabase(com.valmetec.folderlock_v1.wallets.ActivityViewBusinessCard.this);
        businessCardDatabase.openDatabase();

        // Only the file path of the returned record is used. The id is sent as its decimal string,
        // so 12 becomes "12".
        BusinessCard walletRead =businessCardDatabase.getBusinessCard(Integer.toString(walletId));


        String filePath=walletRead.getFilePath();
        //read xml file contents
        try {
            // Checked parse and read errors are printed, and the display step still runs on the
            // unchanged businessCard. An unchecked NumberFormatException from the id tag passes
            // through.
            parseXmlFile(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        if(businessCard!=null)
        {
            businessCardDatabase.closeDatabase();

            // A value is shown only when it is non-empty, so an absent or empty tag leaves that
            // view as it was; with no fax tag, faxText keeps whatever text it already had. The
            // card name goes to the toolbar title set up in onCreate.
            if(!businessCard.getCardName().isEmpty()) {
                getSupportActionBar().setTitle(businessCard.getCardName());
            }

            if(!businessCard.getName().isEmpty()) {
                nameText.setText(businessCard.getName());
            }

            if(!businessCard.getCompany().isEmpty()) {
                companyText.setText(businessCard.getCompany());
            }

            if(!businessCard.getCell().isEmpty()) {
                cellText.setText(businessCard.getCell());
            }

            if(!businessCard.getTelephone().isEmpty()) {
                telephoneText.setText(businessCard.getTelephone());
            }

            if(!businessCard.getEmail().isEmpty()) {
                emailText.setText(businessCard.getEmail());
            }

            if(!businessCard.getFax().isEmpty()) {
                faxText.setText(businessCard.getFax());
            }

            if(!businessCard.getAddress().isEmpty()) {
                addressText.setText(businessCard.getAddress());
            }

            if(!businessCard.getUrl().isEmpty()) {
                urlText.setText(businessCard.getUrl());
            }

            if(!businessCard.getCustom1().isEmpty()) {
                custom1Text.setText(businessCard.getCustom1());
            }

            if(!businessCard.getCustom2().isEmpty()) {
                custom2Text.setText(businessCard.getCustom2());
            }

            if(!businessCard.getCustom3().isEmpty()) {
                custom3Text.setText(businessCard.getCustom3());
            }

            if(!businessCard.getCustom4().isEmpty()) {
                custom4Text.setText(businessCard.getCustom4());
            }

            if(!businessCard.getCustom5().isEmpty()) {
                custom5Text.setText(businessCard.getCustom5());
            }

            businessCardDatabase.closeDatabase();
        }
    }

    /**
     * Reads the file at filePath as text, decrypts it, and DOM-parses the result into
     * businessCard. Only decryption errors are handled here; the rest reach the caller.
     */
    public void parseXmlFile(String filePath) throws IOException, ParserConfigurationException, SAXException
    {

        FileInputStream fIn= new FileInputStream( new File(filePath));
        InputStreamReader isr = new InputStreamReader ( fIn) ;
        char[] inputBuffer= new char[fIn.available()];
        // Fill the Buffer with data from the file
        isr.read(inputBuffer);
        // Transform the chars to a String
        String readXmlString = new String(inputBuffer);

        isr.close();
        fIn.close();


        ////// ---- Start of decryption
        InputStream encryStream = null;
        InputStream inputStream = null;
        String decryXmlString = "";


        // The text read from the file is encoded back to UTF-8 bytes so it can be supplied as a
        // stream.
        encryStream = new  ByteArrayInputStream(readXmlString.getBytes("UTF-8"));

        try {
            // The byte stream passes through g.a.a.b.e_2.n, and CryptoHelper.decrypt reads the
            // result into the plain XML string. On any exception the trace is printed and
            // decryXmlString stays empty for the next step.
            inputStream = g.a.a.b.e_2.n(encryStream);
            decryXmlString = CryptoHelper.decrypt(inputStream);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // The stream returned by g.a.a.b.e_2.m for the decrypted string and "UTF-8" is what the
        // parser reads.
        InputStream bankAccountToParse = g.a.a.b.e_2.m(decryXmlString,"UTF-8");
        ////// ---- End of decryption


        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(new InputSource(bankAccountToParse));

        Element docEle = doc.getDocumentElement();


        // Iterate through the collection
        NodeList businessCardList = doc.getElementsByTagName("BusinessCard");

        // Every BusinessCard element in the document overwrites the same businessCard, so the last
        // one wins; if there are none, no field changes.
        for (int index = 0; index < businessCardList.getLength(); index++)
        {

            Element businessCardElement = (Element)businessCardList.item(index);

            // id must parse as an integer. getChildText returns "" for a missing id, which makes
            // Integer.parseInt throw.
            businessCard.setId(Integer.parseInt(getChildText(businessCardElement, "id")));
            businessCard.setCardName(getChildText(businessCardElement, "card_name"));
            businessCard.setName(getChildText(businessCardElement, "name"));
            businessCard.setCompany(getChildText(businessCardElement, "company"));
            businessCard.setCell(getChildText(businessCardElement, "cell"));
            businessCard.setTelephone(getChildText(businessCardElement, "telephone"));
            businessCard.setEmail(getChildText(businessCardElement, "email"));
            businessCard.setFax(getChildText(businessCardElement, "fax"));
            businessCard.setAddress(getChildText(businessCardElement, "address"));
            businessCard.setUrl(getChildText(businessCardElement, "url"));
            businessCard.setCustom1(getChildText(businessCardElement, "custom1"));
            businessCard.setCustom2(getChildText(businessCardElement, "custom2"));
            businessCard.setCustom3(getChildText(businessCardElement, "custom3"));
            businessCard.setCustom4(getChildText(businessCardElement, "custom4"));
            businessCard.setCustom5(getChildText(businessCardElement, "custom5"));
        }
    }

    /**
     * Scans the direct children of node in order and returns the value of the first text node. It
     * returns "" for a null node, a node with no children, or one with only non-text children. For
     * "<cell>12<x/>34</cell>" the result is "12".
     */
    public final String getNodeText(Node node)
    {
        if (node !=null)
        {
            if (node.hasChildNodes())
            {
                Node child=node.getFirstChild();
                while(child!=null)
                {
                    if (child.getNodeType()==Node.TEXT_NODE)
                    {
                        return child.getNodeValue();
                    }
                    child = child.getNextSibling();
                }
            }
        }
        return "";
    }

    /**
     * Looks through all descendants, not only direct children, and uses the first match in
     * document order, so a nested tag with the same name is found too. When there is no match,
     * item(0) is null, which getNodeText turns into "".
     */
    public String getChildText(Element employeeElement, String tagName) {
        NodeList nodeList = employeeElement.getElementsByTagName(tagName);
        Node childNode = nodeList.item(0);
        String s = getNodeText(childNode);
        return s;
    }

    /**
     * Views and the action bar must be ready before loadWalletData, which writes view text and the
     * toolbar title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewbusinesscard);
        Toolbar myToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

        ImageView card_icon =(ImageView)findViewById(R.id.iv_wallet_icon);
        card_icon.setImageResource(R.drawable.business_card_icon);

        // Guards the screen: while this is true, onPause ends the process.
        SecurityLockState.active = true;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        walletNameText = (TextView) findViewById(R.id.tv_wallet_name);
        nameText = (TextView) findViewById(R.id.txtName);
        companyText = (TextView) findViewById(R.id.txtCompany);
        cellText = (TextView) findViewById(R.id.txtCell);
        telephoneText = (TextView) findViewById(R.id.txtTelephone);
        emailText= (TextView) findViewById(R.id.txtEmailbusinesscard);
        faxText = (TextView) findViewById(R.id.txtFax);
        addressText = (TextView) findViewById(R.id.txtAddress);
        urlText = (TextView) findViewById(R.id.txtURLbusinesscard);
        custom1Text = (TextView) findViewById(R.id.txtCustom1businesscard);
        custom2Text = (TextView) findViewById(R.id.txtCustom2businesscard);
        custom3Text = (TextView) findViewById(R.id.txtCustom3businesscard);
        custom4Text = (TextView) findViewById(R.id.txtCustom4businesscard);
        custom5Text = (TextView) findViewById(R.id.txtCustom5businesscard);

        // Taken from static shared state rather than from the Intent.
        walletId = AppConstants.selectedWalletId;

        // The header is the fixed business card label; the record's card name appears as the
        // toolbar title instead.
        walletNameText.setText(R.string.business_card);

        loadWalletData(walletId);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Lowering the flag first lets finish pause the activity without exiting. The key
            // event still reaches the superclass afterwards.
            case KeyEvent.KEYCODE_BACK:

                SecurityLockState.active = false;

                Intent intentCountry = new Intent(getApplicationContext(), WalletActivity.class);
                startActivity(intentCountry);

                //Close current activity
                finish();


        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Sets AppConstants.editWalletRequested before starting ActivityAddBusinessCard, and
            // lowers the lock flag so the pause from finish does not end the process.
            case R.id.action_edit:



                AppConstants.editWalletRequested = true;
                SecurityLockState.active = false;

                Intent intentEdit = new Intent(getApplicationContext(), ActivityAddBusinessCard.class);
                startActivity(intentEdit);

                //Close current activity
                finish();


                break;
            // The back icon from onCreate reports android.R.id.home and returns to WalletActivity,
            // just as the Back key does.
            case android.R.id.home:

                SecurityLockState.active = false;

                Intent intentHome = new Intent(getApplicationContext(), WalletActivity.class);
                startActivity(intentHome);

                //Close current activity
                finish();


                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any pause not preceded by back, home or edit still has the flag raised. The activity
        // then finishes and System.exit(0) terminates the process.
        if(SecurityLockState.active){

            finish();
            System.exit(0);
        }
    }
}
