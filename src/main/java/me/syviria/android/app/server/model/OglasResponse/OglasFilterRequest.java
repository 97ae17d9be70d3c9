/*
 * Collects optional query parameters for Gson to turn into JSON, from location and category ids to
 * price, paging, sorting and nested Equipment and Specification lists. Nearly every field is a
 * wrapper that stays null until its setter runs. With Gson's default settings, unset parameters
 * are dropped from the output, and only the set ones plus limit appear. Getters with primitive
 * return types unbox these wrappers, so each field must be set before its getter is called.
 */
package me.syviria.android.app.server.model.OglasResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.list.Specification;

public class OglasFilterRequest {

  @Expose
  @SerializedName("token")
  private String token;
  @Expose
  @SerializedName("userId")
  private Integer userId;
  @Expose
  @SerializedName("region")
  private Integer region;
  @Expose
  @SerializedName("category")
  private Integer category;
  @Expose
  @SerializedName("country")
  private Integer country;
  @Expose
  @SerializedName("new24")
  private Boolean new24;
  @Expose
  @SerializedName("adUser")
  private Integer adUser;
  @Expose
  @SerializedName("city")
  private Integer city;
  /**
   * Starts at 20 rather than null, so it is the one numeric parameter present even when no setter
   * has run. setLimit overrides it, and because that setter takes an int it can never return to
   * null.
   */
  @Expose
  @SerializedName("limit")
  private Integer limit = 20;
  @Expose
  @SerializedName("condition")
  private String condition;
  @Expose
  @SerializedName("type")
  private String type;
  /**
   * The Java name differs from the key: changeSwapp is written as "swapp", separate from the
   * AdsSwapps object written under "swapps".
   */
  @Expose
  @SerializedName("swapp")
  private String changeSwapp;
  @Expose
  @SerializedName("order")
  private String order;
  @Expose
  @SerializedName("page")
  private Integer page;
  @Expose
  @SerializedName("userType")
  private Integer userType;
  @Expose
  @SerializedName("group")
  private Integer group;
  /**
   * A single id, while specifications further down is a list of Specification objects under its
   * own key; both can be set at once.
   */
  @Expose
  @SerializedName("specification")
  private Integer specification;
  @Expose
  @SerializedName("status")
  private String status;
  @Expose
  @SerializedName("product")
  private Integer product;
  @Expose
  @SerializedName("service")
  private Integer service;
  @Expose
  @SerializedName("serviceType")
  private Integer serviceType;
  @Expose
  @SerializedName("loweredPrice")
  private Boolean loweredPrice;
  /**
   * Stored as a Float wrapper, which Gson writes as a JSON number, so 1500f appears as 1500.0.
   */
  @Expose
  @SerializedName("price")
  private Float price;
  @Expose
  @SerializedName("location")
  private Integer location;
  @Expose
  @SerializedName("fullText")
  private String fullText;
  @Expose
  @SerializedName("discountCard")
  private Boolean discountCard;
  @Expose
  @SerializedName("equipment")
  private List<Equipment> equipment;
  @Expose
  @SerializedName("swapps")
  private AdsSwapps swapps;

  @Expose
  @SerializedName("brand")
  private Integer brand;
  @Expose
  @SerializedName("sortBy")
  private String sortBy;
  @Expose
  @SerializedName("priceType")
  private Integer priceType;

  @Expose
  @SerializedName("specifications")
  private List<Specification> specifications;

  /**
   * Unboxes adUser, so calling it before setAdUser throws NullPointerException. The same holds for
   * every getter here with an int, float or boolean return type, except getLimit, whose field
   * starts at 20.
   */
  public int getAdUser() {
    return adUser;
  }

  /**
   * Unlike most getters, this returns the Integer itself, so null means no brand was set;
   * getDiscountCard and getSwapps also pass null through.
   */
  public Integer getBrand() {
    return brand;
  }

  public int getCategory() {
    return category;
  }

  public String getChangeSwapp() {
    return changeSwapp;
  }

  public int getCity() {
    return city;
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

  public List<Equipment> getEquipment() {
    return equipment;
  }

  public String getFullText() {
    return fullText;
  }

  public int getGroup() {
    return group;
  }

  public int getLimit() {
    return limit;
  }

  public int getLocation() {
    return location;
  }

  public String getOrder() {
    return order;
  }

  public int getPage() {
    return page;
  }

  public float getPrice() {
    return price;
  }

  public int getPriceType() {
    return priceType;
  }

  public int getProduct() {
    return product;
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

  public String getSortBy() {
    return sortBy;
  }

  public int getSpecification() {
    return specification;
  }

  public List<Specification> getSpecifications() {
    return specifications;
  }

  public String getStatus() {
    return status;
  }

  public AdsSwapps getSwapps() {
    return swapps;
  }

  public String getToken() {
    return token;
  }

  public String getType() {
    return type;
  }

  public int getUserId() {
    return userId;
  }

  public int getUserType() {
    return userType;
  }

  public boolean isLoweredPrice() {
    return loweredPrice;
  }

  public boolean isNew24() {
    return new24;
  }

  public void setAdUser(int adUser) {
    this.adUser = adUser;
  }

  /**
   * Takes an Integer, so passing null clears the brand and removes it from Gson's default output.
   * setPriceType, setDiscountCard, setLoweredPrice and setNew24 also accept null, while the int
   * and float setters can't clear their field.
   */
  public void setBrand(Integer brand) {
    this.brand = brand;
  }

  public void setCategory(int category) {
    this.category = category;
  }

  public void setChangeSwapp(String changeSwapp) {
    this.changeSwapp = changeSwapp;
  }

  public void setCity(int city) {
    this.city = city;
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

  public void setEquipment(List<Equipment> equipment) {
    this.equipment = equipment;
  }

  public void setFullText(String fullText) {
    this.fullText = fullText;
  }

  public void setGroup(int group) {
    this.group = group;
  }

  public void setLimit(int limit) {
    this.limit = limit;
  }

  public void setLocation(int location) {
    this.location = location;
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

  public void setPrice(float price) {
    this.price = price;
  }

  public void setPriceType(Integer priceType) {
    this.priceType = priceType;
  }

  public void setProduct(int product) {
    this.product = product;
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

  public void setSortBy(String sortBy) {
    this.sortBy = sortBy;
  }

  public void setSpecification(int specification) {
    this.specification = specification;
  }

  /**
   * Stores the caller's list reference as it is, so later changes to that list show up in this
   * request.
   */
  public void setSpecifications(List<Specification> specifications) {
    this.specifications = specifications;
  }

  public void setStatus(String status) {
    this.status = status;
  }

  public void setSwapps(AdsSwapps swapps) {
    this.swapps = swapps;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUserId(int userId) {
    this.userId = userId;
  }

  public void setUserType(int userType) {
    this.userType = userType;
  }
}
