/*
 * Exercises "my conversations" and single conversations between two users of the backend. The
 * other side's actions are made as direct HTTP calls with that user's token. The device side goes
 * through the UI: it logs in with logIn, reopens the app with reopenAs, and reaches screens
 * through the drawer or the shops directory. Results are checked both at the backend, through its
 * stored conversations and messages, and on screen, through row texts, "+N" unread badges and the
 * drawer's unread bubble. Pushes are simulated by calling CloudMessagingService directly. The push
 * listeners kept in its static map are cleared before each test, so only this test's screens
 * receive them.
 */
package me.syviria.android.app.prodavnice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.esafirm.imagepicker.features.ImagePickerActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.firebase.messaging.RemoteMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.activity.registracija.VerifikacijaNalogaActivity;
import me.syviria.android.app.fragments.chat.conversation.MessagesFragment;
import me.syviria.android.app.fragments.chat.list.ChatListFragment;
import me.syviria.android.app.fragments.pregledOglasa.PregledOglasaFragment;
import me.syviria.android.app.fragments.prodavnice.ProdavnicaDetaljiFragment;
import me.syviria.android.app.fragments.prodavnice.ProdavniceFragment;
import me.syviria.android.app.fragments.prodavnice.ProdavniceFragmentListAdapter;
import me.syviria.android.app.fragments.sviOglasi.OglasiFragment;
import me.syviria.android.app.managers.CloudMessagingService;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.stub.StandInBackend.UserLogin;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** [M17] my conversations and [M18] one conversation, between two users of the stand-in. */
public class ChatTest extends Dodir {

    /**
     * CloudMessagingService keeps its push listeners in a static map; those of the screens of
     * earlier tests (whose activities are never destroyed) would take a push before this test's.
     */
    @Before
    public void forgetOldPushListeners() throws Exception {
        // The field is private and static, so it is reached by reflection and read with a null
        // receiver.
        Field listeners = CloudMessagingService.class.getDeclaredField("listeners");
        listeners.setAccessible(true);
        ((Map<?, ?>) listeners.get(null)).clear();
    }

    private static String username(UserLogin login) {
        return backend.user(login.id).get("username").getAsString();
    }

    /** A call to the stand-in as the user's own app makes it (the other side's doing in a test). */
    private static JsonObject call(UserLogin login, String path, JsonObject body) {
        try {
            // The caller's body object is modified: token and userId are added to it before it is
            // sent.
            body.addProperty("token", login.token);
            body.addProperty("userId", login.id);
            // A plain HttpURLConnection posts to the backend, so the call does not depend on the
            // app's own network layer.
            HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            // Any I/O or parse failure becomes an AssertionError, which fails the test at the call
            // site instead of forcing checked exceptions on every helper.
            throw new AssertionError(e);
        }
    }

    /** Publishes an ad of the user, as the user would from the ad form. */
    private static void publish(UserLogin login, String title) {
        JsonObject ad = new JsonObject();
        ad.addProperty("category", 52);
        ad.addProperty("title", title);
        ad.addProperty("price", 400);
        ad.addProperty("country", 1);
        ad.addProperty("city", 1);
        // The backend answers with adStatus 0 for an ad it accepted. Any other value fails the
        // setup early.
        assertEquals(0, call(login, "/ads/add", ad).get("adStatus").getAsInt());
    }

    private static void message(UserLogin from, UserLogin to, String text) {
        JsonObject m = new JsonObject();
        m.addProperty("user", to.id);
        m.addProperty("message", text);
        // A successful send returns the conversation as "chat". Without it the message was not
        // stored.
        assertNotNull(call(from, "/chat/sendMessage", m).get("chat"));
    }

    /** The conversation between the two users at the stand-in (an empty one before it exists). */
    private static JsonObject conversation(UserLogin a, UserLogin b) {
        for (JsonObject c : backend.conversations()) {
            int u1 = c.get("user1").getAsInt();
            int u2 = c.get("user2").getAsInt();
            // The pair is matched in either order, because a conversation may store either user as
            // user1.
            if ((u1 == a.id && u2 == b.id) || (u1 == b.id && u2 == a.id)) {
                return c;
            }
        }
        // An empty object instead of null lets stored() call has() without a null check, and it
        // gives an empty list before the first message.
        return new JsonObject();
    }

    private static List<JsonElement> stored(UserLogin a, UserLogin b) {
        JsonObject c = conversation(a, b);
        // Messages are returned in the backend's order, so index 0 is the first message stored.
        return c.has("messages") ? c.getAsJsonArray("messages").asList() : List.of();
    }

    private static TextView bubble(MainActivity main) {
        return main.findViewById(R.id.bubble_notifikacija_moje_poruke);
    }

    /** The drawer's "my messages", with the storage permission it asks for allowed. */
    private static ChatListFragment conversations(MainActivity main) {
        tapDrawerRow(main, R.id.moje_poruke_relative);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // The drawer row asks for storage permission with request code 152 when it does not have
        // it yet. The grant and the callback are delivered by hand, because Robolectric shows no
        // permission dialog.
        if (asked != null && asked.requestCode == 152) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            main.onRequestPermissionsResult(152, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        }
        ChatListFragment list = waitForScreen(main, ChatListFragment.class);
        // the drawer's closing animation needs frames that Robolectric does not draw
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START, false);
        return list;
    }

    /** From the shops directory: the seller's page, the ad, and its "send a message". */
    private static MessagesFragment fromTheAd(MainActivity main, String seller, String title) {
        tapDrawerRow(main, R.id.prodavnice);
        ProdavniceFragment directory = waitForScreen(main, ProdavniceFragment.class);
        RecyclerView shops = view(directory, R.id.rv_lista_prodavnica);
        // The directory loads asynchronously, so the seller's row is tapped only after it appears
        // in the adapter.
        waitUntil(() -> position(shops, seller) >= 0);
        tapLabel(row(shops, position(shops, seller)), seller);
        ProdavnicaDetaljiFragment shop = waitForScreen(main, ProdavnicaDetaljiFragment.class);
        tapLabel(shop.getView(), title);
        PregledOglasaFragment ad = waitForScreen(main, PregledOglasaFragment.class);
        view(ad, R.id.sendMessage).performClick();
        return waitForScreen(main, MessagesFragment.class);
    }

    private static int position(RecyclerView shops, String username) {
        // The adapter is set only once loading starts, so a missing adapter counts as "not found
        // yet".
        if (shops.getAdapter() == null) return -1;
        List<Object> items = ((ProdavniceFragmentListAdapter) shops.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            // The adapter's items are plain Objects, and only User entries are compared by
            // username.
            if (items.get(i) instanceof User && username.equals(((User) items.get(i)).getUsername())) return i;
        }
        return -1;
    }

    private static void write(MessagesFragment chat, String text) {
        ((EditText) view(chat, R.id.textMessage)).setText(text);
        view(chat, R.id.sendButton).performClick();
    }

    /** Picks a picture through the image picker (and the system's picker it opens) and sends it. */
    private static void sendPicture(MainActivity main, MessagesFragment chat) throws Exception {
        view(chat, R.id.addImageButton).performClick();
        ShadowActivity.IntentForResult forPicker = shadowOf(main).getNextStartedActivityForResult();
        // The image picker started for a result is built as a real activity from that intent, so
        // its own request to the system picker can be answered.
        Activity picker = Robolectric.buildActivity(ImagePickerActivity.class, forPicker.intent).setup().get();
        ShadowActivity.IntentForResult forSystem = shadowOf(picker).getNextStartedActivityForResult();
        File png = File.createTempFile("slika", ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The system's picker is answered with a file URI to a fresh 40×30 PNG.
        shadowOf(picker).receiveResult(forSystem.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Whatever the image picker set as its result is then passed on to the main activity,
        // completing the chain of two results.
        shadowOf(main).receiveResult(forPicker.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Choosing a picture opens a confirm dialog, and the picture is sent only when its send
        // button is pressed.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.send).performClick();
    }

    /** Whether a row of the conversation shows a downloaded picture. */
    private static boolean showsPicture(MessagesFragment chat) {
        RecyclerView list = chat.getView().findViewById(R.id.messages);
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView thumb = list.getChildAt(i).findViewById(R.id.adThumbnail);
            // A BitmapDrawable in a visible thumbnail means the picture was downloaded and
            // decoded. A placeholder drawable does not count.
            if (thumb != null && thumb.isShown() && thumb.getDrawable() instanceof BitmapDrawable) return true;
        }
        return false;
    }

    /** The app opened again on this device for another user; what the last screens started is done with. */
    private static MainActivity reopenAs(UserLogin login) {
        // The loop drains the queue of started activities, so a later getNextStartedActivity sees
        // only what the new screens start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // already handled
        }
        logIn(login);
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        return main;
    }

    /** The menu that a long press on the list's row showing the text opens. */
    private static Menu menuOfRow(ChatListFragment list, String text) {
        waitUntil(() -> label(list.getView(), text) != null);
        View row = label(list.getView(), text);
        while (!row.hasOnClickListeners()) row = (View) row.getParent();
        row.performLongClick();
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    private static void choose(Menu menu, int item) {
        // The popup's click listener is called directly with the menu item, the same as tapping
        // that entry.
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(menu.findItem(item));
    }

    /** The push that the backend sends when a message arrives, as Firebase hands it to the app. */
    private static void push(int conversation) {
        // The data carries the chat-received action and the conversation id, as the service
        // expects from a real push.
        new CloudMessagingService().onMessageReceived(new RemoteMessage.Builder("syviria")
                .addData("action", "me.syviria.actions.chat.received")
                .addData("conversationId", String.valueOf(conversation)).build());
    }

    /**
     * Without a login, the messages row starts account verification and the ads list stays in
     * front.
     */
    @Test
    public void aGuestIsSentToLogInForMessages() {
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        tapDrawerRow(main, R.id.moje_poruke_relative);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(VerifikacijaNalogaActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(shown(main) instanceof OglasiFragment);
    }

    /**
     * A buyer sends text and a picture from the seller's ad. The seller then sees both as unread,
     * replies, and reads them, which clears the counts. Back on the buyer's side, the reply shows
     * up as one unread.
     */
    @Test
    public void twoUsersExchangeATextAndAPicture() throws Exception {
        UserLogin seller = backend.registerUser(newPhone(), "lozinka1", 2);
        publish(seller, "Felne 17 cola");
        UserLogin buyer = loggedInUser();
        MainActivity first = openApp();
        waitForScreen(first, OglasiFragment.class);
        MessagesFragment chat = fromTheAd(first, username(seller), "Felne 17 cola");
        write(chat, "Da li su felne dostupne?");
        waitUntil(() -> stored(buyer, seller).size() == 1);
        // A message sent from an ad's page is stored linked to that ad.
        assertEquals("Felne 17 cola", stored(buyer, seller).get(0).getAsJsonObject().getAsJsonObject("ad").get("title").getAsString());
        sendPicture(first, chat);
        // The picture becomes the second stored message. The test also waits for it to show on
        // screen before moving on.
        waitUntil(() -> stored(buyer, seller).size() == 2);
        waitUntil(() -> showsPicture(chat));
        // After a picture the screen reloads the conversation twice, 2 s apart, and marks it read
        // as whoever is logged in then: both reloads land before this device changes user.
        long done = System.currentTimeMillis() + 4500;
        waitUntil(() -> System.currentTimeMillis() > done);

        MainActivity second = reopenAs(seller);
        // The drawer bubble counts the seller's unread messages: the text plus the picture gives
        // 2.
        waitUntil(() -> "2".contentEquals(bubble(second).getText()));
        ChatListFragment list = conversations(second);
        // The row badge "+2" marks the same two unread messages in the buyer's conversation.
        waitUntil(() -> label(list.getView(), "+2") != null);
        tapLabel(list.getView(), username(buyer));
        MessagesFragment reply = waitForScreen(second, MessagesFragment.class);
        waitUntil(() -> label(reply.getView(), "Da li su felne dostupne?") != null && showsPicture(reply));
        write(reply, "Jesu, izvolite.");
        // The reply is the third message in the same conversation.
        waitUntil(() -> stored(buyer, seller).size() == 3);
        view(reply, R.id.back).performClick();
        waitUntil(() -> shown(second) == list);
        // Opening the conversation marked it read, so the badge is gone once the list is shown
        // again.
        assertEquals(null, label(list.getView(), "+2"));
        view(list, R.id.back).performClick();
        waitForScreen(second, OglasiFragment.class);
        // With nothing left unread, the bubble drops to 0.
        waitUntil(() -> "0".contentEquals(bubble(second).getText()));

        MainActivity third = reopenAs(buyer);
        // Only the seller's reply is unread for the buyer, so the bubble shows 1.
        waitUntil(() -> "1".contentEquals(bubble(third).getText()));
        ChatListFragment mine = conversations(third);
        waitUntil(() -> label(mine.getView(), "Jesu, izvolite.") != null && label(mine.getView(), "+1") != null);
    }

    /**
     * A push for a known conversation refreshes its row's last message and badge. A push for a new
     * conversation adds a row, and the drawer bubble adds up unread messages across all
     * conversations.
     */
    @Test
    public void aPushMessageUpdatesTheRowOfItsConversation() {
        UserLogin buyer = backend.registerUser(newPhone(), "lozinka1", 1);
        UserLogin seller = loggedInUser();
        message(buyer, seller, "Prva poruka");
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        ChatListFragment list = conversations(main);
        waitUntil(() -> label(list.getView(), "Prva poruka") != null && label(list.getView(), "+1") != null);

        message(buyer, seller, "Druga poruka");
        // The conversation id is read from a stored message, because it is what the push payload
        // must carry.
        int conversation = stored(buyer, seller).get(0).getAsJsonObject().get("conversation").getAsInt();
        // The second message is stored at the backend first, so the refresh triggered by the push
        // can see it.
        push(conversation);
        waitUntil(() -> label(list.getView(), "Druga poruka") != null && label(list.getView(), "+2") != null);
        waitUntil(() -> "2".contentEquals(bubble(main).getText()));

        UserLogin third = backend.registerUser(newPhone(), "lozinka1", 1);
        message(third, seller, "Nova konverzacija");
        push(stored(third, seller).get(0).getAsJsonObject().get("conversation").getAsInt());
        waitUntil(() -> label(list.getView(), "Nova konverzacija") != null);
        // Two unread from the first conversation plus one from the new one gives 3.
        waitUntil(() -> "3".contentEquals(bubble(main).getText()));
    }

    /**
     * The seller blocks from the list's long-press menu. The buyer cannot block back and cannot
     * write. The seller's menu then offers unblocking.
     */
    @Test
    public void blockingStopsTheConversationOnBothSidesAndCanBeUndone() {
        UserLogin buyer = backend.registerUser(newPhone(), "lozinka1", 1);
        UserLogin seller = loggedInUser();
        message(buyer, seller, "Imate li jos?");
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        ChatListFragment list = conversations(main);
        choose(menuOfRow(list, "Imate li jos?"), R.id.block_user_item);
        waitUntil(() -> "Konverzacija je blokirana.".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> view(list, R.id.blocked).isShown());
        // The backend records the block in the conversation's "blocked" field, here as 2.
        assertEquals(2, conversation(buyer, seller).get("blocked").getAsInt());

        MainActivity other = reopenAs(buyer);
        ChatListFragment theirs = conversations(other);
        Menu menu = menuOfRow(theirs, "Imate li jos?");
        // On the side that was blocked, the block entry is shown but disabled.
        assertEquals(false, menu.findItem(R.id.block_user_item).isEnabled());
        tapLabel(theirs.getView(), "Imate li jos?");
        MessagesFragment chat = waitForScreen(other, MessagesFragment.class);
        // The text field shows the blocked notice, and with the send button gone the user cannot
        // send.
        assertEquals("Konverzacija je blokirana!", ((EditText) view(chat, R.id.textMessage)).getText().toString());
        assertEquals(View.GONE, view(chat, R.id.sendButton).getVisibility());

        MainActivity again = reopenAs(seller);
        ChatListFragment mine = conversations(again);
        Menu unblock = menuOfRow(mine, "Imate li jos?");
        // For the user who blocked, the same menu item now reads "Odblokiraj" and undoes the
        // block.
        assertEquals("Odblokiraj", unblock.findItem(R.id.block_user_item).getTitle().toString());
        choose(unblock, R.id.block_user_item);
        waitUntil(() -> "Konverzacija je odblokirana.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDeletedConversationLeavesTheListForGood() {
        UserLogin buyer = backend.registerUser(newPhone(), "lozinka1", 1);
        UserLogin seller = loggedInUser();
        message(buyer, seller, "Za brisanje");
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        ChatListFragment list = conversations(main);
        // Deleting through the row's menu removes the row right away.
        choose(menuOfRow(list, "Za brisanje"), R.id.delete_conversation_item);
        waitUntil(() -> label(list.getView(), "Za brisanje") == null);

        ChatListFragment again = conversations(reopenAs(seller));
        settle();
        // After reopening the app, the row is still absent. The backend list itself no longer
        // brings it back.
        assertEquals(null, label(again.getView(), "Za brisanje"));
        // The message itself is still stored at the backend, so deletion only hides the
        // conversation for this user.
        assertEquals(1, stored(buyer, seller).size());
    }

    @Test
    public void anEmptyMessageIsNotSentAndARefusedOneGoesBackIntoTheField() {
        UserLogin buyer = backend.registerUser(newPhone(), "lozinka1", 1);
        UserLogin seller = loggedInUser();
        message(buyer, seller, "Javite se");
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        tapLabel(conversations(main).getView(), "Javite se");
        MessagesFragment chat = waitForScreen(main, MessagesFragment.class);
        RecyclerView rows = view(chat, R.id.messages);
        // An empty text is dropped before any request is sent: neither the backend nor the list
        // gains a message.
        write(chat, "");
        settle();
        assertEquals(1, stored(buyer, seller).size());
        assertEquals(1, rows.getAdapter().getItemCount());

        // a message that the server fails to take is not left in the list as if sent
        backend.forceStatus("/chat/sendMessage", 500, 4);
        write(chat, "Nije stigla");
        // When the server fails, the text is put back into the field so it can be sent again.
        waitUntil(() -> "Nije stigla".equals(((EditText) view(chat, R.id.textMessage)).getText().toString()));
        // The list keeps only the one earlier message, so a failed send leaves no row behind.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals(1, stored(buyer, seller).size());
    }

    @Test
    public void tappingTheAdOfAMessageOpensTheAd() {
        UserLogin buyer = backend.registerUser(newPhone(), "lozinka1", 1);
        UserLogin seller = loggedInUser();
        JsonObject m = new JsonObject();
        m.addProperty("user", seller.id);
        m.addProperty("message", "Zanima me ovaj");
        // The message links to ad id 3, which the backend already holds. Its title is what the
        // conversation then shows.
        m.addProperty("ad", 3);
        call(buyer, "/chat/sendMessage", m);
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        tapLabel(conversations(main).getView(), "Zanima me ovaj");
        MessagesFragment chat = waitForScreen(main, MessagesFragment.class);
        waitUntil(() -> label(chat.getView(), "Audi A4 Avant 2.0 TDI") != null);
        ((View) label(chat.getView(), "Audi A4 Avant 2.0 TDI").getParent()).findViewById(R.id.adThumbnail).performClick();
        PregledOglasaFragment ad = waitForScreen(main, PregledOglasaFragment.class);
        waitUntil(() -> label(ad.getView(), "Audi A4 Avant 2.0 TDI") != null);
    }

    @Test
    public void scrollingTheConversationsLoadsTheNextPage() {
        UserLogin seller = loggedInUser();
        for (int i = 1; i <= 21; i++) {
            // Each message comes from a newly registered user, which makes 21 separate
            // conversations for the seller.
            message(backend.registerUser(newPhone(), "lozinka1", 1), seller, "Poruka " + i);
        }
        MainActivity main = openApp();
        waitForScreen(main, OglasiFragment.class);
        ChatListFragment list = conversations(main);
        RecyclerView rows = view(list, R.id.chatList);
        // The first page holds 20 conversations.
        waitUntil(() -> rows.getAdapter().getItemCount() == 20);
        // Scrolling to the last loaded row triggers loading the next page, which brings the count
        // to 21.
        rows.scrollToPosition(19);
        waitUntil(() -> rows.getAdapter().getItemCount() == 21);
    }
}
