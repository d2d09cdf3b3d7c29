/*
 * Bundles a playback event's coordinator data with its stream state. CoordinatorEvent members are
 * delegated to coordinatorEventData, while the StreamStateData members read the constructor fields
 * under the interface's names.
 */
package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.core.models.ClosedCaptionSettings

/**
 * The coordinator data and the stream state shared by every [PlaybackEvent].
 */
data class PlaybackEventData(
    val coordinatorEventData: CoordinatorEventData,
    val isFullscreen: Boolean,
    val ccTrack: ClosedCaptionSettings,
    val audioTrack: String,
    val videoTrack: Dims
) : CoordinatorEventWithStreamState, CoordinatorEvent by coordinatorEventData {
    /**
     * These getters read the constructor fields on each access, so a copy with changed fields
     * reports the new values.
     */
    override val isFullScreen: Boolean get() = isFullscreen
    override val closedCaptions: ClosedCaptionSettings get() = ccTrack
    override val audioLanguage: String get() = audioTrack
    override val videoResolution: Dims get() = videoTrack
}
