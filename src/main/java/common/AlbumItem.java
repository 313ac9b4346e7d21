/*
 * Plain bean with no checks: every field starts as null or false until it is set.
 */
package common;

/**
 * A device folder offered for import: its path, the module it is imported into, and whether it is checked.
 * The cover path is the file whose size stands for the folder in the free-user quota check.
 */
public class AlbumItem {
	private String folderPath;
	private String type;
	private String coverPath;
	/**
	 * Set by AlbumListAdapter, to true the first time a row shows in checkAll mode and to the
	 * box's state on each tick.
	 */
	private boolean selected;

	public String getFolderPath() { return folderPath; }
	public void setFolderPath(String folderPath) { this.folderPath = folderPath; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getCoverPath() { return coverPath; }
	public void setCoverPath(String coverPath) { this.coverPath = coverPath; }
	public boolean isSelected() { return selected; }
	public void setSelected(boolean selected) { this.selected = selected; }
}
