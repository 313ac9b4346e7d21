/*
 * Shows one saved general-purpose card in read-only form. onCreate binds the text views, takes the
 * record id from AppConstants.currentWalletId and calls loadDetails. loadDetails asks
 * GeneralPurposeLoader for the record's file location and passes it to parseXml. parseXml reads
 * that file, runs it through CryptoHelper.decrypt, parses the result as XML and copies each tag
 * into the shared details field, which loadDetails then writes into the views.
 * SecurityLockState.lockOnPause is set on creation and cleared before each deliberate navigation,
 * so onPause ends the process only when the screen is left some other way.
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
import com.valmetec.folderlock_v1.data.database.GeneralPurposeLoader;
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

public class ActivityViewGeneralPurpose extends BaseActivity {

	/**
	 * One view per stored field, bound in onCreate and written only by loadDetails.
	 */
	TextView walletNameView;
	TextView titleView;
	TextView custom1View;
	TextView custom2View;
	TextView custom3View;
	TextView custom4View;
	TextView custom5View;
	TextView custom6View;
	TextView custom7View;
	TextView custom8View;
	TextView custom9View;
	TextView custom10View;

	/**
	 * Holds 0 until onCreate copies AppConstants.currentWalletId into it.
	 */
	private int walletId = 0;
	/**
	 * Created with the activity and filled in place by parseXml; loadDetails reads it back, so
	 * parseXml must run first.
	 */
	GeneralPurposeDetails details = new GeneralPurposeDetails();

	/**
	 * The database record is used only to find the file; the displayed values come from the
	 * decrypted XML file.
	 */
	private void loadDetails(int walletId) {
		GeneralPurposeLoader databaseHandler = new GeneralPurposeLoader(this);
		databaseHandler.open();
		// The id is passed as text, so id 7 is looked up as "7".
		GeneralPurposeDetails storedDetails = databaseHandler.getDetails(Integer.toString(walletId));
		// A parse failure is printed and skipped, leaving details as it was. A
		// NullPointerException, such as from a missing record or location, is caught without any
		// output.
		try {
			parseXml(storedDetails.getFileLocation());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();

		} catch (NullPointerException e) {

		}
		if (details != null) {
			try {
				// A field is shown only when it is non-empty, so a blank value leaves the layout's
				// own text in place. A null value throws here, and the catch below skips every
				// field after it.
				if (!details.getCardName().isEmpty())
					getSupportActionBar().setTitle(details.getCardName());
				if (!details.getTitle().isEmpty()) {
					titleView.setText(details.getTitle());
				}
				if (!details.getCustom1().isEmpty()) {
					custom1View.setText(details.getCustom1());
				}
				if (!details.getCustom2().isEmpty()) {
					custom2View.setText(details.getCustom2());
				}
				if (!details.getCustom3().isEmpty()) {
					custom3View.setText(details.getCustom3());
				}
				if (!details.getCustom4().isEmpty()) {
					custom4View.setText(details.getCustom4());
				}
				if (!details.getCustom5().isEmpty()) {
					custom5View.setText(details.getCustom5());
				}
				if (!details.getCustom6().isEmpty()) {
					custom6View.setText(details.getCustom6());
				}
				if (!details.getCustom7().isEmpty()) {
					custom7View.setText(details.getCustom7());
				}
				if (!details.getCustom8().isEmpty()) {
					custom8View.setText(details.getCustom8());
				}
				if (!details.getCustom9().isEmpty()) {
					custom9View.setText(details.getCustom9());
				}
				if (!details.getCustom10().isEmpty()) {
					custom10View.setText(details.getCustom10());
				}
				databaseHandler.close();
			} catch (NullPointerException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Reads the whole file as characters, re-encodes them as UTF-8 bytes and hands a stream over
	 * those bytes to g.a.a.b.e_2.n. Its result goes to CryptoHelper.decrypt, and the decrypted
	 * text is parsed with the standard DOM parser.
	 */
	public void parseXml(String fileName) throws IOException,
			ParserConfigurationException, SAXException {
		FileInputStream fis = new FileInputStream(new File(fileName));
		InputStreamReader isr = new InputStreamReader(fis);
		// The buffer is sized from available() and filled by a single read call.
		char inputBuffer[] = new char[fis.available()];
		isr.read(inputBuffer);
		String data = new String(inputBuffer);

		isr.close();
		fis.close();
		ByteArrayInputStream bis = null;
		bis = new ByteArrayInputStream(data.getBytes("UTF-8"));
		String resultantDecryptedString = "";
		// If decryption throws, the error is printed and the empty string set above is passed on
		// to parsing.
		try {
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
		// Every GeneralPurpose element writes into the same details object, so when there are
		// several matches the last one wins. Missing tags read as "". An empty id makes
		// Integer.parseInt throw NumberFormatException, which is not one of the exceptions
		// loadDetails catches.
		NodeList listFolder = doc.getElementsByTagName("GeneralPurpose");
		for (int i = 0; i < listFolder.getLength(); i++) {
			Element childElement = (Element) listFolder.item(i);
			details.setId(Integer.parseInt(getChildText(childElement, "id")));
			details.setCardName(getChildText(childElement, "card_name"));
			details.setTitle(getChildText(childElement, "title"));
			details.setCustom1(getChildText(childElement, "custom1"));
			details.setCustom2(getChildText(childElement, "custom2"));
			details.setCustom3(getChildText(childElement, "custom3"));
			details.setCustom4(getChildText(childElement, "custom4"));
			details.setCustom5(getChildText(childElement, "custom5"));
			details.setCustom6(getChildText(childElement, "custom6"));
			details.setCustom7(getChildText(childElement, "custom7"));
			details.setCustom8(getChildText(childElement, "custom8"));
			details.setCustom9(getChildText(childElement, "custom9"));
			details.setCustom10(getChildText(childElement, "custom10"));
		}

	}

	/**
	 * getElementsByTagName searches all descendants, not only direct children, and takes the first
	 * match. When there is no match, item(0) is null, and getNodeText turns that into "".
	 */
	public String getChildText(Element childElement, String tagName) {
		return getNodeText(childElement.getElementsByTagName(tagName).item(0));
	}

	/**
	 * Returns the first direct text child only. For example, <title><b>x</b>Home</title> yields
	 * "Home", and a node that is absent or empty yields "".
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
		setContentView(R.layout.activity_viewgeneralpurpose);
		// From here on, any pause not preceded by one of the navigation paths below terminates the
		// process in onPause.
		SecurityLockState.lockOnPause = true;
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ImageView iwallet_icon = findViewById(R.id.iv_wallet_icon);
		iwallet_icon.setImageResource(R.drawable.general_card_icon);
		walletNameView = findViewById(R.id.tv_wallet_name);
		titleView = findViewById(R.id.txttitleGeneralPurpose);
		custom1View = findViewById(R.id.txtCustom1generalpurpose);
		custom2View = findViewById(R.id.txtCustom2generalpurpose);
		custom3View = findViewById(R.id.txtCustom3generalpurpose);
		custom4View = findViewById(R.id.txtCustom4generalpurpose);
		custom5View = findViewById(R.id.txtCustom5generalpurpose);
		custom6View = findViewById(R.id.txtCustom6generalpurpose);
		custom7View = findViewById(R.id.txtCustom7generalpurpose);
		custom8View = findViewById(R.id.txtCustom8generalpurpose);
		custom9View = findViewById(R.id.txtCustom9generalpurpose);
		custom10View = findViewById(R.id.txtCustom10generalpurpose);

		// The id arrives through a static field rather than the Intent, so the caller must set it
		// before starting this screen.
		walletId = AppConstants.currentWalletId;
		walletNameView.setText(R.string.general_purpose);

		// Runs last because it writes into the views bound above.
		loadDetails(walletId);
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_edit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Clears the lock flag before leaving so that the pause caused by startActivity and finish
	 * does not trigger System.exit. The key is still passed to super afterwards.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// action based on which key has been pressed
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SecurityLockState.lockOnPause = false;
			Intent exit = new Intent(getApplicationContext(), WalletActivity.class);
			startActivity(exit);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The edit flag is shared through AppConstants rather than the Intent. The lock flag is
		// cleared first for the same reason as on back.
		case R.id.action_edit:
			AppConstants.isEditMode = true;
			SecurityLockState.lockOnPause = false;
			Intent view = new Intent(getApplicationContext(), ActivityAddGeneralPurpose.class);
			startActivity(view);
			finish();
			break;

		// The toolbar arrow takes the same route as the back key.
		case android.R.id.home:

			SecurityLockState.lockOnPause = false;
			Intent mWalletActivity = new Intent(getApplicationContext(), WalletActivity.class);
			startActivity(mWalletActivity);
			finish();
            finish();
			break;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * While the flag is still true, this finishes the screen and ends the whole process with
	 * System.exit(0). Because the flag is static, other screens that set or clear it change this
	 * behaviour.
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
