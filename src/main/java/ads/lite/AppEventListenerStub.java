/*
 * Receives IAppEventListener calls: asInterface returns a same-process zzcb directly or wraps the
 * binder in an AppEventListenerProxy, and g7 decodes incoming transactions.
 */
package ads.lite;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzcb;
import com.google.android.gms.internal.ads.ti;
import com.google.android.gms.internal.ads.ui;

public abstract class AppEventListenerStub extends ti implements zzcb {
   public static zzcb asInterface(IBinder binder) {
      IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAppEventListener");
      return (zzcb)(localInterface instanceof zzcb ? (zzcb)localInterface : new AppEventListenerProxy(binder));
   }

   public AppEventListenerStub() {
      super("com.google.android.gms.ads.internal.client.IAppEventListener");
   }

   @Override
   protected final boolean g7(int code, Parcel data, Parcel reply, int flags) {
      // Code 1 reads two strings in the order the sender wrote them, first name and then info,
      // hands them to L0 and writes a no-exception reply; every other code returns false without
      // writing a reply.
      if (code == 1) {
         String name = data.readString();
         String info = data.readString();
         ui.c(data);
         this.L0(name, info);
         reply.writeNoException();
         return true;
      } else {
         return false;
      }
   }
}
