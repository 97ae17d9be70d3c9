/*
 * Describes one partner: names, description, contact lists (sites, mails, phones and structured
 * PartnerContact entries), a priority flag, an optional maximum discount, offers text, logo,
 * categories, a linked User and media items. Gson fills each field from its @SerializedName key,
 * so renaming a Java field is safe only while its annotation keeps the JSON key. toString reduces
 * the whole object to its name.
 */
package me.syviria.android.app.server.model.partners;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;

public class Partner implements Serializable {
    @SerializedName("name")
    @Expose
    String name;
    @SerializedName("shortName")
    @Expose
    String shortName;
    @SerializedName("description")
    @Expose
    String description;
    /**
     * Holds zero or more site strings, read from the key "site".
     */
    @SerializedName("site")
    @Expose
    List<String> site;
    /**
     * The field is plural but the JSON key is the singular "mail". Keep the annotation if the
     * field is renamed.
     */
    @SerializedName("mail")
    @Expose
    List<String> mails;
    /**
     * Partner-level phone numbers; each PartnerContact has its own separate "phones" list.
     */
    @SerializedName("phone")
    @Expose
    List<String> phone;
    @SerializedName("contacts")
    @Expose
    List<PartnerContact> contacts;
    /**
     * This is a primitive, so an absent key reads as false.
     */
    @SerializedName("priority")
    @Expose
    boolean priority;
    /**
     * This is boxed, so an absent key gives null, which stays distinct from a discount of 0.
     */
    @SerializedName("maxDiscount")
    @Expose
    Integer maxDiscount;
    /**
     * offers is a single string, not a list.
     */
    @SerializedName("offers")
    @Expose
    String offers;
    @SerializedName("logo")
    @Expose
    String logo;
    @SerializedName("categories")
    @Expose
    List<PartnerCategory> categories;
    @SerializedName("user")
    @Expose
    User user;
    @SerializedName("media")
    @Expose
    List<Medium> media;

    /**
     * Every reference field starts null and priority starts false until Gson or a setter fills
     * them.
     */
    public Partner() {
    }

    public List<PartnerCategory> getCategories() {
        return categories;
    }

    public List<PartnerContact> getContacts() {
        return contacts;
    }

    public String getDescription() {
        return description;
    }

    public String getLogo() {
        return logo;
    }

    public List<String> getMails() {
        return mails;
    }

    public Integer getMaxDiscount() {
        return maxDiscount;
    }

    public List<Medium> getMedia() {
        return media;
    }

    public String getName() {
        return name;
    }

    public String getOffers() {
        return offers;
    }

    public List<String> getPhone() {
        return phone;
    }

    public String getShortName() {
        return shortName;
    }

    public List<String> getSite() {
        return site;
    }

    public User getUser() {
        return user;
    }

    public boolean isPriority() {
        return priority;
    }

    public void setCategories(List<PartnerCategory> categories) {
        this.categories = categories;
    }

    public void setContacts(List<PartnerContact> contacts) {
        this.contacts = contacts;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMails(List<String> mails) {
        this.mails = mails;
    }

    public void setMaxDiscount(Integer maxDiscount) {
        this.maxDiscount = maxDiscount;
    }

    public void setMedia(List<Medium> media) {
        this.media = media;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOffers(String offers) {
        this.offers = offers;
    }

    public void setPhone(List<String> phone) {
        this.phone = phone;
    }

    public void setPriority(boolean priority) {
        this.priority = priority;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public void setSite(List<String> site) {
        this.site = site;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @NonNull
    @Override
    public String toString() {
        // This honours @NonNull: a missing name yields an empty string, never null.
        return name == null ? "" : name;
    }
}
