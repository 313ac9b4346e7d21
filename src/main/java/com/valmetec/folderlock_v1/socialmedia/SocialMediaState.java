/*
 * Keeps process-wide static fields for a current entry, shared by every caller without
 * synchronization.
 */
package com.valmetec.folderlock_v1.socialmedia;

public abstract class SocialMediaState
{
    public static int currentIconId = 0;
    public static String currentName = "";
    public static String currentUrl = SocialMediaState.currentUrl;
    public static int currentCount = 0;
}
