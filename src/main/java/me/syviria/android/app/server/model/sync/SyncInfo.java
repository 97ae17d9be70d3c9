package me.syviria.android.app.server.model.sync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Sync state of one partner platform, found by name: whether syncing is active, and the image and
 * question of the popup that offers it.
 */
public class SyncInfo {

    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A reply without "active" leaves it false, so syncing counts as off unless the server says
     * otherwise.
     */
    @SerializedName("active")
    @Expose
    private boolean active;
    /**
     * Strings the reply leaves out stay null.
     */
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("question")
    @Expose
    private String question;

    public String getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getQuestion() {
        return question;
    }

    public boolean isActive() {
        return active;
    }
}
