/*
 * Shows one credit-card wallet entry read-only. onCreate binds the text views and reads the wallet
 * id from AppConstants.selectedWalletId. loadCreditCard fetches the record from
 * CreditCardDatabase, and parseCreditCardFile reads the record's file, decrypts it with
 * StreamFactory.decrypt, parses the XML and copies each tag into the shared creditCard field.
 * Control returns to loadCreditCard, which writes every non-empty field to its view.
 * SecurityLockState.lockOnPause is set true at creation so a pause terminates the process; the
 * back key, the home arrow and the edit action clear it before switching screens.
 */
package com.valmetec.folderlock_v1.wallets;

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
import com.valmetec.folderlock_v1.CryptoHelper;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.data.access.CreditCardDatabase;
import com.valmetec.folderlock_v1.utilities.AppConstants;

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

import ext.io.stream.util.StreamFactory;

public class ActivityViewCreditCard extends BaseActivity
{
	/**
	 * These fields are bound in onCreate before loadCreditCard, which sets their text directly.
	 */
	TextView walletNameText,providerNameText,cardNumberText,expirationDateText;
	TextView nameOnCardText,cvcText,issuingDateText,pinText,cardPasswordText; 
	TextView startDateText,phoneNoText,urlText,userNameText,userPasswordText; 
	TextView custom1Text,custom2Text,custom3Text,custom4Text,custom5Text;
	
	/**
	 * Taken from AppConstants.selectedWalletId; the database is queried with its decimal string,
	 * so 12 becomes "12".
	 */
	private int walletId = 0;
	/**
	 * Written field by field by parseCreditCardFile and read by loadCreditCard; it is never
	 * reassigned, so the parse results reach the display step through this shared object.
	 */
	CreditCard creditCard = new CreditCard();
	
	/**
	 * Fetches the record, parses its file into creditCard, then copies each non-empty field into
	 * its view. Empty fields are skipped, so those views keep the layout's text.
	 */
	private void loadCreditCard(int walletId)
    {
        CreditCardDatabase creditCardDatabase = new CreditCardDatabase(this);
        creditCardDatabase.open();
        // creditCardObj supplies the file path and, below, the toolbar title; every other
        // displayed value comes from the parsed file.
        CreditCard creditCardObj = creditCardDatabase.getCreditCard(Integer.toString(walletId));

        // Read, parser-setup and parse failures are only printed. The display code then runs on
        // whatever creditCard held, including fields set before a failure partway through parsing.
        try {
			parseCreditCardFile(creditCardObj.getFilePath());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

        if (creditCard != null)
        {
            // The check uses the parsed card name, but the title shown is the card name from the
            // database record.
            if(!creditCard.getCardName().isEmpty()) {
                getSupportActionBar().setTitle(creditCardObj.getCardName());
            }

            if (!creditCard.getProviderName().isEmpty()) {
                providerNameText.setText(creditCard.getProviderName());
            }

            if (!creditCard.getCardNumber().isEmpty()) {
                cardNumberText.setText(creditCard.getCardNumber());
            }

            if (!creditCard.getExpirationDate().isEmpty()) {
            	expirationDateText.setText(creditCard.getExpirationDate());
            }

            if (!creditCard.getNameOnCard().isEmpty()) {
            	nameOnCardText.setText(creditCard.getNameOnCard());
            }
            
            if (!creditCard.getCvc().isEmpty()) {
            	cvcText.setText(creditCard.getCvc());
            }
            
            if (!creditCard.getIssuingDate().isEmpty()) {
            	issuingDateText.setText(creditCard.getIssuingDate());
            }

            if (!creditCard.getPin().isEmpty()) {
            	pinText.setText(creditCard.getPin());
            }

            if (!creditCard.getCardPassword().isEmpty()) {
            	cardPasswordText.setText(creditCard.getCardPassword());
            }

            if (!creditCard.getStartDate().isEmpty()) {
            	startDateText.setText(creditCard.getStartDate());
            }
 
            if (!creditCard.getPhoneNo().isEmpty()) {
            	phoneNoText.setText(creditCard.getPhoneNo());
            }
            
            if (!creditCard.getUrl().isEmpty()) {
            	urlText.setText(creditCard.getUrl());
            }
            
            if (!creditCard.getUserName().isEmpty()) {
            	userNameText.setText(creditCard.getUserName());
            }

            if (!creditCard.getUserPassword().isEmpty()) {
            	userPasswordText.setText(creditCard.getUserPassword());
            }
            
            if (!creditCard.getCustom1().isEmpty()) {
            	custom1Text.setText(creditCard.getCustom1());
            }
            
            if (!creditCard.getCustom2().isEmpty()) {
            	custom2Text.setText(creditCard.getCustom2());
            }
            
            if (!creditCard.getCustom3().isEmpty()) {
            	custom3Text.setText(creditCard.getCustom3());
            }
            
            if (!creditCard.getCustom4().isEmpty()) {
            	custom4Text.setText(creditCard.getCustom4());
            }
            
            if (!creditCard.getCustom5().isEmpty()) {
            	custom5Text.setText(creditCard.getCustom5());
            }
            
            // The database, opened at the start of this method, is closed here once every view is
            // filled.
            creditCardDatabase.close();
        }
    }
	/**
	 * Reads the file as characters, re-encodes them as UTF-8, decrypts the bytes, parses the
	 * plaintext XML and copies each tag into creditCard. A missing file or malformed XML
	 * propagates to loadCreditCard.
	 */
	public void parseCreditCardFile(String filepath) throws IOException, ParserConfigurationException, SAXException {

        FileInputStream inputStream = new FileInputStream(new File(filepath));
        InputStreamReader reader = new InputStreamReader(inputStream);
        // The buffer length comes from available() on the newly opened stream, and one read() call
        // fills it; decoding uses the platform default charset.
        char[] buff = new char[inputStream.available()];
        reader.read(buff);
        String xmlString = new String(buff);
        reader.close();
        inputStream.close();

        // The text is re-encoded to bytes because StreamFactory.decrypt takes an InputStream.
        InputStream inputStreamDecrypted = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));

        String decryptedXmlString = "";

        // If decryption throws, the exception is printed and decryptedXmlString stays empty;
        // parsing that empty input then raises SAXException to the caller.
        try {
            // decrypt input stream
            InputStream decryptedInputStream = StreamFactory.decrypt(inputStreamDecrypted);
            // save decrypted input stream to string
            decryptedXmlString = CryptoHelper.streamToString(decryptedInputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same variable now holds the plaintext stream that the DOM parser reads.
        inputStreamDecrypted = StreamFactory.toInputStream(decryptedXmlString, "UTF-8");

        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

        Document doc = docBuilder.parse(new InputSource(inputStreamDecrypted));
        doc.getDocumentElement();

        // Every CreditCard element at any depth matches, and each one overwrites the same
        // creditCard fields. With two matches the later values remain; with none creditCard is
        // left untouched.
        NodeList nl = doc.getElementsByTagName("CreditCard");
        for(int i = 0; i<nl.getLength(); i++)
        {
            Element creditCardElement = (Element)nl.item(i);

            // parseInt throws NumberFormatException if the id tag is absent or non-numeric,
            // because getChildText then yields an empty or non-numeric string.
            creditCard.setId(Integer.parseInt(getChildText(creditCardElement,"id")));
            creditCard.setCardName(getChildText(creditCardElement,"card_name"));
            creditCard.setProviderName(getChildText(creditCardElement,"provider_name"));
            creditCard.setCardNumber(getChildText(creditCardElement,"card_number"));
            creditCard.setExpirationDate(getChildText(creditCardElement,"expiration_date"));
            creditCard.setNameOnCard(getChildText(creditCardElement,"name_on_card"));
            // The CVC is read from the digit_cvc tag; a file without that tag leaves the CVC
            // empty.
            creditCard.setCvc(getChildText(creditCardElement,"digit_cvc"));
            creditCard.setIssuingDate(getChildText(creditCardElement,"issuing_date"));
            creditCard.setPin(getChildText(creditCardElement,"pin"));
            creditCard.setCardPassword(getChildText(creditCardElement,"card_password"));
            creditCard.setStartDate(getChildText(creditCardElement,"start_date"));
            creditCard.setPhoneNo(getChildText(creditCardElement,"phone_no"));
            creditCard.setUrl(getChildText(creditCardElement,"url"));
            creditCard.setUserName(getChildText(creditCardElement,"user_name"));
            creditCard.setUserPassword(getChildText(creditCardElement,"user_password"));
            creditCard.setCustom1(getChildText(creditCardElement,"custom1"));
            creditCard.setCustom2(getChildText(creditCardElement,"custom2"));
            creditCard.setCustom3(getChildText(creditCardElement,"custom3"));
            creditCard.setCustom4(getChildText(creditCardElement,"custom4"));
            creditCard.setCustom5(getChildText(creditCardElement,"custom5"));
        }
    }

    /**
     * Returns the value of the first direct text child and skips element and other node types; for
     * <pin><i>a</i>42</pin> the result is "42". It returns "" for null, for a childless node, or
     * when no child is a text node. CDATA sections are a separate node type and are skipped too.
     */
    public final String getNodeText(Node nameNode)
    {
        String name = "";

        if(nameNode != null && nameNode.hasChildNodes()) {
            Node node = nameNode.getFirstChild();
            while (node != null) {
                if (node.getNodeType() == Node.TEXT_NODE) {
                    return node.getNodeValue();
                }
                node = node.getNextSibling();
            }
        }

        return name;
    }

    /**
     * getElementsByTagName searches the whole subtree, so the first nested tag of that name in
     * document order wins. A missing tag makes item(0) null, which becomes "".
     */
    public String getChildText(Element element, String tagName)
    {
        Node nameNode = element.getElementsByTagName(tagName).item(0);
        return getNodeText(nameNode);
    }
	
	/**
	 * The views are bound before loadCreditCard, which fills them. The wallet label shows the
	 * fixed credit_card string, and the toolbar title shows the record's card name.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewcreditcard);

		Toolbar toolbar =(Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		// A true flag means any pause not preceded by the handled navigation finishes the activity
		// and exits the process.
		SecurityLockState.lockOnPause =true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		ImageView iconImg = (ImageView) findViewById(R.id.iv_wallet_icon);
		iconImg.setImageResource(R.drawable.credit_card_icon);

		walletNameText = (TextView) findViewById(R.id.tv_wallet_name);
		providerNameText = (TextView) findViewById(R.id.txtProviderName);
		cardNumberText = (TextView) findViewById(R.id.txtCardNumber);
		expirationDateText = (TextView) findViewById(R.id.txtExpirationDate);
		
		nameOnCardText = (TextView) findViewById(R.id.txtNameOnCard);
		cvcText = (TextView) findViewById(R.id.txt3DigitCVC);
		issuingDateText = (TextView) findViewById(R.id.txtIssuingDate);
		pinText = (TextView) findViewById(R.id.txtPINcreditcard);
		cardPasswordText = (TextView) findViewById(R.id.txtCardPasswordcreditcard);
		startDateText = (TextView) findViewById(R.id.txtStartDate);
		phoneNoText = (TextView) findViewById(R.id.txtPhoneNo);
		urlText = (TextView) findViewById(R.id.txtURLcreditcard);
		userNameText = (TextView) findViewById(R.id.txtUsernamecreditcard);
		userPasswordText = (TextView) findViewById(R.id.txtUserPasswordcreditcard);
		
		custom1Text = (TextView) findViewById(R.id.txtCustom1creditcard);
		custom2Text = (TextView) findViewById(R.id.txtCustom2creditcard);
		custom3Text = (TextView) findViewById(R.id.txtCustom3creditcard);
		custom4Text = (TextView) findViewById(R.id.txtCustom4creditcard);
		custom5Text = (TextView) findViewById(R.id.txtCustom5creditcard);
		
		walletId = AppConstants.selectedWalletId;

		walletNameText.setText(R.string.credit_card);

		loadCreditCard(walletId);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_edit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Both handled items clear lockOnPause before startActivity; the new screen pauses this one,
	 * and with the flag still set onPause would exit the process. The edit path also sets
	 * AppConstants.isEditMode before opening ActivityAddCreditCard.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case android.R.id.home:
			SecurityLockState.lockOnPause = false;
			Intent shareIntametnt = new Intent(getApplicationContext(),WalletActivity.class);
			startActivity(shareIntametnt);
			finish();			
			// finish() is called twice on this path; the home arrow otherwise behaves like the
			// back key.
			finish();	
			break;

		case R.id.action_edit:
			AppConstants.isEditMode = true;
			SecurityLockState.lockOnPause = false;
			Intent editCreditCardIntent = new Intent(getApplicationContext(),ActivityAddCreditCard.class);
			startActivity(editCreditCardIntent);
			finish();
			break;

		default:
			break;
		}

		// The superclass still receives every item, whether handled above or not.
		return super.onOptionsItemSelected(item);
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	@Override
	protected void onPause()
	{
		super.onPause();		 
			 // With lockOnPause still true, the activity finishes and System.exit(0) terminates
			 // the process, discarding the decrypted card details held in memory.
			 if(SecurityLockState.lockOnPause)
			 {		    	 	 
				 finish();
		     	 System.exit(0);
			 }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key clears the lock flag, opens WalletActivity and finishes, then still passes
		// the key event on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SecurityLockState.lockOnPause = false;
			 Intent shareIntametnt = new Intent(getApplicationContext(),WalletActivity.class);
			 startActivity(shareIntametnt);
			 finish();
        }
		return super.onKeyDown(keyCode, event);
	}	
	
}
