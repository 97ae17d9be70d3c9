/*
 * Connects the form's layout to its view fields. The constructor finds each bound id in the given
 * root view and assigns the view, cast to the field's type, to the matching field on the fragment.
 * unbind later sets every one of those fields back to null. The constructor is marked for the UI
 * thread, and unbind may be called only once per binding.
 */
package me.syviria.android.app.fragments.pregledOglasa.prijavaOglasa;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;
import me.syviria.android.app.views.PopupTextView;

public class PrijavaOglasaFragment_ViewBinding implements Unbinder {
  private PrijavaOglasaFragment target;

  @UiThread
  public PrijavaOglasaFragment_ViewBinding(PrijavaOglasaFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // description string names the field in that error.
    target.oglas_logo = Utils.findRequiredViewAsType(source, R.id.oglas_logo, "field 'oglas_logo'", ImageView.class);
    target.title_oglasa_txt = Utils.findRequiredViewAsType(source, R.id.title_oglasa_txt, "field 'title_oglasa_txt'", TextView.class);
    target.cena_txt = Utils.findRequiredViewAsType(source, R.id.cena_txt, "field 'cena_txt'", TextView.class);
    target.tip_prijave_spn = Utils.findRequiredViewAsType(source, R.id.tip_prijave_spn, "field 'tip_prijave_spn'", PopupTextView.class);
    target.komentar_edit = Utils.findRequiredViewAsType(source, R.id.komentar_edit, "field 'komentar_edit'", EditText.class);
    target.loader_bar = Utils.findRequiredViewAsType(source, R.id.loader_bar, "field 'loader_bar'", ProgressBar.class);
    target.posalji_btn = Utils.findRequiredViewAsType(source, R.id.posalji_btn, "field 'posalji_btn'", Button.class);
    target.odustani_btn = Utils.findRequiredViewAsType(source, R.id.odustani_btn, "field 'odustani_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrijavaOglasaFragment target = this.target;
    // target is cleared after the first call, so a second unbind fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null removes the fragment's references to the views, so the views are
    // not held after the layout is gone.
    target.oglas_logo = null;
    target.title_oglasa_txt = null;
    target.cena_txt = null;
    target.tip_prijave_spn = null;
    target.komentar_edit = null;
    target.loader_bar = null;
    target.posalji_btn = null;
    target.odustani_btn = null;
  }
}
