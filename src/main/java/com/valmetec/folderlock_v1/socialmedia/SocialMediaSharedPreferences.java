/*
 * Stores two lists as JSON array strings under two keys of one private preferences file, and turns
 * them back into model objects. Each getter parses its key, defaulting to "[]" so a first read
 * gives an empty list, and reads every field with opt calls, so a missing field becomes "" or 0.
 * Each setter builds a whole new array from the given list and commits it, replacing what was
 * stored. The two lists never mix.
 */
package com.valmetec.folderlock_v1.socialmedia;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Keeps the user's list of social media sites, in its order, in the preferences "SocialMedia" as JSON.
 * Serves both versions of the callers: the SocialMediaModel list (GetAppsOrderModel/SetAppsOrderModel, through
 * getObject) and the SocialMediaApp list (getApps/setApps, through getInstance).
 */
public class SocialMediaSharedPreferences {
	private static final String PREFS_NAME = "SocialMedia";
	private static final String KEY_APPS_ORDER = "AppsOrderModel";
	private static final String KEY_APPS = "Apps";

	private final SharedPreferences preferences;

	private SocialMediaSharedPreferences(Context context) {
		// The application context is kept, so holding this object doesn't hold the calling screen.
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/** A view on the application's preferences; SharedPreferences itself is shared, so every view sees one list. */
	public static SocialMediaSharedPreferences getObject(Context context) {
		return new SocialMediaSharedPreferences(context);
	}

	public static SocialMediaSharedPreferences getInstance(Context context) {
		return getObject(context);
	}

	/** The saved list in its order; empty when none was saved yet. */
	public ArrayList<SocialMediaModel> GetAppsOrderModel() {
		ArrayList<SocialMediaModel> list = new ArrayList<SocialMediaModel>();
		try {
			// A JSONException ends the loop but is caught after it, so the items read before a bad
			// entry are still returned.
			JSONArray array = new JSONArray(preferences.getString(KEY_APPS_ORDER, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				SocialMediaModel model = new SocialMediaModel();
				model.set_appName(item.optString("appName"));
				model.setAppLink(item.optString("appLink"));
				// For example, {"appName":"Site","appIconPosition":2} becomes a model with an
				// empty link and icon position 2.
				model.set_appIconPosition(item.optInt("appIconPosition"));
				list.add(model);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void SetAppsOrderModel(ArrayList<SocialMediaModel> list) {
		// If a put throws, the array written below holds only the items before it.
		JSONArray array = new JSONArray();
		try {
			for (SocialMediaModel model : list) {
				JSONObject item = new JSONObject();
				item.put("appName", model.get_appName());
				item.put("appLink", model.getAppLink());
				item.put("appIconPosition", model.get_appIconPosition());
				array.put(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// commit writes synchronously, so a getter called next sees the new list.
		preferences.edit().putString(KEY_APPS_ORDER, array.toString()).commit();
	}

	public ArrayList<SocialMediaApp> getApps() {
		ArrayList<SocialMediaApp> list = new ArrayList<SocialMediaApp>();
		try {
			JSONArray array = new JSONArray(preferences.getString(KEY_APPS, "[]"));
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				SocialMediaApp app = new SocialMediaApp();
				app.setName(item.optString("name"));
				app.setUrl(item.optString("url"));
				// Same parsing as GetAppsOrderModel, with name, url and iconId as the keys.
				app.setIconId(item.optInt("iconId"));
				list.add(app);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public void setApps(ArrayList<SocialMediaApp> list) {
		JSONArray array = new JSONArray();
		try {
			for (SocialMediaApp app : list) {
				JSONObject item = new JSONObject();
				item.put("name", app.getName());
				item.put("url", app.getUrl());
				item.put("iconId", app.getIconId());
				array.put(item);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		preferences.edit().putString(KEY_APPS, array.toString()).commit();
	}
}
