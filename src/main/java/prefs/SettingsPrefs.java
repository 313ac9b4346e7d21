/*
 * Wraps one private SharedPreferences file of display choices, with a getter and setter for each
 * key. getInstance and from each build a new wrapper over the same file, so all wrappers see the
 * same stored values. Setters use apply, which updates memory at once and writes to disk in the
 * background.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The screens' saved display choices (view mode, theme, sort order, list or grid), kept in the
 * "SettingsPrefs" shared preferences so that the next start shows the same layout.
 */
public class SettingsPrefs {
    private static final String NAME = "SettingsPrefs";
    private final SharedPreferences prefs;

    private SettingsPrefs(Context context) {
        // The application context keeps the wrapper from holding a reference to an activity.
        prefs = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SettingsPrefs getInstance(Context context) {
        return new SettingsPrefs(context);
    }

    public static SettingsPrefs from(Context context) {
        return new SettingsPrefs(context);
    }

    public int getViewMode() {
        // Defaults hold until a setter stores a value: view mode 1, theme 0, sort order 0, and
        // list view true.
        return prefs.getInt("ViewMode", 1);
    }

    public void setViewMode(int viewMode) {
        prefs.edit().putInt("ViewMode", viewMode).apply();
    }

    public int getThemeId() {
        return prefs.getInt("ThemeId", 0);
    }

    public void setThemeId(int themeId) {
        prefs.edit().putInt("ThemeId", themeId).apply();
    }

    public int getSortOrder() {
        return prefs.getInt("SortOrder", 0);
    }

    public void setSortOrder(int sortOrder) {
        prefs.edit().putInt("SortOrder", sortOrder).apply();
    }

    public boolean isListView() {
        return prefs.getBoolean("ListView", true);
    }

    public void setListView(boolean listView) {
        prefs.edit().putBoolean("ListView", listView).apply();
    }
}
