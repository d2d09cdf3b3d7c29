/*
 * Derives the core playback start type from the content's playback type, folding several player
 * values into fewer core values.
 */
package com.veltavo.adtech.sdk.compat.services

import com.veltavo.adtech.core.models.PlaybackStartType
import com.veltavo.player.common.core.PlaybackType
import com.veltavo.player.common.models.ContentMetadata

val ContentMetadata.playbackStartType: PlaybackStartType
    get() = playbackType.toCoreDomain()

/**
 * Null and any unlisted type become USER_INITIATED. INLINE counts as AUTO, and
 * CONFIRMED_CONTINUOUS as END_CARD.
 */
fun PlaybackType?.toCoreDomain() = when (this) {
    PlaybackType.AUTO -> PlaybackStartType.AUTO
    PlaybackType.INLINE -> PlaybackStartType.AUTO
    PlaybackType.CONTINUOUS -> PlaybackStartType.CONTINUOUS
    PlaybackType.CONFIRMED_CONTINUOUS -> PlaybackStartType.END_CARD
    PlaybackType.END_CARD -> PlaybackStartType.END_CARD
    PlaybackType.CONFIRMED_END_CARD -> PlaybackStartType.END_CARD
    else -> PlaybackStartType.USER_INITIATED
}
