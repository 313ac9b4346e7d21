/*
 * Turns an IBinder into a zzcs. Null stays null, a local object registered under the
 * IMuteThisAdListener descriptor is returned as is, and any other binder is wrapped in a
 * MuteThisAdListenerProxy.
 */
package ads.lite;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzcs;
import com.google.android.gms.internal.ads.ti;

public abstract class MuteThisAdListenerStub extends ti implements zzcs {

    public static zzcs asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMuteThisAdListener");
        if (queryLocalInterface instanceof zzcs) {
            return (zzcs) queryLocalInterface;
        }
        return new MuteThisAdListenerProxy(iBinder);
    }

    protected MuteThisAdListenerStub() {
        // Passes null to the superclass, where the other stubs here pass their descriptor string.
        super(null);
    }
}
