/*
 * Collects instrumentation reports per playback session in bounded deques and turns them into
 * forensics payloads that go out through the event emitter. Playback events keep the manifest URL
 * and content metadata up to date, and this instance is passed to the payload builder along with
 * the JSON instance. In error modes an error event triggers dispatch from the cache. In timeout
 * mode a repeating timer flushes every session, and a full deque is sent early. All reads and
 * writes of the cache map synchronize on the map itself, because the timer task runs on the
 * timer's own thread.
 */
package com.veltavo.player.eventmanager

import com.veltavo.player.PlaybackISDKReporterSink
import com.veltavo.player.PlaybackISDKReporterSink.Configuration.ForensicInstrumentationDispatchMode
import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamInfo
import com.veltavo.player.reporting.ISDKEventEmitter
import com.veltavo.player.reporting.model.EventReportData
import com.veltavo.player.reporting.model.InstrumentationFlowReportData
import com.veltavo.player.reporting.model.PlaybackEventReportData
import com.veltavo.player.reporting.toPlaybackForensicsPayload
import kotlinx.serialization.json.Json
import java.util.Timer
import java.util.TimerTask

/**
 * Batches instrumentation events per playback session along with the playback context
 * and dispatches them as forensics payloads.
 *
 * @param isdkEventEmitter The event emitter used for emitting events.
 * @param configuration The configuration object for the PlaybackISDKReporterSink.
 * @param json The JSON serialization and deserialization object.
 * @constructor Create a new ForensicEventManager object.
 */
class ForensicEventManager(
    private val isdkEventEmitter: ISDKEventEmitter,
    private val configuration: PlaybackISDKReporterSink.Configuration,
    private val json: Json = Json { explicitNulls = false }
) : EventsManager {
    // Keyed by playback session id. Each deque is capped at sinkMaxReportPerBatch entries in
    // onInstrumentationData, and here that value only sets the map's initial capacity.
    private val cachedForensicsInstrumentationData = HashMap<String, ArrayDeque<InstrumentationFlowReportData>>(
        PlayerGlobalScope.instrumentationConfiguration.sinkMaxReportPerBatch
    )

    // A cancelled java.util.Timer cannot schedule new tasks, so a reset replaces this instance
    // instead of reusing it.
    private var dispatchTimer: Timer = Timer()

    // Mutable data
    var manifestUrl: String? = null
    // Replaced at every resolution start, and getEditId reads its id.
    var contentMetadata: ContentMetadata? = null

    init {
        // Only timeout mode needs the periodic flush, while the error modes dispatch on demand.
        if (configuration.forensicInstrumentationDispatchMode == ForensicInstrumentationDispatchMode.ON_TIMEOUT) {
            // No reset is needed because the fresh timer has nothing scheduled yet.
            setupDispatchTimer(false)
        }
    }

    // Private
    private fun dispatchCachedInstrumentationData(playbackSessionId: String?) {
        // Guards against the timer thread flushing while event callbacks read or change the same
        // map.
        synchronized(cachedForensicsInstrumentationData) {
            // A null id is the flush-all path, used by the timer, by flush() and by an error event
            // that has no session id.
            if (playbackSessionId == null) {
                // flush everything...
                cachedForensicsInstrumentationData.keys.forEach {
                    // A deque whose payload conversion yields null is skipped without emitting
                    // anything, but it is still cleared below.
                    cachedForensicsInstrumentationData[it]?.let { dataDequeue ->
                        dataDequeue.toPlaybackForensicsPayload(this, json)?.let { payload ->
                            isdkEventEmitter.emitPayload(payload)
                        }
                    }
                }
                // Clearing once after the loop avoids changing the key set while it is iterated.
                // The timer is then rebuilt, so the next periodic flush is a full timeout from
                // now.
                cachedForensicsInstrumentationData.clear()
                // reset timer...
                setupDispatchTimer(true)
            } else {
                // Only this session's deque is sent and the others stay cached. The key is removed
                // afterwards even if there was no deque or no payload was built.
                cachedForensicsInstrumentationData[playbackSessionId]?.let { cachedForensicsInstrumentationData ->
                    cachedForensicsInstrumentationData.toPlaybackForensicsPayload(this, json)?.let { payload ->
                        isdkEventEmitter.emitPayload(payload)
                    }
                }
                // dispatched-cleanup
                cachedForensicsInstrumentationData.remove(playbackSessionId)
            }
        }
    }

    private fun onFirstFrameRenderEvent(playbackEvent: PlaybackStateEvent.FirstFrameRenderEvent) {
        // Overwrites any URL taken from resolution end with the URL of the stream that actually
        // rendered.
        manifestUrl = playbackEvent.streamInfo.url
    }

    private fun onPlaybackInfoResolutionEndEvent(playbackEvent: PlaybackStateEvent.PlaybackInfoResolutionEndEvent) {
        val playable = playbackEvent.playable
        // A null playable or a missing PRIMARY stream sets manifestUrl to null, which clears the
        // previous value.
        val streamInfo: StreamInfo? = playable?.run { getStreamInfo(StreamInfo.Type.PRIMARY) }
        manifestUrl = streamInfo?.url
    }

    private fun onPlaybackInfoResolutionStartEvent(
        playbackResolutionStartEvent: PlaybackStateEvent.PlaybackInfoResolutionStartEvent
    ) {
        contentMetadata = playbackResolutionStartEvent.contentMetadata
    }

    // With shouldReset true, the current timer and its pending task are cancelled before a new
    // timer is created.
    private fun setupDispatchTimer(shouldReset: Boolean) {
        if (shouldReset) {
            dispatchTimer.cancel()
            dispatchTimer = Timer()
        }
        val timeoutInMillis = PlayerGlobalScope.instrumentationConfiguration.sinkBatchTimeoutMs
        // The delay and the period are equal. For example, with 30000 ms the first flush comes
        // after 30 s and then one follows every 30 s.
        dispatchTimer.schedule(object : TimerTask() {
            override fun run() {
                dispatchCachedInstrumentationData(null)
            }
        }, timeoutInMillis, timeoutInMillis)
    }

    // Returns true only for error payloads while something is cached. The check is on the whole
    // map, not on the error's own session.
    private fun shouldReportForensicsEvent(eventData: EventReportData): Boolean {
        (eventData as? PlaybackEventReportData)?.payload?.let {
            (it as? PlaybackStateEvent.ErrorEvent)?.let { errorEvent ->
                when (configuration.forensicInstrumentationDispatchMode) {
                    // Handled and unhandled errors both qualify.
                    ForensicInstrumentationDispatchMode.ON_ANY_ERROR -> {
                        synchronized(cachedForensicsInstrumentationData) {
                            return cachedForensicsInstrumentationData.isNotEmpty()
                        }
                    }

                    // Only an unhandled error counts as fatal here.
                    ForensicInstrumentationDispatchMode.ON_FATAL_ERROR -> {
                        synchronized(cachedForensicsInstrumentationData) {
                            return (!errorEvent.isHandled && cachedForensicsInstrumentationData.isNotEmpty())
                        }
                    }

                    // Falls through to the false result below.
                    ForensicInstrumentationDispatchMode.ON_TIMEOUT -> {
                        // NO-OP, handled by timeout
                    }
                }
            }
        }
        return false
    }

    // Public
    override fun onEventData(eventReportData: EventReportData) {
        (eventReportData as? PlaybackEventReportData)?.payload?.let {
            when (it) {
                is PlaybackStateEvent.FirstFrameRenderEvent -> {
                    onFirstFrameRenderEvent(it)
                }

                is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> {
                    onPlaybackInfoResolutionStartEvent(it)
                }

                is PlaybackStateEvent.PlaybackInfoResolutionEndEvent -> {
                    onPlaybackInfoResolutionEndEvent(it)
                }

                else -> {
                    // no-op
                }
            }
        }
        // Dispatches the error's session. A null playbackSessionId takes the flush-all path, which
        // also restarts the periodic timer.
        if (shouldReportForensicsEvent(eventReportData)) {
            dispatchCachedInstrumentationData(eventReportData.playbackSessionId)
        }
    }

    override fun onInstrumentationData(instrumentationData: InstrumentationFlowReportData) {
        // Reports without a session id are never cached.
        val playbackSessionId = instrumentationData.playbackSessionId ?: return

        with(PlayerGlobalScope.instrumentationConfiguration) {
            synchronized(cachedForensicsInstrumentationData) {
                cachedForensicsInstrumentationData.getOrPut(playbackSessionId) { ArrayDeque<InstrumentationFlowReportData>() }.run {
                    // A lastIndex of max − 1 means the deque is already full. For example, with a
                    // max of 50 the deque holds 50 entries when lastIndex is 49.
                    if (lastIndex == (sinkMaxReportPerBatch - 1)) {
                        when (configuration.forensicInstrumentationDispatchMode) {
                            // The error modes keep a sliding window, where the oldest report is
                            // dropped and the new one is appended, so the size stays at the max.
                            ForensicInstrumentationDispatchMode.ON_FATAL_ERROR,
                            ForensicInstrumentationDispatchMode.ON_ANY_ERROR -> {
                                // your data has expired at this point....
                                removeFirst()
                            }

                            ForensicInstrumentationDispatchMode.ON_TIMEOUT -> {
                                // The JVM monitor is reentrant, so this nested synchronized
                                // dispatch does not deadlock. The dispatch removes the key before
                                // the put below.
                                dispatchCachedInstrumentationData(playbackSessionId)
                                cachedForensicsInstrumentationData[playbackSessionId] = ArrayDeque(listOf(instrumentationData))
                                // Returning skips addLast so the report is not stored twice.
                                return
                            }
                        }
                    }
                    addLast(instrumentationData)
                }
            }
        }
    }

    override fun flush() {
        // Timeout mode sends everything that is cached, while the error modes discard it unsent.
        when (configuration.forensicInstrumentationDispatchMode) {
            ForensicInstrumentationDispatchMode.ON_TIMEOUT -> {
                dispatchCachedInstrumentationData(null)
            }

            else -> {
                synchronized(cachedForensicsInstrumentationData) {
                    cachedForensicsInstrumentationData.clear()
                }
            }
        }
    }
}
