/*
 * Sealed outcome of one pause ad attempt, handed to PauseAdsInteractor's result handler. Every
 * variant carries the pause state that triggered it and the slot's beacons, which default to an
 * empty Stream.SlotBeacons.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

import com.veltavo.adtech.core.models.ads.PauseAd

sealed class PauseAdResult {
    abstract val pauseState: PlaybackStates.Paused
    abstract val slotBeacons: Stream.SlotBeacons

    /**
     * A null pauseAd means no ad was obtained, so PauseAdsInteractor counts zero ads and logs a
     * request error rather than an asset load error.
     */
    data class Error(
        val exception: Exception,
        val pauseAd: PauseAd?,
        override val pauseState: PlaybackStates.Paused,
        override val slotBeacons: Stream.SlotBeacons = Stream.SlotBeacons()
    ) : PauseAdResult()

    data class InvalidCreative(
        val errorMessage: String,
        val pauseAd: PauseAd,
        override val pauseState: PlaybackStates.Paused,
        override val slotBeacons: Stream.SlotBeacons = Stream.SlotBeacons()
    ) : PauseAdResult()

    data class NoAd(
        override val pauseState: PlaybackStates.Paused,
        override val slotBeacons: Stream.SlotBeacons = Stream.SlotBeacons()
    ) : PauseAdResult()

    data class Shown(
        val pauseAd: PauseAd,
        override val pauseState: PlaybackStates.Paused,
        override val slotBeacons: Stream.SlotBeacons = Stream.SlotBeacons()
    ) : PauseAdResult()
}
