package me.syviria.android.app.server.model.share;

public class ShareRequest {

    int userId;
    String token;
    String seo;
    String platform;

    /**
     * Bundles userId, token, seo and platform in one step, and setters can change them later; with
     * no no-argument constructor, code must supply all four, and none are checked, so null strings
     * pass through unchanged.
     */
    public ShareRequest(int userId, String token, String seo, String platform) {
        this.userId = userId;
        this.token = token;
        this.seo = seo;
        this.platform = platform;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSeo() {
        return seo;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSeo(String seo) {
        this.seo = seo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
