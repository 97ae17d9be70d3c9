/*
 * Describes one form field as the JSON delivers it: its type, group, position and required flag,
 * plus whichever option source applies. That source can be plain options, values, brands,
 * services, countries, categories, listings, equipment or a specification. Fields nest through the
 * fields list and form a tree. Sorting a list of Field objects puts them in ascending position
 * order. customId and categoryId carry no annotations and are set only through their setters.
 */
package me.syviria.android.app.server.model.dodajOglas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.syviria.android.app.server.model.Drzava;
import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.ListingRoot;
import me.syviria.android.app.server.model.OglasResponse.list.Specification;
import me.syviria.android.app.server.model.prodavnice.Service;

public class Field implements Serializable, Comparable<Field> {

    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Child fields of the same type. A Field with no children has null here, not an empty list, so
     * a recursive walk must check for null before iterating.
     */
    @SerializedName("fields")
    @Expose
    private List<Field> fields = null;
    /**
     * Primitive int, so a field whose JSON has no position reads 0 and sorts before every positive
     * position.
     */
    @SerializedName("position")
    @Expose
    private int position;
    @SerializedName("group")
    @Expose
    private String group;
    @SerializedName("equipment")
    @Expose
    private List<EquipmentModel> equipment = null;
    /**
     * Defaults to false when the JSON leaves it out.
     */
    @SerializedName("required")
    @Expose
    private boolean required;
    @SerializedName("options")
    @Expose
    private List<String> options = null;
    @SerializedName("specification")
    @Expose
    private Specification specification;
    @SerializedName("values")
    @Expose
    private List<Integer> values = null;
    @SerializedName("brands")
    @Expose
    private List<Brand> brands = null;
    @SerializedName("services")
    @Expose
    private List<Service> services = null;
    /**
     * Unlike the lists above, countries, categories and listings have no explicit null
     * initializer. They behave the same, because object fields default to null.
     */
    @SerializedName("countries")
    @Expose
    private List<Drzava> countries;
    @SerializedName("categories")
    @Expose
    private List<Category> categories;
    @SerializedName("listings")
    @Expose
    private List<ListingRoot> listings;

    private String customId;
    private int categoryId;

    public List<Category> getCategories() {
        return categories;
    }

    public List<Drzava> getCountries() {
        return countries;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public List<EquipmentModel> getEquipment() {
        return equipment;
    }

    public List<Field> getFields() {
        return fields;
    }

    public List<ListingRoot> getListings() {
        return listings;
    }

    public List<Service> getServices() {
        return services;
    }

    public List<String> getOptions() {
        return options;
    }

    public List<Integer> getValues() {
        return values;
    }

    public String getCustomId() {
        return customId;
    }

    public String getGroup() {
        return group;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public int getPosition() {
        return position;
    }

    public Specification getSpecification() {
        return specification;
    }

    public String getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    /**
     * Integer.compare avoids the overflow that subtracting positions could cause. Positions 4 and
     * 1 give a positive result, so the field at position 1 sorts first. A null argument throws
     * NullPointerException when its position is read.
     */
    @Override
    public int compareTo(Field field) {
        return Integer.compare(this.position, field.position);
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCountries(List<Drzava> countries) {
        this.countries = countries;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setEquipment(List<EquipmentModel> equipment) {
        this.equipment = equipment;
    }

    public void setFields(List<Field> fields) {
        this.fields = fields;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setListings(List<ListingRoot> listings) {
        this.listings = listings;
    }

    public void setOptions(List<String> options) {
        this.options = options;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setServices(List<Service> services) {
        this.services = services;
    }

    public void setSpecification(Specification specification) {
        this.specification = specification;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValues(List<Integer> values) {
        this.values = values;
    }
}
