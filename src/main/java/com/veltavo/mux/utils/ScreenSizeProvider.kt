package com.veltavo.mux.utils

/**
 * The screen size the Mux tracker reports, and the factor between the physical and the logical size.
 */
interface ScreenSizeProvider {
    val width: Int
    val height: Int
    val scalingMultiplier: Double

    fun release()
}
