/*
 * Serializable value pairing an email address with a verified flag, bound by Gson to the "address"
 * and "verified" keys; a missing "verified" key leaves the primitive flag false.
 */
package me.syviria.android.app.server.model.RegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Email implements Serializable {

    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("verified")
    @Expose
    private boolean verified;

    public String getAddress() {
        return address;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }
}
