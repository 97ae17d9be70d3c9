/*
 * Gson-mapped request body for the search call, holding userId, token, search text, group,
 * category and result size. No field has a default, so anything left unset stays null. The text
 * overload in SearchController sets only search and size.
 */
package me.syviria.android.app.server.apiCallControllers.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchRequest {

    @SerializedName("userId")
    @Expose
    Integer userId;

    @SerializedName("token")
    @Expose
    String token;

    @SerializedName("search")
    @Expose
    String search;

    @SerializedName("group")
    @Expose
    String group;

    @SerializedName("category")
    @Expose
    String category;

    /**
     * Number of hits requested; SearchController's text overload sets 10.
     */
    @SerializedName("size")
    @Expose
    Integer size;

    public String getCategory() {
        return category;
    }

    public String getGroup() {
        return group;
    }

    public String getSearch() {
        return search;
    }

    public Integer getSize() {
        return size;
    }

    public String getToken() {
        return token;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void setSize(Integer size) {
        this.size = size;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
