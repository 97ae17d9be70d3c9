/*
 * Attaches the list screen's views (back button, refresh container, list, empty text and send-code
 * view) to PartneriFragment fields, using ButterKnife's Unbinder contract. Each id is required: if
 * one is missing or has another type, the constructor throws and names the field. unbind clears
 * the target first, so a second call throws, then nulls each field.
 */
package me.syviria.android.app.fragments.partneri;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class PartneriFragment_ViewBinding implements Unbinder {
  private PartneriFragment target;

  @UiThread
  public PartneriFragment_ViewBinding(PartneriFragment target, View source) {
    this.target = target;

    target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    // The list field is bound to the lista_garaza_oglasa id; the field name and the id differ.
    target.listaOglasa = Utils.findRequiredViewAsType(source, R.id.lista_garaza_oglasa, "field 'listaOglasa'", RecyclerView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
    target.posaljiKod = Utils.findRequiredViewAsType(source, R.id.posaljiKod, "field 'posaljiKod'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartneriFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nazad = null;
    target.swipeContainer = null;
    target.listaOglasa = null;
    target.empty_view = null;
    target.posaljiKod = null;
  }
}
