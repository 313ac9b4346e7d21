/*
 * Describes a file by name, path and an int kind, with optional rank, label, thumbnail and flags.
 * Sorting orders entries by path alone. Equals and hashCode compare rank, kind, thumbnail, path
 * and name, so two entries with the same path compare as 0 yet may still be unequal. Label and
 * flags take part in neither.
 */
package download;

import android.graphics.Bitmap;

public class FileEntry implements Comparable{

	public FileEntry(String inName, String inPath, int inKind){
		name = inName;
		path = inPath;
		thumbnail = null;
		kind = inKind;
	}
    private int rank = 0;
    private String name;
    private String path;
    private String label = "";
    private Bitmap thumbnail;
    private int kind;
    private int flags = 0;

	// implement some of the Comparable interface
	public int compareByPath(FileEntry other)	{	return this.path.compareTo(other.path);	}
	public String getPath(){return this.path;}
	public String getName(){return this.name;}
	/**
	 * Casts its argument to FileEntry, so passing any other type throws ClassCastException.
	 */
	public int compareTo(Object obj) { return compareByPath((FileEntry)obj);  }

	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null || getClass() != obj.getClass())  return false;

		FileEntry other = (FileEntry) obj;
		if (this.rank != other.rank)  return false;
		if (this.kind != other.kind)  return false;
		if (this.thumbnail != null ? !this.thumbnail.equals(other.thumbnail) : other.thumbnail != null)
			return false;
		if (!this.path.equals(other.path))  return false;
		return this.name.equals(other.name);
	}
	
	@Override
	public int hashCode() {
		// Mixes the same five fields that equals checks, so equal entries hash alike. Name and
		// path must be non-null here.
		int result = rank;
		result = 31 * result + name.hashCode();
		result = 31 * result + path.hashCode();
		result = 31 * result + (thumbnail != null ? thumbnail.hashCode() : 0);
		result = 31 * result + kind;
		return result;
	}

	// implement String toString
	@Override
	public String toString() {  return this.path;  }

}
