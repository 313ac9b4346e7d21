/*
 * Shows one health and hygiene card read-only. onCreate binds seventeen text views, reads the card
 * id from AppState.selectedItemId, and calls loadCard. loadCard fetches the card's XML path from
 * HealthAndHygieneDbHelper, loadXml parses the file into the healthAndHygieneCard field, and each
 * non-empty value is copied into its view. Back clears AppState.isViewingItem and opens
 * WalletActivity; any other exit while not locked is caught in onPause, which finishes the
 * activity and opens LoginActivity when the user is not logged in.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valmetec.folderlock_v1.db.wallet.HealthAndHygieneDbHelper;
import com.valmetec.folderlock_v1.model.HealthAndHygieneCard;
import com.valmetec.folderlock_v1.utilities.AppState;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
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

public class ActivityViewHealthAndHygiene extends Activity {
	
	/**
	 * Written to by loadCard, so onCreate binds them before calling it; a view keeps its layout
	 * text when its value is empty.
	 */
	TextView txtCardName, txtCardTitle, txtIdNumber, txtBloodGroup, txtPlan, txtTelephone, txtInfectionAllergy, txtHealthNo, txtEmergencyNo, txtURL, txtUsername, txtUserPassword, txtCustom1, txtCustom2, txtCustom3, txtCustom4, txtCustom5;
	/**
	 * Set from AppState.selectedItemId and sent to the helper as a string, so 3 is looked up as
	 * "3".
	 */
	private int selectedId = 0;	
	
	/**
	 * Model that loadXml fills and loadCard reads; it holds the displayed values, while the helper
	 * supplies only the file path.
	 */
	HealthAndHygieneCard healthAndHygieneCard = new HealthAndHygieneCard();
		
	/**
	 * The helper must be opened before getCard. IOException, ParserConfigurationException and
	 * SAXException are printed and then ignored, so the views are filled from whatever the model
	 * holds.
	 */
	private void loadCard(int cardId)
	{
		HealthAndHygieneDbHelper healthDbHelper = new HealthAndHygieneDbHelper(this);
		healthDbHelper.open();
		
		HealthAndHygieneCard card = healthDbHelper.getCard(Integer.toString(cardId));
			
		try 
		{
			loadXml(card.getFilePath());			
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		catch (ParserConfigurationException e) 
		{
			e.printStackTrace();
		} 
		catch (SAXException e) 
		{
			e.printStackTrace();
		}
		
		if (healthAndHygieneCard != null)
		{
		    // Empty means the tag was missing or had no text; those views are left unchanged.
		    if(!healthAndHygieneCard.getCardName().isEmpty())
		    	txtCardName.setText(healthAndHygieneCard.getCardName());
		    
		    if(!healthAndHygieneCard.getCardTitle().isEmpty())
		    	txtCardTitle.setText(healthAndHygieneCard.getCardTitle());
		    
		    if(!healthAndHygieneCard.getIdNumber().isEmpty())
		    	txtIdNumber.setText(healthAndHygieneCard.getIdNumber());
		    
		    if(!healthAndHygieneCard.getBloodGroup().isEmpty())
		    	txtBloodGroup.setText(healthAndHygieneCard.getBloodGroup());
		    
		    if(!healthAndHygieneCard.getPlan().isEmpty())
		    	txtPlan.setText(healthAndHygieneCard.getPlan());
		    
		    if(!healthAndHygieneCard.getTelephone().isEmpty())
		    	txtTelephone.setText(healthAndHygieneCard.getTelephone());
		    
		    if(!healthAndHygieneCard.getInfectionAllergy().isEmpty())
		    	txtInfectionAllergy.setText(healthAndHygieneCard.getInfectionAllergy());
		    
		    if(!healthAndHygieneCard.getHealthNo().isEmpty())
		    	txtHealthNo.setText(healthAndHygieneCard.getHealthNo());
		    
		    if(!healthAndHygieneCard.getEmergencyNo().isEmpty())
		    	txtEmergencyNo.setText(healthAndHygieneCard.getEmergencyNo());
		    
		    if(!healthAndHygieneCard.getUrl().isEmpty())
		    	txtURL.setText(healthAndHygieneCard.getUrl());
		    
		    if(!healthAndHygieneCard.getUserName().isEmpty())
		    	txtUsername.setText(healthAndHygieneCard.getUserName());
		    
		    if(!healthAndHygieneCard.getPassword().isEmpty())
		    	txtUserPassword.setText(healthAndHygieneCard.getPassword());
		    
		    if(!healthAndHygieneCard.getCustom1().isEmpty())
		    	txtCustom1.setText(healthAndHygieneCard.getCustom1());
		    
		    if(!healthAndHygieneCard.getCustom2().isEmpty())
		    	txtCustom2.setText(healthAndHygieneCard.getCustom2());
		    
		    if(!healthAndHygieneCard.getCustom3().isEmpty())
		    	txtCustom3.setText(healthAndHygieneCard.getCustom3());
		    
		    if(!healthAndHygieneCard.getCustom4().isEmpty())
		    	txtCustom4.setText(healthAndHygieneCard.getCustom4());
		    
		    if(!healthAndHygieneCard.getCustom5().isEmpty())
		    	txtCustom5.setText(healthAndHygieneCard.getCustom5());
		    
		    // Closed only after all seventeen views are filled.
		    healthDbHelper.close();
		}
	}
	
	/**
	 * Searches every descendant of the element, not just its children, and takes the first match
	 * in document order. When there is none, the null from item(0) gives "". Example:
	 * <blood_group>O+</blood_group> yields "O+".
	 */
	public String getChildText(Element element, String tagName) {
	     NodeList nlList = element.getElementsByTagName(tagName);
	     Node nNode = nlList.item(0);
	     return getNodeText(nNode);
	} 
	
	/**
	 * Returns the first TEXT_NODE child's value, or "" for a null node, a node with no children or
	 * one with no text child. Example: <plan><![CDATA[Gold]]></plan> gives "" because CDATA is a
	 * different node type.
	 */
	public final String getNodeText(Node ele) 
	{
	     String value = "";
	 if(ele != null) 
	 {
	      if(ele.hasChildNodes()) 
	      {
	      Node child = ele.getFirstChild();
	      while(child != null) 
	      {
	       if(child.getNodeType() == Node.TEXT_NODE)
	       {
	       value = child.getNodeValue();
	       //stop after finding the first text child
	       break;
	       }
	       child = child.getNextSibling();
	      }
	  } 
	 }
	 return value;
	}
	
	public void  loadXml(String xmlPath) throws IOException, ParserConfigurationException, SAXException
	{
		FileInputStream fis;
		fis = new FileInputStream(new File(xmlPath));
		// Decoding uses the platform default charset; the text is re-encoded as UTF-8 for the
		// parser.
		InputStreamReader inputStreamReader = new InputStreamReader(fis);
		// Sized from the byte count, so only the chars actually read are used.
		char[] inputBuffer = new char[fis.available()];
		int charsRead = 0, n;
		while (charsRead < inputBuffer.length && (n = inputStreamReader.read(inputBuffer, charsRead, inputBuffer.length - charsRead)) > 0) charsRead += n;
		String xmlDecryptedString = new String(inputBuffer, 0, charsRead);
		 
		inputStreamReader.close();
		fis.close();
    	 
		ByteArrayInputStream byteinputStream = new ByteArrayInputStream(xmlDecryptedString.getBytes("UTF-8"));
	         
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
		Document doc = dBuilder.parse(new InputSource(byteinputStream));
		doc.getDocumentElement();
             
		NodeList nlList;	 	          
 	    	 
		// Each HealthandHygiene element overwrites the same model fields, so the last matching
		// element decides what is shown.
		nlList= doc.getElementsByTagName("HealthandHygiene");	
	 	    
		for (int loop = 0; loop < nlList.getLength(); loop++) 
		{
			Node nNode = nlList.item(loop);
			Element ele = (Element) nNode;
		 	        
			// The id text must be an integer; an absent tag gives "" and Integer.parseInt throws
			// NumberFormatException, which loadCard's catch blocks do not cover.
			healthAndHygieneCard.setId(Integer.parseInt(getChildText(ele, "id")));
			 
			healthAndHygieneCard.setCardName(getChildText(ele, "card_name"));
			
			healthAndHygieneCard.setCardTitle(getChildText(ele, "card_title"));
			
			healthAndHygieneCard.setIdNumber(getChildText(ele, "id_number"));
			
			healthAndHygieneCard.setBloodGroup(getChildText(ele, "blood_group"));
			
			healthAndHygieneCard.setPlan(getChildText(ele, "plan"));
			
			healthAndHygieneCard.setTelephone(getChildText(ele, "telephone"));
			
			// The tag name is matched exactly as spelled, infection_alergy, so the XML file must
			// use that spelling for this field to load.
			healthAndHygieneCard.setInfectionAllergy(getChildText(ele, "infection_alergy"));
			
			healthAndHygieneCard.setHealthNo(getChildText(ele, "health_no"));
			
			healthAndHygieneCard.setEmergencyNo(getChildText(ele, "emergency_no"));
			
			healthAndHygieneCard.setUrl(getChildText(ele, "url"));
			
			healthAndHygieneCard.setUserName(getChildText(ele, "user_name"));
			
			// Read from a tag named password, unlike the user_password tag of the credit card
			// screen.
			healthAndHygieneCard.setPassword(getChildText(ele, "password"));
			
			healthAndHygieneCard.setCustom1(getChildText(ele, "custom1"));
			
			healthAndHygieneCard.setCustom2(getChildText(ele, "custom2"));
			
			healthAndHygieneCard.setCustom3(getChildText(ele, "custom3"));
			
			healthAndHygieneCard.setCustom4(getChildText(ele, "custom4"));
			
			healthAndHygieneCard.setCustom5(getChildText(ele, "custom5"));			 	     	
		 
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The views looked up below exist only once this layout is set.
		setContentView(R.layout.activity_viewhealth_and_hygiene);
		
		// Tells onPause an item is open; only the Back path clears it.
		AppState.isViewingItem = true;
		Window window = getWindow();
		// The screen stays on while the card is displayed.
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		txtCardName = (TextView)findViewById(R.id.txtCardNamehealthandhygiene);
		txtCardTitle = (TextView)findViewById(R.id.txtCardTitle);
		txtIdNumber = (TextView)findViewById(R.id.txtIDNumber);
		txtBloodGroup = (TextView)findViewById(R.id.txtBloodGroup);
		txtPlan = (TextView)findViewById(R.id.txtPlan);
		txtTelephone = (TextView)findViewById(R.id.txtTelephonehealthandhygiene);
		txtInfectionAllergy = (TextView)findViewById(R.id.txtInfectionAllergy);
		txtHealthNo = (TextView)findViewById(R.id.txtHealthNo);
		txtEmergencyNo = (TextView)findViewById(R.id.txtEmergencyNo);
		txtURL = (TextView)findViewById(R.id.txtURLhealthandhygiene);
		txtUsername = (TextView)findViewById(R.id.txtUsernamehealthandhygiene);
		txtUserPassword = (TextView)findViewById(R.id.txtUserPasswordhealthandhygiene);
		txtCustom1 = (TextView)findViewById(R.id.txtCustom1healthandhygiene);
		txtCustom2 = (TextView)findViewById(R.id.txtCustom2healthandhygiene);
		txtCustom3 = (TextView)findViewById(R.id.txtCustom3healthandhygiene);
		txtCustom4 = (TextView)findViewById(R.id.txtCustom4healthandhygiene);
		txtCustom5 = (TextView)findViewById(R.id.txtCustom5healthandhygiene);
		
		// Taken from AppState, not the launching Intent, so the caller must store the id there
		// first.
		selectedId = AppState.selectedItemId;
		
		// Runs after every view is bound, since loadCard writes into them.
		loadCard(selectedId);
			
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	
        	// Cleared before finish, so the onPause that follows takes no action and LoginActivity
        	// is not launched by this exit.
        	AppState.isViewingItem = false;
        	Intent emailsIntent = new Intent(getApplicationContext(), WalletActivity.class);	
    		startActivity(emailsIntent);
    		finish();        	

            break;
        default:
           break;
        }
        // Every key, including Back after the handling above, still goes to the default
        // implementation.
        return super.onKeyDown(keyCode, event);
    }
		
	@Override
    protected void onPause()
    {   		
		// Leaving the screen any other way while unlocked stores this activity in
		// AppState.currentActivity, opens LoginActivity when the user is not logged in, and
		// finishes the view.
		if(AppState.isViewingItem && !AppState.isLocked)
		{
			AppState.currentActivity = this;
			
			if(!AppState.isLoggedIn)
			{
				Intent login=new Intent(getApplicationContext(), LoginActivity.class);  
				startActivity(login);  
			}
				
			finish();
		}

		super.onPause();
		return;
    }
	
	@Override
	protected void onResume() {
				
		// Adds nothing; the card is loaded only in onCreate, so returning to this screen does not
		// reload it.
		super.onResume();
	}

}
