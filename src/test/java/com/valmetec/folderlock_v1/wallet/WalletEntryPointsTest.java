package com.valmetec.folderlock_v1.wallet;

import static org.junit.Assert.assertEquals;

import com.valmetec.folderlock_v1.FeaturesActivity;
import com.valmetec.folderlock_v1.MainActivity;
import com.valmetec.folderlock_v1.Password.PasswordsFolderActivity;
import com.valmetec.folderlock_v1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/** The home grid's Wallets and Password tiles and the older home's wallet button open the built screens. */
@RunWith(RobolectricTestRunner.class)
public class WalletEntryPointsTest extends WalletTestBase {

    private static Class<?> tile(int position) throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        Method openTile = MainActivity.class.getDeclaredMethod("openTile", int.class);
        openTile.setAccessible(true);
        openTile.invoke(home, position);
        return nextClass(home);
    }

    @Test
    public void homeTilesOpenWalletsAndPasswords() throws Exception {
        assertEquals(WalletsFolderActivity.class, tile(9));
        assertEquals(PasswordsFolderActivity.class, tile(10));
    }

    @Test
    public void theOldHomesWalletButtonOpensTheWallets() {
        FeaturesActivity old = Robolectric.buildActivity(FeaturesActivity.class).setup().get();
        old.findViewById(R.id.btnWallet).performClick();
        assertEquals(WalletsFolderActivity.class, nextClass(old));
    }
}
