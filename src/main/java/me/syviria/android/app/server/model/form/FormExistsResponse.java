/*
 * Gson-mapped response with a form string, its button text, a display text and a hasForm flag. It
 * has only the implicit no-argument constructor and is filled by deserialization or by its
 * setters.
 */
package me.syviria.android.app.server.model.form;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormExistsResponse {

    /**
     * Nothing here supplies defaults, so any string key missing from the JSON stays null.
     */
    @Expose
    @SerializedName("form")
    String form;

    @Expose
    @SerializedName("formButtonText")
    String formButtonText;

    /**
     * A primitive boolean, so a response without "hasForm" reads as false; its getter is
     * hasForm(), not isHasForm().
     */
    @Expose
    @SerializedName("hasForm")
    boolean hasForm;

    @Expose
    @SerializedName("text")
    String text;

    public String getForm() {
        return form;
    }

    public String getFormButtonText() {
        return formButtonText;
    }

    public String getText() {
        return text;
    }

    public boolean hasForm() {
        return hasForm;
    }

    public void setForm(String form) {
        this.form = form;
    }

    public void setFormButtonText(String formButtonText) {
        this.formButtonText = formButtonText;
    }

    public void setHasForm(boolean hasForm) {
        this.hasForm = hasForm;
    }

    public void setText(String text) {
        this.text = text;
    }
}
