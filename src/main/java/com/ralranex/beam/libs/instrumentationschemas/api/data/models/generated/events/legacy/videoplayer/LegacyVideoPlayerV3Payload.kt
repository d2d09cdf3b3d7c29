package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.videoplayer

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Only action and screenURI are required; every other field defaults to null, so callers set just
 * what applies. Whether those nulls are written to the JSON depends on the settings of
 * JsonUtils.format.
 */
@Serializable
public class LegacyVideoPlayerV3Payload(
    public val action: LegacyVideoPlayerV3Action,
    public val screenURI: String,
    public val castType: LegacyVideoPlayerV3CastType? = null,
    public val contentId: String? = null,
    public val locationPosition: Int? = null,
    public val locationVerticalPosition: Int? = null,
    public val moduleId: String? = null,
    public val playbackId: String? = null,
    public val playbackType: LegacyVideoPlayerV3PlaybackType? = null,
    public val playerName: String? = null,
    public val screenId: String? = null,
    public val screenName: String? = null,
    public val streamType: LegacyVideoPlayerV3StreamType? = null,
    public val videoId: String? = null,

    ) : EventPayload<LegacyVideoPlayerV3> {

    /**
     * Builds a new [LegacyVideoPlayerV3] sub-model from [this] data payload
     *
     * @param sessionOrder - the place in the order of events for the given [Session] that the current event occurred
     * @param deviceOccurredAt - the timestamp of when the current event occurred, from the device's perspective
     *
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): LegacyVideoPlayerV3 =
        LegacyVideoPlayerV3(payload = this, sessionOrder = sessionOrder, deviceOccurredAt = deviceOccurredAt)

    public override fun serialize(): JsonElement {
        // Property names become the JSON keys, so renaming a property changes the emitted field
        // name.
        return JsonUtils.format.encodeToJsonElement(
            serializer = LegacyVideoPlayerV3Payload.serializer(), value = this
        )
    }
}
