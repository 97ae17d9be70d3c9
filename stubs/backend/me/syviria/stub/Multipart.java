/*
 * Part of the stand-in backend for tests and the start command (see StandInBackend): reads a
 * multipart/form-data body as Retrofit writes it (@PartMap text parts and file parts) into text
 * fields and files.
 */
package me.syviria.stub;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

    /** One uploaded file part. */
    static final class Fajl {
        final String polje;
        final String ime;
        final String tip;
        final byte[] sadrzaj;

        Fajl(String polje, String ime, String tip, byte[] sadrzaj) {
            this.polje = polje;
            this.ime = ime;
            this.tip = tip;
            this.sadrzaj = sadrzaj;
        }
    }

    private static final Pattern IME = Pattern.compile("[; ]name=\"([^\"]*)\"");
    private static final Pattern IME_FAJLA = Pattern.compile("filename=\"([^\"]*)\"");

    private Multipart() {
    }

    static String granica(String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        return m.find() ? m.group(1) : null;
    }

    /** Text parts go into polja (read as JSON where they look like it), file parts into fajlovi. */
    static void procitaj(byte[] telo, String granica, JsonObject polja, List<Fajl> fajlovi) {
        byte[] crta = ("--" + granica).getBytes(StandardCharsets.ISO_8859_1);
        int poz = nadji(telo, crta, 0);
        while (poz >= 0) {
            int pocetak = poz + crta.length;
            if (pocetak + 1 < telo.length && telo[pocetak] == '-' && telo[pocetak + 1] == '-') break;
            pocetak = preskociRed(telo, pocetak);
            int sledeca = nadji(telo, crta, pocetak);
            if (sledeca < 0) break;
            int krajZaglavlja = nadji(telo, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pocetak);
            if (krajZaglavlja < 0 || krajZaglavlja > sledeca) break;
            String zaglavlja = new String(telo, pocetak, krajZaglavlja - pocetak, StandardCharsets.UTF_8);
            int od = krajZaglavlja + 4;
            int doKraja = sledeca - 2;
            byte[] sadrzaj = new byte[Math.max(0, doKraja - od)];
            System.arraycopy(telo, od, sadrzaj, 0, sadrzaj.length);

            String ime = null;
            String imeFajla = null;
            String tip = null;
            for (String red : zaglavlja.split("\r\n")) {
                String malo = red.toLowerCase();
                if (malo.startsWith("content-disposition:")) {
                    Matcher m = IME.matcher(red);
                    if (m.find()) ime = m.group(1);
                    Matcher f = IME_FAJLA.matcher(red);
                    if (f.find()) imeFajla = f.group(1);
                } else if (malo.startsWith("content-type:")) {
                    tip = red.substring(red.indexOf(':') + 1).trim();
                }
            }
            if (ime != null) {
                if (imeFajla != null) {
                    fajlovi.add(new Fajl(ime, imeFajla, tip, sadrzaj));
                } else {
                    polja.add(ime, J.izTeksta(new String(sadrzaj, StandardCharsets.UTF_8)));
                }
            }
            poz = sledeca;
        }
    }

    private static int preskociRed(byte[] b, int od) {
        for (int i = od; i + 1 < b.length; i++) {
            if (b[i] == '\r' && b[i + 1] == '\n') return i + 2;
        }
        return b.length;
    }

    private static int nadji(byte[] b, byte[] trazi, int od) {
        outer:
        for (int i = Math.max(0, od); i <= b.length - trazi.length; i++) {
            for (int j = 0; j < trazi.length; j++) {
                if (b[i + j] != trazi[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
