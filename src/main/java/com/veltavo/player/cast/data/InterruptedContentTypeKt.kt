@file:JvmName("InterruptedContentTypeKt")

package com.veltavo.player.cast.data

/**
 * Returns the last position if the InterruptedContentType is [InterruptedContentType.VOD] type.
 */
internal val InterruptedContentType.lastCastPositionMs: Long?
    get() =
    (this as? InterruptedContentType.VOD)?.lastCastPositionMs
