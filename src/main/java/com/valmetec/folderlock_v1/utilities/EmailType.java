/*
 * Renaming a constant changes the stored value, since the names are what is stored.
 */
package com.valmetec.folderlock_v1.utilities;

/**
 * The email address types of a contact, stored by name in tbl_contact_email.
 */
public enum EmailType {
	Personal, Work, Other
}
