/*
 * Links the promo fragment's annotated fields to the views in its inflated layout, including the
 * custom country picker and the package grid. The constructor fills every field from the source
 * view by id. unbind sets them back to null and may run only once per binding.
 */
package me.syviria.android.app.fragments.promoOnline;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;
import me.syviria.android.app.views.PopupTextView;

public class PromoOnlineFragment_ViewBinding implements Unbinder {
  @UiThread
  public PromoOnlineFragment_ViewBinding(PromoOnlineFragment target, View source) {
    this.target = target;

    // Each call demands a view with that id whose type matches. The quoted field name is what
    // appears in the error if the layout lacks the view or holds a different type.
    target.nazad = Utils.findRequiredViewAsType(source, R.id.nazad, "field 'nazad'", TextView.class);
    target.callNumber = Utils.findRequiredViewAsType(source, R.id.callNumber, "field 'callNumber'", PopupTextView.class);
    target.countryFlag = Utils.findRequiredViewAsType(source, R.id.countryFlag, "field 'countryFlag'", ImageView.class);
    target.adCode = Utils.findRequiredViewAsType(source, R.id.adCode, "field 'adCode'", EditText.class);
    target.payNow = Utils.findRequiredViewAsType(source, R.id.payNow, "field 'payNow'", Button.class);
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phoneNumber, "field 'phoneNumber'", EditText.class);
    target.promoList = Utils.findRequiredViewAsType(source, R.id.promoList, "field 'promoList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromoOnlineFragment target = this.target;
    // The cleared target marks the binding as used, so a repeated unbind throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nazad = null;
    target.callNumber = null;
    target.countryFlag = null;
    target.adCode = null;
    target.payNow = null;
    target.phoneNumber = null;
    target.promoList = null;
  }

  /**
   * Held only between construction and unbind; after unbind it is null.
   */
  private PromoOnlineFragment target;
}
