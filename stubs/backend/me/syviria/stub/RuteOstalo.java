/*
 * Part of the stand-in backend for tests and the start command (see StandInBackend): the reference
 * data of the seed (settings, places, categories with their filters and forms, brands, services,
 * price types, listings, add-ons, partners, ad units, update log), notifications, the garage, the
 * server forms, add-on requests, the discount card and payments.
 */
package me.syviria.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import me.syviria.stub.StandInBackend.Ruta;
import me.syviria.stub.StandInBackend.Zahtev;
import me.syviria.stub.Stanje.Korisnik;
import me.syviria.stub.Stanje.Oglas;

final class RuteOstalo {

    private static final Random SLUCAJNO = new Random();

    private RuteOstalo() {
    }

    static void registruj(Map<String, Ruta> r, Stanje s) {
        r.put("/settings", z -> J.o("settings", J.obj(s.seed, "settings")));
        r.put("/sync/info", z -> J.o("info", J.arr(s.seed, "syncInfo")));
        r.put("/adunit/list", z -> J.o("units", J.obj(s.seed, "adUnits")));
        r.put("/updateLogs/get", z -> {
            for (JsonElement e : J.arr(s.seed, "updateLogs")) {
                if (e.getAsJsonObject().get("version").getAsString().equals(J.s(z.telo, "version"))) {
                    return J.o("log", J.o("pages", J.arr(e.getAsJsonObject(), "pages")));
                }
            }
            return J.o("log", J.o("pages", new JsonArray()));
        });

        // places
        r.put("/country/list", z -> J.o("countries", J.arr(s.seed, "countries")));
        r.put("/city/listByCountry", z -> {
            JsonArray gradovi = new JsonArray();
            for (JsonObject region : regioni(s, J.i(z.telo, "country", 1))) {
                for (JsonElement g : J.arr(region, "cities")) gradovi.add(g);
            }
            return J.o("cities", gradovi);
        });
        r.put("/city/listByCountryWithinRegions", z -> J.o("regions", J.a(regioni(s, J.i(z.telo, "country", 1)))));
        r.put("/location/listByCity", z -> {
            JsonArray lokacije = new JsonArray();
            int grad = J.i(z.telo, "city", -1);
            for (JsonElement e : J.arr(s.seed, "locations")) {
                if (J.i(e.getAsJsonObject(), "city", 0) == grad) lokacije.add(e);
            }
            return J.o("locations", lokacije);
        });

        // categories
        r.put("/group/list", z -> J.o("groups", J.arr(s.seed, "groups")));
        r.put("/category/list", z -> J.o("status", 0, "categories", glavne(s, null, null)));
        r.put("/category/listByGroup", z -> J.o("status", 0, "categories", glavne(s, J.i(z.telo, "group"), null)));
        r.put("/garage/listCategories", z -> J.o("status", 0, "categories", glavne(s, null, J.brojevi(s.seed, "garageCategories"))));
        r.put("/category/getBySeoWithFilters", z -> {
            JsonObject k = kategorijaPoSeo(s, z.telo);
            if (k == null) return new JsonObject();
            JsonObject c = kategorijaSa(s, k);
            JsonArray filteri = new JsonArray();
            for (JsonElement e : sablon(s, k, "filters")) filteri.add(filter(s, e.getAsJsonObject(), J.i(k, "id", 0)));
            c.add("filters", filteri);
            c.add("sortings", J.arr(k, "sortings").size() > 0 ? J.arr(k, "sortings") : J.arr(s.seed, "sortings"));
            return J.o("category", c);
        });
        r.put("/category/getBySeoWithAdAddingForm", z -> {
            JsonObject k = kategorijaPoSeo(s, z.telo);
            if (k == null) return new JsonObject();
            return J.o("category", forma(s, k, sablon(s, k, "fields")));
        });
        r.put("/garage/getForm", z -> {
            JsonObject k = kategorijaPoSeo(s, z.telo);
            if (k == null) return new JsonObject();
            JsonArray polja = sablon(s, k, "garageFields").size() > 0 ? sablon(s, k, "garageFields") : sablon(s, k, "fields");
            return J.o("category", forma(s, k, polja));
        });
        r.put("/form/getFormBySeo", z -> {
            String seo = J.s(z.telo, "seo");
            for (JsonElement e : J.arr(s.seed, "forms")) {
                JsonObject f = e.getAsJsonObject();
                if (J.s(f, "seo").equals(seo == null ? "forma-tehnicki" : seo)) return J.o("category", forma(s, f, J.arr(f, "fields")));
            }
            return new JsonObject();
        });
        r.put("/form/categoryHasForm", z -> {
            JsonObject k = J.ima(z.telo, "categorySeo") ? kategorijaPoSeo(s, J.o("seo", J.s(z.telo, "categorySeo")))
                    : s.nadji("categories", J.i(z.telo, "category"));
            JsonObject forma = J.obj(k, "form");
            if (forma == null) return J.o("hasForm", false);
            return J.o("hasForm", true, "form", J.s(forma, "seo"), "formButtonText", J.s(forma, "buttonText"), "text", J.s(forma, "text"));
        });
        r.put("/form/add", z -> {
            JsonObject unos = z.telo.deepCopy();
            unos.remove("token");
            unos.addProperty("id", s.noviId());
            unos.addProperty("createdAt", J.sada());
            if (z.korisnik != null) unos.addProperty("userId", z.korisnik.id);
            s.formulari.add(unos);
            return J.o("adStatus", 0);
        });

        // catalogue
        r.put("/brand/listByCategory", z -> {
            Set<Integer> ids = s.kategorijaSaDecom(J.i(z.telo, "category", 0));
            return J.o("brands", brendovi(s, ids));
        });
        r.put("/product/listByBrandAndCategory", z -> {
            Integer brend = J.i(z.telo, "brand");
            Integer kategorija = J.i(z.telo, "category");
            Set<Integer> ids = kategorija == null ? null : s.kategorijaSaDecom(kategorija);
            JsonArray modeli = new JsonArray();
            for (JsonElement e : J.arr(s.seed, "products")) {
                JsonObject p = e.getAsJsonObject();
                if (brend != null && J.i(p, "brand", 0) != brend) continue;
                if (ids != null && !ids.contains(J.i(p, "category", 0))) continue;
                modeli.add(p);
            }
            return J.o("products", modeli);
        });
        r.put("/equipment/listByCategory", z -> J.o("equipment", uKategoriji(s, "equipment", J.i(z.telo, "category", 0))));
        r.put("/specification/list", z -> J.o("specifications", J.arr(s.seed, "specifications")));
        r.put("/specification/listByCategory", z -> {
            int kategorija = J.i(z.telo, "category", 0);
            JsonArray lista = new JsonArray();
            for (JsonElement e : uKategoriji(s, "specifications", kategorija)) {
                lista.add(J.o("category", kategorija, "specification", e));
            }
            return J.o("categoryspecifications", lista);
        });
        r.put("/service/listByCategory", z -> J.o("services", uKategoriji(s, "services", J.i(z.telo, "category", 0))));
        r.put("/serviceType/listByService", z -> J.o("serviceTypes", tipoviUsluga(s, J.i(z.telo, "service"))));
        r.put("/serviceType/listByServiceAndCategory", z -> J.o("serviceTypes", tipoviUsluga(s, J.i(z.telo, "service"))));
        r.put("/priceType/list", z -> J.o("priceTypes", J.arr(s.seed, "priceTypes")));
        r.put("/packagecategory/getByPackage", z -> {
            JsonArray rezultat = new JsonArray();
            int paket = J.i(z.telo, "package", 0);
            for (JsonElement e : J.arr(s.seed, "packageCategories")) {
                JsonObject pk = e.getAsJsonObject();
                if (J.i(pk, "package", 0) != paket) continue;
                JsonObject k = s.nadji("categories", J.i(pk, "category"));
                rezultat.add(J.o("package", paket, "adLimit", J.i(pk, "adLimit"),
                        "category", J.o("parent", J.i(k, "parent"), "title", J.s(k, "title"), "online", true)));
            }
            return J.o("results", rezultat);
        });

        // partners
        r.put("/partnercategory/list", z -> J.o("categories", J.arr(s.seed, "partnerCategories")));
        r.put("/partner/list", z -> {
            JsonObject t = z.telo;
            Integer grad = J.i(t, "city");
            Integer kategorija = J.i(t, "category");
            String tekst = RuteOglasi.normalizuj(J.s(t, "fullText"));
            List<JsonObject> lista = new ArrayList<>();
            for (JsonElement e : J.arr(s.seed, "partners")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                if (grad != null && grad > 0) {
                    boolean nasao = false;
                    for (JsonElement c : J.arr(p, "contacts")) {
                        if (J.i(J.obj(c.getAsJsonObject(), "city"), "id", -1) == grad) nasao = true;
                    }
                    if (!nasao) continue;
                }
                if (kategorija != null && kategorija > 0) {
                    boolean nasao = false;
                    for (JsonElement c : J.arr(p, "categories")) {
                        if (J.i(J.obj(c.getAsJsonObject(), "category"), "id", -1) == kategorija) nasao = true;
                    }
                    if (!nasao) continue;
                }
                if (!tekst.isEmpty() && !RuteOglasi.normalizuj(J.s(p, "name") + " " + J.s(p, "description")).contains(tekst.trim())) continue;
                Korisnik vlasnik = J.i(p, "userId") == null ? null : s.korisnici.get(J.i(p, "userId"));
                if (vlasnik != null) p.add("user", s.korisnikJson(vlasnik));
                p.remove("userId");
                lista.add(p);
            }
            return J.o("count", lista.size(), "partners", J.a(RuteKorisnici.strana(lista, t)));
        });

        // notifications
        r.put("/notifications/list", z -> obavestenja(z, null));
        r.put("/notifications/read", z -> obavestenja(z, true));
        r.put("/notifications/unread", z -> obavestenja(z, false));

        // garage
        r.put("/garage/listItems", z -> {
            List<JsonObject> lista = new ArrayList<>();
            if (z.korisnik != null) {
                for (Oglas o : s.garaza.values()) if (o.korisnik() == z.korisnik.id) lista.add(s.oglasStavka(o));
            }
            return J.o("count", lista.size(), "items", J.a(RuteKorisnici.strana(lista, z.telo)));
        });
        r.put("/garage/getByCode", z -> {
            String kod = J.s(z.telo, "code");
            for (Oglas o : s.garaza.values()) {
                if (kod != null && kod.equals(J.s(o.p, "code")) && z.korisnik != null && o.korisnik() == z.korisnik.id) {
                    return J.o("item", s.oglasDetalji(o));
                }
            }
            return new JsonObject();
        });
        r.put("/garage/add", z -> garaza(s, z, false));
        r.put("/garage/update", z -> garaza(s, z, true));
        r.put("/garage/remove", z -> {
            Oglas o = s.garaza.get(J.i(z.telo, "garageItem", -1));
            if (o == null || z.korisnik == null || o.korisnik() != z.korisnik.id) return J.o("status", -1);
            s.garaza.remove(o.id);
            return J.o("status", 0);
        });

        // add-ons, discount card, payments
        r.put("/addons/list", z -> J.o("addons", J.arr(s.seed, "addons")));
        r.put("/addonsRequest/add", z -> {
            Korisnik k = z.korisnik;
            JsonObject addon = s.dodatak(String.valueOf(J.i(z.telo, "addon", -1)));
            if (k == null || addon == null) return J.o("status", -1);
            for (JsonObject a : k.aktivniDodaci) if (J.i(a, "id", 0) == J.i(addon, "id", -1)) return J.o("status", -1);
            for (JsonObject zah : s.dodatakZahtevi) {
                if (J.i(zah, "userId", 0) == k.id && J.i(J.obj(zah, "addon"), "id", 0) == J.i(addon, "id", -1)) return J.o("status", -1);
            }
            s.dodatakZahtevi.add(J.o("id", s.noviId(), "userId", k.id, "addon", addon.deepCopy(), "status", "Pending", "createdAt", J.sada()));
            return J.o("status", 0);
        });
        r.put("/discountcard/get", z -> {
            Korisnik k = z.korisnik;
            if (k == null || k.kartica == null || !s.imaDodatak(k, "rewardCard")) return J.o("card", new JsonObject());
            return J.o("card", k.kartica);
        });
        r.put("/discountcard/generateCode", z -> {
            Korisnik k = z.korisnik;
            if (k == null || k.kartica == null || !s.imaDodatak(k, "rewardCard")) return J.o("error", "Popust kartica nije aktivna.");
            String kod = J.s(k.kartica, "number") + "-" + String.format(Locale.ROOT, "%06d", SLUCAJNO.nextInt(1_000_000));
            k.kartica.addProperty("lastCode", kod);
            return J.o("code", kod);
        });
        r.put("/transfer/createLink", z -> {
            String trackId = J.s(z.telo, "trackId");
            if (trackId == null) return J.o("error", "Nedostaje trackId.");
            Double iznos = J.d(z.telo, "amount");
            s.noviTransfer(trackId, iznos == null ? 0 : iznos, J.arr(z.telo, "params"));
            String kod = URLEncoder.encode(trackId, StandardCharsets.UTF_8).replace("+", "%20");
            return J.o("url", z.osnova + "/trans-" + kod + "?trackid=" + kod);
        });
        r.put("/transfer/get", z -> {
            JsonObject t = s.transferi.get(J.s(z.telo, "trackId"));
            if (t == null) return new JsonObject();
            boolean placeno = Boolean.TRUE.equals(J.b(t, "placeno"));
            return J.o("transfer", J.o("trackId", J.s(t, "trackId"), "amount", J.d(t, "amount"), "additionalData", J.arr(t, "additionalData"),
                    "response", placeno ? "Uspešna transakcija" : "Neuspešna transakcija",
                    "result", placeno ? "CAPTURED" : "NOT CAPTURED", "valid", placeno));
        });
    }

    // ---- places ----

    private static List<JsonObject> regioni(Stanje s, int drzava) {
        List<JsonObject> lista = new ArrayList<>();
        for (JsonElement e : J.arr(s.seed, "regions")) {
            if (J.i(e.getAsJsonObject(), "country", 1) == drzava) lista.add(e.getAsJsonObject());
        }
        return lista;
    }

    // ---- categories, filters and forms ----

    /** Main categories with their children, for a group or a set of ids; without filters and forms. */
    private static JsonArray glavne(Stanje s, Integer grupa, List<Integer> samo) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : J.arr(s.seed, "categories")) {
            JsonObject g = e.getAsJsonObject();
            if (grupa != null && J.i(g, "group", 0) != grupa) continue;
            if (samo != null && !samo.isEmpty() && !samo.contains(J.i(g, "id", 0))) continue;
            JsonObject k = Stanje.plitko(g, "filters", "fields", "garageFields", "sortings", "form");
            JsonArray deca = new JsonArray();
            for (JsonElement c : J.arr(g, "children")) deca.add(Stanje.plitko(c.getAsJsonObject(), "filters", "fields", "garageFields", "sortings", "form"));
            k.add("children", deca);
            lista.add(k);
        }
        return lista;
    }

    /**
     * A category's filters, fields or garageFields: its own list, or the seed template that it
     * names (e.g. "fields": "vozilo" reads templates.fields.vozilo).
     */
    private static JsonArray sablon(Stanje s, JsonObject k, String lista) {
        JsonElement v = k.get(lista);
        if (v == null || v.isJsonNull()) return new JsonArray();
        if (v.isJsonArray()) return v.getAsJsonArray();
        return J.arr(J.obj(J.obj(s.seed, "templates"), lista.equals("garageFields") ? "fields" : lista), v.getAsString());
    }

    /** The category named by "seo" (or "id") of a FilterRequestSeo. */
    private static JsonObject kategorijaPoSeo(Stanje s, JsonObject t) {
        String seo = J.s(t, "seo");
        for (JsonObject k : s.indeks("categories").values()) {
            if (seo != null && seo.equals(J.s(k, "seo"))) return k;
        }
        return s.nadji("categories", J.i(t, "id"));
    }

    /** A category as OglasResponse.Category, with empty lists where the app iterates. */
    private static JsonObject kategorijaSa(Stanje s, JsonObject k) {
        JsonObject c = Stanje.plitko(k, "children", "filters", "fields", "garageFields", "form");
        for (String lista : new String[]{"specifications", "compatibilityCategories", "fields", "filters", "sortings"}) {
            if (!c.has(lista)) c.add(lista, new JsonArray());
        }
        if (!c.has("requiredAdOptions")) c.addProperty("requiredAdOptions", "");
        return c;
    }

    private static JsonObject filter(Stanje s, JsonObject f, int kategorija) {
        JsonObject o = f.deepCopy();
        o.addProperty("category", kategorija);
        if (J.i(f, "specification") != null) o.add("specification", s.nadji("specifications", J.i(f, "specification")));
        if (J.i(f, "equipment") != null) o.add("equipment", s.nadji("equipment", J.i(f, "equipment")));
        return o;
    }

    /** A category with its form fields, the lists that each field offers filled in. */
    private static JsonObject forma(Stanje s, JsonObject k, JsonArray polja) {
        JsonObject c = kategorijaSa(s, k);
        JsonArray lista = new JsonArray();
        int poz = 0;
        for (JsonElement e : polja) lista.add(polje(s, e.getAsJsonObject(), J.i(k, "id", 0), poz++));
        c.add("fields", lista);
        return c;
    }

    private static JsonObject polje(Stanje s, JsonObject f, int kategorija, int poz) {
        JsonObject o = f.deepCopy();
        String tip = J.s(f, "type");
        if (!o.has("position")) o.addProperty("position", poz);
        if (J.i(f, "specification") != null) o.add("specification", s.nadji("specifications", J.i(f, "specification")));
        Set<Integer> ids = s.kategorijaSaDecom(kategorija);
        switch (tip) {
            case "brand":
                o.add("brands", brendovi(s, ids));
                break;
            case "service":
                o.add("services", uKategoriji(s, "services", kategorija));
                break;
            case "country":
                o.add("countries", J.arr(s.seed, "countries"));
                break;
            case "equipment": {
                JsonArray oprema = new JsonArray();
                String grupa = J.s(f, "group");
                for (JsonElement eq : uKategoriji(s, "equipment", kategorija)) {
                    if (grupa == null || grupa.equals(J.s(eq.getAsJsonObject(), "grupa"))) oprema.add(J.o("equipment", eq));
                }
                o.add("equipment", oprema);
                break;
            }
            case "listings": {
                JsonArray listinzi = new JsonArray();
                for (JsonElement l : J.arr(s.seed, "listings")) listinzi.add(J.o("listing", l));
                o.add("listings", listinzi);
                break;
            }
            case "compatibility": {
                JsonArray kategorije = new JsonArray();
                for (Integer id : J.brojevi(f, "categories")) kategorije.add(kategorijaSa(s, s.nadji("categories", id)));
                o.add("categories", kategorije);
                break;
            }
            default:
                break;
        }
        if (J.arr(f, "fields").size() > 0) {
            JsonArray deca = new JsonArray();
            int i = 0;
            for (JsonElement d : J.arr(f, "fields")) deca.add(polje(s, d.getAsJsonObject(), kategorija, i++));
            o.add("fields", deca);
        }
        return o;
    }

    private static JsonArray brendovi(Stanje s, Set<Integer> kategorije) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : J.arr(s.seed, "brands")) {
            JsonObject b = e.getAsJsonObject();
            if (J.brojevi(b, "categories").stream().anyMatch(kategorije::contains)) lista.add(Stanje.plitko(b, "categories"));
        }
        return lista;
    }

    /** Seed items of a list whose "categories" hold the category, its parent or one of its children. */
    private static JsonArray uKategoriji(Stanje s, String listaSeeda, int kategorija) {
        Set<Integer> ids = s.kategorijaSaDecom(kategorija);
        JsonObject k = s.nadji("categories", kategorija);
        if (k != null && J.i(k, "parent") != null) ids.add(J.i(k, "parent"));
        JsonArray lista = new JsonArray();
        for (JsonElement e : J.arr(s.seed, listaSeeda)) {
            JsonObject o = e.getAsJsonObject();
            if (J.brojevi(o, "categories").stream().anyMatch(ids::contains)) lista.add(Stanje.plitko(o, "categories"));
        }
        return lista;
    }

    private static JsonArray tipoviUsluga(Stanje s, Integer usluga) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : J.arr(s.seed, "serviceTypes")) {
            if (usluga == null || J.i(e.getAsJsonObject(), "service", 0) == usluga) lista.add(e);
        }
        return lista;
    }

    // ---- notifications and garage ----

    /** The user's notifications; read and unread first mark the one named by "notification". */
    private static JsonObject obavestenja(Zahtev z, Boolean procitano) {
        if (z.korisnik == null) return J.o("notifications", new JsonArray());
        Integer id = J.i(z.telo, "notification");
        if (procitano != null) {
            for (JsonObject n : z.korisnik.obavestenja) {
                if (id == null || J.i(n, "id", 0) == id) n.addProperty("read", procitano);
            }
        }
        return J.o("notifications", J.a(z.korisnik.obavestenja));
    }

    private static JsonObject garaza(Stanje s, Zahtev z, boolean izmena) {
        if (z.korisnik == null) return J.o("status", -1, "error", "Niste prijavljeni.");
        Oglas o;
        if (izmena) {
            o = s.garaza.get(J.i(z.telo, "adId", -1));
            if (o == null || o.korisnik() != z.korisnik.id) return J.o("status", -1, "error", "Vozilo nije pronađeno.");
        } else {
            o = new Oglas();
            o.id = s.noviId();
            o.p.addProperty("user", z.korisnik.id);
            o.p.addProperty("status", "Published");
        }
        JsonObject telo = z.telo;
        for (Map.Entry<String, JsonElement> e : telo.entrySet()) {
            String k = e.getKey();
            if (k.equals("token") || k.equals("userId") || k.equals("adId") || k.equals("uploadedImages") || k.equals("mediaMeta") || k.equals("media")) continue;
            if (e.getValue().isJsonPrimitive() && "null".equals(e.getValue().getAsString())) o.p.remove(k);
            else o.p.add(k, e.getValue());
        }
        JsonArray media = izmena && !telo.has("media") ? J.arr(o.p, "media") : new JsonArray();
        if (izmena && telo.has("media")) {
            for (JsonElement m : J.arr(telo, "media")) {
                for (JsonElement st : J.arr(o.p, "media")) {
                    if (J.i(st.getAsJsonObject(), "id", -1) == J.i(m.getAsJsonObject(), "id", -2)) media.add(st);
                }
            }
        }
        for (JsonElement e : J.arr(telo, "uploadedImages")) {
            JsonObject m = e.getAsJsonObject();
            media.add(J.o("id", s.noviId(), "fd", J.s(m, "fd"), "main", media.size() == 0, "visible", true, "priority", media.size()));
        }
        o.p.add("media", media);
        // the garage form has no place and no title: the user's address and "brand model" stand in
        JsonArray adrese = J.arr(z.korisnik.podaci, "userAddresses");
        if (!J.ima(o.p, "city") && adrese.size() > 0) {
            JsonObject a = adrese.get(0).getAsJsonObject();
            for (String polje : new String[]{"country", "city", "location"}) {
                if (J.obj(a, polje) != null) o.p.addProperty(polje, J.i(J.obj(a, polje), "id"));
            }
        }
        if (!J.ima(o.p, "title")) {
            JsonObject brend = s.nadji("brands", J.i(o.p, "brand"));
            JsonObject model = s.nadji("products", J.i(o.p, "product"));
            String naslov = ((brend == null ? "" : J.s(brend, "name")) + " " + (model == null ? "" : J.s(model, "model"))).trim();
            if (!naslov.isEmpty()) o.p.addProperty("title", naslov);
        }
        s.dopuniOglas(o);
        s.garaza.put(o.id, o);
        return J.o("status", 0, "garageItem", s.oglasDetalji(o));
    }
}
