/*
 * Shows one saved health and hygiene card in read-only form. onCreate binds the views for the
 * named fields and five custom fields, reads the record id from AppConstants.currentWalletId and
 * calls loadDetails. loadDetails gets the record's file location from CardDatabase, and parseXml
 * decrypts that file with CryptoHelper and copies the HealthandHygiene element's tags into the
 * shared details object. loadDetails then writes every non-empty value into its view. The static
 * SecurityLockState.lockOnPause is set on creation and cleared before back, home or edit
 * navigation, and onPause exits the process whenever it is still set.
 */
package com.valmetec.folderlock_v1.wallets;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.data.database.CardDatabase;
import com.valmetec.folderlock_v1.utilities.AppConstants;
import com.valmetec.folderlock_v1.CryptoHelper;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ActivityViewHealthAndHygiene extends BaseActivity {

	TextView walletNameView;
	/**
	 * Each view matches one getter on HealthAndHygieneDetails and is filled only in loadDetails.
	 */
	TextView cardTitleView;
	TextView idNumberView;
	TextView bloodGroupView;
	TextView planView;
	TextView telephoneView;
	TextView infectionAllergyView;
	TextView healthNoView;
	TextView emergencyNoView;
	TextView urlView;
	TextView usernameView;
	TextView passwordView;
	TextView custom1View;
	TextView custom2View;
	TextView custom3View;
	TextView custom4View;
	TextView custom5View;

	/**
	 * Stays 0 until onCreate copies the shared current id.
	 */
	private int walletId = 0;
	/**
	 * parseXml writes this object and loadDetails reads it, so the two must run in that order.
	 */
	HealthAndHygieneDetails details = new HealthAndHygieneDetails();

	/**
	 * Only IOException, ParserConfigurationException and SAXException are caught here. A null
	 * record, a null location or a null field value propagates out to onCreate.
	 */
	private void loadDetails(int walletId) {
		CardDatabase databaseHandler = new CardDatabase(this);
		databaseHandler.open();
		// The id is converted to text for the lookup, so 12 becomes "12"; only the file location
		// from the result is used.
		HealthAndHygieneDetails storedDetails = databaseHandler.getDetails(Integer.toString(walletId));
		try {
			parseXml(storedDetails.getFileLocation());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();

		}
		// Each value is copied only when it is non-empty, so a blank field keeps whatever text the
		// layout gives that view.
		if (details != null) {
		if (!details.getCardName().isEmpty())
			getSupportActionBar().setTitle(details.getCardName());
		if (!details.getCardTitle().isEmpty())
			cardTitleView.setText(details.getCardTitle());
		if (!details.getIdNumber().isEmpty())
			idNumberView.setText(details.getIdNumber());
		if (!details.getBloodGroup().isEmpty())
			bloodGroupView.setText(details.getBloodGroup());
		if (!details.getPlan().isEmpty())
			planView.setText(details.getPlan());
		if (!details.getTelephone().isEmpty())
			telephoneView.setText(details.getTelephone());
		if (!details.getInfectionAllergy().isEmpty())
			infectionAllergyView.setText(details.getInfectionAllergy());
		if (!details.getHealthNo().isEmpty())
			healthNoView.setText(details.getHealthNo());
		if (!details.getEmergencyNo().isEmpty())
			emergencyNoView.setText(details.getEmergencyNo());
		if (!details.getUrl().isEmpty())
			urlView.setText(details.getUrl());
		if (!details.getUserName().isEmpty())
			usernameView.setText(details.getUserName());
		if (!details.getPassword().isEmpty())
			passwordView.setText(details.getPassword());
		if (!details.getCustom1().isEmpty())
			custom1View.setText(details.getCustom1());
		if (!details.getCustom2().isEmpty())
			custom2View.setText(details.getCustom2());
		if (!details.getCustom3().isEmpty())
			custom3View.setText(details.getCustom3());
		if (!details.getCustom4().isEmpty())
			custom4View.setText(details.getCustom4());
		if (!details.getCustom5().isEmpty())
			custom5View.setText(details.getCustom5());

			// Reached only after every field above has been handled.
			databaseHandler.close();
		}
	}

	/**
	 * Loads the stored file as characters and re-encodes it as UTF-8. A byte stream over it goes
	 * to g.a.a.b.e_2.n, whose result CryptoHelper.decrypt turns into the XML text that is parsed
	 * below.
	 */
	public void parseXml(String fileName) throws IOException,
			ParserConfigurationException, SAXException {
		FileInputStream fis = new FileInputStream(new File(fileName));
		InputStreamReader isr = new InputStreamReader(fis);
		// available() decides the buffer length, and one read call fills it.
		char inputBuffer[] = new char[fis.available()];
		isr.read(inputBuffer);
		String data = new String(inputBuffer);

		isr.close();
		fis.close();
		ByteArrayInputStream bis = null;
		bis = new ByteArrayInputStream(data.getBytes("UTF-8"));
		String resultantDecryptedString = "";
		try {
			// A decryption error is only printed, and parsing continues with the empty string.
			resultantDecryptedString = CryptoHelper.decrypt(g.a.a.b.e_2.n(bis));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String fileContent = resultantDecryptedString;
		InputStream inputStream = g.a.a.b.e_2.m(fileContent, "UTF-8");
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(new InputSource(inputStream));
		Element rootElement = doc.getDocumentElement();
		// Each HealthandHygiene element overwrites the same details object, so the last one in
		// document order is what gets shown. A tag that is absent gives "", except for id, where
		// "" makes Integer.parseInt throw NumberFormatException.
		NodeList listFolder = doc.getElementsByTagName("HealthandHygiene");
		for (int i = 0; i < listFolder.getLength(); i++) {
			Element childElement = (Element) listFolder.item(i);
			details.setId(Integer.parseInt(getChildText(childElement, "id")));
			details.setCardName(getChildText(childElement, "card_name"));
			details.setCardTitle(getChildText(childElement, "card_title"));
			details.setIdNumber(getChildText(childElement, "id_number"));
			details.setBloodGroup(getChildText(childElement, "blood_group"));
			details.setPlan(getChildText(childElement, "plan"));
			details.setTelephone(getChildText(childElement, "telephone"));
			// This reads the tag named infection_alergy exactly as written; renaming it here
			// changes which element is read.
			details.setInfectionAllergy(getChildText(childElement, "infection_alergy"));
			details.setHealthNo(getChildText(childElement, "health_no"));
			details.setEmergencyNo(getChildText(childElement, "emergency_no"));
			details.setUrl(getChildText(childElement, "url"));
			details.setUserName(getChildText(childElement, "user_name"));
			details.setPassword(getChildText(childElement, "password"));
			details.setCustom1(getChildText(childElement, "custom1"));
			details.setCustom2(getChildText(childElement, "custom2"));
			details.setCustom3(getChildText(childElement, "custom3"));
			details.setCustom4(getChildText(childElement, "custom4"));
			details.setCustom5(getChildText(childElement, "custom5"));
		}

	}

	/**
	 * Takes the first element with this tag anywhere below childElement, not only among its direct
	 * children. An absent tag gives a null node, which getNodeText maps to "".
	 */
	public String getChildText(Element childElement, String tagName) {
		return getNodeText(childElement.getElementsByTagName(tagName).item(0));
	}

	/**
	 * Walks the direct children and returns the first text node's value. For example,
	 * <plan><i>a</i>Gold</plan> yields "Gold", and no text child yields "".
	 */
	private String getNodeText(Node node) {

		if (node != null && node.hasChildNodes()) {
			Node nodeTxt = node.getFirstChild();
			while (nodeTxt != null) {
				if (nodeTxt.getNodeType() == Node.TEXT_NODE) {
					return nodeTxt.getNodeValue();
				}
				nodeTxt = nodeTxt.getNextSibling();
			}
		}
		return "";
	}

	/**
	 * Called when the activity is first created.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewhealth_and_hygiene);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		// Once set, a pause that is not preceded by one of the navigation paths below makes
		// onPause end the process.
		SecurityLockState.lockOnPause = true;
		// The screen stays on while this card is displayed.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ImageView iwallet_icon = findViewById(R.id.iv_wallet_icon);
		iwallet_icon.setImageResource(R.drawable.health_icon);

		walletNameView = findViewById(R.id.tv_wallet_name);

		cardTitleView = findViewById(R.id.txtCardTitle);
		idNumberView = findViewById(R.id.txtIDNumber);
		bloodGroupView = findViewById(R.id.txtBloodGroup);
		planView = findViewById(R.id.txtPlan);

		telephoneView = findViewById(R.id.txtTelephonehealthandhygiene);
		infectionAllergyView = findViewById(R.id.txtInfectionAllergy);
		healthNoView = findViewById(R.id.txtHealthNo);
		emergencyNoView = findViewById(R.id.txtEmergencyNo);
		urlView = findViewById(R.id.txtURLhealthandhygiene);
		usernameView = findViewById(R.id.txtUsernamehealthandhygiene);
		passwordView = findViewById(R.id.txtUserPasswordhealthandhygiene);
		custom1View = findViewById(R.id.txtCustom1healthandhygiene);
		custom2View = findViewById(R.id.txtCustom2healthandhygiene);
		custom3View = findViewById(R.id.txtCustom3healthandhygiene);
		custom4View = findViewById(R.id.txtCustom4healthandhygiene);
		custom5View = findViewById(R.id.txtCustom5healthandhygiene);

		// The id is read from static state, so whatever opens this screen must set currentWalletId
		// first.
		walletId = AppConstants.currentWalletId;
		walletNameView.setText(R.string.lblhealthandhygiene);

		// Called after all views are bound, because it writes into them.
		loadDetails(walletId);

	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_edit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * The lock flag is cleared before the wallet list is started, so the pause that follows does
	 * not exit. The event still reaches super.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// action based on which key has been pressed
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SecurityLockState.lockOnPause = false;
			Intent showExitPopup = new Intent(getApplicationContext(),
					WalletActivity.class);
			startActivity(showExitPopup);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The edit screen is told about edit mode through the static AppConstants.isEditMode flag,
		// and this screen closes after starting it.
		case R.id.action_edit:

			AppConstants.isEditMode = true;
			SecurityLockState.lockOnPause = false;
			Intent mEditHealthandHygieneActivity = new Intent(
					getApplicationContext(),
					ActivityAddHealthAndHygiene.class);
			startActivity(mEditHealthandHygieneActivity);
			finish();
			break;
		// The toolbar's home arrow returns to WalletActivity in the same way as the back key.
		case android.R.id.home:

			SecurityLockState.lockOnPause = false;
			Intent mWalletActivityyty = new Intent(getApplicationContext(),
					WalletActivity.class);
			startActivity(mWalletActivityyty);
			finish();
					finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * When lockOnPause is still true, the activity finishes and System.exit(0) stops the whole
	 * process. The flag is static, so its value depends on every screen that sets it.
	 */
	@Override
	protected void onPause() {

		super.onPause();
		// code written here will be executed when activity is sent to the
		// background
		if (SecurityLockState.lockOnPause == true) {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

}
