/*
 * Stand-in for com.fxn.stash.Stash (the "Stash" key-value library), which no registry here serves.
 * It keeps values for real in the default SharedPreferences, as the library does: strings, ints and
 * booleans as themselves, every other object (lists, maps, models) as JSON written with Gson, so
 * they survive a restart of the app. Only the members that the app calls.
 */
package com.fxn.stash;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class Stash {

    private static final String TAG = "Stash";
    private static final Gson gson = new Gson();
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    private static SharedPreferences prefs() {
        if (sp == null) throw new NullPointerException("Call init() method in application class");
        return sp;
    }

    public static void put(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Any other object, lists and maps included, is stored as its JSON.
     */
    public static void put(String key, Object value) {
        prefs().edit().putString(key, gson.toJson(value)).apply();
    }

    /**
     * An empty string when nothing is stored under the key.
     */
    public static String getString(String key) {
        return prefs().getString(key, "");
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        return prefs().getInt(key, defaultValue);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    /**
     * The object read back from its JSON as tClass, or null when nothing (or no valid JSON) is stored.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getObject(String key, Class<?> tClass) {
        try {
            return (T) gson.fromJson(prefs().getString(key, ""), tClass);
        } catch (RuntimeException e) {
            Log.e(TAG, "getObject " + key, e);
            return null;
        }
    }

    /**
     * The list read back with elements of tClass; an empty list when nothing is stored.
     */
    public static <T> ArrayList<T> getArrayList(String key, Class<?> tClass) {
        String data = prefs().getString(key, "");
        if (data == null || data.trim().isEmpty()) return new ArrayList<>();
        return gson.fromJson(data, TypeToken.getParameterized(ArrayList.class, tClass).getType());
    }

    public static void clearAll() {
        prefs().edit().clear().apply();
    }
}
