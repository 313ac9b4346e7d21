/*
 * Rebuilds a zzad from a parcel. After the object header gives the end position, each field header
 * is routed by id, unknown ids are skipped, and the read must end exactly at that position.
 */
package wallet;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.zzad;

import safeparcel.ParcelReader;

public final class WalletDataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int n10 = ParcelReader.validateObjectHeader(parcel);
        String object = null;
        String string2 = null;
        int n11 = 0;
        int n12 = 0;
        while (parcel.dataPosition() < n10) {
            int n13 = ParcelReader.readHeader(parcel);
            // Field 2 fills the first string, field 3 the second string, field 4 n12 and field 5
            // n11. Case 2 is last, so it can end without a break.
            switch (ParcelReader.getFieldId(n13)) {
                default: {
                    ParcelReader.skipUnknownField(parcel, n13);
                    break;
                }
                case 5: {
                    n11 = ParcelReader.readInt(parcel, n13);
                    break;
                }
                case 4: {
                    n12 = ParcelReader.readInt(parcel, n13);
                    break;
                }
                case 3: {
                    string2 = ParcelReader.createString(parcel, n13);
                    break;
                }
                case 2: {
                    object = ParcelReader.createString(parcel, n13);
                }
            }
        }
        ParcelReader.ensureAtEnd(parcel, n10);
        // Order matters: n12 from field 4 is passed before n11 from field 5, so swapping them
        // would exchange the two ints. Absent fields stay null or 0.
        return new zzad((String)object, string2, n12, n11);
    }

    @Override
    public final Object[] newArray(int n10) {
        return new zzad[n10];
    }
}
