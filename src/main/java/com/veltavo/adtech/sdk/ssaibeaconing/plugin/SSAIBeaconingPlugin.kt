/*
 * Wires up the SSAI client-side beaconing pipeline as soon as the plugin is constructed. The
 * tracker's output events are dispatched through the repository and the results are shared. The
 * telemetry and event-stream consumers subscribe to sent events and to results before the tracker
 * starts listening to the per-playback Stream flow built by streams(). Every coroutine lives in
 * pluginScope, which is cancelled when the player is destroyed.
 */
package com.veltavo.adtech.sdk.ssaibeaconing.plugin

import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.eventstreams.AdTechEventStreamsCallbacks
import com.veltavo.adtech.sdk.AdTechSdk
import com.veltavo.adtech.sdk.core.domain.ActiveRange
import com.veltavo.adtech.sdk.core.domain.PlaybackState
import com.veltavo.adtech.sdk.core.domain.Stream
import com.veltavo.adtech.sdk.core.plugin.flowPlayheadPosition
import com.veltavo.adtech.sdk.core.plugin.toInteractorLinearAd
import com.veltavo.adtech.sdk.playerservices.PlaybackInfoResolutionResult
import com.veltavo.adtech.sdk.playerservices.getPlayerDestroyedObservable
import com.veltavo.adtech.sdk.playerservices.getPlayerExitingObservable
import com.veltavo.adtech.sdk.playerservices.transformLatestStream
import com.veltavo.adtech.sdk.ssaibeaconing.events.SsaiBeaconResult
import com.veltavo.adtech.sdk.ssaibeaconing.events.SsaiBeaconSent
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.processors.processBeaconEventStreams
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.processors.processBeaconResultEvents
import com.veltavo.adtech.sdk.ssaibeaconing.plugin.processors.processBeaconSentEvents
import com.veltavo.adtech.sdk.ssaibeaconing.repository.SsaiClientSideBeaconRepository
import com.veltavo.adtech.sdk.ssaibeaconing.telemetry.SsaiClientSideBeaconTelemetry
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.common.plugin.Plugin
import com.ralranex.adtech.common.Position
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.awaitSingle
import timber.log.Timber

/**
 * Client-side beaconing of SSAI ads: follows the player's active range, playhead and state per
 * stream, lets [beaconsTracker] decide which VAST beacons are due (impression, quartiles,
 * complete, break start and end), sends them through [clientSideBeaconRepository] and reports
 * what was sent and how the server answered to telemetry and the event streams.
 */
class SSAIBeaconingPlugin(
    val playerEvents: EventConsumer,
    val overlayEvents: OverlayEventConsumer,
    val sessionState: StateFlow<AdTechSdk.SessionMetadata>,
    private val beaconsTracker: BeaconsTracker,
    private val clientSideBeaconRepository: SsaiClientSideBeaconRepository,
    private val telemetry: SsaiClientSideBeaconTelemetry? = null,
    private val eventStreamsCallback: AdTechEventStreamsCallbacks? = null,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default,
    rxSchedulerProvider: SchedulerProvider = SchedulerProvider.default,
) : Plugin {

    override val name: String = "ssai-beaconing-plugin"

    override val version: String? = null

    /**
     * SupervisorJob keeps one failing child coroutine from cancelling its siblings or the scope.
     */
    private val pluginScope = CoroutineScope(SupervisorJob() + coroutineDispatcher)

    /**
     * Adapts the RxJava 2 computation scheduler to RxJava 3 for the player streams by posting each
     * task to it.
     */
    private val computation = Schedulers.from { rxSchedulerProvider.computation().scheduleDirect(it) }

    init {
        Timber.d("Initialize SSAI Beaconing Plugin")
        pluginScope.launch {
            // Suspends until the first player-destroyed event, then cancels every coroutine
            // started below, including the tracker's listen call.
            playerEvents.getPlayerDestroyedObservable().take(1).awaitSingle()
            Timber.d("Tear-down SSAI Beaconing Plugin")
            pluginScope.cancel()
        }

        // The consumers subscribe before the tracker runs, so no beacon it reports is missed.
        val beaconEvents = beaconsTracker.outputEvents
        // shareIn with Eagerly starts dispatching at once, so beacons are dispatched a single time
        // for all collectors of results instead of once per collector.
        val results = beaconEvents.dispatchSsaiBeacons(clientSideBeaconRepository)
            .shareIn(pluginScope, SharingStarted.Eagerly)
        // UNDISPATCHED runs the body on the calling thread until its first suspension instead of
        // waiting for the dispatcher.
        pluginScope.launch(start = CoroutineStart.UNDISPATCHED) {
            processBeaconSentEvents(beaconEvents.filterIsInstance<SsaiBeaconSent>(), telemetry)
        }
        pluginScope.launch(start = CoroutineStart.UNDISPATCHED) {
            results.filterIsInstance<SsaiBeaconResult>().processBeaconResultEvents(telemetry)
        }
        eventStreamsCallback?.let { callbacks ->
            pluginScope.launch(start = CoroutineStart.UNDISPATCHED) {
                // Merges due beacons and their results into one flow for the callbacks; this
                // consumer exists only when callbacks were given.
                merge(beaconEvents, results).processBeaconEventStreams(callbacks)
            }
        }
        // listen receives the flow of Stream values, one for each playback that resolves
        // successfully.
        pluginScope.launch { beaconsTracker.listen(streams()) }
    }

    /**
     * Builds a Stream for each playback event that transformLatestStream hands over, and uses the
     * resolution result to obtain the session id and the selected stream.
     */
    private fun streams() =
        transformLatestStream<Stream>(playerEvents, computation) { event, resolution, _ ->
            val liveContent = event.contentMetadata.initialStreamMode.isLiveContent()
            // The stateIn collectors are children of this scope, so coroutineScope does not return
            // while they run, and the playhead and state flows stay alive for this playback.
            coroutineScope {
                // Started eagerly, before resolution is awaited, so that changes during resolution
                // are not lost; Position(0) and Init(0) are the values until the first event
                // arrives.
                val playheadState = playerEvents.flowPlayheadPosition(liveContent, computation)
                    .stateIn(this, SharingStarted.Eagerly, Position(0L))
                val playbackState = flowPlaybackState(liveContent)
                    .stateIn(this, SharingStarted.Eagerly, PlaybackState.Init(Position(0L)))
                // Suspends until playback info resolution finishes; any result other than Success
                // leaves this playback without a Stream.
                val result = resolution.await()
                if (result is PlaybackInfoResolutionResult.Success) {
                    // The conflated buffer keeps only the newest range change when the tracker is
                    // slower; a linear ad range becomes an ad range, and any other range becomes a
                    // chapter that starts at its start time.
                    val activeRange = playerEvents.activeRangeChangeObservable.asFlow()
                        .buffer(Channel.CONFLATED)
                        .map { change ->
                            when (val range = change.range) {
                                is LinearAdRange -> range.toInteractorLinearAd()
                                else -> ActiveRange.Chapter(Position(range.startTimeMs.value))
                            }
                        }
                    // isManifestDynamic follows the stream mode actually selected, while
                    // liveContent above follows the requested initial mode, so the two can differ.
                    emit(
                        Stream(
                            playbackId = result.playbackInfoResolutionEndEvent.sessionId,
                            contentId = event.contentMetadata.id,
                            isManifestDynamic = result.selectedStream.streamMode.isLiveContent(),
                            activeRange = activeRange,
                            playbackState = playbackState,
                            playheadState = playheadState,
                        )
                    )
                }
            }
        }

    /**
     * Playing, paused, seeking and the first frame, each at the playhead the tracker follows;
     * exiting when the session ends or the player goes away.
     */
    private fun flowPlaybackState(isLive: Boolean) =
        merge(
            playerEvents.playbackStateEventsObservable.asFlow().mapNotNull { event ->
                val playhead = Position(
                    if (isLive) event.playheadData.pdtData else event.playheadData.streamPlayheadMs.value
                )
                // Live playheads come from pdtData and on-demand playheads from the stream
                // playhead, and a seek also carries its target position. Events not listed map to
                // null and are skipped, and the conflated buffer below hands a slow tracker only
                // the latest state.
                when (event) {
                    is PlaybackStateEvent.FirstFrameRenderEvent -> PlaybackState.Init(playhead)
                    is PlaybackStateEvent.PlayingEvent -> PlaybackState.Playing(playhead)
                    is PlaybackStateEvent.PausedEvent -> PlaybackState.Paused(playhead)
                    is PlaybackStateEvent.SeekStartEvent ->
                        PlaybackState.Seeking(playhead, Position(event.intendedSeekPosition.value))
                    else -> null
                }
            },
            playerEvents.getPlayerExitingObservable().asFlow().map { PlaybackState.Exiting },
        ).buffer(Channel.CONFLATED)
}
