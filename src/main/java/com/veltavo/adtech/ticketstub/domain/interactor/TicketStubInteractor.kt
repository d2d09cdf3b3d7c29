/*
 * Shows and hides ticket stub overlay ads as the player's stream state changes, and sends their
 * tracking beacons. For each Streaming state whose ad has a creative, it shows the overlay, waits
 * the ad's time offset, sends impression beacons, waits for the overlay to hide, then sends
 * completion beacons. Any other state hides the overlay. Because states are collected with
 * collectLatest, a new state cancels the sequence still running for the previous one. Beacons run
 * in a separate scope, so that cancellation does not stop requests already launched.
 */
package com.veltavo.adtech.ticketstub.domain.interactor

import com.veltavo.adtech.common.Http
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.SchedulerProvider
import com.veltavo.adtech.core.models.ads.TicketStubAd
import com.veltavo.adtech.ticketstub.domain.TicketStubBeacon
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import timber.log.Timber
import java.util.concurrent.CancellationException

/**
 * The three use case parameters default to instances built from the same collaborators, so tests
 * can pass plain suspend lambdas instead. defaultOverlayDuration reaches only the hide use case.
 */
internal class TicketStubInteractor(
    private val defaultOverlayDuration: Playback.Duration,
    private val defaultTimeOffset: Playback.Duration,
    private val playerUIAdapter: PlayerUIAdapter,
    private val imageRepository: TicketStubImageRepository,
    private val beaconEmitter: TicketStubBeaconEmitter,
    private val eventStreamsAdapter: TicketStubEventStreamsAdapter,
    private val telemetryLogger: TicketStubTelemetryLogger,
    ioDispatcher: CoroutineDispatcher = Dispatchers.IO,
    val schedulerProvider: SchedulerProvider = SchedulerProvider.default,
    private val showTicketStubWhenPlaying: suspend (PlayerEvents, TicketStubAd) -> PlaybackStates.Playing = ShowTicketStubUseCase(
        playerUIAdapter,
        imageRepository,
        telemetryLogger
    ),
    private val hideTicketStubAdAfterDelay: suspend (Playback.Duration?, PlayerEvents) -> PlaybackStates.Progress = HideTicketStubUseCase(
        playerUIAdapter,
        defaultOverlayDuration,
        schedulerProvider
    ),
    private val dispatchTicketStubAdBeacon: suspend (TicketStubBeacon, Int, TicketStubAd, Stream, PlaybackStates.Playing) -> Unit =
        DispatchTicketStubBeaconUseCase(
            beaconEmitter,
            eventStreamsAdapter,
            telemetryLogger
        )
) {
    /**
     * This scope is not a child of the collecting coroutine, so beacons launched here keep running
     * after collectLatest cancels the block that launched them.
     */
    private val beaconsScope = CoroutineScope(ioDispatcher)

    suspend fun listen(events: PlayerEvents) {
        // Every suspension below (showing, the offset delay, waiting to hide) can be cancelled by
        // the next state, which stops the remaining steps for the current ad.
        events.streams.collectLatest { state ->
            when (state) {
                is StreamStates.Streaming -> {
                    val ad = state.stream.ticketStubAd
                    when {
                        // The safe call is true only when both the ad and its creative are
                        // non-null.
                        ad?.creative != null -> {
                            // Only the show call is guarded here; exceptions thrown inside
                            // onSuccess, such as from hiding, propagate out of listen.
                            runCatching {
                                showTicketStubWhenPlaying(
                                    events,
                                    ad
                                )
                            }.onSuccess { lastPlayingState ->
                                telemetryLogger.logTicketStubAdShownEvent(ad)
                                // wait time for offset
                                (ad.timeOffset ?: defaultTimeOffset)
                                    .toMilliseconds()
                                    .let { delay(it) }

                                // Each beacon gets its own coroutine, so the requests run
                                // concurrently and may finish in any order; the index still
                                // records each beacon's position in the list.
                                ad.impressionBeacons
                                    .forEachIndexed { index, beacon ->
                                        beaconsScope.launch {
                                            dispatchTicketStubAdBeacon(
                                                beacon,
                                                index,
                                                ad,
                                                state.stream,
                                                lastPlayingState
                                            )
                                        }
                                    }
                                // This suspends until the overlay is hidden. A null
                                // overlayDuration is passed through, leaving the choice of
                                // fallback to the hide use case.
                                val lastPlayingProgressState =
                                    hideTicketStubAdAfterDelay(ad.overlayDuration, events)

                                telemetryLogger.logTicketStubAdHiddenEvent(ad)

                                // Completion beacons report the positions from the last progress
                                // update before hiding, not the positions from when the ad was
                                // shown.
                                val stoppedPlayingState = PlaybackStates.Playing(
                                    lastPlayingProgressState.streamPosition,
                                    lastPlayingProgressState.contentPosition,
                                    lastPlayingProgressState.wallClock
                                )

                                ad.completionBeacons
                                    .forEachIndexed { i, beacon ->
                                        beaconsScope.launch {
                                            dispatchTicketStubAdBeacon(
                                                beacon,
                                                i,
                                                ad,
                                                state.stream,
                                                stoppedPlayingState
                                            )
                                        }
                                    }
                            }.onFailure { error ->
                                if (error is CancellationException) {
                                    // cancellation ends this emission without reporting an error
                                    return@collectLatest
                                }
                                // Errors and other non-Exception throwables are rethrown, which
                                // ends collection; only Exceptions are reported as creative
                                // loading errors.
                                if (error !is Exception) {
                                    throw error
                                }
                                // Report creative loading errors:
                                telemetryLogger.logCreativeLoadingError(ad, error)
                            }
                        }

                        else -> {
                            // An ad without a creative is reported to telemetry. The general
                            // message below is logged both in this case and when there is no ad at
                            // all.
                            if (ad != null) {
                                Timber.tag(TICKET_STUB_ADS_INTERACTOR_LOG_TAG)
                                Timber.d("Ticket stub ad had no creative.")
                                telemetryLogger.logNullCreativeError(ad)
                            }
                            Timber.tag(TICKET_STUB_ADS_INTERACTOR_LOG_TAG)
                            Timber.d("Will not show ticket stub ad. If Stream has no Ticket Stub Ad.")
                        }
                    }
                }

                else -> playerUIAdapter.hideTicketStubAd()
            }
        }
    }
}

/**
 * Each impression URL string becomes one beacon, in list order, which is the order the indices
 * above come from.
 */
internal val TicketStubAd.impressionBeacons: List<TicketStubBeacon.Impression>
    get() = events.impressions.map {
        TicketStubBeacon.Impression(Http.Url(it))
    }

internal val TicketStubAd.completionBeacons: List<TicketStubBeacon.Complete>
    get() = events.completes.map {
        TicketStubBeacon.Complete(Http.Url(it))
    }

/**
 * Tag applied before each debug log line in this interactor.
 */
internal const val TICKET_STUB_ADS_INTERACTOR_LOG_TAG = "TicketStubAdsInteractor"
