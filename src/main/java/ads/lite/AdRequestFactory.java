/*
 * Turns an AdRequestSnapshot into the zzl request, combining the snapshot's values with the global
 * RequestConfiguration from MobileAdsManager. tagForChild and the max rating are merged from both
 * sources; the other values come from one side only.
 */
package ads.lite;

import android.content.Context;
import android.os.Bundle;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.internal.ads.s90;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

public final class AdRequestFactory {
   public static final AdRequestFactory INSTANCE = new AdRequestFactory();

   protected AdRequestFactory() {
   }

   public final zzl buildAdRequest(Context context, AdRequestSnapshot requestSnapshot) {
      Date birthday = requestSnapshot.getBirthday();
      long birthdayMillis;
      // A missing birthday becomes -1 rather than a millisecond value.
      if (birthday != null) {
         birthdayMillis = birthday.getTime();
      } else {
         birthdayMillis = -1L;
      }

      String contentUrl = requestSnapshot.getContentUrl();
      int maxAdCount = requestSnapshot.getMaxAdCount();
      Set keywords = requestSnapshot.getKeywords();
      List keywordList;
      // An empty keyword set is sent as null, not as an empty list; a non-empty set becomes an
      // unmodifiable list in the set's iteration order.
      if (!keywords.isEmpty()) {
         keywordList = Collections.unmodifiableList(new ArrayList(keywords));
      } else {
         keywordList = null;
      }

      boolean isTestDevice = requestSnapshot.isTestDevice(context);
      Bundle networkExtrasFor = requestSnapshot.getNetworkExtrasFor(AdMobAdapter.class);
      String requestAgent = requestSnapshot.getRequestAgent();
      requestSnapshot.getAdPolicy();
      Context applicationContext = context.getApplicationContext();
      String packageTrace;
      // The stack trace and package name go to s90.u only when an application context exists;
      // otherwise the trace value is null.
      if (applicationContext != null) {
         String packageName = applicationContext.getPackageName();
         AdsGlobals.getVersionInfo();
         packageTrace = s90.u(Thread.currentThread().getStackTrace(), packageName);
      } else {
         packageTrace = null;
      }

      boolean debugMode = requestSnapshot.isDebugMode();
      String maxRating;
      // ratings always holds two entries, null and the configuration's a() value, so
      // RatingComparator must accept a null argument; the larger of the two becomes the request's
      // max rating.
      String[] ratings = new String[2];
      ratings[0] = null;
      RequestConfiguration configuration = MobileAdsManager.getInstance().getRequestConfiguration();
      // Example: a snapshot value of -1 (unset) with a configuration value of 1 gives 1; a
      // snapshot value of 0 with a configuration value of -1 gives 0.
      int tagForChild = Math.max(requestSnapshot.getTagForChild(), configuration.c());
      ratings[1] = configuration.a();
      maxRating = (String) Collections.max(Arrays.asList(ratings), RatingComparator.INSTANCE);
      List allowedAdapters = requestSnapshot.getAllowedAdapters();
      // Blocked categories are copied into an unmodifiable list here, while network extras and
      // custom targeting pass through as the snapshot's own Bundles.
      return new zzl(8, birthdayMillis, networkExtrasFor, maxAdCount, keywordList, isTestDevice, tagForChild, false, requestAgent, null, null, contentUrl, requestSnapshot.getNetworkExtras(), requestSnapshot.getCustomTargeting(), Collections.unmodifiableList(new ArrayList(requestSnapshot.getBlockedCategories())), requestSnapshot.getCustomAdTag(), packageTrace, debugMode, null, configuration.d(), maxRating, allowedAdapters, requestSnapshot.getRequestTimeout(), requestSnapshot.getPublisherId(), configuration.b().a());
   }
}
