/*
 * Result of sending a chat message: the stored ChatMessage, the Conversation it belongs to, and
 * optional timeout and warning details. The timeout and warning fields lack @Expose and
 * @SerializedName, so they map to JSON keys named like the fields and are skipped if Gson is set
 * to honour only @Expose. Warning.getTimeString turns a millisecond duration into hour and minute
 * text.
 */
package me.syviria.android.app.server.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChatMessageResponse {

    @Expose
    @SerializedName("chat")
    ChatMessage chat;

    @Expose
    @SerializedName("conversation")
    Conversation conversation;

    Timeout timeout;

    Warning warning;

    public ChatMessage getChat() {
        return chat;
    }

    public Conversation getConversation() {
        return conversation;
    }

    public Timeout getTimeout() {
        return timeout;
    }

    public Warning getWarning() {
        return warning;
    }

    public void setChat(ChatMessage chat) {
        this.chat = chat;
    }

    public void setConversation(Conversation conversation) {
        this.conversation = conversation;
    }

    public void setTimeout(Timeout timeout) {
        this.timeout = timeout;
    }

    public void setWarning(Warning warning) {
        this.warning = warning;
    }

    public class Timeout {
        String createdAt;
        int time;

        public String getCreatedAt() {
            return createdAt;
        }

        public int getTime() {
            return time;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }

    public class Warning {
        int amount;
        int time;

        public int getAmount() {
            return amount;
        }

        public int getTime() {
            return time;
        }

        /**
         * Divides time by 1000, so time is read as milliseconds and leftover seconds are dropped.
         * For example, 5400000 gives 5400 seconds, which is 1 hour and 30 minutes, so the result
         * is "1 sat i 30 minuta".
         */
        public String getTimeString() {
            String timeString = "";

            int seconds = this.time / 1000;
            // The % 3600 removes whole hours first, so minutes stays in 0 to 59.
            int minutes = seconds % 3600 / 60;
            int hours = seconds / 60 / 60;

            if (hours != 0) {
                timeString += hours;

                if (hours == 1)
                    timeString += " sat";
                else
                    timeString += " sata";

                if (minutes != 0) {
                    timeString += " i " + minutes;

                    if (minutes == 1)
                        timeString += " minut";
                    else
                        timeString += " minuta";
                }
            }

            // The string is empty only when hours is 0; then the minute part alone is returned, so
            // 60000 gives "1 minut" and anything under a minute gives "0 minuta".
            if (timeString.equalsIgnoreCase(""))
                return minutes == 1 ? "" + minutes + " minut" : "" + minutes + " minuta";

            return timeString;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
