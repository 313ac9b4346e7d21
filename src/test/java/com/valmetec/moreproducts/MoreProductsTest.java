/*
 * Robolectric test of the more-products list. It builds a MoreProductsListAdapter over the
 * products from MoreProductActivityMethods, renders the second row, and checks its label and the
 * store intent its download button starts. It also checks that the click clears
 * SecurityLocksCommon.IsAppDeactive.
 */
package com.valmetec.moreproducts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valmetec.folderlock_v1.R;

import net.valmetec.folderlock_v1.settings.securitylocks.SecurityLocksCommon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreProductsTest {

    /** A product row shows its name, and its download button opens the store page of its package. */
    @Test
    public void downloadButtonOpensTheStorePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MoreProductsListAdapter adapter = new MoreProductsListAdapter(activity, android.R.layout.simple_list_item_1,
                MoreProductActivityMethods.GetMoreProducts());
        // The product list holds six entries; index 1 below is the second, which is why Product2
        // is expected.
        assertEquals(6, adapter.getCount());

        // Null convertView and a new FrameLayout parent make the adapter inflate a fresh row.
        View row = adapter.getView(1, null, new FrameLayout(activity));
        assertEquals(activity.getString(R.string.lblmoreprodcuts_Product2),
                ((TextView) row.findViewById(R.id.lbl_productName)).getText().toString());
        // Set to true first so the last assertion proves the click itself resets the flag.
        SecurityLocksCommon.IsAppDeactive = true;
        row.findViewById(R.id.iv_downloadbtn).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The store link is the market details scheme followed by the product's package name.
        assertEquals("market://details?id=" + MoreCommon.PackageProduct2, started.getData().toString());
        assertFalse("going to the store is no deactivation of the app", SecurityLocksCommon.IsAppDeactive);
    }
}
