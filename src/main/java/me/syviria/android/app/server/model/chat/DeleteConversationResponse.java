/*
 * Holds the success flag of a delete-conversation call; a missing "successful" key leaves it
 * false, the primitive default.
 */
package me.syviria.android.app.server.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteConversationResponse {

    @Expose
    @SerializedName("successful")
    boolean successful;

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
