/*
 * Creates a text note. onCreate pre-fills the title from the next note id. SaveNoteClick rejects a
 * title already in the database, writes the note as a small XML file under the notes storage path,
 * records it in NoteDbHelper, and returns to NotesActivity. writeNoteFile runs before AddNote, so
 * a write that throws leaves no database row. Pausing while lockOnPause is set routes to
 * LoginActivity.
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
import android.widget.EditText;
import android.widget.Toast;

import com.valmetec.folderlock_v1.db.dal.NoteDbHelper;
import com.valmetec.folderlock_v1.model.NoteItem;
import com.valmetec.folderlock_v1.utilities.AppState;
import com.valmetec.folderlock_v1.utilities.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

public class AddNoteActivity extends Activity{
	EditText titleField,contentField;
	String defaultTitle = "";
	public void SaveNoteClick(View view)
	{
		String noteFileTitle = "";
		String noteFilePath = "";
		String noteContent = contentField.getText().toString();
		NoteDbHelper notedb = new NoteDbHelper(this);
		notedb.openWritable();
		// The id is read again at save time and becomes part of the file name: with title
		// Groceries and id 7, the path ends in notesPath + "Groceries_7#txt".
		int id = notedb.getNextNoteId();
		if(titleField.getText().toString().length() > 0)
		{
			noteFileTitle = titleField.getText().toString();
			noteFilePath = StoragePaths.rootPath + StoragePaths.notesPath + noteFileTitle + "_" + id + "#" + "txt";
		}
		else
		{
			// An emptied title field falls back to the default title set in onCreate.
			noteFileTitle = defaultTitle;
			noteFilePath = StoragePaths.rootPath + StoragePaths.notesPath + noteFileTitle + "_" + id + "#" + "txt";
		}
		// Uniqueness is checked by title only. On a match the database is closed and the user
		// stays on this screen to change the title.
		boolean isNoteExisted = notedb.noteExists(noteFileTitle);
		if(isNoteExisted)
		{
			notedb.closeDatabase();
			Toast.makeText(AddNoteActivity.this, "Title already exists", Toast.LENGTH_SHORT).show();
		}
		else{
			//Add this note details into database
			NoteItem noteItem = new NoteItem();
			noteItem.setTitle(noteFileTitle);
			noteItem.setContent(noteContent);
			noteItem.setPath(noteFilePath);
			// saved becomes true only after both the file write and the database insert return, so
			// any of the three caught exceptions leads to the failure toast and an early return.
			boolean saved = false;
	         try {
				//create new note file
	        	writeNoteFile(noteItem);
				 
				notedb.AddNote(noteItem);
				
				notedb.closeDatabase();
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
				notedb.closeDatabase();
				Toast.makeText(AddNoteActivity.this, "Note could not be saved", Toast.LENGTH_SHORT).show();
				return;
			}
			Toast.makeText(AddNoteActivity.this, "Note saved successfully", Toast.LENGTH_SHORT).show();
			// Cleared so that the onPause caused by finish() does not open LoginActivity.
			AppState.lockOnPause = false;
			Intent intent = new Intent(AddNoteActivity.this,NotesActivity.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Creates the parent directories and an empty file if they are absent. It then writes a root
	 * element holding one Note element with Title, Content and fl_note_location children,
	 * replacing any earlier file content. The serializer's text() escapes markup characters in the
	 * title and content.
	 */
	public void writeNoteFile(NoteItem noteObject) throws IOException{
		XmlSerializer serializer;
		FileOutputStream fos=null;
		File path =new File(noteObject.getPath());
		File parentDir =new File(path.getParent());
		File file = new File(noteObject.getPath());
		
		try{
			if(!parentDir.exists()){
				parentDir.mkdirs();
			}
			if(!file.exists()){
				file.createNewFile();
			}
		}catch(IOException e){
			
			Log.e("IOException", "Exception in create new File(");
		}
		
		try{
			fos= new FileOutputStream(file);
		}catch(FileNotFoundException e){
			Log.e("FileNotFoundException", e.toString());
		}
		serializer = Xml.newSerializer();
		serializer.setOutput(fos,"UTF-8");
		serializer.startDocument(null, Boolean.valueOf(true));
		// Requests indented output so the saved file is split over lines.
		serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
		serializer.startTag(null, "root");
		
		serializer.startTag(null, "Note");
		serializer.startTag(null, "Title");
		serializer.text(noteObject.getTitle());
		serializer.endTag(null, "Title");
		serializer.startTag(null, "Content");
		serializer.text(noteObject.getContent());
		serializer.endTag(null, "Content");
		serializer.startTag(null, "fl_note_location");
		serializer.text(noteObject.getPath());
		serializer.endTag(null, "fl_note_location");
		serializer.endTag(null, "Note");
		
		serializer.endTag(null, "root");
		serializer.endDocument();
		serializer.flush();
		fos.close();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addnote);
		AppState.lockOnPause = true;
		
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		titleField = (EditText)findViewById(R.id.txtnotetitle);
		contentField = (EditText)findViewById(R.id.txtnotecontent);
		NoteDbHelper notedb = new NoteDbHelper(this);
		notedb.openReadable();
		int id;
		id = notedb.getNextNoteId();
		// With a next id of 4, the title field starts as "Note 4", and the same text is the
		// fallback title when the field is left empty.
		defaultTitle = "Note " + id;
		titleField.setText(defaultTitle);
	}
	
	/* Press Back Button  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event)
	    {
		 if (keyCode == KeyEvent.KEYCODE_BACK) {
			 	// Turned off before finish() so the onPause that follows does not redirect to
			 	// LoginActivity.
			 	AppState.lockOnPause = false;
	    			Intent intent = new Intent(AddNoteActivity.this,NotesActivity.class);
	    			startActivity(intent);
	    			finish();
			}
			return super.onKeyDown(keyCode, event);
	    }
	 
	 @Override
	protected void onPause() {
		// With locking on, it records this activity in AppState.pausedActivity, opens
		// LoginActivity unless skipLogin is set, and finishes either way.
		if(AppState.lockOnPause)
		{
			AppState.pausedActivity = AddNoteActivity.this;
			if(!(AppState.skipLogin))
			{
				Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
				startActivity(intent);
			}
			finish();
		}
		super.onPause();
	}
	 
	 @Override
	protected void onResume() {
		super.onResume();
	}
}
