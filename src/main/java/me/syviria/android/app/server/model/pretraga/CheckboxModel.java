/*
 * Holds the state of one checkbox row: its label, a checked flag, the CheckBox widget and its
 * enclosing View, and the Filter it stands for. Callers fill it through setters and read it back.
 * The checked flag is kept apart from the widget, so the two agree only when a caller copies one
 * into the other.
 */
package me.syviria.android.app.server.model.pretraga;

import android.view.View;
import android.widget.CheckBox;

import me.syviria.android.app.server.model.OglasResponse.Filter;

public class CheckboxModel {
    private String title;
    private boolean isChecked = false;
    private CheckBox checkBoxObject;
    private View viewCheckbox;
    private Filter filter;

    public CheckBox getCheckBoxObject() {
        return checkBoxObject;
    }

    public Filter getFilter() {
        return filter;
    }

    public String getTitle() {
        return title;
    }

    public View getViewCheckbox() {
        return viewCheckbox;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setCheckBoxObject(CheckBox checkBoxObject) {
        this.checkBoxObject = checkBoxObject;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setViewCheckbox(View viewCheckbox) {
        this.viewCheckbox = viewCheckbox;
    }

    @Override
    public String toString() {
        // Builds a debug string that includes the widgets' own toString output, so it can be long
        // and carries view details.
        return "CheckboxModel{" +
                "title='" + title + '\'' +
                ", isChecked=" + isChecked +
                ", checkBoxObject=" + checkBoxObject +
                ", viewCheckbox=" + viewCheckbox +
                ", filter=" + filter +
                '}';
    }
}
