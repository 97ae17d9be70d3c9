/*
 * Serializable phone entry bound by Gson, whose boolean getters substitute defaults for keys the
 * JSON left out.
 */
package me.syviria.android.app.server.model.RegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Phone implements Serializable {

    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("id")
    @Expose
    private Integer phoneId;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("viber")
    @Expose
    private Boolean viber;
    @SerializedName("visible")
    @Expose
    private Boolean visible;
    @SerializedName("whatsapp")
    @Expose
    private Boolean whatsapp;

    public String getCode() {
        return code;
    }

    /**
     * Unboxes phoneId, so it throws NullPointerException for a phone whose "id" was never received
     * or set.
     */
    public int getId() {
        return phoneId;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns false when viber is null, for example when the key was absent; isWhatsapp does the
     * same.
     */
    public boolean isViber() {
        return viber != null ? viber : false;
    }

    /**
     * Unlike the other flags, a null visible counts as true, and setVisible(null) brings that
     * default back.
     */
    public boolean isVisible() {
        return visible == null ? true : visible;
    }

    public boolean isWhatsapp() {
        return whatsapp != null ? whatsapp : false;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(int phoneId) {
        this.phoneId = phoneId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setViber(boolean viber) {
        this.viber = viber;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public void setWhatsapp(boolean whatsapp) {
        this.whatsapp = whatsapp;
    }
}
