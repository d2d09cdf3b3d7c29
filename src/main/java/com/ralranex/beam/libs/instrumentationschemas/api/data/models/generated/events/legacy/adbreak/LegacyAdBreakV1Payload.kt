/*
 * Carries the fields of an ad-break event: serialize encodes it into a JSON tree, and buildEvent
 * wraps it with a session order and a device time into a LegacyAdBreakV1. Only castType and
 * transBreakType may be left out, and both then stay null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.legacy.adbreak

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * WARNING!!
 *
 * This file was auto-generated. DO NOT modify!
 */
@Serializable
public class LegacyAdBreakV1Payload(
    public val action: LegacyAdBreakV1Action,
    public val adIndex: Int,
    public val breakType: String,
    public val content: LegacyAdBreakV1Content,
    public val contentPosition: Double,
    public val numAds: Int,
    public val playbackId: String,
    public val playbackType: LegacyAdBreakV1PlaybackType,
    public val streamPosition: Double,
    public val streamProviderSessionId: String,
    public val castType: LegacyAdBreakV1CastType? = null,
    public val transBreakType: String? = null,
) : EventPayload<LegacyAdBreakV1> {
    /**
     * Uses the plugin-generated serializer with the shared JsonUtils format, so that format's
     * settings decide the JSON shape.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    /**
     * Passes this payload unchanged, together with both arguments, to the event constructor.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): LegacyAdBreakV1 {
        return LegacyAdBreakV1(this, sessionOrder, deviceOccurredAt)
    }
}
