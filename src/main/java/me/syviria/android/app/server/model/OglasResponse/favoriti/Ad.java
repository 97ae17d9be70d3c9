/*
 * Holds one parsed ad and has no constructor or setters, so its fields are filled by Gson when a
 * reply is parsed. Each getter returns the stored field as parsed, with no copy and no default.
 * Primitive fields read 0 or false when their key is missing, while strings, boxed prices, nested
 * objects and lists read null. So a reply without "media" gives getMedia() null, not an empty
 * list, and callers must check for it.
 */
package me.syviria.android.app.server.model.OglasResponse.favoriti;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.AdsSwapps;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.Equipment;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.Medium;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.dodajOglas.CompatibilityAddAd;
import me.syviria.android.app.server.model.newCompatibilities.NewCompatibilities;
import me.syviria.android.app.server.model.priceType.PriceType;
import me.syviria.android.app.server.model.prodavnice.Location;
import me.syviria.android.app.server.model.prodavnice.Service;
import me.syviria.android.app.server.model.prodavnice.ServiceType;

/**
 * Full ad as the detail call, the add call and the garage return it, with the nested user,
 * category, catalogue entries, place and media. The ad screen shows it and the ad and garage forms
 * fill themselves from it when editing. Prices are boxed: null means the server sent none.
 */
public class Ad {

    /**
     * A primitive int, so an ad parsed from a reply without "id" has id 0 rather than null.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("seo")
    @Expose
    private String seo;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * A second title string parsed next to title; both are read separately, and nothing here
     * builds one from the other.
     */
    @SerializedName("titleCompiled")
    @Expose
    private String titleCompiled;
    @SerializedName("useTitleForCompiledTitle")
    @Expose
    private boolean useTitleForCompiledTitle;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("condition")
    @Expose
    private String condition;
    /**
     * "Yes", "No", "Same", "Cheaper" or "Expensive".
     */
    @SerializedName("swapp")
    @Expose
    private String swapp;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("activated")
    @Expose
    private String activated;
    /**
     * Boxed like oldPrice, priceFrom, priceTo, discount and registrationCost, so getPrice() can
     * return null, and unboxing that to a double throws NullPointerException.
     */
    @SerializedName("price")
    @Expose
    private Double price;
    @SerializedName("oldPrice")
    @Expose
    private Double oldPrice;
    @SerializedName("priceFrom")
    @Expose
    private Double priceFrom;
    @SerializedName("priceTo")
    @Expose
    private Double priceTo;
    /**
     * Percent taken off the price.
     */
    @SerializedName("discount")
    @Expose
    private Double discount;
    @SerializedName("registrationCost")
    @Expose
    private Double registrationCost;
    /**
     * The price type comes in two keys: this int reads 0 when "priceType" is missing, while the
     * nested typeOfPrice below is null when its own key is missing. Each is parsed on its own, so
     * the two can disagree.
     */
    @SerializedName("priceType")
    @Expose
    private int priceType;
    @SerializedName("typeOfPrice")
    @Expose
    private PriceType typeOfPrice;
    /**
     * Primitive, so a reply without the key gives false, the same as an explicit false.
     */
    @SerializedName("priceOnRequest")
    @Expose
    private boolean priceOnRequest;
    /**
     * Id of the chosen listing package.
     */
    @SerializedName("listing")
    @Expose
    private int listing;
    @SerializedName("listingStatus")
    @Expose
    private String listingStatus;
    /**
     * Reads 0 when the key is absent, as do id, priceType and listing.
     */
    @SerializedName("duration")
    @Expose
    private int duration;
    /**
     * Holds a JSON array. A missing key leaves it null and an empty array leaves it empty, so both
     * cases must be checked before taking the first entry.
     */
    @SerializedName("views")
    @Expose
    private List<ViewCount> views;
    /**
     * This and the other nested objects (category, brand, product, service, serviceType, country,
     * city, location) are each null when their key is absent.
     */
    @SerializedName("user")
    @Expose
    private User user;
    @SerializedName("category")
    @Expose
    private Category category;
    @SerializedName("brand")
    @Expose
    private Brand brand;
    @SerializedName("product")
    @Expose
    private Product product;
    @SerializedName("service")
    @Expose
    private Service service;
    @SerializedName("serviceType")
    @Expose
    private ServiceType serviceType;
    @SerializedName("country")
    @Expose
    private Drzava country;
    @SerializedName("city")
    @Expose
    private City city;
    @SerializedName("location")
    @Expose
    private Location location;
    /**
     * Both media and mediaMeta hold Medium entries, whose natural order is by priority, so sorting
     * either list puts the images in ascending priority.
     */
    @SerializedName("media")
    @Expose
    private List<Medium> media;
    /**
     * Order and flags of the images, sent back unchanged when an edit leaves the images alone.
     */
    @SerializedName("mediaMeta")
    @Expose
    private List<Medium> mediaMeta;
    @SerializedName("equipment")
    @Expose
    private List<Equipment> equipment;
    @SerializedName("adsspecifications")
    @Expose
    private List<Adsspecification> adsspecifications;
    @SerializedName("adsSwapps")
    @Expose
    private List<AdsSwapps> adsSwapps;
    /**
     * Two compatibility lists with different element types come from separate keys,
     * "compatibilities" and "compatibilitiesNew"; each is parsed on its own, and either may be
     * null.
     */
    @SerializedName("compatibilities")
    @Expose
    private List<CompatibilityAddAd> compatibilities;
    @SerializedName("compatibilitiesNew")
    @Expose
    private List<NewCompatibilities> compatibilitiesNew;

    public String getActivated() {
        return activated;
    }

    public List<AdsSwapps> getAdsSwapps() {
        return adsSwapps;
    }

    public List<Adsspecification> getAdsspecifications() {
        return adsspecifications;
    }

    public Brand getBrand() {
        return brand;
    }

    public Category getCategory() {
        return category;
    }

    public City getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public List<CompatibilityAddAd> getCompatibilities() {
        return compatibilities;
    }

    public List<NewCompatibilities> getCompatibilitiesNew() {
        return compatibilitiesNew;
    }

    public String getCondition() {
        return condition;
    }

    public Drzava getCountry() {
        return country;
    }

    public String getDescription() {
        return description;
    }

    public Double getDiscount() {
        return discount;
    }

    public int getDuration() {
        return duration;
    }

    public List<Equipment> getEquipment() {
        return equipment;
    }

    public int getId() {
        return id;
    }

    public String getLink() {
        return link;
    }

    public int getListing() {
        return listing;
    }

    public String getListingStatus() {
        return listingStatus;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Returns the parsed list itself, so sorting or editing it also changes this ad's list.
     */
    public List<Medium> getMedia() {
        return media;
    }

    public List<Medium> getMediaMeta() {
        return mediaMeta;
    }

    public Double getOldPrice() {
        return oldPrice;
    }

    public Double getPrice() {
        return price;
    }

    public Double getPriceFrom() {
        return priceFrom;
    }

    public Double getPriceTo() {
        return priceTo;
    }

    public int getPriceType() {
        return priceType;
    }

    public Product getProduct() {
        return product;
    }

    public Double getRegistrationCost() {
        return registrationCost;
    }

    public String getSeo() {
        return seo;
    }

    public Service getService() {
        return service;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public String getStatus() {
        return status;
    }

    public String getSwapp() {
        return swapp;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleCompiled() {
        return titleCompiled;
    }

    public PriceType getTypeOfPrice() {
        return typeOfPrice;
    }

    public User getUser() {
        return user;
    }

    /**
     * Null when "views" is absent; a caller reading the first entry must check for both null and
     * an empty list.
     */
    public List<ViewCount> getViews() {
        return views;
    }

    public boolean isPriceOnRequest() {
        return priceOnRequest;
    }

    public boolean isUseTitleForCompiledTitle() {
        return useTitleForCompiledTitle;
    }

    /**
     * View count of the ad; the screen shows the first entry.
     */
    public static class ViewCount {

        /**
         * Reads 0 when a view entry has no "count".
         */
        @SerializedName("count")
        @Expose
        private int count;

        public int getCount() {
            return count;
        }
    }
}
