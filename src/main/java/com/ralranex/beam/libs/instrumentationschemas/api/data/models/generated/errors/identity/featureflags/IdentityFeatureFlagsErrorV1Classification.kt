/*
 * Lists the serializable classifications of a feature-flags error: failed initialization, missing
 * data or invalid data.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.featureflags

import kotlinx.serialization.Serializable

@Serializable
enum class IdentityFeatureFlagsErrorV1Classification(val value: String) {
    INIT_FAILED("INIT_FAILED"),
    DATA_MISSING("DATA_MISSING"),
    DATA_INVALID("DATA_INVALID"),
}
