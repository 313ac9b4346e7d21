/*
 * Builds and maintains the list of social media entries kept in SocialMediaSharedPreferences.
 * setDefaultSocialMediaApps creates the full default list in a fixed order, each entry made by
 * setModel from string resources. copyData reads the stored list back and saves a rebuilt copy
 * whose icon positions come from returnIconPosition, matched by app name. Those positions are
 * 1-based, and SocialMediaAdapter subtracts one from them to index its icon array.
 */
package com.valmetec.folderlock_v1.socialmedia;

import android.content.Context;

import com.valmetec.folderlock_v1.R;

import java.util.ArrayList;

public class SocialMediaApps {

	/*copy app name,app link from old model and set appIconPosition according to app name*/
	public static void copyData(Context context) {
		// Reads the currently stored list; the rebuilt list keeps its order and length, and only
		// the icon position is recomputed.
		ArrayList<SocialMediaModel> model = SocialMediaSharedPreferences.getObject(context).GetAppsOrderModel();
		ArrayList<SocialMediaModel> modelNew = new ArrayList<SocialMediaModel>();
		for (SocialMediaModel iterable : model) {
			// New model objects are built rather than editing the stored ones, so only name, link
			// and the recomputed position carry over.
			SocialMediaModel socialMediaModel = new SocialMediaModel();
			socialMediaModel.set_appName(iterable.get_appName());
			socialMediaModel.setAppLink(iterable.getAppLink());
			// A name that returnIconPosition does not know, for example one spelled differently
			// from its case labels, gets position 0.
			socialMediaModel.set_appIconPosition(returnIconPosition(iterable.get_appName()));
			modelNew.add(socialMediaModel);
		}		
		// Replaces the stored list with the rebuilt one.
		SocialMediaSharedPreferences.getObject(context).SetAppsOrderModel(modelNew);
	}

	/**
	 * Maps an exact display name to its 1-based icon position. The switch compares with
	 * String.equals, so case and spacing must match: "twitter" gets 0, while "Twitter" gets 1. A
	 * null name makes the switch throw a NullPointerException.
	 */
	public static int returnIconPosition(String app_name) {
		switch (app_name) {
		case "Twitter":
			return 1;
		case "Instagram":
			return 2;
		case "Facebook":
			return 3;
		case "YouTube":
			return 4;
		case "LinkedIn":
			return 5;
		case "Pinterest":
			return 6;
		case "Snapchat":
			return 7;
		case "SoundCloud":
			return 8;
		case "TikTok":
			return 9;
		case "Gmail":
			return 10;
		// Some labels are lower case or contain spaces or dots, so stored names must use exactly
		// this spelling to match.
		case "outlook mail":
			return 11;
		case "aol mail":
			return 12;
		case "DropBox":
			return 13;
		case "OneDrive":
			return 14;
		case "Google Drive":
			return 15;
		case "Amazon":
			return 16;
		case "ebay":
			return 17;
		case "Alibaba":
			return 18;
		case "Google":
			return 19;
		case "Bing":
			return 20;
		case "Baidu":
			return 21;
		case "Classroom":
			return 22;
		case "Stumbleupon":
			return 23;
		case "9Gag":
			return 24;
		case "Last.fm":
			return 25;
		case "We Heart It":
			return 26;
		case "Viber":
			return 27;
		case "yahoo mail":
			return 28;
		case "FastMail":
			return 29;
		case "mail.com":
			return 30;
		case "Tumblr":
			return 31;
		case "Vimeo":
			return 32;
		case "Dailymotion":
			return 33;
		case "Box":
			return 34;
		case "Classmates":
			return 35;
		case "Badoo":
			return 36;
		case "Buzzfeed":
			return 37;
		case "Imgur":
			return 38;
		case "Life hacker":
			return 39;
		case "Myspace":
			return 40;
		case "Digg":
			return 41;
		case "CyWorld":
			return 42;
		case "BlackPlanet":
			return 43;
		case "GaiaOnline":
			return 44;
		case "Flixster":
			return 45;
		case "Skyrock":
			return 46;
		case "Habbo":
			return 47;
		case "Twoo":
			return 48;
		case "VKontakte (VK)":
			return 49;
		case "WAYN":
			return 50;
		case "Flickr":
			return 51;
		case "medium":
			return 52;
		case "slack":
			return 53;
		case "Reddit":
			return 54;
		default:
			break;
		}
		// 0 is returned for any unmatched name; real positions start at 1, so 0 never matches a
		// listed app.
		return 0;
	}		

	/**
	 * Returns a new list of 54 entries, with names and links resolved through the given context's
	 * resources at call time. Nothing is saved here; the caller decides whether to store the list.
	 */
	public static ArrayList<SocialMediaModel> setDefaultSocialMediaApps(Context context){
		ArrayList<SocialMediaModel> list = new ArrayList<SocialMediaModel>();
		
		// The order of these calls follows the numbering in returnIconPosition, from Twitter at 1
		// to Reddit at 54.
		list.add(setModel(context, R.string.app_twitter, R.drawable.twitter, R.string.url_twitter));
		list.add(setModel(context, R.string.app_instagram, R.drawable.instagram, R.string.url_instagram));
		list.add(setModel(context, R.string.app_facebook, R.drawable.fb, R.string.url_facebook));
		list.add(setModel(context, R.string.app_youtube, R.drawable.youtube, R.string.url_youtube));
		list.add(setModel(context, R.string.app_Linkedin, R.drawable.linkedin, R.string.url_Linkedin));
		list.add(setModel(context, R.string.app_pinterest, R.drawable.pinterest, R.string.url_pinterest));
		list.add(setModel(context, R.string.app_snapchat, R.drawable.snapchat, R.string.url_snapchat));
		list.add(setModel(context, R.string.app_sound_cloud, R.drawable.sound_cloud, R.string.url_sound_cloud));
		list.add(setModel(context, R.string.app_titkok, R.drawable.tiktok, R.string.url_tiktok));
		list.add(setModel(context, R.string.app_Gmail, R.drawable.gmail, R.string.url_Gmail));
		list.add(setModel(context, R.string.app_outlookmail, R.drawable.outlookmail, R.string.url_outlookmail));
		list.add(setModel(context, R.string.app_aolmail, R.drawable.aol, R.string.url_aolmail));
		list.add(setModel(context, R.string.app_DropBox, R.drawable.dropbox, R.string.url_DropBox));
		list.add(setModel(context, R.string.app_OneDrive, R.drawable.onedrive, R.string.url_OneDrive));
		list.add(setModel(context, R.string.app_GoogleDrive, R.drawable.googledrive, R.string.url_GoogleDrive));
		list.add(setModel(context, R.string.app_amazon, R.drawable.amazon, R.string.url_Amazon));
		list.add(setModel(context, R.string.app_ebay, R.drawable.ebay, R.string.url_Ebay));
		list.add(setModel(context, R.string.app_alibaba, R.drawable.alibaba, R.string.url_AliBaba));
		list.add(setModel(context, R.string.app_Google, R.drawable.google, R.string.url_Google));
		list.add(setModel(context, R.string.app_Bing, R.drawable.bing, R.string.url_Bing));
		list.add(setModel(context, R.string.app_Baidu, R.drawable.baidu, R.string.url_Baidu));
		list.add(setModel(context, R.string.app_GoogleClassRoom, R.drawable.googleclassroom, R.string.url_GoogleClassroom));
		list.add(setModel(context, R.string.app_stumbleupon, R.drawable.stumbleupon, R.string.url_stumbleupon));
		list.add(setModel(context, R.string.app_9Gag, R.drawable.nine_gag, R.string.url_9Gag));
		list.add(setModel(context, R.string.app_Last_fm, R.drawable.lastfm, R.string.url_Last_fm));
		list.add(setModel(context, R.string.app_WeHeartIt, R.drawable.heartit, R.string.url_WeHeartIt));
		list.add(setModel(context, R.string.app_Viber, R.drawable.viber, R.string.url_viber));
		list.add(setModel(context, R.string.app_yahoomail, R.drawable.yahoomail, R.string.url_yahoomail));
		list.add(setModel(context, R.string.app_fastmail, R.drawable.fastmail, R.string.url_fastmail));
		list.add(setModel(context, R.string.app_maildotcom, R.drawable.mailcom, R.string.url_maildotcom));
		list.add(setModel(context, R.string.app_tumblr, R.drawable.tumblr, R.string.url_tumblr));
		list.add(setModel(context, R.string.app_vimeo, R.drawable.vimeo, R.string.url_vimeo));
		list.add(setModel(context, R.string.app_dailymotion, R.drawable.dailymotion, R.string.url_dailymotion));
		list.add(setModel(context, R.string.app_Box, R.drawable.box, R.string.url_Box));
		list.add(setModel(context, R.string.app_Classmates, R.drawable.classmates, R.string.url_Classmates));
		list.add(setModel(context, R.string.app_Badoo, R.drawable.badoo, R.string.url_Badoo));
		list.add(setModel(context, R.string.app_Buzzfeed, R.drawable.buzzfeed, R.string.url_Buzzfeed));
		list.add(setModel(context, R.string.app_Imgur, R.drawable.imgur, R.string.url_Imgur));
		list.add(setModel(context, R.string.app_LifeHacker, R.drawable.lifehacker, R.string.url_LifeHacker));
		list.add(setModel(context, R.string.app_myspace, R.drawable.my_space, R.string.url_myspace));
		list.add(setModel(context, R.string.app_digg, R.drawable.digg, R.string.url_digg));
		list.add(setModel(context, R.string.app_CyWorld, R.drawable.cyworld, R.string.url_CyWorld));
		list.add(setModel(context, R.string.app_BlackPlanet, R.drawable.blackplanet, R.string.url_BlackPlanet));
		list.add(setModel(context, R.string.app_GaiaOnline, R.drawable.gaia, R.string.url_GaiaOnline));
		list.add(setModel(context, R.string.app_Flixster, R.drawable.flixster, R.string.url_Flixster));
		list.add(setModel(context, R.string.app_Skyrock, R.drawable.skyrock, R.string.url_Skyrock));
		list.add(setModel(context, R.string.app_Habbo, R.drawable.habbo, R.string.url_Habbo));
		list.add(setModel(context, R.string.app_Twoo, R.drawable.twoo, R.string.url_Twoo));
		list.add(setModel(context, R.string.app_VKontakte, R.drawable.vkontakte, R.string.url_VKontakte));
		list.add(setModel(context, R.string.app_WAYN, R.drawable.wayn, R.string.url_WAYN));
		list.add(setModel(context, R.string.app_flickr, R.drawable.flickr, R.string.url_flickr));
		list.add(setModel(context, R.string.app_medium, R.drawable.medium, R.string.url_medium));
		list.add(setModel(context, R.string.app_slack, R.drawable.slack, R.string.url_slack));
		list.add(setModel(context, R.string.app_reddit, R.drawable.reddit, R.string.url_reddit));
		
		return list;
	}	
	

	/**
	 * Resolves the name and link ids to strings; the icon argument is stored unchanged in the icon
	 * position field. Resources.getString throws Resources.NotFoundException for an id with no
	 * string.
	 */
	public static SocialMediaModel setModel(Context context, int app_name, int app_iconId, int app_url) {
		SocialMediaModel socialMediaModel = new SocialMediaModel();
		socialMediaModel.set_appName(context.getResources().getString(app_name));
		socialMediaModel.set_appIconPosition(app_iconId);
		socialMediaModel.setAppLink(context.getResources().getString(app_url));
		return socialMediaModel;
	}

}
