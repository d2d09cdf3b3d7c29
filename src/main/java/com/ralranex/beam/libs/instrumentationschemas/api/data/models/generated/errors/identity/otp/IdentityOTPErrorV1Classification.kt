/*
 * Lists the classifications an identity OTP error may carry; each value string equals its
 * constant's name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityOTPErrorV1Classification(
    public val `value`: String
) {
    OTP_SEND_FAILED("OTP_SEND_FAILED"),
}
