/*
 * Gson-mapped wrapper around one "category" object from a response. copy() produces a new response
 * around a new Category built from the current one.
 */
package me.syviria.android.app.server.model.pretraga;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import me.syviria.android.app.server.model.OglasResponse.Category;

public class PretragaFilteriResponse {

    @SerializedName("category")
    @Expose
    private Category category;

    public Category getCategory() {
        return category;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public PretragaFilteriResponse copy()
    {
        PretragaFilteriResponse copyPretragaFilteriResponse = new PretragaFilteriResponse();
        // Passes category to the Category constructor as is, with no null check in this method.
        copyPretragaFilteriResponse.category = new Category(category);
        return copyPretragaFilteriResponse;
    }

}
