/*
 * Gson request body with phone, country id and code, sent under the keys phone, country and code;
 * it also carries whatever ErrorModel defines.
 */
package me.syviria.android.app.server.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmsCheckRequest extends ErrorModel {

    @SerializedName("phone")
    @Expose
    private String phone;
    /**
     * The JSON key is country, holding an int; it stays 0 unless set.
     */
    @SerializedName("country")
    @Expose
    private int countryId;
    @SerializedName("code")
    @Expose
    private String code;

    public String getCode() {
        return code;
    }

    public int getCountryId() {
        return countryId;
    }

    public String getPhone() {
        return phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountryId(int countryId) {
        this.countryId = countryId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
