/*
 * Attaches the gallery activity's toolbar, image pager, image grid, ad container and scroll view
 * to its fields by id, and unbind nulls all of them again. The one-argument constructor looks the
 * views up in the window's decor view, so it only finds them after the activity's content view has
 * been set. Only one unbind call is allowed.
 */
package me.syviria.android.app.fragments.pregledOglasa;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;
import me.syviria.android.app.fragments.pregledOglasa.views.ViewPagerWrapper;

public class PregledOglasaGalerijaActivity_ViewBinding implements Unbinder {
  private PregledOglasaGalerijaActivity target;

  @UiThread
  public PregledOglasaGalerijaActivity_ViewBinding(PregledOglasaGalerijaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PregledOglasaGalerijaActivity_ViewBinding(PregledOglasaGalerijaActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type, so a layout that drops
    // any of these five ids fails at bind time rather than later.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.slike_pager_galerija = Utils.findRequiredViewAsType(source, R.id.slike_pager_galerija, "field 'slike_pager_galerija'", ViewPagerWrapper.class);
    target.slike_galerija = Utils.findRequiredViewAsType(source, R.id.slike_galerija, "field 'slike_galerija'", RecyclerView.class);
    target.adViewLayout = Utils.findRequiredViewAsType(source, R.id.adViewLayout, "field 'adViewLayout'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PregledOglasaGalerijaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a second unbind into the exception above.
    this.target = null;

    target.toolbar = null;
    target.slike_pager_galerija = null;
    target.slike_galerija = null;
    target.adViewLayout = null;
    target.scrollView = null;
  }
}
