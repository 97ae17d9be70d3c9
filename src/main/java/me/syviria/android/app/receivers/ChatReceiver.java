/*
 * Handles a chat notification action: it dismisses the notification whose id the intent carries.
 * For a logged-in user it also marks the named conversation as read on the server through
 * ChatController, using the stored user id and token.
 */
package me.syviria.android.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.ChatController;

public class ChatReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent != null && intent.getExtras() != null && intent.getAction() != null) {
                NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                if (intent.hasExtra("notificationId")) {
                    // Dismissal happens before the login check, so the notification goes away even
                    // when nobody is logged in.
                    notificationManager.cancel(intent.getIntExtra("notificationId", 0));
                }
                if (!StorageManager.getInstance().isUserLoggedIn()) {
                    return;
                }
                if (intent.hasExtra("conversationId")) {
                    // The id arrives as a string extra; a missing or non-numeric value throws and
                    // ends in the catch below.
                    int conversationId = Integer.parseInt(intent.getStringExtra("conversationId"));
                    ChatController.markAsRead(
                        StorageManager.getInstance().getUserData().getId(),
                        StorageManager.getInstance().getToken(),
                        conversationId
                    );
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
