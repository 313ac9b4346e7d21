/*
 * Shows one stored ID card read-only. onCreate binds the text views and passes the current wallet
 * id to loadIdCard, which looks up the card's file path in CardDatabase2 and calls parseXml.
 * parseXml reads that file, decrypts it with CryptoHelper and copies the child elements of each
 * IdCard element into the shared cardData, which loadIdCard then copies into the views. The static
 * SecurityLockState.lockOnPause flag links navigation to onPause: onCreate sets it, and each
 * handler that moves to another screen clears it, so any other way of leaving ends the process.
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
import com.valmetec.folderlock_v1.CryptoHelper;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.database.wallet.CardDatabase2;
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

public class ActivityViewIdCard extends BaseActivity {
	TextView walletNameView, cardTitleView, countryOrgView, idNoView, nameView,
			emailView, custom1View, custom2View, custom3View, custom4View,
			custom5View,countryView;

	/**
	 * parseXml writes this and loadIdCard reads it afterwards on the same instance, so the views
	 * show whatever the last parse stored.
	 */
	IdCardData cardData = new IdCardData();

	/**
	 * Copied from AppConstants.currentWalletId in onCreate and used as the card id for the
	 * database lookup.
	 */
	private int walletId = 0;

	/**
	 * Runs once from onCreate after the views are bound, because every setText below needs them. A
	 * field whose parsed text is empty leaves its view with the text from the layout.
	 */
	private void loadIdCard(int cardId) {
		CardDatabase2 loadCard = new CardDatabase2(this);
		loadCard.open();
		// The id is looked up as a string, so 7 becomes "7".
		IdCardData d1 = loadCard.getCard(Integer.toString(cardId));
		// Parse failures are only printed, and the views are then filled from whatever cardData
		// already holds.
		try {
			parseXml(d1.getFilePath());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		if (this.cardData != null) {
			if (!this.cardData.getCardName().isEmpty()) {
				this.getSupportActionBar().setTitle(cardData.getCardName());
			}
			if (!this.cardData.getCardTitle().isEmpty()) {
				this.cardTitleView.setText(this.cardData.getCardTitle());
			}
			if (!this.cardData.getCountryOrg().isEmpty()) {
				this.countryOrgView.setText(this.cardData.getCountryOrg());
			}
			if (!this.cardData.getIdNo().isEmpty()) {
				this.idNoView.setText(this.cardData.getIdNo());
			}
			if (!this.cardData.getName().isEmpty()) {
				this.nameView.setText(this.cardData.getName());
			}
			// countryView is filled from getCountry().
			if (!this.cardData.getCountry().isEmpty()) {
				this.countryView.setText(this.cardData.getCountry());
			}
			if (!this.cardData.getEmail().isEmpty()) {
				this.emailView.setText(this.cardData.getEmail());
			}
			if (!this.cardData.getCustom1().isEmpty()) {
				this.custom1View.setText(this.cardData.getCustom1());
			}
			if (!this.cardData.getCustom2().isEmpty()) {
				this.custom2View.setText(this.cardData.getCustom2());
			}
			if (!this.cardData.getCustom3().isEmpty()) {
				this.custom3View.setText(this.cardData.getCustom3());
			}
			if (!this.cardData.getCustom4().isEmpty()) {
				this.custom4View.setText(this.cardData.getCustom4());
			}
			if (!this.cardData.getCustom5().isEmpty()) {
				this.custom5View.setText(this.cardData.getCustom5());
			}
			loadCard.close();
		}
	}

	public void parseXml(String filepath) throws IOException,
			ParserConfigurationException, SAXException {
		File xmlFile = new File(filepath);
		// load input bytestream
		FileInputStream fIn = new FileInputStream(xmlFile);

		// The char buffer gets one slot per byte that available() reports, and one read call
		// copies decoded chars into it; a 40-byte ASCII file, for example, gives a 40-char buffer.
		// The chars are then encoded back to UTF-8 bytes for IOUtils.
		InputStreamReader isr = new InputStreamReader(fIn);
		int length = fIn.available();
		char[] buffer = new char[length];
		isr.read(buffer);
		String input = new String(buffer);
		isr.close();
		fIn.close();
		ByteArrayInputStream buffereds1 = new ByteArrayInputStream(
				input.getBytes("UTF-8"));
		// Stays empty if decryption throws; DocumentBuilder.parse then rejects the empty input
		// with SAXException, which ends up in the catch in loadIdCard.
		String decr = "";

		// the stored file is encrypted; a failed decryption leaves an empty document
		try {
			decr = CryptoHelper.decrypt(IOUtils
					.toString(buffereds1));
		}catch (Exception e1) {
			e1.printStackTrace();
		}

		final InputStream xmlInputStream = IOUtils
				.toInputStream(decr, "UTF-8");
		DocumentBuilder docb = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder();
		Document doc = docb.parse(new InputSource(xmlInputStream));

		Element rootElement = doc.getDocumentElement();
		// Every IdCard element anywhere in the document is visited, and each one overwrites all
		// fields of cardData, so with two such elements the second one's values are kept.
		NodeList nl = doc.getElementsByTagName("IdCard");
		for (int i = 0; i < nl.getLength(); i++) {
			Element e1 = (Element) nl.item(i);

			// The id child must hold a decimal integer; if it is absent or empty, getChildText
			// gives "" and Integer.parseInt throws NumberFormatException.
			this.cardData.setId(Integer
					.parseInt(getChildText(e1, "id")));
			this.cardData.setCardName(getChildText(e1, "card_name"));
			this.cardData.setCardTitle(getChildText(e1, "card_title"));
			this.cardData.setCountryOrg(getChildText(e1, "country_org"));
			this.cardData.setIdNo(getChildText(e1, "id_no"));
			this.cardData.setName(getChildText(e1, "name"));
			this.cardData.setCountry(getChildText(e1, "country"));
			this.cardData.setEmail(getChildText(e1, "email"));
			this.cardData.setCustom1(getChildText(e1, "custom1"));
			this.cardData.setCustom2(getChildText(e1, "custom2"));
			this.cardData.setCustom3(getChildText(e1, "custom3"));
			this.cardData.setCustom4(getChildText(e1, "custom4"));
			this.cardData.setCustom5(getChildText(e1, "custom5"));

		}
	}

	/**
	 * Returns the value of the first direct child that is a text node, e.g. "Ann" for
	 * <name>Ann</name>. A null node, an empty element such as <name/>, or one holding only child
	 * elements or CDATA yields "".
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
	 * getElementsByTagName searches all descendants, not only direct children, and the first match
	 * in document order is used; with no match item(0) is null, which getNodeText turns into "".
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
		setContentView(R.layout.activity_viewidcard);
		// Set at creation so that any pause not started by this screen's own navigation ends the
		// process in onPause.
		SecurityLockState.lockOnPause = true;
		
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ImageView iv_wallet_icon = (ImageView) findViewById(R.id.iv_wallet_icon);
		iv_wallet_icon.setImageResource(R.drawable.id_card_icon);
		walletNameView = (TextView) findViewById(R.id.tv_wallet_name);
		cardTitleView = (TextView) findViewById(R.id.txtCardTitleidcard);
		countryOrgView = (TextView) findViewById(R.id.txtCountryOrgidcard);
		idNoView = (TextView) findViewById(R.id.txtIDNoidcard);
		nameView = (TextView) findViewById(R.id.txtnameidcard);
		countryView = (TextView) findViewById(R.id.txtCounty);
		emailView = (TextView) findViewById(R.id.txtEmailidcard);

		custom1View = (TextView) findViewById(R.id.txtCustom1healthandhygiene);
		custom2View = (TextView) findViewById(R.id.txtCustom2healthandhygiene);
		custom3View = (TextView) findViewById(R.id.txtCustom3healthandhygiene);
		custom4View = (TextView) findViewById(R.id.txtCustom4healthandhygiene);
		custom5View = (TextView) findViewById(R.id.txtCustom5healthandhygiene);
		this.walletId = AppConstants.currentWalletId;
		this.walletNameView.setText(R.string.id_card);
		loadIdCard(walletId);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_edit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 4 is KeyEvent.KEYCODE_BACK. The flag is cleared before startActivity because starting
		// WalletActivity pauses this activity, and onPause would otherwise exit the process.
		if (keyCode == 4) {
			SecurityLockState.lockOnPause = false;
			Intent it = new Intent(getApplicationContext(),
					WalletActivity.class);
			startActivity(it);
			ActivityViewIdCard.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_edit:
			// The shared edit flag is set before ActivityAddIdCard starts, and lockOnPause is
			// cleared for the same reason as in onKeyDown.
			AppConstants.isWalletEdit = true;
			SecurityLockState.lockOnPause = false;
			Intent it1 = new Intent(getApplicationContext(), ActivityAddIdCard.class);
			startActivity(it1);
			this.finish();

			break;
		// The toolbar's navigation icon arrives here as android.R.id.home and returns to
		// WalletActivity the same way the back key does.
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
