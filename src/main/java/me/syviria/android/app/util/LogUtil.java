package me.syviria.android.app.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Locale;

import me.syviria.android.app.BuildConfig;

/**
 * The app's log. Every entry goes to logcat through android.util.Log; when
 * BuildConfig.FILE_LOG_ACTIVE is set, it is also appended to a log file in the app's files
 * directory. The level is a Log priority (Log.VERBOSE is 2).
 */
public class LogUtil {

    private static final String TAG = "LogUtil";
    private static final String LOG_FILE = "syviria_log.txt";

    private static LogUtil instance;
    /**
     * Only needed for the log file. Callers may pass a null context (a detached fragment's
     * getActivity()), so it is filled in by the first call that has one.
     */
    private Context context;

    private LogUtil(Context context) {
        this.context = context;
    }

    public static synchronized LogUtil getInstance(Context context) {
        if (instance == null) {
            // Created without a context; the file log stays off until some caller passes one.
            instance = new LogUtil(null);
        }
        if (instance.context == null && context != null) {
            // The application context is kept, so a caller's activity is not held for the app's
            // lifetime; a null application context falls back to the context itself.
            instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return instance;
    }

    /**
     * Logs a message and, when given, the stack trace of the throwable.
     */
    public void add(int priority, String tag, String message, Throwable throwable) {
        // String.valueOf turns a null message into the text "null".
        String text = String.valueOf(message);
        if (throwable != null) {
            text = text + "\n" + Log.getStackTraceString(throwable);
        }
        write(priority, tag, text);
    }

    /**
     * Logs a failed call together with the failure's message (usually a Gson or transport error).
     */
    public void addJsonSyntaxError(int priority, String tag, String message, String error) {
        write(priority, tag, message + " " + error);
    }

    /**
     * Logs a request's address and body.
     */
    public void addRequestInfo(int priority, String tag, String message, String requestInfo) {
        write(priority, tag, message + requestInfo);
    }

    public void printException(Throwable throwable) {
        write(Log.ERROR, TAG, Log.getStackTraceString(throwable));
    }

    public static void printExceptions(Throwable throwable) {
        // With null, a context stored earlier is still used; before there is one, the entry
        // reaches logcat only.
        getInstance(null).printException(throwable);
    }

    private void write(int priority, String tag, String text) {
        // String.valueOf turns a null tag into the text "null".
        Log.println(priority, String.valueOf(tag), text);
        if (BuildConfig.FILE_LOG_ACTIVE && context != null) {
            writeToFile(tag, text);
        }
    }

    /**
     * Synchronized on the single instance, so entries from several threads do not interleave in
     * the file.
     */
    private synchronized void writeToFile(String tag, String text) {
        // A failure to write is only reported to logcat, never to the caller.
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), LOG_FILE), true)) {
            // The device's zone, unlike the UTC times the server writes.
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new java.util.Date());
            writer.write(time + " " + tag + ": " + text + "\n");
        } catch (Exception e) {
            Log.e(TAG, "writeToFile", e);
        }
    }
}
