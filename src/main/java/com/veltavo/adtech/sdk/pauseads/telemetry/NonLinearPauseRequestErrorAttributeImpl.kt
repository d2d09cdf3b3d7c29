/*
 * Combines separate playback, playhead and error attribute objects into a single attribute value
 * for a dynamic pause-ad request error event.
 */
package com.veltavo.adtech.sdk.pauseads.telemetry

import com.veltavo.adtech.sdk.pauseads.telemetry.events.DynamicPauseAdRequestErrorEvent
import com.veltavo.adtech.sdk.telemetry.ErrorAttributes
import com.veltavo.adtech.sdk.telemetry.PlaybackAttributes
import com.veltavo.adtech.sdk.telemetry.PlayheadAttributes

/**
 * Each member of the three interfaces is forwarded to the matching constructor argument, so reads
 * return whatever those objects report at call time.
 */
internal data class NonLinearPauseRequestErrorAttributeImpl(
    val playbackAttributes: PlaybackAttributes,
    val playheadAttributes: PlayheadAttributes,
    val errorAttributes: ErrorAttributes
) : DynamicPauseAdRequestErrorEvent.Attributes,
    PlaybackAttributes by playbackAttributes,
    PlayheadAttributes by playheadAttributes,
    ErrorAttributes by errorAttributes
