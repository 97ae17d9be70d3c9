package me.syviria.android.app.server.model.OglasResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One sort option of a category, parsed by Gson. The screens also build entries locally: the sort
 * dialog of the ad list and the category filter of the shop list. category and checked are not
 * annotated, so parsing never sets them; they hold list state.
 */
public class Sorting implements Serializable {

    /**
     * Gson builds parsed entries through the no-argument constructor.
     */
    @SerializedName("label")
    @Expose
    private String label;
    @SerializedName("asc")
    @Expose
    private String asc;
    @SerializedName("desc")
    @Expose
    private String desc;
    /**
     * Id of the specification to sort by. Null for the fixed date and price options.
     */
    @SerializedName("specification")
    @Expose
    private Integer specification;

    /**
     * Ignored by Gson because it has no annotation. Parsed entries read 0 until setCategory is
     * called.
     */
    private int category;
    /**
     * The entry currently selected in its list. Parsed entries start unchecked.
     */
    private boolean checked;

    /**
     * Used by Gson. Every field stays at its default until parsing sets it.
     */
    public Sorting() {
    }

    /**
     * For entries built locally. The fourth argument is the entry's place in the list, kept in
     * category.
     */
    public Sorting(String label, String asc, String desc, int category, boolean checked) {
        this.label = label;
        this.asc = asc;
        this.desc = desc;
        this.category = category;
        this.checked = checked;
    }

    public String getAsc() {
        return asc;
    }

    public int getCategory() {
        return category;
    }

    public String getDesc() {
        return desc;
    }

    public String getLabel() {
        return label;
    }

    public Integer getSpecification() {
        return specification;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * The only setter of a parsed field, used to relabel an entry.
     */
    public void setLabel(String label) {
        this.label = label;
    }
}
