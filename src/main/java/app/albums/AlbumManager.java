/*
 * Writes album and photo rows through AlbumDatabase and PhotoDao. Each method builds its record,
 * opens a new helper, runs one operation and closes the helper in finally. Any exception only has
 * its message printed, so callers see no exception. Album folder paths are built as rootDir +
 * photosDir + album name, both when an album is added and when it is renamed.
 */
package app.albums;

import android.content.Context;

import app.AppState;
import app.FolderPaths;

import com.valmetec.folderlock_v1.photos.AlbumDatabase;
import com.valmetec.folderlock_v1.photos.PhotoDao;

/**
 * Manages albums
 *
 */
public class AlbumManager {


    public void addAlbumIfAbsent(Context context,String AlbumName)
    {
        // escapeSql doubles the quotes in the email and the album name before each is placed
        // between single quotes, so Kid's becomes Kid''s.
        String selectQuery = "SELECT * FROM tbl_photo_albums where fl_email = '" + escapeSql(AppState.loggedInEmail) +  "' AND album_name ='" + escapeSql(AlbumName) + "'";

        AlbumInfo info = new AlbumInfo();
        info.setName(AlbumName);
        info.setPath(FolderPaths.rootDir + FolderPaths.photosDir + AlbumName);

        AlbumDatabase dbHelper = new AlbumDatabase(context);
        try {
            dbHelper.open();
            // The insert runs only when exists reports that no row matched this email and album
            // name.
            boolean exits = dbHelper.exists(selectQuery);
            if(!exits) {
                dbHelper.insert(info);
            }
        }
        catch(Exception exc)
        {
            System.out.println(exc.getMessage());
        }
        finally{
            // Runs even when open, the lookup or the insert throws, so the helper is closed on
            // every path.
            dbHelper.close();
        }
    }
 public void addPhoto(Context context,int albumId,String Title,String path,String filepath)
 {
     MediaItem info = new MediaItem();
     info.setName(Title);
     info.setPath(path);
     info.setOriginalPath(filepath);
     info.setAlbumId(albumId);
     // Only name, path, original path and album id are set; every other MediaItem field keeps its
     // default when it reaches insert.
     PhotoDao dbHelper = new PhotoDao(context);
     try {
         dbHelper.open();
             dbHelper.insert(info);

     }
     catch(Exception exc)
     {
         System.out.println(exc.getMessage());
     }
     finally{
         dbHelper.close();
     }
 }
    public void updateAlbum(Context context,int id,String AlbumName)
    {
        AlbumInfo info = new AlbumInfo();
        info.setId(id);
        info.setName(AlbumName);
        // The path is rebuilt from the new name, so a rename also changes the stored folder path.
        info.setPath(FolderPaths.rootDir + FolderPaths.photosDir +  AlbumName);

        AlbumDatabase dbHelper = new AlbumDatabase(context);
        try {
            dbHelper.open();
            dbHelper.update(info);
        }
        catch(Exception exc)
        {
            System.out.println(exc.getMessage());
        }
        finally{
            dbHelper.close();
        }
    }

    // Doubles single quotes so the value can sit inside an SQL string literal
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
