/*
 * Models pause-ad failures as a sealed exception family. Every subtype carries the paused playback
 * state and slot beacons, plus the ad when one exists. toResult turns a caught failure into the
 * matching PauseAdResult, so callers can return it as an ordinary value.
 */
package com.veltavo.adtech.sdk.pauseads.domain.interactor

import com.veltavo.adtech.core.models.ads.PauseAd

internal sealed class PauseAdException(
    override val message: String,
    override val cause: Throwable?,
    open val pauseAd: PauseAd?,
    open val pauseState: PlaybackStates.Paused,
    open val slotBeacons: Stream.SlotBeacons
) : Exception(message, cause) {
    /**
     * Passes null as both cause and ad, so pauseAd is always null in this case.
     */
    internal class NoAdAvailable(
        override val pauseState: PlaybackStates.Paused,
        override val slotBeacons: Stream.SlotBeacons
    ) :
        PauseAdException("No pause ad available", null, null, pauseState, slotBeacons)

    internal class InvalidCreative(
        override val message: String,
        override val pauseAd: PauseAd,
        override val pauseState: PlaybackStates.Paused,
        override val slotBeacons: Stream.SlotBeacons
    ) :
        PauseAdException(message, null, pauseAd, pauseState, slotBeacons)

    /**
     * The message embeds the wrapped exception's message, which reads "null" when that exception
     * has none, and the exception also becomes the cause.
     */
    internal class CreativeLoadFailure(
        val exception: Exception,
        override val pauseAd: PauseAd,
        override val pauseState: PlaybackStates.Paused,
        override val slotBeacons: Stream.SlotBeacons
    ) :
        PauseAdException("Failed to load creative: ${exception.message}", exception, pauseAd, pauseState, slotBeacons)

    fun toResult(): PauseAdResult {
        /**
         * The when is exhaustive over the three sealed subtypes, so a new subtype will not compile
         * here until it is mapped.
         */
        return when (this) {
            is NoAdAvailable -> PauseAdResult.NoAd(pauseState, slotBeacons)

            is InvalidCreative -> PauseAdResult
                .InvalidCreative(
                    errorMessage = this.message,
                    pauseAd = pauseAd,
                    pauseState = pauseState,
                    slotBeacons = slotBeacons
                )

            is CreativeLoadFailure -> PauseAdResult
                .Error(
                    exception = exception,
                    pauseAd = pauseAd,
                    pauseState = pauseState,
                    slotBeacons = slotBeacons
                )
        }
    }
}
