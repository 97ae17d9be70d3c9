/*
 * Request body for fetching one chat image by id for the requesting userId and token. It has no
 * no-argument constructor, so every instance built in code starts with all three values supplied.
 */
package me.syviria.android.app.server.model.chat;

public class GetImageRequest {

    int userId;
    String token;
    int imageId;

    public GetImageRequest(int userId, String token, int imageId) {
        this.userId = userId;
        this.token = token;
        this.imageId = imageId;
    }

    public int getImageId() {
        return imageId;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
