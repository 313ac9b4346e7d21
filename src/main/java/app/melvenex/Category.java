/*
 * Plain mutable record for one category row: CategoryDao fills all eight fields from cursor
 * columns 0 to 7, and updateCategory writes back the name, modified date, sort value, decoy value
 * and location.
 */
package app.melvenex;

public class Category {

	private int id;
	private String name;
	private String extra;
	private String modifiedDate;
	/**
	 * Set from column 5. CategoryAdapter uses this value as the index into its icon array; the
	 * badge number it shows comes from a separate count query.
	 */
	private int entryCount;
	private int sortBy;
	private int decoy; 
	private String location;
	
	public int getEntryCount() {
		return entryCount;
	}
	
	public int getId() {
		return id;
	}
	
	public int getDecoy() {
		return decoy;
	}

	public String getLocation() {
		return location;
	}

	public String getModifiedDate() {
		return modifiedDate;
	}

	public String getName() {
		return name;
	}

	public int getSortBy() {
		return sortBy;
	}

	
	public void setExtra(String s){
		extra = s;
	}

	public void setEntryCount(int count) {
		this.entryCount = count;
	}

	public void setId(int id) {
		this.id = id;
	}
	
	public void setDecoy(int id) {
		this.decoy = id;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setModifiedDate(String dateAdded) {
		this.modifiedDate = dateAdded;
	}

	public void setName(String fileType) {
		this.name = fileType;
	}

	public void setSortBy(int sortBy) {
		this.sortBy = sortBy;
	}

}
