/*
 * Holds the fields of a legacy ad-break event and can turn itself either into JSON or into a
 * LegacyAdBreakV2 event stamped with a session order and a device time. The two paths share no
 * state and may be called in any order.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * Every constructor field except castType is required when decoding, and castType falls back to
 * null when absent.
 */
@Serializable
public class LegacyAdBreakV2Payload(
    public val action: LegacyAdBreakV2Action,
    public val adIndex: Int,
    public val breakType: String,
    public val content: LegacyAdBreakV2Content,
    public val contentPosition: Double,
    public val numAds: Int,
    public val playbackId: String,
    public val playbackType: LegacyAdBreakV2PlaybackType,
    public val streamPosition: Double,
    public val streamProviderSessionId: String,
    public val castType: LegacyAdBreakV2CastType? = null,
) : EventPayload<LegacyAdBreakV2> {
    /**
     * Encodes through the shared JsonUtils.format, so that format's settings decide details such
     * as whether a null castType is written.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Wraps this instance with the caller's values exactly as given, and nothing here checks them.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): LegacyAdBreakV2 = LegacyAdBreakV2(payload = this, sessionOrder = sessionOrder, deviceOccurredAt = deviceOccurredAt)
}
