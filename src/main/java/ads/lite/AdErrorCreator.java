/*
 * Rebuilds a zzs object from a parcel by walking its tagged fields up to the end position taken
 * from the object header, then passing the collected values to the zzs constructor; newArray
 * supplies typed arrays.
 */
package ads.lite;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzs;

import safeparcel.ParcelReader;

public final class AdErrorCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.validateObjectHeader(parcel);
      int first = 0;
      long longValue = 0L;
      String text = null;
      int second = 0;
      // Fields may arrive in any order; an id that appears twice keeps its last value, and any of
      // ids 1–4 that is missing keeps its zero or null default.
      while(parcel.dataPosition() < end) {
         int header = ParcelReader.readHeader(parcel);
         int fieldId = ParcelReader.getFieldId(header);
         if (fieldId != 1) {
            if (fieldId != 2) {
               if (fieldId != 3) {
                  if (fieldId != 4) {
                     // Ids other than 1–4 go to skipUnknownField and leave the four collected
                     // values unchanged.
                     ParcelReader.skipUnknownField(parcel, header);
                  } else {
                     longValue = ParcelReader.readLong(parcel, header);
                  }
               } else {
                  text = ParcelReader.createString(parcel, header);
               }
            } else {
               second = ParcelReader.readInt(parcel, header);
            }
         } else {
            first = ParcelReader.readInt(parcel, header);
         }
      }

      ParcelReader.ensureAtEnd(parcel, end);
      return new zzs(first, second, text, longValue);
   }

   @Override
   public final Object[] newArray(int size) {
      return new zzs[size];
   }
}
