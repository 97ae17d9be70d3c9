/*
 * Binds the eleven view fields of a location-card holder to views inside a given card view, and
 * later clears them. The constructor fills every field from the source view. unbind may be called
 * at most once. After it runs, the holder no longer references any view.
 */
package me.syviria.android.app.fragments.partneri;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class PartnerDetaljiFragment$ContactViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. unbind sets it to null, which lets a second unbind call be detected.
   */
  private PartnerDetaljiFragment.ContactViewHolder target;

  @UiThread
  public PartnerDetaljiFragment$ContactViewHolder_ViewBinding(
      PartnerDetaljiFragment.ContactViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view is not of the
    // requested class, so the card layout must contain all eleven ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.adresa = Utils.findRequiredViewAsType(source, R.id.adresa, "field 'adresa'", TextView.class);
    target.gotoMap = Utils.findRequiredViewAsType(source, R.id.gotoMap, "field 'gotoMap'", ImageView.class);
    target.kontakt = Utils.findRequiredViewAsType(source, R.id.kontakt, "field 'kontakt'", LinearLayout.class);
    target.pon = Utils.findRequiredViewAsType(source, R.id.pon, "field 'pon'", TextView.class);
    target.uto = Utils.findRequiredViewAsType(source, R.id.uto, "field 'uto'", TextView.class);
    target.sre = Utils.findRequiredViewAsType(source, R.id.sre, "field 'sre'", TextView.class);
    target.cet = Utils.findRequiredViewAsType(source, R.id.cet, "field 'cet'", TextView.class);
    target.pet = Utils.findRequiredViewAsType(source, R.id.pet, "field 'pet'", TextView.class);
    target.sub = Utils.findRequiredViewAsType(source, R.id.sub, "field 'sub'", TextView.class);
    target.ned = Utils.findRequiredViewAsType(source, R.id.ned, "field 'ned'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartnerDetaljiFragment.ContactViewHolder target = this.target;
    // A second call fails loudly here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the holder stops referencing the card's views.
    target.title = null;
    target.adresa = null;
    target.gotoMap = null;
    target.kontakt = null;
    target.pon = null;
    target.uto = null;
    target.sre = null;
    target.cet = null;
    target.pet = null;
    target.sub = null;
    target.ned = null;
  }
}
