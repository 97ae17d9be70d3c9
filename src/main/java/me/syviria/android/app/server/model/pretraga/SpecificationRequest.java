/*
 * Describes one specification filter as Gson reads and writes it. It holds identity (id, title,
 * type), input hints (hint, placeholder, defaultValue, measure, numberFormat, allowedCharacters,
 * icon), options and values, a range, and dependency settings. Each field is bound to the JSON key
 * of the same name by @SerializedName and marked @Expose. The class is Serializable, as a
 * DinamickiFilterRequest holding a list of them must be for Java serialization.
 */
package me.syviria.android.app.server.model.pretraga;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SpecificationRequest implements Serializable {

    /**
     * A primitive int, so a JSON object without an id leaves it 0 instead of null.
     */
    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("hint")
    @Expose
    private String hint;
    /**
     * A single value and a list of values are kept side by side, and nothing here keeps them
     * consistent.
     */
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("defaultValue")
    @Expose
    private String defaultValue;
    @SerializedName("placeholder")
    @Expose
    private String placeholder;
    /**
     * dependent and weightCatalog are boxed and stay null when the JSON omits them. getDependent
     * and getWeightCatalog return int, so in that case they throw NullPointerException.
     */
    @SerializedName("dependent")
    @Expose
    private Integer dependent;
    @SerializedName("dependentType")
    @Expose
    private String dependentType;
    @SerializedName("dependentRatio")
    @Expose
    private String dependentRatio;
    /**
     * createdAt and updatedAt are kept as raw Strings, and no date parsing happens here.
     */
    @SerializedName("createdAt")
    @Expose
    private String createdAt;
    @SerializedName("updatedAt")
    @Expose
    private String updatedAt;
    @SerializedName("measure")
    @Expose
    private String measure;
    @SerializedName("weightCatalog")
    @Expose
    private Integer weightCatalog;
    @SerializedName("icon")
    @Expose
    private String icon;
    @SerializedName("numberFormat")
    @Expose
    private String numberFormat;
    /**
     * Java serialization of this object with a range set requires RangeRequest to be Serializable
     * as well.
     */
    @SerializedName("range")
    @Expose
    private RangeRequest range;
    /**
     * The explicit null initializers change nothing, since reference fields start null anyway.
     * values has no initializer and behaves the same way.
     */
    @SerializedName("allowedCharacters")
    @Expose
    private List<String> allowedCharacters = null;
    @SerializedName("options")
    @Expose
    private List<String> options = null;
    @SerializedName("dependentValues")
    @Expose
    private List<String> dependentValues = null;
    /**
     * Annotation order has no effect: this binds to the "values" key like the other fields bind to
     * theirs.
     */
    @Expose
    @SerializedName("values")
    private List<String> values;



    /**
     * List getters return the stored lists themselves, so changes made through them alter this
     * object.
     */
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

    public String getDependentRatio() {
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

    public RangeRequest getRange() {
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

    /**
     * Takes int, so once called, the field can no longer be null through this setter.
     */
    public void setDependent(int dependent) {
        this.dependent = dependent;
    }

    public void setDependentRatio(String dependentRatio) {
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

    public void setRange(RangeRequest range) {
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

    public void setValues(List<String> values) {
        this.values = values;
    }

    public void setWeightCatalog(int weightCatalog) {
        this.weightCatalog = weightCatalog;
    }

}
