/*
 * Turns content metadata into a playback resolution without any lookup. The metadata id becomes
 * both the playable's content id and its single stream URL, and the stream format is guessed from
 * that same string. The resolver wraps the playable in a successful result and hands it back as an
 * RxJava Single.
 */
package com.veltavo.player.playbackinfo

import com.veltavo.player.common.models.ContentMetadata
import com.veltavo.player.common.models.MediaRepresentationType
import com.veltavo.player.common.models.Playable
import com.veltavo.player.common.models.PlaybackInfoResolver
import com.veltavo.player.common.models.ResolverResult
import com.veltavo.player.common.models.StreamInfo
import com.veltavo.player.common.playbackinfo.capabilities.Capabilities
import com.veltavo.player.common.playbackinfo.capabilities.DeviceMediaCapabilities
import com.veltavo.player.common.userpreferences.PlayerUserPreferencesData
import io.reactivex.rxjava3.core.Single

internal class DefaultPlaybackInfoResolver : PlaybackInfoResolver {

    override fun resolve(
        contentMetadata: ContentMetadata,
        capabilities: Capabilities,
        deviceMediaCapabilities: DeviceMediaCapabilities,
        playbackSessionId: String,
        shouldResolveNow: Boolean,
        profileId: String?,
        userPreferences: PlayerUserPreferencesData?,
        shouldStartMuted: Boolean,
    ): Single<ResolverResult> {
        val playable = Playable(
            contentId = contentMetadata.id,
            streamInfos = listOf(
                StreamInfo(
                    url = contentMetadata.id,
                    streamMode = contentMetadata.initialStreamMode,
                    mediaRepresentationType = getMediaRepresentationType(contentMetadata.id),
                )
            ),
            videoAboutToEndMs = contentMetadata.videoAboutToEndMs
        )
        // This path never produces an error result; every call yields Success.
        val result = ResolverResult.Success(playable)
        // Emits the single resolved result
        return Single.just(result)
    }

    /**
     * Transform path to one of the supported [MediaRepresentationType]
     */
    private fun getMediaRepresentationType(path: String): MediaRepresentationType = when {
        // Checks run in order and are case sensitive: "a/manifest.mpd" gives DASH,
        // "live/index.m3u8" gives HLS, and "clip.mp4" or "MANIFEST.MPD" gives OTHER. A path
        // holding both markers resolves as DASH.
        path.contains("mpd") -> {
            MediaRepresentationType.DASH
        }
        path.endsWith(".mpd") -> {
            MediaRepresentationType.DASH
        }
        path.contains("m3u8") -> {
            MediaRepresentationType.HLS
        }
        else -> MediaRepresentationType.OTHER
    }
}
