/*
 * Exposes playback position, duration, view width and height, and casting status.
 */
package com.veltavo.adtech.kantar.module

import com.veltavo.adtech.common.Playback

interface KantarListener {
    val position: Playback.Position
    val duration: Playback.Duration
    val height: Int
    val width: Int
    val isCasting: Boolean
}
