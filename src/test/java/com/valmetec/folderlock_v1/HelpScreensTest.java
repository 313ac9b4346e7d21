/*
 * Covers the help screens. These are the support screen's two tabs and its back key returning to
 * MainActivity, the tutorial pager's page dots, and the "our apps" entry opening a store link. The
 * older home (FeaturesActivity), reached through AppStart, is also covered: each of its buttons
 * starts its own screen. Each test builds the activity with Robolectric or AppStart and checks the
 * next intent recorded by the shadow.
 */
package com.valmetec.folderlock_v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.valmetec.moreproducts.MoreCommon;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Support, tutorial and "our apps" screens. */
@RunWith(RobolectricTestRunner.class)
public class HelpScreensTest {

    @Test
    public void supportShowsSuggestionsAndEmailTabsAndReturnsHome() {
        SupportActivity screen = Robolectric.buildActivity(SupportActivity.class).setup().get();
        TabLayout tabs = screen.findViewById(R.id.tabLayout2);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Email Us", ((TextView) tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_text)).getText().toString());

        // onKeyDown is called directly with a back key event, and the screen must answer by
        // starting MainActivity.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tutorialMarksTheShownPage() {
        TutorialActivity screen = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ExtendedViewPager pager = screen.findViewById(R.id.view_pager);
        assertEquals(10, pager.getAdapter().getCount());

        // After moving to page 3 of the 10, the fourth dot takes sharp_green_color while dot 0
        // stays gray as an unselected one.
        pager.setCurrentItem(3);
        LinearLayout dots = screen.findViewById(R.id.image_count);
        assertEquals(screen.getResources().getColor(R.color.sharp_green_color), ((TextView) dots.getChildAt(3)).getCurrentTextColor());
        assertEquals(Color.GRAY, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
    }

    @Test
    public void ourAppsOpensTheStorePage() {
        MoreAppsActivity screen = Robolectric.buildActivity(MoreAppsActivity.class).setup().get();
        screen.findViewById(R.id.ll_noteslock).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();

        // The click must start a view intent carrying MoreCommon.nl_TrakingUrl as its data, not a
        // screen of the app.
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals(MoreCommon.nl_TrakingUrl, next.getDataString());
    }

    @Test
    public void olderHomeSettingsHelpAndMoreOpenTheirScreens() throws Exception {
        FeaturesActivity features = AppStart.olderHome(AppStart.home());

        // getNextStartedActivity hands out started intents in order, so each click is checked
        // right after it is made.
        features.findViewById(R.id.btnHelp).performClick();
        assertEquals(HelpActivity.class.getName(), shadowOf(features).getNextStartedActivity().getComponent().getClassName());
        features.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(features).getNextStartedActivity().getComponent().getClassName());
        features.findViewById(R.id.btnMore).performClick();
        assertEquals(MoreActivity.class.getName(), shadowOf(features).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * From the start, each module button of the older home opens its screen and the home stays under it; its Cloud
     * button opens the Dropbox login without the lock screen; leaving the app from the older home ends it.
     */
    @Test
    public void olderHomeModuleAndCloudButtonsOpenTheirScreensAndLeavingTheAppEndsTheHome() throws Exception {
        MainActivity home = AppStart.home();
        FeaturesActivity features = AppStart.olderHome(home);
        int[] buttons = {R.id.btnPhotos, R.id.btnVideos, R.id.btnAudio, R.id.btnContacts, R.id.btnVoiceMemo,
                R.id.btnWallet, R.id.btnNotes, R.id.btnMiscellaneous, R.id.btnDocuments, R.id.btnCloud};
        Class<?>[] screens = {com.valmetec.folderlock_v1.photos.PhotosAlbumActivty.class,
                com.valmetec.folderlock_v1.videos.VideosAlbumActivty.class, com.valmetec.folderlock_v1.audio.AudioPlayListActivity.class,
                ContactGroupActivity.class, VoiceMemoActivity.class, com.valmetec.folderlock_v1.wallet.WalletsFolderActivity.class,
                NotesActivity.class, MiscellaneousFolderActivity.class, DocumentsFolderActivity.class, com.valmetec.dropbox.DropboxLoginActivity.class};
        // Buttons and screens pair by index, and the home is resumed before every click. pauseEnds
        // must report false each time, and only the Cloud button leaves the home finishing, as the
        // comparison with R.id.btnCloud shows.
        for (int i = 0; i < buttons.length; i++) {
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(features);
            features.findViewById(buttons[i]).performClick();
            assertFalse(AppStart.pauseEnds(features));
            assertEquals(screens[i].getName(), shadowOf(features).getNextStartedActivity().getComponent().getClassName());
            assertEquals(buttons[i] == R.id.btnCloud, features.isFinishing());
        }

        // A fresh older home with no button pressed must be finishing once it is paused.
        features = AppStart.olderHome(home);
        assertFalse(AppStart.pauseEnds(features));
        assertTrue(features.isFinishing());
    }
}
