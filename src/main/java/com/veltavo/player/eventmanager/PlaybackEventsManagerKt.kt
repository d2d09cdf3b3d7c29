/*
 * Derives identifiers from the manager's state, returning an empty string when nothing matches;
 * period ranges include both ends.
 */
package com.veltavo.player.eventmanager

fun PlaybackEventsManager.getEditId(): String = contentMetadata?.id ?: ""

fun PlaybackEventsManager.getManifestationId(contentPlayheadMs: Long): String {

    return currentPlaybackVideoPeriods?.firstOrNull {
        (contentPlayheadMs in it.start..(it.start + it.duration))
    }?.id ?: ""
}
