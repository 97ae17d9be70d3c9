/*
 * Builds full-width, untitled dialogs that list ObjectItem rows in a RecyclerView and let the user
 * pick one item, several items, or one item from grouped parent and child rows. Each factory
 * inflates a layout, looks up the list, search box, confirm button, button container and a text
 * view by id, and hides what its mode does not use. It then attaches a TextWatcher that swaps in a
 * new adapter over the rows matching the typed text. Matching lowercases both sides and folds five
 * accented letters through replaceChars. Selection and visibility flags live on the shared
 * ObjectItem instances, so they survive adapter swaps, and every factory logs any exception and
 * returns null.
 */
package me.syviria.android.app.fragments.create;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import me.syviria.android.app.R;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.server.model.kategorije.Child;
import me.syviria.android.app.util.LogUtil;

public class SelectView {
    /**
     * Instance state read by getDialog and getItems; both fields are set only by the private
     * constructor.
     */
    private Dialog dialog;

    public static String TAG = "SelectView";

    private SelectViewDropdownAdapter adapter;

    private SelectView(Dialog dialog, SelectViewDropdownAdapter adapter){
        this.dialog = dialog;
        this.adapter =  adapter;
    }

    /**
     * Flattens a group map into one list and hands it to the list overload. Each key is flagged
     * isParent and added, then each of its values is added with parent set to the key's item.
     * Example: {A: [a1, a2], B: [b1]} becomes [A, a1, a2, B, b1], in the map's iteration order.
     * The flags are written onto the caller's own objects, and any exception is logged and gives
     * null.
     */
    public static Dialog createDropdownView(Map<ObjectItem, List<ObjectItem>> objectItems, Context context, String filterText, OnItemSelectedListener onItemSelectedListener){
        try {
            List<ObjectItem> items = new LinkedList<>();
            for (Map.Entry<ObjectItem, List<ObjectItem>> entry : objectItems.entrySet()) {
                final ObjectItem key = entry.getKey();
                key.isParent = true;
                items.add(key);
                for(ObjectItem item: entry.getValue()){
                    // Children point at the key's item, not at the key itself; the reset handlers
                    // below use a non-null parent to tell children apart from headers.
                    item.parent = key.item;
                    items.add(item);
                }
            }
            return SelectView.createDropdownView(items, context, filterText, onItemSelectedListener);
        }catch(Exception exception){
            LogUtil.getInstance(context).printException(exception);
        }
        return null;
    }

    /**
     * Grouped single-select dialog: builds a CustomDialog over the flat header-then-children list,
     * shows it and returns it. A tapped row is forwarded to the listener together with its
     * position.
     */
    public static CustomDialog createDropdownView(List<ObjectItem> objectItems, Context context, String filterText, OnItemSelectedListener onItemSelectedListener){
        try {
            final CustomDialog alertDialog = new CustomDialog(context);
            // The title feature has to be requested before setContentView, or Android throws.
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.select_view_layout);
            // Writing the MATCH_PARENT width back with setAttributes makes the dialog span the
            // screen width.
            WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            alertDialog.getWindow().setAttributes(lp);

            // Every view is looked up by id in the inflated layout; a missing id gives null, the
            // first use then throws, and the catch returns null.
            final RecyclerView listaOpcija = (RecyclerView) alertDialog.findViewById(R.id.lista_opcija);
            Button confirmButton = (Button) alertDialog.findViewById(R.id.potvrdi_btn);
            RelativeLayout button = (RelativeLayout) alertDialog.findViewById(R.id.button);
            TextView sviOglasi = (TextView) alertDialog.findViewById(R.id.svi_oglasi);
            EditText pretraga = (EditText) alertDialog.findViewById(R.id.pretraga);

            // Only the search box stays visible; the svi_oglasi text and the button container are
            // hidden.
            sviOglasi.setVisibility(View.GONE);
            button.setVisibility(View.GONE);
            pretraga.setVisibility(View.VISIBLE);

            listaOpcija.setLayoutManager(new LinearLayoutManager(context));
            // Built once and reused: dismiss, cancel and an emptied search all put this same
            // instance back after resetting the items' isVisible flags.
            final SelectViewDropdownAdapter selectViewDropdownAdapter = new SelectViewDropdownAdapter(objectItems, context, true, (item, position) -> onItemSelectedListener.onItemSelected(item, position));
            // On dismiss, every child row (parent != null) is flagged hidden again and the grouped
            // adapter is reattached. A search may have flagged children visible and swapped in a
            // flat adapter, and this undoes both.
            alertDialog.setOnDismissListener(dialog -> {
                 for(ObjectItem item: objectItems){
                    if(item.parent != null){
                        item.isVisible = false;
                    }
                }
                selectViewDropdownAdapter.notifyDataSetChanged();
                listaOpcija.setAdapter(selectViewDropdownAdapter);
            });
            // Cancel runs the same reset as dismiss.
            alertDialog.setOnCancelListener(dialog -> {
                for(ObjectItem item: objectItems){
                    if(item.parent != null){
                        item.isVisible = false;
                    }
                }
                selectViewDropdownAdapter.notifyDataSetChanged();
                listaOpcija.setAdapter(selectViewDropdownAdapter);
            });


            pretraga.setHint(filterText);
            // Only afterTextChanged does any work; the other two callbacks are required by
            // TextWatcher.
            pretraga.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A non-empty query builds a flat result list. An empty one, such as after
                    // clearing the box, restores the grouped view.
                    if(s != null && !s.toString().isEmpty()){
                        List<ObjectItem> subItem = new ArrayList<>();
                        // The query is lowercased and then folded once per change, and each
                        // candidate text gets the same treatment. So 'Čaj' and 'caj' both become
                        // 'caj' and match a title 'Čajevi', which becomes 'cajevi'.
                        String censored  = SelectView.replaceChars(s.toString().toLowerCase());
                        for(ObjectItem item: objectItems) {
                            // Only rows whose item is a Child are tested; any other row is left
                            // out of the results.
                            if(item.item instanceof Child) {
                                // && binds tighter than ||, so this reads as (a custom row with a
                                // non-null object whose text matches) or (the item's text
                                // matches). The object text lets a CustomViewObjectItem be found
                                // by something other than its item's toString.
                                if(item instanceof CustomViewObjectItem && ((CustomViewObjectItem)item).object != null && SelectView.replaceChars(((CustomViewObjectItem)item).object.toString().toLowerCase()).contains(censored)|| SelectView.replaceChars(item.item.toString().toLowerCase()).contains(censored)){
                                    subItem.add(item);
                                }else{
                                    Child child = (Child)item.item;
                                   if(SelectView.replaceChars(child.getTitle().toLowerCase()).contains(censored)){
                                        if (!subItem.contains(item)) {
                                            subItem.add(item);
                                        }
                                    }else if(child.getSimilarWords() != null){
                                        for(String word: child.getSimilarWords()){
                                            if(SelectView.replaceChars(word.toLowerCase()).contains(censored)){
                                                if (!subItem.contains(item)) {
                                                    subItem.add(item);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Matches are flagged isVisible; for child rows the dismiss, cancel or
                        // empty-query reset clears that flag again.
                        for(ObjectItem filteredItem: subItem){
                            filteredItem.isVisible = true;
                        }
                        // Results go into a fresh, flat SelectViewAdapter with the same forwarding
                        // callback; the grouped adapter is kept aside for restoring.
                        listaOpcija.setAdapter(new SelectViewAdapter(subItem, context, true, (item, position) -> onItemSelectedListener.onItemSelected(item, position)));
                    }else{
                        // Clearing the query flags the children hidden again, then refreshes and
                        // reattaches the grouped adapter built above.
                        for(ObjectItem item: objectItems){
                            if(item.parent != null){
                                item.isVisible = false;
                            }
                        }
                        selectViewDropdownAdapter.notifyDataSetChanged();
                        listaOpcija.setAdapter(selectViewDropdownAdapter);
                    }
                }
            });


            // The grouped adapter is attached before show, and the dialog is returned already
            // showing, so a caller can dismiss it later or set an OnBackPressedListener.
            listaOpcija.setAdapter(selectViewDropdownAdapter);
            alertDialog.show();
            return alertDialog;
        }catch(Exception exception){
            LogUtil.getInstance(context).printException(exception);
        }
        return null;
    }

    /**
     * Multi-select with the search box shown.
     */
    public static Dialog createMultiselectView(List<ObjectItem> objectItems, Context context, String filterText, OnItemsSelectedListener onItemsSelectedListener) {
        return createMultiselectView(objectItems, context, true, filterText, onItemsSelectedListener);
    }

    /**
     * Multi-select dialog: selection is read from each item's isSelected flag. The selected items
     * are reported through onItemsSelected when confirm is pressed and again when the dialog is
     * dismissed or cancelled, while single taps go to onItemClicked. It uses the constant-size
     * layout and leaves the button container visible.
     */
    public static Dialog createMultiselectView(List<ObjectItem> objectItems, Context context, boolean showBars, String filterText, OnItemsSelectedListener onItemsSelectedListener) {
        try {
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.select_view_layout_constant);
            WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            alertDialog.getWindow().setAttributes(lp);

            final RecyclerView listaOpcija = (RecyclerView) alertDialog.findViewById(R.id.lista_opcija);
            Button confirmButton = (Button) alertDialog.findViewById(R.id.potvrdi_btn);
            RelativeLayout button = (RelativeLayout) alertDialog.findViewById(R.id.button);
            TextView sviOglasi = (TextView) alertDialog.findViewById(R.id.svi_oglasi);
            EditText pretraga = (EditText) alertDialog.findViewById(R.id.pretraga);

            sviOglasi.setVisibility(View.GONE);
            pretraga.setVisibility(View.VISIBLE);
            // Pre-sized to the full list; it mirrors the selected items and is kept in step by
            // every click callback below.
            final List<ObjectItem> selectedItems = new ArrayList<>(objectItems.size());

            // Confirm rebuilds the selection from the isSelected flags of the full list, not from
            // selectedItems or the filtered list, so rows hidden by the current filter still
            // count. Example: with the first and third of three items selected, it reports [first,
            // third] even while a filter shows only the second. Confirm itself does not close the
            // dialog.
            confirmButton.setOnClickListener(view -> {
                List<ObjectItem> selectedObjects = new ArrayList<>();
                for(ObjectItem item: objectItems){
                    if(item.isSelected){
                        selectedObjects.add(item);
                    }
                }
                onItemsSelectedListener.onItemsSelected(selectedObjects);
            });

            // Dismiss reports the selection the same way, so the caller gets onItemsSelected
            // whenever the dialog closes. Because Dialog.cancel also dismisses, a cancel triggers
            // both this handler and the cancel handler.
            alertDialog.setOnDismissListener(dialog -> {
                List<ObjectItem> selectedObjects = new ArrayList<>();
                for(ObjectItem item: objectItems){
                    if(item.isSelected){
                        selectedObjects.add(item);
                    }
                }
                onItemsSelectedListener.onItemsSelected(selectedObjects);
            });
            alertDialog.setOnCancelListener(dialog -> {
                List<ObjectItem> selectedObjects = new ArrayList<>();
                for(ObjectItem item: objectItems){
                    if(item.isSelected){
                        selectedObjects.add(item);
                    }
                }
                onItemsSelectedListener.onItemsSelected(selectedObjects);
            });

            // Seeded with the items already selected when the dialog opens, so preselected rows
            // are in selectedItems before any tap.
            selectedItems.clear();
            for(ObjectItem item: objectItems){
                if(item.isSelected){
                    selectedItems.add(item);
                }
            }


            listaOpcija.setLayoutManager(new LinearLayoutManager(context));
            // The click callback syncs selectedItems with the item's isSelected flag as it stands
            // when the callback runs. True adds the item if it is absent, false removes it, and
            // then the tap is forwarded to onItemClicked.
            final SelectViewAdapter selectViewAdapter = new SelectViewAdapter(objectItems, context, false, (item, position) -> {
                if(item.isSelected){
                    if(!selectedItems.contains(item)){
                        selectedItems.add(item);
                    }
                }else{
                    selectedItems.remove(item);
                }
                onItemsSelectedListener.onItemClicked(item, position);

            });

            // showBars false hides only the search box; the hint and watcher are still set.
            if(!showBars) {
                pretraga.setVisibility(View.GONE);
            }

            pretraga.setHint(filterText);
            pretraga.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Unlike the grouped dropdown filter, every row is tested here, not only Child
                    // rows.
                    if(s != null && !s.toString().isEmpty()){
                        List<ObjectItem> subItem = new ArrayList<>();
                        for(ObjectItem item: objectItems){
                            // CustomViewObjectItem.object is null-checked here, as in the
                            // dropdown filter, so a null object only skips the object match.
                            if(item instanceof CustomViewObjectItem && ((CustomViewObjectItem)item).object != null && SelectView.replaceChars(((CustomViewObjectItem)item).object.toString().toLowerCase()).contains(SelectView.replaceChars(s.toString().toLowerCase())) || SelectView.replaceChars(item.item.toString().toLowerCase()).contains(SelectView.replaceChars(s.toString().toLowerCase()))){
                                // This test runs first for each item, so it can add the row
                                // without a contains check.
                                subItem.add(item);
                            }
                            // Child rows are also matched by title and by every similar word. Each
                            // of these hits is guarded by contains, so a row matching in several
                            // ways appears once in subItem, in objectItems order.
                            if(item.item instanceof Child){
                                Child child = (Child)item.item;
                                if(SelectView.replaceChars(child.getTitle().toLowerCase()).contains(SelectView.replaceChars(s.toString().toLowerCase()))){
                                    if(!subItem.contains(item)){
                                        subItem.add(item);
                                    }
                                }
                                if(child.getSimilarWords() != null){
                                    for(String word: child.getSimilarWords()){
                                        if(SelectView.replaceChars(word.toLowerCase()).contains(SelectView.replaceChars(s.toString().toLowerCase()))){
                                            if(!subItem.contains(item)){
                                                subItem.add(item);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Each query builds a new adapter over the matches with the same syncing
                        // callback. The rows are the same ObjectItem instances, so selections made
                        // while filtered stay on them and are seen by confirm and the close
                        // handlers.
                        listaOpcija.setAdapter(new SelectViewAdapter(subItem, context, false, (item, position) -> {
                            if(item.isSelected){
                                if(!selectedItems.contains(item)){
                                    selectedItems.add(item);
                                }
                            }else{
                                selectedItems.remove(item);
                            }
                            onItemsSelectedListener.onItemClicked(item, position);
                        }));
                    }else{
                        // An empty query attaches a new adapter over the full list instead of
                        // reusing selectViewAdapter, with the same syncing callback.
                        listaOpcija.setAdapter(new SelectViewAdapter(objectItems, context, false, (item, position) -> {
                            if(item.isSelected){
                                if(!selectedItems.contains(item)){
                                    selectedItems.add(item);
                                }
                            }else{
                                selectedItems.remove(item);
                            }
                            onItemsSelectedListener.onItemClicked(item, position);
                        }));
                    }
                }
            });


            // The initial adapter is attached, then the dialog is shown and returned.
            listaOpcija.setAdapter(selectViewAdapter);
            alertDialog.show();
            return alertDialog;
        }catch(Exception exception){
            LogUtil.getInstance(context).printException(exception);
        }
        return null;
    }

    /**
     * Single-select with the search box shown.
     */
    public static Dialog createSelectView(List<ObjectItem> objectItems, Context context, String filterText, OnItemSelectedListener selectItemListener) {
        return createSelectView(objectItems, context, true, filterText, selectItemListener);
    }

    /**
     * Single-select over a flat list: a tapped row is forwarded to selectItemListener with its
     * position. It uses the select_view_layout layout, hides the button container and sets no
     * confirm action.
     */
    public static Dialog createSelectView(List<ObjectItem> objectItems, Context context, boolean showBars, String filterText, OnItemSelectedListener selectItemListener){
        try {
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.select_view_layout);
            WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            alertDialog.getWindow().setAttributes(lp);

            final RecyclerView listaOpcija = (RecyclerView) alertDialog.findViewById(R.id.lista_opcija);
            Button confirmButton = (Button) alertDialog.findViewById(R.id.potvrdi_btn);
            RelativeLayout button = (RelativeLayout) alertDialog.findViewById(R.id.button);
            TextView sviOglasi = (TextView) alertDialog.findViewById(R.id.svi_oglasi);
            EditText pretraga = (EditText) alertDialog.findViewById(R.id.pretraga);

            sviOglasi.setVisibility(View.GONE);
            pretraga.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);

            listaOpcija.setLayoutManager(new LinearLayoutManager(context));
            // The initial, filtered and restored adapters all share this forwarding callback.
            final SelectViewAdapter selectViewAdapter = new SelectViewAdapter(objectItems, context, true, (item, position) -> selectItemListener.onItemSelected(item, position));
            if(!showBars) {
                pretraga.setVisibility(View.GONE);
            }
            pretraga.setHint(filterText);
            pretraga.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // A row is kept if its CustomViewObjectItem object text, its item text, its
                    // Child title or any Child similar word contains the folded query. Results
                    // keep the order of objectItems.
                    if(s != null && !s.toString().isEmpty()){
                        List<ObjectItem> subItem = new ArrayList<>();
                        for(ObjectItem item: objectItems){
                            if(item instanceof CustomViewObjectItem && ((CustomViewObjectItem)item).object != null && SelectView.replaceChars(((CustomViewObjectItem)item).object.toString().toLowerCase()).contains(SelectView.replaceChars(s.toString().toLowerCase())) || SelectView.replaceChars(item.item.toString().toLowerCase()).contains(SelectView.replaceChars(s.toString().toLowerCase()))){
                                subItem.add(item);
                            }
                            if(item.item instanceof Child){
                                Child child = (Child)item.item;
                                if(SelectView.replaceChars(child.getTitle().toLowerCase()).contains(SelectView.replaceChars(s.toString().toLowerCase()))){
                                    if(!subItem.contains(item)){
                                        subItem.add(item);
                                    }
                                }
                                if(child.getSimilarWords() != null){
                                    for(String word: child.getSimilarWords()){
                                        if(SelectView.replaceChars(word.toLowerCase()).contains(SelectView.replaceChars(s.toString().toLowerCase()))){
                                            if(!subItem.contains(item)){
                                                subItem.add(item);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // Matches get a new single-select adapter, and an empty query gets a new
                        // one over all items.
                        listaOpcija.setAdapter(new SelectViewAdapter(subItem, context, true, (item, position) -> selectItemListener.onItemSelected(item, position)));
                    }else{
                        listaOpcija.setAdapter(new SelectViewAdapter(objectItems, context, true, (item, position) -> selectItemListener.onItemSelected(item, position)));
                    }
                }
            });

            listaOpcija.setAdapter(selectViewAdapter);
            alertDialog.show();
            return alertDialog;
        }catch(Exception exception){
            LogUtil.getInstance(context).printException(exception);
        }
        return null;
    }

    /**
     * Single-select like createSelectView, but with the constant-size layout, an Activity as
     * context and no option to hide the search box.
     */
    public static Dialog createSelectViewConstantSize(List<ObjectItem> objectItems, Activity context,  String filterText, OnItemSelectedListener selectItemListener){
        try {
            final Dialog alertDialog = new Dialog(context);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.select_view_layout_constant);
            WindowManager.LayoutParams lp = alertDialog.getWindow().getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            alertDialog.getWindow().setAttributes(lp);

            final RecyclerView listaOpcija = (RecyclerView) alertDialog.findViewById(R.id.lista_opcija);
            Button confirmButton = (Button) alertDialog.findViewById(R.id.potvrdi_btn);
            RelativeLayout button = (RelativeLayout) alertDialog.findViewById(R.id.button);
            TextView sviOglasi = (TextView) alertDialog.findViewById(R.id.svi_oglasi);
            EditText pretraga = (EditText) alertDialog.findViewById(R.id.pretraga);

            sviOglasi.setVisibility(View.GONE);
            pretraga.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);

            listaOpcija.setLayoutManager(new LinearLayoutManager(context));
            final SelectViewAdapter selectViewAdapter = new SelectViewAdapter(objectItems, context, true, (item, position) -> selectItemListener.onItemSelected(item, position));
            pretraga.setHint(filterText);
            pretraga.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Filtering is the same as in createSelectView.
                    if(s != null && !s.toString().isEmpty()){
                        List<ObjectItem> subItem = new ArrayList<>();
                        for(ObjectItem item: objectItems){
                            if(item instanceof CustomViewObjectItem && ((CustomViewObjectItem)item).object != null && SelectView.replaceChars(((CustomViewObjectItem)item).object.toString().toLowerCase()).contains(SelectView.replaceChars(s.toString().toLowerCase())) || SelectView.replaceChars(item.item.toString().toLowerCase()).contains(SelectView.replaceChars(s.toString().toLowerCase()))){
                                subItem.add(item);
                            }
                            if(item.item instanceof Child){
                                Child child = (Child)item.item;
                                if(SelectView.replaceChars(child.getTitle().toLowerCase()).contains(SelectView.replaceChars(s.toString().toLowerCase()))){
                                    if(!subItem.contains(item)){
                                        subItem.add(item);
                                    }
                                }
                                if(child.getSimilarWords() != null){
                                    for(String word: child.getSimilarWords()){
                                        if(SelectView.replaceChars(word.toLowerCase()).contains(SelectView.replaceChars(s.toString().toLowerCase()))){
                                            if(!subItem.contains(item)){
                                                subItem.add(item);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        listaOpcija.setAdapter(new SelectViewAdapter(subItem, context, true, (item, position) -> selectItemListener.onItemSelected(item, position)));
                    }else{
                        listaOpcija.setAdapter(new SelectViewAdapter(objectItems, context, true, (item, position) -> selectItemListener.onItemSelected(item, position)));
                    }
                }
            });

            listaOpcija.setAdapter(selectViewAdapter);
            alertDialog.show();
            return alertDialog;
        }catch(Exception exception){
            LogUtil.getInstance(context).printException(exception);
        }
        return null;
    }

    /**
     * Replaces the five accented lowercase letters used by the search with plain letters and
     * leaves every other character as it is. Callers lowercase first, because uppercase forms such
     * as 'Č' are not replaced. 'đ' becomes two letters, so the length can grow: 'đak' folds to
     * 'djak', and a query of 'dj' therefore matches it.
     */
    public static String replaceChars(String text){
        text = text.replace("ž", "z");
        text = text.replace("š", "s");
        text = text.replace("đ", "dj");
        text = text.replace("č", "c");
        text = text.replace("ć", "c");
        return text;
    }

    /**
     * Single-choice callback, given the tapped item and the position reported by the adapter.
     */
    public interface OnItemSelectedListener{
        void onItemSelected(ObjectItem item, int position);
    }

    /**
     * onItemsSelected receives the selected items on confirm, dismiss or cancel, and onItemClicked
     * receives each tap.
     */
    public interface OnItemsSelectedListener{
        void onItemsSelected(List<ObjectItem> items);
        void onItemClicked(ObjectItem item, int position);
    }

    /**
     * Wraps each element as an ObjectItem with no placeholder row first.
     */
    public static LinkedList<ObjectItem> toObjectItemArray(List<?> list){
        return toObjectItemArray(list, false);
    }

    /**
     * Returns null for a null list. Otherwise it puts an ObjectItem for header first, then one per
     * element, so an empty input gives a one-item list holding only the header.
     */
    public static LinkedList<ObjectItem> toObjectItemArray(List<?> list, String header){
        if(list == null){
            return null;
        }
        LinkedList<ObjectItem> objectItems = new LinkedList<>();
        objectItems.add(new ObjectItem(header));
        for(Object mItem: list){
            objectItems.add(new ObjectItem(mItem));
        }
        return objectItems;
    }

    /**
     * Returns null for a null list. With addDefaultValue, a fixed placeholder String item goes
     * first, so a list of 2 elements yields 3 items.
     */
    public static LinkedList<ObjectItem> toObjectItemArray(List<?> list, boolean addDefaultValue){
        if(list == null){
            return null;
        }
        LinkedList<ObjectItem> objectItems = new LinkedList<>();
        if(addDefaultValue) {
            objectItems.add(new ObjectItem("Izaberi"));
        }
        for(Object mItem: list){
            objectItems.add(new ObjectItem(mItem));
        }
        return objectItems;
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * Delegates to the adapter handed to the constructor.
     */
    public List<ObjectItem> getItems(){
        return adapter.getItems();
    }
}
