/*
 * Shows one business-card wallet entry, read-only, by the same flow as the bank-account view.
 * onCreate binds the views, and loadCard decrypts the file at AppState.selectedCardPath with
 * AesCrypto and parses the XML. Each Field's text goes to the view whose label matches its Id.
 * SecurityLockState.lockOnPause is set on entry and cleared by each in-app navigation, so any
 * other pause exits the process. Edit sets AppState.editMode and opens ActivityAddBusinessCard.
 */
package com.valmetec.folderlock_v1.wallet;

import streams.StreamUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.UiHelper;

import app.wallet2.BusinessCardRecord;
import app.wallet2.AesCrypto;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ActivityViewBusinessCard extends BaseActivity
{
    /**
     * These views are bound in onCreate and written by parseCard, so they must be bound before any
     * card is loaded.
     */
    TextView title;
    TextView name;
    TextView company;
    TextView mobile;
    TextView telephone;
    TextView email;
    TextView fax;
    TextView address;
    TextView url;
    TextView notes;

    private int cardId = 0;
    BusinessCardRecord cardHelper = new BusinessCardRecord();

    /**
     * Any IO, parser-setup or XML error is only printed. The views keep their current text,
     * including the default title.
     */
    private void loadCard(String filePath)
    {
        try {
            parseCard(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the file as characters, UTF-8 encodes them, decrypts the bytes to an XML string, and
     * then visits every Field in document order. Each Field is expected to carry an Id element
     * with text and a Text element. Unknown Ids are ignored, and a repeated Id leaves the later
     * value in its view.
     */
    public void parseCard(String filePath) throws IOException, ParserConfigurationException, SAXException
    {
        FileInputStream fis;
        InputStream is;

        fis = new FileInputStream(new File(filePath));
        InputStreamReader isr = new InputStreamReader(fis);
        char[] inputBuffer = new char[fis.available()];
        isr.read(inputBuffer);
        String encData = new String(inputBuffer);
        isr.close();
        fis.close();

        // Decryption receives the UTF-8 bytes of the text just read, not the file's raw bytes.
        InputStream is2 = new ByteArrayInputStream(encData.getBytes("UTF-8"));
        // Left empty when decryption throws. Parsing the empty string then raises SAXException,
        // which loadCard catches, so the screen keeps its defaults.
        String encryptedString = "";
        try
        {
            byte[] incBytes = StreamUtils.toByteArray(is2);
            encryptedString = AesCrypto.decrypt(incBytes);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        is = (StreamUtils.toInputStream(encryptedString,"UTF-8"));

        // The DOM tree is built in full in memory, and the Field search below matches at any
        // depth.
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(new InputSource(is));
        doc.getDocumentElement();

        NodeList nodes = doc.getElementsByTagName("Field");

        //Fill each view from the text of its matching field
        for(int i = 0; i< nodes.getLength(); i++)
        {
            Element fieldNode = (Element) nodes.item(i);
            // Only the first Id and the first Text of each Field are read, and their first child
            // node is taken as the text.
            Node idNode = fieldNode.getElementsByTagName("Id").item(0).getFirstChild();
            idNode.setNodeValue(idNode.getNodeValue());
            Node textNode = fieldNode.getElementsByTagName("Text").item(0).getFirstChild();

            // An empty Text element has no first child, so that view keeps its layout text.
            if(textNode != null) {
                // Matching is exact and case-sensitive after trimming the Id, so "Mobile Number"
                // must be stored with exactly that spelling and spacing.
                switch (idNode.getNodeValue().trim())
                {
                    // Title overwrites the toolbar name view, replacing the label that onCreate
                    // set before loading.
                    case "Title":
                        title.setText(textNode.getNodeValue());
                        break;
                    case "Company":
                        company.setText(textNode.getNodeValue());
                        break;
                    case "Name":
                        name.setText(textNode.getNodeValue());
                        break;
                    case "Mobile Number":
                        mobile.setText(textNode.getNodeValue());
                        break;
                    case "Telephone":
                        telephone.setText(textNode.getNodeValue());
                        break;
                    case "Email Address":
                        email.setText(textNode.getNodeValue());
                        break;
                    case "Fax":
                        fax.setText(textNode.getNodeValue());
                        break;
                    case "Address":
                        address.setText(textNode.getNodeValue());
                        break;
                    case "URL":
                        url.setText(textNode.getNodeValue());
                        break;
                    case "Notes":
                        notes.setText(textNode.getNodeValue());
                        break;
                }

            }

        }

    }


    /**
     * Views are bound and the default title set before loadCard, because parseCard writes into
     * those views and a Title field should win over the default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewbusinesscard);

        AppState.initActivity(this);
        UiHelper.setupActivity(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        //What icon to display on action bar
        ImageView iv = (ImageView) findViewById(R.id.iv_wallet_icon);
        iv.setImageResource(R.drawable.business_card_icon);

        // While this is true, onPause exits the process. Only the navigation below clears it
        // before leaving.
        SecurityLockState.lockOnPause= true;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        title = (TextView) findViewById(R.id.tv_wallet_name);
        name = (TextView) findViewById(R.id.txtName);
        company = (TextView) findViewById(R.id.txtCompany);
        mobile = (TextView) findViewById(R.id.txtCell);
        telephone = (TextView) findViewById(R.id.txtTelephone);
        email = (TextView) findViewById(R.id.txtEmailbusinesscard);
        fax = (TextView) findViewById(R.id.txtFax);
        address = (TextView) findViewById(R.id.txtAddress);
        url = (TextView) findViewById(R.id.txtURLbusinesscard);
        notes = (TextView) findViewById(R.id.txtBusinessCardNotes);

        title.setText(R.string.business_card);

        cardId = AppState.selectedCardId;
        // Loads on the UI thread from the path held in shared AppState. A missing or unreadable
        // file only prints an error.
        loadCard(AppState.selectedCardPath);
    }

    /**
     * Supplies the edit action handled in onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the menu bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Back goes explicitly to WalletActivity. The flag is cleared before startActivity, since
     * starting it pauses this activity and onPause would otherwise exit.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            SecurityLockState.lockOnPause= false;

            Intent intent = new Intent(getApplicationContext(), WalletActivity.class);
            startActivity(intent);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Up and edit both clear lockOnPause before launching the next screen, for the same reason as
     * in onKeyDown.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            SecurityLockState.lockOnPause= false;

            Intent intent = new Intent(getApplicationContext(), WalletActivity.class);
            startActivity(intent);
            finish();
        }

        else if (item.getItemId() == R.id.action_edit) {
            // The shared edit flag is set for the add screen before it opens.
            AppState.editMode = true;

            SecurityLockState.lockOnPause= false;

            Intent intent = new Intent(getApplicationContext(), ActivityAddBusinessCard.class);
            startActivity(intent);
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A pause with lockOnPause still set, for example from Home or another app coming forward,
     * finishes this activity and ends the process with status 0.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if(SecurityLockState.lockOnPause== true)
        {
            this.finish();
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
