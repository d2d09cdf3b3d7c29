/*
 * Lists the scopes a registration error can carry. Each constant serializes under its own name and
 * exposes that same text through value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class IdentityRegistrationErrorV5Scope(val value: String) {
    @SerialName("TECHNICAL_UNEXPECTED") TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
    @SerialName("RECOVERABLE") RECOVERABLE("RECOVERABLE"),
    @SerialName("BACKGROUND") BACKGROUND("BACKGROUND"),
}
