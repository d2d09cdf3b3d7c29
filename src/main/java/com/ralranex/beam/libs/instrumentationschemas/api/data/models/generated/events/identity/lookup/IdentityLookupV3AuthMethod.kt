/*
 * Lists twelve authentication methods for a lookup; kotlinx serialization writes the constant
 * name, which here matches each value string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.lookup

import kotlinx.serialization.Serializable

@Serializable
enum class IdentityLookupV3AuthMethod(val value: String) {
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
  SSI("SSI"),
}
