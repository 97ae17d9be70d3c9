/*
 * Holds one listing decoded by Gson from a JSON object, with each annotated field bound to the key
 * named in its @SerializedName. Gson sets the fields directly by reflection, and the rest of the
 * app reads them through the getters and may overwrite them through the setters. Nested objects
 * such as Product, City, Service, Listing and Thumbnail are decoded into their own model types in
 * the same pass, so one response builds the whole tree. Three fields carry no annotations
 * (ukupnoArtikal, phones, typeOfPrice), and only callers fill them.
 */
package me.syviria.android.app.server.model.OglasResponse.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.AdCompatibility;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.RegistracijaKorisnika.Phone;
import me.syviria.android.app.server.model.priceType.PriceType;
import me.syviria.android.app.server.model.prodavnice.Service;
import me.syviria.android.app.server.model.prodavnice.ServiceType;

/**
 * The primitive fields (int, double, boolean) keep 0, 0.0 or false when their key is missing. The
 * boxed Double, Integer and Boolean fields stay null instead, so only the boxed ones let a caller
 * tell an absent value from a zero.
 */
public class OglasPaidFree {
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * A missing "price" key leaves 0.0, and getPrice cannot tell that apart from a real zero
     * price.
     */
    @SerializedName("price")
    @Expose
    private double price;
    private int ukupnoArtikal;
    @SerializedName("seo")
    @Expose
    private String seo;
    @SerializedName("code")
    @Expose
    private String code;
    @SerializedName("titleCompiled")
    @Expose
    private String titleCompiled;
    /**
     * Gson builds this class through its no-arg constructor, so the "= null" initializer runs and
     * matches the default. When the key is absent, getMedia returns null rather than an empty
     * list.
     */
    @SerializedName("media")
    @Expose
    private List<Medium> media = null;
    /**
     * This is a plain int, so the "user" key must hold a JSON number. An object under that key
     * makes Gson throw, and the whole parse fails. The same holds for category and priceType.
     */
    @SerializedName("user")
    @Expose
    private int user;
    @SerializedName("city")
    @Expose
    private City city;
    @SerializedName("service")
    @Expose
    private Service service;
    @SerializedName("serviceType")
    @Expose
    private ServiceType serviceType;
    /**
     * This field and actualProduct come from two separate keys of the same Product type. Nothing
     * here links or compares them, so either one can be null while the other is set.
     */
    @SerializedName("product")
    @Expose
    private Product product;
    /**
     * Timestamps such as this one, activated, refreshed and the listing* fields are kept as the
     * raw strings from JSON. Nothing here parses or checks their format.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("activated")
    @Expose
    private String activated;
    @SerializedName("refreshed")
    @Expose
    private String refreshed;
    @SerializedName("labelDescription")
    @Expose
    private String labelDescription;
    /**
     * This is a primitive double, so a missing key leaves 0.0 and never null.
     */
    @SerializedName("oldPrice")
    @Expose
    private double oldPrice;
    /**
     * This list and allSpecifications are filled from different keys and are not kept in sync.
     * Each one is null when its key is absent.
     */
    @SerializedName("specifications")
    @Expose
    private List<Specification> specifications = null;
    @SerializedName("allSpecifications")
    @Expose
    private List<Specification> allSpecifications;
    /**
     * The raw int from JSON. typeOfPrice is a separate object that only setTypeOfPrice fills, and
     * changing one never updates the other.
     */
    @SerializedName("priceType")
    @Expose
    private int priceType;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("listingDuration")
    @Expose
    private String listingDuration;
    @SerializedName("views")
    @Expose
    private int views;

    /**
     * Only an int id arrives under "category". The object form lives in actualCategory, and the
     * categoryTitle string is separate again, with no link between the three.
     */
    @SerializedName("category")
    @Expose
    private int category;
    /**
     * priceTo and priceFrom are boxed Doubles, so a listing without a price range keeps both null.
     * Unboxing either one without a null check throws NullPointerException.
     */
    @SerializedName("priceTo")
    @Expose
    private Double priceTo;
    @SerializedName("priceFrom")
    @Expose
    private Double priceFrom;
    @SerializedName("listingStatus")
    @Expose
    private String listingStatus;
    @SerializedName("listingActivated")
    @Expose
    private String listingActivated;
    @SerializedName("listingExpiration")
    @Expose
    private String listingExpiration;
    /**
     * A missing key reads as false.
     */
    @SerializedName("priceOnRequest")
    @Expose
    private boolean priceOnRequest;
    @SerializedName("categoryTitle")
    @Expose
    private String categoryTitle;
    /**
     * This is a nested Listing object, decoded alongside the flat listingStatus, listingActivated
     * and listingExpiration strings. Nothing here keeps the nested object and the flat strings
     * consistent.
     */
    @SerializedName("listing")
    @Expose
    private Listing listing;

    @SerializedName("actualProduct")
    @Expose
    private Product actualProduct;
    @SerializedName("actualCategory")
    @Expose
    private Category actualCategory;
    @SerializedName("thumbnail")
    @Expose
    private Thumbnail thumbnail;
    /**
     * These three counts are read as sent and are not derived from the sizes of the
     * compatibilities or compatibilityBrands lists. A count and its list can therefore differ, and
     * each count is null when its key is absent.
     */
    @SerializedName("compatibilitiesCount")
    @Expose
    private Integer compatibilitiesCount;
    @SerializedName("compatibilityBrandsCount")
    @Expose
    private Integer compatibilityBrandsCount;
    /**
     * Boxed Boolean with three states: true, false, or null when absent. Using it directly in a
     * condition unboxes it and throws on null.
     */
    @SerializedName("autoRefresh")
    @Expose
    private Boolean autoRefresh;
    @SerializedName("compatibilityProductCount")
    @Expose
    private Integer compatibilityProductCount;

    @SerializedName("compatibilityBrands")
    @Expose
    private List<Brand> compatibilityBrands;

    @SerializedName("brand")
    @Expose
    private Brand brand;

    @SerializedName("discount")
    @Expose
    private Double discount;

    @SerializedName("compatibilities")
    @Expose
    private List<AdCompatibility> compatibilities;

    /**
     * registrationCost, drzavno, tehnicki and polisa are four independent nullable Doubles. No
     * total or default is computed from them here.
     */
    @SerializedName("registrationCost")
    @Expose
    private Double registrationCost;
    @SerializedName("drzavno")
    @Expose
    private Double drzavno;
    @SerializedName("tehnicki")
    @Expose
    private Double tehnicki;
    @SerializedName("polisa")
    @Expose
    private Double polisa;

    /**
     * Like ukupnoArtikal, this field has no annotations. It stays null until setPhones is called,
     * unless a default Gson finds a "phones" key.
     */
    private List<Phone> phones = null;

    /**
     * This field has no annotations and is not derived from the priceType int, so it is null until
     * setTypeOfPrice runs.
     */
    private PriceType typeOfPrice;


    public String getActivated() {
        return activated;
    }

    public Category getActualCategory() {
        return actualCategory;
    }

    public Product getActualProduct() {
        return actualProduct;
    }

    /**
     * Returns the stored list itself, not a copy. Changes the caller makes to it show up in this
     * object, and the result is null when the key was absent.
     */
    public List<Specification> getAllSpecifications() {
        return allSpecifications;
    }

    /**
     * May return null, so guard before unboxing.
     */
    public Boolean getAutoRefresh() {
        return autoRefresh;
    }

    public Brand getBrand() {
        return brand;
    }

    public int getCategory() {
        return category;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public City getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }

    public List<AdCompatibility> getCompatibilities() {
        return compatibilities;
    }

    public Integer getCompatibilitiesCount() {
        return compatibilitiesCount;
    }

    public List<Brand> getCompatibilityBrands() {
        return compatibilityBrands;
    }

    public Integer getCompatibilityBrandsCount() {
        return compatibilityBrandsCount;
    }

    public Integer getCompatibilityProductCount() {
        return compatibilityProductCount;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Double getDiscount() {
        return discount;
    }

    public Double getDrzavno() {
        return drzavno;
    }

    public int getId() {
        return id;
    }

    public String getLabelDescription() {
        return labelDescription;
    }

    public Listing getListing() {
        return listing;
    }

    public String getListingActivated() {
        return listingActivated;
    }

    public String getListingDuration() {
        return listingDuration;
    }

    public String getListingExpiration() {
        return listingExpiration;
    }

    public String getListingStatus() {
        return listingStatus;
    }

    public List<Medium> getMedia() {
        return media;
    }

    public double getOldPrice() {
        return oldPrice;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    public Double getPolisa() {
        return polisa;
    }

    public double getPrice() {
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

    public String getRefreshed() {
        return refreshed;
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

    public List<Specification> getSpecifications() {
        return specifications;
    }

    public String getStatus() {
        return status;
    }

    public Double getTehnicki() {
        return tehnicki;
    }

    public Thumbnail getThumbnail() {
        return thumbnail;
    }

    public String getTitleCompiled() {
        return titleCompiled;
    }

    public PriceType getTypeOfPrice() {
        return typeOfPrice;
    }

    public int getUkupnoArtikal() {
        return ukupnoArtikal;
    }

    public int getUser() {
        return user;
    }

    public int getViews() {
        return views;
    }

    /**
     * Reads false both when the key was false and when it was missing.
     */
    public boolean isPriceOnRequest() {
        return priceOnRequest;
    }

    public void setActivated(String activated) {
        this.activated = activated;
    }

    public void setActualCategory(Category actualCategory) {
        this.actualCategory = actualCategory;
    }

    public void setActualProduct(Product actualProduct) {
        this.actualProduct = actualProduct;
    }

    public void setAllSpecifications(List<Specification> allSpecifications) {
        this.allSpecifications = allSpecifications;
    }

    public void setAutoRefresh(Boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    /**
     * Sets only the int id. actualCategory and categoryTitle keep their old values.
     */
    public void setCategory(int category) {
        this.category = category;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompatibilities(List<AdCompatibility> compatibilities) {
        this.compatibilities = compatibilities;
    }

    public void setCompatibilitiesCount(Integer compatibilitiesCount) {
        this.compatibilitiesCount = compatibilitiesCount;
    }

    public void setCompatibilityBrands(List<Brand> compatibilityBrands) {
        this.compatibilityBrands = compatibilityBrands;
    }

    public void setCompatibilityBrandsCount(Integer compatibilityBrandsCount) {
        this.compatibilityBrandsCount = compatibilityBrandsCount;
    }

    public void setCompatibilityProductCount(Integer compatibilityProductCount) {
        this.compatibilityProductCount = compatibilityProductCount;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDiscount(Double discount) {
        this.discount = discount;
    }

    public void setDrzavno(Double drzavno) {
        this.drzavno = drzavno;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLabelDescription(String labelDescription) {
        this.labelDescription = labelDescription;
    }

    public void setListing(Listing listing) {
        this.listing = listing;
    }

    public void setListingActivated(String listingActivated) {
        this.listingActivated = listingActivated;
    }

    public void setListingDuration(String listingDuration) {
        this.listingDuration = listingDuration;
    }

    public void setListingExpiration(String listingExpiration) {
        this.listingExpiration = listingExpiration;
    }

    public void setListingStatus(String listingStatus) {
        this.listingStatus = listingStatus;
    }

    /**
     * Stores the given reference as-is, so later changes to that list by the caller affect this
     * object.
     */
    public void setMedia(List<Medium> media) {
        this.media = media;
    }

    public void setOldPrice(double oldPrice) {
        this.oldPrice = oldPrice;
    }

    public void setPhones(List<Phone> phones) {
        this.phones = phones;
    }

    public void setPolisa(Double polisa) {
        this.polisa = polisa;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setPriceFrom(Double priceFrom) {
        this.priceFrom = priceFrom;
    }

    public void setPriceOnRequest(boolean priceOnRequest) {
        this.priceOnRequest = priceOnRequest;
    }

    public void setPriceTo(Double priceTo) {
        this.priceTo = priceTo;
    }

    public void setPriceType(int priceType) {
        this.priceType = priceType;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setRefreshed(String refreshed) {
        this.refreshed = refreshed;
    }

    public void setRegistrationCost(Double registrationCost) {
        this.registrationCost = registrationCost;
    }

    public void setSeo(String seo) {
        this.seo = seo;
    }

    public void setService(Service service) {
        this.service = service;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public void setSpecifications(List<Specification> specifications) {
        this.specifications = specifications;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTehnicki(Double tehnicki) {
        this.tehnicki = tehnicki;
    }

    public void setThumbnail(Thumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitleCompiled(String titleCompiled) {
        this.titleCompiled = titleCompiled;
    }

    /**
     * Leaves the int priceType unchanged, so the two fields can hold values that do not match.
     */
    public void setTypeOfPrice(PriceType typeOfPrice) {
        this.typeOfPrice = typeOfPrice;
    }

    public void setUkupnoArtikal(int ukupnoArtikal) {
        this.ukupnoArtikal = ukupnoArtikal;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setViews(int views) {
        this.views = views;
    }
}
