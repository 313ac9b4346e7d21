/*
 * Shows one stored passport card read-only. onCreate binds the text views, sets the heading to the
 * passport string, then reads the file named by AppState.currentFilePath, decrypts it with
 * AesCrypto and copies each recognised field into its view. Read, decrypt and parse failures are
 * only printed by loadPassportFile, and the views keep the text the layout and onCreate gave them.
 * SecurityLockState.lockSuspended is set while the screen is open. The back key, the home button
 * and the edit action clear it before leaving, and onPause ends the whole process whenever it is
 * still set.
 */
package com.valmetec.folderlock_v1.wallet;

import streams.StreamUtils;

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

import app.AppState;
import app.UiHelper;

import app.wallet2.AesCrypto;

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

public class ActivityViewPassport extends BaseActivity {

	/**
	 * One view per passport field. parsePassportXml writes into them, so onCreate must bind them
	 * all before loading the file.
	 */
	TextView titleView,givenNameView,surnameView,passportNumberView,dateOfIssueView,dateOfExpiryView,genderView,dateOfBirthView,placeOfBirthView,nationalityView,authorityView,typeView,notesView;

	private int walletId=0;

	/**
	 * Wraps parsePassportXml so that a missing file, a parser setup problem or malformed XML is
	 * only printed, and the screen stays open with whatever text the views already hold.
	 */
	private void loadPassportFile(String cardFilePathXml) {

		try {
			parsePassportXml(cardFilePathXml);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}
	
	/*
	 * Parse passport xml and load to user interface
	 */
	public void parsePassportXml(String cardFilePathXml) throws IOException,
	ParserConfigurationException, SAXException {

		FileInputStream pXmlStream = new FileInputStream(
				new File(cardFilePathXml));
		InputStreamReader inputStreamReader = new InputStreamReader(
				pXmlStream);
		String xmlOutString = "";

		// The buffer is sized from available() on the file stream and filled by a single read
		// call, and those chars become the stored text handed to decryption.
		char[] inputBuffer = new char[pXmlStream.available()];
		inputStreamReader.read(inputBuffer);
		xmlOutString = new String(inputBuffer);

		inputStreamReader.close();
		pXmlStream.close();

		InputStream is = new ByteArrayInputStream(xmlOutString.getBytes("UTF-8"));

		String xml = "";
		// If decryption throws, xml stays empty and the parser below fails with SAXException,
		// which loadPassportFile prints, so no field is filled.
		try {
			xml = AesCrypto.decrypt(StreamUtils.readText(is));
		} catch (Exception e) {
			e.printStackTrace();
		}

		InputStream iss =  StreamUtils.toStream(xml, "UTF-8");

		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder documentBuilder = documentBuilderFactory
				.newDocumentBuilder();
		Document document = documentBuilder.parse(new InputSource(iss));
		document.getDocumentElement();
		// Each Field pairs an Id label with a Text value. The first child of Id picks the view,
		// and the first child of Text becomes that view's text.
		NodeList fieldlist = document.getElementsByTagName("Field");
		for (int i = 0; i < fieldlist.getLength(); i++) {
			Element e = (Element) fieldlist.item(i);
			Node n = e.getElementsByTagName("Id").item(0).getFirstChild();
			n.setNodeValue(n.getNodeValue());
			Node m=e.getElementsByTagName("Text").item(0).getFirstChild();
			// A Text element with no child node gives a null m, so that field is skipped and its
			// view keeps its current text. For Title, that is the passport heading set in
			// onCreate.
			if(m!=null)
			{
				// Only the Id is trimmed, and labels must then match exactly, case included. For
				// example, " Surname " becomes "Surname" and fills surnameView, while "Date of
				// Issue" would match nothing because the case reads "Date Of Issue". Any Id not
				// listed is ignored.
				switch (n.getNodeValue().trim()) {

				case "Title":
					titleView.setText(m.getNodeValue());
					break;
				case "Given Name(s)":
					givenNameView.setText(m.getNodeValue());
					break;
				case "Surname":
					surnameView.setText(m.getNodeValue());
					break;
				case "Passport Number":
					passportNumberView.setText(m.getNodeValue());
					break;
				case "Date Of Issue":
					dateOfIssueView.setText(m.getNodeValue());
					break;
				case	"Date Of Expiry":
					dateOfExpiryView.setText(m.getNodeValue());
					break;
				case "Gender":
					genderView.setText(m.getNodeValue());
					break;
				case "Date of Birth":
					dateOfBirthView.setText(m.getNodeValue());
					break;
				case "Place of Birth":
					placeOfBirthView.setText(m.getNodeValue());
					break;
				case "Nationality":
					nationalityView.setText(m.getNodeValue());
					break;
				case "Authority":
					authorityView.setText(m.getNodeValue());
					break;
				case	"Type":
					typeView.setText(m.getNodeValue());
					break;
				case	"Notes":
					notesView.setText(m.getNodeValue());
					break;
				}

			}

		}

	}

	/**
	 * All views are bound before loadPassportFile runs, and the heading is set first so a stored
	 * Title replaces it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpassport);
		//Prepare Activity Code
		AppState.prepareActivity(this);
		UiHelper.setStatusBarStyle(this);
		//Prepare Activity Code End
		final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Marks the screen as open for the check in onPause. The back, home and edit paths reset
		// it before starting the next screen, so leaving through them does not end the process.
		SecurityLockState.lockSuspended = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ImageView cardIcon = (ImageView)findViewById(R.id.iv_wallet_icon);
		cardIcon.setImageResource(R.drawable.passport_icon);

		
		titleView=(TextView)findViewById(R.id.tv_wallet_name);
		givenNameView=(TextView)findViewById(R.id.txtGivenName);
		surnameView=(TextView)findViewById(R.id.txtSurname);
		passportNumberView=(TextView)findViewById(R.id.txtPassportNumber);
		dateOfIssueView=(TextView)findViewById(R.id.txtDateofIssue);
		dateOfExpiryView=(TextView)findViewById(R.id.txtDateofExpiry);
		genderView=(TextView)findViewById(R.id.txtGender);
		dateOfBirthView=(TextView)findViewById(R.id.txtDateofBirth);
		placeOfBirthView=(TextView)findViewById(R.id.txtPlaceofBirth);
		nationalityView=(TextView)findViewById(R.id.txtNationality);
		authorityView=(TextView)findViewById(R.id.txtAuthority);
		typeView=(TextView)findViewById(R.id.txtType);
		notesView=(TextView)findViewById(R.id.txtNotes);
		walletId=AppState.walletId;
		titleView.setText(R.string.passport);
		loadPassportFile(AppState.currentFilePath);
		
		
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_edit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Back returns to WalletActivity. The flag is cleared before startActivity so the onPause that
	 * follows does not end the process, and the key event is still passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SecurityLockState.lockSuspended = false;
			Intent i = new Intent(getApplicationContext(), WalletActivity.class);
			startActivity(i);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();

		if (id == android.R.id.home)
		{
			SecurityLockState.lockSuspended = false;
			Intent i = new Intent(getApplicationContext(), WalletActivity.class);
			startActivity(i);
			finish();
		}
		else if (id == R.id.action_edit)
		{
			// Sets the shared AppState.editMode flag before ActivityAddPassport is started, then
			// closes this viewer.
			AppState.editMode=true;
			SecurityLockState.lockSuspended = false;
			Intent i = new Intent(getApplicationContext(), ActivityAddPassport.class);
			startActivity(i);
			finish();

		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * If lockSuspended is still true at pause, the screen was left by none of the handled exits,
	 * for instance another app moving to the front. The activity then finishes and System.exit
	 * ends the process.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (SecurityLockState.lockSuspended) {
			finish();
			System.exit(0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
