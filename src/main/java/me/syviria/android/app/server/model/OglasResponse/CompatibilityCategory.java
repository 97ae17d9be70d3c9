/*
 * Holds one category record that Gson reads from JSON, with each field bound to the key in its
 * @SerializedName. Fields whose key may be missing, or whose JSON shape may vary, use wrapper or
 * Object types. The int and boolean fields fall back to 0 and false when their key is absent. The
 * copy constructor makes a shallow duplicate, and toString returns the title, or an empty string
 * when the title is null, so it never yields null.
 */
package me.syviria.android.app.server.model.OglasResponse;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No field is transient, so Java serialization writes all of them. The Object and List<Object>
 * fields serialize only if the values they hold at run time are themselves Serializable.
 */
public class CompatibilityCategory implements Serializable {
    /**
     * A primitive, so when the JSON has no "id" key the value stays 0 and can't be told apart from
     * a real 0.
     */
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("group")
    private int group;
    @Expose
    @SerializedName("parent")
    private int parent;
    @Expose
    @SerializedName("titleSpecification1")
    private int titleSpecification1;
    @Expose
    @SerializedName("titleSpecification2")
    private int titleSpecification2;
    /**
     * Declared as Object, so Gson keeps whatever JSON shape arrives. An object becomes a map, an
     * array becomes a list, a number becomes a Double, and null stays null. Callers must check the
     * runtime type before casting.
     */
    @Expose
    @SerializedName("similarSpecification1")
    private Object similarSpecification1;
    @Expose
    @SerializedName("similarSpecification2")
    private Object similarSpecification2;
    @Expose
    @SerializedName("registrationSpecification")
    private Object registrationSpecification;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("icon")
    private String icon;
    /**
     * Handled like the other Object fields, and weightInParent and weightInGroup work the same
     * way. A JSON weight of 3 arrives as the Double 3.0, so a cast to Integer throws
     * ClassCastException while a cast to Number works.
     */
    @Expose
    @SerializedName("weight")
    private Object weight;
    @Expose
    @SerializedName("weightInParent")
    private Object weightInParent;
    @Expose
    @SerializedName("weightInGroup")
    private Object weightInGroup;
    @Expose
    @SerializedName("seo")
    private String seo;
    @Expose
    @SerializedName("meta")
    private String meta;
    @Expose
    @SerializedName("shortTitle")
    private String shortTitle;
    @Expose
    @SerializedName("requiredAdOptions")
    private String requiredAdOptions;
    @Expose
    @SerializedName("condition")
    private boolean condition;
    @Expose
    @SerializedName("online")
    private boolean online;
    @Expose
    @SerializedName("hideIcon")
    private boolean hideIcon;
    @Expose
    @SerializedName("specsShown")
    private boolean specsShown;
    /**
     * The four compatibility fields use Boolean and Integer wrappers, so null can record that the
     * key was absent or null, which a primitive false or 0 couldn't express.
     */
    @Expose
    @SerializedName("compatibilityUniversality")
    private Boolean compatibilityUniversality;
    @Expose
    @SerializedName("compatibilityBrandsQuantity")
    private Integer compatibilityBrandsQuantity;
    @Expose
    @SerializedName("compatibilityModelsQuantity")
    private Integer compatibilityModelsQuantity;
    @Expose
    @SerializedName("compatibilityYears")
    private Boolean compatibilityYears;
    /**
     * Elements aren't parsed as CompatibilityCategory; because the element type is Object, each
     * JSON object in the array arrives as a map.
     */
    @Expose
    @SerializedName("compatibilityCategories")
    private List<Object> compatibilityCategories;
    /**
     * createdAt accepts any JSON shape because it is an Object. updatedAt is a String, so a JSON
     * object or array under "updatedAt" makes Gson fail with a parse error, while a number or
     * boolean there is turned into its text.
     */
    @Expose
    @SerializedName("createdAt")
    private Object createdAt;
    @Expose
    @SerializedName("updatedAt")
    private String updatedAt;
    @Expose
    @SerializedName("swappPresence")
    private boolean swappPresence;
    @Expose
    @SerializedName("swappSpecification1")
    private int swappSpecification1;
    @Expose
    @SerializedName("swappSpecification2")
    private int swappSpecification2;

    /**
     * Leaves every field at its Java default of 0, false or null; Gson can call it and then fill
     * in only the keys present in the JSON.
     */
    public CompatibilityCategory() {
    }

    /**
     * Makes a shallow copy. Primitives and immutable Strings are copied by value, but the
     * compatibilityCategories list and every Object field refer to the same instances as the
     * source, so a change made to such a list through either object shows in both. Passing null
     * throws NullPointerException at the first field read.
     */
    public CompatibilityCategory(CompatibilityCategory category) {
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
        this.swappPresence = category.swappPresence;
        this.compatibilityUniversality = category.compatibilityUniversality;
        this.compatibilityBrandsQuantity = category.compatibilityBrandsQuantity;
        this.compatibilityModelsQuantity = category.compatibilityModelsQuantity;
        this.compatibilityYears = category.compatibilityYears;
        this.compatibilityCategories = category.compatibilityCategories;
        this.id = category.id;
        this.createdAt = category.createdAt;
        this.updatedAt = category.updatedAt;
        this.swappSpecification1  = category.swappSpecification1;
        this.swappSpecification2 = category.swappSpecification2;
    }

    public Integer getCompatibilityBrandsQuantity() {
        return compatibilityBrandsQuantity;
    }

    public List<Object> getCompatibilityCategories() {
        return compatibilityCategories;
    }

    public Integer getCompatibilityModelsQuantity() {
        return compatibilityModelsQuantity;
    }

    /**
     * Returns the wrapper as stored, so it may be null, and the other compatibility getters behave
     * the same way. Unboxing the result straight into a primitive throws NullPointerException when
     * the JSON lacked the key.
     */
    public Boolean getCompatibilityUniversality() {
        return compatibilityUniversality;
    }

    public Boolean getCompatibilityYears() {
        return compatibilityYears;
    }

    public Object getCreatedAt() {
        return createdAt;
    }

    public int getGroup() {
        return group;
    }

    public String getIcon() {
        return icon;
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

    public int getSwappSpecification1() {
        return swappSpecification1;
    }

    public int getSwappSpecification2() {
        return swappSpecification2;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleSpecification1() {
        return titleSpecification1;
    }

    public int getTitleSpecification2() {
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

    public boolean isCondition() {
        return condition;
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

    public void setCompatibilityBrandsQuantity(Integer compatibilityBrandsQuantity) {
        this.compatibilityBrandsQuantity = compatibilityBrandsQuantity;
    }

    public void setCompatibilityCategories(List<Object> compatibilityCategories) {
        this.compatibilityCategories = compatibilityCategories;
    }

    public void setCompatibilityModelsQuantity(Integer compatibilityModelsQuantity) {
        this.compatibilityModelsQuantity = compatibilityModelsQuantity;
    }

    public void setCompatibilityUniversality(Boolean compatibilityUniversality) {
        this.compatibilityUniversality = compatibilityUniversality;
    }

    public void setCompatibilityYears(Boolean compatibilityYears) {
        this.compatibilityYears = compatibilityYears;
    }

    public void setCondition(boolean condition) {
        this.condition = condition;
    }

    public void setCreatedAt(Object createdAt) {
        this.createdAt = createdAt;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public void setHideIcon(boolean hideIcon) {
        this.hideIcon = hideIcon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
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

    public void setSpecsShown(boolean specsShown) {
        this.specsShown = specsShown;
    }

    public void setSwappPresence(boolean swappPresence) {
        this.swappPresence = swappPresence;
    }

    public void setSwappSpecification1(int swappSpecification1) {
        this.swappSpecification1 = swappSpecification1;
    }

    public void setSwappSpecification2(int swappSpecification2) {
        this.swappSpecification2 = swappSpecification2;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleSpecification1(int titleSpecification1) {
        this.titleSpecification1 = titleSpecification1;
    }

    public void setTitleSpecification2(int titleSpecification2) {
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

    @NonNull
    @Override
    public String toString() {
        return getTitle() != null ? getTitle() : "";
    }
}
