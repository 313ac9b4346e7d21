/*
 * Keeps a static volatile zzh default that starts as an EmptyAdsHandler. init and setFlags have
 * empty bodies.
 */
package evritix;

import com.google.android.gms.internal.ads_identifier.zzh;

public abstract class ServiceHolder {
    private static volatile zzh defaultImpl = new EmptyAdsHandler();

    public static void init() {
    }

    public static void setFlags(int flags) {
    }
}
