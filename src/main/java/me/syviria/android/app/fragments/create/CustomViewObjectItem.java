/*
 * ObjectItem row built from a View that can also carry an extra object, whose text SelectView's
 * filters search as well.
 */
package me.syviria.android.app.fragments.create;

import android.view.View;

import me.syviria.android.app.fragments.pretraga.ObjectItem;

public class CustomViewObjectItem extends ObjectItem{


    public Object object;

    public CustomViewObjectItem(View item) {
        super(item);
    }

    public CustomViewObjectItem(View item, Object disabled) {
        super(item, disabled);
    }

    public CustomViewObjectItem(View item, boolean disabled) {
        super(item, disabled);
    }



    /**
     * Runs the view constructor first, then sets object.
     */
    public CustomViewObjectItem(Object object, View view) {
        this(view);
        this.object = object;
    }
}
