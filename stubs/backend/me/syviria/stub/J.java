/*
 * Part of the stand-in backend for tests and the start command (see StandInBackend): small helpers
 * for building and reading the JSON that the stand-in answers and receives.
 */
package me.syviria.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.internal.LazilyParsedNumber;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class J {

    static final Gson GSON = new Gson();

    private static final DateTimeFormatter VREME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    private J() {
    }

    /** An object from key, value pairs; a null value leaves the key out. */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) o.add((String) kv[i], tree(kv[i + 1]));
        }
        return o;
    }

    static JsonArray a(Collection<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add(tree(item));
        return a;
    }

    static JsonElement tree(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        return GSON.toJsonTree(v);
    }

    static JsonObject kopija(JsonObject o) {
        return o == null ? null : o.deepCopy();
    }

    /** The time in the server's form, e.g. "2020-03-15T10:20:30.123Z". */
    static String sada() {
        return VREME.format(Instant.now());
    }

    static String vreme(long millis) {
        return VREME.format(Instant.ofEpochMilli(millis));
    }

    static long millis(String vreme) {
        try {
            return Instant.parse(vreme).toEpochMilli();
        } catch (Exception e) {
            return 0;
        }
    }

    static boolean ima(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull();
    }

    static String s(JsonObject o, String k) {
        if (!ima(o, k)) return null;
        JsonElement e = o.get(k);
        if (e.isJsonPrimitive()) return e.getAsString();
        return e.toString();
    }

    /** A whole number, also from text such as "5"; null when absent, empty or not a number. */
    static Integer i(JsonObject o, String k) {
        if (!ima(o, k)) return null;
        JsonElement e = o.get(k);
        if (e.isJsonObject() && ima(e.getAsJsonObject(), "id")) return i(e.getAsJsonObject(), "id");
        if (!e.isJsonPrimitive()) return null;
        try {
            return (int) Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    static int i(JsonObject o, String k, int pocetna) {
        Integer v = i(o, k);
        return v == null ? pocetna : v;
    }

    static Double d(JsonObject o, String k) {
        if (!ima(o, k) || !o.get(k).isJsonPrimitive()) return null;
        try {
            return Double.parseDouble(o.get(k).getAsString().trim().replace(',', '.'));
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    static Boolean b(JsonObject o, String k) {
        if (!ima(o, k) || !o.get(k).isJsonPrimitive()) return null;
        String v = o.get(k).getAsString();
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    static JsonObject obj(JsonObject o, String k) {
        return ima(o, k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : null;
    }

    static JsonArray arr(JsonObject o, String k) {
        return ima(o, k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    /** Whole numbers of an array, its objects read by their "id". */
    static List<Integer> brojevi(JsonObject o, String k) {
        List<Integer> lista = new ArrayList<>();
        for (JsonElement e : arr(o, k)) {
            Integer v = i(J.o("v", e), "v");
            if (v != null) lista.add(v);
        }
        return lista;
    }

    /**
     * A text part of a multipart body: the app sends strings as they are and every other value as
     * its JSON text, so JSON-looking text is read as JSON.
     */
    static JsonElement izTeksta(String tekst) {
        String t = tekst.trim();
        if (t.equals("null")) return JsonNull.INSTANCE;
        if (t.equals("true") || t.equals("false")) return new JsonPrimitive(Boolean.parseBoolean(t));
        if (t.matches("-?(0|[1-9]\\d{0,15})(\\.\\d+)?")) return new JsonPrimitive(new LazilyParsedNumber(t));
        if (t.startsWith("{") || t.startsWith("[") || t.startsWith("\"")) {
            try {
                return JsonParser.parseString(t);
            } catch (Exception e) {
                return new JsonPrimitive(tekst);
            }
        }
        return new JsonPrimitive(tekst);
    }
}
