/*
 * Base for Binder client proxies: it holds the remote IBinder, prepares request Parcels that start
 * with an interface token, and runs blocking transactions. A subclass calls obtainParcel, writes
 * its arguments, calls transactAndRead, reads the reply and then recycles it.
 */
package evritix;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BaseProxy(IBinder remoteObj, String descriptor) {
        this.remote = remoteObj;
        // Every request carries the advertising-ID service descriptor as its interface token.
        this.descriptor = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    }

    protected final Parcel obtainParcel() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(this.descriptor);
        return data;
    }

    /**
     * Flags 0 makes a blocking call that waits for the reply. readException rethrows any exception
     * the remote side wrote. data is always recycled, so callers must not touch it afterwards. On
     * success the caller owns reply and must recycle it.
     */
    protected final Parcel transactAndRead(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();

        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }
}
