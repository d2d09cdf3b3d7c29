/*
 * Lists the two error scopes. Each entry keeps its own name as its string value and is serialized
 * under that same name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.commerce.plan

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CommercePlanErrorV1Scope(val value: String) {
    @SerialName("USER_FACING") USER_FACING("USER_FACING"),
    @SerialName("RECOVERABLE") RECOVERABLE("RECOVERABLE");
}
