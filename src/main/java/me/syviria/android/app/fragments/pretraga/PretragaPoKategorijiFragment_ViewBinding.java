/*
 * Connects PretragaPoKategorijiFragment's view fields to the views of an inflated layout, and
 * releases them again. The constructor looks up each id in the given root view and stores the
 * typed result in the matching fragment field. unbind sets those same fields to null, so the
 * fragment no longer holds the views. Each binding supports exactly one unbind.
 */
package me.syviria.android.app.fragments.pretraga;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class PretragaPoKategorijiFragment_ViewBinding implements Unbinder {
  private PretragaPoKategorijiFragment target;

  /**
   * Runs on the main thread. Every lookup is required, so a missing id or a view of another class
   * throws with the quoted field name in the message. Fields assigned before the failing lookup
   * stay set.
   */
  @UiThread
  public PretragaPoKategorijiFragment_ViewBinding(PretragaPoKategorijiFragment target, View source) {
    this.target = target;

    target.filter_container_lin = Utils.findRequiredViewAsType(source, R.id.filter_container_lin, "field 'filter_container_lin'", LinearLayout.class);
    target.kategorija_spinner = Utils.findRequiredViewAsType(source, R.id.kategorija_spinner, "field 'kategorija_spinner'", LinearLayout.class);
    target.loader_bar = Utils.findRequiredViewAsType(source, R.id.loader_bar, "field 'loader_bar'", ProgressBar.class);
    target.detaljna_btn = Utils.findRequiredViewAsType(source, R.id.detaljna_btn, "field 'detaljna_btn'", Button.class);
    // The title field is looked up by R.id.title2, not by an id named title.
    target.title = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title'", TextView.class);
    target.tvNazad = Utils.findRequiredViewAsType(source, R.id.tvNazad, "field 'tvNazad'", TextView.class);
    target.ponisti = Utils.findRequiredViewAsType(source, R.id.ponisti, "field 'ponisti'", TextView.class);
    target.sacuvaj_btn = Utils.findRequiredViewAsType(source, R.id.sacuvaj_btn, "field 'sacuvaj_btn'", Button.class);
    target.pretrazi_btn = Utils.findRequiredViewAsType(source, R.id.pretrazi_btn, "field 'pretrazi_btn'", Button.class);
    target.alreadySelected = Utils.findRequiredViewAsType(source, R.id.alreadySelected, "field 'alreadySelected'", LinearLayout.class);
    target.tekstualna_pretraga = Utils.findRequiredViewAsType(source, R.id.tekstualna_pretraga, "field 'tekstualna_pretraga'", LinearLayout.class);
    target.searh_buttons = Utils.findRequiredViewAsType(source, R.id.searh_buttons, "field 'searh_buttons'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PretragaPoKategorijiFragment target = this.target;
    // target is cleared before the fields, so a second call finds null and throws instead of
    // touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filter_container_lin = null;
    target.kategorija_spinner = null;
    target.loader_bar = null;
    target.detaljna_btn = null;
    target.title = null;
    target.tvNazad = null;
    target.ponisti = null;
    target.sacuvaj_btn = null;
    target.pretrazi_btn = null;
    target.alreadySelected = null;
    target.tekstualna_pretraga = null;
    target.searh_buttons = null;
  }
}
