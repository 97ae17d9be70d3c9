package me.syviria.android.app.server.model.OglasResponse.list;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

/**
 * An image on the ad and garage forms: a stored Medium, or a picked file that is not uploaded yet.
 * It orders by priority like Medium. The bitmap, uri and view are transient, so neither Gson nor
 * Java serialization touches them.
 */
public class MediaSlike extends Medium {

    /**
     * Not transient, so Java serialization keeps it while the bitmap, uri and view are lost.
     * Rebuild those after a round trip.
     */
    private File file;
    private transient Uri imageUri;
    private transient Bitmap bitmap;
    private transient ImageView imageView;

    /**
     * An empty image for a picked file. id stays null until the image is stored.
     */
    public MediaSlike() {
    }

    /**
     * Wraps a stored image for editing.
     */
    public MediaSlike(Medium medium) {
        // Copies only the stored fields. file, uri, bitmap and view start null.
        super(medium);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public File getFile() {
        return file;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setImageView(ImageView imageView) {
        this.imageView = imageView;
    }
}
