/*
 * Links a partner to a category and a subcategory, each carrying only its "seo" string. Category
 * and SubCategory are static nested classes with identical content, kept as separate types so each
 * slot has its own type. Both are Serializable so the whole Partner graph can be serialized.
 */
package me.syviria.android.app.server.model.partners;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PartnerCategory implements Serializable {
    @SerializedName("category")
    @Expose
    Category category;
    /**
     * Gson leaves this null when the JSON has no "subcategory" key, so callers must check it
     * before calling getSeo.
     */
    @SerializedName("subcategory")
    @Expose
    SubCategory subcategory;

    public Category getCategory() {
        return category;
    }

    public SubCategory getSubcategory() {
        return subcategory;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setSubcategory(SubCategory subcategory) {
        this.subcategory = subcategory;
    }

    public static class Category implements Serializable {
        @SerializedName("seo")
        @Expose
        String seo;

        public String getSeo() {
            return seo;
        }

        public void setSeo(String seo) {
            this.seo = seo;
        }
    }

    public static class SubCategory implements Serializable {
        @SerializedName("seo")
        @Expose
        String seo;

        public String getSeo() {
            return seo;
        }

        public void setSeo(String seo) {
            this.seo = seo;
        }
    }
}
