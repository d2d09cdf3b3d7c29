/*
 * Pairs the error with optional metadata as an event payload that can encode itself to JSON and
 * wrap itself in an IdentityLookupErrorV2 event.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup

import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

@Serializable
public class IdentityLookupErrorV2Payload(
    public val err: IdentityLookupErrorV2Error,
    public val omd: IdentityLookupErrorV2Omd? = null,
) : EventPayload<IdentityLookupErrorV2> {

    /**
     * Uses the shared JsonUtils.format with this class's generated serializer, so err and omd are
     * encoded too.
     */
    override fun serialize(): JsonElement {
        return JsonUtils.format.encodeToJsonElement(serializer(), this)
    }

    /**
     * The caller supplies the order and device time.
     */
    override fun buildEvent(sessionOrder: Int, deviceOccurredAt: Long): IdentityLookupErrorV2 {
        return IdentityLookupErrorV2(this, sessionOrder, deviceOccurredAt)
    }
}
