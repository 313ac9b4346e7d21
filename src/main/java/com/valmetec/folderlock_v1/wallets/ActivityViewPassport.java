/*
 * Shows one stored passport record as a read-only screen. onCreate binds the text views and passes
 * the globally selected wallet id to loadPassport. loadPassport gets the record's file path from
 * PassportDatabase, and parsePassportXml reads that file, decrypts it through CryptoHelper, parses
 * the XML and fills the shared passport field. loadPassport then copies that field into the views.
 * Back, home and edit clear SecurityLockState.exitOnPause before starting the next activity, so
 * the onPause that follows does not end the process.
 */
package com.valmetec.folderlock_v1.wallets;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.CryptoHelper;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.database.wallet.PassportDatabase;
import com.valmetec.folderlock_v1.utilities.AppConstants;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import g.a.a.b.e_2;

public class ActivityViewPassport extends BaseActivity {
	TextView walletNameView, givenNameView,surnameView,passportNumberView,issueDateView,expiryDateView,
	genderView,birthDateView,birthPlaceView,nationalityView, authorityView,typeView,custom1View ,
	custom2View ,custom3View,custom4View,custom5View;
	/**
	 * Stays 0 until onCreate copies AppConstants.selectedWalletId into it.
	 */
	private int walletId = 0;
	/**
	 * Shared state: parsePassportXml writes into this object and loadPassport reads from it
	 * afterwards.
	 */
	Passport passport = new Passport();
	/**
	 * Parse failures are only printed, so display goes on with whatever passport already holds.
	 */
	private void loadPassport(int id) {
		String passportFile = null;
		PassportDatabase db = new PassportDatabase(this);
		db.open();
		Passport passportDetails = db.getPassport(Integer.toString(id));
		passportFile = passportDetails.getFilePath();
		try {
			parsePassportXml(passportFile);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		try {
			if (passport != null) {
				// Empty values leave the view's layout text unchanged; getNodeText returns "" for
				// a missing tag, so an absent XML element shows the layout default.
				if (!passport.getCardName().isEmpty()) {
					getSupportActionBar().setTitle(passport.getCardName());
				}
				if (!passport.getGivenName().isEmpty())
					givenNameView.setText(passport.getGivenName());
				if (!passport.getSurname().isEmpty())
					surnameView.setText(passport.getSurname());
				if (!passport.getPassportNumber().isEmpty())
					passportNumberView.setText(passport.getPassportNumber());
				if (!passport.getDateIssued().isEmpty())
					issueDateView.setText(passport.getDateIssued());
				if (!passport.getExpirationDate().isEmpty())
					expiryDateView.setText(passport.getExpirationDate());
				if (!passport.getGender().isEmpty())
					genderView.setText(passport.getGender());
				if (!passport.getDateOfBirth().isEmpty())
					birthDateView.setText(passport.getDateOfBirth());
				if (!passport.getPlaceOfBirth().isEmpty())
					birthPlaceView.setText(passport.getPlaceOfBirth());
				if (!passport.getNationality().isEmpty())
					nationalityView.setText(passport.getNationality());
				if (!passport.getAuthority().isEmpty())
					authorityView.setText(passport.getAuthority());
				if (!passport.getType().isEmpty())
					typeView.setText(passport.getType());
				if (!passport.getCustom1().isEmpty())
					custom1View.setText(passport.getCustom1());
				if (!passport.getCustom2().isEmpty())
					custom2View.setText(passport.getCustom2());
				if (!passport.getCustom3().isEmpty())
					custom3View.setText(passport.getCustom3());
				if (!passport.getCustom4().isEmpty())
					custom4View.setText(passport.getCustom4());
				if (!passport.getCustom5().isEmpty())
					custom5View.setText(passport.getCustom5());
				db.close();
			}

		} catch (NullPointerException e) {
			// missing fields: keep whatever has been shown so far
		}
	}
	public void parsePassportXml(String filename)
			throws IOException, ParserConfigurationException, SAXException {
		// Reads the whole file into one string using the platform default charset, with the buffer
		// sized from available().
		FileInputStream fileInputStream = new FileInputStream(new File(filename));
		InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream);
		char[] inputBuffer = new char[fileInputStream.available()];
		inputStreamReader.read(inputBuffer);
		String data =  new String(inputBuffer);
		inputStreamReader.close();
		fileInputStream.close(); 

		// The text is re-encoded as UTF-8 bytes for e_2.n, and CryptoHelper.decrypt turns its
		// result into plaintext XML.
		InputStream stream = new ByteArrayInputStream(data.getBytes("UTF-8"));
		String original_data = "";
		try {
			// If decryption throws, original_data keeps its initial value and parsing still runs
			// on it.
			original_data = CryptoHelper.decrypt(
					e_2.n(stream));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The plaintext and a charset name go to e_2.m, and the DOM parser reads the stream it
		// returns.
		InputStream is = e_2.m(original_data, "UTF-8");

		Document doc = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder()
				.parse(new InputSource(is));
		doc.getDocumentElement();
		// Every Passport element writes into the same object, so with two elements the second
		// one's values are the ones shown.
		NodeList nodes = doc.getElementsByTagName("Passport");
		for (int i = 0; i < nodes.getLength(); i++) {
			Element element = (Element) nodes.item(i);
			passport.setId(Integer.parseInt(getChildText(element, "id")));
			passport.setCardName(getChildText(element, "card_name"));
			passport.setGivenName(getChildText(element, "given_name"));
			passport.setSurname(getChildText(element, "sur_name"));
			passport.setPassportNumber(getChildText(element, "passport_no"));
			passport.setDateIssued(getChildText(element, "date_issued"));
			passport.setExpirationDate(getChildText(element, "expiration_date"));
			passport.setGender(getChildText(element, "gender"));
			passport.setDateOfBirth(getChildText(element, "date_of_birth"));
			passport.setPlaceOfBirth(getChildText(element, "place_of_birth"));
			passport.setNationality(getChildText(element, "nationality"));
			passport.setAuthority(getChildText(element, "authority"));
			passport.setType(getChildText(element, "type"));
			passport.setCustom1(getChildText(element, "custom1"));
			passport.setCustom2(getChildText(element, "custom2"));
			passport.setCustom3(getChildText(element, "custom3"));
			passport.setCustom4(getChildText(element, "custom4"));
			passport.setCustom5(getChildText(element, "custom5"));
		}
	}
	/**
	 * Returns the first direct child of type 3 (DOM TEXT_NODE). Other child types, such as
	 * elements or CDATA, are skipped. For example, <gender><b>x</b>F</gender> yields "F". A null
	 * node, or one with no text child, yields "".
	 */
	public final String getNodeText(Node node) {
		if ((node != null) && (node.hasChildNodes())) {
			Node childNode = node.getFirstChild();
			while (childNode != null) {
				if (childNode.getNodeType() == 3) {
					return childNode.getNodeValue();
				}
				childNode = childNode.getNextSibling();
			}
		}
		return "";
	}
	/**
	 * Matches the first element with that tag at any depth below the element. item(0) is null when
	 * there is none, and getNodeText turns that into "".
	 */
	public String getChildText(Element element, String name) {
		return getNodeText(element.getElementsByTagName(name).item(0));
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpassport);


		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		// Set to true so that leaving this screen any way other than the handled navigation closes
		// the app in onPause.
		SecurityLockState.exitOnPause = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ImageView walletIconView = (ImageView) findViewById(R.id.iv_wallet_icon);
		walletIconView.setImageResource(R.drawable.passport_icon);
		walletNameView = (TextView) findViewById(R.id.tv_wallet_name);
		givenNameView = (TextView) findViewById(R.id.txtGivenName);
		surnameView = (TextView) findViewById(R.id.txtSurname);
		passportNumberView = (TextView) findViewById(R.id.txtPassportNumber);
		issueDateView = (TextView) findViewById(R.id.txtDateofIssue);
		expiryDateView = (TextView) findViewById(R.id.txtDateofExpiry);
		genderView = (TextView) findViewById(R.id.txtGender);
		birthDateView = (TextView) findViewById(R.id.txtDateofBirth);
		birthPlaceView = (TextView) findViewById(R.id.txtPlaceofBirth);
		nationalityView = (TextView) findViewById(R.id.txtNationality);
		authorityView = (TextView) findViewById(R.id.txtAuthority);
		typeView = (TextView) findViewById(R.id.txtType);
		custom1View = (TextView) findViewById(R.id.txtCustom1passport);
		custom2View = (TextView) findViewById(R.id.txtCustom2passport);
		custom3View = (TextView) findViewById(R.id.txtCustom3passport);
		custom4View = (TextView) findViewById(R.id.txtCustom4passport);
		custom5View = (TextView) findViewById(R.id.txtCustom5passport);

		// The id comes from a global selection rather than from the launching Intent.
		walletId = AppConstants.selectedWalletId;
		walletNameView.setText(R.string.passport);

		// This must run after the views are bound, because loadPassport writes into them.
		loadPassport(walletId);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menu_edit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The flag is cleared before startActivity so the pause caused by WalletActivity does not
		// exit; the key still goes on to super afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SecurityLockState.exitOnPause = false;
			startActivity(new Intent(getApplicationContext(),WalletActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case R.id.action_edit:
			// A global flag is set before ActivityAddPassport is launched; this screen does not
			// pass the record through the Intent.
			AppConstants.editPassport=true;
			SecurityLockState.exitOnPause = false;
			startActivity(new Intent(getApplicationContext(),ActivityAddPassport.class));
			finish();
			break;
		// The toolbar back arrow does the same as the back key: clear the flag, open
		// WalletActivity, finish.
		case android.R.id.home:
			SecurityLockState.exitOnPause = false;
			startActivity(new Intent(getApplicationContext(),WalletActivity.class));
			finish();
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// When the flag is still true, the activity finishes and System.exit(0) ends the whole
		// process, which forces a fresh start next time.
		if (SecurityLockState.exitOnPause) {
			finish();
			System.exit(0);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
