/*
 * Describes an image by its source string and its integer width and height.
 */
package com.veltavo.player.common.models

data class Image(
    val src: String,
    val width: Int,
    val height: Int
)
