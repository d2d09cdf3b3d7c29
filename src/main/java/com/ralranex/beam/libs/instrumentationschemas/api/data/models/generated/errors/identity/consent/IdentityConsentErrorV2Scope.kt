/*
 * Defines the serializable scope values of a consent error, each holding its own constant name as
 * its value.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.consent

import kotlinx.serialization.Serializable

@Serializable
enum class IdentityConsentErrorV2Scope(val value: String) {
    TECHNICAL_UNEXPECTED("TECHNICAL_UNEXPECTED"),
    BACKGROUND("BACKGROUND"),
    RECOVERABLE("RECOVERABLE"),
}
