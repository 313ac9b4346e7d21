/*
 * Keeps its own copy of the list given at construction, so later changes to the caller's list do
 * not show here; all three getters return that same mutable copy.
 */
package drive;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of a OneDrive item's children.
 */
public class DriveItemPage {

    private final List<DriveItem> items;

    public DriveItemPage(List<DriveItem> items) {
        this.items = new ArrayList<>(items);
    }

    public List<DriveItem> getPageItems() {
        return items;
    }

    public List<DriveItem> getItems() {
        return items;
    }

    public List<DriveItem> getCurrentPage() {
        return items;
    }
}
