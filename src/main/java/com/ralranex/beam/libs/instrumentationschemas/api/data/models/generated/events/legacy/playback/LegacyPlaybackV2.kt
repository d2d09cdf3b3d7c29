package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.playback

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Callers normally supply only payload, sessionOrder and deviceOccurredAt, because the defaults
 * fix the event type string and the session update mode.
 */
@Serializable
class LegacyPlaybackV2(
        /** Payload for the legacy playback v2 event. */
        val payload: LegacyPlaybackV2Payload,
        /** A sequential number that identifies the order of events within a session. */
        override val sessionOrder: Int,
        /** The time at which the device detected occurrence of the event or activity. */
        override val deviceOccurredAt: Long,
        /** Type of event being sent. */
        override val eventType: String = "beam.events.legacy.playback_2.0",
        /** Controls how the event updates the session. */
        override val sessionUpdate: String = "EXTEND") : VersionedEvent {

    /**
     * Encodes through the shared JsonUtils.format, so that format's settings decide the JSON
     * shape, including whether the defaulted fields are written.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

}
