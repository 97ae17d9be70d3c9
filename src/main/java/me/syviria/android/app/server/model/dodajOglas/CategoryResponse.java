package me.syviria.android.app.server.model.dodajOglas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import me.syviria.android.app.server.model.OglasResponse.Category;

/**
 * A category with its form fields: the ad form, the garage form and the inspection form are all
 * built from it.
 */
public class CategoryResponse {

    @SerializedName("category")
    @Expose
    private Category category;

    /**
     * Null when the reply has no "category" key, and then none of the three forms can be built.
     */
    public Category getCategory() {
        return category;
    }
}
