package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.modules.events.StreamTime
import com.veltavo.adtech.core.modules.events.TimelineContext

/**
 * Represents the State of the Stream at any given point.
 */
interface StreamState : StreamTime {
    /**
     * The Audio Language settings.
     */
    val audioLanguage: String

    /**
     * The ClosedCaption settings.
     */
    val closedCaptions: ClosedCaptionSettings

    /**
     * The retrieved Ad Provider Additional info.
     */
    val timelineContext: TimelineContext

    /**
     * Represents the upcoming AdBreak that will be played in the stream.
     */
    val upcomingAdBreakStartState: AdBreakStartState?

    /**
     * Represents the current video quality of the stream.
     */
    val videoResolution: Dims

    /**
     * Represents whether the stream is in fullscreen
     */
    val isFullScreen: Boolean
}
