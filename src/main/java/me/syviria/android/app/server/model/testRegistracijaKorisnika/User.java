/*
 * Root of the parsed user JSON: Gson fills the scalar fields and builds the nested Type, Email,
 * Phone, Package and UserAddress objects from their keys, so one parse yields the whole tree.
 * Several personal fields, among them name, surname, birthday, gender, description and seo, are
 * typed Object, so their runtime class depends on the JSON. List fields stay null when their key
 * is absent.
 */
package me.syviria.android.app.server.model.testRegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class User {

    /**
     * The field userid serves key "id"; code reads it through getId.
     */
    @SerializedName("id")
    @Expose
    private int userid;
    /**
     * "active" is a String while blocked, premium and approved are booleans; each is stored as
     * sent with no cross-check, so one object can report both blocked and approved.
     */
    @SerializedName("active")
    @Expose
    private String active;
    /**
     * A plain int, so a missing key reads as 0.
     */
    @SerializedName("auth")
    @Expose
    private int auth;
    @SerializedName("type")
    @Expose
    private Type type;
    @SerializedName("email")
    @Expose
    private Email email;
    @SerializedName("username")
    @Expose
    private String username;
    /**
     * These Object fields stay null for JSON null and become a String for a JSON string, so use
     * instanceof or String.valueOf rather than a blind cast.
     */
    @SerializedName("surname")
    @Expose
    private Object surname;
    @SerializedName("name")
    @Expose
    private Object name;
    @SerializedName("birthday")
    @Expose
    private Object birthday;
    @SerializedName("gender")
    @Expose
    private Object gender;
    @SerializedName("adsRefresh")
    @Expose
    private boolean adsRefresh;
    @SerializedName("description")
    @Expose
    private Object description;
    @SerializedName("blocked")
    @Expose
    private boolean blocked;
    @SerializedName("premium")
    @Expose
    private boolean premium;
    @SerializedName("approved")
    @Expose
    private boolean approved;
    /**
     * Gson builds a list for each present array, so an empty JSON array gives an empty list, not
     * null, and absence and emptiness stay distinguishable.
     */
    @SerializedName("phones")
    @Expose
    private List<Phone> phones = null;
    @SerializedName("packages")
    @Expose
    private List<Package> packages = null;
    @SerializedName("statistics")
    @Expose
    private boolean statistics;
    @SerializedName("userAddresses")
    @Expose
    private List<UserAddress> userAddresses = null;
    /**
     * Elements go through Gson's untyped mapping, so a JSON object inside media becomes a map
     * rather than a typed class.
     */
    @SerializedName("media")
    @Expose
    private List<Object> media = null;
    @SerializedName("seo")
    @Expose
    private Object seo;

    public String getActive() {
        return active;
    }

    public int getAuth() {
        return auth;
    }

    public Object getBirthday() {
        return birthday;
    }

    public Object getDescription() {
        return description;
    }

    public Email getEmail() {
        return email;
    }

    public Object getGender() {
        return gender;
    }

    public int getId() {
        return userid;
    }

    public List<Object> getMedia() {
        return media;
    }

    public Object getName() {
        return name;
    }

    public List<Package> getPackages() {
        return packages;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    public Object getSeo() {
        return seo;
    }

    public Object getSurname() {
        return surname;
    }

    public Type getType() {
        return type;
    }

    public List<UserAddress> getUserAddresses() {
        return userAddresses;
    }

    public String getUsername() {
        return username;
    }

    public boolean isAdsRefresh() {
        return adsRefresh;
    }

    public boolean isApproved() {
        return approved;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isStatistics() {
        return statistics;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public void setAdsRefresh(boolean adsRefresh) {
        this.adsRefresh = adsRefresh;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public void setBirthday(Object birthday) {
        this.birthday = birthday;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setDescription(Object description) {
        this.description = description;
    }

    public void setEmail(Email email) {
        this.email = email;
    }

    public void setGender(Object gender) {
        this.gender = gender;
    }

    public void setId(int userid) {
        this.userid = userid;
    }

    public void setMedia(List<Object> media) {
        this.media = media;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public void setPackages(List<Package> packages) {
        this.packages = packages;
    }

    public void setPhones(List<Phone> phones) {
        this.phones = phones;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public void setSeo(Object seo) {
        this.seo = seo;
    }

    public void setStatistics(boolean statistics) {
        this.statistics = statistics;
    }

    public void setSurname(Object surname) {
        this.surname = surname;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public void setUserAddresses(List<UserAddress> userAddresses) {
        this.userAddresses = userAddresses;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
