/*
 * Runnable that reads its owner's stored zzbh and, when one is set, calls D(1) on it. A
 * RemoteException from that call goes with a message to y90.h instead of leaving run.
 */
package ads.lite;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.y90;

final class FailedLoadNotifier implements Runnable {
    final LiteAdCreatorStub owner;

    FailedLoadNotifier(LiteAdCreatorStub liteAdCreatorStub) {
        this.owner = liteAdCreatorStub;
    }

    @Override
    public final void run() {
        LiteAdCreatorStub liteAdCreatorStub = this.owner;
        // The field is read again through the accessor for the call rather than kept from this
        // check.
        if (LiteAdCreatorStub.getSettingManager(liteAdCreatorStub) != null) {
            try {
                LiteAdCreatorStub.getSettingManager(liteAdCreatorStub).D(1);
            } catch (RemoteException e) {
                y90.h("Could not notify onAdFailedToLoad event.", e);
            }
        }
    }
}
