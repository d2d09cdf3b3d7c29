/*
 * Lists the authentication methods a V3 sign-in event can report, serialized by their @SerialName
 * strings.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class IdentitySigninV3AuthMethod(
  public val `value`: String,
) {
  /**
   * Unlike IdentitySigninV2Method, this set has no DTC and adds EMAIL, SSI, HOSPITALITY and
   * EMAIL_LINK.
   */
  @SerialName(value = "CODE")
  CODE("CODE"),
  @SerialName(value = "WIFI")
  WIFI("WIFI"),
  @SerialName(value = "MVPD")
  MVPD("MVPD"),
  @SerialName(value = "EMAIL")
  EMAIL("EMAIL"),
  @SerialName(value = "SOCIAL_LOGIN")
  SOCIAL_LOGIN("SOCIAL_LOGIN"),
  @SerialName(value = "SSO")
  SSO("SSO"),
  @SerialName(value = "OAUTH")
  OAUTH("OAUTH"),
  @SerialName(value = "RECEIPT")
  RECEIPT("RECEIPT"),
  @SerialName(value = "OTP")
  OTP("OTP"),
  @SerialName(value = "RETAIN_AUTH")
  RETAIN_AUTH("RETAIN_AUTH"),
  @SerialName(value = "MOBILE")
  MOBILE("MOBILE"),
  @SerialName(value = "SSI")
  SSI("SSI"),
  @SerialName(value = "HOSPITALITY")
  HOSPITALITY("HOSPITALITY"),
  @SerialName(value = "EMAIL_LINK")
  EMAIL_LINK("EMAIL_LINK"),
  ;
}
