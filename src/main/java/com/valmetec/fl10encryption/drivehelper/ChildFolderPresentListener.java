/*
 * Handles the result of checking one category folder under "Mobile Locker". An empty id sends the
 * category to syncCategoryFolder so the folder gets set up. A found id is stored in that
 * category's SyncPreferences slot and, when the category is the one named in
 * RootFolderListener.folderName, starts syncing it against its local directory.
 * MobileLockerSubfolderListener creates one instance per FolderCategory; the activity, Drive
 * service and target name are all reached through that listener's chain back to
 * RootFolderListener.
 */
package com.valmetec.fl10encryption.drivehelper;

import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;

import app.FolderPaths;

import app.cloud.AppConstants;

import preferences.SyncPreferences;

import java.io.File;

class ChildFolderPresentListener implements OnSuccessListener<String> {
    final MobileLockerSubfolderListener mobileLockerSubfolderListener;
    /**
     * The category this instance checks; its enum name is the folder name
     * MobileLockerSubfolderListener looked up, and it selects the preference slot, toast text and
     * local directory below.
     */
    final AppConstants.FolderCategory folderCategory;

    ChildFolderPresentListener(MobileLockerSubfolderListener mobileLockerSubfolderListener, AppConstants.FolderCategory folderCategory){
        this.mobileLockerSubfolderListener = mobileLockerSubfolderListener;
        this.folderCategory = folderCategory;
    }

    @Override
    public void onSuccess(String childId) {
        onChildFolderPresent(childId);
    }

    public void onChildFolderPresent(String foldId) {

        new StringBuilder().append("isChildFolderPresent: foldername: ").append(folderCategory.name()).append("Id: ").append(foldId);
        // Empty means the lookup returned no id; a null id would throw NullPointerException here
        // instead of taking either branch.
        if(foldId.isEmpty()){
            // The parent is the literal "Mobile Locker", the same name
            // MobileLockerSubfolderListener searched under, and the root listener's folderName is
            // passed on as the target.
            mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.syncActivity.syncCategoryFolder(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity, mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.driveSyncService, "Mobile Locker", folderCategory.name(), mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.folderName);
        }else{
            // Two separate chains follow, Photos through Miscellaneous and then Wallets through
            // Notes. Because the eight names differ, a category matches at most one branch across
            // both chains. A name matching none of them is neither stored nor synced.
            if (folderCategory.name().equals("Photos")) {

                // The Photos id is replaced only when one is already stored; with no stored id,
                // this slot stays empty and foldId is not saved.
                if(SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).getPhotosFolderId() != null){
                    SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).clearPhotosFolderId();
                    SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).setPhotosFolderId(foldId);
                }

                // Compares against RootFolderListener.folderName. If the requested target is
                // "Photos", only this instance, out of all the category checks started together,
                // shows the toast and starts a sync.
                if(folderCategory.name().equals(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.folderName)){
                    Toast.makeText(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity,"Photos Sync Start",Toast.LENGTH_SHORT).show();
                    // The Drive id passed on is read back from SyncPreferences rather than taken
                    // from foldId. The local source is FolderPaths.rootDir and photosDir joined by
                    // plain string concatenation, so any path separator must already be part of
                    // those values.
                    mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.syncActivity.syncFolderContents(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity, "Photos", SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).getPhotosFolderId(), new File(FolderPaths.rootDir + FolderPaths.photosDir), mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.driveSyncService);
                }
            } else if (folderCategory.name().equals("Videos")) {

                // The Videos slot follows the same rule: it is replaced only when an id is already
                // present.
                if(SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).getVideosFolderId() != null){
                    SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).clearVideosFolderId();
                    SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).setVideosFolderId(foldId);
                }

                // The Videos sync starts only when Videos is the requested target; otherwise this
                // callback just refreshes the stored id.
                if(folderCategory.name().equals(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.folderName)){
                    Toast.makeText(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity,"Videos Sync Start",Toast.LENGTH_SHORT).show();
                    // The local side is rootDir + videosDir, and the Drive id again comes from
                    // getVideosFolderId, not from foldId.
                    mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.syncActivity.syncFolderContents(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity, "Videos", SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).getVideosFolderId(), new File(FolderPaths.rootDir + FolderPaths.videosDir), mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.driveSyncService);
                }

            } else if (folderCategory.name().equals("Audios")) {

                // Audios keeps its own preference slot, replaced only when an id is already
                // present.
                if(SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).getAudiosFolderId() != null){
                    SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).clearAudiosFolderId();
                    SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).setAudiosFolderId(foldId);
                }

                // The toast says "Audio", while the module name given to syncFolderContents is
                // "Audios", the same spelling the category check above uses.
                if(folderCategory.name().equals(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.folderName)){
                    Toast.makeText(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity,"Audio Sync Start",Toast.LENGTH_SHORT).show();
                    // The local directory is rootDir + audiosDir, and the id comes from
                    // getAudiosFolderId.
                    mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.syncActivity.syncFolderContents(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity, "Audios", SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).getAudiosFolderId(), new File(FolderPaths.rootDir + FolderPaths.audiosDir), mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.driveSyncService);
                }
            } else if (folderCategory.name().equals("Documents")) {

                // The Documents slot is replaced only when an id is already present.
                if(SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).getDocumentsFolderId() != null){
                    SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).clearDocumentsFolderId();
                    SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).setDocumentsFolderId(foldId);
                }

                // The toast text is shortened to "Doc"; the name passed on stays "Documents".
                if(folderCategory.name().equals(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.folderName)){
                    Toast.makeText(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity,"Doc Sync Start",Toast.LENGTH_SHORT).show();
                    // The local directory is rootDir + documentsDir.
                    mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.syncActivity.syncFolderContents(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity, "Documents", SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).getDocumentsFolderId(), new File(FolderPaths.rootDir + FolderPaths.documentsDir), mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.driveSyncService);
                }
            } else if (folderCategory.name().equals("Miscellaneous")) {

                // The Miscellaneous slot is replaced only when an id is already present.
                if(SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).getMiscellaneousFolderId() != null){
                    SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).clearMiscellaneousFolderId();
                    SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).setMiscellaneousFolderId(foldId);
                }

                if(folderCategory.name().equals(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.folderName)){
                    Toast.makeText(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity,"Misc Sync Start",Toast.LENGTH_SHORT).show();
                    // The local directory field for this category is miscDir, while the module
                    // name passed on is the full "Miscellaneous".
                    mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.syncActivity.syncFolderContents(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity, "Miscellaneous", SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).getMiscellaneousFolderId(), new File(FolderPaths.rootDir + FolderPaths.miscDir), mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.driveSyncService);
                }
            }

            // A new if starts here rather than an else-if; since the names differ, a category
            // handled in the chain above never matches any branch of this one.
            if (folderCategory.name().equals("Wallets")) {

                // The Wallets slot is replaced only when an id is already present.
                if(SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).getWalletsFolderId() != null){
                    SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).clearWalletsFolderId();
                    SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).setWalletsFolderId(foldId);
                }

                if(folderCategory.name().equals(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.folderName)){
                    Toast.makeText(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity,"Wallet Sync Start",Toast.LENGTH_SHORT).show();
                    // The local directory is rootDir + walletsDir, and the id comes from
                    // getWalletsFolderId.
                    mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.syncActivity.syncFolderContents(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity, "Wallets", SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).getWalletsFolderId(), new File(FolderPaths.rootDir + FolderPaths.walletsDir), mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.driveSyncService);
                }
            } else if (folderCategory.name().equals("Passwords")) {

                // The Passwords slot is replaced only when an id is already present.
                if(SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).getPasswordsFolderId() != null){
                    SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).clearPasswordsFolderId();
                    SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).setPasswordsFolderId(foldId);
                }

                if(folderCategory.name().equals(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.folderName)){
                    Toast.makeText(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity,"Password Sync Start",Toast.LENGTH_SHORT).show();
                    // The local directory is rootDir + passwordsDir.
                    mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.syncActivity.syncFolderContents(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity, "Passwords", SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).getPasswordsFolderId(), new File(FolderPaths.rootDir + FolderPaths.passwordsDir), mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.driveSyncService);
                }
            } else if (folderCategory.name().equals("Notes")) {

                // The Notes slot is replaced only when an id is already present.
                if(SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).getNotesFolderId() != null){
                    SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).clearNotesFolderId();
                    SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).setNotesFolderId(foldId);
                }

                if(folderCategory.name().equals(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.folderName)){
                    Toast.makeText(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity,"Notes Sync Start",Toast.LENGTH_SHORT).show();
                    // Notes is the last category checked. The local directory is rootDir +
                    // notesDir, and the Drive id comes from getNotesFolderId.
                    mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.syncActivity.syncFolderContents(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity, "Notes", SyncPreferences.getInstance(mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.activity).getNotesFolderId(), new File(FolderPaths.rootDir + FolderPaths.notesDir), mobileLockerSubfolderListener.folderLookupListener.rootFolderListener.driveSyncService);
                }
            }
        }
    }
}
