/*
 * Wires every view of a listing row to the matching field of an OglasViewHolder and releases them
 * later. The constructor looks up twenty-three required views by id inside the row's root view and
 * casts each to the type its field declares. A layout that lacks one of these ids, or holds a
 * different widget under it, therefore fails at binding time rather than when the row is filled.
 * unbind does the reverse: it forgets the holder first and then nulls every field, so the views
 * can be released with the row and a repeated call is rejected.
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

public class ProdavniceDetaljiAdapter$OglasViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value here is how unbind tells that the
   * bindings are already gone.
   */
  private ProdavniceDetaljiAdapter.OglasViewHolder target;

  /**
   * Annotated for the UI thread because it touches views. It must run after the row view has been
   * inflated, since every lookup starts from that view.
   */
  @UiThread
  public ProdavniceDetaljiAdapter$OglasViewHolder_ViewBinding(ProdavniceDetaljiAdapter.OglasViewHolder target,
      View source) {
    this.target = target;

    // Each call passes the source root, the id, a description used in the error for a missing or
    // wrongly typed view, and the expected class.
    target.placeni_oglas = Utils.findRequiredViewAsType(source, R.id.placeni_oglas, "field 'placeni_oglas'", TextView.class);
    target.title_naziv = Utils.findRequiredViewAsType(source, R.id.title_naziv, "field 'title_naziv'", TextView.class);
    target.podatak_1 = Utils.findRequiredViewAsType(source, R.id.podatak_1, "field 'podatak_1'", TextView.class);
    target.podatak_2 = Utils.findRequiredViewAsType(source, R.id.podatak_2, "field 'podatak_2'", TextView.class);
    target.podatak_3 = Utils.findRequiredViewAsType(source, R.id.podatak_3, "field 'podatak_3'", TextView.class);
    target.cena = Utils.findRequiredViewAsType(source, R.id.cena, "field 'cena'", TextView.class);
    target.precrtana_cijenaLL = Utils.findRequiredViewAsType(source, R.id.precrtana_cijenaLL, "field 'precrtana_cijenaLL'", LinearLayout.class);
    target.precrtana_cijena = Utils.findRequiredViewAsType(source, R.id.precrtana_cijena, "field 'precrtana_cijena'", TextView.class);
    target.lokacija_grad = Utils.findRequiredViewAsType(source, R.id.lokacija_grad, "field 'lokacija_grad'", TextView.class);
    target.vreme_objave = Utils.findRequiredViewAsType(source, R.id.vreme_objave, "field 'vreme_objave'", TextView.class);
    target.cover_layout = Utils.findRequiredViewAsType(source, R.id.cover_layout, "field 'cover_layout'", RelativeLayout.class);
    target.cover_img = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'cover_img'", ImageView.class);
    target.sacuvaj_u_favorite = Utils.findRequiredViewAsType(source, R.id.sacuvaj_u_favorite, "field 'sacuvaj_u_favorite'", TextView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    target.popust_cijenaLL = Utils.findRequiredViewAsType(source, R.id.popust_cijenaLL, "field 'popust_cijenaLL'", LinearLayout.class);
    target.popust_cijena = Utils.findRequiredViewAsType(source, R.id.popust_cijena, "field 'popust_cijena'", TextView.class);
    // The brands container, its five logo slots and the overflow text are bound so the adapter can
    // switch a card between a text line and a row of brand logos.
    target.brands = Utils.findRequiredViewAsType(source, R.id.brands, "field 'brands'", LinearLayout.class);
    target.brand_1 = Utils.findRequiredViewAsType(source, R.id.brand_1, "field 'brand_1'", ImageView.class);
    target.brand_2 = Utils.findRequiredViewAsType(source, R.id.brand_2, "field 'brand_2'", ImageView.class);
    target.brand_3 = Utils.findRequiredViewAsType(source, R.id.brand_3, "field 'brand_3'", ImageView.class);
    target.brand_4 = Utils.findRequiredViewAsType(source, R.id.brand_4, "field 'brand_4'", ImageView.class);
    target.brand_5 = Utils.findRequiredViewAsType(source, R.id.brand_5, "field 'brand_5'", ImageView.class);
    target.brand_plus = Utils.findRequiredViewAsType(source, R.id.brand_plus, "field 'brand_plus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local first lets the method null the field before it clears the
    // holder's views.
    ProdavniceDetaljiAdapter.OglasViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.placeni_oglas = null;
    target.title_naziv = null;
    target.podatak_1 = null;
    target.podatak_2 = null;
    target.podatak_3 = null;
    target.cena = null;
    target.precrtana_cijenaLL = null;
    target.precrtana_cijena = null;
    target.lokacija_grad = null;
    target.vreme_objave = null;
    target.cover_layout = null;
    target.cover_img = null;
    target.sacuvaj_u_favorite = null;
    target.main = null;
    target.popust_cijenaLL = null;
    target.popust_cijena = null;
    target.brands = null;
    target.brand_1 = null;
    target.brand_2 = null;
    target.brand_3 = null;
    target.brand_4 = null;
    target.brand_5 = null;
    target.brand_plus = null;
  }
}
