package com.veltavo.adtech.core.coordinator.helpers

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.core.models.ClosedCaptionSettings
import com.veltavo.adtech.core.modules.events.StreamTime
import com.veltavo.adtech.core.modules.events.TimelineContext

/**
 * Every StreamTime member is forwarded to streamTime on each read rather than copied. Because this
 * is a data class, equality and copy also cover streamTime alongside the other constructor values.
 */
data class StreamStateImpl(
    val streamTime: StreamTime,

    /**
     * The retrieved Ad Provider Additional info.
     */
    override val timelineContext: TimelineContext,

    /**
     * Represents the upcoming AdBreakStartState for the stream.
     */
    override val upcomingAdBreakStartState: AdBreakStartState?,

    /**
     * Represents whether the stream is in fullscreen
     */
    override val isFullScreen: Boolean,

    /**
     * The ClosedCaption settings.
     */
    override val closedCaptions: ClosedCaptionSettings,

    /**
     * The Audio Language settings.
     */
    override val audioLanguage: String,

    /**
     * Represents the current video quality of the stream.
     */
    override val videoResolution: Dims
) : StreamState,
    StreamTime by streamTime
