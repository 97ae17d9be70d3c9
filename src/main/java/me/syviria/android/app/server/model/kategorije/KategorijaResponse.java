/*
 * Wraps the "categories" array of a server reply on top of what ErrorModel adds, and can make a
 * copy that has its own list.
 */
package me.syviria.android.app.server.model.kategorije;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.server.model.ErrorModel;

public class KategorijaResponse extends ErrorModel {

    @SerializedName("categories")
    @Expose
    private List<GlavnaKategorija> categories = null;

    /**
     * Shallow copy: the new list holds the same GlavnaKategorija objects. Adding or removing
     * entries leaves the original list alone, but setChecked on an entry shows in both. A null
     * list becomes an empty one, and only categories is carried over to the copy.
     */
    public KategorijaResponse copy() {
        KategorijaResponse kategorijaResponse = new KategorijaResponse();
        kategorijaResponse.categories = categories == null ? new ArrayList<>() : new ArrayList<>(categories);
        return kategorijaResponse;
    }

    public List<GlavnaKategorija> getCategories() {
        return categories;
    }

    public void setCategories(List<GlavnaKategorija> categories) {
        this.categories = categories;
    }
}
