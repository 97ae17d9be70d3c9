/*
 * A TextView that works as a single-choice dropdown. A click builds a searchable selection dialog
 * from the current item list via SelectView.createDropdownView. Picking an entry stores it as the
 * selection, shows its text and notifies the OnItemSelected listener. Show, dismiss and back-press
 * listeners are kept in fields, attached to each newly built dialog and also pushed to the current
 * dialog when set. Changing the items, tooltip or multi-item listener while the dialog is showing
 * rebuilds it by replaying the click.
 */
package me.syviria.android.app.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.ArrayList;
import java.util.List;

import me.syviria.android.app.fragments.create.CustomDialog;
import me.syviria.android.app.fragments.create.SelectView;
import me.syviria.android.app.fragments.pretraga.ObjectItem;
import me.syviria.android.app.util.LogUtil;

public class PopupDropdownTextView extends androidx.appcompat.widget.AppCompatTextView {

	public interface OnItemSelected {
		void onItemSelected(PopupDropdownTextView tv, ObjectItem item, int position);
	}

	public interface OnItemsSelected {
		void onItemSelected(PopupDropdownTextView tv, List<ObjectItem> items);
		void onItemClicked(PopupDropdownTextView tv, ObjectItem item, int position);
	}

	private List<ObjectItem> selectedItems;
	private ObjectItem selected;
	private OnItemSelected onItemSelected;
	private OnItemsSelected onItemsSelected;
	private DialogInterface.OnShowListener showListener;
	private DialogInterface.OnDismissListener dismissListener;
	private CustomDialog.OnBackPressedListener onBackPressedListener;
	private CustomDialog dialog;
	private View.OnClickListener beforeOpen;

	/**
	 * After setItems this holds the caller's list by reference, and clear empties that same list.
	 */
	List<ObjectItem> items = new ArrayList<>();

	private String searchTooltip = "Pretraži";
	/**
	 * With closeOnSelect false, the default, the dialog stays open after a pick.
	 */
	private boolean closeOnSelect = false, isMultiselect = false;

	public PopupDropdownTextView(Context context) {
		super(context);
		init();
	}

	public PopupDropdownTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PopupDropdownTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Drops the selection, both item listeners and the dialog reference, and empties the item
	 * list. The show, dismiss, back-press and beforeOpen fields are kept and reattach to the next
	 * dialog.
	 */
	public void clear(boolean closeDialog) {
		this.selectedItems = null;
		this.selected = null;

		if(this.dialog != null) this.dialog.setOnShowListener(null);
		if(this.dialog != null) this.dialog.setOnDismissListener(null);

		if (items != null) items.clear();
		this.onItemSelected = null;
		this.onItemsSelected = null;

		if(closeDialog && this.dialog != null) {
			this.dialog.dismiss();
		}

		this.dialog = null;
	}

	public void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	public CustomDialog getDialog() {
		return dialog;
	}

	public ObjectItem getItem(int index) {
		if(items == null || items.size() == 0)
			return null;

		// An empty or null list gives null, but an index outside a non-empty list still throws
		// from List.get.
		return items.get(index);
	}

	public List<ObjectItem> getItems() {
		return items;
	}

	public CustomDialog.OnBackPressedListener getOnBackPressedListener() {
		return onBackPressedListener;
	}

	public int getPosition(ObjectItem textView) {
		if(items == null || items.size() == 0)
			return -1;

		// Gives -1 when the list is empty or the item is absent; matching uses equals.
		return items.indexOf(textView);
	}

	public ObjectItem getSelectedItem() {
		return selected;
	}

	public void init() {

		// Registered through super because this class's own setOnClickListener ignores its
		// argument, so this handler stays the only click action.
		super.setOnClickListener(view -> {

			try {

				// Any earlier dialog is dismissed so each click replaces it. An empty list opens
				// nothing, and beforeOpen runs only when a dialog will be built.
				if(this.dialog != null)
					this.dialog.dismiss();

				if(items == null || items.size() == 0)
					return;

				if(beforeOpen != null)
					beforeOpen.onClick(view);

				this.dialog = SelectView.createDropdownView(items, this.getContext(), searchTooltip, (item, integer) -> {
					try {
						this.selected = item;
						setText(item.toString());
						if(onItemSelected != null)
							onItemSelected.onItemSelected(PopupDropdownTextView.this, item, integer);

						if(closeOnSelect && this.dialog != null) {
							this.dialog.dismiss();
						}
					}catch (Exception ex) {
						LogUtil.printExceptions(ex);
					}
				});

				 if (this.dialog != null) {
					 this.dialog.setOnShowListener(this.showListener);
				 }

				if (this.dialog != null) {
					this.dialog.setOnDismissListener(this.dismissListener);
				}

				if (this.dialog != null) {
					this.dialog.setOnBackPressedListener(this.onBackPressedListener);
				}

				// The show listener is also called directly here with the new dialog, besides
				// being attached to it.
				if(this.showListener != null) {
					this.showListener.onShow(this.dialog);
				}

			}catch (Exception e){
				LogUtil.printExceptions(e);
			}
		});
	}

	public boolean isMultiselect() {
		return isMultiselect;
	}

	public void openDialog() {
		if (dialog != null) {
			dialog.show();
		}
	}

	public void select(int i) {
		try {
			// Cleared first so a failed lookup leaves no stale selection. A negative index or an
			// empty list blanks the text without notifying; an index past the end throws in
			// getItem and is logged, leaving the old text.
			this.selected = null;

			if(items == null || items.size() == 0 || i < 0) {
				setText("");
				return;
			}

			ObjectItem target = getItem(i);

			if(target == null) {
				setText("");
				return;
			}

			this.setText(target.toString());
			this.selected = target;

			if(onItemSelected != null)
				onItemSelected.onItemSelected(this, target, i);

		}catch (Exception e){
			LogUtil.printExceptions(e);
		}
	}

	public void setBeforeOpen(View.OnClickListener beforeOpen) {
		this.beforeOpen = beforeOpen;
	}

	public void setCloseOnSelect(boolean b) {
		this.closeOnSelect = b;
	}

	public void setItems(List<ObjectItem> items) {
		this.items = items;
		// Selecting index 0 fires onItemSelected if one is set; when the dialog is open,
		// callOnClick rebuilds it with the new list.
		select(0);

		if(this.dialog != null && this.dialog.isShowing())
			this.callOnClick();
	}

	public void setItems(List<ObjectItem> items, int defaultIndex) {

		this.items = items;
		select(defaultIndex);

		if(this.dialog != null && this.dialog.isShowing())
			this.callOnClick();
	}

	@Override
	public void setOnClickListener(@Nullable View.OnClickListener l) { }

	public void setMultiselect(boolean multiselect) {

		this.isMultiselect = multiselect;
	}

	public void setOnBackPressedListener(CustomDialog.OnBackPressedListener onBackPressedListener) {
		this.onBackPressedListener = onBackPressedListener;
		if(this.dialog != null)
			this.dialog.setOnBackPressedListener(this.onBackPressedListener);
	}

	public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
		this.dismissListener = dismissListener;
		if(this.dialog != null)
			this.dialog.setOnDismissListener(this.dismissListener);
	}

	public void setOnItemSelectedListener(PopupDropdownTextView.OnItemSelected onItemSelected) {
		this.onItemSelected = onItemSelected;

		// Re-selects the current item so the new listener fires at once. With item 2 selected,
		// select(2) notifies it; with nothing selected, select(-1) blanks the text.
		int indexSelected = -1;

		if(items != null && items.size() != 0 && selected != null) {
			indexSelected = getPosition(selected);
		}

		select(indexSelected);
	}

	public void setOnItemsSelectedListener(PopupDropdownTextView.OnItemsSelected onItemsSelected) {
		this.onItemsSelected = onItemsSelected;

		if(this.dialog != null && this.dialog.isShowing())
			this.callOnClick();
	}

	public void setOnShowListener(DialogInterface.OnShowListener showListener) {
		this.showListener = showListener;
		if(this.dialog != null)
			this.dialog.setOnShowListener(this.showListener);
	}

	public void setSearchTooltip(String searchTooltip) {
		this.searchTooltip = searchTooltip;

		if(this.dialog != null && this.dialog.isShowing())
			this.callOnClick();
	}

	public void setSelection(int position) {
		select(position);
	}
}
