/*
 * Shows a password card as a list of editable fields and saves it as an encrypted XML file plus a
 * card record. onCreate picks add or edit mode from the shared AppState flags. It then loads a DOM
 * document from the type's asset template or from the card's decrypted file. loadFields wraps each
 * Field's Id and Text nodes in a PasswordEntry for the adapter. Because the entries hold the
 * document's own text nodes, savePassword serializes that same document rather than copying values
 * back. Back, home or a successful save clears the edit flags and returns to MyPasswordActivity.
 */
package com.valmetec.folderlock_v1.Password;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.adapters.PasswordsEditAdapter;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import app.AppState;
import app.StorageUtils;
import app.melvenex.PasswordFolder;
import app.melvenex.PasswordFolderDatabase;
import app.melvenex.PasswordCard;
import app.melvenex.PasswordCardDao;
import app.restore.PasswordEntry;
import app.wallet2.AesCrypto;

/**
 * Add/edit form of a password card. The fields come from the type's template in assets
 * (passwords/&lt;PasswordType&gt;.xml, Field/Id/Text, an empty value written as two double quotes) for a
 * new card, or from the card's decrypted file when MyPasswordActivity (AppState.isEditingCard,
 * selectedCardId) or PasswordsViewActivity (AppState.isEditMode, selectedPasswordId) opens a card.
 * The first field is the card's title. Save writes the document encrypted with AesCrypto into the
 * folder of AppState.passwordFolderId and keeps the tbl_password_cards row in step.
 */
public class PasswordFieldsActivity extends BaseActivity {

    private String passwordType;
    private boolean editMode;
    private PasswordCard editCard;
    private Document document;
    private ArrayList passwordFields = new ArrayList();
    private RecyclerView recyclerView;
    private PasswordsEditAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_password_fields);

        // Set on entry so that a pause exits the app (see onPause). Only openPasswords clears it
        // before in-app navigation.
        SecurityLockState.lockOnPause = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

        Bundle data = getIntent().getExtras();
        // With no PasswordType extra, a new card uses the AccountLogin template.
        passwordType = String.valueOf(AppState.PasswordType.AccountLogin);
        if (data != null && data.getString("PasswordType") != null) {
            passwordType = data.getString("PasswordType");
        }
        getSupportActionBar().setTitle(passwordType);

        editMode = AppState.isEditingCard || AppState.isEditMode;
        try {
            if (editMode) {
                PasswordCardDao cardDao = new PasswordCardDao(this);
                cardDao.openReadableDatabase();
                // When both flags are set, isEditingCard wins and selectedCardId is used.
                // Otherwise selectedPasswordId is used.
                editCard = cardDao.getCardById(Integer.toString(AppState.isEditingCard ? AppState.selectedCardId : AppState.selectedPasswordId));
                cardDao.close();
                // The stored type is an enum ordinal. In edit mode it replaces any PasswordType
                // extra, so the title and a later save use the card's own type.
                passwordType = String.valueOf(AppState.PasswordType.values()[editCard.getType()]);
                getSupportActionBar().setTitle(passwordType);
                // The file holds AesCrypto text. The decrypted string is turned back into UTF-8
                // bytes so the XML parser can read it as a stream.
                document = parse(new ByteArrayInputStream(AesCrypto.decrypt(readFile(new File(editCard.getLocation()))).getBytes("UTF-8")));
            } else {
                document = parse(getAssets().open("passwords/" + passwordType + ".xml"));
            }
            loadFields();
        } catch (Exception e) {
            e.printStackTrace();
        }

        recyclerView = findViewById(R.id.rv_PasswordFields);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PasswordsEditAdapter(this, passwordFields);
        recyclerView.setAdapter(adapter);
    }

    private static Document parse(InputStream stream) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(stream);
        stream.close();
        return doc;
    }

    /**
     * The array is sized from file.length(). The loop repeats because one read may return fewer
     * bytes, and it stops at end of stream, so only the bytes actually read are decoded.
     */
    private static String readFile(File file) throws Exception {
        FileInputStream fis = new FileInputStream(file);
        byte[] bytes = new byte[(int) file.length()];
        int read = 0;
        while (read < bytes.length) {
            int n = fis.read(bytes, read, bytes.length - read);
            if (n < 0) break;
            read += n;
        }
        fis.close();
        return new String(bytes, 0, read, "UTF-8");
    }

    /**
     * One PasswordEntry per Field; a Text without a text node gets one, so the form can fill it.
     */
    private void loadFields() {
        NodeList fields = document.getElementsByTagName("Field");
        for (int i = 0; i < fields.getLength(); i++) {
            Element field = (Element) fields.item(i);
            Node name = field.getElementsByTagName("Id").item(0).getFirstChild();
            Element text = (Element) field.getElementsByTagName("Text").item(0);
            // An empty Text gets a placeholder node holding two quote characters. Every entry then
            // has a node to carry its value, and the placeholder is saved as written.
            if (text.getFirstChild() == null) {
                text.appendChild(document.createTextNode("\"\""));
            }
            passwordFields.add(new PasswordEntry(name, text.getFirstChild()));
        }
    }

    private String getTitleValue() {
        // The first field is the title. For example, a Text of "  Bank " gives "Bank", and the
        // untouched placeholder gives "", which counts as no title.
        String title = ((PasswordEntry) passwordFields.get(0)).getValueNode().getNodeValue().trim();
        return title.equals("\"\"") ? "" : title;
    }

    /**
     * Returns false, with a message, when the title is empty, another card already uses it, or the
     * card's file cannot be written (then no record changes).
     */
    public boolean savePassword() {
        // Guards get(0) when loading produced no fields.
        String title = passwordFields.isEmpty() ? "" : getTitleValue();
        if (title.length() == 0) {
            Toast.makeText(this, "Please enter title", Toast.LENGTH_SHORT).show();
            return false;
        }
        PasswordCardDao cardDao = new PasswordCardDao(this);
        cardDao.openWritableDatabase();
        try {
            // In edit mode the card's own id is excluded, so saving under an unchanged title is
            // not a clash. A new card passes 0.
            if (cardDao.isCardNameTaken(title, editMode ? editCard.getId() : 0)) {
                cardDao.close();
                Toast.makeText(this, title + " already exists", Toast.LENGTH_SHORT).show();
                return false;
            }
            StringWriter writer = new StringWriter();
            // The whole document is serialized, placeholders included, and that text is what gets
            // encrypted.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(writer));
            String encrypted = AesCrypto.encrypt(writer.toString());

            if (editMode) {
                File oldFile = new File(editCard.getLocation());
                String fileName = oldFile.getName();
                // The part from the last underscore is kept. For example, "Bank_7#txt" retitled
                // "Mail" becomes "Mail_7#txt". A name without an underscore gets "#txt" only.
                String suffix = fileName.contains("_") ? fileName.substring(fileName.lastIndexOf("_")) : "#txt";
                // The renamed file stays in the old file's directory.
                File newFile = new File(oldFile.getParent(), title + suffix);
                // A file that cannot be opened throws here, before anything changes
                new FileOutputStream(newFile).close();
                StorageUtils.writeXmlToFile(encrypted, newFile);
                editCard.setName(title);
                editCard.setLocation(newFile.getAbsolutePath());
                cardDao.updateCard(editCard);
                // The old file goes only once the new one is written and recorded, and only when the
                // new path names another file (not when only the case changed on shared storage)
                if (!newFile.getPath().equalsIgnoreCase(oldFile.getPath())) {
                    oldFile.delete();
                }
            } else {
                PasswordFolderDatabase folderDb = new PasswordFolderDatabase(this);
                folderDb.openReadableDatabase();
                // A new card goes into the folder chosen earlier through
                // AppState.passwordFolderId.
                PasswordFolder folder = folderDb.getFolder(AppState.passwordFolderId);
                folderDb.close();
                File folderDir = new File(folder.getFolderLocation());
                folderDir.mkdirs();
                // The number is the last card id plus one, taken before the insert. For example, a
                // last id of 6 and the title "Bank" give "Bank_7#txt".
                File file = new File(folderDir, title + "_" + (cardDao.getLastCardId() + 1) + "#txt");
                new FileOutputStream(file).close();
                StorageUtils.writeXmlToFile(encrypted, file);

                PasswordCard card = new PasswordCard();
                card.setFolderId(AppState.passwordFolderId);
                card.setName(title);
                // valueOf throws for a type name that is not an enum constant. The catch below
                // then reports the save as failed.
                card.setType(AppState.PasswordType.valueOf(passwordType).ordinal());
                card.setTypeId(0);
                card.setLocation(file.getAbsolutePath());
                cardDao.insertCard(card);
                cardDao.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Password could not be saved", Toast.LENGTH_SHORT).show();
            return false;
        }
        Toast.makeText(this, editMode ? "Password updated successfully" : "Password saved successfully", Toast.LENGTH_SHORT).show();
        return true;
    }

    private void openPasswords() {
        // Clearing both flags makes the next opening of this screen an add. Clearing lockOnPause
        // keeps the pause caused by this navigation from exiting the app.
        AppState.isEditingCard = false;
        AppState.isEditMode = false;
        SecurityLockState.lockOnPause = false;
        startActivity(new Intent(this, MyPasswordActivity.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            openPasswords();
            return true;
        } else if (item.getItemId() == R.id.action_save) {
            // The screen is left only when the save succeeds. On failure the form stays open with
            // the toast already shown.
            if (savePassword()) {
                openPasswords();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back navigates away and the event still goes to the superclass.
            openPasswords();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same rule as the other password screens: a pause not preceded by in-app navigation exits.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (SecurityLockState.lockOnPause) {
            finish();
            // System.exit ends the whole process after the activity is finished.
            System.exit(0);
        }
    }
}
