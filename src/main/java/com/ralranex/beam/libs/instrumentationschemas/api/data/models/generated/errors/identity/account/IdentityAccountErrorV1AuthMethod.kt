/*
 * Enumerates the eleven authentication methods an account error can name, and each constant
 * carries a string value identical to its name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account

import kotlinx.serialization.Serializable

/**
 * Auth method used for idenity authentication
 */
@Serializable
public enum class IdentityAccountErrorV1AuthMethod(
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
