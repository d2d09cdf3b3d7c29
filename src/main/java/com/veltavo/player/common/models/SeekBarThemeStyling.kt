/*
 * Seek bar styling, holding only the URL of the thumb image.
 */
package com.veltavo.player.common.models

data class SeekBarThemeStyling(
    val thumbImageUrl: String
)
