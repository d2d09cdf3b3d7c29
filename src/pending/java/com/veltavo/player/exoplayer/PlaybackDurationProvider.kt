package com.veltavo.player.exoplayer

import androidx.media3.exoplayer.ExoPlayer
import com.veltavo.player.common.models.StreamMode

/**
 * Nullable, so callers must handle a missing window start time.
 */
internal interface PlaybackDurationProvider {

    val streamDuration: Long

    val windowStartTimeMs: Long?

    val isManifestTypeDynamic: Boolean

    fun setStreamMode(streamMode: StreamMode)

    fun setDVREnabled(dvrEnabled: Boolean)

    fun setExoPlayer(exoPlayer: ExoPlayer?)
}
