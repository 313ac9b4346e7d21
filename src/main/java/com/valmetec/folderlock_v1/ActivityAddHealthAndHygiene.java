/*
 * Lets the user create or edit a health and hygiene card in the selected wallet. Each card is
 * stored three ways: a card row through HealthAndHygieneDbHelper, a wallet entry through
 * ItemDatabase, and an XML file under the wallet's folder. onCreate binds the form. When AppState
 * flags edit mode, loadCard uses the stored row to find the file, and readCardFile parses that
 * file into the shared card field before the form is filled. Saving goes from
 * SavehealthandhygieneClick to saveCard, which checks the name, writes the rows, then
 * writeCardFile, and returns to WalletActivity. AppState.inApp is cleared before each deliberate
 * exit so onPause treats it as in-app navigation.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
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
import org.xmlpull.v1.XmlSerializer;

import com.valmetec.folderlock_v1.data.dal.FolderDatabase;
import com.valmetec.folderlock_v1.data.dal.HealthAndHygieneDbHelper;
import com.valmetec.folderlock_v1.data.dal.ItemDatabase;
import com.valmetec.folderlock_v1.entities.HealthAndHygieneCard;
import com.valmetec.folderlock_v1.entities.Wallet;
import com.valmetec.folderlock_v1.entities.WalletEntry;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.ItemType;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

public class ActivityAddHealthAndHygiene extends Activity {
	
	/**
	 * Form fields, bound in onCreate. loadCard fills them and saveCard reads all of them, so
	 * onCreate must run first.
	 */
	EditText  cardName, cardTitle, idNumber, bloodGroup, plan, telephone, infectionAllergy, healthNo, emergencyNo, url, userName, password, custom1, custom2, custom3, custom4, custom5;
	//variable for update 
	private boolean editMode = false;
	/**
	 * Id of the card being edited, taken from AppState.editCardId. It selects the row to update
	 * and excludes that row from the duplicate-name check.
	 */
	private int cardId = 0;
	
	/**
	 * Target of readCardFile. It is created at declaration, so parsing writes into an existing
	 * object that loadCard then copies into the form.
	 */
	HealthAndHygieneCard card = new HealthAndHygieneCard();
	/**
	 * Name read from the loaded file. writeCardFile compares it with the saved name to detect a
	 * rename; in create mode it stays empty, so any typed name counts as different.
	 */
	private String originalCardName = "";
	/**
	 * Set only in edit mode when another card already uses the name; while true, saveCard keeps
	 * the user on this screen.
	 */
	private boolean duplicateFound = false;
	/**
	 * File path of the card being edited, from its stored row. On update it replaces the newly
	 * built path so the same file is rewritten.
	 */
	String  walletLocation = "";

	
	/**
	 * The database row is used only for its file path; every field value shown comes from the XML
	 * file.
	 */
	private void loadCard(int id){
		//load card for edit
		
		//Load card from database
		HealthAndHygieneDbHelper ccdb = new HealthAndHygieneDbHelper(this);
		ccdb.open();
		HealthAndHygieneCard storedCard = ccdb.getCard(Integer.toString(id));
		ccdb.close();
		
		//read card File
		boolean loaded = false;
		try {
			walletLocation = storedCard.getWalletLocation();
			readCardFile(storedCard.getWalletLocation());
			loaded = true;
			
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		// Any IO, parser-setup or XML error leaves loaded false, so the user is sent back to the
		// wallet with a message instead of seeing a half-filled form.
		if (!loaded) {
			Toast.makeText(this, "Unable to load health and hygiene card", Toast.LENGTH_SHORT).show();
			AppState.inApp = false;
			startActivity(new Intent(ActivityAddHealthAndHygiene.this, WalletActivity.class));
			finish();
			return;
		}
		
		//set card values
		if(card != null){
			// Kept so a later save can tell whether the card was renamed.
			originalCardName = card.getCardName();
			cardName.setText(card.getCardName());
			cardTitle.setText(card.getCardTitle());
			idNumber.setText(card.getIdNumber());
			bloodGroup.setText(card.getBloodGroup());
			plan.setText(card.getPlan());
			telephone.setText(card.getTelephone());
			infectionAllergy.setText(card.getInfectionAllergy());
			healthNo.setText(card.getHealthNo());
			emergencyNo.setText(card.getEmergencyNo());
			url.setText(card.getUrl());
			userName.setText(card.getUserName());
			password.setText(card.getPassword());
			custom1.setText(card.getCustom1());
			custom2.setText(card.getCustom2());
			custom3.setText(card.getCustom3());
			custom4.setText(card.getCustom4());
			custom5.setText(card.getCustom5());
		}
	}
	
	public void SavehealthandhygieneClick(View v){
		
		// The name must be non-empty after trimming, but the value saved is the untrimmed text, so
		// surrounding spaces are kept.
		if(!cardName.getText().toString().trim().isEmpty())
		saveCard();
		else
		{
			Toast.makeText(ActivityAddHealthAndHygiene.this, "Please enter card name.", Toast.LENGTH_SHORT).show();
			cardName.setFocusable(true);
		}
	
		
		
	}
	/**
	 * Returns the text of the first element with this tag anywhere below parent, or "" if there is
	 * none; for <plan>Gold</plan> it gives "Gold".
	 */
	public String getChildText(Element parent, String sTag)
	{
		return getNodeText(parent.getElementsByTagName(sTag).item(0));
	}
	/**
	 * Returns the value of the first direct text child. A null node, an empty element such as
	 * <plan/>, or an element with only element children all give "".
	 */
	public final String getNodeText(Node child)
	{
		if ( child == null || !child.hasChildNodes() )
			return "";
		
		child = child.getFirstChild();
		while( child != null )
		{
			if ( child.getNodeType() == Node.TEXT_NODE )
			{
				return child.getNodeValue();
			}
			child = child.getNextSibling();
		}
		return "";
	}
	/**
	 * Gathers the form values and loads the selected wallet for its folder name. On a name clash
	 * in create mode it shows a message and stays on this screen. In edit mode it updates the card
	 * row, the wallet entry's name and the file. Otherwise it inserts both rows and writes a new
	 * file.
	 */
	public void saveCard(){
		int walletId = AppState.selectedWalletId;
		int cardType = ItemType.HealthAndHygiene.ordinal();
		String cardname = cardName.getText().toString();
		String cardtitle = cardTitle.getText().toString();
		String idnumber = idNumber.getText().toString();
		String bloodgroup = bloodGroup.getText().toString();
		String plandata = plan.getText().toString();
		String telephonedata = telephone.getText().toString();
		String infectionallergy = infectionAllergy.getText().toString();
		String healthnodata = healthNo.getText().toString();
		String emergencyno = emergencyNo.getText().toString();
		String urldata = url.getText().toString();
		String username = userName.getText().toString();
		String userpassword = password.getText().toString();
		String customdata1 = custom1.getText().toString();
		String customdata2 = custom2.getText().toString();
		String customdata3 = custom3.getText().toString();
		String customdata4 = custom4.getText().toString();
		String customdata5 = custom5.getText().toString();
		//get Wallet data
		FolderDatabase wdb = new FolderDatabase(this.getApplicationContext());
		wdb.open();
		Wallet wallet = wdb.getWallet(walletId);
		wdb.close();
		//get new id for the Card
		ItemDatabase ithdb = new ItemDatabase(this);
		ithdb.open();
		// New file suffix, which is the item row count plus one; with 4 rows it is 5. It is used
		// only in the file name, not as a database id.
		int itemId = ithdb.getCount()+1;
		ithdb.close();
		HealthAndHygieneDbHelper bcdb = new HealthAndHygieneDbHelper(this);
		bcdb.openWritable();
		// In create mode any card with this name blocks saving. In edit mode the check waits for
		// cardNameExistsExcept below, so the card's own current name does not count as a clash.
		if (!editMode && bcdb.cardNameExists(cardname)) {
			bcdb.close();
		    Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
		} 
		else {
			HealthAndHygieneCard cardInfo = new HealthAndHygieneCard();
			cardInfo.setCardName(cardname);
			cardInfo.setCardTitle(cardtitle);
			cardInfo.setIdNumber(idnumber);
			cardInfo.setBloodGroup(bloodgroup);
			cardInfo.setPlan(plandata);
			cardInfo.setTelephone(telephonedata);
			cardInfo.setInfectionAllergy(infectionallergy);
			cardInfo.setHealthNo(healthnodata);
			cardInfo.setEmergencyNo(emergencyno);
			cardInfo.setUrl(urldata);
			cardInfo.setUserName(username);
			cardInfo.setPassword(userpassword);
			cardInfo.setCustom1(customdata1);
			cardInfo.setCustom2(customdata2);
			cardInfo.setCustom3(customdata3);
			cardInfo.setCustom4(customdata4);
			cardInfo.setCustom5(customdata5);
			// Builds the new file path from the wallet folder, the name and the suffix: a card
			// named "Flu" with suffix 5 becomes <wallets>/<folder>/Flu_5#txt.
			cardInfo.setWalletLocation(StoragePaths.rootPath + StoragePaths.walletsPath + wallet.getFolderName() + "/" + cardname+ "_" +itemId+"#txt");
			
			if(editMode){
				if (bcdb.cardNameExistsExcept(cardname, cardId)) {
					duplicateFound = true;
				    Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
				}
				else {
					// An update keeps the card's existing file location, so renaming rewrites the
					// same file rather than creating one under the new name.
					cardInfo.setWalletLocation(walletLocation);
					duplicateFound = false;
					cardInfo.setId(cardId);
					bcdb.updateCard(cardInfo);
					//also update name in ItemDatabase
					int id = cardId;
					ItemDatabase idb = new ItemDatabase(this);
					idb.openWritable();
					// The wallet entry is found by AppState.selectedItemId, not by cardId, and
					// only its name is changed.
					WalletEntry item = idb.getItem(Integer.toString(AppState.selectedItemId));
					item.setName(cardname);
					idb.updateItem(item);
					
					idb.close();
					//update Health and Hygiene file
					try {
						// The file is written after both database updates. If writing fails, the
						// rows keep the new values and the screen still returns to the wallet.
						writeCardFile(cardInfo, wallet);
						Toast.makeText(this, "Health and Hygiene updated successfully", Toast.LENGTH_SHORT).show();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						Toast.makeText(this, "Health and Hygiene could not be saved", Toast.LENGTH_SHORT).show();
					}
				}
		
			}else{
				// Insert first so the new row's id can be read back and stored in the wallet entry
				// as its item id.
				bcdb.insertCard(cardInfo);
				// Local variable that hides the cardId field; the field is not changed.
				int cardId = bcdb.getLastInsertId();
				//insert item in ItemDatabase
				ItemDatabase idb = new ItemDatabase(this);
				idb.openWritable();
				WalletEntry item = new WalletEntry();
				item.setWalletId(walletId);
				item.setName(cardname);
				item.setType(cardType);
				item.setItemId(cardId);
				
				idb.insertItem(item);
				idb.close();
				//write Health and Hygiene file
				try {
					writeCardFile(cardInfo, wallet);
					Toast.makeText(this, "Health and Hygiene created successfully", Toast.LENGTH_SHORT).show();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "Health and Hygiene could not be saved", Toast.LENGTH_SHORT).show();
				}
			}
			
			bcdb.close();
			// Leaves for the wallet in every case except an edit-mode name clash, including after
			// a file write error.
			if(!duplicateFound){
				
				
				AppState.inApp = false;
	            this.startActivity(new Intent(this, WalletActivity.class));
			 	finish();
			}
		}
	}

	/**
	 * Writes the card as indented UTF-8 XML to its wallet location, first creating missing folders
	 * and the file, and overwriting any existing content.
	 */
	public void writeCardFile(HealthAndHygieneCard Hdata, Wallet wallet ) throws IOException{
		
    	File walletsFolder = new File(new File(Hdata.getWalletLocation()).getParent());
    	File walletNotesFile = new File(Hdata.getWalletLocation());
	    try
	    {
	        if (!walletsFolder.exists()) {
	        	walletsFolder.mkdirs();
	        }
	        if (!walletNotesFile.exists()) {
	        	walletNotesFile.createNewFile();
	        }
	    }
	    catch (IOException e)
	    {
			// A creation failure is only logged. Opening the stream below then fails with
			// FileNotFoundException, which is rethrown to saveCard.
			Log.e("IOException", "Exception in create new File(");
	    }

	    FileOutputStream fileos = null;
		try {
			fileos = new FileOutputStream(walletNotesFile);
		} catch(FileNotFoundException e){
	        Log.e("FileNotFoundException", e.toString());
	        throw e;
		}
		
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(fileos, "UTF-8");
		// Writes the XML declaration with standalone set to true. Indenting is enabled right
		// after, before the first tag.
		serializer.startDocument(null, Boolean.valueOf(true));
		serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
		serializer.startTag(null, "root");
		
		//for health and hygiene cards--
		serializer.startTag(null, "HealthandHygiene");
		
		serializer.startTag(null, "id");
		serializer.text(String.valueOf(Hdata.getId()));
		serializer.endTag(null, "id");
		
		serializer.startTag(null, "card_name");
		serializer.text(Hdata.getCardName());
		serializer.endTag(null, "card_name");
		
		serializer.startTag(null, "card_title");
		serializer.text(Hdata.getCardTitle());
		serializer.endTag(null, "card_title");
		
		serializer.startTag(null, "id_number");
		serializer.text(Hdata.getIdNumber());
		serializer.endTag(null, "id_number");
		
		serializer.startTag(null, "blood_group");
		serializer.text(Hdata.getBloodGroup());
		serializer.endTag(null, "blood_group");
		
		serializer.startTag(null, "plan");
		serializer.text(Hdata.getPlan());
		serializer.endTag(null, "plan");
		
		serializer.startTag(null, "telephone");
		serializer.text(Hdata.getTelephone());
		serializer.endTag(null, "telephone");
		
		// Tag names must match what readCardFile looks up, including the spelling
		// "infection_alergy". Changing one side alone stops that field from loading.
		serializer.startTag(null, "infection_alergy");
		serializer.text(Hdata.getInfectionAllergy());
		serializer.endTag(null, "infection_alergy");
		
		serializer.startTag(null, "health_no");
		serializer.text(Hdata.getHealthNo());
		serializer.endTag(null, "health_no");
		
		serializer.startTag(null, "emergency_no");
		serializer.text(Hdata.getEmergencyNo());
		serializer.endTag(null, "emergency_no");
		
		serializer.startTag(null, "url");
		serializer.text(Hdata.getUrl());
		serializer.endTag(null, "url");
		
		serializer.startTag(null, "user_name");
		serializer.text(Hdata.getUserName());
		serializer.endTag(null, "user_name");
		
		serializer.startTag(null, "url");
		serializer.text(Hdata.getUrl());
		serializer.endTag(null, "url");
		
		serializer.startTag(null, "user_name");
		serializer.text(Hdata.getUserName());
		serializer.endTag(null, "user_name");
		
        serializer.startTag(null, "password");
		serializer.text(Hdata.getPassword());
		serializer.endTag(null, "password");
		
        serializer.startTag(null, "custom1");
		serializer.text(Hdata.getCustom1());
		serializer.endTag(null, "custom1");
		
        serializer.startTag(null, "custom2");
		serializer.text(Hdata.getCustom2());
		serializer.endTag(null, "custom2");
		
        serializer.startTag(null, "custom3");
		serializer.text(Hdata.getCustom3());
		serializer.endTag(null, "custom3");
		
        serializer.startTag(null, "custom4");
		serializer.text(Hdata.getCustom4());
		serializer.endTag(null, "custom4");
		
        serializer.startTag(null, "custom5");
		serializer.text(Hdata.getCustom5());
		serializer.endTag(null, "custom5");
		
		
		
		// Stores the file's own path in the file; readCardFile does not read it back.
		serializer.startTag(null, "fl_wallet_location");
		serializer.text(Hdata.getWalletLocation());
		serializer.endTag(null, "fl_wallet_location");
		
		serializer.endTag(null, "HealthandHygiene");
		
		//End for health and hygiene cards-
		serializer.endTag(null, "root");
		serializer.endDocument();
		serializer.flush();
		fileos.close(); 
		
		//Remove old file if card name has been changed
		if(!originalCardName.equals(Hdata.getCardName())){
			File cardFile = new File(new File(Hdata.getWalletLocation()).getParent() + originalCardName+"#txt");
        	if(cardFile.exists())
        		cardFile.delete();
		}
		
		return ;
	}

   /**
    * Reads the whole file into a string, parses it with DOM, and copies each HealthandHygiene
    * element into the card field; if there are several, the last one wins.
    */
   public void readCardFile(String walletLocation) throws IOException, ParserConfigurationException, SAXException{
		
		//read the HealthandHygiene with the given device location 'walletLocation'
		FileInputStream fis = new FileInputStream(new File(walletLocation)); 
	    InputStreamReader isr = new InputStreamReader(fis); 
	    // Buffer size comes from available(), which for a local file is usually the byte count. It
	    // takes one read, and since characters never outnumber bytes the text fits.
	    char[] inputBuffer = new char[fis.available()]; 
	    int charsRead = isr.read(inputBuffer); 
	    // read returns -1 for an empty file; Math.max turns that into an empty string, which the
	    // parser then rejects with SAXException, caught by loadCard.
	    String data = new String(inputBuffer, 0, Math.max(charsRead, 0)); 
	    isr.close(); 
	    fis.close(); 
      
	    // The text was decoded with the platform default charset and is re-encoded as UTF-8 before
	    // parsing.
	    InputStream is = new ByteArrayInputStream(data.getBytes("UTF-8")); 
	    DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder(); 
	    Document doc = db.parse(new InputSource(is));
	    Element element = doc.getDocumentElement(); 
	    NodeList nodelist = doc.getElementsByTagName("HealthandHygiene");
	    for (int i = 0; i < nodelist.getLength(); i++)  
	    { 
	    	Element e = (Element) nodelist.item(i); 
	    	// The id element must contain an integer for parseInt; all other fields accept missing
	    	// tags as "".
	    	card.setId(Integer.parseInt(getChildText(e, "id")));
	    	card.setCardName(getChildText(e, "card_name"));
	    	card.setCardTitle(getChildText(e, "card_title"));
	    	card.setIdNumber(getChildText(e, "id_number"));
	    	card.setBloodGroup(getChildText(e, "blood_group"));
	    	card.setPlan(getChildText(e, "plan"));
	    	card.setTelephone(getChildText(e, "telephone"));
	    	card.setInfectionAllergy(getChildText(e, "infection_alergy"));
	    	card.setHealthNo(getChildText(e, "health_no"));
	    	card.setEmergencyNo(getChildText(e, "emergency_no"));
	    	card.setUrl(getChildText(e, "url"));
	    	card.setUserName(getChildText(e, "user_name"));
	    	card.setPassword(getChildText(e, "password"));
	    	card.setCustom1(getChildText(e, "custom1"));
	    	card.setCustom2(getChildText(e, "custom2"));
	    	card.setCustom3(getChildText(e, "custom3"));
	    	card.setCustom4(getChildText(e, "custom4"));
	    	card.setCustom5(getChildText(e, "custom5"));
	    	
	    	
	    } 
	    
		return;
	}
  

@Override 
protected void onCreate(Bundle savedInstanceState) { 
            super.onCreate(savedInstanceState); 

            // The layout must be set before the fields are looked up, and the fields must be bound
            // before loadCard fills them.
            setContentView(R.layout.activity_addhealth_and_hygiene); 
            
            //flag that we are inside the app
			AppState.inApp = true;
			
			//keep the screen on while in activity
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			//controls
			cardName = (EditText) findViewById(R.id.txtCardNamehealthandhygiene);
			cardTitle = (EditText) findViewById(R.id.txtCardTitle);
			idNumber = (EditText) findViewById(R.id.txtIDNumber);
			bloodGroup = (EditText) findViewById(R.id.txtBloodGroup);
			plan = (EditText) findViewById(R.id.txtPlan);
			telephone = (EditText) findViewById(R.id.txtTelephonehealthandhygiene);
			infectionAllergy = (EditText) findViewById(R.id.txtInfectionAllergy);
			healthNo = (EditText) findViewById(R.id.txtHealthNo);
			emergencyNo = (EditText) findViewById(R.id.txtEmergencyNo);
			url = (EditText) findViewById(R.id.txtURLhealthandhygiene);
			userName = (EditText) findViewById(R.id.txtUsernamehealthandhygiene);
			password = (EditText) findViewById(R.id.txtUserPasswordhealthandhygiene);
			custom1	= (EditText) findViewById(R.id.txtCustom1healthandhygiene);
			custom2	= (EditText) findViewById(R.id.txtCustom2healthandhygiene);
			custom3	= (EditText) findViewById(R.id.txtCustom3healthandhygiene);
			custom4	= (EditText) findViewById(R.id.txtCustom4healthandhygiene);
			custom5	= (EditText) findViewById(R.id.txtCustom5healthandhygiene);
			
			
			InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		    // Asks the keyboard to show for the card name field.
		    mgr.showSoftInput(cardName, InputMethodManager.SHOW_IMPLICIT);
		    
		    //get edit mode data
			cardId = AppState.editCardId;
			editMode = AppState.editMode;
			// The edit flag is used up here, so the next opening of this screen is a create unless
			// the caller sets it again.
			AppState.editMode =false;
		    if(editMode)
		    {
		    	loadCard(cardId);
		    }
		    	
			
        
          
} 

@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Back returns to the wallet. inApp is cleared first so the onPause that follows does not
	// redirect to login.
	if (keyCode == KeyEvent.KEYCODE_BACK) {
		AppState.inApp = false;
        this.startActivity(new Intent(getApplicationContext(), WalletActivity.class));
	 	finish();
	}

	return super.onKeyDown(keyCode, event);
}
/**
 * A pause that is not one of this screen's own moves (inApp still true) while unlocked makes this
 * screen the current activity, sends the user to login if not logged in, and closes it. When
 * locked or inApp is false, only the default handling runs.
 */
@Override
protected void onPause() {
    //check if we are still in app
	if(AppState.inApp){
	    //check for locked
		if(!AppState.locked)
	    {
			AppState.currentActivity = this;
		    //start login activity if not logged in
			if(!AppState.loggedIn){
				this.startActivity(new Intent(getApplicationContext(), LoginActivity.class)); 
			}	        
	        finish();
	    }
	}
	super.onPause();
} 

@Override
protected void onResume() {
	super.onResume();
}
}
