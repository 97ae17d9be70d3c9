package me.syviria.android.app.pretraga;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.stub.StandInBackend;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * A seller of the stand-in for the browsing tests, who acts over the stand-in's HTTP API as test
 * data: posts ads (so that a list has more than one page, or so that a test user owns an ad),
 * refreshes one, and at the end takes the posted ads off the lists (marked sold), so that other
 * tests see the stand-in's seed lists again.
 */
final class StandInOglasi {

    /**
     * All users share one client, so OkHttp can reuse its connections.
     */
    private static final OkHttpClient KLIJENT = new OkHttpClient();

    private final StandInBackend backend;
    final int id;
    private final String token;
    /**
     * Only the ids of ads this user posted, so that ukloni takes exactly these off the lists.
     */
    private final List<Integer> oglasi = new ArrayList<>();

    private StandInOglasi(StandInBackend backend, int id, String token) {
        this.backend = backend;
        this.id = id;
        this.token = token;
    }

    /** A new user of the type (1 a private user, 3 a car lot whose free package allows 20 ads). */
    static StandInOglasi novi(StandInBackend backend, String telefon, int tip) {
        StandInBackend.UserLogin prodavac = backend.registerUser(telefon, "lozinka1", tip);
        return new StandInOglasi(backend, prodavac.id, prodavac.token);
    }

    /** A user of the seed, logged in with its phone and password. */
    static StandInOglasi izSeeda(StandInBackend backend, String telefon, String lozinka) {
        JsonObject prijava = new JsonObject();
        prijava.addProperty("phone", telefon);
        prijava.addProperty("password", lozinka);
        // Login goes without a token, since login is the call that returns one.
        JsonObject odgovor = posalji(backend, null, "/auth/login", prijava);
        return new StandInOglasi(backend, odgovor.getAsJsonObject("user").get("id").getAsInt(), odgovor.get("token").getAsString());
    }

    /** Stores this user on the device as the app's login does. */
    void naUredjaju() {
        StorageManager.getInstance().saveUserData(new Gson().fromJson(backend.user(id), User.class));
        StorageManager.getInstance().saveAccessToken(token);
    }

    /** Posts an ad in "Putnička vozila" and returns its id. */
    int dodaj(String naslov, double cijena) {
        JsonObject oglas = new JsonObject();
        oglas.addProperty("category", 11);
        oglas.addProperty("title", naslov);
        oglas.addProperty("price", cijena);
        oglas.addProperty("priceType", 1);
        oglas.addProperty("city", 1);
        int adId = posalji(backend, token, "/ads/add", oglas).getAsJsonObject("ad").get("id").getAsInt();
        // Recorded so that ukloni marks this ad sold after the test.
        oglasi.add(adId);
        return adId;
    }

    /** Refreshes an ad of this user and returns the stand-in's status. */
    int obnovi(int adId) {
        JsonObject oglas = new JsonObject();
        oglas.addProperty("adId", adId);
        return posalji(backend, token, "/ads/refresh", oglas).get("status").getAsInt();
    }

    /** Takes the posted ads off the lists. */
    void ukloni() {
        // The ads are marked sold rather than deleted, and sold ads leave the lists.
        for (int adId : oglasi) {
            JsonObject oglas = new JsonObject();
            oglas.addProperty("adId", adId);
            posalji(backend, token, "/ads/markSold", oglas);
        }
        // Cleared so that a second call to ukloni sends nothing.
        oglasi.clear();
    }

    private static JsonObject posalji(StandInBackend backend, String token, String putanja, JsonObject telo) {
        Request.Builder zahtev = new Request.Builder().url(backend.url() + putanja)
                .post(RequestBody.create(telo.toString(), MediaType.get("application/json")));
        if (token != null) {
            // The header is only set when there is a token. Login is sent without it.
            zahtev.header(StandInBackend.TOKEN_HEADER, "Bearer " + token);
        }
        try (Response odgovor = KLIJENT.newCall(zahtev.build()).execute()) {
            // The body is parsed whatever the HTTP status, so an error reply shows up as a missing
            // field, not as a status check.
            return JsonParser.parseString(odgovor.body().string()).getAsJsonObject();
        } catch (IOException e) {
            // An I/O failure becomes an AssertionError, so callers fail the test without declaring
            // checked exceptions.
            throw new AssertionError(e);
        }
    }
}
