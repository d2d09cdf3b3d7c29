/*
 * Names the registration steps an event can report, from start through credential and link steps
 * to completion.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.registration

import kotlinx.serialization.Serializable

@Serializable
enum class IdentityRegistrationV1RegistrationAction(val value: String) {
    EMAIL_SET("EMAIL_SET"),
    MVPD_LINK("MVPD_LINK"),
    PASSWORD_SET("PASSWORD_SET"),
    PHONE_SET("PHONE_SET"),
    REGISTRATION_START("REGISTRATION_START"),
    REGISTRATION_COMPLETE("REGISTRATION_COMPLETE"),
    SOCIAL_LOGIN_LINK("SOCIAL_LOGIN_LINK"),
    SSO_LINK("SSO_LINK"),
    SHARED_CREDENTIALS_START("SHARED_CREDENTIALS_START"),
    SHARED_CREDENTIALS_COMPLETE("SHARED_CREDENTIALS_COMPLETE")
}
