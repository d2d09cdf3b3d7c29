/*
 * Carries a required err value and optional omd metadata, converts itself to JSON through the
 * shared JsonUtils format, and wraps itself with ordering and timing data into a
 * PlatformConfigurationErrorV3 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.platform.configuration

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
class PlatformConfigurationErrorV3Payload(
    val err: PlatformConfigurationErrorV3Error,
    val omd: PlatformConfigurationErrorV3Omd? = null,
) : EventPayload<PlatformConfigurationErrorV3> {
    override fun serialize(): JsonElement {
        // Passes this class's generated serializer, so the JSON follows the declared fields err
        // and omd.
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): PlatformConfigurationErrorV3 {
        // The caller supplies sessionOrder and deviceOccurredAt, and this payload is passed into
        // the event unchanged.
        return PlatformConfigurationErrorV3(this, sessionOrder, deviceOccurredAt)
    }
}
