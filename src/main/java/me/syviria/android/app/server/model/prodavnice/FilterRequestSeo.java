/*
 * Request body carrying an id, a seo string and a token, written under the JSON keys "id", "seo"
 * and "token"; any field left null is omitted by Gson's default serializer.
 */
package me.syviria.android.app.server.model.prodavnice;

import com.google.gson.annotations.SerializedName;

public class FilterRequestSeo {

    @SerializedName("id")
    Integer id;
    @SerializedName("seo")
    String seo;
    @SerializedName("token")
    String token;

    public FilterRequestSeo() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSeo() {
        return seo;
    }

    public void setSeo(String seo) {
        this.seo = seo;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
