/*
 * Fixed set of three scope constants, each holding a value string equal to its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.token

import kotlinx.serialization.Serializable

@Serializable
enum class IdentityTokenErrorV1Scope(val value: String) {
    USER_FACING("USER_FACING"),
    RECOVERABLE("RECOVERABLE"),
    BACKGROUND("BACKGROUND")
}
