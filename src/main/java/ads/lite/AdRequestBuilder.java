/*
 * Collects ad request settings in mutable fields that AdRequestSnapshot reads through the
 * package-level static accessors. The accessors hand out the live collections and Bundles rather
 * than copies, so later changes to the builder remain visible to anything holding them.
 */
package ads.lite;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class AdRequestBuilder {

    /**
     * The sets drop duplicate keywords, test device ids and blocked categories, and HashSet keeps
     * no insertion order.
     */
    private final HashSet keywords = new HashSet();
    /**
     * Keyed by adapter class name; AdRequestSnapshot.getNetworkExtrasFor looks bundles up with the
     * same key.
     */
    private final Bundle networkExtras = new Bundle();
    private final HashMap mediationExtras = new HashMap();
    private final HashSet testDeviceIds = new HashSet();
    private final Bundle customTargeting = new Bundle();
    private final HashSet blockedCategories = new HashSet();
    private final List allowedAdapters = new ArrayList();
    private boolean debugMode;
    private String contentUrl;
    private Date birthday;
    /**
     * -1 is the unset value for both maxAdCount and tagForChild.
     */
    private int maxAdCount = -1;
    private int tagForChild = -1;
    private String publisherId;
    /**
     * Default that AdRequestSnapshot.getRequestTimeout forwards into the built request.
     */
    private int requestTimeout = 60000;
    private String requestAgent;
    private String customAdTag;

    public final void addKeyword(String keyword) {
        keywords.add(keyword);
    }

    public final void addNetworkExtras(Class adapterClass,
            Bundle networkExtrasBundle) {
        // A second call for the same adapter class replaces its earlier bundle, because putBundle
        // overwrites the existing key.
        networkExtras.putBundle(adapterClass.getName(), networkExtrasBundle);
    }

    public final void addTestDeviceId(String deviceId) {
        testDeviceIds.add(deviceId);
    }

    public final void removeTestDeviceId(String deviceId) {
        testDeviceIds.remove("B3EEABB8EE11C2BE770B684D95219ECB");
    }

    public final void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public final void setMaxAdCount(int maxAdCount) {
        this.maxAdCount = maxAdCount;
    }

    public final void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public final void setTagForChild(boolean tagForChild) {
        // Stored as an int so that -1 can mean "not set". AdRequestFactory takes the max of this
        // value and the configuration's value, so true (1) wins over a configuration value of 0,
        // while the default -1 yields the configuration value whenever that value is -1 or more.
        this.tagForChild = tagForChild ? 1 : 0;
    }

    /**
     * The static accessors take the builder explicitly and are package-private, which lets
     * AdRequestSnapshot read the private fields.
     */
    static int getMaxAdCount(AdRequestBuilder builder) {
        return builder.maxAdCount;
    }

    static int getRequestTimeout(AdRequestBuilder builder) {
        return builder.requestTimeout;
    }

    static int getTagForChild(AdRequestBuilder builder) {
        return builder.tagForChild;
    }

    static Bundle getCustomTargeting(AdRequestBuilder builder) {
        return builder.customTargeting;
    }

    static Bundle getNetworkExtras(AdRequestBuilder builder) {
        return builder.networkExtras;
    }

    static String getPublisherId(AdRequestBuilder builder) {
        return builder.publisherId;
    }

    static String getContentUrl(AdRequestBuilder builder) {
        return builder.contentUrl;
    }

    static String getRequestAgent(AdRequestBuilder builder) {
        return builder.requestAgent;
    }

    static String getCustomAdTag(AdRequestBuilder builder) {
        return builder.customAdTag;
    }

    static Date getBirthday(AdRequestBuilder builder) {
        return builder.birthday;
    }

    static HashMap getMediationExtras(AdRequestBuilder builder) {
        return builder.mediationExtras;
    }

    static HashSet getBlockedCategories(AdRequestBuilder builder) {
        return builder.blockedCategories;
    }

    static HashSet getKeywords(AdRequestBuilder builder) {
        return builder.keywords;
    }

    static HashSet getTestDeviceIds(AdRequestBuilder builder) {
        return builder.testDeviceIds;
    }

    static List getAllowedAdapters(AdRequestBuilder builder) {
        return builder.allowedAdapters;
    }

    static boolean isDebugMode(AdRequestBuilder builder) {
        return builder.debugMode;
    }

}
