/*
 * Gson-mapped search response whose "result" array becomes a list of SearchHit; with no default,
 * the list stays null when the key is absent.
 */
package me.syviria.android.app.server.apiCallControllers.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchResponse {

    @SerializedName("result")
    @Expose
    List<SearchHit> result;

    public SearchResponse() {
    }

    public List<SearchHit> getResult() {
        return result;
    }

    public void setResult(List<SearchHit> result) {
        this.result = result;
    }
}
