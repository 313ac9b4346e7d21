/*
 * Loader handed out by LiteAdLoaderCreator that never loads anything. Its query methods return
 * null or false. Both load calls end in N6, which passes the missing-services message to y90.d and
 * posts, via s90.b, an SdkUpdateNotifier built from this object.
 */
package ads.lite;

import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.internal.ads.s90;
import com.google.android.gms.internal.ads.y90;

final class LiteAdErrorListener extends LoaderListenerBase {
    final LiteAdLoaderCreator owner;

    /**
     * The LoaderConfig argument is not stored; only the owner is kept.
     */
    LiteAdErrorListener(LiteAdLoaderCreator liteAdLoaderCreator, LoaderConfig loaderConfig) {
        this.owner = liteAdLoaderCreator;
    }

    @Override
    public final String a() {
        return null;
    }

    @Override
    public final String b() {
        return null;
    }

    @Override
    public final boolean c() {
        return false;
    }

    @Override
    public final void p3(zzl zzl) {
        // Forwards to N6 with 1 as the int argument, which N6 does not use.
        N6(zzl, 1);
    }

    @Override
    public final void N6(zzl zzl, int i) {
        y90.d("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play services to be installed, but Google Play services is either missing or out of date.");
        s90.b.post(new SdkUpdateNotifier(this));
    }
}
