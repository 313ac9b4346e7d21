/*
 * Rebuilds TransactionInfo from a parcel. Field headers are read until the object's end position,
 * each one is routed by field id and unknown ids are skipped. The read must then end exactly at
 * that position.
 */
package wallet;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.TransactionInfo;

import safeparcel.ParcelReader;

public final class TransactionInfoCreator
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
            // Field 1 is read as the int, field 2 as the first string and field 3 as the second
            // string, and every other id is skipped.
            if (n13 != 1) {
                if (n13 != 2) {
                    if (n13 != 3) {
                        ParcelReader.skipUnknownField(parcel, n12);
                        continue;
                    }
                    object2 = ParcelReader.createString(parcel, n12);
                    continue;
                }
                object = ParcelReader.createString(parcel, n12);
                continue;
            }
            n11 = ParcelReader.readInt(parcel, n12);
        }
        ParcelReader.ensureAtEnd(parcel, n10);
        // Absent fields stay 0 or null. The int from field 1 goes first, followed by the strings
        // from fields 2 and 3.
        return new TransactionInfo(n11, object, object2);
    }

    @Override
    public final Object[] newArray(int n10) {
        return new TransactionInfo[n10];
    }
}
