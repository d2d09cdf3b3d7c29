/*
 * Lists the steps of the sign-in flow that a V3 sign-in event can record, from affiliate selection
 * and device linking through login, logout, password recovery and OAuth start; each constant
 * serializes as its @SerialName string.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.signin

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
public enum class IdentitySigninV3Action(
  public val `value`: String,
) {
  @SerialName(value = "AFFILIATE_SELECT")
  AFFILIATE_SELECT("AFFILIATE_SELECT"),
  @SerialName(value = "AFFILIATE_DIRECT")
  AFFILIATE_DIRECT("AFFILIATE_DIRECT"),
  @SerialName(value = "DEVICE_LINK_START")
  DEVICE_LINK_START("DEVICE_LINK_START"),
  @SerialName(value = "DEVICE_LINK_COMPLETE")
  DEVICE_LINK_COMPLETE("DEVICE_LINK_COMPLETE"),
  @SerialName(value = "LOGIN_START")
  LOGIN_START("LOGIN_START"),
  @SerialName(value = "LOGIN_COMPLETE")
  LOGIN_COMPLETE("LOGIN_COMPLETE"),
  @SerialName(value = "LOGOUT")
  LOGOUT("LOGOUT"),
  @SerialName(value = "LOGOUT_EVERYWHERE")
  LOGOUT_EVERYWHERE("LOGOUT_EVERYWHERE"),
  @SerialName(value = "PASSWORD_FORGOT")
  PASSWORD_FORGOT("PASSWORD_FORGOT"),
  @SerialName(value = "OAUTH_INIT")
  OAUTH_INIT("OAUTH_INIT"),
  ;
}
