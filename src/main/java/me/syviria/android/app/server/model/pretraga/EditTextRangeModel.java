/*
 * Pairs the two EditText widgets of a from/to range input with a String for each side. Callers
 * store and read these through accessors, and nothing links a String to its widget's current text.
 */
package me.syviria.android.app.server.model.pretraga;

import android.widget.EditText;

public class EditTextRangeModel {
    private EditText editTextRangeFrom;
    private EditText editTextRangeTo;
    /**
     * Both Strings stay null until set, so a side with no stored value reads as null, not as an
     * empty string.
     */
    private String editTextRangeFromClicked;
    private String editTextRangeToClicked;

    public EditText getEditTextRangeFrom() {
        return editTextRangeFrom;
    }

    public String getEditTextRangeFromClicked() {
        return editTextRangeFromClicked;
    }

    public EditText getEditTextRangeTo() {
        return editTextRangeTo;
    }

    public String getEditTextRangeToClicked() {
        return editTextRangeToClicked;
    }

    public void setEditTextRangeFrom(EditText editTextRangeFrom) {
        this.editTextRangeFrom = editTextRangeFrom;
    }

    public void setEditTextRangeFromClicked(String editTextRangeFromClicked) {
        this.editTextRangeFromClicked = editTextRangeFromClicked;
    }

    public void setEditTextRangeTo(EditText editTextRangeTo) {
        this.editTextRangeTo = editTextRangeTo;
    }

    public void setEditTextRangeToClicked(String editTextRangeToClicked) {
        this.editTextRangeToClicked = editTextRangeToClicked;
    }
}
