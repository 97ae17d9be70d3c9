/*
 * Static helpers shared across the app. They clean up and join strings, download an SVG
 * asynchronously into an ImageView through a cached OkHttp client, build a GMT timestamp string,
 * draw random ints, hide the keyboard, format numbers, load Glide images, serialize to JSON, and
 * turn an incoming Intent's action into a deferred navigation Runnable. The HTTP client, Random,
 * Gson and DecimalFormat live in static fields, so every caller shares them.
 */
package me.syviria.android.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.pixplicity.sharp.Sharp;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

import me.syviria.android.app.fragments.handler.FragmentSetter;
import me.syviria.android.app.managers.StorageManager;
import me.syviria.android.app.server.apiCallControllers.ChatController;
import me.syviria.android.app.server.model.notifications.Notification;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Utils {

	/**
	 * Created on the first fetchSvg call and reused afterwards, so its 20 MiB disk cache sits in
	 * the cache directory of whichever Context made that first call.
	 */
	private static OkHttpClient httpClient;

	private static final Random random = new Random();
	public static final Gson GSON = new Gson();

	/**
	 * Both null and the literal text "null" become an empty string; any other input comes back
	 * unchanged.
	 */
	public static String checkNull(final String input) {
		if(input == null || "null".equals(input)) {
			return "";
		}
		return input;
	}

	public static String concatStrings(String... strings) {
		// Lengths are summed first so the builder is sized once; a null element throws
		// NullPointerException here.
		int length = 0;
		for(String string : strings) {
			length += string.length();
		}

		StringBuilder builder = new StringBuilder(length);
		for (String string : strings) {
			builder.append(string);
		}

		return builder.toString();
	}

	public static void fetchSvg(final Context context, final String url, final ImageView target){

		try {

			if(httpClient == null) {

				httpClient = new OkHttpClient.Builder()
						.cache(new Cache(context.getCacheDir(), 20 * 1024 * 1024))
						.build();
			}

			Request request = new Request.Builder().url(url).build();

			Call call = httpClient.newCall(request);

			// The Firebase Performance wrapper enqueues the call asynchronously, so fetchSvg
			// returns before the download ends and the callback runs on an OkHttp worker thread.
			FirebasePerfOkHttpClient.enqueue(call, new Callback() {
				@Override
				public void onFailure(Call call, IOException e) {

				}

				@Override
				public void onResponse(Call call, final Response response) {
					try {
						final InputStream stream = response.body().byteStream();
						Sharp.loadInputStream(stream).into(target);
						stream.close();
					} catch (Exception ex) {
						LogUtil.getInstance(context).printException(ex);
					}
				}
			});

		} catch (Exception ex) {
			LogUtil.getInstance(context).printException(ex);
		}
	}

	public static String getNow() {
		// Calendar.MONTH is zero-based, hence the +1 below; milliseconds are always written as
		// 000.
		final Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		return "" + calendar.get(Calendar.YEAR) + "-" +
				(calendar.get(Calendar.MONTH) + 1) + "-" +
				calendar.get(Calendar.DAY_OF_MONTH) + "T" +
				calendar.get(Calendar.HOUR_OF_DAY) + ":" +
				calendar.get(Calendar.MINUTE) + ":" +
				calendar.get(Calendar.SECOND) + "." +
				"000Z";
	}

	public static int getRandomId() {
		return random.nextInt();
	}

	public static int getRandomId(int bound) {
		// Returns 0 to bound-1; Random throws IllegalArgumentException when bound is not positive.
		return random.nextInt(bound);
	}

	public static Runnable handleIntent(Intent intent, final Activity activity) {

		// Returns null when there is no activity, no usable action or no logged-in user; unknown
		// actions also fall through to null.
		if(activity == null || intent == null || intent.getAction() == null || intent.getAction().isEmpty() ||
				!StorageManager.getInstance().isUserLoggedIn())
			return null;

		Runnable runnable = null;
		String action = intent.getAction();

		switch (action) {
			case "me.syviria.actions.chat.received":
				// The chat list is shown first, then the conversation is fetched and opened in the
				// callback; a missing or non-numeric conversationId throws in parseInt and is
				// swallowed, leaving only the list.
				runnable = () -> {

					FragmentSetter.getInstance(activity).setChatListFragment();

					try {
						ChatController.getConversation(Integer.parseInt(intent.getStringExtra("conversationId")), conversation ->
								FragmentSetter.getInstance(activity).setChatFragment(conversation));
					} catch (Exception ignored) {
					}
				};
				break;
			case "me.syviria.actions.notifications":
				runnable = () -> {
					FragmentSetter.getInstance(activity).setNotificationsFragment();

					// -1 is used when backendId is absent; the first stored notification with a
					// matching id opens over the notifications list, otherwise only the list
					// stays.
					int notificationId = intent.getIntExtra("backendId",-1);
					for(Notification n : StorageManager.getInstance().getNotifications()) {
						if(n.getId() == notificationId) {
							FragmentSetter.getInstance(activity).setNotificationFragment(n);
							break;
						}
					}
				};
				break;
			case "me.syviria.actions.rejected":
				runnable = () -> FragmentSetter.getInstance(activity).setMojiOglasiFragment("odbijeni", intent.getStringExtra("seo"));
				break;
		}

		return runnable;
	}

	public static void hideSoftKeyboard(Activity activity) {

		if (activity == null)
			return;

		try {
			InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			if (inputMethodManager == null || activity.getCurrentFocus() == null)
				return;
			// The focused view supplies the window token, which is why no focus means nothing to
			// hide.
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
		} catch (Exception e) {
			System.out.println("hideSoftKeyboard error");
			LogUtil.printExceptions(e);
		}
	}

	private static final DecimalFormat decimalFormat = new DecimalFormat("#0.00");

	public static String parseDouble(double d) {
		// Two decimals in the default locale, then a ".00" or ",00" tail is dropped: 5.0 gives
		// "5.00" then "5", while 5.5 stays "5.50".
		return decimalFormat.format(d)
				.replace(".00", "").replace(",00", "");
	}

	public static void putImage(Context context, String src, ImageView target) {
		// Disk caching is off for this request, so the image is not read from Glide's disk cache.
		Glide.with(context).load(src).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(target);
	}

	public static String toString(Object o) {
		return GSON.toJson(o);
	}
}
