/*
 * Lists the three scopes a version-2 sign-in error can take, and each constant's JSON name equals
 * its value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class IdentitySignInErrorV2Scope(val value: String) {
    @SerialName("USER_FACING")
    USER_FACING("USER_FACING"),

    @SerialName("RECOVERABLE")
    RECOVERABLE("RECOVERABLE"),

    @SerialName("BACKGROUND")
    BACKGROUND("BACKGROUND")
}
