/*
 * Shows a menu of wallet entry types and sends each choice to the screen that creates that kind of
 * entry, closing itself as it goes. onCreate sets the shared flag SecurityLockState.exitOnPause to
 * true. Every navigation path here (the type handlers, the back key and the toolbar home button)
 * clears the flag before starting the next activity. That lets onPause tell leaving through this
 * screen's own navigation apart from leaving any other way, and in the second case it ends the
 * process. A notice dialog is shown on each visit until its checkbox row stores a preference that
 * hides it.
 */
package com.valmetec.folderlock_v1.wallet;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import app.AppState;
import app.UiHelper;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import com.rey.material.app.Dialog;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

public class WalletTypeActivity extends BaseActivity {

	/**
	 * Row views for each wallet type, bound by id in onCreate; they can only be looked up after
	 * setContentView has inflated the layout.
	 */
	RelativeLayout addressesLayout, bankAccountLayout, businessCardLayout,
			businessInfoLayout, creditCardLayout, healthHygieneLayout,
	insurancePoliciesLayout,membershipLayout,idCardLayout,passportLayout,licenseLayout,debitCardLayout,customSecureNotesLayout;

	/**
	 * Filled in onCreate from the colorMainFeature integer array resource.
	 */
	int[] mainFeatureColors;

	/**
	 * Every type handler takes the same three steps: clear exitOnPause, start the add screen, then
	 * finish this one. The flag must be cleared before startActivity because starting another
	 * activity pauses this one, and onPause would otherwise finish the activity and exit the
	 * process.
	 */
	public void addressess(View v) {
		SecurityLockState.exitOnPause = false;
		Intent Addaddresses = new Intent(WalletTypeActivity.this,
				ActivityAddAddresses.class);
		startActivity(Addaddresses);
		this.finish();

	}

	public void bankAccount(View v) {
		SecurityLockState.exitOnPause = false;
		Intent AddBankAccount = new Intent(WalletTypeActivity.this,
				ActivityAddBankAccount.class);
		startActivity(AddBankAccount);
		this.finish();
	}

	public void businessCard(View v) {
		SecurityLockState.exitOnPause = false;
		Intent AddBusinessCard = new Intent(WalletTypeActivity.this,
				ActivityAddBusinessCard.class);
		startActivity(AddBusinessCard);
		this.finish();
	}

	public void businessInfo(View v) {
		SecurityLockState.exitOnPause = false;
		Intent AddBusinessInfo = new Intent(WalletTypeActivity.this,
				ActivityAddBusinessInfo.class);
		startActivity(AddBusinessInfo);
		this.finish();
	}

	public void creditCard(View v) {
		SecurityLockState.exitOnPause = false;
		Intent AddCreditCard = new Intent(WalletTypeActivity.this,
				ActivityAddCreditCard.class);
		startActivity(AddCreditCard);
		this.finish();
	}

	public void customsecurenotes(View v) {
		SecurityLockState.exitOnPause = false;
		Intent AddCustomSecurenotes = new Intent(WalletTypeActivity.this,
				ActivityAddCustomSecureNotes.class);
		startActivity(AddCustomSecurenotes);
		this.finish();
	}

	public void debitCard(View v) {
		SecurityLockState.exitOnPause = false;
		Intent AddDebitCard = new Intent(WalletTypeActivity.this,
				ActivityAddDebitCard.class);
		startActivity(AddDebitCard);
		this.finish();
	}

	/**
	 * Opens the same custom secure notes screen that customsecurenotes opens.
	 */
	public void generalPurpose(View v) {
		// Add GeneralPurpose activity
		SecurityLockState.exitOnPause = false;
		Intent AddGeneralPurpose = new Intent(WalletTypeActivity.this,
				ActivityAddCustomSecureNotes.class);
		startActivity(AddGeneralPurpose);
		this.finish();

	}

	public void health(View v) {
		// Add Health and Hygiene activity
		SecurityLockState.exitOnPause = false;
		Intent AddHealthAndHygiene = new Intent(WalletTypeActivity.this,
				ActivityAddHealthAndHygiene.class);
		startActivity(AddHealthAndHygiene);
		this.finish();

	}

	public void idCard(View v) {
		SecurityLockState.exitOnPause = false;
		Intent AddIdCard = new Intent(WalletTypeActivity.this,
				ActivityAddIdCard.class);
		startActivity(AddIdCard);
		this.finish();
	}

	public void insurancePolicies(View v) {
		SecurityLockState.exitOnPause = false;
		Intent AddInsurancePolicies = new Intent(WalletTypeActivity.this,
				ActivityAddInsurancePolicies.class);
		startActivity(AddInsurancePolicies);
		this.finish();
	}

	public void license(View v) {
		SecurityLockState.exitOnPause = false;
		Intent AddLicense = new Intent(WalletTypeActivity.this,
				ActivityAddLicense.class);
		startActivity(AddLicense);
		this.finish();
	}

	public void membership(View v) {
		SecurityLockState.exitOnPause = false;
		Intent AddMembership = new Intent(WalletTypeActivity.this,
				ActivityAddMembershipCards.class);
		startActivity(AddMembership);
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_wallet_type);
		AppState.initActivity(this);

		UiHelper.setStatusBarStyle(this);

		// Leaving this screen any other way than through its own navigation closes the app
		SecurityLockState.exitOnPause=true;

		// Keeps the display awake while this window is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		// Relies on the toolbar installed by setSupportActionBar on the line above.
		getSupportActionBar().setTitle(R.string.selectwallettype);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		
		addressesLayout = findViewById(R.id.rl_Addressess);
		bankAccountLayout = findViewById(R.id.rl_bank_account);
		businessCardLayout = findViewById(R.id.rl_bussiness_card);
		businessInfoLayout = findViewById(R.id.rl_bussiness_info);
		creditCardLayout = findViewById(R.id.rl_credit_card);
		healthHygieneLayout = findViewById(R.id.health_hygiene);
		insurancePoliciesLayout = findViewById(R.id.rl_InsurancePolicies);
		membershipLayout = findViewById(R.id.rl_Membership);
		idCardLayout = findViewById(R.id.rl_id_card);
		passportLayout = findViewById(R.id.rl_passport);
		licenseLayout = findViewById(R.id.rl_license);
		debitCardLayout = findViewById(R.id.rl_debit_card);
		customSecureNotesLayout = findViewById(R.id.rl_custom_secure_notes);

		Resources r = getResources();
		mainFeatureColors = r.getIntArray(R.array.colorMainFeature);

		// Private preferences file whose only key used here, IsShowWalletMsg, is read below and
		// written only by the dialog's checkbox row.
		SharedPreferences pref = getSharedPreferences("WalletMsg",
				Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = pref.edit();

		// The default is false, so the notice appears until the checkbox row has stored true. For
		// example, with a fresh install it shows; after one tap on the row it is skipped on later
		// visits.
		boolean b = pref.getBoolean("IsShowWalletMsg", false);
		if (!b) {
			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.custom_wallet_msg_box);
			dialog.titleColor(getResources().getColor(R.color.photo_album_title_color));
			dialog.cornerRadius(25);
			dialog.setCancelable(true);

			Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
			final CheckBox cb = (CheckBox) dialog.findViewById(R.id.cbwallet);
			LinearLayout imageLayout = (LinearLayout) dialog
					.findViewById(R.id.ll_checkboxwallet);
			// Flips the box and saves its new state at once with commit, which writes
			// synchronously. The choice therefore persists even when the cancelable dialog is
			// dismissed by cancelling rather than by pressing OK.
			imageLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!cb.isChecked()) {
						cb.setChecked(true);
						editor.putBoolean("IsShowWalletMsg", true);
						editor.commit();
					} else {
						cb.setChecked(false);
						editor.putBoolean("IsShowWalletMsg", false);
						editor.commit();

					}
				}
			});
			// OK only closes the dialog, because the row listener has already saved the
			// preference.
			btnOk.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});

			dialog.show();
		}

	}

	/**
	 * Same clear-flag, start, finish order as the other type handlers.
	 */
	public void passport(View v) {
		SecurityLockState.exitOnPause = false;
		Intent AddPasport = new Intent(WalletTypeActivity.this,
				ActivityAddPassport.class);
		startActivity(AddPasport);
		this.finish();
	}

	/**
	 * Opens the social security numbers add screen using the same clear-flag, start, finish order.
	 */
	public void socialsecuritynumbers(View v) {
		SecurityLockState.exitOnPause = false;
		Intent AddSocialNumbers = new Intent(WalletTypeActivity.this,
				AddSocialSecurityNumbers.class);
		startActivity(AddSocialNumbers);
		this.finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always goes to WalletActivity rather than to whatever is below in the task. It
		// clears exitOnPause first for the same reason as the type handlers, and the key event is
		// still passed on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SecurityLockState.exitOnPause = false;
			Intent u = new Intent(WalletTypeActivity.this, WalletActivity.class);
			startActivity(u);
			this.finish();

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		// The toolbar navigation icon does the same as the back key: clear the flag, open
		// WalletActivity, finish.
		case android.R.id.home: {

			SecurityLockState.exitOnPause = false;
			Intent u = new Intent(WalletTypeActivity.this, WalletActivity.class);
			startActivity(u);
			this.finish();
			break;
		}
		}
		return super.onOptionsItemSelected(item);

	}

	protected void onResume() {

		super.onResume();
	}

	protected void onPause()
	{
		super.onPause();
		// The flag is still true only if no navigation path in this class ran before the pause,
		// for instance when another app comes to the front. In that case the activity finishes and
		// System.exit(0) ends the whole process.
		if(SecurityLockState.exitOnPause)
		{
			finish();
			System.exit(0);
		}
	}
}
