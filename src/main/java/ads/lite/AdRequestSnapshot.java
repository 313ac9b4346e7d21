/*
 * Captures an AdRequestBuilder's state for AdRequestFactory to read. Sets and the map are wrapped
 * in unmodifiable views of the builder's own collections, and the Bundles and the adapter list are
 * held by reference, so edits made to the builder after construction still show through. The
 * test-device check combines the snapshot's ids with the global configuration at call time.
 */
package ads.lite;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.internal.ads.s90;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import policy.AdPolicy;

public final class AdRequestSnapshot {

    private final String contentUrl;
    private final Date birthday;
    private final int maxAdCount;
    private final Set keywords;
    private final Bundle networkExtras;
    private final Map mediationExtras;
    private final Set testDeviceIds;
    private final Bundle customTargeting;
    private final Set blockedCategories;
    private final List allowedAdapters;
    private final String requestAgent;
    private final String publisherId;
    private final int requestTimeout;
    private final int tagForChild;
    private final String customAdTag;
    private final boolean debugMode;

    /**
     * Each field is read once from the builder; maxAdCount and tagForChild stay -1 when the
     * builder still holds its defaults.
     */
    public AdRequestSnapshot(AdRequestBuilder builder,
                             AdPolicy adPolicy) {
        birthday = AdRequestBuilder.getBirthday(builder);
        contentUrl = AdRequestBuilder.getContentUrl(builder);
        allowedAdapters = AdRequestBuilder.getAllowedAdapters(builder);
        maxAdCount = AdRequestBuilder.getMaxAdCount(builder);
        // unmodifiableSet blocks writes made through the snapshot but does not copy, so a keyword
        // added to the builder later also appears here.
        keywords = Collections.unmodifiableSet(AdRequestBuilder
                .getKeywords(builder));
        networkExtras = AdRequestBuilder.getNetworkExtras(builder);
        mediationExtras = Collections.unmodifiableMap(AdRequestBuilder
                .getMediationExtras(builder));
        requestAgent = AdRequestBuilder.getRequestAgent(builder);
        customAdTag = AdRequestBuilder.getCustomAdTag(builder);
        tagForChild = AdRequestBuilder.getTagForChild(builder);
        testDeviceIds = Collections.unmodifiableSet(AdRequestBuilder
                .getTestDeviceIds(builder));
        customTargeting = AdRequestBuilder.getCustomTargeting(builder);
        blockedCategories = Collections.unmodifiableSet(AdRequestBuilder
                .getBlockedCategories(builder));
        debugMode = AdRequestBuilder.isDebugMode(builder);
        publisherId = AdRequestBuilder.getPublisherId(builder);
        requestTimeout = AdRequestBuilder.getRequestTimeout(builder);
        
    }

    public final int getMaxAdCount() {
        return maxAdCount;
    }

    public final int getRequestTimeout() {
        return requestTimeout;
    }

    public final int getTagForChild() {
        return tagForChild;
    }

    /**
     * Returns the shared Bundle itself; a caller's changes reach the builder and every snapshot
     * taken from it.
     */
    public final Bundle getCustomTargeting() {
        return customTargeting;
    }

    /**
     * Looks up by the class name the builder used as its key; Bundle.getBundle returns null when
     * that adapter has no extras.
     */
    public final Bundle getNetworkExtrasFor(Class adClass) {
        return networkExtras.getBundle(adClass.getName());
    }

    public final Bundle getNetworkExtras() {
        return networkExtras;
    }

    public final AdPolicy getAdPolicy() {
        return null;
    }

    public final String getPublisherId() {
        return publisherId;
    }

    public final String getContentUrl() {
        return contentUrl;
    }

    public final String getRequestAgent() {
        return requestAgent;
    }

    public final String getCustomAdTag() {
        return customAdTag;
    }

    public final Date getBirthday() {
        return birthday;
    }

    /**
     * Returns a fresh ArrayList on each call, so callers can change it without touching the
     * builder's list.
     */
    public final List getAllowedAdapters() {
        return new ArrayList(allowedAdapters);
    }

    public final Set getBlockedCategories() {
        return blockedCategories;
    }

    public final Set getKeywords() {
        return keywords;
    }

    public final boolean isDebugMode() {
        return debugMode;
    }

    /**
     * True when the device id from s90.C is in the snapshot's test ids or in the configuration's
     * e() set. The configuration is read on each call, so a later configuration change can alter
     * the result.
     */
    public final boolean isTestDevice(Context context) {
        RequestConfiguration configuration = MobileAdsManager.getInstance().getRequestConfiguration();
        AdsGlobals.getVersionInfo();
        Set deviceIds = testDeviceIds;
        String deviceId = s90.C(context);
        return deviceIds.contains(deviceId) || configuration.e().contains(deviceId);
    }
}
