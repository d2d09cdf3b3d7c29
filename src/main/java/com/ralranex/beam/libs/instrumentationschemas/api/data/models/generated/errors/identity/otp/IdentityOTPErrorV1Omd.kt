/*
 * Carries an optional component string, read as null when the input omits it.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp

import kotlinx.serialization.Serializable

@Serializable
class IdentityOTPErrorV1Omd(
    val component: String? = null,
)
