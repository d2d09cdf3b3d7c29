/*
 * Times each network load made before the first rendered frame and reports it as a tree of nested
 * instrumentation flows. The transfer callbacks record a timestamp per phase (request, response,
 * complete) in loadPhases, keyed by URI, byte position and length. onLoadEnded removes that record
 * under the same lock, replays the recorded phases as flow starts and completions, then completes,
 * fails or cancels the outer flows according to the end state. onPlayerPrepare clears all state
 * and watches playback events; once the first frame renders, every callback is ignored until the
 * next prepare.
 */
package com.veltavo.player.exoplayer

import android.os.SystemClock
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.extension.fromMillisecondsToMicroseconds
import com.veltavo.player.instrumentation.InstrumentedComponent
import com.veltavo.player.instrumentation.model.MetadataOverride
import com.veltavo.player.utils.DefaultTimestampProvider
import com.veltavo.player.utils.lifecycle.PlayerLifecycleObserver
import java.io.IOException
import androidx.media3.exoplayer.source.LoadEventInfo
import androidx.media3.exoplayer.source.MediaLoadData
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.disposables.CompositeDisposable
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec

/**
 * Acts as the load and transfer listener, a lifecycle observer and an instrumented component;
 * events supplies the playback-state stream that onPlayerPrepare watches.
 */
class LoadableInstrumentationHelper(
    override val playerId: PlayerId?,
    private val events: EventConsumer
) : LoadableInstrumentationListener, PlayerLifecycleObserver, InstrumentedComponent {

    /**
     * Holds only the playback-state subscription; onPlayerPrepare clears it before subscribing
     * again, so one subscription is live at a time.
     */
    override val compositeDisposable = CompositeDisposable()

    /**
     * Declared in transfer order; getFinalPhase treats COMPLETE as the furthest a load got and
     * HTTP_REQUEST as the least.
     */
    internal enum class Phase {
        HTTP_REQUEST,
        HTTP_RESPONSE,
        COMPLETE
    }

    /**
     * Selects whether handleLoadEndState completes, fails or cancels the load's outer flows.
     */
    enum class EndState {
        SUCCESS,
        FAILED,
        CANCELLED
    }

    /**
     * Once true, shouldSkipInstrumentation returns true for every callback, so only loads before
     * the first frame are timed; only onPlayerPrepare resets it.
     */
    private var firstFrameRendered: Boolean = false
    /**
     * Load key to phase to timestamp in ms. Transfer callbacks add entries and onLoadEnded removes
     * them; entries for loads that never end stay until the next prepare.
     */
    private val loadPhases: HashMap<String, HashMap<Phase, Long>> = HashMap()
    /**
     * Guards loadPhases, which is written by transfer callbacks and read by onLoadEnded from
     * whatever threads call them.
     */
    private val lock = Any()

    /**
     * Byte counts are not instrumented.
     */
    override fun onBytesTransferred(
        dataSource: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean,
        bytesTransferred: Int
    ) = Unit

    override fun onLoadEnded(
        endState: EndState,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        loadStartElapsedMs: Long,
        exception: IOException?
    ) {
        // Uses the default isNetwork of true, so only the first-frame flag and a missing monitor
        // stop processing here.
        if (shouldSkipInstrumentation()) return

        synchronized(lock) {
            // The key is rebuilt from the load's DataSpec and must equal the one built in the
            // transfer callbacks; if they differ nothing is found and nothing is reported.
            // Removing means a load is reported at most once.
            val loadDataMap = removePhaseMap(
                loadEventInfo.dataSpec.uri.toString(),
                loadEventInfo.dataSpec.position,
                loadEventInfo.dataSpec.length
            )
            if (loadDataMap != null) {
                // For an unrecognised data type this leaves the synchronized block, and the
                // already removed phases are dropped.
                val dataTypeFlowName =
                    getFlowNameForDataType(mediaLoadData.dataType) ?: return@synchronized
                val trackTypeFlowName = getFlowNameForTrackType(mediaLoadData.trackType)
                // Every flow of one load shares this identifier and is told apart by flow name.
                val flowIdentifier = "Load_${loadEventInfo.loadTaskId}"

                // Phases are replayed before the end state so the inner flows exist before the
                // outer flows are closed.
                handleLoadPhases(
                    loadDataMap,
                    loadEventInfo,
                    mediaLoadData,
                    dataTypeFlowName,
                    trackTypeFlowName,
                    flowIdentifier
                )

                handleLoadEndState(
                    loadStartElapsedMs,
                    endState,
                    mediaLoadData,
                    exception,
                    loadDataMap,
                    dataTypeFlowName,
                    trackTypeFlowName,
                    flowIdentifier
                )
            }
        }
    }

    /**
     * Replays in the fixed order request, response, complete and skips phases with no timestamp; a
     * load that only reached HTTP_REQUEST emits just the three request-time starts.
     */
    private fun handleLoadPhases(
        loadDataMap: HashMap<Phase, Long>,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        dataTypeFlowName: String,
        trackTypeFlowName: String?,
        flowIdentifier: String
    ) {
        loadDataMap[Phase.HTTP_REQUEST]?.let {
            handleHttpRequestPhase(
                it,
                loadEventInfo,
                mediaLoadData,
                dataTypeFlowName,
                trackTypeFlowName,
                flowIdentifier
            )
        }

        loadDataMap[Phase.HTTP_RESPONSE]?.let {
            handleHttpResponsePhase(
                it,
                mediaLoadData,
                dataTypeFlowName,
                trackTypeFlowName,
                flowIdentifier
            )
        }

        loadDataMap[Phase.COMPLETE]?.let {
            handleCompletePhase(it, mediaLoadData, flowIdentifier)
        }
    }

    private fun handleHttpRequestPhase(
        timestampMs: Long,
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData,
        dataTypeFlowName: String,
        trackTypeFlowName: String?,
        flowIdentifier: String
    ) {
        // The data-type flow is the top of the tree, hung under the media engine load flow.
        instrumentationMonitor?.startFlow(
            component = INSTRUMENTATION_COMPONENT,
            flowName = dataTypeFlowName,
            possibleParents = listOf("engine"),
            flowIdentifier = flowIdentifier,
            parentFlowIdentifier = INSTRUMENTATION_FLOW_IDENTIFIER_MEDIA_ENGINE_LOAD,
            metadataOverride = MetadataOverride(flowTimeMs = timestampMs),
            extras = createInstrumentationFlowExtrasMap(loadEventInfo, mediaLoadData)
        )

        if (trackTypeFlowName != null) {
            // The track-type flow nests under the data-type flow and shares its start time.
            instrumentationMonitor?.startFlow(
                component = INSTRUMENTATION_COMPONENT,
                flowName = trackTypeFlowName,
                possibleParents = listOf(dataTypeFlowName),
                flowIdentifier = flowIdentifier,
                metadataOverride = MetadataOverride(flowTimeMs = timestampMs),
                extras = createInstrumentationFlowExtrasMap(loadEventInfo, mediaLoadData)
            )
        }

        // With no track flow the parents list shrinks to the data-type flow alone, e.g. a manifest
        // load gives only "manifest".
        instrumentationMonitor?.startFlow(
            component = INSTRUMENTATION_COMPONENT,
            flowName = INSTRUMENTATION_FLOW_IDENTIFIER_REQUEST,
            possibleParents = listOfNotNull(trackTypeFlowName, dataTypeFlowName),
            flowIdentifier = flowIdentifier,
            metadataOverride = MetadataOverride(flowTimeMs = timestampMs),
            extras = createInstrumentationFlowExtrasMap(loadEventInfo, mediaLoadData)
        )
    }

    private fun handleHttpResponsePhase(
        timestampMs: Long,
        mediaLoadData: MediaLoadData,
        dataTypeFlowName: String,
        trackTypeFlowName: String?,
        flowIdentifier: String
    ) {
        // Closing the request at the response timestamp makes the request flow span HTTP_REQUEST
        // to HTTP_RESPONSE.
        instrumentationMonitor?.completeFlow(
            flowName = INSTRUMENTATION_FLOW_IDENTIFIER_REQUEST,
            flowIdentifier = flowIdentifier,
            metadataOverride = MetadataOverride(flowTimeMs = timestampMs)
        )

        instrumentationMonitor?.startFlow(
            component = INSTRUMENTATION_COMPONENT,
            flowName = INSTRUMENTATION_FLOW_IDENTIFIER_RESPONSE,
            possibleParents = listOfNotNull(trackTypeFlowName, dataTypeFlowName),
            flowIdentifier = flowIdentifier,
            metadataOverride = MetadataOverride(flowTimeMs = timestampMs)
        )

        // The processing flow starts with the response; data types with no processing name get no
        // such flow.
        getProcessingFlowNameForDataType(
            dataType = mediaLoadData.dataType
        )?.let {
            instrumentationMonitor?.startFlow(
                component = INSTRUMENTATION_COMPONENT,
                flowName = it,
                possibleParents = listOfNotNull(trackTypeFlowName, dataTypeFlowName),
                flowIdentifier = flowIdentifier,
                metadataOverride = MetadataOverride(flowTimeMs = timestampMs)
            )
        }
    }

    private fun handleCompletePhase(
        timestampMs: Long,
        mediaLoadData: MediaLoadData,
        flowIdentifier: String
    ) {
        // The response and processing flows both close at the COMPLETE timestamp.
        instrumentationMonitor?.completeFlow(
            flowName = INSTRUMENTATION_FLOW_IDENTIFIER_RESPONSE,
            flowIdentifier = flowIdentifier,
            metadataOverride = MetadataOverride(flowTimeMs = timestampMs)
        )

        val processingFlowName = getProcessingFlowNameForDataType(
            dataType = mediaLoadData.dataType
        )

        if (processingFlowName != null) {
            instrumentationMonitor?.completeFlow(
                flowName = processingFlowName,
                flowIdentifier = flowIdentifier,
                metadataOverride = MetadataOverride(flowTimeMs = timestampMs)
            )
        }
    }

    private fun handleLoadEndState(
        loadStartElapsedMs: Long,
        endState: EndState,
        mediaLoadData: MediaLoadData,
        exception: IOException?,
        loadDataMap: HashMap<Phase, Long>,
        dataTypeFlowName: String,
        trackTypeFlowName: String?,
        flowIdentifier: String
    ) {
        // Maps the start time from the elapsedRealtime clock onto the timestamp provider's clock,
        // e.g. now 10,000, end 5,000, start 4,200 gives 10,000 - 800 = 9,200.
        val end = SystemClock.elapsedRealtime()
        val startTimestampMs = DefaultTimestampProvider.getNowMs() - (end - loadStartElapsedMs)
        when (endState) {
            EndState.SUCCESS -> {
                handleFlowSuccess(
                    startTimestampMs,
                    dataTypeFlowName,
                    trackTypeFlowName,
                    flowIdentifier
                )
            }
            EndState.FAILED -> {
                // The furthest recorded phase decides which inner flows are failed; null only for
                // an empty map.
                val finalPhase = getFinalPhase(loadDataMap)
                if (finalPhase != null) {
                    handleFlowFailure(
                        startTimestampMs,
                        mediaLoadData,
                        exception,
                        finalPhase,
                        dataTypeFlowName,
                        trackTypeFlowName,
                        flowIdentifier
                    )
                }
            }

            EndState.CANCELLED -> {
                val finalPhase = getFinalPhase(loadDataMap)
                if (finalPhase != null) {
                    handleFlowCancelled(
                        startTimestampMs,
                        mediaLoadData,
                        finalPhase,
                        dataTypeFlowName,
                        trackTypeFlowName,
                        flowIdentifier
                    )
                }
            }
        }
    }

    /**
     * Checks from the furthest phase back, so a map with HTTP_REQUEST and HTTP_RESPONSE yields
     * HTTP_RESPONSE.
     */
    private fun getFinalPhase(loadDataMap: Map<Phase, Long>): Phase? {
        return when {
            loadDataMap.containsKey(Phase.COMPLETE) -> Phase.COMPLETE
            loadDataMap.containsKey(Phase.HTTP_RESPONSE) -> Phase.HTTP_RESPONSE
            loadDataMap.containsKey(Phase.HTTP_REQUEST) -> Phase.HTTP_REQUEST
            else -> null
        }
    }

    /**
     * Only the outer flows are closed here; the inner request, response and processing flows were
     * closed by the phase replay.
     */
    private fun handleFlowSuccess(
        startTimestampMs: Long,
        dataTypeFlowName: String,
        trackTypeFlowName: String?,
        flowIdentifier: String
    ) {
        instrumentationMonitor?.completeFlow(
            flowName = dataTypeFlowName,
            flowIdentifier = flowIdentifier,
            metadataOverride = MetadataOverride(flowTimeMs = startTimestampMs)
        )

        if (trackTypeFlowName != null) {
            instrumentationMonitor?.completeFlow(
                flowName = trackTypeFlowName,
                flowIdentifier = flowIdentifier,
                metadataOverride = MetadataOverride(flowTimeMs = startTimestampMs)
            )
        }
    }

    private fun handleFlowFailure(
        startTimestampMs: Long,
        mediaLoadData: MediaLoadData,
        exception: Throwable?,
        finalPhase: Phase,
        dataTypeFlowName: String,
        trackTypeFlowName: String?,
        flowIdentifier: String?
    ) {
        // failFlow always gets a non-null cause, even when the load gave none.
        val cause = (exception ?: Exception("Failure with no cause provided."))

        // The inner flows open at the final phase are failed first, then the data-type and
        // track-type flows, all marked recoverable.
        getFlowNamesToFailOrCancelForFinalPhase(
            finalPhase = finalPhase,
            dataType = mediaLoadData.dataType
        ).forEach { flowName ->
            instrumentationMonitor?.failFlow(
                flowName = flowName,
                failureCause = cause,
                isRecoverable = true,
                flowIdentifier = flowIdentifier,
                metadataOverride = MetadataOverride(flowTimeMs = startTimestampMs)
            )
        }

        instrumentationMonitor?.failFlow(
            flowName = dataTypeFlowName,
            failureCause = cause,
            isRecoverable = true,
            flowIdentifier = flowIdentifier,
            metadataOverride = MetadataOverride(flowTimeMs = startTimestampMs)
        )

        if (trackTypeFlowName != null) {
            instrumentationMonitor?.failFlow(
                flowName = trackTypeFlowName,
                failureCause = cause,
                isRecoverable = true,
                flowIdentifier = flowIdentifier,
                metadataOverride = MetadataOverride(flowTimeMs = startTimestampMs)
            )
        }
    }

    /**
     * Follows the same order as handleFlowFailure, with a fixed reason string instead of a cause.
     */
    private fun handleFlowCancelled(
        startTimestampMs: Long,
        mediaLoadData: MediaLoadData,
        finalPhase: Phase,
        dataTypeFlowName: String,
        trackTypeFlowName: String?,
        flowIdentifier: String?
    ) {
        getFlowNamesToFailOrCancelForFinalPhase(
            finalPhase = finalPhase,
            dataType = mediaLoadData.dataType
        ).forEach { flowName ->
            instrumentationMonitor?.cancelFlow(
                flowName = flowName,
                cancellationReason = LOAD_CANCELED_REASON,
                isRecoverable = true,
                flowIdentifier = flowIdentifier,
                metadataOverride = MetadataOverride(flowTimeMs = startTimestampMs)
            )
        }

        instrumentationMonitor?.cancelFlow(
            flowName = dataTypeFlowName,
            cancellationReason = LOAD_CANCELED_REASON,
            isRecoverable = true,
            flowIdentifier = flowIdentifier,
            metadataOverride = MetadataOverride(flowTimeMs = startTimestampMs)
        )

        if (trackTypeFlowName != null) {
            instrumentationMonitor?.cancelFlow(
                flowName = trackTypeFlowName,
                cancellationReason = LOAD_CANCELED_REASON,
                isRecoverable = true,
                flowIdentifier = flowIdentifier,
                metadataOverride = MetadataOverride(flowTimeMs = startTimestampMs)
            )
        }
    }

    /**
     * Resets per-playback state so records from an earlier playback cannot match new loads.
     */
    override fun onPlayerPrepare() {
        synchronized(lock) {
            loadPhases.clear()
        }
        firstFrameRendered = false
        // clear disposes the previous subscription, so repeated prepares do not stack subscribers.
        compositeDisposable.clear()
        val disposable = events.playbackStateEventsObservable
            .subscribe { state ->
                if (state is PlaybackStateEvent.FirstFrameRenderEvent) {
                    firstFrameRendered = true
                }
            }
        disposable.addTo(compositeDisposable)
    }

    /**
     * Transfer end stamps COMPLETE.
     */
    override fun onTransferEnd(dataSource: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        if (shouldSkipInstrumentation(isNetwork)) return
        synchronized(lock) {
            applyPhase(dataSpec, Phase.COMPLETE)
        }
    }

    /**
     * Transfer initializing stamps HTTP_REQUEST; a repeat for the same key overwrites the earlier
     * time.
     */
    override fun onTransferInitializing(
        dataSource: DataSource,
        dataSpec: DataSpec,
        isNetwork: Boolean
    ) {
        if (shouldSkipInstrumentation(isNetwork)) return
        synchronized(lock) {
            applyPhase(dataSpec, Phase.HTTP_REQUEST)
        }
    }

    /**
     * Transfer start stamps HTTP_RESPONSE.
     */
    override fun onTransferStart(dataSource: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
        if (shouldSkipInstrumentation(isNetwork)) return
        synchronized(lock) {
            applyPhase(dataSpec, Phase.HTTP_RESPONSE)
        }
    }

    /**
     * Non-network transfers, loads after the first frame and a missing monitor are all ignored.
     */
    private fun shouldSkipInstrumentation(isNetwork: Boolean = true) =
        !isNetwork || firstFrameRendered || instrumentationMonitor == null

    private fun applyPhase(dataSpec: DataSpec, phase: Phase) {
        applyPhase(
            phase = phase,
            uri = dataSpec.uri.toString(),
            position = dataSpec.position,
            length = dataSpec.length
        )
    }

    /**
     * Stamps the phase with the provider's current time, creating the load's map on first use.
     */
    private fun applyPhase(phase: Phase, uri: String, position: Long?, length: Long?) {
        getOrPutPhaseMap(uri, position, length)[phase] = DefaultTimestampProvider.getNowMs()
    }

    private fun createInstrumentationFlowExtrasMap(
        loadEventInfo: LoadEventInfo,
        mediaLoadData: MediaLoadData
    ): Map<String, String> {

        // Only media and initialization loads get a "type" extra; other data types leave it out.
        val dataTypeString = mapRequestDataTypeToInstrumentationType(mediaLoadData.dataType)

        return buildMap<String, String> {
            put(INSTRUMENTATION_EXTRAS_KEY_URL, loadEventInfo.dataSpec.uri.toString())
            put(INSTRUMENTATION_EXTRAS_KEY_BYTE_RANGE_START, loadEventInfo.dataSpec.position.toString())
            // The end is position plus length, e.g. 1000 and 500 give 1500; with an unset length
            // of -1 it is position minus one.
            put(INSTRUMENTATION_EXTRAS_KEY_BYTE_RANGE_END, (loadEventInfo.dataSpec.position + loadEventInfo.dataSpec.length).toString())

            // Media times equal to TIME_UNSET are left out rather than converted.
            if (mediaLoadData.mediaStartTimeMs != TIME_UNSET) {
                put(
                    INSTRUMENTATION_EXTRAS_KEY_START_TIME_US,
                    mediaLoadData.mediaStartTimeMs.fromMillisecondsToMicroseconds().toString()
                )
            }
            if (mediaLoadData.mediaEndTimeMs != TIME_UNSET) {
                put(
                    INSTRUMENTATION_EXTRAS_KEY_END_TIME_US,
                    mediaLoadData.mediaEndTimeMs.fromMillisecondsToMicroseconds().toString()
                )
            }
            if (dataTypeString != null) {
                put(INSTRUMENTATION_EXTRAS_KEY_TYPE, dataTypeString)
            }
        }
    }

    private fun mapRequestDataTypeToInstrumentationType(dataType: Int): String?  {
        return when (dataType) {
            DATA_TYPE_MEDIA -> INSTRUMENTATION_EXTRAS_VALUE_TYPE_MEDIA
            DATA_TYPE_MEDIA_INITIALIZATION -> INSTRUMENTATION_EXTRAS_VALUE_TYPE_INITIALIZATION
            else -> null
        }
    }

    /**
     * HTTP_REQUEST gives the request flow; HTTP_RESPONSE gives the response flow plus the
     * processing flow for the data type, when there is one; COMPLETE gives the response flow and
     * the fixed "interpretation" flow whatever the data type.
     */
    private fun getFlowNamesToFailOrCancelForFinalPhase(
        finalPhase: Phase,
        dataType: Int
    ): List<String> {
        return when (finalPhase) {
            Phase.HTTP_REQUEST -> listOf(INSTRUMENTATION_FLOW_IDENTIFIER_REQUEST)
            Phase.HTTP_RESPONSE -> listOfNotNull(
                INSTRUMENTATION_FLOW_IDENTIFIER_RESPONSE,
                getProcessingFlowNameForDataType(dataType)
            )

            Phase.COMPLETE -> listOf(
                INSTRUMENTATION_FLOW_IDENTIFIER_RESPONSE,
                INSTRUMENTATION_FLOW_IDENTIFIER_PROCESSING
            )
        }
    }

    /**
     * Media and initialization loads share "track" and manifests get "manifest"; null makes
     * onLoadEnded report nothing for the load.
     */
    private fun getFlowNameForDataType(dataType: Int): String? {
        return when (dataType) {
            DATA_TYPE_MEDIA, DATA_TYPE_MEDIA_INITIALIZATION -> {
                INSTRUMENTATION_FLOW_IDENTIFIER_TRACK_DOWNLOAD
            }

            DATA_TYPE_MANIFEST -> {
                INSTRUMENTATION_FLOW_IDENTIFIER_MANIFEST_DOWNLOAD
            }

            else -> null
        }
    }

    /**
     * Names the processing flow started with the response; null means no processing flow.
     */
    private fun getProcessingFlowNameForDataType(dataType: Int): String? {
        return when (dataType) {
            DATA_TYPE_MEDIA, DATA_TYPE_MEDIA_INITIALIZATION -> {
                INSTRUMENTATION_FLOW_IDENTIFIER_PROCESSING_CONTAINER_DOWNLOAD
            }

            DATA_TYPE_MANIFEST -> {
                INSTRUMENTATION_FLOW_IDENTIFIER_MANIFEST_PROCESSING
            }

            else -> null
        }
    }

    /**
     * Only audio, video and text get a nested track flow; other track types give null and that
     * level is skipped.
     */
    private fun getFlowNameForTrackType(trackType: Int): String? {
        return when (trackType) {
            TRACK_TYPE_AUDIO -> INSTRUMENTATION_FLOW_IDENTIFIER_TRACK_DOWNLOAD_AUDIO
            TRACK_TYPE_VIDEO -> INSTRUMENTATION_FLOW_IDENTIFIER_TRACK_DOWNLOAD_VIDEO
            TRACK_TYPE_TEXT -> INSTRUMENTATION_FLOW_IDENTIFIER_TRACK_DOWNLOAD_TEXT
            else -> null
        }
    }

    /**
     * Returns the stored map for the key, or stores and returns a new empty one.
     */
    private fun getOrPutPhaseMap(
        uri: String,
        position: Long? = null,
        length: Long? = null
    ): HashMap<Phase, Long> {
        val key = createLoadKey(uri, position, length)
        return loadPhases[key] ?: HashMap<Phase, Long>().also { loadPhases[key] = it }
    }

    private fun removePhaseMap(
        uri: String,
        position: Long? = null,
        length: Long? = null
    ): HashMap<Phase, Long>? = loadPhases.remove(createLoadKey(uri, position, length))

    /**
     * Joins the URI with dash-prefixed position and length, e.g. "seg.m4s", 0 and 1000 give
     * "seg.m4s-0-1000"; a null part adds nothing.
     */
    private fun createLoadKey(requestUrl: String, position: Long?, length: Long?) =
        "${requestUrl}${position.formatLong()}${length.formatLong()}"

    /**
     * Renders a non-null value as a dash followed by the number, and null as nothing.
     */
    private fun Long?.formatLong() = if (this != null) "-$this" else ""

    internal companion object {

        /**
         * Reason passed to every cancelFlow call.
         */
        private const val LOAD_CANCELED_REASON = "GenericLoadCanceled"

        /**
         * Component name used for every flow this class starts.
         */
        private const val INSTRUMENTATION_COMPONENT = "Exoplayer"

        private const val INSTRUMENTATION_FLOW_IDENTIFIER_MANIFEST_DOWNLOAD =
            "manifest"

        private const val INSTRUMENTATION_FLOW_IDENTIFIER_MANIFEST_PROCESSING =
            "interpretation"

        private const val INSTRUMENTATION_FLOW_IDENTIFIER_TRACK_DOWNLOAD = "track"

        private const val INSTRUMENTATION_FLOW_IDENTIFIER_TRACK_DOWNLOAD_AUDIO =
            "audio"

        private const val INSTRUMENTATION_FLOW_IDENTIFIER_TRACK_DOWNLOAD_VIDEO =
            "video"

        private const val INSTRUMENTATION_FLOW_IDENTIFIER_TRACK_DOWNLOAD_TEXT =
            "text"

        private const val INSTRUMENTATION_FLOW_IDENTIFIER_PROCESSING_CONTAINER_DOWNLOAD =
            "container"

        /**
         * Parent flow identifier for every data-type flow.
         */
        private const val INSTRUMENTATION_FLOW_IDENTIFIER_MEDIA_ENGINE_LOAD =
            "default"
        private const val INSTRUMENTATION_FLOW_IDENTIFIER_REQUEST =
            "http.request"
        private const val INSTRUMENTATION_FLOW_IDENTIFIER_RESPONSE =
            "http.response"
        /**
         * Same value as the manifest processing name, so for manifest loads the COMPLETE list
         * names the flow that handleHttpResponsePhase started.
         */
        private const val INSTRUMENTATION_FLOW_IDENTIFIER_PROCESSING =
            "interpretation"

        /**
         * Keys of the extras map attached to the data-type, track-type and request flows.
         */
        private const val INSTRUMENTATION_EXTRAS_KEY_URL = "url"
        private const val INSTRUMENTATION_EXTRAS_KEY_BYTE_RANGE_START = "byte_range_start"
        private const val INSTRUMENTATION_EXTRAS_KEY_BYTE_RANGE_END = "byte_range_end"
        private const val INSTRUMENTATION_EXTRAS_KEY_START_TIME_US = "start_time_us"
        private const val INSTRUMENTATION_EXTRAS_KEY_END_TIME_US = "end_time_us"
        private const val INSTRUMENTATION_EXTRAS_KEY_TYPE = "type"
        private const val INSTRUMENTATION_EXTRAS_VALUE_TYPE_MEDIA = "media"
        private const val INSTRUMENTATION_EXTRAS_VALUE_TYPE_INITIALIZATION = "init"

        // Player data type, track type and unset time values
        private const val TIME_UNSET = Long.MIN_VALUE + 1
        /**
         * Compared against MediaLoadData.dataType.
         */
        private const val DATA_TYPE_MEDIA = 1
        private const val DATA_TYPE_MEDIA_INITIALIZATION = 2
        private const val DATA_TYPE_MANIFEST = 4
        /**
         * Compared against MediaLoadData.trackType.
         */
        private const val TRACK_TYPE_AUDIO = 1
        private const val TRACK_TYPE_VIDEO = 2
        private const val TRACK_TYPE_TEXT = 3
    }

}
