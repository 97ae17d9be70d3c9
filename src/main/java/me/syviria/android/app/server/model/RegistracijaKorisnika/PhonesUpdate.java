/*
 * Phone entry with primitive fields and no "code" key, so Gson writes the id and every flag even
 * when they were never set.
 */
package me.syviria.android.app.server.model.RegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PhonesUpdate {

    /**
     * id stays 0 until set or received.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("viber")
    @Expose
    private boolean viber;
    /**
     * Primitive visible defaults to false when unset, whereas Phone.isVisible treats a missing
     * value as true.
     */
    @SerializedName("visible")
    @Expose
    private boolean visible;
    @SerializedName("whatsapp")
    @Expose
    private boolean whatsapp;

    public int getId() {
        return id;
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

    public void setId(int id) {
        this.id = id;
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
