/*
 * Authentication methods an account error can report; each constant's value string matches its
 * name, so serializing by name yields the same text.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.errors.identity.account

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityAccountErrorV2AuthMethod(public val `value`: String) {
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
