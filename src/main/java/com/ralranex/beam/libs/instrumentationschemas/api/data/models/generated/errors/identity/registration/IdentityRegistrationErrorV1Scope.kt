/*
 * Serializable enum of two error scopes; kotlinx encodes each by constant name, which value
 * repeats.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

@Serializable
enum class IdentityRegistrationErrorV1Scope(val value:String)
{
    USER_FACING("USER_FACING"),
    RECOVERABLE("RECOVERABLE")
}
