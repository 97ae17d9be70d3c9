/*
 * Holds four untyped slots whose meaning depends on which constructor filled them and on kind, and
 * each method casts the slots it needs, so it only works on a holder built with the matching
 * constructor. Several unrelated helpers share this one class: a bundle saved to SharedPreferences
 * as JSON, a chain of interpreter variable scopes, a registry of added and active fragments,
 * builders and a registry for key and MAC settings, channel senders, a one-time store initializer,
 * a metadata file loader, a bounded message queue and an inflated marker view. Constructors set
 * kind and the slots, and later calls read and replace those slots.
 */
package app.util

import aead.CtrHmacKey
import aead.CtrHmacParameters
import aead.CtrHmacVariant
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import atomics.AtomicBox
import bridge.BridgeConfig
import bridge.BridgePayload
import bubble.BubbleBackground
import bytes.ByteSequence
import checks.Guards
import com.google.android.gms.internal.measurement.P3_2
import com.google.android.gms.internal.measurement.d
import com.google.android.gms.internal.measurement.f_2
import com.google.android.gms.internal.measurement.g_2
import com.google.android.gms.internal.measurement.i0_2
import com.google.android.gms.internal.measurement.m_2
import com.google.android.gms.internal.measurement.n_2
import com.google.android.gms.internal.measurement.o_2
import com.google.android.gms.internal.measurement.t2_2
import com.google.android.gms.internal.measurement.t_2
import com.google.android.gms.internal.measurement.u4_2
import com.google.android.gms.internal.measurement.x1_2
import com.google.maps.android.ui.RotationLayout
import common.ConnectionCallback
import deferred.LazySource
import di.FixedFactory
import di.ValueFactory
import events.EventStore
import execution.ExecutionContext
import fragment.FragmentController
import fragment.FragmentNode
import fragment.FragmentStateHolder
import fragment.RetainedFragments
import installations.InstallationIds
import interpreter.StatementConverter
import java.nio.ByteBuffer
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.util.Arrays
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingDeque
import jobs.CompletableJob
import jobs.JobBase
import jobs.JobKeys
import jobs.PendingState
import jobs.Scopes
import jobs.TaskJob
import jobs.TaskScope
import keys.SecretBytesHolder
import locks.MutexFactory
import locks.SuspendMutex
import mac.MacOption
import mac.MacParameters
import messaging.CallCodec
import messaging.CallHandler
import messaging.MessageCodec
import messaging.MessageHandler
import messaging.Messenger
import messaging.Reply
import messaging.ReplyAdapter
import messaging.StandardCallCodec
import metadata.KeyExtractor
import metadata.MetadataContainer
import metadata.MetadataSource
import operations.OperationResult
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import phone.MetadataLoader
import phone.PhoneMetadataEntry
import phoneio.MetadataParser
import phoneio.ResourceLoader
import pipes.Pipes
import platform.AppHandle
import providers.ValueProvider
import results.CallResult
import runtime.RuntimeChecks
import securestorage.KeyAlgorithm
import securestorage.StorageAlgorithm
import serialization.KeyReader
import serialization.KeyRecord
import serialization.KeyWriter
import serialization.ParamsReader
import serialization.ParamsRecord
import serialization.ParamsWriter
import serialization.ReaderIndex
import serialization.SerializerTable
import serialization.WriterIndex
import sessions.SendMessagesBlock
import sessions.ServiceBinder
import sessions.SessionCoordinator
import settings.SessionSettings
import sources.ValueSource
import store.InitUpdateBlock
import store.ScopeCompletionHandler
import store.StoreCompletion
import store.StoreConsumer
import store.StoreEngine
import store.StoreState
import sync.SyncGuard
import tasks.TaskQueue
import transport.StoreInitializer
import transport.WorkScheduler

// Shared holder whose meaning of the four slots depends on kind.
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class TypedHolder : ValueProvider, ValueFactory, OperationResult {
    /**
     * Set by every constructor. get() builds a session coordinator for 2 and session settings for
     * 7, and any other value takes the StoreInitializer branch.
     */
    @JvmField
    var kind: Int = 0

    /**
     * Depending on the constructor this is a preference key, channel name, parent scope,
     * interpreter, added-fragment list, mutex, parameters or key size. A method called on a holder
     * built for another purpose fails with ClassCastException at the cast.
     */
    @JvmField
    var first: Any? = null

    /**
     * Depending on the constructor this is the messenger, interpreter, default Bundle,
     * active-fragment map, job, parser, tag size or key reader map. success() overwrites it with a
     * result value.
     */
    @JvmField
    var second: Any? = null

    /**
     * Depending on the constructor this is the cached Bundle, the local variable table, a codec,
     * the message queue, the metadata container or the init task list. error() puts the message
     * here.
     */
    @JvmField
    var third: Any? = null

    /**
     * Depending on the constructor this is the preferences owner, the table of names that writes
     * skip, the task queue, the loaded-file set or the retained-fragment set. error() puts the
     * error details here.
     */
    @JvmField
    var fourth: Any? = null

    /**
     * Only kind is set and flag is never read. All four slots stay null until something assigns
     * them, for example success() or error().
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Registers handler on the channel named in first, wrapped in a BridgePayload tagged 13. A
     * null handler passes null to the messenger instead. The overload that takes a task queue is
     * used only when fourth holds one.
     */
    fun stored(handler: CallHandler?) {
        val name = first as String
        val messenger = second as Messenger
        val taskQueue = fourth as TaskQueue?
        if (taskQueue != null) {
            messenger.setHandler(name, if (handler != null) BridgePayload(this, 13, handler) else null, taskQueue)
            return
        }
        messenger.setHandler(name, if (handler != null) BridgePayload(this, 13, handler) else null)
    }

    /**
     * Uses the map that the kind 11 constructor puts in third. The return value is whatever the
     * key held before, or null. Passing a null bundle removes the key instead of storing null.
     */
    fun putNamedBundle(key: String?, bundle: Bundle?): Bundle? {
        val bundles = third as HashMap<String?, Bundle?>
        if (bundle != null) {
            return bundles.put(key, bundle)
        }
        return bundles.remove(key)
    }

    /**
     * The child shares this scope's interpreter, and its lookup() falls back to this scope for
     * names it lacks.
     */
    fun createChildScope(): TypedHolder {
        return TypedHolder(this, second as t_2)
    }

    /**
     * Loads the bundle lazily and caches it in third, so preferences are read and parsed only
     * while third is null; saveBundle() fills the same cache. Each stored item is a JSON object
     * with "n" for the name, "t" for the type code and "v" for the value as a string. The caller
     * gets a copy, so changing it does not change the cache.
     */
    fun loadBundle(): Bundle {
        val owner = fourth as AnalyticsPreferences
        val service = owner.service as AnalyticsService
        // Only the first call, or a call after the stored string failed to parse, reaches the
        // preferences.
        if ((third as Bundle?) == null) {
            val key = first as String
            val stored = owner.preferences().getString(key, null)
            if (stored != null) {
                try {
                    val bundle = Bundle()
                    // For example the stored string [{"n":"count","t":"l","v":"5"}] yields a
                    // bundle with the long count = 5.
                    val array = JSONArray(stored)
                    var index = 0
                    while (index < array.length()) {
                        try {
                            val item = array.getJSONObject(index)
                            val name = item.getString("n")
                            val type = item.getString("t")
                            // The type codes match those written by saveBundle(). An unknown code
                            // is logged with the code and the item is skipped.
                            when (type) {
                                "s" -> bundle.putString(name, item.getString("v"))
                                "d" -> bundle.putDouble(name, item.getString("v").toDouble())
                                "l" -> bundle.putLong(name, item.getString("v").toLong())
                                "ia" -> {
                                    P3_2.b()
                                    // Array values are restored only while the BUNDLE_ARRAYS flag
                                    // is on; otherwise the item is silently skipped. saveBundle()
                                    // applies the same check when writing.
                                    if (service.config.isEnabled(null, AnalyticsFlags.BUNDLE_ARRAYS)) {
                                        // saveBundle() writes arrays through Arrays.toString, for
                                        // example "[1, 2, 3]", which is also valid JSON array
                                        // text, so it parses back here.
                                        val values = JSONArray(item.getString("v"))
                                        val length = values.length()
                                        val ints = IntArray(length)
                                        for (i in 0 until length) {
                                            // optInt returns 0 for an entry it cannot read as a
                                            // number instead of throwing.
                                            ints[i] = values.optInt(i)
                                        }
                                        bundle.putIntArray(name, ints)
                                    }
                                }
                                "la" -> {
                                    P3_2.b()
                                    if (service.config.isEnabled(null, AnalyticsFlags.BUNDLE_ARRAYS)) {
                                        val values = JSONArray(item.getString("v"))
                                        val length = values.length()
                                        val longs = LongArray(length)
                                        for (i in 0 until length) {
                                            longs[i] = values.optLong(i)
                                        }
                                        bundle.putLongArray(name, longs)
                                    }
                                }
                                else -> {
                                    val logger = service.logger
                                    AnalyticsService.checkInitialized(logger)
                                    logger.warning.write(type, "Unrecognized persisted bundle type. Type")
                                }
                            }
                        } catch (e: JSONException) {
                            val logger = service.logger
                            AnalyticsService.checkInitialized(logger)
                            logger.warning.write("Error reading value from SharedPreferences. Value dropped")
                        } catch (e: NumberFormatException) {
                            val logger = service.logger
                            AnalyticsService.checkInitialized(logger)
                            logger.warning.write("Error reading value from SharedPreferences. Value dropped")
                        }
                        index++
                    }
                    // The cache is filled only once the whole array has been walked; a parse error
                    // on the outer string leaves third null.
                    third = bundle
                } catch (e: JSONException) {
                    val logger = service.logger
                    AnalyticsService.checkInitialized(logger)
                    logger.warning.write("Error loading bundle from SharedPreferences. Values will be lost")
                }
            }
            // With nothing stored, or an unreadable stored string, the default in second (an empty
            // Bundle from the constructor) becomes the cache.
            if ((third as Bundle?) == null) {
                third = second as Bundle?
            }
        }
        val bundle = third as Bundle?
        Guards.notNull(bundle)
        return Bundle(bundle)
    }

    /**
     * Converts each statement and, when the result is an o_2 or m_2, passes it with scope to the
     * interpreter in first. The value returned comes from the last statement. With no statements
     * the result is n_2.f.
     */
    fun update(scope: TypedHolder?, vararg statements: x1_2?): n_2? {
        var result: n_2? = n_2.f
        for (statement in statements) {
            result = StatementConverter.convert(statement)
            // Checks on every iteration that third holds a scope, which the kind 13 constructor
            // sets.
            RuntimeChecks.requireNonNull(third as TypedHolder?)
            if (result is o_2 || result is m_2) {
                result = (first as t_2).a(scope, result)
            }
        }
        return result
    }

    /**
     * Uses the interpreter in second with this holder as the scope, which is the layout built by
     * the scope constructor.
     */
    fun evaluate(value: n_2?): n_2? {
        return (second as t_2).a(this, value)
    }

    /**
     * Replaces the stored bundle. A null or empty bundle deletes the preference key, and any other
     * bundle is written as a JSON array of {n, v, t} items. The copy becomes the cache in third,
     * so a later loadBundle() returns it without parsing.
     */
    fun saveBundle(bundle: Bundle?) {
        val key = first as String
        val owner = fourth as AnalyticsPreferences
        val service = owner.service as AnalyticsService
        // A copy is taken so that later changes by the caller do not reach the cache.
        val copy: Bundle = if (bundle == null) {
            Bundle()
        } else {
            Bundle(bundle)
        }
        val editor = owner.preferences().edit()
        // Removing the key makes loadBundle() fall back to the default bundle, not to an empty
        // JSON array.
        if (copy.size() == 0) {
            editor.remove(key)
        } else {
            val array = JSONArray()
            for (name in copy.keySet()) {
                val value = copy.get(name)
                // Null values are left out, so they do not survive a save and reload.
                if (value != null) {
                    try {
                        val item = JSONObject()
                        item.put("n", name)
                        P3_2.b()
                        // With the flag on, String, Long, IntArray, LongArray and Double are
                        // written. With it off, only String, Long and Double are. Any other type,
                        // Int or Boolean for instance, is logged and left out.
                        if (service.config.isEnabled(null, AnalyticsFlags.BUNDLE_ARRAYS)) {
                            if (value is String) {
                                item.put("v", value.toString())
                                // For example the entry count = 3L becomes an item with n "count",
                                // v "3" and t "l".
                                item.put("t", "s")
                            } else if (value is Long) {
                                item.put("v", value.toString())
                                item.put("t", "l")
                            } else if (value is IntArray) {
                                item.put("v", Arrays.toString(value))
                                item.put("t", "ia")
                            } else if (value is LongArray) {
                                item.put("v", Arrays.toString(value))
                                item.put("t", "la")
                            } else {
                                if (value !is Double) {
                                    val logger = service.logger
                                    AnalyticsService.checkInitialized(logger)
                                    logger.warning.write(value.javaClass, "Cannot serialize bundle value to SharedPreferences. Type")
                                    // continue skips array.put, so the partly filled item is
                                    // thrown away.
                                    continue
                                }
                                item.put("v", value.toString())
                                item.put("t", "d")
                            }
                        } else {
                            // The value is written before its type is checked, but an unsupported
                            // value still reaches continue below and its item is discarded.
                            item.put("v", value.toString())
                            if (value is String) {
                                item.put("t", "s")
                            } else if (value is Long) {
                                item.put("t", "l")
                            } else {
                                if (value !is Double) {
                                    val logger = service.logger
                                    AnalyticsService.checkInitialized(logger)
                                    logger.warning.write(value.javaClass, "Cannot serialize bundle value to SharedPreferences. Type")
                                    continue
                                }
                                item.put("t", "d")
                            }
                        }
                        array.put(item)
                    } catch (e: JSONException) {
                        val logger = service.logger
                        AnalyticsService.checkInitialized(logger)
                        logger.warning.write(e, "Cannot serialize bundle value to SharedPreferences")
                    }
                }
            }
            editor.putString(key, array.toString())
        }
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        editor.apply()
        third = copy
    }

    /**
     * Runs the statements at the indices that block.s() yields through the interpreter in second,
     * in this scope. It stops at the first result that is an f_2 and returns that result. An empty
     * block returns n_2.f.
     */
    fun evaluateBlock(block: d): n_2? {
        var result: n_2? = n_2.f
        val iterator = block.s()
        while (iterator.hasNext()) {
            val index = iterator.next() as Int
            result = (second as t_2).a(this, block.q(index))
            if (result is f_2) {
                break
            }
        }
        return result
    }

    /**
     * Searches this scope and then each parent in turn. For example, if the child lacks x and its
     * parent has x = 1, the parent's value is returned. A name missing from the whole chain throws
     * IllegalArgumentException with the name followed by " is not defined".
     */
    fun lookup(name: String): n_2? {
        val values = third as HashMap<String, n_2?>
        if (values.containsKey(name)) {
            return values[name]
        }
        val parent = first as TypedHolder?
        if (parent == null) {
            throw IllegalArgumentException(androidx.datastore.preferences.protobuf.f_2.k(name, " is not defined"))
        }
        return parent.lookup(name)
    }

    /**
     * Writes only to this scope, never to a parent. A name present in the map in fourth is left
     * unchanged. A null value removes the local entry, so any outer binding of that name becomes
     * visible again.
     */
    fun setLocal(name: String, value: n_2?) {
        val values = third as HashMap<String, n_2?>
        if ((fourth as HashMap<String, Any?>).containsKey(name)) {
            return
        }
        if (value == null) {
            values.remove(name)
            return
        }
        values[name] = value
    }

    /**
     * If this scope lacks the name but an ancestor defines it, the write is passed to that
     * ancestor, so the nearest defining scope is updated. Otherwise the name is created or updated
     * here. The skip check and the null-removes rule are applied in whichever scope makes the
     * write.
     */
    fun assign(name: String, value: n_2?) {
        val values = third as HashMap<String, n_2?>
        if (!values.containsKey(name)) {
            val parent = first as TypedHolder?
            if (parent != null && parent.isDefined(name)) {
                parent.assign(name, value)
                return
            }
        }
        if ((fourth as HashMap<String, Any?>).containsKey(name)) {
            return
        }
        if (value == null) {
            values.remove(name)
            return
        }
        values[name] = value
    }

    /**
     * True if any scope in the parent chain has an entry for the name.
     */
    fun isDefined(name: String): Boolean {
        if ((third as HashMap<String, n_2?>).containsKey(name)) {
            return true
        }
        val parent = first as TypedHolder?
        if (parent != null) {
            return parent.isDefined(name)
        }
        return false
    }

    /**
     * Only second changes, so the slots that error() fills keep their earlier values.
     */
    override fun success(value: Any?) {
        second = value
    }

    /**
     * Uses the layout first = error code, third = message, fourth = details, and leaves second
     * unchanged.
     */
    override fun error(details: Any?, message: String?) {
        first = "sqlite_error"
        third = message
        fourth = details
    }

    /**
     * Throws IllegalStateException for a fragment already in the list. The duplicate check is made
     * before the lock, and only the add is made inside it. The fragment is flagged as added after
     * it is in the list.
     */
    fun addFragment(fragment: FragmentNode) {
        if ((first as ArrayList<FragmentNode>).contains(fragment)) {
            throw IllegalStateException("Fragment already added: $fragment")
        }
        synchronized(first as ArrayList<FragmentNode>) {
            (first as ArrayList<FragmentNode>).add(fragment)
        }
        fragment.added = true
    }

    /**
     * Needs parameters in first and both key materials in second and third, with sizes equal to
     * those in the parameters. An ID requirement in fourth must be present exactly when the
     * variant is not NO_PREFIX. Missing key material, either half, ends at the final throw.
     */
    @Throws(GeneralSecurityException::class)
    fun buildKey(): CtrHmacKey {
        val parameters = first as CtrHmacParameters?
            ?: throw GeneralSecurityException("Cannot build without parameters")
        val aesKey = second as SecretBytesHolder?
        if (aesKey != null) {
            val hmacKey = third as SecretBytesHolder?
            if (hmacKey != null) {
                if (parameters.aesKeySizeBytes != (aesKey.bytes as ByteSequence).data.size) {
                    throw GeneralSecurityException("AES key size mismatch")
                }
                if (parameters.hmacKeySizeBytes != (hmacKey.bytes as ByteSequence).data.size) {
                    throw GeneralSecurityException("HMAC key size mismatch")
                }
                val variant = parameters.variant
                val noPrefix = CtrHmacVariant.NO_PREFIX
                if (variant != noPrefix && (fourth as Int?) == null) {
                    throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (variant == noPrefix && (fourth as Int?) != null) {
                    throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
                }
                if (variant == noPrefix) {
                    ByteSequence.copyFrom(ByteArray(0))
                } else if (variant == CtrHmacVariant.CRUNCHY) {
                    // The five bytes are a 0 followed by the ID in big-endian order, which is
                    // ByteBuffer's default. For example, ID 258 gives 00 00 00 01 02.
                    ByteSequence.copyFrom(ByteBuffer.allocate(5).put(0.toByte()).putInt((fourth as Int)).array())
                } else {
                    if (variant != CtrHmacVariant.TINK) {
                        throw IllegalStateException("Unknown AesCtrHmacAeadParameters.Variant: " + (first as CtrHmacParameters).variant)
                    }
                    // Same layout as CRUNCHY but with a leading 1, so ID 258 gives 01 00 00 01 02.
                    ByteSequence.copyFrom(ByteBuffer.allocate(5).put(1.toByte()).putInt((fourth as Int)).array())
                }
                return CtrHmacKey()
            }
        }
        throw GeneralSecurityException("Cannot build without key material")
    }

    /**
     * Uses the slots as key size (first), tag size (second), hash type (third) and variant
     * (fourth). All four must be set before any range check runs. The key size must be at least 16
     * bytes, and the tag size must be at least 10 bytes and at most the hash's limit.
     */
    @Throws(GeneralSecurityException::class)
    fun buildParameters(): MacParameters {
        val keySize = first as Int? ?: throw GeneralSecurityException("key size is not set")
        if ((second as Int?) == null) {
            throw GeneralSecurityException("tag size is not set")
        }
        if ((third as MacOption?) == null) {
            throw GeneralSecurityException("hash type is not set")
        }
        if ((fourth as MacOption?) == null) {
            throw GeneralSecurityException("variant is not set")
        }
        // InvalidAlgorithmParameterException is a GeneralSecurityException, so callers catching
        // the declared type also catch this one.
        if (keySize < 16) {
            val message = String.format("Invalid key size in bytes %d; must be at least 16 bytes", first as Int?)
            throw InvalidAlgorithmParameterException(message)
        }
        val boxedTagSize = second as Int
        val tagSize: Int = boxedTagSize
        val hashType = third as MacOption
        if (tagSize < 10) {
            val message = String.format("Invalid tag size in bytes %d; must be at least 10 bytes", boxedTagSize)
            throw GeneralSecurityException(message)
        }
        // The tag limits are 20 for SHA1, 28 for SHA224, 32 for SHA256, 48 for SHA384 and 64 for
        // SHA512. For example, SHA256 with a 33-byte tag is rejected and with a 16-byte tag it
        // passes.
        if (hashType == MacOption.SHA1) {
            if (tagSize > 20) {
                val message = String.format("Invalid tag size in bytes %d; can be at most 20 bytes for SHA1", boxedTagSize)
                throw GeneralSecurityException(message)
            }
        } else if (hashType == MacOption.SHA224) {
            if (tagSize > 28) {
                val message = String.format("Invalid tag size in bytes %d; can be at most 28 bytes for SHA224", boxedTagSize)
                throw GeneralSecurityException(message)
            }
        } else if (hashType == MacOption.SHA256) {
            if (tagSize > 32) {
                val message = String.format("Invalid tag size in bytes %d; can be at most 32 bytes for SHA256", boxedTagSize)
                throw GeneralSecurityException(message)
            }
        } else if (hashType == MacOption.SHA384) {
            if (tagSize > 48) {
                val message = String.format("Invalid tag size in bytes %d; can be at most 48 bytes for SHA384", boxedTagSize)
                throw GeneralSecurityException(message)
            }
        } else {
            if (hashType != MacOption.SHA512) {
                throw GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512")
            }
            if (tagSize > 64) {
                val message = String.format("Invalid tag size in bytes %d; can be at most 64 bytes for SHA512", boxedTagSize)
                throw GeneralSecurityException(message)
            }
        }
        val finalKeySize = first as Int
        val finalTagSize = second as Int
        val variant = fourth as MacOption
        val finalHashType = third as MacOption
        // The constructor takes the variant before the hash type, the reverse of the slot order.
        return MacParameters(finalKeySize, finalTagSize, variant, finalHashType)
    }

    // Runs the store's init tasks, or a plain read when there are none, then caches the result.
    suspend fun runInit() {
        // Relies on the kind 4 layout: the store in fourth and a snapshot of the init task list in
        // third.
        val store = fourth as StoreEngine
        val initTasks = third as List<*>?
        val state: StoreState
        // A null or empty task list takes the read path without going through the coordinator.
        if (initTasks != null && !initTasks.isEmpty()) {
            val coordinator = store.coordinator()
            state = coordinator.update(InitUpdateBlock(store, this, null)) as StoreState
        } else {
            state = StoreEngine.readData(store, false) as StoreState
        }
        (fourth as StoreEngine).cache.tryUpdate(state)
    }

    /**
     * Each call builds a new object from the slot providers. FixedFactory slots give a held value
     * and the ValueSource or LazySource slots are asked through get().
     */
    override fun get(): Any {
        return when (kind) {
            2 -> {
                val app = (first as FixedFactory).value as AppHandle
                val settings = (second as ValueSource).get() as SessionSettings
                val backgroundContext = (third as FixedFactory).value as ExecutionContext
                val binder = (fourth as ValueSource).get() as ServiceBinder
                SessionCoordinator(app, settings, backgroundContext, binder)
            }
            7 -> {
                val app = (first as FixedFactory).value as AppHandle
                val backgroundContext = (second as FixedFactory).value as ExecutionContext
                val blockingContext = (third as FixedFactory).value as ExecutionContext
                val installationIds = (fourth as FixedFactory).value as InstallationIds
                SessionSettings(app, backgroundContext, blockingContext, installationIds)
            }
            else -> {
                // Every kind other than 2 and 7 lands here, so the slots must hold these four
                // providers in this order.
                val executor = (first as ValueSource).get() as Executor
                val eventStore = (second as ValueSource).get() as EventStore
                val scheduler = (third as LazySource).get() as WorkScheduler
                val guard = (fourth as ValueSource).get() as SyncGuard
                StoreInitializer(executor, eventStore, scheduler, guard)
            }
        }
    }

    /**
     * Returns null both when who is absent and when its entry has been cleared to null by
     * makeInactive().
     */
    fun findActiveFragment(who: String?): FragmentNode? {
        val stateHolder = (second as HashMap<String?, FragmentStateHolder?>)[who]
        if (stateHolder != null) {
            return stateHolder.fragment
        }
        return null
    }

    /**
     * Searches depth-first. Each active fragment whose who does not match has its child manager's
     * store searched recursively, and the first match is returned. Entries cleared to null are
     * skipped.
     */
    fun findFragmentByWho(who: String): FragmentNode? {
        for (stateHolder in (second as HashMap<String?, FragmentStateHolder?>).values) {
            if (stateHolder != null) {
                var fragment: FragmentNode? = stateHolder.fragment
                if (who != fragment!!.who) {
                    fragment = fragment.childManager.fragmentStore.findFragmentByWho(who)
                }
                if (fragment != null) {
                    return fragment
                }
            }
        }
        return null
    }

    /**
     * Leaves out entries cleared to null, so the list can be shorter than the map.
     */
    fun activeStateHolders(): ArrayList<FragmentStateHolder> {
        val list = ArrayList<FragmentStateHolder>()
        for (stateHolder in (second as HashMap<String?, FragmentStateHolder?>).values) {
            if (stateHolder != null) {
                list.add(stateHolder)
            }
        }
        return list
    }

    /**
     * Unlike activeStateHolders(), a cleared entry yields a null element, so the list is as long
     * as the map. The order follows HashMap iteration order.
     */
    fun activeFragments(): ArrayList<FragmentNode?> {
        val list = ArrayList<FragmentNode?>()
        for (stateHolder in (second as HashMap<String?, FragmentStateHolder?>).values) {
            if (stateHolder != null) {
                list.add(stateHolder.fragment)
                continue
            }
            list.add(null)
        }
        return list
    }

    /**
     * Returns a copy taken under the same lock that addFragment() uses, so later adds do not
     * change it. When the list is empty, the shared immutable empty list is returned without
     * locking.
     */
    fun addedFragments(): List<*> {
        if ((first as ArrayList<FragmentNode>).isEmpty()) {
            return Collections.EMPTY_LIST
        }
        synchronized(first as ArrayList<FragmentNode>) {
            return ArrayList(first as ArrayList<FragmentNode>)
        }
    }

    /**
     * Each file is parsed at most once, through a check-lock-recheck on the set of loaded names in
     * fourth. The file is marked only after all of its entries are added. A read or parse failure
     * is rethrown with the file name and leaves the file unmarked, so a later call tries again.
     * Every file adds to the one container in third, which is returned.
     */
    fun loadMetadata(fileName: String): MetadataSource {
        if (!(fourth as ConcurrentHashMap<String, String>).containsKey(fileName)) {
            synchronized(this) {
                if (!(fourth as ConcurrentHashMap<String, String>).containsKey(fileName)) {
                    val entries: Collection<*> = try {
                        val stream = ((first as MetadataLoader) as ResourceLoader).open(fileName)
                        MetadataParser.parse(stream)
                    } catch (e: IllegalArgumentException) {
                        throw IllegalStateException("Failed to read file $fileName", e)
                    } catch (e: IllegalStateException) {
                        throw IllegalStateException("Failed to read file $fileName", e)
                    }
                    for (entry in entries as Collection<PhoneMetadataEntry>) {
                        val container = third as MetadataContainer
                        val byRegion = container.byRegion
                        // "001" marks entries without a region of their own
                        if (((byRegion.keyExtractor as KeyExtractor).keyOf(entry) as String) != "001") {
                            byRegion.add(entry)
                            continue
                        }
                        container.nonGeographic.add(entry)
                    }
                    (fourth as ConcurrentHashMap<String, String>).put(fileName, fileName)
                }
            }
        }
        return third as MetadataContainer
    }

    /**
     * The codec in third encodes the method and arguments, and the result goes to the channel
     * named in first. A reply adapter tagged 1 is created only when a result callback is given.
     */
    fun invokeMethod(method: String?, arguments: Any?, result: CallResult?) {
        (second as Messenger).send(
            first as String,
            (third as CallCodec).encodeCall(BridgePayload(arguments, method)),
            if (result == null) null else ReplyAdapter(this, 1, result)
        )
    }

    /**
     * Entries are keyed by the fragment's who. If a holder is already registered for that who, the
     * call does nothing, so the first registration stays in place.
     */
    fun makeActive(stateHolder: FragmentStateHolder) {
        val fragment = stateHolder.fragment
        val who = fragment.who
        val active = second as HashMap<String?, FragmentStateHolder?>
        if (active[who] != null) {
            return
        }
        active[fragment.who] = stateHolder
        if (FragmentController.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Added fragment to active set $fragment")
        }
    }

    /**
     * A retained fragment is first removed from the retained set in fourth. The active entry is
     * set to null, not removed, and only while it is still this exact holder, checked by identity,
     * so a newer holder registered under the same who is not cleared.
     */
    fun makeInactive(stateHolder: FragmentStateHolder) {
        val active = second as HashMap<String?, FragmentStateHolder?>
        val fragment = stateHolder.fragment
        if (fragment.retainInstance) {
            (fourth as RetainedFragments).removeRetained(fragment)
        }
        if (active[fragment.who] === stateHolder && active.put(fragment.who, null) != null && FragmentController.isLoggingEnabled(2)) {
            Log.v("FragmentManager", "Removed fragment from active set $fragment")
        }
    }

    /**
     * The kind 3 constructor gives the queue a capacity of 20, and offer() does not block. For
     * example, a 21st message arriving while 20 are queued is logged and dropped.
     */
    fun enqueue(message: Message) {
        val queue = third as LinkedBlockingDeque<Message>
        if (queue.offer(message)) {
            Log.d("SessionLifecycleClient", "Queued message " + message.what + ". Queue size " + queue.size)
            return
        }
        Log.d("SessionLifecycleClient", "Failed to enqueue message " + message.what + ". Dropping.")
    }

    /**
     * The reader is indexed by the KeyRecord class and its identifier. Registering a reader equal
     * to the one already stored does nothing, and a different reader for the same index throws.
     * The map is the copy made in the table constructor, so the source table is not changed.
     */
    @Throws(GeneralSecurityException::class)
    fun registerKeyParser(reader: KeyReader) {
        val recordClass = KeyRecord::class.java
        val identifier = reader.identifier
        val index = ReaderIndex(recordClass, identifier)
        val readers = second as HashMap<ReaderIndex, KeyReader>
        if (readers.containsKey(index)) {
            val existing = readers[index]
            if (existing != reader || reader != existing) {
                val message = "Attempt to register non-equal parser for already existing object of type: $index"
                throw GeneralSecurityException(message)
            }
            return
        }
        readers[index] = reader
    }

    /**
     * The writer is indexed by its source class and KeyRecord, and the first map is used. Repeat
     * rules are the same as for parsers: an equal writer does nothing and a different one throws.
     */
    @Throws(GeneralSecurityException::class)
    fun registerKeySerializer(writer: KeyWriter) {
        val index = WriterIndex(writer.sourceClass, KeyRecord::class.java)
        val writers = first as HashMap<WriterIndex, KeyWriter>
        if (writers.containsKey(index)) {
            val existing = writers[index]
            if (existing != writer || writer != existing) {
                throw GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: "
                        + index)
            }
            return
        }
        writers[index] = writer
    }

    /**
     * Same rules as registerKeyParser(), but the index uses ParamsRecord and the map in fourth.
     */
    @Throws(GeneralSecurityException::class)
    fun registerParametersParser(reader: ParamsReader) {
        val recordClass = ParamsRecord::class.java
        val identifier = reader.identifier
        val index = ReaderIndex(recordClass, identifier)
        val readers = fourth as HashMap<ReaderIndex, ParamsReader>
        if (readers.containsKey(index)) {
            val existing = readers[index]
            if (existing != reader || reader != existing) {
                val message = "Attempt to register non-equal parser for already existing object of type: $index"
                throw GeneralSecurityException(message)
            }
            return
        }
        readers[index] = reader
    }

    /**
     * Same rules as registerKeySerializer(), but the index uses ParamsRecord and the map in third.
     */
    @Throws(GeneralSecurityException::class)
    fun registerParametersSerializer(writer: ParamsWriter) {
        val index = WriterIndex(writer.sourceClass, ParamsRecord::class.java)
        val writers = third as HashMap<WriterIndex, ParamsWriter>
        if (writers.containsKey(index)) {
            val existing = writers[index]
            if (existing != writer || writer != existing) {
                throw GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: "
                        + index)
            }
            return
        }
        writers[index] = writer
    }

    // Runs the initialization only once; the check is repeated under the lock.
    suspend fun runIfNeeded() {
        // Fast path: once the job is no longer pending, callers return without taking the mutex.
        if ((second as CompletableJob).state() !is PendingState) {
            return
        }
        val mutex = first as SuspendMutex
        mutex.lock()
        try {
            // Checked again under the lock because another coroutine may have finished the work
            // while this one waited.
            if ((second as CompletableJob).state() !is PendingState) {
                return
            }
            // If runInit() throws, the job is not completed and the finally block still unlocks,
            // so the next caller tries again.
            runInit()
            (second as CompletableJob).complete(Unit)
        } finally {
            mutex.unlock(null)
        }
    }

    /**
     * The message codec in third encodes the message, and the result goes to the channel named in
     * first. A reply adapter tagged 0 is made only when a reply is given.
     */
    fun send(message: Any?, reply: Reply?) {
        (second as Messenger).send(
            first as String,
            (third as MessageCodec).encode(message),
            if (reply == null) null else ReplyAdapter(this, 0, reply)
        )
    }

    /**
     * Empties the queue, appends a new message with code what and zero arguments after the queued
     * ones, and sends the whole list in a coroutine on the context from first. Messages queued
     * after the drain wait for a later call.
     */
    fun sendQueuedWith(what: Int) {
        val messages = ArrayList<Message>()
        (third as LinkedBlockingDeque<Message>).drainTo(messages)
        val message = Message.obtain(null, what, 0, 0)
        messages.add(message)
        Scopes.launch(Scopes.scopeOf(first as ExecutionContext), SendMessagesBlock(this, messages, null))
    }

    /**
     * The drawable's padding is copied onto the container, so the content is inset by the
     * background's own padding.
     */
    fun setBackground(drawable: Drawable) {
        val container: View = second as ViewGroup
        container.setBackgroundDrawable(drawable)
        val padding = Rect()
        drawable.getPadding(padding)
        container.setPadding(padding.left, padding.top, padding.right, padding.bottom)
    }

    /**
     * Same as stored(), but for a MessageHandler, wrapped in a BridgePayload tagged 11.
     */
    fun setMessageHandler(handler: MessageHandler?) {
        val name = first as String
        val messenger = second as Messenger
        val taskQueue = fourth as TaskQueue?
        if (taskQueue != null) {
            messenger.setHandler(name, if (handler != null) BridgePayload(this, 11, handler) else null, taskQueue)
            return
        }
        messenger.setHandler(name, if (handler != null) BridgePayload(this, 11, handler) else null)
    }

    /**
     * Assigns each slot exactly as passed, with no checks.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
    }

    /**
     * Slot order differs from the parameter order: the name goes to first and the messenger to
     * second, which is the layout that send(), invokeMethod() and the handler setters read.
     */
    constructor(messenger: Messenger?, name: String?, codec: Any?, taskQueue: TaskQueue?, kind: Int) {
        this.kind = kind
        second = messenger
        first = name
        third = codec
        fourth = taskQueue
    }

    /**
     * Builds a scope with kind 14, an empty local table in third and an empty table of names that
     * writes skip in fourth. A null parent makes this a root scope.
     */
    constructor(parent: TypedHolder?, interpreter: t_2?) {
        kind = 14
        third = HashMap<String, n_2?>()
        fourth = HashMap<String, Any?>()
        first = parent
        second = interpreter
    }

    /**
     * The key must not be empty. second holds the empty default bundle, and the cache in third
     * stays null until loadBundle() or saveBundle() runs.
     */
    constructor(owner: AnalyticsPreferences?, key: String?) {
        kind = 0
        fourth = owner
        Guards.notEmpty(key)
        first = key
        second = Bundle()
    }

    /**
     * The pipe and box values are passed through as given. The completion handler is registered
     * only when the scope's context contains a job.
     */
    constructor(scope: TaskScope, onComplete: StoreCompletion?, consumer: StoreConsumer?) {
        kind = 5
        first = scope
        second = consumer
        third = Pipes.create(Int.MAX_VALUE, 0, 6)
        fourth = AtomicBox(14)
        val job = scope.context().element(JobKeys.JOB) as TaskJob?
        if (job != null) {
            val handler = ScopeCompletionHandler(onComplete, 0, this)
            (job as JobBase).onCompletion(false, true, handler)
        }
    }

    /**
     * The loaded-file set in fourth starts empty, so the first loadMetadata() call for each file
     * parses it.
     */
    constructor(loader: MetadataLoader?, parser: MetadataParser?, container: MetadataContainer?) {
        kind = 12
        first = loader
        second = parser
        third = container
        fourth = ConcurrentHashMap<String, String>()
    }

    /**
     * The queue holds at most 20 messages, and enqueue() drops any beyond that.
     */
    constructor(backgroundDispatcher: ExecutionContext) {
        kind = 3
        first = backgroundDispatcher
        third = LinkedBlockingDeque<Message>(20)
        fourth = ConnectionCallback(2, this)
    }

    /**
     * Uses the standard call codec and no task queue, so the handler setters use the overload
     * without a queue.
     */
    constructor(messenger: Messenger?, name: String?) : this(messenger, name, StandardCallCodec.INSTANCE, null, 21)

    /**
     * Kind 11 makes the fragment store layout, kind 13 makes the interpreter root, and any other
     * kind gets four empty maps.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            11 -> {
                first = ArrayList<FragmentNode>()
                second = HashMap<String?, FragmentStateHolder?>()
                third = HashMap<String?, Bundle?>()
                return
            }
            13 -> {
                val interpreter = t_2(0)
                first = interpreter
                // The root scope goes to third and a child of it to second. Names that scripts
                // assign in the working scope therefore land in the child, while the bindings made
                // below stay readable through lookup().
                val scope = TypedHolder(null as TypedHolder?, interpreter)
                third = scope
                second = scope.createChildScope()
                val modules = t2_2(1)
                fourth = modules
                // The root has no parent, so assign() defines the name locally.
                scope.assign("require", u4_2(modules))
                val platform = i0_2()
                (modules.q as HashMap<String, Any?>).put("internal.platform", platform)
                scope.assign("runtime.counter", g_2(0.0))
                return
            }
            else -> {
                first = HashMap<Any?, Any?>()
                second = HashMap<Any?, Any?>()
                third = HashMap<Any?, Any?>()
                fourth = HashMap<Any?, Any?>()
                return
            }
        }
    }

    /**
     * Each map is copied, so registrations change only this holder and not the table.
     */
    constructor(table: SerializerTable) {
        kind = 9
        first = HashMap(table.keyWriters)
        second = HashMap(table.keyReaders)
        third = HashMap(table.paramsWriters)
        fourth = HashMap(table.paramsReaders)
    }

    constructor(preferences: SharedPreferences, options: Map<String, Any?>) {
        kind = 16
        // Enum.valueOf throws IllegalArgumentException for a stored name that matches no constant.
        // The defaults apply only when the preference is absent.
        first = KeyAlgorithm.valueOf(preferences.getString("FlutterSecureSAlgorithmKey", "RSA_ECB_PKCS1Padding")!!)
        second = StorageAlgorithm.valueOf(preferences.getString("FlutterSecureSAlgorithmStorage", "AES_CBC_PKCS7Padding")!!)
        val keyOption = options["keyCipherAlgorithm"]
        // For example, with no "keyCipherAlgorithm" option this resolves to RSA_ECB_PKCS1Padding.
        // Otherwise the option's string form must name a constant.
        val keyAlgorithm = KeyAlgorithm.valueOf(if (keyOption != null) keyOption.toString() else "RSA_ECB_PKCS1Padding")
        val keyMinSdk = keyAlgorithm.minSdk
        val sdk = Build.VERSION.SDK_INT
        // Fall back to the defaults when the chosen algorithm needs a newer SDK.
        third = if (keyMinSdk > sdk) KeyAlgorithm.RSA_ECB_PKCS1Padding else keyAlgorithm
        val storageOption = options["storageCipherAlgorithm"]
        val storageAlgorithm = StorageAlgorithm.valueOf(if (storageOption != null) storageOption.toString() else "AES_CBC_PKCS7Padding")
        // The same minimum-SDK rule as for the key algorithm, with AES_CBC_PKCS7Padding as the
        // fallback.
        fourth = if (storageAlgorithm.minSdk > sdk) StorageAlgorithm.AES_CBC_PKCS7Padding else storageAlgorithm
    }

    constructor(context: Context) {
        kind = 15
        first = context
        val background = BubbleBackground(context)
        // The inflated layout's first child is cast to RotationLayout, and the text view inside it
        // may be missing, so fourth can be null.
        val container = LayoutInflater.from(context).inflate(2131427357, null) as ViewGroup
        second = container
        val rotationLayout: View = container.getChildAt(0) as RotationLayout
        third = rotationLayout
        fourth = rotationLayout.findViewById<View>(2131230787) as TextView?
        background.color = -1
        // Runs after the container is in second, since setBackground() reads it there.
        setBackground(background)
        val textView = fourth as TextView?
        if (textView != null) {
            // The text appearance is applied only when the text view exists.
            textView.setTextAppearance(context, 2131689856)
        }
    }

    constructor(store: StoreEngine?, initTasks: List<*>) {
        kind = 4
        fourth = store
        first = MutexFactory.create()
        // The job has no parent and stays pending until runIfNeeded() completes it.
        val job: JobBase = CompletableJob(true)
        job.attachParent(null)
        second = job
        // A snapshot is taken, so later changes to the caller's list do not affect runInit().
        third = initTasks.toList()
    }

    /**
     * Note that the config is stored in third and the tag in fourth, the reverse of the parameter
     * order.
     */
    constructor(key: String?, args: Array<String>?, tag: String?, config: BridgeConfig?) {
        kind = 19
        first = key
        second = args
        fourth = tag
        third = config
    }

    companion object {
        // Returns the newest message with the given code, or null if there is none.
        @JvmStatic
        fun latestMessage(holder: TypedHolder?, messages: ArrayList<*>, what: Int): Message? {
            // Collects the messages whose what matches, then keeps the one with the greatest
            // getWhen(). Ties keep the earlier match because the comparison is strict. For
            // example, matches with times 5, 9 and 9 return the first message at 9. holder is not
            // read.
            val matching = ArrayList<Any?>()
            val size = messages.size
            var index = 0
            while (index < size) {
                val item = messages[index]
                index++
                if ((item as Message).what == what) {
                    matching.add(item)
                }
            }
            val iterator = matching.iterator()
            val latest: Any?
            if (!iterator.hasNext()) {
                latest = null
            } else {
                var newest = iterator.next()
                if (iterator.hasNext()) {
                    var newestWhen = (newest as Message).getWhen()
                    do {
                        val candidate = iterator.next()
                        val candidateWhen = (candidate as Message).getWhen()
                        if (newestWhen < candidateWhen) {
                            newest = candidate
                            newestWhen = candidateWhen
                        }
                    } while (iterator.hasNext())
                }
                latest = newest
            }
            return latest as Message?
        }
    }
}
