/*
 * Holds two mutable static path strings, empty until set, which callers join to build contact file
 * paths.
 */
package com.valmetec.folderlock_v1.utilities;

/**
 * Where AddContactActivity writes contact files: ROOT_PATH + CONTACT_GROUP_LOCATION + group name.
 * FileUtils.initStorage sets them with the other storage paths: the vault's Contacts folder.
 */
public class Config {
	public static String ROOT_PATH = "";
	public static String CONTACT_GROUP_LOCATION = "";
}
