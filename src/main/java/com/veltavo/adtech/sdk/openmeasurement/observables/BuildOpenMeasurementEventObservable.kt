/*
 * Converts player, UI and overlay event streams into streams of OpenMeasurementInputEvent. The ad
 * builder shares the active range change stream and uses it both to cut playback progress into one
 * window per range change and to pair each window with its range. It keeps only linear ad ranges
 * and, for each ad in turn, emits AdStarted, then quartile events, then AdEnded. The other
 * builders map single events through a when block. Unmatched events become null there, and
 * toOptionalResult with filterEmpty removes them, so only recognised events reach subscribers.
 */
package com.veltavo.adtech.sdk.openmeasurement.observables

import android.content.res.Configuration.ORIENTATION_LANDSCAPE

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.common.filterEmpty
import com.veltavo.adtech.common.toOptionalResult
import com.veltavo.adtech.sdk.ad.ui.event.ServerSideAdOverlayInteractionEvent
import com.veltavo.adtech.sdk.ad.ui.event.ServerSideAdOverlayObstructingViewsEvent
import com.veltavo.adtech.sdk.openmeasurement.models.OpenMeasurementInputEvent
import com.veltavo.adtech.sdk.playerservices.getDataRx
import com.veltavo.player.common.events.EventConsumer
import com.veltavo.player.common.events.OverlayEventConsumer
import com.veltavo.player.common.events.PlaybackProgressEvent
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.common.events.PlayerUIEvent
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.timeline.LinearAdRange
import com.veltavo.player.ui.common.events.ScreenOrientationChangeEvent
import com.veltavo.player.ui.common.events.UIInteractionEvent
import com.veltavo.player.ui.common.events.UIInteractionSource

import kotlin.math.floor

import com.veltavo.adtech.sdk.compat.toV2
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Quartile index values, computed as floor of elapsed ad time over ad duration times
 * QUARTILE_COUNT. Only indexes 1, 2 and 3 produce events. Index 0 is the first quarter, before any
 * quartile is reached. Index 4 or more means the playhead is at or past the ad end. Negative
 * values come from a playhead before the ad start. All of these fall into the else branch and are
 * dropped.
 */
private const val AD_FIRST_QUARTILE: Int = 1
private const val AD_SECOND_QUARTILE: Int = 2
private const val AD_THIRD_QUARTILE: Int = 3
/**
 * Scale factor that turns the elapsed fraction of the ad into a quartile index from 0 to 4.
 */
private const val QUARTILE_COUNT = 4

// -------------------- Ad ------------------ //

/**
 * Generate an observable of [OpenMeasurementInputEvent] from the provided [EventConsumer]
 *
 * @param playerEvents the [EventConsumer] of the player
 *
 * @return the corresponding observable of [OpenMeasurementInputEvent]
 */
internal fun buildOpenMeasurementAdEventObservable(
    playerEvents: EventConsumer,
    playable: Playable?,
    sessionId: String
) : Observable<OpenMeasurementInputEvent> =
    playerEvents.activeRangeChangeObservable.toV2().share().let { activeRangeChangeObservable ->
        playerEvents.playbackProgressObservable.toV2()
            .window(activeRangeChangeObservable) { activeRangeChangeObservable }
            .zipWith(activeRangeChangeObservable) { window, rangeChange ->
                window to rangeChange.range
            }
            .filter { (_, range) -> range is LinearAdRange }
            .ofType(Pair::class.java)

            //Map the progress of each linear ad to its quartile events
            .concatMap { (window, range) ->
                @Suppress("UNCHECKED_CAST")
                val progressObservable = window as Observable<PlaybackProgressEvent>
                // The earlier filter only let LinearAdRange values through, so this cast holds for
                // every pair reaching concatMap.
                val linearAdRange = range as LinearAdRange
                // Worked example for an ad starting at 10000 ms that lasts 20000 ms. At a playhead
                // of 15000 the value is 5000 / 20000 * 4 = 1.0, which gives index 1 and
                // AdFirstQuartile. At 24999 the value is 2.9998, which floors to 2 and gives
                // AdMidPoint. distinctUntilChanged emits each index once while progress stays in
                // the same quarter. startWith places AdStarted first, after both data lookups in
                // Single.zip succeed. concatWith adds AdEnded when the window completes, which
                // happens at the next range change. concatMap keeps the events of consecutive ads
                // from interleaving.
                progressObservable
                    //Map the playhead position to its quartile index
                    .map { progress ->
                        floor((progress.playheadData.streamPlayheadMs.value -
                                linearAdRange.startTimeMs.value).toDouble()
                                / linearAdRange.durationMs.value * QUARTILE_COUNT
                        ).toInt()

                    }
                    //Don't emit the same quartile twice
                    .distinctUntilChanged()
                    //Map to output events
                    .map { quartile ->
                        when (quartile) {
                            AD_FIRST_QUARTILE -> OpenMeasurementInputEvent.AdFirstQuartile
                            AD_SECOND_QUARTILE -> OpenMeasurementInputEvent.AdMidPoint
                            AD_THIRD_QUARTILE -> OpenMeasurementInputEvent.AdThirdQuartile
                            else -> null
                        }.toOptionalResult()
                    }
                    .filterEmpty()
                    .startWith(
                        Single.zip(
                            linearAdRange.getDataRx(),
                            linearAdRange.parent.getDataRx()
                        ) { linearAdData, adBreakData ->
                                OpenMeasurementInputEvent.AdStarted(
                                    Playback.Duration(linearAdRange.durationMs.value),
                                    adBreakData.type,
                                    linearAdData.verifications,
                                    linearAdData,
                                    playable,
                                    sessionId
                                )
                        }.toObservable()
                    ).concatWith(Observable.just(OpenMeasurementInputEvent.AdEnded))
            }
    }


// ------------------ Playback ------------------ //

/**
 * Generate an observable of [OpenMeasurementInputEvent] from the provided [EventConsumer]
 *
 * @param playerEvents the [EventConsumer] of the player
 *
 * @return the corresponding observable of [OpenMeasurementInputEvent]
 */
internal fun buildOpenMeasurementPlaybackStateEventObservable(
    playerEvents: EventConsumer
) : Observable<out OpenMeasurementInputEvent> =
    playerEvents.playbackStateEventsObservable.toV2()
        .map { event ->
            when (event) {
                is PlaybackStateEvent.PlayingEvent -> OpenMeasurementInputEvent.Play
                is PlaybackStateEvent.PausedEvent -> OpenMeasurementInputEvent.Pause
                is PlaybackStateEvent.BufferingStartEvent -> OpenMeasurementInputEvent.Buffering
                is PlaybackStateEvent.BufferingEndEvent -> OpenMeasurementInputEvent.Buffered
                is PlaybackStateEvent.PlaybackSessionEndEvent -> OpenMeasurementInputEvent.Exit
                else -> null
            }.toOptionalResult()
        }
        .filterEmpty()

/**
 * Reports full screen as true only when the new orientation mode equals ORIENTATION_LANDSCAPE. Any
 * other mode is reported as false, and every orientation change produces one event.
 */
internal fun buildOpenMeasurementScreenOrientationEventObservable(
    playerEvents: EventConsumer
) : Observable<OpenMeasurementInputEvent> =
    playerEvents.uiEventObservable.toV2()
        .ofType(ScreenOrientationChangeEvent::class.java)
        .map {
            OpenMeasurementInputEvent.FullScreenChange(it.mode == ORIENTATION_LANDSCAPE)
        }

// ------------------ UI ------------------ //

internal fun buildOpenMeasurementUIEventObservable(
    uiEventObservable: Observable<PlayerUIEvent>,
) : Observable<OpenMeasurementInputEvent.UpdateLastActivity> =
    uiEventObservable
        .map { event ->
            when (event) {
                is UIInteractionEvent ->
                    when (event.source) {
                        is UIInteractionSource.KeyPress -> OpenMeasurementInputEvent.UpdateLastActivity
                        else -> null
                    }
                else -> null
            }.toOptionalResult()
        }
        .filterEmpty()

/**
 * Translates overlay events into ad measurement events. An obstructing views event carries its
 * parent container and obstructing views into AdObstructingChange. An overlay interaction becomes
 * AdClick. All other overlay events are dropped.
 */
fun buildOpenMeasurementAdOverlayEventObservable(
    overlayEvents: OverlayEventConsumer,
) : Observable<OpenMeasurementInputEvent> =
    overlayEvents.overlayEventsObservable.toV2()
        .map { event ->
            when (event) {
                is ServerSideAdOverlayObstructingViewsEvent -> {
                    OpenMeasurementInputEvent.AdObstructingChange(
                        event.parentContainerView,
                        event.obstructingViews
                    )
                }
                is ServerSideAdOverlayInteractionEvent -> {
                    OpenMeasurementInputEvent.AdClick
                }
                else -> null
            }.toOptionalResult()
        }
        .filterEmpty()
