package me.syviria.android.app.server.model.OglasResponse.favoriti;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body for adding a user to, or removing one from, the favourite users. The reply is parsed as
 * DodajUFavoriteOglasRequest.
 */
public class DodajUFavoriteProfilRequest {

    @SerializedName("userId")
    @Expose
    private Integer userId;
    @SerializedName("token")
    @Expose
    private String token;
    /**
     * The user being added or removed. userId and token identify the caller. Any id left unset is
     * not sent.
     */
    @SerializedName("userToAddId")
    @Expose
    private Integer userToAddId;

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserToAddId(Integer userToAddId) {
        this.userToAddId = userToAddId;
    }
}
