/*
 * Models an ad playback error event as a payload plus session order, device time, event type and
 * session update, and turns the whole object into JSON through the shared format.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.ad.playback

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * The Beam schema for beam.errors.ad.playback_2
 */
@Serializable
public class AdPlaybackErrorV2(
    val payload: AdPlaybackErrorV2Payload,
    override val sessionOrder: Int,
    override val deviceOccurredAt: Long,
    override val eventType: String = "beam.errors.ad.playback_2.3",
    override val sessionUpdate: String = "CONTINUE",
) : VersionedEvent {
    /**
     * Encodes with this class's generated serializer through JsonUtils.format, so that format's
     * settings decide how defaulted fields like eventType appear.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(AdPlaybackErrorV2.serializer(), this)
}
