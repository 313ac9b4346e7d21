package com.google.android.gms.analytics;

/**
 * Stand-in for the Google Analytics tracker (an outside service that can't be had here).
 * WebServerActivity only declares a field of this type; nothing is sent anywhere.
 */
public class Tracker {
}
