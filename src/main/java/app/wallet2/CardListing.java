/*
 * Holds a title, a subtitle and a raw List of items; getItems returns the stored list itself, so
 * callers share it.
 */
package app.wallet2;

import java.util.List;

public class CardListing {


    private String title;
    private String subtitle;
    /**
     * No element type is fixed.
     */
    private List items;

    public String getTitle() {
        return title;
    }
    public String getSubtitle() {
        return subtitle;
    }
    public List getItems() {
        return items;
    }

    public void setTitle(String title) {
        this.title = title;
    }
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
    public void setItems(List items) {
        this.items = items;
    }


}
