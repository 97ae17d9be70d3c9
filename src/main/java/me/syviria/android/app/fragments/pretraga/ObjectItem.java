/*
 * Wraps any value for display in ObjectAdapter, with flags that decide how its row is drawn and
 * whether it can be picked. Its text is the value's toString, or blank for null. Items sort by
 * that text with String.compareTo, so the ordering is case-sensitive.
 */
package me.syviria.android.app.fragments.pretraga;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * Serialization succeeds only if item, options and parent are themselves serializable.
 */
public class ObjectItem<T> implements Comparable<ObjectItem>, Serializable {
    public T item;
    public boolean isVisible = true;
    public boolean isClickable = true;
    public boolean isParent = false;
    public Object options;
    public Object parent;
    public boolean isSelected = false;

    public ObjectItem(T item) {
        this.item = item;
    }

    public ObjectItem(T item, Object parent) {
        this.item = item;
        this.parent = parent;
    }

    public ObjectItem(T item, boolean isParent) {
        this.item = item;
        this.isParent = isParent;
    }

    public String getName() {
        return item.toString();
    }

    @NonNull
    @Override
    public String toString() {
        return item == null ? "" : item.toString();
    }

    @Override
    public int compareTo(ObjectItem o) {
        return this.toString().compareTo(o.toString());
    }
}
