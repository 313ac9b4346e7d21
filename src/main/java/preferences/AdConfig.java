package preferences;

public abstract class AdConfig {

    /**
     * Mutable global flag that stays false until some code assigns it.
     */
    public static boolean enabled;

}
