/*
 * Gson-mapped model of one category entry, carrying ids, titles, an SEO string, icon data, display
 * flags, compatibility figures, a list of URL steps and many loosely typed Object values.
 * Instances sort by title through Comparable, so a List<Child> can go straight into
 * Collections.sort. toCategory copies a chosen subset into a new Category. toString and getIconSvg
 * turn a null into an empty string for display code.
 */
package me.syviria.android.app.server.model.kategorije;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.Category;

public class Child implements Comparable<Child> {

    /**
     * Fields typed Object get whatever Gson's default object adapter builds: a JSON number becomes
     * a Double, an object becomes a map, an array becomes a list and a string stays a String, so a
     * value sent as 3 reads back as 3.0.
     */
    @Expose
    @SerializedName("compatibilityBrandsQuantity")
    private Object compatibilityBrandsQuantity;

    /**
     * A primitive int, so a missing key leaves 0, and toCategory passes that 0 on.
     */
    @Expose
    @SerializedName("compatibilityCount")
    private int compatibilityCount;

    @Expose
    @SerializedName("compatibilityModelsQuantity")
    private Object compatibilityModelsQuantity;

    @Expose
    @SerializedName("compatibilityUniversality")
    private Object compatibilityUniversality;

    @Expose
    @SerializedName("compatibilityYears")
    private Object compatibilityYears;

    /**
     * Like the other boolean flags in this class, a missing key reads as false.
     */
    @Expose
    @SerializedName("condition")
    private boolean condition;

    @Expose
    @SerializedName("createdAt")
    private String createdAt;

    @Expose
    @SerializedName("fillerText")
    private String fillerText;

    @Expose
    @SerializedName("group")
    private int group;

    @Expose
    @SerializedName("hideIcon")
    private boolean hideIcon;

    @Expose
    @SerializedName("icon")
    private String icon;

    @Expose
    @SerializedName("iconSvg")
    private String iconSvg;

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("meta")
    private Object meta;

    @Expose
    @SerializedName("nextSelect")
    private String nextSelect;

    @Expose
    @SerializedName("online")
    private boolean online;

    /**
     * Kept as a raw Object rather than a Child, so a nested parent object arrives as a Gson map,
     * not as a typed entry.
     */
    @Expose
    @SerializedName("parent")
    private Object parent;

    @Expose
    @SerializedName("registrationSpecification")
    private Object registrationSpecification;

    @Expose
    @SerializedName("requiredAdOptions")
    private String requiredAdOptions;

    @Expose
    @SerializedName("seo")
    private String seo;

    @Expose
    @SerializedName("shortTitle")
    private String shortTitle;

    @Expose
    @SerializedName("similarSpecification1")
    private Object similarSpecification1;

    @Expose
    @SerializedName("similarSpecification2")
    private Object similarSpecification2;

    /**
     * Null, not an empty list, when the key is absent.
     */
    @Expose
    @SerializedName("similarWords")
    private List<String> similarWords;

    @Expose
    @SerializedName("specsShown")
    private boolean specsShown;

    @Expose
    @SerializedName("swappPresence")
    private boolean swappPresence;

    @Expose
    @SerializedName("swappSpecification1")
    private Object swappSpecification1;

    @Expose
    @SerializedName("swappSpecification2")
    private Object swappSpecification2;

    @Expose
    @SerializedName("title")
    private String title;

    private String titleKategorijeHeader;

    @Expose
    @SerializedName("titleSpecification1")
    private Object titleSpecification1;

    @Expose
    @SerializedName("titleSpecification2")
    private Object titleSpecification2;

    @Expose
    @SerializedName("updatedAt")
    private String updatedAt;

    /**
     * Public as well as wrapped in a getter and a setter, so code reaches the same LinkedList
     * either way; Gson builds a LinkedList here because the declared type is concrete.
     */
    @Expose
    @SerializedName("urlSteps")
    public LinkedList<String> urlSteps;

    @Expose
    @SerializedName("weight")
    private Object weight;

    @Expose
    @SerializedName("weightInGroup")
    private Object weightInGroup;

    @Expose
    @SerializedName("weightInParent")
    private Object weightInParent;

    /**
     * Compares titles with String.compareTo, which is case-sensitive and works on UTF-16 code
     * units, so "BMW" sorts before "audi" because 'B' (66) is lower than 'a' (97). A null title on
     * either side throws NullPointerException, while toString accepts null. Two entries with equal
     * titles compare as 0, so a TreeSet or TreeMap keyed on Child keeps only one of them.
     */
    @Override
    public int compareTo(Child o) {
        return getTitle().compareTo(o.getTitle());
    }

    public Object getCompatibilityBrandsQuantity() {
        return compatibilityBrandsQuantity;
    }

    public int getCompatibilityCount() {
        return compatibilityCount;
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

    public String getFillerText() {
        return fillerText;
    }

    public int getGroup() {
        return group;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Unlike getIcon, which returns the stored value even when it is null, this maps a missing SVG
     * to "", so callers can test isEmpty() without a null check.
     */
    public String getIconSvg() {
        return iconSvg == null ? "" : iconSvg;
    }

    public int getId() {
        return id;
    }

    public Object getMeta() {
        return meta;
    }

    public String getNextSelect() {
        return nextSelect;
    }

    public Object getParent() {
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

    public List<String> getSimilarWords() {
        return similarWords;
    }

    public Object getSwappSpecification1() {
        return swappSpecification1;
    }

    public Object getSwappSpecification2() {
        return swappSpecification2;
    }

    /**
     * May return null, and compareTo calls it on both sides.
     */
    public String getTitle() {
        return title;
    }

    public String getTitleKategorijeHeader() {
        return titleKategorijeHeader;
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

    /**
     * Returns the stored list itself, so changes made through it alter this Child.
     */
    public LinkedList<String> getUrlSteps() {
        return urlSteps;
    }

    public Object getWeight() {
        return weight;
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

    public void setCompatibilityBrandsQuantity(Object compatibilityBrandsQuantity) {
        this.compatibilityBrandsQuantity = compatibilityBrandsQuantity;
    }

    public void setCompatibilityCount(int compatibilityCount) {
        this.compatibilityCount = compatibilityCount;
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

    public void setFillerText(String fillerText) {
        this.fillerText = fillerText;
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

    public void setNextSelect(String nextSelect) {
        this.nextSelect = nextSelect;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setParent(Object parent) {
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

    public void setSimilarWords(List<String> similarWords) {
        this.similarWords = similarWords;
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

    public void setTitleKategorijeHeader(String titleKategorijeHeader) {
        this.titleKategorijeHeader = titleKategorijeHeader;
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

    public void setUrlSteps(LinkedList<String> urlSteps) {
        this.urlSteps = urlSteps;
    }

    public void setWeight(Object weight) {
        this.weight = weight;
    }

    /**
     * Builds a new Category and copies nine values into it: id, seo, requiredAdOptions, group,
     * title, icon, weight, fillerText and compatibilityCount. Nothing else is carried over,
     * including iconSvg, shortTitle, urlSteps and the flags, so the new Category keeps whatever it
     * starts with for those.
     */
    public Category toCategory() {
        Category category = new Category();
        category.setId(getId());
        category.setSeo(getSeo());
        category.setRequiredAdOptions(getRequiredAdOptions());
        category.setGroup(getGroup());
        category.setTitle(getTitle());
        category.setIcon(getIcon());
        // Passes the same Object reference, so the Category and this Child share it; a weight that
        // Gson parsed from 5 arrives as the Double 5.0.
        category.setWeight(getWeight());
        category.setFillerText(getFillerText());
        category.setCompatibilityCount(getCompatibilityCount());
        return category;
    }

    @NonNull
    @Override
    public String toString() {
        return title == null ? "" : title;
    }
}
