/*
 * Nine phone types; each constant's exact name is the text the table holds.
 */
package com.valmetec.folderlock_v1.utilities;

/**
 * The phone types of a contact, stored by name in tbl_contact_phone_info.
 */
public enum PhoneType {
	Mobile, Mobile2, Home, Home2, Work, Work2, Company, HomeFax, WorkFax
}
