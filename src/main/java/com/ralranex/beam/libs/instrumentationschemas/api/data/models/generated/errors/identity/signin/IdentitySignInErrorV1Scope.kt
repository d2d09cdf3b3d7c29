/*
 * Lists the scopes a version-1 sign-in error can carry, each serialized as its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class IdentitySignInErrorV1Scope(val value: String) {
    @SerialName("USER_FACING") USER_FACING("USER_FACING"),
    @SerialName("RECOVERABLE") RECOVERABLE("RECOVERABLE"),
    @SerialName("BACKGROUND") BACKGROUND("BACKGROUND")
}
