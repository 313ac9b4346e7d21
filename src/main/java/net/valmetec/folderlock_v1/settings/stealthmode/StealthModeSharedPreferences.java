/*
 * Singleton that stores the stealth mode on or off flag in a private SharedPreferences file.
 * GetObject must be called before the getter or setter, because each call replaces the static
 * context and preferences those methods read.
 */
package net.valmetec.folderlock_v1.settings.stealthmode;

import android.content.Context;
import android.content.SharedPreferences;

public class StealthModeSharedPreferences {
	
	private static StealthModeSharedPreferences stealthModeSharedPreferences = null;
	
	static Context context;
	static SharedPreferences myPrefs;
	private static String _fileName = "StealthModeSettings";    
	private static String _isStealthModeOn = "isStealthModeOn";
	
	private StealthModeSharedPreferences(){
		
	}
	
	public static StealthModeSharedPreferences GetObject(Context con)
	{
		if(stealthModeSharedPreferences == null){
			 stealthModeSharedPreferences = new StealthModeSharedPreferences();
		}
		context = con;
		myPrefs = context.getSharedPreferences(_fileName, context.MODE_PRIVATE);
		return stealthModeSharedPreferences;
	}
	
	public boolean GetIsStealthModeOn() {
		// Returns false when the flag has never been saved.
		return myPrefs.getBoolean(_isStealthModeOn, false);
	}
	
	public void SetIsStealthModeOn(Boolean isStealthModeOn) {
		   SharedPreferences.Editor prefsEditor = myPrefs.edit();    
		    prefsEditor.putBoolean(_isStealthModeOn, isStealthModeOn);
		    // commit writes synchronously, so the caller waits until the value is stored.
		    prefsEditor.commit();       

		}
}
