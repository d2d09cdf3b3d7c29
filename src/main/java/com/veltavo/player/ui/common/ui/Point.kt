/*
 * Immutable integer x and y pair, defaulting to the origin.
 */
package com.veltavo.player.ui.common.ui

data class Point(
    val x: Int = 0,
    val y: Int = 0
)
