/*
 * Keeps the signed-in account's details in one private preferences file and reads them back on
 * every call, so the object caches nothing. Each factory returns a fresh instance over the same
 * file. Writes go through apply(), which updates the in-memory preferences at once and saves to
 * disk later. An empty stored user name means no account, and the folder and name getters then
 * fall back to the free folder.
 */
package account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The online account that this device is signed in to, kept in the SharedPreferences
 * "AccountProvider": user name (the account e-mail), e-mail, pro status, session token and the
 * storage access URI. Without a signed-in account the data folder is "FolderLockFree".
 */
public class AccountProvider {

    public static final String FREE_ACCOUNT_FOLDER = "FolderLockFree";

    private static final String PREFS = "AccountProvider";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PRO = "proStatus";
    private static final String KEY_SESSION = "sessionToken";
    private static final String KEY_SAF_URI = "safUri";

    private final SharedPreferences prefs;

    private AccountProvider(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * getInstance, getProvider and get build the same thing; instances share only the preferences
     * file, so each sees the others' writes.
     */
    public static AccountProvider getInstance(Context context) {
        return new AccountProvider(context);
    }

    public static AccountProvider getProvider(Context context) {
        return new AccountProvider(context);
    }

    public static AccountProvider get(Context context) {
        return new AccountProvider(context);
    }

    public boolean isEmpty() {
        return getUsername().isEmpty();
    }

    public String getUsername() {
        return prefs.getString(KEY_USERNAME, "");
    }

    public void setUsername(String username) {
        prefs.edit().putString(KEY_USERNAME, username).apply();
    }

    public String getEmail() {
        String email = prefs.getString(KEY_EMAIL, "");
        // An e-mail that was never saved, or was saved blank, falls back to the user name.
        return email.isEmpty() ? getUsername() : email;
    }

    public void saveEmail(String email) {
        prefs.edit().putString(KEY_EMAIL, email).apply();
    }

    /** Name of the account's data folder (local and cloud). */
    public String getAccountFolder() {
        String name = getUsername();
        return name.isEmpty() ? FREE_ACCOUNT_FOLDER : name;
    }

    public String getAccountName() {
        return getAccountFolder();
    }

    public void setProStatus(boolean pro) {
        prefs.edit().putBoolean(KEY_PRO, pro).apply();
    }

    public void setSessionToken(String token) {
        prefs.edit().putString(KEY_SESSION, token).apply();
    }

    public String getSafUri() {
        return prefs.getString(KEY_SAF_URI, "");
    }
}
