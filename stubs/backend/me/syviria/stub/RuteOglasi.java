/*
 * Part of the stand-in backend for tests and the start command (see StandInBackend): ads (list,
 * detail, add, update, images, refresh, pause, sold, favourites), saved searches, reports,
 * promotion requests, SMS ads and the quick search.
 */
package me.syviria.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.syviria.stub.StandInBackend.Ruta;
import me.syviria.stub.StandInBackend.Zahtev;
import me.syviria.stub.Stanje.Korisnik;
import me.syviria.stub.Stanje.Oglas;

final class RuteOglasi {

    private static final long DAN = 24L * 60 * 60 * 1000;

    private RuteOglasi() {
    }

    static void registruj(Map<String, Ruta> r, Stanje s) {
        r.put("/ads/list", z -> lista(s, z));
        r.put("/ads/getBySeo", z -> {
            Oglas o = J.i(z.telo, "adId") != null ? s.oglasi.get(J.i(z.telo, "adId")) : null;
            if (o == null) o = s.oglasPoSeo(J.s(z.telo, "seo"));
            if (o == null) return J.o("error", "Oglas nije pronađen.");
            if (z.korisnik == null || z.korisnik.id != o.korisnik()) o.p.addProperty("views", J.i(o.p, "views", 0) + 1);
            return J.o("ad", s.oglasDetalji(o));
        });
        r.put("/ads/add", z -> dodaj(s, z));
        r.put("/ads/update", z -> izmeni(s, z));
        r.put("/ads/uploadImage", z -> {
            List<String> imena = new ArrayList<>();
            for (Multipart.Fajl f : z.fajlovi) imena.add(sacuvajSliku(s, f));
            return J.o("images", J.a(imena));
        });
        r.put("/ads/addToFavourites", z -> omiljeni(s, z, true));
        r.put("/ads/removeFromFavourites", z -> omiljeni(s, z, false));
        r.put("/ads/listFavourites", z -> {
            List<JsonObject> lista = new ArrayList<>();
            if (z.korisnik != null) {
                String status = J.s(z.telo, "status");
                for (Integer id : z.korisnik.omiljeniOglasi) {
                    Oglas o = s.oglasi.get(id);
                    if (o != null && (status == null || status.equalsIgnoreCase(o.status()))) lista.add(s.oglasStavka(o));
                }
            }
            return J.o("ads", J.a(RuteKorisnici.strana(lista, z.telo)));
        });
        r.put("/ads/togglePaused", z -> akcija(s, z, o -> {
            if ("Published".equals(o.status())) o.p.addProperty("status", "Paused");
            else if ("Paused".equals(o.status())) o.p.addProperty("status", "Published");
            else return -1;
            return 0;
        }));
        r.put("/ads/markSold", z -> akcija(s, z, o -> {
            o.p.addProperty("status", "Sold");
            o.p.addProperty("autoRefresh", false);
            return 0;
        }));
        r.put("/ads/refresh", z -> akcija(s, z, o -> {
            // one refresh a day, or as many as the "refresh" add-on gives (its actionCount)
            long sada = System.currentTimeMillis();
            if (!"Published".equals(o.status())) return -1;
            if (sada - J.millis(J.s(o.p, "refreshed")) < DAN) return -2;
            Korisnik k = s.korisnici.get(o.korisnik());
            int limit = 1;
            for (JsonObject a : k.aktivniDodaci) {
                if ("refresh".equals(J.s(J.obj(a, "action"), "label")) && J.i(a, "actionCount") != null) limit = J.i(a, "actionCount");
            }
            k.obnove.removeIf(t -> sada - t >= DAN);
            if (k.obnove.size() >= limit) return -3;
            k.obnove.add(sada);
            o.p.addProperty("refreshed", J.sada());
            return 0;
        }));
        r.put("/ads/autoRefreshSet", z -> akcija(s, z, o -> {
            if (!"Published".equals(o.status())) return -1;
            if (Boolean.TRUE.equals(J.b(o.p, "autoRefresh"))) return -4;
            Korisnik k = s.korisnici.get(o.korisnik());
            JsonObject dodatak = null;
            for (JsonObject a : k.aktivniDodaci) {
                if ("autoRefresh".equals(J.s(J.obj(a, "action"), "label"))) dodatak = a;
            }
            if (dodatak == null) return -5;
            int ukljuceni = 0;
            for (Oglas og : s.oglasi.values()) {
                if (og.korisnik() == k.id && Boolean.TRUE.equals(J.b(og.p, "autoRefresh"))) ukljuceni++;
            }
            Integer limit = J.i(dodatak, "actionCount");
            if (limit != null && ukljuceni >= limit) return -3;
            o.p.addProperty("autoRefresh", true);
            return 0;
        }));
        r.put("/ads/autoRefreshClear", z -> akcija(s, z, o -> {
            if (!Boolean.TRUE.equals(J.b(o.p, "autoRefresh"))) return -1;
            o.p.addProperty("autoRefresh", false);
            return 0;
        }));
        r.put("/savedSearch/list", z -> pretrage(s, z, 0));
        r.put("/savedSearch/add", z -> {
            if (z.korisnik == null) return J.o("status", -1, "error", "Niste prijavljeni.");
            JsonObject filter = z.telo.deepCopy();
            filter.remove("token");
            String sada = J.sada();
            s.pretrage.add(J.o("id", s.noviId(), "user", z.korisnik.id, "filter", filter, "createdAt", sada, "updatedAt", sada));
            return J.o("status", 0);
        });
        r.put("/savedSearch/remove", z -> {
            if (z.korisnik == null) return J.o("status", -1, "error", "Niste prijavljeni.");
            int id = J.i(z.telo, "savedSearchId", -1);
            boolean uklonjena = s.pretrage.removeIf(p -> J.i(p, "id", 0) == id && J.i(p, "user", 0) == z.korisnik.id);
            return pretrage(s, z, uklonjena ? 0 : -1);
        });
        r.put("/adsReportType/list", z -> J.o("status", 0, "adsReportTypes", J.arr(s.seed, "reportTypes")));
        r.put("/adsReport/add", z -> {
            Integer adId = J.i(z.telo, "adId");
            if (adId == null || !s.oglasi.containsKey(adId)) return J.o("status", -1, "error", "Oglas nije pronađen.");
            JsonObject prijava = J.o("id", s.noviId(), "adId", adId, "userId", z.korisnik == null ? null : z.korisnik.id,
                    "type", J.s(z.telo, "type"), "comment", J.s(z.telo, "comment"), "createdAt", J.sada());
            s.prijave.add(prijava);
            return J.o("status", 0);
        });
        r.put("/promoRequest/add", z -> {
            Integer adId = J.i(z.telo, "adId");
            Oglas o = adId == null ? null : s.oglasi.get(adId);
            if (z.korisnik == null || o == null || o.korisnik() != z.korisnik.id) return J.o("status", -1);
            for (JsonObject p : s.promoZahtevi) {
                if (J.i(p, "adId", 0) == o.id && "Pending".equals(J.s(p, "status"))) return J.o("status", -2);
            }
            s.promoZahtevi.add(J.o("id", s.noviId(), "userId", z.korisnik.id, "adId", o.id, "listing", J.i(z.telo, "listing"),
                    "from", J.s(z.telo, "from"), "status", "Pending", "createdAt", J.sada()));
            return J.o("status", 0, "adId", String.valueOf(o.id), "userId", String.valueOf(z.korisnik.id), "listing", J.i(z.telo, "listing"));
        });
        r.put("/promoRequest/list", z -> {
            List<JsonObject> lista = new ArrayList<>();
            for (JsonObject p : s.promoZahtevi) {
                if (z.korisnik != null && J.i(p, "userId", 0) == z.korisnik.id) lista.add(p);
            }
            return J.o("promoCount", lista.size(), "promoRequests", J.a(lista));
        });
        r.put("/smsAd/list", z -> smsOglasi(s, z));
        r.put("/elastic/searchCBP", z -> pretraga(s, z));
        r.put("/listing/list", z -> J.o("listings", J.arr(s.seed, "listings")));
    }

    interface Akcija {
        int izvrsi(Oglas o);
    }

    /** An action of an ad's owner on the ad; answers in the shape of DodajUFavoriteOglasRequest. */
    private static JsonObject akcija(Stanje s, Zahtev z, Akcija a) {
        Integer adId = J.i(z.telo, "adId");
        Oglas o = adId == null ? s.oglasPoSeo(J.s(z.telo, "seo")) : s.oglasi.get(adId);
        if (z.korisnik == null || o == null || o.korisnik() != z.korisnik.id) return J.o("status", -1, "adId", adId);
        return J.o("status", a.izvrsi(o), "adId", o.id, "seo", J.s(o.p, "seo"), "userId", z.korisnik.id);
    }

    private static JsonObject omiljeni(Stanje s, Zahtev z, boolean dodaj) {
        Integer adId = J.i(z.telo, "adId");
        if (z.korisnik == null || adId == null || !s.oglasi.containsKey(adId)) return J.o("status", -1, "adId", adId);
        if (dodaj) z.korisnik.omiljeniOglasi.add(adId);
        else z.korisnik.omiljeniOglasi.remove(adId);
        return J.o("status", 0, "adId", adId, "userId", z.korisnik.id);
    }

    private static String sacuvajSliku(Stanje s, Multipart.Fajl f) {
        int id = s.noviId();
        s.slike.put(id, f.sadrzaj);
        return "uploads/" + id + "-" + f.ime;
    }

    // ---- list ----

    static String normalizuj(String t) {
        if (t == null) return "";
        return Normalizer.normalize(t, Normalizer.Form.NFD).replaceAll("\\p{M}", "").replace("đ", "dj").toLowerCase();
    }

    /**
     * /ads/list for any of its three bodies (OglasFilterRequest, DinamickiFilterRequest,
     * MojiOglasiRequest): filters, sorts, pages, and splits the page into paid and free ads.
     */
    private static JsonObject lista(Stanje s, Zahtev z) {
        JsonObject t = z.telo;
        List<Oglas> lista = new ArrayList<>();
        for (Oglas o : s.oglasi.values()) if (odgovara(s, z, o)) lista.add(o);

        String po = "refreshed";
        boolean rastuce = false;
        Integer poSpecifikaciji = null;
        JsonElement sort = t.get("sortBy");
        if (sort != null && sort.isJsonPrimitive()) {
            String v = sort.getAsString();
            po = v.startsWith("price") ? "price" : "refreshed";
            rastuce = v.endsWith("Asc");
        } else if (sort != null && sort.isJsonObject()) {
            String by = J.s(sort.getAsJsonObject(), "by");
            po = "price".equals(by) ? "price" : "refreshed";
            rastuce = "asc".equalsIgnoreCase(J.s(sort.getAsJsonObject(), "order"));
            poSpecifikaciji = J.i(sort.getAsJsonObject(), "specification");
        }
        Comparator<Oglas> c;
        if (poSpecifikaciji != null) {
            final int spec = poSpecifikaciji;
            c = Comparator.comparingDouble(o -> broj(vrednost(o, spec)));
        } else if (po.equals("price")) {
            c = Comparator.comparingDouble(o -> J.d(o.p, "price") == null ? 0 : J.d(o.p, "price"));
        } else {
            c = Comparator.comparingLong(o -> J.millis(J.s(o.p, "refreshed")));
        }
        if (!rastuce) c = c.reversed();
        c = c.thenComparing(Comparator.comparingInt((Oglas o) -> o.id).reversed());

        List<Oglas> placeni = new ArrayList<>();
        List<Oglas> besplatni = new ArrayList<>();
        for (Oglas o : lista) (s.placen(o) ? placeni : besplatni).add(o);
        placeni.sort(c);
        besplatni.sort(c);
        String tip = J.s(t, "type");
        List<Oglas> redom = new ArrayList<>();
        if (!"free".equalsIgnoreCase(tip)) redom.addAll(placeni);
        if (!"paid".equalsIgnoreCase(tip)) redom.addAll(besplatni);

        JsonArray paid = new JsonArray();
        JsonArray free = new JsonArray();
        for (Oglas o : RuteKorisnici.strana(redom, t)) (s.placen(o) ? paid : free).add(s.oglasStavka(o));
        return J.o("paidAds", paid, "freeAds", free);
    }

    private static boolean odgovara(Stanje s, Zahtev z, Oglas o) {
        JsonObject t = z.telo;
        JsonObject p = o.p;
        Integer vlasnik = J.i(t, "adUser");
        String status = J.s(t, "status");
        boolean svoj = z.korisnik != null && vlasnik != null && vlasnik == z.korisnik.id;
        if (vlasnik != null && o.korisnik() != vlasnik) return false;
        if (status == null || "all".equalsIgnoreCase(status)) {
            if (!svoj && !"Published".equals(o.status())) return false;
        } else if (!status.equalsIgnoreCase(o.status())) {
            return false;
        }
        Integer kategorija = J.i(t, "category");
        if (kategorija != null && kategorija > 0 && !s.kategorijaSaDecom(kategorija).contains(J.i(p, "category", 0))) return false;
        Integer grupa = J.i(t, "group");
        if (grupa != null && grupa > 0) {
            JsonObject k = s.nadji("categories", J.i(p, "category"));
            if (k == null || J.i(k, "group", 0) != grupa) return false;
        }
        String seo = J.s(t, "categorySeo");
        if (seo != null && !seo.isEmpty()) {
            JsonObject k = s.nadji("categories", J.i(p, "category"));
            JsonObject glavna = k == null ? null : s.nadji("categories", J.i(k, "parent"));
            if (k == null || !(seo.equals(J.s(k, "seo")) || (glavna != null && seo.equals(J.s(glavna, "seo"))))) return false;
        }
        for (String polje : new String[]{"brand", "product", "service", "serviceType", "country", "region", "city", "location", "priceType"}) {
            Integer v = J.i(t, polje);
            if (v != null && v > 0 && !v.equals(J.i(p, polje))) return false;
        }
        if (!uListi(t, "brands", J.i(p, "brand")) || !uListi(t, "products", J.i(p, "product"))
                || !uListi(t, "cities", J.i(p, "city")) || !uListi(t, "locations", J.i(p, "location"))) return false;
        String stanje = J.s(t, "condition");
        if (stanje != null && !stanje.isEmpty() && !"all".equalsIgnoreCase(stanje) && !stanje.equalsIgnoreCase(J.s(p, "condition"))) return false;
        String zamena = J.s(t, "swapp");
        if (zamena == null) zamena = J.s(t, "changeSwapp");
        if (zamena != null && !zamena.isEmpty() && !"Any".equalsIgnoreCase(zamena) && !zamena.equalsIgnoreCase(J.s(p, "swapp"))) return false;
        Integer tipKorisnika = J.i(t, "userType");
        if (tipKorisnika != null && tipKorisnika > 0) {
            Korisnik k = s.korisnici.get(o.korisnik());
            if (k == null || k.tip() != tipKorisnika) return false;
        }
        if (Boolean.TRUE.equals(J.b(t, "new24")) && System.currentTimeMillis() - J.millis(J.s(p, "activated")) > DAN) return false;
        if (Boolean.TRUE.equals(J.b(t, "loweredPrice")) && !(J.d(p, "oldPrice") != null && J.d(p, "oldPrice") > J.d(p, "price"))) return false;
        if (Boolean.TRUE.equals(J.b(t, "discountCard")) && J.d(p, "discount") == null) return false;
        JsonElement cena = t.get("price");
        Double c = J.d(p, "price");
        if (cena != null && cena.isJsonArray() && cena.getAsJsonArray().size() > 0) {
            JsonArray od = cena.getAsJsonArray();
            if (!od.get(0).isJsonNull() && (c == null || c < od.get(0).getAsDouble())) return false;
            if (od.size() > 1 && !od.get(1).isJsonNull() && (c == null || c > od.get(1).getAsDouble())) return false;
        } else if (cena != null && cena.isJsonPrimitive() && (c == null || c > cena.getAsDouble())) {
            return false;
        }
        List<Integer> oprema = J.brojevi(t, "equipment");
        if (!oprema.isEmpty() && !J.brojevi(p, "equipment").containsAll(oprema)) return false;
        for (JsonElement e : J.arr(t, "specifications")) {
            if (!specifikacijaOdgovara(o, e.getAsJsonObject())) return false;
        }
        JsonObject kompatibilnost = J.obj(t, "compatibility");
        if (kompatibilnost != null && J.i(kompatibilnost, "brand") != null) {
            boolean nasao = false;
            for (JsonElement e : J.arr(p, "compatibilities")) {
                JsonObject k = e.getAsJsonObject();
                if (J.i(kompatibilnost, "brand").equals(J.i(k, "brand"))
                        && (J.i(kompatibilnost, "product") == null || J.i(kompatibilnost, "product").equals(J.i(k, "product")))) nasao = true;
            }
            if (!nasao) return false;
        }
        String tekst = J.s(t, "fullText");
        if (tekst != null && !tekst.trim().isEmpty()) {
            JsonObject brend = s.nadji("brands", J.i(p, "brand"));
            JsonObject model = s.nadji("products", J.i(p, "product"));
            String sve = normalizuj(J.s(p, "title") + " " + J.s(p, "description") + " " + J.s(p, "code") + " "
                    + J.s(brend, "name") + " " + J.s(model, "model"));
            for (String rec : normalizuj(tekst).trim().split("\\s+")) if (!sve.contains(rec)) return false;
        }
        return true;
    }

    private static boolean uListi(JsonObject t, String lista, Integer vrednost) {
        List<Integer> ids = J.brojevi(t, lista);
        return ids.isEmpty() || (vrednost != null && ids.contains(vrednost));
    }

    private static String vrednost(Oglas o, int spec) {
        for (JsonElement e : J.arr(o.p, "specifications")) {
            JsonObject s = e.getAsJsonObject();
            if (J.i(s, "id", -1) == spec) {
                JsonElement v = s.get("value");
                return v == null || v.isJsonNull() ? null : (v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
        return null;
    }

    private static double broj(String v) {
        try {
            return v == null ? 0 : Double.parseDouble(v.replaceAll("[^0-9.\\-]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A specification condition: a value, one of values, or a range {from, to}. */
    private static boolean specifikacijaOdgovara(Oglas o, JsonObject uslov) {
        Integer id = J.i(uslov, "id");
        if (id == null) return true;
        String v = vrednost(o, id);
        JsonObject opseg = J.obj(uslov, "range");
        if (opseg != null && (J.ima(opseg, "from") || J.ima(opseg, "to"))) {
            if (v == null) return false;
            double n = broj(v);
            if (J.d(opseg, "from") != null && n < J.d(opseg, "from")) return false;
            return J.d(opseg, "to") == null || n <= J.d(opseg, "to");
        }
        JsonArray vrednosti = J.arr(uslov, "values");
        if (vrednosti.size() > 0) {
            for (JsonElement e : vrednosti) if (v != null && v.contains(e.getAsString())) return true;
            return false;
        }
        String jedna = J.s(uslov, "value");
        return jedna == null || jedna.isEmpty() || (v != null && v.equalsIgnoreCase(jedna));
    }

    // ---- add and update ----

    private static final String[] POLJA_OGLASA = {"category", "brand", "product", "service", "serviceType", "country", "region",
            "city", "location", "priceType", "typeOfPrice", "listing", "duration", "title", "description", "condition", "swapp",
            "price", "oldPrice", "priceFrom", "priceTo", "discount", "specifications", "equipment", "compatibilities", "swapps",
            "useTitleForCompiledTitle", "priceOnRequest", "registrationCost"};

    private static void prepisi(JsonObject telo, JsonObject p) {
        for (String polje : POLJA_OGLASA) {
            if (!telo.has(polje)) continue;
            JsonElement v = telo.get(polje);
            if (v.isJsonPrimitive() && "null".equals(v.getAsString())) p.remove(polje);
            else p.add(polje, v);
        }
        if (p.has("typeOfPrice") && !p.has("priceType")) p.add("priceType", p.get("typeOfPrice"));
    }

    /** uploadedImages (from /ads/uploadImage) and file parts, with the main/priority/visible of mediaMeta. */
    private static JsonArray noveSlike(Stanje s, Zahtev z, JsonArray postojece) {
        JsonArray media = new JsonArray();
        for (JsonElement e : postojece) media.add(e);
        for (JsonElement e : J.arr(z.telo, "uploadedImages")) {
            JsonObject m = e.getAsJsonObject();
            media.add(J.o("id", s.noviId(), "fd", J.s(m, "fd"), "title", J.s(m, "title"),
                    "main", Boolean.TRUE.equals(J.b(m, "main")), "visible", !Boolean.FALSE.equals(J.b(m, "visible")),
                    "priority", J.i(m, "priority", media.size())));
        }
        for (Multipart.Fajl f : z.fajlovi) {
            media.add(J.o("id", s.noviId(), "fd", sacuvajSliku(s, f), "main", media.size() == 0, "visible", true, "priority", media.size()));
        }
        boolean imaGlavnu = false;
        for (JsonElement e : media) if (Boolean.TRUE.equals(J.b(e.getAsJsonObject(), "main"))) imaGlavnu = true;
        if (!imaGlavnu && media.size() > 0) media.get(0).getAsJsonObject().addProperty("main", true);
        return media;
    }

    private static JsonObject dodaj(Stanje s, Zahtev z) {
        Korisnik k = z.korisnik;
        JsonObject novi = null;
        Integer userStatus = null;
        JsonObject noviKorisnik = J.obj(z.telo, "newUser");
        if (k == null && noviKorisnik != null) {
            String tel = J.s(noviKorisnik, "phone");
            if (!RuteKorisnici.kodTacan(s, tel, J.s(noviKorisnik, "code"))) return J.o("adStatus", -1, "userStatus", -1);
            s.smsKodovi.remove(Stanje.telefon(tel));
            k = s.poTelefonu(tel);
            if (k == null) {
                k = s.noviKorisnik(tel, 1);
                if (J.ima(noviKorisnik, "name")) k.podaci.addProperty("name", J.s(noviKorisnik, "name"));
                J.arr(k.podaci, "userAddresses").add(J.o("id", s.noviId(),
                        "country", J.o("id", J.i(noviKorisnik, "country", 1), "name", J.s(s.nadji("countries", J.i(noviKorisnik, "country", 1)), "name")),
                        "city", s.grad(J.i(noviKorisnik, "city")), "location", s.nadji("locations", J.i(noviKorisnik, "location")), "sviOglasi", true));
            }
            userStatus = 0;
            novi = J.o("id", k.id, "token", k.token, "phones", J.a(List.of(k.telefon)));
        }
        if (k == null) return J.o("adStatus", 1, "userStatus", -1, "error", "Niste prijavljeni.");
        if (s.nadji("categories", J.i(z.telo, "category")) == null) return J.o("adStatus", 3, "error", "Nepoznata kategorija.");
        JsonObject paket = k.paket;
        if (!J.ima(paket, "activated") || Boolean.TRUE.equals(J.b(paket, "expired"))) return J.o("adStatus", 2);
        int aktivni = 0;
        for (Oglas og : s.oglasi.values()) if (og.korisnik() == k.id && "Published".equals(og.status())) aktivni++;
        Integer limit = J.i(paket, "adLimit");
        if (limit != null && limit > 0 && aktivni >= limit) return J.o("adStatus", 1);

        Oglas o = new Oglas();
        o.id = s.noviId();
        prepisi(z.telo, o.p);
        o.p.addProperty("user", k.id);
        o.p.add("media", noveSlike(s, z, new JsonArray()));
        // a paid listing tier waits for its payment
        JsonObject listing = s.nadji("listings", J.i(o.p, "listing"));
        if (listing != null && J.d(listing, "price") != null && J.d(listing, "price") > 0) o.p.addProperty("listingStatus", "Pending");
        s.dopuniOglas(o);
        s.oglasi.put(o.id, o);
        return J.o("adStatus", 0, "userStatus", userStatus, "ad", s.oglasDetalji(o), "user", novi);
    }

    private static JsonObject izmeni(Stanje s, Zahtev z) {
        Integer adId = J.i(z.telo, "adId");
        Oglas o = adId == null ? null : s.oglasi.get(adId);
        if (z.korisnik == null || o == null || o.korisnik() != z.korisnik.id) return J.o("adStatus", 1, "error", "Oglas nije pronađen.");
        prepisi(z.telo, o.p);
        JsonArray zadrzane = new JsonArray();
        if (z.telo.has("media")) {
            for (JsonElement e : J.arr(z.telo, "media")) {
                JsonObject m = e.getAsJsonObject();
                for (JsonElement st : J.arr(o.p, "media")) {
                    JsonObject stara = st.getAsJsonObject();
                    if (J.i(stara, "id", -1) == J.i(m, "id", -2)) {
                        JsonObject k = stara.deepCopy();
                        for (String polje : new String[]{"main", "priority", "visible"}) if (J.ima(m, polje)) k.add(polje, m.get(polje));
                        zadrzane.add(k);
                    }
                }
            }
        } else {
            zadrzane = J.arr(o.p, "media");
        }
        o.p.add("media", noveSlike(s, z, zadrzane));
        if ("Rejected".equals(o.status()) || "Expired".equals(o.status())) o.p.addProperty("status", "Published");
        return J.o("adStatus", 0, "ad", s.oglasDetalji(o));
    }

    // ---- saved searches ----

    private static JsonObject pretrage(Stanje s, Zahtev z, int status) {
        List<JsonObject> lista = new ArrayList<>();
        if (z.korisnik != null) {
            for (JsonObject p : s.pretrage) if (J.i(p, "user", 0) == z.korisnik.id) lista.add(pretragaJson(s, p));
        }
        return J.o("status", status, "count", lista.size(), "savedSearches", J.a(RuteKorisnici.strana(lista, z.telo)));
    }

    /** A saved search as SacuvanaPretraga: the stored filter with its ids as objects. */
    private static JsonObject pretragaJson(Stanje s, JsonObject p) {
        JsonObject f = p.getAsJsonObject("filter");
        JsonObject o = J.o("id", J.i(p, "id"), "user", J.i(p, "user"), "createdAt", J.s(p, "createdAt"), "updatedAt", J.s(p, "updatedAt"));
        o.add("category", s.kategorija(J.i(f, "category")));
        o.add("brand", Stanje.plitko(s.nadji("brands", J.i(f, "brand")), "categories"));
        o.add("product", s.nadji("products", J.i(f, "product")));
        JsonArray brendovi = new JsonArray();
        for (Integer id : J.brojevi(f, "brands")) if (s.nadji("brands", id) != null) brendovi.add(Stanje.plitko(s.nadji("brands", id), "categories"));
        o.add("brands", brendovi);
        JsonArray modeli = new JsonArray();
        for (Integer id : J.brojevi(f, "products")) if (s.nadji("products", id) != null) modeli.add(s.nadji("products", id));
        o.add("products", modeli);
        JsonObject drzava = s.nadji("countries", J.i(f, "country"));
        if (drzava != null) o.add("country", J.o("id", J.i(drzava, "id"), "name", J.s(drzava, "name")));
        o.add("city", s.grad(J.i(f, "city")));
        JsonObject region = Stanje.plitko(s.nadji("regions", J.i(f, "region")), "cities");
        if (region != null && J.ima(region, "region")) region = null;
        o.add("region", region);
        o.add("location", s.nadji("locations", J.i(f, "location")));
        for (String polje : new String[]{"price", "priceType", "new24", "loweredPrice", "condition", "fullText", "swapp", "compatibility"}) {
            if (J.ima(f, polje)) o.add(polje, f.get(polje));
        }
        JsonArray spec = new JsonArray();
        for (JsonElement e : J.arr(f, "specifications")) {
            JsonObject sp = e.getAsJsonObject();
            JsonObject opseg = J.obj(sp, "range");
            spec.add(J.o("id", s.nadji("specifications", J.i(sp, "id")), "value", sp.get("value"), "values", sp.get("values"),
                    "range", opseg == null ? null : J.o("from", J.s(opseg, "from"), "to", J.s(opseg, "to")),
                    "savedSearch", J.i(p, "id")));
        }
        o.add("specifications", spec);
        JsonArray oprema = new JsonArray();
        for (Integer id : J.brojevi(f, "equipment")) if (s.nadji("equipment", id) != null) oprema.add(s.nadji("equipment", id));
        o.add("equipment", oprema);
        JsonObject sort = J.obj(f, "sortBy");
        if (sort != null) {
            o.add("sortBy", J.o("by", J.s(sort, "by"), "order", J.s(sort, "order"), "specification", s.nadji("specifications", J.i(sort, "specification"))));
        }
        JsonObject grupa = s.nadji("groups", J.i(f, "group"));
        if (grupa != null) o.add("group", grupa);
        if (J.i(f, "userType") != null) o.add("userType", s.tipKorisnika(J.i(f, "userType")));
        Korisnik prodavnica = J.i(f, "adUser") == null ? null : s.korisnici.get(J.i(f, "adUser"));
        if (prodavnica != null) {
            o.add("adUser", s.korisnikJson(prodavnica));
            o.add("prodavnica", s.korisnikJson(prodavnica));
        }
        return o;
    }

    // ---- SMS ads and search ----

    private static JsonObject smsOglasi(Stanje s, Zahtev z) {
        Integer tip = J.i(z.telo, "type");
        Integer grupa = J.i(z.telo, "group");
        List<JsonObject> placeni = new ArrayList<>();
        List<JsonObject> besplatni = new ArrayList<>();
        for (JsonElement e : J.arr(s.seed, "smsAds")) {
            JsonObject o = e.getAsJsonObject();
            if (tip != null && tip >= 0 && J.i(o, "type", 0) != tip) continue;
            if (grupa != null && grupa > 0 && J.i(o, "group", 0) != grupa) continue;
            (J.ima(o, "paid") ? placeni : besplatni).add(o);
        }
        return J.o("paidSmsAds", J.a(RuteKorisnici.strana(placeni, z.telo)), "paidSmsAdsCount", placeni.size(),
                "freeSmsAds", J.a(RuteKorisnici.strana(besplatni, z.telo)), "freeSmsAdsCount", besplatni.size());
    }

    /** Categories, brands and models whose names hold the text, with their breadcrumbs. */
    private static JsonObject pretraga(Stanje s, Zahtev z) {
        String tekst = normalizuj(J.s(z.telo, "search")).trim();
        int koliko = J.i(z.telo, "size", 10);
        JsonArray rezultat = new JsonArray();
        if (tekst.isEmpty()) return J.o("result", rezultat);
        for (JsonElement g : J.arr(s.seed, "categories")) {
            JsonObject glavna = g.getAsJsonObject();
            for (JsonElement ch : J.arr(glavna, "children")) {
                JsonObject k = ch.getAsJsonObject();
                List<JsonObject> put = new ArrayList<>();
                put.add(J.o("type", "masterCategory", "seo", J.s(glavna, "seo"), "title", J.s(glavna, "title"), "id", J.i(glavna, "id")));
                JsonObject grupa = s.nadji("groups", J.i(k, "group"));
                if (grupa != null) put.add(J.o("type", "group", "seo", J.s(grupa, "seo"), "title", J.s(grupa, "title"), "id", J.i(grupa, "id")));
                put.add(J.o("type", "category", "seo", J.s(k, "seo"), "title", J.s(k, "title"), "id", J.i(k, "id")));
                String reci = normalizuj(J.s(k, "title") + " " + J.arr(k, "similarWords"));
                if (reci.contains(tekst)) rezultat.add(J.o("title", J.s(k, "title"), "breadcrumbs", J.a(put)));
                Set<Integer> ids = s.kategorijaSaDecom(J.i(k, "id"));
                for (JsonElement b : J.arr(s.seed, "brands")) {
                    JsonObject brend = b.getAsJsonObject();
                    if (!J.brojevi(brend, "categories").stream().anyMatch(ids::contains)) continue;
                    List<JsonObject> putBrenda = new ArrayList<>(put);
                    putBrenda.add(J.o("type", "brand", "seo", normalizuj(J.s(brend, "name")), "title", J.s(brend, "name"), "id", J.i(brend, "id")));
                    if (normalizuj(J.s(brend, "name")).contains(tekst)) {
                        rezultat.add(J.o("title", J.s(brend, "name") + " - " + J.s(k, "title"), "breadcrumbs", J.a(putBrenda)));
                    }
                    for (JsonElement m : J.arr(s.seed, "products")) {
                        JsonObject model = m.getAsJsonObject();
                        if (J.i(model, "brand", 0) != J.i(brend, "id", -1) || !ids.contains(J.i(model, "category", 0))) continue;
                        String ime = J.s(brend, "name") + " " + J.s(model, "model");
                        if (!normalizuj(ime).contains(tekst)) continue;
                        List<JsonObject> putModela = new ArrayList<>(putBrenda);
                        putModela.add(J.o("type", "product", "seo", normalizuj(J.s(model, "model")), "title", J.s(model, "model"), "id", J.i(model, "id")));
                        rezultat.add(J.o("title", ime, "breadcrumbs", J.a(putModela)));
                    }
                }
            }
        }
        JsonArray prvi = new JsonArray();
        for (int i = 0; i < Math.min(koliko <= 0 ? 10 : koliko, rezultat.size()); i++) prvi.add(rezultat.get(i));
        return J.o("result", prvi);
    }
}
