package com.veltavo.mediamelon.utils

/**
 * The screen size the MediaMelon tracker reports.
 */
interface ScreenSizeProvider {
    fun getScalingMultiplier(): Double

    fun getHeight(): Int

    fun getWidth(): Int

    fun release()
}
