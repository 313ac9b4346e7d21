/*
 * Edits one note whose id is read from AppState. onCreate looks up the note's record in the note
 * database, parses its XML file into noteData, fills the title and content fields, and snapshots
 * the loaded title and path. Saving checks the title against the database, writes a fresh XML file
 * named from the title and id, updates the record, then removes the old file if the name changed.
 * Delete, email and read-aloud hang off click handlers, and TextToSpeech lives from onCreate to
 * onDestroy. Every navigation started here clears AppState.checkLoginOnPause first, so onPause
 * does not finish this screen or send the user to login.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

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

import com.valmetec.folderlock_v1.utilities.AppState;

public class EditNoteActivity extends Activity implements TextToSpeech.OnInitListener{

	EditText titleEditText;
	EditText contentEditText;
	/**
	 * Set once in onCreate; it is the suffix of the note's file name and is passed to the title
	 * uniqueness check.
	 */
	private int noteId;  
	/**
	 * Filled by loadNoteXml; if the file held several Note elements, the last one's values remain.
	 */
	com.valmetec.folderlock_v1.model.NoteItem noteData = new com.valmetec.folderlock_v1.model.NoteItem();
	private TextToSpeech textToSpeech; 
	/**
	 * originalTitle is the file-name fallback when the title field is empty; previousTitle and
	 * notePath are compared on save to decide whether the old file goes.
	 */
	String originalTitle = "";
	String notePath = "";
	String previousTitle = "";

	private void speakNote()
	{
		String text = contentEditText.getText().toString();		
		// QUEUE_FLUSH drops anything still being spoken, so pressing read again restarts from the
		// top.
		textToSpeech.speak(text,TextToSpeech.QUEUE_FLUSH, null);    					
	} 

	/**
	 * Builds a cancelable confirmation dialog; Yes gets a listener holding this activity, and No
	 * gets one holding both the activity and the dialog.
	 */
	public void DeleteNoteClick(View v)
	{
		Dialog deleteNoteDialog = new Dialog(this,R.style.FullHeightDialog);
		deleteNoteDialog.setContentView(R.layout.activity_confirmation_message_box);
		deleteNoteDialog.setCancelable(true);

		TextView  dialogTitle = (TextView) deleteNoteDialog.findViewById(R.id.tvmessagedialogtitle);
		dialogTitle.setText(R.string.edit_options_deltenote);

		Button yesButton = (Button) deleteNoteDialog.findViewById(R.id.bmessageDialogYes);
		yesButton.setOnClickListener(new DeleteNoteYesListener(this));

		Button noButton = (Button) deleteNoteDialog.findViewById(R.id.bmessageDialogNo);
		noButton.setOnClickListener(new DeleteNoteNoListener(this,deleteNoteDialog));

		deleteNoteDialog.show(); 
	}

	public void EmailNoteClick(View v)
	{
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("text/plain");
		// A single empty address leaves the recipient for the user to fill in within the chosen
		// mail app.
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{""});
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, titleEditText.getText().toString());
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, contentEditText.getText().toString());

		try
		{
			// Cleared before the chooser takes focus, so the resulting onPause does not finish
			// this screen; if no app can send, the exception is swallowed and nothing happens.
			AppState.checkLoginOnPause = false;
			startActivity(Intent.createChooser(emailIntent, "Send note via email...")); 
		}
		catch (ActivityNotFoundException ex)
		{} 
	}

	public void ReadNoteClick(View v) {
		speakNote();
	}

	public void SaveEditNoteClick(View v)
	{
		com.valmetec.folderlock_v1.db.dal.NoteDbHelper noteDb = new com.valmetec.folderlock_v1.db.dal.NoteDbHelper(this);
		noteDb.open();

		// On a clash the database is closed and nothing is written, leaving the edits in place.
		if (noteDb.titleExists(titleEditText.getText().toString(),noteId))
		{
			noteDb.close();
			Toast.makeText(this,"Title already exists",Toast.LENGTH_SHORT).show();
		}
		else
		{
			com.valmetec.folderlock_v1.model.NoteItem note = new com.valmetec.folderlock_v1.model.NoteItem();

			// Example: storagePath "/s", separator "/", title "Trip", id 7 gives "/s/Trip_7#txt";
			// with an empty title the name falls back to originalTitle, so the file keeps its old
			// name.
			String newNotePath = (
					titleEditText.getText().toString().length()>0? 
					(com.valmetec.folderlock_v1.utilities.StoragePaths.storagePath + com.valmetec.folderlock_v1.utilities.StoragePaths.fileSeparator + titleEditText.getText().toString() 
							+ "_" + noteId + "#txt") 
							:
								(com.valmetec.folderlock_v1.utilities.StoragePaths.storagePath + com.valmetec.folderlock_v1.utilities.StoragePaths.fileSeparator +
										originalTitle + "_" + noteId + "#txt")
									);

			note.setId(noteId);
			note.setTitle(titleEditText.getText().toString());
			note.setContent(contentEditText.getText().toString());
			note.setPath(newNotePath);

			// The old file is deleted only after the new one is written and recorded. A failure in
			// writeNoteXml or updateNote keeps the user on this screen with an error toast and the old file.
			boolean saved = false;
			try {

				writeNoteXml(note);
				noteDb.updateNote(note);			
				// The title is part of the file name, so the old file is removed when it changes, unless
				// the new path names the same file (an empty title, or only the case changed on shared storage)
				if (!previousTitle.equals(titleEditText.getText().toString()) && !notePath.equalsIgnoreCase(newNotePath)) {
					File noteFile = new File(notePath);
					noteFile.delete();
				}
				noteDb.close();
				saved = true;

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			if(!saved)
			{
				noteDb.close();
				Toast.makeText(this,"Note could not be saved",Toast.LENGTH_SHORT).show();
				return;
			}

			// Reached only after a successful save, so the notes list is reopened with the new
			// data.
			AppState.checkLoginOnPause = false;			
			Intent intent=new Intent(this,NotesActivity.class);
			startActivity(intent);
			finish();
			Toast.makeText(this,"Note saved successfully",Toast.LENGTH_SHORT).show();
		}
	}  

	/**
	 * Takes the first descendant element with that tag anywhere below parent; if there is none,
	 * item(0) is null and the result is "".
	 */
	public String getChildText(Element parent, String name) {
		NodeList list = parent.getElementsByTagName(name);
		Node child = list.item(0);
		return getNodeText(child);
	}

	/**
	 * Returns only the first child of type TEXT_NODE and ignores any later children; a null node,
	 * or one with no text child, yields "".
	 */
	public final String getNodeText(Node node)
	{
		if (node != null && node.hasChildNodes()) {

			for (Node child = node.getFirstChild(); child != null; child = child
					.getNextSibling()) {
				if (child.getNodeType() == Node.TEXT_NODE) {
					child.getNodeValue();
					return child.getNodeValue();
				}
			}

		} 
		return "";
	}

	/**
	 * Removes the note's database record by id, then returns to the notes list the same way a save
	 * does.
	 */
	public void deleteNote()
	{
		com.valmetec.folderlock_v1.model.NoteItem note = new com.valmetec.folderlock_v1.model.NoteItem();
		note.setId(noteId);		
		com.valmetec.folderlock_v1.db.dal.NoteDbHelper noteDb = new com.valmetec.folderlock_v1.db.dal.NoteDbHelper(this);
		noteDb.deleteNote(note);
		noteDb.close();
		AppState.checkLoginOnPause = false;
		Intent intent=new Intent(this,NotesActivity.class);
		startActivity(intent);
		finish();
		Toast.makeText(this,"Note deleted successfully",Toast.LENGTH_SHORT).show();
	}

	/**
	 * Creates the parent folders and file if needed, then overwrites the whole file with root/Note
	 * holding Title, Content and fl_note_location, encoded as UTF-8.
	 */
	public void writeNoteXml(com.valmetec.folderlock_v1.model.NoteItem noteItem) throws IOException
	{
		FileOutputStream fos = null;
		File dir = new File(new File(noteItem.getPath()).getParent());
		File file = new File(noteItem.getPath());

		try { 
			if(!dir.exists()) 
			{           
				dir.mkdirs();
			}

			if (!file.exists())
			{
				file.createNewFile(); 
			} 
		} 
		catch (IOException e) 
		{
			Log.e("IOException", "Exception in create new File(");
		}

		try 
		{
			fos = new FileOutputStream(file);
		}
		catch (FileNotFoundException e1)
		{
			Log.e("FileNotFoundException", e1.toString());
		} 

		XmlSerializer serializer = Xml.newSerializer();				
		serializer.setOutput(fos, "UTF-8");
		// Declares the document standalone, with the encoding taken from setOutput.
		serializer.startDocument(null, Boolean.valueOf(true));
		serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);		
		serializer.startTag(null, "root");
		serializer.startTag(null, "Note");    

		serializer.startTag(null, "Title");
		serializer.text(noteItem.getTitle());
		serializer.endTag(null, "Title");  

		serializer.startTag(null, "Content");
		serializer.text(noteItem.getContent());
		serializer.endTag(null, "Content");  

		// The path is stored inside the file too; loadNoteXml reads it back, and onCreate uses it
		// as notePath, the file to remove when the title changes.
		serializer.startTag(null, "fl_note_location");
		serializer.text(noteItem.getPath());
		serializer.endTag(null, "fl_note_location");  

		serializer.endTag(null, "Note");
		serializer.endTag(null, "root");
		serializer.endDocument();
		serializer.flush();
		fos.close();
	}

	/**
	 * Reads the whole file as text with the platform default charset, re-encodes it as UTF-8
	 * bytes, parses it into a DOM, and copies each Note's three fields into noteData.
	 */
	public void loadNoteXml(String filePath) throws IOException, ParserConfigurationException, SAXException
	{
		FileInputStream fIn = new FileInputStream(new File(filePath));
		InputStreamReader isr = new InputStreamReader(fIn);
		// The char buffer is sized from available() bytes, which is at least the number of decoded
		// chars. read() repeats until the buffer is full or the stream ends; only the chars
		// actually read are used.
		char[] inputBuffer = new char[fIn.available()];
		int charsRead = 0;
		int n;
		while (charsRead < inputBuffer.length && (n = isr.read(inputBuffer, charsRead, inputBuffer.length - charsRead)) > 0) {
			charsRead += n;
		}
		String data = new String(inputBuffer, 0, charsRead);
		isr.close();
		fIn.close(); 
		ByteArrayInputStream inputStream = new ByteArrayInputStream(data.getBytes("UTF-8"));

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder;
		Document doc = null;

		builder = factory.newDocumentBuilder();
		doc = builder.parse(new InputSource(inputStream));

		doc.getDocumentElement();
		NodeList nodeList = doc.getElementsByTagName("Note");

		// Each Note overwrites the previous one's values, so with several notes the last wins.
		for (int i = 0; i < nodeList.getLength(); i++) {

			Element element = (Element) nodeList.item(i);

			noteData.setTitle(getChildText(element, "Title"));
			noteData.setContent(getChildText(element, "Content"));
			noteData.setPath(getChildText(element, "fl_note_location"));

		} 
	} 	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editnote);

		AppState.checkLoginOnPause = true;           
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		titleEditText = (EditText)findViewById(R.id.txteditnotetitle);
		contentEditText = (EditText)findViewById(R.id.txteditnotecontent);

		// The note to edit is read from AppState rather than from the launching Intent.
		noteId = AppState.selectedNoteId;

		com.valmetec.folderlock_v1.db.dal.NoteDbHelper noteDb = new com.valmetec.folderlock_v1.db.dal.NoteDbHelper(this);	

		// Run before the lookup so the query has a table to read.
		noteDb.ensureTable();

		com.valmetec.folderlock_v1.model.NoteItem note = noteDb.getNoteById(noteId);
		noteDb.close();

		// Any read or parse failure is only logged, and noteData keeps whatever values it started
		// with.
		try {
			loadNoteXml(note.getPath());
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}

		originalTitle = noteData.getTitle().toString();

		titleEditText.setText(noteData.getTitle());
		// Snapshots taken here are what SaveEditNoteClick compares against to detect a rename.
		previousTitle = originalTitle;
		notePath = noteData.getPath();
		contentEditText.setText(noteData.getContent());

		// Initialisation finishes asynchronously in onInit, which sets the voice to US English.
		textToSpeech = new TextToSpeech(this, this);
	}

	@Override
	public void onDestroy() {

		// Don't forget to shutdown tts!
		if (textToSpeech != null) {
			textToSpeech.stop();
			textToSpeech.shutdown();
		}

		super.onDestroy();
	}

	@Override
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {

			int result = textToSpeech.setLanguage(Locale.US);

			if (result == TextToSpeech.LANG_MISSING_DATA
					|| result == TextToSpeech.LANG_NOT_SUPPORTED) {
			}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		switch (keyCode)
		{ 
		// Back returns explicitly to the notes list, and the event is still passed on to super.
		case KeyEvent.KEYCODE_BACK:

			AppState.checkLoginOnPause = false;
			Intent intent=new Intent(this,NotesActivity.class);
			startActivity(intent);
			finish(); 
			break; 
		}
		return super.onKeyDown(keyCode, msg);
	} 
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {

		// The flag is still set only if this pause came from leaving the app; this screen is then
		// recorded in AppState, login is shown when not logged in, and the screen finishes either
		// way.
		if(AppState.checkLoginOnPause)
		{
			AppState.currentActivity = EditNoteActivity.this;

			if(!AppState.isLoggedIn)
				startActivity(new Intent(getApplicationContext(), LoginActivity.class));

			finish();
		}
		super.onPause(); 
	}		
}
