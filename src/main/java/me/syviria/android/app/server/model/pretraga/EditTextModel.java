/*
 * Bundles one input control of a form with the data it draws on. That covers the EditText and its
 * surrounding views, a label TextView, the Filter or Field it stands for, an optional from/to
 * range pair, and option, region, brand and product lists for picking values. It stores references
 * only and runs no logic: callers wire the widgets in and read them back.
 */
package me.syviria.android.app.server.model.pretraga;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.Filter;
import me.syviria.android.app.server.model.OglasResponse.list.Brand;
import me.syviria.android.app.server.model.OglasResponse.list.Product;
import me.syviria.android.app.server.model.PopuniProfilResponse.City;
import me.syviria.android.app.server.model.PopuniProfilResponse.Region;
import me.syviria.android.app.server.model.dodajOglas.Field;

public class EditTextModel {
    private String editTextName;
    private EditText editText;
    private View viewEditText;
    private Filter filter;
    private TextView labelaTextView;
    /**
     * Stays null until setEditTextRangeModel is called, because nothing here creates one, so
     * readers must check it.
     */
    private EditTextRangeModel editTextRangeModel;
    private View additionalView;
    /**
     * options, brands and products start as empty lists, so callers can add to them or iterate
     * without a null check. regions starts as null, and any setter can replace these lists,
     * including with null.
     */
    private List<Option> options= new ArrayList<>();
    private Field field;
    private View parentView;
    /**
     * Holds a single chosen City, kept apart from the regions list. Nothing here checks that the
     * city belongs to one of those regions.
     */
    private City selectedCity;
    private List<Region> regions;
    private List<Brand> brands= new ArrayList<>();
    private List<Product> products= new ArrayList<>();

    public View getAdditionalView() {
        return additionalView;
    }

    public List<Brand> getBrands() {
        return brands;
    }

    public EditText getEditText() {
        return editText;
    }

    public String getEditTextName() {
        return editTextName;
    }

    public EditTextRangeModel getEditTextRangeModel() {
        return editTextRangeModel;
    }

    public Field getField() {
        return field;
    }

    public Filter getFilter() {
        return filter;
    }

    public TextView getLabelaTextView() {
        return labelaTextView;
    }

    public List<Option> getOptions() {
        return options;
    }

    public View getParentView() {
        return parentView;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<Region> getRegions() {
        return regions;
    }

    public City getSelectedCity() {
        return selectedCity;
    }

    public View getViewEditText() {
        return viewEditText;
    }

    public void setAdditionalView(View additionalView) {
        this.additionalView = additionalView;
    }

    public void setBrands(List<Brand> brands) {
        this.brands = brands;
    }

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    public void setEditTextName(String editTextName) {
        this.editTextName = editTextName;
    }

    public void setEditTextRangeModel(EditTextRangeModel editTextRangeModel) {
        this.editTextRangeModel = editTextRangeModel;
    }

    public void setField(Field field) {
        this.field = field;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setLabelaTextView(TextView labelaTextView) {
        this.labelaTextView = labelaTextView;
    }

    /**
     * Replaces the list reference itself, so the caller's list is shared rather than copied, and
     * later changes to it show here.
     */
    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setRegions(List<Region> regions) {
        this.regions = regions;
    }

    public void setSelectedCity(City selectedCity) {
        this.selectedCity = selectedCity;
    }

    public void setViewEditText(View viewEditText) {
        this.viewEditText = viewEditText;
    }
}
