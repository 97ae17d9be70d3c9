/*
 * Connects a DodajNoviOglasFragment to the views of its inflated layout, and later disconnects it,
 * using the ButterKnife Unbinder contract. The constructor looks up each view by resource id
 * inside the given source view and writes it straight into a field of the fragment, so those
 * fields must be reachable from this package. unbind() first clears the stored fragment reference
 * and then sets each bound field back to null, so the fragment holds none of these views once it
 * has run. The two methods share only the target field, which decides whether unbind may still
 * run.
 */
package me.syviria.android.app.fragments.dodajNoviOglas;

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
 * Implements Unbinder so the fragment can keep the returned object and call unbind when its view
 * goes away. The fragment itself is reached only through the target field.
 */
public class DodajNoviOglasFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment being bound. It is non-null from construction until the first unbind, and
   * that null value is how a repeated unbind is detected.
   */
  private DodajNoviOglasFragment target;

  /**
   * Annotated for the main thread because it reads views from the layout. source is the root
   * searched for every id below, so it must be the inflated layout that contains all of them.
   */
  @UiThread
  public DodajNoviOglasFragment_ViewBinding(DodajNoviOglasFragment target, View source) {
    // Stored before any lookup. If a lookup below throws, the fragment keeps whatever fields were
    // already assigned before the failing line.
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException naming the quoted field when the id
    // is not found under source or the view is not of the given class. A layout that lacks any of
    // these views therefore stops binding rather than leaving a null field.
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
    target.ponisti = Utils.findRequiredViewAsType(source, R.id.ponisti, "field 'ponisti'", TextView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    target.filteri_container_linear = Utils.findRequiredViewAsType(source, R.id.filteri_container_linear, "field 'filteri_container_linear'", LinearLayout.class);
    target.galerija_btn = Utils.findRequiredViewAsType(source, R.id.galerija_btn, "field 'galerija_btn'", Button.class);
    target.kamera_btn = Utils.findRequiredViewAsType(source, R.id.kamera_btn, "field 'kamera_btn'", Button.class);
    target.dodavanje_slika_container = Utils.findRequiredViewAsType(source, R.id.dodavanje_slika_container, "field 'dodavanje_slika_container'", LinearLayout.class);
    target.loader_bar = Utils.findRequiredViewAsType(source, R.id.loader_bar, "field 'loader_bar'", ProgressBar.class);
    target.slike_galerija = Utils.findRequiredViewAsType(source, R.id.slike_galerija, "field 'slike_galerija'", RecyclerView.class);
    target.prazna_galerija_txt = Utils.findRequiredViewAsType(source, R.id.prazna_galerija_txt, "field 'prazna_galerija_txt'", TextView.class);
    target.kartica_title_1 = Utils.findRequiredViewAsType(source, R.id.kartica_title_1, "field 'kartica_title_1'", TextView.class);
    target.kartica_title_2 = Utils.findRequiredViewAsType(source, R.id.kartica_title_2, "field 'kartica_title_2'", TextView.class);
    target.kartica_title_3 = Utils.findRequiredViewAsType(source, R.id.kartica_title_3, "field 'kartica_title_3'", TextView.class);
    target.cena_kartica_1 = Utils.findRequiredViewAsType(source, R.id.cena_kartica_1, "field 'cena_kartica_1'", TextView.class);
    target.cena_kartica_2 = Utils.findRequiredViewAsType(source, R.id.cena_kartica_2, "field 'cena_kartica_2'", TextView.class);
    target.cena_kartica_3 = Utils.findRequiredViewAsType(source, R.id.cena_kartica_3, "field 'cena_kartica_3'", TextView.class);
    target.opisDuziLL0 = Utils.findRequiredViewAsType(source, R.id.opisDuziLL0, "field 'opisDuziLL0'", LinearLayout.class);
    target.opisDuziLL = Utils.findRequiredViewAsType(source, R.id.opisDuziLL, "field 'opisDuziLL'", LinearLayout.class);
    // The id used here is opisDuzi2LL while the field is opisDuziLL2. Renaming either the id or
    // the field means this line must be changed to match.
    target.opisDuziLL2 = Utils.findRequiredViewAsType(source, R.id.opisDuzi2LL, "field 'opisDuziLL2'", LinearLayout.class);
    target.besplatan_izaberi_btn = Utils.findRequiredViewAsType(source, R.id.besplatan_izaberi_btn, "field 'besplatan_izaberi_btn'", Button.class);
    target.promo_pet_izaberi_btn = Utils.findRequiredViewAsType(source, R.id.promo_pet_izaberi_btn, "field 'promo_pet_izaberi_btn'", Button.class);
    target.promo_deset_izaberi_btn = Utils.findRequiredViewAsType(source, R.id.promo_deset_izaberi_btn, "field 'promo_deset_izaberi_btn'", Button.class);
    target.posalji_oglas_btn = Utils.findRequiredViewAsType(source, R.id.posalji_oglas_btn, "field 'posalji_oglas_btn'", Button.class);
    target.edit_oglas_btn = Utils.findRequiredViewAsType(source, R.id.edit_oglas_btn, "field 'edit_oglas_btn'", Button.class);
    target.promo_paketi_linear = Utils.findRequiredViewAsType(source, R.id.promo_paketi_linear, "field 'promo_paketi_linear'", LinearLayout.class);
    target.main_title = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'main_title'", TextView.class);
    target.novi_user_linear = Utils.findRequiredViewAsType(source, R.id.novi_user_linear, "field 'novi_user_linear'", LinearLayout.class);
    // user_ime, user_telefon and user_kod are typed as EditText, so the layout must hold editable
    // text fields at these ids. A view of another class there would fail the type check.
    target.user_ime = Utils.findRequiredViewAsType(source, R.id.user_ime, "field 'user_ime'", EditText.class);
    // PopupTextView is the app's own view class. The check accepts the view at this id only if it
    // is that class or a subclass of it.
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
    // Several containers here are LinearLayout. Changing the layout to another container type at
    // any of these ids needs the class argument and the field type changed together.
    target.kratka_duga_forma = Utils.findRequiredViewAsType(source, R.id.kratka_duga_forma, "field 'kratka_duga_forma'", LinearLayout.class);
    target.kratka_forma = Utils.findRequiredViewAsType(source, R.id.kratka_forma, "field 'kratka_forma'", LinearLayout.class);
    target.kratka_forma_radio = Utils.findRequiredViewAsType(source, R.id.kratka_forma_radio, "field 'kratka_forma_radio'", ImageView.class);
    target.kratka_forma_title = Utils.findRequiredViewAsType(source, R.id.kratka_forma_title, "field 'kratka_forma_title'", TextView.class);
    target.kratka_forma_subtitle = Utils.findRequiredViewAsType(source, R.id.kratka_forma_subtitle, "field 'kratka_forma_subtitle'", TextView.class);
    target.duga_forma = Utils.findRequiredViewAsType(source, R.id.duga_forma, "field 'duga_forma'", LinearLayout.class);
    target.duga_forma_radio = Utils.findRequiredViewAsType(source, R.id.duga_forma_radio, "field 'duga_forma_radio'", ImageView.class);
    target.duga_forma_title = Utils.findRequiredViewAsType(source, R.id.duga_forma_title, "field 'duga_forma_title'", TextView.class);
    target.duga_forma_subtitle = Utils.findRequiredViewAsType(source, R.id.duga_forma_subtitle, "field 'duga_forma_subtitle'", TextView.class);
    target.galleryPager = Utils.findRequiredViewAsType(source, R.id.galleryPager, "field 'galleryPager'", LinearLayout.class);
    target.slikeLayout = Utils.findRequiredViewAsType(source, R.id.slikeLayout, "field 'slikeLayout'", LinearLayout.class);
    target.broj_slika = Utils.findRequiredViewAsType(source, R.id.broj_slika, "field 'broj_slika'", TextView.class);
    target.edituj_slike = Utils.findRequiredViewAsType(source, R.id.edituj_slike, "field 'edituj_slike'", Button.class);
    // posalji_oglas_btn and posalji_oglas_btn_loggedIn are separate required ids, so both buttons
    // must exist in the same layout.
    target.posalji_oglas_btn_loggedIn = Utils.findRequiredViewAsType(source, R.id.posalji_oglas_btn_loggedIn, "field 'posalji_oglas_btn_loggedIn'", Button.class);
    target.drugiKorakLL = Utils.findRequiredViewAsType(source, R.id.drugiKorakLL, "field 'drugiKorakLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the reset, so the fields can still be cleared after this.target is
    // set to null.
    DodajNoviOglasFragment target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the binding drops its own reference to the fragment as well as
    // the fragment's references to the views.
    this.target = null;

    // Nulling each field releases the fragment's hold on that view, so the view tree can be
    // collected while the fragment object lives on. A field left out of this list would keep its
    // view reachable.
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
    target.kartica_title_1 = null;
    target.kartica_title_2 = null;
    target.kartica_title_3 = null;
    target.cena_kartica_1 = null;
    target.cena_kartica_2 = null;
    target.cena_kartica_3 = null;
    target.opisDuziLL0 = null;
    target.opisDuziLL = null;
    target.opisDuziLL2 = null;
    target.besplatan_izaberi_btn = null;
    target.promo_pet_izaberi_btn = null;
    target.promo_deset_izaberi_btn = null;
    target.posalji_oglas_btn = null;
    target.edit_oglas_btn = null;
    target.promo_paketi_linear = null;
    target.main_title = null;
    target.novi_user_linear = null;
    target.user_ime = null;
    // The PopupTextView fields are released in the same way as the plain views.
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
    target.galleryPager = null;
    target.slikeLayout = null;
    target.broj_slika = null;
    target.edituj_slike = null;
    target.posalji_oglas_btn_loggedIn = null;
    // Last assignment of the list. Any new binding added to the constructor needs its matching
    // null assignment here too.
    target.drugiKorakLL = null;
  }
}
