/*
 * Plain holder for one password entry's display and sorting attributes. Its fields are
 * package-visible and filled through setters, and only favorite, position and title have getters.
 */
package com.valmetec.folderlock_v1.Password;

public class PasswordItem {
    String title;
    int sortOrder;
    int colorIndex;
    int position;
    int version;
    String note;
    /**
     * Boxed, but it starts as false and is only ever assigned from the primitive in setFavorite,
     * so the unboxing in getFavorite never meets null.
     */
    private Boolean favorite = false;
    int categoryId;

    String username;
    int strength;
    String url;

    public boolean getFavorite() {
        return favorite;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * setters for password item
     */

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setTitle(String strTitle) {
        this.title = strTitle;
    }

    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }
}
