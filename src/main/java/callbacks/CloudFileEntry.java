/*
 * Keeps a OneDrive file's id, name, times and hash together with the DriveItem it came from, and
 * none of them can be reassigned after construction. The Calendar objects are stored as passed and
 * returned as they are, so changing one changes the entry.
 */
package callbacks;

import java.util.Calendar;

import drive.DriveItem;

/**
 * A file listed in a OneDrive folder, kept with the item it was read from.
 */
public class CloudFileEntry {

    private final String id;
    private final String name;
    private final Calendar createdTime;
    private final Calendar modifiedTime;
    private final int hash;
    private final DriveItem driveItem;

    /**
     * No argument is checked, so any of them may be null.
     */
    public CloudFileEntry(String id, String name, Calendar createdTime, Calendar modifiedTime, int hash, DriveItem driveItem) {
        this.id = id;
        this.name = name;
        this.createdTime = createdTime;
        this.modifiedTime = modifiedTime;
        this.hash = hash;
        this.driveItem = driveItem;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Calendar getCreatedTime() {
        return createdTime;
    }

    public Calendar getModifiedTime() {
        return modifiedTime;
    }

    public DriveItem getDriveItem() {
        return driveItem;
    }
}
