/*
 * Builds the single Gemius Stream for one playback and emits it to the collector once playback
 * info resolution succeeds. collectStreams waits for the resolution result, then derives several
 * flows in its own scope: volume with mute applied, the timeline, playheads, and player states.
 * Those flows are started eagerly with stateIn and stop when the scope is cancelled. The playhead
 * mapper (VOD or live) is chosen once from the stream mode and shared by the playhead flow, the
 * state reducer and the initial playhead. reduceState folds PlaybackStateEvents into
 * PlaybackState.
 */
package com.veltavo.adtech.sdk.gemius

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.services.PlayerViewSizeProvider
import com.veltavo.adtech.gemius.PlaybackState
import com.veltavo.adtech.gemius.Playhead
import com.veltavo.adtech.gemius.Stream
import com.veltavo.adtech.sdk.playerservices.PlaybackFlowCollector
import com.veltavo.adtech.sdk.playerservices.PlaybackInfoResolutionResult
import com.veltavo.adtech.sdk.playerservices.StreamEnded
import com.veltavo.adtech.sdk.playerservices.asRx3
import com.veltavo.adtech.sdk.playerservices.playbackId
import com.veltavo.player.common.core.PlaybackType
import com.veltavo.player.common.events.AudioStateChangeEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.TimelineUpdatedEvent
import com.veltavo.player.common.models.PlayheadData
import com.veltavo.player.common.models.StreamMode
import com.veltavo.player.common.models.timeline.Timeline
import com.veltavo.player.utils.SystemVolumeChangeObserver
import io.reactivex.rxjava3.kotlin.Observables
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.plus
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.flow.channelFlow
import timber.log.Timber

@Suppress("LongParameterList")
internal suspend fun CoroutineScope.collectStreams(
    gemiusPlugin: GemiusPlugin,
    audioVolumeRepository: SystemVolumeChangeObserver,
    sizeProvider: PlayerViewSizeProvider,
    streamFlowCollector: PlaybackFlowCollector<in Stream>,
    adBreakBegin: PlaybackStateEvent.PlaybackInfoResolutionStartEvent,
    playbackInfoResult: Deferred<PlaybackInfoResolutionResult>,
    streamEnded: Deferred<StreamEnded>,
    activeRange: Flow<TimelineUpdatedEvent>
) {
    // The first playhead lookup starts before awaiting the resolution result, so it runs alongside
    // it; it is awaited only just before the Stream is emitted.
    val firstPlayheadData = async { gemiusPlugin.firstPlayheadDataAsync() }

    val result = playbackInfoResult.await()

    // A result that is not Success emits nothing, and the function simply returns.
    if (result is PlaybackInfoResolutionResult.Success) {
        if (!result.selectedStream.isGemiusEnabled()) {
            Timber.d("Not tracking because Gemius capability was disabled in the playback response.")
            return
        }
        Timber.d("Creating Gemius Stream Session for ${result.playbackInfoResolutionEndEvent.sessionId}")

        val volumeEvents = gemiusPlugin.playerEvents.audioStateChangedObservable
            .observeOn(gemiusPlugin.schedulerProvider.computation().asRx3())

        // Emits false first, so the volume can be combined before any mute event arrives.
        val mutes = volumeEvents
            .ofType(AudioStateChangeEvent.MuteStateChangeEvent::class.java)
            .map { event -> gemiusMuteState(event) }
            .startWithItem(false)
        val volume = audioVolumeRepository.listen()

        // A muted player reports zero volume
        val volumeMuteState = Observables.combineLatest(volume, mutes) { level, muted ->
            if (muted) 0 else (level * GEMIUS_MAX_VOLUME).toInt()
        }

        // CONFLATED keeps only the newest volume when the consumer is slower, so stale levels are
        // dropped rather than queued.
        val volumeEventFlow = volumeMuteState.asFlow().buffer(Channel.CONFLATED)

        // If the stream has already ended, no volume values are produced; otherwise the conflated
        // flow is relayed through takeUntil together with streamEnded.
        val volumeEvents2 = if (streamEnded.isCompleted) {
            emptyFlow()
        } else {
            channelFlow { takeUntil(volumeEventFlow, streamEnded) }
        }

        // The volume observer is registered when collection starts and unregistered on completion
        // with the cause. stateIn with an initial value of 100 gives readers a volume before the
        // first combined value arrives.
        val volumeEventsWithStreamStart = volumeEvents2
            .onStart { registerVolumeObserver(audioVolumeRepository) }
            .onCompletion { unregisterVolumeObserver(audioVolumeRepository, it) }
            .stateIn(
                scope = this,
                started = SharingStarted.Eagerly,
                initialValue = 100
            )

        val ending = async { streamEnding(streamEnded) }

        // True for every stream mode other than StreamMode.Channel; it selects timeline tracking
        // and the VOD playhead mapper.
        val sinkChannel = result.selectedStream.streamMode != StreamMode.Channel

        // The timeline is only tracked for streams that are not channels. Collected unconfined, so the
        // timeline already replayed is in the state before the stream below reads its duration.
        val timelineState: StateFlow<Timeline?>? = if (sinkChannel) {
            activeRange.map { event -> event.timeline }
                .stateIn(scope = this + Dispatchers.Unconfined, started = SharingStarted.Eagerly, initialValue = null)
        } else {
            null
        }

        // Non-channel streams map playheads with toGemiusVodPlayhead, and channel streams map them
        // with toGemiusLivePlayhead.
        val playheadMapper: (PlayheadData) -> Playhead = if (sinkChannel) {
            { data -> data.toGemiusVodPlayhead() }
        } else {
            { data -> data.toGemiusLivePlayhead() }
        }

        // Until the player reports a playhead, readers see position 0 for both fields.
        val playheads =
            gemiusPlugin
                .playhead()
                .map { data -> playheadMapper(data) }
                .stateIn(
                    scope = this,
                    started = SharingStarted.Eagerly,
                    initialValue = Playhead(Playback.Position(0L), Playback.Position(0L))
                )

        // scan folds each PlaybackStateEvent through reduceState starting from Init, and
        // distinctUntilChanged drops repeats of equal states. The UNLIMITED buffer queues every
        // state so none is lost. Collection stops at streamEnded, or never starts if it has
        // already completed.
        val states = gemiusPlugin.playerEvents.allEventsObservable
            .observeOn(gemiusPlugin.schedulerProvider.computation().asRx3()).ofType(PlaybackStateEvent::class.java)
            .scan<PlaybackState>(PlaybackState.Init) { state, event ->
                reduceState(playheadMapper, timelineState, state, event)
            }.distinctUntilChanged()
            .asFlow()
            .buffer(Channel.UNLIMITED)
            .run {
                if (streamEnded.isCompleted) emptyFlow() else takeUntil(streamEnded)
            }
            .stateIn(
                scope = this,
                started = SharingStarted.Eagerly,
                initialValue = PlaybackState.Init
            )

        val activeRanges = streamFlowCollector.activeRangeChanges
            .toMaterialTypes()

        // Counts as VOD only for AUTO or CONTINUOUS playback types; every other type is false.
        val isVodPlayback = adBreakBegin.contentMetadata.playbackType.run {
            this == PlaybackType.AUTO || this == PlaybackType.CONTINUOUS
        }

        // A null first playhead falls back to position 0 for both fields.
        val initialPlayhead = firstPlayheadData.await()?.let { data ->
            playheadMapper(data)
        } ?: run {
            Timber.d("Could not detect initial playhead from FirstFrameRender event. Using 0.")
            Playhead(Playback.Position(0L), Playback.Position(0L))
        }

        // The content duration is read once from the timeline state's current value here; it is
        // null for channel streams or when no timeline has arrived yet.
        streamFlowCollector.emit(
            Stream(
                ending,
                activeRanges,
                states,
                playheads,
                volumeEventsWithStreamStart,
                initialPlayhead,
                result.selectedStream.streamMode.toGemiusDomain(),
                adBreakBegin.playbackId,
                isVodPlayback,
                sizeProvider.playerViewSize,
                adBreakBegin.contentMetadata.analyticsId,
                timelineState?.value?.totalContentRangeDuration,
                adBreakBegin.contentMetadata.channelName
            )
        )
    }
}

private fun gemiusMuteState(event: AudioStateChangeEvent.MuteStateChangeEvent) = event.isMuted

/**
 * Maps playing, paused, buffering and seek-start events to new states using the shared playhead
 * mapper; any other event keeps the current state.
 */
private fun reduceState(
    mapper: (PlayheadData) -> Playhead,
    timelineState: StateFlow<Timeline?>?,
    state: PlaybackState,
    event: PlaybackStateEvent
): PlaybackState {
    return when (event) {
        is PlaybackStateEvent.PlayingEvent -> {
            PlaybackState.Playing(mapper(event.playheadData))
        }
        is PlaybackStateEvent.PausedEvent -> {
            PlaybackState.Paused(mapper(event.playheadData))
        }
        is PlaybackStateEvent.BufferingStartEvent -> {
            // Buffering that follows a seek keeps the Seeked state, so the seek target is not
            // replaced by a buffering playhead.
            if (state is PlaybackState.Seeked) {
                state
            } else {
                PlaybackState.Buffering(mapper(event.playheadData))
            }
        }
        is PlaybackStateEvent.SeekStartEvent -> {
            // The seek target is taken from the intended seek position, not the current playhead.
            // The current playhead goes into the second argument.
            val position = Playback.Position(event.intendedSeekPosition.timeMs)
            PlaybackState.Seeked(
                Playhead(
                    position,
                    timelineState?.value?.let { timeline -> position.toContentPosition(timeline) } ?: position
                ),
                mapper(event.currentPlayheadData)
            )
        }
        else -> {
            // Events not handled above, including the resolution events, leave the state
            // unchanged.
            state
        }
    }
}
