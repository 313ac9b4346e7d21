/*
 * Builds the More settings screen from the more_pref XML resource and, once its view exists,
 * attaches a click listener to each of five entries. Every listener clears the shared
 * SecurityLockState.isAppInactive flag. Two entries, hack attempts and about, open an in-app
 * activity and finish the host activity. The other three open a web address in a viewing app: the
 * developer store page, desktop apps and the license. The hack attempts entry is disabled when
 * SecurityLockState.lockMode is 1.
 */
package com.valmetec.folderlock_v1.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.view.View;

import com.valmetec.folderlock_v1.AboutActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.handler.IStaticHandler;
import com.valmetec.folderlock_v1.HackAttemptActivity;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

public class MorePreferenceFragment extends PreferenceFragment implements IStaticHandler{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.more_pref);		
		
		getActivity().setTheme(R.style.MyPreferenceTheme);
	}
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreate has loaded more_pref, so every key looked up in
		// bindPreferenceListeners is already in the hierarchy.
		bindPreferenceListeners();
	}


	@SuppressWarnings("deprecation")
	public void bindPreferenceListeners()
	{
		// Each key must exist in more_pref; findPreference returns null for an absent key, and the
		// listener calls below would then throw.
		Preference aboutPref = this.findPreference("about");		
		Preference licensePref = this.findPreference("license");	
		Preference desktopAppsPref=this.findPreference("desktop_apps");
		Preference ourApps=this.findPreference("our_apps");	
		Preference hackAttemptsPref = this.findPreference("hack_attempts");
		
		// With lockMode 1 the entry stays listed but disabled, so its click listener below never
		// fires.
		if(SecurityLockState.lockMode==1)
		hackAttemptsPref.setEnabled(false);
		
		
		hackAttemptsPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				
				SecurityLockState.isAppInactive=false;
				Intent hackAttempt=new Intent(getActivity(),HackAttemptActivity.class);
				startActivity(hackAttempt);	
				// Finishing the host activity means Back from the new screen does not return here.
				getActivity().finish();
				// Returning false reports the click as unhandled, so the preference's default
				// click behaviour still runs afterwards.
				return false;
			}
		});
		ourApps.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				
				SecurityLockState.isAppInactive=false;
				Intent intent = new Intent(Intent.ACTION_VIEW, 
						   Uri.parse("https://play.google.com/store/apps/dev?id=DEVELOPER_ID"));
						// The host is not finished here, so Back from the browser returns to this
						// list.
						startActivity(intent);
				return false;
			}
		});
		
		desktopAppsPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				SecurityLockState.isAppInactive=false;
				Intent intent = new Intent(Intent.ACTION_VIEW, 
                    Uri.parse("http://www.vendor.example"));
				startActivity(intent);
				return false;
			}
		});
		
		licensePref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				SecurityLockState.isAppInactive=false;
				Intent intent = new Intent(Intent.ACTION_VIEW, 
                    Uri.parse("http://www.vendor.example/folderlock/android/license"));
				startActivity(intent);
				return false;
			}
		});
		
		aboutPref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				SecurityLockState.isAppInactive=false;
				Intent about = new Intent(getActivity(),AboutActivity.class);					
				startActivity(about);	
				getActivity().finish();
				return false;
			}
		});
		
		
	}
	
	//method of IStaticHandler, not used here.
	@Override
	public void handleMessage(Message message) {
		
		
	}




}
