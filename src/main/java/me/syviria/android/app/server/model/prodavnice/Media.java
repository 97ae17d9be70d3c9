/*
 * Gson-mapped holder for a single string read from the JSON key "fd"; it stays null when the key
 * is absent.
 */
package me.syviria.android.app.server.model.prodavnice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Media implements Serializable {

    @SerializedName("fd")
    @Expose
    private String fd;

    public String getFd() {
        return fd;
    }

    public void setFd(String fd) {
        this.fd = fd;
    }

}
