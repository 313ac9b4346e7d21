/*
 * Keeps two parallel static lists, the accounts and their sealed details, that mirror the XML
 * file. loadAccounts refills both from disk. createAccount and removeAccount reload first, edit by
 * the index of the e-mail, and rewrite the whole file through save. Index i of details always
 * belongs to index i of accounts, because every add, set and remove touches both lists. E-mail
 * matching ignores case. The selected account is separate in-memory state read by the instance
 * getters. Reloads leave it alone, and removeAccount clears it only when it removes that e-mail.
 */
package com.valmetec.fl10encryption.manager;

import android.content.Context;
import android.os.Environment;

import com.valmetec.fl10encryption.encryption.SecureAccount;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import app.wallet.OnlineAccount;

/**
 * The online accounts known on this device, kept in "FolderLock Encrypted Data/fl10_accounts_v2.xml"
 * of the external storage (one account element per account, its id first, as
 * VerifyDeleteAccountActivity reads it), and the account signed in now (selected).
 * The subscription details are stored encrypted under the password hash (SecureAccount.SealDetails)
 * so that an offline sign-in can read them back only with the right password.
 */
public class AccountVault {

    public static final String FILE_NAME = "fl10_accounts_v2.xml";

    /**
     * Static, so every caller in the process sees the same list; it is always edited together with
     * details.
     */
    private static final ArrayList<OnlineAccount> accounts = new ArrayList<>();
    private static final ArrayList<String> details = new ArrayList<>();
    private static OnlineAccount selected;
    /**
     * Set when the last load threw. createAccount and removeAccount check it, so a file they could
     * not parse is never rewritten from a partial list.
     */
    private static boolean loadFailed;
    /**
     * The instance serves only the selected-account getters; every other member is static.
     */
    private static final AccountVault instance = new AccountVault();

    public static AccountVault getInstance() {
        return instance;
    }

    public static File getAccountsFile() {
        File dir = new File(Environment.getExternalStorageDirectory(), "FolderLock Encrypted Data");
        return new File(dir, FILE_NAME);
    }

    /** Reads the accounts file; a missing or unreadable file gives no accounts. */
    public static synchronized void loadAccounts(Context context) {
        // The lists are cleared first, so a missing file leaves them empty and a parse error
        // leaves only the accounts read before it.
        accounts.clear();
        details.clear();
        loadFailed = false;
        File file = getAccountsFile();
        if (!file.exists()) {
            return;
        }
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
            NodeList nodes = doc.getElementsByTagName("account");
            for (int i = 0; i < nodes.getLength(); i++) {
                Element e = (Element) nodes.item(i);
                OnlineAccount a = new OnlineAccount();
                a.setId(text(e, "id"));
                a.setEmail(text(e, "email"));
                a.setPublicKey(text(e, "public_key"));
                a.setPrivateKey(text(e, "private_key"));
                a.setPrivateKeySalt(text(e, "private_key_salt"));
                // A missing or non-numeric iteration tag makes parseInt throw, which marks the
                // whole load as failed.
                a.setPrivateKeyIter(Integer.parseInt(text(e, "private_key_iter")));
                a.setPasswordSalt(text(e, "password_salt"));
                a.setPasswordIter(Integer.parseInt(text(e, "password_iter")));
                accounts.add(a);
                // details is added right after its account, so both lists keep the same index.
                details.add(text(e, "details"));
            }
        } catch (Exception e) {
            loadFailed = true;
            e.printStackTrace();
        }
    }

    public static synchronized OnlineAccount findAccount(String email) {
        // Case-insensitive match; when the file holds duplicates, the first one wins.
        for (OnlineAccount a : accounts) {
            if (a.getEmail().equalsIgnoreCase(email)) {
                return new OnlineAccount(a);
            }
        }
        return null;
    }

    /** Encrypted details stored for the account with this public key, or null. */
    public static synchronized String findStoredDetails(String publicKey) {
        for (int i = 0; i < accounts.size(); i++) {
            // Matches the exact public key text. An empty stored value is returned as null, so
            // callers need only one check.
            if (accounts.get(i).getPublicKey().equals(publicKey)) {
                String d = details.get(i);
                return (d == null || d.isEmpty()) ? null : d;
            }
        }
        return null;
    }

    /**
     * Stores the account (replacing the one with the same e-mail) and selects it. False when the
     * file cannot be written. A file that cannot be read is left as it is: the account is only
     * selected, so the accounts the file holds are not overwritten.
     */
    public static synchronized boolean createAccount(OnlineAccount account, Context context) {
        // Reloading first makes the edit start from what is on disk, not from an older in-memory
        // list.
        loadAccounts(context);
        if (loadFailed) {
            selected = account;
            return true;
        }
        // Without a hashed password the details stay empty, which findStoredDetails later reports
        // as null.
        String sealed = "";
        try {
            if (account.getHashedPassword() != null) {
                JSONObject json = new JSONObject();
                json.put("subscription", account.getSubscription());
                json.put("platform", account.getPlatform());
                json.put("passwordSalt", account.getPasswordSalt());
                json.put("defaultCloud", account.getDefaultCloud());
                json.put("numberOfDevices", String.valueOf(account.getNumberOfDevices()));
                json.put("cardExpiryDate", account.getCardExpiryDate());
                json.put("cardLastFourDigits", account.getCardLastFourDigits());
                json.put("purchaseDate", account.getPurchaseDate());
                json.put("expiryDate", account.getExpiryDate());
                json.put("activationKey", account.getActivationKey());
                // The details key uses this account's private key salt and hashed password, so
                // DecryptUserAccountDetails must be given the same two values.
                sealed = SecureAccount.SealDetails(json.toString(), account.getPrivateKeySalt(), account.getHashedPassword());
            }
        } catch (Exception e) {
            // A sealing failure returns before the lists change, so nothing is stored or selected.
            return false;
        }
        // An entry with the same e-mail, ignoring case, is replaced in place. Its details are
        // replaced too, so old details never stay paired with new keys.
        int index = indexOf(account.getEmail());
        if (index >= 0) {
            accounts.set(index, new OnlineAccount(account));
            details.set(index, sealed);
        } else {
            accounts.add(new OnlineAccount(account));
            details.add(sealed);
        }
        // If writing fails, the lists already hold the change but the account is not selected; the
        // next loadAccounts brings back the file's contents.
        if (!save()) {
            return false;
        }
        // selected is the caller's object, not the object stored in the list.
        selected = account;
        return true;
    }

    /** Removes the account with this e-mail from the file; false when it is not there or the file cannot be read or written. */
    public static synchronized boolean removeAccount(String email, Context context) {
        loadAccounts(context);
        if (loadFailed) {
            return false;
        }
        int index = indexOf(email);
        if (index < 0) {
            return false;
        }
        accounts.remove(index);
        details.remove(index);
        // The selection is cleared only when it is the removed account. It stays cleared even if
        // the save that follows fails.
        if (selected != null && selected.getEmail().equalsIgnoreCase(email)) {
            selected = null;
        }
        return save();
    }

    public static synchronized void selectAccount(OnlineAccount account) {
        selected = account;
    }

    public static synchronized OnlineAccount getSelectedAccount() {
        return selected;
    }

    /** Password salt of the selected account. */
    public String getSalt() {
        // These getters return an empty string or zero when no account is selected.
        return selected == null ? "" : selected.getPasswordSalt();
    }

    /** Password iteration count of the selected account. */
    public int getIterations() {
        return selected == null ? 0 : selected.getPasswordIter();
    }

    /** Server id of the selected account. */
    public String getUserId() {
        return selected == null ? "" : selected.getId();
    }

    /** Id under which the linked devices of the selected account are read. */
    public String getTempId() {
        return getUserId();
    }

    /**
     * Linear, case-insensitive search that returns the first index or -1; it follows the same
     * matching rule as findAccount.
     */
    private static int indexOf(String email) {
        for (int i = 0; i < accounts.size(); i++) {
            if (accounts.get(i).getEmail().equalsIgnoreCase(email)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Rebuilds the whole file from the lists on every call, so anything not in memory is dropped.
     * It creates the parent folder if needed. On any failure it prints the trace and returns
     * false.
     */
    private static boolean save() {
        try {
            File file = getAccountsFile();
            File dir = file.getParentFile();
            if (!dir.exists() && !dir.mkdirs()) {
                return false;
            }
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            Element root = doc.createElement("accounts");
            // loadAccounts does not read this attribute; it takes every account element.
            root.setAttribute("version", "2");
            doc.appendChild(root);
            for (int i = 0; i < accounts.size(); i++) {
                OnlineAccount a = accounts.get(i);
                Element e = doc.createElement("account");
                add(doc, e, "id", a.getId());
                add(doc, e, "email", a.getEmail());
                add(doc, e, "public_key", a.getPublicKey());
                add(doc, e, "private_key", a.getPrivateKey());
                add(doc, e, "private_key_salt", a.getPrivateKeySalt());
                add(doc, e, "private_key_iter", String.valueOf(a.getPrivateKeyIter()));
                add(doc, e, "password_salt", a.getPasswordSalt());
                add(doc, e, "password_iter", String.valueOf(a.getPasswordIter()));
                // details.get(i) belongs to accounts.get(i), the account written in this element.
                add(doc, e, "details", details.get(i));
                root.appendChild(e);
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.transform(new DOMSource(doc), new StreamResult(file));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void add(Document doc, Element parent, String tag, String value) {
        Element child = doc.createElement(tag);
        // A null value becomes empty text, which text() reads back as an empty string rather than
        // null.
        child.setTextContent(value == null ? "" : value);
        parent.appendChild(child);
    }

    private static String text(Element e, String tag) {
        // Takes the first descendant with this tag; a missing tag gives an empty string.
        Node n = e.getElementsByTagName(tag).item(0);
        return n == null ? "" : n.getTextContent();
    }
}
