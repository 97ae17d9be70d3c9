/*
 * Gson-mapped description of one category's search settings: specification, filter and sorting
 * lists, parent and group ids, title and similarity specifications, weights, display flags,
 * compatibility settings and timestamps. Most fields are typed Object or List<Object>, so their
 * contents arrive as Gson's generic values and callers must inspect them before use. The only
 * constructor copies another instance field by field; FilterResponse.copy uses it to duplicate a
 * response, and the remaining methods are plain getters and setters.
 */
package me.syviria.android.app.server.model.prodavnice;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * No no-argument constructor exists because the copy constructor is declared, so code in the app
 * can only create one by copying another instance.
 */
public class FilterCategories {
    /**
     * The three lists hold untyped elements: with Gson's defaults a JSON object element becomes a
     * map, a number a Double and a string a String; a missing key leaves the list null, so callers
     * must check before iterating.
     */
    @SerializedName("specifications")
    @Expose
    private List<Object> specifications = null;
    @SerializedName("filters")
    @Expose
    private List<Object> filters = null;
    @SerializedName("sortings")
    @Expose
    private List<Object> sortings = null;
    /**
     * group and parent are Integer, so they read null rather than 0 when the JSON omits them.
     */
    @SerializedName("group")
    @Expose
    private Integer group;
    @SerializedName("parent")
    @Expose
    private Integer parent;
    /**
     * These specification references are typed Object, so they keep whatever JSON shape the server
     * sends; under Gson's defaults a number parses as Double, so 7 becomes 7.0.
     */
    @SerializedName("titleSpecification1")
    @Expose
    private Object titleSpecification1;
    @SerializedName("titleSpecification2")
    @Expose
    private Object titleSpecification2;
    @SerializedName("similarSpecification1")
    @Expose
    private Object similarSpecification1;
    @SerializedName("similarSpecification2")
    @Expose
    private Object similarSpecification2;
    @SerializedName("registrationSpecification")
    @Expose
    private Object registrationSpecification;
    /**
     * title, icon and seo are typed String and can be read directly as text; each is null when
     * absent.
     */
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("icon")
    @Expose
    private String icon;
    /**
     * The three weights are likewise Object; a numeric weight arrives as Double, so comparing or
     * sorting by it needs a cast and conversion first.
     */
    @SerializedName("weight")
    @Expose
    private Object weight;
    @SerializedName("weightInParent")
    @Expose
    private Object weightInParent;
    @SerializedName("weightInGroup")
    @Expose
    private Object weightInGroup;
    @SerializedName("seo")
    @Expose
    private String seo;
    @SerializedName("meta")
    @Expose
    private Object meta;
    @SerializedName("shortTitle")
    @Expose
    private Object shortTitle;
    @SerializedName("requiredAdOptions")
    @Expose
    private Object requiredAdOptions;
    /**
     * These flags are Boolean wrappers, so an omitted key yields null, and using one directly in a
     * condition unboxes it and throws NullPointerException.
     */
    @SerializedName("condition")
    @Expose
    private Boolean condition;
    @SerializedName("online")
    @Expose
    private Boolean online;
    @SerializedName("hideIcon")
    @Expose
    private Boolean hideIcon;
    @SerializedName("specsShown")
    @Expose
    private Boolean specsShown;
    @SerializedName("swappPresence")
    @Expose
    private Boolean swappPresence;
    /**
     * Compatibility settings stay untyped Object values; nothing in this class checks their
     * content.
     */
    @SerializedName("compatibilityUniversality")
    @Expose
    private Object compatibilityUniversality;
    @SerializedName("compatibilityBrandsQuantity")
    @Expose
    private Object compatibilityBrandsQuantity;
    @SerializedName("compatibilityModelsQuantity")
    @Expose
    private Object compatibilityModelsQuantity;
    @SerializedName("compatibilityYears")
    @Expose
    private Object compatibilityYears;
    /**
     * id is Integer and is copied like every other field, so a copy has the same id as its source.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * createdAt is Object while updatedAt is String, so only updatedAt can be read as text without
     * checking its type.
     */
    @SerializedName("createdAt")
    @Expose
    private Object createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;

    /**
     * Copies every field by reference: the lists and Object values are then shared with the
     * source, so adding to getFilters() on the copy also changes the original, while replacing a
     * field through a setter affects only one of them. Passing null throws NullPointerException on
     * the first field read, which FilterResponse.copy avoids by checking first.
     */
    public FilterCategories(FilterCategories filterCategories) {
        specifications = filterCategories.specifications;
        filters = filterCategories.filters;
        sortings = filterCategories.sortings;
        group = filterCategories.group;
        parent = filterCategories.parent;
        titleSpecification1 = filterCategories.titleSpecification1;
        titleSpecification2 = filterCategories.titleSpecification2;
        similarSpecification1 = filterCategories.similarSpecification1;
        similarSpecification2 = filterCategories.similarSpecification2;
        registrationSpecification = filterCategories.registrationSpecification;
        title = filterCategories.title;
        icon = filterCategories.icon;
        weight = filterCategories.weight;
        weightInParent = filterCategories.weightInParent;
        weightInGroup = filterCategories.weightInGroup;
        seo = filterCategories.seo;
        meta = filterCategories.meta;
        shortTitle = filterCategories.shortTitle;
        // Fields are copied in declaration order; a field added to the class must also be added
        // here, or copies will leave it null.
        requiredAdOptions = filterCategories.requiredAdOptions;
        condition = filterCategories.condition;
        online = filterCategories.online;
        hideIcon = filterCategories.hideIcon;
        specsShown = filterCategories.specsShown;
        swappPresence = filterCategories.swappPresence;
        compatibilityUniversality = filterCategories.compatibilityUniversality;
        compatibilityBrandsQuantity = filterCategories.compatibilityBrandsQuantity;
        compatibilityModelsQuantity = filterCategories.compatibilityModelsQuantity;
        compatibilityYears = filterCategories.compatibilityYears;
        id = filterCategories.id;
        createdAt = filterCategories.createdAt;
        updatedAt = filterCategories.updatedAt;
    }

    /**
     * Getters return the stored references themselves, with no copying.
     */
    public Object getCompatibilityBrandsQuantity() {
        return compatibilityBrandsQuantity;
    }

    public Object getCompatibilityModelsQuantity() {
        return compatibilityModelsQuantity;
    }

    public Object getCompatibilityUniversality() {
        return compatibilityUniversality;
    }

    public Object getCompatibilityYears() {
        return compatibilityYears;
    }

    public Boolean getCondition() {
        return condition;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the live list, which may be null.
     */
    public List<Object> getFilters() {
        return filters;
    }

    public Integer getGroup() {
        return group;
    }

    public Boolean getHideIcon() {
        return hideIcon;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getId() {
        return id;
    }

    public Object getMeta() {
        return meta;
    }

    public Boolean getOnline() {
        return online;
    }

    /**
     * Returns null, not 0, when the JSON had no parent key.
     */
    public Integer getParent() {
        return parent;
    }

    public Object getRegistrationSpecification() {
        return registrationSpecification;
    }

    public Object getRequiredAdOptions() {
        return requiredAdOptions;
    }

    public String getSeo() {
        return seo;
    }

    public Object getShortTitle() {
        return shortTitle;
    }

    public Object getSimilarSpecification1() {
        return similarSpecification1;
    }

    public Object getSimilarSpecification2() {
        return similarSpecification2;
    }

    public List<Object> getSortings() {
        return sortings;
    }

    public List<Object> getSpecifications() {
        return specifications;
    }

    public Boolean getSpecsShown() {
        return specsShown;
    }

    /**
     * May return null, which Boolean.TRUE.equals(...) treats as false without unboxing.
     */
    public Boolean getSwappPresence() {
        return swappPresence;
    }

    public String getTitle() {
        return title;
    }

    public Object getTitleSpecification1() {
        return titleSpecification1;
    }

    public Object getTitleSpecification2() {
        return titleSpecification2;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public Object getWeight() {
        return weight;
    }

    public Object getWeightInGroup() {
        return weightInGroup;
    }

    public Object getWeightInParent() {
        return weightInParent;
    }

    /**
     * Setters store the given reference as is, null included, with no validation.
     */
    public void setCompatibilityBrandsQuantity(Object compatibilityBrandsQuantity) {
        this.compatibilityBrandsQuantity = compatibilityBrandsQuantity;
    }

    public void setCompatibilityModelsQuantity(Object compatibilityModelsQuantity) {
        this.compatibilityModelsQuantity = compatibilityModelsQuantity;
    }

    public void setCompatibilityUniversality(Object compatibilityUniversality) {
        this.compatibilityUniversality = compatibilityUniversality;
    }

    public void setCompatibilityYears(Object compatibilityYears) {
        this.compatibilityYears = compatibilityYears;
    }

    public void setCondition(Boolean condition) {
        this.condition = condition;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Replacing a list here does not affect a copy made earlier, since the copy holds its own
     * field pointing at the old list.
     */
    public void setFilters(List<Object> filters) {
        this.filters = filters;
    }

    public void setGroup(Integer group) {
        this.group = group;
    }

    public void setHideIcon(Boolean hideIcon) {
        this.hideIcon = hideIcon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMeta(Object meta) {
        this.meta = meta;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public void setParent(Integer parent) {
        this.parent = parent;
    }

    public void setRegistrationSpecification(Object registrationSpecification) {
        this.registrationSpecification = registrationSpecification;
    }

    public void setRequiredAdOptions(Object requiredAdOptions) {
        this.requiredAdOptions = requiredAdOptions;
    }

    public void setSeo(String seo) {
        this.seo = seo;
    }

    public void setShortTitle(Object shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setSimilarSpecification1(Object similarSpecification1) {
        this.similarSpecification1 = similarSpecification1;
    }

    public void setSimilarSpecification2(Object similarSpecification2) {
        this.similarSpecification2 = similarSpecification2;
    }

    public void setSortings(List<Object> sortings) {
        this.sortings = sortings;
    }

    public void setSpecifications(List<Object> specifications) {
        this.specifications = specifications;
    }

    public void setSpecsShown(Boolean specsShown) {
        this.specsShown = specsShown;
    }

    public void setSwappPresence(Boolean swappPresence) {
        this.swappPresence = swappPresence;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSpecification1(Object titleSpecification1) {
        this.titleSpecification1 = titleSpecification1;
    }

    public void setTitleSpecification2(Object titleSpecification2) {
        this.titleSpecification2 = titleSpecification2;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setWeight(Object weight) {
        this.weight = weight;
    }

    public void setWeightInGroup(Object weightInGroup) {
        this.weightInGroup = weightInGroup;
    }

    public void setWeightInParent(Object weightInParent) {
        this.weightInParent = weightInParent;
    }
}
