@file:JvmName("InterruptedContentTypeKt")

package com.veltavo.player.cast.data

/**
 * Returns the last position if the InterruptedContentType is [InterruptedContentType.VOD] type.
 */
internal fun InterruptedContentType.getLastCastPositionMs(): Long? =
    (this as? InterruptedContentType.VOD)?.lastCastPositionMs
