package me.syviria.android.app.server.model.kategorije;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The category groups (cars, motorbikes, transport and so on), each with its id and title.
 */
public class GrupeResponse {

    @SerializedName("groups")
    @Expose
    private List<Group> groups;

    /**
     * Shallow copy: the list is new but holds the same Group objects, so setSelected on one shows
     * in both. A null list becomes an empty one.
     */
    public GrupeResponse copy() {
        GrupeResponse grupeResponse = new GrupeResponse();
        grupeResponse.groups = groups == null ? new ArrayList<>() : new ArrayList<>(groups);
        return grupeResponse;
    }

    /**
     * Returns the parsed list itself, null when "groups" is absent. copy() never returns null.
     */
    public List<Group> getGroups() {
        return groups;
    }

    /**
     * One group, Serializable because saved searches hold it. selected is not annotated, so
     * parsing never sets it.
     */
    public static class Group implements Serializable {

        @SerializedName("id")
        @Expose
        private int id;
        @SerializedName("title")
        @Expose
        private String title;

        /**
         * Not transient, so Java serialization of a saved search keeps the selection. Parsing
         * always leaves it false.
         */
        private boolean selected;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * Changes the one Group object shared by every copy of the response.
         */
        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Pickers show the title; a missing title shows as an empty entry.
         */
        @NonNull
        @Override
        public String toString() {
            return title == null ? "" : title;
        }
    }
}
