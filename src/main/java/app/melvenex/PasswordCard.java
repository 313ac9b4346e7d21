/*
 * Plain mutable record for one row of tbl_password_cards. PasswordCardDao fills id, folder id,
 * name, type, type id, create date and location from columns 0 to 6, and reads email, website and
 * note from columns 7 to 9 only in getCardById.
 */
package app.melvenex;

public class PasswordCard {

	 private int id;
	 /**
	  * Holds the Date.toString() text that PasswordCardDao writes on insert and update.
	  */
	 private String createDate;
	 private String location;
	 private String name;
	 private String note;
	 private int type;
	 private int typeId;
	 private int folderId;	
	
	 private String email;
	 private String website;
	 
	public String getCreateDate() {
		return createDate;
	}
	
	public int getId() {
		return id;
	}

	public String getLocation() {
		return location;
	}

	public String getNote() {
		return note;
	}

	public String getEmail() {
		return email;
	}

	public String getWebsite() {
		return website;
	}

	public String getName() {
		return name;
	}

	public int getType() {
		return type;
	}

	public int getTypeId() {
		return typeId;
	}

	public int getFolderId() {
		return folderId;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}

	

    // Fields and accessors under the names the wallet screens use.

    public String getFileLocation() {
        // Reads the same field as getLocation, so both names always return the same value.
        return location;
    }

    /**
     * Writes the location field, so setLocation and setFileLocation overwrite each other.
     */
    public void setFileLocation(String value) {
        this.location = value;
    }
}
