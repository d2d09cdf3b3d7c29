/*
 * Lists the six failure classes a registration error can report: general registration, OTP
 * validation, an invalid provider response, partner register fetch or submit, and shared
 * credentials.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityRegistrationErrorV5Classification(
  public val `value`: String,
) {
  REGISTRATION_FAILED("REGISTRATION_FAILED"),

  OTP_VALIDATE_FAILED("OTP_VALIDATE_FAILED"),

  PROVIDER_RESPONSE_INVALID("PROVIDER_RESPONSE_INVALID"),

  PARTNER_REGISTER_FETCH_FAILED("PARTNER_REGISTER_FETCH_FAILED"),

  PARTNER_REGISTER_SUBMIT_FAILED("PARTNER_REGISTER_SUBMIT_FAILED"),

  SHARED_CREDENTIALS_FAILED("SHARED_CREDENTIALS_FAILED"),
}
