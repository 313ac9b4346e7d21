/*
 * Checks that the home grid's tile 9 opens the wallet folders and tile 10 the password folders,
 * and that the older FeaturesActivity home's wallet button leads to the wallet folders.
 */
package com.valmetec.folderlock_v1.wallet;

import static org.junit.Assert.assertEquals;

import com.valmetec.folderlock_v1.AppStart;
import com.valmetec.folderlock_v1.FeaturesActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.Password.PasswordsFolderActivity;
import com.valmetec.folderlock_v1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home grid's Wallets and Password tiles and the older home's wallet button open the built screens. */
@RunWith(RobolectricTestRunner.class)
public class WalletEntryPointsTest extends WalletTestBase {

    @Test
    public void homeTilesOpenWalletsAndPasswords() {
        MainActivity home = AppStart.home();
        // AppStart.tile fails unless the given tile opens the given activity, so these two calls
        // are the whole check.
        AppStart.tile(home, 9, WalletsFolderActivity.class);
        AppStart.tile(home, 10, PasswordsFolderActivity.class);
    }

    @Test
    public void theOldHomesWalletButtonOpensTheWallets() throws Exception {
        // The older home is reached from the current home before its wallet button is clicked.
        FeaturesActivity old = AppStart.olderHome(AppStart.home());
        old.findViewById(R.id.btnWallet).performClick();
        assertEquals(WalletsFolderActivity.class, nextClass(old));
    }
}
