/*
 * Rebuilds a FavaDiagnosticsEntity from a parcel. The object header gives the end position. Field
 * headers are then read in a loop and routed by field id, unknown ids are skipped, and the read
 * must stop exactly at the end.
 */
package diagnostics;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.server.FavaDiagnosticsEntity;

import safeparcel.ParcelReader;

public final class FavaDiagnosticsEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // n10 is the absolute data position where this object's fields end.
        int n10 = ParcelReader.validateObjectHeader(parcel);
        int n11 = 0;
        String object = null;
        int n12 = 0;
        // Fields may arrive in any order, and absent fields keep their defaults of 0, null and 0.
        while (parcel.dataPosition() < n10) {
            int n13 = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(n13)) {
                default: {
                    ParcelReader.skipUnknownField(parcel, n13);
                    break;
                }
                case 3: {
                    n12 = ParcelReader.readInt(parcel, n13);
                    break;
                }
                case 2: {
                    object = ParcelReader.createString(parcel, n13);
                    break;
                }
                // Field 1 is the last case, so it can end without a break.
                case 1: {
                    n11 = ParcelReader.readInt(parcel, n13);
                }
            }
        }
        ParcelReader.ensureAtEnd(parcel, n10);
        return new FavaDiagnosticsEntity(n11, (String)object, n12);
    }

    /**
     * Parcel uses this when reading arrays of this type.
     */
    @Override
    public final Object[] newArray(int n10) {
        return new FavaDiagnosticsEntity[n10];
    }
}
