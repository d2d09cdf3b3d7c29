/*
 * Holds one purchase's details: a required action plus optional credential status, method and
 * redemption code, all defaulting to null.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.purchase

import kotlinx.serialization.Serializable

@Serializable
public class CommercePurchaseV1Details(
    public val action: CommercePurchaseV1Action,
    public val credentialStatus: CommercePurchaseV1CredentialStatus? = null,
    public val method: String? = null,
    public val redemptionCode: String? = null
)
