/*
 * Shows one stored license read-only. onCreate binds the text views and passes the current wallet
 * id to loadLicense, which looks up the card's file path in LicenseDatabase and calls parseXml.
 * parseXml reads that file, decrypts it with CryptoHelper and copies the child elements of each
 * License element into the shared licenseData, which loadLicense then copies into the views. The
 * static SecurityLockState.lockOnPause flag links navigation to onPause: onCreate sets it, and
 * each handler that opens another screen clears it, so any other way of leaving ends the process.
 */
package com.valmetec.folderlock_v1.wallets;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.CryptoHelper;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.database.wallet.LicenseDatabase;
import com.valmetec.folderlock_v1.utilities.AppConstants;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;
import org.apache.commons.io.IOUtils;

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

public class ActivityViewLicense extends BaseActivity {
	TextView walletNameView, licenseHolderView, licenseNumberView,
			cityLocationView, dateIssuedView, expirationDateView, nicView,
			urlView, stateProvinceView, classView, phoneView, customer1View,
			customer2View, customer3View, customer4View, customer5View;

	/**
	 * parseXml writes this and loadLicense reads it afterwards, so the views show whatever the
	 * last parse stored.
	 */
	License licenseData = new License();

	/**
	 * Copied from AppConstants.currentWalletId in onCreate and used as the card id for the lookup.
	 */
	private int walletId = 0;

	/**
	 * Runs once from onCreate after every view is bound, since the fill below writes to them. A
	 * field whose parsed text is empty keeps the text from the layout.
	 */
	private void loadLicense(int cardId) {
		LicenseDatabase loadCard = new LicenseDatabase(this);
		loadCard.open();
		// The numeric id is converted to its decimal string, e.g. 12 becomes "12", for the lookup.
		License d1 = loadCard.getCard(Integer.toString(cardId));

		// Parse errors are only printed, so the fill below then uses whatever licenseData already
		// holds.
		try {
			parseXml(d1.getFilePath());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		if (this.licenseData != null) {

			// The whole fill sits in one try, so a getter that returns null makes isEmpty throw
			// and skips every field after it in this block; a null issue date, for example, also
			// leaves expiration date, NIC, URL, state, class, phone and the custom fields
			// unfilled.
			try {

				if (!this.licenseData.getCardName().isEmpty()) {
					this.getSupportActionBar().setTitle(licenseData.getCardName());
				}

				if (!this.licenseData.getLicenseHolder().isEmpty()) {
					this.licenseHolderView
							.setText(this.licenseData.getLicenseHolder());
				}
				if (!this.licenseData.getLicenseNo().isEmpty()) {
					this.licenseNumberView.setText(this.licenseData.getLicenseNo());
				}
				if (!this.licenseData.getCityLocation().isEmpty()) {
					this.cityLocationView.setText(this.licenseData.getCityLocation());
				}
				if (!this.licenseData.getDateIssued().isEmpty()) {
					this.dateIssuedView.setText(this.licenseData.getDateIssued());
				}
				if (!this.licenseData.getExpirationDate().isEmpty()) {
					this.expirationDateView.setText(this.licenseData.getExpirationDate());
				}
				if (!this.licenseData.getNicOrAnyNo().isEmpty()) {
					this.nicView.setText(this.licenseData.getNicOrAnyNo());
				}
				if (!this.licenseData.getUrl().isEmpty()) {
					this.urlView.setText(this.licenseData.getUrl());
				}
				if (!this.licenseData.getStateProvince().isEmpty()) {
					this.stateProvinceView.setText(this.licenseData
							.getStateProvince());
				}
				if (!this.licenseData.getLicenseClass().isEmpty()) {
					this.classView.setText(this.licenseData.getLicenseClass());
				}
				if (!this.licenseData.getPhoneNo().isEmpty()) {
					this.phoneView.setText(this.licenseData.getPhoneNo());
				}

				if (!this.licenseData.getCustom1().isEmpty()) {

					String sta = this.licenseData.getCustom1();
					// Writes the first custom value to the log at error level under the tag
					// "txtcustom1" whenever it is non-empty.
					Log.e("txtcustom1", this.licenseData.getCustom1());
					this.customer1View.setText(sta);
				}
				if (!this.licenseData.getCustom2().isEmpty()) {
					this.customer2View.setText(this.licenseData.getCustom2());
				}
				if (!this.licenseData.getCustom3().isEmpty()) {
					this.customer3View.setText(this.licenseData.getCustom3());
				}
				if (!this.licenseData.getCustom4().isEmpty()) {
					this.customer4View.setText(this.licenseData.getCustom4());
				}
				if (!this.licenseData.getCustom5().isEmpty()) {
					this.customer5View.setText(this.licenseData.getCustom5());
				}

			} catch (NullPointerException ex) {
				// fields missing from the stored card are left unfilled
			}
			// Still reached when the fill stops early, because the catch above absorbs the
			// exception.
			loadCard.close();
		}
	}

	public void parseXml(String filepath) throws IOException,
			ParserConfigurationException, SAXException {

		File xmlFile = new File(filepath);
		FileInputStream fIn = new FileInputStream(xmlFile);

		InputStreamReader isr = new InputStreamReader(fIn);
		// The char buffer gets one slot per byte that available() reports, and one read call
		// copies decoded chars into it; the resulting string is then encoded as UTF-8 bytes so
		// IOUtils can read it back as text for decryption.
		int length = fIn.available();
		char[] buffer = new char[length];
		isr.read(buffer);
		String input = new String(buffer);
		isr.close();
		fIn.close();

		ByteArrayInputStream buffereds1 = new ByteArrayInputStream(
				input.getBytes("UTF-8"));
		// Stays empty if decryption throws; parsing that empty input then throws SAXException,
		// which the catch in loadLicense receives.
		String decr = "";
		// the stored file is encrypted; a failed decryption leaves an empty document
		try {
			decr = CryptoHelper.decrypt(IOUtils
					.toString(buffereds1));
		}catch (Exception e) {
			e.printStackTrace();
		}

		InputStream xmlInputStream = IOUtils
				.toInputStream(decr, "UTF-8");
		final DocumentBuilder docb = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder();
		final Document doc = docb.parse(new InputSource(xmlInputStream));

		final Element rootElement = doc.getDocumentElement();
		// Each License element found anywhere in the document overwrites all of licenseData, so
		// when there are several the last one's values remain.
		NodeList nl = doc.getElementsByTagName("License");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e = (Element) nl.item(i);
			// The id element must contain a decimal integer; when it is missing or empty,
			// getChildText returns "" and parseInt throws NumberFormatException.
			this.licenseData.setId(Integer
					.parseInt(getChildText(e, "id")));
			this.licenseData.setCardName(getChildText(e,
					"card_name"));
			// Tag names are matched exactly and case-sensitively, so these spellings must match
			// the ones written in the stored XML.
			this.licenseData.setLicenseHolder(getChildText(e,
					"lisense_holder"));

			this.licenseData.setLicenseNo(getChildText(e, "lisense_no"));

			this.licenseData.setCityLocation(getChildText(e,
					"city_location"));
			this.licenseData.setDateIssued(getChildText(e,
					"date_issued"));

			this.licenseData.setExpirationDate(getChildText(e,
					"expiration_date"));

			this.licenseData.setNicOrAnyNo(getChildText(e,
					"nic_or_any_no"));

			this.licenseData.setUrl(getChildText(e, "url"));

			this.licenseData.setStateProvince(getChildText(e,
					"state_province"));
			this.licenseData.setLicenseClass(getChildText(e, "class"));

			this.licenseData.setUrl(getChildText(e, "url"));
			this.licenseData.setPhoneNo(getChildText(e,
					"phone_no"));
			this.licenseData.setCustom1(getChildText(e, "custom1"));
			this.licenseData.setCustom2(getChildText(e, "custom2"));

			this.licenseData.setCustom3(getChildText(e, "custom3"));

			this.licenseData.setCustom4(getChildText(e, "custom4"));

			this.licenseData.setCustom5(getChildText(e, "custom5"));

		}
	}

	/**
	 * Returns the value of the first direct text-node child, e.g. "B" for <class>B</class>; null,
	 * empty elements and elements whose content is only child elements or CDATA give "".
	 */
	public final String getNodeText(Node elem) {
		Node child;
		if (elem != null && elem.hasChildNodes()) {
			for (child = elem.getFirstChild(); child != null; child = child
					.getNextSibling()) {
				if (child.getNodeType() == Document.TEXT_NODE) {
					return child.getNodeValue();
				}
			}
		}
		return "";
	}

	/**
	 * Finds descendants at any depth and takes the first in document order; if none exists,
	 * item(0) returns null and getNodeText maps that to "".
	 */
	public String getChildText(Element e, String tagname) {
		String text = "";

		NodeList nl = e.getElementsByTagName(tagname);
		text = getNodeText(nl.item(0));

		return text;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewlicense);
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		
		// Set on creation so that a pause not caused by this screen's own navigation ends the
		// process in onPause.
		SecurityLockState.lockOnPause = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ImageView iv_wallet_icon = (ImageView) findViewById(R.id.iv_wallet_icon);
		iv_wallet_icon.setImageResource(R.drawable.licence_card_icon);
		walletNameView = (TextView) findViewById(R.id.tv_wallet_name);
		licenseHolderView = (TextView) findViewById(R.id.txtLicenseHolder);
		licenseNumberView = (TextView) findViewById(R.id.txtLicenseNumber);
		cityLocationView = (TextView) findViewById(R.id.txtCityLocation);
		dateIssuedView = (TextView) findViewById(R.id.txtDateIssuedlicense);
		expirationDateView = (TextView) findViewById(R.id.txtExpirationDatelicense);
		nicView = (TextView) findViewById(R.id.txt_NIC_oranyNo);
		urlView = (TextView) findViewById(R.id.txtURLlicense);
		stateProvinceView = (TextView) findViewById(R.id.txtStateProvince);
		classView = (TextView) findViewById(R.id.txtClass);
		phoneView = (TextView) findViewById(R.id.txtPhoneNumberlisense);
		customer1View = (TextView) findViewById(R.id.txtCustomer1);
		customer2View = (TextView) findViewById(R.id.txtCustomer2);
		customer3View = (TextView) findViewById(R.id.txtCustomer3);
		customer4View = (TextView) findViewById(R.id.txtCustomer4);
		customer5View = (TextView) findViewById(R.id.txtCustomer5);
		this.walletId = AppConstants.currentWalletId;
		this.walletNameView.setText(R.string.license);
		loadLicense(walletId);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_edit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. The flag is cleared before WalletActivity starts, because
		// that start pauses this activity and onPause would otherwise call System.exit.
		if (keyCode == 4) {
			SecurityLockState.lockOnPause = false;
			Intent it = new Intent(getApplicationContext(),
					WalletActivity.class);
			startActivity(it);
			ActivityViewLicense.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_edit:
			// Sets the shared edit flag before ActivityAddLicense opens; the lock flag is cleared
			// for the same reason as on the back key.
			AppConstants.isWalletEdit = true;
			SecurityLockState.lockOnPause = false;
			Intent it = new Intent(getApplicationContext(),
					ActivityAddLicense.class);
			startActivity(it);
			this.finish();

			break;
		// The toolbar's back icon is delivered as android.R.id.home and returns to WalletActivity
		// the same way the back key does.
		case android.R.id.home:
			SecurityLockState.lockOnPause = false;
			startActivity(new Intent(getApplicationContext(), WalletActivity.class));
			this.finish();
			this.finish();

			break;

		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// leaving the app other than through its own navigation closes it
		if (SecurityLockState.lockOnPause) {
			this.finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	

}
