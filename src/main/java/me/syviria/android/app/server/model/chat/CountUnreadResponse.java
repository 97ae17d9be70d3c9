/*
 * Holds an unread count; it is a boxed Integer, so it stays null when the response has no count.
 */
package me.syviria.android.app.server.model.chat;

public class CountUnreadResponse {

    Integer count;

    public CountUnreadResponse() {

    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }
}
