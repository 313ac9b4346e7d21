/*
 * Immutable pair of a display label and an Android colour resource id, both fixed at construction
 * and read through getters.
 */
package passwordmeter;

/**
 * One level of PasswordStrengthMeter: its label and its colour resource.
 */
public class PasswordStrengthLevel {
    private final String label;
    private final int colorRes;

    public PasswordStrengthLevel(String label, int colorRes) {
        this.label = label;
        this.colorRes = colorRes;
    }

    public String getLabel() { return label; }
    public int getColorRes() { return colorRes; }
}
