/*
 * Holds a detail record with a required id string and a required type string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan

import kotlinx.serialization.Serializable

@Serializable
public class CommercePlanErrorV1Details(
    public val id: String,
    public val type: String,
)
