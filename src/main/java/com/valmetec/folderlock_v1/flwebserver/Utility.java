/*
 * Supplies two static helpers for the Wi-Fi web server: the IPv4 address to show the user and the
 * text of an HTML page stored as a raw resource.
 */
package com.valmetec.folderlock_v1.flwebserver;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Helpers of the Wi-Fi web server: the device address shown to the user and the HTML pages kept in res/raw.
 */
public class Utility {

	/** The first IPv4 address of an interface that is up and not the loopback, or "" when there is none. */
	public static String getLocalIpAddress() {
		try {
			for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!intf.isUp() || intf.isLoopback()) {
					continue;
				}
				for (InetAddress address : Collections.list(intf.getInetAddresses())) {
					// A four-byte address is IPv4; IPv6 addresses have 16 bytes and are skipped,
					// so a device with only IPv6 addresses gets an empty string.
					if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/** The text (UTF-8) of the raw resource rawId; "" when it can't be read. */
	public static String openHTMLString(Context context, int rawId) {
		InputStream is = null;
		try {
			is = context.getResources().openRawResource(rawId);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = is.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// Decoding once after all bytes are collected keeps multi-byte UTF-8 characters intact
			// across 4096-byte buffer boundaries.
			return out.toString("UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return "";
		} finally {
			// is is still null if openRawResource throws before it is assigned, so close is
			// skipped then.
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
