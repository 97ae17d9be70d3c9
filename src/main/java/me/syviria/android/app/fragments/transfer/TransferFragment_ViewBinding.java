/*
 * Copies the success panel, failure panel and try-again button from the transfer layout into the
 * fragment's fields, and nulls them again on unbind. Each lookup must find a view of the stated
 * class; unbind may be called only once.
 */
package me.syviria.android.app.fragments.transfer;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class TransferFragment_ViewBinding implements Unbinder {
  private TransferFragment target;

  @UiThread
  public TransferFragment_ViewBinding(TransferFragment target, View source) {
    this.target = target;

    target.success = Utils.findRequiredViewAsType(source, R.id.success, "field 'success'", LinearLayout.class);
    target.fail = Utils.findRequiredViewAsType(source, R.id.fail, "field 'fail'", LinearLayout.class);
    target.tryAgain = Utils.findRequiredViewAsType(source, R.id.tryAgain, "field 'tryAgain'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferFragment target = this.target;
    // A repeated unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.success = null;
    target.fail = null;
    target.tryAgain = null;
  }
}
