/*
 * Holds mutable playback progress: position and duration start at zero, isStarted at false, and
 * isInAd at null.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.common.Playback

internal data class PlaybackState(
    var position: Playback.Position = Playback.Position(0),
    var duration: Playback.Duration = Playback.Duration(0),
    var isInAd: Boolean? = null,
    var isStarted: Boolean = false
)
