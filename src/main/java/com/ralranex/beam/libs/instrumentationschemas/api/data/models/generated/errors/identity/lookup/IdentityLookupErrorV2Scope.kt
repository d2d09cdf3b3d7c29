/*
 * Lists the scopes a lookup error can have, each carrying its own name as its string value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.lookup

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityLookupErrorV2Scope(public val value: String) {
    TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
    RECOVERABLE("RECOVERABLE"),
    BACKGROUND("BACKGROUND");
}
