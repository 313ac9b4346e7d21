/*
 * Decodes a zzw from a parcel, keeping the int in field 2 and sending every other field id to
 * skipUnknownField. If field 2 is absent the value stays 0, and if it repeats the last occurrence
 * wins.
 */
package ads.lite;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zzw;

import safeparcel.ParcelReader;

public final class VersionInfoCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.validateObjectHeader(parcel);
      int value = 0;
      while(parcel.dataPosition() < end) {
         int header = ParcelReader.readHeader(parcel);
         if (ParcelReader.getFieldId(header) != 2) {
            ParcelReader.skipUnknownField(parcel, header);
         } else {
            value = ParcelReader.readInt(parcel, header);
         }
      }

      ParcelReader.ensureAtEnd(parcel, end);
      return new zzw(value);
   }

   @Override
   public final Object[] newArray(int size) {
      return new zzw[size];
   }
}
