/*
 * Immutable integer width and height pair, both defaulting to zero.
 */
package com.veltavo.player.ui.common.ui

data class Size(
    val width: Int = 0,
    val height: Int = 0
)
