/*
 * Connects an OglasiFragment to the views of its inflated layout. The constructor looks up each
 * view by resource id under the given root and stores it in a field of the fragment, and unbind
 * later sets every one of those fields back to null. The fragment is the binding's only state, so
 * the order is: construct once, use the fragment's fields, then unbind once; a second unbind
 * throws. Lookups run in field order, so the first id that is missing from the layout, or bound to
 * the wrong widget class, stops the constructor with an exception and leaves the later fields
 * unset.
 */
package me.syviria.android.app.fragments.sviOglasi;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import me.syviria.android.app.R;

/**
 * Implements Unbinder so that whoever holds this handle can clear all of the fragment's view
 * references through unbind without knowing the field list.
 */
public class OglasiFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind treats null here as its marker that
   * the bindings are already cleared.
   */
  private OglasiFragment target;

  /**
   * Must run on the main thread because it touches views; source must be a root that contains
   * every id below, or the first missing one throws IllegalStateException naming the field through
   * the description string.
   */
  @UiThread
  public OglasiFragment_ViewBinding(OglasiFragment target, View source) {
    // Kept so that unbind can reach the same fragment later and null out the fields set here.
    this.target = target;

    // Each lookup finds the view by id under source and casts it to the given class; a missing id
    // or a view of another class raises IllegalStateException whose message includes the quoted
    // field text. For example, a layout without R.id.navigation fails here before any field is
    // set.
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", LinearLayout.class);
    target.novo_linear = Utils.findRequiredViewAsType(source, R.id.novo_linear, "field 'novo_linear'", LinearLayout.class);
    target.snizeno_linear = Utils.findRequiredViewAsType(source, R.id.snizeno_linear, "field 'snizeno_linear'", LinearLayout.class);
    target.home_linear = Utils.findRequiredViewAsType(source, R.id.home_linear, "field 'home_linear'", LinearLayout.class);
    target.hitno_linear = Utils.findRequiredViewAsType(source, R.id.hitno_linear, "field 'hitno_linear'", LinearLayout.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.lista_oglasa = Utils.findRequiredViewAsType(source, R.id.lista_oglasa, "field 'lista_oglasa'", RecyclerView.class);
    target.dodaj_oglas_line = Utils.findRequiredViewAsType(source, R.id.dodaj_oglas_line, "field 'dodaj_oglas_line'", LinearLayout.class);
    target.notificationsRL = Utils.findRequiredViewAsType(source, R.id.notificationsRL, "field 'notificationsRL'", RelativeLayout.class);
    target.notificationsCount = Utils.findRequiredViewAsType(source, R.id.notificationsCount, "field 'notificationsCount'", TextView.class);
    target.fab_notifications = Utils.findRequiredViewAsType(source, R.id.fab_notifications, "field 'fab_notifications'", FloatingActionButton.class);
    target.messagesRL = Utils.findRequiredViewAsType(source, R.id.messagesRL, "field 'messagesRL'", RelativeLayout.class);
    target.messagesCount = Utils.findRequiredViewAsType(source, R.id.messagesCount, "field 'messagesCount'", TextView.class);
    target.fab_messages = Utils.findRequiredViewAsType(source, R.id.fab_messages, "field 'fab_messages'", FloatingActionButton.class);
    target.fam_left = Utils.findRequiredViewAsType(source, R.id.fam_left, "field 'fam_left'", FloatingActionMenu.class);
    target.fam_left_circle = Utils.findRequiredViewAsType(source, R.id.fam_left_circle, "field 'fam_left_circle'", RelativeLayout.class);
    target.fam_fab_messages = Utils.findRequiredViewAsType(source, R.id.fam_fab_messages, "field 'fam_fab_messages'", FloatingActionButton.class);
    target.fam_fab_notifications = Utils.findRequiredViewAsType(source, R.id.fam_fab_notifications, "field 'fam_fab_notifications'", FloatingActionButton.class);
    target.fam = Utils.findRequiredViewAsType(source, R.id.fam, "field 'fam'", FloatingActionMenu.class);
    target.fab_partneri_kartica = Utils.findRequiredViewAsType(source, R.id.fab_partneri_kartica, "field 'fab_partneri_kartica'", FloatingActionButton.class);
    target.fab_izracunaj_registraciju = Utils.findRequiredViewAsType(source, R.id.fab_izracunaj_registraciju, "field 'fab_izracunaj_registraciju'", FloatingActionButton.class);
    target.fab_kategorije = Utils.findRequiredViewAsType(source, R.id.fab_kategorije, "field 'fab_kategorije'", FloatingActionButton.class);
    target.fab_navigacija = Utils.findRequiredViewAsType(source, R.id.fab_navigacija, "field 'fab_navigacija'", FloatingActionButton.class);
    target.fab_dodaj_oglas = Utils.findRequiredViewAsType(source, R.id.fab_dodaj_oglas, "field 'fab_dodaj_oglas'", FloatingActionButton.class);
    target.fab_popust_kartica_oglasi = Utils.findRequiredViewAsType(source, R.id.fab_popust_kartica_oglasi, "field 'fab_popust_kartica_oglasi'", FloatingActionButton.class);
    target.otvori_meni = Utils.findRequiredViewAsType(source, R.id.otvori_meni, "field 'otvori_meni'", FloatingActionButton.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", TextView.class);
    target.loader_bar = Utils.findRequiredViewAsType(source, R.id.loader_bar, "field 'loader_bar'", ProgressBar.class);
    // Field name and id differ here: the view with id stanje goes into stanjeArtiklaFilter, and
    // the next line binds id sortiraj to sortirajArtikleFilter, so renaming either side means
    // keeping both in step.
    target.stanjeArtiklaFilter = Utils.findRequiredViewAsType(source, R.id.stanje, "field 'stanjeArtiklaFilter'", TextView.class);
    target.sortirajArtikleFilter = Utils.findRequiredViewAsType(source, R.id.sortiraj, "field 'sortirajArtikleFilter'", TextView.class);
    target.svi_oglasi = Utils.findRequiredViewAsType(source, R.id.svi_oglasi, "field 'svi_oglasi'", TextView.class);
    target.pretragaLayout = Utils.findRequiredViewAsType(source, R.id.pretragaLayout, "field 'pretragaLayout'", RelativeLayout.class);
    target.history = Utils.findRequiredViewAsType(source, R.id.history, "field 'history'", RecyclerView.class);
    target.clearSearch = Utils.findRequiredViewAsType(source, R.id.clearSearch, "field 'clearSearch'", ImageView.class);
    // Id search_edittext is bound to field searchEditText; the description string names the field,
    // not the id.
    target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edittext, "field 'searchEditText'", EditText.class);
    target.pretraziButton = Utils.findRequiredViewAsType(source, R.id.pretraziButton, "field 'pretraziButton'", Button.class);
    target.sacuvajButton = Utils.findRequiredViewAsType(source, R.id.sacuvajButton, "field 'sacuvajButton'", Button.class);
    target.tekstualna_pretraga = Utils.findRequiredViewAsType(source, R.id.tekstualna_pretraga, "field 'tekstualna_pretraga'", LinearLayout.class);
    target.filter_pretraga = Utils.findRequiredViewAsType(source, R.id.filter_pretraga, "field 'filter_pretraga'", LinearLayout.class);
    target.btn_trazi = Utils.findRequiredViewAsType(source, R.id.btn_trazi, "field 'btn_trazi'", Button.class);
    target.searh_buttons = Utils.findRequiredViewAsType(source, R.id.searh_buttons, "field 'searh_buttons'", LinearLayout.class);
    target.foreground = Utils.findRequiredViewAsType(source, R.id.foreground, "field 'foreground'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    // Bound without a cast, so line_title2 is typed only as View and any widget class under this
    // id is accepted.
    target.line_title2 = Utils.findRequiredView(source, R.id.line_title2, "field 'line_title2'");
    target.hitbox = Utils.findRequiredViewAsType(source, R.id.hitbox, "field 'hitbox'", LinearLayout.class);
    target.noSearch = Utils.findRequiredViewAsType(source, R.id.noSearch, "field 'noSearch'", RelativeLayout.class);
    target.textNoResult = Utils.findRequiredViewAsType(source, R.id.textNoResult, "field 'textNoResult'", TextView.class);
    target.searchAgain = Utils.findRequiredViewAsType(source, R.id.searchAgain, "field 'searchAgain'", Button.class);
    target.gotoForm = Utils.findRequiredViewAsType(source, R.id.gotoForm, "field 'gotoForm'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OglasiFragment target = this.target;
    // A second unbind on the same binding fails here with IllegalStateException instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the member before nulling the fields means the binding stops holding the fragment
    // and is marked spent for the check above.
    this.target = null;

    // Each of the 49 fields set by the constructor is reset here, so the fragment keeps no
    // references to the old view tree; reading any of them afterwards yields null until a new
    // binding is made.
    target.navigation = null;
    target.novo_linear = null;
    target.snizeno_linear = null;
    target.home_linear = null;
    target.hitno_linear = null;
    target.swipeContainer = null;
    target.lista_oglasa = null;
    target.dodaj_oglas_line = null;
    target.notificationsRL = null;
    target.notificationsCount = null;
    target.fab_notifications = null;
    target.messagesRL = null;
    target.messagesCount = null;
    target.fab_messages = null;
    target.fam_left = null;
    target.fam_left_circle = null;
    target.fam_fab_messages = null;
    target.fam_fab_notifications = null;
    target.fam = null;
    target.fab_partneri_kartica = null;
    target.fab_izracunaj_registraciju = null;
    target.fab_kategorije = null;
    target.fab_navigacija = null;
    target.fab_dodaj_oglas = null;
    target.fab_popust_kartica_oglasi = null;
    target.otvori_meni = null;
    target.empty_view = null;
    target.loader_bar = null;
    target.stanjeArtiklaFilter = null;
    target.sortirajArtikleFilter = null;
    target.svi_oglasi = null;
    target.pretragaLayout = null;
    target.history = null;
    target.clearSearch = null;
    target.searchEditText = null;
    target.pretraziButton = null;
    target.sacuvajButton = null;
    target.tekstualna_pretraga = null;
    target.filter_pretraga = null;
    target.btn_trazi = null;
    target.searh_buttons = null;
    target.foreground = null;
    target.title = null;
    target.line_title2 = null;
    target.hitbox = null;
    target.noSearch = null;
    target.textNoResult = null;
    target.searchAgain = null;
    target.gotoForm = null;
  }
}
