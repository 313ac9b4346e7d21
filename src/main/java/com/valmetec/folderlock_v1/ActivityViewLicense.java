/*
 * Shows one stored license read-only. onCreate binds sixteen text views, reads the selected record
 * id from AppState and calls loadLicense. loadLicense fetches the record from LicenseRepository,
 * has loadFromFile parse the XML file named by that record into the shared licenseData object, and
 * copies every non-empty field to its view. The lifecycle methods share AppState flags with the
 * rest of the app. With lockOnPause set, a pause routes the user to LoginActivity and closes this
 * screen. The Back key clears the flag and opens WalletActivity instead.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.valmetec.folderlock_v1.db.dal.LicenseRepository;
import com.valmetec.folderlock_v1.model.License;
import com.valmetec.folderlock_v1.utilities.AppState;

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

public class ActivityViewLicense extends Activity {

	/**
	 * Looked up in onCreate; they must exist before loadLicense runs, since it sets their text.
	 */
	TextView cardName,licenseHolder,licenseNo,cityLocation,
						dateIssued,expirationDate,nicOrAnyNo,url,stateProvince,licenseClass,phoneNo,
						custom1,custom2,custom3,custom4,custom5;
	private int licenseId=0;
	
	/**
	 * The single object that loadFromFile fills and loadLicense displays. It is kept for the life
	 * of the activity, so a failed parse leaves its earlier values in place.
	 */
	License licenseData=new License();
	
	private void loadLicense(int licenseId){
		LicenseRepository dbconnect=new LicenseRepository(this);
		dbconnect.open();
		
		License licenseDetails;
		
		// The repository is queried with the id as a string, and only the record's file location
		// is used from the result.
		licenseDetails=dbconnect.getLicenseById(Integer.toString(licenseId));
			
			// Failures opening, reading or parsing the file are printed to the log, and the code
			// below still shows whatever licenseData contains.
			try {
				loadFromFile(licenseDetails.getFileLocation());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				
				e.printStackTrace();
			} catch (SAXException e) {
				
				e.printStackTrace();
			}
			
			
			if(licenseData!=null){
				
				// Fields that are empty are left alone, so those views keep their layout text.
				if(!licenseData.getCardName().isEmpty()){
					cardName.setText(licenseData.getCardName());
				}
				if(!licenseData.getLicenseHolder().isEmpty()){
					licenseHolder.setText(licenseData.getLicenseHolder());
				}
				if(!licenseData.getLicenseNo().isEmpty()){
					licenseNo.setText(licenseData.getLicenseNo());
				}
				if(!licenseData.getCityLocation().isEmpty()){
					cityLocation.setText(licenseData.getCityLocation());
				}
				if(!licenseData.getDateIssued().isEmpty()){
					dateIssued.setText(licenseData.getDateIssued());
				}
				if(!licenseData.getExpirationDate().isEmpty()){
					expirationDate.setText(licenseData.getExpirationDate());
				}
				if(!licenseData.getNicOrAnyNo().isEmpty()){
					nicOrAnyNo.setText(licenseData.getNicOrAnyNo());
				}
				if(!licenseData.getUrl().isEmpty()){
					url.setText(licenseData.getUrl());
				}
				if(!licenseData.getStateProvince().isEmpty()){
					stateProvince.setText(licenseData.getStateProvince());
				}
				if(!licenseData.getLicenseClass().isEmpty()){
					licenseClass.setText(licenseData.getLicenseClass());
				}
				if(!licenseData.getPhoneNo().isEmpty()){
					phoneNo.setText(licenseData.getPhoneNo());
				}
				if(!licenseData.getCustom1().isEmpty()){
					custom1.setText(licenseData.getCustom1());
				}
				if(!licenseData.getCustom2().isEmpty()){
					custom2.setText(licenseData.getCustom2());
				}
				if(!licenseData.getCustom3().isEmpty()){
					custom3.setText(licenseData.getCustom3());
				}
				if(!licenseData.getCustom4().isEmpty()){
					custom4.setText(licenseData.getCustom4());
				}
				if(!licenseData.getCustom5().isEmpty()){
					custom5.setText(licenseData.getCustom5());
				}
			
				
			}	
		// Closed only after the file has been read and the views set.
		dbconnect.close();
	}

	/**
	 * Looks for childName among all descendants of parent and takes the first match. When no
	 * element matches, item(0) returns null and the result is an empty string.
	 */
	public String getElementText(Element parent, String childName) {
		
		return getNodeText(parent.getElementsByTagName(childName).item(0));
	}
	/**
	 * Walks the node's children and returns the value of the first text node. For example,
	 * <url>a<i/>b</url> yields "a". An empty string is returned for a null node or a node without
	 * text children; CDATA children do not count as TEXT_NODE.
	 */
	public final String getNodeText(Node node) {
		String nodeText = "";
		
		if (node != null && node.hasChildNodes()) {
		
		for (Node textNode = node.getFirstChild(); textNode != null;
		textNode = textNode.getNextSibling()) {
		
		if (textNode.getNodeType() == Node.TEXT_NODE) { 
		nodeText = textNode.getNodeValue();
		break;
		}
		}
		
		}
		return nodeText;
		}
	
	public void loadFromFile(String filename) throws IOException,ParserConfigurationException,
    SAXException {

		// Throws FileNotFoundException for a path that does not exist, which loadLicense catches
		// as an IOException.
		FileInputStream fis=new FileInputStream(new File(filename));
		
		InputStreamReader isr=new InputStreamReader(fis);
	
		// Sized by available(), which for a local file is its byte count; multibyte characters
		// need fewer chars, so only the chars actually read are used.
		char [] inputBufferdecrypt=new char[fis.available()]; 
		
		// Reader.read returns -1 at the end of the stream and otherwise returns at least one char
		// while space remains, so this loop ends when the buffer fills or the file runs out. For a
		// 12-byte UTF-8 file holding two two-byte characters and eight ASCII ones, totalRead ends
		// at 10 in the 12-char buffer.
		int totalRead=0;
		int readCount;
		while(totalRead<inputBufferdecrypt.length
				&& (readCount=isr.read(inputBufferdecrypt,totalRead,inputBufferdecrypt.length-totalRead))!=-1){
			totalRead+=readCount;
		}
		// A zero-byte file gives a zero-length string here, and the parser then fails with a
		// SAXException that loadLicense catches.
		String outputdecrypt=new String(inputBufferdecrypt,0,totalRead);
		
		isr.close();
		fis.close();
	
	
		// The decoded text is turned back into UTF-8 bytes, because the parser is fed a byte
		// stream.
		InputStream reader = new ByteArrayInputStream(outputdecrypt.getBytes("UTF-8"));
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();

		InputSource xmlfile = new InputSource(reader);
		Document xmlDoc = builder.parse(xmlfile);

		Element root = xmlDoc.getDocumentElement();
		
		// Each License element overwrites the same fields, so if the file holds several, the last
		// one's values end up on screen.
		NodeList licenseList = xmlDoc.getElementsByTagName("License");

		for (int i = 0; i < licenseList.getLength(); i++) {

			Element licensecard= (Element)licenseList.item(i);

			// The id child is converted with parseInt; all other children are stored as strings,
			// empty when the element is missing.
			licenseData.setId(Integer.parseInt(getElementText(licensecard,"id")));
			licenseData.setCardName(getElementText(licensecard,"card_name"));
			licenseData.setLicenseHolder(getElementText(licensecard,"lisense_holder"));
			licenseData.setLicenseNo(getElementText(licensecard,"lisense_no"));
			licenseData.setCityLocation(getElementText(licensecard,"city_location"));
			licenseData.setDateIssued(getElementText(licensecard,"date_issued"));
			licenseData.setExpirationDate(getElementText(licensecard,"expiration_date"));
			licenseData.setNicOrAnyNo(getElementText(licensecard,"nic_or_any_no"));
			licenseData.setUrl(getElementText(licensecard,"url"));
			licenseData.setStateProvince(getElementText(licensecard,"state_province"));
			// The license class is read from the child element named class.
			licenseData.setLicenseClass(getElementText(licensecard,"class"));
			licenseData.setUrl(getElementText(licensecard,"url"));
			licenseData.setPhoneNo(getElementText(licensecard,"phone_no"));
			licenseData.setCustom1(getElementText(licensecard,"custom1"));
			licenseData.setCustom2(getElementText(licensecard,"custom2"));
			licenseData.setCustom3(getElementText(licensecard,"custom3"));
			licenseData.setCustom4(getElementText(licensecard,"custom4"));
			licenseData.setCustom5(getElementText(licensecard,"custom5"));
		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewlicense);
		// Turned on at start so that any departure except Back makes onPause apply the lock.
		AppState.lockOnPause = true;
		this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		cardName=(TextView)findViewById(R.id.txtCardNamelicense);
		licenseHolder=(TextView)findViewById(R.id.txtLicenseHolder);
		licenseNo=(TextView)findViewById(R.id.txtLicenseNumber);
		cityLocation=(TextView)findViewById(R.id.txtCityLocation);
		dateIssued=(TextView)findViewById(R.id.txtDateIssuedlicense);
		expirationDate=(TextView)findViewById(R.id.txtExpirationDatelicense);
		nicOrAnyNo=(TextView)findViewById(R.id.txt_NIC_oranyNo);
		url=(TextView)findViewById(R.id.txtURLlicense);
		stateProvince=(TextView)findViewById(R.id.txtStateProvince);
		licenseClass=(TextView)findViewById(R.id.txtClass);
		phoneNo=(TextView)findViewById(R.id.txtPhoneNumberlisense);
		custom1=(TextView)findViewById(R.id.txtCustom1license);
		custom2=(TextView)findViewById(R.id.txtCustom2license);
		custom3=(TextView)findViewById(R.id.txtCustom3license);
		custom4=(TextView)findViewById(R.id.txtCustom4license);
		custom5=(TextView)findViewById(R.id.txtCustom5license);
		
		// The id of the item to display is taken from AppState, where the previous screen left it.
		licenseId=AppState.selectedWalletItemId;
		
		loadLicense(licenseId); 
		 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// lockOnPause is cleared before finish(), so the pause caused by leaving does not open the
		// login screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AppState.lockOnPause = false;
		Intent wallet = new Intent(getApplicationContext(), WalletActivity.class);
		startActivity(wallet);
		
        finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		// The lock runs only when lockOnPause is set and skipLockOnPause is not. It stores this
		// activity as pausedActivity, starts LoginActivity if none is showing, and finishes this
		// screen in either case.
		if(AppState.lockOnPause){
			if(!AppState.skipLockOnPause){
			AppState.pausedActivity = ActivityViewLicense.this;
			if( !AppState.loginScreenShowing)
			{   
				Intent logIntent = new Intent(getApplicationContext(), LoginActivity.class);
	            startActivity(logIntent);
			}
            finish() ;
		}}
		super.onPause();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
	}

}
