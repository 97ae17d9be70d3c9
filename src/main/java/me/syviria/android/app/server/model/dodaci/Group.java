package me.syviria.android.app.server.model.dodaci;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The group an addon belongs to; the addons screen shows one header per group.
 */
public class Group implements Serializable {
    /**
     * Boxed, so a group without "id" has null. Compare ids with equals, not ==, because Integer
     * identity differs outside -128 to 127.
     */
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}
