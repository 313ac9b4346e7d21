/*
 * Parameterized tests that run once for each wallet card type, covering the add, store, reopen,
 * edit and title-clash paths. Each run picks its type's row in the type list and fills the form
 * that opens. It then checks the folder's card rows through WalletCardDao, and the decrypted XML
 * of the card file through decryptFile. The helpers add, rename, cards, position and card query
 * the database afresh on every call, keyed by AppState.currentFolderId, so they always see the
 * latest save. Activities are chained with next or AppStart.next, each returning the activity the
 * previous one started.
 */
package com.valmetec.folderlock_v1.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.AbsListView;

import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import app.AppState;
import app.wallet2.WalletCard;
import app.wallet2.WalletCardDao;

/**
 * Each card type that WalletTypeActivity offers: picked from the type list, filled in and saved,
 * it is stored as a row of its folder plus an encrypted card file; opened again from the folder's
 * card list, its form shows every value that was typed.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class WalletCardTypesTest extends WalletTestBase {

    /**
     * Runs are named after the card type, the first value of each row. Each of the fourteen rows
     * gives the type, the id of its row in WalletTypeActivity and the form activity that row must
     * open.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> types() {
        return Arrays.asList(new Object[][]{
                {AppState.CardType.Address, R.id.rl_Addressess, ActivityAddAddresses.class},
                {AppState.CardType.BankAccount, R.id.rl_bank_account, ActivityAddBankAccount.class},
                {AppState.CardType.BusinessCard, R.id.rl_bussiness_card, ActivityAddBusinessCard.class},
                {AppState.CardType.BusinessInfo, R.id.rl_bussiness_info, ActivityAddBusinessInfo.class},
                {AppState.CardType.CreditCard, R.id.rl_credit_card, ActivityAddCreditCard.class},
                {AppState.CardType.DebitCard, R.id.rl_debit_card, ActivityAddDebitCard.class},
                {AppState.CardType.GeneralPurpose, R.id.rl_custom_secure_notes, ActivityAddCustomSecureNotes.class},
                {AppState.CardType.HealthandHygiene, R.id.health_hygiene, ActivityAddHealthAndHygiene.class},
                {AppState.CardType.IdCard, R.id.rl_id_card, ActivityAddIdCard.class},
                {AppState.CardType.InsurancePolicy, R.id.rl_InsurancePolicies, ActivityAddInsurancePolicies.class},
                {AppState.CardType.License, R.id.rl_license, ActivityAddLicense.class},
                {AppState.CardType.MembershipCard, R.id.rl_Membership, ActivityAddMembershipCards.class},
                {AppState.CardType.Passport, R.id.rl_passport, ActivityAddPassport.class},
                {AppState.CardType.SocialSecurity, R.id.rl_social_security, AddSocialSecurityNumbers.class},
        });
    }

    /**
     * The card type under test; its ordinal is what a stored card's type must equal.
     */
    private final AppState.CardType type;
    /**
     * Id of the clickable row for this type in the type list.
     */
    private final int typeRow;
    /**
     * Form activity this type opens, both for adding and for editing.
     */
    private final Class<? extends Activity> form;

    /**
     * The runner passes each parameter row's three values here, in order.
     */
    public WalletCardTypesTest(AppState.CardType type, int typeRow, Class<? extends Activity> form) {
        this.type = type;
        this.typeRow = typeRow;
        this.form = form;
    }

    private static String plain(CharSequence label) {
        return label.toString().replace('\u00a0', ' ').trim().toLowerCase();
    }

    /** The hint of an input, which a TextInputLayout around it takes over. */
    private static CharSequence label(EditText input) {
        android.view.ViewParent parent = input.getParent();
        // Walks up the parents only while the input has no hint of its own, stopping at the first
        // TextInputLayout, whose hint is then used.
        while (input.getHint() == null && !(parent instanceof com.google.android.material.textfield.TextInputLayout)) {
            parent = parent.getParent();
        }
        return input.getHint() != null ? input.getHint() : ((com.google.android.material.textfield.TextInputLayout) parent).getHint();
    }

    @Test
    public void addThenOpenShowsEveryField() throws Exception {
        AppState.currentFolderId = walletFolder("Personal");

        Activity typeList = Robolectric.buildActivity(WalletTypeActivity.class).setup().get();
        typeList.findViewById(typeRow).performClick();
        // The type row must open this type's form class.
        Activity add = next(typeList);
        assertEquals(form, add.getClass());

        List<EditText> fields = inputs(add);
        for (int i = 0; i < fields.size(); i++) {
            // Each input gets a distinct value, "v" plus its index, so a value found in the XML
            // names the input it came from. The values are email-shaped, which also passes a
            // form's email check.
            fields.get(i).setText("v" + i + "@example.com");
        }
        shadowOf(add).clickMenuItem(R.id.action_save);
        // A save that succeeds leaves the form for the card list.
        assertEquals(WalletActivity.class, nextClass(add));

        WalletCardDao dao = new WalletCardDao(ctx());
        dao.openReadable();
        List cards = dao.getCardsByFolder(Integer.toString(AppState.currentFolderId));
        dao.close();
        assertEquals(1, cards.size());
        WalletCard card = (WalletCard) cards.get(0);
        // The stored type is the ordinal of the AppState.CardType, and the card file must exist as
        // a regular file.
        assertEquals(type.ordinal(), card.getType());
        assertTrue(card.getWalletCardLocation(), new File(card.getWalletCardLocation()).isFile());
        String xml = decryptFile(card.getWalletCardLocation());
        // The decrypted file is version 1 Card XML, and the card's name is stored as one of its
        // Text values.
        assertTrue(xml, xml.contains("<Card ") && xml.contains("version=\"1\"")
                && xml.contains("<Text>" + card.getCardName() + "</Text>"));

        // every field of the card holds one of the typed values, each a different one
        Matcher texts = Pattern.compile("<Text>([^<]*)</Text>").matcher(xml);
        // Counts every Text element and collects the distinct values. Equal counts below mean no
        // value was stored twice.
        Set<String> stored = new HashSet<>();
        int labels = 0;
        while (texts.find()) {
            labels++;
            stored.add(texts.group(1));
        }
        assertEquals(xml, labels, stored.size());
        // As many distinct values as inputs means no typed value was dropped: a form with 12
        // inputs must yield 12 distinct Text values.
        assertEquals("every typed value is stored", fields.size(), stored.size());
        for (String value : stored) {
            assertTrue(xml, value.matches("v\\d+@example.com"));
        }
        // each input's label names the field that its value is stored under
        Matcher pairs = Pattern.compile("<Id>([^<]*)</Id><Text>(v(\\d+)@example.com)</Text>").matcher(xml);
        while (pairs.find()) {
            assertEquals(xml, plain(pairs.group(1)), plain(label(fields.get(Integer.parseInt(pairs.group(3))))));
        }

        // Reopens the card from a fresh card list; row 0 is this card, the only one in the folder.
        Activity list = Robolectric.buildActivity(WalletActivity.class).setup().get();
        ((AbsListView) list.findViewById(R.id.walletListView)).performItemClick(null, 0, 0);
        Activity edit = next(list);
        assertEquals(form, edit.getClass());
        List<EditText> shown = inputs(edit);
        for (int i = 0; i < shown.size(); i++) {
            String value = "v" + i + "@example.com";
            // Only stored values are compared, so an input of the edit form past the stored ones
            // is not checked.
            if (stored.contains(value)) {
                assertEquals(value, shown.get(i).getText().toString());
            }
        }
    }

    /** A card opened from its folder's list and saved under its own title keeps the changed field. */
    @Test
    public void anEditThatKeepsTheTitleIsSaved() throws Exception {
        // Forty values, because add indexes values by input position and so needs at least as many
        // values as the form has inputs.
        Activity list = firstFolder();
        List<String> values = new java.util.ArrayList<>();
        for (int i = 0; i < 40; i++) {
            values.add("v" + i + "@example.com");
        }
        // add returns the form; next gives the card list that the save opened.
        list = AppStart.next(add(list, values), WalletActivity.class);

        // renamed first, so that the title is stored as an edit stores it; then saved again under that title
        for (String value : new String[]{"renamed@example.com", "edited@example.com"}) {
            ((AbsListView) list.findViewById(R.id.walletListView)).performItemClick(null, position(), 0);
            // Each pass reopens the card by the list position of this test's type.
            Activity edit = AppStart.next(list, form);
            EditText title = null;
            EditText other = null;
            for (EditText input : inputs(edit)) {
                String text = input.getText().toString();
                // The title input is the one that holds the stored card name; other is the first
                // input that still holds a typed value.
                if (text.equals(card().getCardName())) {
                    title = input;
                } else if (other == null && text.matches("v\\d+@example.com")) {
                    other = input;
                }
            }
            (value.startsWith("renamed") ? title : other).setText(value);
            shadowOf(edit).clickMenuItem(R.id.action_save);
            String xml = decryptFile(card().getWalletCardLocation());
            // Each save must keep the renamed title along with the value just typed.
            assertTrue(xml, xml.contains("<Text>" + value + "</Text>") && xml.contains("<Text>renamed@example.com</Text>"));
            // The saved form starts the card list that the next pass clicks in.
            list = AppStart.next(edit, WalletActivity.class);
        }
    }

    /** From the folder's card list: the add button, this test's type, every field filled with its value; then Save. */
    private Activity add(Activity list, List<String> values) {
        // The list's fab opens the type list; this test's row then opens its form.
        list.findViewById(R.id.fab).performClick();
        Activity typeList = AppStart.next(list, WalletTypeActivity.class);
        typeList.findViewById(typeRow).performClick();
        Activity add = AppStart.next(typeList, form);
        List<EditText> fields = inputs(add);
        // Fills input i with values.get(i), which throws if values is shorter than the form's
        // inputs.
        for (int i = 0; i < fields.size(); i++) {
            fields.get(i).setText(values.get(i));
        }
        shadowOf(add).clickMenuItem(R.id.action_save);
        return add;
    }

    /** Opens the folder's card of this type that has the title, and saves it under the new title; returns the form. */
    private Activity rename(Activity list, String title, String newTitle) {
        ((AbsListView) list.findViewById(R.id.walletListView)).performItemClick(null, position(title), 0);
        // Every input whose text equals the old title is changed, not just the first.
        Activity edit = AppStart.next(list, form);
        for (EditText input : inputs(edit)) {
            if (input.getText().toString().equals(title)) {
                input.setText(newTitle);
            }
        }
        // Returns the form, so a caller can read the toast of a refused save or go on from it.
        shadowOf(edit).clickMenuItem(R.id.action_save);
        return edit;
    }

    /** Another card's title is refused, also after a save; a renamed card's old title is free again. */
    @Test
    public void anotherCardsTitleIsRefusedAndARenamedCardsOldTitleIsFree() throws Exception {
        // The folder from firstFolder also holds the sample card, so cards are found by title or
        // type, not by position 0.
        Activity list = firstFolder();
        List<String> values = new java.util.ArrayList<>();
        for (int i = 0; i < 40; i++) {
            values.add("v" + i + "@example.com");
        }
        list = AppStart.next(add(list, values), WalletActivity.class);
        String title = card().getCardName();
        values.set(values.indexOf(title), "other@example.com");
        list = AppStart.next(add(list, values), WalletActivity.class);

        // Renaming the second card to the first card's title must be refused.
        Activity edit = rename(list, "other@example.com", title);
        assertEquals("cardname already exists", ShadowToast.getTextOfLatestToast());
        for (EditText input : inputs(edit)) {
            if (input.getText().toString().equals(title)) {
                input.setText("renamed@example.com");
            }
        }
        shadowOf(edit).clickMenuItem(R.id.action_save);
        list = AppStart.next(edit, WalletActivity.class);

        list = AppStart.next(rename(list, title, "other@example.com"), WalletActivity.class);
        rename(list, "other@example.com", "renamed@example.com");
        assertEquals("cardname already exists", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Index of the folder's card with this name in the DAO's order, used as the list position to
     * click. An AssertionError naming the title is thrown if none matches.
     */
    private static int position(String name) {
        List cards = cards();
        for (int i = 0; i < cards.size(); i++) {
            if (name.equals(((WalletCard) cards.get(i)).getCardName())) {
                return i;
            }
        }
        throw new AssertionError(name);
    }

    /**
     * Opens a readable DAO for each call and closes it after the query, so the list reflects the
     * latest save.
     */
    private static List cards() {
        WalletCardDao dao = new WalletCardDao(ctx());
        dao.openReadable();
        List cards = dao.getCardsByFolder(Integer.toString(AppState.currentFolderId));
        dao.close();
        return cards;
    }

    /** The list position of the folder's card of this test's type (the folder also holds the first start's sample card). */
    private int position() {
        // Matches on type ordinal and returns the first card of this test's type.
        List cards = cards();
        for (int i = 0; i < cards.size(); i++) {
            if (((WalletCard) cards.get(i)).getType() == type.ordinal()) {
                return i;
            }
        }
        throw new AssertionError(type);
    }

    private WalletCard card() {
        // Queries the database twice, once in cards() and once in position().
        return (WalletCard) cards().get(position());
    }
}
