package com.veltavo.adtech.gemius

import com.veltavo.adtech.common.Playback

/**
 * The kinds of material a session can be playing: an ad with its offset and duration, or main
 * content.
 */
sealed class MaterialType {
    data class Ad(val offset: Playback.Position, val duration: Playback.Duration) : MaterialType()

    data object Content : MaterialType()
}
