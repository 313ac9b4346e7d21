/*
 * Holds one photo that can be picked for import: the URI it loads from, a bitmap shown before that
 * load completes, and a boxed selected flag that ImportGalleryAdapter unboxes in its if tests.
 */
package app.albums;

import android.graphics.Bitmap;

public class PhotoItem {

    private String uri;
    private Bitmap mBitmap;
    private Boolean selected;
    /*
     *    Getter methods
     * */
    public String getUri()
    {
        return uri;
    }
    public Bitmap getBitmap()
    {
        return mBitmap;
    }
    public Boolean isSelected() {
        return selected;
    }

    /*
     *  Setter methods
     *   */
    public void setUri(String uri)
    {
        this.uri = uri;
    }
    public void setBitmap(Bitmap bmap)
    {
        this.mBitmap = bmap;
    }
    public void setSelected(Boolean selected)
    {
        this.selected = selected;
    }

}
