/*
 * Two static helpers: clamp keeps a value between 0 and half of parentSize, so 200 with parentSize
 * 300 and clamp set gives 150. formatPercent scales a fraction by 100 and returns an integer label
 * ending in %.
 */
package percent;

public abstract class PercentUtils {

    public static final float clamp(float value, int parentSize, boolean clamp) {
        float mid = (float) parentSize / 2f;
        if (value < 0)
            return 0f;
        if (clamp && value > mid)
            return mid;
        return value;
    }

    public static final String formatPercent(float percentage, boolean usePreciseValues, boolean initRuling) {
        float value = percentage * 100;
        int rounded;

        // For example, 0.004 scales to 0.4, which becomes 1% when usePreciseValues is set.
        if (value > 0 && value < 1)
            rounded = usePreciseValues ? 1 : vc.a_2.c(value);
        else if (value > 99 && value < 100)
            rounded = initRuling ? 99 : vc.a_2.c(value);
        else
            rounded = vc.a_2.c(value);

        return rounded + "%";
    }
}
