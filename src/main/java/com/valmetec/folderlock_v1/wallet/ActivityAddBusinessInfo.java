/*
 * Presents a form for creating or editing a business-info wallet card and stores each card both as
 * an encrypted XML file and as rows in two database tables. In edit mode, loadBusinessInfo
 * decrypts and parses the card's file into the EditTexts. Saving runs through validateAndSave into
 * saveBusinessInfo, which picks a file path, fills the BusinessInfos.xml asset template in
 * writeXmlFile, encrypts and writes it, then inserts or updates the BusinessInfoDao and
 * WalletCardDao rows. Saves are triggered by the save menu item or by onPause, which uses
 * pauseCount to save only once. Input arrives through static AppState fields, and
 * SecurityLockState.lockOnPause decides whether a pause also finishes the activity.
 */
package com.valmetec.folderlock_v1.wallet;

import streams.StreamUtils;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.UiHelper;

import app.wallet2.CardFolder;
import app.wallet2.WalletFolderDao;
import app.wallet2.BusinessInfoDao;
import app.wallet2.BusinessInfo;
import app.wallet2.WalletCardDao;
import app.wallet2.WalletCard;
import app.wallet2.AesCrypto;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.Calendar;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/************************************************************************
 * ADDBUSINESSINFO ACTIVITY
 ************************************************************************/

@SuppressLint("ValidFragment")
public class ActivityAddBusinessInfo extends BaseActivity {
	
	/**
	 * Bound in onCreate; saveBusinessInfo reads them and readXmlFile fills them from a stored
	 * card.
	 */
	EditText cardName, companyName, taxId, companyRegNumber, rating, businessStatus, rewards, mediaResponse,
	productRating, notes;
	/**
	 * Copied from AppState.openedFromWallet in onCreate; chooses update over insert and stops
	 * writeXmlFile from creating the folder or file.
	 */
	private boolean isEditMode=false;
	/**
	 * Business info row id taken from AppState.selectedTypeId; used to load the record, as the
	 * update id, and as the id excluded from the duplicate-name check.
	 */
	private int cardId=0;
	/**
	 * Replaced by the loaded record in loadBusinessInfo, where only its wallet location is read.
	 */
	BusinessInfo businessInfo = new BusinessInfo();
	/**
	 * writeXmlFile compares the saved card name against this value to decide whether to delete an
	 * older file.
	 */
	private String originalName = "";
	/**
	 * Set true when an edit is refused because another card has the name, and false after a
	 * successful update.
	 */
	private boolean duplicateName=false;	
	
	DocumentBuilderFactory documentBuilderFactory ;
	DocumentBuilder documentBuilder ;
	/**
	 * Holds the parsed template that writeXmlFile fills in its first try block and serializes in
	 * its last one.
	 */
	Document document;
	InputStream assetStream;	
	String xmlContent = "";	
	
	//Save and exit
	private boolean saveAndExit=false;
	
	/**
	 * Static so the static setDateText, called from the static DatePickerFragment, can reach the
	 * field bound by the latest onCreate.
	 */
	static EditText establishedDate;
	private static int selectedDateType;
	/**
	 * Records which date field a picker was opened for; the touch listener sets it when the
	 * right-hand icon is touched.
	 */
	static void setDateType(int dateType) {
		selectedDateType=dateType;
	}
	
	/**
	 * Counts onPause calls so a card is saved on the first pause only. Failed saves, an empty
	 * name, and a pause that finishes the activity all reset it to 0.
	 */
	private int pauseCount=0;
	
	/**
	 * Reads the record by cardId, then parses the file at the given path, not the record's stored
	 * location. Read, parse and configuration errors are printed and leave the fields as they are.
	 */
	@SuppressLint("NewApi")
	private void loadBusinessInfo(String walletLocation) {
		BusinessInfoDao dbadapter = new BusinessInfoDao(this);
		dbadapter.openReadableDatabase();
		businessInfo = dbadapter.getBusinessInfo(Integer.toString(cardId));
		dbadapter.closeDatabase();
		try {
			xmlContent = businessInfo.getWalletLocation();
			readXmlFile(walletLocation);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
				
	}
 
	/**
	 * Formats as month/day/year with no zero padding; the month arrives already 1-based. For
	 * example, 2021, 3, 5 gives "3/5/2021".
	 */
	public static void setDateText(int year, int month, int day) {
		establishedDate.setText(month+"/"+day+"/"+year);		
	}

	/**
	 * Builds a BusinessInfo from the form, then either adds a new card (file, business info row,
	 * wallet card row) or renames, rewrites and updates an existing one. Each failure path shows a
	 * toast.
	 */
	public void saveBusinessInfo() 
	{	
		// With lockOnPause cleared, the pause caused by leaving for WalletActivity does not make
		// onPause call finish.
		if(saveAndExit){
			SecurityLockState.lockOnPause = false;
		}
		int WalletFolderId = AppState.currentFolderId;
		int cardType = AppState.CardType.BusinessInfo.ordinal();
		
		String sCardName = cardName.getText().toString();
		String sCompanyName = companyName.getText().toString();
		String sEstablishDate = establishedDate.getText().toString();
		String sTaxId = taxId.getText().toString();
		String sCompanyRegNumber = companyRegNumber.getText().toString();
		String sRating = rating.getText().toString();
		String sBusinessStatus = businessStatus.getText().toString();
		String sRewards = rewards.getText().toString();
		String sMediaResponse = mediaResponse.getText().toString();
		String sProductRating = productRating.getText().toString();
		String sNotes = notes.getText().toString();
		
		WalletFolderDao folderdbAdapter = new WalletFolderDao(
				getApplicationContext());
		folderdbAdapter.openDatabase();
		CardFolder currentWalletFolder = folderdbAdapter
				.getWalletFolder(WalletFolderId);
		folderdbAdapter.closeDatabase();
		WalletCardDao walletCarddbAdapter = new WalletCardDao(this);
		walletCarddbAdapter.openReadableDatabase();
		// The suffix starts at the card count plus one and rises until no file with that name
		// exists. For example, with 4 cards, folder "Work" and name "Acme", it tries
		// "Work/Acme_5#txt", then "Acme_6#txt" if that exists.
		int walletCardCount = walletCarddbAdapter.getWalletCardCount() + 1;
		while (new File(FolderPaths.rootDir + FolderPaths.walletsDir + currentWalletFolder.getFolderName() + "/" + sCardName.trim() + "_" + walletCardCount + "#txt").exists())
			walletCardCount++;
		walletCarddbAdapter.closeDatabase();
			
			BusinessInfoDao dba = new BusinessInfoDao(this);
			dba.openWritableDatabase();
			/* Checks whether same record already exixst in database */
			if(isEditMode || !dba.cardNameExists(sCardName)){
				BusinessInfo bizInfo = new BusinessInfo();
				
				// The check above used the untrimmed text; the stored name and file path use the
				// trimmed one.
				sCardName = sCardName.trim();
				
				bizInfo.setCardName(sCardName);
				bizInfo.setCompanyName(sCompanyName);
				bizInfo.setEstablishDate(sEstablishDate);
				// Tax ID, registration number and notes go into taxId, registrationNumber and
				// notes. readXmlFile and writeXmlFile follow the same mapping, so all three must
				// change together.
				bizInfo.setTaxId(sTaxId);
				bizInfo.setRegistrationNumber(sCompanyRegNumber);
				bizInfo.setRating(sRating);
				bizInfo.setBusinessStatus(sBusinessStatus);
				bizInfo.setRewards(sRewards);
				bizInfo.setMediaResponse(sMediaResponse);
				bizInfo.setProductRating(sProductRating);
				bizInfo.setNotes(sNotes);
				// In edit mode this path is replaced below by one that keeps the existing file's
				// number.
				bizInfo.setWalletLocation(FolderPaths.rootDir + 
				FolderPaths.walletsDir
						+ currentWalletFolder.getFolderName()
						+ "/" + sCardName + "_" + walletCardCount + "#txt");
				if(!isEditMode) 
				{
					/* The file is written first, so a card whose file cannot be written is not recorded */
					try {
						writeXmlFile(bizInfo, currentWalletFolder);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
						dba.closeDatabase();
						pauseCount=0;
						Toast.makeText(this, "Business Info could not be saved", Toast.LENGTH_SHORT).show();
						return;
					}
					/* this is new entry... so pass the new count as it */
					/* Save to the table BusinessInfo */
					dba.addBusinessInfo(bizInfo);
					// This local shadows the field; it is the new business info row id, which
					// links the wallet card row through setTypeId.
					int cardId = dba.getLastBusinessInfoId();
					/* Save to wallet Card list table */
					WalletCardDao walletCarddba = new WalletCardDao(this);
					walletCarddba.openWritableDatabase();
					WalletCard wcard = new WalletCard();
					wcard.setFolderId(WalletFolderId);
					wcard.setCardName(sCardName);
					wcard.setType(cardType);
					wcard.setTypeId(cardId);
					wcard.setWalletCardLocation(FolderPaths.rootDir
							+ FolderPaths.walletsDir
							+ currentWalletFolder.getFolderName()
							+ "/" + sCardName + "_" + walletCardCount + "#txt");
					walletCarddba.addWalletCard(wcard);
					walletCarddba.closeDatabase();
					Toast.makeText(this, "Business Info created successfully", Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Another business info row already uses this name, so nothing is renamed,
					// written or updated.
					if(dba.cardNameExistsExcludingId(sCardName, cardId)){
						duplicateName=true;
						Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
					}else{
						
						File selectedFile = new File(AppState.selectedWalletLocation);
						/* Keep the card number suffix of the existing file name when building the new path */
						File to = null;
						String selectedFilePath=selectedFile.getAbsolutePath();
						// The text after the last underscore in the whole absolute path, up to the
						// last '#', is kept as the number. For example, "…/Work/Acme_7#txt"
						// renamed to "Beta" becomes "…/Work/Beta_7#txt". A path with no underscore
						// gets no number.
						if(selectedFilePath.contains("_")){
							String fileNumber = selectedFilePath.substring(selectedFilePath.lastIndexOf("_")+1);
							fileNumber = fileNumber.substring(0, fileNumber.lastIndexOf("#"));
							to = new File(FolderPaths.rootDir + FolderPaths.walletsDir
								+ currentWalletFolder.getFolderName() + "/" + sCardName + "_"+ fileNumber +"#txt");
						}else{
							to = new File(FolderPaths.rootDir + FolderPaths.walletsDir
								+ currentWalletFolder.getFolderName() + "/" + sCardName + "#txt");
						}
						bizInfo.setWalletLocation(to.getAbsolutePath());
						// The file is moved and written before the records change, so a card whose file cannot be
						// written keeps its records. In edit mode writeXmlFile does not create the file, so it writes
						// to the renamed path.
						boolean flag = selectedFile.renameTo(to);
						try {
							writeXmlFile(bizInfo, currentWalletFolder);
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
							dba.closeDatabase();
							Toast.makeText(this, "Business Info could not be saved", Toast.LENGTH_SHORT).show();
							return;
						}
						duplicateName=false;
						bizInfo.setId(cardId);
						dba.updateBusinessInfo(bizInfo);
						WalletCardDao walletCarddba = new WalletCardDao(this);
						walletCarddba.openWritableDatabase();
						// The wallet card row is found by AppState.selectedItemId, which is
						// separate from cardId, the business info row id.
						int walletCardId = AppState.selectedItemId;
						WalletCard senderCard = walletCarddba.getWalletCard(Integer.toString(walletCardId));
						senderCard.setCardName(sCardName);
						senderCard.setWalletCardLocation(to.getAbsolutePath());
						/* Update card name and location of the wallet card */
						walletCarddba.updateWalletCard(senderCard);
						walletCarddba.closeDatabase();
						Toast.makeText(this, "Business Info updated successfully", Toast.LENGTH_SHORT).show();
					}
				}
				// Reached after an insert, an update or a refused duplicate edit, so the writable
				// database is closed on each of these paths.
				dba.closeDatabase();
				// With saveAndExit set, the activity returns to WalletActivity after any of those
				// three outcomes.
				if (saveAndExit) {
					saveAndExit = false;
					SecurityLockState.lockOnPause = false;
					startActivity(new Intent(this,WalletActivity.class));
					this.finish();
				}
			}else{
				// A new card whose name is taken ends here; resetting pauseCount lets the next
				// pause try to save again.
				dba.closeDatabase();
				pauseCount=0;
				Toast.makeText(this, "cardname already exists", Toast.LENGTH_SHORT).show();
			}
	}

	
	/*************************************************************
	 * FUNCTION TO READ XML FILE
	 * 
	 * @throws ParserConfigurationException
	 * @throws SAXException
	 * @throws IOException
	 ************************************************************/

	public void readXmlFile(String filePath) throws IOException, ParserConfigurationException, SAXException
	{
		// The whole file is read as text, decrypted with AesCrypto into XML, then parsed.
		final File file = new File(filePath);

		FileInputStream fis =null;
		
		String data="";
		
		fis =new FileInputStream(file);
		InputStreamReader isr = new InputStreamReader(fis);
		char[] inputBuffer= new char[fis.available()];
		isr.read(inputBuffer);
		data = new String(inputBuffer);
		isr.close();
		fis.close();
		
		InputStream in_s = new ByteArrayInputStream(data.getBytes("UTF-8"));
		
		String sData="";
		try {
			// If decryption fails, sData stays empty and the parse below fails with a SAXException
			// that goes to the caller.
			sData = AesCrypto.decrypt(StreamUtils.readToString(in_s));
		} catch (Exception e) {
			e.printStackTrace();
		}
		InputStream in = StreamUtils.toInputStream(sData, "UTF-8");

		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();

		DocumentBuilder db = dbFactory.newDocumentBuilder();
		Document doc = db.parse(new InputSource(in));
		doc.getDocumentElement();
		
		// The root Card element must carry a version attribute; only "1" is read, and any other
		// version only shows a toast. A missing Card element or attribute throws a
		// NullPointerException.
		NodeList rawList = doc.getElementsByTagName("Card");
		Node rawNode = rawList.item(0);
		NamedNodeMap rawNamedNodeMap = rawNode.getAttributes();
		String version = rawNamedNodeMap.getNamedItem("version").getNodeValue();
		if (version.equals("1")) {
			Element e5 = null;
			Node nodeID = null;
			Node nodeText = null;

			// Each Field holds Id and Text children. The Id text picks the EditText, and a Field
			// with empty Text has no child node, so its EditText is left unchanged.
			NodeList nl = doc.getElementsByTagName("Field");

			for (int i = 0; i < nl.getLength(); i++) {

				// get Field
				e5 = (Element) nl.item(i);

				// get Id
				nodeID = e5.getElementsByTagName("Id").item(0).getFirstChild();
				String fieldIDValue = nodeID.getNodeValue();
				nodeID.setNodeValue(fieldIDValue);

				// get Text
				nodeText = e5.getElementsByTagName("Text").item(0).getFirstChild();
				if (nodeText != null) {
					// The labels are matched after trimming, and unknown labels are ignored. They
					// must match the labels used in writeXmlFile.
					switch (nodeID.getNodeValue().trim()) {
					case "Title":
						cardName.setText(nodeText.getNodeValue());
						break;
					case "Company Name":
						companyName.setText(nodeText.getNodeValue());
						break;
					case "Established Date":
						establishedDate.setText(nodeText.getNodeValue());
						break;
					case "Tax ID":
						taxId.setText(nodeText.getNodeValue());
						break;
					case "Company Registration Number":
						companyRegNumber.setText(nodeText.getNodeValue());
						break;
					case"Rating":
						rating.setText(nodeText.getNodeValue());
						break;
					case "Business Status":
						businessStatus.setText(nodeText.getNodeValue());
						break;
					case "Reward":
						rewards.setText(nodeText.getNodeValue());
						break;
					case"Media Response":
						mediaResponse.setText(nodeText.getNodeValue());
						break;
					case "Product Rating":
						productRating.setText(nodeText.getNodeValue());
						break;
					case "Notes":
						notes.setText(nodeText.getNodeValue());
						break;
					}

				}

			}
		}
		else{
			Toast.makeText(this, "You need to update your Folder Lock", Toast.LENGTH_SHORT).show();
		}

	}
	
	
	/*****************************************************************************************
	 * Function to validate and save business info
	 ****************************************************************************************/
	public void validateAndSave(){
		// A name that is blank after trimming is rejected with a toast; anything else goes on to
		// saveBusinessInfo.
		String cardNameString = cardName.getText().toString().trim();
		if(cardNameString.length() > 0){
			saveBusinessInfo();
		} 
		else 
		{
			Toast.makeText(this, "Please enter card name .", Toast.LENGTH_SHORT).show();
			cardName.setFocusable(true);
		}
	}
	
	/*****************************************************************************************
	 * Function to write to XML File
	 ****************************************************************************************/	
	public void writeXmlFile(BusinessInfo bizInfo, CardFolder currentWalletFolder) throws IOException 
	{
		
		// Both the folder and the file come from the wallet location that saveBusinessInfo set on
		// bizInfo.
		File bizInfoFolderPath = new File(new File(bizInfo.getWalletLocation()).getParent());

		File bizInfoFile = new File(bizInfo.getWalletLocation());
		try 
		{
			// Only a new card creates its folder and empty file. IOExceptions here are swallowed,
			// and a file that still cannot be opened fails at the FileOutputStream below.
			if (!isEditMode)
			{
				if (!bizInfoFolderPath.exists()) {
					bizInfoFolderPath.mkdirs();
				}				
				if (!bizInfoFile.exists()) {
					bizInfoFile.createNewFile();
				}
			}
		} catch (IOException e1) {
		}
		FileOutputStream fos = null;
		try {
			// Opening the stream truncates the file before the new content is written. The stream
			// is closed without being written to. The actual write goes through StorageUtils
			// below. A file that cannot be opened is reported to the caller.
			fos = new FileOutputStream(bizInfoFile);
		} catch (FileNotFoundException e) {			
			throw e;
		}		
		try
		{
			// Every save starts from the asset template. Each Field's Text node is replaced by the
			// value its Id label selects, so a Field with empty Text in the template has no node
			// to replace and stays empty. Template read and parse errors are printed.
			assetStream = getAssets().open("BusinessInfos.xml"); 
			documentBuilderFactory = DocumentBuilderFactory.newInstance();
		    documentBuilder = documentBuilderFactory.newDocumentBuilder();
		    document = documentBuilder.parse(assetStream);
		    
		    Element e = null;
			Node n1 = null;
			Node n2 = null;
	         			
			NodeList nl = document.getElementsByTagName("Field");
			for (int i = 0; i < nl.getLength(); i++) {
				e = (Element) nl.item(i);
				n1 = e.getElementsByTagName("Id").item(0).getFirstChild();
				String fieldIDValue = n1.getNodeValue();
				n1.setNodeValue(fieldIDValue);
				n2 = e.getElementsByTagName("Text").item(0).getFirstChild();
				if (n2 == null) {
				} else {
					String nodeIdValue = n1.getNodeValue().trim();
					switch (nodeIdValue) {
					case "Title":
						n2.setNodeValue(bizInfo.getCardName());
						break;
					case "Company Name":
						n2.setNodeValue(bizInfo.getCompanyName());
						break;
					case "Established Date":
						n2.setNodeValue(bizInfo.getEstablishDate());
						break;
					case "Tax ID":
						n2.setNodeValue(bizInfo.getTaxId());
						break;
					case "Company Registration Number":
						n2.setNodeValue(bizInfo.getRegistrationNumber());
						break;
					case "Rating":
						n2.setNodeValue(bizInfo.getRating());
						break;
					case "Business Status":
						n2.setNodeValue(bizInfo.getBusinessStatus());
						break;
					case "Reward":
						n2.setNodeValue(bizInfo.getRewards());
						break;
					case "Media Response":
						n2.setNodeValue(bizInfo.getMediaResponse());
						break;
					case "Product Rating":
						n2.setNodeValue(bizInfo.getProductRating());
						break;
					case "Notes":
						n2.setNodeValue(bizInfo.getNotes());
						break;	
					}
				}
			}
		}  catch (IOException e) {
			e.printStackTrace();
		}  catch (ParserConfigurationException e1) {
			e1.printStackTrace();
		} catch (SAXException e1) {
			e1.printStackTrace();
		}
		// The file has been truncated and is left empty until writeXmlToFile runs below.
		if (fos != null) {
			fos.close();
		}
		
		/*'Delete old xml file while updating*/
		if(!originalName.equals(bizInfo.getCardName()))
		{
			String oldFilePath =new File(bizInfo.getWalletLocation()).getParent()+originalName+"#txt";
			File oldFileLoc = new File(oldFilePath);
			if(oldFileLoc.exists())
			{
				oldFileLoc.delete();
			}
		}

		StorageUtils.readFileText(bizInfoFile);
	
		// The filled document is serialized to a string, encrypted with AesCrypto and written to
		// the card file. Any error here is printed and not rethrown.
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		try {
			Transformer transformer = transformerFactory.newTransformer();
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(document), new StreamResult(writer));
			String writeDocToStrXML = writer.getBuffer().toString();
			String encryptedData = AesCrypto.encrypt(writeDocToStrXML);
			StorageUtils.writeXmlToFile(encryptedData, bizInfoFile);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}	
	
	/**
	 * Binds the form, turns on lockOnPause, reads the card id and edit mode from AppState, and
	 * loads the card when editing.
	 */
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addbusinessinfo);		
		AppState.registerActivity(this);
		UiHelper.setupActivity(this);
		
		Toolbar actionbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(actionbar);
		
		actionbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
		getSupportActionBar().setTitle(R.string.business_info);
		
		// While this is true, onPause finishes the activity after its save attempt. The back, home
		// and save paths clear it before opening WalletActivity themselves.
		SecurityLockState.lockOnPause = true;
		/*Keep screen on -*/
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		cardName = (EditText) findViewById(R.id.txtCardNamebusinessinfo);
		companyName = (EditText) findViewById(R.id.txtCompanyName);
		establishedDate = (EditText) findViewById(R.id.txtEstablishedDate);
		taxId = (EditText) findViewById(R.id.txtTaxId);
		companyRegNumber = (EditText) findViewById(R.id.txtCompanyRegNum);
		rating = (EditText) findViewById(R.id.txtRating);
		businessStatus = (EditText) findViewById(R.id.txtBusinessStatus);
		rewards = (EditText) findViewById(R.id.txtRewards);
		mediaResponse = (EditText) findViewById(R.id.txtMediaResponse);
		productRating = (EditText) findViewById(R.id.txtProductRating);
		notes = (EditText) findViewById(R.id.txtBusinessInfoNotes);
		
		/************* set focus to edittext *************************/
		InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(cardName, InputMethodManager.SHOW_IMPLICIT);

		BusinessInfoDao dbadapter = new BusinessInfoDao(this);
		dbadapter.openReadableDatabase();
		/* Card id and edit mode are passed in through AppState */
		cardId = AppState.selectedTypeId;
		isEditMode = AppState.openedFromWallet;
		// The flag is consumed here, so the next opening is in add mode unless AppState sets it
		// again.
		AppState.openedFromWallet = false;
		if (isEditMode) {		
			loadBusinessInfo(AppState.selectedWalletLocation);
		}
		// TYPE_NULL keeps the keyboard from showing. Each finger-up opens the date picker, and a
		// touch within the right icon's width of the view's right edge also sets the date type.
		// Returning false lets the EditText handle the touch too.
		establishedDate.setOnTouchListener (new View.OnTouchListener ()
		{
		    public boolean onTouch (View v, MotionEvent ev) 
		    {
		    	establishedDate.setInputType(InputType.TYPE_NULL);
		        final int DRAWABLE_RIGHT = 2;

		        if(ev.getAction() == MotionEvent.ACTION_UP)
		        {
		            if(ev.getRawX() >= (establishedDate.getRight() - establishedDate.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()))
		            {
		            	setDateType(AppState.DateField.DateofBirth.ordinal());
		            }

		        	DatePickerFragment newFragment = new DatePickerFragment();
					newFragment.show(getSupportFragmentManager(), "DatePicker");
		        }               

		        return false;
		    }
		});
	}
	
	/**
	 * Adds the save action, which onOptionsItemSelected handles as R.id.action_save.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_save, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Clears lockOnPause and returns to WalletActivity. The onPause that follows still saves a
		// named card once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			SecurityLockState.lockOnPause = false;
			startActivity(new Intent(ActivityAddBusinessInfo.this,WalletActivity.class));			
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// The toolbar home button leaves the same way the back key does.
		if(item.getItemId()==android.R.id.home)
		{
			SecurityLockState.lockOnPause=false;
			startActivity(new Intent(ActivityAddBusinessInfo.this,WalletActivity.class));
			this.finish();
		}
		else if(item.getItemId()==R.id.action_save){			
			saveAndExit=true;
			if(!isEditMode) 
			{
				while(cardName.getText().toString().trim().length()>0){
					onPause();
					break;
				}
				if(cardName.getText().toString().trim().length()<=0) { 
					Toast.makeText(this, "Please enter card name.", Toast.LENGTH_SHORT).show();
				}
			}
			else{
				validateAndSave();
			}
  		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Saves on the first pause while the name is non-blank. For example, pauseCount goes from 0 to
	 * 1 and the card is saved; a second pause makes it 2 and skips the save. A blank name resets
	 * the count to 0.
	 */
	@Override
	protected void onPause() {
		super.onPause();	
		
		pauseCount++;	
		if(cardName.getText().toString().trim().length()>0){
			if(pauseCount<2){/* Save only on the first pause so the card is not stored twice */
				validateAndSave();
			}
		}else{
			pauseCount=0;
		}
		// lockOnPause is still true when the pause did not come from the back, home or save paths;
		// the count is reset and the activity is finished.
		if (SecurityLockState.lockOnPause) {
			pauseCount=0;
			finish();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**
	 * Takes a View argument and opens the same date picker as the touch listener.
	 */
	public void selectDatebusinessinfo(View view) {
		DatePickerFragment date = new DatePickerFragment();
		date.show(getSupportFragmentManager(), "DatePicker");
	}

	/*****************************************************************************************
	 * Date Picker
	 ****************************************************************************************/
	public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
		
		/**
		 * The dialog starts at today's date from the device calendar.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {

			Calendar c = Calendar.getInstance();
			int yr = c.get(Calendar.YEAR);
			int mh = c.get(Calendar.MONTH);
			int dy = c.get(Calendar.DAY_OF_MONTH);

			return new DatePickerDialog(getActivity(), this, yr, mh, dy);
		}
		/**
		 * DatePicker months are 0-based, so 1 is added before formatting. For example, 2021, 2, 5
		 * becomes "3/5/2021".
		 */
		@Override
		public void onDateSet(DatePicker view, int yy, int mm, int dd) {
			setDateText(yy, mm + 1, dd);
			
		}
	}

	
}
