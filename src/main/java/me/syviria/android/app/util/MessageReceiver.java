package me.syviria.android.app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.syviria.android.app.interfaces.MessageListener;

/**
 * Receives the SMS Retriever broadcast (SmsRetriever.SMS_RETRIEVED_ACTION) and hands the
 * six-digit code found in the message to the bound listener. A timeout or a message without a
 * code is ignored.
 */
public class MessageReceiver extends BroadcastReceiver {

    private static final String TAG = "MessageReceiver";
    /**
     * Six digits in a row; a longer run still matches, giving only its first six.
     */
    private static final Pattern KOD = Pattern.compile("\\d{6}");

    private MessageListener listener;

    /**
     * Replaces any listener bound before.
     */
    public void bindListener(MessageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // Other broadcasts that reach this receiver are ignored.
            if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                return;
            }
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return;
            }
            Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
            // Only SUCCESS carries a message; a timeout or any other status ends here.
            if (status == null || status.getStatusCode() != CommonStatusCodes.SUCCESS) {
                return;
            }
            String poruka = (String) extras.get(SmsRetriever.EXTRA_SMS_MESSAGE);
            if (poruka == null) {
                return;
            }
            // The first six digits in a row are the code; the app hash at the end of the message
            // is not all digits.
            Matcher matcher = KOD.matcher(poruka);
            // With no listener bound, a found code is dropped, not kept for later.
            if (matcher.find() && listener != null) {
                listener.messageReceived(matcher.group());
            }
        } catch (Exception e) {
            // Level 2 is Log.VERBOSE.
            LogUtil.getInstance(context).add(2, TAG, "onReceive", e);
        }
    }
}
