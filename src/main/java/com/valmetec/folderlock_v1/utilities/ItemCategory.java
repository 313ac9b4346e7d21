/*
 * A two-value enum: Music has ordinal 0 and Miscellaneous has ordinal 1.
 */
package com.valmetec.folderlock_v1.utilities;

/**
 * The kind of files a device folder offered for import holds.
 */
public enum ItemCategory {
	Music, Miscellaneous
}
