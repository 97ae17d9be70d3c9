/*
 * Gson fills the single conversations list from the reply. The getter returns that list as is, or
 * null when the key is absent.
 */
package me.syviria.android.app.server.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the user's conversations from /chat/listConversations.
 */
public class ConversationsResponse {

    @Expose
    @SerializedName("conversations")
    List<Conversation> conversations;

    public List<Conversation> getConversations() {
        return conversations;
    }
}
