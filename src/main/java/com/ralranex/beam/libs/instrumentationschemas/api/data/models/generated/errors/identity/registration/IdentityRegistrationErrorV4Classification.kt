/*
 * Enumerates six categories of why an identity registration error occurred; kotlinx.serialization
 * encodes each constant by its name, which here matches its value string, so the encoded form and
 * the value agree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

/**
 * A categorical definition of why the error occurred.
 */
@Serializable
public enum class IdentityRegistrationErrorV4Classification(
    public val `value`: String,
) {
  REGISTRATION_FAILED("REGISTRATION_FAILED"),
  OTP_VALIDATE_FAILED("OTP_VALIDATE_FAILED"),
  PROVIDER_RESPONSE_INVALID("PROVIDER_RESPONSE_INVALID"),
  PARTNER_REGISTER_FETCH_FAILED("PARTNER_REGISTER_FETCH_FAILED"),
  PARTNER_REGISTER_SUBMIT_FAILED("PARTNER_REGISTER_SUBMIT_FAILED"),
  SHARED_CREDENTIALS_FAILED("SHARED_CREDENTIALS_FAILED"),
}
