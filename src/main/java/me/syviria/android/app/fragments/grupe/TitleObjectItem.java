/*
 * A list item with a title, text-style flags and an optional close callback.
 */
package me.syviria.android.app.fragments.grupe;

import me.syviria.android.app.fragments.pretraga.ObjectItem;

public class TitleObjectItem extends ObjectItem {

    public boolean underline = false;
    public boolean bold = false;
    public boolean allCaps = false;
    public boolean italic = false;

    /**
     * Only the constructor that takes a listener sets this, so items made any other way return
     * null.
     */
    private OnCloseListener onClose;

    public interface OnCloseListener {
        public void onClose();
    }

    public TitleObjectItem(String name) {
        // The OnCloseListener constructor is more specific than the Object one, so a null here
        // goes to it and calls super(name) without data.
        this(name, null);
    }

    public TitleObjectItem(String name, Object data) {
        super(name, data);
    }

    public TitleObjectItem(String name, boolean mode_simple) {
        super(name, mode_simple);
    }

    public TitleObjectItem(String name, OnCloseListener onClose) {
        super(name);
        this.onClose = onClose;
    }

    public OnCloseListener getOnCloseListener() {
        return onClose;
    }
}
