/*
 * Gson target for the reply to posting an ad. On top of what ErrorModel carries, it adds the ad's
 * status, the returned Ad, the user's status and a SimpleUser with an id, a token and phones.
 */
package me.syviria.android.app.server.model.dodajOglas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.syviria.android.app.server.model.ErrorModel;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;

public class DodajOglasResponse extends ErrorModel {

    /**
     * Boxed Integer, so it stays null when the reply leaves it out. Check it for null or compare
     * with equals before unboxing.
     */
    @SerializedName("adStatus")
    @Expose
    private Integer adStatus;
    @SerializedName("ad")
    @Expose
    private Ad ad;
    @SerializedName("userStatus")
    @Expose
    private Integer userStatus;
    @SerializedName("user")
    @Expose
    private SimpleUser user;

    public Ad getAd() {
        return ad;
    }

    public Integer getAdStatus() {
        return adStatus;
    }

    public SimpleUser getUser() {
        return user;
    }

    public Integer getUserStatus() {
        return userStatus;
    }

    public void setAd(Ad ad) {
        this.ad = ad;
    }

    public void setAdStatus(Integer adStatus) {
        this.adStatus = adStatus;
    }

    public void setUser(SimpleUser user) {
        this.user = user;
    }

    public void setUserStatus(Integer userStatus) {
        this.userStatus = userStatus;
    }

    /**
     * Non-static inner class, so code that creates one directly needs an enclosing
     * DodajOglasResponse instance, as in response.new SimpleUser().
     */
    public class SimpleUser{
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("token")
        @Expose
        private String token;
        /**
         * Stays null, not empty, when the JSON has no phones.
         */
        @SerializedName("phones")
        @Expose
        private List<String> phones = null;

        public Integer getId() {
            return id;
        }

        public List<String> getPhones() {
            return phones;
        }

        public String getToken() {
            return token;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public void setPhones(List<String> phones) {
            this.phones = phones;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }
}
