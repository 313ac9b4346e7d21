/*
 * Shows password folders as tiles or list rows and handles the rename and delete of each folder.
 * The constructor counts the cards in every folder once, and getView then picks a layout by
 * viewMode, draws the thumbnail from that count and splits CreateDate into a date and a time. The
 * options button opens a popup whose actions store folderId and folderName in fields, then show a
 * confirmation or rename dialog. Both paths write through PasswordFolderDatabase and end by
 * starting PasswordsFolderActivity and finishing the current activity, so the list is rebuilt
 * rather than updated in place.
 */
package app.melvenex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.valmetec.folderlock_v1.Password.MyPasswordActivity;
import com.valmetec.folderlock_v1.Password.PasswordsFolderActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.common.MaterialRippleLayout;
import com.rey.material.app.Dialog;

import app.AppState;
import app.FolderPaths;
import app.StorageUtils;
import app.garvibex.CloudDeleter;
import app.garvibex.DeleteTaskHolder;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Folder list or grid adapter. itemCounts is filled once in the constructor and stays
 * index-aligned with folders, so both must change together.
 */
public class PasswordFolderAdapter extends ArrayAdapter {

    /**
     * Both are created anew by every deleteFolderData call; deleteTask is connected before the
     * database work and released only after the local files are removed.
     */
    DeleteTaskHolder deletedFile;
	CloudDeleter deleteTask;

	Context context;
    
    LayoutInflater inflater;
    public enum ViewMode { Tile, List }
    
    /**
     * The same list that is passed to the ArrayAdapter superclass, so the positions used here
     * match the position that getView receives.
     */
    ArrayList folders;
    /**
     * Holds boxed Integer card counts as returned by countCardsInFolder; getView casts each one
     * back to Integer.
     */
    List itemCounts;
    
    Resources resources;
    
    /**
     * Holds a ViewMode ordinal; 0 means Tile.
     */
    int viewMode = 0;

    /**
     * Text of the rename dialog, kept in a field because updateFolderLocation reads it after
     * renameFolder has finished its checks.
     */
    String newName;
    /**
     * Scratch values overwritten by every getView call; they carry nothing from one row to the
     * next.
     */
    String date = "";
    String time = "";

    /**
     * Result of the last duplicate-name lookup in renameFolder, read only within that same call.
     */
    private boolean nameExists = false;

    /**
     * folderId and folderName are set by the popup actions and read later by the delete and rename
     * paths.
     */
    int folderId;
    
    String folderName;

    /**
     * objects must hold PasswordFolder items, because they are cast here and again in getView;
     * each count is looked up by the folder id passed as a string.
     */
    public PasswordFolderAdapter(Context context, int textViewResourceId, ArrayList objects){
    	super(context, textViewResourceId, objects);

    	resources = context.getResources();
    	folders = objects;

    	this.context = context;
        
        inflater = (LayoutInflater) context.getSystemService(
                                   Context.LAYOUT_INFLATER_SERVICE); 
        
        itemCounts = new ArrayList();
		PasswordCardDao cardDao = new PasswordCardDao(context);
        // One card-count query per folder, run in the constructor on the calling thread.
        for(int i=0;i< objects.size(); i ++){
        	itemCounts.add(cardDao.countCardsInFolder(String.valueOf(((PasswordFolder) objects.get(i)).getId())));
        }
    }
    
    /**
     * Static entry point used by the settings click listener in getView, which passes the adapter
     * itself.
     */
    static void showOptionsMenu(final PasswordFolderAdapter adapter, View view, final PasswordFolder folder) {

        adapter.showOptionsPopup(view, folder);
    }

    /**
     * Both actions copy the folder's id and name into fields before anything else, because the
     * dialogs and database calls that follow read those fields rather than parameters. Each action
     * dismisses the popup after starting its own dialog.
     */
    private void showOptionsPopup(View optionButton, final PasswordFolder folder) {

        View popupView = inflater.inflate(R.layout.popup_rename_del_folder, null);

        final PopupWindow popup = new PopupWindow(context);        
        popup.setContentView(popupView);           
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);        
        // A background drawable is set so the focusable popup can be dismissed by touching outside
        // it.
        popup.setBackgroundDrawable(new BitmapDrawable()); 

        popup.showAsDropDown(optionButton);

        TextView rename = (TextView)popupView.findViewById(R.id.tv_AlbumRename);
        TextView delete = (TextView)popupView.findViewById(R.id.tv_AlbumDelete);

        rename.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    folderId = folder.getId();
					folderName = folder.getFolderName();
					String path = folder.getFolderLocation();

                    showRenameDialog(folderName, path);

                    popup.dismiss();
                }
            });

        delete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    folderId = folder.getId();
					folderName = folder.getFolderName();
					String path = folder.getFolderLocation();
					confirmDelete(path);                    
                    popup.dismiss();

                }
            });
    }

    /**
     * Only builds and shows the dialog; nothing is deleted unless OK is pressed, which calls
     * removeFolder with the same path. The success toast appears once removeFolder returns,
     * whether or not an exception was caught inside it.
     */
    void confirmDelete(String path){

			String message = "";
			
			// Names longer than 8 characters are cut to their first 9, e.g. "Passwords1" becomes
			// "Passwords...".
			if(folderName.length() > 8){
				
				message = "Are you sure you want to delete " + folderName.substring(0, 9) +"...?" ; 
			}
			
			else
			{
				message = "Are you sure you want to delete " + folderName +"?" ;
			}
			
            AlertDialog.Builder dialog = new AlertDialog.Builder(context);
            dialog.setTitle(R.string.lbl_Delete_Warning);
            dialog.setMessage(message);
            
            dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

						removeFolder(path);
						
						Toast.makeText(context, "Password deleted successfully", Toast.LENGTH_SHORT).show();
		        		
                    }    
                });

            dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
            dialog.show();

	}
        
	void removeFolder(String path){
		
		  deleteFolderData(path);
			    
	}
	
	/**
	 * Order: delete the row, clear cloud copies, delete local files, then restart the folder
	 * screen. Any exception is only printed, and finally closes the database again after
	 * deleteFolder has already closed it.
	 */
	void deleteFolderData(String path){

		deletedFile = new DeleteTaskHolder();
		deleteTask =  new CloudDeleter(context);
		deleteTask.connect();

		PasswordFolderDatabase passwordFolderDatabase = new PasswordFolderDatabase(context);
		
		try{
			//delete folder from database and cloud.			
			passwordFolderDatabase.openWritableDatabase();		
			//folderId is the id of the folder being deleted
			PasswordFolder folder = passwordFolderDatabase.getFolder(folderId);
			// The row is loaded first because its cloud ids are still needed after deleteFolder
			// removes it. deleteFolder also closes the connection, so nothing below reads the
			// database.
			passwordFolderDatabase.deleteFolder(folder);
			
			File folderPath = new File(path);						
			
			// Passes all three ids exactly as stored in the row, including any that were read as
			// null.
			deleteTask.delete(folder.getGoogleDriveFileId(), folder.getOneDriveFileId(), folder.getDropboxFileId());
						
			// A failure while removing the local files is printed and does not stop the cloud
			// release or the screen restart below.
			try {
				//delete folder from storage.		
				StorageUtils.deleteDirectoryContents(folderPath, getContext());
			} catch (Exception e) {					
				e.printStackTrace();
			}	
			
			deleteTask.release();
			// This flag is set to false before every startActivity call in this adapter, in the
			// delete, rename and open paths.
			SecurityLockState.exitOnPause = false;
			
			// Reopens the folder list so the deleted folder is gone once it is rebuilt.
			// getContext() must be an Activity, otherwise the cast throws and the catch below
			// prints the message.
			Intent intent = new Intent(context, PasswordsFolderActivity.class);
            context.startActivity(intent);
            ((Activity)getContext()).finish();
		}
		catch(Exception e){
			
			System.out.println(e.getMessage());
		}
		finally{
			
			passwordFolderDatabase.close();
		}
	}
    
    /**
     * oldName must not be null, because its length places the cursor at the end of the text. Save
     * copies the current text into newName and calls renameFolder; this listener does not dismiss
     * the dialog, so a refused name leaves it open for another try.
     */
    void showRenameDialog(String oldName, final String path) {

        final Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.dialog_add_album_or_folder);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.titleColor(getContext().getResources().getColor(R.color.photo_album_title_color));
        dialog.cornerRadius(20.0F);
        // The width is 80 percent of the screen width, for example 864 pixels on a display 1080
        // pixels wide.
        dialog.layoutParams((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8), WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setTitle(R.string.lbl_Rename_Album);

        TextInputLayout inputLayout = (TextInputLayout)dialog.findViewById(R.id.text_input_layout);
        final EditText nameInput = (EditText)dialog.findViewById(R.id.et_AlbumName);

        nameInput.setText(oldName);
        nameInput.setSelection(oldName.length());

        dialog.positiveAction(R.string.save).negativeAction(R.string.cancel);

        dialog.positiveActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newName = nameInput.getEditableText().toString();
                    renameFolder(oldName, newName, path);
                }
            });

        dialog.negativeActionClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
		dialog.show();
    }

	/**
	 * Checks for a duplicate name first. When the old path does not exist, the message says the
	 * name already exists.
	 */
	void renameFolder(String oldName, String newName, String oldPath){

		// The duplicate check is scoped to the current account through folderExists, and it opens
		// and closes its own read connection before any file work starts.
		PasswordFolderDatabase db = new PasswordFolderDatabase(context);
		db.openReadableDatabase();		
		nameExists = db.folderExists(newName);
		db.close();
		
		File oldFolder = new File(oldPath);
		
		if(oldFolder.exists()){					
							
			// The target directory sits under the passwords root, for example rootDir +
			// passwordsDir + "Work", and newName is used as typed, with no trimming.
			File newFolder = new File(FolderPaths.rootDir + FolderPaths.passwordsDir + newName);
			
			// Empty names are refused; whitespace-only names pass.
			if(newName.length() > 0) {											
					
				// An unchanged name skips the directory rename, but the else branch below still
				// rewrites the location and, through updateFolder, the date.
				if (!oldName.equals(newName)) {

					// Names longer than 8 characters are cut to 9 characters in this toast, the
					// same way confirmDelete shortens them.
					if(nameExists){

							if(newName.length() > 8){
								
								Toast.makeText(context, newName.substring(0, 9)+" already exist", Toast.LENGTH_SHORT).show();
							}
							
							else
							{
								Toast.makeText(context, newName +" already exist", Toast.LENGTH_SHORT).show();
							}
							
						}
					
					else {
						
						// Renames from the path built from the old name, not the stored oldPath.
						// The directory is created first if missing, so renameTo has a source.
						oldFolder = new File(FolderPaths.rootDir + FolderPaths.passwordsDir+oldName);

						if(!oldFolder.exists()){
							
							oldFolder.mkdirs();
						}
						
						// If renameTo fails, nothing is written to the database and no message is
						// shown.
						if (oldFolder.renameTo(newFolder)) {

							// oldPath is reused to hold the new location, which becomes the row's
							// fl_melvenex_location.
							oldPath = FolderPaths.rootDir + FolderPaths.passwordsDir + newName;
							updateFolderLocation(oldPath);
							Toast.makeText(context, "Password renamed successfully", Toast.LENGTH_SHORT).show();
							
						}
					}
				}
				
				else {
					oldPath = FolderPaths.rootDir + FolderPaths.passwordsDir + newName;
					updateFolderLocation(oldPath);
					Toast.makeText(context, "Password renamed successfully", Toast.LENGTH_SHORT).show();
				}
			}
			
			else {
				Toast.makeText(context, "Please enter password name", Toast.LENGTH_SHORT).show();
			}

		}
		else{
			
			if(newName.length() > 8){
				
			Toast.makeText(context, newName.substring(0, 9)+" already exist", Toast.LENGTH_SHORT).show();
		}
		
		else
		{
			Toast.makeText(context, newName +" already exist", Toast.LENGTH_SHORT).show();
		}
		}
	}

    /**
     * Inflates a fresh view on every call and ignores f_view. Only the grid layout gets a tap
     * handler that opens the folder.
     */
    @Override
    public View getView(final int position, View f_view, ViewGroup parent) {

        View view = null;
		// Both layouts must provide textFolderName, iv_EditOptions, thumbImage, lbl_Count,
		// lbl_Date and lbl_Time, or a call below fails on null; fl_ripple is only used in grid
		// mode.
		if (viewMode == ViewMode.List.ordinal()){

			view = inflater.inflate(R.layout.list_item_password_folder_listview, null);			
		}
		
		else {
			view = inflater.inflate(R.layout.list_item_password_folder_gridview, null);
		}
		
		
        TextView txtFolder = (TextView)view.findViewById(R.id.textFolderName);
		ImageView settings = (ImageView)view.findViewById(R.id.iv_EditOptions);
        ImageView thumbImage = (ImageView)view.findViewById(R.id.thumbImage);
        TextView count = (TextView)view.findViewById(R.id.lbl_Count);

        // Cast to the pixlui components TextView, so both layouts must use that class for these
        // two labels or the cast throws.
        TextView dateLbl = (com.neopixl.pixlui.components.textview.TextView)view.findViewById(R.id.lbl_Date);
        TextView timeLbl = (com.neopixl.pixlui.components.textview.TextView)view.findViewById(R.id.lbl_Time);

		MaterialRippleLayout rippleLayout = (MaterialRippleLayout)view.findViewById(R.id.fl_ripple);
		
		if(viewMode != ViewMode.List.ordinal()){
			
		rippleLayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {

                            SecurityLockState.exitOnPause = false;
							
							// The id is handed to the next screen through the shared AppState
							// field; the intent carries no extras.
							AppState.passwordFolderId = ((PasswordFolder) (folders.get(position))).getId();
							
				            Intent  intent = new Intent(context, MyPasswordActivity.class);
                            context.startActivity(intent);
                            ((Activity)context).finish();	
							}
                    });
		}

    final PasswordFolder folder = (PasswordFolder)folders.get(position);

    // Folder id 1 hides its options button, so it cannot be renamed or deleted from here.
    if(folder.getId() == 1){
    	// Every view is inflated fresh, so no other row inherits this hidden state.
    	settings.setVisibility(View.INVISIBLE);			
    }
				
		settings.setOnClickListener(new View.OnClickListener(){

			public void onClick(View view){

				PasswordFolderAdapter.showOptionsMenu(PasswordFolderAdapter.this, view, folder);
		
			}
		});
        
		// A count of 0 selects the empty icon in both modes; a count of 3, for example, gives
		// password_folder_list_icon in list mode and passwordsfolder_thumb_icon in grid mode.
		if(viewMode == ViewMode.List.ordinal()){
            if(((Integer)itemCounts.get(position)).intValue() > 0 ){

                thumbImage.setBackgroundResource(R.drawable.password_folder_list_icon);
            }

            else {
                thumbImage.setBackgroundResource(R.drawable.password_folder_empty_list_icon);
            }
        }
		
		else{				
			if(((Integer)itemCounts.get(position)).intValue() < 1 ){
				
				thumbImage.setBackgroundResource(R.drawable.passwordsfolder_empty_thumb_icon);
			}
		
			else{
				
				thumbImage.setBackgroundResource(R.drawable.passwordsfolder_thumb_icon);
			}					
		}

		// CreateDate must contain a comma, split as "date,time"; without one, index 1 throws
		// ArrayIndexOutOfBoundsException. Both branches do the same work.
		if(position==0){
			
			// For example, "D,T" splits into "D" and "T", and any text after a second comma is
			// dropped.
			date = ((PasswordFolder)(folders.get(position))).getCreateDate().split(",")[0];
			time = ((PasswordFolder)(folders.get(position))).getCreateDate().split(",")[1];
			
			dateLbl.setText("Date: "+date);
			timeLbl.setText("Time: "+time);
		}
		
		else{
			date = ((PasswordFolder)(folders.get(position))).getCreateDate().split(",")[0];
			time = ((PasswordFolder)(folders.get(position))).getCreateDate().split(",")[1];
			
			dateLbl.setText("Date: "+date);
			timeLbl.setText("Time: "+time);
		}
				
		txtFolder.setText(folder.getFolderName());
				
		try{
			// This is the count taken in the constructor, so cards added since then show only
			// after the adapter is rebuilt.
			count.setText(String.valueOf(itemCounts.get(position)));
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
        return view;
    }
	
	/**
	 * Uses the folderId and newName fields set by the rename flow. The finally block closes the
	 * database again after updateFolder has closed it.
	 */
	void updateFolderLocation(String path){
		
		// A new PasswordFolder with only id, name and location set. updateFolder writes the name,
		// the location and a fresh CreateDate, so the row's cloud ids are left untouched.
		PasswordFolder folder = new PasswordFolder();
		
		folder.setId(folderId);
		folder.setFolderName(newName);
		folder.setFolderLocation(path);
		
		PasswordFolderDatabase passwordFolderDatabase = new PasswordFolderDatabase(context);
		
		try{					
			passwordFolderDatabase.openWritableDatabase();		
			passwordFolderDatabase.updateFolder(folder);
			
			SecurityLockState.exitOnPause = false;
			
			// The same restart used after a delete, so the renamed folder is read back from the
			// database.
			Intent intent = new Intent(context, PasswordsFolderActivity.class);
            context.startActivity(intent);
            ((Activity)getContext()).finish();
		}
		catch(Exception e){
			
			System.out.println(e.getMessage());
		}
		finally{
			
			passwordFolderDatabase.close();
		}
	}
    
    /**
     * Expects a ViewMode ordinal; any value other than List's ordinal renders as a grid.
     */
    public void setViewMode(int index){        

        // Affects only the views created after this call.
        viewMode = index;
    }
}
