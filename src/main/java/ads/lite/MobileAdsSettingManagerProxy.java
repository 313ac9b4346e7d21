/*
 * Binder proxy that only passes an IBinder and the IMobileAdsSettingManagerCreator descriptor to
 * its superclass constructor, declaring no methods of its own.
 */
package ads.lite;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.si;

public final class MobileAdsSettingManagerProxy extends si implements IInterface {
    MobileAdsSettingManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator");
    }
}
