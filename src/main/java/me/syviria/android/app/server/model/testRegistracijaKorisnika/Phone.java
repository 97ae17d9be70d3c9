/*
 * Holds one phone entry parsed by Gson: an id, the number kept as a String, and three independent
 * boolean flags read from keys visible, whatsapp and viber.
 */
package me.syviria.android.app.server.model.testRegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Phone {

    /**
     * The field phoneid serves key "id" and is reached through getId and setId.
     */
    @SerializedName("id")
    @Expose
    private int phoneid;
    /**
     * A String keeps characters such as a leading zero or a plus sign exactly as sent.
     */
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("visible")
    @Expose
    private boolean visible;
    @SerializedName("whatsapp")
    @Expose
    private boolean whatsapp;
    @SerializedName("viber")
    @Expose
    private boolean viber;

    public int getId() {
        return phoneid;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isViber() {
        return viber;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isWhatsapp() {
        return whatsapp;
    }

    public void setId(int phoneid) {
        this.phoneid = phoneid;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setViber(boolean viber) {
        this.viber = viber;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setWhatsapp(boolean whatsapp) {
        this.whatsapp = whatsapp;
    }
}
