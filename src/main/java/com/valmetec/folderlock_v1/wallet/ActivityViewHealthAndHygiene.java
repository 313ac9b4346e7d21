/*
 * Shows one saved health-and-hygiene wallet entry as read-only text. onCreate binds the views and
 * calls loadSafely with AppState.selectedWalletFilePath. loadFromFile reads that file, decrypts it
 * through AesCrypto, parses the XML and writes each Field's Text into the view named by its Id.
 * The shared SecurityLockState.closeOnPause flag is set true on creation and cleared by the back
 * key, Up and edit handlers, so onPause exits the process only when the screen is left another
 * way.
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
import app.wallet2.Health;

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
	/**
	 * Views filled by loadFromFile. walletName starts with a fixed heading but can be overwritten
	 * by a "Label" field.
	 */
	TextView walletName,title,idNumber,bloodGroup,plan,telephone,infectionAllergy,healthNumber,emergencyNumber,url,username,password,notes;
	private int walletId=0;
	Health healthHelper=new Health();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewhealth_and_hygiene);
		AppState.prepareActivity(this);		UiHelper.setStatusBarStyle(this);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);

		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// Armed so that onPause terminates the process unless a handled navigation path clears it
		// first.
		SecurityLockState.closeOnPause=true;

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ImageView iconImageView = (ImageView) findViewById(R.id.iv_wallet_icon);
		iconImageView.setImageResource(R.drawable.health_icon);

		walletName =(TextView)findViewById(R.id.tv_wallet_name);

		title =(TextView)findViewById(R.id.txtCardTitle);
		idNumber =(TextView)findViewById(R.id.txtIDNumber);
		bloodGroup =(TextView)findViewById(R.id.txtBloodGroup);
		plan =(TextView)findViewById(R.id.txtPlan);
		telephone =(TextView)findViewById(R.id.txtTelephonehealthandhygiene);
		infectionAllergy =(TextView)findViewById(R.id.txtInfectionAllergy);
		healthNumber =(TextView)findViewById(R.id.txtHealthNo);
		emergencyNumber =(TextView)findViewById(R.id.txtEmergencyNo);
		url =(TextView)findViewById(R.id.txtURLhealthandhygiene);
		username =(TextView)findViewById(R.id.txtUsernamehealthandhygiene);
		password =(TextView)findViewById(R.id.txtUserPasswordhealthandhygiene);
		notes =(TextView)findViewById(R.id.txtNotes);

		// AppState must already hold the selected wallet id and file path when this activity
		// starts.
		walletId= AppState.selectedWalletId;
		walletName.setText(R.string.lblhealthandhygiene);

		loadSafely(AppState.selectedWalletFilePath);


	}
	/**
	 * Prints each of the three checked exceptions and returns. Views written before the failure
	 * keep their new text, and the rest keep their layout text.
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

		// The buffer is sized from available() and filled by one read. The text is re-encoded as
		// UTF-8 before being handed to the decrypt step.
		char[] inputBuffer = new char[fis.available()];

		// Read char
		inputStreamReader.read(inputBuffer);
		String str = new String(inputBuffer);
		inputStreamReader.close();
		fis.close();

		InputStream is = new ByteArrayInputStream(str.getBytes("UTF-8"));
		String xmlFormattedString="";
		try {
			// On a decryption exception the string stays empty, so the parse below fails and
			// loadSafely prints that error.
			xmlFormattedString= AesCrypto.decrypt(StreamUtils.readString(is));
		} catch (Exception e) {
			e.printStackTrace();
		}

		InputStream isDecryptedStream = StreamUtils.toInputStream(xmlFormattedString, "UTF-8");

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();


		Document doc = dBuilder.parse(new InputSource(isDecryptedStream));

		doc.getDocumentElement();

		NodeList nodeList = doc.getElementsByTagName("Field")  ;

		String idTextVal="";

		for(int i=0;i<nodeList.getLength();i++)
		{
			Element fields = (Element)nodeList.item(i);
			// Only the first Id and the first Text descendant of each Field are used; the Id
			// element must contain a text node.
			NodeList tempIdchildElt = fields.getElementsByTagName("Id");
			Element TagId = (Element)tempIdchildElt.item(0);
			Node textIdNode = TagId.getFirstChild();
			idTextVal=textIdNode.getNodeValue();
			textIdNode.setNodeValue(idTextVal);

			NodeList tempValchildElt = fields.getElementsByTagName("Text");
			Element TagVal = (Element)tempValchildElt.item(0);
			Node textValNode = TagVal.getFirstChild();

			// An empty Text element yields no child node, so its view is left unchanged.
			if (textValNode != null)
			{
					switch(textIdNode.getNodeValue()){
					// A "Label" field replaces the lblhealthandhygiene heading set in onCreate; if
					// no Label field is present, the heading stays.
					case "Label":
						walletName.setText( textValNode.getNodeValue());
						break;
					case "Title":
						title.setText( textValNode.getNodeValue());
						break;
					case "ID Number":
						idNumber.setText(textValNode.getNodeValue());
						break;
					case "Blood Group":
						bloodGroup.setText(textValNode.getNodeValue());
						break;

					case "Plan":
						plan.setText(textValNode.getNodeValue());
						break;
					case "Telephone":
						telephone.setText(textValNode.getNodeValue());
						break;
					case "Infection Allergy":
						infectionAllergy.setText(textValNode.getNodeValue());
						break;

					// Ids must match exactly, including the trailing period; for example, "Health
					// No" without it hits default and is ignored.
					case "Health No.":
						healthNumber.setText(textValNode.getNodeValue());
						break;
					case "Emergency No.":
						emergencyNumber.setText(textValNode.getNodeValue());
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

					case "Notes":
						notes.setText(textValNode.getNodeValue());
						break;

					default:
					break;}

			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Provides the edit action handled through R.id.action_edit in onOptionsItemSelected.
		getMenuInflater().inflate(R.menu.menu_edit, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	  @Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
	    if (keyCode == KeyEvent.KEYCODE_BACK){
	    	// Clearing the flag first keeps the onPause triggered by finish() from exiting the
	    	// process.
	    	SecurityLockState.closeOnPause=false;
	    	Intent intent=new Intent(getApplicationContext(),WalletActivity.class);
			startActivity(intent);
			finish();
	    }
	    return super.onKeyDown(keyCode, event);
	}
	
@Override
public boolean onOptionsItemSelected(MenuItem item) {
	 // Up mirrors the back key: it opens WalletActivity and finishes this screen.
	 if(item.getItemId() == android.R.id.home){
	    	SecurityLockState.closeOnPause=false;
	    	Intent intent=new Intent(getApplicationContext(),WalletActivity.class);
			startActivity(intent);
			finish();
   }
    else if(item.getItemId() == R.id.action_edit){
	    	// The flag is placed in AppState before startActivity, so ActivityAddHealthAndHygiene
	    	// can read it when it is created.
	    	AppState.isEditMode=true;
		 	SecurityLockState.closeOnPause=false;
	    	Intent intent=new Intent(getApplicationContext(),ActivityAddHealthAndHygiene.class);
			startActivity(intent);
			finish();
  }	 
	return super.onOptionsItemSelected(item);
}

@Override
protected void onPause()
{
	super.onPause();
	// True only when no handler cleared the flag before the pause. The activity then finishes, and
	// System.exit(0) stops the app process.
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
