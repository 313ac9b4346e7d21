package net.valmetec.folderlock_v1.settings.securitylocks;

import android.content.Context;

import com.valmetec.folderlock_v1.R;

import java.util.ArrayList;

import app.patternlock.PatternCell;

/**
 * Builds the rows for the lock-type chooser, marking the stored lock type as selected.
 */
public class SecurityLockOptions {
	String selectedLoginOption="";
	
	public ArrayList getLockOptions(Context context) {
		selectedLoginOption = SecurityLockManager.getInstance(context).getLoginOption();
		// The stored "LoginOption" in the "Login" preferences decides the selection, defaulting to
		// Password when unset.
		selectedLoginOption = context.getSharedPreferences("Login", 0).getString("LoginOption", SecurityLockState.LockType.Password.toString());
		
		// Rows are added in the fixed order Calculator, Password, Pin, Pattern, which sets their
		// display order.
		ArrayList arrayList = new ArrayList();
		PatternCell PatternCell_object_calpin = new PatternCell();
		// Row holds the label string resource and column holds the icon drawable. The icon is the
		// same whether or not the row is selected; only the selected flag differs. At most one row
		// is selected, and none is if the stored value matches no lock type.
		PatternCell_object_calpin.setRow(R.string.lblsetting_SecurityCredentials_Cal_Pin);
		if(SecurityLockState.LockType.Calculator.toString().equals(selectedLoginOption)){
			PatternCell_object_calpin.setSelected(true);
			PatternCell_object_calpin.setColumn(R.drawable.calculator_icon);
		}
		else{
			PatternCell_object_calpin.setSelected(false);
			PatternCell_object_calpin.setColumn(R.drawable.calculator_icon);
		}
		arrayList.add(PatternCell_object_calpin);
		
		PatternCell PatternCell_object_Password = new PatternCell();
		PatternCell_object_Password.setRow(R.string.lblsetting_SecurityCredentials_Password);
		if(SecurityLockState.LockType.Password.toString().equals(selectedLoginOption)){
			PatternCell_object_Password.setSelected(true);
			PatternCell_object_Password.setColumn(R.drawable.password_icon);
		}
		else{
			PatternCell_object_Password.setSelected(false);
			PatternCell_object_Password.setColumn(R.drawable.password_icon);
		}
		arrayList.add(PatternCell_object_Password);
		
		PatternCell PatternCell_object_Pin = new PatternCell();
		PatternCell_object_Pin.setRow(R.string.lblsetting_SecurityCredentials_Pin);
		if(SecurityLockState.LockType.Pin.toString().equals(selectedLoginOption)){
			PatternCell_object_Pin.setSelected(true);
			PatternCell_object_Pin.setColumn(R.drawable.pin_icon);
		}
		else{
			PatternCell_object_Pin.setSelected(false);
			PatternCell_object_Pin.setColumn(R.drawable.pin_icon);
		}
		arrayList.add(PatternCell_object_Pin);
		
		PatternCell PatternCell_object_Pattern = new PatternCell();
		PatternCell_object_Pattern.setRow(R.string.lblsetting_SecurityCredentials_Pattern);
		if(SecurityLockState.LockType.Pattern.toString().equals(selectedLoginOption)){
			PatternCell_object_Pattern.setSelected(true);
			PatternCell_object_Pattern.setColumn(R.drawable.pattern_icon);
		}
		else{
			PatternCell_object_Pattern.setSelected(false);
			PatternCell_object_Pattern.setColumn(R.drawable.pattern_icon);
		}
		arrayList.add(PatternCell_object_Pattern);
		
		
		return arrayList;
	}
	
}
