/*
 * Maps five HealthDao callbacks onto a y4.g_2 listener, one listener method per callback. Each
 * callback does nothing when no listener was given. The error callback p0 passes on what zze.a0()
 * returns rather than the zze itself.
 */
package ads.lite;

import com.google.android.gms.ads.internal.client.zze;

public final class AdListenerAdapter extends HealthDao {
    /**
     * May be null, which is why every callback checks it before the call.
     */
    private final y4.g_2 listener;

    public AdListenerAdapter(y4.g_2 adEventListener) {
        this.listener = adEventListener;
    }

    @Override
    public final void p0(zze zze) {
        y4.g_2 adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.c(zze.a0());
        }
    }

    @Override
    public final void zzb() {
        y4.g_2 adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.a();
        }
    }

    @Override
    public final void zzc() {
        y4.g_2 adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.b();
        }
    }

    @Override
    public final void a() {
        y4.g_2 adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.d();
        }
    }

    @Override
    public final void b() {
        y4.g_2 adEventListener = this.listener;
        if (adEventListener != null) {
            adEventListener.e();
        }
    }
}
