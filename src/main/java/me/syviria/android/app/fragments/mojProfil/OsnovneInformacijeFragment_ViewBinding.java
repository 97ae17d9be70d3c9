/*
 * Wires the views of a profile form layout into an OsnovneInformacijeFragment's fields, and later
 * releases them. The constructor looks up each view by id inside source and stores it in the
 * matching field of the target. unbind then sets every one of those fields back to null. The
 * target reference is the only state and marks the binding as live: construction comes first, and
 * unbind can succeed only once.
 */
package me.syviria.android.app.fragments.mojProfil;

import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class OsnovneInformacijeFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run; the check in unbind relies on that.
   */
  private OsnovneInformacijeFragment target;

  /**
   * Must run on the UI thread with source already holding the inflated layout.
   * findRequiredViewAsType throws IllegalStateException when an id is absent or the view has
   * another class, so one missing view fails the whole binding.
   */
  @UiThread
  public OsnovneInformacijeFragment_ViewBinding(OsnovneInformacijeFragment target, View source) {
    this.target = target;

    target.pol_linear = Utils.findRequiredViewAsType(source, R.id.pol_linear, "field 'pol_linear'", LinearLayout.class);
    target.llLogoWrapper = Utils.findRequiredViewAsType(source, R.id.llLogoWrapper, "field 'llLogoWrapper'", LinearLayout.class);
    target.ivLogoFirme = Utils.findRequiredViewAsType(source, R.id.ivLogoFirme, "field 'ivLogoFirme'", ImageView.class);
    target.dodaj_logo_btn = Utils.findRequiredViewAsType(source, R.id.dodaj_logo_btn, "field 'dodaj_logo_btn'", Button.class);
    target.ukloni_logo_btn = Utils.findRequiredViewAsType(source, R.id.ukloni_logo_btn, "field 'ukloni_logo_btn'", Button.class);
    target.etIme = Utils.findRequiredViewAsType(source, R.id.etIme, "field 'etIme'", EditText.class);
    target.etPrezime = Utils.findRequiredViewAsType(source, R.id.etPrezime, "field 'etPrezime'", EditText.class);
    target.tvPrezimeLabel = Utils.findRequiredViewAsType(source, R.id.tvPrezimeLabel, "field 'tvPrezimeLabel'", TextView.class);
    target.tvIme = Utils.findRequiredViewAsType(source, R.id.tvIme, "field 'tvIme'", TextView.class);
    target.ivMuski = Utils.findRequiredViewAsType(source, R.id.ivMuski, "field 'ivMuski'", ImageView.class);
    target.ivZenski = Utils.findRequiredViewAsType(source, R.id.ivZenski, "field 'ivZenski'", ImageView.class);
    target.datePicker = Utils.findRequiredViewAsType(source, R.id.datePicker, "field 'datePicker'", DatePicker.class);
    target.btnSacuvaj = Utils.findRequiredViewAsType(source, R.id.btnSacuvaj, "field 'btnSacuvaj'", Button.class);
    target.dateWrapper = Utils.findRequiredViewAsType(source, R.id.dateWrapper, "field 'dateWrapper'", RelativeLayout.class);
    target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
  }

  /**
   * Subclasses that override this must call super so these fields still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    OsnovneInformacijeFragment target = this.target;
    // A second call finds target null and throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference means the fragment holds no views after unbinding.
    target.pol_linear = null;
    target.llLogoWrapper = null;
    target.ivLogoFirme = null;
    target.dodaj_logo_btn = null;
    target.ukloni_logo_btn = null;
    target.etIme = null;
    target.etPrezime = null;
    target.tvPrezimeLabel = null;
    target.tvIme = null;
    target.ivMuski = null;
    target.ivZenski = null;
    target.datePicker = null;
    target.btnSacuvaj = null;
    target.dateWrapper = null;
    target.nazad = null;
  }
}
