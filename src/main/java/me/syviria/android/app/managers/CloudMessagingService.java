/*
 * Handles Firebase Cloud Messaging for the app: it registers push tokens with the server and turns
 * incoming data messages into in-app popups or system notifications. addFirebaseId keeps the
 * server's id list and the stored user's local list in step, removing the last recorded id before
 * adding the new one. When MainActivity is in the foreground and notifications are allowed, a
 * message is first offered to the registered listeners, any of which can suppress the popup.
 * Otherwise handleNotification posts a notification on a channel that is created once per process,
 * with buttons chosen by the message's "action" key. The listener map, the channel flag and the
 * PendingIntent flags are static and shared by all of this code.
 */
package me.syviria.android.app.managers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.receivers.ChatReceiver;
import me.syviria.android.app.server.apiCallControllers.ChatController;
import me.syviria.android.app.server.apiCallControllers.UserController;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;

public class CloudMessagingService extends FirebaseMessagingService {
    /**
     * Number for the "call administrator" button; handleNotification prefixes it with "tel: " to
     * build the dial URI.
     */
    private static String TELEFON_SUPPORT = "+38200000000";
    /**
     * Null or empty ids are ignored. An id already in the stored user's list is only recorded as
     * the last id, with no server call. Otherwise, if a previous id exists it is first removed on
     * the server; after that request succeeds or fails, the new id is recorded and sent to the
     * server. With no previous id, only the add step runs. The local list gains the new id only
     * after the server accepts it.
     */
    public static void addFirebaseId( String firebaseId) {
        if (firebaseId == null || firebaseId.isEmpty()) {
            return;
        }
        if (StorageManager.getInstance().getUserData().getFirebaseIds() != null && !StorageManager.getInstance().getUserData().getFirebaseIds().isEmpty() && StorageManager.getInstance().getUserData().getFirebaseIds().contains(firebaseId)) {
            StorageManager.getInstance().setLastFirebaseId(firebaseId);
        } else {
            if (StorageManager.getInstance().getLastFirebaseId() != null && !StorageManager.getInstance().getLastFirebaseId().isEmpty()) {
                UserController.removeFirebaseId(StorageManager.getInstance().getUserData().getId(), StorageManager.getInstance().getToken(), StorageManager.getInstance().getLastFirebaseId(),
                new CallbackInterfaceResponse<Object>()

                {
                    @Override
                    public void getResponseObject (Object obj){
                        User korisnikProfil = StorageManager.getInstance().getUserData();
                        List<String> lista = korisnikProfil.getFirebaseIds();
                        if (lista == null) {
                            lista = new ArrayList<>();
                        }
                        // Drops the old id from the local copy only after the server removal
                        // succeeded, so the stored list matches the server.
                        lista.remove(StorageManager.getInstance().getLastFirebaseId());
                        korisnikProfil.setFirebaseIds(lista);
                        StorageManager.getInstance().saveUserData(korisnikProfil);
                        // The new id becomes the last id before the add request is sent, so a
                        // later token change will ask the server to remove this one.
                        StorageManager.getInstance().setLastFirebaseId(firebaseId);
                        UserController.addFirebaseId(StorageManager.getInstance().getUserData().getId(), StorageManager.getInstance().getToken(), firebaseId, new CallbackInterfaceResponse<Object>() {
                            @Override
                            public void getResponseObject(Object obj) {
                                User korisnikProfil = StorageManager.getInstance().getUserData();
                                List<String> lista = korisnikProfil.getFirebaseIds();
                                if (lista == null) {
                                    lista = new ArrayList<>();
                                }
                                lista.add(firebaseId);
                                korisnikProfil.setFirebaseIds(lista);
                                StorageManager.getInstance().saveUserData(korisnikProfil);
                            }

                            @Override
                            public void onError() {

                            }
                        });

                    }

                    // A failed removal does not block registering the new id, but the old id stays
                    // in the local list.
                    @Override
                    public void onError () {
                        StorageManager.getInstance().setLastFirebaseId(firebaseId);
                        UserController.addFirebaseId(StorageManager.getInstance().getUserData().getId(), StorageManager.getInstance().getToken(), firebaseId, new CallbackInterfaceResponse<Object>() {
                            @Override
                            public void getResponseObject(Object obj) {
                                User korisnikProfil = StorageManager.getInstance().getUserData();
                                List<String> lista = korisnikProfil.getFirebaseIds();
                                if (lista == null) {
                                    lista = new ArrayList<>();
                                }
                                lista.add(firebaseId);
                                korisnikProfil.setFirebaseIds(lista);
                                StorageManager.getInstance().saveUserData(korisnikProfil);


                            }

                            @Override
                            public void onError() {

                            }
                        });

                    }
                });
            } else {
                StorageManager.getInstance().setLastFirebaseId(firebaseId);
                UserController.addFirebaseId(StorageManager.getInstance().getUserData().getId(), StorageManager.getInstance().getToken(), firebaseId, new CallbackInterfaceResponse<Object>() {
                    @Override
                    public void getResponseObject(Object obj) {
                        User korisnikProfil = StorageManager.getInstance().getUserData();
                        List<String> lista = korisnikProfil.getFirebaseIds();
                        if (lista == null) {
                            lista = new ArrayList<>();
                        }
                        lista.add(firebaseId);
                        korisnikProfil.setFirebaseIds(lista);
                        StorageManager.getInstance().saveUserData(korisnikProfil);


                    }

                    @Override
                    public void onError() {

                    }
                });
            }
        }
    }
    /**
     * Listeners are keyed by a random int, which is handed back to the caller for use with
     * removeMessageListener.
     */
    private static final Map<Integer, MessageListener> listeners = new HashMap<>();
    private static final Random random = new Random();
    /**
     * Keeps drawing random ints until one is not yet a key, so each id is unique among the current
     * listeners. Ids may be negative.
     */
    public static int addMessageListener(MessageListener ml) {
        int id = random.nextInt();
        Set<Integer> keys = listeners.keySet();
        while (keys.contains(id)) {
            id = random.nextInt();
        }
        listeners.put(id, ml);
        return id;
    }
    public static void removeMessageListener(int id) {
        listeners.remove(id);
    }
    /**
     * HashMap iteration order is undefined, so listeners are asked in no fixed order. The first
     * listener that returns true stops the loop and suppresses the popup. With no listeners,
     * suppress stays false.
     */
    @Override
    public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        // check to see if the app is open and in the foreground
            if (MainActivity.isForeground() && MainActivity.getInstance() != null &&
                    StorageManager.getInstance().areNotificationsAllowed()) {
                SplashActivity.loadNotifications();
                boolean suppress = false;
                for (MessageListener listener : listeners.values()) {
                    suppress = listener.onMessage(remoteMessage.getData());
                    if (suppress) {
                        break;
                    }
                }
                // post in chat poruka
                if (remoteMessage.getData().containsKey("action") && "me.syviria.actions.chat.received".equals(remoteMessage.getData().get("action"))) {
                    if (MainActivity.getInstance() != null) {
                        SplashActivity.getUnreadMessagesCount();
                    }
                }
                // A popup is shown only if no listener claimed the message and the title is
                // present and non-empty.
                if (!suppress) {
                    // if the listeners were unable to process the message, show a notification

                    if (remoteMessage.getData().containsKey("title")) {
                        if (remoteMessage.getData().get("title") != null && !remoteMessage.getData().get("title").isEmpty()) {
                            PopupManager.notification(remoteMessage.getData(), MainActivity.getInstance());
                        }
                    }
                }
            } else {
                // if the main activity is not open show a notification
                handleNotification(remoteMessage.getData());
            }

    }
    /**
     * New tokens are registered only for a logged-in user; for anyone else the token is not sent
     * here.
     */
    @Override
    public void onNewToken(String token) {
        if (StorageManager.getInstance().isUserLoggedIn()) {
            addFirebaseId(token);
        }
    }
    /**
     * The created flag lets createChannel register the channel only once; CHANNEL is static, so
     * this holds once per process.
     */
    public static class Channel {
        boolean created = false;
        String id, name, description;
        public Channel(String id, String name, String description) {
            this.id = id;
            this.name = name;
            this.description = description;
        }
    }
    /**
     * From Android 12 every PendingIntent must declare its mutability; these flags serve both
     * activity and broadcast intents below. Older versions only update the extras of an existing
     * matching intent.
     */
    private static final int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT;
    private static Channel CHANNEL = new Channel("syviria", "Oglasi.example", "Oglasi.example notifikacije");
    public interface MessageListener {
        boolean onMessage(Map<String, String> data);
    }
    public interface BuilderExtender {
        void run(NotificationCompat.Builder builder, int notificationId);
    }
    /**
     * Notification channels exist only on API 26 and later; on older versions the method just sets
     * the flag, because the builder's channel id is ignored there.
     */
    public static void createChannel() {

        if (CHANNEL.created) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // create a notification channel with attributes
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL.id,
                    CHANNEL.name,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(CHANNEL.description);
            NotificationManagerCompat.from(SyviriaApp.getInstance().getApplicationContext()).createNotificationChannel(notificationChannel);
        }
        CHANNEL.created = true;
    }
    /**
     * The cast binds before %, so the millisecond count is first truncated to an int and the
     * remainder keeps that int's sign. The result therefore lies between -9999999 and 9999999; for
     * example, a truncated value of 1234567890 gives 4567890.
     */
    public static int getId() {
        return (int) System.currentTimeMillis() % 10000000;
    }
    /**
     * Builds a tap intent to SplashActivity carrying notificationId and, when present, backendId.
     * beforeShow is then called with the builder and id, so it can add buttons or replace the
     * content intent before the notification is posted under that same id. beforeShow must not be
     * null because it is called unconditionally.
     */
    public void createNotification(String title, String content, Integer backendId, BuilderExtender beforeShow) {
        Context context = SyviriaApp.getInstance().getApplicationContext();
        int id = getId();
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.setAction("me.syviria.actions.notifications");
        intent.putExtra("notificationId", id);
        if (backendId != null) {
            intent.putExtra("backendId", backendId);
        }
        // The notification id as the request code gives each notification a PendingIntent of its
        // own; FLAG_UPDATE_CURRENT then only updates that one's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL.id)
                .setSmallIcon(R.drawable.ic_launcher_foreground)
                .setContentTitle(title)
                .setContentText(content)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        beforeShow.run(builder, id);
        NotificationManagerCompat.from(context).notify(id, builder.build());
    }
    /**
     * Reads action, title, message and backendId from the data map. A missing or empty title means
     * nothing is shown. A logged-out user gets a plain notification whatever the action is.
     */
    public void handleNotification(Map<String, String> data) {
        createChannel();
        Context context = SyviriaApp.getInstance().getApplicationContext();
        String action = data.get("action");
        String title = data.get("title");
        String text = data.get("message");
        Integer obligationId = null;
        // A backendId that is not numeric makes parseInt throw before any notification is built,
        // even one with no title.
        if (data.containsKey("backendId"))
            obligationId = Integer.parseInt(data.get("backendId"));
        if (title == null || title.isEmpty()) {
            return;
        }
        if (!StorageManager.getInstance().isUserLoggedIn()) {
            createNotification(title, text, obligationId, (builder, id) -> {});
            return;
        }
        if (action == null) {
            createNotification(title, text, obligationId, (builder, id) -> {});
        } else {
            switch (action) {
                // An "edit" value of exactly "true" adds an edit button that carries the "seo"
                // value. The dial button is always added. Both use the notification id as request
                // code, but their intents differ in action and target, so they remain separate
                // PendingIntents.
                case "me.syviria.actions.rejected":
                    createNotification(title, text, obligationId, (builder, id) -> {
                        boolean edit = data.containsKey("edit") && "true".equals(data.get("edit"));
                        if (edit) {
                            Intent accept = new Intent(context, SplashActivity.class);
                            accept.setAction("me.syviria.actions.rejected");
                            accept.putExtra("seo", data.get("seo"));
                            builder.addAction(R.drawable.ic_izmijeni_oglas, "Izmijeni oglas",
                                    PendingIntent.getActivity(context, id, accept, flags));
                        }
                        Intent callIntent = new Intent();
                        callIntent.setAction(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in; nothing
                        // changes this intent later, so it is created immutable.
                        callIntent.setData(Uri.parse("tel: " + TELEFON_SUPPORT));
                        callIntent.putExtras(new Bundle());
                        builder.addAction(R.drawable.ic_tel, "Pozovi administratora",
                                PendingIntent.getActivity(context, id, callIntent,
                                        PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
                    });
                    break;
                case "me.syviria.actions.chat.received":
                    // The server is told the message was delivered before the notification is
                    // shown. A missing or non-numeric messageId makes parseInt throw, and then no
                    // notification is posted.
                    ChatController.markAsReceived(StorageManager.getInstance().getUserData().getId(),
                            StorageManager.getInstance().getToken(),
                        Integer.parseInt(data.get("messageId")));

                    createNotification(title, text, obligationId, (builder, id) -> {
                        Intent read = new Intent(context, ChatReceiver.class);
                        read.setAction("me.syviria.actions.chat.read");
                        read.putExtra("conversationId", data.get("conversationId"));
                        read.putExtra("notificationId", id);
                        builder.addAction(0, "Označi kao pročitano",
                                PendingIntent.getBroadcast(context, id, read, flags));
                        // Stores the notification id against its conversation in StorageManager; a
                        // conversationId that is not numeric is skipped without error.
                        if (data.get("conversationId") != null) {
                            try {
                                StorageManager.getInstance().addChatNotifications(Integer.parseInt((data.get("conversationId"))), id);
                            } catch (Exception ignored) {
                            }
                        }
                        // Replaces the default tap intent so that tapping opens the conversation.
                        // It shares the request code with the default intent but has a different
                        // action, so it does not overwrite that intent's extras.
                        Intent openChat = new Intent(CloudMessagingService.this, SplashActivity.class);
                        openChat.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        openChat.setAction("me.syviria.actions.chat.received");
                        openChat.putExtra("conversationId", data.get("conversationId"));
                        PendingIntent pendingIntent = PendingIntent.getActivity(CloudMessagingService.this, id, openChat, flags);
                        builder.setContentIntent(pendingIntent);
                    });
                    break;
                default:
                    // Unrecognised actions get a plain notification that opens SplashActivity with
                    // the default extras.
                    createNotification(title, text, obligationId, (builder, id) -> {});
                    break;
            }
        }
    }
}
