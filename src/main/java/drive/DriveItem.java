/*
 * Adds a children page to DriveChildItem; it stays null unless it is set.
 */
package drive;

import drivebase.DriveChildItem;

/**
 * A OneDrive item together with its children, when the request expanded them.
 */
public class DriveItem extends DriveChildItem {

    public DriveItemPage children;
}
