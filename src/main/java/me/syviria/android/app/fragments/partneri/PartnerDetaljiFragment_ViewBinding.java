/*
 * Attaches the views of a partner detail layout to fields of a PartnerDetaljiFragment and later
 * detaches them, using ButterKnife's Unbinder contract. The constructor finds each view by its
 * resource id inside the given root view and stores it in the matching fragment field, so the
 * fragment can use those fields only after construction. unbind clears the same fields, so the
 * fragment stops holding views once its layout is gone. Both run on the UI thread, and unbind
 * succeeds only once per binding.
 */
package me.syviria.android.app.fragments.partneri;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;
import me.syviria.android.app.fragments.pregledOglasa.views.ViewPagerWrapper;

public class PartnerDetaljiFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being filled: set by the constructor and set back to null by unbind, which is how
   * a second unbind is detected.
   */
  private PartnerDetaljiFragment target;

  /**
   * Every lookup is required: if an id is missing from source or its view has another type, Utils
   * throws and names the field from the quoted description. Fields assigned before the failing
   * line stay set.
   */
  @UiThread
  public PartnerDetaljiFragment_ViewBinding(PartnerDetaljiFragment target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.ponudaTabButton = Utils.findRequiredViewAsType(source, R.id.ponudaTabButton, "field 'ponudaTabButton'", LinearLayout.class);
    target.lokacijeTabButton = Utils.findRequiredViewAsType(source, R.id.lokacijeTabButton, "field 'lokacijeTabButton'", LinearLayout.class);
    target.informacijeTabButton = Utils.findRequiredViewAsType(source, R.id.informacijeTabButton, "field 'informacijeTabButton'", LinearLayout.class);
    target.ponudaTab = Utils.findRequiredViewAsType(source, R.id.ponudaTab, "field 'ponudaTab'", LinearLayout.class);
    target.lokacijeTab = Utils.findRequiredViewAsType(source, R.id.lokacijeTab, "field 'lokacijeTab'", LinearLayout.class);
    target.informacijeTab = Utils.findRequiredViewAsType(source, R.id.informacijeTab, "field 'informacijeTab'", LinearLayout.class);
    target.informationContactData = Utils.findRequiredViewAsType(source, R.id.informationContactData, "field 'informationContactData'", LinearLayout.class);
    target.premiumPartner = Utils.findRequiredViewAsType(source, R.id.premiumPartner, "field 'premiumPartner'", TextView.class);
    target.otvoriUsera = Utils.findRequiredViewAsType(source, R.id.otvoriUsera, "field 'otvoriUsera'", TextView.class);
    target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
    target.main_title = Utils.findRequiredViewAsType(source, R.id.main_title, "field 'main_title'", TextView.class);
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", TextView.class);
    target.mail = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mail'", TextView.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", TextView.class);
    target.popust = Utils.findRequiredViewAsType(source, R.id.popust, "field 'popust'", TextView.class);
    target.slikeRL = Utils.findRequiredViewAsType(source, R.id.slikeRL, "field 'slikeRL'", RelativeLayout.class);
    // The image pager is looked up as the project's ViewPagerWrapper type, so the layout must use
    // that class for this id, not a plain pager.
    target.slike_pager = Utils.findRequiredViewAsType(source, R.id.slike_pager, "field 'slike_pager'", ViewPagerWrapper.class);
    target.broj_slika = Utils.findRequiredViewAsType(source, R.id.broj_slika, "field 'broj_slika'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is cleared before any view is released. A
    // repeated call then sees null and throws instead of clearing an already released fragment.
    PartnerDetaljiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the fields the constructor set, in the same order, so the fragment keeps no
    // reference to views of a destroyed layout.
    target.logo = null;
    target.name = null;
    target.description = null;
    target.webView = null;
    target.ponudaTabButton = null;
    target.lokacijeTabButton = null;
    target.informacijeTabButton = null;
    target.ponudaTab = null;
    target.lokacijeTab = null;
    target.informacijeTab = null;
    target.informationContactData = null;
    target.premiumPartner = null;
    target.otvoriUsera = null;
    target.nazad = null;
    target.main_title = null;
    target.web = null;
    target.mail = null;
    target.tel = null;
    target.popust = null;
    target.slikeRL = null;
    target.slike_pager = null;
    target.broj_slika = null;
  }
}
