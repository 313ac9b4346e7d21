/*
 * Third step of the Drive folder setup, reached when the email folder already existed. Given the
 * id from the "Mobile Locker" lookup, it creates that folder when missing and lets
 * ChildFolderCreatedListener continue. Otherwise it records the id and checks each category folder
 * under it. Each category check reports to its own ChildFolderPresentListener, and those callbacks
 * come back in no fixed order.
 */
package com.valmetec.fl10encryption.drivehelper;

import com.google.android.gms.tasks.OnSuccessListener;

import app.cloud.AppConstants;

import preferences.SyncPreferences;

class MobileLockerSubfolderListener implements OnSuccessListener<String> {
    final FolderLookupListener folderLookupListener;

    MobileLockerSubfolderListener(FolderLookupListener folderLookupListener) {
        this.folderLookupListener = folderLookupListener;
    }

    @Override
    public void onSuccess(String folderId) {
        onMobileLockerIdLoaded(folderId);
    }

    public void onMobileLockerIdLoaded(String mobileLockerId) {
        // Empty means no "Mobile Locker" folder was found; a null id would throw
        // NullPointerException.
        if (mobileLockerId.isEmpty()) {
            folderLookupListener.rootFolderListener.driveSyncService.createMobileVaultFolderAsync("Mobile Locker")
                    .addOnSuccessListener(new ChildFolderCreatedListener(MobileLockerSubfolderListener.this, "Mobile Locker"))
                    .addOnFailureListener(new SubfolderFailureListener(MobileLockerSubfolderListener.this));
        }else{

            GoogleDriveSyncActivity.mobileVaultId = mobileLockerId;
            // Only an id that is already stored is replaced; the static field is set either way.
            if(SyncPreferences.getInstance(folderLookupListener.rootFolderListener.activity).getMobileVaultId() != null){
                SyncPreferences.getInstance(folderLookupListener.rootFolderListener.activity).clearMobileVaultId();
                SyncPreferences.getInstance(folderLookupListener.rootFolderListener.activity).setMobileVaultId(mobileLockerId);
            }

            // One lookup is started per FolderCategory constant. Failures go to
            // ChildFolderFailureListener, which starts nothing further for that category.
            for (AppConstants.FolderCategory folderCategory : AppConstants.FolderCategory.values()) {
                folderLookupListener.rootFolderListener.driveSyncService.findFileIdAfterEnsuringFolder(folderLookupListener.rootFolderListener.activity, folderCategory.name(), "Mobile Locker")
                        .addOnSuccessListener(new ChildFolderPresentListener(MobileLockerSubfolderListener.this, folderCategory))
                        .addOnFailureListener(new ChildFolderFailureListener(MobileLockerSubfolderListener.this));
            }
        }
    }
}
