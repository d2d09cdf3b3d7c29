/*
 * Routes calls from several callback interfaces to the single object held in target, with kind
 * choosing the delegate where one method serves more than one use. Each method casts target to the
 * type it needs, so a handler built with a target of another type fails with ClassCastException on
 * that call; kind and target never change after construction. send has real logic of its own: it
 * opens an HTTP POST, streams a gzip-compressed JSON batch using the backend's encoder settings,
 * and turns the status and body into an UploadBackend.Response. The remaining methods mostly pass
 * target and their arguments on to static helpers, listeners or reactive operators.
 */
package app.adapters

import android.util.Log
import android.util.SparseArray
import android.util.SparseBooleanArray

import ads.bootstrap.ControllerRegistry
import ads.bootstrap.ControllerSequence
import ads.bootstrap.SessionContext
import ads.bootstrap.SessionContextImpl
import ads.bootstrap.SessionCore

import analytics.AnalyticsHub
import analytics.AnalyticsObserver

import boltparams.AdParameterSource

import com.veltavo.adtech.core.coordinator.observables.MiscEventFunction
import com.veltavo.adtech.core.coordinator.observables.matchesPredicate
import com.veltavo.adtech.freewheel.videoview.module.testProgressFilter
import com.veltavo.adtech.nielsen.dcr.module.invokeMetadataFunction
import com.veltavo.adtech.sdk.bolt.pir.BoltPlaybackRequestAdParametersProviderImpl
import com.veltavo.adtech.sdk.compat.adapter.PlayerAdapter
import com.veltavo.adtech.sdk.comscore.plugin.mapToStartPosition
import com.veltavo.adtech.sdk.core.plugin.LinearAdTrackingPlugin

import deviceinfo.LocaleSource
import deviceinfo.ValueSupplier

import encoding.EncoderException

import eventutil.EventFlags
import eventutil.ListenerQueue

import gsonreflect.ReflectionSupport
import gsonsupport.InstanceFactory

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.util.Locale
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import jsonencoding.JsonEncoderConfig
import jsonencoding.JsonEncoderContext

import logging.LogHelper

import mediaplayer.PlayerContract
import mediautil.ListenerHub

import playercompat.PlayerEventBinding

import pollfilters.PollFilter
import polling.PollingSource
import pollsteps.PollStep

import rx.BackpressureMode
import rxflow.FlowFilter
import rxflow.FlowTransform
import rxfunctions.ValueCondition
import rxfunctions.ValueMapper
import rxschedulers.SchedulerPool

import transport.UploadBackend
import transportmodel.UploadResponse

import tv.milevex.InAppPurchase.GoogleIapHelper

/**
 * Only apply and test read kind; every other method relies on the type of target alone.
 */
class MultiTaskHandler(val kind: Int, val target: Any?) :
    ListenerHub.Action, ListenerQueue.IterationFinished, ControllerRegistry.SessionTask, InstanceFactory,
    ValueCondition, ValueMapper, ValueSupplier {

    /**
     * Sets kind 1 and keeps only the hub as target.
     */
    constructor(hub: AnalyticsHub, player: com.google.android.exoplayer2.b_2) : this(1, hub)

    /**
     * Posts the gzip-compressed JSON batch. Connection failures are reported as 500 and
     * encoding failures as 400; redirects are returned with their Location header.
     */
    @Throws(IOException::class)
    fun send(request: UploadBackend.Request): UploadBackend.Response {
        val backend = target as UploadBackend
        val url = request.url
        val requestTag = LogHelper.tag("CctTransportBackend")
        // Level 4 is Log.INFO, matching the Log.i call, so the URL is formatted only when that
        // level is enabled for the tag.
        if (Log.isLoggable(requestTag, 4)) {
            Log.i(requestTag, String.format("Making request to: %s", url))
        }
        val connection = url.openConnection() as HttpURLConnection
        // The connect timeout is fixed at 30000 ms (30 s), while the read timeout comes from the
        // backend.
        connection.connectTimeout = 30000
        connection.readTimeout = backend.readTimeout
        connection.doOutput = true
        // Redirects are not followed, so a 301, 302 or 307 reaches the status check below and is
        // handed back to the caller with its target URL.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.setRequestProperty("User-Agent", "datatransport/3.1.8 android/")
        // The body is written through GZIPOutputStream below, so this header has to match it;
        // Accept-Encoding lets the server gzip its reply, which is checked again when the response
        // is read.
        connection.setRequestProperty("Content-Encoding", "gzip")
        connection.setRequestProperty("Content-Type", "application/json")
        connection.setRequestProperty("Accept-Encoding", "gzip")
        val apiKey = request.apiKey
        if (apiKey != null) {
            connection.setRequestProperty("X-Goog-Api-Key", apiKey)
        }
        try {
            // Getting outputStream opens the connection implicitly, so connection failures surface
            // inside this try. The nested use blocks close the gzip stream first, which writes its
            // trailer, and then the raw stream.
            connection.outputStream.use { outputStream: OutputStream? ->
                GZIPOutputStream(outputStream).use { stream ->
                    val encoderHolder = backend.encoderConfig
                    val batch = request.batch
                    val writer = BufferedWriter(OutputStreamWriter(stream))
                    // The backend's encoder settings must be a JsonEncoderConfig; if they are not,
                    // the ClassCastException is not caught by any clause below.
                    val config = encoderHolder.a as JsonEncoderConfig
                    val encoderContext = JsonEncoderContext(
                        writer,
                        config.objectEncoders,
                        config.valueEncoders,
                        config.fallbackEncoder,
                        config.ignoreNulls,
                    )
                    encoderContext.write(batch)
                    encoderContext.finish()
                    // Moves text still buffered in the writer into the gzip stream before the use
                    // blocks close it; without this, the end of the JSON body could be missing.
                    encoderContext.jsonWriter.flush()
                }
            }
        } catch (e: ConnectException) {
            LogHelper.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return UploadBackend.Response(500, null, 0L)
        } catch (e: UnknownHostException) {
            LogHelper.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
            return UploadBackend.Response(500, null, 0L)
        } catch (e: EncoderException) {
            LogHelper.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return UploadBackend.Response(400, null, 0L)
        } catch (e: IOException) {
            LogHelper.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
            return UploadBackend.Response(400, null, 0L)
        }
        // Reading the status happens outside the try, so an IOException here is not mapped to a
        // code and propagates to the caller.
        val responseCode = connection.responseCode
        val statusTag = LogHelper.tag("CctTransportBackend")
        if (Log.isLoggable(statusTag, 4)) {
            Log.i(statusTag, String.format("Status Code: %d", responseCode))
        }
        LogHelper.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"))
        LogHelper.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"))
        // Example: 200 reads the body, 404 returns (404, null, 0), and 302 skips this block and
        // returns the Location URL.
        if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
            if (responseCode != 200) {
                return UploadBackend.Response(responseCode, null, 0L)
            }
            connection.inputStream.use { inputStream ->
                val responseStream: InputStream = if ("gzip" == connection.getHeaderField("Content-Encoding")) {
                    GZIPInputStream(inputStream)
                } else {
                    inputStream
                }
                responseStream.use { stream ->
                    val waitMillis = UploadResponse.parse(BufferedReader(InputStreamReader(stream))).nextRequestWaitMillis
                    return UploadBackend.Response(responseCode, null, waitMillis)
                }
            }
        }
        // A redirect without a Location header passes null to URL, which throws
        // MalformedURLException, an IOException the caller receives.
        val location = connection.getHeaderField("Location")
        return UploadBackend.Response(responseCode, URL(location), 0L)
    }

    /**
     * The session must be a SessionContextImpl and target a SessionTask. dispatch gets both,
     * together with the controller, the sequence number and a new ControllerSequence built from
     * that same pair.
     */
    override fun run(session: SessionContext, controller: SessionCore.Controller, sequence: Int): Any? {
        val task = target as ControllerRegistry.SessionTask
        return ControllerRegistry.dispatch(
            session as SessionContextImpl,
            controller,
            sequence,
            task,
            ControllerSequence(controller, sequence),
        )
    }

    override fun invoke(listener: Any?, flags: EventFlags) {
        val hub = target as AnalyticsHub
        val observer = listener as AnalyticsObserver
        val snapshots = hub.eventSnapshots
        val flagArray: SparseBooleanArray = flags.flags
        val array = SparseArray<AnalyticsObserver.EventSnapshot>(flagArray.size())
        for (index in 0 until flagArray.size()) {
            val eventType: Int = flags.get(index)
            // Each flag index is mapped to its event type, and that type's snapshot is looked up;
            // a flagged type with no snapshot makes the non-null assertion throw
            // NullPointerException.
            val snapshot: AnalyticsObserver.EventSnapshot = snapshots.get(eventType)!!
            array.append(eventType, snapshot)
        }
    }

    /**
     * Passes the result and token on unchanged, with target as the helper instance; either may be
     * null.
     */
    fun onConsumeResponse(result: com.android.billingclient.api.a_2?, token: String?) {
        GoogleIapHelper.handleConsumeResponse(target as GoogleIapHelper, result, token)
    }

    /**
     * Calls the no-argument constructor held in target by reflection and wraps each checked
     * reflection failure in a RuntimeException that names the constructor.
     */
    override fun create(): Any? {
        val constructor = this.target as Constructor<*>
        try {
            return constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException(
                "Failed to invoke constructor '" + ReflectionSupport.describe(constructor) + "' with no args", e
            )
        } catch (e: InvocationTargetException) {
            // The constructor's own exception becomes the cause instead of the
            // InvocationTargetException wrapper, so callers see what the constructor threw.
            throw RuntimeException(
                "Failed to invoke constructor '" +
                    ReflectionSupport.describe(constructor) + "' with no args",
                e.cause,
            )
        } catch (e: IllegalAccessException) {
            val helper = ReflectionSupport.helper
            throw RuntimeException(
                "Unexpected IllegalAccessException occurred (Gson 2.13.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                e,
            )
        }
    }

    /**
     * Example: a handler with kind 8 passes its MiscEventFunction and the input to
     * mapToStartPosition. Kinds outside 6 to 10 go to PlayerAdapter and need a PlayerEventBinding
     * target.
     */
    override fun apply(input: Any?): Any? {
        return when (kind) {
            6 -> invokeMetadataFunction(this.target as MiscEventFunction, input)

            7 -> BoltPlaybackRequestAdParametersProviderImpl.invokeOptionalFunction(
                this.target as AdParameterSource,
                input,
            )

            8 -> mapToStartPosition(this.target as MiscEventFunction, input)

            9 -> LinearAdTrackingPlugin.applyPositionSelector(this.target as MiscEventFunction, input)

            10 -> {
                // Kind 10 ignores input and builds a new chain over the source's feed on every
                // call, so two calls give two separate flows.
                val source = this.target as PollingSource
                val flow = source.feed.observe().toFlowable(BackpressureMode.ERROR)
                val filtered = FlowFilter(flow, PollFilter())
                FlowTransform(filtered, PollStep()).runOn(SchedulerPool.background)
            }

            else -> PlayerAdapter.handlePlayerEvent(this.target as PlayerEventBinding, input)
        }
    }

    override fun invoke(listener: Any?) {
        // Passes a value read from the target player to onPlaylistMetadataChanged; listener must
        // implement PlayerContract.Callback.
        val player = target as androidx.media3.exoplayer.d_2
        (listener as PlayerContract.Callback).onPlaylistMetadataChanged(player.O)
    }

    /**
     * Only kind 4 uses matchesPredicate; every other kind goes to testProgressFilter with the same
     * MiscEventFunction target.
     */
    override fun test(input: Any?): Boolean {
        return when (kind) {
            4 -> matchesPredicate(this.target as MiscEventFunction, input)

            else -> testProgressFilter(this.target as MiscEventFunction, input)
        }
    }

    /**
     * The cast only checks that target is a LocaleSource. The result comes from the JVM default
     * locale, for example en when the default is English.
     */
    override fun value(): Any? {
        this.target as LocaleSource
        return Locale.getDefault().getLanguage()
    }
}
