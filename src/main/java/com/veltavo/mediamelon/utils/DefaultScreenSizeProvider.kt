/*
 * Reports the default display's size and a scaling multiplier comparing the display mode's
 * physical pixels with the real size the display reports. Each query reads the display afresh
 * through the window manager, so after release() heights and widths return 0 and the multiplier
 * returns 1.0.
 */
package com.veltavo.mediamelon.utils

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import androidx.core.view.DisplayCompat
import kotlin.math.sqrt

/**
 * Default implementation of the [ScreenSizeProvider]. Contains methods for obtaining screen sizes.
 *
 * @property context The context.
 */
internal class DefaultScreenSizeProvider(private val context: Context) : ScreenSizeProvider {

    /**
     * Nullable so release() can drop it; the safe cast leaves null if the service is not a
     * WindowManager.
     */
    private var windowManager: WindowManager? = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager

    private fun getRealScreenSize(): Point? {
        val display = windowManager?.defaultDisplay ?: return null
        val mode = DisplayCompat.getMode(context, display)
        return Point().apply {
            x = mode.physicalWidth
            y = mode.physicalHeight
        }
    }

    private fun getScreenSize(): Point? {
        val display = windowManager?.defaultDisplay ?: return null
        return Point().also { display.getRealSize(it) }
    }

    override fun getScalingMultiplier(): Double {
        val screenSize = getScreenSize() ?: return 1.0
        val realSize = getRealScreenSize() ?: return 1.0
        if (screenSize.x <= 0 || screenSize.y <= 0) return 1.0
        if (realSize.x <= 0 || realSize.y <= 0) return 1.0
        // Square root of the pixel-count ratio: a 2160x3840 mode over a 1080x1920 real size gives
        // sqrt(4) = 2.0.
        return sqrt(realSize.x.toDouble() * realSize.y / (screenSize.x.toDouble() * screenSize.y))
    }

    override fun getHeight(): Int {
        val screenSize = getScreenSize() ?: return 0
        return screenSize.y
    }

    override fun getWidth(): Int {
        val screenSize = getScreenSize() ?: return 0
        return screenSize.x
    }

    override fun release() {
        windowManager = null
    }
}
