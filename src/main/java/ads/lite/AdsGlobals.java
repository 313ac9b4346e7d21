/*
 * Keeps one eagerly built set of shared objects: an n_2 client assembled from seven freshly made
 * parts, a version string from s90.h(), a zzcbt config, a Random and an s90. The static getters
 * return the fields of that single instance, so all callers see the same objects.
 */
package ads.lite;

import com.google.android.gms.ads.internal.client.g0_2;
import com.google.android.gms.ads.internal.client.i0_2;
import com.google.android.gms.ads.internal.client.n_2;
import com.google.android.gms.internal.ads.n30;
import com.google.android.gms.internal.ads.pu;
import com.google.android.gms.internal.ads.q60;
import com.google.android.gms.internal.ads.qu;
import com.google.android.gms.internal.ads.s90;
import com.google.android.gms.internal.ads.zzcbt;

import java.util.Random;

public final class AdsGlobals {
    private static final AdsGlobals INSTANCE = new AdsGlobals();
    private final zzcbt adConfig;
    private final n_2 adsClient;
    private final Random random;
    /**
     * Unlike the other fields, this one is built by its initializer, which runs before the
     * constructor body.
     */
    private final s90 versionInfo = new s90();
    private final String version;

    protected AdsGlobals() {
        n_2 client = new n_2(new i0_2(), new g0_2(), new ClientFeatureHelper(), new pu(), new q60(), new n30(), new qu());
        String versionName = s90.h();
        // Built from fixed arguments, including 234310000; nothing in this class changes it later.
        zzcbt config = new zzcbt(0, 234310000, true, false, false);
        // Created without an explicit seed and shared through getRandom by every caller.
        Random random2 = new Random();
        this.adsClient = client;
        this.version = versionName;
        this.adConfig = config;
        this.random = random2;
    }

    public static n_2 getAdsClient() {
        return INSTANCE.adsClient;
    }

    public static s90 getVersionInfo() {
        return INSTANCE.versionInfo;
    }

    public static zzcbt getAdConfig() {
        return INSTANCE.adConfig;
    }

    public static String getVersion() {
        return INSTANCE.version;
    }

    public static Random getRandom() {
        return INSTANCE.random;
    }
}
