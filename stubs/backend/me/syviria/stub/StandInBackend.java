/*
 * The stand-in backend for tests and the start command. The app's real backend can't be had, so
 * this small HTTP server on 127.0.0.1 answers every path that the app's ApiService and its two raw
 * OkHttp calls (chat image, share image) use, in the shapes that the app's model classes read. The
 * reference data comes from stubs/backend/seed.json; what users create (accounts, ads, chats,
 * saved searches and the rest) is kept in memory for the life of the server. Paid things stay
 * unpaid: only a test's own call (markTransferPaid, giveAddon, activatePackage) changes that.
 *
 * Use: StandInBackend backend = StandInBackend.start(); point the app's server setting (system
 * property "syviria.server") at backend.url(); backend.stop() at the end.
 */
package me.syviria.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StandInBackend {

    /** The header that carries the logged-in user's token, as the app's RequestInterceptor sends it. */
    public static final String TOKEN_HEADER = "Authorization";
    private static final String TOKEN_PREFIKS = "Bearer ";

    /** One path of the API. It returns JSON (any object Gson can write) or image bytes. */
    interface Ruta {
        Object odgovori(Zahtev z) throws Exception;
    }

    /** One request: the JSON body (or the text parts of a multipart body), its files, its user. */
    static final class Zahtev {
        final JsonObject telo;
        final List<Multipart.Fajl> fajlovi;
        final Stanje.Korisnik korisnik;
        /** The stand-in's own address, for links that point back at it. */
        final String osnova;

        Zahtev(JsonObject telo, List<Multipart.Fajl> fajlovi, Stanje.Korisnik korisnik, String osnova) {
            this.osnova = osnova;
            this.telo = telo;
            this.fajlovi = fajlovi;
            this.korisnik = korisnik;
        }
    }

    private final HttpServer server;
    private final ExecutorService niti;
    private final Stanje stanje;
    private final Map<String, Ruta> rute = new HashMap<>();
    private final List<String> nepoznate = new ArrayList<>();
    private final Map<String, Integer> brojZahteva = new HashMap<>();
    private final Map<String, Headers> zaglavlja = new HashMap<>();
    /** path -> {HTTP status, how many answers are left} */
    private final Map<String, int[]> nametnuti = new HashMap<>();

    private StandInBackend(HttpServer server, Stanje stanje) {
        this.server = server;
        this.stanje = stanje;
        this.niti = Executors.newFixedThreadPool(8);
        RuteKorisnici.registruj(rute, stanje);
        RuteOglasi.registruj(rute, stanje);
        RuteChat.registruj(rute, stanje);
        RuteOstalo.registruj(rute, stanje);
        server.createContext("/", this::obradi);
        server.setExecutor(niti);
    }

    /** Loads the seed and starts listening on 127.0.0.1 on a free port. */
    public static StandInBackend start() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            StandInBackend backend = new StandInBackend(server, new Stanje(Stanje.ucitajSeed()));
            server.start();
            return backend;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in backend did not start", e);
        }
    }

    /** The base address, e.g. "http://127.0.0.1:40123". */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        niti.shutdownNow();
    }

    /** Paths the app called that the stand-in does not know (each is also printed on stderr). */
    public List<String> unknownPaths() {
        synchronized (stanje) {
            return new ArrayList<>(nepoznate);
        }
    }

    // ---- test hooks: plain calls, not HTTP ----

    /** The last SMS code "sent" to a phone, in any form ("+382 67 123 456", "38267123456"). */
    public String lastSmsCode(String phone) {
        synchronized (stanje) {
            return stanje.smsKodovi.get(Stanje.telefon(phone));
        }
    }

    /**
     * Creates a fully registered user (with the free package) as if it had signed up in the app, and
     * returns {id, token}. userTypeId 1 is a private user; 2 to 6 are the shop types.
     */
    public UserLogin registerUser(String phone, String password, int userTypeId) {
        synchronized (stanje) {
            if (stanje.poTelefonu(phone) != null) throw new IllegalArgumentException("phone already registered: " + phone);
            Stanje.Korisnik k = stanje.noviKorisnik(phone, userTypeId);
            k.lozinka = password;
            k.podaci.addProperty("name", "Test");
            k.podaci.addProperty("surname", "Korisnik");
            k.podaci.getAsJsonArray("userAddresses").add(J.o("id", stanje.noviId(), "country", J.o("id", 1, "name", "Crna Gora"),
                    "city", stanje.grad(1), "location", stanje.nadji("locations", 1), "street", "Test 1", "sviOglasi", true));
            k.zavrsen = true;
            return new UserLogin(k.id, k.token);
        }
    }

    /** The id and token of a user, as the app stores them after logging in. */
    public static final class UserLogin {
        public final int id;
        public final String token;

        UserLogin(int id, String token) {
            this.id = id;
            this.token = token;
        }
    }

    /**
     * Places an ad of a user (an oldtimer in Podgorica) in a status: Published, Unpublished, Paused,
     * Expired, Rejected or Sold, as if it had been added and last refreshed 40 days ago, so that it
     * sorts after every seed ad; returns its id.
     */
    public int addAd(int userId, String title, String status) {
        synchronized (stanje) {
            Stanje.Oglas o = new Stanje.Oglas();
            o.id = stanje.noviId();
            String kada = J.vreme(System.currentTimeMillis() - 40 * 86_400_000L);
            o.p = J.o("user", userId, "category", 12, "title", title, "price", 1000, "priceType", 1, "country", 1,
                    "city", 1, "location", 1, "listing", 1, "duration", 30, "status", status,
                    "createdAt", kada, "activated", kada, "refreshed", kada);
            stanje.dopuniOglas(o);
            stanje.oglasi.put(o.id, o);
            return o.id;
        }
    }

    /** An ad in the list shape of /ads/list, with its refreshed time and autoRefresh flag. */
    public JsonObject adItem(int adId) {
        synchronized (stanje) {
            Stanje.Oglas o = stanje.oglasi.get(adId);
            return o == null ? null : stanje.oglasStavka(o);
        }
    }

    /** Marks a payment (the trackId the app sent to /transfer/createLink) as paid. */
    public void markTransferPaid(String trackId) {
        synchronized (stanje) {
            JsonObject t = stanje.transferi.get(trackId);
            if (t == null) {
                t = stanje.noviTransfer(trackId, 0, new JsonArray());
            }
            t.addProperty("placeno", true);
        }
    }

    /** Gives a user an active add-on, found by its id or its action label (e.g. "rewardCard"). */
    public void giveAddon(int userId, String idOrLabel) {
        synchronized (stanje) {
            Stanje.Korisnik k = stanje.korisnici.get(userId);
            JsonObject addon = stanje.dodatak(idOrLabel);
            if (k == null || addon == null) throw new IllegalArgumentException("no user " + userId + " or add-on " + idOrLabel);
            k.aktivniDodaci.add(addon.deepCopy());
            if ("rewardCard".equals(J.s(J.obj(addon, "action"), "label")) && k.kartica == null) {
                k.kartica = J.o("activated", J.sada(), "name", k.imePrezime(), "number", String.format("%016d", 4000000000000000L + k.id));
            }
        }
    }

    /** Marks the user's package as expired. */
    public void expirePackage(int userId) {
        synchronized (stanje) {
            stanje.korisnici.get(userId).paket.addProperty("expired", true);
        }
    }

    /** Activates the user's package (a test's own call only; the stand-in never does it itself). */
    public void activatePackage(int userId) {
        synchronized (stanje) {
            JsonObject paket = stanje.korisnici.get(userId).paket;
            paket.addProperty("activated", J.sada());
            paket.addProperty("expired", false);
        }
    }

    /**
     * The next answers on a path, as many as times, carry the HTTP status (e.g. 437, an app version
     * the server no longer serves; 438, under construction; 500) and a plain error body instead of
     * the route's answer; the route does not run. times 0 ends it.
     */
    public void forceStatus(String path, int status, int times) {
        synchronized (stanje) {
            if (times > 0) nametnuti.put(path, new int[]{status, times});
            else nametnuti.remove(path);
        }
    }

    /** How many requests a path has had since the server started. */
    public int requests(String path) {
        synchronized (stanje) {
            return brojZahteva.getOrDefault(path, 0);
        }
    }

    /** A header of the last request on a path (null without such a request or header). */
    public String lastHeader(String path, String header) {
        synchronized (stanje) {
            Headers h = zaglavlja.get(path);
            return h == null ? null : h.getFirst(header);
        }
    }

    // ---- state to look at in assertions (copies, as the app would read them) ----

    /** Every ad, in the detail shape of /ads/getBySeo. */
    public List<JsonObject> ads() {
        synchronized (stanje) {
            List<JsonObject> lista = new ArrayList<>();
            for (Stanje.Oglas o : stanje.oglasi.values()) lista.add(stanje.oglasDetalji(o));
            return lista;
        }
    }

    /** A user in the shape of /user/getById's "user". */
    public JsonObject user(int userId) {
        synchronized (stanje) {
            Stanje.Korisnik k = stanje.korisnici.get(userId);
            return k == null ? null : stanje.korisnikJson(k);
        }
    }

    public List<JsonObject> reports() {
        return kopije(stanje.prijave);
    }

    public List<JsonObject> savedSearches() {
        return kopije(stanje.pretrage);
    }

    public List<JsonObject> formSubmissions() {
        return kopije(stanje.formulari);
    }

    public List<JsonObject> promoRequests() {
        return kopije(stanje.promoZahtevi);
    }

    public List<JsonObject> addonRequests() {
        return kopije(stanje.dodatakZahtevi);
    }

    public List<JsonObject> garageItems() {
        synchronized (stanje) {
            List<JsonObject> lista = new ArrayList<>();
            for (Stanje.Oglas o : stanje.garaza.values()) lista.add(stanje.oglasDetalji(o));
            return lista;
        }
    }

    /** Every conversation with all its messages. */
    public List<JsonObject> conversations() {
        synchronized (stanje) {
            List<JsonObject> lista = new ArrayList<>();
            for (Stanje.Razgovor r : stanje.razgovori.values()) lista.add(stanje.razgovorJson(r, r.user1, true));
            return lista;
        }
    }

    private List<JsonObject> kopije(List<JsonObject> izvor) {
        synchronized (stanje) {
            List<JsonObject> lista = new ArrayList<>();
            for (JsonObject o : izvor) lista.add(o.deepCopy());
            return lista;
        }
    }

    // ---- HTTP ----

    private void obradi(HttpExchange ex) throws IOException {
        try {
            String putanja = ex.getRequestURI().getPath().trim();
            if ("GET".equalsIgnoreCase(ex.getRequestMethod())) {
                posalji(ex, 200, "text/html; charset=utf-8",
                        ("<html><body>Stand-in backend: " + putanja + "</body></html>").getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] telo;
            try (InputStream in = ex.getRequestBody()) {
                telo = in.readAllBytes();
            }
            JsonObject polja = new JsonObject();
            List<Multipart.Fajl> fajlovi = new ArrayList<>();
            String tip = ex.getRequestHeaders().getFirst("Content-Type");
            if (tip != null && tip.toLowerCase().startsWith("multipart/")) {
                Multipart.procitaj(telo, Multipart.granica(tip), polja, fajlovi);
            } else if (telo.length > 0) {
                JsonElement e = JsonParser.parseString(new String(telo, StandardCharsets.UTF_8));
                if (e.isJsonObject()) polja = e.getAsJsonObject();
            }
            Object odgovor;
            int kod = 200;
            synchronized (stanje) {
                brojZahteva.merge(putanja, 1, Integer::sum);
                Headers h = new Headers();
                h.putAll(ex.getRequestHeaders());
                zaglavlja.put(putanja, h);
                Ruta ruta = rute.get(putanja);
                int[] nametnut = nametnuti.get(putanja);
                if (nametnut != null) {
                    if (--nametnut[1] <= 0) nametnuti.remove(putanja);
                    odgovor = J.o("error", "HTTP " + nametnut[0], "status", -1);
                    kod = nametnut[0];
                } else if (ruta == null) {
                    nepoznate.add(putanja);
                    System.err.println("stand-in backend: unknown path " + putanja);
                    odgovor = J.o("error", "Nepoznata putanja " + putanja, "status", -1);
                    kod = 404;
                } else {
                    odgovor = ruta.odgovori(new Zahtev(polja, fajlovi, korisnik(ex, polja), url()));
                }
            }
            if (odgovor instanceof byte[]) {
                posalji(ex, kod, "image/png", (byte[]) odgovor);
            } else {
                posalji(ex, kod, "application/json; charset=utf-8", J.GSON.toJson(J.tree(odgovor)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            posalji(ex, 500, "application/json; charset=utf-8",
                    J.GSON.toJson(J.o("error", String.valueOf(e), "status", -1)).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The user of a request: the token in the header, else a "token" or "authtoken" in the body. */
    private Stanje.Korisnik korisnik(HttpExchange ex, JsonObject telo) {
        Stanje.Korisnik k = korisnikPoTokenu(ex, telo);
        if (k != null) k.aktivan = J.sada();
        return k;
    }

    private Stanje.Korisnik korisnikPoTokenu(HttpExchange ex, JsonObject telo) {
        String zaglavlje = ex.getRequestHeaders().getFirst(TOKEN_HEADER);
        if (zaglavlje != null && zaglavlje.startsWith(TOKEN_PREFIKS)) {
            Stanje.Korisnik k = stanje.poTokenu.get(zaglavlje.substring(TOKEN_PREFIKS.length()).trim());
            if (k != null) return k;
        }
        String token = J.s(telo, "token");
        if (token == null) token = J.s(telo, "authtoken");
        return token == null ? null : stanje.poTokenu.get(token);
    }

    private static void posalji(HttpExchange ex, int kod, String tip, byte[] telo) throws IOException {
        ex.getResponseHeaders().set("Content-Type", tip);
        ex.sendResponseHeaders(kod, telo.length == 0 ? -1 : telo.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(telo);
        }
    }
}
