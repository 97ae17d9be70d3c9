/*
 * Holds the app's local state. Most values are persisted through the Stash key-value library under
 * the string keys below. Groups, categories, ad units and the source ad live only in static fields
 * and last only as long as the process. The instance methods all read or write this shared state
 * through the single instance created in the static block. List and map updates read the stored
 * value, change it in memory and write the whole value back. clearAll wipes the persisted store
 * but keeps the version logs.
 */
package me.syviria.android.app.managers;

import android.os.Environment;
import android.util.Pair;

import com.fxn.stash.Stash;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.SyviriaApp;
import me.syviria.android.app.cache.LocalCache;
import me.syviria.android.app.managers.ads.Tags;
import me.syviria.android.app.server.apiCallControllers.search.SearchHit;
import me.syviria.android.app.server.model.OglasResponse.favoriti.Ad;
import me.syviria.android.app.server.model.RegistracijaKorisnika.KorisnickiPodaciResponse;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.UserInfo;
import me.syviria.android.app.server.model.adunits.AdPosition;
import me.syviria.android.app.server.model.kategorije.GrupeResponse;
import me.syviria.android.app.server.model.kategorije.KategorijaResponse;
import me.syviria.android.app.server.model.notifications.Notification;
import me.syviria.android.app.server.model.settings.Settings;
import me.syviria.android.app.server.model.sync.SyncInfo;
import me.syviria.android.app.util.LogUtil;

public class StorageManager {

    private static final StorageManager instance;

    /**
     * These are the keys the values are stored under in Stash; renaming one makes data saved under
     * the old key unreachable.
     */
    private final static String AD_TAGS = "ad_tags";
    private final static String CATEGORIES_MAP = "categories_map";
    private final static String CHAT_IMAGES = "chat_images";
    private final static String CURRENT_AD_RETRY_COUNT = "current_ad_retry_count";
    private final static String CURRENT_PHONE = "current_phone";
    private final static String FROM_AD = "from_ad";
    private final static String GARAGE_ITEMS = "garage_items";
    private final static String GLEDAJ_OGLASE = "gledaj_oglase";
    private final static String GROUPS = "groups";
    private final static String INFO_OPEN = "is_info_open";
    private final static String IS_PHONE_VERIFIED = "is_phone_verified";
    private final static String KORISNIK_PROFIL = "korisnickiPorofil";
    private final static String USER_COUNTERS_FOR_MENU = "korisnickiBrojaciDrawera";
    private final static String LAST_FIREBASE_ID = "LAST_FIREBASE_ID";
    private final static String NOTIFICATIONS = "notifications";
    private final static String NOTIFICATIONS_ALLOWED = "notifications_allowed";
    private final static String NOTIFICATION_CHAT_MAP = "NOTIFICATION_CHAT_MAP";
    private final static String RECENT_SEARCH = "recent_search";
    private final static String SAVED_ADS = "saved_ads";
    private final static String SAVED_SEARCH_COUNT = "saved_search_count";
    private final static String SAVED_USERS = "saved_users";
    private final static String SETTINGS = "settings";
    private final static String SHOULD_UPDATE = "should_update";
    private final static String SYNC_INFO = "syncInfo";
    private final static String TOKEN = "tokennN";
    private final static String UNREAD_CHAT_COUNT = "unread_chat_count";
    private final static String USER_INFO = "user_info";
    private final static String USER_LOGGED_IN = "logged";
    private final static String USER_STATUS = "user_status";
    private final static String VERSION_LOG = "update_version_log";
    private static final String TAG = "StorageManager";

    /**
     * These are kept in memory only, and the setters assign them through this, so every caller
     * shares one copy; clearAll nulls groups and categories.
     */
    private static List<GrupeResponse.Group> groups;
    private static KategorijaResponse categories;
    /**
     * Starts as an empty map, and setAdUnits never assigns null, so getAdUnits does not return
     * null.
     */
    private static Map<String, AdPosition> adUnits = new HashMap<>();
    private static Ad fromAd;

    static {
        instance = new StorageManager();
    }

    private StorageManager() {
    }

    /**
     * Runs on a new thread, so the caller returns before any file is removed. It looks for a
     * subdirectory named Chat inside the app's external Pictures directory.
     */
    public static void deleteChatImages() {

        new Thread(() -> {
            try {
                File dir = SyviriaApp.getInstance().getApplicationContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                // getExternalFilesDir can return null when external storage is unavailable; the
                // resulting exception is caught and printed below.
                if (!dir.isDirectory()) return;
                File chatDir = null;
                for (File f : dir.listFiles()) {
                    if (f.isDirectory() && "Chat".equals(f.getName())) {
                        chatDir = f;
                        break;
                    }
                }
                if (chatDir == null) return;
                // Only the direct children are deleted first, because File.delete fails on a
                // directory that is not empty.
                for (File chatImage : chatDir.listFiles()) chatImage.delete();
                chatDir.delete();
            } catch (Exception e) {
                LogUtil.getInstance(SyviriaApp.getInstance().getApplicationContext()).printException(e);
            }
        }).start();
    }

    public static StorageManager getInstance() {
        return instance;
    }

    /**
     * Keeps one path per recipient id, so a later call for the same id replaces the earlier path.
     */
    public void addChatImage(String toID, String path) {

        Map<String, String> data = getChatImages();
        if(data == null) data = new HashMap<>();
        data.put(toID, path);
        Stash.put(CHAT_IMAGES, data);
    }

    /**
     * Appends an (adId, buyerId) pair without checking for duplicates and returns the full list as
     * written.
     */
    public List<Pair<Integer, Integer>> addChatNotifications(int adId, int buyerId) {

        List<Pair<Integer, Integer>> data = Stash.getArrayList(NOTIFICATION_CHAT_MAP, IntPair.class);
        if (data == null) data = new ArrayList<>();
        data.add(new Pair<>(adId, buyerId));
        Stash.put(NOTIFICATION_CHAT_MAP, data);
        return data;
    }

    /**
     * Appends, so an id already present is stored twice; removeFavoriteAds still drops every copy
     * because List.removeAll removes all matches.
     */
    public void addFavoriteAds(List<Integer> ids) {
        List<Integer> favoriteAds = getFavoriteAds();
        favoriteAds.addAll(ids);
        Stash.put(SAVED_ADS, favoriteAds);
    }

    public void addFavoriteUsers(List<Integer> ids) {
        List<Integer> favoriteUsers = getFavoriteUsers();
        favoriteUsers.addAll(ids);
        Stash.put(SAVED_USERS, favoriteUsers);
    }

    /**
     * Puts the new hit first, then the older hits in their order, skipping nulls and any hit equal
     * to the new one, so repeating a search moves it to the front. Example: stored [A, B, C],
     * adding B stores [B, A, C].
     */
    public void addRecentSearch(SearchHit recentSearches) {

        List<SearchHit> recent = Stash.getArrayList(RECENT_SEARCH, SearchHit.class);
        List<SearchHit> tmp = new ArrayList<>();
        tmp.add(recentSearches);
        for (int i = 0; i < recent.size(); i++)
            if (recent.get(i) != null && !recentSearches.equals(recent.get(i))) tmp.add(recent.get(i));
        Stash.put(RECENT_SEARCH, tmp);
    }

    /**
     * Merges the argument into the stored tags with putAll, so keys in the argument replace
     * existing ones, then writes the merged object back.
     */
    public void addTags(Tags tags) {

        Tags oldTags = getTags();

        if( oldTags != null) {
            oldTags.putAll(tags);
            tags = oldTags;
        }

        Stash.put(AD_TAGS, tags);
    }

    /**
     * Creates the map on first use; a repeated key overwrites its earlier value.
     */
    public void addVersionLog(String key, Boolean value) {

        Map<String, Boolean> data = getVersionLogs();
        if( data == null ) data = new HashMap<>();
        data.put(key, value);
        Stash.put(VERSION_LOG, data);
    }

    public void allowNotifications(boolean allow) {
        Stash.put(NOTIFICATIONS_ALLOWED, allow);
    }

    /**
     * Defaults to true when the flag has never been stored.
     */
    public boolean areNotificationsAllowed() {
        return Stash.getBoolean(NOTIFICATIONS_ALLOWED, true);
    }

    /**
     * Version logs are read before Stash.clearAll and written back after it, so they survive while
     * every other Stash key and the LocalCache contents are wiped. Chat image deletion runs on its
     * own thread and may finish after this method returns.
     */
    public void clearAll() {

        deleteChatImages();
        Map<String, Boolean> versionLog = getVersionLogs();
        Stash.clearAll();
        groups = null;
        categories = null;
        LocalCache.getInstance().clearAll();
        setVersionLogs(versionLog);
    }

    public void clearRecentSearches() {
        Stash.put(RECENT_SEARCH, new ArrayList<>());
    }

    public Map<String, AdPosition> getAdUnits() {
        return adUnits;
    }

    public KategorijaResponse getCategories() {
        return categories;
    }

    public Map getCategoriesMap() {return Stash.getObject(CATEGORIES_MAP, Map.class); }

    public Map<String, String> getChatImages() {
        return Stash.getObject(CHAT_IMAGES, HashMap.class);
    }

    /**
     * Elements are read back as IntPair, the concrete type Stash is given for these pairs.
     */
    public List<Pair<Integer, Integer>> getChatNotifications() {
        return Stash.getArrayList(NOTIFICATION_CHAT_MAP, IntPair.class);
    }

    public KorisnickiPodaciResponse getDrawerProfileCounters() {
        return Stash.getObject(USER_COUNTERS_FOR_MENU, KorisnickiPodaciResponse.class);
    }

    public List<Integer> getFavoriteAds() {
        return Stash.getArrayList(SAVED_ADS, Integer.class);
    }

    public List<Integer> getFavoriteUsers() {
        return Stash.getArrayList(SAVED_USERS, Integer.class);
    }

    public Ad getFromAd() {
        return fromAd;
    }

    public int getGarageItemsCount() {

        return Stash.getInt(GARAGE_ITEMS);
    }

    public List<GrupeResponse.Group> getGroups() {
        return groups;
    }

    public String getLastFirebaseId() {return Stash.getString(LAST_FIREBASE_ID); }

    public List<Notification> getNotifications() {
        return Stash.getArrayList(NOTIFICATIONS, Notification.class);
    }

    public String getPhone() {
        return Stash.getString(CURRENT_PHONE);
    }

    public List<SearchHit> getRecentSearches() {
        return Stash.getArrayList(RECENT_SEARCH, SearchHit.class);
    }

    public int getRetryCount() {

        return Stash.getInt(CURRENT_AD_RETRY_COUNT);
    }

    public int getSavedSearchCount() {
        return Stash.getInt(SAVED_SEARCH_COUNT);
    }

    public Settings getSettings() {
        return Stash.getObject(SETTINGS, Settings.class);
    }

    public List<SyncInfo> getSyncInfo() {
        return Stash.getArrayList(SYNC_INFO, SyncInfo.class);
    }

    /**
     * Never returns null: when nothing is stored, an empty Tags is created and persisted right
     * away.
     */
    public Tags getTags() {

        Tags tags = Stash.getObject(AD_TAGS, Tags.class);

        if(tags == null ) {

            tags = new Tags();
            Stash.put(AD_TAGS, tags);
        }

        return tags;
    }

    public String getToken() {
        return Stash.getString(TOKEN);
    }

    /**
     * Defaults to 0 when no count has been stored.
     */
    public int getUnreadCount() {
        return Stash.getInt(UNREAD_CHAT_COUNT, 0);
    }

    public User getUserData() {
        return Stash.getObject(KORISNIK_PROFIL, User.class);
    }

    public UserInfo getUserInfo() {
        return Stash.getObject(USER_INFO, UserInfo.class);
    }

    public int getUserStatus() {
        return Stash.getInt(USER_STATUS);
    }

    public Map<String, Boolean> getVersionLogs() {
        return Stash.getObject(VERSION_LOG, HashMap.class);
    }

    /**
     * Stores empty strings, which isPhoneVerified rejects for any phone and token.
     */
    public void inverifyPhone() {

        Stash.put(IS_PHONE_VERIFIED, new Pair<>("", ""));
    }

    public boolean isGledajOglase() {
        return Stash.getBoolean(GLEDAJ_OGLASE);
    }

    /**
     * Defaults to false when never stored.
     */
    public boolean isInfoLayoutOpen() {
        return Stash.getBoolean(INFO_OPEN, false);
    }

    /**
     * True only when a pair is stored, both parts are non-empty, and they equal the given phone
     * and token exactly.
     */
    public boolean isPhoneVerified(String phone, String token) {

        Pair<String, String> data = Stash.getObject(IS_PHONE_VERIFIED, Pair.class);
        return data != null && !data.first.isEmpty() && !data.second.isEmpty() && data.first.equals(phone) && data.second.equals(token);
    }

    /**
     * Decides from the stored user profile's username, not from the flag written by
     * setUserLoggedIn.
     */
    public boolean isUserLoggedIn() {

        return getInstance().getUserData() != null && getInstance().getUserData().getUsername() != null && !getInstance().getUserData().getUsername().isEmpty();
    }

    /**
     * Collects the buyer ids stored for the given ad, removes those entries and returns the ids.
     * Example: stored [(5,1), (7,2), (5,3)] with adId 5 returns [3, 1] and leaves [(7,2)].
     */
    public List<Integer> removeChatNotifications(int adId) {

        List<Pair<Integer, Integer>> data = Stash.getArrayList(NOTIFICATION_CHAT_MAP, IntPair.class);
        if (data == null) return new ArrayList<>();
        List<Integer> tmp = new ArrayList<>();
        List<Integer> toDelete = new ArrayList<>();

        // Walking backwards fills toDelete with descending indices. Removing them in that order
        // never shifts an index that is still to be removed. Unboxing each Integer to int in the
        // later loop makes remove act by index, not by value.
        for (int i = data.size() - 1; i >= 0; i--) {
            IntPair pair = (IntPair) data.get(i);
            // first is an Integer, unboxed for the comparison with adId.
            if (pair.first == adId) {
                tmp.add(pair.second);
                toDelete.add(i);
            }
        }
        // The remaining entries are written back to Stash.
        for (int i : toDelete) data.remove(i);
        Stash.put(NOTIFICATION_CHAT_MAP, data);

        return tmp;
    }

    /**
     * removeAll drops every occurrence of each given id.
     */
    public void removeFavoriteAds(List<Integer> ids) {
        List<Integer> favoriteAds = getFavoriteAds();
        favoriteAds.removeAll(ids);
        Stash.put(SAVED_ADS, favoriteAds);
    }

    public void removeFavoriteUsers(List<Integer> ids) {
        List<Integer> favoriteUsers = getFavoriteUsers();
        favoriteUsers.removeAll(ids);
        Stash.put(SAVED_USERS, favoriteUsers);
    }

    /**
     * Removes only the first stored element equal to the argument.
     */
    public void removeRecentSearche(SearchHit recentSearche) {

        List<SearchHit> recent = Stash.getArrayList(RECENT_SEARCH, SearchHit.class);
        recent.remove(recentSearche);
        Stash.put(RECENT_SEARCH, recent);
    }

    /**
     * Only the argument's keys matter; each one is removed from the stored tags whatever its
     * value.
     */
    public void removeTags(Tags tags) {

        Tags oldTags = getTags();

        if( oldTags == null ) {

            oldTags = new Tags();
        }
        else {

            for(String key : tags.keySet()) {

                oldTags.remove(key);
            }
        }

        Stash.put(AD_TAGS, oldTags);
    }

    /**
     * Replaces all stored tags with an empty set.
     */
    public void resetTags() {

        Stash.put(AD_TAGS, new Tags());
    }

    /**
     * Reads the stored counter and stores it plus one; setRetryCount sets it directly.
     */
    public void retryCount() {

        Stash.put(CURRENT_AD_RETRY_COUNT, Stash.getInt(CURRENT_AD_RETRY_COUNT) + 1);
    }

    public void saveAccessToken(String accessTokenResponse) {
        Stash.put(TOKEN, accessTokenResponse);
    }

    public void saveDrawerProfileCounters(KorisnickiPodaciResponse currentProfileCounters) {

        Stash.put(USER_COUNTERS_FOR_MENU, currentProfileCounters);
    }

    public void saveUserData(User data) {
        Stash.put(KORISNIK_PROFIL, data);
    }

    /**
     * A null map is ignored, which keeps the previous ad units.
     */
    public void setAdUnits(Map<String, AdPosition> adUnits) {
        if( adUnits == null ) return;
        this.adUnits = adUnits;
    }

    public void setCategories(KategorijaResponse categories) {
        this.categories = categories;
    }

    public void setCategoriesMap(Map<Integer, Object> data) {Stash.put(CATEGORIES_MAP, data);}

    public void setChatImages(Map<String, String> data) {
        Stash.put(CHAT_IMAGES, data);
    }

    public void setFavoriteAds(List<Integer> ids) {
        Stash.put(SAVED_ADS, ids);
    }

    public void setFavoriteUsers(List<Integer> ids) {
        Stash.put(SAVED_USERS, ids);
    }

    public void setFromAd(Ad fromAd) {
        this.fromAd = fromAd;
    }

    public void setGarageItemsCount(int count) {

        Stash.put(GARAGE_ITEMS, count);
    }

    public void setGledajOglase(boolean gledajOglase) {
        Stash.put(GLEDAJ_OGLASE, gledajOglase);
    }

    public void setGroups(List<GrupeResponse.Group> groups) {
        this.groups = groups;
    }

    public void setInfoLayoutOpen(boolean isInfoLayoutOpen) {
        Stash.put(INFO_OPEN, isInfoLayoutOpen);
    }

    public void setLastFirebaseId(String lastFifebaseId) {Stash.put(LAST_FIREBASE_ID, lastFifebaseId);}

    public void setNotifications(List<Notification> notifications) {
        Stash.put(NOTIFICATIONS, notifications);
    }

    public void setPhone(String phone) {
        Stash.put(CURRENT_PHONE, phone);
    }

    /**
     * Stores the phone and token together so that isPhoneVerified can later require both to match.
     */
    public void setPhoneVerified(String phone, String token) {

        Stash.put(IS_PHONE_VERIFIED, new Pair<>(phone, token));
    }

    public void setRetryCount(int retryCount) {

        Stash.put(CURRENT_AD_RETRY_COUNT, retryCount);
    }

    public void setSavedSearchCount(int count) {
        Stash.put(SAVED_SEARCH_COUNT, count);
    }

    public void setSettings(Settings settings) {
        Stash.put(SETTINGS, settings);
    }

    public void setShouldUpdate(boolean shouldUpdate) {

        Stash.put(SHOULD_UPDATE, shouldUpdate);
    }

    public void setSyncInfo(List<SyncInfo> data) {
        Stash.put(SYNC_INFO, data);
    }

    public void setUnreadCount(int unreadCount) {
        Stash.put(UNREAD_CHAT_COUNT, unreadCount);
    }

    public void setUserInfo(UserInfo userInfo) {
        Stash.put(USER_INFO, userInfo);
    }

    public void setUserLoggedIn(boolean login) {
        Stash.put(USER_LOGGED_IN, login);
    }

    public void setUserStatus(int status) {
        Stash.put(USER_STATUS, status);
    }

    public void setVersionLogs(Map<String, Boolean> versionLog) {
        Stash.put(VERSION_LOG, versionLog);
    }

    public boolean shouldUpdate() {

        return Stash.getBoolean(SHOULD_UPDATE);
    }

    /**
     * Gives Stash a concrete class so the stored pairs come back as Integer pairs;
     * removeChatNotifications casts elements to it.
     */
    class IntPair extends Pair<Integer, Integer> {

        public IntPair(Integer first, Integer second) {
            super(first, second);
        }
    }
}
