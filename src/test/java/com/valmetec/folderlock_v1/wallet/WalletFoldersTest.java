/*
 * Drives WalletsFolderActivity to list, create, rename and delete wallet folders, and checks the
 * results through WalletFolderDao and the folder directories under FolderPaths. The start helper
 * builds the screen directly; the last test reaches it from the home grid instead. folderOption
 * opens a tile's popup menu and clicks rename or delete in it, and the dialog helpers from the
 * base class confirm the step. A screen that restarts itself after a change is followed with
 * AppStart.next before it is used again.
 */
package com.valmetec.folderlock_v1.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.FolderPaths;
import app.wallet2.WalletFolderDao;

/** The wallet folders screen: list, create, rename and delete folders, and the ways into it. */
@RunWith(RobolectricTestRunner.class)
public class WalletFoldersTest extends WalletTestBase {

    private static WalletsFolderActivity start() {
        return Robolectric.buildActivity(WalletsFolderActivity.class).setup().get();
    }

    /**
     * Each helper opens and closes its own DAO, so it always reads the database as it stands after
     * the last step.
     */
    private static int folderCount() {
        WalletFolderDao dao = new WalletFolderDao(ctx());
        dao.openReadable();
        int n = dao.getFolders().size();
        dao.close();
        return n;
    }

    private static boolean folderExists(String name) {
        WalletFolderDao dao = new WalletFolderDao(ctx());
        dao.openReadable();
        boolean found = dao.hasFolderName(name);
        dao.close();
        return found;
    }

    /** Clicks the edit button of a folder tile and then an entry of its rename/delete popup. */
    private static void folderOption(WalletsFolderActivity activity, int position, int option) {
        ListAdapter adapter = ((GridView) activity.findViewById(R.id.walletfolderListView)).getAdapter();
        // The tile is built straight from the adapter with a throwaway parent, so clicking its
        // edit button does not need a layout pass.
        View tile = adapter.getView(position, null, new FrameLayout(activity));
        tile.findViewById(R.id.iv_EditOptions).performClick();
        // The edit button shows a popup window, and the option is looked up in the latest popup's
        // content.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
    }

    @Test
    public void listsTheFoldersOfTheAccount() {
        walletFolder("My Wallets");
        walletFolder("Travel");
        GridView grid = start().findViewById(R.id.walletfolderListView);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second folder created, so tiles follow the order of creation.
        View tile = grid.getAdapter().getView(1, null, new FrameLayout(ctx()));
        assertEquals("Travel", ((TextView) tile.findViewById(R.id.textFolderName)).getText().toString());
    }

    @Test
    public void createsAFolderFromTheAddButton() {
        WalletsFolderActivity activity = start();
        activity.findViewById(R.id.fab).performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_AlbumName)).setText("Travel");
        positive(dialog);

        assertTrue(folderExists("Travel"));
        // Creating a folder adds both its database row and a directory named after it under
        // rootDir + walletsDir.
        assertTrue(new File(FolderPaths.rootDir + FolderPaths.walletsDir + "Travel").isDirectory());
        // After creating, the screen starts itself again to show the new folder.
        assertEquals(WalletsFolderActivity.class, nextClass(activity));
    }

    @Test
    public void refusesASecondFolderOfTheSameName() {
        walletFolder("Travel");
        WalletsFolderActivity activity = start();
        activity.findViewById(R.id.fab).performClick();
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_AlbumName)).setText("Travel");
        positive(dialog);
        // The second "Travel" is refused, so the count stays at one.
        assertEquals(1, folderCount());
    }

    @Test
    public void renamesAFolderFromItsTile() {
        walletFolder("My Wallets");
        walletFolder("Travel");
        WalletsFolderActivity activity = start();
        folderOption(activity, 1, R.id.tv_AlbumRename);
        Dialog dialog = latestDialog();
        ((EditText) dialog.findViewById(R.id.et_AlbumName)).setText("Trips");
        positive(dialog);

        assertTrue(folderExists("Trips"));
        assertFalse(folderExists("Travel"));
        // Renaming also moves the folder's directory to the new name.
        assertTrue(new File(FolderPaths.rootDir + FolderPaths.walletsDir + "Trips").isDirectory());
    }

    @Test
    public void deletesAnEmptyFolderFromItsTile() {
        walletFolder("My Wallets");
        walletFolder("Travel");
        WalletsFolderActivity activity = start();
        folderOption(activity, 1, R.id.tv_AlbumDelete);
        positive(latestDialog());

        assertFalse(folderExists("Travel"));
        assertEquals(1, folderCount());
    }

    /** A wallet with id 8 that holds a card is not deleted from its tile, and its card stays. */
    @Test
    public void aFolderWithACardIsKeptWhenItsIdIsEightOrMore() {
        for (int i = 1; i < 8; i++) {
            // Seven folders come first, so the next one gets id 8 in this fresh database.
            walletFolder("Wallet " + i);
        }
        int travel = walletFolder("Travel");
        assertEquals(8, travel);
        app.AppState.currentFolderId = travel;
        ActivityAddCreditCard add = Robolectric.buildActivity(ActivityAddCreditCard.class).setup().get();
        for (EditText input : inputs(add)) {
            input.setText("x" + input.getId());
        }
        shadowOf(add).clickMenuItem(R.id.action_save);

        WalletsFolderActivity activity = start();
        // Position 7 is the eighth tile, "Travel", which holds the saved card.
        folderOption(activity, 7, R.id.tv_AlbumDelete);
        positive(latestDialog());

        assertTrue(folderExists("Travel"));
        app.wallet2.WalletCardDao cards = new app.wallet2.WalletCardDao(ctx());
        cards.openReadable();
        assertEquals(1, cards.getCardsByFolder(Integer.toString(travel)).size());
        cards.close();
    }

    @Test
    public void aFolderTileOpensItsCards() {
        walletFolder("My Wallets");
        int travel = walletFolder("Travel");
        WalletsFolderActivity activity = start();
        GridView grid = activity.findViewById(R.id.walletfolderListView);
        // Clicking a tile records its folder id in AppState.currentFolderId before the card list
        // opens.
        grid.performItemClick(null, 1, 0);
        assertEquals(travel, app.AppState.currentFolderId);
        assertEquals(WalletActivity.class, nextClass(activity));
    }

    /**
     * From the home's Wallets tile, a wallet's rename, its delete and a wallet tile each open their next screen and
     * the app runs on; leaving the app from the wallets ends it.
     */
    @Test
    public void aWalletsRenameDeleteAndTileFromTheHomeKeepTheAppRunningAndLeavingTheAppEndsIt() {
        MainActivity home = AppStart.home();
        WalletsFolderActivity screen = AppStart.tile(home, 9, WalletsFolderActivity.class);
        // Each create restarts the folders screen, so the screen is reassigned before the next
        // click.
        for (String name : new String[]{"Travel", "Bank"}) {
            screen.findViewById(R.id.fab).performClick();
            ((EditText) latestDialog().findViewById(R.id.et_AlbumName)).setText(name);
            positive(latestDialog());
            screen = AppStart.next(screen, WalletsFolderActivity.class);
        }
        folderOption(screen, 1, R.id.tv_AlbumRename);
        ((EditText) latestDialog().findViewById(R.id.et_AlbumName)).setText("Trips");
        positive(latestDialog());
        screen = AppStart.next(screen, WalletsFolderActivity.class);
        // Position 2 is "Bank", the third folder after the one already present, so deleting it
        // leaves "Trips" as the only created folder.
        folderOption(screen, 2, R.id.tv_AlbumDelete);
        positive(latestDialog());
        screen = AppStart.next(screen, WalletsFolderActivity.class);
        ListAdapter tiles = ((GridView) screen.findViewById(R.id.walletfolderListView)).getAdapter();
        tiles.getView(0, null, new FrameLayout(screen)).findViewById(R.id.fl_ripple).performClick();
        AppStart.next(screen, WalletActivity.class);
        assertTrue(folderExists("Trips"));
        assertFalse(folderExists("Bank") || folderExists("Travel"));

        // Reopening the wallets from home and pausing the screen must end the app, as
        // AppStart.pauseEnds reports.
        assertTrue(AppStart.pauseEnds(AppStart.tile(home, 9, WalletsFolderActivity.class)));
    }
}
