/*
 * Binds the view fields of a MojPaketFragment to views in an inflated layout and later clears
 * them. The constructor looks up each view id in the given root with Butter Knife's
 * Utils.findRequiredViewAsType, which throws if the view is absent or of another type. It stores
 * each result in the matching fragment field. unbind nulls the same fields and drops the stored
 * fragment, so it works once per binding, and a second call throws IllegalStateException.
 */
package me.syviria.android.app.fragments.mojPaket;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;
import me.syviria.android.app.views.PopupTextView;

public class MojPaketFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields were filled; unbind sets it to null, and that null is what marks the
   * binding as already cleared.
   */
  private MojPaketFragment target;

  /**
   * Runs the lookups in order against source; if one id is missing or has the wrong type the
   * lookup throws, and fields assigned before it keep their views while later ones stay unset.
   */
  @UiThread
  public MojPaketFragment_ViewBinding(MojPaketFragment target, View source) {
    this.target = target;

    // The quoted description is used only to name the field in the exception message when the
    // lookup fails.
    target.spnPaketOglasa = Utils.findRequiredViewAsType(source, R.id.spnPaketOglasa,
        "field 'spnPaketOglasa'", PopupTextView.class);
    target.loader_bar = Utils.findRequiredViewAsType(source, R.id.loader_bar, "field 'loader_bar'", ProgressBar.class);
    target.tvIzabraniPaket = Utils.findRequiredViewAsType(source, R.id.tvIzabraniPaket, "field 'tvIzabraniPaket'", TextView.class);
    target.tvBrojVidljivihAktivnihOglasa = Utils.findRequiredViewAsType(source, R.id.tvBrojVidljivihAktivnihOglasa, "field 'tvBrojVidljivihAktivnihOglasa'", TextView.class);
    target.llMogucnostProOznakeWrapper = Utils.findRequiredViewAsType(source, R.id.llMogucnostProOznakeWrapper, "field 'llMogucnostProOznakeWrapper'", LinearLayout.class);
    target.ivMogucnostProOznake = Utils.findRequiredViewAsType(source, R.id.ivMogucnostProOznake, "field 'ivMogucnostProOznake'", ImageView.class);
    target.tvListingUKategorijiLabel = Utils.findRequiredViewAsType(source, R.id.tvListingUKategorijiLabel, "field 'tvListingUKategorijiLabel'", TextView.class);
    target.ivListingUkategoriji = Utils.findRequiredViewAsType(source, R.id.ivListingUkategoriji, "field 'ivListingUkategoriji'", ImageView.class);
    target.llListingUKategorijiWrapper = Utils.findRequiredViewAsType(source, R.id.llListingUKategorijiWrapper, "field 'llListingUKategorijiWrapper'", LinearLayout.class);
    target.llPretragaWrapper = Utils.findRequiredViewAsType(source, R.id.llPretragaWrapper, "field 'llPretragaWrapper'", LinearLayout.class);
    target.tvPretragaLabel = Utils.findRequiredViewAsType(source, R.id.tvPretragaLabel, "field 'tvPretragaLabel'", TextView.class);
    target.ivPretragaUnutarProfila = Utils.findRequiredViewAsType(source, R.id.ivPretragaUnutarProfila, "field 'ivPretragaUnutarProfila'", ImageView.class);
    target.llBrojLokacijaNaMapi = Utils.findRequiredViewAsType(source, R.id.llBrojLokacijaNaMapi, "field 'llBrojLokacijaNaMapi'", LinearLayout.class);
    target.tvBrojLokacijaNaMapi = Utils.findRequiredViewAsType(source, R.id.tvBrojLokacijaNaMapi, "field 'tvBrojLokacijaNaMapi'", TextView.class);
    target.tvBrojLokacijaNaMapiLabel = Utils.findRequiredViewAsType(source, R.id.tvBrojLokacijaNaMapiLabel, "field 'tvBrojLokacijaNaMapiLabel'", TextView.class);
    target.llBrojPlacenihOglasa = Utils.findRequiredViewAsType(source, R.id.llBrojPlacenihOglasa, "field 'llBrojPlacenihOglasa'", LinearLayout.class);
    target.tvBrojGratisPlacenihOglasaLabel = Utils.findRequiredViewAsType(source, R.id.tvBrojGratisPlacenihOglasaLabel, "field 'tvBrojGratisPlacenihOglasaLabel'", TextView.class);
    // This field is filled from the id tvBrojBrojGratisOglasa and typed as TextView, so the id
    // name and the field name differ here; keep both sides in step when renaming.
    target.ivBrojBrojGratisOglasa = Utils.findRequiredViewAsType(source, R.id.tvBrojBrojGratisOglasa, "field 'ivBrojBrojGratisOglasa'", TextView.class);
    target.llVrednostGratisPlcenihOglasa = Utils.findRequiredViewAsType(source, R.id.llVrednostGratisPlcenihOglasa, "field 'llVrednostGratisPlcenihOglasa'", LinearLayout.class);
    target.tvVrednostGratisOglasaLabel = Utils.findRequiredViewAsType(source, R.id.tvVrednostGratisOglasaLabel, "field 'tvVrednostGratisOglasaLabel'", TextView.class);
    target.tvVrednostGratisOglasa = Utils.findRequiredViewAsType(source, R.id.tvVrednostGratisOglasa, "field 'tvVrednostGratisOglasa'", TextView.class);
    target.llCijenaPaketaWrapper = Utils.findRequiredViewAsType(source, R.id.llCijenaPaketaWrapper, "field 'llCijenaPaketaWrapper'", LinearLayout.class);
    target.CijenaPaketaLabel = Utils.findRequiredViewAsType(source, R.id.CijenaPaketaLabel, "field 'CijenaPaketaLabel'", TextView.class);
    target.tvCijenaPaketa = Utils.findRequiredViewAsType(source, R.id.tvCijenaPaketa, "field 'tvCijenaPaketa'", TextView.class);
    target.pozivTelefona = Utils.findRequiredViewAsType(source, R.id.pozivTelefona, "field 'pozivTelefona'", TextView.class);
    target.limit = Utils.findRequiredViewAsType(source, R.id.limit, "field 'limit'", TextView.class);
    target.pdv = Utils.findRequiredViewAsType(source, R.id.pdv, "field 'pdv'", TextView.class);
    target.btnPozoviNas = Utils.findRequiredViewAsType(source, R.id.btnPozoviNas, "field 'btnPozoviNas'", Button.class);
    // Last lookup; once it returns, every field listed in unbind refers to a view of the declared
    // type.
    target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
  }

  /**
   * Must be called after the constructor and at most once; the CallSuper annotation requires
   * subclasses that override it to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local and clears the field before nulling the views, so any later
    // call sees null and throws instead of running again.
    MojPaketFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor set, so the fragment keeps no references to these
    // views; a field added to the constructor needs a matching line here.
    target.spnPaketOglasa = null;
    target.loader_bar = null;
    target.tvIzabraniPaket = null;
    target.tvBrojVidljivihAktivnihOglasa = null;
    target.llMogucnostProOznakeWrapper = null;
    target.ivMogucnostProOznake = null;
    target.tvListingUKategorijiLabel = null;
    target.ivListingUkategoriji = null;
    target.llListingUKategorijiWrapper = null;
    target.llPretragaWrapper = null;
    target.tvPretragaLabel = null;
    target.ivPretragaUnutarProfila = null;
    target.llBrojLokacijaNaMapi = null;
    target.tvBrojLokacijaNaMapi = null;
    target.tvBrojLokacijaNaMapiLabel = null;
    target.llBrojPlacenihOglasa = null;
    target.tvBrojGratisPlacenihOglasaLabel = null;
    target.ivBrojBrojGratisOglasa = null;
    target.llVrednostGratisPlcenihOglasa = null;
    target.tvVrednostGratisOglasaLabel = null;
    target.tvVrednostGratisOglasa = null;
    target.llCijenaPaketaWrapper = null;
    target.CijenaPaketaLabel = null;
    target.tvCijenaPaketa = null;
    target.pozivTelefona = null;
    target.limit = null;
    target.pdv = null;
    target.btnPozoviNas = null;
    target.nazad = null;
  }
}
