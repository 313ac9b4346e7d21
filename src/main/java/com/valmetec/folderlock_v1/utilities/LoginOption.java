/*
 * Three lock kinds, stored by name, so renaming a constant leaves earlier saved names unmatched.
 */
package com.valmetec.folderlock_v1.utilities;

/**
 * The kind of lock, saved by name under "LoginOption" in the "Login" preferences.
 */
public enum LoginOption {
	Password, Pin, Pattern
}
