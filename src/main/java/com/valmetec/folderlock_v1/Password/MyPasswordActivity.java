/*
 * Lists the password cards stored in the folder whose id is held in AppState.passwordFolderId, in
 * a grid with an empty-state panel when the folder has none. onCreate titles the toolbar from the
 * folder record and wires the tap, multi-select and add handlers, then loadPasswords reads the
 * cards through PasswordCardDao into the list that backs the adapter. Tapping a card publishes its
 * ids and location in AppState and opens PasswordFieldsActivity with its type. The delete action
 * asks for confirmation, then deleteCard removes each selected card's file, cloud record and row
 * before the screen restarts itself. Each navigation path clears SecurityLockState.finishOnPause
 * first, because onPause otherwise finishes and exits the process.
 */
package com.valmetec.folderlock_v1.Password;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.AppState.PasswordType;
import app.UiHelper;

import app.melvenex.PasswordCard;
import app.melvenex.PasswordCardDao;
import app.melvenex.PasswordFolder;
import app.melvenex.PasswordFolderDatabase;
import app.melvenex.PasswordItemAdapter;

import app.garvibex.CloudDeleter;
import app.garvibex.DeleteTaskHolder;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.File;
import java.util.ArrayList;

/**
 * Displays passwords saved inside the currently selected password folder.
 *
 */
public class MyPasswordActivity extends BaseActivity {

	private GridView listView;
	/**
	 * The same list object is handed to the adapter in loadPasswords, so a grid position indexes
	 * straight into it in onItemClick.
	 */
	private ArrayList<PasswordCard> passwords;
	private PasswordItemAdapter adapter;
	    
	DeleteTaskHolder deletedFile;
    /**
     * Created fresh for each confirmed delete in confirmDelete; deleteCard uses it without a null
     * check, so it must be assigned before deleteCard runs.
     */
    CloudDeleter deleteTask;
    /**
     * Bundle key under which onItemClick passes the card's type to PasswordFieldsActivity.
     */
    final String passwordTypeKey="PasswordType";

	LinearLayout emptyView;

	/**
	 * These static accessors are how the anonymous listeners below reach the grid, adapter and
	 * card list of a given instance.
	 */
	static GridView getListView(MyPasswordActivity instance) {
		return instance.listView;
	}

	static PasswordItemAdapter getAdapter(MyPasswordActivity instance) {
		return instance.adapter;
	}

	static ArrayList getPasswords(MyPasswordActivity instance) {
		return instance.passwords;
	}

	/**
	 * Must run after listView and emptyView are assigned, which is why onCreate calls it last.
	 */
	private void loadPasswords() {
		PasswordCardDao cardDao=new PasswordCardDao(this);
		cardDao.openReadableDatabase();

		// The DAO takes the folder id as a string, so the int from AppState is converted here; the
		// result replaces both the list and the adapter.
		passwords = (ArrayList)cardDao.getCardsByFolderId(Integer.toString(AppState.passwordFolderId));
		adapter = new PasswordItemAdapter(MyPasswordActivity.this, android.R.layout.simple_list_item_1, passwords);
		listView.setAdapter(adapter);
		cardDao.close();
		
		// An empty folder shows the placeholder panel instead of a blank grid.
		if(passwords.size()>0){
			emptyView.setVisibility(View.GONE);
		}
		else{
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Removes one card in three steps: its attached file on disk, its cloud record through
	 * deleteTask, then its database row.
	 */
	public void deleteCard(PasswordCard item){
		PasswordCardDao cardDao=new PasswordCardDao(this);
		cardDao.openWritableDatabase();
		
		// The card is read again by id so that the stored file location is used rather than the
		// one on the passed-in item.
		PasswordCard pCard=cardDao.getCardById(Integer.toString(item.getId()));
		File file=null;
		if(pCard.getLocation()!=null){
			file = new File(pCard.getLocation());
		}
		// A null location or a file that is already gone is skipped, and the row is still deleted.
		if(file!=null && file.exists()){
			file.delete();
		}
		// The email, website and note fields identify the card to CloudDeleter; commit is called
		// once per card.
		deleteTask.markDeleted(item.getEmail(), item.getWebsite(), item.getNote());
        deleteTask.commit();
		cardDao.deleteCard(item.getId());
		cardDao.close();
		

	}
	
	public void openAddPassword(){		
		// Cleared so the pause caused by leaving for the type picker does not finish the app in
		// onPause.
		SecurityLockState.finishOnPause = false;
		Intent i = new Intent(this,PasswordsTypeActivity.class);
		startActivity(i);
		finish();
	}
	
	/**
	 * Deletes every card the adapter marks as selected once the user confirms, then ends the given
	 * action mode.
	 */
	public void confirmDelete(final ActionMode action){	        
        AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
        alt_bld.setTitle(R.string.lbl_Delete_Warning);
        alt_bld.setMessage("Are you sure you want to delete these password(s)?");
        alt_bld.setPositiveButton("OK",new DialogInterface.OnClickListener() {
        	@Override
        	public void onClick(DialogInterface dialog, int id) {        		
        		  deletedFile = new DeleteTaskHolder();
                  // One CloudDeleter is opened per confirmation and shared by every deleteCard
                  // call in the loop.
                  deleteTask = new CloudDeleter(MyPasswordActivity.this);
                  deleteTask.open();
				  PasswordCard item;
				  boolean deleted = false;
				  SparseBooleanArray selected = getAdapter(MyPasswordActivity.this).getSelectedItems();
				  // Walking from the highest selected position down means removing an item never
				  // shifts the positions of entries still to be visited.
				  for (int i = (selected.size() - 1); i >= 0; i--) {
					  if (selected.valueAt(i)) {
						  item = (PasswordCard) getAdapter(MyPasswordActivity.this).getItem(selected.keyAt(i));
						  deleteCard(item);
						  getAdapter(MyPasswordActivity.this).removeItem(item);
						  deleted = true;
					  }
				  }
				  // When at least one card went, the activity starts a new copy of itself and
				  // finishes, so the grid reloads from the database.
				  if (deleted) {
					  Toast.makeText(MyPasswordActivity.this, "Deleted successfully", Toast.LENGTH_SHORT).show();
					  SecurityLockState.finishOnPause=false;
					  Intent mainActivity = new Intent(MyPasswordActivity.this, MyPasswordActivity.class);
					  startActivity(mainActivity);
					  finish();
				  }
				  // Ending the action mode fires onDestroyActionMode, which clears the adapter's
				  // selection.
				  action.finish();          		   
        	}
        });
        // Cancel only closes the dialog; the action mode and current selection stay in place.
        alt_bld.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.dismiss();
        	}
        });
        AlertDialog alert = alt_bld.create();
        alert.show();
	}
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_password);
		AppState.initActivity(this);
		UiHelper.setStatusBarStyle(this);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
	    FloatingActionButton fab = (FloatingActionButton)findViewById(R.id.fab);   
	    emptyView=(LinearLayout)findViewById(R.id.ll_noPassword);
	    setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);
	    fab.setColorNormal(getResources().getColor(R.color.ColorWhite));
	    fab.setIcon(R.drawable.ic_fab_create_folder);
		// Armed on entry so that leaving the app by any path not clearing it ends the process in
		// onPause.
		SecurityLockState.finishOnPause = true;
		getWindow().addFlags(
		          WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		 		
    	// If no folder matches the id, the title is set to null.
    	String folderName=null;
		PasswordFolderDatabase passwordFolderDb=new PasswordFolderDatabase(MyPasswordActivity.this);
    	passwordFolderDb.openReadableDatabase();
    	PasswordFolder	folder=passwordFolderDb.getFolder(AppState.passwordFolderId);
	   
    	if (folder!=null)
			folderName=folder.getName();
	    passwordFolderDb.close();		
	    
	    getSupportActionBar().setTitle(folderName);	          
		listView = (GridView)findViewById(R.id.passwordListView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView adapterView,
					View view, int position, long id) {
				
				AppState.openedCardId = passwords.get(position).getTypeId();
				AppState.selectedCardId = passwords.get(position).getId();
				AppState.isEditingCard = true;
				AppState.openedCardId = passwords.get(position).getId();
				AppState.cardLocation = passwords.get(position).getLocation();
				// Cleared before opening the card so this activity's own pause does not exit the
				// process.
				SecurityLockState.finishOnPause = false;
				Bundle bundle=new Bundle();			      
                // Maps the card's stored int type to a PasswordType constant by comparing
                // ordinals, and passes the constant's string form; a type matching none of these
                // leaves the bundle without the key.
                if(passwords.get(position).getType()==PasswordType.AccountLogin.ordinal())
               	 	bundle.putString(passwordTypeKey,String.valueOf(PasswordType.AccountLogin));
                else if(passwords.get(position).getType()==PasswordType.ComputerLogin.ordinal())                		  
                   bundle.putString(passwordTypeKey,String.valueOf(PasswordType.ComputerLogin));
                else if(passwords.get(position).getType()==PasswordType.CustomSecureNote.ordinal())                		  
                    bundle.putString(passwordTypeKey,String.valueOf(PasswordType.CustomSecureNote));
                else if(passwords.get(position).getType()==PasswordType.Database.ordinal())                
               	    bundle.putString(passwordTypeKey,String.valueOf(PasswordType.Database));
                else if(passwords.get(position).getType()==PasswordType.EmailAccount.ordinal())                
                    bundle.putString(passwordTypeKey,String.valueOf(PasswordType.EmailAccount));
                else if(passwords.get(position).getType()==PasswordType.EShop.ordinal())                
               	    bundle.putString(passwordTypeKey,String.valueOf(PasswordType.EShop));
                else if(passwords.get(position).getType()==PasswordType.InstantMessanger.ordinal())                
                    bundle.putString(passwordTypeKey,String.valueOf(PasswordType.InstantMessanger));
                else if(passwords.get(position).getType()==PasswordType.Server.ordinal())                
               	    bundle.putString(passwordTypeKey,String.valueOf(PasswordType.Server));
                else if(passwords.get(position).getType()==PasswordType.SocialNetworks.ordinal())                
                    bundle.putString(passwordTypeKey,String.valueOf(PasswordType.SocialNetworks));
                else if(passwords.get(position).getType()==PasswordType.SoftwareKey.ordinal())                
               	    bundle.putString(passwordTypeKey,String.valueOf(PasswordType.SoftwareKey));
                else if(passwords.get(position).getType()==PasswordType.Wifi.ordinal())                
                    bundle.putString(passwordTypeKey,String.valueOf(PasswordType.Wifi));
				
				Intent mainActivity = new Intent(MyPasswordActivity.this, PasswordFieldsActivity.class);	            
	            mainActivity.putExtras(bundle);
	            startActivity(mainActivity);
		        finish();				
			}
		});
		// Modal multiple choice starts an action mode on long press; the listener below keeps the
		// adapter's own selection in step with the grid's check states.
		listView.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE_MODAL);
		listView.setMultiChoiceModeListener(new GridView.MultiChoiceModeListener() {
		      
		      @Override
		      public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
		    	
				  if (menuItem.getItemId() == R.id.action_delete) {
					  confirmDelete(actionMode);
					  return true;
				  } else if (menuItem.getItemId() == R.id.action_select_all) {
					  // Select-all works as a toggle. Example: with 3 of 5 cards checked, count is
					  // 3, not 0 and not 5, so all 5 are checked and the title reads "5 Selected";
					  // with all 5 already checked, every item is unchecked instead.
					  int count = listView.getCheckedItemCount();
					  SparseBooleanArray selected = getAdapter(MyPasswordActivity.this).getSelectedItems();
					  // Toggles off every item the adapter marks as selected, so its selection
					  // starts empty before the grid's check states are rewritten.
					  for (int i = (selected.size() - 1); i >= 0; i--) {
						  if (selected.valueAt(i)) {
							  getAdapter(MyPasswordActivity.this).toggleItemChecked(selected.keyAt(i));
						  }
					  }

					  if(count>0 && count!=getPasswords(MyPasswordActivity.this).size()){
						  for(int i=0;i<getPasswords(MyPasswordActivity.this).size();i++){
							  getListView(MyPasswordActivity.this).setItemChecked(i, true);
						  }
						  actionMode.setTitle(getListView(MyPasswordActivity.this).getCheckedItemCount()+" Selected");
					  } else {
						  for (int i=0;i<getPasswords(MyPasswordActivity.this).size();i++) {
							  getListView(MyPasswordActivity.this).setItemChecked(i, false);
						  }
						  actionMode.setTitle(getListView(MyPasswordActivity.this).getCheckedItemCount()+" Selected");
					  }
					  return true;
				  }
		        return false;
		      }

		      @Override
		      public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
		    	actionMode.getMenuInflater().inflate(R.menu.menu_del_select_all, menu);
		        return true;
		      }

		      @Override
		      public void onDestroyActionMode(ActionMode actionMode) {
		          // Leaving action mode by any route clears the adapter's highlight.
		          getAdapter(MyPasswordActivity.this).clearSelection();
		      }

		      @Override
		      public void onItemCheckedStateChanged(ActionMode actionMode,
		          int position, long id, boolean checked) {
				  actionMode.setTitle(listView.getCheckedItemCount() + " Selected");
				  // This toggles rather than sets, so the adapter stays correct only while every
				  // check change reaches this callback exactly once.
				  getAdapter(MyPasswordActivity.this).toggleItemChecked(position);
		      }

		      @Override
		      public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
		        // Returning false reports that the menu inflated in onCreateActionMode needs no
		        // update.
		        return false;
		      }
		    });
		
		loadPasswords();
		fab.setOnClickListener(new View.OnClickListener() {
			  @Override
			  public void onClick(View v) {
				  openAddPassword();
			  }
			});
	}	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the folder list; the flag is cleared first so the resulting pause does
        // not exit.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	SecurityLockState.finishOnPause=false;
        	Intent i = new Intent(this, PasswordsFolderActivity.class);
        	startActivity(i);  
			finish();
        }
        return super.onKeyDown(keyCode, event);
    }	
		
	@Override
    public boolean onOptionsItemSelected(MenuItem item)
	{
        if(item.getItemId() == android.R.id.home)
		{
        	SecurityLockState.finishOnPause=false;
	        Intent i = new Intent(this, PasswordsFolderActivity.class);
	       	startActivity(i);
			finish();
		}
		return super.onOptionsItemSelected(item);
    }
	@Override
	protected void onPause() {
		super.onPause();
		// Any pause not preceded by an in-app navigation finishes the screen and terminates the
		// whole process.
		if(SecurityLockState.finishOnPause) {
			finish();
			System.exit(0);
		}
	}
}
