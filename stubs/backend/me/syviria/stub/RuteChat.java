/*
 * Part of the stand-in backend for tests and the start command (see StandInBackend): chat
 * conversations and messages (unread counts, read and received marks, blocking, deleting, images),
 * and the image that the share call draws.
 */
package me.syviria.stub;

import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import me.syviria.stub.StandInBackend.Ruta;
import me.syviria.stub.StandInBackend.Zahtev;
import me.syviria.stub.Stanje.Korisnik;
import me.syviria.stub.Stanje.Oglas;
import me.syviria.stub.Stanje.Razgovor;

final class RuteChat {

    private RuteChat() {
    }

    static void registruj(Map<String, Ruta> r, Stanje s) {
        r.put("/chat/listConversations", z -> {
            List<JsonObject> lista = new ArrayList<>();
            if (z.korisnik != null) {
                List<Razgovor> moji = new ArrayList<>();
                for (Razgovor rz : s.razgovori.values()) {
                    if (ucesnik(rz, z.korisnik) && !rz.obrisali.contains(z.korisnik.id)) moji.add(rz);
                }
                moji.sort((a, b) -> Long.compare(poslednja(b), poslednja(a)));
                for (Razgovor rz : RuteKorisnici.strana(moji, z.telo)) lista.add(s.razgovorJson(rz, z.korisnik.id, true));
            }
            return J.o("conversations", J.a(lista));
        });
        r.put("/chat/getConversation", z -> {
            Razgovor rz = razgovor(s, z);
            if (rz == null && z.korisnik != null && J.i(z.telo, "user") != null) rz = izmedju(s, z.korisnik.id, J.i(z.telo, "user"));
            if (rz == null || z.korisnik == null || !ucesnik(rz, z.korisnik)) return new JsonObject();
            return J.o("conversation", s.razgovorJson(rz, z.korisnik.id, true));
        });
        r.put("/chat/sendMessage", z -> posalji(s, z, J.s(z.telo, "message"), null));
        r.put("/chat/sendImage", z -> {
            JsonObject slika = null;
            for (Multipart.Fajl f : z.fajlovi) {
                int id = s.noviId();
                s.slike.put(id, f.sadrzaj);
                slika = J.o("id", id, "name", f.ime);
            }
            if (slika == null) return J.o("error", "Nema slike.");
            return posalji(s, z, null, slika);
        });
        r.put("/chat/getImage", z -> {
            byte[] slika = s.slike.get(J.i(z.telo, "imageId", -1));
            return slika != null ? slika : slika("?");
        });
        r.put("/chat/countUnread", z -> {
            int n = 0;
            if (z.korisnik != null) {
                for (Razgovor rz : s.razgovori.values()) {
                    if (!ucesnik(rz, z.korisnik) || rz.obrisali.contains(z.korisnik.id)) continue;
                    for (JsonObject p : rz.poruke) {
                        if (J.i(p, "sender", 0) != z.korisnik.id && !Boolean.TRUE.equals(J.b(p, "read"))) n++;
                    }
                }
            }
            return J.o("count", n);
        });
        r.put("/chat/markAsRead", z -> oznaci(s, z, "read"));
        r.put("/chat/markAsReceived", z -> {
            if (z.korisnik == null) return J.o("successful", false);
            int poruka = J.i(z.telo, "message", -1);
            for (Razgovor rz : s.razgovori.values()) {
                for (JsonObject p : rz.poruke) {
                    if (J.i(p, "id", 0) == poruka && ucesnik(rz, z.korisnik) && J.i(p, "sender", 0) != z.korisnik.id) {
                        p.addProperty("received", true);
                        return J.o("successful", true, "conversation", s.razgovorJson(rz, z.korisnik.id, true));
                    }
                }
            }
            return J.o("successful", false);
        });
        r.put("/chat/blockConversation", z -> {
            Razgovor rz = razgovor(s, z);
            if (rz == null || z.korisnik == null || !ucesnik(rz, z.korisnik)) return J.o("successful", false);
            if (rz.blokirao == 0) rz.blokirao = z.korisnik.id;
            else if (rz.blokirao == z.korisnik.id) rz.blokirao = 0;
            else return J.o("successful", false, "conversation", s.razgovorJson(rz, z.korisnik.id, true));
            return J.o("successful", true, "conversation", s.razgovorJson(rz, z.korisnik.id, true));
        });
        r.put("/chat/deleteConversation", z -> {
            Razgovor rz = razgovor(s, z);
            if (rz == null || z.korisnik == null || !ucesnik(rz, z.korisnik)) return J.o("successful", false);
            rz.obrisali.add(z.korisnik.id);
            return J.o("successful", true);
        });
        r.put("/share/share", z -> slika(J.s(z.telo, "seo")));
    }

    private static boolean ucesnik(Razgovor rz, Korisnik k) {
        return rz.user1 == k.id || rz.user2 == k.id;
    }

    private static long poslednja(Razgovor rz) {
        return rz.poruke.isEmpty() ? 0 : J.millis(J.s(rz.poruke.get(rz.poruke.size() - 1), "createdAt"));
    }

    private static Razgovor razgovor(Stanje s, Zahtev z) {
        Integer id = J.i(z.telo, "conversation");
        return id == null ? null : s.razgovori.get(id);
    }

    private static Razgovor izmedju(Stanje s, int a, int b) {
        for (Razgovor rz : s.razgovori.values()) {
            if ((rz.user1 == a && rz.user2 == b) || (rz.user1 == b && rz.user2 == a)) return rz;
        }
        return null;
    }

    /** A text or image message to "user", in the conversation of the two (made on the first message). */
    private static JsonObject posalji(Stanje s, Zahtev z, String tekst, JsonObject slika) {
        Korisnik k = z.korisnik;
        Integer primalac = J.i(z.telo, "user");
        Korisnik drugi = primalac == null ? null : s.korisnici.get(primalac);
        if (k == null || drugi == null || drugi == k) return J.o("error", "Nepoznat primalac.");
        Razgovor rz = izmedju(s, k.id, drugi.id);
        if (rz == null) {
            rz = new Razgovor();
            rz.id = s.noviId();
            rz.user1 = k.id;
            rz.user2 = drugi.id;
            s.razgovori.put(rz.id, rz);
        }
        if (rz.blokirao != 0) return J.o("conversation", s.razgovorJson(rz, k.id, false));
        if (Boolean.FALSE.equals(J.b(drugi.podaci, "allowMessages"))) {
            return J.o("error", "Korisnik ne prima poruke.");
        }
        rz.obrisali.clear();
        JsonObject poruka = J.o("id", s.noviId(), "message", tekst, "createdAt", J.sada(), "received", false, "read", false,
                "sender", k.id, "conversation", rz.id, "image", slika);
        Integer adId = J.i(z.telo, "ad");
        Oglas o = adId == null ? null : s.oglasi.get(adId);
        if (o != null) {
            JsonObject stavka = s.oglasStavka(o);
            poruka.add("ad", J.o("seo", J.s(o.p, "seo"), "title", J.s(o.p, "title"), "thumbnail", stavka.get("thumbnail")));
        }
        rz.poruke.add(poruka);
        return J.o("chat", poruka, "conversation", s.razgovorJson(rz, k.id, false));
    }

    /** Marks every message from the other user as read (and so received). */
    private static JsonObject oznaci(Stanje s, Zahtev z, String oznaka) {
        Razgovor rz = razgovor(s, z);
        if (rz == null || z.korisnik == null || !ucesnik(rz, z.korisnik)) return J.o("successful", false);
        for (JsonObject p : rz.poruke) {
            if (J.i(p, "sender", 0) != z.korisnik.id) {
                p.addProperty(oznaka, true);
                p.addProperty("received", true);
            }
        }
        return J.o("successful", true, "conversation", s.razgovorJson(rz, z.korisnik.id, true));
    }

    /**
     * A small PNG: the share card (a band whose width follows the text) and the stand-in for a
     * missing chat image. No text is drawn, so no fonts are needed.
     */
    static byte[] slika(String tekst) {
        BufferedImage img = new BufferedImage(600, 315, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x1565C0));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.WHITE);
        g.fillRect(24, 140, Math.min(552, 12 * (tekst == null ? 1 : tekst.length() + 1)), 36);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
