/*
 * Holds an email entry: the address as sent and a verified flag.
 */
package me.syviria.android.app.server.model.testRegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Email {

    /**
     * Typed Object: Gson stores a JSON string as String and JSON null as null, so callers must
     * check the type before casting.
     */
    @SerializedName("address")
    @Expose
    private Object address;
    @SerializedName("verified")
    @Expose
    private boolean verified;

    public Object getAddress() {
        return address;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setAddress(Object address) {
        this.address = address;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

}
