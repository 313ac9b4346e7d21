/*
 * An immutable pair of a title and an icon resource id, both fixed at construction.
 */
package features;

/**
 * One tile of the home grid: its title and its icon.
 */
public class FeatureItem {

	private final String title;
	private final int iconResId;

	public FeatureItem(String title, int iconResId) {
		this.title = title;
		this.iconResId = iconResId;
	}

	public String getTitle() {
		return title;
	}

	public int getIconResId() {
		return iconResId;
	}
}
