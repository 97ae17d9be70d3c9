/*
 * Puts many small callback, factory, sink and flow roles into one class, where the constructor
 * picks a numeric kind and the object that the kind works on. Most methods cast that stored value
 * to the one type their role needs. A few methods (onActivityResult, get, toString) switch on kind
 * because more than one role shares them. The session methods work together: checkAppForeground
 * and updateSession decide whether a session is due, and both hand off to startSession, which
 * writes the session state and logs the start events. The secondary constructors and create supply
 * each kind's starting value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.core

import analytics.ConnectorImpl

import api.FeatureKey

import apiclient.FeatureCheck
import apiclient.RegistryEntry

import apis.ApiHolder

import app.util.ConsentSource
import app.util.ConsentType
import app.util.MeasurementHost
import app.util.SessionTracker
import app.util.TaggedAction
import app.util.TaggedValue

import billing.BillingHandle

import callbacks.ResultCallback

import channel.MethodResult

import common.CallTarget
import common.ExecutorUtil
import common.HeatmapGradient
import common.JsonItem

import crypto.EngineSource
import crypto.EngineWrapper

import di.Factory
import di.InstanceFactory

import eventfilter.EventFilter

import events.EventSink

import fonts.ProviderQuery

import fragments.DialogFragment
import fragments.FragmentManager
import fragments.LaunchedFragmentInfo

import heatmap.HeatmapBuilder
import heatmap.HeatmapDefaults

import mapsplugin.HeatmapOptionsSink

import parcel.ParcelUtil

import plugin.PendingCall

import provide.ValueProvider

import recycler.BoundsCallback
import recycler.LayoutManager
import recycler.LayoutParams

import remote.RemoteCall
import remote.RemoteOptions

import service.ServiceClient
import service.TelemetryRecord

import storage.SchemaManager

import tasks.FailureListener
import tasks.ResultListener
import tasks.TaskSource

import telemetry.TelemetryClient
import telemetry.TelemetryService

import transport.CreationContextFactory

import android.app.ActivityManager
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Parcel
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.internal.measurement.k0_2
import com.google.android.gms.internal.measurement.r0_2
import com.google.android.gms.internal.play_billing.D_2
import com.google.android.gms.internal.play_billing.p0_2

import java.security.NoSuchAlgorithmException
import java.util.EnumMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

import javax.crypto.NoSuchPaddingException

import kotlin.coroutines.coroutineContext

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.SafeCollector

import org.json.JSONArray

// One implementation shared by many small roles: [kind] selects the role where
// a method serves several, and [value] holds the object that role works on.
class TaggedWrapper(@JvmField val kind: Int, @JvmField val value: Any?) :
    ActivityResultCallback<Any?>, ResultCallback, ResultListener, FeatureCheck, Factory, Observer<Any?>,
    EngineSource, ProviderQuery, BoundsCallback, RemoteCall, FailureListener, EventSink, HeatmapOptionsSink,
    Flow<Any?> {

    /**
     * Overwrites any source already stored for this consent type, so the last call for a type
     * wins.
     */
    fun putStatus(h0: ConsentType, h: ConsentSource) {
        (value as EnumMap<ConsentType, ConsentSource>).put(h0, h)
    }

    override fun deliver(result: Any?) {
        (value as MethodResult).success(result)
    }

    override fun accept(client: Any?, completion: Any?) {
        // The client must also be a TelemetryClient, because only that gives access to the binder
        // service used below.
        val serviceClient: ServiceClient = client as TelemetryClient
        val taskSource = completion as TaskSource
        val service = serviceClient.getService() as TelemetryService
        val record = value as TelemetryRecord?
        val parcel = Parcel.obtain()
        parcel.writeInterfaceToken(service.d)
        @Suppress("UNUSED_VARIABLE")
        val marker = ParcelUtil.marker
        // A leading 0 or 1 marks whether a record follows, so the receiving side can tell an
        // absent record from an empty one.
        if (record == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            record.writeToParcel(parcel, 0)
        }
        // The parcel is recycled in finally even if transact throws, and in that case setResult is
        // never reached and the task is not completed here.
        try {
            service.c.transact(1, parcel, null, 1)
        } finally {
            parcel.recycle()
        }
        // The task gets a null result only after the call has been sent without an exception.
        taskSource.setResult(null)
    }

    override fun setGradient(gradient: HeatmapGradient) {
        (value as HeatmapBuilder).gradient = gradient
    }

    /**
     * Reports the failure to the channel under the fixed code "sqlite_error", with the message and
     * the details passed through.
     */
    override fun write(details: Any?, message: String?) {
        (value as MethodResult).error("sqlite_error", message, details)
    }

    /**
     * A null client (no provider was found for the URI) is a no-op. Otherwise the first matching
     * way of closing wins: AutoCloseable, then executor shutdown, then release.
     */
    override fun close() {
        val receiver = value as ContentProviderClient?
        if (receiver != null) {
            if (receiver is AutoCloseable) {
                receiver.close()
                return
            }
            if (receiver is ExecutorService) {
                ExecutorUtil.shutdown(receiver)
                return
            }
            receiver.release()
        }
    }

    override fun queryProvider(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        // A null client yields a null cursor, and so does a RemoteException from the provider, so
        // callers must treat null as "no results".
        val contentProviderClient = (value as ContentProviderClient?) ?: return null
        try {
            return contentProviderClient.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            Log.w("FontsProvider", "Unable to query the content provider", e)
            return null
        }
    }

    override fun pageCount(): Int {
        val manager = value as LayoutManager
        // Gives the x position where the content area ends on the right: for width 1080 and right
        // padding 16 it returns 1064.
        return manager.width - manager.getPaddingRight()
    }

    override fun onActivityResult(result: Any?) {
        when (kind) {
            // Kind 3 completes an alternative-billing flow. The receiver hears the billing
            // response code before the activity finishes, and the activity finishes whatever the
            // outcome.
            3 -> {
                val activity = value as ProxyBillingActivityV2
                val activityResult = result as ActivityResult
                val intent = activityResult.data
                val billingResponseCode = p0_2.d(intent, "ProxyBillingActivityV2").a
                val resultReceiver = activity.L
                if (resultReceiver != null) {
                    resultReceiver.send(billingResponseCode, intent?.extras)
                }
                val resultCode = activityResult.resultCode
                // A log line is written only when the outcome is not clean, that is when the
                // result code is not -1 or the billing response is not 0.
                if (resultCode != -1 || billingResponseCode != 0) {
                    p0_2.g(
                        "ProxyBillingActivityV2",
                        "Alternative billing only dialog finished with resultCode $resultCode and billing's responseCode: $billingResponseCode"
                    )
                }
                activity.finish()
                return
            }

            else -> {
                val activityResult = result as ActivityResult
                val fragmentManager = value as FragmentManager
                // pollLast takes the most recently launched entry, so results are matched to
                // launches in last-in, first-out order.
                val launchedInfo = fragmentManager.launchedFragments.pollLast() as LaunchedFragmentInfo?
                if (launchedInfo == null) {
                    Log.w("FragmentManager", "No Activities were started for result for $this")
                } else {
                    val who = launchedInfo.who
                    val requestCode = launchedInfo.requestCode
                    val deliveredFragment = fragmentManager.fragmentStore.findFragmentByWho(who)
                    if (deliveredFragment == null) {
                        Log.w("FragmentManager", "Activity result delivered for unknown Fragment $who")
                    } else {
                        deliveredFragment.onActivityResult(requestCode, activityResult.resultCode, activityResult.data)
                    }
                }
                return
            }
        }
    }

    override fun setBlurRadius(b: Int) {
        (value as HeatmapBuilder).radius = b
        // Accepts radii from 10 to 50, both ends included.
        if (b < 10 || b > 50) {
            throw IllegalArgumentException("Radius not within bounds.")
        }
    }

    override fun get(): Any? {
        when (kind) {
            // Kind 13 builds a creation-context factory from the context held by an instance
            // factory. Every other kind builds a schema manager from a provider-supplied context.
            13 -> {
                val appContext = (value as InstanceFactory).instance as Context
                return CreationContextFactory(appContext, TaggedAction(23), TaggedValue(22))
            }

            else -> {
                val appContext = (value as ValueProvider).get() as Context
                return SchemaManager(SchemaManager.SCHEMA_VERSION, appContext, "com.google.android.datatransport.events")
            }
        }
    }

    override fun setPoints(arrayList: ArrayList<*>) {
        (value as HeatmapBuilder).points = arrayList
        // An empty list is refused with an exception.
        if (arrayList.isEmpty()) {
            throw IllegalArgumentException("No input points.")
        }
    }

    override fun getLeftMargin(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as LayoutParams
        // Subtracts the decoration inset and the start margin from the view's left edge, so left
        // 40, inset 8 and margin 12 give 20.
        return view.left - (view.layoutParams as LayoutParams).decorInsets.left - layoutParams.leftMargin
    }

    // Runs the stored block against a collector bound to the caller's context.
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // SafeCollector ties emissions to the collecting coroutine's context, and
        // releaseIntercepted must run in finally so the collector is released even when the block
        // throws or is cancelled.
        val safeCollector = SafeCollector(collector, coroutineContext)
        try {
            (value as suspend (FlowCollector<Any?>) -> Unit).invoke(safeCollector)
        } finally {
            safeCollector.releaseIntercepted()
        }
    }

    /**
     * The stored value is itself a wrapper that holds a TaskSource, and its task is completed
     * whatever result arrives.
     */
    override fun onViewCreated(result: Any?) {
        ((value as TaggedWrapper).value as TaskSource).task.complete()
    }

    override fun setScale(d: Double) {
        (value as HeatmapBuilder).maxIntensity = d
    }

    @Throws(NoSuchAlgorithmException::class, NoSuchPaddingException::class)
    override fun encryptValue(str: String): Any? = (value as EngineWrapper).getInstance(str, null)

    override fun setOpacity(d: Double) {
        (value as HeatmapBuilder).opacity = d
        // Accepts opacity from 0.0 to 1.0, both ends included.
        if (d < 0.0 || d > 1.0) {
            throw IllegalArgumentException("Opacity must be in range [0, 1]")
        }
    }

    override fun getPageView(i: Int): View? = (value as LayoutManager).getChildAt(i)

    /**
     * Gives the x position where content starts on the left, which is just the left padding.
     */
    override fun pageSize(): Int = (value as LayoutManager).getPaddingLeft()

    override fun getRightMargin(view: View): Int {
        val layoutParams: ViewGroup.MarginLayoutParams = view.layoutParams as LayoutParams
        // Mirrors getLeftMargin outward: right 200, inset 8 and margin 12 give 220.
        return view.right + (view.layoutParams as LayoutParams).decorInsets.right + layoutParams.rightMargin
    }

    override fun hasRecord(n: FeatureKey): Boolean {
        val holder = value as ApiHolder
        val apiClient = holder.client
        // Returns true only when a client is connected and it reports the registered feature for
        // this key as available. A missing client gives false.
        if (apiClient != null) {
            val entry = holder.registry.entries.get(n) as RegistryEntry
            if (apiClient.features.isAvailable(entry.feature)) {
                return true
            }
        }
        return false
    }

    override fun recordEvent(bundle: Bundle) {
        val receiver = value as ConnectorImpl
        // Nothing is sent when the "clx" origin or the "_ae" event is on the exclusion lists.
        if (!EventFilter.excludedOrigins.contains("clx") && !EventFilter.excludedEvents.contains("_ae")) {
            val reservedParams = EventFilter.reservedParams
            val size = reservedParams.count
            // Events carrying a reserved parameter are not forwarded.
            for (i in 0 until size) {
                if (bundle.containsKey(reservedParams.get(i) as String)) {
                    return
                }
            }
            // Marks the bundle with "_r" = 1 before it is posted, so the caller's bundle is
            // changed too.
            bundle.putLong("_r", 1L)
            val measurement = receiver.sdk.client as r0_2
            measurement.b(k0_2(measurement, "clx", "_ae", bundle, true))
        }
    }

    override fun onFailure(e: Exception) {
        // Prints the stack trace, then reports the error to the pending call under the code
        // "ERROR".
        e.printStackTrace()
        (value as PendingCall).result.error("ERROR", e.message, e)
    }

    override fun toString(): String = when (kind) {
        // Kind 4 encodes consent as "1" followed by each consent type's source code in enum order.
        // A type with no entry adds UNSET's code, so the length depends only on how many types
        // exist and not on how many were set.
        4 -> {
            val sb = StringBuilder("1")
            for (h0 in ConsentType.values()) {
                val source = (value as EnumMap<ConsentType, ConsentSource>)[h0] ?: ConsentSource.UNSET
                sb.append(source.code)
            }
            sb.toString()
        }

        else -> super.toString()
    }

    override fun onChanged(owner: Any?) {
        val lifecycleOwner = owner as LifecycleOwner?
        val fragment = value as DialogFragment
        // The view is placed into the dialog only when an owner is present and the fragment shows a
        // dialog.
        if (lifecycleOwner != null && fragment.showsDialog) {
            // If the fragment shows a dialog but has no view yet, this throws instead of leaving
            // the dialog empty.
            val view = fragment.view
                ?: throw IllegalStateException("Fragment $fragment did not return a View from onCreateView() or this was called before onCreateView().")
            fragment.dialog?.setContentView(view)
        }
    }

    fun checkAppForeground() {
        val tracker = value as SessionTracker
        tracker.verifyThread()
        val host = tracker.host as MeasurementHost
        val settings = host.preferences
        MeasurementHost.checkStore(settings)
        // Measured at the current wall-clock time. An expired session is always marked pending,
        // but a new one starts here only when the process importance is 100.
        if (settings.hasSessionExpired(System.currentTimeMillis())) {
            val mutSettings = host.preferences
            MeasurementHost.checkStore(mutSettings)
            mutSettings.newSessionPending.set(true)
            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)
            if (runningAppProcessInfo.importance == 100) {
                val logger = host.logger
                MeasurementHost.checkLogger(logger)
                logger.debug.log("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    fun isLoggable(): Boolean {
        val host = value as MeasurementHost
        // Returns true only when the app id is empty and the logger's tag is loggable at level 3.
        if (TextUtils.isEmpty(host.appId)) {
            val logger = host.logger
            MeasurementHost.checkLogger(logger)
            if (Log.isLoggable(logger.tag(), 3)) {
                return true
            }
        }
        return false
    }

    fun updateSession(j: Long) {
        val tracker = value as SessionTracker
        tracker.verifyThread()
        tracker.verifyActive()
        val host = tracker.host as MeasurementHost
        val settings = host.preferences
        MeasurementHost.checkStore(settings)
        // Expiry is checked before j is stored as the activity time. An expired session clears the
        // session data and marks a new session as pending.
        if (settings.hasSessionExpired(j)) {
            MeasurementHost.checkStore(settings)
            settings.newSessionPending.set(true)
            host.sessionData().reset()
        }
        MeasurementHost.checkStore(settings)
        settings.sessionActivityTime.set(j)
        // Starts a session whenever one is pending, whether the flag was set just above or left by
        // an earlier call.
        if (settings.newSessionPending.get()) {
            startSession(j)
        }
    }

    fun startSession(j: Long) {
        val tracker = value as SessionTracker
        tracker.verifyThread()
        val host = tracker.host as MeasurementHost
        // When the host is disabled nothing is written, so a pending flag stays set and a later
        // call can still start the session.
        if (host.isEnabled()) {
            val settings = host.preferences
            MeasurementHost.checkStore(settings)
            settings.sessionActivityTime.set(j)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            val logger = host.logger
            MeasurementHost.checkLogger(logger)
            logger.debug.logValue(elapsedRealtime, "Session started, time")
            // Milliseconds are cut down to whole seconds, so j = 5,999 gives session id 5.
            val sessionId = j / 1000L
            val recorder = host.events
            MeasurementHost.checkEvents(recorder)
            // The id is stored as the "_sid" user property and in settings, and the pending flag
            // is cleared before the "_s" event is logged.
            recorder.setUserProperty(j, sessionId, "auto", "_sid")
            MeasurementHost.checkStore(settings)
            settings.sessionId.set(sessionId)
            settings.newSessionPending.set(false)
            val params = Bundle()
            params.putLong("_sid", sessionId)
            MeasurementHost.checkEvents(recorder)
            recorder.logEvent(j, params, "auto", "_s")
            val rollouts = settings.featureRollouts.get()
            // The "_ssr" event is logged only when the feature rollouts value is not empty.
            if (!TextUtils.isEmpty(rollouts)) {
                val rolloutParams = Bundle()
                rolloutParams.putString("_ffr", rollouts)
                MeasurementHost.checkEvents(recorder)
                recorder.logEvent(j, rolloutParams, "auto", "_ssr")
            }
        }
    }

    fun mapConsentCode(h0: ConsentType, i: Int) {
        // Both -20 and 0 map to API. Any code not listed, such as 10, maps to UNSET.
        val h = when (i) {
            -30 -> ConsentSource.TCF
            30 -> ConsentSource.INITIALIZATION
            -20 -> ConsentSource.API
            0 -> ConsentSource.API
            -10 -> ConsentSource.MANIFEST
            else -> ConsentSource.UNSET
        }
        (value as EnumMap<ConsentType, ConsentSource>).put(h0, h)
    }

    /**
     * Kind 22 keeps only the target.
     */
    constructor(target: CallTarget, options: RemoteOptions) : this(22, target)

    constructor(handle: BillingHandle) : this(2, handle.client as D_2)

    constructor(jSONArray: JSONArray?) : this(1, buildList(jSONArray))

    /**
     * Kind 4 copies the given map into a new EnumMap, so later changes to the caller's map do not
     * reach this wrapper.
     */
    constructor(map: EnumMap<ConsentType, ConsentSource>) : this(
        4,
        EnumMap<ConsentType, ConsentSource>(ConsentType::class.java).apply { putAll(map) }
    )

    /**
     * Kind 15 wraps the flag in an AtomicBoolean so it can be read and changed across threads.
     */
    constructor(z: Boolean) : this(15, AtomicBoolean(z))

    /**
     * Takes its starting value from create, so the kind alone decides what the value is.
     */
    constructor(kind: Int) : this(kind, create(kind))

    constructor(block: suspend FlowCollector<Any?>.() -> Unit) : this(29, block)

    /**
     * Kind 8 holds a provider client that can be null when no provider matches the URI. close and
     * queryProvider both handle that null.
     */
    constructor(context: Context, uri: Uri) : this(8, context.contentResolver.acquireUnstableContentProviderClient(uri))

    companion object {
        // Volatile, so a wrapper written to this field on one thread is seen by reads on other
        // threads.
        @Volatile
        @JvmField
        var instance: TaggedWrapper? = null

        // Kind 4 starts with an empty consent map, kind 11 with a heatmap builder preset to radius
        // 20, opacity 0.7 and max intensity 0.0, and kind 14 with a counter at 0. Any other kind
        // gets an empty HashMap.
        private fun create(kind: Int): Any = when (kind) {
            4 -> EnumMap<ConsentType, ConsentSource>(ConsentType::class.java)
            11 -> {
                val builder = HeatmapBuilder()
                builder.radius = 20
                builder.gradient = HeatmapDefaults.defaultGradient
                builder.opacity = 0.7
                builder.maxIntensity = 0.0
                builder
            }

            14 -> AtomicInteger(0)
            else -> HashMap<Any, Any>()
        }
    }
}

/**
 * A null array gives an empty list. Elements that are not JSON objects are skipped, so the list
 * can be shorter than the array.
 */
private fun buildList(jSONArray: JSONArray?): ArrayList<Any> {
    val list = ArrayList<Any>()
    if (jSONArray != null) {
        for (i in 0 until jSONArray.length()) {
            jSONArray.optJSONObject(i)?.let { list.add(JsonItem(it)) }
        }
    }
    return list
}
