package preferences;

public abstract class AdConfig {

    /**
     * Mutable global flag that stays false until some code assigns it.
     */
    public static boolean enabled;

    /** Paid states of the cloud's free-size gates; nothing sets them, so they answer unpaid. */
    public static boolean isSubscribed = false;
    public static boolean isProVersion = false;

}
