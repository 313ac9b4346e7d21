/*
 * Shows one stored credit-card wallet entry as read-only text. onCreate binds twenty-one
 * TextViews, sets a default heading, then loads the file at AppState.selectedFilePath. The loader
 * reads that file, decrypts it with AesCrypto into XML and walks every Field element. It routes
 * each Field's Text to the view named by its Id, and a DOM error on one field is caught so the
 * rest still load. The back key, the home button and the edit item each clear
 * SecurityLockState.exitOnPause before navigating. Any other pause while the flag is still set
 * exits the process.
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

import app.AppState;
import app.UiHelper;

import app.wallet2.AesCrypto;
import app.wallet2.CreditCard;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;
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

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Read-only credit-card screen; apart from the bound views it keeps only the wallet type, copied
 * from AppState.
 */
public class ActivityViewCreditCard extends BaseActivity {
    /**
     * Bound in onCreate; loadCreditCard writes into them directly, so they must be bound before it
     * runs.
     */
    TextView title, nameOnCard, cardType, cardNumber, expiryDate, securityCode, issueDate,
    pin, tin, startDate, bankName, url, username, password, branchNumber, institutionNumber,
    branchAddress, branchPhone, bankHelpLine, secretQuestions, notes;

    private int walletType = 0;
    CreditCard cardData = new CreditCard();

    /**
     * Prints the checked I/O, parser-configuration and SAX errors of loadCreditCard instead of
     * rethrowing them, so the screen opens even when the file cannot be read or parsed; unchecked
     * exceptions pass through.
     */
    private void loadFileQuietly(String path) {
        try {
            loadCreditCard(path);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads, decrypts and parses one entry file, then fills the views; a Field with an unknown Id
     * or an empty Text leaves its view showing what it had.
     */
    public void loadCreditCard(String path) throws IOException, ParserConfigurationException, SAXException
    {

        // Decodes the file with the platform default charset in one read into a buffer sized by
        // available(), then re-encodes it as UTF-8 bytes for decryption.
        FileInputStream fileInputStream = new FileInputStream(new File(path));
        InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
        char[] inputBuffer = new char[fileInputStream.available()];
        inputStreamReader.read(inputBuffer);
        String data = new String(inputBuffer);
        inputStreamReader.close();
        fileInputStream.close();

        ByteArrayInputStream bis = new ByteArrayInputStream(data.getBytes("UTF-8"));

        // Decrypt the stored file contents into XML text
        String encryptedString = "";
        // A failed decrypt leaves encryptedString empty; parsing that empty stream throws a
        // SAXException, so no view is filled and loadFileQuietly prints the error.
        try {
            byte[] b = StreamUtils.toByteArray(bis);
            encryptedString = AesCrypto.decrypt(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        InputStream xis = StreamUtils.toInputStream(encryptedString, "UTF-8");


        DocumentBuilderFactory factory =  DocumentBuilderFactory.newInstance();
        DocumentBuilder builder = factory.newDocumentBuilder();
        Document doc = builder.parse(new InputSource(xis));
        Element rootElement = doc.getDocumentElement();

        // Every Field descendant is visited in document order, whatever its depth; within each,
        // only the first Id and first Text are used.
        NodeList nodes = doc.getElementsByTagName("Field");


        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);

            NodeList name = element.getElementsByTagName("Id");
            Element line = (Element) name.item(0);
            // An Id element with no text child yields null here, and the setNodeValue call below
            // then throws a NullPointerException that neither catch block handles.
            Node node = line.getFirstChild();
            node.setNodeValue(node.getNodeValue());
            Node idNode = node;

            NodeList title = element.getElementsByTagName("Text");
            line = (Element) title.item(0);
            // An empty Text element has no first child; the null check below skips that Field.
            node = line.getFirstChild();

            if (node != null) {
                // The DOMException catch is per field, so a failure reading one Text value prints
                // and the loop continues with the next Field.
                try {
                    // Ids are trimmed and compared case-sensitively; for example <Id> PIN </Id>
                    // with <Text>1234</Text> shows 1234 in the pin view.
                    switch (idNode.getNodeValue().trim()) {
                        case "Title":
                            this.title.setText(node.getNodeValue());
                            break;
                        case "Name On Card":
                            nameOnCard.setText(node.getNodeValue());
                            break;
                        case "Card Type":
                            cardType.setText(node.getNodeValue());
                            break;
                        case "Card Number":
                            cardNumber.setText(node.getNodeValue());
                            break;
                        case "Date of Expiry":
                            expiryDate.setText(node.getNodeValue());
                            break;
                        case "Security Code":
                            securityCode.setText(node.getNodeValue());
                            break;
                        // String.trim only strips characters up to U+0020, so the trailing
                        // no-break space survives trimming and the stored Id must end with it to
                        // match this case.
                        case "Date of Issue\u00a0":
                            issueDate.setText(node.getNodeValue());
                            break;
                        case "PIN":
                            pin.setText(node.getNodeValue());
                            break;
                        case "TIN":
                            tin.setText(node.getNodeValue());
                            break;
                        case "Start Date":
                            startDate.setText(node.getNodeValue());
                            break;
                        case "Bank Name":
                            bankName.setText(node.getNodeValue());
                            break;
                        case "URL":
                            url.setText(node.getNodeValue());
                            break;
                        case "Username":
                            username.setText(node.getNodeValue());
                            break;
                        case "Password":
                            password.setText(node.getNodeValue());
                            break;
                        case "Branch Number":
                            branchNumber.setText(node.getNodeValue());
                            break;
                        case "Institution Number":
                            institutionNumber.setText(node.getNodeValue());
                            break;
                        case "Branch Address":
                            branchAddress.setText(node.getNodeValue());
                            break;
                        case "Branch Phone":
                            branchPhone.setText(node.getNodeValue());
                            break;
                        case "Bank Help Line":
                            bankHelpLine.setText(node.getNodeValue());
                            break;
                        case "Secret Questions / Answers":
                            secretQuestions.setText(node.getNodeValue());
                            break;
                        case "Notes":
                            notes.setText(node.getNodeValue());
                            break;
                    }
                } catch (DOMException e) {
                    e.printStackTrace();
                }
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout, views and default heading are set up before loading, so
        // loaded values land on bound views and a stored Title replaces the default.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_viewcreditcard);
        AppState.initialize(this);
        UiHelper.setUp(this);

        Toolbar toolbar  = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Arms the exit-on-pause guard; the navigation paths below clear it before leaving.
        SecurityLockState.exitOnPause = true;
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ImageView iconTb = findViewById(R.id.iv_wallet_icon);
        iconTb.setImageResource(R.drawable.credit_card_icon);

        title = findViewById(R.id.tv_wallet_name);
        nameOnCard = findViewById(R.id.txtProviderName);
        cardType = findViewById(R.id.txtCardType);
        cardNumber = findViewById(R.id.txtCardNumber);
        expiryDate = findViewById(R.id.txtExpirationDate);
        securityCode = findViewById(R.id.txt3DigitCVC);
        issueDate = findViewById(R.id.txtIssuingDate);
        pin = findViewById(R.id.txtPINcreditcard);
        tin = findViewById(R.id.txtTin);
        startDate = findViewById(R.id.txtStartDate);
        bankName = findViewById(R.id.txtBankName);
        url = findViewById(R.id.txtURLcreditcard);
        username = findViewById(R.id.txtUsernamecreditcard);
        password = findViewById(R.id.txtPasswordcreditcard);
        branchNumber = findViewById(R.id.txtBranchNumcreditcard);
        institutionNumber = findViewById(R.id.txtInstitutionNumber);
        branchAddress = findViewById(R.id.txtbranchaddressreditcard);
        branchPhone = findViewById(R.id.txtPhoneNo);
        bankHelpLine = findViewById(R.id.txtBankHelpLinecreditcard);
        secretQuestions = findViewById(R.id.txtqnacreditcard);
        notes = findViewById(R.id.txtnotescreditcard);

        walletType = AppState.selectedWalletType;

        title.setText(R.string.credit_card);

        String filePath = AppState.selectedFilePath;
        loadFileQuietly(filePath);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater mi = getMenuInflater();
        // Adds the edit action from menu_edit; onOptionsItemSelected routes it to
        // ActivityAddCreditCard.
        mi.inflate(R.menu.menu_edit, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {


        if(key==KeyEvent.KEYCODE_BACK){
            // Cleared before startActivity, because launching WalletActivity pauses this screen
            // and onPause would otherwise end the process.
            SecurityLockState.exitOnPause = false;
            Intent i = new Intent(getApplicationContext(), WalletActivity.class);
            startActivity(i);
            finish();
        }

        return super.onKeyDown(key, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {

            SecurityLockState.exitOnPause = false;
            Intent i = new Intent(getApplicationContext(), WalletActivity.class);
            startActivity(i);
            finish();
        } else if (item.getItemId() == R.id.action_edit) {
            AppState.isEditMode = true;
            SecurityLockState.exitOnPause = false;
            Intent i = new Intent(getApplicationContext(), ActivityAddCreditCard.class);
            startActivity(i);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen other than through in-app navigation closes the app
        if (SecurityLockState.exitOnPause) {
            finish();
            // Terminates the whole process, so static state such as AppState and SecurityLockState
            // is discarded along with this activity.
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
