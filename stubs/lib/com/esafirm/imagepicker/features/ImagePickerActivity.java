/*
 * Stand-in for com.esafirm.imagepicker.features.ImagePickerActivity (esafirm's Android Image
 * Picker), which no registry here serves. It has no screen of its own: it opens the platform's
 * picker (ACTION_GET_CONTENT for images) or, when the intent carries a CameraOnlyConfig, the
 * device's camera app (ACTION_IMAGE_CAPTURE, whose small picture comes back in the "data" extra).
 * Each picked image is copied to a file in the cache directory and returned, as the library does,
 * in the "selectedImages" extra of an OK result.
 */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.esafirm.imagepicker.features.cameraonly.CameraOnlyConfig;
import com.esafirm.imagepicker.model.Image;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImagePickerActivity extends Activity {

    private static final String TAG = "ImagePickerActivity";
    private static final String EXTRA_SELECTED_IMAGES = "selectedImages";
    private static final int RC_PICK = 1;

    private boolean cameraOnly;
    private ImagePickerConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cameraOnly = getIntent().hasExtra(CameraOnlyConfig.class.getSimpleName());
        config = getIntent().getParcelableExtra(ImagePickerConfig.class.getSimpleName());
        if (config == null) config = new ImagePickerConfig();
        // After a re-creation the platform picker is already open.
        if (savedInstanceState != null) return;

        Intent it;
        if (cameraOnly) {
            it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            it = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
            it.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, config.getMode() == ImagePickerMode.MULTIPLE && config.getLimit() != 1);
        }
        try {
            startActivityForResult(it, RC_PICK);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "no picker on this device", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != RC_PICK) return;
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Image> images = new ArrayList<>();
        try {
            if (cameraOnly) {
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap != null) {
                    File f = newFile();
                    try (OutputStream out = new FileOutputStream(f)) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    }
                    images.add(new Image(f.getAbsolutePath()));
                }
            } else {
                for (Uri uri : pickedUris(data)) {
                    // The platform picker can hand back any number of images once several are
                    // allowed, so images past the limit are dropped here, unlike the library,
                    // whose own grid stops the choice at the limit.
                    if (config.getLimit() > 0 && images.size() >= config.getLimit()) break;
                    images.add(new Image(copy(uri).getAbsolutePath()));
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "could not copy the picked image", e);
        }
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EXTRA_SELECTED_IMAGES, images));
        finish();
    }

    private static List<Uri> pickedUris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private File copy(Uri uri) throws IOException {
        File f = newFile();
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(f)) {
            if (in == null) throw new IOException("cannot open " + uri);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        }
        return f;
    }

    private File newFile() throws IOException {
        File dir = new File(getCacheDir(), "imagepicker");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create " + dir);
        return File.createTempFile("IMG_", ".jpg", dir);
    }
}
