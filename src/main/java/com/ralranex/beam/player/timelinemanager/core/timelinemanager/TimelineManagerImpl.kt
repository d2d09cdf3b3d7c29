/*
 * Turns player events into a live timeline, an active-range state and seek decisions for the
 * current stream. The init block collects the event consumer's progress, playback-state and
 * timed-metadata streams and feeds them into internal flows. When a playable resolves,
 * loadStreamInfo builds stream metadata and load starts a per-stream job. That job wires a
 * timeline provider, a seek mediator and a range boundary detector together and forwards their
 * output into the public flows. resetForNewStream must run before each new load so the old
 * stream's job and state are cleared first.
 */
package com.ralranex.beam.player.timelinemanager.core.timelinemanager

import com.veltavo.player.common.core.StreamTime
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.models.ManifestSeekableRange
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackPosition
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.models.getStreamInfo
import com.veltavo.player.common.models.timeline.LeafRange
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.common.models.timeline.extensions.getPlaybackPosition
import com.veltavo.player.utils.log.PLogger
import com.ralranex.beam.player.timelinemanager.common.TimelineManager
import com.ralranex.beam.player.timelinemanager.common.boundarydetector.RangeBoundaryDetectorFactory
import com.ralranex.beam.player.timelinemanager.common.extensions.toTimelineManagerPeriods
import com.ralranex.beam.player.timelinemanager.common.models.ActiveRangeState
import com.ralranex.beam.player.timelinemanager.common.models.PlaybackState
import com.ralranex.beam.player.timelinemanager.common.models.StreamManifestType
import com.ralranex.beam.player.timelinemanager.common.models.StreamMetadata
import com.ralranex.beam.player.timelinemanager.common.models.TimedMetadata
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.ProgrammaticSeekResponse
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekMediationResponse
import com.ralranex.beam.player.timelinemanager.common.models.seekmediator.SeekRequest
import com.ralranex.beam.player.timelinemanager.common.seekablerange.ManifestSeekableRangeProvider
import com.ralranex.beam.player.timelinemanager.common.seekmediator.SeekMediatorManagerContract
import com.ralranex.beam.player.timelinemanager.common.seekmediator.SeekMediatorManagerFactory
import com.ralranex.beam.player.timelinemanager.common.timelineprovider.TimelineProviderFactory
import com.ralranex.beam.player.timelinemanager.core.boundarydetector.playheadpositionbased.PlayheadPositionBasedBoundaryDetectorFactory
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.collect
import kotlinx.coroutines.Dispatchers

internal class TimelineManagerImpl(
    private val config: TimelineManagerConfig,
    override val eventConsumer: EventConsumer,
    private val timelineProviderFactory: TimelineProviderFactory,
    private val seekMediatorManagerFactory: SeekMediatorManagerFactory,
    private val rangeBoundaryDetectorFactory: RangeBoundaryDetectorFactory = PlayheadPositionBasedBoundaryDetectorFactory(
        config.boundaryDetectionStrategy,
        config.maximumProgressIntervalMs,
        config.detectRangeEndEpsilonMs
    ),
    private val coroutineContext: CoroutineContext = Dispatchers.Default,
    override val manifestSeekableRangeUpdates: SharedFlow<ManifestSeekableRange>,
) : TimelineManager {
    /**
     * Owns every coroutine started here, including the shareIn flows; destroy cancels it.
     */
    private val timelineManagerScope = CoroutineScope(coroutineContext)

    /**
     * Stays null until the stream job creates a mediator, so mediateSeek needs its fallback.
     */
    private var seekMediatorManager: SeekMediatorManagerContract? = null
    private var streamJob: Job? = null
    internal var playable: Playable? = null

    /**
     * Set by loadStreamInfo; chooses whether playhead positions come from program date time or
     * from stream position.
     */
    private var isDynamic = false
    /**
     * Progress and seek-start playheads are dropped until the first frame renders, and each new
     * resolution start clears it again.
     */
    internal var isFirstFrameRendered = false
    internal var isWatchFromLiveEdgeSelected = false

    override val timeline = MutableStateFlow<Timeline?>(null)
    override val activeRange = MutableStateFlow<ActiveRangeState?>(null)
    override val programmaticSeekRequests =
        MutableSharedFlow<ProgrammaticSeekResponse.ProgrammaticSeek>()
    /**
     * Started eagerly with no replay, so collectors that subscribe later only see changes made
     * after they subscribe.
     */
    override val activeRangeChanged: SharedFlow<Pair<LeafRange, Boolean>> = activeRange.filterNotNull().map {
        val (rangeChanged, rangeResolved) = it
        Pair(rangeChanged, rangeResolved)
    }.shareIn(timelineManagerScope, SharingStarted.Eagerly, 0)

    // Emits the active range once its completion resolves to true.
    override val rangeCompleted: SharedFlow<LeafRange> = activeRange.mapLatest {
        // Because mapLatest is used, a new or null active range cancels the await on the previous
        // range's completion.
        if (it == null) return@mapLatest null
        // Suspends until the completion deferred resolves; a false result emits nothing.
        if (it.completed.await()) {
            it.activeRange
        } else null
    }.filterNotNull().shareIn(timelineManagerScope, SharingStarted.Eagerly, 0)

    private val playbackStateUpdates = MutableStateFlow<PlaybackState>(PlaybackState.Paused)
    /**
     * Has no replay or buffer, so a playhead emitted while no detector is collecting is lost.
     */
    private val playheadMs =
        MutableSharedFlow<StreamTime>()
    /**
     * A StateFlow, so a timeline provider created later still gets the latest metadata list.
     */
    private val timedMetadataUpdates =
        MutableStateFlow<List<TimedMetadata>>(emptyList())


    init {
        timelineManagerScope.launch {
            launch {
                // Runs as its own child, so the progress and state collectors do not block one
                // another.
                eventConsumer.playbackProgressObservable.collect {
                    if (isFirstFrameRendered) playheadChanged(getPlayheadPositionMs(it.playheadData))
                }
            }

            launch {
                eventConsumer.playbackStateEventsObservable.collect {
                    when (it) {
                        is PlaybackStateEvent.PlaybackInfoResolutionStartEvent -> {
                            // A new resolution hides playheads again until the first frame
                            // renders, and records whether playback starts at the live edge.
                            isFirstFrameRendered = false
                            isWatchFromLiveEdgeSelected =
                                it.contentMetadata.initialPlaybackPosition == PlaybackPosition.LiveEdgePosition
                        }

                        is PlaybackStateEvent.FirstFrameRenderEvent -> {
                            isFirstFrameRendered = true
                            // If the first rendered frame comes from a fallback stream, the
                            // timeline is rebuilt from the fallback stream info.
                            if (it.streamInfo.type == StreamInfo.Type.FALLBACK) {
                                loadStreamInfo(StreamInfo.Type.FALLBACK)
                            }
                        }

                        is PlaybackStateEvent.SeekStartEvent -> {
                            if (isFirstFrameRendered) playheadChanged(it.intendedSeekPosition)
                        }

                        else -> {}
                    }
                    // Runs after the per-event handling above, for every event, including the ones
                    // matched there.
                    it.toPlaybackState()?.let(::playbackStateChanged)
                }
            }

            launch {
                eventConsumer.playbackStateEventsObservable.collect {
                    when (it) {
                        is PlaybackStateEvent.PlaybackInfoResolutionEndEvent -> {
                            // Stored before loadStreamInfo so that it reads this playable; a null
                            // playable is stored but loads nothing.
                            playable = it.playable
                            if (it.playable != null) loadStreamInfo(StreamInfo.Type.PRIMARY)
                        }

                        else -> {}
                    }
                }
            }

            launch {
                eventConsumer.timedMetadataEventObservable.collect {
                    timedMetadataUpdated(it.metadata.map {
                        TimedMetadata(it.scheme, it.messageData)
                    })
                }
            }
        }
    }

    /**
     * Dynamic streams use the program date time data; static streams use the stream playhead in
     * milliseconds.
     */
    private fun getPlayheadPositionMs(playheadData: PlayheadData): StreamTime {
        return if (isDynamic) {
            StreamTime(playheadData.pdtData)
        } else {
            playheadData.streamPlayheadMs
        }
    }

    /**
     * Everything for one stream runs under streamJob, so one cancel stops the provider, mediator,
     * detector and forwarders together.
     */
    private fun load(streamMetadata: StreamMetadata) {
        resetForNewStream()
        val manifestSeekableRangeProvider =
            ManifestSeekableRangeProvider(timelineManagerScope, manifestSeekableRangeUpdates)
        streamJob = timelineManagerScope.launch {
            val timelineProvider = timelineProviderFactory.create(
                streamMetadata,
                timedMetadataUpdates,
                manifestSeekableRangeProvider, this
            )
            val seekMediationManager = seekMediatorManagerFactory.create(
                timeline,
                this, manifestSeekableRangeProvider, isWatchFromLiveEdgeSelected
            )
            // Assigned inside the coroutine, so a seek that arrives before this line gets the
            // default Allowed response.
            seekMediatorManager = seekMediationManager
            val rangeBoundaryDetector =
                rangeBoundaryDetectorFactory.create(
                    timeline,
                    playbackStateUpdates,
                    playheadMs,
                    seekMediationManager,
                    this
                )
            launch {
                // Passes the mutable flow as the collector, so each provider timeline is written
                // straight into the public timeline.
                timelineProvider.timelineUpdates.collect(timeline)
            }
            launch {
                rangeBoundaryDetector.activeRangeState.collect(activeRange)
            }
            launch {
                seekMediationManager.programmaticSeekRequests.collect(programmaticSeekRequests)
            }
        }
    }

    /**
     * For example, a live PRIMARY stream sets isDynamic to true and loads DYNAMIC metadata. A
     * missing stream info of that type only logs and leaves the current stream running.
     */
    internal fun loadStreamInfo(streamInfoType: StreamInfo.Type) {
        val streamInfo = playable?.getStreamInfo(streamInfoType)
        if (streamInfo != null) {
            PLogger.d("Load $streamInfoType StreamInfo: $streamInfo")
            isDynamic = streamInfo.streamMode.isLiveContent()
            // A missing timeline payload is passed as an empty string.
            load(
                StreamMetadata(
                    "gmss",
                    if (isDynamic) StreamManifestType.DYNAMIC else StreamManifestType.STATIC,
                    mapOf(
                        "ssaiInfo" to (streamInfo.timelinePayload ?: ""),
                        "videoPeriods" to streamInfo.toTimelineManagerPeriods()
                    )
                )
            )
        } else PLogger.d("No $streamInfoType stream info available in playable: $playable")
    }

    /**
     * Emission is launched so callers on the event collectors never suspend here.
     */
    internal fun playbackStateChanged(playbackState: PlaybackState) {
        timelineManagerScope.launch {
            playbackStateUpdates.emit(playbackState)
        }
    }

    /**
     * Launched because emitting to the unbuffered playhead flow can suspend until the detector
     * collects it.
     */
    private fun playheadChanged(playheadPosition: StreamTime) {
        timelineManagerScope.launch {
            playheadMs.emit(playheadPosition)
        }
    }

    private fun resetForNewStream() {
        // Cancels the old job first, so its forwarders cannot write stale values after the
        // clearing below.
        streamJob?.cancel()
        timeline.value = null
        // Cancels a pending completion so no await stays suspended on a range that is being
        // discarded.
        activeRange.value?.completed?.cancel()
        activeRange.value = null
        // Back to Paused, matching the initial state a new stream starts from.
        playbackStateUpdates.value = PlaybackState.Paused
    }

    internal fun timedMetadataUpdated(timedMetadata: List<TimedMetadata>) {
        timelineManagerScope.launch {
            timedMetadataUpdates.emit(timedMetadata)
        }
    }

    /**
     * Null means the event leaves the state unchanged. For example, PlayingEvent maps to Playing,
     * BufferingEndEvent maps to null, and any other unlisted event maps to Paused.
     */
    internal fun PlaybackStateEvent.toPlaybackState(): PlaybackState? {
        return when (this) {
            is PlaybackStateEvent.PlayingEvent -> PlaybackState.Playing
            is PlaybackStateEvent.FirstFrameRenderEvent,
            is PlaybackStateEvent.BufferingEndEvent,
            is PlaybackStateEvent.SeekEndEvent,
            -> null

            else -> PlaybackState.Paused
        }
    }

    override fun destroy() {
        // Cancels the whole scope, so the init collectors and shared flows stop as well, and this
        // manager cannot load another stream.
        timelineManagerScope.cancel()
    }

    override fun endStream() {
        // Clears the stream state but keeps the event collectors running, so a later resolution
        // can load again.
        resetForNewStream()
    }

    override fun mediateSeek(seekRequest: SeekRequest): SeekMediationResponse {
        // With no mediator yet, every seek is allowed to its requested position, converted with
        // the current isDynamic flag.
        return seekMediatorManager?.mediateSeek(seekRequest)
            ?: SeekMediationResponse.Allowed(
                seekRequest.seekDestinationPositionMs.getPlaybackPosition(
                    isDynamic
                )
            )
    }

}
