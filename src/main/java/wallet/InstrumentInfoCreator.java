/*
 * Rebuilds InstrumentInfo from a parcel. Field headers are read until the object's end position,
 * each field is routed by its id and unknown ids are skipped. The read must finish exactly at that
 * end position.
 */
package wallet;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.InstrumentInfo;

import safeparcel.ParcelReader;

public final class InstrumentInfoCreator
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int n10 = ParcelReader.validateObjectHeader(parcel);
        int n11 = 0;
        String object = null;
        String object2 = null;
        while (parcel.dataPosition() < n10) {
            int n12 = ParcelReader.readHeader(parcel);
            int n13 = ParcelReader.getFieldId(n12);
            // The nested ifs map field 2 to the first string, field 3 to the second string and
            // field 4 to the int, and skip any other id.
            if (n13 != 2) {
                if (n13 != 3) {
                    if (n13 != 4) {
                        ParcelReader.skipUnknownField(parcel, n12);
                        continue;
                    }
                    n11 = ParcelReader.readInt(parcel, n12);
                    continue;
                }
                object2 = ParcelReader.createString(parcel, n12);
                continue;
            }
            object = ParcelReader.createString(parcel, n12);
        }
        ParcelReader.ensureAtEnd(parcel, n10);
        // Missing fields stay null or 0. The constructor takes the two strings first and then the
        // int from field 4.
        return new InstrumentInfo(object, object2, n11);
    }

    @Override
    public final Object[] newArray(int n10) {
        return new InstrumentInfo[n10];
    }
}
