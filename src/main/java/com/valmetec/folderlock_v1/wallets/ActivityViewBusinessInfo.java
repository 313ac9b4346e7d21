/*
 * Shows one business-info wallet entry read-only. onCreate binds the text views and takes the
 * wallet id from AppConstants.selectedWalletId. loadBusinessInfo then asks BusinessInfoDatabase
 * for that record's file path, and parseBusinessInfoFile reads that file, decrypts it with
 * StreamFactory.decrypt, parses the XML and copies each tag's text into the shared businessInfo
 * field. Control returns to loadBusinessInfo, which copies every non-empty field into its view.
 * SecurityLockState.lockOnPause is set true on creation so that a pause ends the process; the back
 * key, the home arrow and the edit action clear it before starting the next screen and finishing.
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
import com.valmetec.folderlock_v1.data.access.BusinessInfoDatabase;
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

public class ActivityViewBusinessInfo extends BaseActivity {

	/**
	 * Bound in onCreate before loadBusinessInfo runs, because loadBusinessInfo writes into these
	 * views directly.
	 */
	TextView walletNameText,companyNameText,establishedDateText,ratingText;
	TextView businessStatusText,rewardsText,mediaResponseText,productRatingText,custom1Text,custom2Text;
	TextView custom3Text,custom4Text,custom5Text;

	/**
	 * Copied from AppConstants.selectedWalletId in onCreate; the database lookup uses its decimal
	 * string form, so 7 becomes "7".
	 */
	private int walletId = 0;
	/**
	 * Filled in place by parseBusinessInfoFile and read by loadBusinessInfo; the object is never
	 * replaced, so the parsed values carry over into the display step.
	 */
	BusinessInfo businessInfo = new BusinessInfo();
	
	 /**
	  * Runs the whole load: fetch the record, parse its file into businessInfo, then fill the
	  * views. A field whose text is empty is not written, so its view keeps whatever text the
	  * layout gave it.
	  */
	 private void loadBusinessInfo(int walletId)
	    {
	        BusinessInfoDatabase businessInfoDatabase = new BusinessInfoDatabase(this);
	        businessInfoDatabase.open();
	        // Only this record's file path is used; every displayed value comes from the decrypted
	        // file.
	        BusinessInfo businessInfoObj = businessInfoDatabase.getBusinessInfo(Integer.toString(walletId));

	        // Checked failures from reading, parser setup or parsing are only printed. The method
	        // then goes on and shows whatever businessInfo already held, including fields set
	        // before a failure partway through the parse loop.
	        try {
				parseBusinessInfoFile(businessInfoObj.getFilePath());
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			}

	        if (businessInfo != null)
	        {
	            // The toolbar title becomes the parsed card name; an empty name leaves the title
	            // as it was.
	            if(!businessInfo.getCardName().isEmpty()) {
	                getSupportActionBar().setTitle(businessInfo.getCardName());
	            }

	            if (!businessInfo.getCompanyName().isEmpty()) {
	                companyNameText.setText(businessInfo.getCompanyName());
	            }

	            if (!businessInfo.getEstablishDate().isEmpty()) {
	                establishedDateText.setText(businessInfo.getEstablishDate());
	            }

	            if (!businessInfo.getRating().isEmpty()) {
	                ratingText.setText(businessInfo.getRating());
	            }

	            if (!businessInfo.getBusinessStatus().isEmpty()) {
	                businessStatusText.setText(businessInfo.getBusinessStatus());
	            }
	            
	            if (!businessInfo.getRewards().isEmpty()) {
	                rewardsText.setText(businessInfo.getRewards());
	            }

	            if (!businessInfo.getMediaResponse().isEmpty()) {
	                mediaResponseText.setText(businessInfo.getMediaResponse());
	            }
	            
	            if (!businessInfo.getProductRating().isEmpty()) {
	                productRatingText.setText(businessInfo.getProductRating());
	            }
	            
	            if (!businessInfo.getCustom1().isEmpty()) {
	                custom1Text.setText(businessInfo.getCustom1());
	            }

	            if (!businessInfo.getCustom2().isEmpty()) {
	                custom2Text.setText(businessInfo.getCustom2());
	            }

	            if (!businessInfo.getCustom3().isEmpty()) {
	                custom3Text.setText(businessInfo.getCustom3());
	            }

	            if (!businessInfo.getCustom4().isEmpty()) {
	                custom4Text.setText(businessInfo.getCustom4());
	            }

	            if (!businessInfo.getCustom5().isEmpty()) {
	                custom5Text.setText(businessInfo.getCustom5());
	            }

	            // The database, opened at the top of the method, is closed here after all views
	            // are filled.
	            businessInfoDatabase.close();
	        }
	    }
	 /**
	  * Reads the whole file as characters, turns them back into UTF-8 bytes, decrypts those bytes,
	  * parses the plaintext as XML and stores each field into businessInfo. A missing file or
	  * malformed XML is thrown to the caller.
	  */
	 public void parseBusinessInfoFile(String filepath) throws IOException, ParserConfigurationException, SAXException {

	        FileInputStream inputStream = new FileInputStream(new File(filepath));
	        InputStreamReader reader = new InputStreamReader(inputStream);
	        // The buffer is sized by available() on the freshly opened stream and filled by a
	        // single read() call; the reader decodes with the platform default charset.
	        char[] buff = new char[inputStream.available()];
	        reader.read(buff);
	        String xmlString = new String(buff);
	        reader.close();
	        inputStream.close();

	        // The text is re-encoded to bytes because the decrypt step consumes an InputStream.
	        InputStream inputStreamDecrypted = new ByteArrayInputStream(xmlString.getBytes("UTF-8"));

	        String decryptedXmlString = "";

	        // Any exception from decryption is printed and decryptedXmlString stays empty, so the
	        // parse below receives empty input and throws SAXException to the caller.
	        try {
	            // decrypt input stream
	            InputStream decryptedInputStream = StreamFactory.decrypt(inputStreamDecrypted);
	            // save decrypted input stream to string
	            decryptedXmlString = CryptoHelper.streamToString(decryptedInputStream);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }

	        inputStreamDecrypted = StreamFactory.toInputStream(decryptedXmlString, "UTF-8");

	        DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
	        DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

	        Document doc = docBuilder.parse(new InputSource(inputStreamDecrypted));
	        doc.getDocumentElement();

	        // Matches every BusinessInfo element at any depth. Each match overwrites the same
	        // fields of businessInfo, so with two matches the second one's values remain, and with
	        // none nothing changes.
	        NodeList nl = doc.getElementsByTagName("BusinessInfo");
	        for(int i = 0; i<nl.getLength(); i++)
	        {
	            Element businessInfoElement = (Element)nl.item(i);

	            // parseInt throws NumberFormatException when the id tag is missing or not numeric,
	            // since getChildText then returns an empty or non-numeric string.
	            businessInfo.setId(Integer.parseInt(getChildText(businessInfoElement,"id")));
	            businessInfo.setCardName(getChildText(businessInfoElement,"card_name"));
	            businessInfo.setCompanyName(getChildText(businessInfoElement,"company_name"));
	            businessInfo.setEstablishDate(getChildText(businessInfoElement,"establish_date"));
	            businessInfo.setRating(getChildText(businessInfoElement,"rating"));
	            businessInfo.setBusinessStatus(getChildText(businessInfoElement,"business_status"));
	            businessInfo.setRewards(getChildText(businessInfoElement,"rewards"));
	            businessInfo.setMediaResponse(getChildText(businessInfoElement,"media_response"));
	            // The tag is read as product_ratting, spelled exactly so; a file that uses another
	            // spelling leaves this field empty.
	            businessInfo.setProductRating(getChildText(businessInfoElement,"product_ratting"));
	            businessInfo.setCustom1(getChildText(businessInfoElement,"custom1"));
	            businessInfo.setCustom2(getChildText(businessInfoElement,"custom2"));
	            businessInfo.setCustom3(getChildText(businessInfoElement,"custom3"));
	            businessInfo.setCustom4(getChildText(businessInfoElement,"custom4"));
	            businessInfo.setCustom5(getChildText(businessInfoElement,"custom5"));
	        }
	    }

	    /**
	     * Returns the value of the first direct text child and skips other node types, so
	     * <rating><b>x</b>5</rating> gives "5". A null node, a node with no children, or one whose
	     * children are all non-text gives "". CDATA sections have their own node type and are
	     * skipped as well.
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
	     * Searches all descendants, not only direct children, and takes the first match in
	     * document order. item(0) is null when nothing matches, and getNodeText turns that into
	     * "".
	     */
	    public String getChildText(Element element, String tagName)
	    {
	        Node nameNode = element.getElementsByTagName(tagName).item(0);
	        return getNodeText(nameNode);
	    }

	/**
	 * Views are bound before loadBusinessInfo, which fills them. The wallet label gets the fixed
	 * business_info string, while the toolbar title gets the card name.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewbusinessinfo);
		Toolbar toolbar =(Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		// Set true so that leaving this screen by any path other than the handled navigation ends
		// the process in onPause.
		SecurityLockState.lockOnPause = true;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		ImageView iconImg = (ImageView) findViewById(R.id.iv_wallet_icon);
		iconImg.setImageResource(R.drawable.business_info_icon);

		walletNameText = (TextView) findViewById(R.id.tv_wallet_name);
		companyNameText = (TextView) findViewById(R.id.txtCompanyName);
		establishedDateText = (TextView) findViewById(R.id.txtEstablishedDate);
		ratingText = (TextView) findViewById(R.id.txtRating);
		businessStatusText = (TextView) findViewById(R.id.txtBusinessStatus);
		rewardsText = (TextView) findViewById(R.id.txtRewards);
		mediaResponseText = (TextView) findViewById(R.id.txtMediaResponse);
		productRatingText = (TextView) findViewById(R.id.txtProductRating);
		custom1Text = (TextView) findViewById(R.id.txtCustom1businessinfo);
		custom2Text = (TextView) findViewById(R.id.txtCustom2businessinfo);
		custom3Text = (TextView) findViewById(R.id.txtCustom3businessinfo);
		custom4Text = (TextView) findViewById(R.id.txtCustom4businessinfo);
		custom5Text = (TextView) findViewById(R.id.txtCustom5businessinfo);
		
		walletId = AppConstants.selectedWalletId;

		walletNameText.setText(R.string.business_info);

		loadBusinessInfo(walletId);
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_edit, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Both handled items clear lockOnPause before startActivity, because starting the next screen
	 * pauses this one and onPause would otherwise exit the process. The edit path also sets the
	 * shared AppConstants.isEditMode flag before opening ActivityAddBusinessInfo.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case android.R.id.home:
			SecurityLockState.lockOnPause = false;
			Intent walletHome = new Intent(getApplicationContext(),WalletActivity.class);
			startActivity(walletHome);
			finish();			
			break;

		case R.id.action_edit:
			AppConstants.isEditMode = true;
			SecurityLockState.lockOnPause = false;
			Intent editBusinessInfoIntent = new Intent(getApplicationContext(),ActivityAddBusinessInfo.class);
			startActivity(editBusinessInfoIntent);
			finish();
			break;

		default:
			break;
		}

		// Every item, handled or not, is still passed on to the superclass.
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
		// While lockOnPause is still true, the activity finishes and System.exit(0) ends the whole
		// process, dropping all in-memory state, including the parsed record.
		if(SecurityLockState.lockOnPause)
		{		    	 	 
			finish();
        	 	System.exit(0);
		}
	}	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key does the same as the home arrow: it clears the lock flag, returns to
		// WalletActivity and finishes, then still passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SecurityLockState.lockOnPause = false;
			Intent shareIntametnt=new Intent(getApplicationContext(),WalletActivity.class);
			startActivity(shareIntametnt);
			finish();
        }
		return super.onKeyDown(keyCode, event);
	}

}
