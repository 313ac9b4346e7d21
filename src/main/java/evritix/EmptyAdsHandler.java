/*
 * Implements zzh with no members of its own; ServiceHolder uses an instance as its initial
 * default.
 */
package evritix;

import com.google.android.gms.internal.ads_identifier.zzh;

final class EmptyAdsHandler implements zzh {
    public EmptyAdsHandler() {
    }
}
