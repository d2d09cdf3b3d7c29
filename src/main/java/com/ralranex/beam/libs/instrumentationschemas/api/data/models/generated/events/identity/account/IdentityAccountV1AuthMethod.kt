/*
 * Lists the authentication methods; each value string equals the constant's own name.
 */
package com.ralranex.beam.libs.instrumentationschemas.api.data.models.generated.events.identity.account

import kotlinx.serialization.Serializable

@Serializable
enum class IdentityAccountV1AuthMethod(
    val value: String
) {
    MVPD("MVPD"),

    SOCIAL_LOGIN("SOCIAL_LOGIN"),

    SSO("SSO"),

    MOBILE("MOBILE"),

    DTC("DTC")
}
