/*
 * Keeps one WebServer for the service's life: onCreate builds it, each start command starts it,
 * and onDestroy stops it before its shutdown steps.
 */
package com.valmetec.folderlock_v1.flwebserver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class HTTPService extends Service {

  private WebServer server = null;

  // Runs the server's shutdown steps in order
  private void stopAll() {
    server.closeConnections();
    server.stopWorkers();
    server.releaseResources();

    server.clearSessions();
  }

  @Override
  public IBinder onBind(Intent arg0) {
    // Returning null means clients cannot bind; the server runs only through start commands.
    return null;
  }

  @Override
  public void onCreate() {
    super.onCreate();
    server = new WebServer(this);
  }

  @Override
  public void onDestroy() {
    server.stopServer();
    stopAll();
    super.onDestroy();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    server.startServer();

    // START_STICKY asks Android to recreate the service after the system kills it.
    return Service.START_STICKY;
  }

  @Override
  public boolean onUnbind(Intent intent) {
    return super.onUnbind(intent);
  }

}
