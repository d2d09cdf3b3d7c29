/*
 * Interface exposing a stream's duration, window start and manifest dynamism as read-only values,
 * plus a mutable stream mode, DVR flag and player reference.
 */
package com.veltavo.player.exoplayer

import com.veltavo.player.common.core.StreamTime

import androidx.media3.exoplayer.ExoPlayer
import com.veltavo.player.common.models.StreamMode

interface PlaybackDurationProvider {

    val streamDuration: StreamTime

    val windowStartTimeMs: Long?

    val isManifestTypeDynamic: Boolean

    var streamMode: StreamMode

    var isDVREnabled: Boolean

    var exoPlayer: ExoPlayer?
}
