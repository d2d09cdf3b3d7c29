/*
 * Lists registration actions; each value string matches its constant name, and serialization
 * writes the constant name, not the value property.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration

import kotlinx.serialization.Serializable

@Serializable
public enum class IdentityRegistrationV2Action(public val `value`: String) {
    EMAIL_SET("EMAIL_SET"),
    MVPD_LINK("MVPD_LINK"),
    PASSWORD_SET("PASSWORD_SET"),
    PHONE_SET("PHONE_SET"),
    REGISTRATION_START("REGISTRATION_START"),
    REGISTRATION_COMPLETE("REGISTRATION_COMPLETE"),
    SOCIAL_LOGIN_LINK("SOCIAL_LOGIN_LINK"),
    SSO_LINK("SSO_LINK"),
}
