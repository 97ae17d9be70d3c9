/*
 * Binds the views of one SMS ad list row to the fields of SmsOglasiFragmentListAdapter.ViewHolder,
 * and clears those fields again in unbind.
 */
package me.syviria.android.app.fragments.smsOglasi;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class SmsOglasiFragmentListAdapter$ViewHolder_ViewBinding implements Unbinder {
    private SmsOglasiFragmentListAdapter.ViewHolder target;

    @UiThread
    public SmsOglasiFragmentListAdapter$ViewHolder_ViewBinding(SmsOglasiFragmentListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
        target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
        target.tekst_oglasa = Utils.findRequiredViewAsType(source, R.id.tekst_oglasa, "field 'tekst_oglasa'", TextView.class);
        target.broj_tel = Utils.findRequiredViewAsType(source, R.id.broj_tel, "field 'broj_tel'", TextView.class);
        target.datum = Utils.findRequiredViewAsType(source, R.id.datum, "field 'datum'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmsOglasiFragmentListAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.main = null;
        target.image = null;
        target.tekst_oglasa = null;
        target.broj_tel = null;
        target.datum = null;
    }
}
