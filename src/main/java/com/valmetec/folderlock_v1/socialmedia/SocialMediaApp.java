/*
 * Holds one link entry: a display name, an icon number and a URL, each set and read through plain
 * accessors with no checks, so any field may stay null or zero.
 */
package com.valmetec.folderlock_v1.socialmedia;

public class SocialMediaApp
{
    private int iconId;
    private String name;
    private String url;

    public String getUrl()
    {
        return url;
    }

    public int getIconId()
    {
        return iconId;
    }

    public String getName()
    {
        return name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public void setName(String name) {
        this.name = name;
    }
}
