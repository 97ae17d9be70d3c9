/*
 * Connects the fields of a MojiOglasiFragment to the views of its inflated layout and later clears
 * them. The constructor looks up each view by id in the given root and assigns it to the matching
 * field. unbind nulls the same fields and the target once.
 */
package me.syviria.android.app.fragments.mojiOglasi;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

/**
 * The Unbinder returned to the fragment so it can release its view references when its view is
 * torn down.
 */
public class MojiOglasiFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. The null value is how repeated unbinding is
     * detected.
     */
    private MojiOglasiFragment target;

    /**
     * Must run on the main thread, because it reads the view hierarchy.
     */
    @UiThread
    public MojiOglasiFragment_ViewBinding(MojiOglasiFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from source or the view is not of the stated
        // type. This means a layout missing any of these views fails at bind time rather than
        // later.
        target.lista_mojih_oglasa = Utils.findRequiredViewAsType(source, R.id.lista_mojih_oglasa, "field 'lista_mojih_oglasa'", RecyclerView.class);
        target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
        target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
        target.loader_bar = Utils.findRequiredViewAsType(source, R.id.loader_bar, "field 'loader_bar'", ProgressBar.class);
        target.tabAktivni = Utils.findRequiredViewAsType(source, R.id.tab_aktivni, "field 'tabAktivni'", TextView.class);
        target.tabNaCekanji = Utils.findRequiredViewAsType(source, R.id.tab_na_cekanju, "field 'tabNaCekanji'", TextView.class);
        target.tabNeaktivni = Utils.findRequiredViewAsType(source, R.id.tab_neaktivni, "field 'tabNeaktivni'", TextView.class);
        target.tabProdati = Utils.findRequiredViewAsType(source, R.id.tab_prodati, "field 'tabProdati'", TextView.class);
        target.tabOdbijeni = Utils.findRequiredViewAsType(source, R.id.tab_odbijeni, "field 'tabOdbijeni'", TextView.class);
        target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
    }

    /**
     * Subclasses that override this must call it, or the fields stay bound.
     */
    @Override
    @CallSuper
    public void unbind() {
        MojiOglasiFragment target = this.target;
        // A second call throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field assigned in the constructor is reset, so the fragment keeps no references to
        // the old views.
        target.lista_mojih_oglasa = null;
        target.swipeContainer = null;
        target.empty_view = null;
        target.loader_bar = null;
        target.tabAktivni = null;
        target.tabNaCekanji = null;
        target.tabNeaktivni = null;
        target.tabProdati = null;
        target.tabOdbijeni = null;
        target.nazad = null;
    }
}
