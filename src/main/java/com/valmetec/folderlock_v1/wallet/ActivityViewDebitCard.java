/*
 * Shows one saved debit-card wallet entry as read-only text. onCreate binds the text views, then
 * loadSafely passes AppState.selectedWalletFilePath to loadFromFile. loadFromFile reads the file
 * as text, decrypts it with AesCrypto, parses the resulting XML and copies each Field's Text into
 * the view chosen by that Field's Id. SecurityLockState.closeOnPause is shared state: onCreate
 * sets it true, and each navigation path this class handles (back key, Up, edit) clears it before
 * starting the next activity. As a result, onPause ends the process only when the screen is left
 * some other way.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.UiHelper;

import app.wallet2.DebitCard;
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

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ActivityViewDebitCard extends AppCompatActivity {

	/**
	 * One view per displayed field; loadFromFile fills them by matching each XML Field's Id string
	 * to a case in its switch.
	 */
	TextView walletName,cardTitle,nameOnCard,cardType,cardNumber,expirationDate,securityCode,issuingDate,pin,tin,startDate,bankName,url,username,password,branchNumber;
	TextView institutionNumber,branchAddress,branchPhone,bankHelpLine,accountNumber,notes;
	private int walletId=0;
	DebitCard cardHelper=new DebitCard();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_debit_card);
		AppState.prepareActivity(this);		UiHelper.setStatusBarStyle(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Armed here so that onPause kills the process unless one of the handled navigation paths
		// below clears it first.
		SecurityLockState.closeOnPause=true;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ImageView iconImageView = (ImageView) findViewById(R.id.iv_wallet_icon);
		iconImageView.setImageResource(R.drawable.credit_card_icon);

		walletName =(TextView)findViewById(R.id.tv_wallet_name);

		cardTitle =(TextView)findViewById(R.id.txtCardTitle);
		nameOnCard =(TextView)findViewById(R.id.txtNameOnCard);
		cardType =(TextView)findViewById(R.id.txtCardType);
		cardNumber =(TextView)findViewById(R.id.txtCardNumber);
		expirationDate =(TextView)findViewById(R.id.txtExpirationDate);
		securityCode =(TextView)findViewById(R.id.txtSecurityCode);
		issuingDate =(TextView)findViewById(R.id.txtIssuingDate);
		pin =(TextView)findViewById(R.id.txtPIN);
		tin =(TextView)findViewById(R.id.txtTin);
		startDate =(TextView)findViewById(R.id.txtStartDate);
		bankName =(TextView)findViewById(R.id.txtBankName);
		url =(TextView)findViewById(R.id.txtURL);
		username =(TextView)findViewById(R.id.txtUsername);
		password =(TextView)findViewById(R.id.txtPassword);
		branchNumber =(TextView)findViewById(R.id.txtBranchNum);
		institutionNumber =(TextView)findViewById(R.id.txtInstitutionNumber);
		branchAddress =(TextView)findViewById(R.id.txtbranchaddress);
		branchPhone =(TextView)findViewById(R.id.txtPhoneNo);
		bankHelpLine =(TextView)findViewById(R.id.txtBankHelpLine);
		accountNumber =(TextView)findViewById(R.id.txtAccountNumber);
		notes =(TextView)findViewById(R.id.txtnotes);

		// The wallet id and file path come from AppState, so the calling screen must set them
		// before this activity starts.
		walletId= AppState.selectedWalletId;
		walletName.setText(R.string.debit_card);

		loadSafely(AppState.selectedWalletFilePath);


	}

	/**
	 * Only the three checked exceptions are caught, and each is only printed. If a failure happens
	 * partway through the field loop, views already filled keep their values and the rest keep
	 * their layout text.
	 */
	private void loadSafely(String filePath) {
		try {
			loadFromFile(filePath);

		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
	}

	public void loadFromFile(String filePath)
			throws IOException,
			ParserConfigurationException,
			SAXException

	{
		FileInputStream fis = new FileInputStream(new File(filePath));
		InputStreamReader inputStreamReader = new InputStreamReader(fis);

		// The char buffer is sized from the byte count that available() reports and is filled by a
		// single read call. The characters are then re-encoded as UTF-8 and passed to the decrypt
		// step as one string.
		char[] inputBuffer = new char[fis.available()];

		// Read char
		inputStreamReader.read(inputBuffer);
		String str = new String(inputBuffer);
		inputStreamReader.close();
		fis.close();

		InputStream is = new ByteArrayInputStream(str.getBytes("UTF-8"));
		String xmlFormattedString="";
		try {
			 // If decryption throws, xmlFormattedString stays empty and parsing it below fails
			 // with a SAXException, which loadSafely reports.
			 xmlFormattedString= AesCrypto.decrypt(StreamUtils.readString(is));
		} catch (Exception e) {
			e.printStackTrace();
		}

		InputStream isDecryptedStream = StreamUtils.toInputStream(xmlFormattedString, "UTF-8");

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.parse(new InputSource(isDecryptedStream));

		doc.getDocumentElement();

		// getElementsByTagName searches the whole document in document order, so Field elements at
		// any depth are visited.
		NodeList nodeList = doc.getElementsByTagName("Field")  ;

		String idTextVal="";

		for(int i=0;i<nodeList.getLength();i++)
		{
			Element fields = (Element)nodeList.item(i);
			// Id and Text are looked up among the Field's descendants, and only the first match of
			// each is used; each Field needs an Id element with a text child.
			NodeList tempIdchildElt = fields.getElementsByTagName("Id");
			Element TagId = (Element)tempIdchildElt.item(0);
			Node textIdNode = TagId.getFirstChild();
			idTextVal=textIdNode.getNodeValue();
			textIdNode.setNodeValue(idTextVal);

			NodeList tempValchildElt = fields.getElementsByTagName("Text");
			Element TagVal = (Element)tempValchildElt.item(0);
			Node textValNode = TagVal.getFirstChild();

			// An empty Text element has no child node, so that field is skipped and its view keeps
			// whatever the layout set.
			if (textValNode != null){
				try {
					// For example, a Field with Id "PIN" and Text "1234" sets the pin view to
					// 1234, while an Id not listed here reaches default and is ignored.
					switch (textIdNode.getNodeValue()) {
						case "Title":
							cardTitle.setText(textValNode.getNodeValue());
							break;
						case "Name On Card":
							nameOnCard.setText(textValNode.getNodeValue());
							break;
						case "Card Type":
							cardType.setText(textValNode.getNodeValue());
							break;
						case "Card Number":
							cardNumber.setText(textValNode.getNodeValue());
							break;
						case "Date of Expiry":
							expirationDate.setText(textValNode.getNodeValue());
							break;

						case "Security Code":
							securityCode.setText(textValNode.getNodeValue());
							break;
						case "Date of Issue\u00a0":
							issuingDate.setText(textValNode.getNodeValue());
							break;

						case "PIN":
							pin.setText(textValNode.getNodeValue());
							break;
						case "TIN":
							tin.setText(textValNode.getNodeValue());
							break;

						case "Start Date":
							startDate.setText(textValNode.getNodeValue());
							break;
						case "Bank Name":
							bankName.setText(textValNode.getNodeValue());
							break;
						case "URL":
							url.setText(textValNode.getNodeValue());
							break;

						case "Username":
							username.setText(textValNode.getNodeValue());
							break;
						case "Password":
							password.setText(textValNode.getNodeValue());
							break;
						case "Branch Number":
							branchNumber.setText(textValNode.getNodeValue());
							break;

						case "Institution Number":
							institutionNumber.setText(textValNode.getNodeValue());
							break;
						case "Branch Address":
							branchAddress.setText(textValNode.getNodeValue());
							break;
						case "Branch Phone":
							branchPhone.setText(textValNode.getNodeValue());
							break;
						case "Bank Help Line":
							bankHelpLine.setText(textValNode.getNodeValue());
							break;

						case "Account Number":
							accountNumber.setText(textValNode.getNodeValue());
							break;
						case "Notes":
							notes.setText(textValNode.getNodeValue());
							break;
						default:
							break;

					}
				} catch (DOMException e) {
					e.printStackTrace();
				}
			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Supplies the edit action whose R.id.action_edit is handled in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.menu_edit, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	  @Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
	    if (keyCode == KeyEvent.KEYCODE_BACK){
	    	// Cleared before leaving, so the onPause that follows finish() does not call
	    	// System.exit.
	    	SecurityLockState.closeOnPause=false;
	    	Intent intent=new Intent(getApplicationContext(),WalletActivity.class);
			startActivity(intent);
			finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	 // Up behaves the same as the back key: it returns to WalletActivity and closes this screen.
	 if(item.getItemId() == android.R.id.home){
	    	SecurityLockState.closeOnPause=false;
	    	Intent intent=new Intent(getApplicationContext(),WalletActivity.class);
			startActivity(intent);
			finish();
   }
    else if(item.getItemId() == R.id.action_edit){
	    	// Set before startActivity, so the shared flag is already in AppState when
	    	// ActivityAddDebitCard is created.
	    	AppState.isEditMode=true;
		 	SecurityLockState.closeOnPause=false;
	    	Intent intent=new Intent(getApplicationContext(),ActivityAddDebitCard.class);
			startActivity(intent);
			finish();
  }				  
	return super.onOptionsItemSelected(item);
}

@Override
protected void onPause()
{
	super.onPause();
	// Still true here means the screen is being left without passing through a handler that
	// cleared it. In that case the activity finishes and System.exit(0) ends the whole app
	// process.
	if(SecurityLockState.closeOnPause==true)
	{
		finish();
		System.exit(0);
	}
	
	
}
@Override
protected void onResume()
{
	super.onResume();
	
}
}
