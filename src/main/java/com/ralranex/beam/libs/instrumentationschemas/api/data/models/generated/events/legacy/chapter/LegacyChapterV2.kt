package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.chapter

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.VersionedEvent
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Legacy Chapter Event V2
 *
 * Schema for legacy chapter event.
 *
 * @Example
 * ```kotlin
 * val legacyChapterV2 = LegacyChapterV2(
 *     payload = payload,
 *     sessionOrder = 0,
 *     deviceOccurredAt = 0,
 * )
 * ```
 *
 * @param payload Entity for Legacy Chapter Event V2 payload object.
 * @param sessionOrder Event ordinal value within the session.
 * @param deviceOccurredAt Event occurrence time at device.
 * @property eventType Telemetry event fully-qualified type.
 * @property sessionUpdate Action that the event takes the associated session through.
 */
@Serializable
public class LegacyChapterV2 internal constructor(
    public val payload: LegacyChapterV2Payload,
    public override val sessionOrder: Int,
    public override val deviceOccurredAt: Long,
) : VersionedEvent {
    /**
     * Set in the body rather than the constructor, so callers cannot supply it and every instance
     * reports the same fully-qualified type.
     */
    public override val eventType: String = "beam.events.legacy.chapter_2.2"

    /**
     * Every chapter event extends its session; it never starts or ends one.
     */
    public override val sessionUpdate: String = "EXTEND"

    /**
     * Encodes with this class's generated serializer and the shared JsonUtils.format, so the
     * output follows that shared configuration.
     */
    public override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(LegacyChapterV2.serializer(), this)
}
