/*
 * Callbacks for reporting pause ad beacons as sent and as acknowledged. Ad beacon events also
 * carry the PauseAd, while slot beacon events do not. Every method takes the beacon, its index,
 * the stream and the pause state.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

import com.veltavo.adtech.core.models.ads.PauseAd
import com.veltavo.adtech.sdk.pauseads.domain.PauseAdBeacon

interface PauseAdsEventStreamsAdapter {

    fun emitBeaconAcknowledgedEvent(
        beacon: PauseAdBeacon.Ad,
        beaconIndex: Int,
        pauseAd: PauseAd,
        stream: Stream,
        pausedAt: PlaybackStates.Paused
    )

    fun emitBeaconSentEvent(
        beacon: PauseAdBeacon.Ad,
        beaconIndex: Int,
        pauseAd: PauseAd,
        stream: Stream,
        pausedAt: PlaybackStates.Paused
    )

    fun emitSlotBeaconAcknowledgedEvent(
        beacon: PauseAdBeacon.Slot,
        beaconIndex: Int,
        stream: Stream,
        pausedAt: PlaybackStates.Paused
    )

    fun emitSlotBeaconSentEvent(
        beacon: PauseAdBeacon.Slot,
        beaconIndex: Int,
        stream: Stream,
        pausedAt: PlaybackStates.Paused
    )
}
