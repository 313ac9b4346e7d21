/*
 * Shows one stored credit card read-only. onCreate binds the text views and takes the card id from
 * AppState.selectedItemId. loadCard asks CreditCardDatabase for that card's XML file path, and
 * loadXml parses the file into the shared creditCard field, which loadCard then copies into the
 * views. isViewingItem in AppState links the lifecycle methods: onCreate sets it, Back clears it
 * before returning to WalletActivity, and onPause checks it to finish the screen when it is left
 * any other way.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.valmetec.folderlock_v1.db.wallet.CreditCardDatabase;
import com.valmetec.folderlock_v1.model.CreditCard;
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

public class ActivityViewCreditCard extends Activity{
	
	/**
	 * Bound in onCreate before loadCard runs, because loadCard writes into them; a view whose
	 * field comes back empty is never set and keeps its layout text.
	 */
	TextView txtCardName, txtProviderName, txtCardNumber, txtExpirationDate, txtNameOnCard, txt3DigitCVC, txtIssuingDate, txtPIN, txtCardPassword, txtStartDate, txtPhoneNo, txtURL, txtUsername, txtUserPassword, txtCustom1, txtCustom2, txtCustom3, txtCustom4, txtCustom5;
	   
	/**
	 * Copied from AppState.selectedItemId in onCreate and passed to the database as a decimal
	 * string, so id 42 is looked up as "42".
	 */
	private int selectedId = 0;
	
	/**
	 * Model object filled by loadXml and then read by loadCard; the database record supplies only
	 * the file path, and every displayed value comes from here.
	 */
	CreditCard creditCard = new CreditCard();
	
	/**
	 * open() must run before getCard. I/O and parser failures are only printed, after which the
	 * views are filled from whatever creditCard already holds.
	 */
	private void loadCard(int cardId)
	{
		CreditCardDatabase creditCardDatabase = new CreditCardDatabase(this);
		creditCardDatabase.open();
			
		CreditCard card = creditCardDatabase.getCard(Integer.toString(cardId));
			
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
		
		if (creditCard != null)
		{	
			// An empty string means the tag was absent or had no text, since getChildText returns
			// "" in both cases.
			if(!creditCard.getCardName().isEmpty())
				txtCardName.setText(creditCard.getCardName());
		    
		    
		    if(!creditCard.getProviderName().isEmpty())
		    	txtProviderName.setText(creditCard.getProviderName());
		    
		    if(!creditCard.getCardNumber().isEmpty())
		    	txtCardNumber.setText(creditCard.getCardNumber());
		    
		    if(!creditCard.getExpirationDate().isEmpty())
		    	txtExpirationDate.setText(creditCard.getExpirationDate());
		    
		    if(!creditCard.getNameOnCard().isEmpty())
		    	txtNameOnCard.setText(creditCard.getNameOnCard());
		    
		    if(!creditCard.getDigitCvc().isEmpty())
		    	txt3DigitCVC.setText(creditCard.getDigitCvc());
		    
		    if(!creditCard.getIssuingDate().isEmpty())
		    	txtIssuingDate.setText(creditCard.getIssuingDate());
		    
		    if(!creditCard.getPin().isEmpty())
		    	txtPIN.setText(creditCard.getPin());
		    
		    if(!creditCard.getCardPassword().isEmpty())
		    	txtCardPassword.setText(creditCard.getCardPassword());
		    
		    if(!creditCard.getStartDate().isEmpty())
		    	txtStartDate.setText(creditCard.getStartDate());
		    
		    if(!creditCard.getPhoneNo().isEmpty())
		    	txtPhoneNo.setText(creditCard.getPhoneNo());
		    
		    if(!creditCard.getUrl().isEmpty())
		    	txtURL.setText(creditCard.getUrl());
		    
		    if(!creditCard.getUserName().isEmpty())
		    	txtUsername.setText(creditCard.getUserName());
		    
		    if(!creditCard.getUserPassword().isEmpty())
		    	txtUserPassword.setText(creditCard.getUserPassword());
		    
		    if(!creditCard.getCustom1().isEmpty())
		    	txtCustom1.setText(creditCard.getCustom1());
		    
		    if(!creditCard.getCustom2().isEmpty())
		    	txtCustom2.setText(creditCard.getCustom2());
		    
		    if(!creditCard.getCustom3().isEmpty())
		    	txtCustom3.setText(creditCard.getCustom3());
		    
		    if(!creditCard.getCustom4().isEmpty())
		    	txtCustom4.setText(creditCard.getCustom4());
		    
		    if(!creditCard.getCustom5().isEmpty())
		    	txtCustom5.setText(creditCard.getCustom5());
		    
		    // The database is closed only after every view has been filled.
		    creditCardDatabase.close();
		}
	}
	
	/**
	 * getElementsByTagName searches all descendants, not just direct children, and item(0) takes
	 * the first match in document order; with no match item(0) is null, which getNodeText turns
	 * into "". Example: for <CreditCard><pin>1234</pin></CreditCard>, "pin" gives "1234" and "url"
	 * gives "".
	 */
	public String getChildText(Element element, String tagName) {
	     NodeList nlList = element.getElementsByTagName(tagName);
	     Node nNode = nlList.item(0);
	     return getNodeText(nNode);
	} 
	
	/**
	 * Returns the value of the first TEXT_NODE child, and "" for a null, childless or text-less
	 * node. CDATA sections have another node type and are skipped, and text split by a comment
	 * yields only its first piece: <url>a<!--x-->b</url> gives "a".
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
		// The file is decoded with the platform default charset and then re-encoded as UTF-8 for
		// the parser below.
		FileInputStream fis;
		fis = new FileInputStream(new File(xmlPath));
		InputStreamReader inputStreamReader = new InputStreamReader(fis);
		// available() gives the byte count, not the char count, so only the chars actually read
		// are passed to the parser.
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
 	    	 
		// Every CreditCard element is visited, and each one overwrites the same creditCard fields,
		// so when there are several the last one's values remain.
		nlList= doc.getElementsByTagName("CreditCard");	
	 	    
		for (int loop = 0; loop < nlList.getLength(); loop++) 
		{
			Node nNode = nlList.item(loop);
			Element ele = (Element) nNode;
		 	        
			// id must parse as an integer. A missing id tag gives "", and Integer.parseInt then
			// throws NumberFormatException, which is not among the exceptions loadCard catches.
			creditCard.setId(Integer.parseInt(getChildText(ele, "id")));
			 
			creditCard.setCardName(getChildText(ele, "card_name"));
			 
			creditCard.setProviderName(getChildText(ele, "provider_name"));
			 
			creditCard.setCardNumber(getChildText(ele, "card_number"));
			 
			creditCard.setExpirationDate(getChildText(ele, "expiration_date"));
			 
			creditCard.setNameOnCard(getChildText(ele, "name_on_card"));
			 
			creditCard.setDigitCvc(getChildText(ele, "digit_cvc"));
			 
			creditCard.setIssuingDate(getChildText(ele, "issuing_date"));
			 
			creditCard.setPin(getChildText(ele, "pin"));
			 
			creditCard.setCardPassword(getChildText(ele, "card_password"));
			 
			creditCard.setStartDate(getChildText(ele, "start_date"));
			
			creditCard.setPhoneNo(getChildText(ele, "phone_no"));
			 
			creditCard.setUrl(getChildText(ele, "url"));
			 
			creditCard.setUserName(getChildText(ele, "user_name"));
			 
			creditCard.setUserPassword(getChildText(ele, "user_password"));
			 
			creditCard.setCustom1(getChildText(ele, "custom1"));
			 
			creditCard.setCustom2(getChildText(ele, "custom2"));
			 
			creditCard.setCustom3(getChildText(ele, "custom3"));
			 
			creditCard.setCustom4(getChildText(ele, "custom4"));
			 
			creditCard.setCustom5(getChildText(ele, "custom5"));				
        
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The layout must be set before findViewById can find the views below.
		setContentView(R.layout.activity_viewcreditcard);
		
		// Marks an item as on screen; onPause reads this to decide whether leaving should close
		// this activity.
		AppState.isViewingItem = true;
		Window window = getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		txtCardName = (TextView)findViewById(R.id.txtCardNamecreditcard);
		txtProviderName = (TextView)findViewById(R.id.txtProviderName);
		txtCardNumber = (TextView)findViewById(R.id.txtCardNumber);
		txtExpirationDate = (TextView)findViewById(R.id.txtExpirationDate);
		txtNameOnCard = (TextView)findViewById(R.id.txtNameOnCard);
		txt3DigitCVC = (TextView)findViewById(R.id.txt3DigitCVC);
		txtIssuingDate = (TextView)findViewById(R.id.txtIssuingDate);
		txtPIN = (TextView)findViewById(R.id.txtPINcreditcard);
		txtCardPassword = (TextView)findViewById(R.id.txtCardPasswordcreditcard);
		txtStartDate = (TextView)findViewById(R.id.txtStartDate);
		txtPhoneNo = (TextView)findViewById(R.id.txtPhoneNo);
		txtURL = (TextView)findViewById(R.id.txtURLcreditcard);
		txtUsername = (TextView)findViewById(R.id.txtUsernamecreditcard);
		txtUserPassword = (TextView)findViewById(R.id.txtUserPasswordcreditcard);
		txtCustom1 = (TextView)findViewById(R.id.txtCustom1creditcard);
		txtCustom2 = (TextView)findViewById(R.id.txtCustom2creditcard);
		txtCustom3 = (TextView)findViewById(R.id.txtCustom3creditcard);
		txtCustom4 = (TextView)findViewById(R.id.txtCustom4creditcard);
		txtCustom5 = (TextView)findViewById(R.id.txtCustom5creditcard);
		
		// The id comes from shared app state, not from the Intent, so it has to be set before this
		// activity starts.
		selectedId = AppState.selectedItemId;
		
		// Runs after all views are bound, because loadCard writes into them.
		loadCard(selectedId);
			
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back gets extra handling here; every key, Back included, is then passed on to
        // super.onKeyDown.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
        	
        	// Cleared before finish so that the onPause that follows skips its branch and does not
        	// also launch LoginActivity.
        	AppState.isViewingItem = false;
        	Intent emailsIntent = new Intent(getApplicationContext(), WalletActivity.class);	
    		startActivity(emailsIntent);
    		finish();        	

            break;
        default:
           break;
        }
        return super.onKeyDown(keyCode, event);
    }
		
	@Override
    protected void onPause()
    {   		
		// Taken when the screen is left by a route other than Back while the app is not locked.
		// The activity is recorded as AppState.currentActivity, LoginActivity starts if the user
		// is not logged in, and this view is finished in either case.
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
	
	/**
	 * Does nothing beyond the default; the card is loaded only once, in onCreate.
	 */
	@Override
	protected void onResume() {
				
		super.onResume();
	}
		
}
