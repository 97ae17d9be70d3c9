/*
 * Collects everything for a new ad in one object. It holds ids for the user, brand, category,
 * product, listing, location levels, price type, service and duration, and the title, description,
 * condition, swap text and token. It also holds lists of equipment ids, specifications, swaps,
 * media files and compatibility entries. It has no Gson annotations and no logic beyond getters
 * and setters, so it does no checking or conversion of what it holds.
 */
package me.syviria.android.app.server.model.dodajOglas;

import java.io.File;
import java.util.List;

public class NoviOglasRequest {

    /**
     * The boxed Integer ids start null, so a caller can tell an unset id from 0. Unboxing one that
     * was never set throws NullPointerException.
     */
    private Integer userId;
    private String title;
    private String description;
    private Integer brand;
    private Integer category;
    private Integer product;
    private Integer listing;
    /**
     * getEquipment returns null until setEquipment runs.
     */
    private List<Integer> equipment= null;
    private List<SpecificationsAddAd> specifications;
    private String condition;
    private Integer country;
    private Integer region;
    private Integer city;
    private Integer location;
    private Integer priceType;
    /**
     * Unlike the other numbers, it is a primitive float, so it starts at 0.0 and can never hold
     * null.
     */
    private float price;
    private String swapp;
    private List<SwappAddAd> swapps;
    private Integer service;
    private Integer serviceType;
    private Integer duration;
    /**
     * Holds File references, which are paths and not file contents, so the files must still exist
     * when they are read.
     */
    private List<File> media;
    private String token;
    /**
     * Each CompatibilityAddAd compares by brand, so a caller can order this list with
     * Collections.sort.
     */
    private List<CompatibilityAddAd> compatibilities;


    public Integer getBrand() {
        return brand;
    }

    public Integer getCategory() {
        return category;
    }

    public Integer getCity() {
        return city;
    }

    public List<CompatibilityAddAd> getCompatibilities() {
        return compatibilities;
    }

    public String getCondition() {
        return condition;
    }

    public Integer getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDuration() {
        return duration;
    }

    public List<Integer> getEquipment() {
        return equipment;
    }

    public Integer getListing() {
        return listing;
    }

    public Integer getLocation() {
        return location;
    }

    public List<File> getMedia() {
        return media;
    }

    /**
     * Boxes the primitive price, so this getter never returns null, unlike the Integer getters.
     */
    public Float getPrice() {
        return price;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public Integer getProduct() {
        return product;
    }

    public Integer getRegion() {
        return region;
    }

    public Integer getService() {
        return service;
    }

    public Integer getServiceType() {
        return serviceType;
    }

    public List<SpecificationsAddAd> getSpecifications() {
        return specifications;
    }

    public String getSwapp() {
        return swapp;
    }

    public List<SwappAddAd> getSwapps() {
        return swapps;
    }

    public String getTitle() {
        return title;
    }

    public String getToken() {
        return token;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setBrand(Integer brand) {
        this.brand = brand;
    }

    public void setCategory(Integer category) {
        this.category = category;
    }

    public void setCity(Integer city) {
        this.city = city;
    }

    public void setCompatibilities(List<CompatibilityAddAd> compatibilities) {
        this.compatibilities = compatibilities;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setCountry(Integer country) {
        this.country = country;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setEquipment(List<Integer> equipment) {
        this.equipment = equipment;
    }

    public void setListing(Integer listing) {
        this.listing = listing;
    }

    public void setLocation(Integer location) {
        this.location = location;
    }

    public void setMedia(List<File> media) {
        this.media = media;
    }

    /**
     * Unboxes into the primitive field, so passing null throws NullPointerException. For example,
     * setPrice(12.5f) stores 12.5.
     */
    public void setPrice(Float price) {
        this.price = price;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public void setProduct(Integer product) {
        this.product = product;
    }

    public void setRegion(Integer region) {
        this.region = region;
    }

    public void setService(Integer service) {
        this.service = service;
    }

    public void setServiceType(Integer serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * The list setters store the caller's list itself, not a copy, so later changes to that list
     * show up in this request.
     */
    public void setSpecifications(List<SpecificationsAddAd> specifications) {
        this.specifications = specifications;
    }

    public void setSwapp(String swapp) {
        this.swapp = swapp;
    }

    public void setSwapps(List<SwappAddAd> swapps) {
        this.swapps = swapps;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
