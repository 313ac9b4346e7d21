/*
 * Lists the fields of the password card whose id is held in AppState.selectedPasswordId. onCreate
 * loads that card's record through PasswordCardDao and reads the file it points to. It decrypts
 * the file with AesCrypto, parses the result as XML and adds one PasswordEntry per filled Field to
 * passwordFields, the list that backs the RecyclerView adapter. The menu's edit action sets
 * AppState.isEditMode and opens PasswordFieldsActivity, while Back and home return to
 * MyPasswordActivity. The process-exit rule on pause works as on the type screen, through
 * SecurityLockState.lockOnPause.
 */
package com.valmetec.folderlock_v1.Password;

import streams.StreamUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.AppState;
import app.UiHelper;
import app.melvenex.PasswordCard;
import app.melvenex.PasswordCardDao;
import app.restore.PasswordEntry;
import app.wallet2.AesCrypto;

import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.adapters.PasswordsViewAdapter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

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

public class PasswordsViewActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    PasswordsViewAdapter adapter;
    /**
     * Raw list of PasswordEntry objects, shared with the adapter, which receives this same list
     * object.
     */
    ArrayList passwordFields;
    String passwordType = "";
    private int passwordTypeId = 0;

    /**
     * The database is closed before the file is parsed, since only the card's stored file location
     * is needed. Parse failures are only printed, so the list keeps whatever entries were added
     * before the failure, possibly none.
     */
    private void loadPasswords(int passwordId)
    {
        PasswordCardDao pDao = new PasswordCardDao(this);
        pDao.openReadableDatabase();
        PasswordCard card = pDao.getCardById(Integer.toString(passwordId));
        pDao.close();

        try
        {
            parseFields(card.getLocation());
        }
        catch (IOException e)
        {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    public void parseFields(String passPath) throws IOException, ParserConfigurationException, SAXException
    {
        // The whole file is read into a char buffer sized from available() in a single read call,
        // then re-encoded as UTF-8 bytes for the decryptor.
        FileInputStream fis = new FileInputStream(new File(passPath));
        InputStreamReader isr = new InputStreamReader(fis);
        char[] inputBuffer = new char[fis.available() ];
        isr.read( inputBuffer );
        String data = new String( inputBuffer );
        isr.close();
        fis.close();

        InputStream inStream = new ByteArrayInputStream(data.getBytes("UTF-8"));
        PasswordEntry passwordEntry = null;

        //decrypt it
        String decryptedString = "";
        // If decryption throws, decryptedString stays empty. Parsing that empty stream below then
        // fails with a SAXException, which loadPasswords catches.
        try
        {
            decryptedString  = AesCrypto.decrypt(StreamUtils.readFully(inStream));

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        InputStream secondStream = StreamUtils.toInputStream(decryptedString,"UTF-8");

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // keep the parser from loading external entities where it supports these features
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException e) {
            // features not supported by this parser
        }
        DocumentBuilder builder = dbf.newDocumentBuilder();
        InputSource is = new InputSource(secondStream);
        Document doc = builder.parse(is);
        Element root = doc.getDocumentElement();

        Node passwordNode = null;
        Node textNode = null;
        // Each Field is expected to hold an Id and a Text element, and only the first of each
        // inside the Field is used.
        NodeList fieldGroupList = doc.getElementsByTagName("Field");

        for(int fCount = 0; fCount < fieldGroupList.getLength(); fCount++)
        {
            Element s =  (Element) fieldGroupList.item(fCount);

            passwordNode = s.getElementsByTagName("Id").item(0);
            Node tNode = passwordNode.getFirstChild();
            tNode.setNodeValue(tNode.getNodeValue());

            textNode =  s.getElementsByTagName("Text").item(0);
            Node pNode = textNode.getFirstChild();

            // A Field whose Text element has no child node gets no row. For example,
            // <Field><Id>3</Id><Text/></Field> is skipped, so only filled fields are listed.
            if(pNode != null)
            {
                passwordEntry = new PasswordEntry(tNode,pNode);
                passwordFields.add(passwordEntry);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwords_view);

        AppState.init(this);
        UiHelper.prepare(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

        // Armed so that leaving this screen except through the navigations below ends the process
        // in onPause.
        SecurityLockState.lockOnPause = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //read the received password type
        Bundle data = getIntent().getExtras();
        if(data != null) {
            passwordType = data.getString("PasswordType");
            new StringBuilder().append("passwordReceivedType: ").append(passwordType);
        }

        recyclerView = findViewById(R.id.rv_PasswordsView);
        // The list must exist before loadPasswords runs, because parseFields appends to it.
        passwordFields = new ArrayList();

        // The card id comes from shared AppState rather than from the intent extras.
        passwordTypeId = AppState.selectedPasswordId;

        loadPasswords(passwordTypeId);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Loading finishes synchronously on the main thread before the adapter is created, so the
        // adapter starts with the full list.
        adapter = new PasswordsViewAdapter(this,passwordFields);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu_edit supplies the action_edit item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        return super.onCreateOptionsMenu(menu);
    }
   @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Cleared before leaving so that onPause does not exit the process during this
            // navigation.
            SecurityLockState.lockOnPause = false;
            Intent intent = new Intent(this, MyPasswordActivity.class);
            startActivity(intent);

            finish();

        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        // R.id values are not constants in this build, so the ids are compared with if.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {

                SecurityLockState.lockOnPause = false;
                Intent intent = new Intent(this, MyPasswordActivity.class);
                startActivity(intent);
                finish();
        } else if (itemId == R.id.action_edit) {

                // The edit path sets the shared edit-mode flag and passes AccountLogin as the type
                // extra in every case.
                AppState.isEditMode = true;SecurityLockState.lockOnPause = false;
                Intent in = new Intent(getApplicationContext(), PasswordFieldsActivity.class);
                Bundle data = new Bundle();
                data.putString("PasswordType",String.valueOf(AppState.PasswordType.AccountLogin));
                in.putExtras(data);
                startActivity(in);
                finish();
        }
        // Both handled items still reach the default handling, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * onPause method that closes the application when the screen is left without in-app navigation.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Same rule as the type screen: a pause that was not preceded by an in-app navigation
        // finishes the activity and ends the process.
        if (SecurityLockState.lockOnPause) {
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        // lockOnPause is not re-armed on resume; only onCreate sets it.
        super.onResume();
    }
}
