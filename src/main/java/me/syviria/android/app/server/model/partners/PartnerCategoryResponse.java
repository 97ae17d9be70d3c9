package me.syviria.android.app.server.model.partners;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Reply to /partnercategory/list: the categories that the partner list can be filtered by.
 */
public class PartnerCategoryResponse implements Serializable {
    /**
     * Null when absent. The elements are serialized with the response, so Category must stay
     * Serializable.
     */
    @SerializedName("categories")
    @Expose
    List<Category> categories;

    public List<Category> getCategories() {
        return categories;
    }

    /**
     * Static nested class, so Gson can create it without a PartnerCategoryResponse instance. The
     * pickers show it through toString.
     */
    public static class Category implements Serializable {
        /**
         * An int, so a category without "id" parses as 0.
         */
        @SerializedName("id")
        @Expose
        int id;
        @SerializedName("title")
        @Expose
        String title;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        /**
         * A null title shows as an empty entry rather than "null".
         */
        @NonNull
        @Override
        public String toString() {
            return title == null ? "" : title;
        }
    }
}
