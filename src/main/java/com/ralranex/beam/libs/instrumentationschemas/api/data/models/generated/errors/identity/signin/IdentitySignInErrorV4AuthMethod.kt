/*
 * Lists the sign-in methods that a V4 sign-in error can record, as a serializable enum whose
 * `value` string always matches the constant's own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.signin

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization encodes the constant name rather than `value`, so new entries should keep
 * the two equal.
 */
@Serializable
public enum class IdentitySignInErrorV4AuthMethod(
  public val `value`: String,
) {
  CODE(value = "CODE"),
  WIFI(value = "WIFI"),
  MVPD(value = "MVPD"),
  EMAIL(value = "EMAIL"),
  SOCIAL_LOGIN(value = "SOCIAL_LOGIN"),
  SSO(value = "SSO"),
  OAUTH(value = "OAUTH"),
  RECEIPT(value = "RECEIPT"),
  OTP(value = "OTP"),
  RETAIN_AUTH(value = "RETAIN_AUTH"),
  MOBILE(value = "MOBILE"),
  HOSPITALITY(value = "HOSPITALITY"),
  SSI(value = "SSI"),
  EMAIL_LINK(value = "EMAIL_LINK"),
}
