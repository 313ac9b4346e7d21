/*
 * Process-wide holder for the ads request configuration and the service handle. getInstance lazily
 * creates one instance under the class lock, and setPlugin forwards a plugin string to the service
 * once that service has been set.
 */
package ads.lite;

import android.os.RemoteException;

import com.google.android.gms.ads.OnAdInspectorClosedListener;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.internal.client.zzco;
import com.google.android.gms.internal.ads.y90;

import java.util.ArrayList;

import common.Preconditions;

public final class MobileAdsManager {

   private static MobileAdsManager instance;
   private final Object stateLock = new Object();
   private zzco mobileAdsService;
   private boolean initializing = false;
   private boolean initialized = false;
   private final Object pluginLock = new Object();
   private OnAdInspectorClosedListener inspectorClosedListener = null;
   /**
    * Starts as a RequestConfiguration built from a fresh builder's defaults; AdRequestFactory and
    * AdRequestSnapshot read it on every request.
    */
   private RequestConfiguration requestConfiguration = (new RequestConfiguration.Builder()).build();
   private final ArrayList initializationListeners = new ArrayList();

   private MobileAdsManager() {
   }

   public static MobileAdsManager getInstance() {
      synchronized (MobileAdsManager.class) {
         if(MobileAdsManager.instance == null) {
            MobileAdsManager.instance = new MobileAdsManager();
         }

         return MobileAdsManager.instance;
      }
   }

   public final RequestConfiguration getRequestConfiguration() {
      return this.requestConfiguration;
   }

   public final void setPlugin(String plugin) {
      // pluginLock serializes concurrent setPlugin calls, and the state check runs inside the
      // lock.
      synchronized (this.pluginLock) {
         Preconditions.checkState(mobileAdsService != null, "MobileAds.initialize() must be called prior to setting the plugin.");

         try {
            mobileAdsService.b1(plugin);
         } catch (RemoteException e) {
            y90.e("Unable to set plugin.", e);
         }

      }
   }
}
