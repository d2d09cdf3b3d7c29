/*
 * Derives live-playback values from the media playlist of a media3 HlsManifest, converting
 * microsecond playlist fields to milliseconds with Util.usToMs. Each property reads the playlist
 * again on every access.
 */
package com.veltavo.player.manifest

import androidx.media3.common.util.Util
import androidx.media3.exoplayer.hls.HlsManifest

class HlsManifestWrapper(private val hlsManifest: HlsManifest) {
    val mediaPlaylistTags: List<String>
        get() = hlsManifest.mediaPlaylist.tags

    val minimumUpdatePeriodMs: Long
        get() = Util.usToMs(hlsManifest.mediaPlaylist.targetDurationUs)

    /**
     * A playlist without an end tag can still grow, so it counts as dynamic.
     */
    val isManifestTypeDynamic: Boolean
        get() = !hlsManifest.mediaPlaylist.hasEndTag

    val programDateTimeMs: Long
        get() = Util.usToMs(hlsManifest.mediaPlaylist.startTimeUs)

    /**
     * Uses the same playlist value as [minimumUpdatePeriodMs].
     */
    val suggestedPresentationDelayMs: Long
        get() = Util.usToMs(hlsManifest.mediaPlaylist.targetDurationUs)
}
