/*
 * Wraps an error and optional metadata as the payload of a CommerceProActiveRestoreErrorV2 event.
 * It converts itself to JSON with the shared JsonUtils format and builds the event around itself
 * once the caller supplies the session order and device time.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class CommerceProActiveRestoreErrorV2Payload internal constructor(
    public val err: CommerceProActiveRestoreErrorV2Error,
    public val omd: CommerceProActiveRestoreErrorV2Omd? = null,
) : EventPayload<CommerceProActiveRestoreErrorV2> {
    /**
     * Uses this class's own serializer, so err and omd are encoded as nested objects inside one
     * JSON element.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(
            serializer(),
            this,
        )

    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): CommerceProActiveRestoreErrorV2 {
        return CommerceProActiveRestoreErrorV2(
            payload = this,
            sessionOrder = sessionOrder,
            deviceOccurredAt = deviceOccurredAt,
        )
    }
}
