package me.syviria.android.app.server.model.notifications;

import java.util.List;

/**
 * Reply to the notification calls (list, read and unread): the user's notifications.
 */
public class NotificationsResponse {
    /**
     * No annotations, so the JSON key is the field name, "notifications".
     */
    private List<Notification> notifications;

    public List<Notification> getNotifications() {
        return notifications;
    }
}
