package app.wallet2;

/**
 * Has the same shape as Thumbnail but is a separate type, so the two cannot be swapped.
 */
public class PreviewImage{

    public int getWidth() {
        return width;
    }

    private int width;
    private int height;
    private String path;
    private String label;

    public int getHeight() {
        return height;
    }

    public String getPath() {
        return path;
    }

    public String getLabel() {
        return label;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
