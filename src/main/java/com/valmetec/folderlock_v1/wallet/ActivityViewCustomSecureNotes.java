/*
 * Shows one stored custom secure note, with its title, label and notes, as read-only text.
 * onCreate binds three TextViews and loads the file at AppState.selectedFilePath. The loader
 * decrypts that file with AesCrypto into XML and fills the views from the matching Field elements.
 * Unlike the other wallet viewers it extends AppCompatActivity directly and sets no default
 * heading. It uses the same exit-on-pause guard as the other viewers.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.AppState;
import app.UiHelper;

import app.wallet2.AesCrypto;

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
 * Read-only secure-note screen; besides its three views it keeps only the wallet type copied from
 * AppState.
 */
public class ActivityViewCustomSecureNotes extends AppCompatActivity {

    /**
     * Bound in onCreate before loading; loadSecureNotes writes into them directly.
     */
    TextView title, label, notes;
    
    private int walletType = 0;

    /**
     * Prints the checked errors of loadSecureNotes rather than rethrowing, so a bad file leaves
     * the layout's text on screen; unchecked exceptions are not caught.
     */
    private void loadFileQuietly(String path) {
        try {
            loadSecureNotes(path);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads, decrypts and parses one note file; only the Ids Title, Label and Notes are shown, and
     * any other Id is ignored.
     */
    public void loadSecureNotes(String path) throws IOException, ParserConfigurationException, SAXException
    {

        // The file is decoded with the platform default charset in a single read into a buffer
        // sized by available(), then re-encoded as UTF-8 for AesCrypto.decrypt.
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
        // On a decrypt failure encryptedString stays empty, so the parse below throws a
        // SAXException and nothing is shown.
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

        NodeList nodes = doc.getElementsByTagName("Field");


        for (int i = 0; i < nodes.getLength(); i++) {
            Element element = (Element) nodes.item(i);

            NodeList name = element.getElementsByTagName("Id");
            Element line = (Element) name.item(0);
            // An Id with no text child returns null, and the following setNodeValue call then
            // throws a NullPointerException that loadFileQuietly does not catch.
            Node node = line.getFirstChild();
            node.setNodeValue(node.getNodeValue());
            Node idNode = node;

            NodeList title = element.getElementsByTagName("Text");
            line = (Element) title.item(0);
            // An empty Text element has no child, so the null check skips that Field.
            node = line.getFirstChild();

            if (node != null) {
                // Trimmed, case-sensitive match: <Id> Label </Id> with <Text>X</Text> shows X in
                // label.
                switch (idNode.getNodeValue().trim()) {
                    case "Title":
                        this.title.setText(node.getNodeValue());
                        break;
                    case "Label":
                        label.setText(node.getNodeValue());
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

        setContentView(R.layout.activity_view_custom_secure_notes);
        AppState.initialize(this);
        UiHelper.setUp(this);

        Toolbar toolbar  = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Arms the exit-on-pause guard that each in-app navigation below clears.
        SecurityLockState.exitOnPause = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ImageView iconTb = findViewById(R.id.iv_wallet_icon);
        iconTb.setImageResource(R.drawable.health_icon);

        // The title view here is txtCardTitle and gets no default text, so it shows the layout's
        // text unless the file has a Title field.
        title = findViewById(R.id.txtCardTitle);
        label = findViewById(R.id.txtLabel);
        notes = findViewById(R.id.txtNotes);

        walletType = AppState.selectedWalletType;

        String filePath = AppState.selectedFilePath;
        loadFileQuietly(filePath);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.menu_edit, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onKeyDown(int key, KeyEvent event) {


        if(key==KeyEvent.KEYCODE_BACK){
            // Cleared before startActivity because opening WalletActivity pauses this screen,
            // which would otherwise end the process in onPause.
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
            // Sets the shared edit-mode flag and hands over to ActivityAddCustomSecureNotes,
            // finishing this screen.
            AppState.isEditMode = true;
            SecurityLockState.exitOnPause = false;
            Intent i = new Intent(getApplicationContext(), ActivityAddCustomSecureNotes.class);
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
            // Ends the whole process, discarding static state such as AppState.
            System.exit(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
