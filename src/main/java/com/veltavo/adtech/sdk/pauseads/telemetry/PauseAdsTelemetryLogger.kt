/*
 * Declares the telemetry contract for pause ads, with one method per event: asset load and render
 * failures, slow creative loads, failed pause requests, ads shown or hidden, and the sent,
 * response and error outcomes of ad beacons and slot beacons. Callers supply context such as the
 * ad, the paused playback state and the stream. The interface holds no state and sets no call
 * order.
 */
package com.veltavo.adtech.sdk.pauseads.telemetry

import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.sdk.pauseads.domain.PauseAdBeacon
import com.veltavo.adtech.sdk.pauseads.domain.interactor.PlaybackStates
import com.veltavo.adtech.sdk.pauseads.domain.interactor.Stream
import com.ralranex.adtech.common.Duration

interface PauseAdsTelemetryLogger {
    /**
     * pausedAt is nullable here and in logPauseAdRenderErrorEvent, so these failures can be
     * reported without a pause state; every beacon method requires one.
     */
    fun logAssetLoadError(
        pauseAd: PauseAd,
        pausedAt: PlaybackStates.Paused?,
        stream: Stream,
        exception: Exception,
    )

    /**
     * loadTime is a Playback.Duration, while the slot beacon methods use the separately imported
     * Duration type.
     */
    fun logCreativeLoadedSlowly(
        pauseAd: PauseAd,
        loadTime: Playback.Duration,
    )

    fun logPauseRequestError(
        message: String,
        paused: PlaybackStates.Paused,
        stream: Stream,
    )

    fun logPauseAdRenderErrorEvent(
        pauseAd: PauseAd,
        pausedAt: PlaybackStates.Paused?,
        stream: Stream,
    )

    fun logPauseAdShownEvent(pauseAd: PauseAd)

    fun logPauseAdHiddenEvent(pauseAd: PauseAd)

    /**
     * The sent, response and error variants take the same beacon index, beacon, ad, stream and
     * pause state; only the response code or exception differs.
     */
    fun logPauseAdBeaconSent(beaconIndex: Int, pauseAdBeacon: PauseAdBeacon, pauseAd: PauseAd, pausedAt: PlaybackStates.Paused, stream: Stream)

    fun logPauseAdBeaconResponse(
        beaconIndex: Int,
        pauseAdBeacon: PauseAdBeacon,
        pauseAd: PauseAd,
        responseCode: Int,
        stream: Stream,
        pausedAt: PlaybackStates.Paused,
    )

    fun logPauseAdBeaconError(
        beaconIndex: Int,
        pauseAdBeacon: PauseAdBeacon,
        pauseAd: PauseAd,
        exception: Exception,
        stream: Stream,
        pausedAt: PlaybackStates.Paused,
    )

    /**
     * Slot beacons carry no PauseAd, only an ad count. When omitted, adBreakDuration defaults to
     * Duration(0L) and typeIndex to 0.
     */
    fun logSlotBeaconSent(
        beaconIndex: Int,
        slotBeacon: PauseAdBeacon.Slot,
        pausedAt: PlaybackStates.Paused,
        stream: Stream,
        adCount: Int,
        adBreakDuration: Duration = Duration(0L),
        typeIndex: Int = 0,
    )

    fun logSlotBeaconResponse(
        beaconIndex: Int,
        slotBeacon: PauseAdBeacon.Slot,
        responseCode: Int,
        stream: Stream,
        pausedAt: PlaybackStates.Paused,
        adCount: Int,
        adBreakDuration: Duration = Duration(0L),
        typeIndex: Int = 0,
    )

    fun logSlotBeaconError(
        beaconIndex: Int,
        slotBeacon: PauseAdBeacon.Slot,
        exception: Exception,
        stream: Stream,
        pausedAt: PlaybackStates.Paused,
        adCount: Int,
        adBreakDuration: Duration = Duration(0L),
        typeIndex: Int = 0,
    )
}
