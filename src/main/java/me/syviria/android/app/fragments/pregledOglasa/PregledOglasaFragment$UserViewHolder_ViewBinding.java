/*
 * Binds the views that every user view holder in PregledOglasaFragment shares: logo, online
 * indicator, name and username, verification labels, ad lists, address, phone list, and save and
 * report controls. The free and paid subclass bindings call this constructor first and this unbind
 * last. Any layout used with either subclass must therefore contain all of these ids.
 */
package me.syviria.android.app.fragments.pregledOglasa;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class PregledOglasaFragment$UserViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; its null state marks the bindings as cleared.
   */
  private PregledOglasaFragment.UserViewHolder target;

  @UiThread
  public PregledOglasaFragment$UserViewHolder_ViewBinding(PregledOglasaFragment.UserViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is absent or the view has a different type.
    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.isOnline = Utils.findRequiredViewAsType(source, R.id.isOnline, "field 'isOnline'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.verifiedEmail = Utils.findRequiredViewAsType(source, R.id.verifiedEmail, "field 'verifiedEmail'", TextView.class);
    target.verifiedAddress = Utils.findRequiredViewAsType(source, R.id.verifiedAddress, "field 'verifiedAddress'", TextView.class);
    target.listUserAds = Utils.findRequiredViewAsType(source, R.id.listUserAds, "field 'listUserAds'", LinearLayout.class);
    target.listNearbyAds = Utils.findRequiredViewAsType(source, R.id.listNearbyAds, "field 'listNearbyAds'", LinearLayout.class);
    // Fetched without a type, so any View subclass is accepted for address.
    target.address = Utils.findRequiredView(source, R.id.address, "field 'address'");
    target.saveAd = Utils.findRequiredViewAsType(source, R.id.saveAd, "field 'saveAd'", LinearLayout.class);
    target.saveAdIcon = Utils.findRequiredViewAsType(source, R.id.saveAdIcon, "field 'saveAdIcon'", TextView.class);
    target.saveAdText = Utils.findRequiredViewAsType(source, R.id.saveAdText, "field 'saveAdText'", TextView.class);
    target.phoneList = Utils.findRequiredViewAsType(source, R.id.phoneList, "field 'phoneList'", LinearLayout.class);
    target.saveUser = Utils.findRequiredViewAsType(source, R.id.saveUser, "field 'saveUser'", LinearLayout.class);
    target.saveUserIcon = Utils.findRequiredViewAsType(source, R.id.saveUserIcon, "field 'saveUserIcon'", TextView.class);
    target.saveUserText = Utils.findRequiredViewAsType(source, R.id.saveUserText, "field 'saveUserText'", TextView.class);
    target.reportAd = Utils.findRequiredViewAsType(source, R.id.reportAd, "field 'reportAd'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PregledOglasaFragment.UserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call stops at the check above.
    this.target = null;

    target.logo = null;
    target.isOnline = null;
    target.name = null;
    target.username = null;
    target.verifiedEmail = null;
    target.verifiedAddress = null;
    target.listUserAds = null;
    target.listNearbyAds = null;
    target.address = null;
    target.saveAd = null;
    target.saveAdIcon = null;
    target.saveAdText = null;
    target.phoneList = null;
    target.saveUser = null;
    target.saveUserIcon = null;
    target.saveUserText = null;
    target.reportAd = null;
  }
}
