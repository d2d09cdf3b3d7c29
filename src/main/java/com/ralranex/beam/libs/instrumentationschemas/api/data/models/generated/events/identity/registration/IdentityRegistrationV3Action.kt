/*
 * Lists the registration steps an event can record; each constant carries a string equal to its
 * own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityRegistrationV3Action(public val `value`: String) {
  /**
   * kotlinx.serialization writes enum constants by name, not by value, so the JSON matches value
   * only because each name and value are identical.
   */
  DEVICE_LINK_START("DEVICE_LINK_START"),
  DEVICE_LINK_COMPLETE("DEVICE_LINK_COMPLETE"),
  MVPD_LINK("MVPD_LINK"),
  REGISTRATION_START("REGISTRATION_START"),
  REGISTRATION_COMPLETE("REGISTRATION_COMPLETE"),
  SOCIAL_LOGIN_LINK("SOCIAL_LOGIN_LINK"),
  SSO_LINK("SSO_LINK"),
}
