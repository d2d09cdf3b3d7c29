package com.veltavo.player.utils

import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.LoadControl
import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.featureconfig.FeatureConfigProvider
import com.veltavo.player.utils.log.PLogger

/**
 * The player's own load control, used when the custom load control feature is on: the buffer
 * durations of the player buffer configuration, built for one player.
 */
object DefaultPlayerLoadControl {

    class Builder {
        private var playerId: PlayerId? = null

        fun setPlayerId(playerId: PlayerId?): Builder = apply { this.playerId = playerId }

        fun createDefaultLoadControl(): LoadControl {
            val config = FeatureConfigProvider.playerBufferSizesConfig
            val minBufferMs = LoadControlProvider.getMinBufferMs()
            val maxBufferMs = LoadControlProvider.maxBufferMs
            val bufferForPlaybackMs = config.defaultBufferForPlaybackMs ?: 1000
            val bufferForPlaybackAfterRebufferMs = config.defaultBufferForPlaybackAfterRebufferMs ?: 2000
            PLogger.d("Load control for player $playerId: $minBufferMs-$maxBufferMs ms")
            return DefaultLoadControl.Builder()
                .setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs)
                .build()
        }
    }
}
