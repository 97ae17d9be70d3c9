/*
 * Carries the result of a block-conversation call: a success flag and the Conversation it applies
 * to, read by Gson from the keys "conversation" and "successful".
 */
package me.syviria.android.app.server.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BlockConversationResponse {

    @Expose
    @SerializedName("conversation")
    Conversation conversation;
    /**
     * Primitive, so a response missing this key reads as false, that is, unsuccessful.
     */
    @Expose
    @SerializedName("successful")
    boolean successful;


    public Conversation getConversation() {
        return conversation;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
