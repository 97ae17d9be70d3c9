/*
 * Fills the ViewHolder used for shop and ad rows with views looked up by id in its layout, and
 * nulls those fields again on unbind. The fields are valid only between construction and unbind,
 * and unbind can run only once per binding.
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

public class ProdavniceFragmentListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; a null value marks the bindings as cleared.
   */
  private ProdavniceFragmentListAdapter.ViewHolder target;

  @UiThread
  public ProdavniceFragmentListAdapter$ViewHolder_ViewBinding(
      ProdavniceFragmentListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view found is not of the requested class,
    // and the quoted text names the field in the message.
    target.llKorisnikWrapper = Utils.findRequiredViewAsType(source, R.id.llKorisnikWrapper, "field 'llKorisnikWrapper'", LinearLayout.class);
    // The separator is looked up without a type check, because the field is a plain View.
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", RelativeLayout.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'adLayout'", LinearLayout.class);
    target.tvImeProdavnice = Utils.findRequiredViewAsType(source, R.id.tvImeProdavnice, "field 'tvImeProdavnice'", TextView.class);
    // The field ivLogoKorisnika is filled from the view with id ivProdavnicaLogoItem, so the field
    // name and the layout id differ here.
    target.ivLogoKorisnika = Utils.findRequiredViewAsType(source, R.id.ivProdavnicaLogoItem, "field 'ivLogoKorisnika'", ImageView.class);
    target.ivIsOnlineStatusLight = Utils.findRequiredViewAsType(source, R.id.ivIsOnlineStatusLight, "field 'ivIsOnlineStatusLight'", ImageView.class);
    target.isPartnerLL = Utils.findRequiredViewAsType(source, R.id.isPartnerLL, "field 'isPartnerLL'", LinearLayout.class);
    target.tvOnlineStatusText = Utils.findRequiredViewAsType(source, R.id.tvOnlineStatusText, "field 'tvOnlineStatusText'", TextView.class);
    target.tvBrojArtikala = Utils.findRequiredViewAsType(source, R.id.tvBrojArtikala, "field 'tvBrojArtikala'", TextView.class);
    target.tvProdavnicaGrad = Utils.findRequiredViewAsType(source, R.id.tvProdavnicaGrad, "field 'tvProdavnicaGrad'", TextView.class);
    target.tvBrojProdavnica = Utils.findRequiredViewAsType(source, R.id.tvBrojProdavnica, "field 'tvBrojProdavnica'", TextView.class);
    target.tvProOznaka = Utils.findRequiredViewAsType(source, R.id.tvProOznaka, "field 'tvProOznaka'", TextView.class);
    target.brands = Utils.findRequiredViewAsType(source, R.id.brands, "field 'brands'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProdavniceFragmentListAdapter.ViewHolder target = this.target;
    // Nulling target before clearing the fields makes any later call throw at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the row views be released even if the holder object itself
    // stays alive.
    target.llKorisnikWrapper = null;
    target.separator = null;
    target.header = null;
    target.adLayout = null;
    target.tvImeProdavnice = null;
    target.ivLogoKorisnika = null;
    target.ivIsOnlineStatusLight = null;
    target.isPartnerLL = null;
    target.tvOnlineStatusText = null;
    target.tvBrojArtikala = null;
    target.tvProdavnicaGrad = null;
    target.tvBrojProdavnica = null;
    target.tvProOznaka = null;
    target.brands = null;
  }
}
