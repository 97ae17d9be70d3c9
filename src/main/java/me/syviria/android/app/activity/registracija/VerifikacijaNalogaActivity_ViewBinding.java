/*
 * Binds the verification activity's view fields to views found by id, and clears them again on
 * unbind. Each lookup goes through Butter Knife's findRequiredViewAsType, so a missing view, or
 * one of the wrong class, fails during construction with the field named in the message. The
 * binding holds the activity until unbind, which may run only once.
 */
package me.syviria.android.app.activity.registracija;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;
import me.syviria.android.app.views.PopupTextView;

public class VerifikacijaNalogaActivity_ViewBinding implements Unbinder {
  private VerifikacijaNalogaActivity target;

  @UiThread
  public VerifikacijaNalogaActivity_ViewBinding(VerifikacijaNalogaActivity target) {
    // This form searches the window's decor view, so the layout must already be attached to the
    // window when it runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VerifikacijaNalogaActivity_ViewBinding(VerifikacijaNalogaActivity target, View source) {
    this.target = target;

    target.drzava_txt = Utils.findRequiredViewAsType(source, R.id.drzava_txt, "field 'drzava_txt'", PopupTextView.class);
    target.cod_zemlje_txt = Utils.findRequiredViewAsType(source, R.id.cod_zemlje_txt, "field 'cod_zemlje_txt'", TextView.class);
    target.broj_tel_edit = Utils.findRequiredViewAsType(source, R.id.broj_tel_edit, "field 'broj_tel_edit'", EditText.class);
    target.potvrdi_btn = Utils.findRequiredViewAsType(source, R.id.potvrdi_btn, "field 'potvrdi_btn'", Button.class);
    target.pogresan_broj = Utils.findRequiredViewAsType(source, R.id.pogresan_broj, "field 'pogresan_broj'", Button.class);
    target.uslovi = Utils.findRequiredViewAsType(source, R.id.uslovi, "field 'uslovi'", TextView.class);
    target.politika = Utils.findRequiredViewAsType(source, R.id.politika, "field 'politika'", TextView.class);
    // The ProgressBar with id loading is stored in the field pb. Field names and ids also differ
    // for wrongVersion.
    target.pb = Utils.findRequiredViewAsType(source, R.id.loading, "field 'pb'", ProgressBar.class);
    target.tvNaslov = Utils.findRequiredViewAsType(source, R.id.tvNaslov, "field 'tvNaslov'", TextView.class);
    target.verifikacijaNaloga = Utils.findRequiredViewAsType(source, R.id.verifikacijaNaloga, "field 'verifikacijaNaloga'", LinearLayout.class);
    target.wrongVersion = Utils.findRequiredViewAsType(source, R.id.wrong_version, "field 'wrongVersion'", GridLayout.class);
    target.under_construction = Utils.findRequiredViewAsType(source, R.id.under_construction, "field 'under_construction'", GridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifikacijaNalogaActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so this binding no longer holds the activity.
    this.target = null;

    // Nulling every bound field releases the views, so the activity must not use them after
    // unbind.
    target.drzava_txt = null;
    target.cod_zemlje_txt = null;
    target.broj_tel_edit = null;
    target.potvrdi_btn = null;
    target.pogresan_broj = null;
    target.uslovi = null;
    target.politika = null;
    target.pb = null;
    target.tvNaslov = null;
    target.verifikacijaNaloga = null;
    target.wrongVersion = null;
    target.under_construction = null;
  }
}
