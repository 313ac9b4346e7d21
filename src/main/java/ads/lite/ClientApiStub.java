/*
 * Receives IClientApi binder transactions and dispatches each one by code to an abstract method.
 * For every handled code, g7 reads the arguments from the incoming parcel in a fixed order that
 * must match the sender's write order, calls ui.c on that parcel, invokes the matching method,
 * writes the no-exception header followed by the result through ui.f, and returns true. Codes
 * outside 1–17 return false.
 */
package ads.lite;

import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzbq;
import com.google.android.gms.ads.internal.client.zzbu;
import com.google.android.gms.ads.internal.client.zzce;
import com.google.android.gms.ads.internal.client.zzco;
import com.google.android.gms.ads.internal.client.zzdj;
import com.google.android.gms.ads.internal.client.zzq;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.bx;
import com.google.android.gms.internal.ads.p00;
import com.google.android.gms.internal.ads.ti;
import com.google.android.gms.internal.ads.ui;
import com.google.android.gms.internal.ads.zzbgm;
import com.google.android.gms.internal.ads.zzbgs;
import com.google.android.gms.internal.ads.zzblb;
import com.google.android.gms.internal.ads.zzble;
import com.google.android.gms.internal.ads.zzbpr;
import com.google.android.gms.internal.ads.zzbti;
import com.google.android.gms.internal.ads.zzbtp;
import com.google.android.gms.internal.ads.zzbwt;
import com.google.android.gms.internal.ads.zzbxj;
import com.google.android.gms.internal.ads.zzcae;

public abstract class ClientApiStub extends ti implements zzce {

   public ClientApiStub() {
      super("com.google.android.gms.ads.internal.client.IClientApi");
   }

   @Override
   protected final boolean g7(int i, Parcel parcel, Parcel parcel1, int i1) {
      // Parcel reads are positional, so changing the order or number of reads in any case shifts
      // every later argument for that code.
      switch (i) {
         default:
            return false;
         // Code 1 reads a wrapper, a zzq decoded with zzq.CREATOR, a string, a binder converted by
         // p00.h7 and an int, then calls x2.
         case 1: {
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            zzq sizeParcel = (zzq) ui.a(parcel, zzq.CREATOR);
            String str = parcel.readString();
            zzbpr remoteObject = p00.h7(parcel.readStrongBinder());
            int intExtra = parcel.readInt();
            ui.c(parcel);
            zzbu result = this.x2(wrapper, sizeParcel, str, remoteObject, intExtra);
            parcel1.writeNoException();
            // The result goes after writeNoException so that the caller can read the exception
            // header first, as Parcel.readException expects.
            ui.f(parcel1, result);
            return true;
         }
         // Code 2 has the same argument layout as code 1 but calls r6, so the two codes differ
         // only in their target method.
         case 2: {
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            zzq sizeParcel = (zzq) ui.a(parcel, zzq.CREATOR);
            String str = parcel.readString();
            zzbpr remoteObject = p00.h7(parcel.readStrongBinder());
            int intExtra = parcel.readInt();
            ui.c(parcel);
            zzbu result = this.r6(wrapper, sizeParcel, str, remoteObject, intExtra);
            parcel1.writeNoException();
            ui.f(parcel1, result);
            return true;
         }
         // Code 3 leaves out the zzq and reads wrapper, string, p00.h7 binder and int before
         // calling V5.
         case 3: {
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            String str = parcel.readString();
            zzbpr remoteObject = p00.h7(parcel.readStrongBinder());
            int intExtra = parcel.readInt();
            ui.c(parcel);
            zzbq result = this.V5(wrapper, str, remoteObject, intExtra);
            parcel1.writeNoException();
            ui.f(parcel1, result);
            return true;
         }
         // Code 4 reads one wrapper binder that is not passed anywhere and replies with a null
         // result without calling any method; code 7 behaves the same way.
         case 4: {
            IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            ui.c(parcel);
            parcel1.writeNoException();
            ui.f(parcel1, null);
            return true;
         }
         // Code 5 reads two wrappers and passes both to s4.
         case 5: {
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            IObjectWrapper otherWrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            ui.c(parcel);
            zzbgm result = this.s4(wrapper, otherWrapper);
            parcel1.writeNoException();
            ui.f(parcel1, result);
            return true;
         }
         // Code 6 reads a wrapper, a p00.h7 binder and an int for P2; codes 14, 15 and 17 read the
         // same three values for a1, z4 and A1.
         case 6: {
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            zzbpr remoteObject = p00.h7(parcel.readStrongBinder());
            int intExtra = parcel.readInt();
            ui.c(parcel);
            zzbwt result = this.P2(wrapper, remoteObject, intExtra);
            parcel1.writeNoException();
            ui.f(parcel1, result);
            return true;
         }
         case 7: {
            IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            ui.c(parcel);
            parcel1.writeNoException();
            ui.f(parcel1, null);
            return true;
         }
         // Code 8 takes a single wrapper for O0.
         case 8: {
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            ui.c(parcel);
            zzbtp result = this.O0(wrapper);
            parcel1.writeNoException();
            ui.f(parcel1, result);
            return true;
         }
         // Code 9 reads a wrapper and an int for x0, which returns a zzco, the same type that
         // MobileAdsManager holds as its service.
         case 9: {
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            int intExtra = parcel.readInt();
            ui.c(parcel);
            zzco result = this.x0(wrapper, intExtra);
            parcel1.writeNoException();
            ui.f(parcel1, result);
            return true;
         }
         // Code 10 reads wrapper, zzq, string and int, with no p00.h7 binder between the string
         // and the int as codes 1, 2 and 13 have, then calls X3.
         case 10: {
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            zzq sizeParcel = (zzq) ui.a(parcel, zzq.CREATOR);
            String str = parcel.readString();
            int intExtra = parcel.readInt();
            ui.c(parcel);
            zzbu result = this.X3(wrapper, sizeParcel, str, intExtra);
            parcel1.writeNoException();
            ui.f(parcel1, result);
            return true;
         }
         // Code 11 reads three wrappers for v4.
         case 11: {
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            IObjectWrapper otherWrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            IObjectWrapper thirdWrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            ui.c(parcel);
            zzbgs result = this.v4(wrapper, otherWrapper, thirdWrapper);
            parcel1.writeNoException();
            ui.f(parcel1, result);
            return true;
         }
         // Code 12 uses code 3's layout but calls c3.
         case 12: {
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            String str = parcel.readString();
            zzbpr remoteObject = p00.h7(parcel.readStrongBinder());
            int intExtra = parcel.readInt();
            ui.c(parcel);
            zzbxj result = this.c3(wrapper, str, remoteObject, intExtra);
            parcel1.writeNoException();
            ui.f(parcel1, result);
            return true;
         }
         // Code 13 uses code 1's layout but calls v1.
         case 13: {
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            zzq sizeParcel = (zzq) ui.a(parcel, zzq.CREATOR);
            String str = parcel.readString();
            zzbpr remoteObject = p00.h7(parcel.readStrongBinder());
            int intExtra = parcel.readInt();
            ui.c(parcel);
            zzbu result = this.v1(wrapper, sizeParcel, str, remoteObject, intExtra);
            parcel1.writeNoException();
            ui.f(parcel1, result);
            return true;
         }
         case 14: {
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            zzbpr remoteObject = p00.h7(parcel.readStrongBinder());
            int intExtra = parcel.readInt();
            ui.c(parcel);
            zzcae result = this.a1(wrapper, remoteObject, intExtra);
            parcel1.writeNoException();
            ui.f(parcel1, result);
            return true;
         }
         case 15: {
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            zzbpr remoteObject = p00.h7(parcel.readStrongBinder());
            int intExtra = parcel.readInt();
            ui.c(parcel);
            zzbti result = this.z4(wrapper, remoteObject, intExtra);
            parcel1.writeNoException();
            ui.f(parcel1, result);
            return true;
         }
         // Code 16 reads the int before the binder passed through bx.h7, so this extra object
         // comes last on the wire.
         case 16: {
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            zzbpr remoteObject = p00.h7(parcel.readStrongBinder());
            int intExtra = parcel.readInt();
            zzblb extraObject = bx.h7(parcel.readStrongBinder());
            ui.c(parcel);
            zzble result = this.y1(wrapper, remoteObject, intExtra, extraObject);
            parcel1.writeNoException();
            ui.f(parcel1, result);
            return true;
         }
         case 17: {
            IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
            zzbpr remoteObject = p00.h7(parcel.readStrongBinder());
            int intExtra = parcel.readInt();
            ui.c(parcel);
            zzdj result = this.A1(wrapper, remoteObject, intExtra);
            parcel1.writeNoException();
            ui.f(parcel1, result);
            return true;
         }
      }
   }

}
