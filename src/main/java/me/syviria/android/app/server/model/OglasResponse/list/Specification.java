/*
 * Holds one specification entry decoded by Gson, with each annotated field bound to the JSON key
 * named in its @SerializedName. It carries text fields, option and value lists, a Range,
 * dependency fields and two timestamp strings. No method computes anything: the getters return the
 * stored references and the setters replace them. It implements Serializable, so writing an
 * instance with a non-null range through Java serialization needs Range to be Serializable as
 * well, or it fails with NotSerializableException.
 */
package me.syviria.android.app.server.model.OglasResponse.list;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.server.model.sacuvanePretrage.Range;

public class Specification implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("placeholder")
    @Expose
    private String placeholder;
    @SerializedName("hint")
    @Expose
    private String hint;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("measure")
    @Expose
    private String measure;
    /**
     * options, dependentValues and allowedCharacters are null when their keys are absent, unlike
     * values, which starts empty.
     */
    @SerializedName("options")
    @Expose
    private List<String> options = null;
    @SerializedName("defaultValue")
    @Expose
    private String defaultValue;
    /**
     * This is a primitive int, so a missing key reads as 0.
     */
    @SerializedName("weightCatalog")
    @Expose
    private int weightCatalog;
    /**
     * The int dependent reads 0 when missing, while dependentRatio is a boxed Double that stays
     * null. Only the ratio can show that no value was sent.
     */
    @SerializedName("dependent")
    @Expose
    private int dependent;
    @SerializedName("dependentType")
    @Expose
    private String dependentType;
    @SerializedName("dependentRatio")
    @Expose
    private Double dependentRatio;
    @SerializedName("dependentValues")
    @Expose
    private List<String> dependentValues = null;
    @SerializedName("numberFormat")
    @Expose
    private String numberFormat;
    /**
     * Gson builds Specification through its no-arg constructor, so this initializer runs and a
     * missing "values" key leaves an empty, non-null list. Calling setValues(null) still makes
     * getValues return null.
     */
    @SerializedName("values")
    @Expose
    private List<String> values = new ArrayList<>();

    @SerializedName("icon")
    @Expose
    private String icon;
    /**
     * The single value and the values list are separate fields. Nothing here keeps one in step
     * with the other.
     */
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("range")
    @Expose
    private Range range;
    /**
     * Each allowed entry is a whole String, not a char.
     */
    @SerializedName("allowedCharacters")
    @Expose
    private List<String> allowedCharacters = null;
    @SerializedName("iconSvg")
    @Expose
    private String iconSvg;
    /**
     * updatedAt and createdAt stay as the raw JSON strings, with no parsing.
     */
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("createdAt")
    @Expose
    private String createdAt;

    public List<String> getAllowedCharacters() {
        return allowedCharacters;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public int getDependent() {
        return dependent;
    }

    public Double getDependentRatio() {
        return dependentRatio;
    }

    public String getDependentType() {
        return dependentType;
    }

    public List<String> getDependentValues() {
        return dependentValues;
    }

    public String getHint() {
        return hint;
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

    public String getMeasure() {
        return measure;
    }

    public String getNumberFormat() {
        return numberFormat;
    }

    public List<String> getOptions() {
        return options;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public Range getRange() {
        return range;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the stored list itself, so adding to it changes this object.
     */
    public List<String> getValues() {
        return values;
    }

    public int getWeightCatalog() {
        return weightCatalog;
    }

    public void setAllowedCharacters(List<String> allowedCharacters) {
        this.allowedCharacters = allowedCharacters;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setDependent(int dependent) {
        this.dependent = dependent;
    }

    public void setDependentRatio(Double dependentRatio) {
        this.dependentRatio = dependentRatio;
    }

    public void setDependentType(String dependentType) {
        this.dependentType = dependentType;
    }

    public void setDependentValues(List<String> dependentValues) {
        this.dependentValues = dependentValues;
    }

    public void setHint(String hint) {
        this.hint = hint;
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

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public void setNumberFormat(String numberFormat) {
        this.numberFormat = numberFormat;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Replaces the list reference, and the empty list created at construction is dropped.
     */
    public void setValues(List<String> values) {
        this.values = values;
    }

    public void setWeightCatalog(int weightCatalog) {
        this.weightCatalog = weightCatalog;
    }
}
