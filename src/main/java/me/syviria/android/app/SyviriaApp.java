/*
 * Sets up process-wide services when the Android application starts. onCreate first records the
 * framework-made instance for the static getInstance accessor, then sets up the signature helper,
 * storage, time support, vector drawables and Firebase, schedules a connectivity job and takes a
 * Wi-Fi lock. The low-memory and trim callbacks pass memory pressure on to Glide's cache. Code
 * that calls getInstance before onCreate gets a detached instance, so onCreate must run first.
 */
package me.syviria.android.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.net.wifi.WifiManager;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.bumptech.glide.Glide;
import com.fxn.stash.Stash;
import com.google.firebase.FirebaseApp;

import java.lang.ref.WeakReference;
import java.util.List;

import me.syviria.android.app.receivers.AppSignatureHelper;
import me.syviria.android.app.service.NetworkJobSchedulerService;
import me.syviria.android.app.util.LogUtil;
import me.syviria.android.app.util.SystemInformation;

import net.danlew.android.joda.JodaTimeAndroid;

public class SyviriaApp extends Application {
    /**
     * Built in onCreate from the application context, so it is null before the app has started.
     */
    public AppSignatureHelper appSignatureHelper;
    public static final int BACKGROUND_JOB_SERVICE = 0;
    private static final String TAG = SyviriaApp.class.getSimpleName();
    /**
     * Set in onCreate and read by getInstance, including by the log calls in
     * scheduleJobConnectivity.
     */
    private static SyviriaApp mInstance;
    private WeakReference<Activity> activityWeakReference;
    private ProgressDialog progressDialog;

    public static synchronized SyviriaApp getInstance() {
        if (mInstance == null) {
            synchronized (SyviriaApp.class) {
                if (mInstance == null) {
                    // A new SyviriaApp built here is not attached to a Context, so its
                    // getApplicationContext cannot be relied on.
                    mInstance = new SyviriaApp();
                }
            }
        }
        return mInstance;
    }

    /**
     * The app-wide progress dialog that the ad form hides when a step ends; null while none has
     * been made.
     */
    public ProgressDialog getProgressDialogInstance() {
        return progressDialog;
    }

    private void keepWakeWifi() {

        WifiManager wifiManager = ((WifiManager) getSystemService(Context.WIFI_SERVICE));

        // WIFI_MODE_FULL keeps the Wi-Fi radio active while the lock is held, and acquire takes
        // the lock at once.
        WifiManager.WifiLock wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "LockTag");
        wifiLock.acquire();

    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context has to be attached before MultiDex.install, because the install reads
        // the app's files through it.
        super.attachBaseContext(base);
        // Installs multi-dex
        MultiDex.install(this);
    }

    /**
     * Returns false only when a process at foreground importance lists this app's package; in
     * every other case, including an empty process list, it returns true.
     */
    public boolean isAppIsInBackground() {
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(getApplicationContext().getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }
        return isInBackground;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // This must come before the next line, so that getInstance returns this attached instance
        // and not a new, detached one.
        mInstance = this;
        appSignatureHelper = new AppSignatureHelper(getInstance().getApplicationContext());
        appSignatureHelper.getAppSignatures();
        Stash.init(this);
        JodaTimeAndroid.init(this);
        scheduleJobConnectivity(getApplicationContext());
        keepWakeWifi();
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // To initialize Firebase
        FirebaseApp.initializeApp(this);
    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Glide frees more or less of its cache depending on the level the system passes in.
        Glide.get(this).onTrimMemory(level);
    }

    public void scheduleJobConnectivity(Context context) {
        // we must schedule only if Android version is lollipop or higher
        if (SystemInformation.hasLollipop()) {
            try {
                JobScheduler jobScheduler =
                        (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

                ComponentName componentName = new ComponentName(context, NetworkJobSchedulerService.class);
                // Job id 0 means a later call replaces the job still pending. The job runs once an
                // unmetered network is present, or at the latest when the 500 ms override deadline
                // passes, whatever the network.
                JobInfo jobInfo = new JobInfo.Builder(BACKGROUND_JOB_SERVICE, componentName)
                        .setOverrideDeadline(500)
                        .setRequiredNetworkType(JobInfo.NETWORK_TYPE_UNMETERED)
                        .build();
                // The result is either RESULT_SUCCESS or RESULT_FAILURE, and each outcome is
                // logged at level 2.
                int resultCode = jobScheduler.schedule(jobInfo);
                if (resultCode == JobScheduler.RESULT_SUCCESS) {
                    LogUtil.getInstance(getInstance().getApplicationContext()).add(2, TAG, "scheduleJobConnectivity", null);
                } else {
                    LogUtil.getInstance(getInstance().getApplicationContext()).add(2, TAG, "scheduleJobConnectivity FAILED", null);
                }
            } catch (Exception ex) {
                // Any exception here is logged and swallowed, so onCreate still goes on to the
                // Wi-Fi lock and Firebase setup.
                LogUtil.getInstance(getInstance().getApplicationContext()).add(2, TAG, "scheduleJobConnectivity", ex);
            }
        }
    }
}
