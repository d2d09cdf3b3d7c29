/*
 * Pairs an error with optional metadata and turns them into an event. serialize encodes the
 * payload as a JSON tree, and buildEvent wraps it with ordering and timing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class PlatformConfigurationErrorV2Payload(
    public val err: PlatformConfigurationErrorV2Error,
    public val omd: PlatformConfigurationErrorV2Omd? = null,
) : EventPayload<PlatformConfigurationErrorV2> {
    /**
     * Encodes with this class's generated serializer through the shared JsonUtils format, so the
     * nested error and metadata are included.
     */
    override fun serialize(): JsonElement = JsonUtils.format.encodeToJsonElement(
        Companion.serializer(),
        this,
    )

    /**
     * The caller supplies the session order and device time, since the payload carries neither.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlatformConfigurationErrorV2 =
        PlatformConfigurationErrorV2(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt,
        )
}
