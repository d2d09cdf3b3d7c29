/*
 * Optional OTP error details. flowName is null when the decoded input omits it.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp

import kotlinx.serialization.Serializable

@Serializable
class IdentityOTPErrorV2Details(

    val flowName: String? = null
)
