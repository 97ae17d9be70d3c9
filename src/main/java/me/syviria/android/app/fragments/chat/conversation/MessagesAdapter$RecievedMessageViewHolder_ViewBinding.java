/*
 * Connects a received-message view holder to its row layout. The constructor looks up six child
 * views by id in the row's root view and stores each one in the holder's field, and unbind clears
 * them again. A lookup fails with an exception naming the field when a view is missing or has
 * another type. The holder stays in target until unbind, which may run only once.
 */
package me.syviria.android.app.fragments.chat.conversation;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class MessagesAdapter$RecievedMessageViewHolder_ViewBinding implements Unbinder {
  private MessagesAdapter.RecievedMessageViewHolder target;

  @UiThread
  public MessagesAdapter$RecievedMessageViewHolder_ViewBinding(
      MessagesAdapter.RecievedMessageViewHolder target, View source) {
    this.target = target;

    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.adLL = Utils.findRequiredViewAsType(source, R.id.adLL, "field 'adLL'", LinearLayout.class);
    target.adThumbnail = Utils.findRequiredViewAsType(source, R.id.adThumbnail, "field 'adThumbnail'", ImageView.class);
    target.adTitle = Utils.findRequiredViewAsType(source, R.id.adTitle, "field 'adTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesAdapter.RecievedMessageViewHolder target = this.target;
    // Setting target to null before clearing the fields makes a second unbind throw here instead
    // of clearing the same holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.message = null;
    target.time = null;
    target.ll = null;
    target.adLL = null;
    target.adThumbnail = null;
    target.adTitle = null;
  }
}
