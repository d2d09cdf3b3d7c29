package com.veltavo.mux.utils

/**
 * The screen size and the scaling the Mux tracker applies to the player view's size.
 */
interface ScreenSizeProvider {
    val width: Int
    val height: Int
    val scalingMultiplier: Double

    fun release()
}
