/*
 * Defines eight serializable error classifications. Each @SerialName equals its constant's value
 * string, so the text written to JSON matches what value returns.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class IdentityRegistrationErrorV1Classification(val value: String) {
    @SerialName("OTP_VALIDATE_FAILED")
    OTP_VALIDATE_FAILED("OTP_VALIDATE_FAILED"),
    @SerialName("PASSWORD_SET_FAILED")
    PASSWORD_SET_FAILED("PASSWORD_SET_FAILED"),
    @SerialName("PASSWORD_CHANGE_FAILED")
    PASSWORD_CHANGE_FAILED("PASSWORD_CHANGE_FAILED"),
    @SerialName("PHONE_CHANGE_FAILED")
    PHONE_CHANGE_FAILED("PHONE_CHANGE_FAILED"),
    @SerialName("PROVIDER_RESPONSE_INVALID")
    PROVIDER_RESPONSE_INVALID("PROVIDER_RESPONSE_INVALID"),
    @SerialName("REGISTRATION_FAILED")
    REGISTRATION_FAILED("REGISTRATION_FAILED"),
    @SerialName("USERNAME_CHANGE_FAILED")
    USERNAME_CHANGE_FAILED("USERNAME_CHANGE_FAILED"),
    @SerialName("CONSENT_FAILED")
    CONSENT_FAILED("CONSENT_FAILED")
}
