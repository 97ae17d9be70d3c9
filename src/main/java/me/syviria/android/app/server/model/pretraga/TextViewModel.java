/*
 * Mutable holder that bundles one popup selector (a PopupTextView) with the views around it, the
 * list that feeds it, what the user picked, and the filter, field, category and compatibility data
 * it stands for. Apart from getters and setters it has only two pieces of logic: a list getter
 * that never returns null and a toString that prints every field. Nothing ties the fields
 * together, so callers must set whichever ones their screen later reads; int fields read 0 and
 * object fields null until set.
 */
package me.syviria.android.app.server.model.pretraga;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.server.model.OglasResponse.Category;
import me.syviria.android.app.server.model.OglasResponse.Filter;
import me.syviria.android.app.server.model.dodajOglas.Field;
import me.syviria.android.app.server.model.dodajOglas.SpinnerCompatibilityModel;
import me.syviria.android.app.views.PopupTextView;

public class TextViewModel {

    private PopupTextView spinnerObject;
    /**
     * Single picked item, typed Object so any item class fits; readers must cast it back to the
     * type they stored.
     */
    private Object clickedItemSpinner;
    /**
     * Starts null, unlike the data list below, so callers reading it before a setter call must
     * handle null.
     */
    private List<Object> clickedItemsSpinner;
    /**
     * Starts as an empty list so a fresh model can be filled through the getter without a setter
     * call.
     */
    private List<Object> listDataToPopulateSpinner = new ArrayList<>();
    /**
     * Views are stored by reference, so they stay reachable for as long as this model is.
     */
    private View viewSpinner;
    private SpinnerRangeModel spinnerRangeModel;
    private Filter filter;
    private Field field;
    /**
     * swapp1 and swapp2 are primitive ints, so "not set" cannot be told apart from an explicit 0.
     */
    private int swapp1;
    private int swapp2;
    private Category category;
    private SpinnerCompatibilityModel spinnerCompatibilityModel;
    private int clickedItemId;
    private int region;

    private Category kliknutaKategorijaZaZamenu;
    private View parentView;
    private View additionalView;
    private TextView labelaTextView;

    public PopupTextView getSpinnerObject() {
        return spinnerObject;
    }

    public Object getClickedItemSpinner() {
        return clickedItemSpinner;
    }

    public List<Object> getListDataToPopulateSpinner() {
        // Rebuilds an empty list when a setter stored null, so callers can always add to the
        // result; the returned list is the field itself, so additions show up in later reads and
        // in toString.
        if (listDataToPopulateSpinner == null) listDataToPopulateSpinner = new ArrayList<>();
        return listDataToPopulateSpinner;
    }

    public List<Object> getClickedItemsSpinner() {
        return clickedItemsSpinner;
    }

    public View getViewSpinner() {
        return viewSpinner;
    }


    public SpinnerRangeModel getSpinnerRangeModel() {
        return spinnerRangeModel;
    }

    public Filter getFilter() {
        return filter;
    }

    public Field getField() {
        return field;
    }

    public int getSwapp1() {
        return swapp1;
    }


    public int getSwapp2() {
        return swapp2;
    }

    public Category getCategory() {
        return category;
    }

    public void setSpinnerObject(PopupTextView spinnerObject) {
        this.spinnerObject = spinnerObject;
    }

    public void setClickedItemSpinner(Object clickedItemSpinner) {
        this.clickedItemSpinner = clickedItemSpinner;
    }


    /**
     * Stores the caller's list as is, sharing it; passing null is allowed and is undone lazily by
     * the getter.
     */
    public void setListDataToPopulateSpinner(List<Object> listDataToPopulateSpinner) {
        this.listDataToPopulateSpinner = listDataToPopulateSpinner;
    }

    public void setClickedItemsSpinner(List<Object> clickedItemsSpinner) {
        this.clickedItemsSpinner = clickedItemsSpinner;
    }

    public void setViewSpinner(View viewSpinner) {
        this.viewSpinner = viewSpinner;
    }

    public void setSpinnerRangeModel(SpinnerRangeModel spinnerRangeModel) {
        this.spinnerRangeModel = spinnerRangeModel;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public void setField(Field field) {
        this.field = field;
    }

    public void setSwapp1(int swapp1) {
        this.swapp1 = swapp1;
    }

    public void setSwapp2(int swapp2) {
        this.swapp2 = swapp2;
    }

    public void setCategory(Category category) {
        this.category = category;
    }


    public SpinnerCompatibilityModel getSpinnerCompatibilityModel() {
        return spinnerCompatibilityModel;
    }

    public void setSpinnerCompatibilityModel(SpinnerCompatibilityModel spinnerCompatibilityModel) {
        this.spinnerCompatibilityModel = spinnerCompatibilityModel;
    }

    public int getClickedItemId() {
        return clickedItemId;
    }

    public void setClickedItemId(int clickedItemId) {
        this.clickedItemId = clickedItemId;
    }

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    public Category getKliknutaKategorijaZaZamenu() {
        return kliknutaKategorijaZaZamenu;
    }

    public void setKliknutaKategorijaZaZamenu(Category kliknutaKategorijaZaZamenu) {
        this.kliknutaKategorijaZaZamenu = kliknutaKategorijaZaZamenu;
    }

    public String getSpinnerName() {
        return spinnerName;
    }

    public void setSpinnerName(String spinnerName) {
        this.spinnerName = spinnerName;
    }

    /**
     * Declared among the methods; field order has no effect here, and toString prints it second.
     */
    private String spinnerName;

    /**
     * Unboxes the Integer field, so it throws NullPointerException while no id has been set or
     * after setIdCategory((Integer) null).
     */
    public int getIdCategory() {
        return idCategory;
    }

    public void setIdCategory(int idCategory) {
        this.idCategory = idCategory;
    }

    /**
     * Unlike the int overload this one can store null; a call with a literal null picks this
     * version, since null cannot become an int.
     */
    public void setIdCategory(Integer idCategory) {
        this.idCategory = idCategory;
    }

    private Integer idCategory;

    public View getParentView() {
        return parentView;
    }

    public void setParentView(View parentView) {
        this.parentView = parentView;
    }

    public View getAdditionalView() {
        return additionalView;
    }

    public void setAdditionalView(View additionalView) {
        this.additionalView = additionalView;
    }

    public TextView getLabelaTextView() {
        return labelaTextView;
    }

    public void setLabelaTextView(TextView labelaTextView) {
        this.labelaTextView = labelaTextView;
    }

    @Override
    public String toString() {
        // Builds the text by string concatenation, which prints null fields as "null" and calls
        // toString on every other field, including each view and each element of the two lists, so
        // the output grows with list size.
        return "TextViewModel{" +
                "spinnerObject=" + spinnerObject +
                ", spinnerName='" + spinnerName + '\'' +
                ", idCategory=" + idCategory +
                ", clickedItemSpinner=" + clickedItemSpinner +
                ", clickedItemsSpinner=" + clickedItemsSpinner +
                ", listDataToPopulateSpinner=" + listDataToPopulateSpinner +
                ", viewSpinner=" + viewSpinner +
                ", spinnerRangeModel=" + spinnerRangeModel +
                ", filter=" + filter +
                ", field=" + field +
                ", swapp1=" + swapp1 +
                ", swapp2=" + swapp2 +
                ", category=" + category +
                ", spinnerCompatibilityModel=" + spinnerCompatibilityModel +
                ", clickedItemId=" + clickedItemId +
                ", region=" + region +
                ", kliknutaKategorijaZaZamenu=" + kliknutaKategorijaZaZamenu +
                ", parentView=" + parentView +
                ", additionalView=" + additionalView +
                ", labelaTextView=" + labelaTextView +
                '}';
    }
}
