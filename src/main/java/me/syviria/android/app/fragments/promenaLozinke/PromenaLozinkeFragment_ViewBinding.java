/*
 * Links the password-change fragment's annotated fields to the views of its inflated layout. The
 * constructor looks up each view by its id and assigns it to the fragment. unbind clears those
 * fields again and may be called only once.
 */
package me.syviria.android.app.fragments.promenaLozinke;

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

public class PromenaLozinkeFragment_ViewBinding implements Unbinder {
  @UiThread
  public PromenaLozinkeFragment_ViewBinding(PromenaLozinkeFragment target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and that type, and the quoted field name identifies
    // which binding failed if it does not.
    target.nova_sifra = Utils.findRequiredViewAsType(source, R.id.nova_sifra, "field 'nova_sifra'", EditText.class);
    target.nova_ponovi_sifra = Utils.findRequiredViewAsType(source, R.id.nova_ponovi_sifra, "field 'nova_ponovi_sifra'", EditText.class);
    target.sacuvaj_btn = Utils.findRequiredViewAsType(source, R.id.sacuvaj_btn, "field 'sacuvaj_btn'", Button.class);
    target.loader_bar = Utils.findRequiredViewAsType(source, R.id.loader_bar, "field 'loader_bar'", ProgressBar.class);
    target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromenaLozinkeFragment target = this.target;
    // A second unbind fails here, because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nova_sifra = null;
    target.nova_ponovi_sifra = null;
    target.sacuvaj_btn = null;
    target.loader_bar = null;
    target.nazad = null;
  }

  private PromenaLozinkeFragment target;
}
