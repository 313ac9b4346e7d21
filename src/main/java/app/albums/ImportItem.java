/*
 * Describes one importable file: its path, the URI its thumbnail loads from, and a selected flag
 * that ImportAlbumAdapter's checkboxes set and clear.
 */
package app.albums;

public class ImportItem {

    private String filePath;
    private String uri;
    private boolean selected;
    /*
     *    Getter methods
     * */
    public boolean isSelected() {
        return selected;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getUri() {
        return uri;
    }

    /*
     *  Setter methods
     *   */
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }
    public void setUri(String uri)
    {
        this.uri = uri;
    }

}
