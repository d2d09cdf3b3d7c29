/*
 * Holds the four integer edges that bound one tile in a multiview layout.
 */
package com.veltavo.player.multiview

data class MultiviewLayoutRect(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int
)
