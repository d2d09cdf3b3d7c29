/*
 * Adapts the player's RxJava event streams into the SharedFlows that pause-ad logic consumes:
 * stream states with pause-ad metadata, whether the active range is a chapter, simplified playback
 * states, and UI events. streams resolves each playback, stores how far main content starts into
 * the stream, and emits a Streaming state for every timeline update under the current session
 * metadata. mapPlaybackEvent reads that stored offset to shift paused content positions, so the
 * mutable field preMainContentNonAdDuration is state shared between the two. Until streams has
 * resolved a stream, the offset is zero and paused positions pass through unchanged. Every Rx
 * chain observes on the computation scheduler and is shared in overlayScope.
 */
package com.veltavo.adtech.sdk.pauseads.playerservices

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.Capability
import com.veltavo.adtech.sdk.playerservices.getIsCapabilityDisabled
import com.veltavo.player.common.models.StreamInfo
import android.view.MotionEvent
import com.veltavo.adtech.common.OptionalResult
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.common.models.DeviceType
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.core.models.SessionMetadata
import com.veltavo.adtech.sdk.compat.services.playbackStartType
import com.veltavo.adtech.sdk.compat.services.streamType
import com.veltavo.adtech.sdk.pauseads.domain.interactor.PlaybackStates
import com.veltavo.adtech.sdk.pauseads.domain.interactor.PlayerEvents
import com.veltavo.adtech.sdk.pauseads.domain.interactor.PlayerUiEvents
import com.veltavo.adtech.sdk.pauseads.domain.interactor.Stream
import com.veltavo.adtech.sdk.pauseads.domain.interactor.StreamStates
import com.veltavo.adtech.sdk.pir.services.buildFreewheelDeviceId
import com.veltavo.adtech.sdk.playerservices.PlaybackInfoResolutionResult
import com.veltavo.adtech.sdk.playerservices.asRx3
import com.veltavo.adtech.sdk.playerservices.clientStreamType
import com.veltavo.adtech.sdk.playerservices.playbackId
import com.veltavo.adtech.sdk.playerservices.transformLatestStream
import com.veltavo.adtech.sdk.playerservices.wallClock
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.LifecycleEvent
import com.veltavo.player.common.events.PlaybackEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.ScrubActionEvent
import com.veltavo.player.common.models.timeline.ChapterRange
import com.veltavo.player.ui.common.events.UIInteractionEvent
import com.veltavo.player.ui.common.events.UIInteractionSource
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.rx3.asFlow
import timber.log.Timber

/**
 * Subtracts the pre-main duration only once the position has reached it. Example: with an offset
 * of 30000 ms, a position of 45000 becomes 15000, while 20000 stays 20000, so the result never
 * drops below zero.
 */
internal fun calculateAdjustedContentPositon(
    contentTimePosition: Playback.Position,
    preMainContentDuration: Playback.Duration
): Playback.Position =
    if (contentTimePosition >= Playback.Position(preMainContentDuration.toMilliseconds()))
        contentTimePosition.minus(preMainContentDuration)
    else
        contentTimePosition

/**
 * Returns the start of the first period typed "main", in the same units as that period's start. It
 * falls back to 0 when the info is null, has no periods, or has no main period.
 */
internal fun StreamInfo?.getMainContentStartPosition() = Playback.Position(
    this?.periods?.firstOrNull { it.type == "main" }?.start
        ?: 0
)

/**
 * Pause ads count as enabled unless the stream explicitly disables the PAUSE_ADS capability.
 */
internal fun StreamInfo.isPauseAdsEnabled(): Boolean {
    return !getIsCapabilityDisabled(Capability.PAUSE_ADS)
}

class PauseAdsPlayerEventsImpl(
    playerEvents: EventConsumer,
    overlayScope: CoroutineScope,
    sessionFlow: Flow<SessionMetadata>,
    deviceType: DeviceType,
    schedulerProvider: SchedulerProvider = SchedulerProvider.default
) : PlayerEvents {
    // The player's event streams are RxJava 3; this runs their callbacks on the provider's scheduler.
    private val computation = schedulerProvider.computation().asRx3()

    /**
     * Written by the streams collector each time a playback resolves and read by mapPlaybackEvent
     * on the computation scheduler; it stays zero until the first resolution.
     */
    private var preMainContentNonAdDuration: Playback.Duration = Playback.Duration(0L)

    /**
     * Emits StreamInitiating first. If playback-info resolution is not a Success, it returns with
     * no further states. The flow is shared Lazily with replay 0, so the upstream starts with the
     * first subscriber and later subscribers miss states already emitted.
     */
    override val streams: SharedFlow<StreamStates> =
        transformLatestStream<StreamStates>(playerEvents, computation) { playbackResolutionStart, playbackInfoResolution, timelineUpdates ->
            emit(StreamStates.StreamInitiating)
            val (playbackInfoResolutionEndEvent, selectedStream) =
                (playbackInfoResolution.await() as? PlaybackInfoResolutionResult.Success) ?: return@transformLatestStream
            // Subtracting Position(0) turns the main-content start into a Duration. For example,
            // main content starting at 30000 gives an offset of 30000.
            preMainContentNonAdDuration = selectedStream.getMainContentStartPosition() - Playback.Position(0L)
            val pauseAdsEnabledForStream = selectedStream.isPauseAdsEnabled()

            // collectLatest cancels the running timeline collection whenever new session metadata
            // arrives and restarts it with that metadata. A null limitAdTracking is treated as
            // false when building the freewheel device id, but is stored as-is in
            // isLimitedAdTracking.
            sessionFlow.collectLatest { sessionMetadata ->
                timelineUpdates.collect { timelineUpdate ->
                    val timelineData = timelineUpdate.timeline.getData()

                    // Non-linear ads without a type are treated as pause ads as well
                    val pauseAd = timelineData.nonLinearAdData
                        .find { it.type == "pause" || it.type == null }
                        ?.toPauseAd()

                    // A Streaming state is emitted for every timeline update.
                    emit(
                        StreamStates.Streaming(
                            Stream(
                                pauseAdsEnabledForStream = pauseAdsEnabledForStream,
                                pauseAd = pauseAd,
                                pauseAdMetaData = Stream.PauseAdMetadata(
                                    freewheelDeviceId = buildFreewheelDeviceId(
                                        sessionMetadata.advertisingId,
                                        deviceType,
                                        sessionMetadata.limitAdTracking ?: false
                                    ),
                                    playbackId = playbackInfoResolutionEndEvent.playbackId,
                                    sessionId = sessionMetadata.sessionId,
                                    editId = playbackResolutionStart.contentMetadata.id,
                                    adId = sessionMetadata.advertisingId,
                                    freewheelDeviceType = deviceType.deviceLabel,
                                    iabUsbPrivacy = sessionMetadata.consentManagementMetadata?.iabUSPrivacy,
                                    isLimitedAdTracking = sessionMetadata.limitAdTracking
                                ),
                                playbackId = playbackInfoResolutionEndEvent.playbackId,
                                playbackStartType = playbackResolutionStart.contentMetadata.playbackStartType,
                                videoId = playbackResolutionStart.contentMetadata.id,
                                streamType = selectedStream.streamType,
                                streamProviderSessionId = timelineData.streamProviderSessionId,
                                clientStreamType = playbackInfoResolutionEndEvent.playable.clientStreamType
                            )
                        )
                    )
                }
            }
        }.shareIn(overlayScope, SharingStarted.Lazily, 0)

    /**
     * Shared Eagerly with replay 1, so it starts when this object is constructed and a late
     * subscriber gets the current value. distinctUntilChanged drops repeats, and conflate keeps
     * only the newest value for a slow collector.
     */
    override val activeRegionIsChapter: SharedFlow<Boolean> =
        playerEvents.activeRangeChangeObservable
            .observeOn(computation)
            .map { it.range is ChapterRange }
            .distinctUntilChanged()
            .asFlow()
            .conflate()
            .shareIn(overlayScope, SharingStarted.Eagerly, 1)

    /**
     * Events that map to null come back as a non-Success OptionalResult and are filtered out by
     * ofType. Consecutive equal states are dropped, and the latest state is replayed to new
     * subscribers while any subscriber is active.
     */
    override val playbackStates: SharedFlow<PlaybackStates> =
        Observable.merge(
            playerEvents.playbackStateEventsObservable,
            playerEvents.scrubActionEventObservable,
            playerEvents.lifecycleEventObservable
        )
            .observeOn(computation)
            .map(this::mapPlaybackEvent)
            .ofType(OptionalResult.Success::class.java)
            .map { it.value as PlaybackStates }
            .distinctUntilChanged()
            .asFlow()
            .conflate()
            .shareIn(overlayScope, SharingStarted.WhileSubscribed(), 1)

    /**
     * Only UIInteractionEvents pass, and unmapped interactions are filtered out. There is no
     * distinctUntilChanged here, so repeated key presses or touch-ups each reach subscribers, and
     * nothing is replayed.
     */
    override val playerUiEvents: SharedFlow<PlayerUiEvents> =
        playerEvents.uiEventObservable
            .observeOn(computation)
            .ofType(UIInteractionEvent::class.java)
            .map { it.mapUiInteraction() }
            .ofType(OptionalResult.Success::class.java)
            .map { it.value as PlayerUiEvents }
            .asFlow()
            .conflate()
            .shareIn(overlayScope, SharingStarted.WhileSubscribed(), 0)

    /**
     * Only the five event types below produce a state; any other PlaybackEvent becomes null and is
     * removed by the ofType filter in playbackStates.
     */
    private fun mapPlaybackEvent(event: PlaybackEvent): OptionalResult<PlaybackStates> = when (event) {
        is PlaybackStateEvent.PausedEvent -> {
            // Only the content position is shifted by the pre-main offset; the stream position and
            // wall clock below are taken unchanged from the playhead data.
            val contentPosition = calculateAdjustedContentPositon(
                Playback.Position(event.playheadData.contentPlayheadMs.timeMs),
                preMainContentNonAdDuration
            )
            Timber.d("For DynamicPauseAds: Original content position: ${Playback.Position(event.playheadData.contentPlayheadMs.timeMs)}, mainStartPos: $preMainContentNonAdDuration calculated content position: $contentPosition")
            PlaybackStates.Paused(
                Playback.Position(event.playheadData.streamPlayheadMs.timeMs),
                contentPosition,
                event.playheadData.wallClock
            )
        }

        is PlaybackStateEvent.PlayingEvent -> PlaybackStates.Playing
        is PlaybackStateEvent.SeekStartEvent -> PlaybackStates.Seeking
        is ScrubActionEvent -> PlaybackStates.Scrubbing
        is LifecycleEvent.OnStop -> PlaybackStates.Exiting
        else -> null
    }.toOptionalResult()

    /**
     * Any key press counts, but a touch counts only on ACTION_UP, so down and move events produce
     * nothing.
     */
    private fun UIInteractionEvent.mapUiInteraction(): OptionalResult<PlayerUiEvents> = when (val source = this.source) {
        is UIInteractionSource.KeyPress -> PlayerUiEvents.KeyPress
        is UIInteractionSource.Touch -> when (source.touchEvent.action) {
            MotionEvent.ACTION_UP -> PlayerUiEvents.TouchUp
            else -> null
        }

        else -> null
    }.toOptionalResult()
}
