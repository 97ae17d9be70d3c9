/*
 * Gson model of one saved search as the server returns it, and it also implements Serializable. It
 * holds the search criteria and some bookkeeping fields. The criteria are sorting, location,
 * price, category, product and brand choices, condition, free text, swap options, seller type,
 * specification filters, equipment and compatibility. The bookkeeping fields are the id, the owner
 * and the timestamps. Most fields are filled by Gson from the JSON keys named in @SerializedName.
 * The fields group, prodavnica and dinamickiFilterRequest carry no annotation and are normally set
 * through their setters. No method derives one field from another, and every accessor reads or
 * writes exactly one field.
 */
package me.syviria.android.app.server.model.sacuvanePretrage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.AdsSwapps;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.Compatibility;
import me.syviria.android.app.server.model.OglasResponse.Equipment;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.RegistracijaKorisnika.Country;
import me.syviria.android.app.server.model.RegistracijaKorisnika.User;
import me.syviria.android.app.server.model.UserType;
import me.syviria.android.app.server.model.kategorije.GrupeResponse;
import me.syviria.android.app.server.model.pretraga.DinamickiFilterRequest;
import me.syviria.android.app.server.model.prodavnice.Location;

public class SacuvanaPretraga implements Serializable {

    /**
     * The JSON key is id while the Java name is idSearch; as a primitive int it is 0 when the key
     * is missing.
     */
    @SerializedName("id")
    @Expose
    private int idSearch;
    /**
     * Uses SortByResponse, whose specification is a full Specification object rather than the
     * Integer id that SortBy holds.
     */
    @SerializedName("sortBy")
    @Expose
    private SortByResponse sortBy;
    @SerializedName("location")
    @Expose
    private Location location;
    /**
     * The explicit null matches the default; Gson replaces it only when price is present, so a
     * missing key leaves null rather than an empty list.
     */
    @SerializedName("price")
    @Expose
    private List<Integer> price = null;
    /**
     * Boxed Integer, so an absent priceType stays null and can be told apart from 0.
     */
    @SerializedName("priceType")
    @Expose
    private Integer priceType;
    /**
     * Boxed Boolean: null means the value was not given, which differs from false, and unboxing it
     * directly throws NullPointerException.
     */
    @SerializedName("new24")
    @Expose
    private Boolean new24;
    /**
     * Both timestamps stay raw strings; no date parsing happens in this class.
     */
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    /**
     * Numeric reference read from key user, separate from adUser, which is parsed into a full User
     * object.
     */
    @SerializedName("user")
    @Expose
    private int user;
    @SerializedName("adUser")
    @Expose
    private User adUser;
    /**
     * Boxed like new24, with the same null rule.
     */
    @SerializedName("loweredPrice")
    @Expose
    private Boolean loweredPrice;
    @SerializedName("country")
    @Expose
    private Country country;
    @SerializedName("city")
    @Expose
    private City city;
    @SerializedName("region")
    @Expose
    private Region region;
    @SerializedName("category")
    @Expose
    private Category category;
    /**
     * The singular product and the plural products come from independent keys; nothing here keeps
     * them consistent.
     */
    @SerializedName("product")
    @Expose
    private Product product;
    @SerializedName("products")
    @Expose
    private List<Product> products;
    /**
     * The same split as product and products: brand and brands are read independently.
     */
    @SerializedName("brand")
    @Expose
    private Brand brand;
    @SerializedName("brands")
    @Expose
    private List<Brand> brands;
    @SerializedName("condition")
    @Expose
    private String condition;
    @SerializedName("fullText")
    @Expose
    private String fullText;
    /**
     * swapp is a plain string while swapps is an AdsSwapps object, and each comes from its own
     * key.
     */
    @SerializedName("swapp")
    @Expose
    private String swapp;
    @SerializedName("swapps")
    @Expose
    private AdsSwapps swapps;
    @SerializedName("userType")
    @Expose
    private UserType userType;
    /**
     * Each entry pairs a Specification with a range, a single value or a list of values, as
     * modeled by SpecificationSavedSearch.
     */
    @SerializedName("specifications")
    @Expose
    private List<SpecificationSavedSearch> specifications;
    /**
     * Null until Gson or setEquipment fills it, like price.
     */
    @SerializedName("equipment")
    @Expose
    private List<Equipment> equipment = null;
    @SerializedName("compatibility")
    @Expose
    private Compatibility compatibility;
    private DinamickiFilterRequest dinamickiFilterRequest = new DinamickiFilterRequest();

    /**
     * Package-private and unannotated, so it is filled by setGroup or by same-package code rather
     * than by a declared JSON key.
     */
    GrupeResponse.Group group;
    /**
     * Follows the same rules as group and holds a User set through setProdavnica.
     */
    User prodavnica;

    public int getIdSearch() {
        return idSearch;
    }

    public SortByResponse getSortBy() {
        return sortBy;
    }

    public Location getLocation() {
        return location;
    }

    public List<Integer> getPrice() {
        return price;
    }

    public Integer getPriceType() {
        return priceType;
    }

    public Boolean getNew24() {
        return new24;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getUser() {
        return user;
    }

    public User getAdUser() {
        return adUser;
    }

    public Boolean getLoweredPrice() {
        return loweredPrice;
    }

    public Country getCountry() {
        return country;
    }

    public City getCity() {
        return city;
    }

    public Region getRegion() {
        return region;
    }

    public Category getCategory() {
        return category;
    }

    public Product getProduct() {
        return product;
    }

    public List<Product> getProducts() {
        return products;
    }

    public Brand getBrand() {
        return brand;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public String getCondition() {
        return condition;
    }

    public String getFullText() {
        return fullText;
    }

    public String getSwapp() {
        return swapp;
    }

    public AdsSwapps getSwapps() {
        return swapps;
    }

    public UserType getUserType() {
        return userType;
    }

    public List<SpecificationSavedSearch> getSpecifications() {
        return specifications;
    }

    public List<Equipment> getEquipment() {
        return equipment;
    }

    public Compatibility getCompatibility() {
        return compatibility;
    }

    public GrupeResponse.Group getGroup() {
        return group;
    }

    public void setGroup(GrupeResponse.Group group) {
        this.group = group;
    }

    public void setIdSearch(int idSearch) {
        this.idSearch = idSearch;
    }

    public void setSortBy(SortByResponse sortBy) {
        this.sortBy = sortBy;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setPrice(List<Integer> price) {
        this.price = price;
    }

    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public void setNew24(Boolean new24) {
        this.new24 = new24;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public void setAdUser(User adUser) {
        this.adUser = adUser;
    }

    public void setLoweredPrice(Boolean loweredPrice) {
        this.loweredPrice = loweredPrice;
    }

    public void setCountry(Country country) {
        this.country = country;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public void setCategory(Category category) {
        this.category = category;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public void setSwapp(String swapp) {
        this.swapp = swapp;
    }

    public void setSwapps(AdsSwapps swapps) {
        this.swapps = swapps;
    }

    public void setUserType(UserType userType) {
        this.userType = userType;
    }

    public void setSpecifications(List<SpecificationSavedSearch> specifications) {
        this.specifications = specifications;
    }

    public void setEquipment(List<Equipment> equipment) {
        this.equipment = equipment;
    }

    public void setCompatibility(Compatibility compatibility) {
        this.compatibility = compatibility;
    }

    /**
     * Returns the instance built at field initialization unless setDinamickiFilterRequest has
     * replaced it.
     */
    public DinamickiFilterRequest getDinamickiFilterRequest() {
        return dinamickiFilterRequest;
    }

    public void setProdavnica(User prodavnica) {
        this.prodavnica = prodavnica;
    }

    public User getProdavnica() {
        return prodavnica;
    }

    /**
     * Accepts null, after which getDinamickiFilterRequest returns null.
     */
    public void setDinamickiFilterRequest(DinamickiFilterRequest dinamickiFilterRequest) {
        this.dinamickiFilterRequest = dinamickiFilterRequest;
    }
}
