/*
 * Server side of the IMobileAdsSettingManager binder interface: g7 maps transaction codes 1 to 18
 * onto the abstract zzco methods. For each code it reads the arguments from the incoming parcel in
 * a fixed order, passes that parcel to ui.c, calls the method, then writes writeNoException and
 * any return value into the reply. Subclasses supply the behaviour, and each code's read order
 * must match what the sending side writes.
 */
package ads.lite;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzco;
import com.google.android.gms.ads.internal.client.zzda;
import com.google.android.gms.ads.internal.client.zzff;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.p00;
import com.google.android.gms.internal.ads.ti;
import com.google.android.gms.internal.ads.tx;
import com.google.android.gms.internal.ads.ui;
import com.google.android.gms.internal.ads.zzbmh;
import com.google.android.gms.internal.ads.zzbpr;

import java.util.List;

public abstract class MobileAdsSettingManagerStub extends ti implements zzco {
    public MobileAdsSettingManagerStub() {
        super("com.google.android.gms.ads.internal.client.IMobileAdsSettingManager");
    }

    @Override
    protected final boolean g7(int i, Parcel parcel, Parcel parcel2, int i2) {
        // Stays null for code 16 when the caller sends a null binder, so C2 may receive null.
        zzda listener = null;
        switch (i) {
            case 1:
                g();
                parcel2.writeNoException();
                break;
            case 2:
                // Reads follow the wire order; reading in any other order would misread the
                // arguments.
                float readFloat = parcel.readFloat();
                ui.c(parcel);
                e4(readFloat);
                parcel2.writeNoException();
                break;
            case 3:
                String readString = parcel.readString();
                ui.c(parcel);
                K0(readString);
                parcel2.writeNoException();
                break;
            case 4:
                boolean enabled = ui.g(parcel);
                ui.c(parcel);
                c7(enabled);
                parcel2.writeNoException();
                break;
            case 5:
                IBinder readStrongBinder = parcel.readStrongBinder();
                String readString2 = parcel.readString();
                ui.c(parcel);
                // IObjectWrapper.Stub.asInterface wraps the raw binder before the implementation
                // sees it.
                W4(IObjectWrapper.Stub.asInterface(readStrongBinder), readString2);
                parcel2.writeNoException();
                break;
            case 6:
                // Code 6 reads the string before the binder, the reverse of code 5, and each order
                // must match its sender.
                String readString3 = parcel.readString();
                IBinder readStrongBinder2 = parcel.readStrongBinder();
                ui.c(parcel);
                Z3(readString3, IObjectWrapper.Stub.asInterface(readStrongBinder2));
                parcel2.writeNoException();
                break;
            case 7:
                // Codes 1, 7, 8, 9, 13 and 15 take no arguments, so ui.c is not called for them.
                float value = a();
                parcel2.writeNoException();
                parcel2.writeFloat(value);
                break;
            case 8:
                boolean state = p();
                parcel2.writeNoException();
                int ignored = ui.b;
                // The boolean goes over the wire as an int, 1 for true and 0 for false.
                parcel2.writeInt(state ? 1 : 0);
                break;
            case 9:
                String result = b();
                parcel2.writeNoException();
                parcel2.writeString(result);
                break;
            case 10:
                String readString4 = parcel.readString();
                ui.c(parcel);
                a0(readString4);
                parcel2.writeNoException();
                break;
            case 11:
                // p00.h7 turns the raw binder into the zzbpr handed to T3; code 12 does the same
                // with tx.h7 for a zzbmh.
                zzbpr adapterCreator = p00.h7(parcel.readStrongBinder());
                ui.c(parcel);
                T3(adapterCreator);
                parcel2.writeNoException();
                break;
            case 12:
                zzbmh callback = tx.h7(parcel.readStrongBinder());
                ui.c(parcel);
                P1(callback);
                parcel2.writeNoException();
                break;
            case 13:
                List list = e();
                parcel2.writeNoException();
                // Parcel.writeTypedList writes the size and then each element, or -1 for a null
                // list.
                parcel2.writeTypedList(list);
                break;
            case 14:
                // The Parcelable argument is read with zzff.CREATOR through ui.a.
                zzff configuration = (zzff) ui.a(parcel, zzff.CREATOR);
                ui.c(parcel);
                t5(configuration);
                parcel2.writeNoException();
                break;
            case 15:
                c();
                parcel2.writeNoException();
                break;
            case 16:
                IBinder readStrongBinder3 = parcel.readStrongBinder();
                // Same lookup as the asInterface helpers: a local zzda is used directly, and any
                // other binder is wrapped in an OnAdInspectorClosedListenerProxy.
                if (readStrongBinder3 != null) {
                    IInterface queryLocalInterface = readStrongBinder3.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnAdInspectorClosedListener");
                    if (queryLocalInterface instanceof zzda) {
                        listener = (zzda) queryLocalInterface;
                    } else {
                        listener = new OnAdInspectorClosedListenerProxy(readStrongBinder3);
                    }
                }
                ui.c(parcel);
                C2(listener);
                parcel2.writeNoException();
                break;
            case 17:
                boolean flag = ui.g(parcel);
                ui.c(parcel);
                o0(flag);
                parcel2.writeNoException();
                break;
            case 18:
                String readString5 = parcel.readString();
                ui.c(parcel);
                b1(readString5);
                parcel2.writeNoException();
                break;
            default:
                // Unknown codes return false without writing to the reply.
                return false;
        }
        return true;
    }
}
