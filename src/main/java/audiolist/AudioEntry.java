/*
 * Mutable holder for one audio item: paths, title, ids, display strings, a selection flag, a
 * thumbnail bitmap and a File, with no logic beyond field access. AudioListAdapter reads thumbPath
 * as a "date, time" string and passes dateTime to StorageUtils.getFileSizeLabel to build the size
 * label, so those two fields carry different data from what their names suggest.
 */
package audiolist;

import android.graphics.Bitmap;

import java.io.File;

public class AudioEntry {
	private int index;
	private int count;
	private String title;
	private String path;
	private String folderPath;
	private String parentPath;
	private String thumbPath;
	private String dateTime;
	private String sizeText;
	/**
	 * Boxed and null until setSelected is called. isSelected unboxes it, so calling it first
	 * throws NullPointerException.
	 */
	private Boolean selected;
	private Bitmap thumbnail;
	private File file;
	private int id;
	private int albumId;
	private String fileName;
	private String unhidePath;

	public boolean isSelected() {
		return selected;
	}

	public Bitmap getThumbnail() {
		return thumbnail;
	}

	public void setFile(File fi) {
		file = fi;
	}

	public void setSelected(boolean s) {
		selected = s;
	}

	public void setThumbnail(Bitmap bm) {
		thumbnail = bm;
	}

	public String getPath() {
		return path;
	}

	public String getDateTime() {
		return dateTime;
	}

	public int getIndex() {
		return index;
	}

	public String getTitle() {
		return title;
	}

	public int getCount() {
		return count;
	}

	public String getFolderPath() {
		return folderPath;
	}

	public String getParentPath() {
		return parentPath;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public String getSizeText() {
		return sizeText;
	}

	public void setPath(String s) {
		path = s;
	}

	public void setDateTime(String dtime) {
		dateTime = dtime;
	}

	public void setIndex(int i) {
		index = i;
	}

	public void setTitle(String t) {
		title = t;
	}

	public void setCount(int i) {
		count = i;
	}

	public void setFolderPath(String s) {
		folderPath = s;
	}

	public void setParentPath(String s) {
		parentPath = s;
	}

	public void setThumbPath(String s) {
		thumbPath = s;
	}

	public void setSizeText(String st) {
		sizeText = st;
	}

	public int getId() {
		return id;
	}

	public void setId(int i) {
		id = i;
	}

	public int getAlbumId() {
		return albumId;
	}

	public void setAlbumId(int i) {
		albumId = i;
	}

	public String getFileName() {
		return fileName;
	}

	/**
	 * Writes fileName, the field getFileName returns.
	 */
	public void setName(String s) {
		fileName = s;
	}

	public String getUnhidePath() {
		return unhidePath;
	}

	public void setUnhidePath(String s) {
		unhidePath = s;
	}
}
