/*
 * Rebuilds a CallbackInput by reading field-tagged entries up to the end the object header gives:
 * field 1 as an int, field 2 as a byte array, any other id skipped. Absent fields stay 0 and null.
 */
package app.wallet.callback;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.wallet.callback.CallbackInput;

import safeparcel.ParcelReader;

public final class CallbackInputCreator implements Parcelable.Creator {
  @Override // android.os.Parcelable.Creator
  public final Object createFromParcel(Parcel parcel) {
    int end = ParcelReader.validateObjectHeader(parcel);
    byte[] bArr = null;
    int i = 0;
    while (parcel.dataPosition() < end) {
      int header = ParcelReader.readHeader(parcel);
      int fieldId = ParcelReader.getFieldId(header);
      // Entries may arrive in any order, and a repeated id keeps its last value.
      if (fieldId == 1) {
        i = ParcelReader.readInt(parcel, header);
      } else if (fieldId != 2) {
        ParcelReader.skipUnknownField(parcel, header);
      } else {
        bArr = ParcelReader.createByteArray(parcel, header);
      }
    }
    ParcelReader.ensureAtEnd(parcel, end);
    return new CallbackInput(i, bArr);
  }

  @Override // android.os.Parcelable.Creator
  public final Object[] newArray(int i) {
    return new CallbackInput[i];
  }
}
