package me.syviria.android.app.managers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

/**
 * The "next" button of the update log popup: each click shows the next page through
 * PopupManager.nextLogImage, and the last page closes the popup.
 */
public class UpdateLogNextClickListener implements View.OnClickListener {

    private final String[] images;
    private final Dialog dialog;
    private final Runnable onEnd;
    private final Button previous;
    private final Activity activity;
    private final ImageView image;
    private final Button next;

    public UpdateLogNextClickListener(String[] images, Dialog dialog, Runnable onEnd, Button previous, Activity activity, ImageView image, Button next) {
        this.images = images;
        this.dialog = dialog;
        this.onEnd = onEnd;
        this.previous = previous;
        this.activity = activity;
        this.image = image;
        this.next = next;
    }

    @Override
    public void onClick(View v) {
        PopupManager.nextLogImage(images, dialog, onEnd, previous, activity, image, next, v);
    }
}
