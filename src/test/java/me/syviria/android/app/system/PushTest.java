/*
 * Drives the app's push service directly, with onMessageReceived on data-only messages built by
 * push and with onNewToken, then checks the outcome. Outcomes are a banner PopupWindow while the
 * app is in front, system notifications read back through the NotificationManager shadow
 * otherwise, and the backend's record of tokens and message states. A tap on a notification is
 * followed by starting SplashActivity with the intent saved in the notification's PendingIntent,
 * then following it to MainActivity and waiting for the expected screen. Chat messages come from
 * the message helper. It logs in as the sender, sends through ChatController, and logs the
 * recipient back in, so the stored user is the recipient when the push arrives.
 */
package me.syviria.android.app.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import me.syviria.android.app.R;
import me.syviria.android.app.SplashActivity;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.fragments.chat.conversation.MessagesFragment;
import me.syviria.android.app.fragments.chat.list.ChatListFragment;
import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.fragments.mojiOglasi.MojiOglasiFragment;
import me.syviria.android.app.fragments.notifications.NotificationFragment;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.interfaces.CallbackInterfaceResponse;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.ChatController;
import me.syviria.android.app.server.model.chat.ChatMessageResponse;
import me.syviria.stub.StandInBackend;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * [S04] push messages, [S05] the push token, [S06] taps on notifications and [S07] the "mark as
 * read" action.
 */
public class PushTest extends SystemBase {

    @Test
    public void foregroundPushShowsTheBannerWhoseTapOpensTheNotification() {
        loggedInUser();
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        // Without this call the app never counts as being in front, so the push would post a
        // system notification instead of the banner. The check below expects no system
        // notifications.
        inForeground(main);
        // The stored notifications must be loaded first, so the push can carry the id of a
        // notification that really exists.
        waitUntil(() -> !StorageManager.getInstance().getNotifications().isEmpty());
        me.syviria.android.app.server.model.notifications.Notification stored = StorageManager.getInstance().getNotifications().get(0);

        // backendId names the stored notification, so tapping the banner opens that one. The title
        // check after the tap confirms it.
        messagingService().onMessageReceived(push("action", "me.syviria.actions.notifications", "title", "Novo obavještenje",
                "message", "Pogledajte", "backendId", String.valueOf(stored.getId())));
        settle();

        PopupWindow banner = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(banner.isShowing());
        assertEquals("Novo obavještenje", ((TextView) banner.getContentView().findViewById(R.id.title)).getText().toString());
        assertTrue(shadowOf(main.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());

        // Tapping the banner's content view opens the notifications screen and dismisses the
        // banner.
        banner.getContentView().performClick();
        NotificationFragment opened = waitForScreen(main, NotificationFragment.class);
        assertTrue(showsText(opened.getView(), stored.getTitle()));
        assertFalse(banner.isShowing());
    }

    @Test
    public void chatPushWhileTheChatListIsOpenIsTakenByTheList() {
        StandInBackend.UserLogin kupac = loggedInUser();
        StandInBackend.UserLogin prodavac = backend.registerUser(newPhone(), "lozinka1", 1);
        message(prodavac, kupac, "Dobar dan");
        MainActivity main = openApp();
        inForeground(main);
        // The chat list is opened straight through FragmentSetter. The wait for the first message
        // makes sure the list has loaded before the push arrives.
        FragmentSetter.getInstance(main).setChatListFragment();
        ChatListFragment lista = waitForScreen(main, ChatListFragment.class);
        waitUntil(() -> showsText(lista.getView(), "Dobar dan"));

        // The second message is really sent, so the list has new data to show when the push for
        // its conversation and message ids comes in.
        JsonObject poruka = message(prodavac, kupac, "Još je dostupno");
        messagingService().onMessageReceived(push("action", "me.syviria.actions.chat.received", "title", "Nova poruka",
                "message", "Još je dostupno", "conversationId", poruka.get("conversation").getAsString(),
                "messageId", poruka.get("id").getAsString()));

        waitUntil(() -> showsText(lista.getView(), "Još je dostupno"));
        PopupWindow banner = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // getLatestPopupWindow returns null when no popup was ever shown, so either null or a
        // hidden window means the list took the push without a banner.
        assertTrue(banner == null || !banner.isShowing());
    }

    @Test
    public void backgroundChatPushPostsANotificationThatOpensTheConversation() {
        StandInBackend.UserLogin kupac = loggedInUser();
        JsonObject poruka = message(backend.registerUser(newPhone(), "lozinka1", 1), kupac, "Može sutra");

        // No activity is open here, so the chat push posts a system notification with a
        // mark-as-read action.
        Notification posted = chatPush(poruka);
        assertEquals("Nova poruka", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Označi kao pročitano", posted.actions[0].title.toString());
        // Receiving the push alone is enough to mark the message as received at the backend.
        waitUntil(() -> messageAtBackend(poruka).get("received").getAsBoolean());

        // The notification's content intent is started through SplashActivity, as a tap would, and
        // follow moves on to MainActivity, where the conversation with the message is expected.
        MainActivity main = (MainActivity) follow(Robolectric.buildActivity(SplashActivity.class,
                shadowOf(posted.contentIntent).getSavedIntent()).setup().get(), MainActivity.class);
        MessagesFragment razgovor = waitForScreen(main, MessagesFragment.class);
        waitUntil(() -> showsText(razgovor.getView(), "Može sutra"));
    }

    @Test
    public void markAsReadActionCancelsTheNotificationAndMarksTheConversationRead() throws Exception {
        StandInBackend.UserLogin kupac = loggedInUser();
        JsonObject poruka = message(backend.registerUser(newPhone(), "lozinka1", 1), kupac, "Cijena je fiksna");
        Notification posted = chatPush(poruka);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        // Exactly one notification is posted for the one message.
        assertEquals(1, shadowOf(notifications).size());

        // send() fires the action's PendingIntent directly, and settle lets whatever handles it
        // run. That removes the notification and marks the conversation read at the backend.
        posted.actions[0].actionIntent.send();
        settle();

        assertEquals(0, shadowOf(notifications).size());
        waitUntil(() -> messageAtBackend(poruka).get("read").getAsBoolean());
    }

    @Test
    public void eachOfTwoChatNotificationsOpensAndMarksItsOwnConversation() throws Exception {
        StandInBackend.UserLogin kupac = loggedInUser();
        JsonObject odB = message(backend.registerUser(newPhone(), "lozinka1", 1), kupac, "Poruka prodavca B");
        JsonObject odC = message(backend.registerUser(newPhone(), "lozinka1", 1), kupac, "Poruka prodavca C");
        Notification starija = chatPush(odB);
        // the clock moves on, so the second notification gets an id of its own
        settle();
        chatPush(odC);
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(2, shadowOf(notifications).size());

        // Firing the older notification's action marks only B's message read. C's message stays
        // unread, and its notification is the only one left.
        starija.actions[0].actionIntent.send();
        waitUntil(() -> messageAtBackend(odB).get("read").getAsBoolean());
        assertFalse(messageAtBackend(odC).get("read").getAsBoolean());
        assertEquals("Poruka prodavca C", onlyNotification().extras.getString(Notification.EXTRA_TEXT));

        // The older notification's content intent opens B's conversation and not C's, which shows
        // that each notification carries its own conversation.
        MainActivity main = (MainActivity) follow(Robolectric.buildActivity(SplashActivity.class,
                shadowOf(starija.contentIntent).getSavedIntent()).setup().get(), MainActivity.class);
        MessagesFragment razgovor = waitForScreen(main, MessagesFragment.class);
        waitUntil(() -> showsText(razgovor.getView(), "Poruka prodavca B"));
        assertFalse(showsText(razgovor.getView(), "Poruka prodavca C"));
    }

    @Test
    public void backgroundNotificationsPushOpensThatNotification() {
        loggedInUser();
        // The notifications are loaded through Splash's loader without opening any screen, so the
        // push below arrives with no activity running.
        waitFor(SplashActivity::loadNotifications);
        me.syviria.android.app.server.model.notifications.Notification stored = StorageManager.getInstance().getNotifications().get(0);

        // With no screen open, the notifications push posts a system notification, and tapping it
        // opens that stored notification.
        messagingService().onMessageReceived(push("action", "me.syviria.actions.notifications", "title", "Obavještenje",
                "message", stored.getMessage(), "backendId", String.valueOf(stored.getId())));
        Notification posted = onlyNotification();
        assertEquals("Obavještenje", posted.extras.getString(Notification.EXTRA_TITLE));

        MainActivity main = (MainActivity) follow(Robolectric.buildActivity(SplashActivity.class,
                shadowOf(posted.contentIntent).getSavedIntent()).setup().get(), MainActivity.class);
        NotificationFragment opened = waitForScreen(main, NotificationFragment.class);
        assertTrue(showsText(opened.getView(), stored.getTitle()));
    }

    @Test
    public void rejectedPushOffersToEditTheAdAndToCallTheAdministrator() {
        loggedInUser();
        // A rejected push with edit set to true posts two actions, edit and call the
        // administrator. The call action carries an ACTION_DIAL intent.
        messagingService().onMessageReceived(push("action", "me.syviria.actions.rejected", "title", "Oglas odbijen",
                "message", "Izmijenite oglas", "edit", "true", "seo", "moj-odbijeni-oglas"));
        Notification posted = onlyNotification();
        assertEquals("Izmijeni oglas", posted.actions[0].title.toString());
        assertEquals("Pozovi administratora", posted.actions[1].title.toString());
        assertEquals(Intent.ACTION_DIAL, shadowOf(posted.actions[1].actionIntent).getSavedIntent().getAction());

        // The edit action's intent, started through SplashActivity, opens My ads on the "odbijeni"
        // tab, with the push's seo passed on as an argument.
        Intent izmijeni = shadowOf(posted.actions[0].actionIntent).getSavedIntent();
        MainActivity main = (MainActivity) follow(Robolectric.buildActivity(SplashActivity.class, izmijeni).setup().get(), MainActivity.class);
        MojiOglasiFragment mojiOglasi = waitForScreen(main, MojiOglasiFragment.class);
        assertEquals("odbijeni", mojiOglasi.getArguments().getString("tab"));
        assertEquals("moj-odbijeni-oglas", mojiOglasi.getArguments().getString("seo"));
    }

    @Test
    public void pushWithoutTitleIsDroppedAndAGuestGetsNoActions() {
        // No user is logged in here. A push without a title posts nothing.
        messagingService().onMessageReceived(push("action", "me.syviria.actions.notifications", "message", "Bez naslova"));
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(notifications).size());

        // The same rejected push that gives a logged-in user two actions gives this guest a
        // notification whose actions array is null.
        messagingService().onMessageReceived(push("action", "me.syviria.actions.rejected", "title", "Oglas odbijen",
                "edit", "true", "seo", "neki-oglas"));
        Notification posted = onlyNotification();
        assertNull(posted.actions);
    }

    @Test
    public void newPushTokenIsRegisteredAndReplacesTheLastOne() {
        StandInBackend.UserLogin login = loggedInUser();
        // Each new token reaches both the stored user and the backend.
        messagingService().onNewToken("token-prvi");
        waitUntil(() -> StorageManager.getInstance().getUserData().getFirebaseIds().contains("token-prvi"));
        assertEquals("[\"token-prvi\"]", firebaseIds(login));

        messagingService().onNewToken("token-drugi");
        waitUntil(() -> StorageManager.getInstance().getUserData().getFirebaseIds().contains("token-drugi"));
        // The backend's list holds only the newest token, and the stored user drops the old one as
        // well.
        assertEquals("[\"token-drugi\"]", firebaseIds(login));
        assertFalse(StorageManager.getInstance().getUserData().getFirebaseIds().contains("token-prvi"));
        // The device also keeps the newest token as the last one sent.
        assertEquals("token-drugi", StorageManager.getInstance().getLastFirebaseId());
    }

    @Test
    public void guestPushTokenIsNotSent() {
        // For a guest the request count at the add-token endpoint does not change, even after
        // settle lets any pending work run.
        int pre = backend.requests("/user/addFirebaseId");
        messagingService().onNewToken("token-gosta");
        settle();
        assertEquals(pre, backend.requests("/user/addFirebaseId"));
    }

    // ---- helpers ----

    private static RemoteMessage push(String... data) {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("syviria@fcm.googleapis.com");
        // Arguments are read as key and value pairs. An odd count reads past the end at data[i +
        // 1] and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < data.length; i += 2) {
            builder.addData(data[i], data[i + 1]);
        }
        return builder.build();
    }

    /** Runs one of Splash's loaders and waits for it to finish. */
    private static void waitFor(java.util.function.Consumer<Runnable> loader) {
        // The lambda cannot assign to a local variable, so a one-element array holds the flag that
        // the loader's callback sets.
        boolean[] done = {false};
        loader.accept(() -> done[0] = true);
        waitUntil(() -> done[0]);
    }

    /** The one system notification that was posted. */
    private static Notification onlyNotification() {
        // Asserting a count of one makes the test fail when a push posts no notification or posts
        // several.
        List<Notification> all = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, all.size());
        return all.get(0);
    }

    /** A chat push for the message, while no screen is open; returns the notification it posts. */
    private Notification chatPush(JsonObject poruka) {
        messagingService().onMessageReceived(push("action", "me.syviria.actions.chat.received", "title", "Nova poruka",
                "message", poruka.get("message").getAsString(), "conversationId", poruka.get("conversation").getAsString(),
                "messageId", poruka.get("id").getAsString()));
        // Several notifications may be posted at once, so the one for this message is found by its
        // text. The text must therefore be unique among those posted.
        for (Notification posted : shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class)).getAllNotifications()) {
            if (poruka.get("message").getAsString().equals(posted.extras.getString(Notification.EXTRA_TEXT))) {
                return posted;
            }
        }
        throw new AssertionError("no notification for " + poruka);
    }

    /**
     * A chat message that another user sends from their own device; the user stored on this
     * device stays logged in.
     */
    private static JsonObject message(StandInBackend.UserLogin od, StandInBackend.UserLogin za, String tekst) {
        // The sender is stored as the device's user for the send. The recipient is logged back in
        // after the answer arrives.
        logIn(od);
        ChatMessageResponse[] odgovor = {null};
        // onError records nothing, so a failed send shows up as the wait below not being met.
        ChatController.sendMessage(od.id, od.token, za.id, tekst, null, new CallbackInterfaceResponse<ChatMessageResponse>() {
            @Override
            public void getResponseObject(ChatMessageResponse response) {
                odgovor[0] = response;
            }

            @Override
            public void onError() {
            }
        });
        waitUntil(() -> odgovor[0] != null);
        logIn(za);
        // The backend's copy of the message is looked up by the id in the send response. It
        // carries the conversation, id and message fields that chatPush reads.
        for (JsonObject razgovor : backend.conversations()) {
            for (JsonElement p : razgovor.getAsJsonArray("messages")) {
                if (p.getAsJsonObject().get("id").getAsInt() == odgovor[0].getChat().getId()) {
                    return p.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("message not at the backend");
    }

    /**
     * Each call reads the backend again, so the received and read flags reflect its current state.
     */
    private static JsonObject messageAtBackend(JsonObject poruka) {
        for (JsonObject razgovor : backend.conversations()) {
            for (JsonElement p : razgovor.getAsJsonArray("messages")) {
                if (p.getAsJsonObject().get("id").getAsInt() == poruka.get("id").getAsInt()) {
                    return p.getAsJsonObject();
                }
            }
        }
        throw new AssertionError("message not at the backend");
    }

    private static String firebaseIds(StandInBackend.UserLogin login) {
        // The array is compared as a JSON string, so the checks see both the exact count and the
        // order of the tokens.
        return backend.user(login.id).getAsJsonArray("firebaseIds").toString();
    }
}
