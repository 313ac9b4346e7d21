/*
 * Turns an IBinder into a zzf: null gives null, an object in the same process is cast directly,
 * and anything else is wrapped in an EvriTixProxy.
 */
package evritix;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads_identifier.zzf;

public abstract class EvriTixStub extends BinderStub implements zzf {
    public static zzf asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        } else {
            IInterface iin = obj.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
            // An in-process object is returned directly. Otherwise calls go through an
            // EvriTixProxy.
            return (zzf) (iin instanceof zzf ?
                    (zzf) iin :
                    new EvriTixProxy(obj));
        }
    }
}
