/*
 * Plain mutable record for one photo album: id, name, folder path, owner, item count, cover and
 * thumbnail paths, and date strings. AlbumManager fills in the id, name and path before it hands
 * the record to AlbumDatabase. The album-name and location accessors below read and write the same
 * name and path fields as getName/setName and getPath/setPath.
 */
package app.albums;

public class AlbumInfo {

    private int count;
    private String path;
    private String coverPhotoPath;
    private String thumbPath;
    private String name;
    private int id;
    private String dateTime;
    private String date;
    private String owner;
    /*
     *    Getter methods
     * */
    public int getCount() {
        return count;
    }

    public String getPath() {
        return path;
    }

    public String getCoverPhotoPath() {
        return coverPhotoPath;
    }

    public int getId() {
        return id;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public String getName() {
        return name;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDate() {
        return date;
    }

    public String getOwner() {
        return owner;
    }
    /*
     *  Setter methods
     *   */
    public void setCount(int count) {
        this.count = count;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setCoverPhotoPath(String coverPhotoPath) {
        this.coverPhotoPath = coverPhotoPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /*
     * Names the cloud backup uses: the album name and its folder path.
     */
    public String getAlbumName() {
        return name;
    }

    /**
     * Writes the same field as setName, so whichever of the two runs last decides the name.
     */
    public void setAlbumName(String name) {
        this.name = name;
    }

    public String getAlbumLocation() {
        return path;
    }

    /**
     * Writes the same field as setPath; AlbumManager builds this value as rootDir plus photosDir
     * plus the album name.
     */
    public void setAlbumLocation(String path) {
        this.path = path;
    }
}
