/*
 * Wires each view field of a PregledOglasaFragment to the matching view in an inflated layout, and
 * later clears those fields. The constructor looks up each view by resource id under the given
 * source view and assigns it to the fragment's field. unbind() sets each of those same fields back
 * to null. The binding holds the fragment only between those two calls, so it can be unbound once.
 * The two lists match one for one and in the same order, so adding or removing a bound view means
 * editing both together.
 */
package me.syviria.android.app.fragments.pregledOglasa;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;
import me.syviria.android.app.fragments.pregledOglasa.views.ViewPagerWrapper;

/**
 * Implements ButterKnife's Unbinder contract: whoever creates this object keeps it and calls
 * unbind() to release the fragment's view references.
 */
public class PregledOglasaFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. It is non-null from construction until the first
   * unbind(), and its null state is what marks the bindings as already cleared.
   */
  private PregledOglasaFragment target;

  /**
   * Requires source to be the root of a hierarchy containing every id looked up below. With
   * ButterKnife's Utils, a missing id or a view of the wrong class throws IllegalStateException
   * naming the field from the description string, so no required field is left silently null.
   * Assignments run in order, so a failure partway through leaves the earlier fields already set
   * on the fragment.
   */
  @UiThread
  public PregledOglasaFragment_ViewBinding(PregledOglasaFragment target, View source) {
    this.target = target;

    // ViewPagerWrapper is a project class, so the layout view with this id must be that class or a
    // subclass, or the cast check fails.
    target.slike_pager = Utils.findRequiredViewAsType(source, R.id.slike_pager, "field 'slike_pager'", ViewPagerWrapper.class);
    target.broj_slika = Utils.findRequiredViewAsType(source, R.id.broj_slika, "field 'broj_slika'", TextView.class);
    target.svi_oglasi_title = Utils.findRequiredViewAsType(source, R.id.svi_oglasi_title, "field 'svi_oglasi_title'", TextView.class);
    target.svi_oglasi_old_price = Utils.findRequiredViewAsType(source, R.id.svi_oglasi_old_price, "field 'svi_oglasi_old_price'", TextView.class);
    target.svi_oglasi_new_price = Utils.findRequiredViewAsType(source, R.id.svi_oglasi_new_price, "field 'svi_oglasi_new_price'", TextView.class);
    // Field and id names differ here (specifikacijeLayout vs specifikacije). The description
    // string carries the field name, so a binding error reports the Java field, not the layout id.
    target.specifikacijeLayout = Utils.findRequiredViewAsType(source, R.id.specifikacije, "field 'specifikacijeLayout'", LinearLayout.class);
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.icon1, "field 'icon1'", ImageView.class);
    target.title1 = Utils.findRequiredViewAsType(source, R.id.title1, "field 'title1'", TextView.class);
    target.subtitle1 = Utils.findRequiredViewAsType(source, R.id.subtitle1, "field 'subtitle1'", TextView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", ImageView.class);
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
    target.subtitle2 = Utils.findRequiredViewAsType(source, R.id.subtitle2, "field 'subtitle2'", TextView.class);
    target.icon3 = Utils.findRequiredViewAsType(source, R.id.icon3, "field 'icon3'", ImageView.class);
    target.title3 = Utils.findRequiredViewAsType(source, R.id.title3, "field 'title3'", TextView.class);
    target.subtitle3 = Utils.findRequiredViewAsType(source, R.id.subtitle3, "field 'subtitle3'", TextView.class);
    target.icon4 = Utils.findRequiredViewAsType(source, R.id.icon4, "field 'icon4'", ImageView.class);
    target.title4 = Utils.findRequiredViewAsType(source, R.id.title4, "field 'title4'", TextView.class);
    target.subtitle4 = Utils.findRequiredViewAsType(source, R.id.subtitle4, "field 'subtitle4'", TextView.class);
    target.icon5 = Utils.findRequiredViewAsType(source, R.id.icon5, "field 'icon5'", ImageView.class);
    target.title5 = Utils.findRequiredViewAsType(source, R.id.title5, "field 'title5'", TextView.class);
    target.subtitle5 = Utils.findRequiredViewAsType(source, R.id.subtitle5, "field 'subtitle5'", TextView.class);
    target.icon6 = Utils.findRequiredViewAsType(source, R.id.icon6, "field 'icon6'", ImageView.class);
    target.title6 = Utils.findRequiredViewAsType(source, R.id.title6, "field 'title6'", TextView.class);
    target.subtitle6 = Utils.findRequiredViewAsType(source, R.id.subtitle6, "field 'subtitle6'", TextView.class);
    target.spec1 = Utils.findRequiredViewAsType(source, R.id.spec1, "field 'spec1'", LinearLayout.class);
    target.spec2 = Utils.findRequiredViewAsType(source, R.id.spec2, "field 'spec2'", LinearLayout.class);
    target.spec3 = Utils.findRequiredViewAsType(source, R.id.spec3, "field 'spec3'", LinearLayout.class);
    target.spec4 = Utils.findRequiredViewAsType(source, R.id.spec4, "field 'spec4'", LinearLayout.class);
    target.spec5 = Utils.findRequiredViewAsType(source, R.id.spec5, "field 'spec5'", LinearLayout.class);
    target.spec6 = Utils.findRequiredViewAsType(source, R.id.spec6, "field 'spec6'", LinearLayout.class);
    // osnovne_info_linear and, further down, osnovneLinear (bound to R.id.osnovne) are both
    // LinearLayouts. Swapping their ids would still pass the type check and would silently bind
    // the wrong containers.
    target.osnovne_info_linear = Utils.findRequiredViewAsType(source, R.id.osnovne_info_linear, "field 'osnovne_info_linear'", LinearLayout.class);
    // registracijaCenaLinear binds the id with the _linear suffix, while the field named
    // registracijaCena binds the bare id. Both are LinearLayouts, so the type check cannot catch a
    // mix-up between them.
    target.registracijaCenaLinear = Utils.findRequiredViewAsType(source, R.id.registracijaCena_linear, "field 'registracijaCenaLinear'", LinearLayout.class);
    target.sigurnost_linear = Utils.findRequiredViewAsType(source, R.id.sigurnost_linear, "field 'sigurnost_linear'", LinearLayout.class);
    target.istorija_linear = Utils.findRequiredViewAsType(source, R.id.istorija_linear, "field 'istorija_linear'", LinearLayout.class);
    target.dodatna_oprema_linear = Utils.findRequiredViewAsType(source, R.id.dodatna_oprema_linear, "field 'dodatna_oprema_linear'", LinearLayout.class);
    target.osnovneLinear = Utils.findRequiredViewAsType(source, R.id.osnovne, "field 'osnovneLinear'", LinearLayout.class);
    target.registracijaCena = Utils.findRequiredViewAsType(source, R.id.registracijaCena, "field 'registracijaCena'", LinearLayout.class);
    target.sigurnostLinear = Utils.findRequiredViewAsType(source, R.id.sigurnost, "field 'sigurnostLinear'", LinearLayout.class);
    target.istorijaLinear = Utils.findRequiredViewAsType(source, R.id.istorija, "field 'istorijaLinear'", LinearLayout.class);
    target.dodata_opremaLinear = Utils.findRequiredViewAsType(source, R.id.dodata_oprema, "field 'dodata_opremaLinear'", LinearLayout.class);
    target.opis_oglasa_linear = Utils.findRequiredViewAsType(source, R.id.opis_oglasa_linear, "field 'opis_oglasa_linear'", LinearLayout.class);
    target.tvNazad = Utils.findRequiredViewAsType(source, R.id.tvNazad, "field 'tvNazad'", TextView.class);
    target.opis_oglasa = Utils.findRequiredViewAsType(source, R.id.opis_oglasa, "field 'opis_oglasa'", TextView.class);
    target.registracijaCenaTV = Utils.findRequiredViewAsType(source, R.id.registracijaCenaTV, "field 'registracijaCenaTV'", TextView.class);
    target.podeli = Utils.findRequiredViewAsType(source, R.id.podeli, "field 'podeli'", TextView.class);
    target.profil_linear = Utils.findRequiredViewAsType(source, R.id.profil_linear, "field 'profil_linear'", LinearLayout.class);
    target.naslov_txt = Utils.findRequiredViewAsType(source, R.id.naslov_txt, "field 'naslov_txt'", TextView.class);
    target.tvProOznaka = Utils.findRequiredViewAsType(source, R.id.tvProOznaka, "field 'tvProOznaka'", TextView.class);
    // The field is bound to R.id.scroll, and that view must be an android.widget.ScrollView. A
    // NestedScrollView does not extend ScrollView and would fail the cast.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scrollView'", ScrollView.class);
    target.sacuvajOglasSlika = Utils.findRequiredViewAsType(source, R.id.sacuvajOglasSlika, "field 'sacuvajOglasSlika'", ImageView.class);
    target.kompatibilnost_linear = Utils.findRequiredViewAsType(source, R.id.kompatibilnost_linear, "field 'kompatibilnost_linear'", LinearLayout.class);
    target.kompatibilnost = Utils.findRequiredViewAsType(source, R.id.kompatibilnost, "field 'kompatibilnost'", LinearLayout.class);
    target.lokacijaOglasa_linear = Utils.findRequiredViewAsType(source, R.id.lokacijaOglasa_linear, "field 'lokacijaOglasa_linear'", LinearLayout.class);
    target.pozovite_btn = Utils.findRequiredViewAsType(source, R.id.pozovite_btn, "field 'pozovite_btn'", TextView.class);
    target.pozovite_tel_container_lin = Utils.findRequiredViewAsType(source, R.id.pozovite_tel_container_lin, "field 'pozovite_tel_container_lin'", LinearLayout.class);
    target.footer = Utils.findRequiredViewAsType(source, R.id.footer, "field 'footer'", LinearLayout.class);
    target.sendMessage = Utils.findRequiredViewAsType(source, R.id.sendMessage, "field 'sendMessage'", LinearLayout.class);
    target.topBannerLayout = Utils.findRequiredViewAsType(source, R.id.topBannerLayout, "field 'topBannerLayout'", LinearLayout.class);
    target.bottomBannerLayout = Utils.findRequiredViewAsType(source, R.id.bottomBannerLayout, "field 'bottomBannerLayout'", LinearLayout.class);
    target.ustediDugme = Utils.findRequiredViewAsType(source, R.id.ustediDugme, "field 'ustediDugme'", LinearLayout.class);
    target.popustCijenaLL = Utils.findRequiredViewAsType(source, R.id.popustCijenaLL, "field 'popustCijenaLL'", LinearLayout.class);
    target.popustCijena = Utils.findRequiredViewAsType(source, R.id.popustCijena, "field 'popustCijena'", TextView.class);
    target.myAdFooter = Utils.findRequiredViewAsType(source, R.id.myAdFooter, "field 'myAdFooter'", LinearLayout.class);
    // These are typed as RelativeLayout, unlike the LinearLayout containers around them, so
    // changing their root tag in the layout means changing the field types as well.
    target.edit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'edit'", RelativeLayout.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", RelativeLayout.class);
    target.sell = Utils.findRequiredViewAsType(source, R.id.sell, "field 'sell'", RelativeLayout.class);
    target.promo5 = Utils.findRequiredViewAsType(source, R.id.promo5, "field 'promo5'", LinearLayout.class);
    target.promo10 = Utils.findRequiredViewAsType(source, R.id.promo10, "field 'promo10'", LinearLayout.class);
    target.share_facebook = Utils.findRequiredViewAsType(source, R.id.share_facebook, "field 'share_facebook'", RelativeLayout.class);
    target.share_instagram = Utils.findRequiredViewAsType(source, R.id.share_instagram, "field 'share_instagram'", RelativeLayout.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", LinearLayout.class);
    // This uses findRequiredView without a class, so any View subclass is accepted and only the
    // view's presence is checked.
    target.share_line = Utils.findRequiredView(source, R.id.share_line, "field 'share_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target to a local and nulls the field before clearing the views, so the binding drops
    // its reference to the fragment while the local copy is used below.
    PregledOglasaFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field removes the fragment's references to views of the bound hierarchy, so the
    // fragment no longer keeps them reachable.
    target.slike_pager = null;
    target.broj_slika = null;
    target.svi_oglasi_title = null;
    target.svi_oglasi_old_price = null;
    target.svi_oglasi_new_price = null;
    target.specifikacijeLayout = null;
    target.icon1 = null;
    target.title1 = null;
    target.subtitle1 = null;
    target.icon2 = null;
    target.title2 = null;
    target.subtitle2 = null;
    target.icon3 = null;
    target.title3 = null;
    target.subtitle3 = null;
    target.icon4 = null;
    target.title4 = null;
    target.subtitle4 = null;
    target.icon5 = null;
    target.title5 = null;
    target.subtitle5 = null;
    target.icon6 = null;
    target.title6 = null;
    target.subtitle6 = null;
    target.spec1 = null;
    target.spec2 = null;
    target.spec3 = null;
    target.spec4 = null;
    target.spec5 = null;
    target.spec6 = null;
    target.osnovne_info_linear = null;
    target.registracijaCenaLinear = null;
    target.sigurnost_linear = null;
    target.istorija_linear = null;
    target.dodatna_oprema_linear = null;
    target.osnovneLinear = null;
    target.registracijaCena = null;
    target.sigurnostLinear = null;
    target.istorijaLinear = null;
    target.dodata_opremaLinear = null;
    target.opis_oglasa_linear = null;
    target.tvNazad = null;
    target.opis_oglasa = null;
    target.registracijaCenaTV = null;
    target.podeli = null;
    target.profil_linear = null;
    target.naslov_txt = null;
    target.tvProOznaka = null;
    target.scrollView = null;
    target.sacuvajOglasSlika = null;
    target.kompatibilnost_linear = null;
    target.kompatibilnost = null;
    target.lokacijaOglasa_linear = null;
    target.pozovite_btn = null;
    target.pozovite_tel_container_lin = null;
    target.footer = null;
    target.sendMessage = null;
    target.topBannerLayout = null;
    target.bottomBannerLayout = null;
    target.ustediDugme = null;
    target.popustCijenaLL = null;
    target.popustCijena = null;
    target.myAdFooter = null;
    target.edit = null;
    target.refresh = null;
    target.sell = null;
    target.promo5 = null;
    target.promo10 = null;
    target.share_facebook = null;
    target.share_instagram = null;
    target.share = null;
    target.share_line = null;
  }
}
