/*
 * Displays one general-purpose wallet card. onCreate binds twelve text views and reads the card id
 * from AppState.selectedItemId, and loadCard gets the card's XML path from GeneralPurposeDatabase.
 * loadXml parses that file into the generalPurposeCard field, and loadCard copies each non-empty
 * value into its view. Back clears AppState.isViewingItem and returns to WalletActivity; onPause
 * finishes the screen when it is left with that flag still set and the app not locked.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valmetec.folderlock_v1.db.wallet.GeneralPurposeDatabase;
import com.valmetec.folderlock_v1.model.GeneralPurposeCard;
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

public class ActivityViewGeneralPurpose extends Activity{

	/**
	 * Filled by loadCard, so they must be bound in onCreate first; views whose value is empty keep
	 * their layout text.
	 */
	TextView txtCardName, txtTitle, txtCustom1, txtCustom2, txtCustom3, txtCustom4, txtCustom5, txtCustom6, txtCustom7, txtCustom8, txtCustom9, txtCustom10;
	private int selectedId = 0;
	/**
	 * Written by loadXml and read by loadCard; the database record contributes only the path of
	 * the XML file.
	 */
	GeneralPurposeCard generalPurposeCard = new GeneralPurposeCard();
	
	/**
	 * Looks the card up by its id as a string, for example 7 becomes "7". Parse and read errors
	 * are printed and then ignored, so the views still get whatever the model holds.
	 */
	private void loadCard(int cardId)
	{
		GeneralPurposeDatabase generalPurposeDatabase = new GeneralPurposeDatabase(this);
		generalPurposeDatabase.open();
		
		GeneralPurposeCard card = generalPurposeDatabase.getCard(Integer.toString(cardId));
		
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
		
		if (generalPurposeCard != null)
		{
		  // getChildText yields "" for a missing or empty tag, so such fields are skipped here.
		  if(!generalPurposeCard.getCardName().isEmpty())
		    	txtCardName.setText(generalPurposeCard.getCardName());
		    
		  if(!generalPurposeCard.getTitle().isEmpty())
		    	txtTitle.setText(generalPurposeCard.getTitle());
		  
		  if(!generalPurposeCard.getCustom1().isEmpty())
		    	txtCustom1.setText(generalPurposeCard.getCustom1());
		  
		  if(!generalPurposeCard.getCustom2().isEmpty())
		    	txtCustom2.setText(generalPurposeCard.getCustom2());
		  
		  if(!generalPurposeCard.getCustom3().isEmpty())
		    	txtCustom3.setText(generalPurposeCard.getCustom3());
		  
		  if(!generalPurposeCard.getCustom4().isEmpty())
		    	txtCustom4.setText(generalPurposeCard.getCustom4());
		  
		  if(!generalPurposeCard.getCustom5().isEmpty())
		    	txtCustom5.setText(generalPurposeCard.getCustom5());
		  
		  if(!generalPurposeCard.getCustom6().isEmpty())
		    	txtCustom6.setText(generalPurposeCard.getCustom6());
		  
		  if(!generalPurposeCard.getCustom7().isEmpty())
		    	txtCustom7.setText(generalPurposeCard.getCustom7());
		  
		  if(!generalPurposeCard.getCustom8().isEmpty())
		    	txtCustom8.setText(generalPurposeCard.getCustom8());
		  
		  if(!generalPurposeCard.getCustom9().isEmpty())
		    	txtCustom9.setText(generalPurposeCard.getCustom9());
		  
		  if(!generalPurposeCard.getCustom10().isEmpty())
		    	txtCustom10.setText(generalPurposeCard.getCustom10());
		  
		  // Closing happens after all twelve views are filled.
		  generalPurposeDatabase.close();
		}
	}
	
	/**
	 * Finds the first element with this tag name anywhere under the given element; if none exists,
	 * the null from item(0) becomes "" in getNodeText. Example: <title>Gym</title> gives "Gym",
	 * and a missing custom7 tag gives "".
	 */
	public String getChildText(Element element, String tagName) {
	     NodeList nlList = element.getElementsByTagName(tagName);
	     Node nNode = nlList.item(0);
	     return getNodeText(nNode);
	} 
	
	/**
	 * Takes only the first TEXT_NODE child; CDATA content and any text after a comment or nested
	 * element are not returned.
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
		// Decodes with the platform default charset; the text is re-encoded as UTF-8 before
		// parsing.
		InputStreamReader inputStreamReader = new InputStreamReader(fis);
		// The buffer is sized in bytes, so only the chars actually read are used.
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
 	    	 
		// Each GeneralPurpose element writes into the same model object, so with more than one
		// element the last one wins.
		nlList= doc.getElementsByTagName("GeneralPurpose");	
	 	    
		for (int loop = 0; loop < nlList.getLength(); loop++) 
		{
			Node nNode = nlList.item(loop);
			Element ele = (Element) nNode;
		 	        
			// Integer.parseInt needs a numeric id; a missing tag gives "" and raises
			// NumberFormatException, which loadCard does not catch.
			generalPurposeCard.setId(Integer.parseInt(getChildText(ele, "id")));
			 
			generalPurposeCard.setCardName(getChildText(ele, "card_name"));
							 
			generalPurposeCard.setTitle(getChildText(ele, "title"));
			 
			generalPurposeCard.setCustom1(getChildText(ele, "custom1"));
			 
			generalPurposeCard.setCustom2(getChildText(ele, "custom2"));
			 
			generalPurposeCard.setCustom3(getChildText(ele, "custom3"));
			 
			generalPurposeCard.setCustom4(getChildText(ele, "custom4"));
			 
			generalPurposeCard.setCustom5(getChildText(ele, "custom5"));		
			 
			generalPurposeCard.setCustom6(getChildText(ele, "custom6"));				 
			
			generalPurposeCard.setCustom7(getChildText(ele, "custom7"));
			 
			generalPurposeCard.setCustom8(getChildText(ele, "custom8"));
			 
			generalPurposeCard.setCustom9(getChildText(ele, "custom9"));
			 
			generalPurposeCard.setCustom10(getChildText(ele, "custom10"));
			 
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Must come before the findViewById calls, which look up views in this layout.
		setContentView(R.layout.activity_viewgeneralpurpose);
		
		// Read by onPause; set here and cleared only by Back.
		AppState.isViewingItem = true;
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		txtCardName = (TextView)findViewById(R.id.txtCardNamegeneralpurpose);
		txtTitle = (TextView)findViewById(R.id.txttitleGeneralPurpose);
		txtCustom1 = (TextView)findViewById(R.id.txtCustom1generalpurpose);
		txtCustom2 = (TextView)findViewById(R.id.txtCustom2generalpurpose);
		txtCustom3 = (TextView)findViewById(R.id.txtCustom3generalpurpose);
		txtCustom4 = (TextView)findViewById(R.id.txtCustom4generalpurpose);
		txtCustom5 = (TextView)findViewById(R.id.txtCustom5generalpurpose);
		txtCustom6 = (TextView)findViewById(R.id.txtCustom6generalpurpose);
		txtCustom7 = (TextView)findViewById(R.id.txtCustom7generalpurpose);
		txtCustom8 = (TextView)findViewById(R.id.txtCustom8generalpurpose);
		txtCustom9 = (TextView)findViewById(R.id.txtCustom9generalpurpose);
		txtCustom10 = (TextView)findViewById(R.id.txtCustom10generalpurpose);		
				
		// The selected id is taken from AppState, so the list screen must store it there before
		// starting this activity.
		selectedId = AppState.selectedItemId;
		
		// Called last, when every view it writes to is bound.
		loadCard(selectedId);
			
	}	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	
        	// Cleared first so that the onPause triggered by finish does not treat this exit as
        	// leaving mid-view.
        	AppState.isViewingItem = false;
        	Intent emailsIntent = new Intent(getApplicationContext(), WalletActivity.class);	
    		startActivity(emailsIntent);
    		finish();        	

            break;
        default:
           break;
        }
        // All keys, Back included, still reach the default handling.
        return super.onKeyDown(keyCode, event);
    }
		
	@Override
    protected void onPause()
    {   		
		// When the view is left without Back and the app is not locked, this activity is stored in
		// AppState.currentActivity, LoginActivity opens if nobody is logged in, and the view is
		// closed.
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
				
		super.onResume();
	}
		
}
