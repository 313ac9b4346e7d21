/*
 * Serves file images to the image loader: ordinary files pass through the base downloader, and
 * hidden ones are rebuilt in memory from the whole file.
 */
package app.albums;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.AppState;

/**
 * Image source of AppState.imageLoader for the vault's thumbnails and photos. A hidden file (its
 * name holds '#') is stored with its first AppState.bufferSize bytes reversed; they are turned back
 * in memory while reading, so the grids can show it. The file itself is not changed.
 */
public class VaultImageDownloader extends BaseImageDownloader {

    public VaultImageDownloader(Context context) {
        super(context);
    }

    @Override
    protected InputStream getStreamFromFile(String imageUri, Object extra) throws IOException {
        // The file scheme is cut from the URI to get a plain path, and only the file name, not the
        // folders, is checked for '#'.
        String path = Scheme.FILE.crop(imageUri);
        if (!new File(path).getName().contains("#")) {
            return super.getStreamFromFile(imageUri, extra);
        }
        return new ByteArrayInputStream(readPlain(path));
    }

    /** The bytes of a hidden file with its reversed header turned back. */
    public static byte[] readPlain(String path) throws IOException {
        File file = new File(path);
        // The whole file is read into one array sized by its length. The loop repeats because a
        // read may return fewer bytes than asked, and it stops early at end of stream.
        byte[] data = new byte[(int) file.length()];
        FileInputStream in = new FileInputStream(file);
        try {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
        } finally {
            in.close();
        }
        // Mirroring undoes itself. With bufferSize 10, bytes 0..9 swap in pairs (0↔9 through 4↔5).
        // A 3-byte file gives len 3 and a single swap of bytes 0 and 2, so the middle byte stays.
        int len = Math.min(AppState.bufferSize, data.length);
        for (int i = 0; i < len / 2; i++) {
            byte b = data[i];
            data[i] = data[len - 1 - i];
            data[len - 1 - i] = b;
        }
        return data;
    }
}
