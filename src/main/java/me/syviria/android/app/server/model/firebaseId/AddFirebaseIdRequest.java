/*
 * Request body that holds a user id, a session token and a Firebase id, with a getter and a setter
 * for each.
 */
package me.syviria.android.app.server.model.firebaseId;

public class AddFirebaseIdRequest {

    int userId;

    String token;

    String firebaseId;

    /**
     * The only constructor, so every instance starts from three caller-supplied values, and either
     * string may be null.
     */
    public AddFirebaseIdRequest(int userId, String token, String firebaseId) {
        this.userId = userId;
        this.token = token;
        this.firebaseId = firebaseId;
    }

    public String getFirebaseId() {
        return firebaseId;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public void setFirebaseId(String firebaseId) {
        this.firebaseId = firebaseId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
