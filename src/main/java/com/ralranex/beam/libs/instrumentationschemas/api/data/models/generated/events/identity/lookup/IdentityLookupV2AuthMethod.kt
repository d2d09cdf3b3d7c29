/*
 * Lists the authentication methods a lookup can report; each constant's value string equals its
 * name, which kotlinx serialization writes by default.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityLookupV2AuthMethod(
    public val `value`: String
) {
  CODE("CODE"),
  WIFI("WIFI"),
  MVPD("MVPD"),
  DTC("DTC"),
  SOCIAL_LOGIN("SOCIAL_LOGIN"),
  SSO("SSO"),
  OAUTH("OAUTH"),
  RECEIPT("RECEIPT"),
  OTP("OTP"),
  RETAIN_AUTH("RETAIN_AUTH"),
  MOBILE("MOBILE"),
}
