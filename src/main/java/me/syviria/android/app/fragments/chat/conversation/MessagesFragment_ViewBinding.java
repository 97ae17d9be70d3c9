/*
 * Connects the conversation fragment to its layout. The constructor looks up thirteen views by id
 * in the root view and stores each one in the fragment's field: header buttons and title, the
 * message list, the add-image and take-image buttons, the text input and send button, the
 * new-messages and warning cards, and the image preview area. unbind sets every field back to null
 * and releases the fragment, and it may run only once.
 */
package me.syviria.android.app.fragments.chat.conversation;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import me.syviria.android.app.R;

public class MessagesFragment_ViewBinding implements Unbinder {
  private MessagesFragment target;

  @UiThread
  public MessagesFragment_ViewBinding(MessagesFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type, so the layout must contain all thirteen views.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    target.options = Utils.findRequiredViewAsType(source, R.id.options, "field 'options'", TextView.class);
    target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
    target.messages = Utils.findRequiredViewAsType(source, R.id.messages, "field 'messages'", RecyclerView.class);
    target.addImageButton = Utils.findRequiredViewAsType(source, R.id.addImageButton, "field 'addImageButton'", ImageView.class);
    target.takeImageButton = Utils.findRequiredViewAsType(source, R.id.takeImageButton, "field 'takeImageButton'", ImageView.class);
    target.textMessage = Utils.findRequiredViewAsType(source, R.id.textMessage, "field 'textMessage'", EditText.class);
    target.sendButton = Utils.findRequiredViewAsType(source, R.id.sendButton, "field 'sendButton'", ImageView.class);
    target.newMessages = Utils.findRequiredViewAsType(source, R.id.newMessages, "field 'newMessages'", CardView.class);
    target.warning = Utils.findRequiredViewAsType(source, R.id.warning, "field 'warning'", CardView.class);
    target.warningText = Utils.findRequiredViewAsType(source, R.id.warningText, "field 'warningText'", TextView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.imageLayout, "field 'imageLayout'", LinearLayout.class);
    target.imagePreview = Utils.findRequiredViewAsType(source, R.id.imagePreview, "field 'imagePreview'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagesFragment target = this.target;
    // Setting target to null before the fields are cleared makes a repeat unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.options = null;
    target.titleTV = null;
    target.messages = null;
    target.addImageButton = null;
    target.takeImageButton = null;
    target.textMessage = null;
    target.sendButton = null;
    target.newMessages = null;
    target.warning = null;
    target.warningText = null;
    target.imageLayout = null;
    target.imagePreview = null;
  }
}
