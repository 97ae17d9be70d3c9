package me.syviria.android.app.server.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An image sent in a chat. The id fetches it through /chat/getImage, and the name is the key of
 * its cached file.
 */
public class ChatImage implements Serializable {

    /**
     * An int, so an image without "id" parses as 0.
     */
    @Expose
    @SerializedName("id")
    int id;

    @Expose
    @SerializedName("name")
    String name;

    public int getId() {
        return id;
    }

    /**
     * Null when "name" is absent, and then the cached file has no key.
     */
    public String getName() {
        return name;
    }
}
