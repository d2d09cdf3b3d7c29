package com.veltavo.player.common.events

import com.veltavo.player.common.models.CdnProvider

/**
 * Fired when the player changes the CDN that is being used to fetch the stream.
 *
 * See [CdnProvider].
 */
data class CdnChangedEvent(
    /**
     * The CDN provider the player was previously set to.
     */
    val oldCdn: CdnProvider,
    /**
     * The new CDN provider to be used to fetch the stream.
     */
    val newCdn: CdnProvider
) : PlaybackEvent()
