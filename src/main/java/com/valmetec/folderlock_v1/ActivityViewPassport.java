/*
 * Shows one stored passport read-only. onCreate binds seventeen text views, takes the chosen
 * record id from AppState and calls loadPassport. loadPassport asks PassportDatabase for that
 * record and passes the record's file path to loadFromFile. loadFromFile parses the XML into the
 * shared passportData object, and each non-empty field is then copied into its view. AppState
 * flags tie the lifecycle to the rest of the app. While lockOnPause is true, a pause sends the
 * user to LoginActivity and ends this activity. Back clears the flag and returns to WalletActivity
 * instead.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.valmetec.folderlock_v1.db.dal.PassportDatabase;
import com.valmetec.folderlock_v1.model.PassportData;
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

public class ActivityViewPassport extends Activity {

	/**
	 * These views are assigned in onCreate ahead of loadPassport, which writes into them.
	 */
	TextView cardName,givenName,surname,passportNo,dateIssued,expiryDate,gender,birthDate,birthPlace,
			 nationality,authority,passportType,custom1,custom2,custom3,custom4,custom5;
	private int passportId=0;
	
	/**
	 * Holds the parsed fields between loadFromFile and loadPassport. It lasts as long as the
	 * activity, so after a failed parse it still holds its earlier values.
	 */
	PassportData passportData=new PassportData();
	
	private void loadPassport(int passportId){
		PassportDatabase dbconnect=new PassportDatabase(this);
		dbconnect.open();
		
		PassportData passportDetails;
		
		// The id is turned into a string for the lookup, and the returned record is used only for
		// the location of its XML file.
		passportDetails=dbconnect.getPassportById(Integer.toString(passportId));
			
			// Exceptions from reading or parsing are printed, and the display step still runs with
			// the current contents of passportData.
			try {
				loadFromFile(passportDetails.getFileLocation());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				
				e.printStackTrace();
			} catch (SAXException e) {
				
				e.printStackTrace();
			}
			
			
			if(passportData!=null){
				
				// setText is skipped for empty values, so such views keep the text from the
				// layout.
				if(!passportData.getCardName().isEmpty()){
					cardName.setText(passportData.getCardName());
				}
				if(!passportData.getGivenName().isEmpty()){
					givenName.setText(passportData.getGivenName());
				}
				if(!passportData.getSurname().isEmpty()){
					surname.setText(passportData.getSurname());
				}
				if(!passportData.getPassportNo().isEmpty()){
					passportNo.setText(passportData.getPassportNo());
				}
				if(!passportData.getDateIssued().isEmpty()){
					dateIssued.setText(passportData.getDateIssued());
				}
				if(!passportData.getExpiryDate().isEmpty()){
					expiryDate.setText(passportData.getExpiryDate());
				}
				if(!passportData.getGender().isEmpty()){
					gender.setText(passportData.getGender());
				}
				if(!passportData.getDateOfBirth().isEmpty()){
					birthDate.setText(passportData.getDateOfBirth());
				}
				if(!passportData.getPlaceOfBirth().isEmpty()){
					birthPlace.setText(passportData.getPlaceOfBirth());
				}
				if(!passportData.getNationality().isEmpty()){
					nationality.setText(passportData.getNationality());
				}
				if(!passportData.getAuthority().isEmpty()){
					authority.setText(passportData.getAuthority());
				}
				if(!passportData.getPassportType().isEmpty()){
					passportType.setText(passportData.getPassportType());
				}
				if(!passportData.getCustom1().isEmpty()){
					custom1.setText(passportData.getCustom1());
				}
				if(!passportData.getCustom2().isEmpty()){
					custom2.setText(passportData.getCustom2());
				}
				if(!passportData.getCustom3().isEmpty()){
					custom3.setText(passportData.getCustom3());
				}
				if(!passportData.getCustom4().isEmpty()){
					custom4.setText(passportData.getCustom4());
				}
				if(!passportData.getCustom5().isEmpty()){
					custom5.setText(passportData.getCustom5());
				}
			}
		// Closed after the file has been processed and the views updated.
		dbconnect.close();
	}

	/**
	 * Returns the text of the first descendant of parent with the given tag, searching in document
	 * order. A missing element yields null from item(0), and getNodeText maps that to an empty
	 * string.
	 */
	public String getElementText(Element parent, String childName) {
		
		return getNodeText(parent.getElementsByTagName(childName).item(0));
	}
	/**
	 * Only the first child of type TEXT_NODE contributes. For example, <gender>F<x/>M</gender>
	 * returns "F". A null node, a node with no children, or one whose text sits only in CDATA
	 * gives an empty string.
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

		// A nonexistent path raises FileNotFoundException, caught by loadPassport as an
		// IOException.
		FileInputStream fis=new FileInputStream(new File(filename));
		
		InputStreamReader isr=new InputStreamReader(fis);
	
		// Sized by available(), which for a local file is its byte count; multibyte characters
		// need fewer chars, so only the chars actually read are used.
		char [] inputBufferdecrypt=new char[fis.available()]; 
		
		// The loop stops when the buffer is full or read returns -1 at the end of the file. For
		// example, a 20-byte UTF-8 file with four two-byte characters and twelve ASCII characters
		// holds 16 chars, so charsRead stops at 16 of the 20 slots.
		int charsRead=0;
		int count;
		while(charsRead<inputBufferdecrypt.length
				&& (count=isr.read(inputBufferdecrypt,charsRead,inputBufferdecrypt.length-charsRead))>0){
			charsRead+=count;
		}
		// For an empty file the buffer has length zero and this string is empty, which makes the
		// parser throw a SAXException.
		String outputdecrypt=new String(inputBufferdecrypt,0,charsRead);
		
		isr.close();
		fis.close();
	
	
		// The decoded characters are encoded back to UTF-8 bytes so that the parser can read them
		// as a byte stream.
		InputStream reader = new ByteArrayInputStream(outputdecrypt.getBytes("UTF-8"));
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();

		InputSource xmlfile = new InputSource(reader);
		Document xmlDoc = builder.parse(xmlfile);

		Element root = xmlDoc.getDocumentElement();
		
		// All Passport elements write into the same object, so with more than one, the last
		// element's values are the ones displayed.
		NodeList passportList = xmlDoc.getElementsByTagName("Passport");

		for (int i = 0; i < passportList.getLength(); i++) {

			Element passportcard= (Element)passportList.item(i);

			// id is the only child converted to a number; the rest are stored as text and are
			// empty when absent.
			passportData.setId(Integer.parseInt(getElementText(passportcard,"id")));
			passportData.setCardName(getElementText(passportcard,"card_name"));
			passportData.setGivenName(getElementText(passportcard,"given_name"));
			passportData.setSurname(getElementText(passportcard,"sur_name"));
			passportData.setPassportNo(getElementText(passportcard,"passport_no"));
			passportData.setDateIssued(getElementText(passportcard,"date_issued"));
			passportData.setExpiryDate(getElementText(passportcard,"expiration_date"));
			passportData.setGender(getElementText(passportcard,"gender"));
			passportData.setDateOfBirth(getElementText(passportcard,"date_of_birth"));
			passportData.setPlaceOfBirth(getElementText(passportcard,"place_of_birth"));
			passportData.setNationality(getElementText(passportcard,"nationality"));
			passportData.setAuthority(getElementText(passportcard,"authority"));
			passportData.setPassportType(getElementText(passportcard,"type"));
			passportData.setCustom1(getElementText(passportcard,"custom1"));
			passportData.setCustom2(getElementText(passportcard,"custom2"));
			passportData.setCustom3(getElementText(passportcard,"custom3"));
			passportData.setCustom4(getElementText(passportcard,"custom4"));
			passportData.setCustom5(getElementText(passportcard,"custom5"));
		
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpassport);
		// Enabled on entry so that leaving by anything other than Back triggers the lock in
		// onPause.
		AppState.lockOnPause = true;
		this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		cardName =(TextView)findViewById(R.id.txtCardNamepassport);
		givenName =(TextView)findViewById(R.id.txtGivenName);
		surname =(TextView)findViewById(R.id.txtSurname);
		passportNo =(TextView)findViewById(R.id.txtPassportNumber);
		dateIssued =(TextView)findViewById(R.id.txtDateofIssue);
		expiryDate =(TextView)findViewById(R.id.txtDateofExpiry);
		gender =(TextView)findViewById(R.id.txtGender);
		birthDate =(TextView)findViewById(R.id.txtDateofBirth);
		birthPlace =(TextView)findViewById(R.id.txtPlaceofBirth );
		nationality =(TextView)findViewById(R.id.txtNationality);
		authority =(TextView)findViewById(R.id.txtAuthority);
		passportType =(TextView)findViewById(R.id.txtType);
		custom1 =(TextView)findViewById(R.id.txtCustom1passport);
		custom2 =(TextView)findViewById(R.id.txtCustom2passport);
		custom3=(TextView)findViewById(R.id.txtCustom3passport);
		custom4 =(TextView)findViewById(R.id.txtCustom4passport);
		custom5=(TextView)findViewById(R.id.txtCustom5passport);
		
		// The passport to show is identified by the id that the previous screen stored in
		// AppState.
		passportId=AppState.selectedWalletItemId;
		
		loadPassport(passportId); 
		 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clearing lockOnPause before finish() keeps the resulting onPause from redirecting to the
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
		// If lockOnPause is set and skipLockOnPause is not, the activity saves itself as
		// pausedActivity and opens LoginActivity unless it is already showing. It then finishes
		// whether or not the login screen was started.
		if(AppState.lockOnPause){
			if(!AppState.skipLockOnPause){
			AppState.pausedActivity = ActivityViewPassport.this;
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
