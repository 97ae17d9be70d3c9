/*
 * Butter Knife view binding for a GarazaFragment. The constructor looks up six views in the
 * inflated layout and stores them in the fragment's fields. unbind sets those fields back to null
 * and works only once per instance.
 */
package me.syviria.android.app.fragments.garaza;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class GarazaFragment_ViewBinding implements Unbinder {
  private GarazaFragment target;

  @UiThread
  public GarazaFragment_ViewBinding(GarazaFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is of another class, and the
    // quoted field name goes into that error message.
    target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.listaOglasa = Utils.findRequiredViewAsType(source, R.id.lista_garaza_oglasa, "field 'listaOglasa'", RecyclerView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", RelativeLayout.class);
    target.dodaj_u_garazu = Utils.findRequiredViewAsType(source, R.id.dodaj_u_garazu, "field 'dodaj_u_garazu'", Button.class);
    target.dodaj_oglas_title = Utils.findRequiredViewAsType(source, R.id.dodaj_oglas_title, "field 'dodaj_oglas_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GarazaFragment target = this.target;
    // A second unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields lets the views be released once the fragment's view is
    // gone.
    target.nazad = null;
    target.swipeContainer = null;
    target.listaOglasa = null;
    target.empty_view = null;
    target.dodaj_u_garazu = null;
    target.dodaj_oglas_title = null;
  }
}
