/*
 * Serializable holder for one installed app's display and lock details: icon, package name, label,
 * launch activity name, enabled, locked and hidden flags, and a list position. All fields are
 * public, so code can read or write them directly as well as through the accessors.
 */
package com.valmetec.folderlock_v1.applock;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppInfo implements Serializable {

    /**
     * Stays null until setIcon or a direct assignment gives it a drawable.
     */
    public Drawable icon = null;
    public String packageName;
    public String appName;
    public String activityName;
    public boolean enabled;
    public boolean locked;
    public boolean hidden;
    /**
     * Starts at 0 and changes only through setPosition or a direct write; no getter is declared
     * here.
     */
    public int position = 0;

    public Drawable getIcon() {
        return icon;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getHidden() {
        return hidden;
    }

    public boolean getLocked() {
        return locked;
    }

    public String getAppName() {
        return appName;
    }

    public String getActivityName() {
        return activityName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

}
