/*
 * Immutable integer width and height; neither value is checked.
 */
package com.veltavo.adtech.common

data class Dims(
    val width: Int,
    val height: Int
)
