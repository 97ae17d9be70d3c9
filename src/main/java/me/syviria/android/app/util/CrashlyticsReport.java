/*
 * Forwards log lines and exceptions to Firebase Crashlytics through one shared static instance.
 */
package me.syviria.android.app.util;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsReport
{
	public static FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();

	public static void log(int priority, String tag, String msg)
	{
		String levelString = "I";

		switch (priority)
		{
			case Log.VERBOSE:
				levelString = "V";
				break;
			case Log.DEBUG:
				levelString = "D";
				break;
			case Log.WARN:
				levelString = "W";
				break;
			case Log.ERROR:
				levelString = "E";
				break;
			case Log.ASSERT:
				levelString = "A";
				break;
		}

		crashlytics.log(levelString + "/" + tag + ": " + msg);
	}

	public static void logException(Throwable e)
	{
		crashlytics.recordException(e);
	}
}
