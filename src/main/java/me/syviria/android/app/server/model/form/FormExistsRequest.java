/*
 * Gson-mapped request carrying a numeric category id, a category SEO string and a user flag, each
 * under an explicit JSON key. It has a no-argument constructor for empty instances and a full
 * constructor, and setters change any field afterwards.
 */
package me.syviria.android.app.server.model.form;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FormExistsRequest {

    /**
     * A boxed Integer lets the id be left out; with Gson's default settings a null field is
     * omitted from the serialized JSON.
     */
    @SerializedName("category")
    @Expose
    Integer category;

    @SerializedName("categorySeo")
    @Expose
    String categorySeo;

    @SerializedName("user")
    @Expose
    boolean user;

    public FormExistsRequest() {
    }

    /**
     * The arguments come as categorySeo, category, user, which is not the field order; the first
     * two have different types, so swapping them fails to compile.
     */
    public FormExistsRequest(String categorySeo, Integer category, boolean user) {
        this.categorySeo = categorySeo;
        this.category = category;
        this.user = user;
    }

    public Integer getCategory() {
        return category;
    }

    public String getCategorySeo() {
        return categorySeo;
    }

    public boolean isUser() {
        return user;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setCategorySeo(String categorySeo) {
        this.categorySeo = categorySeo;
    }

    public void setUser(boolean user) {
        this.user = user;
    }
}
