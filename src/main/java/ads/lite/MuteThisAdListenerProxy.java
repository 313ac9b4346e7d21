/*
 * Binder proxy for IMuteThisAdListener. Its single method a passes code 1 and the result of D0()
 * to U0 and reads nothing back.
 */
package ads.lite;

import android.os.IBinder;

import com.google.android.gms.ads.internal.client.zzcs;
import com.google.android.gms.internal.ads.si;

public final class MuteThisAdListenerProxy extends si implements zzcs {
    MuteThisAdListenerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IMuteThisAdListener");
    }

    @Override
    public final void a() {
        U0(1, D0());
    }
}
