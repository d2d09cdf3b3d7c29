package com.veltavo.player.tracks

/**
 * Pairs an image URI with a content position in milliseconds.
 */
data class ThumbnailMetadata(val imageUri: String, val contentPositionMs: Long)
