/*
 * Holds a serializable pair of required id and type strings.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan

import kotlinx.serialization.Serializable

@Serializable
class CommercePlanErrorV2Details(
    val id: String,
    val type: String
)
