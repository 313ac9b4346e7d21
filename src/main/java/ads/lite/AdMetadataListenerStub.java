/*
 * Turns an IBinder into a zzby: null stays null, an object in the same process that already
 * implements zzby is returned as is, and any other binder is wrapped in an
 * AdMetadataListenerProxy.
 */
package ads.lite;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzby;
import com.google.android.gms.internal.ads.ti;

public abstract class AdMetadataListenerStub extends ti implements zzby {
   public static zzby asInterface(IBinder binder) {
      if (binder == null) {
         return null;
      } else {
         IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IAdMetadataListener");
         return (zzby)(localInterface instanceof zzby ? (zzby)localInterface : new AdMetadataListenerProxy(binder));
      }
   }

   protected AdMetadataListenerStub() {
      super(null);
   }
}
