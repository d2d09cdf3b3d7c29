package com.veltavo.player.utils

import android.content.Context
import android.graphics.Point
import v3.g0_2

/**
 * Utility for physical device characteristics
 */

internal object DeviceSizeUtil {
    /**
     * Returns the physical display resolution
     */
    fun getPhysicalDisplaySize(context: Context): Point {
        // Nothing is cached; every call delegates again.
        return g0_2.x(context)
    }
}
