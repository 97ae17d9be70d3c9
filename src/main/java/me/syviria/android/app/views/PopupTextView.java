/*
 * A text view that works as a picker. Tapping it opens a date-picker dialog, a single-choice list
 * or a multi-choice list built from the held items, and writes the choice back as the view's text
 * before reporting it to listeners. The click handler set up in init reads the isDate and
 * isMultiselect flags and the items list when the tap happens, so these should be configured
 * before the user taps. The dialogs and the programmatic select methods share state: selected
 * holds a single or date choice, selectedItems holds a multi choice, and dialog is kept so a pick
 * can close it. The public setOnClickListener does nothing, so callers register the nested
 * listener interfaces instead.
 */
package me.syviria.android.app.views;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.managers.PopupManager;
import me.syviria.android.app.util.Date;
import me.syviria.android.app.util.DateUtil;
import me.syviria.android.app.util.LogUtil;

/*
    IMPORTANT: don't use setOnClickListener (as in designer), use setOnItemSelectedListener
 */
public class PopupTextView extends AppCompatTextView {

    /**
     * Receives single-choice and date picks. It may also be an OnItemSelectedWithOldItem, which
     * additionally gets the previously selected item.
     */
    private OnItemSelected onItemSelected;
    private OnItemsSelected onItemsSelected;
    /**
     * setItems replaces this list wholesale and may set it to null, so readers here check for null
     * before use.
     */
    private LinkedList<ObjectItem> items = new LinkedList<>();
    /**
     * Holds the current single or date selection; in date mode it wraps a Date rather than one of
     * items.
     */
    private ObjectItem selected;
    /**
     * Stays null until the multi-choice dialog reports or select(List) creates it.
     */
    private List<ObjectItem> selectedItems;
    /**
     * Holds the last dialog opened, so the selection callbacks can dismiss it when closeOnSelect
     * is set.
     */
    private Dialog dialog;
    private String searchTooltip = "Pretraži";
    private boolean closeOnSelect = false;
    private boolean isMultiselect = false;
    private boolean isDate = false;
    private boolean showSearch = true;


    public PopupTextView(Context context) {
        super(context);
        init();
    }

    public PopupTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PopupTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    public ObjectItem getItem(int i) {
        return items.get(i);
    }


    public LinkedList<ObjectItem> getItems() {
        return items;
    }


    /**
     * Matches on the wrapped item's equals rather than on wrapper identity, so an equal-valued
     * wrapper made elsewhere still finds its index. A null argument or a null wrapped item throws,
     * which is logged and gives -1.
     */
    public int getPosition(ObjectItem item) {
        try {
            if (items == null)
                return -1;

            for (int i=0; i<items.size(); i++)
                if (items.get(i).item.equals(item.item))
                    return i;

            return -1;
        } catch (Exception e) {
            LogUtil.printExceptions(e);
            return -1;
        }
    }


    public ObjectItem getSelectedItem() {
        return selected;
    }


    public List<ObjectItem> getSelectedItems() {
        return selectedItems;
    }


    public boolean getShowSearch() {
        return showSearch;
    }


    /**
     * Called by every constructor. It installs the handler through super because this class's own
     * setOnClickListener ignores its argument.
     */
    public void init() {

        super.setOnClickListener(view -> {
            try {
                // Date mode takes priority, and the items list is not used in it.
                if (isDate) {
                    dialog = PopupManager.createDatePickerPopup(getContext(),
                            (i, i1, i2) -> {
                                try {
                                    Date date = new Date(i, i1, i2);
                                    selected = new ObjectItem<>(date);

                                    setText(DateUtil.dateToString(date, getContext()));

                                    // Position -1 marks a date pick, since a date has no index in
                                    // items.
                                    if (onItemSelected != null)
                                        onItemSelected.onItemSelected(this, selected, -1);

                                    if (closeOnSelect)
                                        dialog.dismiss();
                                } catch (Exception e) {
                                    LogUtil.printExceptions(e);
                                }
                            });
                } else {

                    // With no items no dialog opens, so a tap does nothing.
                    if (items == null || items.size() == 0)
                        return;

                    if (isMultiselect)
                        dialog = SelectView.createMultiselectView(items, getContext(), showSearch, searchTooltip,
                                new SelectView.OnItemsSelectedListener() {
                                    @Override
                                    public void onItemClicked(ObjectItem item, int position) {
                                        try {
                                            if (onItemsSelected != null)
                                                onItemsSelected.onItemClicked(PopupTextView.this, item, position);
                                        } catch (Exception e) {
                                            LogUtil.printExceptions(e);
                                        }
                                    }

                                    @Override
                                    public void onItemsSelected(List<ObjectItem> selectedItems) {
                                        try {
                                            PopupTextView.this.selectedItems = selectedItems;

                                            // Joins each item's toString with ", ". For Alpha,
                                            // Beta and Gamma that gives a 20-character string, and
                                            // the final substring drops the trailing ", ". When
                                            // the string exceeds 30 characters, it is cut to 27
                                            // plus "..." and two spaces, and those two spaces are
                                            // what the drop removes, so the text ends in "..." at
                                            // 30 characters. An empty selection shows "Izaberi".
                                            String string = "";
                                            for (ObjectItem item : selectedItems)
                                                string += item.toString() + ", ";
                                            if (string.length() > 30)
                                                string = string.substring(0, 27) + "...  ";
                                            setText(string.length() == 0 ? "Izaberi" : string.substring(0, string.length() - 2));

                                            if (onItemsSelected != null)
                                                onItemsSelected.onItemsSelected(PopupTextView.this, selectedItems);

                                            if (closeOnSelect)
                                                dialog.dismiss();
                                        } catch (Exception e) {
                                            LogUtil.printExceptions(e);
                                        }
                                    }
                                });
                    else
                        dialog = SelectView.createSelectView(items, getContext(), showSearch, searchTooltip,
                                (item, position) -> {
                                    try {
                                        // Captures the previous selection before it is
                                        // overwritten, so the old-item variant of the listener can
                                        // receive it.
                                        ObjectItem lastSelected = selected;
                                        selected = item;

                                        setText(selected.toString());

                                        if (onItemSelected != null) {
                                            // Recomputes the position with indexOf on items
                                            // instead of using the dialog's position argument; the
                                            // result is -1 if the item is not found.
                                            onItemSelected.onItemSelected(this, selected, items.indexOf(item));
                                            // A listener implementing the extended interface gets
                                            // both calls: the three-argument one first, then the
                                            // one carrying the old item.
                                            if (onItemSelected instanceof OnItemSelectedWithOldItem)
                                                ((OnItemSelectedWithOldItem) onItemSelected).onItemSelected(this, selected, items.indexOf(item), lastSelected);
                                        }

                                        if (closeOnSelect)
                                            dialog.dismiss();
                                    } catch (Exception e) {
                                        LogUtil.printExceptions(e);
                                    }
                                });
                }
            } catch (Exception e) {
                LogUtil.printExceptions(e);
            }
        });
    }


    public boolean isDate() {
        return isDate;
    }


    /**
     * Compares wrapped values and counts two null values as a match. selectedItems must already be
     * set by the dialog or by select(List).
     */
    public boolean isItemSelected(ObjectItem item) {

        for (ObjectItem selectedItem : selectedItems)
            if ((item.item == null && selectedItem.item == null) || (item.item != null && item.item.equals(selectedItem.item)))
                return true;

        return false;
    }


    public boolean isMultiselect() {
        return isMultiselect;
    }


    /**
     * Does nothing, so outside code cannot replace the handler installed in init, which is what
     * opens the dialogs.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // leave blank
    }


    /**
     * Registers the listener and immediately fires a selection. It picks index 0 when nothing is
     * selected and the current selection's index otherwise. When items are empty or null it passes
     * -1, which clears the text; a selection missing from items also yields -1 and clears the
     * text.
     */
    public void setOnItemSelectedListener(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
        select(items != null && items.size() != 0 ? (selected == null ? 0 : items.indexOf(selected)) : -1);
    }


    /**
     * Registers the same listener without selecting anything, so no callback fires and the text is
     * unchanged.
     */
    public void setOnItemSelectedListenerNoSelect(OnItemSelected onItemSelected) {
        this.onItemSelected = onItemSelected;
    }


    public void setOnItemsSelectedListener(OnItemsSelected onItemsSelected) {
        this.onItemsSelected = onItemsSelected;
    }


    public void select(int i) {
        select(i, true);
    }


    public void select(int i, boolean sendCallback) {
        try {
            // A negative index or no items clears the text but leaves selected as it was.
            if (items == null || items.size() == 0 || i < 0) {
                setText("");
                return;
            }

            // Clamps an index past the end to the last item by recursing. With three items,
            // select(7) becomes select(2).
            if (i >= items.size() && items.size() != 0) {
                select(items.size()-1, sendCallback);
                return;
            }

            setText(items.get(i).toString());
            selected = items.get(i);

            // Passing sendCallback as false lets callers update the view silently.
            if (sendCallback && onItemSelected != null)
                onItemSelected.onItemSelected(this, selected, i);

        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }


    /**
     * Adds to the existing selection instead of replacing it. Positions outside items are skipped,
     * and a repeated position adds the same item again. Each accepted item is flagged isSelected
     * and reported through onItemClicked before the single onItemsSelected call with the whole
     * list.
     */
    public void select(List<Integer> positions) {
        try {
            if (positions != null && items != null) {
                if (selectedItems == null)
                    selectedItems = new ArrayList<>();

                for (int i = 0; i < positions.size(); i++) {
                    int position = positions.get(i);
                    if (position < 0 || position >= items.size())
                        continue;

                    items.get(position).isSelected = true;
                    selectedItems.add(items.get(position));

                    if (onItemsSelected != null)
                        onItemsSelected.onItemClicked(this, items.get(position), position);
                }

                String string = "";
                for (ObjectItem item : selectedItems)
                    string += item.toString() + ", ";
                if (string.length() > 30)
                    string = string.substring(0, 27) + "...  ";
                setText(string.length() == 0 ? "Izaberi" : string.substring(0, string.length() - 2));

                if (onItemsSelected != null)
                    onItemsSelected.onItemsSelected(this, selectedItems);
            }
        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }


    /**
     * Applies the same text and -1 callback as a picker choice, whether or not isDate is set.
     */
    public void selectDate(Date date) {
        try {
            selected = new ObjectItem<>(date);

            setText(DateUtil.dateToString(date, getContext()));

            if (onItemSelected != null)
                onItemSelected.onItemSelected(this, selected, -1);

        } catch (Exception e) {
            LogUtil.printExceptions(e);
        }
    }


    public void setCloseOnSelect(boolean closeOnSelect) {
        this.closeOnSelect = closeOnSelect;
    }


    public void setIsDate(boolean isDate) {
        this.isDate = isDate;
    }


    /**
     * In single mode the current selection is kept if it is in the new list. Otherwise indexOf
     * gives -1 and the text clears, and with no prior selection index 0 is picked; either way the
     * listener fires. In multi mode an empty or null list clears selectedItems and the text.
     * Otherwise "Izaberi" appears only when nothing is selected, and earlier selectedItems stay
     * even if they are absent from the new list.
     */
    public void setItems(LinkedList<ObjectItem> items) {
        this.items = items;

        if (!isMultiselect) {
            int selectedIndex = 0;
            if (items != null && items.size() != 0 && selected != null)
                selectedIndex = items.indexOf(selected);
            select(selectedIndex);
        } else if (items == null || items.isEmpty()) {
            if (selectedItems != null)
                selectedItems.clear();
            setText("");
        } else if (selectedItems == null || selectedItems.isEmpty())
            setText("Izaberi");


    }


    /**
     * Same as the single-argument form, but with a caller-given index that select clamps or treats
     * as a clear.
     */
    public void setItems(LinkedList<ObjectItem> items, int selectedIndex) {
        this.items = items;

        if (!isMultiselect)
            select(selectedIndex);
        else if (items == null || items.isEmpty()) {
            if (selectedItems != null)
                selectedItems.clear();
            setText("");
        } else if (selectedItems == null || selectedItems.isEmpty())
            setText("Izaberi");
    }


    public void setItems(LinkedList<ObjectItem> items, boolean selectFirst) {
        this.items = items;

        // When selectFirst is false, the text and selected are left as they were, even if the old
        // choice is not in the new list.
        if (!isMultiselect) {
            if (selectFirst)
                select(0);
        } else if (items == null || items.isEmpty()) {
            if (selectedItems != null)
                selectedItems.clear();
            setText("");
        } else if (selectedItems == null || selectedItems.isEmpty())
            setText("Izaberi");
    }


    /**
     * Read only when the view is tapped, so changing it after setItems does not recompute the
     * text.
     */
    public void setMultiselect(boolean multiselect) {
        isMultiselect = multiselect;
    }


    public void setSelection(int index) {
        select(index);
    }


    public void setShowSearch(boolean showSearch) {
        this.showSearch = showSearch;
    }


    public void setSearchTooltip(String searchTooltip) {
        this.searchTooltip = searchTooltip;
    }


    /**
     * Used for single-choice and date picks; position is -1 for dates.
     */
    public interface OnItemSelected {
        void onItemSelected(PopupTextView view, ObjectItem item, int position);
    }


    /**
     * onItemClicked reports each item toggled or added, and onItemsSelected reports the full
     * resulting list.
     */
    public interface OnItemsSelected {
        void onItemClicked(PopupTextView view, ObjectItem item, int position);
        void onItemsSelected(PopupTextView view, List<ObjectItem> selectedItems);
    }


    /**
     * Listeners of this type also get the plain three-argument call from select,
     * setOnItemSelectedListener and date picks, where no old item is passed.
     */
    public interface OnItemSelectedWithOldItem extends OnItemSelected {
        void onItemSelected(PopupTextView view, ObjectItem item, int position, ObjectItem oldItem);
    }

}
