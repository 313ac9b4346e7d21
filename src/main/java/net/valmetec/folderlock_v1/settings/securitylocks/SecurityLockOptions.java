/*
 * Builds the rows for a lock-type picker in a fixed order: calculator PIN, password, PIN and
 * pattern. Each row is a LockTypeOption with a label resource, an icon drawable and a selected
 * flag. The selected row is chosen by comparing the stored login option with each
 * SecurityLockState.LockType name. The stored option is read from SharedPreferences, so each call
 * reflects the current saved choice.
 */
package net.valmetec.folderlock_v1.settings.securitylocks;

import android.content.Context;

import com.valmetec.folderlock_v1.R;

import java.util.ArrayList;

import app.patternlock.LockTypeOption;

public class SecurityLockOptions {
	/**
	 * Holds the option read on the most recent call; it is overwritten every time getLockOptions
	 * runs.
	 */
	String selectedLoginOption="";
	
	public ArrayList getLockOptions(Context context) {
		selectedLoginOption = SecurityLockManager.getInstance(context).getLoginOption();
		// The preference file "Login" is opened in mode 0, which is private mode. The
		// "LoginOption" key defaults to the Password type's name, so before any choice is saved
		// the Password row is marked selected.
		selectedLoginOption = context.getSharedPreferences("Login", 0).getString("LoginOption", SecurityLockState.LockType.Password.toString());
		
		// A new raw list is built on each call, so changing it does not affect later calls. Row
		// positions are fixed at calculator 0, password 1, PIN 2 and pattern 3.
		ArrayList arrayList = new ArrayList();
		LockTypeOption LockTypeOption_object_calpin = new LockTypeOption();
		// The label is a string resource and the icon a drawable. The icon is the
		// same whether or not the row is selected; only the selected flag differs. At most one row
		// is selected, and none is if the stored value matches no lock type.
		LockTypeOption_object_calpin.setLabel(R.string.lblsetting_SecurityCredentials_Cal_Pin);
		if(SecurityLockState.LockType.Calculator.toString().equals(selectedLoginOption)){
			LockTypeOption_object_calpin.setSelected(true);
			LockTypeOption_object_calpin.setIcon(R.drawable.calculator_icon);
		}
		else{
			LockTypeOption_object_calpin.setSelected(false);
			LockTypeOption_object_calpin.setIcon(R.drawable.calculator_icon);
		}
		arrayList.add(LockTypeOption_object_calpin);
		
		LockTypeOption LockTypeOption_object_Password = new LockTypeOption();
		LockTypeOption_object_Password.setLabel(R.string.lblsetting_SecurityCredentials_Password);
		if(SecurityLockState.LockType.Password.toString().equals(selectedLoginOption)){
			LockTypeOption_object_Password.setSelected(true);
			LockTypeOption_object_Password.setIcon(R.drawable.password_icon);
		}
		else{
			LockTypeOption_object_Password.setSelected(false);
			LockTypeOption_object_Password.setIcon(R.drawable.password_icon);
		}
		arrayList.add(LockTypeOption_object_Password);
		
		LockTypeOption LockTypeOption_object_Pin = new LockTypeOption();
		LockTypeOption_object_Pin.setLabel(R.string.lblsetting_SecurityCredentials_Pin);
		if(SecurityLockState.LockType.Pin.toString().equals(selectedLoginOption)){
			LockTypeOption_object_Pin.setSelected(true);
			LockTypeOption_object_Pin.setIcon(R.drawable.pin_icon);
		}
		else{
			LockTypeOption_object_Pin.setSelected(false);
			LockTypeOption_object_Pin.setIcon(R.drawable.pin_icon);
		}
		arrayList.add(LockTypeOption_object_Pin);
		
		LockTypeOption LockTypeOption_object_Pattern = new LockTypeOption();
		LockTypeOption_object_Pattern.setLabel(R.string.lblsetting_SecurityCredentials_Pattern);
		if(SecurityLockState.LockType.Pattern.toString().equals(selectedLoginOption)){
			LockTypeOption_object_Pattern.setSelected(true);
			LockTypeOption_object_Pattern.setIcon(R.drawable.pattern_icon);
		}
		else{
			LockTypeOption_object_Pattern.setSelected(false);
			LockTypeOption_object_Pattern.setIcon(R.drawable.pattern_icon);
		}
		arrayList.add(LockTypeOption_object_Pattern);
		
		
		// The list always holds exactly four rows; exactly one is selected, or none if the stored
		// string matches no lock type's name.
		return arrayList;
	}
	
}
