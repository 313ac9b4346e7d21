/*
 * Shows one stored bank account record in read-only views. onCreate binds the views and takes the
 * wallet id from AppConstants, then calls loadWalletData. loadWalletData gets the record's file
 * path from BankAccountDatabase and calls parseXmlFile, which reads that file, decrypts its text,
 * parses the XML and fills the shared bankAccount field. loadWalletData then copies the non-empty
 * values into the views. The static SecurityLockState.active flag is set true in onCreate and
 * cleared only on the back, home and edit paths, so any other pause finishes the activity and
 * exits the process.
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
import com.valmetec.folderlock_v1.data.database.BankAccountDatabase;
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

public class ActivityViewBankAccount extends BaseActivity {

    private int walletId = 0;
    TextView walletNameText;
    TextView bankNameText;
    TextView accountNoText;
    TextView accountHolderText;
    TextView accountTypeText;
    TextView pinText;
    TextView emailText;
    TextView motherNameText;
    TextView surnameText;
    TextView sortCodeText;
    TextView swiftCodeText;
    TextView abaRoutingText;
    TextView pin2Text;
    TextView urlText;
    TextView custom1Text;
    TextView custom2Text;
    TextView custom3Text;
    TextView custom4Text;
    TextView custom5Text;

    /**
     * Written by parseXmlFile and read by loadWalletData, so parsing must finish before any view
     * is filled; each parse overwrites this one object in place.
     */
    BankAccount bankAccount = new BankAccount();

    /**
     * The database row is used only for its file path; every value shown comes from the decrypted
     * file.
     */
    private void loadWalletData(int walletId)
    {
        BankAccountDatabase bankAccountDatabase = new BankAccountDatabase(ActivityViewBankAccount.this);
        bankAccountDatabase.openDatabase();

        BankAccount walletRead =bankAccountDatabase.getBankAccount(Integer.toString(walletId));


        String filePath=walletRead.getFilePath();
        //read xml file contents
        try {
            // I/O, parser-setup and SAX errors are printed and swallowed, so the screen still
            // opens with whatever bankAccount held before. A NumberFormatException from the id tag
            // is not caught here and propagates.
            parseXmlFile(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }

        if(bankAccount!=null)
        {

            // Each view is written only when its value is non-empty, so a missing or empty tag
            // leaves the view's existing text; "<pin></pin>" gives "" and pinText stays unchanged.
            // The card name becomes the toolbar title, which relies on setSupportActionBar having
            // run in onCreate.
            if(!bankAccount.getCardName().isEmpty()) {
                getSupportActionBar().setTitle(bankAccount.getCardName());
            }

            if(!bankAccount.getBankName().isEmpty()) {
                bankNameText.setText(bankAccount.getBankName());
            }

            if(!bankAccount.getAccountNo().isEmpty()) {
                accountNoText.setText(bankAccount.getAccountNo());
            }

            if(!bankAccount.getAccountHolder().isEmpty()) {
                accountHolderText.setText(bankAccount.getAccountHolder());
            }

            if(!bankAccount.getAccountType().isEmpty()) {
                accountTypeText.setText(bankAccount.getAccountType());
            }

            if(!bankAccount.getPin().isEmpty()) {
                pinText.setText(bankAccount.getPin());
            }

            if(!bankAccount.getEmail().isEmpty()) {
                emailText.setText(bankAccount.getEmail());
            }

            if(!bankAccount.getMotherName().isEmpty()) {
                motherNameText.setText(bankAccount.getMotherName());
            }

            if(!bankAccount.getSurname().isEmpty()) {
                surnameText.setText(bankAccount.getSurname());
            }

            if(!bankAccount.getSortCode().isEmpty()) {
                sortCodeText.setText(bankAccount.getSortCode());
            }

            if(!bankAccount.getSwiftCode().isEmpty()) {
                swiftCodeText.setText(bankAccount.getSwiftCode());
            }

            if(!bankAccount.getAbaRoutingNo().isEmpty()) {
                abaRoutingText.setText(bankAccount.getAbaRoutingNo());
            }

            if(!bankAccount.getPin2().isEmpty()) {
                pin2Text.setText(bankAccount.getPin2());
            }

            if(!bankAccount.getUrl().isEmpty()) {
                urlText.setText(bankAccount.getUrl());
            }

            if(!bankAccount.getCustom1().isEmpty()) {
                custom1Text.setText(bankAccount.getCustom1());
            }

            if(!bankAccount.getCustom2().isEmpty()) {
                custom2Text.setText(bankAccount.getCustom2());
            }

            if(!bankAccount.getCustom3().isEmpty()) {
                custom3Text.setText(bankAccount.getCustom3());
            }

            if(!bankAccount.getCustom4().isEmpty()) {
                custom4Text.setText(bankAccount.getCustom4());
            }

            if(!bankAccount.getCustom5().isEmpty()) {
                custom5Text.setText(bankAccount.getCustom5());
            }

            bankAccountDatabase.closeDatabase();
        }

    }

    /**
     * Works on the file at filePath in three stages: read it as text, decrypt it, then DOM-parse
     * the plain XML into bankAccount. Decryption errors are caught inside; read and parse errors
     * go to the caller.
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


        encryStream = new  ByteArrayInputStream(readXmlString.getBytes("UTF-8"));

        try {
            // The UTF-8 bytes go through g.a.a.b.e_2.n, and CryptoHelper.decrypt reads the
            // returned stream. If either call throws, the error is printed and decryXmlString
            // keeps its initial empty value, which is then passed on to be parsed.
            inputStream = g.a.a.b.e_2.n(encryStream);
            decryXmlString = CryptoHelper.decrypt(inputStream);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

        // The decrypted string and the charset name "UTF-8" are passed to g.a.a.b.e_2.m, and the
        // stream it returns is the parser's input.
        InputStream bankAccountToParse = g.a.a.b.e_2.m(decryXmlString,"UTF-8");
        ////// ---- End of decryption


        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(new InputSource(bankAccountToParse));

        Element docEle = doc.getDocumentElement();


        // Iterate through the collection
        NodeList bankAccountList = doc.getElementsByTagName("BankAccount");

        // getElementsByTagName matches anywhere in the document, and each match writes into the
        // same bankAccount. With two BankAccount elements the second one's values win; with none,
        // nothing is set.
        for (int index = 0; index < bankAccountList.getLength(); index++)
        {

            Element bankAccountElement = (Element)bankAccountList.item(index);

            // The id tag must hold an integer: a missing or empty one yields "", and
            // Integer.parseInt then throws NumberFormatException.
            bankAccount.setId(Integer.parseInt(getChildText(bankAccountElement, "id")));
            bankAccount.setCardName(getChildText(bankAccountElement, "card_name"));
            bankAccount.setBankName(getChildText(bankAccountElement, "bank_name"));
            bankAccount.setAccountNo(getChildText(bankAccountElement, "account_no"));
            bankAccount.setAccountHolder(getChildText(bankAccountElement, "account_holder"));
            bankAccount.setAccountType(getChildText(bankAccountElement, "account_type"));
            bankAccount.setPin(getChildText(bankAccountElement, "pin"));
            bankAccount.setEmail(getChildText(bankAccountElement, "email"));
            bankAccount.setMotherName(getChildText(bankAccountElement, "mother_name"));
            bankAccount.setSurname(getChildText(bankAccountElement, "surname"));
            bankAccount.setSortCode(getChildText(bankAccountElement, "sort_code"));
            bankAccount.setSwiftCode(getChildText(bankAccountElement, "swift_code"));
            bankAccount.setAbaRoutingNo(getChildText(bankAccountElement, "aba_routing_no"));
            bankAccount.setPin2(getChildText(bankAccountElement, "pin2"));
            bankAccount.setUrl(getChildText(bankAccountElement, "url"));
            bankAccount.setCustom1(getChildText(bankAccountElement, "custom1"));
            bankAccount.setCustom2(getChildText(bankAccountElement, "custom2"));
            bankAccount.setCustom3(getChildText(bankAccountElement, "custom3"));
            bankAccount.setCustom4(getChildText(bankAccountElement, "custom4"));
            bankAccount.setCustom5(getChildText(bankAccountElement, "custom5"));
        }
    }

    /**
     * Returns the value of the first direct child that is a text node, or "" when node is null,
     * has no children, or has no text child. Only that first node counts, so "<url>a<b/>c</url>"
     * gives "a". Element and CDATA-section children are skipped, since a default
     * DocumentBuilderFactory does not merge CDATA into text.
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
                        String d = child.getNodeValue();
                        return child.getNodeValue();
                    }
                    child = child.getNextSibling();
                }
            }
        }
        return "";
    }

    /**
     * Takes the first element named tagName anywhere below the given element in document order,
     * not only a direct child. item(0) is null when there is no match, which getNodeText turns
     * into "".
     */
    public String getChildText(Element employeeElement, String tagName) {
        NodeList nodeList = employeeElement.getElementsByTagName(tagName);
        Node childNode = nodeList.item(0);
        String s = getNodeText(childNode);
        return s;
    }

    /**
     * The toolbar must be the action bar and every view must be bound before loadWalletData runs,
     * because that method writes to these views and sets the action bar title.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewbankaccount);
        Toolbar myToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(myToolbar);
        myToolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

        ImageView card_icon =(ImageView)findViewById(R.id.iv_wallet_icon);
        card_icon.setImageResource(R.drawable.bank_account_icon);

        // While this stays true, onPause finishes the activity and calls System.exit.
        SecurityLockState.active = true;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        walletNameText = (TextView) findViewById(R.id.tv_wallet_name);
        bankNameText = (TextView) findViewById(R.id.txtBankName);
        accountNoText = (TextView) findViewById(R.id.txtAccountNo);
        accountHolderText = (TextView) findViewById(R.id.txtAccountHolder);
        accountTypeText = (TextView) findViewById(R.id.txtAccountType);
        pinText = (TextView) findViewById(R.id.txtPINbankaccount);
        emailText = (TextView) findViewById(R.id.txtEmailbankaccount);
        motherNameText = (TextView) findViewById(R.id.txtMotherName);
        surnameText = (TextView) findViewById(R.id.txtSurname);
        sortCodeText = (TextView) findViewById(R.id.txtSortCode);
        swiftCodeText = (TextView) findViewById(R.id.txtSwiftCode);
        abaRoutingText = (TextView) findViewById(R.id.txtABARoutingNo);
        pin2Text = (TextView) findViewById(R.id.txtPIN2);
        urlText = (TextView) findViewById(R.id.txtURLbankaccount);
        custom1Text = (TextView) findViewById(R.id.txtCustom1bankaccount);
        custom2Text = (TextView) findViewById(R.id.txtCustom2bankaccount);
        custom3Text = (TextView) findViewById(R.id.txtCustom3bankaccount);
        custom4Text = (TextView) findViewById(R.id.txtCustom4bankaccount);
        custom5Text = (TextView) findViewById(R.id.txtCustom5bankaccount);

        // The wallet to show comes from shared static state, not from the launching Intent.
        walletId = AppConstants.selectedWalletId;

        walletNameText.setText(R.string.lblbankaccount);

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
            // Clears the lock flag before finish so the pause that follows does not exit the
            // process, then returns to WalletActivity. The event still goes to the superclass
            // afterwards.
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
            // Sets the shared editWalletRequested flag, then opens ActivityAddBankAccount.
            // Clearing the lock flag first stops the onPause caused by finish from exiting.
            case R.id.action_edit:



                AppConstants.editWalletRequested = true;
                SecurityLockState.active = false;

                Intent intentEdit = new Intent(getApplicationContext(), ActivityAddBankAccount.class);
                startActivity(intentEdit);

                //Close current activity
                finish();


                break;
            // The navigation icon set in onCreate arrives as android.R.id.home and leads back to
            // WalletActivity, as the Back key does.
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
        // True here means the pause did not come through back, home or edit, for example when
        // another app comes to the front. In that case the activity is finished and System.exit(0)
        // ends the process.
        if(SecurityLockState.active){

            finish();
            System.exit(0);
        }
    }
}
