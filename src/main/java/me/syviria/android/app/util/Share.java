package me.syviria.android.app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.ShareController;

/**
 * Shares one of the user's ads on a social network ("facebook" or "instagram"): the share service
 * (ShareController) draws the ad's picture for that network, and the picture is offered to the
 * apps that can send images. A failure is only logged.
 */
public class Share {

    private static final String TAG = "Share";

    /**
     * Without onDone, the caller learns nothing of how the share ended.
     */
    public static void shareAd(String seo, String platform, Activity activity) {
        shareAd(seo, platform, activity, null);
    }

    /**
     * onDone, when given, runs once the share ends either way, on a background thread; offline it
     * never runs, because ShareController then only shows a toast.
     */
    public static void shareAd(String seo, String platform, Activity activity, Runnable onDone) {
        try {
            // ShareController.getImage's four values fill ShareRequest(userId, token, seo, platform).
            ShareController.getImage(StorageManager.getInstance().getUserData().getId(), StorageManager.getInstance().getToken(),
                    seo, platform, new CallbackInterfaceResponse<Bitmap>() {
                        @Override
                        public void getResponseObject(Bitmap image) {
                            // A null image means the service answered with something that is not
                            // an image; nothing is shared then.
                            if (image != null) {
                                // getResponseObject runs off the UI thread, so the chooser is
                                // started on it.
                                activity.runOnUiThread(() -> posaljiSliku(activity, image, seo));
                            }
                            // Posted work is not awaited, so onDone may run before the chooser
                            // opens.
                            if (onDone != null) onDone.run();
                        }

                        @Override
                        public void onError() {
                            // A failed request still ends the share, so a caller waiting on onDone
                            // is released.
                            if (onDone != null) onDone.run();
                        }
                    });
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "shareAd", e);
            // A throw while setting up the call still runs onDone, so the caller is not left
            // waiting.
            if (onDone != null) onDone.run();
        }
    }

    private static void posaljiSliku(Activity activity, Bitmap image, String seo) {
        try {
            // The picture goes through the media store, so the receiving app gets a content Uri.
            String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), image, seo, null);
            if (path == null) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "posaljiSliku - image not stored", null);
                return;
            }
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
            activity.startActivity(Intent.createChooser(sendIntent, "Izaberi"));
        } catch (Exception e) {
            LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).add(2, TAG, "posaljiSliku", e);
        }
    }
}
