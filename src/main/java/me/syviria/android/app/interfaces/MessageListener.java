/*
 * Callback that receives one message body as a string.
 */
package me.syviria.android.app.interfaces;

public interface MessageListener {
    void messageReceived(String messageBody);
}
