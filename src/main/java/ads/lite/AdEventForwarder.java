/*
 * Forwards the zzb event to a wrapped zza by calling its w0 method, adding no logic of its own.
 */
package ads.lite;

import com.google.android.gms.ads.internal.client.zza;

public final class AdEventForwarder extends AdEventCallbackBase {
    private final zza adCallback;

    public AdEventForwarder(zza zza) {
        this.adCallback = zza;
    }

    @Override
    public final void zzb() {
        this.adCallback.w0();
    }
}
