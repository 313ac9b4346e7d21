/*
 * Binds a list of CardFolder entries to list rows or grid tiles, showing each folder's name, the
 * date and time parts of its date-time string, and an item count looked up once per folder when
 * the adapter is built. A folder's options icon opens a popup whose rename and delete entries
 * record folderId and folderName in fields that the dialogs and the later rename, delete and
 * record-update steps read, so those steps depend on a popup choice having run first. From the
 * popup, delete goes ahead only for a folder with no items, then removes each listed item through
 * the DAO for its card type, the folder record, its cloud copies and its directory. A successful
 * rename or delete starts WalletsFolderActivity and finishes the current activity.
 */
package app.wallet2;

import android.app.Activity;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.common.MaterialRippleLayout;
import com.valmetec.folderlock_v1.wallet.WalletActivity;
import com.valmetec.folderlock_v1.wallet.WalletsFolderActivity;
import com.rey.material.app.Dialog;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.AppState;
import app.FolderPaths;
import app.garvibex.CloudDeleter;
import app.garvibex.DeleteTaskHolder;


import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WalletFolderAdapter extends ArrayAdapter {

    Context context;
    LayoutInflater inflater;
    /**
     * The same list given to the superclass; getView reads CardFolder entries from it by position.
     */
    ArrayList folders;
    /**
     * Item counts kept in the same order as folders, so itemCounts.get(position) belongs to
     * folders.get(position); it is filled only in the constructor.
     */
    List itemCounts;
    /**
     * Result of the last hasFolderName check made by renameWallet.
     */
    private boolean nameExists;
    /**
     * Set from the rename dialog's text when Save is pressed; updateFolderRecord writes it as the
     * folder name.
     */
    String newFolderName;
    /**
     * Set, together with folderId, by the popup's rename and delete clicks; confirmDeleteWallet
     * builds its message from it.
     */
    String folderName;
    /**
     * The folder chosen in the popup; removeWalletData and updateFolderRecord act on this id
     * rather than on a parameter.
     */
    int folderId;
    /**
     * Scratch values overwritten on every getView call.
     */
    String dateText;
    String timeText;
    CloudDeleter deletedFiles;
    DeleteTaskHolder deleteTaskHolder;
    /**
     * Holds a ViewMode ordinal, compared against ViewMode.List.ordinal(); the default is Tile (0),
     * and any value other than List's ordinal shows grid tiles.
     */
    int viewMode = ViewMode.Tile.ordinal();
    Resources resources;

    public enum ViewMode {
        Tile, List
    }

    /**
     * Counts are computed here once, with one WalletCardDao for all folders, so building the
     * adapter runs one count lookup per folder.
     */
    public WalletFolderAdapter(Context context, int resource, ArrayList objects) {
        super(context, resource, objects);

        nameExists = false;
        dateText = "";
        timeText = "";

        resources = context.getResources();
        folders = objects;
        this.context = context;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        itemCounts = new ArrayList();

        int totalItems = 0;
        WalletCardDao folderItemDao = new WalletCardDao(context);
        // One lookup per folder, in list order: an empty list leaves itemCounts empty, and three
        // folders give three counts.
        for(int i=0; i<objects.size(); i++)
        {
            int folderId = ((CardFolder)objects.get(i)).getId();

            // The count is looked up by the decimal string of the folder id. The delete paths
            // query items by the same decimal string.
            totalItems = folderItemDao.countByFolder(String.valueOf(folderId));

            itemCounts.add(totalItems);
        }

    }


    /**
     * Inflates a fresh row on every call instead of reusing the recycled view, choosing the list
     * or grid layout from viewMode.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent)
    {

        View convertView;
        if(viewMode == ViewMode.List.ordinal()) {
            convertView = inflater.inflate(R.layout.list_item_wallet_folder_listview, null);
        }
        else {
            convertView = inflater.inflate(R.layout.list_item_wallet_folder_gridview, null);
        }
        final TextView folderNameTextView = (TextView) convertView.findViewById(R.id.textFolderName);
        final ImageView editOptions = (ImageView) convertView.findViewById(R.id.iv_EditOptions);
        ImageView folderImageView = (ImageView) convertView.findViewById(R.id.walletFolder);
        final TextView countTextView = (TextView) convertView.findViewById(R.id.tv_Count);



        TextView dateTv = (com.neopixl.pixlui.components.textview.TextView) convertView.findViewById(R.id.lbl_Date);
        TextView timeTv = (com.neopixl.pixlui.components.textview.TextView) convertView.findViewById(R.id.lbl_Time);

        final MaterialRippleLayout layout = (MaterialRippleLayout) convertView.findViewById(R.id.fl_ripple);

        // Only grid tiles get a click that opens the folder: it stores the folder id in
        // AppState.currentFolderId, sets SecurityLockState.active to false before starting
        // WalletActivity, and finishes the hosting activity, which requires context to be an
        // Activity.
        if(viewMode != ViewMode.List.ordinal()) {

            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SecurityLockState.active = false;

                    AppState.currentFolderId = ((CardFolder)folders.get(position)).getId();


                    Intent intent = new Intent(context,WalletActivity.class);
                    context.startActivity(intent);

                    ((Activity)context).finish();
                }
            });
        }

        final CardFolder folder = (CardFolder)folders.get(position);
        // Folder id 1 hides its options icon; INVISIBLE keeps the icon's space, and an invisible
        // view takes no touches, so the listener below never fires for that folder and it can't be
        // renamed or deleted from here.
        if(folder.getId() == 1)
        {
            editOptions.setVisibility(View.INVISIBLE);
        }
        editOptions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               openFolderOptions(v, folder);
            }
        });

        // Both branches split on the same count: zero gets the empty icon and one or more the
        // filled one, e.g. a count of 2 shows walletfolder_list_icon in list mode.
        if(viewMode == ViewMode.List.ordinal()) {
            if ((Integer) itemCounts.get(position) > 0)
                folderImageView.setBackgroundResource(R.drawable.walletfolder_list_icon);
            else folderImageView.setBackgroundResource(R.drawable.walletfolder_empty_list_icon);
        }
        else {
            if((Integer)itemCounts.get(position) < 1)
                folderImageView.setBackgroundResource(R.drawable.walletsfolder_empty_thumb_icon);
            else
                folderImageView.setBackgroundResource(R.drawable.walletsfolder_thumb_icon);
        }

        folderNameTextView.setText(folder.getFolderName());
        String dateTime = ((CardFolder)folders.get(position)).getDateTime();

        new StringBuilder().append("dateTime: ").append(dateTime);



        // The date-time string is split at commas: "A,B" shows "Date: A" and "Time: B"; a string
        // with no comma has no index 1 and throws here.
        if(position == 0){

            dateText = ((CardFolder)folders.get(position)).getDateTime().split(",")[0];
            timeText = ((CardFolder)folders.get(position)).getDateTime().split(",")[1];
            dateTv.setText("Date: " +dateText );
            timeTv.setText("Time: " +timeText);
        }
        else{
            dateText = ((CardFolder)folders.get(position)).getDateTime().split(",")[0];
            timeText = ((CardFolder)folders.get(position)).getDateTime().split(",")[1];
            dateTv.setText("Date: " +dateText );
            timeTv.setText("Time: " +timeText);
        }

        try {
            // Shows the count stored for this position; the catch only prints a failure, leaving
            // the count text as the layout set it.
            countTextView.setText(String.valueOf(itemCounts.get(position)));
        }
        catch(Exception ex){

            ex.printStackTrace();
        }

        return convertView;
    }

    /**
     * Shows the rename and delete popup just below the tapped options icon; it is focusable, so it
     * takes input until dismissed.
     */
    private void showRenameDeletePopup(View anchorView, final CardFolder folder) {
        View popupView = inflater.inflate(R.layout.popup_rename_del_folder, null);

        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);

        // A background lets the popup dismiss when touched outside
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.showAsDropDown(anchorView);

        TextView renameTv = (TextView) popupView.findViewById(R.id.tv_AlbumRename);
        TextView deleteTv = (TextView) popupView.findViewById(R.id.tv_AlbumDelete);

        renameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both actions copy the folder's id and name into fields before going on, because
                // the dialogs and the later steps read them from there.
                folderId = folder.getId();
                folderName = folder.getFolderName();
                String folderPath = folder.getFolderPath();

                showRenameDialog(folderName,folderPath);
                popupWindow.dismiss();
            }
        });

        deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                folderId = folder.getId();
                folderName = folder.getFolderName();
                String folderPath = folder.getFolderPath();

                WalletCardDao walletItemDao = new WalletCardDao(context);
                walletItemDao.openReadable();

                // Items are looked up by the decimal folder id; any item at all brings up the
                // blocked warning, so from this popup the delete confirmation appears only when
                // the list is empty.
                List folderItemList = walletItemDao.getItemsByFolder(String.valueOf(folderId));

                if(folderItemList.size() > 0){
                    showDeleteBlockedWarning();
                    popupWindow.dismiss();
                }
                else{
                    confirmDeleteWallet(folderPath);
                    popupWindow.dismiss();
                }
            }
        });
    }



    private void openFolderOptions(View anchorView, final CardFolder folder){
          showRenameDeletePopup(anchorView,folder);

    }

    void confirmDeleteWallet(final String folderPath)
    {
        String msg = "";
        // Names longer than 8 characters are cut to their first 9 and get "...", so "TravelDocs"
        // shows as "TravelDoc..." and a 9-letter name such as "Passports" shows in full followed
        // by "...".
        if(folderName.length() > 8){
            msg = "Are you sure you want to delete " +folderName.substring(0, 9) +"...?";
        }
        else msg = "Are you sure you want to delete " +folderName +"?";

        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.confirmation_dialog_material);
        dialog.titleColor(context.getResources().getColor(R.color.photo_album_title_color));
        dialog.cornerRadius(20.0f);

        // The dialog is 80% of the screen width, e.g. 864 px on a screen 1080 px wide.
        int width = (int)(context.getResources().getDisplayMetrics().widthPixels*0.80);
        dialog.layoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.setTitle(R.string.lbl_Delete_Warning);

        TextView confirmation = (TextView) dialog.findViewById(R.id.tv_confirmation);
        confirmation.setText(msg);
        dialog.positiveAction("Yes");
        dialog.negativeAction("No");

        dialog.negativeActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The toast shows once deleteWallet returns; failures inside the folder-removal
                // block are caught there and do not stop it.
                deleteWallet(folderPath);
                Toast.makeText(context,"Wallets can be delete from inside",Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();
    }

    /**
     * Only forwards to removeWalletData; folderId must already hold the chosen folder's id.
     */
    void deleteWallet(final String folderPath) {
        removeWalletData(folderPath);

    }

    void removeWalletData(final String folderPath)
    {
        // Items are read on a short-lived readable connection that is closed before any deletion
        // starts.
        final WalletCardDao folderItemDao = new WalletCardDao(context);
        folderItemDao.openReadable();

        List items = folderItemDao.getItemsByFolder(String.valueOf(folderId));

        folderItemDao.close();

        // Each item's type is compared with AppState.CardType ordinals; the matching branch
        // fetches the record by item id on a readable connection, closes it, then deletes the
        // record on a writable one. An item whose type matches none of the branches is skipped.
        for(Iterator iterator = items.iterator(); iterator.hasNext();) {
            WalletCard folderItem= (WalletCard)iterator.next();

            if(AppState.CardType.BankAccount.ordinal() == folderItem.getType()){
                BankAccountDao bankAccountDao = new BankAccountDao(context);
                bankAccountDao.openReadable();
                BankAccount bankAccount = bankAccountDao.getAccount(Integer.toString(folderItem.getItemId()));
                bankAccountDao.close();

                // Only the bank-account branch also removes a file, the one at the item's
                // getFilePath, and only when it exists.
                File fileDel = new File(folderItem.getFilePath());

                if(fileDel.exists())
                fileDel.delete();

                bankAccountDao.openWritable();
                bankAccountDao.deleteAccount(bankAccount);
                bankAccountDao.close();
            }

            else if(AppState.CardType.BusinessCard.ordinal() == folderItem.getType()){
                BusinessCardStore businessCardStore = new BusinessCardStore(context);
                businessCardStore.openReadDatabase();
                BusinessCardRecord businessCard = businessCardStore.getBusinessCard(Integer.toString(folderItem.getItemId()));
                businessCardStore.closeDatabase();

                // deleteBusinessCard opens and closes its own writable handle, so the handle
                // opened here is replaced inside that call.
                businessCardStore.openWriteDatabase();
                businessCardStore.deleteBusinessCard(businessCard);
                businessCardStore.closeDatabase();


            }

            else if(AppState.CardType.BusinessInfo.ordinal() == folderItem.getType()){
                BusinessInfoDao businessInfoDao = new BusinessInfoDao(context);
                businessInfoDao.openReadableDatabase();

                BusinessInfo businessInfo = businessInfoDao.getBusinessInfo(Integer.toString(folderItem.getItemId()));
                businessInfoDao.closeDatabase();

                businessInfoDao.openWritableDatabase();

                businessInfoDao.deleteBusinessInfo(businessInfo);

                businessInfoDao.closeDatabase();

            }

            else if(AppState.CardType.CreditCard.ordinal() == folderItem.getType()){
                CreditCardDao creditCardDao = new CreditCardDao(context);
                creditCardDao.openReadable();

                CreditCard creditCard = creditCardDao.getById(Integer.toString(folderItem.getItemId()));

                creditCardDao.closeDatabase();

                creditCardDao.openWritable();

                creditCardDao.deleteCard(creditCard);

                creditCardDao.closeDatabase();

            }

            else if(AppState.CardType.DebitCard.ordinal() == folderItem.getType()){
                DebitCardDao debitCardDao = new DebitCardDao(context);
                debitCardDao.openReadable();

                DebitCard debitCard = debitCardDao.findById(Integer.toString(folderItem.getItemId()));

                debitCardDao.close();

                debitCardDao.openWritable();

                debitCardDao.delete(debitCard);

                debitCardDao.close();

            }

            else if(AppState.CardType.GeneralPurpose.ordinal() == folderItem.getType()){
                GeneralPurposeDao generalPurposeDao = new GeneralPurposeDao(context);
                generalPurposeDao.openReadable();

                GeneralPurposeRecord generalPurposeRecord = generalPurposeDao.getById(Integer.toString(folderItem.getItemId()));

                generalPurposeDao.closeDatabase();

                generalPurposeDao.openWritable();

                generalPurposeDao.deleteEntry(generalPurposeRecord);

                generalPurposeDao.closeDatabase();

            }

            else if(AppState.CardType.HealthandHygiene.ordinal() == folderItem.getType()){
                HealthDao healthDao = new HealthDao(context);
                healthDao.openReadable();

                Health health = healthDao.getHealth(Integer.toString(folderItem.getItemId()));

                healthDao.closeDatabase();

                healthDao.openWritable();

                healthDao.deleteHealth(health);

                healthDao.closeDatabase();

            }

            else if(AppState.CardType.IdCard.ordinal() == folderItem.getType()){
                IdCardDao idCardDao = new IdCardDao(context);
                idCardDao.openReadable();

                IdCard idCard = idCardDao.findCardById(Integer.toString(folderItem.getItemId()));

                idCardDao.close();

                idCardDao.openWritable();
                idCardDao.deleteCard(idCard);

                idCardDao.close();

            }

            else if(AppState.CardType.License.ordinal() == folderItem.getType()){
                LicenseStore licenseStore = new LicenseStore(context);
                licenseStore.openReadDatabase();
                DriverLicense licenseRecord = licenseStore.getLicense(Integer.toString(folderItem.getItemId()));
                licenseStore.closeDatabase();

                // As in the business-card branch, deleteLicense opens and closes its own writable
                // handle.
                licenseStore.openWriteDatabase();
                licenseStore.deleteLicense(licenseRecord);
                licenseStore.closeDatabase();

            }

            else if(AppState.CardType.Passport.ordinal() == folderItem.getType()){
                PassportDao passportDao = new PassportDao(context);
                passportDao.openReadable();

                Passport passportObj = passportDao.getPassportById(Integer.toString(folderItem.getItemId()));

                passportDao.close();

                passportDao.openWritable();
                passportDao.deletePassport(passportObj);
                passportDao.close();

            }

            else if(AppState.CardType.SocialSecurity.ordinal() == folderItem.getType()){
                SocialSecurityDao socialSecurityDao = new SocialSecurityDao(context);
                socialSecurityDao.openReadable();

                SocialSecurityNumber securityNumber = socialSecurityDao.getNumberById(Integer.toString(folderItem.getItemId()));

                socialSecurityDao.close();

                socialSecurityDao.openWritable();
                socialSecurityDao.deleteNumber(securityNumber);
                socialSecurityDao.close();

            }


        }

        // The folder record is deleted before its cloud copies and its directory; an exception at
        // any step is printed and skips every later step, including the relaunch, while the
        // finally block still closes walletFolderDao.
        final WalletFolderDao walletFolderDao = new WalletFolderDao(context);

        try {
            deleteTaskHolder = new DeleteTaskHolder();

            deletedFiles = new CloudDeleter(context);

            deletedFiles.connect();

            walletFolderDao.openWritable();

            CardFolder walletFolder = walletFolderDao.getFolderById(folderId);
            walletFolderDao.deleteFolder(walletFolder);

            // The three cloud folder ids stored on the record go to CloudDeleter in one call,
            // between connect and release.
            deletedFiles.deleteCloudFolder(walletFolder.getGoogleDriveFolderId(),walletFolder.getOneDriveFolderId(), walletFolder.getDropboxFolderId());

            File fileOrDirectory = new File(folderPath);

            // File.delete removes a directory only when it is empty and signals failure by
            // returning false, which is not checked here.
            if(fileOrDirectory.exists()) {
                fileOrDirectory.delete();
            }

            deletedFiles.release();

            SecurityLockState.active = false;

            // On success WalletsFolderActivity is started and the current activity finished; the
            // cast requires the adapter's context to be an Activity.
            Intent intent = new Intent(context,WalletsFolderActivity.class);
            context.startActivity(intent);
            ((Activity)getContext()).finish();

        }
        catch (Exception ex)
        {
            System.out.println(ex.getMessage());
        }
        finally{
            walletFolderDao.close();
        }

    }

    /**
     * Offers a single Close button; nothing is deleted.
     */
    void showDeleteBlockedWarning(){
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.confirmation_dialog_material);
        dialog.titleColor(context.getResources().getColor(R.color.photo_album_title_color));
        dialog.cornerRadius(20.0f);

        int width = (int)(context.getResources().getDisplayMetrics().widthPixels*0.80);
        dialog.layoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        dialog.setTitle(R.string.lbl_Delete_Warning);

        TextView confirmation = (TextView) dialog.findViewById(R.id.tv_confirmation);
        confirmation.setText("Wallets can be only delete from inside the folder");
        dialog.positiveAction("Close");

        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    void showRenameDialog(final String oldName, final String folderPath)
    {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_add_album_or_folder);
        dialog.setTitle(R.string.lbl_Rename_Album);
        dialog.getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        dialog.titleColor(context.getResources().getColor(R.color.photo_album_title_color));

        dialog.cornerRadius(20.0f);

        int width = (int)(context.getResources().getDisplayMetrics().widthPixels*0.80);
        dialog.layoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextInputLayout tInputLayout = (TextInputLayout)dialog.findViewById(R.id.text_input_layout);
        final EditText nameEt = (EditText) dialog.findViewById(R.id.et_AlbumName);
        // The field starts with the old name and the cursor after its last character.
        nameEt.setText(oldName);
        nameEt.setSelection(oldName.length());

        dialog.positiveAction(R.string.save).negativeAction(R.string.cancel);

        dialog.positiveActionClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Save stores the text in newFolderName, which updateFolderRecord later writes,
                // then calls renameWallet; the dialog is not dismissed here, so after a validation
                // toast it stays open for another try.
                newFolderName = (nameEt.getEditableText().toString());
                renameWallet(oldName, newFolderName,folderPath);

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
     * Checks run in this order: the stored folder path must exist, the new name must be non-empty,
     * an unchanged name just rewrites the record, a taken name is refused, and otherwise the
     * directory is renamed and the record updated. hasFolderName is queried before any of these.
     */
    void renameWallet(String oldName, String newName,String folderPath)
    {
        WalletFolderDao walletFolderDao = new WalletFolderDao(context);
        walletFolderDao.openReadable();
        nameExists = walletFolderDao.hasFolderName(newName);
        walletFolderDao.close();

        File oldFolder = new File(folderPath);
        if(oldFolder.exists())
        {
            // Used only as the renameTo target, at rootDir + walletsDir + newName.
            File newAlbumFolder = new File(FolderPaths.rootDir + FolderPaths.walletsDir+newName);

            if(newName.length() > 0)
            {
                // With an unchanged name no directory is touched and nameExists is not consulted,
                // so saving the same name still succeeds although that name is already stored.
                if(!oldName.equals(newName)){

                    if(nameExists){
                        // Same cut as the delete message: more than 8 characters shows the first
                        // 9.
                        if(newName.length() > 8)
                            Toast.makeText(context, newName.substring(0, 9)+" already exist", Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, newName+" already exist", Toast.LENGTH_SHORT).show();
                    }
                    else{
                        // The directory is located by rootDir + walletsDir + oldName rather than
                        // by folderPath, and is created if missing so renameTo has a source.
                        File oldAlbumFolder = new File(FolderPaths.rootDir + FolderPaths.walletsDir+oldName);

                        if(!oldAlbumFolder.exists())
                            oldAlbumFolder.mkdirs();


                        // The record is updated only when renameTo succeeds; when it fails no
                        // message is shown.
                        if(oldAlbumFolder.renameTo(newAlbumFolder))
                        {

                            updateFolderRecord(FolderPaths.rootDir +FolderPaths.walletsDir + newName);
                            Toast.makeText(context, "Wallet renamed successfully", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
                else{
                    updateFolderRecord(FolderPaths.rootDir +FolderPaths.walletsDir + newName);
                    Toast.makeText(context, "Wallet renamed successfully", Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(context, "Please enter wallet name", Toast.LENGTH_SHORT).show();
            }

        }
        else
        {
            // When the stored folder path does not exist, this "already exist" message is shown,
            // with the same cut at 9 characters, and nothing is renamed.
            if(newName.length() > 8)
                Toast.makeText(context, newName.substring(0, 9)+" already exist", Toast.LENGTH_SHORT).show();

            else Toast.makeText(context, newName+" already exist", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Builds a CardFolder carrying only the id from the popup, newFolderName and the new path, and
     * passes it to updateFolder; on success the folder list activity is started again, and any
     * exception is printed while the finally block still closes the DAO.
     */
    void updateFolderRecord(String newFolderPath)
    {
        final CardFolder walletFolder = new CardFolder();
        walletFolder.setId(folderId);
        walletFolder.setFolderName(newFolderName);
        walletFolder.setFolderPath(newFolderPath);


        WalletFolderDao walletFolderDao = new WalletFolderDao(context);

        try {

            walletFolderDao.openWritable();
            walletFolderDao.updateFolder(walletFolder);



            SecurityLockState.active = false;

            Intent intent = new Intent(context,WalletsFolderActivity.class);
            context.startActivity(intent);
            ((Activity)getContext()).finish();

        }
        catch (Exception ex)
        {
            System.out.println(ex.getMessage());
        }
        finally{
            walletFolderDao.close();
        }
    }

    /**
     * Takes a ViewMode ordinal, e.g. ViewMode.List.ordinal() (1) for rows; the new mode applies to
     * rows built by later getView calls.
     */
    public void setViewMode(int viewMode)
    {
        this.viewMode = viewMode;
    }
}
