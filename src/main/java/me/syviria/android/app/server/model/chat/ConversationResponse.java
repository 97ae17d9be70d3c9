package me.syviria.android.app.server.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to /chat/getConversation. The conversation is null when there is none yet, for example
 * with a seller who was never messaged.
 */
public class ConversationResponse {

    @Expose
    @SerializedName("conversation")
    Conversation conversation;

    /**
     * May return null, so check it before reading any field.
     */
    public Conversation getConversation() {
        return conversation;
    }
}
