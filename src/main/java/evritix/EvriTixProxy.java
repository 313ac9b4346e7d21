/*
 * Client proxy for the zzf interface. Each method sends one transaction through BaseProxy and
 * reads a single value back from the reply before recycling it.
 */
package evritix;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads_identifier.zzf;

public final class EvriTixProxy extends BaseProxy implements zzf {
    /**
     * Package-private; instances come from EvriTixStub.asInterface.
     */
    EvriTixProxy(IBinder obj) {
        super(obj, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final boolean W1(boolean limitAdTracking) throws RemoteException {
        Parcel data = this.obtainParcel();
        SettingsStore.writeBoolean(data, true);
        Parcel reply = this.transactAndRead(2, data);
        boolean result = SettingsStore.readBoolean(reply);

        reply.recycle();
        return result;
    }

    @Override
    public final boolean d() throws RemoteException {
        // Sends transaction code 6 with only the interface token and returns the boolean reply.
        Parcel reply = this.transactAndRead(6, this.obtainParcel());
        boolean result = SettingsStore.readBoolean(reply);

        reply.recycle();
        return result;
    }

    @Override
    public final String zzc() throws RemoteException {
        // Sends transaction code 1 and returns the reply string, which Parcel.readString can
        // return as null.
        Parcel reply = this.transactAndRead(1, this.obtainParcel());
        String id = reply.readString();

        reply.recycle();
        return id;
    }
}
