/*
 * Butter Knife binding for GarageItemListAdapter.ViewHolder. The constructor finds each of the
 * seventeen row views by id in the source view and stores it in the matching holder field, and
 * unbind sets them all back to null. ButterKnife.bind in the holder's constructor finds this class
 * by the holder's name, so the class name and the field names must stay in step with the holder.
 * The target reference marks the binding as live, and unbind may be called only once.
 */
package me.syviria.android.app.fragments.garaza;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class GarageItemListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is non-null from construction until unbind, which sets it to null
   * so that a second unbind can be detected.
   */
  private GarageItemListAdapter.ViewHolder target;

  /**
   * Each lookup is required. If an id is missing from source, or the view there is not of the
   * stated class, Utils.findRequiredViewAsType throws with the field name in its message, so the
   * layout and the holder fields must match.
   */
  @UiThread
  public GarageItemListAdapter$ViewHolder_ViewBinding(GarageItemListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.title_naziv = Utils.findRequiredViewAsType(source, R.id.title_naziv, "field 'title_naziv'", TextView.class);
    target.ukloni = Utils.findRequiredViewAsType(source, R.id.ukloni, "field 'ukloni'", TextView.class);
    target.cijenaRegistracijeText = Utils.findRequiredViewAsType(source, R.id.cijenaRegistracijeText, "field 'cijenaRegistracijeText'", TextView.class);
    target.cijenaRegistracije = Utils.findRequiredViewAsType(source, R.id.cijenaRegistracije, "field 'cijenaRegistracije'", TextView.class);
    target.cijenaPolise = Utils.findRequiredViewAsType(source, R.id.cijenaPolise, "field 'cijenaPolise'", TextView.class);
    target.cijenaTehnickog = Utils.findRequiredViewAsType(source, R.id.cijenaTehnickog, "field 'cijenaTehnickog'", TextView.class);
    target.cijenaTakse = Utils.findRequiredViewAsType(source, R.id.cijenaTakse, "field 'cijenaTakse'", TextView.class);
    target.registracija = Utils.findRequiredViewAsType(source, R.id.registracija, "field 'registracija'", TextView.class);
    target.isticeRegistracija = Utils.findRequiredViewAsType(source, R.id.isticeRegistracija, "field 'isticeRegistracija'", TextView.class);
    target.poziv = Utils.findRequiredViewAsType(source, R.id.poziv, "field 'poziv'", TextView.class);
    target.izmijeni = Utils.findRequiredViewAsType(source, R.id.izmijeni, "field 'izmijeni'", TextView.class);
    target.zamena = Utils.findRequiredViewAsType(source, R.id.zamena, "field 'zamena'", TextView.class);
    target.djelovi = Utils.findRequiredViewAsType(source, R.id.djelovi, "field 'djelovi'", TextView.class);
    target.slicni_oglasi = Utils.findRequiredViewAsType(source, R.id.slicni_oglasi, "field 'slicni_oglasi'", TextView.class);
    target.cover_layout = Utils.findRequiredViewAsType(source, R.id.cover_layout, "field 'cover_layout'", RelativeLayout.class);
    target.cover_img = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'cover_img'", ImageView.class);
    target.content_linear = Utils.findRequiredViewAsType(source, R.id.content_linear, "field 'content_linear'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GarageItemListAdapter.ViewHolder target = this.target;
    // A second call throws here instead of passing unnoticed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field drops the holder's references to the row views, even while the holder
    // object itself stays reachable.
    target.title_naziv = null;
    target.ukloni = null;
    target.cijenaRegistracijeText = null;
    target.cijenaRegistracije = null;
    target.cijenaPolise = null;
    target.cijenaTehnickog = null;
    target.cijenaTakse = null;
    target.registracija = null;
    target.isticeRegistracija = null;
    target.poziv = null;
    target.izmijeni = null;
    target.zamena = null;
    target.djelovi = null;
    target.slicni_oglasi = null;
    target.cover_layout = null;
    target.cover_img = null;
    target.content_linear = null;
  }
}
