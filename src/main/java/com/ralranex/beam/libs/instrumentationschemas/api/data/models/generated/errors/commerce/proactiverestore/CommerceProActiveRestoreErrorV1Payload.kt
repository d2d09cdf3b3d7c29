/*
 * Pairs an error with optional extra data, turns itself into a JSON element through the shared
 * JsonUtils format, and wraps itself into an event with the caller's ordering and timing.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.proactiverestore

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable

@Serializable
class CommerceProActiveRestoreErrorV1Payload(
    val err: CommerceProActiveRestoreErrorV1Error,
    val omd: CommerceProActiveRestoreErrorV1Omd? = null,
) : EventPayload<CommerceProActiveRestoreErrorV1> {

    override fun serialize() =
        JsonUtils.format.encodeToJsonElement(serializer(), this)

    /**
     * Passes sessionOrder and deviceOccurredAt through unchanged.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long) =
        CommerceProActiveRestoreErrorV1(this, sessionOrder, deviceOccurredAt)
}
