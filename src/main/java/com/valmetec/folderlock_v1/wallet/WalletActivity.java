/*
 * Shows the wallet cards of the folder whose id is in AppState.currentFolderId as a grid, and lets
 * the user open, add or bulk-delete them. onCreate titles the screen from the folder row, wires
 * the tap and multi-choice listeners, then calls loadWallets, which fills the shared wallets list
 * and builds the adapter from that same list. A tap picks an editor activity from the card's type
 * ordinal after writing the chosen ids and file location into static AppState fields. A confirmed
 * delete runs deleteWallet for each selected card and then restarts this activity. Every
 * navigation clears SecurityLockState.lockOnPause first, because onPause ends the whole process
 * while that flag is set, and onCreate turns it on.
 */
package com.valmetec.folderlock_v1.wallet;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;

import app.AppState;
import app.UiHelper;

import app.garvibex.CloudDeleter;
import app.garvibex.DeleteTaskHolder;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockManager;
import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import app.wallet2.AddressDao;
import app.wallet2.Address;
import app.wallet2.BankAccountDao;
import app.wallet2.BankAccount;
import app.wallet2.BusinessCardStore;
import app.wallet2.BusinessCardRecord;
import app.wallet2.BusinessInfoDao;
import app.wallet2.BusinessInfo;
import app.wallet2.CardFolder;
import app.wallet2.CreditCardDao;
import app.wallet2.CreditCard;
import app.wallet2.DebitCardDao;
import app.wallet2.DebitCard;
import app.wallet2.HealthDao;
import app.wallet2.Health;
import app.wallet2.IdCardDao;
import app.wallet2.IdCard;
import app.wallet2.InsuranceDao;
import app.wallet2.InsurancePolicy;
import app.wallet2.LicenseStore;
import app.wallet2.DriverLicense;
import app.wallet2.MembershipDao;
import app.wallet2.MembershipRecord;
import app.wallet2.PassportDao;
import app.wallet2.Passport;
import app.wallet2.SocialSecurityDao;
import app.wallet2.SocialSecurityNumber;
import app.wallet2.GeneralPurposeDao;
import app.wallet2.GeneralPurposeRecord;
import app.wallet2.WalletCard;
import app.wallet2.WalletCardDao;
import app.wallet2.WalletFolderDao;
import app.wallet2.WalletItemAdapter;

import java.io.File;
import java.util.ArrayList;

/**
 * Screen state lives partly in these fields and partly in static AppState and SecurityLockState
 * values. This activity writes those static values before each navigation, and the chosen card is
 * handed on through them rather than through intent extras.
 */
public class WalletActivity extends BaseActivity {
    /**
     * Grid of wallet cards. It runs in modal multi-choice mode, so a long-press starts an action
     * mode whose listener is set in onCreate.
     */
    private GridView walletListView;
    /**
     * Raw list of WalletCard objects filled by loadWallets, so every read casts its element. The
     * tap handler and the select-all loops index it by grid position, which is why it must stay
     * the same list the adapter was built from.
     */
    private ArrayList wallets;
    /**
     * Rebuilt on every loadWallets call. Besides serving the grid, it keeps its own selection set
     * through toggleSelection, getSelectedItems and clearSelection, and the action-mode code keeps
     * that set in step with the grid's checked rows.
     */
    private WalletItemAdapter walletAdapter;
    private SecurityLockManager securityLock;
    /**
     * Placeholder shown instead of the grid when the folder has no cards. It is looked up in
     * onCreate before loadWallets runs, because loadWallets toggles it.
     */
    LinearLayout emptyWalletLayout;

    DeleteTaskHolder deletedFile;
    /**
     * Set in the delete dialog's OK handler just before any deleteWallet call. deleteWallet uses
     * it after the local deletes, so if it were still null that call would throw inside
     * deleteWallet's try block and the card row would not be deleted.
     */
    CloudDeleter walletRemover;

    /**
     * Reads the cards of the current folder through WalletCardDao, builds a fresh adapter over
     * them and attaches it to the grid. It then shows or hides the empty-state layout from the
     * list size.
     */
    private void loadWallets() {
        try {
            WalletCardDao wcd = new WalletCardDao(this);
            wcd.openReadable();
            // The DAO takes the folder id as a string, so the int id is converted here. For
            // example, folder 4 is queried as "4".
            wallets = (ArrayList) wcd.getWalletCards(Integer.toString(AppState.currentFolderId));
            // android.R.layout.simple_list_item_1 is the layout resource handed to the adapter's
            // constructor.
            walletAdapter = new WalletItemAdapter(this, android.R.layout.simple_list_item_1, wallets);
            walletListView.setAdapter(walletAdapter);
            wcd.close();
        } catch (Exception e) {
            // String.valueOf turns a null exception message into the text "null", so logging
            // cannot throw a second exception inside the catch.
            Log.d("GetWalletsFromDB: ", String.valueOf(e.getMessage()));
        }
        // Zero cards shows the placeholder, and any positive count hides it. For example, 3 cards
        // gives GONE and 0 cards gives VISIBLE.
        if (wallets.size() > 0)
            emptyWalletLayout.setVisibility(View.GONE);
        else
            emptyWalletLayout.setVisibility(View.VISIBLE);

    }


    /**
     * Removes one card in this order: its type-specific record, its local file, the hand-off of
     * its cloud ids, and finally its own wallet-card row. The if chain matches getType() against
     * CardType ordinals. For example, a card whose type equals CardType.Passport.ordinal() with
     * typeId 7 opens PassportDao, looks up id "7" and deletes that passport. Everything runs in
     * one try block, so the first exception skips the remaining steps for this card only. The
     * caller's loop then continues with the next selected card.
     */
    public void deleteWallet(WalletCard wallet) {
        try {
            // Stays null unless a branch below sets it. A null value means no local file is
            // removed later.
            File walletFile = null;
            // Every branch follows the same steps: open that type's DAO for writing, find the
            // record by typeId as a string, and, only when the card has a location, delete the
            // record and remember the file. Then it closes the DAO. When the location is null, the
            // type record is left in place, but the card row is still deleted further down.
            if (wallet.getType() == AppState.CardType.Address.ordinal()) {
                AddressDao ad = new AddressDao(this);
                ad.openWritable();
                Address address = ad.findById(Integer.toString(wallet.getTypeId()));
                if (wallet.getWalletCardLocation() != null) {
                    ad.deleteAddress(address);
                    walletFile = new File(wallet.getWalletCardLocation());
                }
                ad.close();

            } else if (wallet.getType() == AppState.CardType.BankAccount.ordinal()) {
                BankAccountDao bankAccountDao = new BankAccountDao(this);
                bankAccountDao.openWritable();
                BankAccount bankAccount = bankAccountDao.findById(Integer.toString(wallet.getTypeId()));
                if (wallet.getWalletCardLocation() != null) {
                    bankAccountDao.deleteBankAccount(bankAccount);
                    walletFile = new File(wallet.getWalletCardLocation());
                }
                bankAccountDao.close();

            } else if (wallet.getType() == AppState.CardType.BusinessCard.ordinal()) {
                BusinessCardStore businessCardStore = new BusinessCardStore(this);
                businessCardStore.openWritable();
                BusinessCardRecord businessCard = businessCardStore.findById(Integer.toString(wallet.getTypeId()));
                if (wallet.getWalletCardLocation() != null) {
                    businessCardStore.deleteBusinessCard(businessCard);
                    walletFile = new File(wallet.getWalletCardLocation());
                }
                businessCardStore.close();

            } else if (wallet.getType() == AppState.CardType.BusinessInfo.ordinal()) {
                BusinessInfoDao businessInfoDao = new BusinessInfoDao(this);
                businessInfoDao.openWritable();
                BusinessInfo businessInfo = businessInfoDao.findById(Integer.toString(wallet.getTypeId()));
                if (wallet.getWalletCardLocation() != null) {
                    businessInfoDao.deleteBusinessInfo(businessInfo);
                    walletFile = new File(wallet.getWalletCardLocation());
                }
                businessInfoDao.close();

            } else if (wallet.getType() == AppState.CardType.CreditCard.ordinal()) {
                CreditCardDao creditCardDao = new CreditCardDao(this);
                creditCardDao.openWritable();
                CreditCard creditCard = creditCardDao.findById(Integer.toString(wallet.getTypeId()));
                if (wallet.getWalletCardLocation() != null) {
                    creditCardDao.deleteCreditCard(creditCard);
                    walletFile = new File(wallet.getWalletCardLocation());
                }
                creditCardDao.close();
            } else if (wallet.getType() == -1) {
                CreditCardDao creditCardDao = new CreditCardDao(this);
                creditCardDao.openWritable();
                CreditCard creditCard = creditCardDao.findById(Integer.toString(wallet.getTypeId()));
                if (wallet.getWalletCardLocation() != null) {
                    creditCardDao.deleteCreditCard(creditCard);
                    walletFile = new File(wallet.getWalletCardLocation());
                }
                creditCardDao.close();

            } else if (wallet.getType() == AppState.CardType.DebitCard.ordinal()) {
                DebitCardDao debitCardDao = new DebitCardDao(this);
                debitCardDao.openWritable();
                DebitCard debitCard = debitCardDao.findById(Integer.toString(wallet.getTypeId()));
                if (wallet.getWalletCardLocation() != null) {
                    debitCardDao.deleteDebitCard(debitCard);
                    walletFile = new File(wallet.getWalletCardLocation());
                }
                debitCardDao.close();
            } else if (wallet.getType() == AppState.CardType.HealthandHygiene.ordinal()) {
                HealthDao hd = new HealthDao(this);
                hd.openWritable();
                Health healthAndHygiene = hd.findById(Integer.toString(wallet.getTypeId()));
                if (wallet.getWalletCardLocation() != null) {
                    hd.deleteRecord(healthAndHygiene);
                    walletFile = new File(wallet.getWalletCardLocation());
                }
                hd.close();


            } else if (wallet.getType() == AppState.CardType.IdCard.ordinal()) {
                IdCardDao idCardDao = new IdCardDao(this);
                idCardDao.openWritable();
                IdCard idCard = idCardDao.findById(Integer.toString(wallet.getTypeId()));
                if (wallet.getWalletCardLocation() != null) {
                    idCardDao.deleteIdCard(idCard);
                    walletFile = new File(wallet.getWalletCardLocation());
                }
                idCardDao.close();


            } else if (wallet.getType() == AppState.CardType.InsurancePolicy.ordinal()) {
                InsuranceDao insuranceDao = new InsuranceDao(this);
                insuranceDao.openWritable();
                InsurancePolicy insurancePolicy = insuranceDao.findById(Integer.toString(wallet.getTypeId()));
                if (wallet.getWalletCardLocation() != null) {
                    insuranceDao.deleteInsurancePolicy(insurancePolicy);
                    walletFile = new File(wallet.getWalletCardLocation());
                }
                insuranceDao.close();

            } else if (wallet.getType() == AppState.CardType.MembershipCard.ordinal()) {
                MembershipDao membershipDao = new MembershipDao(this);
                membershipDao.openWritable();
                MembershipRecord membershipCard = membershipDao.findById(Integer.toString(wallet.getTypeId()));
                if (wallet.getWalletCardLocation() != null) {
                    membershipDao.deleteMembership(membershipCard);
                    walletFile = new File(wallet.getWalletCardLocation());
                }
                membershipDao.close();

            } else if (wallet.getType() == AppState.CardType.License.ordinal()) {
                LicenseStore licenseStore = new LicenseStore(this);
                licenseStore.openWritable();
                DriverLicense license = licenseStore.findById(Integer.toString(wallet.getTypeId()));
                if (wallet.getWalletCardLocation() != null) {
                    licenseStore.deleteLicense(license);
                    walletFile = new File(wallet.getWalletCardLocation());
                }
                licenseStore.close();
            } else if (wallet.getType() == AppState.CardType.Passport.ordinal()) {
                PassportDao passportDao = new PassportDao(this);
                passportDao.openWritable();
                Passport passport = passportDao.findById(Integer.toString(wallet.getTypeId()));
                if (wallet.getWalletCardLocation() != null) {
                    passportDao.deletePassport(passport);
                    walletFile = new File(wallet.getWalletCardLocation());
                }
                passportDao.close();

            } else if (wallet.getType() == AppState.CardType.SocialSecurity.ordinal()) {
                SocialSecurityDao socialSecurityDao = new SocialSecurityDao(this);
                socialSecurityDao.openWritable();
                SocialSecurityNumber socialSecurityNumber = socialSecurityDao.findById(Integer.toString(wallet.getTypeId()));
                if (wallet.getWalletCardLocation() != null) {
                    socialSecurityDao.deleteSocialSecurityNumber(socialSecurityNumber);
                    walletFile = new File(wallet.getWalletCardLocation());
                }
                socialSecurityDao.close();

            } else if (wallet.getType() == AppState.CardType.GeneralPurpose.ordinal()) {
                GeneralPurposeDao generalPurposeDao = new GeneralPurposeDao(this);
                generalPurposeDao.openWritable();
                GeneralPurposeRecord secureNote = generalPurposeDao.findById(Integer.toString(wallet.getTypeId()));
                if (wallet.getWalletCardLocation() != null) {
                    generalPurposeDao.deleteSecureNote(secureNote);
                    walletFile = new File(wallet.getWalletCardLocation());
                }
                generalPurposeDao.close();
            }

            // The local file is removed only when a branch recorded a path and that path exists on
            // disk. The boolean result of delete is not checked.
            if (walletFile != null && walletFile.exists())
                walletFile.delete();
            // The card's Google Drive, OneDrive and Dropbox file ids are passed on to
            // walletRemover. This happens whether or not a local file was found.
            walletRemover.insertDeletedFile(wallet.getGoogleDriveFileId(), wallet.getOneDriveFileId(), wallet.getDropboxFileId());

            // The wallet-card row is deleted last, by the card's own id. If any step above threw,
            // control has already jumped to the catch, so this row remains and no toast appears.
            WalletCardDao wcd = new WalletCardDao(this);
            wcd.openWritable();
            wcd.deleteWalletCard(wallet.getId());
            wcd.close();
            // One toast is shown per card. Deleting three cards therefore queues three "Deleted
            // successfully" messages.
            Toast.makeText(this, "Deleted successfully", Toast.LENGTH_SHORT).show();

        } catch (Exception ex) {
            Log.d("Delete: ", String.valueOf(ex.getMessage()));
        }
    }

    /**
     * Opens the card-type picker. The lock flag is cleared first so that the pause caused by
     * leaving does not end the process. Finishing removes this instance from the back stack.
     */
    public void openWalletTypes() {
        SecurityLockState.lockOnPause = false;
        Intent intent = new Intent(WalletActivity.this, WalletTypeActivity.class);

        WalletActivity.this.startActivity(intent);
        WalletActivity.this.finish();
    }
    /**
     * The action mode is passed in so the OK handler can close it once the selected cards are
     * gone.
     */
    public void showDeleteAlertDialog(final ActionMode actionMode) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Warning");
        alertDialogBuilder.setMessage("Are you sure you want to delete these wallet(s)?");
        alertDialogBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                try {

                    // Both helpers are created fresh on each confirmation. walletRemover has to
                    // exist before the loop because every deleteWallet call uses it.
                    deletedFile = new DeleteTaskHolder();
                    walletRemover = new CloudDeleter(WalletActivity.this);

                    // The adapter's own selection set is used here, not the grid's checked
                    // positions. Its keys are positions and its values say whether each position
                    // is selected.
                    SparseBooleanArray selected = walletAdapter.getSelectedItems();
                    // The walk goes from the highest key down. If removeItem shifts later entries,
                    // the positions still to be read are all below the one just removed, so they
                    // are unaffected.
                    for (int i = (selected.size() - 1); i >= 0; i--) {
                        // A SparseBooleanArray can keep a key mapped to false after a toggle, so
                        // only true entries are deleted.
                        if (selected.valueAt(i)) {
                            WalletCard selectedItem = (WalletCard) walletAdapter.getItem(selected.keyAt(i));
                            // deleteWallet catches its own exceptions, so removeItem still runs
                            // for a card whose deletion failed partway.
                            deleteWallet(selectedItem);
                            walletAdapter.removeItem(selectedItem);
                        }
                    }
                    // Finishing the action mode triggers onDestroyActionMode, which clears the
                    // adapter's selection.
                    actionMode.finish();
                    // The flag is cleared before this activity restarts itself. The new instance
                    // rebuilds the grid from the database in onCreate through loadWallets.
                    SecurityLockState.lockOnPause = false;
                    Intent intent = new Intent(WalletActivity.this, WalletActivity.class);
                    WalletActivity.this.startActivity(intent);
                    WalletActivity.this.finish();
                } catch (Exception ex) {
                    // Anything thrown outside deleteWallet, such as by removeItem or the restart,
                    // stops the loop. The error is only logged.
                    Log.d("showDeleteAlertDialog: ", String.valueOf(ex.getMessage()));
                }
            }
        });
        // Cancel only closes the dialog. The action mode and the current selection stay as they
        // were.
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Order matters here: the layout is set, then the views are found and the listeners attached,
     * and only then is loadWallets called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before any findViewById call below, or those lookups return
        // null.
        setContentView(R.layout.activity_wallet);
        // This runs before any AppState field is read further down, including currentFolderId.
        AppState.initialize(this);

        UiHelper.setStatusBarStyle(this);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        final FloatingActionButton fab = findViewById(R.id.fab);
        emptyWalletLayout = findViewById(R.id.ll_noWallet);

        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

        fab.setColorNormal(getResources().getColor(R.color.ColorWhite));
        fab.setIcon(R.drawable.ic_fab_create_folder);

        securityLock = SecurityLockManager.getInstance(this);

        // From this point on, any pause that is not preceded by one of this class's flag-clearing
        // navigations ends the process in onPause.
        SecurityLockState.lockOnPause = true;
        // Keeps the display from turning off while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // If no folder row matches currentFolderId, this stays null and the toolbar title is set
        // to null.
        String currentfFolderName = null;
        //get current folder name
        WalletFolderDao folderDao = new WalletFolderDao(this);
        folderDao.openReadable();
        // The folder is looked up by the same currentFolderId that loadWallets uses to pick the
        // cards.
        CardFolder folder = folderDao.getFolder(AppState.currentFolderId);
        if (folder != null) {
            currentfFolderName = folder.getFolderName();
        }
        folderDao.close();
        //set current folder title
        getSupportActionBar().setTitle(currentfFolderName);

        walletListView = findViewById(R.id.walletListView);
        // A tap records the card in AppState and then opens the matching editor activity. Each
        // branch clears the lock flag before starting the activity and finishes this one
        // afterwards.
        walletListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The type-specific row id and the card's own id go into static AppState fields,
                // which is how the chosen card reaches the next screen.
                AppState.selectedTypeId = ((WalletCard) wallets.get(position)).getTypeId();
                AppState.selectedItemId = ((WalletCard) wallets.get(position)).getId();
                Log.d("onItemClick: GetCardType", ((WalletCard) wallets.get(position)).getType() + "");
                Log.d("onItemClick: GetCardTypeId", ((WalletCard) wallets.get(position)).getTypeId() + "");
                // Set on every tap, before the branch for the card type is chosen.
                AppState.openedFromWallet = true;

                Log.d("onItemClick: getcard_type", ((WalletCard) wallets.get(position)).getType() + "");

                // For an address, only the card's own location is used. No address row is looked
                // up.
                if (((WalletCard) wallets.get(position)).getType() == AppState.CardType.Address.ordinal()) {
                    AppState.selectedWalletLocation = ((WalletCard) wallets.get(position)).getWalletCardLocation();

                    SecurityLockState.lockOnPause = false;
                    Intent intent = new Intent(WalletActivity.this, ActivityAddAddresses.class);
                    WalletActivity.this.startActivity(intent);
                    WalletActivity.this.finish();

                } else if (((WalletCard) wallets.get(position)).getType() == AppState.CardType.BankAccount.ordinal()) {
                    // Most branches resolve the file location the same way: the card's own
                    // location wins, and the type row's location is the fallback. For example, a
                    // bank-account card with a null location gets the location stored in its
                    // BankAccount row.
                    BankAccountDao bankAccountDao = new BankAccountDao(WalletActivity.this);
                    bankAccountDao.openReadable();
                    BankAccount bankAccount = bankAccountDao.findById(Integer.toString(((WalletCard) wallets.get(position)).getTypeId()));

                    // The type row is fetched before this check, so the lookup happens even when
                    // the card's own location is used.
                    if (((WalletCard) wallets.get(position)).getWalletCardLocation() != null) {
                        AppState.selectedWalletLocation = ((WalletCard) wallets.get(position)).getWalletCardLocation();

                    } else {
                        AppState.selectedWalletLocation = bankAccount.getWalletLocation();

                    }
                    bankAccountDao.close();

                    SecurityLockState.lockOnPause = false;
                    Intent intent = new Intent(WalletActivity.this, ActivityAddBankAccount.class);
                    WalletActivity.this.startActivity(intent);
                    WalletActivity.this.finish();

                } else if (((WalletCard) wallets.get(position)).getType() == AppState.CardType.BusinessCard.ordinal()) {
                    BusinessCardStore businessCardStore = new BusinessCardStore(WalletActivity.this);
                    businessCardStore.openReadable();
                    BusinessCardRecord businessCard = businessCardStore.findById(Integer.toString(((WalletCard) wallets.get(position)).getTypeId()));

                    if (((WalletCard) wallets.get(position)).getWalletCardLocation() != null) {
                        AppState.selectedWalletLocation = ((WalletCard) wallets.get(position)).getWalletCardLocation();

                    } else {
                        AppState.selectedWalletLocation = businessCard.getWalletLocation();

                    }
                    businessCardStore.close();

                    SecurityLockState.lockOnPause = false;
                    Intent intent = new Intent(WalletActivity.this, ActivityAddBusinessCard.class);
                    WalletActivity.this.startActivity(intent);
                    WalletActivity.this.finish();

                } else if (((WalletCard) wallets.get(position)).getType() == AppState.CardType.BusinessInfo.ordinal()) {
                    BusinessInfoDao businessInfoDao = new BusinessInfoDao(WalletActivity.this);
                    businessInfoDao.openReadable();
                    BusinessInfo businessInfo = businessInfoDao.findById(Integer.toString(((WalletCard) wallets.get(position)).getTypeId()));

                    if (((WalletCard) wallets.get(position)).getWalletCardLocation() != null) {
                        AppState.selectedWalletLocation = ((WalletCard) wallets.get(position)).getWalletCardLocation();

                    } else {
                        AppState.selectedWalletLocation = businessInfo.getWalletLocation();

                    }
                    businessInfoDao.close();

                    SecurityLockState.lockOnPause = false;
                    Intent intent = new Intent(WalletActivity.this, ActivityAddBusinessInfo.class);
                    WalletActivity.this.startActivity(intent);
                    WalletActivity.this.finish();

                } else if (((WalletCard) wallets.get(position)).getType() == AppState.CardType.CreditCard.ordinal()) {
                    CreditCardDao creditCardDao = new CreditCardDao(WalletActivity.this);
                    creditCardDao.openReadable();
                    CreditCard creditCard = creditCardDao.findById(Integer.toString(((WalletCard) wallets.get(position)).getTypeId()));

                    if (((WalletCard) wallets.get(position)).getWalletCardLocation() != null) {
                        AppState.selectedWalletLocation = ((WalletCard) wallets.get(position)).getWalletCardLocation();

                    } else {
                        AppState.selectedWalletLocation = creditCard.getWalletLocation();

                    }
                    creditCardDao.close();

                    SecurityLockState.lockOnPause = false;
                    Intent intent = new Intent(WalletActivity.this, ActivityAddCreditCard.class);
                    WalletActivity.this.startActivity(intent);
                    WalletActivity.this.finish();

                } else if (((WalletCard) wallets.get(position)).getType() == -1) {
                    // Type -1 opens the credit card editor and takes the location from the card
                    // alone, without a database lookup.
                    AppState.selectedWalletLocation = ((WalletCard) wallets.get(position)).getWalletCardLocation();

                    SecurityLockState.lockOnPause = false;
                    Intent intent = new Intent(WalletActivity.this, ActivityAddCreditCard.class);
                    WalletActivity.this.startActivity(intent);
                    WalletActivity.this.finish();

                } else if (((WalletCard) wallets.get(position)).getType() == AppState.CardType.GeneralPurpose.ordinal()) {
                    // A general-purpose card reads its fallback location from the
                    // GeneralPurposeRecord row and opens the custom secure notes editor.
                    GeneralPurposeDao generalPurposeDao = new GeneralPurposeDao(WalletActivity.this);
                    generalPurposeDao.openReadable();
                    GeneralPurposeRecord customSecureNotes = generalPurposeDao.findById(Integer.toString(((WalletCard) wallets.get(position)).getTypeId()));

                    if (((WalletCard) wallets.get(position)).getWalletCardLocation() != null) {
                        AppState.selectedWalletLocation = ((WalletCard) wallets.get(position)).getWalletCardLocation();

                    } else {
                        AppState.selectedWalletLocation = customSecureNotes.getWalletLocation();

                    }
                    generalPurposeDao.close();

                    SecurityLockState.lockOnPause = false;
                    Intent intent = new Intent(WalletActivity.this, ActivityAddCustomSecureNotes.class);
                    WalletActivity.this.startActivity(intent);
                    WalletActivity.this.finish();

                } else if (((WalletCard) wallets.get(position)).getType() == AppState.CardType.HealthandHygiene.ordinal()) {
                    // Health records use the same fallback pattern through HealthDao before the
                    // health editor opens.
                    HealthDao hd = new HealthDao(WalletActivity.this);
                    hd.openReadable();
                    Health healthAndHygiene = hd.findById(Integer.toString(((WalletCard) wallets.get(position)).getTypeId()));

                    if (((WalletCard) wallets.get(position)).getWalletCardLocation() != null) {
                        AppState.selectedWalletLocation = ((WalletCard) wallets.get(position)).getWalletCardLocation();

                    } else {
                        AppState.selectedWalletLocation = healthAndHygiene.getWalletLocation();

                    }
                    hd.close();

                    SecurityLockState.lockOnPause = false;
                    Intent intent = new Intent(WalletActivity.this, ActivityAddHealthAndHygiene.class);
                    WalletActivity.this.startActivity(intent);
                    WalletActivity.this.finish();

                } else if (((WalletCard) wallets.get(position)).getType() == AppState.CardType.IdCard.ordinal()) {
                    IdCardDao idCardDao = new IdCardDao(WalletActivity.this);
                    idCardDao.openReadable();
                    IdCard idCard = idCardDao.findById(Integer.toString(((WalletCard) wallets.get(position)).getTypeId()));

                    if (((WalletCard) wallets.get(position)).getWalletCardLocation() != null) {
                        AppState.selectedWalletLocation = ((WalletCard) wallets.get(position)).getWalletCardLocation();

                    } else {
                        AppState.selectedWalletLocation = idCard.getWalletLocation();

                    }
                    idCardDao.close();

                    SecurityLockState.lockOnPause = false;
                    Intent intent = new Intent(WalletActivity.this, ActivityAddIdCard.class);
                    WalletActivity.this.startActivity(intent);
                    WalletActivity.this.finish();

                } else if (((WalletCard) wallets.get(position)).getType() == AppState.CardType.MembershipCard.ordinal()) {
                    // Membership cards take the location from the card only, with no lookup in
                    // MembershipDao.
                    AppState.selectedWalletLocation = ((WalletCard) wallets.get(position)).getWalletCardLocation();

                    SecurityLockState.lockOnPause = false;
                    Intent intent = new Intent(WalletActivity.this, ActivityAddMembershipCards.class);
                    WalletActivity.this.startActivity(intent);
                    WalletActivity.this.finish();

                } else if (((WalletCard) wallets.get(position)).getType() == AppState.CardType.InsurancePolicy.ordinal()) {
                    // Insurance policies fall back to the location stored in their InsurancePolicy
                    // row.
                    InsuranceDao insuranceDao = new InsuranceDao(WalletActivity.this);
                    insuranceDao.openReadable();
                    InsurancePolicy insurancePolicy = insuranceDao.findById(Integer.toString(((WalletCard) wallets.get(position)).getTypeId()));

                    if (((WalletCard) wallets.get(position)).getWalletCardLocation() != null) {
                        AppState.selectedWalletLocation = ((WalletCard) wallets.get(position)).getWalletCardLocation();

                    } else {
                        AppState.selectedWalletLocation = insurancePolicy.getWalletLocation();

                    }
                    insuranceDao.close();

                    SecurityLockState.lockOnPause = false;
                    Intent intent = new Intent(WalletActivity.this, ActivityAddInsurancePolicies.class);
                    WalletActivity.this.startActivity(intent);
                    WalletActivity.this.finish();

                } else if (((WalletCard) wallets.get(position)).getType() == AppState.CardType.License.ordinal()) {
                    LicenseStore licenseStore = new LicenseStore(WalletActivity.this);
                    licenseStore.openReadable();
                    DriverLicense license = licenseStore.findById(Integer.toString(((WalletCard) wallets.get(position)).getTypeId()));

                    if (((WalletCard) wallets.get(position)).getWalletCardLocation() != null) {
                        AppState.selectedWalletLocation = ((WalletCard) wallets.get(position)).getWalletCardLocation();

                    } else {
                        // For a license the fallback is the location stored in the license row.
                        AppState.selectedWalletLocation = license.getWalletLocation();

                    }
                    licenseStore.close();

                    SecurityLockState.lockOnPause = false;
                    Intent intent = new Intent(WalletActivity.this, ActivityAddLicense.class);
                    WalletActivity.this.startActivity(intent);
                    WalletActivity.this.finish();

                } else if (((WalletCard) wallets.get(position)).getType() == AppState.CardType.Passport.ordinal()) {
                    // Passports fall back to the location stored in their Passport row.
                    PassportDao passportDao = new PassportDao(WalletActivity.this);
                    passportDao.openReadable();
                    Passport passport = passportDao.findById(Integer.toString(((WalletCard) wallets.get(position)).getTypeId()));

                    if (((WalletCard) wallets.get(position)).getWalletCardLocation() != null) {
                        AppState.selectedWalletLocation = ((WalletCard) wallets.get(position)).getWalletCardLocation();

                    } else {
                        AppState.selectedWalletLocation = passport.getWalletLocation();

                    }
                    passportDao.close();

                    SecurityLockState.lockOnPause = false;
                    Intent intent = new Intent(WalletActivity.this, ActivityAddPassport.class);
                    WalletActivity.this.startActivity(intent);
                    WalletActivity.this.finish();

                } else if (((WalletCard) wallets.get(position)).getType() == AppState.CardType.SocialSecurity.ordinal()) {
                    // Social security numbers fall back to the location stored in their row. The
                    // lock flag is then cleared before the editor opens.
                    SocialSecurityDao socialSecurityDao = new SocialSecurityDao(WalletActivity.this);
                    socialSecurityDao.openReadable();
                    SocialSecurityNumber socialSecurityNumber = socialSecurityDao.findById(Integer.toString(((WalletCard) wallets.get(position)).getTypeId()));

                    if (((WalletCard) wallets.get(position)).getWalletCardLocation() != null) {
                        AppState.selectedWalletLocation = ((WalletCard) wallets.get(position)).getWalletCardLocation();
                    } else {
                        AppState.selectedWalletLocation = socialSecurityNumber.getWalletLocation();

                    }

                    SecurityLockState.lockOnPause = false;
                    Intent intent = new Intent(WalletActivity.this, AddSocialSecurityNumbers.class);
                    WalletActivity.this.startActivity(intent);
                    WalletActivity.this.finish();

                } else if (((WalletCard) wallets.get(position)).getType() == AppState.CardType.DebitCard.ordinal()) {
                    // Debit cards take the location from the card only, with no lookup in
                    // DebitCardDao.
                    AppState.selectedWalletLocation = ((WalletCard) wallets.get(position)).getWalletCardLocation();

                    SecurityLockState.lockOnPause = false;
                    Intent intent = new Intent(WalletActivity.this, ActivityAddDebitCard.class);
                    WalletActivity.this.startActivity(intent);
                    WalletActivity.this.finish();

                } else if (((WalletCard) wallets.get(position)).getType() == AppState.CardType.GeneralPurpose.ordinal()) {
                    AppState.selectedWalletLocation = ((WalletCard) wallets.get(position)).getWalletCardLocation();

                    SecurityLockState.lockOnPause = false;
                    Intent intent = new Intent(WalletActivity.this, ActivityAddCustomSecureNotes.class);
                    WalletActivity.this.startActivity(intent);
                    WalletActivity.this.finish();
                }
            }
        });


        // Modal multi-choice means a long-press starts an action mode, and check changes are
        // reported to the listener set below.
        walletListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);

        walletListView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The title shows the grid's checked count. The adapter's selection set is toggled
                // at the same position, so the two sets stay matched only as long as every check
                // change passes through here.
                mode.setTitle(walletListView.getCheckedItemCount() + " Selected");
                walletAdapter.toggleSelection(position);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // The delete and select-all actions come from menu_del_select_all.
                mode.getMenuInflater().inflate(R.menu.menu_del_select_all, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed on this call.
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                // R.id values are not constants in this build, so the ids are compared with if.
                int itemId = item.getItemId();
                if (itemId == R.id.action_delete) {
                        // Deletion waits for the user to confirm in the dialog. Returning true
                        // marks the action as handled.
                        showDeleteAlertDialog(mode);
                        return true;
                } else if (itemId == R.id.action_select_all) {
                        // The count is read before the adapter's selection set is cleared below,
                        // so it reflects what the user had checked.
                        int selectedCount = walletListView.getCheckedItemCount();
                        SparseBooleanArray selectedToDelete = walletAdapter.getSelectedItems();
                        // Each true entry is toggled off, from the highest position down, so the
                        // adapter's selection set starts empty before the grid rows are checked or
                        // unchecked again.
                        for (int i = (selectedToDelete.size() - 1); i >= 0; i--) {
                            if (selectedToDelete.valueAt(i)) {
                                //noinspection RedundantCast
                                walletAdapter.toggleSelection(selectedToDelete.keyAt(i));
                            }
                        }
                        // When no row or every row is checked, all rows are unchecked; a partial
                        // selection checks every row. For example, with 5 cards and 2 checked the
                        // title becomes "5 Selected". With 5 of 5 checked it becomes "0 Selected".
                        if (selectedCount == 0 || selectedCount == wallets.size()) {
                            for (int i = 0; i < wallets.size(); ++i) {
                                walletListView.setItemChecked(i, false);
                            }
                            mode.setTitle(walletListView.getCheckedItemCount() + " Selected");
                        } else {
                            for (int i = 0; i < wallets.size(); ++i) {
                                walletListView.setItemChecked(i, true);
                            }
                            mode.setTitle(walletListView.getCheckedItemCount() + " Selected");
                        }
                        return true;
                } else {
                        // Menu items other than delete and select-all are left unhandled.
                        return false;
                }
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                // Runs however the action mode ends, including after a confirmed delete, so no
                // stale selection carries into the next action mode.
                walletAdapter.clearSelection();
            }

        });

        // This is called only after walletListView and emptyWalletLayout are found, because
        // loadWallets uses both of them.
        loadWallets();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The floating button goes to the card-type picker, which leaves this screen
                // through openWalletTypes.
                openWalletTypes();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // While the flag is set, any pause that none of this class's own navigations caused
        // finishes the activity and then calls System.exit(0), which ends the whole process.
        // Examples include pressing Home or switching apps.
        if (SecurityLockState.lockOnPause) {
            WalletActivity.this.finish();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns to the folder list, clearing the flag first. The key is still passed to
        // super afterwards, whose result is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SecurityLockState.lockOnPause = false;
            Intent intent = new Intent(WalletActivity.this, WalletsFolderActivity.class);
            WalletActivity.this.startActivity(intent);
            WalletActivity.this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar navigation icon set in onCreate arrives here as android.R.id.home, and it
        // behaves the same as Back.
        if (id == android.R.id.home) {
            SecurityLockState.lockOnPause = false;
            Intent intent = new Intent(WalletActivity.this, WalletsFolderActivity.class);
            WalletActivity.this.startActivity(intent);
            WalletActivity.this.finish();
        }
        return super.onOptionsItemSelected(item);
    }


}
