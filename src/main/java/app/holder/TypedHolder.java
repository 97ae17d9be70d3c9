/*
 * Bundles many unrelated callback implementations into one holder whose behaviour rests on an int
 * kind and an untyped value object. Each interface method casts value to the type it needs, so a
 * holder only serves the methods whose expected type matches what was passed in or created by the
 * seed constructor; other calls fail with a ClassCastException. The seed constructor chooses a
 * latch, overlay settings, a TaggedCache, a flag, a sparse array or a hash set from the kind, and
 * onActivityResult is the one method that branches on kind itself. Around these sit analytics
 * helpers that read and write a stored path and timestamp, a log-level dispatcher, a cipher lookup
 * over named security providers, and a builder that wires a RuntimeComponent from an application
 * Context.
 */
package app.holder;

import app.util.AnalyticsRuntime;
import app.util.ConsentCodes;
import app.util.ConsentStatus;
import app.util.EventLogger;
import app.util.EventSink;
import app.util.LogBridge;
import app.util.LogChannel;
import app.util.Logger;
import app.util.LongPref;
import app.util.NetworkCallback;
import app.util.NetworkHandler;
import app.util.PrefStore;
import app.util.Settings;
import app.util.TaggedConfig;
import app.util.TaggedQuad;
import app.util.WorkerThread;

import tasks.CancelListener;
import tasks.FailureListener;
import tasks.SuccessListener;

import cluster.ItemCallback;

import runtime.ExecutorSource;
import runtime.RuntimeComponent;

import collectors.TaggedCollector;

import client.BackendClient;

import store.DataRepository;

import fragments.ChildFragment;
import fragments.FragmentRegistry;
import fragments.HostScreen;
import fragments.LaunchRequest;

import crypto.EngineFactory;
import crypto.EngineSpec;

import functions.Transform;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.View;

import androidx.profileinstaller.ProfileInstallReceiver;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.play_billing.p0_2;

import streams.SourceFlow;

import layout.BoundsCallback;
import layout.ItemParams;
import layout.ListLayout;

import java.security.GeneralSecurityException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import flow.DataFlow;
import flow.FlowReceiver;

import wiring.ComponentFactory;

import app.core.TaggedWrapper;

import overlay.MapItem;
import overlay.OverlaySettings;

import result.ResultCallback;
import result.ResultData;

import options.OptionsTarget;

import inject.ValueSupplier;

import profile.DiagnosticsListener;

import common.TaggedCache;

import callbacks.TaggedCallback;

import transform.UpdateStep;

import patterns.PatternSpec;

public final class TypedHolder implements
        ResultCallback,
        EventSink,
        NetworkCallback,
        SuccessListener,
        FailureListener,
        CancelListener,
        ItemCallback,
        OptionsTarget,
        DataFlow,
        DataRepository,
        EngineFactory,
        ValueSupplier,
        DiagnosticsListener,
        BoundsCallback
{
    public static volatile TypedHolder instance;

    /**
     * Fixed at construction; the seed constructor uses it to choose the backing value, and
     * onActivityResult uses it to choose the billing branch (2) over the fragment branch.
     */
    public final int kind;

    /**
     * Untyped target of every delegating method; the caller must store an object of the type that
     * the method it later calls will cast to.
     */
    public Object value;

    public TypedHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    // Counts the chunks of the given size needed to hold the total.
    public static int countChunks(int total, int size) {
        // fill counts items in the current chunk. For a positive size the result is the ceiling of
        // total / size, e.g. total 7, size 3 fills 3, 3, then 1, giving 2 full chunks plus 1
        // partial = 3; total 0 gives 0.
        int count = 0;
        int fill = 0;

        for (int i = 0; i < total; i++) {
            fill++;

            if (fill == size) {
                count++;
                fill = 0;
            } else if (fill > size) {
                count++;
                fill = 1;
            }
        }

        // A partly filled last chunk still counts as one.
        return fill > 0 ? count + 1 : count;
    }

    public static TypedHolder singleChar(String token) {
        ConsentStatus char_;

        // TextUtils.isEmpty also accepts null, so null, empty and multi-character tokens all
        // become UNINITIALIZED; only a single character is looked up through ConsentCodes.
        if (TextUtils.isEmpty(token) || token.length() > 1) {
            char_ = ConsentStatus.UNINITIALIZED;
        } else {
            char_ = ConsentCodes.fromChar(token.charAt(0));
        }

        // The result is tagged with kind 3 and holds the ConsentStatus as its value.
        return new TypedHolder(3, char_);
    }

    /**
     * The boolean is ignored and value stays null, so any delegating method called on this holder
     * fails until value is set.
     */
    public TypedHolder(int kind, boolean typcompact) {
        this.kind = kind;
    }

    public TypedHolder(TaggedCache cache, SourceFlow source) {
        // Kind 25 with a SourceFlow value is what runSuspended expects; the cache is handed a
        // TaggedCallback built with tag 1 and this holder.
        kind = 25;
        this.value = source;
        cache.register(new TaggedCallback(1, this));
    }

    @Override
    public void onSessionEvent(MapItem event) {
        ((maps.MapController) value).getClass();
    }

    public void recordNavigation(String event, Bundle params) {
        // value must be an AnalyticsRuntime; its worker and prefs are read before any checks run.
        AnalyticsRuntime analytics = (AnalyticsRuntime) value;
        WorkerThread logger = analytics.worker;
        PrefStore prefs = analytics.prefs;

        // Both checks run before the disabled flag is read, so the method must be called on the
        // worker thread of an active runtime.
        AnalyticsRuntime.checkActive(logger);
        logger.checkOnWorkerThread();

        if (analytics.isDisabled()) return;

        // Logic to build the URI path from the Bundle
        String screenPath = null;
        if (!params.isEmpty()) {
            // An empty event name falls back to the path "auto"; e.g. event "" with params
            // {id="7"} builds "auto?id=7".
            String screenName = event.isEmpty() ? "auto" : event;
            Uri.Builder uriBuilder = new Uri.Builder();
            uriBuilder.path(screenName);
            for (String key : params.keySet()) {
                // Bundle.getString returns null for keys whose value is not a String.
                uriBuilder.appendQueryParameter(key, params.getString(key));
            }
            screenPath = uriBuilder.build().toString();
        }

        // With an empty Bundle no path is built, so nothing is stored and the last path and record
        // time keep their old values.
        if (!TextUtils.isEmpty(screenPath)) {
            AnalyticsRuntime.checkInitialized(prefs);

            prefs.lastPath.set(screenPath);

            LongPref session = prefs.lastRecordTime;

            // The timestamp comes from System.currentTimeMillis directly; getClass only
            // dereferences the clock, so a null clock fails here.
            analytics.clock.getClass();
            long now = System.currentTimeMillis();

            // The path and its time are written together, and isExpired later measures age from
            // this time.
            session.set(now);
        }
    }

    public boolean hasLastRecord() {
        PrefStore sessionTracker = ((AnalyticsRuntime) value).prefs;

        AnalyticsRuntime.checkInitialized(sessionTracker);
        LongPref session = sessionTracker.lastRecordTime;

        // A stored time of zero or below is treated as "no record yet".
        return session.get() > 0;
    }

    // True when a record exists and is older than the configured timeout.
    public boolean isExpired() {
        if (!hasLastRecord()) {
            return false;
        }

        AnalyticsRuntime hostComponent = (AnalyticsRuntime) value;

        hostComponent.clock.getClass();
        long now = System.currentTimeMillis();

        PrefStore ramStore = hostComponent.prefs;

        AnalyticsRuntime.checkInitialized(ramStore);
        long lastTimestamp = ramStore.lastRecordTime.get();

        long duration = now - lastTimestamp;

        // The timeout is read from config at each call, so a changed setting takes effect without
        // rebuilding this holder.
        long timeout = hostComponent.config.getLong(null, Settings.RECORD_TIMEOUT);

        // Strictly greater: e.g. last record 1000, now 5000, timeout 3000 gives 4000 > 3000, so
        // expired; a gap exactly equal to the timeout is not expired.
        return duration > timeout;
    }

    @Override
    public void setVisible(boolean show) {
        ((OverlaySettings) value).visible = show;
    }

    @Override
    public void setTransparency(float ratio) {
        OverlaySettings settings = (OverlaySettings) value;
        // Both ends of [0, 1] are accepted, and the range check runs before the field is written.
        checks.Checks.require("Transparency must be in the range [0..1]", ratio >= 0.0F && ratio <= 1.0F);

        settings.transparency = ratio;
    }

    @Override
    public void setScale(float ratio) {
        ((OverlaySettings) value).scale = ratio;
    }

    @Override
    public void setEnabledFlag(boolean isEnabled) {
        ((OverlaySettings) value).enabled = isEnabled;
    }

    @Override
    public Object collectFlow(Transform flow, suspension.SuspendCallback $completion) {
        // The incoming Transform is wrapped in an UpdateStep with a null second argument before
        // delegating to the wrapped repository.
        return ((DataRepository) value).collectFlow(new UpdateStep(flow, null), $completion);
    }

    public boolean matchesPattern(CharSequence input, PatternSpec pattern) {
        String regex = pattern.regex;

        // An empty regex never matches, not even empty input; the TaggedCache supplies the
        // compiled Pattern for a non-empty one.
        if (regex.length() != 0) {
            TaggedCache host = (TaggedCache) value;

            Pattern compiledPattern = host.getPattern(regex);
            Matcher matcher = compiledPattern.matcher(input);

            // The result is true only when matches() succeeds, i.e. the whole input matches the
            // regex, not just a prefix.
            if (matcher.lookingAt()) {
                if (matcher.matches()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Counts down the latch created for kind 9, as onComplete and onError also do, so a thread
     * waiting on it is released by whichever callback arrives.
     */
    @Override
    public void release() {
        ((CountDownLatch) value).countDown();
    }

    @Override
    public Object get() {
        // value must be an InstanceHolder whose instance is a Backend; each call builds a new
        // BackendClient around it.
        di.InstanceHolder holder = (di.InstanceHolder) value;

        backend.Backend bridge = (backend.Backend) holder.instance;

        return new BackendClient(bridge);
    }

    @Override
    public void reportError(String api, int errorType, Throwable throwable, byte[] response, Map networkResponse) {
        ((NetworkHandler) value).onResponse(api, errorType, throwable, response, networkResponse);
    }

    @Override
    public int topOffset(View view) {
        // The outer edge adds the inset and margin to the view edge: e.g. top 100, insets.top 8,
        // topMargin 4 gives 88.
        ItemParams params = (ItemParams) view.getLayoutParams();
        Rect bounds = ((ItemParams) view.getLayoutParams()).insets;

        return view.getTop() - bounds.top - params.topMargin;
    }

    @Override
    public int bottomOffset(View item) {
        ItemParams params = (ItemParams) item.getLayoutParams();
        Rect bounds = ((ItemParams) item.getLayoutParams()).insets;

        // Mirrors topOffset downward: bottom 200, insets.bottom 8, bottomMargin 4 gives 212.
        return item.getBottom() + bounds.bottom + params.bottomMargin;
    }

    @Override
    public DataFlow getData() {
        return ((DataRepository) value).getData();
    }

    @Override
    public Object runSuspended(FlowReceiver task, coroutines.Resumable $completion) {
        SourceFlow suspendHost = (SourceFlow) value;

        // The receiver is wrapped in a TaggedCollector tagged 2 before the wrapped SourceFlow runs
        // it.
        TaggedCollector collector = new TaggedCollector(task, 2);
        Object result = suspendHost.runSuspended(collector, $completion);

        // The suspension marker is passed back unchanged so the caller can suspend; any other
        // result is replaced by VoidResult.INSTANCE.
        if (result == intrinsics.SuspendMarker.COROUTINE_SUSPENDED) {
            return result;
        }
        return units.VoidResult.INSTANCE;
    }

    @Override
    public void logUnexpectedCall(String event, String details, Bundle params) {
        EventLogger eventLogger = (EventLogger) value;

        // Only a null or empty event name is accepted; a non-empty one throws at once, before
        // anything is logged.
        if (!TextUtils.isEmpty(event)) {
            throw new IllegalStateException("Unexpected call on client side");
        }

        AnalyticsRuntime runtimeComponent = (AnalyticsRuntime) eventLogger.runtime;

        runtimeComponent.clock.getClass();
        long now = System.currentTimeMillis();

        // The error is logged as "_err" with origin "auto", the caller's params, both flags true
        // and the current time.
        eventLogger.logEvent("auto", "_err", params, true, true, now);
    }

    public void flushQueue() {
        ((HostScreen) value).manager.flushPending();
    }

    public void dispatchEvent(int scopeType, String prefix, List parameters, boolean isOnline, boolean isSessionActive) {
        LogBridge info = (LogBridge) value;
        AnalyticsRuntime runtimeComponent = (AnalyticsRuntime) info.runtime;

        LogChannel specificLogger;
        Logger loggerWrapper = runtimeComponent.logger;
        // Maps scopeType to a channel: 1 verbose, 2 an error variant, 4 debug, 5 a warn variant,
        // and any other value, including 3, 0 or above 5, info.
        int type = scopeType - 1;

        if (type == 0) {
            AnalyticsRuntime.checkActive(loggerWrapper);
            specificLogger = loggerWrapper.verbose;
        } else if (type == 1) {
            // For the error and warn families isOnline takes priority and picks the flagged
            // channel; otherwise a false isSessionActive picks the unflagged one, and only both
            // flags false-then-true reach the plain channel.
            if (isOnline) {
                AnalyticsRuntime.checkActive(loggerWrapper);
                specificLogger = loggerWrapper.errorFlagged;
            } else if (!isSessionActive) {
                AnalyticsRuntime.checkActive(loggerWrapper);
                specificLogger = loggerWrapper.errorUnflagged;
            } else {
                AnalyticsRuntime.checkActive(loggerWrapper);
                specificLogger = loggerWrapper.error;
            }
        } else if (type == 3) {
            AnalyticsRuntime.checkActive(loggerWrapper);
            specificLogger = loggerWrapper.debug;
        } else if (type != 4) {
            AnalyticsRuntime.checkActive(loggerWrapper);
            specificLogger = loggerWrapper.info;
        } else {
            if (isOnline) {
                AnalyticsRuntime.checkActive(loggerWrapper);
                specificLogger = loggerWrapper.warnFlagged;
            } else if (!isSessionActive) {
                AnalyticsRuntime.checkActive(loggerWrapper);
                specificLogger = loggerWrapper.warnUnflagged;
            } else {
                AnalyticsRuntime.checkActive(loggerWrapper);
                specificLogger = loggerWrapper.warn;
            }
        }

        // One to three parameters are passed through; zero or more than three log only the prefix
        // and drop the parameters. The three-argument call takes prefix first, unlike the one- and
        // two-argument calls.
        int paramCount = parameters.size();

        if (paramCount == 1) {
            specificLogger.logOneArg(parameters.get(0), prefix);
        } else if (paramCount == 2) {
            specificLogger.logTwoArgs(parameters.get(0), parameters.get(1), prefix);
        } else if (paramCount != 3) {
            specificLogger.log(prefix);
        } else {
            specificLogger.logThreeArgs(prefix, parameters.get(0), parameters.get(1), parameters.get(2));
        }
    }

    // Creates the backing value that matches the given kind.
    public TypedHolder(int seed) {
        kind = seed;
        switch (kind) {
            case 9: value = new CountDownLatch(1); break;
            case 11: value = new OverlaySettings(); break;
            case 20: value = new TaggedCache(100); break;
            case 18: value = new AtomicBoolean(false); break;
            case 27: value = new SparseIntArray(); break;
            // Any kind without its own case gets a HashSet, which is the type snapshotSet expects.
            default: value = new HashSet(); break;
        }
    }

    @Override
    public View getChildAt(int loc) {
        return ((ListLayout) value).getChildAt(loc);
    }

    @Override
    public int getChildCount() {
        return ((ListLayout) value).getChildCount();
    }

    public Set snapshotSet() {
        // Collections.unmodifiableSet returns a read-only view, not a copy, so later changes to
        // the set show through it and reads through the view are not made under this lock.
        synchronized ((HashSet) value) {
            return Collections.unmodifiableSet((HashSet) value);
        }
    }

    @Override
    public void onComplete(Object o) {
        ((CountDownLatch) value).countDown();
    }

    @Override
    public void onError(Exception it) {
        ((CountDownLatch) value).countDown();
    }

    @Override
    public int getRemainingCount() {
        ListLayout res = (ListLayout) value;
        int total = res.height;
        // The remaining space is the layout height minus its bottom padding, e.g. height 500 and
        // padding 20 give 480.
        return total - res.getBottomPadding();
    }

    @Override
    public void onActivityResult(Object resultActivity) {
        switch (kind) {
            case 2: {
                // Only kind 2 takes this path; value must be the billing proxy activity and the
                // argument a ResultData.
                ProxyBillingActivityV2 billingActivity = (ProxyBillingActivityV2) value;
                ResultData result = (ResultData) resultActivity;

                billingActivity.getClass();

                Intent intent = result.data;

                int responseCode = p0_2.d(intent, "ProxyBillingActivityV2").a;

                ResultReceiver receiver = billingActivity.M;

                // The receiver gets the response code and the intent's extras, or null extras when
                // the intent is null; without a receiver nothing is sent.
                if (receiver != null) {
                    receiver.send(responseCode, intent == null ? null : intent.getExtras());
                }

                int resultCode = result.resultCode;

                // -1 is Activity.RESULT_OK, so a message is logged whenever the activity result is
                // not OK or the response code is not zero.
                if (resultCode != -1 || responseCode != 0) {
                    String displayCode = String.valueOf(resultCode);
                    String str = "External offer dialog finished with resultCode: " +
                            displayCode + " and billing's responseCode: " + responseCode;
                    p0_2.g("ProxyBillingActivityV2", str);
                }

                // The activity is finished on every path of this branch, after the result has been
                // forwarded.
                billingActivity.finish();
                break;
            }
            default: {
                ResultData activityResult = (ResultData) resultActivity;
                FragmentRegistry fragmentManager = (FragmentRegistry) value;

                // pollFirst removes the oldest pending launch, so each result is paired with
                // requests in the order they were started; an empty queue logs a warning and drops
                // the result.
                LaunchRequest launchedRequest = (LaunchRequest) fragmentManager.pendingSenders.pollFirst();
                if (launchedRequest == null) {
                    Log.w("FragmentManager", "No IntentSenders were started for " + this);
                    return;
                }

                String fragmentId = launchedRequest.who;
                int requestCode = launchedRequest.requestCode;

                // The fragment is found by its who id; if it is gone, the result is only logged
                // and not delivered.
                ChildFragment targetFragment = fragmentManager.store.findByWho(fragmentId);

                if (targetFragment == null) {
                    Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + fragmentId);
                } else {
                    targetFragment.deliverResult(requestCode, activityResult.resultCode, activityResult.data);
                }

                break;
            }
        }
    }

    @Override
    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    @Override
    public Object getCipher(String transformation) throws GeneralSecurityException {
        List providers = new ArrayList();

        int idx = 0;
        // Providers are tried in this fixed order, and names not installed on the device are
        // skipped.
        while (idx < 3) {
            String pvName = new String[]{"GmsCore_OpenSSL", "AndroidOpenSSL", "Conscrypt"}[idx];
            Provider p = Security.getProvider(pvName);
            if (p != null) providers.add(p);
            idx++;
        }

        Exception cumulativeErr = null;

        for (Object obj : providers) {
            Provider pv = (Provider) obj;
            try {
                EngineSpec holder = (EngineSpec) value;
                // The first provider whose create call succeeds wins, and later providers are
                // never tried.
                return holder.create(transformation, pv);
            } catch (Exception e) {
                // Only the first failure is kept, as the cause of the final exception.
                if (cumulativeErr == null) cumulativeErr = e;
            }
        }

        // Reached when every provider failed or none were installed; in the latter case the cause
        // is null.
        throw new GeneralSecurityException("No good Provider found.", cumulativeErr);
    }

    @Override
    public void onResult(int i, Object result) {
        String msg;
        switch (i) {
            case 1: msg = "RESULT_INSTALL_SUCCESS"; break;
            case 2: msg = "RESULT_ALREADY_INSTALLED"; break;
            case 3: msg = "RESULT_UNSUPPORTED_ART_VERSION"; break;
            case 4: msg = "RESULT_NOT_WRITABLE"; break;
            case 5: msg = "RESULT_DESIRED_FORMAT_UNSUPPORTED"; break;
            case 6: msg = "RESULT_BASELINE_PROFILE_NOT_FOUND"; break;
            case 7: msg = "RESULT_IO_EXCEPTION"; break;
            case 8: msg = "RESULT_PARSE_EXCEPTION"; break;
            case 10: msg = "RESULT_INSTALL_SKIP_FILE_SUCCESS"; break;
            case 11: msg = "RESULT_DELETE_SKIP_FILE_SUCCESS"; break;
            // Codes with no name here, 9 among them, log an empty message.
            default: msg = "";
        }

        // Codes 6, 7 and 8 are logged as errors and require result to be a Throwable; every other
        // code is logged at debug level.
        if (i != 6 && i != 7 && i != 8) {
            String tag = "ProfileInstaller";
            Log.d(tag, msg);
        } else {
            String flag = "ProfileInstaller";
            Log.e(flag, msg, (Throwable) result);
        }

        ((ProfileInstallReceiver) value).setResultCode(i);
    }

    public RuntimeComponent buildComponent() {
        Context appContext = (Context) value;

        if (appContext == null) {
            // The Context is the root dependency of everything wired below, so a null value stops
            // the build before any provider is created.
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }

        RuntimeComponent holder = new RuntimeComponent();

        holder.executor = di.LazyProvider.wrap(ExecutorSource.INSTANCE);

        // The same context provider instance is shared by every factory that needs the Context.
        di.InstanceHolder contextProvider = new di.InstanceHolder(0, appContext);

        holder.contextSource = contextProvider;

        TaggedWrapper prefStore = new TaggedWrapper(13, contextProvider);

        // registry is assigned before the later bundles read it; moving this line below them would
        // pass null.
        holder.registry = di.LazyProvider.wrap(new factories.TaggedPair(contextProvider, 15, prefStore));

        holder.schema = new TaggedWrapper(16, contextProvider);

        supply.Source configRepo = di.LazyProvider.wrap(new TaggedCache(17, contextProvider));

        // storage is built from schema and configRepo, so both must be set first; the one storage
        // instance is then passed several times to the later factories.
        holder.storage = di.LazyProvider.wrap(new factories.TaggedPair(holder.schema, 18, configRepo));

        TaggedConfig dispatcher = new TaggedConfig(20);

        assembly.TaggedTriple analyticsManager = new assembly.TaggedTriple(contextProvider, holder.storage, dispatcher, 25);

        scheduling.TaggedBundle crashDependencies = new scheduling.TaggedBundle(holder.executor, holder.registry, analyticsManager, holder.storage, holder.storage, 5);

        ComponentFactory cashManager = new ComponentFactory(contextProvider, holder.registry, holder.storage, analyticsManager, holder.executor, holder.storage, holder.storage);

        TaggedQuad adCore = new TaggedQuad(holder.executor, holder.storage, analyticsManager, holder.storage, 8);

        // runtime is the last field set and combines the three earlier groups, so it depends on
        // every assignment above.
        holder.runtime = di.LazyProvider.wrap(new assembly.TaggedTriple(crashDependencies, cashManager, adCore, 16));

        return holder;
    }
}
