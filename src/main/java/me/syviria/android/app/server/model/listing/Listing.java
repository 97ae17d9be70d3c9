package me.syviria.android.app.server.model.listing;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A listing (promotion) package: name, price, duration in days and the lines describing what it
 * includes. Screens also build one locally with only a duration and a price.
 */
public class Listing implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A double, so sums can carry binary rounding: 0.1 + 0.2 gives 0.30000000000000004.
     */
    @SerializedName("price")
    @Expose
    private double price;
    @SerializedName("duration")
    @Expose
    private int duration;
    /**
     * Each line is HTML. Null when the key is absent.
     */
    @SerializedName("options")
    @Expose
    private List<String> options;

    public int getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<String> getOptions() {
        return options;
    }

    public double getPrice() {
        return price;
    }

    /**
     * A locally built listing keeps id 0, and its name and options stay null.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
