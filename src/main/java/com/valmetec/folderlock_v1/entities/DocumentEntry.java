/*
 * Extends ImportFileItem with hidden and original paths; the document name is the inherited name
 * field, so getDocumentName and getName return the same value.
 */
package com.valmetec.folderlock_v1.entities;

/**
 * A document as the older document screens use it: a device file offered for import (file, name, path, check)
 * or a hidden document (document name, hidden path, original path, folder).
 */
public class DocumentEntry extends ImportFileItem {
	/**
	 * Both paths start null, unlike the empty-string defaults of the contact classes.
	 */
	private String hiddenPath;
	private String originalPath;

	public String getDocumentName() { return getName(); }
	public void setDocumentName(String name) { setName(name); }
	public String getHiddenPath() { return hiddenPath; }
	public void setHiddenPath(String hiddenPath) { this.hiddenPath = hiddenPath; }
	public String getOriginalPath() { return originalPath; }
	public void setOriginalPath(String originalPath) { this.originalPath = originalPath; }
}
