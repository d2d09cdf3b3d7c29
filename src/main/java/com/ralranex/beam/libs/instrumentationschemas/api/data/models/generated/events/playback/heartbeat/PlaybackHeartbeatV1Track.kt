/*
 * Describes a heartbeat's audio and text track choices; every field defaults to null, so missing
 * keys decode as null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.playback.heartbeat

import kotlinx.serialization.Serializable

@Serializable
public class PlaybackHeartbeatV1Track(
    public val audioLanguageCode: String? = null,
    public val audioRole: PlaybackHeartbeatV1AudioRole? = null,
    public val textLanguageCode: String? = null,
    public val textRole: PlaybackHeartbeatV1TextRole? = null
)
