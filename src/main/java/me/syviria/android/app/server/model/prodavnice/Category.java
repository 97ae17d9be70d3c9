package me.syviria.android.app.server.model.prodavnice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A category a shop has ads in, with the number of its ads there.
 */
public class Category implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * An int, so a missing count reads as 0. The id is boxed and can be null.
     */
    @SerializedName("count")
    @Expose
    private int count;

    public int getCount() {
        return count;
    }

    public Integer getId() {
        return id;
    }
}
