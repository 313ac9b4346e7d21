/*
 * Carries one stored media record: album id, display name, path, original path, date, time, size,
 * index and selection. AlbumManager.addPhoto fills in the name, path, original path and album id
 * before passing the record to PhotoDao.insert. GalleryAdapter reads the name, time, path and
 * selected flag to draw its rows.
 */
package app.albums;

public class MediaItem {

    private int albumId;
    private String name;
    private String path;
    private String thumbPath;
    private String size;
    private String date;
    private String time;
    private String originalPath;
    private String title;
    private int id;
    private int index;
    /**
     * Boxed flag: setSelected stores true or false and isSelected unboxes it to a primitive.
     */
    private Boolean selected;

    /*
     *    Getter methods
     * */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    /**
     * Returns the same albumId field as getAlbumId.
     */
    public int getPhotoAlbumId() {
        return albumId;
    }

    /** The album id (see ImportAlbumsGalleryPhotoActivity.savePhotoRecord). */
    public int getAlbumId() {
        return albumId;
    }

    public String getPath() {
        return path;
    }

    public int getId() {
        return id;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getSize() {
        return size;
    }

    public String getTime() {
        return time;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    /*
     *  Setter methods
     *   */
    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }
    public void setIndex(int index)
    {
        this.index = index;
    }

    /*
     * Names the cloud backup uses: the file name and the vault path.
     */
    public String getPhotoName() {
        return name;
    }

    /**
     * Returns the same path field as getPath.
     */
    public String getPhotoLocation() {
        return path;
    }
}
