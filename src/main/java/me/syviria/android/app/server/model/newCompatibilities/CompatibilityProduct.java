/*
 * Describes one product under a CompatibilityBrand, with its name and list of year strings taken
 * from JSON.
 */
package me.syviria.android.app.server.model.newCompatibilities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CompatibilityProduct implements Serializable {

    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("years")
    @Expose
    private List<String> years;

    public boolean areYearsOpen = false;

    public String getName() {
        return name;
    }

    public List<String> getYears() {
        return years;
    }

    public boolean isAreYearsOpen() {
        return areYearsOpen;
    }

    public void setAreYearsOpen(boolean areYearsOpen) {
        this.areYearsOpen = areYearsOpen;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setYears(List<String> years) {
        this.years = years;
    }
}
