/*
 * Binds the partner row holder's nine fields to the views of its row layout by id, clears them
 * again on unbind, and throws if unbind is called a second time.
 */
package me.syviria.android.app.fragments.partneri;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class PartneriListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PartneriListAdapter.ViewHolder target;

  @UiThread
  public PartneriListAdapter$ViewHolder_ViewBinding(PartneriListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails when its id is missing or the view is of another type, so the row layout
    // must contain all nine ids with these view classes.
    target.naziv = Utils.findRequiredViewAsType(source, R.id.naziv, "field 'naziv'", TextView.class);
    target.vise_informacija = Utils.findRequiredViewAsType(source, R.id.vise_informacija, "field 'vise_informacija'", TextView.class);
    target.cover_img = Utils.findRequiredViewAsType(source, R.id.cover_img, "field 'cover_img'", ImageView.class);
    target.web = Utils.findRequiredViewAsType(source, R.id.web, "field 'web'", TextView.class);
    target.mail = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mail'", TextView.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", TextView.class);
    target.popust = Utils.findRequiredViewAsType(source, R.id.popust, "field 'popust'", TextView.class);
    target.premiumPartner = Utils.findRequiredViewAsType(source, R.id.premiumPartner, "field 'premiumPartner'", TextView.class);
    target.layoutLL = Utils.findRequiredViewAsType(source, R.id.layoutLL, "field 'layoutLL'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PartneriListAdapter.ViewHolder target = this.target;
    // The target is cleared before its fields, so any later unbind throws instead of nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.naziv = null;
    target.vise_informacija = null;
    target.cover_img = null;
    target.web = null;
    target.mail = null;
    target.tel = null;
    target.popust = null;
    target.premiumPartner = null;
    target.layoutLL = null;
  }
}
