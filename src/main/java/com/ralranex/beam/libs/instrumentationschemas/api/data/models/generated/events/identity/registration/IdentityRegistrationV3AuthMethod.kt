/*
 * Lists how a registration was authenticated; as with the action enum, each value repeats its
 * constant name, so the serialized JSON and value agree.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityRegistrationV3AuthMethod(public val `value`: String) {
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
