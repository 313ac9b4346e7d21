/*
 * Holds the three parts of one device entry. Each field starts as an empty string, so the getters
 * return null only after a setter was given null.
 */
package models;

/**
 * A device linked to the account, as the server lists it: "id;name;info".
 */
public class LinkedDevice {
    private String deviceId = "";
    private String deviceName = "";
    private String deviceInfo = "";

    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public void setDeviceInfo(String deviceInfo) { this.deviceInfo = deviceInfo; }

    public String getId() { return deviceId; }
    public String getName() { return deviceName; }
    /** The device info (model and platform). */
    public String getType() { return deviceInfo; }
}
