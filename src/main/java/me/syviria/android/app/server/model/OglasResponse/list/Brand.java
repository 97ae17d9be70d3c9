package me.syviria.android.app.server.model.OglasResponse.list;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Catalogue brand, parsed by Gson and Serializable. categoryId and checked are not annotated, so
 * parsing never sets them: the brand list reply does not name its category, so the screens stamp
 * the requested one on each brand.
 */
public class Brand implements Serializable {

    /**
     * Primitive, so it reads 0 when the key is absent.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("logo")
    @Expose
    private String logo;
    /**
     * Popular brands, listed once more at the top of the brand pickers.
     */
    @SerializedName("stared")
    @Expose
    private boolean stared;

    /**
     * Not in the JSON. It stays 0 until setCategoryId is called on the parsed brand.
     */
    private int categoryId;
    /**
     * Picker state only. It is never read from or written to the JSON.
     */
    private boolean checked;

    public int getCategoryId() {
        return categoryId;
    }

    public int getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isStared() {
        return stared;
    }

    /**
     * Call this after parsing, because Gson never fills categoryId.
     */
    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * The pickers show the name; a missing name shows as an empty entry.
     */
    @NonNull
    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
