/*
 * Extends the received-message binding for sent rows. The parent constructor binds the six shared
 * views, and then the status icon is bound. In unbind, status is cleared first and then the parent
 * clears the rest.
 */
package me.syviria.android.app.fragments.chat.conversation;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class MessagesAdapter$SentMessageViewHolder_ViewBinding extends MessagesAdapter$RecievedMessageViewHolder_ViewBinding {
  /**
   * Kept apart from the parent's private target, so each level checks and clears its own
   * reference.
   */
  private MessagesAdapter.SentMessageViewHolder target;

  @UiThread
  public MessagesAdapter$SentMessageViewHolder_ViewBinding(MessagesAdapter.SentMessageViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", ImageView.class);
  }

  @Override
  public void unbind() {
    MessagesAdapter.SentMessageViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.status = null;

    super.unbind();
  }
}
