/*
 * Builds the purchase screen and checks that its WebView has been handed the payment-link URL with
 * JavaScript enabled. No page is fetched: Robolectric's WebView only records the last URL it was
 * given to load.
 */
package net.valmetec.folderlock_v1.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.valmetec.folderlock_v1.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PurchaseStripeTest {

    @Test
    public void thePurchasePageLoadsThePaymentLink() {
        PurchaseStripeActivity screen = Robolectric.buildActivity(PurchaseStripeActivity.class).setup().get();
        WebView web = screen.findViewById(R.id.stripe_webview);

        assertEquals("https://buy.stripe.com/YOUR_PAYMENT_LINK_ID", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
    }
}
