/*
 * Builds and maintains the fixed list of link entries used by the socialmedia package.
 * getSocialMediaApps turns each triple of string and drawable resource ids into a SocialMediaApp
 * through createApp, which resolves the name and URL text from the given Context and stores the
 * icon as the raw drawable id. updateSavedApps works on the list held by
 * SocialMediaSharedPreferences instead. It rebuilds each stored entry and swaps its icon for the
 * small number that getAppIconId maps from the entry's name. That mapping keys on the exact
 * resolved name text, so names and case labels must stay in step.
 */
package com.valmetec.folderlock_v1.socialmedia;

import android.content.Context;

import com.valmetec.folderlock_v1.R;

import java.util.ArrayList;

/**
 * Declared abstract and given only static members, so callers use it through the class and never
 * build an instance.
 */
public abstract class SocialMediaHelper
{
    /**
     * Resolves each entry's name and URL through the Context's resources on every call, so the
     * text follows whatever resource values are active at that moment. The result always has 54
     * entries in the order added below.
     */
    public static ArrayList<SocialMediaApp> getSocialMediaApps(Context context)
    {
        // A new list is built on each call, so callers may change it without affecting later
        // calls.
        ArrayList<SocialMediaApp> socialMediaApps = new ArrayList<>();

        // Position in the list follows the order of these calls; moving a line changes the index
        // of every entry after it.
        socialMediaApps.add(createApp(context, R.string.app_twitter, R.drawable.ic_twitter, R.string.url_twitter));
        socialMediaApps.add(createApp(context, R.string.app_instagram, R.drawable.ic_instagram, R.string.url_instagram));
        socialMediaApps.add(createApp(context, R.string.app_facebook, R.drawable.ic_facebook, R.string.url_facebook));
        socialMediaApps.add(createApp(context, R.string.app_youtube, R.drawable.youtube, R.string.url_youtube));
        socialMediaApps.add(createApp(context, R.string.app_Linkedin, R.drawable.linkedin, R.string.url_Linkedin));
        socialMediaApps.add(createApp(context, R.string.app_pinterest, R.drawable.pinterest, R.string.url_pinterest));
        socialMediaApps.add(createApp(context, R.string.app_snapchat, R.drawable.snapchat, R.string.url_snapchat));
        socialMediaApps.add(createApp(context, R.string.app_sound_cloud, R.drawable.sound_cloud, R.string.url_sound_cloud));
        socialMediaApps.add(createApp(context, R.string.app_titkok, R.drawable.tiktok, R.string.url_tiktok));
        socialMediaApps.add(createApp(context, R.string.app_Gmail, R.drawable.gmail, R.string.url_Gmail));
        socialMediaApps.add(createApp(context, R.string.app_outlookmail, R.drawable.outlookmail, R.string.url_outlookmail));
        socialMediaApps.add(createApp(context, R.string.app_aolmail, R.drawable.aol, R.string.url_aolmail));
        socialMediaApps.add(createApp(context, R.string.app_DropBox, R.drawable.dropbox, R.string.url_DropBox));
        socialMediaApps.add(createApp(context, R.string.app_OneDrive, R.drawable.onedrive, R.string.url_OneDrive));
        socialMediaApps.add(createApp(context, R.string.app_GoogleDrive, R.drawable.googledrive, R.string.url_GoogleDrive));
        socialMediaApps.add(createApp(context, R.string.app_amazon, R.drawable.amazon, R.string.url_Amazon));
        socialMediaApps.add(createApp(context, R.string.app_ebay, R.drawable.ebay, R.string.url_Ebay));
        socialMediaApps.add(createApp(context, R.string.app_alibaba, R.drawable.alibaba, R.string.url_AliBaba));
        socialMediaApps.add(createApp(context, R.string.app_Google, R.drawable.google, R.string.url_Google));
        socialMediaApps.add(createApp(context, R.string.app_Bing, R.drawable.bing, R.string.url_Bing));
        socialMediaApps.add(createApp(context, R.string.app_Baidu, R.drawable.baidu, R.string.url_Baidu));
        socialMediaApps.add(createApp(context, R.string.app_GoogleClassRoom, R.drawable.googleclassroom, R.string.url_GoogleClassroom));
        socialMediaApps.add(createApp(context, R.string.app_stumbleupon, R.drawable.stumbleupon, R.string.url_stumbleupon));
        socialMediaApps.add(createApp(context, R.string.app_9Gag, R.drawable.nine_gag, R.string.url_9Gag));
        socialMediaApps.add(createApp(context, R.string.app_Lastfm, R.drawable.lastfm, R.string.url_Lastfm));
        socialMediaApps.add(createApp(context, R.string.app_WeHeartIt, R.drawable.heartit, R.string.url_WeHeartIt));
        socialMediaApps.add(createApp(context, R.string.app_Viber, R.drawable.viber, R.string.url_viber));
        socialMediaApps.add(createApp(context, R.string.app_yahoomail, R.drawable.yahoomail, R.string.url_yahoomail));
        socialMediaApps.add(createApp(context, R.string.app_fastmail, R.drawable.fastmail, R.string.url_fastmail));
        socialMediaApps.add(createApp(context, R.string.app_maildotcom, R.drawable.mailcom, R.string.url_maildotcom));
        socialMediaApps.add(createApp(context, R.string.app_tumblr, R.drawable.tumblr, R.string.url_tumblr));
        socialMediaApps.add(createApp(context, R.string.app_vimeo, R.drawable.vimeo, R.string.url_vimeo));
        socialMediaApps.add(createApp(context, R.string.app_dailymotion, R.drawable.dailymotion, R.string.url_dailymotion));
        socialMediaApps.add(createApp(context, R.string.app_Box, R.drawable.box, R.string.url_Box));
        socialMediaApps.add(createApp(context, R.string.app_Classmates, R.drawable.classmates, R.string.url_Classmates));
        socialMediaApps.add(createApp(context, R.string.app_Badoo, R.drawable.ic_badoo, R.string.url_Badoo));
        socialMediaApps.add(createApp(context, R.string.app_Buzzfeed, R.drawable.buzzfeed, R.string.url_Buzzfeed));
        socialMediaApps.add(createApp(context, R.string.app_Imgur, R.drawable.imgur, R.string.url_Imgur));
        socialMediaApps.add(createApp(context, R.string.app_LifeHacker, R.drawable.lifehacker, R.string.url_LifeHacker));
        socialMediaApps.add(createApp(context, R.string.app_myspace, R.drawable.my_space, R.string.url_myspace));
        socialMediaApps.add(createApp(context, R.string.app_digg, R.drawable.digg, R.string.url_digg));
        socialMediaApps.add(createApp(context, R.string.app_CyWorld, R.drawable.cyworld, R.string.url_CyWorld));
        socialMediaApps.add(createApp(context, R.string.app_BlackPlanet, R.drawable.blackplanet, R.string.url_BlackPlanet));
        socialMediaApps.add(createApp(context, R.string.app_GaiaOnline, R.drawable.gaia, R.string.url_GaiaOnline));
        socialMediaApps.add(createApp(context, R.string.app_Flixster, R.drawable.flixster, R.string.url_Flixster));
        socialMediaApps.add(createApp(context, R.string.app_Skyrock, R.drawable.skyrock, R.string.url_Skyrock));
        socialMediaApps.add(createApp(context, R.string.app_Habbo, R.drawable.habbo, R.string.url_Habbo));
        socialMediaApps.add(createApp(context, R.string.app_Twoo, R.drawable.twoo, R.string.url_Twoo));
        socialMediaApps.add(createApp(context, R.string.app_VKontakte, R.drawable.vkontakte, R.string.url_VKontakte));
        socialMediaApps.add(createApp(context, R.string.app_WAYN, R.drawable.wayn, R.string.url_WAYN));
        socialMediaApps.add(createApp(context, R.string.app_flickr, R.drawable.flickr, R.string.url_flickr));
        socialMediaApps.add(createApp(context, R.string.app_medium, R.drawable.medium, R.string.url_medium));
        socialMediaApps.add(createApp(context, R.string.app_slack, R.drawable.slack, R.string.url_slack));
        // Last of the 54 entries; new entries added here take the next index, 54.
        socialMediaApps.add(createApp(context, R.string.app_reddit, R.drawable.reddit, R.string.url_reddit));

        return socialMediaApps;
    }

    /**
     * The three int arguments are resource ids: name and url must be string resources, and icon is
     * a drawable id. It is kept as is, not resolved.
     */
    public static SocialMediaApp createApp(Context context, int name, int icon, int url)
    {
        SocialMediaApp app = new SocialMediaApp();

        // getString throws Resources.NotFoundException if the id names no string resource, so a
        // bad id here aborts building the whole list.
        app.setName(context.getResources().getString(name));
        // The stored icon is the drawable resource id itself, unlike updateSavedApps, which stores
        // a getAppIconId number in the same field.
        app.setIconId(icon);
        app.setUrl(context.getResources().getString(url));

        String appname = "AppName: " + context.getResources().getString(name);
        String appiconid = "AppIconId: " + context.getResources().getString(icon);
        String appurl = "AppUrl: " + context.getResources().getString(url);

        return app;
    }

    /**
     * Rewrites the stored list in place of itself. Each entry keeps its name and URL but takes a
     * new icon number from getAppIconId. An entry whose name has no matching case ends up with
     * icon 0. Entry order and count are preserved, since every stored entry yields exactly one
     * rebuilt entry.
     */
    public static void updateSavedApps(Context context)
    {
        // The list comes from the shared SocialMediaSharedPreferences instance for this Context
        // and is written back to the same instance at the end.
        ArrayList<SocialMediaApp> list = SocialMediaSharedPreferences.getInstance(context).getApps();

        ArrayList<SocialMediaApp> savedApps = new ArrayList<>();

        for (SocialMediaApp app : list)
        {
            // Fresh objects are built rather than the loaded ones being changed, and only name,
            // URL and the looked-up icon carry over.
            SocialMediaApp temp = new SocialMediaApp();
            temp.setName(app.getName());
            temp.setUrl(app.getUrl());
            // The name decides the icon, so an entry saved as "Twitter" gets icon 1 whatever icon
            // number it was saved with.
            int iconId = getAppIconId(app.getName());
            temp.setIconId(iconId);

            savedApps.add(temp);
        }

        // Saving replaces the stored list as a whole with the rebuilt one.
        SocialMediaSharedPreferences.getInstance(context).setApps(savedApps);
    }

    // Maps an app name to its fixed number; unknown names give 0
    public static int getAppIconId(String name)
    {
        // Start from 0 so the result is 0 unless a case below matches.
        int icon = 0;

        // A switch on a String compares with equals, so matching is exact and case-sensitive, and
        // a null name throws NullPointerException here.
        switch(name)
        {
            // Example: getAppIconId("Twitter") matches this case and returns 1, while "twitter"
            // falls through to the default and returns 0.
            case "Twitter":
                icon = 1;
                break;

            case "Instagram":
                icon = 2;
                break;

            case "Facebook":
                icon = 3;
                break;

            case "YouTube":
                icon = 4;
                break;

            case "LinkedIn":
                icon = 5;
                break;

            case "Pinterest":
                icon = 6;
                break;

            case "Snapchat":
                icon = 7;
                break;

            // The numbers are not in the order of the cases: TikTok gives 9 while SoundCloud,
            // listed after it, gives 8.
            case "TikTok":
                icon = 9;
                break;

            case "SoundCloud":
                icon = 8;
                break;

            case "Gmail":
                icon = 10;
                break;

            // Some labels are lower case or contain spaces, so the resolved name text must match
            // them letter for letter.
            case "yahoo mail":
                icon = 28;
                break;

            case "aol mail":
                icon = 12;
                break;

            case "outlook mail":
                icon = 11;
                break;

            case "OneDrive":
                icon = 14;
                break;

            case "DropBox":
                icon = 13;
                break;

            case "Google Drive":
                icon = 15;
                break;

            case "Amazon":
                icon = 16;
                break;

            case "ebay":
                icon = 17;
                break;

            case "Alibaba":
                icon = 18;
                break;

            case "Google":
                icon = 19;
                break;

            case "Bing":
                icon = 20;
                break;

            case "Baidu":
                icon = 21;
                break;

            case "Classroom":
                icon = 22;
                break;

            case "Stumbleupon":
                icon = 23;
                break;

            case "9Gag":
                icon = 24;
                break;

            case "Last.fm":
                icon = 25;
                break;

            case "We Heart It":
                icon = 26;
                break;

            case "Viber":
                icon = 27;
                break;

            case "mail.com":
                icon = 30;
                break;

            case "FastMail":
                icon = 29;
                break;

            case "Tumblr":
                icon = 31;
                break;

            case "Vimeo":
                icon = 32;
                break;

            case "Dailymotion":
                icon = 33;
                break;

            case "Box":
                icon = 34;
                break;

            case "Classmates":
                icon = 35;
                break;

            case "Badoo":
                icon = 36;
                break;

            case "Buzzfeed":
                icon = 37;
                break;

            case "Imgur":
                icon = 38;
                break;

            case "Life hacker":
                icon = 39;
                break;

            case "Myspace":
                icon = 40;
                break;

            case "Digg":
                icon = 41;
                break;

            case "CyWorld":
                icon = 42;
                break;

            case "BlackPlanet":
                icon = 43;
                break;

            case "GaiaOnline":
                icon = 44;
                break;

            case "Flixster":
                icon = 45;
                break;

            case "Skyrock":
                icon = 46;
                break;

            case "Habbo":
                icon = 47;
                break;

            case "Twoo":
                icon = 48;
                break;

            // The parentheses and the space are part of the label, so "VKontakte" alone gives 0.
            case "VKontakte (VK)":
                icon = 49;
                break;

            case "WAYN":
                icon = 50;
                break;

            case "Flickr":
                icon = 51;
                break;

            case "medium":
                icon = 52;
                break;

            case "slack":
                icon = 53;
                break;

            case "Reddit":
                icon = 54;
                break;


            // Any name without a case, including an empty string, gives 0.
            default:
                icon = 0;
        }

        return icon;
    }
}
