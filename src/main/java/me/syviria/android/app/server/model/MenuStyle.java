/*
 * Groups the views of one menu entry, namely its title, click area and image, with an integer menu
 * item id, so code can handle an entry as one object. It holds strong references to the views,
 * keeping them reachable for as long as the object itself is.
 */
package me.syviria.android.app.server.model;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuStyle {
    private TextView title;
    private LinearLayout clickArea;
    private int menuItemId;
    private ImageView image;

    public MenuStyle(TextView title, LinearLayout clickArea, int menuItemId, ImageView image) {
        this.title = title;
        this.clickArea = clickArea;
        this.menuItemId = menuItemId;
        this.image = image;
    }

    public LinearLayout getClickArea() {
        return clickArea;
    }

    public ImageView getImage() {
        return image;
    }

    public int getMenuItemId() {
        return menuItemId;
    }

    public TextView getTitle() {
        return title;
    }

    public void setClickArea(LinearLayout clickArea) {
        this.clickArea = clickArea;
    }

    public void setImage(ImageView image) {
        this.image = image;
    }

    public void setMenuItemId(int menuItemId) {
        this.menuItemId = menuItemId;
    }

    public void setTitle(TextView title) {
        this.title = title;
    }
}
