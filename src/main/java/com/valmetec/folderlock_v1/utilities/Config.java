package com.valmetec.folderlock_v1.utilities;

/**
 * Where AddContactActivity writes contact files: ROOT_PATH + CONTACT_GROUP_LOCATION + group name.
 * Set with the other storage paths once the vault folder is known.
 */
public class Config {
	public static String ROOT_PATH = "";
	public static String CONTACT_GROUP_LOCATION = "";
}
