/*
 * The count is a nullable Integer and stays null until it is set.
 */
package items;

/**
 * Marks a OneDrive item as a folder; childCount is the number of items in it.
 */
public class FolderFacet {

    public Integer childCount;
}
