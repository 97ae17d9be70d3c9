/*
 * Gson fills the private fields by their JSON keys, and the getters hand them out unchanged.
 * Setters exist only for the values the app patches on a user it keeps, such as the id,
 * description, messages flag, phones, addresses, media, discount card, Firebase ids and
 * categories. The copy constructor lists every field by hand, including the four public counters,
 * so a field added here must also be copied there or every copy silently loses it.
 */
package me.syviria.android.app.server.model.RegistracijaKorisnika;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.discountCard.DiscountCard;
import me.syviria.android.app.server.model.dodaci.Addon;
import me.syviria.android.app.server.model.prodavnice.AdsCategories;
import me.syviria.android.app.server.model.prodavnice.AdsServices;

/**
 * A user or shop as the server sends it: the logged-in user kept by StorageManager, and the
 * sellers and shops in lists and Bundles, so it and everything it holds are Serializable. Lists
 * stay null when their key is absent.
 */
public class User implements Serializable {

    /**
     * The JSON key "id" fills userId; getId and getUserId both return it.
     */
    @SerializedName("id")
    @Expose
    private Integer userId;
    @SerializedName("username")
    @Expose
    private String username;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("surname")
    @Expose
    private String surname;
    /**
     * "m" or "f".
     */
    @SerializedName("gender")
    @Expose
    private String gender;
    @SerializedName("birthday")
    @Expose
    private String birthday;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * When the user was last active, as the server's date string.
     */
    @SerializedName("active")
    @Expose
    private String active;
    /**
     * Boxed: null when the server did not say whether the user takes messages.
     */
    @SerializedName("allowMessages")
    @Expose
    private Boolean allowMessages;
    /**
     * A nested object, not an id. The copy constructor shares it by reference.
     */
    @SerializedName("type")
    @Expose
    private Type type;
    @SerializedName("email")
    @Expose
    private Email email;
    @SerializedName("logo")
    @Expose
    private UserLogo logo;
    /**
     * The lists are assigned by reference in the copy constructor and in the setters. Changing one
     * in place therefore changes it for every User holding the same list.
     */
    @SerializedName("phones")
    @Expose
    private List<Phone> phones;
    @SerializedName("packages")
    @Expose
    private List<Package> packages;
    @SerializedName("userAddresses")
    @Expose
    private List<UserAddress> userAddresses;
    @SerializedName("media")
    @Expose
    private List<Medium> media;
    @SerializedName("brands")
    @Expose
    private List<Brand> brands;
    @SerializedName("adsCategories")
    @Expose
    private AdsCategories adsCategories;
    @SerializedName("adsServices")
    @Expose
    private AdsServices adsServices;
    @SerializedName("activeAddons")
    @Expose
    private List<Addon> activeAddons;
    @SerializedName("pendingAddons")
    @Expose
    private List<Addon> pendingAddons;
    @SerializedName("firebaseIds")
    @Expose
    private List<String> firebaseIds;
    @SerializedName("discountCard")
    @Expose
    private DiscountCard discountCard;

    /**
     * Counters for the drawer badges, read directly as fields.
     */
    @SerializedName("favoriteAds")
    @Expose
    public int favoriteAds;
    @SerializedName("favoriteUsers")
    @Expose
    public int favoriteUsers;
    @SerializedName("savedSearches")
    @Expose
    public int savedSearches;
    /**
     * The counters are primitives, so a counter whose key is missing from the JSON reads as 0,
     * never null.
     */
    @SerializedName("userAds")
    @Expose
    public int userAds;

    /**
     * Gson can use this no-arg constructor to create instances, so keep it when adding other
     * constructors.
     */
    public User() {
    }

    /**
     * Shallow copy: the new user shares the lists and nested objects of the given one.
     */
    public User(User that) {
        this.userId = that.userId;
        this.username = that.username;
        this.name = that.name;
        this.surname = that.surname;
        this.gender = that.gender;
        this.birthday = that.birthday;
        this.description = that.description;
        this.active = that.active;
        this.allowMessages = that.allowMessages;
        this.type = that.type;
        this.email = that.email;
        this.logo = that.logo;
        this.phones = that.phones;
        this.packages = that.packages;
        this.userAddresses = that.userAddresses;
        this.media = that.media;
        this.brands = that.brands;
        this.adsCategories = that.adsCategories;
        this.adsServices = that.adsServices;
        this.activeAddons = that.activeAddons;
        this.pendingAddons = that.pendingAddons;
        this.firebaseIds = that.firebaseIds;
        this.discountCard = that.discountCard;
        // The counters are primitives, so after this point they are independent of the original,
        // unlike the shared lists and objects above.
        this.favoriteAds = that.favoriteAds;
        this.favoriteUsers = that.favoriteUsers;
        this.savedSearches = that.savedSearches;
        this.userAds = that.userAds;
    }

    public String getActive() {
        return active;
    }

    public List<Addon> getActiveAddons() {
        return activeAddons;
    }

    public AdsCategories getAdsCategories() {
        return adsCategories;
    }

    public AdsServices getAdsServices() {
        return adsServices;
    }

    public String getBirthday() {
        return birthday;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public String getDescription() {
        return description;
    }

    public DiscountCard getDiscountCard() {
        return discountCard;
    }

    public List<String> getFirebaseIds() {
        return firebaseIds;
    }

    public String getGender() {
        return gender;
    }

    public Integer getId() {
        return userId;
    }

    public UserLogo getLogo() {
        return logo;
    }

    public List<Medium> getMedia() {
        return media;
    }

    public String getName() {
        return name;
    }

    public List<Package> getPackages() {
        return packages;
    }

    public List<Addon> getPendingAddons() {
        return pendingAddons;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    public String getSurname() {
        return surname;
    }

    public Type getType() {
        return type;
    }

    public List<UserAddress> getUserAddresses() {
        return userAddresses;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    /**
     * Returns the boxed value. Unboxing it straight into a boolean throws NullPointerException
     * when the server omitted "allowMessages".
     */
    public Boolean isAllowMessages() {
        return allowMessages;
    }

    /**
     * False when the user has no email at all.
     */
    public boolean isEmailVerified() {
        // && short-circuits, so isVerified is called only when an Email object is present.
        return email != null && email.isVerified();
    }

    public Email getEmail() {
        return email;
    }

    public void setAdsCategories(AdsCategories adsCategories) {
        this.adsCategories = adsCategories;
    }

    public void setAllowMessages(Boolean allowMessages) {
        this.allowMessages = allowMessages;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDiscountCard(DiscountCard discountCard) {
        this.discountCard = discountCard;
    }

    /**
     * Replaces the reference only. A copy made earlier with the copy constructor keeps the old
     * list.
     */
    public void setFirebaseIds(List<String> firebaseIds) {
        this.firebaseIds = firebaseIds;
    }

    /**
     * Writes userId, so it changes what both getId and getUserId return.
     */
    public void setId(Integer userId) {
        this.userId = userId;
    }

    public void setMedia(List<Medium> media) {
        this.media = media;
    }

    public void setPhones(List<Phone> phones) {
        this.phones = phones;
    }

    public void setUserAddresses(List<UserAddress> userAddresses) {
        this.userAddresses = userAddresses;
    }
}
