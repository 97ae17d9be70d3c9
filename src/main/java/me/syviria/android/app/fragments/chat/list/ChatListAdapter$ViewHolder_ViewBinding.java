/*
 * Binds the seven views of one chat list row to the fields of a ChatListAdapter.ViewHolder, and
 * later clears those fields. The constructor finds each view by id under the row's root view, and
 * unbind sets the same fields back to null. Bindings can be cleared only once.
 */
package me.syviria.android.app.fragments.chat.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class ChatListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null only after unbind, and that null is what marks the bindings as cleared.
   */
  private ChatListAdapter.ViewHolder target;

  @UiThread
  public ChatListAdapter$ViewHolder_ViewBinding(ChatListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing under source or the view
    // has the wrong class, naming the quoted field in its message.
    target.userIcon = Utils.findRequiredViewAsType(source, R.id.userIcon, "field 'userIcon'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.userName, "field 'userName'", TextView.class);
    target.lastMessage = Utils.findRequiredViewAsType(source, R.id.lastMessage, "field 'lastMessage'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.unreadMessages = Utils.findRequiredViewAsType(source, R.id.unreadMessages, "field 'unreadMessages'", TextView.class);
    target.blocked = Utils.findRequiredViewAsType(source, R.id.blocked, "field 'blocked'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListAdapter.ViewHolder target = this.target;
    // A second unbind call fails here rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder must not use its view fields after this point.
    target.userIcon = null;
    target.userName = null;
    target.lastMessage = null;
    target.time = null;
    target.unreadMessages = null;
    target.blocked = null;
    target.status = null;
  }
}
