/*
 * Tests the list of social media sites kept in SocialMediaSharedPreferences: the default list
 * written and then migrated by SocialMediaApps.copyData, a reordered list read back and shown by
 * SocialMediaAdapter, and the name-to-icon lookup. Before migration the default entries carry icon
 * resource ids in their icon position; after it they carry one-based positions into
 * R.array.IconsArray. Each test saves the defaults before calling copyData, because copyData works
 * on the saved list.
 */
package com.valmetec.folderlock_v1.socialmedia;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialMediaTest {

    /**
     * The application context from Robolectric gives access to the preferences and resources.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    /** The default list, saved and migrated by copyData: entry i gets position i + 1, whose IconsArray icon is its own. */
    @Test
    public void defaultSitesKeepTheirIconsAfterMigration() {
        ArrayList<SocialMediaModel> defaults = SocialMediaApps.setDefaultSocialMediaApps(ctx);
        SocialMediaSharedPreferences.getObject(ctx).SetAppsOrderModel(defaults);
        // Runs after the defaults are saved, since it migrates the list already held in
        // preferences.
        SocialMediaApps.copyData(ctx);

        ArrayList<SocialMediaModel> saved = SocialMediaSharedPreferences.getObject(ctx).GetAppsOrderModel();
        TypedArray icons = ctx.getResources().obtainTypedArray(R.array.IconsArray);
        // Both the list and the icon array have 54 entries, so every position from 1 to 54 has an
        // icon.
        assertEquals(54, saved.size());
        assertEquals(54, icons.length());
        for (int i = 0; i < saved.size(); i++) {
            // Positions are one-based: entry 0 ("Twitter") gets 1 and entry 53 gets 54. The app
            // name is the assertion message, so a failure names the site.
            assertEquals(saved.get(i).get_appName(), i + 1, saved.get(i).get_appIconPosition());
            // Before migration, the default entry's icon position holds the drawable id found at
            // index i of IconsArray; -1 is the value returned when no id is there.
            assertEquals(saved.get(i).get_appName(), defaults.get(i).get_appIconPosition(), icons.getResourceId(i, -1));
            assertEquals(defaults.get(i).getAppLink(), saved.get(i).getAppLink());
        }
        assertEquals("Twitter", saved.get(0).get_appName());
        assertEquals("https://www.reddit.com", saved.get(53).getAppLink());
        // The TypedArray is recycled once the assertions are done with it.
        icons.recycle();
    }

    /** The user's order is what is saved and what the adapter shows, each row with the icon of its position. */
    @Test
    public void savedOrderIsShownByTheAdapter() {
        ArrayList<SocialMediaModel> list = SocialMediaApps.setDefaultSocialMediaApps(ctx);
        SocialMediaSharedPreferences.getObject(ctx).SetAppsOrderModel(list);
        SocialMediaApps.copyData(ctx);
        ArrayList<SocialMediaModel> saved = SocialMediaSharedPreferences.getObject(ctx).GetAppsOrderModel();
        // Reversing moves Reddit, the last default, to the front before the list is saved again.
        Collections.reverse(saved);
        SocialMediaSharedPreferences.getObject(ctx).SetAppsOrderModel(saved);

        ArrayList<SocialMediaModel> reread = SocialMediaSharedPreferences.getObject(ctx).GetAppsOrderModel();
        assertEquals("Reddit", reread.get(0).get_appName());

        // The adapter is built from the list as read back from preferences, so it shows the saved
        // order.
        SocialMediaAdapter adapter = new SocialMediaAdapter(ctx, reread);
        // getView inflates a fresh row, because no view is passed for reuse; the FrameLayout
        // serves as the parent.
        View row = adapter.getView(0, null, new FrameLayout(ctx));
        assertEquals("Reddit", ((TextView) row.findViewById(R.id.tv_appLabel)).getText().toString());
        // The shadow reports which drawable resource the icon was created from, proving row 0 uses
        // R.drawable.reddit.
        assertEquals(R.drawable.reddit, shadowOf(((ImageView) row.findViewById(R.id.iv_appIcon)).getDrawable()).getCreatedFromResId());
    }

    /** Names match exactly: another spelling gets no icon (0); both versions of the table agree. */
    @Test
    public void iconPositionByName() {
        // Lookup is case-sensitive: "Facebook" gives 3, while "facebook" gives 0, meaning no icon.
        assertEquals(3, SocialMediaApps.returnIconPosition("Facebook"));
        assertEquals(0, SocialMediaApps.returnIconPosition("facebook"));
        // SocialMediaHelper.getAppIconId must return the same value as
        // SocialMediaApps.returnIconPosition for the same name.
        assertEquals(SocialMediaApps.returnIconPosition("VKontakte (VK)"), SocialMediaHelper.getAppIconId("VKontakte (VK)"));
        assertEquals(SocialMediaApps.returnIconPosition("medium"), SocialMediaHelper.getAppIconId("medium"));
    }
}
