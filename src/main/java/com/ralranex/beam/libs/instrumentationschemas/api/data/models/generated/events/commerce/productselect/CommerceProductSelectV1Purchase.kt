/*
 * Optional purchase details for a selection; redemptionCode is null when not supplied.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.commerce.productselect

import kotlinx.serialization.Serializable

@Serializable
public class CommerceProductSelectV1Purchase public constructor(
    public val redemptionCode: String? = null,
)
