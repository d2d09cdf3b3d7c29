package com.veltavo.adtech.sdk.openmeasurement.models

import android.widget.FrameLayout
import com.veltavo.adtech.common.Playback
import com.veltavo.adtech.sdk.ad.ui.event.ObstructingView
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.timeline.vastdata.AdBreakData
import com.veltavo.player.common.models.timeline.vastdata.LinearAdData
import java.lang.ref.WeakReference

/**
 * Lifecycle events for [OpenMeasurementAdapter].
 */
sealed class OpenMeasurementInputEvent {

    /**
     * When user has ended the ad playback.
     */
    object Exit : OpenMeasurementInputEvent()

    /**
     * When user has paused an ad.
     */
    object Pause : OpenMeasurementInputEvent()

    /**
     * When an ad playable has started.
     * @param linearAdData [LinearAdData].
     * @param verifications [List] of [LinearAdData.Verification]
     * @param type [AdBreakData.AdBreakType]
     * @param playbackId [String]
     * @param playable [Playable]
     * @param duration [Playback.Duration]
     */
    data class AdStarted(
        val duration: Playback.Duration,
        val type: AdBreakData.AdBreakType,
        val verifications: List<LinearAdData.Verification>?,
        val linearAdData: LinearAdData,
        val playable: Playable?,
        val playbackId: String?,
    ) : OpenMeasurementInputEvent()

    /**
     * Event is emitted when ad playback has ended.
     */
    object AdEnded : OpenMeasurementInputEvent()

    /**
     * When the ad has reached it's first quartile of playback.
     */
    object AdFirstQuartile : OpenMeasurementInputEvent()

    /**
     * When the ad has reached it's second quartile of playback.
     */
    object AdMidPoint : OpenMeasurementInputEvent()

    /**
     * When the ad has reached it's third quartile of playback.
     */
    object AdThirdQuartile : OpenMeasurementInputEvent()

    /**
     * When the ad is buffering.
     */
    object Buffering : OpenMeasurementInputEvent()

    /**
     * When the ad has been buffered.
     */
    object Buffered : OpenMeasurementInputEvent()

    /**
     * When the ad has been played.
     */
    object Play : OpenMeasurementInputEvent()

    /**
     * When the ad has been clicked.
     */
    object AdClick : OpenMeasurementInputEvent()

    /**
     * When the volume state changes.
     */
    object VolumeChange : OpenMeasurementInputEvent()

    /**
     * When the last activity should be updated.
     */
    object UpdateLastActivity : OpenMeasurementInputEvent()

    /**
     * When the player switches screen mode from full screen to normal and vice versa.
     * @property isFullScreen [Boolean] If the player is full screen.
     */
    data class FullScreenChange(
        val isFullScreen: Boolean
    ) : OpenMeasurementInputEvent()

    /**
     * Adds new list of ads or controls that are obstructing the ad
     * according to the OMID OMSDK specification.
     * @property adView the view used for displaying ad content as reference
     * @property obstructions the list of obstructing views
     */
    data class AdObstructingChange(
        val adView: WeakReference<FrameLayout>,
        val obstructions: List<ObstructingView>,
    ) : OpenMeasurementInputEvent()
}
