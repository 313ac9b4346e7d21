/*
 * Keeps wallet view and sort choices and a cloud sign-in value in one SharedPreferences file
 * through a single shared object. getInstance must run before any getter or setter, since it is
 * what loads prefs. Each call also swaps in the context it is given, so the static prefs and
 * context come from the latest caller. Getters return 0, or an empty string for the sign-in value,
 * when a key has never been stored.
 */
package app.wallet2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Single instance class for common use
 */
public class PreferenceStore{

    private static String prefsFileName = "CommonSharedPreferences";
    private static String viewByFolderKey 			= "ViewByWalletFolder";
    private static String viewByEntryKey   			= "ViewByWalletEntry";

    private static String viewByCategoryKey 		= "ViewByWalletCategory";
    private static String sortByCategoryKey 		= "SortByWalletCategory";
    private static String viewByPasswordFolderKey 	= "ViewByMelveNex";

    private static String signedInCloudKey 			= "_signedInCloud";

    private static PreferenceStore instance;
    static	Context context;
    static SharedPreferences prefs;

    private PreferenceStore(){

    }

    /**
     * Creates the instance only on the first call, but reloads context and prefs on every call.
     */
    public static PreferenceStore getInstance(Context ctx) {
        if(instance==null) {
            instance = new PreferenceStore();
        }
        context= ctx;
        prefs = context.getSharedPreferences(prefsFileName, Context.MODE_PRIVATE);

        return instance;
    }

    public int getViewByCategory() {
        return prefs.getInt(viewByCategoryKey, 0);
    }

    public int getViewByEntry() {
        return prefs.getInt(viewByEntryKey, 0);
    }

    public String getSignedInCloud() {
        return prefs.getString(signedInCloudKey, "");
    }

    public int getSortByCategory() {
        return prefs.getInt(sortByCategoryKey, 0);
    }

    public int getViewByPasswordFolder() {
        return prefs.getInt(viewByPasswordFolderKey, 0);
    }

    public int getViewByFolder() {
        return prefs.getInt(viewByFolderKey, 0);
    }

    /**
     * commit writes synchronously, and its boolean result is discarded here, as it is in the other
     * setters.
     */
    public void setSignedInCloud(String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(signedInCloudKey,value);
        editor.commit();
    }

    public void setViewByPasswordFolder(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(viewByPasswordFolderKey, value);
        editor.commit();
    }

    public void setViewByFolder(int value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(viewByFolderKey, value);
        editor.commit();
    }


}
