/*
 * Shows the wallets stored in the currently selected wallet folder as a grid, opens the matching
 * detail screen when one is tapped, and deletes checked wallets through a multi-select action
 * mode. onCreate binds the views, adds an optional banner ad, reads the folder's name and installs
 * the listeners, then calls loadWallets to fill the wallets list and its adapter from the
 * card-link table. The click, selection and delete handlers all index into that same list by grid
 * position. Screens hand data to each other through static fields in AppConstants, and each
 * outgoing navigation clears SecurityLockState.exitOnPause first so that onPause does not end the
 * process.
 */
package com.valmetec.folderlock_v1.wallets;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valmetec.folderlock_v1.AdLinearLayout;
import com.valmetec.folderlock_v1.BaseActivity;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.SessionManager;
import com.valmetec.folderlock_v1.adapters.WalletAdapter;
import com.valmetec.folderlock_v1.common.AppStatus;
import com.valmetec.folderlock_v1.database.wallet.BankAccountDatabase;
import com.valmetec.folderlock_v1.database.wallet.BusinessCardDatabase;
import com.valmetec.folderlock_v1.database.wallet.BusinessInfoDatabase;
import com.valmetec.folderlock_v1.database.wallet.CardDatabase;
import com.valmetec.folderlock_v1.database.wallet.CardDatabase2;
import com.valmetec.folderlock_v1.database.wallet.CardLinkDatabase;
import com.valmetec.folderlock_v1.database.wallet.CreditCardDatabase;
import com.valmetec.folderlock_v1.database.wallet.GeneralPurposeLoader;
import com.valmetec.folderlock_v1.database.wallet.LicenseDatabase;
import com.valmetec.folderlock_v1.database.wallet.PassportDatabase;
import com.valmetec.folderlock_v1.database.wallet.WalletDatabase;
import com.valmetec.folderlock_v1.utilities.AppConstants;
import com.valmetec.folderlock_v1.utilities.FileUtils;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLockState;

import java.io.File;
import java.util.ArrayList;

public class WalletActivity extends BaseActivity {

    private GridView walletGrid;
    /**
     * Cards of the current folder, as read by loadWallets; the adapter is built over this list and
     * grid positions index straight into it, so both must keep the same order.
     */
    private ArrayList<CardLink> wallets;
    private WalletAdapter walletAdapter;
    /**
     * Placeholder layout, shown only when the folder holds no wallets.
     */
    LinearLayout emptyView;
    boolean selectAllActive = false;
    private String walletFolderName = "Wallet Folder";
    /**
     * Queries card links for the folder in AppConstants.walletFolderId, passed as its decimal
     * string (folder 7 becomes "7"), then replaces both wallets and walletAdapter and sets the
     * placeholder's visibility. It dereferences walletGrid and emptyView, so it must run only
     * after onCreate has bound them.
     */
    private void loadWallets(){
        CardLinkDatabase dbCardLink = new CardLinkDatabase(this);
        dbCardLink.openRead();
        wallets = (ArrayList<CardLink>) dbCardLink.getWalletsByFolder(Integer.toString(AppConstants.walletFolderId));
        walletAdapter = new WalletAdapter(this,android.R.layout.simple_list_item_1, wallets);
        walletGrid.setAdapter(walletAdapter);
        // The handle can be closed here because the rows are already held in wallets.
        dbCardLink.close();

        // With zero wallets the placeholder is shown instead of an empty grid; with one or more it
        // is hidden.
        if (wallets.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Removes one wallet in three steps: the type-specific record looked up by card.getWalletId(),
     * then the file at that record's path if a path is set and the file exists, then the card-link
     * row. The stored type is an int compared with WalletType ordinals, so reordering that enum
     * would route a delete to the wrong table. A type that matches no branch skips the first two
     * steps but still has its link row removed.
     */
    public void deleteWallet(CardLink card){
        // Holds at most one path; only the branch that matches the wallet type assigns it.
        File tempFile = null;

        // Each branch uses the same pattern: open the typed database, fetch by the id as a string,
        // delete that row, note the file path, close.
        if(card.getWalletType() == AppConstants.WalletType.BankAccount.ordinal()){
            BankAccountDatabase bankAccountDb = new BankAccountDatabase(this);
            bankAccountDb.open();
            BankAccount bankAccount=bankAccountDb.get(Integer.toString(card.getWalletId()));
            // The record row is deleted whether or not it has a file path; the file only when it has one.
            bankAccountDb.delete(bankAccount);
            if(bankAccount.getFilePath()!=null){
                tempFile = new File(bankAccount.getFilePath());
            }
            bankAccountDb.close();
        }else if (card.getWalletType() == AppConstants.WalletType.BusinessCard.ordinal()){
            BusinessCardDatabase businessCardDb = new BusinessCardDatabase(this);
            businessCardDb.open();
            BusinessCard businessCard=businessCardDb.get(Integer.toString(card.getWalletId()));
            businessCardDb.delete(businessCard);
            if(businessCard.getFilePath()!=null){
                tempFile = new File(businessCard.getFilePath());
            }
            businessCardDb.close();
        }else if (card.getWalletType() == AppConstants.WalletType.BusinessInfo.ordinal()){
            BusinessInfoDatabase businessInfoDb = new BusinessInfoDatabase(this);
            businessInfoDb.open();
            BusinessInfo businessInfo=businessInfoDb.get(Integer.toString(card.getWalletId()));
            businessInfoDb.delete(businessInfo);
            if(businessInfo.getFilePath()!=null){
                tempFile = new File(businessInfo.getFilePath());
            }
            businessInfoDb.close();
        }else if (card.getWalletType() == AppConstants.WalletType.CreditCard.ordinal()){
            CreditCardDatabase creditCardDb = new CreditCardDatabase(this);
            creditCardDb.open();
            CreditCard creditCard=creditCardDb.get(Integer.toString(card.getWalletId()));
            creditCardDb.delete(creditCard);
            if(creditCard.getFilePath()!=null){
                tempFile = new File(creditCard.getFilePath());
            }
            creditCardDb.close();
        }else if (card.getWalletType() == AppConstants.WalletType.GeneralPurpose.ordinal()){
            GeneralPurposeLoader generalPurposeDb = new GeneralPurposeLoader(this);
            generalPurposeDb.open();
            GeneralPurposeDetails generalPurposeDetails=generalPurposeDb.get(Integer.toString(card.getWalletId()));
            generalPurposeDb.delete(generalPurposeDetails);
            if(generalPurposeDetails.getFilePath()!=null){
                tempFile = new File(generalPurposeDetails.getFilePath());
            }
            generalPurposeDb.close();
        }else if (card.getWalletType() == AppConstants.WalletType.HealthAndHygiene.ordinal()){
            // Health-and-hygiene entries go through CardDatabase, while ID cards below use
            // CardDatabase2.
            CardDatabase healthHygieneDb = new CardDatabase(this);
            healthHygieneDb.open();
            HealthAndHygieneDetails healthHygieneDetails=healthHygieneDb.get(Integer.toString(card.getWalletId()));
            healthHygieneDb.delete(healthHygieneDetails);
            if(healthHygieneDetails.getFilePath()!=null){
                tempFile = new File(healthHygieneDetails.getFilePath());
            }
            healthHygieneDb.close();
        }else if (card.getWalletType() == AppConstants.WalletType.IDCard.ordinal()){
            CardDatabase2 idDb = new CardDatabase2(this);
            idDb.open();
            IdCardData idCard=idDb.get(Integer.toString(card.getWalletId()));
            idDb.delete(idCard);
            if(idCard.getFilePath()!=null){
                tempFile = new File(idCard.getFilePath());
            }
            idDb.close();
        }else if (card.getWalletType() == AppConstants.WalletType.License.ordinal()){
            LicenseDatabase licenseDb = new LicenseDatabase(this);
            licenseDb.open();
            License license=licenseDb.get(Integer.toString(card.getWalletId()));
            licenseDb.delete(license);
            if(license.getFilePath()!=null){
                tempFile = new File(license.getFilePath());
            }
            licenseDb.close();
        }else if (card.getWalletType() == AppConstants.WalletType.Passport.ordinal()){
            PassportDatabase passportDb = new PassportDatabase(this);
            passportDb.open();
            Passport passport=passportDb.get(Integer.toString(card.getWalletId()));
            passportDb.delete(passport);
            if(passport.getFilePath()!=null){
                tempFile = new File(passport.getFilePath());
            }
            passportDb.close();
        }


        // The file is removed only after the typed database has been closed; a path whose file is
        // already gone is skipped.
        if(tempFile != null) {
            if (tempFile.exists()) {
                tempFile.delete();
            }
        }

        // The link row is matched by the wallet's name, not its id, and needs its own handle
        // opened in write mode.
        CardLinkDatabase walletLink = new CardLinkDatabase(this);
        walletLink.openWrite();
        walletLink.deleteLink(card.getName());
        walletLink.close();
        // Shown once per deleted wallet, so deleting three checked wallets shows three toasts.
        Toast.makeText(this, "Deleted successfully", Toast.LENGTH_SHORT).show();
    }

    /**
     * Clears exitOnPause before leaving, so the pause that follows does not kill the process, then
     * replaces this screen with the wallet type chooser.
     */
    public void openWalletTypes(){
        SecurityLockState.exitOnPause = false;
        Intent intent = new Intent(this,WalletTypeActivity.class);
        startActivity(intent);
        finish();
    }
    /**
     * Asks for confirmation before deleting everything the adapter marks as checked. The mode
     * passed in is the action mode that offered the delete action, and it is finished once
     * deletion is done.
     */
    public void confirmDelete(final ActionMode mode){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Warning");
        builder.f("Are you sure you want to delete these wallet(s)?");
        builder.i("OK", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int whichButton)
            {
                // The adapter's own sparse selection, not the grid's checked state, decides which
                // wallets are deleted.
                SparseBooleanArray checkedPositions = walletAdapter.getCheckedPositions();
                // Keys are visited from last to first so that removing an item never shifts a
                // position still to be read; with positions 1 and 4 checked, item 4 is removed
                // before item 1.
                for(int i=checkedPositions.size()-1;i>=0;i--){
                    // A sparse array can keep entries whose value is false for positions that were
                    // unchecked, so each value is tested before deleting.
                    if(checkedPositions.valueAt(i)){
                        CardLink wallet = (CardLink) walletAdapter.getItem(checkedPositions.keyAt(i));
                        deleteWallet(wallet);
                        // Removing from the adapter keeps its item positions in line with the keys
                        // still to be visited.
                        walletAdapter.remove(wallet);
                    }
                }
                // The action mode is ended before this screen is replaced.
                mode.finish();
                SecurityLockState.exitOnPause = false;
                // Instead of refreshing in place, the list is rebuilt once, after every checked
                // wallet is deleted, by starting a fresh copy of this activity.
                startActivity(new Intent(WalletActivity.this,WalletActivity.class));
                finish();
            }
        });

        builder.g("Cancel", new DialogInterface.OnClickListener()
        {
            // Cancel only closes the dialog; the checked items and the action mode stay as they
            // were.
            public void onClick(DialogInterface dialog, int whichButton)
            {
                dialog.dismiss();
            }
        });

        builder.l();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        final FloatingActionButton fabWalletType = (FloatingActionButton) findViewById(R.id.fab);
        emptyView = (LinearLayout) findViewById(R.id.ll_noWallet);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back_home_top_bar_icon);

        // The banner is built only when the app is not ad-free and ads are enabled in
        // AppConstants.
        if (!AppStatus.adFree && AppConstants.adsEnabled) {
            final AdLinearLayout rootViewGroup = (AdLinearLayout) this.findViewById(R.id.rootViewGroup);
            AdView adView = new AdView(this);
            adView.setAdUnitId(AppConstants.adUnitId);
            adView.setAdSize(AdSize.g);

            AdRequest adRequest = new AdRequest.Builder().d();
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    String message = "onAdFailedToLoad: " + String.valueOf(i);
                    FileUtils.hideAdContainer(WalletActivity.this, rootViewGroup);
                }

                @Override
                public void i() {
                    super.i();
                }

                @Override
                public void j() {
                    super.j();
                }

                @Override
                public void f() {

                }

                @Override
                public void l() {
                    super.l();
                }
            });

            // The ad view is attached and a request sent only when FileUtils.isConnected reports a
            // connection; when offline the view is created but never added to the layout.
            if (FileUtils.isConnected(this)) {
                rootViewGroup.addView(adView);
                adView.loadAd(adRequest);
            }
        }

        // From this point on, a pause that no in-app navigation has announced by clearing this
        // flag ends the process in onPause.
        SecurityLockState.exitOnPause = true;

        // The window's keep-screen-on flag stops the display from sleeping while this screen is
        // showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Looks up the current folder's record for its display name; if no record exists, the name
        // stays null.
        WalletDatabase walletLoader = new WalletDatabase(this);
        walletLoader.open();
        WalletItem walletItem = walletLoader.get(AppConstants.walletFolderId);
        String walletFolderName = null;
        if(walletItem != null)
            walletFolderName = walletItem.getName();
        walletLoader.close();
        Q().w(walletFolderName);

        walletGrid = (GridView)findViewById(R.id.walletListView);


        // Stores the tapped wallet's id and name in AppConstants for the detail screen to read,
        // then picks that screen by comparing the type with WalletType ordinals and replaces this
        // activity with it. A type with no matching branch still updates the stored id and name
        // but leaves the user on this screen.
        walletGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap position is used directly as an index into wallets, which relies on the
                // adapter showing that list in the same order.
                AppConstants.selectedWalletId = wallets.get(position).getWalletId();
                AppConstants.selectedWalletName = wallets.get(position).getName();
                if (wallets.get(position).getWalletType() == AppConstants.WalletType.BankAccount.ordinal()) {
                    AppConstants.selectedWalletId = wallets.get(position).getWalletId();
                    SecurityLockState.exitOnPause = false;
                    Intent bankIntent = new Intent(WalletActivity.this, ActivityViewBankAccount.class);
                    startActivity(bankIntent);
                    finish();

                }else if (wallets.get(position).getWalletType() == AppConstants.WalletType.BusinessCard.ordinal()) {
                    AppConstants.selectedWalletId = wallets.get(position).getWalletId();
                    SecurityLockState.exitOnPause = false;
                    Intent bcardIntent = new Intent(WalletActivity.this, ActivityViewBusinessCard.class);
                    startActivity(bcardIntent);
                    finish();
                }else if (wallets.get(position).getWalletType() == AppConstants.WalletType.BusinessInfo.ordinal()) {
                    AppConstants.selectedWalletId = wallets.get(position).getWalletId();
                    SecurityLockState.exitOnPause = false;
                    Intent businessInfoIntent = new Intent(WalletActivity.this, ActivityViewBusinessInfo.class);
                    startActivity(businessInfoIntent);
                    finish();
                }else if (wallets.get(position).getWalletType() == AppConstants.WalletType.CreditCard.ordinal()) {
                    AppConstants.selectedWalletId = wallets.get(position).getWalletId();
                    SecurityLockState.exitOnPause = false;
                    Intent creditCardIntent = new Intent(WalletActivity.this, ActivityViewCreditCard.class);
                    startActivity(creditCardIntent);
                    finish();
                }else if (wallets.get(position).getWalletType() == AppConstants.WalletType.GeneralPurpose.ordinal()) {
                    AppConstants.selectedWalletId = wallets.get(position).getWalletId();
                    SecurityLockState.exitOnPause = false;
                    Intent generalPurposeIntent = new Intent(WalletActivity.this, ActivityViewGeneralPurpose.class);
                    startActivity(generalPurposeIntent);
                    finish();
                }else if (wallets.get(position).getWalletType() == AppConstants.WalletType.HealthAndHygiene.ordinal()) {
                    AppConstants.selectedWalletId = wallets.get(position).getWalletId();
                    SecurityLockState.exitOnPause = false;
                    Intent healthAndHygieneIntent = new Intent(WalletActivity.this, ActivityViewHealthAndHygiene.class);
                    startActivity(healthAndHygieneIntent);
                    finish();
                }else if (wallets.get(position).getWalletType() == AppConstants.WalletType.IDCard.ordinal()) {
                    AppConstants.selectedWalletId = wallets.get(position).getWalletId();
                    SecurityLockState.exitOnPause = false;
                    Intent idCardIntent = new Intent(WalletActivity.this, ActivityViewIdCard.class);
                    startActivity(idCardIntent);
                    finish();
                }else if (wallets.get(position).getWalletType() == AppConstants.WalletType.License.ordinal()) {
                    AppConstants.selectedWalletId = wallets.get(position).getWalletId();
                    SecurityLockState.exitOnPause = false;
                    Intent vehicleLicenseIntent = new Intent(WalletActivity.this, ActivityViewLicense.class);
                    startActivity(vehicleLicenseIntent);
                    finish();
                }else if (wallets.get(position).getWalletType() == AppConstants.WalletType.Passport.ordinal()) {
                    AppConstants.selectedWalletId = wallets.get(position).getWalletId();
                    SecurityLockState.exitOnPause = false;
                    Intent passportIntent = new Intent(WalletActivity.this, ActivityViewPassport.class);
                    startActivity(passportIntent);
                    finish();
                }
            }
        });

        // In multiple-modal mode, a long press starts the contextual action mode, and each later
        // tap checks or unchecks an item instead of opening it.
        walletGrid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE_MODAL);
        walletGrid.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener(){

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                // The title count comes from the grid, while toggle flips the adapter's copy of
                // the state; the two stay in step only if every change to a checked state passes
                // through here exactly once.
                mode.setTitle(walletGrid.getCheckedItemCount() + " Selected");
                walletAdapter.toggle(position);
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                MenuInflater inflater = mode.getMenuInflater();
                inflater.inflate(R.menu.menu_del_select_all, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false reports that the menu needs no update after it is created.
                return false;
            }

            // Returns true for the two known actions so the event counts as handled; any other
            // item returns false.
            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_select_all:
                        // Set only here.
                        selectAllActive = true;
                        int selectedItemCount = walletGrid.getCheckedItemCount();
                        // Clear the adapter's own selection; re-checking the grid items toggles it again
                        SparseBooleanArray selectedItems = walletAdapter.getCheckedPositions();
                        for (int i = selectedItems.size() - 1; i >= 0; i--) {
                            if (selectedItems.valueAt(i)) {
                                int pos = selectedItems.keyAt(i);
                                walletAdapter.toggle(pos);
                            }
                        }
                        // The button selects all unless nothing or everything is checked, in which
                        // case it clears all: with 3 of 5 checked, all 5 become checked; with 5 of
                        // 5, or 0, all are unchecked.
                        if (selectedItemCount > 0 && (selectedItemCount != wallets.size())) {
                            for (int i = 0; i < wallets.size(); i++) {
                                walletGrid.setItemChecked(i, true);
                            }
                            // Read back from the grid instead of assuming wallets.size(), so the
                            // title shows the grid's real count.
                            selectedItemCount = walletGrid.getCheckedItemCount();
                        } else {
                            for (int i = 0; i < wallets.size(); i++) {
                                walletGrid.setItemChecked(i, false);
                            }
                            selectedItemCount = walletGrid.getCheckedItemCount();
                        }
                        mode.setTitle(selectedItemCount + " Selected");
                        break;
                    case R.id.action_delete:
                        // Nothing is deleted until the user confirms in the dialog.
                        confirmDelete(mode);
                        break;
                    default:
                        return false;
                }

                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {


                // However the action mode ends (back, deletion or deselecting everything), the
                // adapter's selection is cleared so a later action mode starts empty.
                walletAdapter.clearSelection();
            }
        });

        loadWallets();

        // The floating button leads to the screen for choosing a wallet type to add.
        fabWalletType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWalletTypes();
            }
        });

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppConstants.backPressCount <= 2) {
                AppConstants.backPressCount++;
                SessionManager.getInstance().recordBackPress(this);
            }
            // Cleared before starting the folder screen so this activity's pause does not end the
            // process.
            SecurityLockState.exitOnPause = false;
            startActivity(new Intent(this, WalletsFolderActivity.class));
            finish();
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                SecurityLockState.exitOnPause = false;
                SessionManager.getInstance().recordHomePress(this);
                startActivity(new Intent(this, WalletsFolderActivity.class));
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen other than through in-app navigation closes the app
        if(SecurityLockState.exitOnPause){
            finish();
            // finish alone would leave the process running; System.exit(0) ends the whole process
            // right after this screen is finished.
            System.exit(0);
        }
    }
}
