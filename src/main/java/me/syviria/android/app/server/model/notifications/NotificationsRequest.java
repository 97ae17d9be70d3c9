/*
 * Request body that names a user by id and token, with an optional notification id. The
 * two-argument and no-argument constructors leave that id null.
 */
package me.syviria.android.app.server.model.notifications;

public class NotificationsRequest {
    private String token;
    private int userId;
    /**
     * This is a boxed Integer so it can stay null when no single notification is given; callers
     * must null-check it before unboxing.
     */
    private Integer notification;

    public NotificationsRequest() {
    }

    public NotificationsRequest(int userId, String token) {
        this.userId = userId;
        this.token = token;
    }

    public NotificationsRequest(int userId, String token, Integer notification) {
        this.userId = userId;
        this.token = token;
        this.notification = notification;
    }

    public Integer getNotification() {
        return notification;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public void setNotification(Integer notification) {
        this.notification = notification;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
