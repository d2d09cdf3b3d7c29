/*
 * Lists OTP error classifications. The only entry's SerialName and value both equal its constant
 * name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.otp

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class IdentityOTPErrorV2Classification(val value: String) {
    @SerialName("OTP_SEND_FAILED")
    OTP_SEND_FAILED("OTP_SEND_FAILED")
}
