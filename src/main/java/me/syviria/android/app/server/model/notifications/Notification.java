/*
 * One notification record with title, message, action string, string-to-string data map and read
 * flag; Lombok @Data generates its accessors.
 */
package me.syviria.android.app.server.model.notifications;

import java.io.Serializable;
import java.util.Map;

import lombok.Data;

@Data
public class Notification implements Serializable {
    int id;
    String title;
    String message;
    String action;
    Map<String, String> data;
    boolean read;
}
