/*
 * Shows one bank-account wallet card, read-only, after decrypting it. onCreate binds the layout's
 * text views, then loadCard reads the file at AppState.selectedCardPath, decrypts it with
 * AesCrypto, parses the resulting XML and copies each Field's text into the view whose label
 * matches its Id. The static SecurityLockState.lockOnPause flag is shared with the rest of the
 * app. It is set true on entry, so onPause ends the process on any pause the screen did not start
 * itself. Each in-app navigation clears it first. The edit action sets AppState.editMode and hands
 * over to ActivityAddBankAccount.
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

public class ActivityViewBankAccount extends BaseActivity
{
    /**
     * These views are filled from the card's Field entries. They are bound in onCreate and stay
     * null until then, so parseCard must not run before that binding.
     */
    TextView title;
    TextView bankName;
    TextView accountNumber;
    TextView accountTitle;
    TextView accountType;
    TextView sortCode;
    TextView iban;
    TextView bicSwiftCode;
    TextView abaRoutingNo;

    TextView tin;
    TextView institutionNumber;
    TextView branchNumber;

    TextView branchPhone;
    TextView branchAddress;
    TextView username;
    TextView password;
    TextView url;
    TextView pin;
    TextView email;
    TextView secretQuestions;
    TextView motherMaidenName;
    TextView notes;

    private int cardId = 0;

    /**
     * Wraps parseCard so that any IO, parser-setup or XML error is only printed. The views then
     * keep whatever text they already had, such as the default title set in onCreate.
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
     * Reads the whole file as characters, re-encodes them as UTF-8 bytes, decrypts those bytes to
     * an XML string, and then walks every Field element in document order. Each Field is expected
     * to hold an Id element with text and a Text element. Id matching is exact and case-sensitive
     * after trimming, and unknown Ids are ignored. A repeated Id overwrites the view with the
     * later value.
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

        // The decrypt step receives the UTF-8 encoding of the file's text, not the raw file bytes.
        InputStream is2 = new ByteArrayInputStream(encData.getBytes("UTF-8"));
        // Stays empty if decryption throws. Parsing an empty string then raises SAXException,
        // which loadCard catches, so an unreadable card leaves the screen showing its defaults.
        String encryptedString = "";
        try {
            byte[] incBytes = StreamUtils.toByteArray(is2);
            encryptedString = AesCrypto.decrypt(incBytes);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        is = (StreamUtils.toInputStream(encryptedString,"UTF-8"));

        // A default DOM parser builds the whole tree in memory. getElementsByTagName searches all
        // descendants, so Field elements are found at any depth under the root.
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
        Document doc = dBuilder.parse(new InputSource(is));
        doc.getDocumentElement();
        doc.getElementsByTagName("Card");

        NodeList nodes = doc.getElementsByTagName("Field");

        //Fill each view from the text of its matching field
        for(int i = 0; i< nodes.getLength(); i++)
        {
            Element fieldNode = (Element) nodes.item(i);
            // Only the first Id and the first Text of a Field are read, and the first node under
            // each is taken as its text.
            Node idNode = fieldNode.getElementsByTagName("Id").item(0).getFirstChild();
            idNode.setNodeValue(idNode.getNodeValue());
            Node textNode = fieldNode.getElementsByTagName("Text").item(0).getFirstChild();

            // A Text element with no content has no first child, so that field is skipped and its
            // view keeps the layout's text.
            if(textNode != null) {
                // Case labels must match the stored Id text character for character, including
                // spaces and punctuation, for example "Secret Questions / Answers" or "ABA/Routing
                // No.".
                switch (idNode.getNodeValue().trim())
                {
                    // Title writes into the toolbar name view, replacing the default label that
                    // onCreate set before loading.
                    case "Title":
                        title.setText(textNode.getNodeValue());
                        break;
                    case "Account Title":
                        accountTitle.setText(textNode.getNodeValue());
                        break;
                    case "Bank Name":
                        bankName.setText(textNode.getNodeValue());
                        break;
                    case "Account Number":
                        accountNumber.setText(textNode.getNodeValue());
                        break;
                    case "Account Type":
                        accountType.setText(textNode.getNodeValue());
                        break;
                    case "Sort Code":
                        sortCode.setText(textNode.getNodeValue());
                        break;
                    case "IBAN Number":
                        iban.setText(textNode.getNodeValue());
                        break;
                    case "BIC/Swift Code":
                        bicSwiftCode.setText(textNode.getNodeValue());
                        break;
                    case "ABA/Routing No.":
                        abaRoutingNo.setText(textNode.getNodeValue());
                        break;
                    case "TIN":
                        tin.setText(textNode.getNodeValue());
                        break;
                    case "Branch Number":
                        branchNumber.setText(textNode.getNodeValue());
                        break;
                    case "Institution Number":
                        institutionNumber.setText(textNode.getNodeValue());
                        break;
                    case "Branch Phone":
                        branchPhone.setText(textNode.getNodeValue());
                        break;
                    case "Branch Address":
                        branchAddress.setText(textNode.getNodeValue());
                        break;
                    case "Notes":
                        notes.setText(textNode.getNodeValue());
                        break;
                    case "Username":
                        username.setText(textNode.getNodeValue());
                        break;
                    case "Password":
                        password.setText(textNode.getNodeValue());
                        break;
                    case "URL":
                        url.setText(textNode.getNodeValue());
                        break;
                    case "PIN":
                        pin.setText(textNode.getNodeValue());
                        break;
                    case "Email Address":
                        email.setText(textNode.getNodeValue());
                        break;
                    case "Secret Questions / Answers":
                        secretQuestions.setText(textNode.getNodeValue());
                        break;
                    case "Mother's Maiden Name":
                        motherMaidenName.setText(textNode.getNodeValue());
                        break;
                }
            }
        }
    }

    /**
     * Order matters here. Views must be bound before loadCard, since parseCard writes straight
     * into them. The default title is set before loading so that a Title field in the card can
     * replace it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewbankaccount);

        AppState.initActivity(this);
        UiHelper.setupActivity(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        //What icon to display on action bar
        ImageView iv = (ImageView) findViewById(R.id.iv_wallet_icon);
        iv.setImageResource(R.drawable.bank_accounts_icon);

        // Set on entry. While this stays true, onPause ends the process, so only the navigation
        // paths below, which clear it first, leave the app running.
        SecurityLockState.lockOnPause = true;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        title = (TextView) findViewById(R.id.tv_wallet_name);
        bankName = (TextView) findViewById(R.id.txtBankName);
        accountNumber = (TextView) findViewById(R.id.txtAccountNo);
        accountTitle = (TextView) findViewById(R.id.txtAccountTitle);
        accountType = (TextView) findViewById(R.id.txtAccountType);
        sortCode = (TextView) findViewById(R.id.txtSortCode);
        iban = (TextView) findViewById(R.id.txtIban);
        bicSwiftCode = (TextView) findViewById(R.id.txtBicSwiftCode);
        abaRoutingNo = (TextView) findViewById(R.id.txtABARoutingNo);
        tin = (TextView) findViewById(R.id.txtTIN);
        branchNumber = (TextView) findViewById(R.id.txtBankBranchNumber);
        institutionNumber = (TextView) findViewById(R.id.txtBankInstitutionNo);
        branchPhone = (TextView) findViewById(R.id.txtBranchPhoneNo);
        branchAddress = (TextView) findViewById(R.id.txtBankBranchAddress);
        username = (TextView) findViewById(R.id.txtUsernamebankaccount);
        password = (TextView) findViewById(R.id.txtBankPassword);
        url = (TextView) findViewById(R.id.txtURLbankaccount);
        pin = (TextView) findViewById(R.id.txtPINbankaccount);
        email = (TextView) findViewById(R.id.txtEmailbankaccount);
        secretQuestions = (TextView) findViewById(R.id.txtQnA);
        motherMaidenName = (TextView) findViewById(R.id.txtMotherMaidenName);
        notes = (TextView) findViewById(R.id.txtNotes);

        cardId = AppState.selectedCardId;

        title.setText(R.string.lblbankaccount);

        // Loads synchronously on the UI thread. If AppState.selectedCardPath does not name a
        // readable file, the error is printed and the views keep their layout text.
        loadCard(AppState.selectedCardPath);
    }

    /**
     * Supplies the edit action that onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the menu bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Back returns explicitly to WalletActivity. The flag is cleared before startActivity because
     * launching the next activity pauses this one, and onPause would otherwise exit the process.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            SecurityLockState.lockOnPause = false;

            Intent intent = new Intent(getApplicationContext(), WalletActivity.class);
            startActivity(intent);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The up arrow and the edit action both clear lockOnPause before starting the next activity,
     * for the same reason as in onKeyDown.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            SecurityLockState.lockOnPause = false;

            Intent intent = new Intent(getApplicationContext(), WalletActivity.class);
            startActivity(intent);
            finish();
        }

        else if (item.getItemId() == R.id.action_edit)
        {
            // The shared flag is set before the add screen opens; this activity itself does not
            // read it.
            AppState.editMode = true;

            SecurityLockState.lockOnPause = false;

            Intent intent = new Intent(getApplicationContext(), ActivityAddBankAccount.class);
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Any pause while lockOnPause is still true, such as pressing Home or switching apps, finishes
     * the activity and then exits the whole process with status 0. All in-memory state, including
     * the shown card, is dropped.
     */
    @Override
    protected void onPause()
    {
        super.onPause();
        if (SecurityLockState.lockOnPause == true)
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
