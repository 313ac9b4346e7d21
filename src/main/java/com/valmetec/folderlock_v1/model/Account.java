/*
 * Holds the account row: id, the unlock secret, a decoy secret and a device id, all as plain
 * strings that the setters store without checks.
 */
package com.valmetec.folderlock_v1.model;

/**
 * The lock's account: the password, PIN or pattern that opens the vault, the decoy one that opens
 * the empty fake vault, and the device it was made on.
 */
public class Account {

	private int id;
	/**
	 * Null until setPassword is called.
	 */
	private String password;
	private String decoyPassword;
	private String deviceId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDecoyPassword() {
		return decoyPassword;
	}

	public void setDecoyPassword(String decoyPassword) {
		this.decoyPassword = decoyPassword;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
