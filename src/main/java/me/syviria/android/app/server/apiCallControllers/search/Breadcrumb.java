/*
 * Gson-mapped breadcrumb entry of a search hit, carrying seo, type, title and id. Fields default
 * to empty strings and zero, so a breadcrumb built with the no-argument constructor returns
 * non-null values until a setter or the JSON puts null in. The title constructor builds a "saved"
 * entry, which SearchHit uses to seed its list, and equals compares all four fields.
 */
package me.syviria.android.app.server.apiCallControllers.search;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Breadcrumb {

    @SerializedName("seo")
    @Expose
    String seo = "";

    @SerializedName("type")
    @Expose
    String type = "";

    @SerializedName("title")
    @Expose
    String title = "";

    @SerializedName("id")
    @Expose
    Integer id = 0;

    /**
     * Marks the entry as type "saved" with id 0 and empty seo; SearchHit(String) wraps its title
     * in one of these.
     */
    public Breadcrumb(String title) {
        this.title = title;
        this.type = "saved";
        this.id = 0;
        this.seo = "";
    }

    /**
     * Leaves the field defaults in place so Gson can fill in only the keys present in the JSON.
     */
    public Breadcrumb() {

    }

    /**
     * Equal only when type, id, title and seo all match, checked in that order and stopping at the
     * first difference.
     */
    @Override
    public boolean equals(@Nullable Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof Breadcrumb)) {
            return false;
        }

        Breadcrumb b = (Breadcrumb) o;

        if (!b.getType().equals(getType())) {
            return false;
        }

        // Integer is compared with equals, so ids are compared by value, e.g. two separate Integer
        // objects holding 1000 still match.
        if (!b.getId().equals(getId())) {
            return false;
        }

        if (!b.getTitle().equals(getTitle())) {
            return false;
        }

        if (!b.getSeo().equals(getSeo())) {
            return false;
        }


        return true;
    }

    public Integer getId() {
        return id;
    }

    public String getSeo() {
        return seo;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setSeo(String seo) {
        this.seo = seo;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
