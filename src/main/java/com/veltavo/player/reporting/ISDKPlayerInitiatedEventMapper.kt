/*
 * Builds the playback-initiated analytics payload when playback starts. It combines the event's
 * content metadata and player size with the playlist id from the events manager. It adds a fixed
 * media engine name paired with the ExoPlayer version from BuildConfig, the application name and
 * version from PlayerGlobalScope, and an optional download id. The trigger is derived from the
 * content's playback type.
 */
package com.veltavo.player.reporting

import com.veltavo.player.PlayerGlobalScope
import com.veltavo.player.common.BuildConfig
import com.veltavo.player.common.core.PlaybackType
import com.veltavo.player.common.events.PlaybackStateEvent
import com.veltavo.player.eventmanager.PlaybackEventsManager
import com.veltavo.player.eventmanager.getContentPlaylistId
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV3Content
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV3Download
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV3MediaEngine
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV3Payload
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV3Playback
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV3Player
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.initiated.PlaybackInitiatedV3Trigger

/**
 * UNKNOWN and a missing playback type both fall back to USER_INITIATED, so reports cannot
 * distinguish them from real user-started playback. END_CARD maps to AUTOPLAY_END_CARD. With no
 * else branch, a new PlaybackType value must be added here before this compiles.
 */
private fun toISDKPlaybackInitiatedTrigger(playbackType: PlaybackType?) = when (playbackType) {
    PlaybackType.AUTO -> PlaybackInitiatedV3Trigger.AUTO
    PlaybackType.USER -> PlaybackInitiatedV3Trigger.USER_INITIATED
    PlaybackType.CONTINUOUS -> PlaybackInitiatedV3Trigger.CONTINUOUS
    PlaybackType.CONFIRMED_CONTINUOUS -> PlaybackInitiatedV3Trigger.CONFIRMED_CONTINUOUS
    PlaybackType.END_CARD -> PlaybackInitiatedV3Trigger.AUTOPLAY_END_CARD
    PlaybackType.CONFIRMED_END_CARD -> PlaybackInitiatedV3Trigger.CONFIRMED_END_CARD
    PlaybackType.UNKNOWN,
    null -> PlaybackInitiatedV3Trigger.USER_INITIATED
    PlaybackType.INLINE -> PlaybackInitiatedV3Trigger.INLINE
}

/**
 * Reported alongside BuildConfig.EXO_PLAYER_VERSION as the media engine identity.
 */
private const val MEDIA_ENGINE_NAME = "Media3_ExoPlayer"

/**
 * The edit id comes from the event's content metadata, while the playlist id comes from the
 * manager. Application name and version are read from global state at call time rather than from
 * the event. downloadId is copied through as given, so a null stays null in the download block.
 */
internal fun PlaybackStateEvent.PlaybackInitiatedEvent.toISDKEventPayload(
    downloadId: String?,
    playbackEventsManager: PlaybackEventsManager
): PlaybackInitiatedV3Payload = PlaybackInitiatedV3Payload(
    content = PlaybackInitiatedV3Content(
        editId = this.contentMetadata.id,
        playlistId = playbackEventsManager.getContentPlaylistId()
    ),
    mediaEngine = PlaybackInitiatedV3MediaEngine(
        name = MEDIA_ENGINE_NAME,
        version = BuildConfig.EXO_PLAYER_VERSION
    ),
    playback = PlaybackInitiatedV3Playback(
        playbackId = sessionId,
        trigger = toISDKPlaybackInitiatedTrigger(this.contentMetadata.playbackType)
    ),
    player = PlaybackInitiatedV3Player(
        height = this.playerHeight,
        name = PlayerGlobalScope.clientContextualData.applicationName,
        version = PlayerGlobalScope.clientContextualData.applicationVersion,
        width = this.playerWidth
    ),
    download = PlaybackInitiatedV3Download(
        downloadId = downloadId
    )
)
