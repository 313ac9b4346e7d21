/*
 * Rebuilds a zze from a Parcel by reading tagged fields in a loop bounded by the end offset from
 * a_2.O. It collects the values into five locals and then passes them to the five-argument zze
 * constructor.
 */
package ads.lite;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zze;

import d6.a_2;

public final class AdParcelCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new zze[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // A field missing from the parcel keeps its default here, 0 or null, in the built zze.
        int i = 0;
        int end = a_2.O(parcel);
        String str = null;
        String str2 = null;
        zze cause = null;
        IBinder iBinder = null;
        // Fields may arrive in any order: each header's field id picks the slot, and any id other
        // than 1 to 5 is handed to a_2.N so the loop can move past it.
        while (parcel.dataPosition() < end) {
            int header = a_2.E(parcel);
            int fieldId = a_2.w(header);
            if (fieldId == 1) {
                i = a_2.G(parcel, header);
            } else if (fieldId == 2) {
                str = a_2.q(parcel, header);
            } else if (fieldId == 3) {
                str2 = a_2.q(parcel, header);
            } else if (fieldId == 4) {
                // Field 4 is itself a zze read through zze.CREATOR, so one zze can nest inside
                // another.
                cause = (zze) a_2.p(parcel, header, zze.CREATOR);
            } else if (fieldId != 5) {
                a_2.N(parcel, header);
            } else {
                iBinder = a_2.F(parcel, header);
            }
        }
        // Called once the loop ends, with the same end offset that bounded the loop.
        a_2.v(parcel, end);
        return new zze(i, str, str2, cause, iBinder);
    }
}
