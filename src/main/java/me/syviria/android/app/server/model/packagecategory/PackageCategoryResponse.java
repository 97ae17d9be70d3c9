/*
 * Parses a response whose "results" array lists package categories. Each PackageCategory pairs a
 * package id and an ad limit with a nested Category that carries a title, an online flag and an
 * optional parent id. Gson fills every field by its annotated key, and the accessors only expose
 * what was parsed.
 */
package me.syviria.android.app.server.model.packagecategory;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PackageCategoryResponse implements Serializable {

    /**
     * Left null if the response has no "results" key, so check for null before iterating.
     */
    @SerializedName("results")
    @Expose
    List<PackageCategory> results;

    public List<PackageCategory> getResults() {
        return results;
    }

    public void setResults(List<PackageCategory> results) {
        this.results = results;
    }

    /**
     * parent is a boxed Integer, so a category with no parent can read null. online is a primitive
     * and stays false when its key is absent.
     */
    public class Category implements Serializable {
        @SerializedName("parent")
        @Expose
        Integer parent;
        @SerializedName("title")
        @Expose
        String title;
        @SerializedName("online")
        @Expose
        boolean online;

        public Integer getParent() {
            return parent;
        }

        public String getTitle() {
            return title;
        }

        public boolean isOnline() {
            return online;
        }

        public void setOnline(boolean online) {
            this.online = online;
        }

        public void setParent(Integer parent) {
            this.parent = parent;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public class PackageCategory implements Serializable {

        /**
         * adLimit and pck are primitives, so a missing key leaves them at 0 rather than null.
         */
        @SerializedName("adLimit")
        @Expose
        int adLimit;
        @SerializedName("category")
        @Expose
        Category category;
        /**
         * This is the same "package" key as in PackageCategoryRequest; it is named pck only to
         * avoid the Java keyword.
         */
        @SerializedName("package")
        @Expose
        int pck;

        public int getAdLimit() {
            return adLimit;
        }

        public Category getCategory() {
            return category;
        }

        public int getPck() {
            return pck;
        }

        public void setAdLimit(int adLimit) {
            this.adLimit = adLimit;
        }

        public void setCategory(Category category) {
            this.category = category;
        }

        public void setPck(int pck) {
            this.pck = pck;
        }
    }
}
