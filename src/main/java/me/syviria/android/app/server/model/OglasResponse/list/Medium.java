package me.syviria.android.app.server.model.OglasResponse.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One image of an ad, a user or a partner, parsed by Gson and Serializable so a list can go into
 * an Intent. Natural order is by priority, ascending. id is boxed: images not yet stored have
 * none, and Gson then leaves it out of the JSON.
 */
public class Medium implements Serializable, Comparable<Medium> {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("fd")
    @Expose
    private String fd;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * main and visible are primitives and read as false when the key is absent.
     */
    @SerializedName("main")
    @Expose
    private boolean main;
    @SerializedName("visible")
    @Expose
    private boolean visible;
    /**
     * The sort key for compareTo. Lower values come first.
     */
    @SerializedName("priority")
    @Expose
    private int priority;

    public Medium() {
    }

    /**
     * Copies every field of the given image.
     */
    public Medium(Medium medium) {
        // Throws NullPointerException when medium is null. A copy of a stored image keeps its id.
        this.id = medium.id;
        this.fd = medium.fd;
        this.title = medium.title;
        this.main = medium.main;
        this.visible = medium.visible;
        this.priority = medium.priority;
    }

    /**
     * Integer.compare, so equal priorities keep their order in a stable sort.
     */
    @Override
    public int compareTo(Medium medium) {
        // Not consistent with equals. Two different images with the same priority compare as 0, so
        // a sorted set would drop one of them.
        return Integer.compare(priority, medium.priority);
    }

    public String getFd() {
        return fd;
    }

    public Integer getId() {
        return id;
    }

    public boolean getMain() {
        return main;
    }

    public int getPriority() {
        return priority;
    }

    public String getTitle() {
        return title;
    }

    public boolean getVisible() {
        return visible;
    }

    public void setFd(String fd) {
        this.fd = fd;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
