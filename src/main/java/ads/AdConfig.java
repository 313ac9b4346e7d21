/*
 * Holds six separate public flags that all start false; a gate reads only the flag it checks, and
 * nothing here keeps the flags in step with each other.
 */
package ads;

/**
 * Premium state of the ad/upgrade gates. Nothing in the app sells or sets it: it answers unpaid.
 */
public class AdConfig {
    public static boolean isProUnlocked = false;
    public static boolean adsRemoved = false;
    public static boolean isAdFree = false;
    public static boolean hidden = false;
    public static boolean isUnlocked = false;
    public static boolean adsDisabled = false;
}
