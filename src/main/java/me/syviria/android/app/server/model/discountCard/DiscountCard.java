/*
 * Gson-mapped holder for one discount card's name, number and activation text, each kept as the
 * String found in the JSON. It implements Serializable, so it can also go through Java
 * serialization.
 */
package me.syviria.android.app.server.model.discountCard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DiscountCard implements Serializable {
    /**
     * Kept as a String, not a boolean, so callers must read its text themselves.
     */
    @SerializedName("activated")
    @Expose
    String activated;
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("number")
    @Expose
    String number;

    public String getActivated() {
        return activated;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setActivated(String activated) {
        this.activated = activated;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
