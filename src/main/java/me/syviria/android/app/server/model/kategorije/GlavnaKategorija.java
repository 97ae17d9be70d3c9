/*
 * Holds one category record read from JSON through Gson: each annotated field takes the value of
 * the key named in its @SerializedName, and the fields typed Object keep whatever generic
 * structure Gson builds for that key. Alongside the server data it carries an isChecked flag with
 * no annotation, so callers can mark a category as selected without changing what came from the
 * server. toChild copies the title, seo and id into a new Child, and toString yields the title so
 * the object can be shown as text. The getters and setters only read and write the fields, with no
 * checks or conversions.
 */
package me.syviria.android.app.server.model.kategorije;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class GlavnaKategorija {

    /**
     * The initializer leaves this null, not empty, when the JSON has no "children" key, so callers
     * must check for null before iterating.
     */
    @SerializedName("children")
    @Expose
    private List<Child> children = null;
    /**
     * Typed Object, so Gson fills it with a map, list, number, string or boolean depending on the
     * JSON shape, and a caller must check the runtime type before casting. The other Object fields
     * in this class behave the same way.
     */
    @SerializedName("compatibilityBrandsQuantity")
    @Expose
    private Object compatibilityBrandsQuantity;
    @SerializedName("compatibilityCategories")
    @Expose
    private List<Object> compatibilityCategories = null;
    @SerializedName("compatibilityModelsQuantity")
    @Expose
    private Object compatibilityModelsQuantity;
    @SerializedName("compatibilityUniversality")
    @Expose
    private Object compatibilityUniversality;
    @SerializedName("compatibilityYears")
    @Expose
    private Object compatibilityYears;
    /**
     * Primitive fields such as this one keep their Java default (false, 0 or 0.0) when the key is
     * absent, so a missing value cannot be told apart from a real false or zero.
     */
    @SerializedName("condition")
    @Expose
    private boolean condition;
    /**
     * Timestamps stay raw strings; nothing here parses them, so any format checks fall to the
     * caller.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("group")
    @Expose
    private int group;
    @SerializedName("hideIcon")
    @Expose
    private boolean hideIcon;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("iconSvg")
    @Expose
    private String iconSvg;
    /**
     * Copied into the Child by toChild; a record without this key reads as 0.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("meta")
    @Expose
    private Object meta;
    @SerializedName("online")
    @Expose
    private boolean online;
    /**
     * An int, so a record without this key reads as 0 rather than null.
     */
    @SerializedName("parent")
    @Expose
    private int parent;
    @SerializedName("registrationSpecification")
    @Expose
    private Object registrationSpecification;
    @SerializedName("requiredAdOptions")
    @Expose
    private String requiredAdOptions;
    @SerializedName("seo")
    @Expose
    private String seo;
    @SerializedName("shortTitle")
    @Expose
    private String shortTitle;
    @SerializedName("similarSpecification1")
    @Expose
    private Object similarSpecification1;
    @SerializedName("similarSpecification2")
    @Expose
    private Object similarSpecification2;
    @SerializedName("specsShown")
    @Expose
    private boolean specsShown;
    @SerializedName("swappPresence")
    @Expose
    private boolean swappPresence;
    @SerializedName("swappSpecification1")
    @Expose
    private Object swappSpecification1;
    @SerializedName("swappSpecification2")
    @Expose
    private Object swappSpecification2;
    /**
     * Read by both toString and toChild; it stays null when the key is missing.
     */
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("titleSpecification1")
    @Expose
    private int titleSpecification1;
    @SerializedName("titleSpecification2")
    @Expose
    private Object titleSpecification2;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("weight")
    @Expose
    private float weight;
    @SerializedName("weightInGroup")
    @Expose
    private int weightInGroup;
    @SerializedName("weightInParent")
    @Expose
    private int weightInParent;

    private boolean isChecked;

    /**
     * Returns the stored list itself, not a copy, and may return null.
     */
    public List<Child> getChildren() {
        return children;
    }

    public Object getCompatibilityBrandsQuantity() {
        return compatibilityBrandsQuantity;
    }

    public List<Object> getCompatibilityCategories() {
        return compatibilityCategories;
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

    public String getCreatedAt() {
        return createdAt;
    }

    public int getGroup() {
        return group;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconSvg() {
        return iconSvg;
    }

    public int getId() {
        return id;
    }

    public Object getMeta() {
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

    public Object getSwappSpecification1() {
        return swappSpecification1;
    }

    public Object getSwappSpecification2() {
        return swappSpecification2;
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

    public float getWeight() {
        return weight;
    }

    public int getWeightInGroup() {
        return weightInGroup;
    }

    public int getWeightInParent() {
        return weightInParent;
    }

    public boolean isChecked() {
        return isChecked;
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

    /**
     * Changes only the local selection flag. Lists made by KategorijaResponse.copy hold this same
     * instance, so the change shows through every list that contains it.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Keeps the given list itself, so later changes to that list show through getChildren.
     */
    public void setChildren(List<Child> children) {
        this.children = children;
    }

    public void setCompatibilityBrandsQuantity(Object compatibilityBrandsQuantity) {
        this.compatibilityBrandsQuantity = compatibilityBrandsQuantity;
    }

    public void setCompatibilityCategories(List<Object> compatibilityCategories) {
        this.compatibilityCategories = compatibilityCategories;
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

    public void setCondition(boolean condition) {
        this.condition = condition;
    }

    public void setCreatedAt(String createdAt) {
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

    public void setIconSvg(String iconSvg) {
        this.iconSvg = iconSvg;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMeta(Object meta) {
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

    public void setSwappSpecification1(Object swappSpecification1) {
        this.swappSpecification1 = swappSpecification1;
    }

    public void setSwappSpecification2(Object swappSpecification2) {
        this.swappSpecification2 = swappSpecification2;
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

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setWeightInGroup(int weightInGroup) {
        this.weightInGroup = weightInGroup;
    }

    public void setWeightInParent(int weightInParent) {
        this.weightInParent = weightInParent;
    }

    /**
     * Builds a new Child with only the title, seo and id set through its setters; every other
     * field of this category is left out. Each call returns a fresh object, so changing it leaves
     * this category as it is.
     */
    public Child toChild() {
        Child child = new Child();
        child.setTitle(title);
        child.setSeo(seo);
        child.setId(id);

        return child;
    }

    @NonNull
    @Override
    public String toString() {
        return title == null ? "" : title;
    }
}
