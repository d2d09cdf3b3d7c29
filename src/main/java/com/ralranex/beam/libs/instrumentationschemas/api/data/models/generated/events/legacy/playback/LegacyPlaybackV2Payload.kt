package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * @property castType The type of casting, if casting
 * @property closedCaption Indicates whether closed captioning is on or not
 * @property personalized Indicates whether the stream is personalized for user
 * @property plannedAds Number of planned ads in this viewing event
 * @property playerName Name of the player responsible for playing the video
 */
@Serializable
class LegacyPlaybackV2Payload(
    val action: LegacyPlaybackV2Action,
    val contentPosition: Double,
    val isPaused: Boolean,
    val streamPosition: Double,
    val streamTimer: Int,
    val streamType: LegacyPlaybackV2StreamType,
    val videoId: String,
    val audioLanguage: String? = null,
    val captionLanguage: String? = null,
    val castType: LegacyPlaybackV2CastType? = null,
    val closedCaption: Boolean? = null,
    val personalized: Boolean? = null,
    val plannedAds: Int? = null,
    val playbackId: String? = null,
    val playbackType: String? = null,
    val playerMode: LegacyPlaybackV2PlayerMode? = null,
    val playerName: String? = null,
    val referringLinkBadge: String? = null,
    val screenSize: String? = null,
    val streamQuality: String? = null,
    val videoStartTime: Int? = null,
) : EventPayload<LegacyPlaybackV2> {

    /**
     * Encodes through the shared JsonUtils.format with this class's generated serializer, so that
     * format's settings, such as whether null optional fields are written, decide the JSON shape.
     * Changing those settings changes this payload's output.
     */
    override fun serialize(): JsonElement {
      return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    /**
     * Wraps this same payload instance in the event. Ordering and device time come from the caller
     * and are not stored on the payload, so one payload can build several events.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): LegacyPlaybackV2 =
        LegacyPlaybackV2(payload = this, sessionOrder = sessionOrder, deviceOccurredAt = deviceOccurredAt)
}
