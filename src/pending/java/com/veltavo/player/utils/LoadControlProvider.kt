package com.veltavo.player.utils

import androidx.media3.exoplayer.c_2
import androidx.media3.exoplayer.f_2

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.featureconfig.FeatureConfigProvider

import o4.g_2

object LoadControlProvider {
    /**
     * Minimum buffer duration, defaulting to 50s when not configured.
     */
    private fun getMinBufferMs(): Int {
        val playerBufferSizesConfig = FeatureConfigProvider.playerBufferSizesConfig
        val minBufferMs =
            if (shouldUseSmallerDefaultBuffer()) {
                playerBufferSizesConfig.defaultSmallMinBufferMs ?: 50000
            } else {
                playerBufferSizesConfig.defaultMinBufferMs ?: 50000
            }
        return minBufferMs
    }

    /**
     * Maximum buffer duration, defaulting to 50s when not configured.
     */
    fun getMaxBufferMs(): Int {
        val playerBufferSizesConfig = FeatureConfigProvider.playerBufferSizesConfig
        val maxBufferMs =
            if (shouldUseSmallerDefaultBuffer()) {
                playerBufferSizesConfig.defaultSmallMaxBufferMs ?: 50000
            } else {
                playerBufferSizesConfig.defaultMaxBufferMs ?: 50000
            }
        return maxBufferMs
    }

    /**
     * With the custom load control flag on, none of the buffer size config below is read here.
     */
    fun provideLoadControl(id: PlayerId? = null): f_2 {
        return if (FeatureConfigProvider.isCustomPlayerLoadControlEnabled) {
            DefaultPlayerLoadControl.Builder()
                .setPlayerId(id)
                .createDefaultLoadControl()
        } else {
            val minBufferMs = getMinBufferMs()
            val maxBufferMs = getMaxBufferMs()
            // Defaults: 1000 ms buffered before playback starts, 2000 ms after a rebuffer.
            val bufferForPlaybackMs = FeatureConfigProvider.playerBufferSizesConfig.defaultBufferForPlaybackMs
                ?: 1000
            val bufferForPlaybackAfterRebufferMs = FeatureConfigProvider.playerBufferSizesConfig.defaultBufferForPlaybackAfterRebufferMs
                ?: 2000
            // Validate that the buffer durations are consistent with each other
            c_2.a(bufferForPlaybackMs, 0, "bufferForPlaybackMs", "0")
            c_2.a(bufferForPlaybackAfterRebufferMs, 0, "bufferForPlaybackAfterRebufferMs", "0")
            // With all defaults the checked pairs are 1000/0, 2000/0, 50000/1000, 50000/2000 and
            // 50000/50000.
            c_2.a(minBufferMs, bufferForPlaybackMs, "minBufferMs", "bufferForPlaybackMs")
            c_2.a(minBufferMs, bufferForPlaybackAfterRebufferMs, "minBufferMs", "bufferForPlaybackAfterRebufferMs")
            // Min and max both default to 50000, so max equals min unless the config sets them
            // apart.
            c_2.a(maxBufferMs, minBufferMs, "maxBufferMs", "minBufferMs")
            // Order is min, max, playback, after-rebuffer; all are Ints, so swapping two still
            // compiles.
            c_2(
                g_2(),
                minBufferMs,
                maxBufferMs,
                bufferForPlaybackMs,
                bufferForPlaybackAfterRebufferMs,
            )
        }
    }

    // The AFTMM model uses the smaller default buffer sizes
    private fun shouldUseSmallerDefaultBuffer(): Boolean = BuildInfo.model() == "AFTMM"
}
