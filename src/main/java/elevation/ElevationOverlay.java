package elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.core.graphics.ColorUtils;

import attrs.MaterialAttr;
import com.google.android.material.color.MaterialColors;
import theme.ThemeAttributes;

/**
 * Utility class responsible for applying a color overlay based on elevation to surface colors.
 *
 * <p>For layers with an elevation overlay, the final color of the layer will be a blend of the
 * surface color and a configurable overlay color.
 */
public class ElevationOverlay {

  /**
   * 255 * 0.02 = 5.1, rounded to 5 out of 255.
   */
  private static final int OVERLAY_ALPHA_CUTOFF =
      (int) Math.round(255 * 0.02); // ~2% as 8-bit color component

  private final boolean enabled;
  private final int overlayColor;
  private final int accentColor;
  private final int surfaceColor;
  private final float density;

  /** Constructs an object to apply overlays. */
  public ElevationOverlay(Context context) {
    this(
        ThemeAttributes.resolveBoolean(context, MaterialAttr.elevationOverlayEnabled, false),
        MaterialColors.getColor(context, MaterialAttr.elevationOverlayColor, 0),
        MaterialColors.getColor(context, MaterialAttr.elevationOverlayAccentColor, 0),
        MaterialColors.getColor(context, MaterialAttr.colorSurface, 0),
        context.getResources().getDisplayMetrics().density);
  }

  /** Constructs an object to apply overlays. */
  public ElevationOverlay(
      boolean enabled,
      int overlayColor,
      int accentColor,
      int surfaceColor,
      @Dimension float density) {
    this.enabled = enabled;
    this.overlayColor = overlayColor;
    this.accentColor = accentColor;
    this.surfaceColor = surfaceColor;
    this.density = density;
  }

  private boolean isSurfaceColor(@ColorInt int backgroundColor) {
    // Alpha is forced opaque first, so a translucent copy of the surface color still counts as
    // surface. A surfaceColor that is not fully opaque never matches.
    return ColorUtils.setAlphaComponent(backgroundColor, 255) == surfaceColor;
  }

  /**
   * Calculates the overlay opacity based on the elevation of the element, and returns a value
   * between 0 and 1.0.
   */
  public float calculateOverlayAlpha(@Dimension float elevation) {
    // A zero or negative density or elevation gives no overlay, and this also avoids dividing by
    // zero below.
    if (density <= 0 || elevation <= 0) {
      return 0f;
    }
    // Converts pixels to dp. For example, 8px at density 2 gives 4dp, then log1p(4) ≈ 1.609, 4.5 *
    // 1.609 + 2 ≈ 9.24, so alpha ≈ 0.092.
    elevation /= density;
    // Alpha is 0.02 just above zero. The cap of 1 needs log1p(dp) ≥ about 21.8, so it only guards
    // extreme inputs.
    return Math.min((4.5f * (float) Math.log1p(elevation) + 2) / 100f, 1f);
  }

  /** Returns an elevation overlay composite color, if needed. */
  @ColorInt
  public int blendOverlay(
      @ColorInt int backgroundColor, @Dimension float elevation) {
    float overlayAlphaFactor = calculateOverlayAlpha(elevation);

    // Layering is done on an opaque color, and the caller's alpha is put back at the end, so the
    // overlay never changes transparency.
    final int originalAlpha = Color.alpha(backgroundColor);
    backgroundColor = ColorUtils.setAlphaComponent(backgroundColor, 255);
    backgroundColor =
        MaterialColors.layer(backgroundColor, overlayColor, overlayAlphaFactor);

    // when elevation > 0, composite with elevation overlay color and accent overlay color, if set
    if (overlayAlphaFactor > 0 && accentColor != Color.TRANSPARENT) {

      // use color with reduced alpha for the accent overlay, limit accent alpha to 2%
      int accentColor = ColorUtils.setAlphaComponent(this.accentColor, OVERLAY_ALPHA_CUTOFF);
      backgroundColor =
          MaterialColors.layer(backgroundColor, accentColor);
    }

    backgroundColor = ColorUtils.setAlphaComponent(backgroundColor, originalAlpha);
    return backgroundColor;
  }

  /** If needed, returns an elevation overlay composite color for surface background colors. */
  @ColorInt
  public int applyOverlay(
      @ColorInt int backgroundColor, @Dimension float elevation) {
    // Only enabled overlays on the theme's surface color are blended. Every other color is
    // returned unchanged.
    if (enabled && isSurfaceColor(backgroundColor)) {
      return blendOverlay(backgroundColor, elevation);
    }
    return backgroundColor;
  }

  @ColorInt
  public int resolveSurfaceColor(@Dimension float elevation) {
    return applyOverlay(surfaceColor, elevation);
  }

  /** Returns the current configuration value for elevation overlay enabled. */
  public boolean isEnabled() {
    return enabled;
  }
}
