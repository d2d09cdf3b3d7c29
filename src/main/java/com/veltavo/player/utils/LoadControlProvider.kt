package com.veltavo.player.utils

import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.LoadControl

import com.veltavo.player.common.core.PlayerId
import com.veltavo.player.featureconfig.FeatureConfigProvider


object LoadControlProvider {
    /**
     * Minimum buffer duration, defaulting to 50s when not configured.
     */
    internal fun getMinBufferMs(): Int {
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
    val maxBufferMs: Int get() {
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
    fun provideLoadControl(id: PlayerId? = null): LoadControl {
        return if (FeatureConfigProvider.isCustomPlayerLoadControlEnabled) {
            DefaultPlayerLoadControl.Builder()
                .setPlayerId(id)
                .createDefaultLoadControl()
        } else {
            val minBufferMs = getMinBufferMs()
            val maxBufferMs = maxBufferMs
            // Defaults: 1000 ms buffered before playback starts, 2000 ms after a rebuffer.
            val bufferForPlaybackMs = FeatureConfigProvider.playerBufferSizesConfig.defaultBufferForPlaybackMs
                ?: 1000
            val bufferForPlaybackAfterRebufferMs = FeatureConfigProvider.playerBufferSizesConfig.defaultBufferForPlaybackAfterRebufferMs
                ?: 2000
            // The builder checks that the buffer durations are consistent with each other: with
            // all defaults the checked pairs are 1000/0, 2000/0, 50000/1000, 50000/2000 and
            // 50000/50000. Order is min, max, playback, after-rebuffer.
            DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                    minBufferMs,
                    maxBufferMs,
                    bufferForPlaybackMs,
                    bufferForPlaybackAfterRebufferMs,
                )
                .build()
        }
    }

    // The AFTMM model uses the smaller default buffer sizes
    private fun shouldUseSmallerDefaultBuffer(): Boolean = BuildInfo.model() == "AFTMM"
}
