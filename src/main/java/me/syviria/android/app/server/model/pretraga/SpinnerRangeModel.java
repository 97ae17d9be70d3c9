/*
 * Keeps the state of a from/to range picked with two PopupTextView controls. It holds the two
 * controls, a list of items to offer in each, and the item last chosen on each side. Both lists
 * start empty and the chosen items start null. Lists and chosen items are typed Object, so callers
 * must know and cast the element type they put in. Nothing here checks that the from item precedes
 * the to item, or that a chosen item is in its list.
 */
package me.syviria.android.app.server.model.pretraga;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.views.PopupTextView;

public class SpinnerRangeModel {
    private PopupTextView spinnerRangeFrom;
    private PopupTextView spinnerRangeTo;
    private List<Object> listDataToPopulateSpinnerFrom = new ArrayList<>();
    private List<Object> listDataToPopulateSpinnerTo = new ArrayList<>();
    private Object clickedItemSpinnerRangeFrom;
    private Object clickedItemSpinnerRangeTo;

    public Object getClickedItemSpinnerRangeFrom() {
        return clickedItemSpinnerRangeFrom;
    }

    public Object getClickedItemSpinnerRangeTo() {
        return clickedItemSpinnerRangeTo;
    }

    public List<Object> getListDataToPopulateSpinnerFrom() {
        return listDataToPopulateSpinnerFrom;
    }

    public List<Object> getListDataToPopulateSpinnerTo() {
        return listDataToPopulateSpinnerTo;
    }

    public PopupTextView getSpinnerRangeFrom() {
        return spinnerRangeFrom;
    }

    public PopupTextView getSpinnerRangeTo() {
        return spinnerRangeTo;
    }

    public void setClickedItemSpinnerRangeFrom(Object clickedItemSpinnerRangeFrom) {
        this.clickedItemSpinnerRangeFrom = clickedItemSpinnerRangeFrom;
    }

    public void setClickedItemSpinnerRangeTo(Object clickedItemSpinnerRangeTo) {
        this.clickedItemSpinnerRangeTo = clickedItemSpinnerRangeTo;
    }

    /**
     * Stores the given list as is, so the caller and this model share it.
     */
    public void setListDataToPopulateSpinnerFrom(List<Object> listDataToPopulateSpinnerFrom) {
        this.listDataToPopulateSpinnerFrom = listDataToPopulateSpinnerFrom;
    }

    public void setListDataToPopulateSpinnerTo(List<Object> listDataToPopulateSpinnerTo) {
        this.listDataToPopulateSpinnerTo = listDataToPopulateSpinnerTo;
    }

    public void setSpinnerRangeFrom(PopupTextView spinnerRangeFrom) {
        this.spinnerRangeFrom = spinnerRangeFrom;
    }

    public void setSpinnerRangeTo(PopupTextView spinnerRangeTo) {
        this.spinnerRangeTo = spinnerRangeTo;
    }
}
