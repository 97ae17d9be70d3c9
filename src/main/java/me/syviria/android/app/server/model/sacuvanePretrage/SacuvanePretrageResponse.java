/*
 * Gson response that extends ErrorModel with a count and the list of saved searches, each parsed
 * into a SacuvanaPretraga.
 */
package me.syviria.android.app.server.model.sacuvanePretrage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;

import me.syviria.android.app.server.model.ErrorModel;

public class SacuvanePretrageResponse extends ErrorModel {
    /**
     * Boxed and package-private; it is null when the key is absent and is parsed separately from
     * the list length.
     */
    @SerializedName("count")
    @Expose
    Integer count;

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    /**
     * Declared as LinkedList, so Gson builds a LinkedList for this field; it is null when the key
     * is missing.
     */
    @SerializedName("savedSearches")
    @Expose
    private LinkedList<SacuvanaPretraga> savedSearches;

    public LinkedList<SacuvanaPretraga> getSavedSearches() {
        return savedSearches;
    }

    public void setSavedSearches(LinkedList<SacuvanaPretraga> savedSearches) {
        this.savedSearches = savedSearches;
    }


}
