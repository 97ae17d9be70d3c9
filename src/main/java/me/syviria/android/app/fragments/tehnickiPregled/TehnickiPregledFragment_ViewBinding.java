/*
 * Copies the views of the fragment's inflated layout into its fields, then clears them again. The
 * constructor looks each view up by id in the given root view through ButterKnife's Utils helper,
 * which fails with an exception when a view is missing or is not of the requested class, so every
 * id here must exist in the layout. unbind must run at most once after binding; it forgets the
 * fragment and nulls every field it set.
 */
package me.syviria.android.app.fragments.tehnickiPregled;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class TehnickiPregledFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; null after unbind, which is how a second unbind is
   * detected.
   */
  private TehnickiPregledFragment target;

  @UiThread
  public TehnickiPregledFragment_ViewBinding(TehnickiPregledFragment target, View source) {
    // Kept so that unbind can clear the same fragment's fields later.
    this.target = target;

    // The quoted text names the field in the exception message if the lookup fails.
    target.filteri_container_linear = Utils.findRequiredViewAsType(source, R.id.filteri_container_linear, "field 'filteri_container_linear'", LinearLayout.class);
    target.main_title = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'main_title'", TextView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", LinearLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", RelativeLayout.class);
    target.promo_paketi_linear = Utils.findRequiredViewAsType(source, R.id.promo_paketi_linear, "field 'promo_paketi_linear'", LinearLayout.class);
    target.novi_user_linear = Utils.findRequiredViewAsType(source, R.id.novi_user_linear, "field 'novi_user_linear'", LinearLayout.class);
    // Bound as a LinearLayout, so the layout's view with this id must be a LinearLayout or a
    // subclass of it.
    target.galleryPager = Utils.findRequiredViewAsType(source, R.id.galleryPager, "field 'galleryPager'", LinearLayout.class);
    target.kratka_duga_forma = Utils.findRequiredViewAsType(source, R.id.kratka_duga_forma, "field 'kratka_duga_forma'", LinearLayout.class);
    target.drugiKorakLL = Utils.findRequiredViewAsType(source, R.id.drugiKorakLL, "field 'drugiKorakLL'", LinearLayout.class);
    target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
    target.ponisti = Utils.findRequiredViewAsType(source, R.id.ponisti, "field 'ponisti'", TextView.class);
    target.posalji_oglas_btn_loggedIn = Utils.findRequiredViewAsType(source, R.id.posalji_oglas_btn_loggedIn, "field 'posalji_oglas_btn_loggedIn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TehnickiPregledFragment target = this.target;
    // A second call, or a call after the fragment was already released, throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so this binding no longer holds the
    // fragment either way.
    this.target = null;

    // Nulling the fields stops the fragment from holding views of a layout that is being torn
    // down.
    target.filteri_container_linear = null;
    target.main_title = null;
    target.main = null;
    target.title = null;
    target.promo_paketi_linear = null;
    target.novi_user_linear = null;
    target.galleryPager = null;
    target.kratka_duga_forma = null;
    target.drugiKorakLL = null;
    target.nazad = null;
    target.ponisti = null;
    target.posalji_oglas_btn_loggedIn = null;
  }
}
