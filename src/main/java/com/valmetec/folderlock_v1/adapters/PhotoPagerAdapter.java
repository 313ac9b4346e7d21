/*
 * Makes one ImageView per page from the MediaItem at that position and uses the view itself as the
 * page key. Because of that, isViewFromObject is an identity check and destroyItem simply detaches
 * the view.
 */
package com.valmetec.folderlock_v1.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.io.File;
import java.io.IOException;
import java.util.List;

import app.albums.VaultImageDownloader;
import app.albums.MediaItem;

/**
 * One full-screen page per photo of FullScreenViewActivity's list. A vault photo (its name holds
 * '#') is stored with its first AppState.bufferSize bytes reversed; they are turned back in memory
 * before decoding, the file stays as it is.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    private final Context context;
    private final List photos;

    public PhotoPagerAdapter(Context context, List photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        // The page count follows the list's current size, so a change to the list needs
        // notifyDataSetChanged before the pager sees it.
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Decoding runs synchronously here; when decode returns null the page shows no image.
        imageView.setImageBitmap(decode(((MediaItem) photos.get(position)).getPath()));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    /**
     * Only the file's own name is checked for '#', so /a#b/pic.jpg is read as a plain file. A read
     * failure gives null, and so does data that BitmapFactory cannot decode.
     */
    public static Bitmap decode(String path) {
        try {
            byte[] data = new File(path).getName().contains("#") ? VaultImageDownloader.readPlain(path)
                    : java.nio.file.Files.readAllBytes(new File(path).toPath());
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IOException e) {
            return null;
        }
    }
}
