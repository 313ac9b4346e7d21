/*
 * Wraps Context.bindService and unbindService behind one shared instance that records tracked
 * ServiceConnections in a concurrent map. A bind skips explicit targets that belong to a stopped
 * app. It then either binds directly, or registers the connection first and drops it again if the
 * bind fails. Unbinding removes the map entry and ignores the errors Android raises for
 * connections it no longer knows. zzr connections bypass the map.
 */
package app.bind;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;

import common.Preconditions;

import com.google.android.gms.common.internal.zzr;
import com.google.android.gms.common.util.o_2;

import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

import wrappers.PackageInfoLookup;

public class ServiceConnector {
  private static volatile ServiceConnector instance = null;
  private static final Object instanceLock = new Object();
  public final ConcurrentHashMap connections;

  private ServiceConnector() {
    this.connections = new ConcurrentHashMap();
  }

  /**
   * Double-checked locking on the volatile field: the second null test inside the lock stops two
   * threads that both saw null from each building an instance.
   */
  public static ServiceConnector getInstance() {
    if (instance == null) {
      synchronized (instanceLock) {
        if (instance == null) {
          instance = new ServiceConnector();
        }
      }
    }
    ServiceConnector instance2 = instance;
    Preconditions.checkNotNull(instance2);
    return instance2;
  }

  private final boolean bindServiceInternal(Context context, String str, Intent intent, ServiceConnection serviceConnection, int i, boolean z, Executor executor) {
    ComponentName component = intent.getComponent();
    // Intents without a component skip the stopped-app check, and an unknown package falls through
    // to the bind.
    if (component != null) {
      String packageName = component.getPackageName();
      "com.google.android.gms".equals(packageName);
      try {
        // skip binding to an application that is in the stopped state
        if ((PackageInfoLookup.packageManager(context).getApplicationInfo(packageName, 0).flags & 2097152) != 0) {
          return false;
        }
      } catch (PackageManager.NameNotFoundException unused) {
      }
    }
    if (!shouldTrackConnection(serviceConnection)) {
      return bindServiceCompat(context, intent, serviceConnection, i, executor);
    }
    ConcurrentHashMap concurrentHashMap = this.connections;
    // putIfAbsent keeps an existing entry, so binding the same connection twice leaves one entry.
    ServiceConnection serviceConnection2 = (ServiceConnection) concurrentHashMap.putIfAbsent(serviceConnection, serviceConnection);
    if (serviceConnection2 != null && serviceConnection != serviceConnection2) {
      String.format("Duplicate binding with the same ServiceConnection: %s, %s, %s.", serviceConnection, str, intent.getAction());
    }
    boolean bindServiceCompat = false;
    // If the bind returns false or throws, the finally block removes the entry, so unbindService
    // later finds nothing to unbind through the map.
    try {
      boolean bindServiceCompat2 = bindServiceCompat(context, intent, serviceConnection, i, executor);
      bindServiceCompat = bindServiceCompat2;
      return bindServiceCompat;
    } finally {
      if (!bindServiceCompat) {
        this.connections.remove(serviceConnection, serviceConnection);
      }
    }
  }

  private static boolean shouldTrackConnection(ServiceConnection serviceConnection) {
    return !(serviceConnection instanceof zzr);
  }

  /**
   * Unbinding a connection that is not bound raises IllegalArgumentException; swallowing it makes
   * a second unbind harmless.
   */
  private static void unbindQuietly(Context context, ServiceConnection serviceConnection) {
    try {
      context.unbindService(serviceConnection);
    } catch (IllegalArgumentException | IllegalStateException | NoSuchElementException unused) {
    }
  }

  private static final boolean bindServiceCompat(Context context, Intent intent, ServiceConnection serviceConnection, int i, Executor executor) {
    if (executor == null) {
      executor = null;
    }
    // The executor overload is used only when o_2.i() is true and an executor was given; otherwise
    // the three-argument form is used.
    if (o_2.i() && executor != null) {
      return context.bindService(intent, i, executor, serviceConnection);
    }
    return context.bindService(intent, serviceConnection, i);
  }

  public boolean bindService(Context context, Intent intent, ServiceConnection serviceConnection, int i) {
    return bindServiceInternal(context, context.getClass().getName(), intent, serviceConnection, i, true, null);
  }

  public void unbindService(Context context, ServiceConnection serviceConnection) {
    // The finally block drops the entry even when unbinding throws something unbindQuietly does
    // not catch.
    if (shouldTrackConnection(serviceConnection) && this.connections.containsKey(serviceConnection)) {
      try {
        unbindQuietly(context, (ServiceConnection) this.connections.get(serviceConnection));
      } finally {
        this.connections.remove(serviceConnection);
      }
    } else {
      unbindQuietly(context, serviceConnection);
    }
  }

  public final boolean bindServiceAs(Context context, String str, Intent intent, ServiceConnection serviceConnection, int i, Executor executor) {
    return bindServiceInternal(context, str, intent, serviceConnection, 4225, true, executor);
  }
}
