/*
 * Turns player events into video-view beacons for each stream played. The init block starts two
 * coroutines in one supervisor scope. One waits for the player to be destroyed and then cancels
 * the scope. The other runs a block for each playback: it awaits playback-info resolution, checks
 * the live or VOD beaconing flag, reads the video-view URLs from the first timeline update, then
 * tracks watched time. The tracking's totals and beacon index are locals that last only for that
 * playback, and each beacon found goes to dispatchVideoViewBeacon.
 */
package com.veltavo.adtech.sdk.videoview.plugin

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.playerservices.PlaybackInfoResolutionResult
import com.veltavo.adtech.sdk.playerservices.clientStreamType
import com.veltavo.adtech.sdk.playerservices.getPlayerDestroyedObservable
import com.veltavo.adtech.sdk.playerservices.playbackId
import com.veltavo.adtech.sdk.playerservices.transformLatestStream
import com.veltavo.adtech.sdk.videoview.domain.PlaybackSessionInfo
import com.veltavo.adtech.sdk.videoview.domain.VideoViewBeaconState
import com.veltavo.adtech.sdk.videoview.repository.VideoViewRepository
import com.veltavo.adtech.sdk.videoview.telemetry.VideoViewTelemetry
import com.veltavo.adtech.ssaibeaconing.SsaiBeaconingConfig
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.plugin.Plugin
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.Position
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.awaitSingle

/**
 * Sends the video-view beacons of the stream being played. Once its playback info is resolved, and
 * when client-side beaconing is enabled for its stream type, the content played between progress
 * events while the player is playing adds up to the content watched; each beacon time of the
 * video-view timeline it reaches sends the stream's video-view URL with `ct`/`init` filled in.
 */
class VideoViewPlugin(
    private val playerEvents: EventConsumer,
    private val config: SsaiBeaconingConfig,
    private val repository: VideoViewRepository,
    private val telemetry: VideoViewTelemetry?,
    private val eventStreamsCallbacks: AdTechEventStreamsCallbacks? = null,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
    private val rxSchedulerProvider: SchedulerProvider = SchedulerProvider.default,
) : Plugin {

    override val name: String = "video-view-plugin"
    override val version: String = "1.0.0"

    /**
     * A SupervisorJob keeps a failure in one child coroutine from cancelling the other, so the
     * scope ends through the cancel on player destruction.
     */
    private val pluginScope = CoroutineScope(SupervisorJob() + dispatcher)

    // The player's event streams are RxJava 3; this runs their callbacks on the provider's scheduler.
    private val computation = Schedulers.from { rxSchedulerProvider.computation().scheduleDirect(it) }

    init {
        pluginScope.launch {
            // Suspends until the first player-destroyed event. Cancelling the scope then also
            // stops the tracking coroutine and any progress loop in flight.
            playerEvents.getPlayerDestroyedObservable().take(1).awaitSingle()
            pluginScope.cancel()
        }
        pluginScope.launch {
            // The block gets the playback start, a deferred resolution result and the timeline
            // updates of one playback. Any early return sends no beacons for that playback, and a
            // result other than Success is one such return.
            transformLatestStream<Unit>(playerEvents, computation) { start, resolution, timelineUpdates ->
                val resolved = resolution.await() as? PlaybackInfoResolutionResult.Success ?: return@transformLatestStream
                val stream = resolved.selectedStream
                val enabled = if (stream.streamMode.isLiveContent()) {
                    config.enableClientSideBeaconingForLive
                } else {
                    config.enableClientSideBeaconingForVod
                }
                if (!enabled) return@transformLatestStream
                // Suspends until the first timeline update and reads its data once, so URLs in
                // later updates are not used for this playback.
                val timelineData = timelineUpdates.first().timeline.getData()
                val videoViewUrls = timelineData.videoViewUrls
                if (videoViewUrls.isNullOrEmpty()) return@transformLatestStream
                val sessionInfo = PlaybackSessionInfo(
                    contentId = start.contentMetadata.id,
                    playbackId = start.playbackId,
                    playbackType = start.contentMetadata.playbackType,
                    sessionId = timelineData.streamProviderSessionId.orEmpty(),
                    streamMode = stream.streamMode,
                    clientStreamType = resolved.playbackInfoResolutionEndEvent.playable.clientStreamType,
                    playlistId = stream.playlistId,
                )
                // Passing this scope makes the stateIn collector a child here, so it is cancelled
                // together with the rest of the block.
                coroutineScope { trackWatchedContent(this, videoViewUrls, sessionInfo) }
            }.collect()
        }
    }

    private suspend fun trackWatchedContent(scope: CoroutineScope, videoViewUrls: List<String>, sessionInfo: PlaybackSessionInfo) {
        // With SharingStarted.Eagerly, collection starts at once and the value reads NotPlaying
        // until the first PlayingEvent. Events mapped to null leave the last state unchanged.
        val playbackState = playerEvents.playbackStateEventsObservable.observeOn(computation).asFlow()
            .mapNotNull { event ->
                when (event) {
                    is PlaybackStateEvent.PlayingEvent -> PlaybackState.Playing(Position(event.playheadData.streamPlayheadMs.value))
                    is PlaybackStateEvent.PausedEvent,
                    is PlaybackStateEvent.SeekStartEvent,
                    is PlaybackStateEvent.BufferingStartEvent,
                    is PlaybackStateEvent.PlaybackCompleteEvent -> PlaybackState.NotPlaying
                    else -> null
                }
            }.stateIn(scope, SharingStarted.Eagerly, PlaybackState.NotPlaying)

        // Index of the next beacon to look for. It only moves forward, by one for each beacon
        // sent.
        var beaconIndex = 0
        var contentWatched = Duration(0L)
        var streamWatched = Duration(0L)
        var last: ProgressEvent? = null
        // Each counted event adds the forward movement of the content and stream playheads since
        // the previous event. For example, content positions of 10000 and then 12500 ms while
        // playing add 2500 ms.
        playerEvents.playbackProgressObservable.observeOn(computation).asFlow().collect { progress ->
            val current = ProgressEvent(
                Position(progress.playheadData.contentPlayheadMs.value),
                Position(progress.playheadData.streamPlayheadMs.value),
            )
            // The baseline moves even when the event is not counted. So if a seek from 10 s to 60
            // s produces a progress event at 60 s before playing resumes, the next event at 61 s
            // adds 1 s, not 51 s.
            val previous = last
            last = current
            // Only what is played counts: nothing while paused, seeking or buffering, nor backwards.
            if (playbackState.value !is PlaybackState.Playing) return@collect
            val previousWatched = contentWatched
            // The very first event has no previous one and adds nothing. A backward or unchanged
            // position adds nothing either.
            if (previous != null && current.contentPosition > previous.contentPosition) {
                contentWatched += current.contentPosition - previous.contentPosition
            }
            if (previous != null && current.streamPosition > previous.streamPosition) {
                streamWatched += current.streamPosition - previous.streamPosition
            }
            // The check gets the index and the content watched before and after this step, and
            // returns either null or the beacon to send. Null leaves the index as it is and sends
            // nothing. One check per event means at most one beacon per progress event.
            val beacon = checkBeaconTimelineForTotalContentWatched(beaconIndex, previousWatched, contentWatched, videoViewUrls)
                ?: return@collect
            beaconIndex++
            dispatchVideoViewBeacon(
                VideoViewBeaconState(beacon, current.contentPosition, current.streamPosition, contentWatched, streamWatched, sessionInfo),
                repository,
                eventStreamsCallbacks,
                telemetry,
            )
        }
    }
}
