/*
 * Lists the sign-in methods a V2 sign-in event can report; kotlinx serialization writes and reads
 * each constant by its @SerialName string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class IdentitySigninV2Method(
  public val `value`: String,
) {
  @SerialName(value = "CODE")
  CODE("CODE"),
  @SerialName(value = "WIFI")
  WIFI("WIFI"),
  @SerialName(value = "MVPD")
  MVPD("MVPD"),
  @SerialName(value = "DTC")
  DTC("DTC"),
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
  ;
}
