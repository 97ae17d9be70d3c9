/*
 * Plain mutable holder for one popup-based selector: its name, the PopupTextView, a View, the
 * selected item, a category id and the items to show. It has no logic; callers read and write each
 * part through getters and setters.
 */
package me.syviria.android.app.fragments.mojProfil;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.views.PopupTextView;

public class SpinnerModel {
    private String spinnerName;
    private PopupTextView spinnerObject;
    private View viewSpinner;
    private Object clickedItemSpinner;
    private Integer idCategory;

    /**
     * Starts as an empty list, so the getter returns non-null until a setter passes null. The
     * getter hands out this same list, so changes made through it show up in the model.
     */
    private List<Object> listDataToPopulateSpinner = new ArrayList<>();

    public Object getClickedItemSpinner() {
        return clickedItemSpinner;
    }

    public Integer getIdCategory() {
        return idCategory;
    }

    public List<Object> getListDataToPopulateSpinner() {
        return listDataToPopulateSpinner;
    }

    public String getSpinnerName() {
        return spinnerName;
    }

    public PopupTextView getSpinnerObject() {
        return spinnerObject;
    }

    public View getViewSpinner() {
        return viewSpinner;
    }

    public void setClickedItemSpinner(Object clickedItemSpinner) {
        this.clickedItemSpinner = clickedItemSpinner;
    }

    public void setIdCategory(Integer idCategory) {
        this.idCategory = idCategory;
    }

    public void setListDataToPopulateSpinner(List<Object> listDataToPopulateSpinner) {
        this.listDataToPopulateSpinner = listDataToPopulateSpinner;
    }

    public void setSpinnerName(String spinnerName) {
        this.spinnerName = spinnerName;
    }

    public void setSpinnerObject(PopupTextView spinnerObject) {
        this.spinnerObject = spinnerObject;
    }

    public void setViewSpinner(View viewSpinner) {
        this.viewSpinner = viewSpinner;
    }
}
