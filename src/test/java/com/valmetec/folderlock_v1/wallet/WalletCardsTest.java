/*
 * Robolectric tests of the wallet's card forms, card list and storage rules. They cover adds,
 * edits and title clashes, saves that fail and keep the form open, deletion, row icons, the date
 * picker and the sample card. Most tests set AppState.currentFolderId directly or through
 * firstFolder, save through a form, and read that folder's cards back through cards(), which
 * queries WalletCardDao afresh each time. Card files are checked by decrypting them with
 * decryptFile and searching the XML for Id and Text pairs. Two tests call WalletCardDAL and
 * AesCrypto directly, without any form.
 */
package com.valmetec.folderlock_v1.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;


import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.R;
import com.valmetec.folderlock_v1.db.dal.WalletCardDAL;
import com.valmetec.folderlock_v1.utilities.Common;
import com.valmetec.folderlock_v1.wallets.WalletCardEnt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import app.AppState;
import app.wallet2.AesCrypto;
import app.wallet2.WalletCard;
import app.wallet2.WalletCardDao;

/** Editing and deleting cards, the date pickers, and the rules the card files rest on. */
@RunWith(RobolectricTestRunner.class)
public class WalletCardsTest extends WalletTestBase {

    /**
     * Opens a readable DAO, queries the current folder's cards and closes it, so each call sees
     * the latest saves.
     */
    private static List cards() {
        WalletCardDao dao = new WalletCardDao(ctx());
        dao.openReadable();
        List cards = dao.getCardsByFolder(Integer.toString(AppState.currentFolderId));
        dao.close();
        return cards;
    }

    /**
     * The return type lets findViewById cast to EditText.
     */
    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Adds a credit card through its form with the given title and a value in every field. */
    private static ActivityAddCreditCard addCreditCard(String title) {
        // Built directly rather than from the list, so the card lands in whatever folder
        // AppState.currentFolderId names.
        ActivityAddCreditCard add = Robolectric.buildActivity(ActivityAddCreditCard.class).setup().get();
        for (EditText input : inputs(add)) {
            // Every input first gets "x" plus its id (an input with id 7 gets "x7"), so that no
            // field is empty. The fields checked later are then overwritten with known values.
            input.setText("x" + input.getId());
        }
        field(add, R.id.txtCardTitle).setText(title);
        field(add, R.id.txtCardName).setText("Jane Doe");
        field(add, R.id.txtTin).setText("123-45");
        field(add, R.id.txtStartDate).setText("1/2/2024");
        shadowOf(add).clickMenuItem(R.id.action_save);
        return add;
    }

    /**
     * Builds a fresh card list, clicks row 0 and returns the form that click started.
     */
    private static Activity openFirstCard() {
        Activity list = Robolectric.buildActivity(WalletActivity.class).setup().get();
        ((AbsListView) list.findViewById(R.id.walletListView)).performItemClick(null, 0, 0);
        return next(list);
    }

    @Test
    public void creditCardKeepsNameOnCardStartDateAndTin() throws Exception {
        AppState.currentFolderId = walletFolder("Personal");
        addCreditCard("Visa");
        // The Personal folder holds only this card, so it is at index 0.
        String xml = decryptFile(((WalletCard) cards().get(0)).getWalletCardLocation());
        // Name on card, start date and TIN are each stored under a fixed Id label.
        assertTrue(xml, xml.contains("<Id>Name On Card</Id><Text>Jane Doe</Text>"));
        assertTrue(xml, xml.contains("<Id>Start Date</Id><Text>1/2/2024</Text>"));
        assertTrue(xml, xml.contains("<Id>TIN</Id><Text>123-45</Text>"));
    }

    @Test
    public void theCardListShowsTheIconOfTheStoredType() {
        AppState.currentFolderId = walletFolder("Personal");
        addCreditCard("Visa");
        Activity list = Robolectric.buildActivity(WalletActivity.class).setup().get();
        AbsListView cardList = list.findViewById(R.id.walletListView);
        // A null convertView makes the adapter create a fresh row. Its icon must have been created
        // from the credit card drawable.
        android.view.View row = cardList.getAdapter().getView(0, null, new android.widget.FrameLayout(list));
        assertEquals(R.drawable.credit_cards_icon,
                shadowOf(((android.widget.ImageView) row.findViewById(R.id.imagewalletitem)).getDrawable()).getCreatedFromResId());
    }

    /** A row view that the list hands back for a card of another type shows that card's icon. */
    @Test
    public void aRecycledRowShowsTheIconOfItsNewCard() {
        WalletActivity list = addPassport(firstFolder(), "Trip");
        AbsListView cardList = list.findViewById(R.id.walletListView);
        // The folder holds the sample card and the passport in an order not fixed here, so the
        // passport's index is computed and 1 − passport is the other card.
        int passport = ((WalletCard) cards().get(0)).getType() == AppState.CardType.Passport.ordinal() ? 0 : 1;
        android.view.View row = cardList.getAdapter().getView(1 - passport, null, new FrameLayout(list));
        // The row made for the other card is passed back as convertView for the passport, so the
        // adapter must reset the icon of a reused view.
        row = cardList.getAdapter().getView(passport, row, new FrameLayout(list));
        assertEquals(R.drawable.passports_icon,
                shadowOf(((android.widget.ImageView) row.findViewById(R.id.imagewalletitem)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void editingACardRenamesItAndKeepsItsValues() throws Exception {
        AppState.currentFolderId = walletFolder("Personal");
        addCreditCard("Visa");
        // The old file path is kept, to check that the rename does not leave the old file behind.
        String oldPath = ((WalletCard) cards().get(0)).getWalletCardLocation();

        Activity edit = openFirstCard();
        assertEquals("Jane Doe", field(edit, R.id.txtCardName).getText().toString());
        field(edit, R.id.txtCardTitle).setText("Gold");
        field(edit, R.id.txtCardNumber).setText("4000");
        shadowOf(edit).clickMenuItem(R.id.action_save);

        // A rename must replace the card rather than add one: still one row, the new title, and no
        // file at the old path.
        assertEquals(1, cards().size());
        WalletCard card = (WalletCard) cards().get(0);
        assertEquals("Gold", card.getCardName());
        assertFalse(new File(oldPath).exists());
        String xml = decryptFile(card.getWalletCardLocation());
        assertTrue(xml, xml.contains("<Text>4000</Text>") && xml.contains("<Text>Gold</Text>"));
    }

    /** From the home's Wallets tile, a passport is added through the type list with every field filled; returns the card list. */
    private static WalletActivity addPassport(WalletActivity list, String title) {
        list.findViewById(R.id.fab).performClick();
        WalletTypeActivity types = AppStart.next(list, WalletTypeActivity.class);
        types.findViewById(R.id.rl_passport).performClick();
        ActivityAddPassport add = AppStart.next(types, ActivityAddPassport.class);
        // Inputs get "x" plus their id so the form has no empty field; the title field then gets
        // the given title.
        for (EditText input : inputs(add)) {
            input.setText("x" + input.getId());
        }
        field(add, R.id.txtCardNamepassport).setText(title);
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertEquals("Passport created successfully", ShadowToast.getTextOfLatestToast());
        return AppStart.next(add, WalletActivity.class);
    }

    private static ActivityAddPassport openCard(WalletActivity list, String title) {
        // Clicks the list position equal to the card's index in cards(), so this relies on the
        // list showing cards in DAO order.
        for (int i = 0; i < cards().size(); i++) {
            if (title.equals(((WalletCard) cards().get(i)).getCardName())) {
                ((AbsListView) list.findViewById(R.id.walletListView)).performItemClick(null, i, 0);
                return AppStart.next(list, ActivityAddPassport.class);
            }
        }
        throw new AssertionError(title);
    }

    /** A passport edited with its title kept is saved; taking the title of another passport is refused. */
    @Test
    public void aPassportEditedWithItsTitleKeptIsSavedAndAnotherPassportsTitleIsRefused() throws Exception {
        // Two passports, Trip and Home, in the first folder.
        WalletActivity list = addPassport(addPassport(firstFolder(), "Trip"), "Home");

        ActivityAddPassport edit = openCard(list, "Trip");
        // Only the notes change; keeping the passport's own title must not count as a clash.
        field(edit, R.id.txtNotes).setText("renew in May");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals("Passport updated successfully", ShadowToast.getTextOfLatestToast());
        list = AppStart.next(edit, WalletActivity.class);
        WalletCard trip = null;
        for (Object card : cards()) {
            if ("Trip".equals(((WalletCard) card).getCardName())) trip = (WalletCard) card;
        }
        String xml = decryptFile(trip.getWalletCardLocation());
        assertTrue(xml, xml.contains("<Text>renew in May</Text>") && xml.contains("<Text>Trip</Text>"));

        edit = openCard(list, "Home");
        field(edit, R.id.txtCardNamepassport).setText("Trip");
        field(edit, R.id.txtNotes).setText("lost");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals("cardname already exists", ShadowToast.getTextOfLatestToast());
        int homes = 0;
        for (Object card : cards()) {
            if ("Home".equals(((WalletCard) card).getCardName())) homes++;
        }
        assertEquals(1, homes);
        assertFalse(decryptFile(trip.getWalletCardLocation()).contains("lost"));

        // The refused form stayed open, so the same form now saves under the free title Away.
        field(edit, R.id.txtCardNamepassport).setText("Away");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals("Passport updated successfully", ShadowToast.getTextOfLatestToast());
        // Home became free when that passport was renamed to Away, so Trip may now take it.
        edit = openCard(AppStart.next(edit, WalletActivity.class), "Trip");
        field(edit, R.id.txtCardNamepassport).setText("Home");
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals("a renamed passport's old title is free", "Passport updated successfully", ShadowToast.getTextOfLatestToast());
    }

    /** A new passport refused for a taken title is saved once the title is changed. */
    @Test
    public void aNewPassportRefusedForATakenTitleIsSavedUnderAnotherTitle() {
        WalletActivity list = addPassport(firstFolder(), "Trip");
        list.findViewById(R.id.fab).performClick();
        WalletTypeActivity types = AppStart.next(list, WalletTypeActivity.class);
        types.findViewById(R.id.rl_passport).performClick();
        ActivityAddPassport add = AppStart.next(types, ActivityAddPassport.class);
        // Trip is taken, so the save is refused; the form stays open and saves once the title is
        // Home.
        field(add, R.id.txtCardNamepassport).setText("Trip");
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertEquals("cardname already exists", ShadowToast.getTextOfLatestToast());

        field(add, R.id.txtCardNamepassport).setText("Home");
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertEquals("Passport created successfully", ShadowToast.getTextOfLatestToast());
        AppStart.next(add, WalletActivity.class);
        int homes = 0;
        for (Object card : cards()) {
            if ("Home".equals(((WalletCard) card).getCardName())) homes++;
        }
        assertEquals(1, homes);
    }

    /** Saving a new bank account with a mistyped email keeps the form open, and the corrected form is saved. */
    @Test
    public void aBankAccountWithAMistypedEmailStaysOpenUntilCorrected() throws Exception {
        WalletActivity list = firstFolder();
        list.findViewById(R.id.fab).performClick();
        WalletTypeActivity types = AppStart.next(list, WalletTypeActivity.class);
        types.findViewById(R.id.rl_bank_account).performClick();
        ActivityAddBankAccount add = AppStart.next(types, ActivityAddBankAccount.class);
        field(add, R.id.txtCardTitlebankaccount).setText("Savings");
        field(add, R.id.txtAccountNo).setText("12345678");
        // The email lacks an "@", so the save must be refused with a toast while the form stays
        // open.
        field(add, R.id.txtEmailbankaccount).setText("jane.example.com");
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertEquals("Invalid Email Id.", ShadowToast.getTextOfLatestToast());
        assertFalse("the form closed with its input", add.isFinishing());

        field(add, R.id.txtEmailbankaccount).setText("jane@example.com");
        shadowOf(add).clickMenuItem(R.id.action_save);
        AppStart.next(add, WalletActivity.class);
        for (Object card : cards()) {
            if ("Savings".equals(((WalletCard) card).getCardName())) {
                assertTrue(decryptFile(((WalletCard) card).getWalletCardLocation()).contains("<Text>12345678</Text>"));
                return;
            }
        }
        throw new AssertionError("no bank account saved");
    }

    /** Business info titled too long for a file name is neither added nor renamed, and its form stays open. */
    @Test
    public void aBusinessInfoWhoseFileCannotBeWrittenIsNotStored() throws Exception {
        // Thirty NUL characters, each replaced by "A long title " (13 characters), make a 390
        // character title.
        String tooLong = new String(new char[30]).replace("\0", "A long title ");
        WalletActivity list = firstFolder();
        // The card count before the add; a refused add must leave it unchanged.
        int before = cards().size();
        list.findViewById(R.id.fab).performClick();
        WalletTypeActivity types = AppStart.next(list, WalletTypeActivity.class);
        types.findViewById(R.id.rl_bussiness_info).performClick();
        ActivityAddBusinessInfo add = AppStart.next(types, ActivityAddBusinessInfo.class);
        field(add, R.id.txtCardNamebusinessinfo).setText(tooLong);
        shadowOf(add).clickMenuItem(R.id.action_save);
        assertEquals("Business Info could not be saved", ShadowToast.getTextOfLatestToast());
        assertFalse("the form closed with its input", add.isFinishing());
        assertEquals(before, cards().size());

        field(add, R.id.txtCardNamebusinessinfo).setText("Acme");
        shadowOf(add).clickMenuItem(R.id.action_save);
        list = AppStart.next(add, WalletActivity.class);
        ((AbsListView) list.findViewById(R.id.walletListView)).performItemClick(null, before, 0);
        ActivityAddBusinessInfo edit = AppStart.next(list, ActivityAddBusinessInfo.class);
        // Renaming to the long title must also fail and leave both the row and the file with the
        // title Acme.
        field(edit, R.id.txtCardNamebusinessinfo).setText(tooLong);
        shadowOf(edit).clickMenuItem(R.id.action_save);
        assertEquals("Business Info could not be saved", ShadowToast.getTextOfLatestToast());
        WalletCard card = (WalletCard) cards().get(before);
        assertEquals("Acme", card.getCardName());
        assertTrue(decryptFile(card.getWalletCardLocation()).contains("<Text>Acme</Text>"));
    }

    /** A card of any other type titled too long for a file name is not added, and its form stays open. */
    @Test
    public void cardsOfOtherTypesWhoseFilesCannotBeWrittenAreNotStored() {
        // The same 390 character title.
        String tooLong = new String(new char[30]).replace("\0", "A long title ");
        // The thirteen type rows other than business info, which the test above covers.
        int[] rows = {R.id.rl_Addressess, R.id.rl_bank_account, R.id.rl_bussiness_card, R.id.rl_credit_card,
                R.id.rl_debit_card, R.id.rl_custom_secure_notes, R.id.health_hygiene, R.id.rl_id_card,
                R.id.rl_InsurancePolicies, R.id.rl_license, R.id.rl_Membership, R.id.rl_passport, R.id.rl_social_security};
        WalletActivity list = firstFolder();
        int before = cards().size();
        for (int row : rows) {
            list.findViewById(R.id.fab).performClick();
            WalletTypeActivity types = AppStart.next(list, WalletTypeActivity.class);
            types.findViewById(row).performClick();
            Activity add = next(types);
            // the title, and the label that names a new id card's file
            inputs(add).get(0).setText(tooLong);
            // Both of the form's first two inputs get the long title.
            inputs(add).get(1).setText(tooLong);
            shadowOf(add).clickMenuItem(R.id.action_save);
            // The form's class name is put in front of the toast, so a failing assertion names the
            // card type.
            String shown = add.getClass().getSimpleName() + ": " + ShadowToast.getTextOfLatestToast();
            assertTrue(shown, shown.endsWith(" could not be saved"));
            assertFalse(shown, add.isFinishing());
            assertEquals(shown, before, cards().size());
            // Leaves the form with back, so the next type starts again from the card list.
            list = AppStart.back(add, WalletActivity.class);
        }
    }

    @Test
    public void deletingACardRemovesItsRowAndFile() throws Exception {
        AppState.currentFolderId = walletFolder("Personal");
        addCreditCard("Visa");
        String path = ((WalletCard) cards().get(0)).getWalletCardLocation();

        WalletActivity list = Robolectric.buildActivity(WalletActivity.class).setup().get();
        ((AbsListView) list.findViewById(R.id.walletListView)).setItemChecked(0, true);
        list.showDeleteAlertDialog(new NoActionMode());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper, so the row and the file are gone before the
        // asserts.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        assertEquals(0, cards().size());
        assertFalse(new File(path).exists());
    }

    /** Card rows of the older wallet as MoveData reads them: each type numbers its cards from 1. */
    @Test
    public void aLookupByTypeIdFindsTheCardOfThatTypeWhenAnotherTypeHasTheSameId() {
        // Two older-style rows in folder 1, a bank account and a credit card, both with card type
        // id 1.
        WalletCardDAL dal = new WalletCardDAL(ctx());
        dal.OpenWrite();
        for (Common.CardType type : new Common.CardType[]{Common.CardType.BankAccount, Common.CardType.CreditCard}) {
            WalletCardEnt card = new WalletCardEnt();
            card.setwallet_folder_id(1);
            card.setcard_name(type.name());
            card.setcard_type(type.ordinal());
            card.setcard_type_id(1);
            dal.AddWalletCard(card);
        }
        // A lookup by type id 1 and the bank account type must return the bank account, not the
        // credit card that has the same id.
        WalletCardEnt found = dal.GetWalletCardByCardTypeId("1", Common.CardType.BankAccount.ordinal());
        dal.close();
        assertEquals("BankAccount", found.getcard_name());
    }

    @Test
    public void theDatePickerFillsTheDateField() {
        AppState.currentFolderId = walletFolder("Personal");
        ActivityAddCreditCard add = Robolectric.buildActivity(ActivityAddCreditCard.class).setup().get();
        // Clicking the date field opens a DatePickerDialog; idling the looper lets it show.
        add.findViewById(R.id.txtExpirationDate).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months start at 0, so month 2 is March and the field shows 3 before the day,
        // in month/day/year order.
        picker.updateDate(2031, 2, 5);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("3/5/2031", field(add, R.id.txtExpirationDate).getText().toString());
    }

    @Test
    public void theSampleCardOfTheFirstStartOpensAsACreditCard() {
        AppState.currentFolderId = walletFolder("My Wallets");
        // The sample card is stored with type −1, which matches no CardType ordinal.
        app.StorageUtils.createSampleCreditCard(ctx());
        assertEquals(-1, ((WalletCard) cards().get(0)).getType());

        // Even with type −1, the card opens in the credit card form with its title and name filled
        // in.
        Activity form = openFirstCard();
        assertEquals(ActivityAddCreditCard.class, form.getClass());
        assertEquals("Sample Credit Card", field(form, R.id.txtCardTitle).getText().toString());
        assertEquals("John Smith", field(form, R.id.txtCardName).getText().toString());
    }

    @Test
    public void cardFilesRoundTripThroughAesCrypto() throws Exception {
        String xml = "<Card version=\"1\"><Field><Id>PIN</Id><Text>0042</Text></Field></Card>";
        // The encrypted text must not contain the plain value. Decrypting it from the String, or
        // from its UTF-8 bytes, must give back the same XML.
        String stored = AesCrypto.encrypt(xml);
        assertFalse(stored.contains("0042"));
        assertEquals(xml, AesCrypto.decrypt(stored));
        assertEquals(xml, AesCrypto.decrypt(stored.getBytes("UTF-8")));
    }
}
