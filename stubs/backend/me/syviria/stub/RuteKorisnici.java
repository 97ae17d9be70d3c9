/*
 * Part of the stand-in backend for tests and the start command (see StandInBackend): SMS codes,
 * registration, login, profiles, user types and packages, shops and favourite sellers.
 */
package me.syviria.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import me.syviria.stub.StandInBackend.Ruta;
import me.syviria.stub.StandInBackend.Zahtev;
import me.syviria.stub.Stanje.Korisnik;

final class RuteKorisnici {

    private static final Random SLUCAJNO = new Random();

    private RuteKorisnici() {
    }

    static void registruj(Map<String, Ruta> r, Stanje s) {
        r.put("/auth/sms", z -> sms(s, z));
        r.put("/auth/verifySmsCode", z -> proveriKod(s, z));
        r.put("/auth/justVerifySmsCode", z -> {
            boolean tacan = kodTacan(s, J.s(z.telo, "phone"), J.s(z.telo, "code"));
            return J.o("status", tacan ? 1 : -1);
        });
        r.put("/auth/login", z -> prijava(s, z));
        r.put("/user/update", z -> izmena(s, z));
        r.put("/user/changePass", z -> {
            if (z.korisnik == null) return J.o("status", -1, "error", "Niste prijavljeni.");
            z.korisnik.lozinka = J.s(z.telo, "newPass");
            return J.o("status", 0, "userId", z.korisnik.id);
        });
        r.put("/user/getById", z -> {
            Integer id = J.i(z.telo, "id");
            if (id == null) id = J.i(z.telo, "userId");
            return profil(s, id == null ? null : s.korisnici.get(id));
        });
        r.put("/user/getByUsername", z -> profil(s, s.poImenu(J.s(z.telo, "username"))));
        r.put("/user/addFirebaseId", z -> firebase(s, z, true));
        r.put("/user/removeFirebaseId", z -> firebase(s, z, false));
        r.put("/usertype/list", z -> J.o("userTypes", J.arr(s.seed, "userTypes")));
        r.put("/package/listByUserType", z -> {
            int tip = J.i(z.telo, "userType", 1);
            JsonArray paketi = new JsonArray();
            for (JsonElement e : J.arr(s.seed, "packages")) {
                if (J.i(e.getAsJsonObject(), "userType", 1) == tip) paketi.add(e);
            }
            return J.o("packages", paketi, "packagePrice", new JsonArray());
        });
        r.put("/user/list", z -> listaKorisnika(s, z));
        r.put("/user/listFavourites", z -> {
            if (z.korisnik == null) return J.o("favouriteUsers", new JsonArray(), "count", 0);
            int tip = J.i(z.telo, "type", 0);
            List<JsonObject> lista = new ArrayList<>();
            for (Integer id : z.korisnik.omiljeniKorisnici) {
                Korisnik k = s.korisnici.get(id);
                if (k != null && (tip == 0 || k.tip() == tip)) lista.add(s.korisnikJson(k));
            }
            return J.o("favouriteUsers", J.a(strana(lista, z.telo)), "count", lista.size());
        });
        r.put("/user/addToFavourites", z -> omiljeniKorisnik(s, z, true));
        r.put("/user/removeFromFavourites", z -> omiljeniKorisnik(s, z, false));
    }

    private static JsonObject sms(Stanje s, Zahtev z) {
        String tel = Stanje.telefon(J.s(z.telo, "phone"));
        if (tel == null || tel.length() < 6) return J.o("status", -2, "error", "Neispravan broj telefona.");
        Long zadnji = s.smsVreme.get(tel);
        if (!Boolean.TRUE.equals(J.b(z.telo, "force")) && zadnji != null && System.currentTimeMillis() - zadnji < 60_000) {
            return J.o("status", -1);
        }
        String kod = String.format(Locale.ROOT, "%06d", SLUCAJNO.nextInt(1_000_000));
        s.smsKodovi.put(tel, kod);
        s.smsVreme.put(tel, System.currentTimeMillis());
        System.err.println("stand-in backend: SMS code " + kod + " for " + tel);
        Korisnik k = s.poTelefonu(tel);
        if (k == null) return J.o("status", 0, "isBusinessUser", false);
        boolean poslovni = k.zavrsen && k.tip() != 1;
        return J.o("status", 2, "isBusinessUser", poslovni, "username", k.username, "name", k.imePrezime());
    }

    static boolean kodTacan(Stanje s, String telefon, String kod) {
        String ocekivan = s.smsKodovi.get(Stanje.telefon(telefon));
        return ocekivan != null && ocekivan.equals(kod == null ? null : kod.trim());
    }

    /** -1 wrong code; 0 a new account (made now); 1 an account whose profile is not filled in; 2 a known user. */
    private static JsonObject proveriKod(Stanje s, Zahtev z) {
        String tel = J.s(z.telo, "phone");
        if (!kodTacan(s, tel, J.s(z.telo, "code"))) return J.o("status", -1);
        s.smsKodovi.remove(Stanje.telefon(tel));
        Korisnik k = s.poTelefonu(tel);
        int status;
        if (k == null) {
            k = s.noviKorisnik(tel, 1);
            status = 0;
        } else {
            status = k.zavrsen ? 2 : 1;
        }
        return J.o("status", status, "userInfo", s.korisnikSaTokenom(k));
    }

    private static JsonObject prijava(Stanje s, Zahtev z) {
        Korisnik k = s.poTelefonu(J.s(z.telo, "phone"));
        if (k == null || k.lozinka == null) return J.o("status", -1, "error", "No authentication for user with given phone found!");
        if (!k.lozinka.equals(J.s(z.telo, "password"))) return J.o("status", -1, "error", "Invalid username or password!");
        return J.o("status", 0, "token", k.token, "user", s.korisnikJson(k));
    }

    private static JsonObject profil(Stanje s, Korisnik k) {
        if (k == null) return J.o("activeAdsCount", 0, "favouriteAdsCount", 0, "savedProfilesCount", 0, "savedSearchesCount", 0);
        JsonObject user = s.korisnikJson(k);
        return J.o("activeAdsCount", J.i(user, "userAds", 0), "favouriteAdsCount", k.omiljeniOglasi.size(),
                "savedProfilesCount", k.omiljeniKorisnici.size(), "savedSearchesCount", s.brojPretraga(k.id),
                "user", user);
    }

    private static JsonObject firebase(Stanje s, Zahtev z, boolean dodaj) {
        if (z.korisnik == null) return J.o("error", "Niste prijavljeni.");
        String id = J.s(z.telo, "firebaseId");
        JsonArray ids = J.arr(z.korisnik.podaci, "firebaseIds");
        JsonArray nova = new JsonArray();
        for (JsonElement e : ids) if (!e.getAsString().equals(id)) nova.add(e);
        if (dodaj && id != null) nova.add(id);
        z.korisnik.podaci.add("firebaseIds", nova);
        return J.o("user", s.korisnikJson(z.korisnik));
    }

    /** /user/update, as JSON or multipart: profile fields, phones, addresses, password, logo. */
    private static JsonObject izmena(Stanje s, Zahtev z) {
        Korisnik k = z.korisnik;
        if (k == null) return J.o("status", -1, "error", "Niste prijavljeni.");
        JsonObject t = z.telo;
        for (JsonElement e : J.arr(t, "phonesAdd")) {
            JsonObject ph = e.getAsJsonObject();
            String broj = Stanje.telefon(J.s(ph, "phone"));
            Korisnik drugi = s.poTelefonu(broj);
            if (J.ima(ph, "code")) {
                // a number added from the contacts screen, confirmed by its SMS code
                if (!kodTacan(s, broj, J.s(ph, "code"))) return J.o("status", -1);
                if (drugi != null) return J.o("status", drugi == k ? 1 : 2);
                s.smsKodovi.remove(broj);
            } else if (drugi != null) {
                // already this user's (e.g. the registration number sent again) or someone else's
                continue;
            }
            J.arr(k.podaci, "phones").add(J.o("id", s.noviId(), "phone", broj,
                    "visible", !Boolean.FALSE.equals(J.b(ph, "visible")),
                    "viber", Boolean.TRUE.equals(J.b(ph, "viber")), "whatsapp", Boolean.TRUE.equals(J.b(ph, "whatsapp"))));
        }
        for (JsonElement e : J.arr(t, "phonesUpdate")) {
            JsonObject ph = e.getAsJsonObject();
            for (JsonElement p : J.arr(k.podaci, "phones")) {
                JsonObject postojeci = p.getAsJsonObject();
                if (J.i(postojeci, "id", -1) == J.i(ph, "id", -2)) {
                    for (String polje : new String[]{"visible", "viber", "whatsapp"}) {
                        if (J.ima(ph, polje)) postojeci.addProperty(polje, J.b(ph, polje));
                    }
                }
            }
        }
        for (JsonElement e : J.arr(t, "addressesAdd")) {
            J.arr(k.podaci, "userAddresses").add(adresa(s, s.noviId(), e.getAsJsonObject()));
        }
        for (JsonElement e : J.arr(t, "addressesUpdate")) {
            JsonObject a = e.getAsJsonObject();
            JsonArray adrese = J.arr(k.podaci, "userAddresses");
            for (int i = 0; i < adrese.size(); i++) {
                if (J.i(adrese.get(i).getAsJsonObject(), "id", -1) == J.i(a, "id", -2)) adrese.set(i, adresa(s, J.i(a, "id"), a));
            }
        }
        for (String polje : new String[]{"name", "surname", "gender", "description"}) {
            if (J.ima(t, polje)) k.podaci.addProperty(polje, J.s(t, polje));
        }
        if (J.ima(t, "birthday")) k.podaci.addProperty("birthday", Stanje.datum(J.s(t, "birthday")));
        if (J.ima(t, "email")) k.podaci.add("email", J.o("address", J.s(t, "email"), "verified", false));
        if (J.ima(t, "allowMessages")) k.podaci.addProperty("allowMessages", J.b(t, "allowMessages"));
        if (J.ima(t, "password")) k.lozinka = J.s(t, "password");
        if (J.ima(t, "firebaseId")) J.arr(k.podaci, "firebaseIds").add(J.s(t, "firebaseId"));
        Integer tip = J.i(t, "type");
        if (tip != null && tip != k.tip() && s.nadji("userTypes", tip) != null) {
            k.podaci.add("type", s.tipKorisnika(tip));
            k.paket = s.paketZaTip(tip);
        }
        for (Multipart.Fajl f : z.fajlovi) {
            if ("logo".equals(f.polje)) {
                int id = s.noviId();
                s.slike.put(id, f.sadrzaj);
                String fd = "logo/" + id + "-" + f.ime;
                k.podaci.add("logo", J.o("fd", fd));
                k.podaci.add("media", J.a(List.of(J.o("id", id, "fd", fd, "main", true, "visible", true, "priority", 0))));
            }
        }
        if (t.has("logo") && t.get("logo").isJsonNull() && z.fajlovi.isEmpty()) {
            k.podaci.remove("logo");
            k.podaci.add("media", new JsonArray());
        }
        String ime = J.s(k.podaci, "name");
        if (ime != null && !ime.isEmpty() && k.lozinka != null) k.zavrsen = true;
        return J.o("status", 0, "token", k.token, "user", s.korisnikJson(k));
    }

    /** An address as UserAddress, its country, city and location as objects. */
    private static JsonObject adresa(Stanje s, Integer id, JsonObject a) {
        JsonObject drzava = s.nadji("countries", J.i(a, "country", 1));
        JsonObject o = J.o("id", id,
                "country", drzava == null ? null : J.o("id", J.i(drzava, "id"), "name", J.s(drzava, "name")),
                "city", s.grad(J.i(a, "city")), "location", s.nadji("locations", J.i(a, "location")),
                "sviOglasi", Boolean.TRUE.equals(J.b(a, "sviOglasi")) || Boolean.TRUE.equals(J.b(a, "main")));
        for (String polje : new String[]{"street", "zip", "lat", "lon", "monfriFrom", "monfriTo", "saturdayFrom", "saturdayTo", "sundayFrom", "sundayTo"}) {
            if (J.ima(a, polje)) o.add(polje, a.get(polje));
        }
        return o;
    }

    /** Shops and other users of a type, filtered and paged. */
    private static JsonObject listaKorisnika(Stanje s, Zahtev z) {
        JsonObject t = z.telo;
        Integer tip = J.i(t, "type");
        Integer kategorija = J.i(t, "category");
        Integer usluga = J.i(t, "service");
        Integer tipUsluge = J.i(t, "serviceType");
        String tekst = J.s(t, "fullText");
        List<JsonObject> lista = new ArrayList<>();
        for (Korisnik k : s.korisnici.values()) {
            if (!k.zavrsen) continue;
            if (tip != null && tip != 0 && k.tip() != tip) continue;
            JsonObject u = s.korisnikJson(k);
            if (!naAdresi(u, t, "country") || !naAdresi(u, t, "city") || !naAdresi(u, t, "location")) continue;
            if ((usluga != null || tipUsluge != null) && !imaUslugu(s, k, usluga, tipUsluge)) continue;
            if (kategorija != null) {
                boolean nasao = false;
                for (JsonElement c : J.arr(J.obj(u, "adsCategories"), "categories")) {
                    if (s.kategorijaSaDecom(kategorija).contains(J.i(c.getAsJsonObject(), "id", -1))) nasao = true;
                }
                if (!nasao) continue;
            }
            if (tekst != null && !tekst.isEmpty()
                    && !(k.imePrezime() + " " + k.username).toLowerCase().contains(tekst.toLowerCase())) continue;
            lista.add(u);
        }
        return J.o("usersCount", lista.size(), "users", J.a(strana(lista, t)));
    }

    /** Whether the filter's country, city or location (when given) is one of the user's addresses. */
    private static boolean naAdresi(JsonObject u, JsonObject filter, String polje) {
        Integer id = J.i(filter, polje);
        if (id == null) return true;
        for (JsonElement a : J.arr(u, "userAddresses")) {
            if (J.i(J.obj(a.getAsJsonObject(), polje), "id", -1) == id) return true;
        }
        return false;
    }

    /** Whether the user has a published ad of the service and service type (when given). */
    private static boolean imaUslugu(Stanje s, Korisnik k, Integer usluga, Integer tipUsluge) {
        for (Stanje.Oglas o : s.oglasi.values()) {
            if (o.korisnik() != k.id || !"Published".equals(o.status())) continue;
            if ((usluga == null || usluga.equals(J.i(o.p, "service"))) && (tipUsluge == null || tipUsluge.equals(J.i(o.p, "serviceType")))) return true;
        }
        return false;
    }

    private static JsonObject omiljeniKorisnik(Stanje s, Zahtev z, boolean dodaj) {
        if (z.korisnik == null) return J.o("status", -1);
        Integer id = J.i(z.telo, "userToAddId");
        if (id == null || !s.korisnici.containsKey(id)) return J.o("status", -1);
        if (dodaj) z.korisnik.omiljeniKorisnici.add(id);
        else z.korisnik.omiljeniKorisnici.remove(id);
        return J.o("status", 0, "userId", z.korisnik.id);
    }

    /** One page of a list: "page" from 1 and "limit" (20 when absent). */
    static <T> List<T> strana(List<T> lista, JsonObject telo) {
        int strana = Math.max(1, J.i(telo, "page", 1));
        int limit = J.i(telo, "limit", 20);
        if (limit <= 0) limit = 20;
        int od = (strana - 1) * limit;
        if (od >= lista.size()) return new ArrayList<>();
        return new ArrayList<>(lista.subList(od, Math.min(lista.size(), od + limit)));
    }
}
