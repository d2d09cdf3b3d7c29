package com.veltavo.player

import android.view.ViewGroup
import com.veltavo.player.common.core.SurfaceType

/**
 * Configuration for headless mode playback.
 *
 * @property hostSurfaceRenderContainer ViewGroup that hosts the video rendering surface.
 * @property hostSubtitleViewContainer ViewGroup that hosts subtitle and ad text rendering.
 * @property surfaceType Type of surface to use for video rendering.
 */
data class HeadlessModeConfig(
    val hostSurfaceRenderContainer: ViewGroup,
    val hostSubtitleViewContainer: ViewGroup,
    val surfaceType: SurfaceType
)
