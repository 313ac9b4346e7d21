/*
 * Binder stub for the ILiteSdkInfo interface. asInterface turns an IBinder into a zzcl. g7 serves
 * incoming transactions by calling getLiteSdkVersion or getAdapterCreator, which subclasses
 * implement.
 */
package ads.lite;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzcl;
import com.google.android.gms.ads.internal.client.zzen;
import com.google.android.gms.internal.ads.ti;
import com.google.android.gms.internal.ads.ui;
import com.google.android.gms.internal.ads.zzbpr;

public abstract class LiteSdkInfoStub extends ti implements zzcl {
    public LiteSdkInfoStub() {
        // The descriptor must match the one asInterface queries, or local lookups fail.
        super("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
    }

    public static zzcl asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            return null;
        }
        // A binder whose object lives in this process returns that object directly; any other
        // binder is wrapped in a HealthAndHygiene.
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.client.ILiteSdkInfo");
        if (queryLocalInterface instanceof zzcl) {
            return (zzcl) queryLocalInterface;
        }
        return new HealthAndHygiene(iBinder);
    }

    @Override
    protected final boolean g7(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Code 1 answers with the lite SDK version and code 2 with the adapter creator.
        // writeNoException goes first so the caller reads the status before the value. Any other
        // code returns false and leaves the reply untouched.
        if (i == 1) {
            zzen lite_sdk_version = getLiteSdkVersion();
            parcel2.writeNoException();
            ui.e(parcel2, lite_sdk_version);
        } else if (i != 2) {
            return false;
        } else {
            zzbpr adapterCreator = getAdapterCreator();
            parcel2.writeNoException();
            ui.f(parcel2, adapterCreator);
        }
        return true;
    }
}
