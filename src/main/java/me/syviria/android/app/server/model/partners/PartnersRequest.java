/*
 * Query for a page of partners. It has page and limit for paging, a status string, a free-text
 * search, and optional filters by country, region, city, location, category and subcategory ids.
 * Every field is an Integer or a String, so each can stay null; with Gson's default settings, null
 * fields are left out of the serialized JSON, and the server receives only the filters that were
 * set.
 */
package me.syviria.android.app.server.model.partners;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PartnersRequest {
    /**
     * Boxed, as are the filters below, so an unset value is null rather than 0.
     */
    @SerializedName("page")
    @Expose
    Integer page;
    @SerializedName("limit")
    @Expose
    Integer limit;
    @SerializedName("status")
    @Expose
    String status;
    /**
     * Free-text search string, sent under "fullText"; it is null when no search is given.
     */
    @SerializedName("fullText")
    @Expose
    String fullText;
    @SerializedName("country")
    @Expose
    Integer country;
    @SerializedName("region")
    @Expose
    Integer region;
    @SerializedName("city")
    @Expose
    Integer city;
    @SerializedName("location")
    @Expose
    Integer location;
    @SerializedName("category")
    @Expose
    Integer category;
    @SerializedName("subcategory")
    @Expose
    Integer subcategory;

    /**
     * Leaves every field null; set only the filters a query needs.
     */
    public PartnersRequest() {

    }

    /**
     * Arguments go page, limit, status, fullText, then the place ids from country to location,
     * then category and subcategory. Eight of the ten parameters are Integer, so swapping two of
     * them still compiles and silently filters on the wrong field.
     */
    public PartnersRequest(Integer page, Integer limit, String status, String fullText, Integer country, Integer region, Integer city, Integer location, Integer category, Integer subcategory) {
        this.page = page;
        this.limit = limit;
        this.status = status;
        this.fullText = fullText;
        this.country = country;
        this.region = region;
        this.city = city;
        this.location = location;
        this.category = category;
        this.subcategory = subcategory;
    }

    public Integer getCategory() {
        return category;
    }

    public Integer getCity() {
        return city;
    }

    public Integer getCountry() {
        return country;
    }

    public String getFullText() {
        return fullText;
    }

    public Integer getLimit() {
        return limit;
    }

    public Integer getLocation() {
        return location;
    }

    public Integer getPage() {
        return page;
    }

    public Integer getRegion() {
        return region;
    }

    public String getStatus() {
        return status;
    }

    public Integer getSubcategory() {
        return subcategory;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public void setCountry(Integer country) {
        this.country = country;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public void setPage(Integer page) {
        this.page = page;
    }

    public void setRegion(Integer region) {
        this.region = region;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubcategory(Integer subcategory) {
        this.subcategory = subcategory;
    }
}
