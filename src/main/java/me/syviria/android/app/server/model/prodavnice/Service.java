package me.syviria.android.app.server.model.prodavnice;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A service (repair, towing and the like), parsed by Gson and Serializable. categoryId is not
 * annotated: the screens stamp the category they asked for on each service.
 */
public class Service implements Serializable {

    /**
     * An int, so a service without "id" parses as 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;

    /**
     * Not transient, so Java serialization keeps it. It stays 0 until setCategoryId is called.
     */
    private int categoryId;

    public int getCategoryId() {
        return categoryId;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * Pickers show the name; a missing name shows as an empty entry.
     */
    @NonNull
    @Override
    public String toString() {
        return name == null ? "" : name;
    }
}
