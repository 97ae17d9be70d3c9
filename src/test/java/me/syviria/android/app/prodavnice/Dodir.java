/*
 * Gives this package's tests shared steps for driving screens under Robolectric: wait for a view,
 * tap it or its clickable parent, find a visible label by its text, choose from a popup picker and
 * fetch a laid-out list row. Each helper waits with waitUntil before it touches a view, so callers
 * need not know when answers arrive. pick chains the others: it finishes pending calls, waits for
 * items, opens the picker, types into its search when one is shown, then taps the matching label
 * in the dialog.
 */
package me.syviria.android.app.prodavnice;

import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;

import me.syviria.android.app.AppTest;
import me.syviria.android.app.R;
import me.syviria.android.app.activity.main.MainActivity;
import me.syviria.android.app.views.PopupTextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Base of the shops, partners and chat tests: taps on rows, drawer rows and the pickers' lists. */
abstract class Dodir extends AppTest {

    /**
     * On a phone the process lifecycle starts with the process, through a content provider that
     * Robolectric does not create; MainActivity reads "in the foreground" from it (pushes go to
     * the open screens only then). It is one per process, so it starts once.
     */
    @Before
    public void processLifecycle() {
        // Only a lifecycle still in INITIALIZED gets the initializer, so it runs in the first test
        // of the process and later tests find it already started.
        if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState() == Lifecycle.State.INITIALIZED) {
            Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        }
    }

    /** A view of a screen, once the screen has laid it out. */
    protected static <T extends View> T view(Fragment screen, int id) {
        // The lookup is done twice: waitUntil only says when the view exists, and the second
        // lookup returns it as whatever T the caller expects.
        waitUntil(() -> screen.getView().findViewById(id) != null);
        return screen.getView().findViewById(id);
    }

    /** Taps the view, or the nearest of its parents that answers taps (a list row, a card). */
    protected static void tap(View view) {
        assertNotNull(view);
        View v = view;
        // The climb stops at the first view with a click listener or at the root. If no view has a
        // listener, performClick runs on the root.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** A shown text (not a field being typed in) under root that contains the text. */
    protected static TextView label(View root, String text) {
        // Null or non-visible subtrees give null, so text inside a hidden view never matches; the
        // search is depth-first and returns the first match in child order.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        // EditText is skipped because pick first types the text into the search field, e.g.
        // "Nikšić", and that field would otherwise be found instead of the item.
        if (root instanceof TextView && !(root instanceof EditText) && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = label(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void tapLabel(View root, String text) {
        waitUntil(() -> label(root, text) != null);
        tap(label(root, text));
    }

    /**
     * Opens a picker once it has its items and the answers of earlier steps have come, types the
     * text into its search and taps that item.
     */
    protected static void pick(PopupTextView picker, String text) {
        finishCalls();
        // More than one item is required, since a list holding only its first entry (as "Izaberi"
        // in the category picker) has not had its answer yet.
        waitUntil(() -> picker.getItems() != null && picker.getItems().size() > 1);
        picker.performClick();
        // The latest dialog is the one the click just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText search = dialog.findViewById(R.id.pretraga);
        // Without a visible search field, the label is looked for among all of the dialog's items.
        if (search != null && search.getVisibility() == View.VISIBLE) {
            search.setText(text);
        }
        tapLabel(dialog.getWindow().getDecorView(), text);
    }

    /** The row at a position of a list, scrolled into view and laid out. */
    protected static View row(RecyclerView list, int position) {
        // Scrolling comes first because findViewHolderForAdapterPosition gives null for a position
        // that has not been laid out.
        list.scrollToPosition(position);
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
