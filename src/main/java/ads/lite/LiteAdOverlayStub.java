/*
 * No-op kt implementation. Every override ignores its arguments, and t returns null, so callers
 * get no wrapper back for any name.
 */
package ads.lite;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.kt;
import com.google.android.gms.internal.ads.zzbgf;

public final class LiteAdOverlayStub extends kt {
    @Override
    public final void A6(IObjectWrapper iObjectWrapper) {
    }

    @Override
    public final void F2(IObjectWrapper iObjectWrapper, int i) {
    }

    /**
     * Synchronized even though the body is empty, so it still takes this object's monitor and can
     * wait on other synchronized callers.
     */
    @Override
    public final synchronized void K4(IObjectWrapper iObjectWrapper) {
    }

    @Override
    public final void M5(IObjectWrapper iObjectWrapper) {
    }

    @Override
    public final void Z0(String str, IObjectWrapper iObjectWrapper) {
    }

    @Override
    public final void g0(IObjectWrapper iObjectWrapper) {
    }

    @Override
    public final void h6(zzbgf zzbgf) {
    }

    @Override
    public final IObjectWrapper t(String str) {
        return null;
    }

    @Override
    public final void zzc() {
    }
}
