/*
 * Part of the stand-in backend for tests and the start command (see StandInBackend): the seed's
 * reference data and everything that users create, kept in memory, with the conversions into the
 * shapes that the app's model classes read.
 */
package me.syviria.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Stanje {

    /** A user account: the stored User fields plus what only the server knows. */
    static final class Korisnik {
        int id;
        String username;
        String token;
        String lozinka;
        String telefon;
        /** True once the profile is filled in (name and password); until then a check gives status 1. */
        boolean zavrsen;
        /** name, surname, gender, birthday, description, allowMessages, type, email, logo, phones, userAddresses, media, firebaseIds */
        JsonObject podaci = new JsonObject();
        JsonObject paket;
        List<JsonObject> aktivniDodaci = new ArrayList<>();
        JsonObject kartica;
        Set<Integer> omiljeniOglasi = new LinkedHashSet<>();
        Set<Integer> omiljeniKorisnici = new LinkedHashSet<>();
        List<JsonObject> obavestenja = new ArrayList<>();
        /** Times of the user's ad refreshes, for the daily refresh limit. */
        List<Long> obnove = new ArrayList<>();
        String aktivan = J.sada();

        int tip() {
            return J.i(J.obj(podaci, "type"), "id", 1);
        }

        String imePrezime() {
            String ime = J.s(podaci, "name");
            String prezime = J.s(podaci, "surname");
            return ((ime == null ? "" : ime) + (prezime == null ? "" : " " + prezime)).trim();
        }
    }

    /** An ad or a garage item; p holds its fields under the names that /ads/add sends. */
    static final class Oglas {
        int id;
        JsonObject p = new JsonObject();

        int korisnik() {
            return J.i(p, "user", 0);
        }

        String status() {
            return J.s(p, "status");
        }
    }

    /** A chat between two users. */
    static final class Razgovor {
        int id;
        int user1;
        int user2;
        /** Id of the user who blocked the conversation, 0 when it is open. */
        int blokirao;
        List<JsonObject> poruke = new ArrayList<>();
        Set<Integer> obrisali = new LinkedHashSet<>();

        int drugi(int korisnik) {
            return korisnik == user1 ? user2 : user1;
        }
    }

    final JsonObject seed;
    final Map<Integer, Korisnik> korisnici = new LinkedHashMap<>();
    final Map<String, Korisnik> poTokenu = new HashMap<>();
    final Map<String, String> smsKodovi = new HashMap<>();
    final Map<String, Long> smsVreme = new HashMap<>();
    final Map<Integer, Oglas> oglasi = new LinkedHashMap<>();
    final Map<Integer, Oglas> garaza = new LinkedHashMap<>();
    final Map<Integer, Razgovor> razgovori = new LinkedHashMap<>();
    final List<JsonObject> prijave = new ArrayList<>();
    final List<JsonObject> pretrage = new ArrayList<>();
    final List<JsonObject> formulari = new ArrayList<>();
    final List<JsonObject> promoZahtevi = new ArrayList<>();
    final List<JsonObject> dodatakZahtevi = new ArrayList<>();
    final Map<String, JsonObject> transferi = new LinkedHashMap<>();
    final Map<Integer, byte[]> slike = new HashMap<>();
    private final Map<String, Map<Integer, JsonObject>> indeksi = new HashMap<>();
    private int sledeciId = 10000;

    Stanje(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : J.arr(seed, "categories")) {
            dopuniKategoriju(e.getAsJsonObject());
            for (JsonElement c : J.arr(e.getAsJsonObject(), "children")) dopuniKategoriju(c.getAsJsonObject());
        }
        for (JsonElement e : J.arr(seed, "specifications")) {
            JsonObject sp = e.getAsJsonObject();
            if (!sp.has("options")) sp.add("options", new JsonArray());
            if (!sp.has("placeholder")) sp.add("placeholder", sp.get("title"));
            if (!sp.has("dependent")) sp.addProperty("dependent", 0);
            if (!sp.has("weightCatalog")) sp.add("weightCatalog", sp.get("id"));
        }
        for (JsonElement e : J.arr(seed, "users")) ucitajKorisnika(e.getAsJsonObject());
        for (JsonElement e : J.arr(seed, "ads")) {
            Oglas o = oglasIzSeeda(e.getAsJsonObject());
            oglasi.put(o.id, o);
        }
        for (JsonElement e : J.arr(seed, "garage")) {
            Oglas o = oglasIzSeeda(e.getAsJsonObject());
            garaza.put(o.id, o);
        }
        for (JsonElement e : J.arr(seed, "conversations")) {
            JsonObject c = e.getAsJsonObject();
            Razgovor r = new Razgovor();
            r.id = J.i(c, "id");
            r.user1 = J.i(c, "user1");
            r.user2 = J.i(c, "user2");
            int n = 0;
            for (JsonElement m : J.arr(c, "messages")) {
                JsonObject poruka = m.getAsJsonObject().deepCopy();
                poruka.addProperty("id", noviId());
                poruka.addProperty("conversation", r.id);
                poruka.addProperty("createdAt", J.vreme(System.currentTimeMillis() - (J.arr(c, "messages").size() - n++) * 3_600_000L));
                r.poruke.add(poruka);
            }
            razgovori.put(r.id, r);
        }
    }

    /** The fields that every seed category has alike, so that the seed need not repeat them. */
    private static void dopuniKategoriju(JsonObject k) {
        String seo = J.s(k, "seo");
        JsonObject osnovno = J.o("shortTitle", k.get("title"), "icon", "ico-" + seo, "online", true, "hideIcon", false,
                "specsShown", true, "compatibilityYears", false, "compatibilityCategories", new JsonArray(),
                "weightInGroup", k.get("weight"), "weightInParent", k.get("weight"),
                "titleSpecification1", "BrandModel".equals(J.s(k, "requiredAdOptions")) ? 1 : 0,
                "createdAt", "2020-01-01T00:00:00.000Z", "updatedAt", "2020-01-01T00:00:00.000Z");
        for (Map.Entry<String, JsonElement> e : osnovno.entrySet()) {
            if (!k.has(e.getKey())) k.add(e.getKey(), e.getValue());
        }
    }

    /** A seed ad: "daysAgo" dates it back, "listingDays" makes its paid listing run from now. */
    private Oglas oglasIzSeeda(JsonObject izvor) {
        Oglas o = new Oglas();
        o.p = izvor.deepCopy();
        o.id = J.i(o.p, "id");
        long sada = System.currentTimeMillis();
        if (J.ima(o.p, "daysAgo")) {
            String kada = J.vreme(sada - (long) (J.d(o.p, "daysAgo") * 86_400_000L));
            o.p.addProperty("createdAt", kada);
            o.p.addProperty("activated", kada);
            o.p.addProperty("refreshed", kada);
            o.p.remove("daysAgo");
        }
        if (J.ima(o.p, "listingDays")) {
            o.p.addProperty("listingStatus", "Active");
            o.p.addProperty("listingActivated", J.s(o.p, "activated") == null ? J.vreme(sada) : J.s(o.p, "activated"));
            o.p.addProperty("listingExpiration", J.vreme(sada + J.i(o.p, "listingDays") * 86_400_000L));
            o.p.remove("listingDays");
        }
        dopuniOglas(o);
        return o;
    }

    /** stubs/backend/seed.json, found from the working directory (the project directory under Maven). */
    static JsonObject ucitajSeed() {
        Path dir = Paths.get(System.getProperty("user.dir")).toAbsolutePath();
        for (Path d = dir; d != null; d = d.getParent()) {
            Path seed = d.resolve("stubs/backend/seed.json");
            if (Files.exists(seed)) {
                try {
                    return JsonParser.parseString(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8)).getAsJsonObject();
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("stubs/backend/seed.json not found from " + dir);
    }

    int noviId() {
        return ++sledeciId;
    }

    /** A phone in one form: digits only, e.g. "+382 67 123 456" gives "38267123456". */
    static String telefon(String broj) {
        return broj == null ? null : broj.replaceAll("[^0-9]", "");
    }

    // ---- reference data ----

    /** A seed list as id → object, e.g. "brands"; categories include their children. */
    Map<Integer, JsonObject> indeks(String lista) {
        return indeksi.computeIfAbsent(lista, k -> {
            Map<Integer, JsonObject> m = new LinkedHashMap<>();
            for (JsonElement e : J.arr(seed, k)) {
                JsonObject o = e.getAsJsonObject();
                m.put(J.i(o, "id", 0), o);
                for (JsonElement c : J.arr(o, "children")) m.put(J.i(c.getAsJsonObject(), "id", 0), c.getAsJsonObject());
                for (JsonElement c : J.arr(o, "cities")) m.put(J.i(c.getAsJsonObject(), "id", 0), c.getAsJsonObject());
            }
            return m;
        });
    }

    JsonObject nadji(String lista, Integer id) {
        return id == null ? null : indeks(lista).get(id);
    }

    /** A seed object without its nested lists, for use inside another object. */
    static JsonObject plitko(JsonObject o, String... izbaci) {
        if (o == null) return null;
        JsonObject k = o.deepCopy();
        for (String i : izbaci) k.remove(i);
        return k;
    }

    JsonObject kategorija(Integer id) {
        return plitko(nadji("categories", id), "children", "filters", "fields", "garageFields", "sortings", "form");
    }

    /** Ids of a category and of its children. */
    Set<Integer> kategorijaSaDecom(int id) {
        Set<Integer> ids = new LinkedHashSet<>();
        ids.add(id);
        JsonObject k = nadji("categories", id);
        for (JsonElement c : J.arr(k, "children")) ids.add(J.i(c.getAsJsonObject(), "id", 0));
        return ids;
    }

    JsonObject grad(Integer id) {
        JsonObject g = nadji("regions", id);
        if (g == null) return null;
        return J.kopija(g);
    }

    JsonObject dodatak(String idIliOznaka) {
        for (JsonElement e : J.arr(seed, "addons")) {
            JsonObject a = e.getAsJsonObject();
            if (idIliOznaka.equals(J.s(a, "id")) || idIliOznaka.equals(J.s(J.obj(a, "action"), "label"))) return a;
        }
        return null;
    }

    boolean imaDodatak(Korisnik k, String oznaka) {
        for (JsonObject a : k.aktivniDodaci) {
            if (oznaka.equals(J.s(J.obj(a, "action"), "label"))) return true;
        }
        return false;
    }

    /**
     * The package a user of a type starts with: its free one, activated; a type with only paid
     * packages gets the first of them, not activated.
     */
    JsonObject paketZaTip(int tip) {
        JsonObject besplatan = null;
        JsonObject prvi = null;
        for (JsonElement e : J.arr(seed, "packages")) {
            JsonObject p = e.getAsJsonObject();
            if (J.i(p, "userType", 1) != tip) continue;
            if (prvi == null) prvi = p;
            if (besplatan == null && J.i(p, "price", 0) == 0) besplatan = p;
        }
        if (besplatan == null && prvi == null) return paketZaTip(1);
        JsonObject paket = (besplatan != null ? besplatan : prvi).deepCopy();
        paket.addProperty("activated", besplatan != null ? J.sada() : null);
        paket.addProperty("expired", false);
        return paket;
    }

    // ---- users ----

    private void ucitajKorisnika(JsonObject s) {
        Korisnik k = new Korisnik();
        k.id = J.i(s, "id");
        k.username = J.s(s, "username");
        k.lozinka = J.s(s, "password");
        k.telefon = telefon(J.s(s, "phone"));
        k.token = UUID.randomUUID().toString();
        k.zavrsen = true;
        JsonObject podaci = s.deepCopy();
        for (String polje : new String[]{"id", "username", "password", "phone", "favouriteAds", "addons", "notifications"}) podaci.remove(polje);
        podaci.add("type", tipKorisnika(J.i(s, "type", 1)));
        if (!podaci.has("phones")) {
            podaci.add("phones", J.a(List.of(J.o("id", noviId(), "phone", k.telefon, "visible", true, "viber", false, "whatsapp", false))));
        }
        k.podaci = podaci;
        osnovno(k);
        k.paket = paketZaTip(k.tip());
        for (JsonElement a : J.arr(s, "addons")) {
            JsonObject addon = dodatak(a.getAsString());
            if (addon != null) k.aktivniDodaci.add(addon.deepCopy());
        }
        k.omiljeniOglasi.addAll(J.brojevi(s, "favouriteAds"));
        for (JsonElement n : J.arr(s, "notifications")) k.obavestenja.add(n.getAsJsonObject().deepCopy());
        korisnici.put(k.id, k);
        poTokenu.put(k.token, k);
    }

    JsonObject tipKorisnika(int id) {
        JsonObject t = nadji("userTypes", id);
        return t == null ? nadji("userTypes", 1).deepCopy() : t.deepCopy();
    }

    private void osnovno(Korisnik k) {
        for (String lista : new String[]{"phones", "userAddresses", "media", "brands", "firebaseIds"}) {
            if (!k.podaci.has(lista)) k.podaci.add(lista, new JsonArray());
        }
        if (!k.podaci.has("allowMessages")) k.podaci.addProperty("allowMessages", true);
        if (!k.podaci.has("email")) k.podaci.add("email", J.o("verified", false));
    }

    /** A new account for a phone: free private user (or the given type) with the free package. */
    Korisnik noviKorisnik(String broj, int tip) {
        Korisnik k = new Korisnik();
        k.id = noviId();
        k.username = "korisnik" + k.id;
        k.token = UUID.randomUUID().toString();
        k.telefon = telefon(broj);
        k.podaci.add("type", tipKorisnika(tip));
        k.podaci.add("phones", J.a(List.of(J.o("id", noviId(), "phone", k.telefon, "visible", true, "viber", false, "whatsapp", false))));
        osnovno(k);
        k.paket = paketZaTip(tip);
        k.obavestenja.add(J.o("id", noviId(), "title", "Dobrodošli", "message", "Vaš nalog je otvoren.",
                "action", "notifications", "data", new JsonObject(), "read", false));
        korisnici.put(k.id, k);
        poTokenu.put(k.token, k);
        return k;
    }

    Korisnik poTelefonu(String broj) {
        String t = telefon(broj);
        if (t == null || t.isEmpty()) return null;
        for (Korisnik k : korisnici.values()) {
            if (t.equals(k.telefon)) return k;
            for (JsonElement e : J.arr(k.podaci, "phones")) {
                if (t.equals(telefon(J.s(e.getAsJsonObject(), "phone")))) return k;
            }
        }
        return null;
    }

    Korisnik poImenu(String username) {
        for (Korisnik k : korisnici.values()) {
            if (k.username != null && k.username.equalsIgnoreCase(username)) return k;
        }
        return null;
    }

    /** The user in the User shape, with its package, add-ons and counters. */
    JsonObject korisnikJson(Korisnik k) {
        JsonObject o = k.podaci.deepCopy();
        o.addProperty("id", k.id);
        o.addProperty("username", k.username);
        o.addProperty("active", k.aktivan);
        o.add("packages", J.a(List.of(k.paket)));
        o.add("activeAddons", J.a(k.aktivniDodaci));
        List<JsonObject> naCekanju = new ArrayList<>();
        for (JsonObject z : dodatakZahtevi) {
            if (J.i(z, "userId", 0) == k.id) naCekanju.add(z.getAsJsonObject("addon"));
        }
        o.add("pendingAddons", J.a(naCekanju));
        if (k.kartica != null) o.add("discountCard", k.kartica);
        o.addProperty("favoriteAds", k.omiljeniOglasi.size());
        o.addProperty("favoriteUsers", k.omiljeniKorisnici.size());
        o.addProperty("savedSearches", brojPretraga(k.id));
        Map<Integer, Integer> poKategoriji = new LinkedHashMap<>();
        int aktivni = 0;
        for (Oglas og : oglasi.values()) {
            if (og.korisnik() == k.id && "Published".equals(og.status())) {
                aktivni++;
                poKategoriji.merge(J.i(og.p, "category", 0), 1, Integer::sum);
            }
        }
        o.addProperty("userAds", aktivni);
        List<JsonObject> kategorije = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : poKategoriji.entrySet()) kategorije.add(J.o("id", e.getKey(), "count", e.getValue()));
        o.add("adsCategories", J.o("count", aktivni, "categories", J.a(kategorije)));
        o.add("adsServices", J.o("count", 0, "services", new JsonArray()));
        return o;
    }

    JsonObject korisnikSaTokenom(Korisnik k) {
        JsonObject o = korisnikJson(k);
        o.addProperty("token", k.token);
        return o;
    }

    int brojPretraga(int korisnik) {
        int n = 0;
        for (JsonObject p : pretrage) if (J.i(p, "user", 0) == korisnik) n++;
        return n;
    }

    /** A Gson-written java.util.Date ("Mar 15, 1990, 12:00:00 AM") or an ISO date, as "1990-03-15". */
    static String datum(String tekst) {
        if (tekst == null) return null;
        if (tekst.matches("\\d{4}-\\d{2}-\\d{2}.*")) return tekst.substring(0, 10);
        for (String obrazac : new String[]{"MMM d, yyyy, h:mm:ss a", "MMM d, yyyy h:mm:ss a", "MMM d, yyyy HH:mm:ss"}) {
            try {
                return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(
                        new SimpleDateFormat(obrazac, Locale.US).parse(tekst.replace('\u202f', ' ')));
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    // ---- ads ----

    static String seo(String naslov, int id) {
        String s = Normalizer.normalize(naslov == null ? "oglas" : naslov, Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "").replace("đ", "dj").replace("Đ", "dj")
                .toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
        return (s.isEmpty() ? "oglas" : s) + "-" + id;
    }

    /** Fills what the server sets on an ad: seo, code, times, counters. */
    void dopuniOglas(Oglas o) {
        JsonObject p = o.p;
        p.addProperty("id", o.id);
        if (!J.ima(p, "seo")) p.addProperty("seo", seo(J.s(p, "title"), o.id));
        if (!J.ima(p, "code")) p.addProperty("code", String.valueOf(100000 + o.id));
        if (!J.ima(p, "link")) p.addProperty("link", "oglas/" + J.s(p, "seo"));
        if (!J.ima(p, "createdAt")) p.addProperty("createdAt", J.sada());
        if (!J.ima(p, "activated")) p.addProperty("activated", J.s(p, "createdAt"));
        if (!J.ima(p, "refreshed")) p.addProperty("refreshed", J.s(p, "activated"));
        if (!J.ima(p, "status")) p.addProperty("status", "Published");
        if (!J.ima(p, "views")) p.addProperty("views", 0);
        if (!J.ima(p, "autoRefresh")) p.addProperty("autoRefresh", false);
        for (String lista : new String[]{"media", "specifications", "equipment", "compatibilities", "swapps"}) {
            if (!p.has(lista) || !p.get(lista).isJsonArray()) p.add(lista, new JsonArray());
        }
    }

    Oglas oglasPoSeo(String seo) {
        for (Oglas o : oglasi.values()) if (seo != null && seo.equals(J.s(o.p, "seo"))) return o;
        return null;
    }

    /** A paid listing counts only while it is active and has not expired. */
    boolean placen(Oglas o) {
        JsonObject listing = nadji("listings", J.i(o.p, "listing"));
        if (listing == null || J.d(listing, "price") == null || J.d(listing, "price") <= 0) return false;
        if (!"Active".equals(J.s(o.p, "listingStatus"))) return false;
        String istice = J.s(o.p, "listingExpiration");
        return istice == null || J.millis(istice) > System.currentTimeMillis();
    }

    private JsonObject tipCene(Integer id) {
        return nadji("priceTypes", id == null ? 1 : id);
    }

    private JsonObject specifikacija(Integer id) {
        return nadji("specifications", id);
    }

    private JsonObject naslovnaSlika(Oglas o) {
        JsonArray media = J.arr(o.p, "media");
        JsonObject izbor = null;
        for (JsonElement e : media) {
            JsonObject m = e.getAsJsonObject();
            if (izbor == null || Boolean.TRUE.equals(J.b(m, "main"))) izbor = m;
            if (Boolean.TRUE.equals(J.b(m, "main"))) break;
        }
        if (izbor == null) return J.o("fd", null, "priority", 0, "sviOglasi", true, "visible", false);
        return J.o("fd", J.s(izbor, "fd"), "priority", J.i(izbor, "priority", 0), "sviOglasi", true, "visible", true);
    }

    /** Specifications of an ad as Specification objects carrying their value. */
    private JsonArray specifikacijeSaVrednoscu(Oglas o) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : J.arr(o.p, "specifications")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject spec = specifikacija(J.i(s, "id"));
            if (spec == null) continue;
            spec = spec.deepCopy();
            JsonElement v = s.get("value");
            if (v != null && v.isJsonArray()) {
                spec.add("values", v);
                spec.addProperty("value", String.join(", ", J.GSON.fromJson(v, String[].class)));
            } else if (v != null && !v.isJsonNull()) {
                spec.addProperty("value", v.getAsString());
            }
            lista.add(spec);
        }
        return lista;
    }

    private JsonObject listing(Oglas o) {
        return nadji("listings", J.i(o.p, "listing"));
    }

    /** An ad as one item of a list (OglasPaidFree). */
    JsonObject oglasStavka(Oglas o) {
        JsonObject p = o.p;
        Korisnik vlasnik = korisnici.get(o.korisnik());
        JsonObject kategorija = kategorija(J.i(p, "category"));
        JsonArray spec = specifikacijeSaVrednoscu(o);
        JsonArray prve = new JsonArray();
        for (int i = 0; i < Math.min(3, spec.size()); i++) prve.add(spec.get(i));
        JsonObject s = J.o(
                "id", o.id, "seo", J.s(p, "seo"), "code", J.s(p, "code"),
                "titleCompiled", J.s(p, "title"),
                "price", J.d(p, "price") == null ? 0 : J.d(p, "price"),
                "oldPrice", J.d(p, "oldPrice") == null ? 0 : J.d(p, "oldPrice"),
                "priceFrom", J.d(p, "priceFrom"), "priceTo", J.d(p, "priceTo"), "discount", J.d(p, "discount"),
                "priceType", J.i(p, "priceType", 1), "typeOfPrice", tipCene(J.i(p, "priceType")),
                "priceOnRequest", Boolean.TRUE.equals(J.b(p, "priceOnRequest")),
                "media", J.arr(p, "media"), "thumbnail", naslovnaSlika(o),
                "user", o.korisnik(),
                "city", grad(J.i(p, "city")),
                "service", nadji("services", J.i(p, "service")), "serviceType", nadji("serviceTypes", J.i(p, "serviceType")),
                "product", nadji("products", J.i(p, "product")), "actualProduct", nadji("products", J.i(p, "product")),
                "brand", plitko(nadji("brands", J.i(p, "brand")), "categories"),
                "category", J.i(p, "category", 0), "actualCategory", kategorija,
                "categoryTitle", kategorija == null ? null : J.s(kategorija, "title"),
                "createdAt", J.s(p, "createdAt"), "activated", J.s(p, "activated"), "refreshed", J.s(p, "refreshed"),
                "status", J.s(p, "status"), "labelDescription", J.s(p, "labelDescription"),
                "views", J.i(p, "views", 0),
                "specifications", prve, "allSpecifications", spec,
                "listing", listing(o), "listingStatus", J.s(p, "listingStatus"),
                "listingActivated", J.s(p, "listingActivated"), "listingExpiration", J.s(p, "listingExpiration"),
                "listingDuration", J.s(p, "duration"),
                "autoRefresh", Boolean.TRUE.equals(J.b(p, "autoRefresh")),
                "compatibilities", new JsonArray(), "compatibilityBrands", new JsonArray(),
                "compatibilitiesCount", 0, "compatibilityBrandsCount", 0, "compatibilityProductCount", 0,
                "registrationCost", J.d(p, "registrationCost"), "drzavno", J.d(p, "drzavno"),
                "tehnicki", J.d(p, "tehnicki"), "polisa", J.d(p, "polisa"),
                "phones", vlasnik == null ? new JsonArray() : J.arr(vlasnik.podaci, "phones"));
        return s;
    }

    /** An ad in full (the "ad" of /ads/getBySeo, also a garage item). */
    JsonObject oglasDetalji(Oglas o) {
        JsonObject p = o.p;
        Korisnik vlasnik = korisnici.get(o.korisnik());
        JsonArray adsspecifications = new JsonArray();
        for (JsonElement e : specifikacijeSaVrednoscu(o)) {
            JsonObject spec = e.getAsJsonObject();
            adsspecifications.add(J.o("specification", spec, "value", J.s(spec, "value"), "type", J.s(spec, "type")));
        }
        JsonArray oprema = new JsonArray();
        for (Integer id : J.brojevi(p, "equipment")) {
            JsonObject eq = nadji("equipment", id);
            if (eq != null) oprema.add(eq);
        }
        JsonObject grad = grad(J.i(p, "city"));
        return J.o(
                "id", o.id, "seo", J.s(p, "seo"), "code", J.s(p, "code"),
                "title", J.s(p, "title"), "titleCompiled", J.s(p, "title"),
                "useTitleForCompiledTitle", Boolean.TRUE.equals(J.b(p, "useTitleForCompiledTitle")),
                "description", J.s(p, "description"), "status", J.s(p, "status"),
                "condition", J.s(p, "condition"), "swapp", J.s(p, "swapp"), "link", J.s(p, "link"),
                "activated", J.s(p, "activated"),
                "price", J.d(p, "price"), "oldPrice", J.d(p, "oldPrice"), "priceFrom", J.d(p, "priceFrom"),
                "priceTo", J.d(p, "priceTo"), "discount", J.d(p, "discount"), "registrationCost", J.d(p, "registrationCost"),
                "priceType", J.i(p, "priceType", 1), "typeOfPrice", tipCene(J.i(p, "priceType")),
                "priceOnRequest", Boolean.TRUE.equals(J.b(p, "priceOnRequest")),
                "listing", J.i(p, "listing", 0), "listingStatus", J.s(p, "listingStatus"),
                "duration", J.i(p, "duration", 0),
                "views", J.a(List.of(J.o("count", J.i(p, "views", 0)))),
                "user", vlasnik == null ? null : korisnikJson(vlasnik),
                "category", kategorija(J.i(p, "category")),
                "brand", plitko(nadji("brands", J.i(p, "brand")), "categories"),
                "product", nadji("products", J.i(p, "product")),
                "service", nadji("services", J.i(p, "service")), "serviceType", nadji("serviceTypes", J.i(p, "serviceType")),
                "country", nadji("countries", J.i(p, "country", 1)),
                "city", grad, "location", nadji("locations", J.i(p, "location")),
                "media", J.arr(p, "media"), "mediaMeta", J.arr(p, "media"),
                "equipment", oprema, "adsspecifications", adsspecifications,
                "adsSwapps", new JsonArray(), "compatibilities", J.arr(p, "compatibilities"),
                "compatibilitiesNew", new JsonArray(),
                "drzavno", J.d(p, "drzavno"), "tehnicki", J.d(p, "tehnicki"), "polisa", J.d(p, "polisa"));
    }

    // ---- chat ----

    JsonObject razgovorJson(Razgovor r, int gledalac, boolean saPorukama) {
        Korisnik drugi = korisnici.get(r.drugi(gledalac));
        JsonObject user = null;
        if (drugi != null) {
            JsonArray media = J.arr(drugi.podaci, "media");
            String fd = media.size() > 0 ? J.s(media.get(0).getAsJsonObject(), "fd") : null;
            user = J.o("id", drugi.id, "name", drugi.imePrezime().isEmpty() ? drugi.username : drugi.imePrezime(),
                    "username", drugi.username, "gender", J.s(drugi.podaci, "gender"), "image", fd == null ? null : J.o("fd", fd));
        }
        List<JsonObject> poruke = saPorukama ? r.poruke
                : (r.poruke.isEmpty() ? List.of() : List.of(r.poruke.get(r.poruke.size() - 1)));
        // the app reads "blocked" as 0 (open), 1 (blocked by user1) or 2 (blocked by user2)
        int blocked = r.blokirao == 0 ? 0 : (r.blokirao == r.user1 ? 1 : 2);
        return J.o("id", r.id, "user1", r.user1, "user2", r.user2, "blocked", blocked,
                "user", user, "messages", J.a(poruke));
    }

    // ---- payments ----

    JsonObject noviTransfer(String trackId, double iznos, JsonArray params) {
        JsonObject t = J.o("trackId", trackId, "amount", iznos, "additionalData", params, "placeno", false);
        transferi.put(trackId, t);
        return t;
    }
}
