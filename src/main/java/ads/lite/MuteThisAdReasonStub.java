/*
 * Binder side of IMuteThisAdReason. asInterface yields a local zzcw or a MuteThisAdReasonProxy,
 * and g7 answers code 1 with a() and code 2 with b(), each written as one string after
 * writeNoException.
 */
package ads.lite;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzcw;
import com.google.android.gms.internal.ads.ti;

public abstract class MuteThisAdReasonStub extends ti implements zzcw {
    public MuteThisAdReasonStub() {
        super("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
    }

    public static zzcw asInterface(IBinder iBinder) {
        // A null binder gives null.
        if (iBinder == null) {
            return null;
        }
        // A binder whose object lives in this process returns that zzcw directly, so calls skip
        // parceling.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.IMuteThisAdReason");
        if (queryLocalInterface instanceof zzcw) {
            return (zzcw) queryLocalInterface;
        }
        return new MuteThisAdReasonProxy(iBinder);
    }

    @Override
    protected final boolean g7(int i, Parcel parcel, Parcel parcel2, int i2) {
        if (i == 1) {
            String first = a();
            parcel2.writeNoException();
            // A null string from a() is still written, since Parcel.writeString accepts null.
            parcel2.writeString(first);
        } else if (i != 2) {
            return false;
        } else {
            String second = b();
            parcel2.writeNoException();
            parcel2.writeString(second);
        }
        return true;
    }
}
