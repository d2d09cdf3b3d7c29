/*
 * Holds one version-3 legacy playback event's fields and turns them into JSON or into the event
 * object. Seven playback values are required, and the rest default to null when absent. serialize
 * encodes through the shared JSON format, while buildEvent wraps this payload with session
 * ordering and device timing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The annotation generates the serializer() that serialize relies on.
 */
@Serializable
class LegacyPlaybackV3Payload(
    val action: LegacyPlaybackV3Action,
    val contentPosition: Double,
    val isPaused: Boolean,
    val streamPosition: Double,
    val streamTimer: Int,
    val streamType: LegacyPlaybackV3StreamType,
    val videoId: String,
    val audioLanguage: String? = null,
    val captionLanguage: String? = null,
    val castType: LegacyPlaybackV3CastType? = null,
    val closedCaption: Boolean? = null,
    val personalized: Boolean? = null,
    val plannedAds: Int? = null,
    val playbackId: String? = null,
    val playbackType: LegacyPlaybackV3PlaybackType? = null,
    val playerMode: LegacyPlaybackV3PlayerMode? = null,
    val playerName: String? = null,
    val referringLinkBadge: String? = null,
    val screenSize: String? = null,
    val streamQuality: String? = null,
    val videoStartTime: Int? = null,
): EventPayload<LegacyPlaybackV3> {
    /**
     * Whether null optional fields appear in the output depends on how JsonUtils.format is
     * configured.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * The event receives this instance itself as its payload.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long) =
        LegacyPlaybackV3(payload = this, sessionOrder = sessionOrder, deviceOccurredAt = deviceOccurredAt)
}
