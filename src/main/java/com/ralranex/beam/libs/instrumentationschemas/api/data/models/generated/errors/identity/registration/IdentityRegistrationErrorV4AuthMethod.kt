/*
 * Enumerates eleven authentication methods that the registration error details can record, and
 * each constant carries a value string identical to its own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.registration

import kotlinx.serialization.Serializable

/**
 * The authentication method used.
 */
@Serializable
public enum class IdentityRegistrationErrorV4AuthMethod(
    public val `value`: String,
) {
  CODE("CODE"),
  WIFI("WIFI"),
  MVPD("MVPD"),
  EMAIL("EMAIL"),
  SOCIAL_LOGIN("SOCIAL_LOGIN"),
  SSO("SSO"),
  OAUTH("OAUTH"),
  RECEIPT("RECEIPT"),
  OTP("OTP"),
  RETAIN_AUTH("RETAIN_AUTH"),
  MOBILE("MOBILE"),
}
