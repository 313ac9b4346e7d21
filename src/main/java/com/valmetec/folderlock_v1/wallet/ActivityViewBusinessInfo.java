/*
 * Shows one stored business-info wallet entry as read-only text. onCreate binds the TextViews and
 * then loads the file named by AppState.selectedFilePath. The loader decrypts that file with
 * AesCrypto into XML and copies each Field's Text into the view whose case label matches the
 * Field's Id. Leaving through the back key, the toolbar home button or the edit item clears
 * SecurityLockState.exitOnPause and finishes. Any other pause while that flag is still true ends
 * the process.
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
import app.wallet2.BusinessInfo;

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

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Read-only business-info screen; apart from the bound views it keeps only the wallet type, which
 * it copies from AppState.
 */
public class ActivityViewBusinessInfo extends BaseActivity {
    /**
     * Bound in onCreate before loadFileQuietly runs; loadBusinessInfo writes into these directly,
     * so loading before binding would hit null fields.
     */
    TextView title, companyName, establishedDate,taxId,companyRegistrationNumber,rating,businessStatus,
    rewards,mediaResponse,productRating,notes;

    private int walletType = 0;
    BusinessInfo dataHelper = new BusinessInfo();

    /**
     * Prints instead of rethrowing the checked I/O and XML errors, so a missing or unparsable file
     * still opens the screen with the layout's text; unchecked exceptions are not caught here.
     */
    private void loadFileQuietly(String path) {
        try {
            loadBusinessInfo(path);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads, decrypts and parses one entry file, then fills views field by field; a Field whose Id
     * matches no case, or whose Text is empty, leaves its view unchanged.
     */
    public void loadBusinessInfo(String path) throws IOException, ParserConfigurationException, SAXException
    {

        // The file is decoded with the platform default charset in a single read into a buffer
        // sized by available(), then re-encoded as UTF-8 bytes for AesCrypto.decrypt.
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
        // If decrypt throws, encryptedString stays empty, and parsing an empty stream raises a
        // SAXException that loadFileQuietly prints, so no view is filled.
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

        // getElementsByTagName walks all descendants in document order, so Fields at any depth are
        // visited; only the first Id and first Text inside each are read.
        NodeList nodes = doc.getElementsByTagName("Field");


        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);

            NodeList name = element.getElementsByTagName("Id");
            Element line = (Element) name.item(0);
            // An Id element with no text child makes getFirstChild return null, and the call below
            // then throws a NullPointerException that loadFileQuietly does not catch.
            Node node = line.getFirstChild();
            node.setNodeValue(node.getNodeValue());
            Node idNode = node;

            NodeList title = element.getElementsByTagName("Text");
            line = (Element) title.item(0);
            // An empty Text element has no first child; the null check below skips that Field
            // rather than clearing its view.
            node = line.getFirstChild();

            if (node != null) {
                // The Id is trimmed before matching, so <Id> Company Name </Id> with
                // <Text>X</Text> shows X in companyName; matching is case-sensitive, so "company
                // name" is ignored.
                switch (idNode.getNodeValue().trim()) {
                    case "Title":
                        // A stored Title replaces the default heading, because onCreate sets that
                        // default before loading.
                        this.title.setText(node.getNodeValue());
                        break;
                    case "Company Name":
                        companyName.setText(node.getNodeValue());
                        break;
                    case "Established Date":
                        establishedDate.setText(node.getNodeValue());
                        break;
                    case "Tax ID":
                        taxId.setText(node.getNodeValue());
                        break;
                    case "Company Registration Number":
                        companyRegistrationNumber.setText(node.getNodeValue());
                        break;
                    case "Rating":
                        rating.setText(node.getNodeValue());
                        break;
                    case "Business Status":
                        businessStatus.setText(node.getNodeValue());
                        break;
                    case "Reward":
                        rewards.setText(node.getNodeValue());
                        break;
                    case "Media Response":
                        mediaResponse.setText(node.getNodeValue());
                        break;
                    case "Product Rating":
                        productRating.setText(node.getNodeValue());
                        break;
                    case "Notes":
                        notes.setText(node.getNodeValue());
                        break;
                }
            }
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the layout is inflated, views are bound and the default title is set
        // before the file loads, so loaded values land on real views and override the defaults.
        setContentView(R.layout.activity_viewbusinessinfo);
        AppState.initialize(this);
        UiHelper.setUp(this);

        Toolbar toolbar  = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Arms the exit-on-pause guard; each in-app exit path below clears it before starting
        // another screen.
        SecurityLockState.exitOnPause = true;
        // Keeps the display awake while this screen is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ImageView iconTb = findViewById(R.id.iv_wallet_icon);

        iconTb.setImageResource(R.drawable.business_info_icon);

        title = findViewById(R.id.tv_wallet_name);
        companyName = findViewById(R.id.txtCompanyName);
        establishedDate = findViewById(R.id.txtEstablishedDate);
        taxId = findViewById(R.id.txtTaxId);
        companyRegistrationNumber = findViewById(R.id.txtCompanyRegNum);
        rating = findViewById(R.id.txtRating);
        businessStatus = findViewById(R.id.txtBusinessStatus);
        rewards = findViewById(R.id.txtRewards);
        mediaResponse = findViewById(R.id.txtMediaResponse);
        productRating = findViewById(R.id.txtProductRating);
        notes = findViewById(R.id.txtBusinessInfoNotes);


        walletType = AppState.selectedWalletType;

        title.setText(R.string.business_info);

        String filePath = AppState.selectedFilePath;
        loadFileQuietly(filePath);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater mi = getMenuInflater();
        // Adds the edit action from menu_edit; onOptionsItemSelected handles its selection.
        mi.inflate(R.menu.menu_edit, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {


        if(key==KeyEvent.KEYCODE_BACK){
            // Cleared before startActivity because opening WalletActivity pauses this screen, and
            // onPause would otherwise end the process.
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
            // Sets the shared edit-mode flag before handing over to ActivityAddBusinessInfo; this
            // screen finishes, so returning means a fresh load.
            AppState.isEditMode = true;
            SecurityLockState.exitOnPause = false;
            Intent i = new Intent(getApplicationContext(), ActivityAddBusinessInfo.class);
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
            // Ends the whole process rather than just this activity, so all static state such as
            // AppState is lost.
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
