/*
 * Mutable rectangle whose constructor takes top and left before bottom and right.
 */
package com.veltavo.player.ui.common.ui

data class Rect(
    var top: Int = 0,
    var left: Int = 0,
    var bottom: Int = 0,
    var right: Int = 0
) {
    fun width(): Int {
        return Math.abs(right - left)
    }

}
