/*
 * Reads ids from the cached content metadata: the playlist id may be null, while the edit id falls
 * back to an empty string.
 */
package com.veltavo.player.eventmanager

import com.veltavo.player.common.models.getContentPlaylistIdOrNull

internal fun PlaybackStateEventManager.getContentPlaylistId(): String? {
    return this.contentMetadata?.getContentPlaylistIdOrNull()
}

internal fun PlaybackStateEventManager.getEditId(): String {
    return this.contentMetadata?.id ?: ""
}
