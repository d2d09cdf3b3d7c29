/*
 * Reports the default display's size and a scaling factor through the WindowManager, asking the
 * display again on every getter call. width and height come from Display.getRealSize, and
 * scalingMultiplier compares that size with the current display mode's physical resolution. Once
 * release has cleared the window manager, width and height return 0 and scalingMultiplier returns
 * 1.0.
 */
package com.veltavo.mux.utils

import android.content.Context
import android.graphics.Point
import android.view.WindowManager
import androidx.core.view.DisplayCompat
import kotlin.math.sqrt

class DefaultScreenSizeProvider(
    private val context: Context
) : ScreenSizeProvider {

    /**
     * Nullable so that release can drop it; the safe cast also leaves it null if the service is
     * not a WindowManager.
     */
    private var windowManager: WindowManager? = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager

    override val width: Int
        get() {
            val screenSize = getScreenSize()
            return screenSize?.x ?: 0
        }

    override val height: Int
        get() {
            val screenSize = getScreenSize()
            return screenSize?.y ?: 0
        }

    override val scalingMultiplier: Double
        get() {
            val screenSize = getScreenSize()
            val realScreenSize = getRealScreenSize()

            if (screenSize == null || realScreenSize == null ||
                screenSize.x <= 0 || screenSize.y <= 0 || realScreenSize.x <= 0 || realScreenSize.y <= 0
            ) {
                return 1.0
            }

            // Ratio of pixel areas, so the square root gives a per-axis factor: a 3840x2160 mode
            // over a 1920x1080 size gives 4.0, and the multiplier is 2.0.
            val normalized = realScreenSize.x.toDouble() * realScreenSize.y / (screenSize.x.toDouble() * screenSize.y)

            return sqrt(normalized)
        }

    override fun release() {
        windowManager = null
    }

    private fun getScreenSize(): Point? {
        val display = windowManager?.defaultDisplay ?: return null
        val point = Point()

        @Suppress("DEPRECATION")
        display.getRealSize(point)

        return point
    }

    private fun getRealScreenSize(): Point? {
        val d = windowManager?.defaultDisplay ?: return null
        val realMetrics = DisplayCompat.getMode(context, d)
        val point = Point()
        point.x = realMetrics.physicalWidth

        point.y = realMetrics.physicalHeight
        return point
    }
}
