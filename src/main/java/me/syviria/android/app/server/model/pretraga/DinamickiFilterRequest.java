/*
 * Collects the parameters of an ad search into one Serializable object. These cover paging (page,
 * limit), location scope, catalogue ids, specification filters, price bounds, free text, swap
 * options, ordering, and the requesting user's id, token and type. Each field is a boxed type or a
 * reference, so anything never set stays null. All state goes through plain accessors, with no
 * validation or defaults. Single and list forms of brand, product, location and city sit side by
 * side, and nothing here ties one form to the other.
 */
package me.syviria.android.app.server.model.pretraga;

import java.io.Serializable;
import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.Compatibility;
import me.syviria.android.app.server.model.dodajOglas.SwappAddAd;
import me.syviria.android.app.server.model.sacuvanePretrage.SortBy;

/**
 * Because the class is Serializable, every non-transient field's type, including Compatibility,
 * SwappAddAd and SortBy, must also be Serializable for Java serialization of a filled request to
 * succeed.
 */
public class DinamickiFilterRequest implements Serializable {

    private Integer page;

    private Integer limit;

    private Compatibility compatibility;

    private Integer country;

    private Integer region;

    private Integer city;

    private Integer brand;

    private Integer product;

    private Integer specification;

    private Integer adUser;

    private Integer category;

    private Boolean discountCard;

    private Integer service;

    private Integer serviceType;

    private Integer group;

    /**
     * Unlike the other fields, these two have package access, so classes in this package can read
     * or write them directly without the setters.
     */
    String categorySeo;

    String groupTitle;

    private String status;

    private List<Integer> brands;

    private List<SpecificationRequest> specifications;

    private Integer location;

    private List<Integer> locations;

    private List<Integer> products;

    private List<Integer> equipment;

    /**
     * A list rather than a pair of fields. Nothing here fixes its length or element order, so the
     * meaning of each element rests with the code that fills it.
     */
    private List<Integer> price;

    private List<Integer> cities;

    private Integer priceType;

    private String fullText;

    private SwappAddAd swapps;

    private String changeSwapp;

    private String type;

    private Boolean loweredPrice;

    private Boolean new24;

    private String order;

    private String condition;

    private String swapp;

    private Integer userId;

    private String token;

    private Integer userType;

    private SortBy sortBy;

    /**
     * Returns int, so the stored Integer is unboxed: calling this while the field is still null
     * throws NullPointerException. The same holds for every getter here that returns int or
     * boolean over a boxed field, such as getCategory, getPage or getRegion.
     */
    public int getAdUser() {
        return adUser;
    }

    /**
     * Getters that return the boxed type, like this one, pass null through when the field is
     * unset.
     */
    public Integer getBrand() {
        return brand;
    }

    public List<Integer> getBrands() {
        return brands;
    }

    public int getCategory() {
        return category;
    }

    public String getCategorySeo() {
        return categorySeo;
    }

    public String getChangeSwapp() {
        return changeSwapp;
    }

    public List<Integer> getCities() {
        return cities;
    }

    public int getCity() {
        return city;
    }

    public Compatibility getCompatibility() {
        return compatibility;
    }

    public String getCondition() {
        return condition;
    }

    public int getCountry() {
        return country;
    }

    public Boolean getDiscountCard() {
        return discountCard;
    }

    public List<Integer> getEquipment() {
        return equipment;
    }

    public String getFullText() {
        return fullText;
    }

    public Integer getGroup() {
        return group;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public int getLimit() {
        return limit;
    }

    public int getLocation() {
        return location;
    }

    public List<Integer> getLocations() {
        return locations;
    }

    public String getOrder() {
        return order;
    }

    public int getPage() {
        return page;
    }

    public List<Integer> getPrice() {
        return price;
    }

    public int getPriceType() {
        return priceType;
    }

    public Integer getProduct() {
        return product;
    }

    public List<Integer> getProducts() {
        return products;
    }

    public int getRegion() {
        return region;
    }

    public int getService() {
        return service;
    }

    public int getServiceType() {
        return serviceType;
    }

    public SortBy getSortBy() {
        return sortBy;
    }

    public int getSpecification() {
        return specification;
    }

    public List<SpecificationRequest> getSpecifications() {
        return specifications;
    }

    public String getStatus() {
        return status;
    }

    public String getSwapp() {
        return swapp;
    }

    public SwappAddAd getSwapps() {
        return swapps;
    }

    public String getToken() {
        return token;
    }

    public String getType() {
        return type;
    }

    public Integer getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    /**
     * Unboxes the Boolean, so it needs setLoweredPrice with a non-null value first.
     * setLoweredPrice accepts null, and a stored null makes this getter throw
     * NullPointerException.
     */
    public boolean isLoweredPrice() {
        return loweredPrice;
    }

    public boolean isNew24() {
        return new24;
    }

    /**
     * Setters taking int autobox the argument, so they cannot clear a field back to null.
     */
    public void setAdUser(int adUser) {
        this.adUser = adUser;
    }

    public void setBrand(Integer brand) {
        this.brand = brand;
    }

    public void setBrands(List<Integer> brands) {
        this.brands = brands;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setCategorySeo(String categorySeo) {
        this.categorySeo = categorySeo;
    }

    public void setChangeSwapp(String changeSwapp) {
        this.changeSwapp = changeSwapp;
    }

    public void setCities(List<Integer> cities) {
        this.cities = cities;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setCompatibility(Compatibility compatibility) {
        this.compatibility = compatibility;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public void setDiscountCard(Boolean discountCard) {
        this.discountCard = discountCard;
    }

    public void setEquipment(List<Integer> equipment) {
        this.equipment = equipment;
    }

    public void setFullText(String fullText) {
        this.fullText = fullText;
    }

    public void setGroup(Integer group) {
        this.group = group;
    }

    public void setGroupTitle(String groupTitle) {
        this.groupTitle = groupTitle;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public void setLocations(List<Integer> locations) {
        this.locations = locations;
    }

    public void setLoweredPrice(Boolean loweredPrice) {
        this.loweredPrice = loweredPrice;
    }

    public void setNew24(Boolean new24) {
        this.new24 = new24;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPrice(List<Integer> price) {
        this.price = price;
    }

    /**
     * Takes Integer while getPriceType returns int. Passing null here stores null, and a later
     * getPriceType call then throws NullPointerException.
     */
    public void setPriceType(Integer priceType) {
        this.priceType = priceType;
    }

    public void setProduct(Integer product) {
        this.product = product;
    }

    public void setProducts(List<Integer> products) {
        this.products = products;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public void setService(int service) {
        this.service = service;
    }

    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }

    public void setSortBy(SortBy sortBy) {
        this.sortBy = sortBy;
    }

    public void setSpecification(int specification) {
        this.specification = specification;
    }

    public void setSpecifications(List<SpecificationRequest> specifications) {
        this.specifications = specifications;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSwapp(String swapp) {
        this.swapp = swapp;
    }

    public void setSwapps(SwappAddAd swapps) {
        this.swapps = swapps;
    }

    /**
     * Stored as a plain field, so it is written out with the rest of the request whenever the
     * object is serialized.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
