package me.syviria.android.app.server.model.prodavnice;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A type of a service, parsed by Gson and Serializable.
 */
public class ServiceType implements Serializable {

    /**
     * A missing id parses as 0 and a missing name as null. There are no setters, so values come
     * only from parsing.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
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
