/*
 * Drives pause ads for each stream state from the player. A streaming state that allows pause ads
 * hands control to ShowPauseAdUseCase; any other state hides the pause ad. Each PauseAdResult
 * fires its slot impression beacons at once, logs telemetry, then launches a waiter under
 * pauseWaitersJob. For a shown ad the waiter fires ad impressions, runs hidePauseAdUseCase, then
 * fires ad and slot complete beacons. For other results it waits for playback to resume and fires
 * only slot complete beacons. listen and the result handler share the slot type index.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.common.Http
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.sdk.pauseads.domain.PauseAdBeacon
import com.veltavo.adtech.sdk.pauseads.telemetry.PauseAdsTelemetryLogger
import com.ralranex.adtech.common.Duration
import com.ralranex.adtech.common.toMilliseconds
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.launch
import timber.log.Timber

const val PAUSE_ADS_INTERACTOR_LOG_TAG: String = "PauseAdsInteractor"
const val PAUSE_ADS_SLOT: String = "PauseAdSlotBeacons"
/**
 * One ad complete or impression beacon is dispatched per URL in these lists.
 */
val PauseAd.completionCount: Int get() = events.completes.size
val PauseAd.impressionCount: Int get() = events.impressions.size

internal class PauseAdsInteractor(
    private val playerUIAdapter: PlayerUIAdapter,
    private val showPauseAdUseCase: ShowPauseAdUseCase,
    private val hidePauseAdUseCase: HidePauseAdUseCase,
    private val dispatchBeaconsUseCase: DispatchPauseAdBeaconUseCase,
    private val dispatchSlotBeaconsUseCase: DispatchPauseAdSlotBeaconUseCase,
    private val telemetryLogger: PauseAdsTelemetryLogger?,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) {

    /**
     * SupervisorJob keeps one failed beacon dispatch from cancelling the others; the work runs on
     * ioDispatcher.
     */
    private val beaconsScope = CoroutineScope(ioDispatcher + SupervisorJob())

    /** Parent of the coroutines that wait for unpause or hiding; cancelled when listen ends. */
    private val pauseWaitersJob = SupervisorJob()

    /**
     * Tracks the current slot type index within the current stream.
     * Resets to 0 for each new [Stream]. Increments each time a pause ad slot
     * is triggered.
     */
    private var pauseAdSlotTypeIndex: Int = 0

    /**
     * Suspends while playerEvents.streams emits. collectLatest cancels the block for the previous
     * stream state when a new one arrives, so only one stream's showPauseAdUseCase call runs at a
     * time.
     */
    suspend fun listen(playerEvents: PlayerEvents) {
        // onCompletion runs however the collection ends, cancellation included, and stops pending
        // waiters. Beacon dispatches launched straight into beaconsScope are not children of
        // pauseWaitersJob and keep going.
        playerEvents.streams.onCompletion { pauseWaitersJob.cancelChildren() }.collectLatest { streamState ->
            pauseAdSlotTypeIndex = 0
            when {
                streamState is StreamStates.Streaming && streamState.stream.pauseAdsEnabledForStream -> {
                    val stream = streamState.stream
                    showPauseAdUseCase(stream, playerEvents) { result ->
                        handlePauseAdResult(result, stream, playerEvents)
                    }
                }
                else -> {
                    if (streamState is StreamStates.Streaming) {
                        Timber.tag("PauseAdsInteractor")
                        Timber.d("Pause ads are disabled for this stream")
                    }
                    // Reached for every non-streaming state and for streams with pause ads
                    // disabled.
                    playerUIAdapter.hidePauseAd()
                }
            }
        }
    }

    /**
     * Called once per pause result. It counts the ads for beacon reporting, claims a slot type
     * index, fires slot impressions, then logs telemetry and launches the matching waiter.
     */
    private fun handlePauseAdResult(result: PauseAdResult, stream: Stream, playerEvents: PlayerEvents) {
        val pausedAt = result.pauseState
        val slotBeacons = result.slotBeacons
        // Ad count reported with slot beacons: 1 whenever a PauseAd exists, even if its creative
        // was invalid or failed to load, else 0.
        val count = when (result) {
            is PauseAdResult.Shown -> 1
            is PauseAdResult.NoAd -> 0
            is PauseAdResult.InvalidCreative -> 1
            is PauseAdResult.Error -> if (result.pauseAd != null) 1 else 0
        }
        val startTime = pausedAt.wallClock
        // Post-increment: the first pause in a stream gets index 0, the next 1, and so on until
        // listen resets it.
        val slotType = pauseAdSlotTypeIndex++

        // Fire slot impression beacons immediately - the slot is valid regardless of ad availability.
        fireSlotImpressionBeacons(slotBeacons, stream, pausedAt, count, slotType)

        when (result) {
            is PauseAdResult.Shown -> {
                telemetryLogger?.logPauseAdShownEvent(result.pauseAd)
                // Runs in beaconsScope, so hiding and beacon dispatch continue even if the stream
                // state changes.
                beaconsScope.launch(pauseWaitersJob) {
                    fireBeaconsAndHidePauseAd(result.pauseAd, pausedAt, slotBeacons, stream, playerEvents, count, startTime, slotType)
                }
            }
            is PauseAdResult.InvalidCreative -> {
                telemetryLogger?.logAssetLoadError(result.pauseAd, pausedAt, stream, Exception(result.errorMessage))
                beaconsScope.launch(pauseWaitersJob) {
                    awaitUnpauseAndFireSlotComplete(slotBeacons, stream, pausedAt, playerEvents, count, startTime, slotType)
                }
            }
            is PauseAdResult.NoAd -> {
                telemetryLogger?.logPauseRequestError("No PauseAd available for this stream", pausedAt, stream)
                beaconsScope.launch(pauseWaitersJob) {
                    awaitUnpauseAndFireSlotComplete(slotBeacons, stream, pausedAt, playerEvents, count, startTime, slotType)
                }
            }
            is PauseAdResult.Error -> {
                // Checking telemetryLogger here lets it be smart-cast. With no pauseAd or no
                // logger the else branch runs, and its safe call does nothing when the logger is
                // null.
                if (result.pauseAd != null && telemetryLogger != null) {
                    telemetryLogger.logAssetLoadError(result.pauseAd, pausedAt, stream, result.exception)
                } else {
                    telemetryLogger?.logPauseRequestError("PauseAd request failure", pausedAt, stream)
                }
                beaconsScope.launch(pauseWaitersJob) {
                    awaitUnpauseAndFireSlotComplete(slotBeacons, stream, pausedAt, playerEvents, count, startTime, slotType)
                }
            }
        }
    }

    /**
     * Launches one dispatch per impression URL, so the beacons go out concurrently and in no fixed
     * order. index is the URL's position in the list, and the duration is zero because the slot
     * has just begun.
     */
    private fun fireSlotImpressionBeacons(
        slotBeacons: Stream.SlotBeacons,
        stream: Stream,
        pausedAt: PlaybackStates.Paused,
        adCount: Int,
        slotTypeIndex: Int
    ) {
        val total = slotBeacons.impressionUrls.size
        slotBeacons.impressionUrls.forEachIndexed { index, url ->
            Timber.tag("PauseAdSlotBeacons")
            Timber.d("Firing slot impression beacon [${index + 1}/$total]: $url (typeIndex=$slotTypeIndex)")
            beaconsScope.launch {
                dispatchSlotBeaconsUseCase(
                    PauseAdBeacon.Slot.SlotImpression(Http.Url(url)),
                    index,
                    stream,
                    pausedAt,
                    adCount,
                    Duration(0L),
                    slotTypeIndex
                )
            }
        }
    }

    private fun fireSlotCompleteBeacons(
        slotBeacons: Stream.SlotBeacons,
        stream: Stream,
        pausedAt: PlaybackStates.Paused,
        adCount: Int,
        startTime: Playback.Position,
        slotTypeIndex: Int
    ) {
        val total = slotBeacons.completeUrls.size
        // Elapsed time since the pause, meaningful only when startTime uses the same clock as
        // System.currentTimeMillis. For example, a pause at 10,000 ms and completion at 25,000 ms
        // gives 15,000 ms, shared by every complete beacon of the slot.
        val adBreakDuration = Duration(Playback.Position(System.currentTimeMillis()).toMilliseconds() - startTime.toMilliseconds())
        Timber.tag("PauseAdSlotBeacons")
        Timber.d("Pause ad slot was valid for ${adBreakDuration.toMilliseconds()}ms (typeIndex=$slotTypeIndex)")
        slotBeacons.completeUrls.forEachIndexed { index, url ->
            Timber.tag("PauseAdSlotBeacons")
            Timber.d("Firing slot complete beacon [${index + 1}/$total]: $url")
            beaconsScope.launch {
                dispatchSlotBeaconsUseCase(
                    PauseAdBeacon.Slot.SlotComplete(Http.Url(url)),
                    index,
                    stream,
                    pausedAt,
                    adCount,
                    adBreakDuration,
                    slotTypeIndex
                )
            }
        }
    }

    /**
     * Used for results without a shown ad: the slot still counts and completes when playback
     * resumes.
     */
    private suspend fun awaitUnpauseAndFireSlotComplete(
        slotBeacons: Stream.SlotBeacons,
        stream: Stream,
        pausedAt: PlaybackStates.Paused,
        playerEvents: PlayerEvents,
        adCount: Int,
        startTime: Playback.Position,
        slotTypeIndex: Int
    ) {
        awaitUnpause(playerEvents)
        fireSlotCompleteBeacons(slotBeacons, stream, pausedAt, adCount, startTime, slotTypeIndex)
    }

    /**
     * Suspends until playbackStates emits any state other than Paused. If the flow completes
     * first, first() throws NoSuchElementException and the caller's slot complete beacons are
     * skipped.
     */
    private suspend fun awaitUnpause(playerEvents: PlayerEvents) {
        playerEvents.playbackStates
            .map { it !is PlaybackStates.Paused }
            .filter { it } // wait until the playback resumes
            .first()
    }

    private suspend fun fireBeaconsAndHidePauseAd(
        pauseAd: PauseAd,
        pausedAt: PlaybackStates.Paused,
        slotBeacons: Stream.SlotBeacons,
        stream: Stream,
        playerEvents: PlayerEvents,
        adCount: Int,
        startTime: Playback.Position,
        slotTypeIndex: Int
    ) {
        pauseAd.events.impressions.forEachIndexed { index, url ->
            beaconsScope.launch {
                dispatchBeaconsUseCase(
                    PauseAdBeacon.Ad.Impression(Http.Url(url)),
                    index,
                    pauseAd,
                    stream,
                    pausedAt
                )
            }
        }
        // Everything below waits for this call to return, so the slot duration measured afterwards
        // includes the time until then.
        hidePauseAdUseCase(playerEvents)
        telemetryLogger?.logPauseAdHiddenEvent(pauseAd)
        pauseAd.events.completes.forEachIndexed { index, url ->
            beaconsScope.launch {
                dispatchBeaconsUseCase(
                    PauseAdBeacon.Ad.Complete(Http.Url(url)),
                    index,
                    pauseAd,
                    stream,
                    pausedAt
                )
            }
        }
        fireSlotCompleteBeacons(slotBeacons, stream, pausedAt, adCount, startTime, slotTypeIndex)
    }
}
