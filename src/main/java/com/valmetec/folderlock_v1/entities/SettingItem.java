/*
 * Holds three int ids for one settings row; they are Android resource ids for two strings and a
 * drawable, resolved by the view, not the text or image itself.
 */
package com.valmetec.folderlock_v1.entities;

/**
 * One row of the settings list: title and description string resources and an icon drawable.
 */
public class SettingItem {
    private int title;
    private int description;
    private int icon;

    public int getTitle() {
        return title;
    }

    public void setTitle(int title) {
        this.title = title;
    }

    public int getDescription() {
        return description;
    }

    public void setDescription(int description) {
        this.description = description;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
