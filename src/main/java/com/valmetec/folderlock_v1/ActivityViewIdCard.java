/*
 * Shows one stored ID card read-only. onCreate binds the text views, takes the selected record id
 * from AppState and calls loadCard. loadCard looks the record up in IdCardDatabase, parses the XML
 * file that record points to into the shared idCardData object through loadFromFile, and copies
 * each non-empty field into its view. While AppState.lockOnPause is set, any pause sends the user
 * to LoginActivity and closes this screen. Only the Back key clears that flag first and returns to
 * WalletActivity instead.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import com.valmetec.folderlock_v1.db.dal.IdCardDatabase;
import com.valmetec.folderlock_v1.model.IdCard;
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

public class ActivityViewIdCard extends Activity {

	/**
	 * Bound in onCreate before loadCard runs, because loadCard writes straight into them.
	 */
	TextView cardName,cardTitle,countryOrg,idNo,name,country,email,custom1,custom2,custom3,custom4,custom5;
	private int cardId=0;
	
	/**
	 * Written by loadFromFile and read by loadCard. One instance lives as long as the activity, so
	 * a parse that fails leaves whatever values it already held.
	 */
	IdCard idCardData=new IdCard();
	
	private void loadCard(int cardId){
		IdCardDatabase dbconnect=new IdCardDatabase(this);
		dbconnect.open();
		
		IdCard idCardDetails;
		
			// The lookup takes the id as a string. The record it returns supplies only the path of
			// the XML file that holds the card's fields.
			idCardDetails=dbconnect.getIdCardById(Integer.toString(cardId));
			
			// Read and parse errors are only printed, and the display step below still runs on
			// whatever idCardData holds.
			try {
				loadFromFile(idCardDetails.getFileLocation());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				
				e.printStackTrace();
			} catch (SAXException e) {
				
				e.printStackTrace();
			}
			
			
			if(idCardData!=null){
				
				// An empty value skips setText, so that view keeps the text it was given by the
				// layout.
				if(!idCardData.getCardName().isEmpty()){
					cardName.setText(idCardData.getCardName());
				}
				if(!idCardData.getCardTitle().isEmpty()){
					cardTitle.setText(idCardData.getCardTitle());
				}
				if(!idCardData.getCountryOrg().isEmpty()){
					countryOrg.setText(idCardData.getCountryOrg());
				}
				if(!idCardData.getIdNo().isEmpty()){
					idNo.setText(idCardData.getIdNo());
				}
				if(!idCardData.getName().isEmpty()){
					name.setText(idCardData.getName());
				}
				if(!idCardData.getCountry().isEmpty()){
					country.setText(idCardData.getCountry());
				}
				if(!idCardData.getEmail().isEmpty()){
					email.setText(idCardData.getEmail());
				}
				if(!idCardData.getCustom1().isEmpty()){
					custom1.setText(idCardData.getCustom1());
				}
				if(!idCardData.getCustom2().isEmpty()){
					custom2.setText(idCardData.getCustom2());
				}
				if(!idCardData.getCustom3().isEmpty()){
					custom3.setText(idCardData.getCustom3());
				}
				if(!idCardData.getCustom4().isEmpty()){
					custom4.setText(idCardData.getCustom4());
				}
				if(!idCardData.getCustom5().isEmpty()){
					custom5.setText(idCardData.getCustom5());
				}
				
			}	
		// The database stays open until the file has been loaded and the views filled.
		dbconnect.close();
	}
	/**
	 * Finds the first element named childName anywhere below parent, in document order. If there
	 * is none, item(0) yields null, which getNodeText turns into an empty string.
	 */
	public String getElementText(Element parent, String childName) {
		
		return getNodeText(parent.getElementsByTagName(childName).item(0));
	}
	/**
	 * Returns only the first text child's value, or an empty string when the node is null or has
	 * no text child. For example, <name>Ann<b/>Lee</name> gives "Ann". CDATA sections are not
	 * TEXT_NODE, so their content is skipped.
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

		// A missing file throws FileNotFoundException, an IOException that loadCard catches.
		FileInputStream fis=new FileInputStream(new File(filename));
		
		InputStreamReader isr=new InputStreamReader(fis);
	
		// Sized by available(), which for a local file is its byte count; multibyte characters
		// need fewer chars, so only the chars actually read are used.
		char [] inputBufferdecrypt=new char[fis.available()]; 
		
		// Reads until the buffer is full or the end of the file is reached.
		int totalRead=0;
		int readCount;
		while(totalRead<inputBufferdecrypt.length
				&& (readCount=isr.read(inputBufferdecrypt,totalRead,inputBufferdecrypt.length-totalRead))>0){
			totalRead+=readCount;
		}
		// An empty file gives a zero-length buffer, so the loop never runs and the parser receives
		// empty input, which it rejects with a SAXException.
		String outputdecrypt=new String(inputBufferdecrypt,0,totalRead);
		
		isr.close();
		fis.close();
	
		// The text, decoded with the platform default charset, is encoded back into UTF-8 bytes
		// for the parser.
		InputStream reader = new ByteArrayInputStream(outputdecrypt.getBytes("UTF-8"));
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = factory.newDocumentBuilder();

		InputSource xmlfile = new InputSource(reader);
		Document xmlDoc = builder.parse(xmlfile);

		Element root = xmlDoc.getDocumentElement();
		
		NodeList idList = xmlDoc.getElementsByTagName("IdCard");

		// Every IdCard element writes the same fields of idCardData, so with two such elements the
		// second one's values are the ones shown.
		for (int i = 0; i < idList.getLength(); i++) {

			Element idcard= (Element)idList.item(i);

			// Only id is converted to a number; every other child is kept as text and is empty
			// when the element is absent.
			idCardData.setId(Integer.parseInt(getElementText(idcard,"id")));
			idCardData.setCardName(getElementText(idcard,"card_name"));
			idCardData.setCardTitle(getElementText(idcard,"card_title"));
			idCardData.setCountryOrg(getElementText(idcard,"country_org"));
			idCardData.setIdNo(getElementText(idcard,"id_no"));
			idCardData.setName(getElementText(idcard,"name"));
			idCardData.setCountry(getElementText(idcard,"country"));
			idCardData.setEmail(getElementText(idcard,"email"));
			idCardData.setCustom1(getElementText(idcard,"custom1"));
			idCardData.setCustom2(getElementText(idcard,"custom2"));
			idCardData.setCustom3(getElementText(idcard,"custom3"));
			idCardData.setCustom4(getElementText(idcard,"custom4"));
			idCardData.setCustom5(getElementText(idcard,"custom5"));
		
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewidcard);
		// Set on entry so that leaving the screen by any route other than Back triggers the lock
		// in onPause.
		AppState.lockOnPause = true;
		this.getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		
		 cardName=(TextView)findViewById(R.id.txtCardNameidcard);
		 cardTitle=(TextView)findViewById(R.id.txtCardTitleidcard);
		 countryOrg=(TextView)findViewById(R.id.txtCountryOrgidcard);
		 idNo=(TextView)findViewById(R.id.txtIDNoidcard);
		 name=(TextView)findViewById(R.id.txtnameidcard);
		 country=(TextView)findViewById(R.id.txtCounty);
		 email=(TextView)findViewById(R.id.txtEmailidcard);
		 custom1=(TextView)findViewById(R.id.txtCustom1idcard);
		 custom2=(TextView)findViewById(R.id.txtCustom2idcard);
		 custom3=(TextView)findViewById(R.id.txtCustom3idcard);
		 custom4=(TextView)findViewById(R.id.txtCustom4idcard);
		 custom5=(TextView)findViewById(R.id.txtCustom5idcard);
		
		
		 // The record to show is passed through AppState, not through the launching Intent.
		 cardId=AppState.selectedWalletItemId;
		
		 loadCard(cardId); 
		 
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears lockOnPause before finish(), so the onPause that follows does not redirect
		// to the login screen.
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
		// When locking applies, the activity records itself as pausedActivity, starts
		// LoginActivity unless one is already showing, and always finishes. Returning from login
		// therefore cannot resume this instance.
		if(AppState.lockOnPause){
			if(!AppState.skipLockOnPause){
			AppState.pausedActivity = ActivityViewIdCard.this;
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
