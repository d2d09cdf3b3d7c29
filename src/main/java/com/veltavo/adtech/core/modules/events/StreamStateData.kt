package com.veltavo.adtech.core.modules.events

import com.veltavo.adtech.common.Dims
import com.veltavo.adtech.core.models.ClosedCaptionSettings

/**
 * Part of stream state information.
 */
interface StreamStateData {
    /**
     * Is stream in full screen mode.
     */
    val isFullScreen: Boolean

    /**
     * Language code of the current audio track.
     */
    val audioLanguage: String

    /**
     * Current closed caption config.
     */
    val closedCaptions: ClosedCaptionSettings

    /**
     * Current resolution of the player.
     */
    val videoResolution: Dims
}
