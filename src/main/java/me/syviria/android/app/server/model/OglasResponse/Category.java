/*
 * Describes one ad category as sent by the server and parsed by Gson: its title, icon and SEO
 * text, its parent and group ids, its form fields, filters and sortings, and its compatibility and
 * swap-specification settings. Besides the no-argument constructor used for parsing, a copy
 * constructor duplicates every field, and the two swap-specification getters narrow a loosely
 * typed field to SwappSpecification. toString yields the title so the object can be shown directly
 * as text, and Serializable lets a category be stored or passed whole.
 */
package me.syviria.android.app.server.model.OglasResponse;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.syviria.android.app.fragments.pretraga.PretragaPoKategorijiFragment;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.server.model.dodajOglas.SwappSpecification;

/**
 * Implementing PretragaPoKategorijiFragment.ParentObject lets a category be handed to that
 * fragment wherever it expects the interface. Serializable requires every non-null value in the
 * lists and Object fields, such as Field, Filter, Sorting and CompatibilityCategory entries, to be
 * Serializable too, or writing the category fails.
 */
public class Category implements PretragaPoKategorijiFragment.ParentObject, Serializable {
    /**
     * The explicit null initializers match the default, and the lists stay null rather than empty
     * when the JSON lacks the key, so callers need a null check before iterating.
     */
    @SerializedName("fields")
    @Expose
    private List<Field> fields = null;
    /**
     * Entries are typed Object, so Gson fills them with maps, strings, numbers or booleans
     * according to the JSON, not with a specific model class.
     */
    @SerializedName("specifications")
    @Expose
    private List<Object> specifications = null;
    @SerializedName("filters")
    @Expose
    private List<Filter> filters = null;
    @SerializedName("sortings")
    @Expose
    private List<Sorting> sortings = null;
    /**
     * group and parent are primitive ints, so a missing key and an explicit 0 both read as 0.
     */
    @SerializedName("group")
    @Expose
    private int group;
    @SerializedName("parent")
    @Expose
    private int parent;
    /**
     * titleSpecification1 is an int read as 0 when absent, while titleSpecification2 and the
     * similar, registration and weight values are Object and keep whatever JSON type arrives; for
     * example, a number 3 reads back as Double 3.0.
     */
    @SerializedName("titleSpecification1")
    @Expose
    private int titleSpecification1;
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
     * title feeds toString, and it and the other string fields stay null when the key is missing.
     */
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("icon")
    @Expose
    private String icon;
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
    private String meta;
    @SerializedName("shortTitle")
    @Expose
    private String shortTitle;
    @SerializedName("requiredAdOptions")
    @Expose
    private String requiredAdOptions;
    /**
     * These primitive booleans read as false when the key is absent.
     */
    @SerializedName("condition")
    @Expose
    private boolean condition;
    @SerializedName("online")
    @Expose
    private boolean online;
    @SerializedName("hideIcon")
    @Expose
    private boolean hideIcon;
    @SerializedName("specsShown")
    @Expose
    private boolean specsShown;
    /**
     * Boxed Integer and Boolean fields such as iconCount, compatibilityUniversality, the two
     * compatibility quantities and hasNoPrice stay null when the key is missing, and unboxing such
     * a null, as in if (category.getHasNoPrice()), throws NullPointerException.
     */
    @SerializedName("iconCount")
    @Expose
    private Integer iconCount;
    @SerializedName("swappPresence")
    @Expose
    private boolean swappPresence;
    @SerializedName("compatibilityUniversality")
    @Expose
    private Boolean compatibilityUniversality;
    @SerializedName("compatibilityBrandsQuantity")
    @Expose
    private Integer compatibilityBrandsQuantity;
    @SerializedName("compatibilityModelsQuantity")
    @Expose
    private Integer compatibilityModelsQuantity;
    /**
     * A plain boolean, so a missing key reads as false, unlike the boxed compatibility fields
     * around it.
     */
    @SerializedName("compatibilityYears")
    @Expose
    private boolean compatibilityYears;
    @SerializedName("compatibilityCategories")
    @Expose
    private List<CompatibilityCategory> compatibilityCategories;
    @SerializedName("id")
    @Expose
    private int id;
    /**
     * createdAt is Object and keeps whatever JSON type arrives, while updatedAt is read as a
     * string.
     */
    @SerializedName("createdAt")
    @Expose
    private Object createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    /**
     * Declared as Object, so Gson parses any JSON shape here, and an object from raw JSON arrives
     * as a map, not a SwappSpecification, which is why the getters below check the type.
     */
    @SerializedName("swappSpecification1")
    @Expose
    private Object swappSpecification1;
    @SerializedName("swappSpecification2")
    @Expose
    private Object swappSpecification2;
    @SerializedName("fillerText")
    @Expose
    private String fillerText;
    /**
     * compatibilityCount is set on its own, apart from the compatibilityCategories list, and
     * nothing here keeps the two in step.
     */
    @SerializedName("compatibilityCount")
    @Expose
    private int compatibilityCount;
    @SerializedName("compatibilityTitle")
    @Expose
    private String compatibilityTitle;

    @SerializedName("hasNoPrice")
    @Expose
    private Boolean hasNoPrice;

    /**
     * Primitive, so a missing key reads as false, while hasNoPrice just above is boxed and reads
     * as null.
     */
    @SerializedName("hasShortForm")
    @Expose
    private boolean hasShortForm;

    public Category() {
    }

    /**
     * Copies every field one by one, so the new Category's lists and Object values are the same
     * instances as in the source; adding a Filter to the copy's filters list also adds it to the
     * original's. A null argument throws NullPointerException on the first read. A field added to
     * the class must also be copied here, or the copy keeps its default.
     */
    public Category(Category category) {
        this.fields = category.fields;
        this.specifications = category.specifications;
        this.filters = category.filters;
        this.sortings = category.sortings;
        this.group = category.group;
        this.parent = category.parent;
        this.titleSpecification1 = category.titleSpecification1;
        this.titleSpecification2 = category.titleSpecification2;
        this.similarSpecification1 = category.similarSpecification1;
        this.similarSpecification2 = category.similarSpecification2;
        this.registrationSpecification = category.registrationSpecification;
        this.title = category.title;
        this.icon = category.icon;
        this.weight = category.weight;
        this.weightInParent = category.weightInParent;
        this.weightInGroup = category.weightInGroup;
        this.seo = category.seo;
        this.meta = category.meta;
        this.shortTitle = category.shortTitle;
        this.requiredAdOptions = category.requiredAdOptions;
        this.condition = category.condition;
        this.online = category.online;
        this.hideIcon = category.hideIcon;
        this.specsShown = category.specsShown;
        this.iconCount = category.iconCount;
        this.swappPresence = category.swappPresence;
        this.compatibilityUniversality = category.compatibilityUniversality;
        this.compatibilityBrandsQuantity = category.compatibilityBrandsQuantity;
        this.compatibilityModelsQuantity = category.compatibilityModelsQuantity;
        this.compatibilityYears = category.compatibilityYears;
        this.compatibilityCategories = category.compatibilityCategories;
        this.id = category.id;
        this.createdAt = category.createdAt;
        this.updatedAt = category.updatedAt;
        this.swappSpecification1 = category.swappSpecification1;
        this.swappSpecification2 = category.swappSpecification2;
        this.fillerText = category.fillerText;
        this.compatibilityCount = category.compatibilityCount;
        this.compatibilityTitle = category.compatibilityTitle;
        this.hasNoPrice = category.hasNoPrice;
        this.hasShortForm = category.hasShortForm;
    }

    /**
     * Getters return the stored references as they are, so a caller that changes a returned list
     * changes this category's list.
     */
    public Integer getCompatibilityBrandsQuantity() {
        return compatibilityBrandsQuantity;
    }

    //region gets
    public List<CompatibilityCategory> getCompatibilityCategories() {
        return compatibilityCategories;
    }

    public int getCompatibilityCount() {
        return compatibilityCount;
    }

    public Integer getCompatibilityModelsQuantity() {
        return compatibilityModelsQuantity;
    }

    public String getCompatibilityTitle() {
        return compatibilityTitle;
    }

    public Boolean getCompatibilityUniversality() {
        return compatibilityUniversality;
    }

    public boolean getCompatibilityYears() {
        return compatibilityYears;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    public List<Field> getFields() {
        return fields;
    }

    public String getFillerText() {
        return fillerText;
    }

    public List<Filter> getFilters() {
        return filters;
    }

    public int getGroup() {
        return group;
    }

    public Boolean getHasNoPrice() {
        return hasNoPrice;
    }

    public String getIcon() {
        return icon;
    }

    public Integer getIconCount() {
        return iconCount;
    }

    public int getId() {
        return id;
    }

    public String getMeta() {
        return meta;
    }

    public int getParent() {
        return parent;
    }

    public Object getRegistrationSpecification() {
        return registrationSpecification;
    }

    public String getRequiredAdOptions() {
        return requiredAdOptions;
    }

    public String getSeo() {
        return seo;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public Object getSimilarSpecification1() {
        return similarSpecification1;
    }

    public Object getSimilarSpecification2() {
        return similarSpecification2;
    }

    public List<Sorting> getSortings() {
        return sortings;
    }

    public List<Object> getSpecifications() {
        return specifications;
    }

    /**
     * Returns the stored value only when it is a SwappSpecification and null otherwise: a value
     * set through the setter or copied from another category passes, while a map produced by Gson
     * from JSON, or a missing key, gives null.
     */
    public SwappSpecification getSwappSpecification1() {
        if (!(swappSpecification1 instanceof SwappSpecification)) {
            return null;
        }
        return (SwappSpecification) swappSpecification1;
    }

    /**
     * Same type check as getSwappSpecification1, applied to the second value.
     */
    public SwappSpecification getSwappSpecification2() {
        if (!(swappSpecification2 instanceof SwappSpecification)) {
            return null;
        }
        return (SwappSpecification) swappSpecification2;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleSpecification1() {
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

    //endregion
    public boolean isCondition() {
        return condition;
    }

    public boolean isHasShortForm() {
        return hasShortForm;
    }

    public boolean isHideIcon() {
        return hideIcon;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isSpecsShown() {
        return specsShown;
    }

    public boolean isSwappPresence() {
        return swappPresence;
    }

    /**
     * Setters store the given reference without copying, so a list passed in stays shared with the
     * caller.
     */
    public void setCompatibilityBrandsQuantity(Integer compatibilityBrandsQuantity) {
        this.compatibilityBrandsQuantity = compatibilityBrandsQuantity;
    }

    //region sets
    public void setCompatibilityCategories(List<CompatibilityCategory> compatibilityCategories) {
        this.compatibilityCategories = compatibilityCategories;
    }

    public void setCompatibilityCount(int compatibilityCount) {
        this.compatibilityCount = compatibilityCount;
    }

    public void setCompatibilityModelsQuantity(Integer compatibilityModelsQuantity) {
        this.compatibilityModelsQuantity = compatibilityModelsQuantity;
    }

    public void setCompatibilityTitle(String compatibilityTitle) {
        this.compatibilityTitle = compatibilityTitle;
    }

    public void setCompatibilityUniversality(Boolean compatibilityUniversality) {
        this.compatibilityUniversality = compatibilityUniversality;
    }

    public void setCompatibilityYears(boolean compatibilityYears) {
        this.compatibilityYears = compatibilityYears;
    }

    public void setCondition(boolean condition) {
        this.condition = condition;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public void setFillerText(String fillerText) {
        this.fillerText = fillerText;
    }

    public void setFilters(List<Filter> filters) {
        this.filters = filters;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setHasNoPrice(Boolean hasNoPrice) {
        this.hasNoPrice = hasNoPrice;
    }

    public void setHasShortForm(boolean hasShortForm) {
        this.hasShortForm = hasShortForm;
    }

    public void setHideIcon(boolean hideIcon) {
        this.hideIcon = hideIcon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconCount(Integer iconCount) {
        this.iconCount = iconCount;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMeta(String meta) {
        this.meta = meta;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public void setRegistrationSpecification(Object registrationSpecification) {
        this.registrationSpecification = registrationSpecification;
    }

    public void setRequiredAdOptions(String requiredAdOptions) {
        this.requiredAdOptions = requiredAdOptions;
    }

    public void setSeo(String seo) {
        this.seo = seo;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setSimilarSpecification1(Object similarSpecification1) {
        this.similarSpecification1 = similarSpecification1;
    }

    public void setSimilarSpecification2(Object similarSpecification2) {
        this.similarSpecification2 = similarSpecification2;
    }

    public void setSortings(List<Sorting> sortings) {
        this.sortings = sortings;
    }

    public void setSpecifications(List<Object> specifications) {
        this.specifications = specifications;
    }

    public void setSpecsShown(boolean specsShown) {
        this.specsShown = specsShown;
    }

    public void setSwappPresence(boolean swappPresence) {
        this.swappPresence = swappPresence;
    }

    /**
     * Since the parameter is already typed SwappSpecification, the instanceof test fails only for
     * null, so passing null leaves the previous value in place instead of clearing it. For
     * example, after setSwappSpecification1(s) then setSwappSpecification1(null),
     * getSwappSpecification1() still returns s.
     */
    public void setSwappSpecification1(SwappSpecification swappSpecification1) {
        if (swappSpecification1 instanceof SwappSpecification) {
            this.swappSpecification1 = swappSpecification1;
        }
    }

    /**
     * Same rule for the second value: null is ignored and the old value kept.
     */
    public void setSwappSpecification2(SwappSpecification swappSpecification2) {
        if (swappSpecification2 instanceof SwappSpecification) {
            this.swappSpecification2 = swappSpecification2;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSpecification1(int titleSpecification1) {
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
    //endregion

    @Override
    @NonNull
    public String toString() {
        // Never returns null, matching @NonNull: a category with no title prints as an empty
        // string, otherwise as its raw title.
        if (title == null)
            return "";
        return title;
    }
}
