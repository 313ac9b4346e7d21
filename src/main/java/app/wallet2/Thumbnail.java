package app.wallet2;

/**
 * A plain holder of size, path and label. The width and height are not checked against the image
 * at the path.
 */
public class Thumbnail {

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
