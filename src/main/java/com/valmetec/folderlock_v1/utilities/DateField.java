/*
 * Six date fields; their ordinals follow this order, so reordering changes them.
 */
package com.valmetec.folderlock_v1.utilities;

/**
 * The date field a date picker fills (the screens compare ordinals).
 */
public enum DateField {
	BirthDay, Anniversary, DateofBirth, IssueDate, ExpirationDate, StartDate
}
