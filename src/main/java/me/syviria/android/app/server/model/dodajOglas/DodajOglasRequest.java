/*
 * Request body for posting an ad. Its fields have no accessors, so Gson reads and fills them by
 * reflection, and the JSON keys follow the @SerializedName values. Unset primitive fields are sent
 * as 0 or 0.0. Unset String and List fields are null, and Gson's default settings leave them out.
 */
package me.syviria.android.app.server.model.dodajOglas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.syviria.android.app.server.model.pretraga.SpecificationRequest;
import me.syviria.android.app.server.model.pretraga.SwappRequest;

public class DodajOglasRequest {
    @SerializedName("oldPrice")
    @Expose
    private float oldPrice;
    @SerializedName("listing")
    @Expose
    private int listing;
    @SerializedName("userId")
    @Expose
    private int userId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * swapp is a single String, while swapps holds structured SwappRequest entries; each key is
     * written on its own.
     */
    @SerializedName("swapp")
    @Expose
    private String swapp;
    @SerializedName("service")
    @Expose
    private int service;
    @SerializedName("price")
    @Expose
    private float price;
    @SerializedName("brand")
    @Expose
    private int brand;
    @SerializedName("city")
    @Expose
    private int city;
    @SerializedName("priceType")
    @Expose
    private int priceType;
    @SerializedName("specifications")
    @Expose
    private List<SpecificationRequest> specifications;
    @SerializedName("region")
    @Expose
    private int region;
    @SerializedName("country")
    @Expose
    private int country;
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("duration")
    @Expose
    private int duration;
    @SerializedName("swapps")
    @Expose
    private List<SwappRequest> swapps;
    @SerializedName("serviceType")
    @Expose
    private int serviceType;
    @SerializedName("location")
    @Expose
    private int location;
    @SerializedName("category")
    @Expose
    private int category;
    /**
     * Holds the ids as integers; it stays null until Gson fills it.
     */
    @SerializedName("equipment")
    @Expose
    private List<Integer> equipment = null;
    @SerializedName("product")
    @Expose
    private int product;
    @SerializedName("condition")
    @Expose
    private String condition;
}
