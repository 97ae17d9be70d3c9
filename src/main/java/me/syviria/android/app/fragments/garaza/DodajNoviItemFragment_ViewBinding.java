/*
 * Binds the views of DodajNoviItemFragment's layout to its fields and later releases them. The
 * constructor looks up each field's view by resource id under the given root and assigns it to the
 * fragment. unbind sets each of those fields back to null and detaches the binding from its
 * fragment. The constructor must run after the layout is inflated and before the fragment touches
 * a bound field, and unbind works only once per binding.
 */
package me.syviria.android.app.fragments.garaza;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;
import me.syviria.android.app.views.PopupTextView;

/**
 * Handed back as a ButterKnife Unbinder, so the holder keeps this object and calls unbind when the
 * fragment's views go away.
 */
public class DodajNoviItemFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which also makes it the flag that rejects a second unbind.
   */
  private DodajNoviItemFragment target;

  /**
   * Must be called on the UI thread, with source being the inflated root that contains each id
   * used below.
   */
  @UiThread
  public DodajNoviItemFragment_ViewBinding(DodajNoviItemFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id is
    // missing from source or the view is not of the given class. One absent view therefore fails
    // the whole binding.
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
    target.ponisti = Utils.findRequiredViewAsType(source, R.id.ponisti, "field 'ponisti'", TextView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    target.filteri_container_linear = Utils.findRequiredViewAsType(source, R.id.filteri_container_linear, "field 'filteri_container_linear'", LinearLayout.class);
    // Buttons are only looked up here; this class attaches no click listeners.
    target.galerija_btn = Utils.findRequiredViewAsType(source, R.id.galerija_btn, "field 'galerija_btn'", Button.class);
    target.kamera_btn = Utils.findRequiredViewAsType(source, R.id.kamera_btn, "field 'kamera_btn'", Button.class);
    target.dodavanje_slika_container = Utils.findRequiredViewAsType(source, R.id.dodavanje_slika_container, "field 'dodavanje_slika_container'", LinearLayout.class);
    target.loader_bar = Utils.findRequiredViewAsType(source, R.id.loader_bar, "field 'loader_bar'", ProgressBar.class);
    target.slike_galerija = Utils.findRequiredViewAsType(source, R.id.slike_galerija, "field 'slike_galerija'", RecyclerView.class);
    target.prazna_galerija_txt = Utils.findRequiredViewAsType(source, R.id.prazna_galerija_txt, "field 'prazna_galerija_txt'", TextView.class);
    // Field and id names differ here: promo_pet_opis_txt comes from R.id.opis2.
    target.promo_pet_opis_txt = Utils.findRequiredViewAsType(source, R.id.opis2, "field 'promo_pet_opis_txt'", TextView.class);
    target.opis_duzi = Utils.findRequiredViewAsType(source, R.id.opis_duzi, "field 'opis_duzi'", TextView.class);
    // Likewise promo_deset_opis_txt is bound to R.id.opis22, so renaming opis2 or opis22 in the
    // layout breaks these two lookups even though neither name appears in a field.
    target.promo_deset_opis_txt = Utils.findRequiredViewAsType(source, R.id.opis22, "field 'promo_deset_opis_txt'", TextView.class);
    target.opis_duzi2 = Utils.findRequiredViewAsType(source, R.id.opis_duzi2, "field 'opis_duzi2'", TextView.class);
    target.kartica_title_1 = Utils.findRequiredViewAsType(source, R.id.kartica_title_1, "field 'kartica_title_1'", TextView.class);
    target.kartica_title_2 = Utils.findRequiredViewAsType(source, R.id.kartica_title_2, "field 'kartica_title_2'", TextView.class);
    target.kartica_title_3 = Utils.findRequiredViewAsType(source, R.id.kartica_title_3, "field 'kartica_title_3'", TextView.class);
    target.cena_kartica_1 = Utils.findRequiredViewAsType(source, R.id.cena_kartica_1, "field 'cena_kartica_1'", TextView.class);
    target.cena_kartica_2 = Utils.findRequiredViewAsType(source, R.id.cena_kartica_2, "field 'cena_kartica_2'", TextView.class);
    target.cena_kartica_3 = Utils.findRequiredViewAsType(source, R.id.cena_kartica_3, "field 'cena_kartica_3'", TextView.class);
    target.besplatan_izaberi_btn = Utils.findRequiredViewAsType(source, R.id.besplatan_izaberi_btn, "field 'besplatan_izaberi_btn'", Button.class);
    target.promo_pet_izaberi_btn = Utils.findRequiredViewAsType(source, R.id.promo_pet_izaberi_btn, "field 'promo_pet_izaberi_btn'", Button.class);
    target.promo_deset_izaberi_btn = Utils.findRequiredViewAsType(source, R.id.promo_deset_izaberi_btn, "field 'promo_deset_izaberi_btn'", Button.class);
    target.posalji_oglas_btn = Utils.findRequiredViewAsType(source, R.id.posalji_oglas_btn, "field 'posalji_oglas_btn'", Button.class);
    target.edit_oglas_btn = Utils.findRequiredViewAsType(source, R.id.edit_oglas_btn, "field 'edit_oglas_btn'", Button.class);
    target.promo_paketi_linear = Utils.findRequiredViewAsType(source, R.id.promo_paketi_linear, "field 'promo_paketi_linear'", LinearLayout.class);
    target.main_title = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'main_title'", TextView.class);
    target.novi_user_linear = Utils.findRequiredViewAsType(source, R.id.novi_user_linear, "field 'novi_user_linear'", LinearLayout.class);
    // EditText fields are bound by type, so the layout must use EditText or a subclass at this id.
    target.user_ime = Utils.findRequiredViewAsType(source, R.id.user_ime, "field 'user_ime'", EditText.class);
    // These location fields use the app's own PopupTextView; the layout must declare these ids
    // with that class or the type check fails.
    target.user_drzava = Utils.findRequiredViewAsType(source, R.id.user_drzava, "field 'user_drzava'", PopupTextView.class);
    target.user_grad = Utils.findRequiredViewAsType(source, R.id.user_grad, "field 'user_grad'", PopupTextView.class);
    target.user_lokacija = Utils.findRequiredViewAsType(source, R.id.user_lokacija, "field 'user_lokacija'", PopupTextView.class);
    target.user_telefon = Utils.findRequiredViewAsType(source, R.id.user_telefon, "field 'user_telefon'", EditText.class);
    target.call_numer = Utils.findRequiredViewAsType(source, R.id.call_numer, "field 'call_numer'", TextView.class);
    target.sms_linear = Utils.findRequiredViewAsType(source, R.id.sms_linear, "field 'sms_linear'", LinearLayout.class);
    target.user_kod = Utils.findRequiredViewAsType(source, R.id.user_kod, "field 'user_kod'", EditText.class);
    target.promeniBroj = Utils.findRequiredViewAsType(source, R.id.promeniBroj, "field 'promeniBroj'", TextView.class);
    target.posaljiPonovo = Utils.findRequiredViewAsType(source, R.id.posaljiPonovo, "field 'posaljiPonovo'", Button.class);
    target.nemaKodaTV = Utils.findRequiredViewAsType(source, R.id.nemaKodaTV, "field 'nemaKodaTV'", TextView.class);
    target.kodPoslat = Utils.findRequiredViewAsType(source, R.id.kodPoslat, "field 'kodPoslat'", TextView.class);
    target.timeRemaining = Utils.findRequiredViewAsType(source, R.id.timeRemaining, "field 'timeRemaining'", TextView.class);
    target.category_name = Utils.findRequiredViewAsType(source, R.id.category_name, "field 'category_name'", TextView.class);
    target.kratka_duga_forma = Utils.findRequiredViewAsType(source, R.id.kratka_duga_forma, "field 'kratka_duga_forma'", LinearLayout.class);
    target.kratka_forma = Utils.findRequiredViewAsType(source, R.id.kratka_forma, "field 'kratka_forma'", LinearLayout.class);
    // The radio markers are bound as plain ImageView, so the layout must use an ImageView or a
    // subclass at these ids.
    target.kratka_forma_radio = Utils.findRequiredViewAsType(source, R.id.kratka_forma_radio, "field 'kratka_forma_radio'", ImageView.class);
    target.kratka_forma_title = Utils.findRequiredViewAsType(source, R.id.kratka_forma_title, "field 'kratka_forma_title'", TextView.class);
    target.kratka_forma_subtitle = Utils.findRequiredViewAsType(source, R.id.kratka_forma_subtitle, "field 'kratka_forma_subtitle'", TextView.class);
    target.duga_forma = Utils.findRequiredViewAsType(source, R.id.duga_forma, "field 'duga_forma'", LinearLayout.class);
    target.duga_forma_radio = Utils.findRequiredViewAsType(source, R.id.duga_forma_radio, "field 'duga_forma_radio'", ImageView.class);
    target.duga_forma_title = Utils.findRequiredViewAsType(source, R.id.duga_forma_title, "field 'duga_forma_title'", TextView.class);
    target.duga_forma_subtitle = Utils.findRequiredViewAsType(source, R.id.duga_forma_subtitle, "field 'duga_forma_subtitle'", TextView.class);
    target.posalji_oglas_btn_loggedIn = Utils.findRequiredViewAsType(source, R.id.posalji_oglas_btn_loggedIn, "field 'posalji_oglas_btn_loggedIn'", Button.class);
    target.buttonDodajSliku = Utils.findRequiredViewAsType(source, R.id.buttonDodajSliku, "field 'buttonDodajSliku'", Button.class);
    target.buttonUkloniSliku = Utils.findRequiredViewAsType(source, R.id.buttonUkloniSliku, "field 'buttonUkloniSliku'", Button.class);
    // A new field on the fragment needs a lookup here and a matching null assignment in unbind.
    // Otherwise it stays unset, or keeps its view alive.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the fragment's fields are nulled.
    DodajNoviItemFragment target = this.target;
    // A second call, or a call after the target was cleared, fails at once instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first means the binding stops holding the fragment even if the
    // binding itself stays referenced.
    this.target = null;

    // Nulling each field drops the fragment's references to views of the torn-down layout, so they
    // can be collected while the fragment instance lives on.
    target.scroll = null;
    target.nazad = null;
    target.ponisti = null;
    target.main = null;
    target.filteri_container_linear = null;
    target.galerija_btn = null;
    target.kamera_btn = null;
    target.dodavanje_slika_container = null;
    target.loader_bar = null;
    target.slike_galerija = null;
    target.prazna_galerija_txt = null;
    target.promo_pet_opis_txt = null;
    target.opis_duzi = null;
    target.promo_deset_opis_txt = null;
    target.opis_duzi2 = null;
    target.kartica_title_1 = null;
    target.kartica_title_2 = null;
    target.kartica_title_3 = null;
    target.cena_kartica_1 = null;
    target.cena_kartica_2 = null;
    target.cena_kartica_3 = null;
    target.besplatan_izaberi_btn = null;
    target.promo_pet_izaberi_btn = null;
    target.promo_deset_izaberi_btn = null;
    target.posalji_oglas_btn = null;
    target.edit_oglas_btn = null;
    target.promo_paketi_linear = null;
    target.main_title = null;
    target.novi_user_linear = null;
    target.user_ime = null;
    target.user_drzava = null;
    target.user_grad = null;
    target.user_lokacija = null;
    target.user_telefon = null;
    target.call_numer = null;
    target.sms_linear = null;
    target.user_kod = null;
    target.promeniBroj = null;
    target.posaljiPonovo = null;
    target.nemaKodaTV = null;
    target.kodPoslat = null;
    target.timeRemaining = null;
    target.category_name = null;
    target.kratka_duga_forma = null;
    target.kratka_forma = null;
    target.kratka_forma_radio = null;
    target.kratka_forma_title = null;
    target.kratka_forma_subtitle = null;
    target.duga_forma = null;
    target.duga_forma_radio = null;
    target.duga_forma_title = null;
    target.duga_forma_subtitle = null;
    target.posalji_oglas_btn_loggedIn = null;
    target.buttonDodajSliku = null;
    target.buttonUkloniSliku = null;
    // This list must match the fields assigned in the constructor; a field left out keeps a
    // reference to its old view.
    target.imageView = null;
  }
}
