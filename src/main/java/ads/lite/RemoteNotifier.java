/*
 * Runnable that calls D(1) on a zzbxq when one was given. A RemoteException goes with a message to
 * y90.i instead of leaving run.
 */
package ads.lite;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.y90;
import com.google.android.gms.internal.ads.zzbxq;

public final class RemoteNotifier implements Runnable {
    /**
     * May be null, in which case run does nothing.
     */
    public final zzbxq notifier;

    public RemoteNotifier(zzbxq zzbxq) {
        this.notifier = zzbxq;
    }

    @Override
    public final void run() {
        zzbxq zzbxq = this.notifier;
        if (zzbxq != null) {
            try {
                zzbxq.D(1);
            } catch (RemoteException e) {
                y90.i("#007 Could not call remote method.", e);
            }
        }
    }
}
