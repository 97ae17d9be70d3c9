/*
 * Copies seven views from the activity's layout into its fields and sets them back to null on
 * unbind. Each lookup uses ButterKnife's required-view helper, so a missing or mistyped view fails
 * at bind time instead of leaving a field null. The target field also records whether the views
 * are still bound, so unbind works once per binding.
 */
package me.syviria.android.app.activity.registracija;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

/**
 * Binds the views of VerifikacijaUnesenogKodaActivity to its fields and clears them again; one
 * instance serves one target.
 */
public class VerifikacijaUnesenogKodaActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the views are bound; unbind sets it to null, so a second unbind call reaches
   * the IllegalStateException below.
   */
  private VerifikacijaUnesenogKodaActivity target;

  @UiThread
  public VerifikacijaUnesenogKodaActivity_ViewBinding(VerifikacijaUnesenogKodaActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifikacijaUnesenogKodaActivity_ViewBinding(VerifikacijaUnesenogKodaActivity target, View source) {
    this.target = target;

    target.sacekajte_txt = Utils.findRequiredViewAsType(source, R.id.sacekajte_txt, "field 'sacekajte_txt'", TextView.class);
    target.posalji_ponovo_btn = Utils.findRequiredViewAsType(source, R.id.posalji_ponovo_btn, "field 'posalji_ponovo_btn'", Button.class);
    target.kod_greska = Utils.findRequiredViewAsType(source, R.id.kod_greska, "field 'kod_greska'", TextView.class);
    // The progressBar field is bound to the view with id loading, not to an id with the field's
    // name.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressBar'", ProgressBar.class);
    target.poslat_na_broj_txt = Utils.findRequiredViewAsType(source, R.id.poslat_na_broj_txt, "field 'poslat_na_broj_txt'", TextView.class);
    target.pogresan_broj_txt = Utils.findRequiredViewAsType(source, R.id.pogresan_broj_txt, "field 'pogresan_broj_txt'", TextView.class);
    target.kod_edit = Utils.findRequiredViewAsType(source, R.id.kod_edit, "field 'kod_edit'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifikacijaUnesenogKodaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the cleared state holds even though the
    // target's fields are nulled afterwards.
    this.target = null;

    target.sacekajte_txt = null;
    target.posalji_ponovo_btn = null;
    target.kod_greska = null;
    target.progressBar = null;
    target.poslat_na_broj_txt = null;
    target.pogresan_broj_txt = null;
    target.kod_edit = null;
  }
}
