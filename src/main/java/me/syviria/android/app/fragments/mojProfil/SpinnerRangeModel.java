/*
 * Mutable holder for a from/to pair of PopupTextView selectors, keeping each side's current
 * selection and its list of choices. Both selection getters turn an unset or null value into an
 * empty string, so callers can compare or concatenate without null checks. The lists start empty
 * and are returned as the same objects, not copies.
 */
package me.syviria.android.app.fragments.mojProfil;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.views.PopupTextView;

public class SpinnerRangeModel {
    private PopupTextView spinnerRangeFrom;
    private PopupTextView spinnerRangeTo;
    /**
     * Stays null until a setter runs; only the getters map null to an empty string.
     */
    private String clickedItemSpinnerRangeFrom;
    private String clickedItemSpinnerRangeTo;

    private List<String> listDataToPopulateSpinnerFrom = new ArrayList<>();
    private List<String> listDataToPopulateSpinnerTo = new ArrayList<>();

    public String getClickedItemSpinnerRangeFrom() {
        // Example: after setClickedItemSpinnerRangeFrom(null) this returns "", while "5" comes
        // back unchanged.
        return clickedItemSpinnerRangeFrom == null ? "" : clickedItemSpinnerRangeFrom;
    }

    public String getClickedItemSpinnerRangeTo() {
        return clickedItemSpinnerRangeTo == null ? "" : clickedItemSpinnerRangeTo;
    }

    public List<String> getListDataToPopulateSpinnerFrom() {
        return listDataToPopulateSpinnerFrom;
    }

    public List<String> getListDataToPopulateSpinnerTo() {
        return listDataToPopulateSpinnerTo;
    }

    public PopupTextView getSpinnerRangeFrom() {
        return spinnerRangeFrom;
    }

    public PopupTextView getSpinnerRangeTo() {
        return spinnerRangeTo;
    }

    public void setClickedItemSpinnerRangeFrom(String clickedItemSpinnerRangeFrom) {
        this.clickedItemSpinnerRangeFrom = clickedItemSpinnerRangeFrom;
    }

    public void setClickedItemSpinnerRangeTo(String clickedItemSpinnerRangeTo) {
        this.clickedItemSpinnerRangeTo = clickedItemSpinnerRangeTo;
    }

    /**
     * Replaces the list outright; passing null makes the getter return null.
     */
    public void setListDataToPopulateSpinnerFrom(List<String> listDataToPopulateSpinnerFrom) {
        this.listDataToPopulateSpinnerFrom = listDataToPopulateSpinnerFrom;
    }

    public void setListDataToPopulateSpinnerTo(List<String> listDataToPopulateSpinnerTo) {
        this.listDataToPopulateSpinnerTo = listDataToPopulateSpinnerTo;
    }

    public void setSpinnerRangeFrom(PopupTextView spinnerRangeFrom) {
        this.spinnerRangeFrom = spinnerRangeFrom;
    }

    public void setSpinnerRangeTo(PopupTextView spinnerRangeTo) {
        this.spinnerRangeTo = spinnerRangeTo;
    }
}
