/*
 * Defines the version-1 ad playback error event, which pairs a payload with the session order and
 * device timestamp and encodes itself as JSON.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Callers supply only payload, sessionOrder and deviceOccurredAt, because eventType and
 * sessionUpdate have fixed defaults.
 */
@Serializable
public class AdPlaybackErrorV1(
    public val payload: AdPlaybackErrorV1Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.errors.ad.playback_1.1",
    override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    /**
     * Encodes through the shared JsonUtils format with this class's generated serializer.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(AdPlaybackErrorV1.serializer(), this)
}
