/*
 * Ties a ViewHolder to its row layout. The constructor looks up the main container, the title text
 * and the icon image by their ids in the row view and stores them in the holder. unbind sets them
 * back to null so the holder no longer keeps the views. ButterKnife.bind in the holder's
 * constructor reaches this class.
 */
package me.syviria.android.app.fragments.kategorije;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class KategorijePretragaListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private KategorijePretragaListAdapter.ViewHolder target;

    @UiThread
    public KategorijePretragaListAdapter$ViewHolder_ViewBinding(KategorijePretragaListAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from the row view or the view is not
        // of the given class. The quoted field name goes into the message.
        target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KategorijePretragaListAdapter.ViewHolder target = this.target;
        // A second unbind throws, because target is already null after the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.main = null;
        target.title = null;
        target.icon = null;
    }
}
