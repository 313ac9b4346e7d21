/*
 * Shared, publicly writable static strings that other code reads: a desktop-products link, an
 * ad-banner URL, the package ids of related apps, and store-listing links that carry a
 * percent-encoded referrer query (%3D stands for '=' and %26 for '&').
 */
package com.valmetec.moreproducts;

public class MoreCommon {

    /**
     * None of these fields is final, so any caller can reassign them at runtime, and every later
     * reader then sees the new value.
     */
    public static String OurDextopProductsLink = "http://www.vendor.example/";
    public static String fldesktopAdUrl = "http://www.vendor.example/buylinks/folderlock7.php?action=adbanner";
    public static String PackageProduct1 = "com.valmetec.applockandgalleryvault";
    public static String PackageProduct2 = "net.valmetec.SecureCallAndSMSFree";
    public static String PackageProduct3 = "net.valmetec.SpeakingSMSandCallAnnouncer";
    public static String PackageProduct4 = "com.valmetec.applockandgalleryvaultpro";
    public static String PackageProduct5 = "net.valmetec.SecureCallAndSMSPro";
    public static String PackageProduct6 = "net.valmetec.SMSandCallAnnouncerPro";
    public static String PackageProduct8 = "com.valmetec.applockandgalleryvault";
	public static String PackageProduct9 = "net.valmetec.noteslock";

    /**
     * The referrer query is already encoded, so it must not be encoded again when the link is
     * opened.
     */
    public static String acr_TrakingUrl = "https://play.google.com/store/apps/details?id=net.valmetec.AutoCallRecorderCherry&referrer=utm_source%3DFL-Android%26utm_campaign%3DOur-Apps";
    public static String smv_lockTrakingUrl = "https://play.google.com/store/apps/details?id=net.valmetec.SocialMediaVault&referrer=utm_source%3DFL-Android%26utm_campaign%3DOur-Apps";
	public static String nl_TrakingUrl = "https://play.google.com/store/apps/details?id=net.valmetec.noteslock&referrer=utm_source%3DFL-Android%26utm_campaign%3DOur-Apps";
    public static String apl_TrakingUrl = "https://play.google.com/store/apps/details?id=com.valmetec.applockandgalleryvault&referrer=utm_source%3DFL-Android%26utm_campaign%3DOur-Apps";
	public static String cleaner_TrakingUrl = "https://play.google.com/store/apps/details?id=free.cleaner.speed.booster&referrer=utm_source%3Dgoogle%26utm_medium%3Dcpc%26anid%3Dadmob";
}
