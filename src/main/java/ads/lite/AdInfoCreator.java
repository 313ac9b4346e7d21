/*
 * Decodes a zzu from a parcel: each header's field id selects one of eight slots (strings for ids
 * 1 and 5–8, a long for 2, a nested zze for 3 and a Bundle for 4), and after the end check the
 * slots go to the zzu constructor.
 */
package ads.lite;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.ads.internal.client.zzu;

import safeparcel.ParcelReader;

public final class AdInfoCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelReader.validateObjectHeader(parcel);
      String firstText = null;
      zze error = null;
      Bundle extras = null;
      String secondText = null;
      String thirdText = null;
      String fourthText = null;
      String fifthText = null;
      long longValue = 0L;
      while(parcel.dataPosition() < end) {
         int header = ParcelReader.readHeader(parcel);
         switch (ParcelReader.getFieldId(header)) {
            case 1:
               firstText = ParcelReader.createString(parcel, header);
               break;
            case 2:
               longValue = ParcelReader.readLong(parcel, header);
               break;
            case 3:
               // The nested value is decoded by zze.CREATOR, so its layout is whatever that
               // creator reads.
               error = (zze) ParcelReader.createParcelable(parcel, header, zze.CREATOR);
               break;
            case 4:
               extras = ParcelReader.createBundle(parcel, header);
               break;
            case 5:
               secondText = ParcelReader.createString(parcel, header);
               break;
            case 6:
               thirdText = ParcelReader.createString(parcel, header);
               break;
            case 7:
               fourthText = ParcelReader.createString(parcel, header);
               break;
            case 8:
               fifthText = ParcelReader.createString(parcel, header);
               break;
            default:
               // Any other id goes to skipUnknownField, and its value is not stored in any slot.
               ParcelReader.skipUnknownField(parcel, header);
         }
      }

      ParcelReader.ensureAtEnd(parcel, end);
      // Constructor order differs from wire order: the long from id 2 goes second, right after the
      // id 1 string, and the zze and Bundle follow it.
      return new zzu(firstText, longValue, error, extras, secondText, thirdText, fourthText, fifthText);
   }

   @Override
   public final Object[] newArray(int size) {
      return new zzu[size];
   }
}
