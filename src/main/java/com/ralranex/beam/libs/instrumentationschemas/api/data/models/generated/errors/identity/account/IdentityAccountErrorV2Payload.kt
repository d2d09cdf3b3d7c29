package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account

import kotlinx.serialization.json.encodeToJsonElement
import com.ralranex.beam.libs.instrumentationschemas.api.data.models.EventPayload
import com.ralranex.beam.libs.instrumentationschemas.api.shared.JsonUtils
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement

/**
 * A failed identity operation related to the account.
 */
@Serializable
class IdentityAccountErrorV2Payload(
    /** Error info raised in failing operation */
    val err: IdentityAccountErrorV2Error,
    /**
     * Details specific to the identity account domain
     */
    val account: IdentityAccountErrorV2Details? = null,
    /** OMD fields relevant to this event */
    val omd: IdentityAccountErrorV2Omd? = null
) : EventPayload<IdentityAccountErrorV2> {

    /**
     * Encodes with the shared JsonUtils.format, so the nested err, account and omd objects all
     * follow that format's settings.
     */
    override fun serialize(): JsonElement =
        JsonUtils.format.encodeToJsonElement(this)

    /**
     * Wraps this payload with the caller's session order and device timestamp.
     */
    override fun buildEvent(
        sessionOrder: Int,
        deviceOccurredAt: Long
    ): IdentityAccountErrorV2 =
        IdentityAccountErrorV2(this, sessionOrder, deviceOccurredAt)
}
