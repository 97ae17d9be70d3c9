/*
 * Looks up the back label, the swipe-refresh container and the chat RecyclerView inside a root
 * view and stores them on the fragment. unbind nulls them and clears the target, so a second
 * unbind throws.
 */
package me.syviria.android.app.fragments.chat.list;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

/**
 * Binds the views of a ChatListFragment layout to its fields and clears them again; one instance
 * serves one target.
 */
public class ChatListFragment_ViewBinding implements Unbinder {
  private ChatListFragment target;

  /**
   * source is the fragment's inflated root; binding fails at once if any of the three ids is
   * missing or has another view type.
   */
  @UiThread
  public ChatListFragment_ViewBinding(ChatListFragment target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    target.swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field 'swipeContainer'", SwipeRefreshLayout.class);
    target.chatList = Utils.findRequiredViewAsType(source, R.id.chatList, "field 'chatList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.swipeContainer = null;
    target.chatList = null;
  }
}
