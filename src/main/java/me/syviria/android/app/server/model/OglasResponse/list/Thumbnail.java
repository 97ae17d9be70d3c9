/*
 * Holds four values decoded by Gson: a string under key "fd", an int priority and two booleans. It
 * has getters and setters and no logic.
 */
package me.syviria.android.app.server.model.OglasResponse.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Thumbnail implements Serializable {

    @SerializedName("fd")
    @Expose
    private String fd;
    /**
     * A missing key leaves priority at 0, and nothing here sorts by it.
     */
    @SerializedName("priority")
    @Expose
    private int priority;
    /**
     * The Java field main is bound to the JSON key "sviOglasi", not "main". isMain returns
     * whatever that key held, and false when it is absent.
     */
    @SerializedName("sviOglasi")
    @Expose
    private boolean main;
    @SerializedName("visible")
    @Expose
    private boolean visible;

    public String getFd() {
        return fd;
    }

    public int getPriority() {
        return priority;
    }

    public boolean isMain() {
        return main;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setFd(String fd) {
        this.fd = fd;
    }

    public void setMain(boolean main) {
        this.main = main;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
