/*
 * Describes one entry of a selectable list: a display title, a checked state, an arbitrary payload
 * object, a header flag, and the name and id of a parent brand. It has plain accessors only. Both
 * booleans default to false and brandParentId to 0, so an entry with no parent set reads as id 0.
 */
package me.syviria.android.app.server.model.pretraga;

public class Option {
    private String title;
    private boolean isChecked;
    private Object optionObject;
    private boolean isHeader;
    private String brandParentName;
    private int brandParentId;

    public int getBrandParentId() {
        return brandParentId;
    }

    public String getBrandParentName() {
        return brandParentName;
    }

    public Object getOptionObject() {
        return optionObject;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setBrandParentId(int brandParentId) {
        this.brandParentId = brandParentId;
    }

    public void setBrandParentName(String brandParentName) {
        this.brandParentName = brandParentName;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setOptionObject(Object optionObject) {
        this.optionObject = optionObject;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
