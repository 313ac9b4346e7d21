/*
 * Three distinct int codes, 1 to 3, so a receiver can tell the messages apart.
 */
package com.valmetec.folderlock_v1.utilities;

/**
 * Message codes the contact list's background work sends to its handler.
 */
public class Constant {
	public static final int CONTACT_LOAD_SUCCESS = 1;
	public static final int CONTACT_DELETED_SUCCESS = 2;
	public static final int FL_ACTIVITY_FINISH_FORCE = 3;
}
