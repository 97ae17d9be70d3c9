/*
 * Binds the main activity's views by resource id and releases them again. The two-argument
 * constructor looks up each view under a given root, checks it against the field's declared type
 * and writes it straight into the activity's field, so those fields must be visible to this
 * package. The one-argument constructor uses the window's decor view as root. unbind reverses this
 * by nulling the same fields and dropping the activity reference, and works only once per binding.
 * Binding must happen after the activity's layout is in place, since a lookup fails when its id is
 * absent.
 */
package me.syviria.android.app.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.navigation.NavigationView;

import me.syviria.android.app.R;

/**
 * Implements the Unbinder contract, so whoever creates this object keeps it and calls unbind when
 * the activity's views are to be released.
 */
public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It is non-null from construction until unbind runs, and null
   * afterwards marks the binding as spent.
   */
  private MainActivity target;

  /**
   * Marked for the UI thread, as is every view lookup this constructor triggers.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so the drawer, the navigation view and the
    // toolbar all resolve from one root.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lets the caller pick the root view; every id below must exist somewhere under it.
   */
  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    // The activity is recorded before any lookup. If a lookup throws, the constructor fails, and
    // the fields assigned up to that point stay set on the activity.
    this.target = target;

    // Each lookup searches source by id and checks the result against the given class. A missing
    // view, or one of an incompatible type, makes it throw an exception whose message includes the
    // quoted field description, which is how a failure points back to the field involved.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.userll = Utils.findRequiredViewAsType(source, R.id.userll, "field 'userll'", LinearLayout.class);
    target.pretraga_edit = Utils.findRequiredViewAsType(source, R.id.pretraga_edit, "field 'pretraga_edit'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    // The drawer layout and its navigation view are bound like any other view; note the field
    // navView reads the id navigation.
    target.drawer_layout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer_layout'", DrawerLayout.class);
    target.navView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navView'", NavigationView.class);
    target.auto_placevi = Utils.findRequiredViewAsType(source, R.id.auto_placevi, "field 'auto_placevi'", LinearLayout.class);
    target.auto_saloni = Utils.findRequiredViewAsType(source, R.id.auto_saloni, "field 'auto_saloni'", LinearLayout.class);
    target.auto_otpadi = Utils.findRequiredViewAsType(source, R.id.auto_otpadi, "field 'auto_otpadi'", LinearLayout.class);
    target.adresar = Utils.findRequiredViewAsType(source, R.id.adresar, "field 'adresar'", LinearLayout.class);
    target.moj_profil_relative = Utils.findRequiredViewAsType(source, R.id.moj_profil_relative, "field 'moj_profil_relative'", RelativeLayout.class);
    target.osnovne_info_linear_holder = Utils.findRequiredViewAsType(source, R.id.osnovne_info_linear_holder, "field 'osnovne_info_linear_holder'", LinearLayout.class);
    target.osnovne_info_linear = Utils.findRequiredViewAsType(source, R.id.osnovne_info_linear, "field 'osnovne_info_linear'", LinearLayout.class);
    target.pretraga = Utils.findRequiredViewAsType(source, R.id.pretraga, "field 'pretraga'", LinearLayout.class);
    target.kategorije = Utils.findRequiredViewAsType(source, R.id.kategorije, "field 'kategorije'", LinearLayout.class);
    target.svi_oglasi = Utils.findRequiredViewAsType(source, R.id.svi_oglasi, "field 'svi_oglasi'", LinearLayout.class);
    target.sacuvani_oglasi_relative = Utils.findRequiredViewAsType(source, R.id.sacuvani_oglasi_relative, "field 'sacuvani_oglasi_relative'", RelativeLayout.class);
    target.moji_oglasi_relative = Utils.findRequiredViewAsType(source, R.id.moji_oglasi_relative, "field 'moji_oglasi_relative'", RelativeLayout.class);
    target.moj_paket_relative = Utils.findRequiredViewAsType(source, R.id.moj_paket_relative, "field 'moj_paket_relative'", RelativeLayout.class);
    // Bubble text views get fields of their own, apart from the relative layouts bound for the
    // rows above, so the activity can change them directly.
    target.bubble_notifikacija_moji_oglasi = Utils.findRequiredViewAsType(source, R.id.bubble_notifikacija_moji_oglasi, "field 'bubble_notifikacija_moji_oglasi'", TextView.class);
    target.sacuvani_oglasi_bubble = Utils.findRequiredViewAsType(source, R.id.sacuvani_oglasi_bubble, "field 'sacuvani_oglasi_bubble'", TextView.class);
    target.sacuvani_profili_bubble = Utils.findRequiredViewAsType(source, R.id.sacuvani_profili_bubble, "field 'sacuvani_profili_bubble'", TextView.class);
    target.sacuvane_pretrage_bubble = Utils.findRequiredViewAsType(source, R.id.sacuvane_pretrage_bubble, "field 'sacuvane_pretrage_bubble'", TextView.class);
    target.garazaLL = Utils.findRequiredViewAsType(source, R.id.garazaLL, "field 'garazaLL'", LinearLayout.class);
    target.sms_oglasi = Utils.findRequiredViewAsType(source, R.id.sms_oglasi, "field 'sms_oglasi'", LinearLayout.class);
    target.llNovosti = Utils.findRequiredViewAsType(source, R.id.llNovosti, "field 'llNovosti'", LinearLayout.class);
    target.prodavnice = Utils.findRequiredViewAsType(source, R.id.prodavnice, "field 'prodavnice'", LinearLayout.class);
    target.dodaj_oglas = Utils.findRequiredViewAsType(source, R.id.dodaj_oglas, "field 'dodaj_oglas'", LinearLayout.class);
    target.promjena_sifre_linear = Utils.findRequiredViewAsType(source, R.id.promjena_sifre_linear, "field 'promjena_sifre_linear'", LinearLayout.class);
    target.sacuvani_profili_relative = Utils.findRequiredViewAsType(source, R.id.sacuvani_profili_relative, "field 'sacuvani_profili_relative'", RelativeLayout.class);
    target.aktivni_dodaci_relative = Utils.findRequiredViewAsType(source, R.id.aktivni_dodaci_relative, "field 'aktivni_dodaci_relative'", RelativeLayout.class);
    target.promo_online_relative = Utils.findRequiredViewAsType(source, R.id.promo_online_relative, "field 'promo_online_relative'", RelativeLayout.class);
    // Title text views are separate fields from the LinearLayouts with similar ids bound above;
    // for example, svi_oglasi_title sits beside svi_oglasi.
    target.svi_oglasi_title = Utils.findRequiredViewAsType(source, R.id.svi_oglasi_title, "field 'svi_oglasi_title'", TextView.class);
    target.pretraga_title = Utils.findRequiredViewAsType(source, R.id.pretraga_title, "field 'pretraga_title'", TextView.class);
    target.dodaj_oglas_title = Utils.findRequiredViewAsType(source, R.id.dodaj_oglas_title, "field 'dodaj_oglas_title'", TextView.class);
    target.kategorije_title = Utils.findRequiredViewAsType(source, R.id.kategorije_title, "field 'kategorije_title'", TextView.class);
    target.prodavnice_title = Utils.findRequiredViewAsType(source, R.id.prodavnice_title, "field 'prodavnice_title'", TextView.class);
    target.autoplacevi_title = Utils.findRequiredViewAsType(source, R.id.autoplacevi_title, "field 'autoplacevi_title'", TextView.class);
    target.autosaloni_title = Utils.findRequiredViewAsType(source, R.id.autosaloni_title, "field 'autosaloni_title'", TextView.class);
    target.autootpadi_title = Utils.findRequiredViewAsType(source, R.id.autootpadi_title, "field 'autootpadi_title'", TextView.class);
    target.adresar_title = Utils.findRequiredViewAsType(source, R.id.adresar_title, "field 'adresar_title'", TextView.class);
    target.osiguranje_title = Utils.findRequiredViewAsType(source, R.id.osiguranje_title, "field 'osiguranje_title'", TextView.class);
    target.smsoglasi_title = Utils.findRequiredViewAsType(source, R.id.smsoglasi_title, "field 'smsoglasi_title'", TextView.class);
    target.tvMarketingTitle = Utils.findRequiredViewAsType(source, R.id.tvMarketingTitle, "field 'tvMarketingTitle'", TextView.class);
    target.adresa_stanovanja_linear = Utils.findRequiredViewAsType(source, R.id.adresa_stanovanja_linear, "field 'adresa_stanovanja_linear'", LinearLayout.class);
    target.kontakt_podaci_linear = Utils.findRequiredViewAsType(source, R.id.kontakt_podaci_linear, "field 'kontakt_podaci_linear'", LinearLayout.class);
    target.izloguj_se_relative = Utils.findRequiredViewAsType(source, R.id.izloguj_se_relative, "field 'izloguj_se_relative'", RelativeLayout.class);
    target.podesavanja_linear = Utils.findRequiredViewAsType(source, R.id.podesavanja_linear, "field 'podesavanja_linear'", LinearLayout.class);
    target.marketing_relative = Utils.findRequiredViewAsType(source, R.id.marketing_relative, "field 'marketing_relative'", RelativeLayout.class);
    target.sacuvani_pretrage_relative = Utils.findRequiredViewAsType(source, R.id.sacuvani_pretrage_relative, "field 'sacuvani_pretrage_relative'", RelativeLayout.class);
    // Icons are typed as ImageView. If the layout put a widget under one of these ids that is not
    // an ImageView or a subclass of it, the type check in the lookup would throw.
    target.ivAdresar = Utils.findRequiredViewAsType(source, R.id.ivAdresar, "field 'ivAdresar'", ImageView.class);
    target.ivAutoOtpad = Utils.findRequiredViewAsType(source, R.id.ivAutoOtpad, "field 'ivAutoOtpad'", ImageView.class);
    target.ivAutoSaloni = Utils.findRequiredViewAsType(source, R.id.ivAutoSaloni, "field 'ivAutoSaloni'", ImageView.class);
    target.ivAutoPlacevi = Utils.findRequiredViewAsType(source, R.id.ivAutoPlacevi, "field 'ivAutoPlacevi'", ImageView.class);
    target.ivProdavnice = Utils.findRequiredViewAsType(source, R.id.ivProdavnice, "field 'ivProdavnice'", ImageView.class);
    target.ivKategorijeOglasa = Utils.findRequiredViewAsType(source, R.id.ivKategorijeOglasa, "field 'ivKategorijeOglasa'", ImageView.class);
    target.ivDodajOglas = Utils.findRequiredViewAsType(source, R.id.ivDodajOglas, "field 'ivDodajOglas'", ImageView.class);
    target.ivPretraga = Utils.findRequiredViewAsType(source, R.id.ivPretraga, "field 'ivPretraga'", ImageView.class);
    target.ivSviOglasi = Utils.findRequiredViewAsType(source, R.id.ivSviOglasi, "field 'ivSviOglasi'", ImageView.class);
    target.ivSMS = Utils.findRequiredViewAsType(source, R.id.ivSMS, "field 'ivSMS'", ImageView.class);
    target.ivMarketingIcon = Utils.findRequiredViewAsType(source, R.id.ivMarketingIcon, "field 'ivMarketingIcon'", ImageView.class);
    target.ivRegistracija = Utils.findRequiredViewAsType(source, R.id.ivRegistracija, "field 'ivRegistracija'", ImageView.class);
    // From here, field names and ids diverge: tvMojiOglasi reads id naslov, and the next four
    // fields read naslov2, naslov22, naslov222 and naslov2222. Renaming either side means updating
    // this mapping together with the layout.
    target.tvMojiOglasi = Utils.findRequiredViewAsType(source, R.id.naslov, "field 'tvMojiOglasi'", TextView.class);
    target.tvSacuvaniOglasi = Utils.findRequiredViewAsType(source, R.id.naslov2, "field 'tvSacuvaniOglasi'", TextView.class);
    target.tvSacuvaniKorisnici = Utils.findRequiredViewAsType(source, R.id.naslov22, "field 'tvSacuvaniKorisnici'", TextView.class);
    target.tvSacuvanePretrage = Utils.findRequiredViewAsType(source, R.id.naslov222, "field 'tvSacuvanePretrage'", TextView.class);
    target.tvMojProfil = Utils.findRequiredViewAsType(source, R.id.naslov2222, "field 'tvMojProfil'", TextView.class);
    target.tvOsnovneInformacije = Utils.findRequiredViewAsType(source, R.id.tvOsnovneInformacije, "field 'tvOsnovneInformacije'", TextView.class);
    target.tvAdresaStanovanja = Utils.findRequiredViewAsType(source, R.id.tvAdresaStanovanja, "field 'tvAdresaStanovanja'", TextView.class);
    target.tvKontakPodaci = Utils.findRequiredViewAsType(source, R.id.tvKontakPodaci, "field 'tvKontakPodaci'", TextView.class);
    // Two more ids from the same series feed tvMojPaket and tvAktivniDodaci; naslov222223 and
    // naslov222222 differ only in their last digit.
    target.tvMojPaket = Utils.findRequiredViewAsType(source, R.id.naslov222223, "field 'tvMojPaket'", TextView.class);
    target.tvAktivniDodaci = Utils.findRequiredViewAsType(source, R.id.naslov222222, "field 'tvAktivniDodaci'", TextView.class);
    target.tvPromjenaSifre = Utils.findRequiredViewAsType(source, R.id.tvPromjenaSifre, "field 'tvPromjenaSifre'", TextView.class);
    // Again the id and field differ: izloguj_se_naslov feeds tvIzlogujSe.
    target.tvIzlogujSe = Utils.findRequiredViewAsType(source, R.id.izloguj_se_naslov, "field 'tvIzlogujSe'", TextView.class);
    target.tvPodesavanja = Utils.findRequiredViewAsType(source, R.id.tvPodesavanja, "field 'tvPodesavanja'", TextView.class);
    // moj_paket_bubble and aktivni_dodaci_bubble are stored in camel-case fields, unlike the
    // snake-case bubble fields above.
    target.mojPaketBubble = Utils.findRequiredViewAsType(source, R.id.moj_paket_bubble, "field 'mojPaketBubble'", TextView.class);
    target.aktivniDodaciBubble = Utils.findRequiredViewAsType(source, R.id.aktivni_dodaci_bubble, "field 'aktivniDodaciBubble'", TextView.class);
    target.bubble_notifikacija_partneri = Utils.findRequiredViewAsType(source, R.id.bubble_notifikacija_partneri, "field 'bubble_notifikacija_partneri'", TextView.class);
    // Both are typed as the framework GridLayout from android.widget. The view under each id must
    // be that class or a subclass of it; a grid widget from another package fails the type check.
    target.wrongVersion = Utils.findRequiredViewAsType(source, R.id.wrong_version, "field 'wrongVersion'", GridLayout.class);
    target.under_construction = Utils.findRequiredViewAsType(source, R.id.under_construction, "field 'under_construction'", GridLayout.class);
    // Both are ad views from the Google Mobile Ads library, bound here as plain fields; nothing in
    // this class loads ads into them.
    target.userAlert1 = Utils.findRequiredViewAsType(source, R.id.userAlert1, "field 'userAlert1'", AdManagerAdView.class);
    target.userAlert2 = Utils.findRequiredViewAsType(source, R.id.userAlert2, "field 'userAlert2'", AdManagerAdView.class);
    target.tekstualnaPretraga = Utils.findRequiredViewAsType(source, R.id.tekstualnaPretraga, "field 'tekstualnaPretraga'", LinearLayout.class);
    target.tekstualnaPretragaIC = Utils.findRequiredViewAsType(source, R.id.tekstualnaPretragaIC, "field 'tekstualnaPretragaIC'", ImageView.class);
    target.tekstualnaPretragaTV = Utils.findRequiredViewAsType(source, R.id.tekstualnaPretragaTV, "field 'tekstualnaPretragaTV'", TextView.class);
    // The field tehnickiPregledLL reads id tehnickiPregledL, with a single L, and is distinct from
    // tehnickiPregled, which is bound as a RelativeLayout three lines below.
    target.tehnickiPregledLL = Utils.findRequiredViewAsType(source, R.id.tehnickiPregledL, "field 'tehnickiPregledLL'", LinearLayout.class);
    target.ivTehnicki = Utils.findRequiredViewAsType(source, R.id.ivTehnicki, "field 'ivTehnicki'", ImageView.class);
    target.tehnicki_title = Utils.findRequiredViewAsType(source, R.id.tehnicki_title, "field 'tehnicki_title'", TextView.class);
    target.tehnickiPregled = Utils.findRequiredViewAsType(source, R.id.tehnickiPregled, "field 'tehnickiPregled'", RelativeLayout.class);
    target.hitsLayout = Utils.findRequiredViewAsType(source, R.id.hitsLayout, "field 'hitsLayout'", LinearLayout.class);
    // The search hits list is bound only as a RecyclerView; no adapter or layout manager is set
    // here.
    target.search_hits = Utils.findRequiredViewAsType(source, R.id.search_hits, "field 'search_hits'", RecyclerView.class);
    // Typed as Button, so a view under clearHistory is rejected unless it is a Button or a
    // subclass of it.
    target.clearHistory = Utils.findRequiredViewAsType(source, R.id.clearHistory, "field 'clearHistory'", Button.class);
    target.moje_poruke_relative = Utils.findRequiredViewAsType(source, R.id.moje_poruke_relative, "field 'moje_poruke_relative'", RelativeLayout.class);
    target.bubble_notifikacija_moje_poruke = Utils.findRequiredViewAsType(source, R.id.bubble_notifikacija_moje_poruke, "field 'bubble_notifikacija_moje_poruke'", TextView.class);
    target.partneri_relative = Utils.findRequiredViewAsType(source, R.id.partneri_relative, "field 'partneri_relative'", RelativeLayout.class);
    target.garaza_relative = Utils.findRequiredViewAsType(source, R.id.garaza_relative, "field 'garaza_relative'", RelativeLayout.class);
    target.bubble_notifikacija_garaza = Utils.findRequiredViewAsType(source, R.id.bubble_notifikacija_garaza, "field 'bubble_notifikacija_garaza'", TextView.class);
    target.notifications_relative = Utils.findRequiredViewAsType(source, R.id.notifications_relative, "field 'notifications_relative'", RelativeLayout.class);
    // The only untyped lookup: notifications_line comes back as a plain View with no type check,
    // so any widget under that id is accepted.
    target.notifications_line = Utils.findRequiredView(source, R.id.notifications_line, "field 'notifications_line'");
    target.bubble_notifikacija_notifications = Utils.findRequiredViewAsType(source, R.id.bubble_notifikacija_notifications, "field 'bubble_notifikacija_notifications'", TextView.class);
  }

  /**
   * Marked CallSuper, so an override must call this method for the fields to still be cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call finds target already null and throws, so unbind may run only once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so this binding stops holding the activity; the
    // later steps only write into the local copy's fields.
    this.target = null;

    // Fields are nulled in the same order they were assigned. Afterwards the activity holds no
    // references to these views, and any later use of one of these fields by the activity meets
    // null.
    target.toolbar = null;
    target.userll = null;
    target.pretraga_edit = null;
    target.username = null;
    target.drawer_layout = null;
    target.navView = null;
    target.auto_placevi = null;
    target.auto_saloni = null;
    target.auto_otpadi = null;
    target.adresar = null;
    target.moj_profil_relative = null;
    target.osnovne_info_linear_holder = null;
    target.osnovne_info_linear = null;
    target.pretraga = null;
    target.kategorije = null;
    target.svi_oglasi = null;
    target.sacuvani_oglasi_relative = null;
    target.moji_oglasi_relative = null;
    target.moj_paket_relative = null;
    target.bubble_notifikacija_moji_oglasi = null;
    target.sacuvani_oglasi_bubble = null;
    target.sacuvani_profili_bubble = null;
    target.sacuvane_pretrage_bubble = null;
    target.garazaLL = null;
    target.sms_oglasi = null;
    target.llNovosti = null;
    target.prodavnice = null;
    target.dodaj_oglas = null;
    target.promjena_sifre_linear = null;
    target.sacuvani_profili_relative = null;
    target.aktivni_dodaci_relative = null;
    target.promo_online_relative = null;
    target.svi_oglasi_title = null;
    target.pretraga_title = null;
    target.dodaj_oglas_title = null;
    target.kategorije_title = null;
    target.prodavnice_title = null;
    target.autoplacevi_title = null;
    target.autosaloni_title = null;
    target.autootpadi_title = null;
    target.adresar_title = null;
    target.osiguranje_title = null;
    target.smsoglasi_title = null;
    target.tvMarketingTitle = null;
    target.adresa_stanovanja_linear = null;
    target.kontakt_podaci_linear = null;
    target.izloguj_se_relative = null;
    target.podesavanja_linear = null;
    target.marketing_relative = null;
    target.sacuvani_pretrage_relative = null;
    target.ivAdresar = null;
    target.ivAutoOtpad = null;
    target.ivAutoSaloni = null;
    target.ivAutoPlacevi = null;
    target.ivProdavnice = null;
    target.ivKategorijeOglasa = null;
    target.ivDodajOglas = null;
    target.ivPretraga = null;
    target.ivSviOglasi = null;
    target.ivSMS = null;
    target.ivMarketingIcon = null;
    target.ivRegistracija = null;
    target.tvMojiOglasi = null;
    target.tvSacuvaniOglasi = null;
    target.tvSacuvaniKorisnici = null;
    target.tvSacuvanePretrage = null;
    target.tvMojProfil = null;
    target.tvOsnovneInformacije = null;
    target.tvAdresaStanovanja = null;
    target.tvKontakPodaci = null;
    target.tvMojPaket = null;
    target.tvAktivniDodaci = null;
    target.tvPromjenaSifre = null;
    target.tvIzlogujSe = null;
    target.tvPodesavanja = null;
    target.mojPaketBubble = null;
    target.aktivniDodaciBubble = null;
    target.bubble_notifikacija_partneri = null;
    // Nulling only drops the activity's reference; the views themselves are left unchanged.
    target.wrongVersion = null;
    target.under_construction = null;
    target.userAlert1 = null;
    target.userAlert2 = null;
    target.tekstualnaPretraga = null;
    target.tekstualnaPretragaIC = null;
    target.tekstualnaPretragaTV = null;
    target.tehnickiPregledLL = null;
    target.ivTehnicki = null;
    target.tehnicki_title = null;
    target.tehnickiPregled = null;
    target.hitsLayout = null;
    target.search_hits = null;
    target.clearHistory = null;
    target.moje_poruke_relative = null;
    target.bubble_notifikacija_moje_poruke = null;
    target.partneri_relative = null;
    target.garaza_relative = null;
    target.bubble_notifikacija_garaza = null;
    target.notifications_relative = null;
    target.notifications_line = null;
    // This is the last field cleared. This list must stay in step with the constructor, since a
    // field left out here keeps its view reachable from the activity after unbind.
    target.bubble_notifikacija_notifications = null;
  }
}
