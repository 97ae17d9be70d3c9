/*
 * Fills the eight view fields of a HeaderViewHolder from the shop header row and clears them again
 * on unbind. The constructor looks up each id inside the given source view, so the source must be
 * the inflated header row. unbind drops its own reference to the holder before nulling the fields,
 * so it works once and a second call throws.
 */
package me.syviria.android.app.fragments.prodavnice;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class ProdavniceDetaljiAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  private ProdavniceDetaljiAdapter.HeaderViewHolder target;

  @UiThread
  public ProdavniceDetaljiAdapter$HeaderViewHolder_ViewBinding(ProdavniceDetaljiAdapter.HeaderViewHolder target,
      View source) {
    this.target = target;

    target.isPartnerLL = Utils.findRequiredViewAsType(source, R.id.isPartnerLL, "field 'isPartnerLL'", LinearLayout.class);
    target.tvProOznaka = Utils.findRequiredViewAsType(source, R.id.tvProOznaka, "field 'tvProOznaka'", TextView.class);
    target.tvImeProdavnice = Utils.findRequiredViewAsType(source, R.id.tvImeProdavnice, "field 'tvImeProdavnice'", TextView.class);
    // The logo field is filled from the ivProdavnicaLogoItem id, not from an id that matches its
    // name.
    target.ivLogoKorisnika = Utils.findRequiredViewAsType(source, R.id.ivProdavnicaLogoItem, "field 'ivLogoKorisnika'", ImageView.class);
    target.tvBrojArtikala = Utils.findRequiredViewAsType(source, R.id.tvBrojArtikala, "field 'tvBrojArtikala'", TextView.class);
    target.brojevi_tel_linear = Utils.findRequiredViewAsType(source, R.id.brojevi_tel_linear, "field 'brojevi_tel_linear'", LinearLayout.class);
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.brands = Utils.findRequiredViewAsType(source, R.id.brands, "field 'brands'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProdavniceDetaljiAdapter.HeaderViewHolder target = this.target;
    // A null target means unbind already ran, and the exception stops the fields from being
    // cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.isPartnerLL = null;
    target.tvProOznaka = null;
    target.tvImeProdavnice = null;
    target.ivLogoKorisnika = null;
    target.tvBrojArtikala = null;
    target.brojevi_tel_linear = null;
    target.header = null;
    target.brands = null;
  }
}
