/*
 * Lists the stored notes from NoteDbHelper and routes to AddNoteActivity or back to
 * FeaturesActivity; item clicks and search text are handled by listener classes that receive this
 * activity. lockOnPause is set in onCreate and cleared before each intended move, so onPause opens
 * LoginActivity only when the app is left some other way.
 */
package com.valmetec.folderlock_v1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.valmetec.folderlock_v1.adapters.NoteListAdapter;
import com.valmetec.folderlock_v1.db.dal.NoteDbHelper;
import com.valmetec.folderlock_v1.utilities.AppState;

import java.util.ArrayList;

public class NotesActivity
  extends Activity
{
  ListView notesList;
  NoteListAdapter notesAdapter;
  ArrayList notes;
  private Button addNoteButton;
  private EditText searchEditText;
  
  /**
   * Reads every note, binds a new adapter built on that list, then closes the helper.
   */
  private void loadNotes()
  {
    NoteDbHelper localNoteDbHelper = new NoteDbHelper(this);
    localNoteDbHelper.openReadable();
    this.notes = ((ArrayList)localNoteDbHelper.getAllNotes());
    this.notesAdapter = new NoteListAdapter(this, 17367043, this.notes);
    this.notesList.setAdapter(this.notesAdapter);
    localNoteDbHelper.close();
  }
  
  /**
   * Its public signature with one View argument is the form an XML onClick handler needs;
   * lockOnPause is cleared so finishing here does not open the login screen.
   */
  public void AddNote(View paramView)
  {
    AppState.lockOnPause = false;
    Intent localIntent = new Intent(this, AddNoteActivity.class);
    startActivity(localIntent);
    finish();
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(R.layout.activity_notes);
    
    AppState.lockOnPause = true;
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    this.addNoteButton = ((Button)findViewById(R.id.btnAddNote));
    this.notesList = ((ListView)findViewById(R.id.notesListView));
    this.searchEditText = ((EditText)findViewById(R.id.txtnotesearch));
    
    this.searchEditText.setOnFocusChangeListener(new NoteSearchFocusListener(this));
    
    this.notesList.setOnItemClickListener(new NoteItemClickListener(this));
    
    this.searchEditText.addTextChangedListener(new NoteSearchTextWatcher(this));
    
    loadNotes();
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      AppState.lockOnPause = false;
      Intent localIntent = new Intent(this, FeaturesActivity.class);
      // An existing FeaturesActivity is brought forward and
      // the activities above it are closed.
      localIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(localIntent);
      finish();
    }
    return super.onKeyDown(keyCode, event);
  }
  
  @Override
  protected void onPause()
  {
    // AppState.lastActivity records this screen before the login screen is opened.
    if (AppState.lockOnPause)
    {
      AppState.lastActivity = this;
      if (!AppState.suppressLogin)
      {
        Intent localIntent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(localIntent);
      }
      finish();
    }
    super.onPause();
  }
  
  @Override
  protected void onResume()
  {
    super.onResume();
  }
}
