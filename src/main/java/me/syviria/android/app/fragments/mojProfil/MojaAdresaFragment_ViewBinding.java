/*
 * Binder that attaches a MojaAdresaFragment's view fields to its layout. The constructor looks up
 * four required views in source by id and assigns them to the target's fields, throwing if a view
 * is missing or has the wrong type. unbind nulls those fields and drops the target reference, so
 * the fragment no longer holds its views after teardown.
 */
package me.syviria.android.app.fragments.mojProfil;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class MojaAdresaFragment_ViewBinding implements Unbinder {
    private MojaAdresaFragment target;

    @UiThread
    public MojaAdresaFragment_ViewBinding(MojaAdresaFragment target, View source) {
        this.target = target;

        target.llWrapperZaDodavanjeAdrese = Utils.findRequiredViewAsType(source, R.id.llWrapperZaDodavanjeAdrese, "field 'llWrapperZaDodavanjeAdrese'", LinearLayout.class);
        target.llDodajAdresuWrapper = Utils.findRequiredViewAsType(source, R.id.llDodajAdresuWrapper, "field 'llDodajAdresuWrapper'", LinearLayout.class);
        target.btnSacuvaj = Utils.findRequiredViewAsType(source, R.id.btnSacuvaj, "field 'btnSacuvaj'", Button.class);
        target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MojaAdresaFragment target = this.target;
        // A second unbind call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llWrapperZaDodavanjeAdrese = null;
        target.llDodajAdresuWrapper = null;
        target.btnSacuvaj = null;
        target.nazad = null;
    }
}
